/*
 * Enforces the product's time-limited license at startup, and its main writes license files. check
 * finds the product jar on the class path, reads license.dat beside it, and decodes the text after
 * its padding into a long with AlphaIdCodec. A value of zero ends the check, a value under 100 is
 * turned once into an absolute expiry time and written back, and any other value is compared with
 * the current time. Each failure goes through message, as a dialog when gui is true or on standard
 * error otherwise, and then exits with status 1.
 */
package pritevel.javaspec.batch;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.io.File;
import java.util.Date;
import java.util.Random;

import pritevel.javaspec.gui.GuiDefaults;
import pritevel.javaspec.ProductInfo;
import pritevel.javaspec.utils.gui.FrameFinder;
import pritevel.javaspec.utils.gui.widgets.MessageDialogs;
import pritevel.javaspec.utils.io.ClassPath;
import pritevel.javaspec.utils.io.TextFiles;
import pritevel.javaspec.utils.math.AlphaIdCodec;
import pritevel.javaspec.utils.utils.StringUtils;

public class LicenseChecker {
	/**
	 * Set by check before any message is shown; it picks a dialog or standard error.
	 */
	static boolean gui;
	private static void message(String msg,boolean showMessageBox) {
		if(gui) {
			// An empty frame is packed, shown and hidden again so the dialog has an owner frame.
			Frame f=new Frame();
			f.add("Center",new Label("")); f.pack();
			f.setVisible(true); f.setVisible(false);	
				
			// showMessageBox only picks the title; both cases use the error dialog, and the call
			// blocks until the dialog is hidden.
			String title = showMessageBox?"License Error":"Demo Version";
			Dialog diag=MessageDialogs.error(GuiDefaults.dialogs,f,title,
				msg);
			FrameFinder.center(diag);
			diag.setVisible(true);
			FrameFinder.waitForHide(diag); 
		} else System.err.println(msg);
	}
	private static void failMissingLicense() {
		message("License not found.",true);
		System.exit(1);
	}
	private static void showExpiryWarning(long millis) {
		message
			("License will expire " + new Date(millis),false);
	}
	public static void check(boolean gui) {
		LicenseChecker.gui=gui;
		String javaspecJar=new ClassPath().find
				(ProductInfo.programName,false);
		// failMissingLicense exits the VM, so the lines below never get a null jar path.
		if(javaspecJar==null) failMissingLicense();
		
		String javaspecDir=new File(javaspecJar).getParent();
		File licenseFile=new File(javaspecDir,"license.dat");
		if(!licenseFile.exists()) failMissingLicense();
		
		try {
			// the first 10 characters are random padding
			String encoded=StringUtils.trimTrailing
				(StringUtils.readFile(licenseFile));
			encoded=encoded.substring(10);
			long millis=AlphaIdCodec.decode(encoded);
			// A decoded value of zero skips all expiry checks.
			if(millis==0) return;
			long now=System.currentTimeMillis();
			// small values are a license term in weeks, turned into an expiry date on first use
			if(millis < 100) {
				// 168 hours times 3,600,000 ms is one week, so a stored 4 becomes now plus
				// 2,419,200,000 ms. The file is rewritten with fresh padding so later runs read an
				// absolute time.
				long weeksMillis=168L*3600000L;
				millis=now+(millis*weeksMillis);
				encoded=AlphaIdCodec.encode(millis);
				String garbage=randomString();
				TextFiles.writeText(licenseFile,
					garbage+encoded);
				showExpiryWarning(millis);
				return;
			}
			if(now>millis) {
				message("License expired " + new Date(millis),true);
				System.exit(1);
			} else {
				// 16,800 hours is 100 weeks; an expiry further ahead of now than that is rejected
				// as tampering.
				long hoursAllowed=16800;
				long hoursRemaining=(millis-now)/3600000L;
				if(hoursRemaining > hoursAllowed) {
					message("License has been tampered with.",true);
					System.exit(1);
				}
			}
			showExpiryWarning(millis);
		} catch(Exception x) {
			message("Error reading license: " + x,true);
			System.exit(1);
		}
	}
	private static String randomString() {
		char[] ca=new char[10];
		Random r=new Random();
		for(int i=0;i<ca.length;i++) {
			// The remainder of nextInt by 26 lies in -25..25, so its absolute value picks one of
			// the 26 lowercase letters.
			ca[i] = (char)('a'+Math.abs(r.nextInt() % 26));
		}
		return new String(ca);		
	}	
	public static void main(String[] args) throws Throwable {
		// With no argument zero is written. "dead" writes a time 50,000,000 ms in the past, and
		// any other argument is parsed as an int and written as is, so a value under 100 becomes a
		// term in weeks on the first check.
		long millis=0; //disable
		if(args.length>0) {
			if(args[0].equals("dead")) millis=System.currentTimeMillis()-50000000;
			else millis = Integer.parseInt(args[0]);
		}
		String encoded=AlphaIdCodec.encode(millis);
		String garbage=randomString();
		TextFiles.writeText(new File("license.dat"),
			garbage+encoded);
	}
}

/*
 * Reads a properties spec file that names a class under test and, optionally, the package and
 * class of its generated test, and prints the resulting qualified test class name. main requires
 * "-gen", then an optional "-pp" file and an optional "-ap" file in that order, whose contents
 * become text placed before and after each name. Any "##" in the after-text is replaced by the
 * name. A missing argument, missing file or load failure ends the process with status 1 through
 * usage.
 */
package pritevel.javaspec.batch;

import java.io.File;
import java.io.IOException;

import pritevel.javaspec.io.RepositoryKeys;
import pritevel.javaspec.utils.reflect2.NameUtils;
import pritevel.javaspec.utils.utils.PropertiesLoader;
import pritevel.javaspec.utils.utils.StringUtils;

public class SpiGenerator 
	implements RepositoryKeys
{

	/**
	 * These keys are handed to PropertiesLoader; any of them may come back null when absent from
	 * the file.
	 */
	static final String[] propertyKeys = {
		 "ClassUnderTest",
		 "GenPackage",
		 "GenClass",
	};


	protected String classUnderTest;
	protected String genPackage;
	protected String genClass;
		
	public SpiGenerator(File specFile) throws IOException {
		PropertiesLoader loader = new PropertiesLoader(specFile, propertyKeys);
		classUnderTest = loader.getProperty("ClassUnderTest");
		genPackage = loader.getProperty("GenPackage");
		genClass = loader.getProperty("GenClass");
		
	}
	
	public String getQualifiedName(){
		String pkg = genPackage;
		String clazz = genClass;
		// A missing GenPackage falls back to the first part NameUtils.splitName returns for the
		// class under test.
		if (pkg == null)
			pkg = NameUtils.splitName(classUnderTest)[0];
		// A missing GenClass becomes "SP_" followed by the sanitized class-under-test name.
		if (clazz == null)
			clazz = new StringBuffer("SP_")
							.append(StringUtils.sanitizeIdentifier(classUnderTest))
							.toString();
		return NameUtils.join(pkg, clazz);
	}
	
	public String getClassUnderTest(){ 
		return classUnderTest; 
	}
	
	public static String process (File specFile, String pp, String ap){
			SpiGenerator generator;
			try {
				generator = new SpiGenerator(specFile);
				String name = generator.getQualifiedName();
				if (ap.indexOf("##") != -1)
					ap = StringUtils.replace(ap, "##", name);
				return new StringBuffer(String.valueOf(pp))
								.append(name)
								.append(ap)
							.toString();
			} catch (Exception e){
				System.err.println("Exception for file "+specFile +": "+ e);
				// usage calls System.exit(1), so a failing spec file stops the remaining files as
				// well.
				usage();
				return null;
			}
	}
	
	public static void usage(){
		System.err.println("java javastar -gen [-pp <ppfile>] [-ap <apfile>] <filename.spi>...");
		System.err.println("NOTE:  any '##' in the ap string will be rep'd by the GenClass.");
		System.exit(1);
	}

	/** This is a little tool to create the test file names 
	  * from the specification files.
	  * Usage:  java javastar -gen filename.spi ... 
	  * Prints out a qualified class name for a standard generated Test Class.
	  */ 
	 public static void main(String[] args) throws Throwable {
	 	int ind = 0, len = args.length;
	 	if (len < 1) usage();
	 	// The first argument must be exactly "-gen"; ind moves past it either way.
	 	if (!args[ind++].equals("-gen")) usage();
	 	
	 	String pp = "", ap = "";
	 	if (ind == len) usage();
	 	if (args[ind].equals("-pp")) {
	 		if (ind+1 == len) usage();
	 		File file = new File(args[ind+1]);
	 		if (!file.exists()) {System.err.println(file+" does not exist."); usage();}
	 		pp = stripLineEnding(StringUtils.readFile(file));
	 		ind += 2;
	 	}
	 	if (ind == len) usage();
	 	if (args[ind].equals("-ap")) {
	 		if (ind+1 == len) usage();
	 		File file = new File(args[ind+1]);
	 		if (!file.exists()) {System.err.println(file+" does not exist."); usage();}
	 		ap = stripLineEnding(StringUtils.readFile(file));
	 		ind += 2;
	 	}
	 	// At least one spec file must remain after the options.
	 	if (ind == len) usage();
	 	for (int i = ind; i < len; i++) {
	 		File file = new File(args[i]);
	 		if (!file.exists()) {System.err.println(file+" does not exist."); usage();}
	 		System.out.println(process(file, pp, ap));
	 	}
	 	System.exit(0);
	 }
	 
	 /**
	  * Removes one "\n" and then one "\r", so "x\r\n" becomes "x" while "x\n\n" becomes "x\n".
	  */
	 private static String stripLineEnding(String s) {
	 	if (s.endsWith("\n")) s = s.substring(0, s.length()-1);
	 	if (s.endsWith("\r")) s = s.substring(0, s.length()-1);
	 	return s;
	 }
	 
}

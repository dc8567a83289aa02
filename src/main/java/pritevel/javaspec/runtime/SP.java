package pritevel.javaspec.runtime;

import java.util.Hashtable;

/**
 * All methods do nothing, and askTester always answers true.
 */
public class SP 
{
// None of these really do anything, which is normal 
// for a skeletal Include Class, thats all it includes! 
// Nothing! ;-)

	public static Hashtable Notepad = JavaSpec.Notepad;
	
	public static OutputTerminal Terminal = null;

	public static void assert_ (boolean expr) {}
	public static void assert__2 (boolean expr, String msg) {}
	public static void skipIf (boolean expr) {}
	public static void skipIf (boolean expr, String msg) {}
	
	public static boolean askTester (String question) {
		return true;
	}

	public static boolean askTester (String question, String detail) {
		return true;
	}
	
}

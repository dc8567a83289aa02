import javasoft.sqe.harness.Status;
import javasoft.sqe.harness.Test;

/**
 * Does the JavaTest harness's part for one JavaSpec test class generated in its harness form
 * (a JT_TestFactory): loads the class, calls run and prints the Status it returns.
 *
 *   java -cp target/javaspec.jar:TESTCLASSES examples/HarnessExample.java TestClass [test args]
 */
public class HarnessExample {
	public static void main(String[] args) throws Exception {
		Test test = (Test)Class.forName(args[0]).getDeclaredConstructor().newInstance();
		String[] testArgs = new String[args.length - 1];
		System.arraycopy(args, 1, testArgs, 0, testArgs.length);
		Status status = test.run(testArgs, System.err, System.out);
		System.out.println(args[0] + ": " + status);
	}
}

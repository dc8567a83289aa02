package pritevel.javaspec.runtime;

import java.io.PrintStream;

/**
 * SP_TestFactory
 * ------------------------
 * Creates the test for a component.
 */
public interface SP_TestFactory
{
   /**
    * Builds the test for one component from a reporter and output stream.
    */
   public SP_Test tester(SP_Reporter r, PrintStream out);
}

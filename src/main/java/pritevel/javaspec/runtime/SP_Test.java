package pritevel.javaspec.runtime;

/**
 * SP_Test
 * -----------
 * Implemented by SP_GridTest and
 * SP_TestContainer.
 *
 * Provides a group of tests for a component under test.
 */
public interface SP_Test
{
  public String name(); //unique name of the component under test.

  public String title(); //simple english description of cut

  public String description(); //more detailed information abt. cut

  public int countTests(); //total tests providable by interface.

  public void testAll(SP_Reporter r)
       throws InvalidReporter, SpecTimeoutException;

  /**
   * SP_GridTest takes ids as {"-f", filename}; SP_TestContainer takes names of its children.
   */
  public void run(SP_Reporter r, Object[] ids)
       throws InvalidReporter, SpecTimeoutException;
}

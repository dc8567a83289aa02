package pritevel.javaspec.runtime;

/**
 * Capsulates method of type:
 *
 * public Object[] [name]()[throws SomeException]
 *
 * Each invocation is a new test case.
 */
public interface SP_MultiDataProvide
{
   public int getNumChoices();

   /**
    * choice ranges from 0 to getNumChoices()-1; each choice is one test case.
    */
   public Object[] provider(int choice)
           throws ProvideFailed;

   public String label(int choice);

   public String[] typeNames();

   public String[] argNames();

   public String ID();
}

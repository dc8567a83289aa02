package pritevel.javaspec.runtime;

/*
 * Capsulates method of type:
 *
 * public Object [name]()[throws SomeException]
 *
 * Result is executed on all test cases.
 */
public interface SP_SingleDataProvide
{
    public int getNumChoices();

    /**
     * choice ranges from 0 to getNumChoices()-1; runLines rejects indices outside it.
     */
    public Object provider(int choice)
         throws ProvideFailed;

    public String label(int choice);

    public String typeName();

    public String argName();

    public String ID();
}

/*
 * Holds one assertion expression as a string, treats two statements as equal when their strings
 * match, and renders the statement as a braced spec block that uses TestSpec.newline for line
 * endings.
 */
package pritevel.javaspec.assertion.statement;

public class  AssertStatement  extends TestCase
{
    //----------------------------------------------------------------------------------------
    public AssertStatement(String val)
    {
        this.val = val;
    }

    //----------------------------------------------------------------------------------------
    public String  value()
    {
        return val;
    }

    //----------------------------------------------------------------------------------------
    public boolean equals(Object object)
    {
        // Only another AssertStatement can match; any other type, including null, gives false.
        if (object instanceof AssertStatement)
        {
            if (value().equals(((AssertStatement) object).value())) return true;
        }
        return false;
    }

    //----------------------------------------------------------------------------------------
    public String toSpecText()
    {
        String indent = "      ";
        String ln     = TestSpec.newline;
        // For val "x > 0" the result is three lines, "    {", "      assert: x > 0;" and "    }",
        // each ending in TestSpec.newline.
        String res    = "    {" + ln;
               res   += indent + "assert: " + val + ";" + ln;
               res   += "    }" + ln;

        return res;
    }

    //========================================================================================
    private String val;
}

//############################################################################################

/*
 * Wraps a name string so that it can serve as a value object: two identifiers are equal when their
 * strings are equal, and the hash code follows the string.
 */
package pritevel.javaspec.assertion.statement;

import java.io.Serializable;

public class  Identifier  implements Serializable
{
    //----------------------------------------------------------------------------------------
    public Identifier(String val)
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
        if (object instanceof Identifier)
        {
            if (value().equals(((Identifier) object).value())) return true;
        }
        return false;
    }

    //----------------------------------------------------------------------------------------
    public int hashCode()
    {
        // A null string hashes to 0; otherwise equal strings give equal hashes, so identifiers
        // work as hash keys.
        return val == null ? 0 : val.hashCode();
    }

    //========================================================================================
    private String val;
}

//############################################################################################

/*
 * Keeps the test cases of a spec as an ordered, serializable list of MultiProvideData backed by a
 * Vector. copy gives a new list whose vector is cloned, equals compares cases position by
 * position, and toSource writes each case as a labelled block of code.
 */
package pritevel.javaspec.assertion.statement;

import java.io.Serializable;
import java.util.Vector;

public class  TestCaseList  implements Serializable
{
    //----------------------------------------------------------------------------------------
    public TestCaseList copy()
        throws CloneNotSupportedException
    {
        TestCaseList  copy = new TestCaseList();
        // Vector.clone copies the list but not its elements, so the two lists change size on their
        // own while sharing each case object.
        copy.items         = (Vector) items.clone();

        return copy;
    }

    //----------------------------------------------------------------------------------------
    public void add(MultiProvideData element)
    {
        items.addElement(element);
    }

    //----------------------------------------------------------------------------------------
    public int size()
    {
        return items.size();
    }

    //----------------------------------------------------------------------------------------
    public MultiProvideData elementAt(int i)
    {
        return (MultiProvideData) items.elementAt(i);
    }

    //----------------------------------------------------------------------------------------
    public boolean equals(Object object)
    {
       if (object instanceof TestCaseList)
       {
          TestCaseList test = (TestCaseList) object;

          // Comparing sizes first keeps test.elementAt(i) in range inside the loop.
          if (test.size() != size()) return false;
          for (int i=0; i<size(); i++)
          {
              if (!elementAt(i).equals(test.elementAt(i))) return false;
          }
          return true;
       }
       return false;
    }

    //----------------------------------------------------------------------------------------
    public String toSource()
    {
        String indent = "      ";
        String ln     = TestSpec.newline;
        String res    = "";

        for (int i=0; i<size(); i++)
        {
            MultiProvideData data = elementAt(i);

            String descr = TestSpec.stripTrailingWhitespace(data.description());

            if ((descr.length() > 0) && (descr.charAt(0) == ' ')) {descr = descr.substring(1);}

            String comment = (descr.equals("")) ? "" : (" /* " + descr + " */");

            res += indent + TestSpec.str(data.label()) + comment + " {" + ln;
            // Trailing whitespace is stripped from the case code before the closing brace line is
            // appended; an empty list yields "".
            res += TestSpec.stripTrailingWhitespace(data.code());
            res += indent + "}" + ln;
        }
        return res;
    }

    //========================================================================================
    private Vector items = new Vector();
}

//############################################################################################

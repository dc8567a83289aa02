/*
 * Keeps an ordered, serializable list of ExceptionAssertCase elements in a Vector. Elements go in
 * through add and come out by index. Two lists are equal when they hold equal elements in the same
 * order.
 */
package pritevel.javaspec.assertion.statement;

import java.io.Serializable;
import java.util.Vector;

public class  AssertionList  implements Serializable
{
    //----------------------------------------------------------------------------------------
    public void add(ExceptionAssertCase element)
    {
        items.addElement(element);
    }

    //----------------------------------------------------------------------------------------
    public int size()
    {
        return items.size();
    }

    //----------------------------------------------------------------------------------------
    public ExceptionAssertCase elementAt(int i)
    {
        // The cast holds because add is the only way in and it accepts only ExceptionAssertCase;
        // an index outside 0..size()-1 makes Vector throw.
        return (ExceptionAssertCase) items.elementAt(i);
    }

    //----------------------------------------------------------------------------------------
    public boolean equals(Object object)
    {
       if (object instanceof AssertionList)
       {
          AssertionList test = (AssertionList) object;

          // Checking sizes first keeps test.elementAt(i) in range inside the loop.
          if (test.size() != size()) return false;
          for (int i=0; i<size(); i++)
          {
              // Order counts: [a, b] and [b, a] are unequal even with the same members.
              if (!elementAt(i).equals(test.elementAt(i))) return false;
          }
          return true;
       }
       return false;
    }

    //========================================================================================
    private Vector items = new Vector();
}

//############################################################################################

package pritevel.javaspec.runtime;

import java.util.Vector;

/** Holds the names of the result codes, indexed by code, and any
 * further result text entries added later. */
public class ResultTable implements Cloneable
{
   /** This table entry represents a test
       which resulted in an unrecorded result code. */
   public final static int NO_RESULT = 0;

   /** This table entry represents a test
	    that was skipped because of a conditional skip expression. */
   public final static int SKIP_IF = 1;

   /** This table entry represents a test
	    that triggered no failures and ran to completion. */
   public final static int PASS = 2;

   /** This table entry represents a test in which
	    the Method Under Test did something that
	    caused an unexpected exception to be thrown. */
   public final static int UNEXPECTED_EXC = 3;

   /** This table entry represents a test
	    which took too long for the MUT to execute. */
   public final static int TIMED_OUT = 4;

   /** This table entry represents a test
	    which had at least one assertion failure. */
   public final static int FAIL = 5;

   /** The vector of items in the result table */
   private Vector items = new Vector();

   /** The constructor pre-loads the items with the constant values
   */
   public ResultTable () {
	  // The inserts run in ascending code order, so each name lands at the index equal to its
	  // constant. Inserting at an index beyond the current size throws, so reordering them would
	  // stop the rest from being added.
	  try {
		 items.insertElementAt("NO_RESULT", NO_RESULT);
		 items.insertElementAt("SKIP_IF", SKIP_IF);
		 items.insertElementAt("PASS", PASS);
		 items.insertElementAt("UNEXPECTED_EXC", UNEXPECTED_EXC);
		 items.insertElementAt("TIMED_OUT", TIMED_OUT);
		 items.insertElementAt("FAIL", FAIL);
	  }
	  catch (Exception e)
	  {
	  }
   }

   public Object clone () {
	  try
		{
		   // The copy gets its own items vector, so setText or addText on either table
		   // does not show in the other.
		   ResultTable copy = (ResultTable)super.clone();
		   copy.items = (Vector)items.clone();
		   return copy;
		}
	  catch (Exception e)
		{
		   // Only reached if cloning throws; the caller then gets this same table rather than a
		   // copy.
		   return this;
		}
	}

   /** Replaces the item of text at an arbitrary
       place in the result table. */
   public void setText (int index, String item)
	  throws SpecFailureException, OutOfRangeException
	{
	   if (item == null)
		 throw new SpecFailureException();
	   try
		 {
			// Only existing entries can be replaced; an index outside 0 to size()-1 becomes
			// OutOfRangeException instead of growing the table.
			items.setElementAt(item, index);
		 }
	   catch (Exception e)
		 {
			throw new OutOfRangeException();
		 }
	}

   /** Add an item of text to the end of the items so far. */
   public void addText (String item) throws SpecFailureException
	{
	   if (item == null)
		 throw new SpecFailureException();
	   items.addElement(item);
	}

   /** Get an item of text from an arbitrary place
       in the result table. */
   public String getText (int index) throws OutOfRangeException
	{
	   try
	 {
		// An out-of-range index and a failed String cast both surface as OutOfRangeException.
		return (String)items.elementAt(index);
	 }
	   catch (Exception e)
	 {
		throw new OutOfRangeException();
	 }
	}

   /** Return the number of items in the table.
	*/
   public int size ()
	{
	   return items.size();
	}

   /** Convert the currently-defined part of the results into an array
       of Strings. */
   public String[] toArray ()
	{
	   // The array is sized from the current count, so entries added later are not included.
	   String[] array = new String[size()];
	   items.copyInto(array);
	   return array;
	}
}

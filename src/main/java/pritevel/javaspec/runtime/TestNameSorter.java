package pritevel.javaspec.runtime;

import pritevel.javaspec.runtime.report.ResultKind;
import pritevel.javaspec.utils.formatting.FormatTreeAdapter;
import pritevel.javaspec.utils.formatting.PropertyNode;
import pritevel.javaspec.utils.regex.NameList;
import pritevel.javaspec.utils.callbacks.ObjectNotifier;
import pritevel.javaspec.utils.sort.MergeSorter;
import pritevel.javaspec.utils.sort.ObjectComparator;
import pritevel.javaspec.utils.tree.TreeTraversal;

/** An instance of this class visits the test names defined by a set
    of MUTs ... S1, S2, etc. .
    After the tree traversal is complete,
	    the instance sorts the names in a 'human-friendly' way,
	    namely S1, S2, ... E1 etc rather than
	    S1, S10, S11, etc. . */
public class TestNameSorter 
   implements ObjectNotifier, 
              ObjectComparator
{
   /** The constructor initializes the set of names to be collected. */
   public TestNameSorter ()
   {
      set = new NameList();
   }

   /** Construct a TestNameSorter, traverse the node collecting all
       test names, and return the sorted list of test names. */
   public static String[] get (PropertyNode root)
   {
      FormatTreeAdapter adapter = new FormatTreeAdapter ();
      TestNameSorter me = new TestNameSorter ();
      // The traversal calls notify on each node, which fills me.set.
      TreeTraversal.traverse (adapter, root, me, false);
      MergeSorter sorter = new MergeSorter (me);
      Object[] obs = me.set.toArray ();
      Object[] names = sorter.sort (obs);
      // The cast succeeds only if the sorter returns an array whose runtime type is String[].
      return (String[])names;
   }

   /** Visit each node in the file-format's internal tree representation,
       and store the string targets of assertion nodes in the set. */
   public void notify (Object node)
   {
      PropertyNode pn = (PropertyNode)node;
      if (pn.getKind() == ResultKind.KIND_ASSERTION)
      {
         Object target = pn.getTarget();
         if (target instanceof String)
         {
            set.add (target);
         }
      }
   }
   
   /** Orders the keys by group, S < B < A < E < N, then by number.
    *  E and N keys are further ordered by the part after the '.',
    *  with 'P' entries first.
   */
   public int order (Object a, Object b)
   {
      String s1 = (String)a;
      String s2 = (String)b;
      int o1 = group (s1);
      int o2 = group (s2);
      if (o1 < o2)
	 return -1;
      else if (o2 < o1)
	 return 1;
      else
      {
	      // For groups S, B and A (and unknown letters) the number after the first letter decides,
	      // so "S2" sorts before "S10" because 2 < 10. Non-digits there throw
	      // NumberFormatException.
	      if (o1 <= 2)
	      {
		      int i1 = Integer.parseInt (s1.substring (1));
		      int i2 = Integer.parseInt (s2.substring (1));
		      if (i1 < i2) return -1;
		      // Never returns 0; equal numbers give 1.
		      return 1;
	      }
	      else
	      {
		      // For E and N the number ends at the '.' or at the end of the string, e.g. "E3.P"
		      // and "E3.T12" both give 3.
		      int loc1 = s1.indexOf ('.');
		      if (loc1 < 0) loc1 = s1.length ();
		      int loc2 = s2.indexOf ('.');
		      if (loc2 < 0) loc2 = s2.length ();
		      int i1 = Integer.parseInt (s1.substring (1, loc1));
		      int i2 = Integer.parseInt (s2.substring (1, loc2));
		      if (i1 < i2) return -1;
		      else if (i1 > i2) return 1;      
		      // With equal numbers the character after '.' is read, so both names must have one
		      // there or charAt throws. An entry with 'P' there sorts first.
		      if (s1.charAt (loc1 + 1) == 'P') return -1;
		      if (s2.charAt (loc2 + 1) == 'P') return 1;
		      // Two characters after the '.' are skipped before parsing, e.g. "E3.T12" gives 12.
		      int pp1 = Integer.parseInt (s1.substring (loc1 + 2));
		      int pp2 = Integer.parseInt (s2.substring (loc2 + 2));
		      if (pp1 < pp2) return -1;
		      return 1;
	      }
      }      
   }

   /** Defines the grouping used to sort methods.
	*/
   private static int group (String s)
   {
      // The codes give S 0, B 1, A 2, E 3 and N 4, and sorting follows these codes.
      switch (s.charAt (0))
      {
         case 'B':
	    return 1;
	 case 'S':
	    return 0;
	 case 'A':
	    return 2;
	 case 'E':
	    return 3;
	 case 'N':
	    return 4;
      }
      // Any other first letter gets -1, sorting before S and compared by number like S.
      return -1;	   
   }

   /** The table of STRING-type objects encountered. */
   public NameList set;
}

/*
 * Groups child tests under one name, title and description, forwarding configuration, summing
 * their counts and running all children or the ones named by id. A failing child does not stop the
 * others: each failure is printed on out and remembered, and one SpecTimeoutException is thrown
 * after the loop. The child array is taken from the constructor and its length fixed then.
 */
package pritevel.javaspec.runtime;

import java.io.PrintStream;

/**
 * SP_TestContainer
 * --------------------
 * Combines other items requiring a
 * common title.
 */
public class SP_TestContainer implements SP_Test, SpecRunner
{
   /**
    * Holds the constructor's ID argument; title holds its name argument.
    */
   private String name; //scope name
   private String title; //scope title
   private String description; //scope description
   private SP_Test[] tests; //contained scopes.

   /**
    * Fixed at construction; testAll and run loop over it, while configure and countTests use
    * tests.length.
    */
   private int testCount; //number of items in scope.
   private PrintStream out;

   public SP_TestContainer(String ID, String name, String description,
			   SP_Test[] tests,
			   PrintStream out)
   {
      this.name = ID;
      this.title = name;
      this.description = description;
      this.tests = tests;

      this.out = out;
      testCount = this.tests.length;
   }

   /**
    * A null config is ignored; only children implementing SpecRunner are configured, others keep
    * their own settings.
    */
   public void configure(SpecOptions config)
   {
      if(config == null) return;
      for(int i=0; i<tests.length;i++)
	  if(tests[i] instanceof SpecRunner)
	      ((SpecRunner)tests[i]).configure(config);
   }

   public String name() { return name; }

   public String title() { return title; }

   public String description() { return description; }

   public SP_Test[] getTests() { return tests; }

   /**
    * A negative child count is returned at once instead of the sum, e.g. counts 3, -1, 5 return -1
    * without asking the third child.
    */
   public int countTests()
   {
      int i,j;

      int accum = 0;
      for (i = 0; i < tests.length; i++)
      {
	  j = tests[i].countTests();
	  if ((j < 0)) return j;
	  accum += j;
      }
      return accum;
   }

   /**
    * InvalidReporter from a child is caught and turned into the final SpecTimeoutException, so it
    * does not escape this loop.
    */
   public void testAll(SP_Reporter r)
           throws InvalidReporter, SpecTimeoutException
   {
      int i;
      boolean okSoFar = true;
      for (i = 0; i < testCount; i++)
      {
	 try
	 {
            tests[i].testAll(r);
	 }
         catch (InvalidReporter ir)
	 {
            out.println("SP_CUT.testAll: "+name+": InvalidReporter "+
                                 "on test: "+tests[i].name());
	    okSoFar = false;
	    continue;
	 }
	 catch(SpecTimeoutException e)
	 {
	    okSoFar = false;
	    out.println("SP_CUT.testAll: "+name+": Cannot proceed "+
                                 "on test: "+tests[i].name());
	    continue;
	 }
      }
    if (!okSoFar) throw new SpecTimeoutException();
   }

   /**
    * Children implementing SpecRunner receive pMgr; others run through plain testAll without it.
    */
   public void testAll(SP_Reporter r, ParallelManager pMgr)
          throws InvalidReporter, SpecTimeoutException
   {
      int i;
      boolean okSoFar = true;
      for (i = 0; i < testCount; i++)
      {
	 try
	 {
           if(tests[i] instanceof SpecRunner)
	      ((SpecRunner)tests[i]).testAll(r,pMgr);
	   else //does not implement SpecRunner.
	       tests[i].testAll(r);
	 }
         catch (InvalidReporter ir)
	 {
            out.println("SP_CUT.testAll: "+name+": InvalidReporter "+
                                 "on test: "+tests[i].name());
	    okSoFar = false;
	    continue;
	 }
	 catch(SpecTimeoutException e)
	 {
	    okSoFar = false;
	    out.println("SP_CUT.testAll: "+name+": Cannot proceed "+
                                 "on test: "+tests[i].name());
	    continue;
	 }
      }
    if (!okSoFar) throw new SpecTimeoutException();
    return;
   }

   /**
    * Runs every child whose name equals the id, so duplicate names all run, each with testAll; an
    * id matching no child is reported and makes the run fail at the end. E.g. ids "a" and "x" with
    * children a and b run a, print "Cannot proceed" for x, then throw.
    */
   public void run(SP_Reporter r, Object[] ids)
           throws InvalidReporter, SpecTimeoutException
   {
      int i,j;
      boolean okSoFar = true;
      for (i = 0; i < ids.length; i++)
      {
	 boolean found = false;
	 for (j = 0; j < testCount; j++)
         {
           if (ids[i].equals(tests[j].name()))
           {
             found = true;
	     try
	     {
               tests[j].testAll(r);
	     }
             catch (InvalidReporter ir)
	     {
               out.println("SP_CUT.run: "+name+": InvalidReporter "+
                                 "on test: "+ids[i]);
	       okSoFar = false;
	       // continue here moves to the next child, so the same id can still match later children.
	       continue;
	     }
	     catch(SpecTimeoutException e)
	     {
	       okSoFar = false;
               out.println("SP_CUT.testAll: "+name+": Cannot proceed "+
                                 "on test: "+tests[j].name());
	       continue;
	     }
	   }
	}
	 if (!found)
         {
           okSoFar = false;
           out.println("SP_CUT.run: "+name+": Cannot proceed "+
                               "on test: "+ids[i]);
         }
      }
      if (!okSoFar) throw new SpecTimeoutException();
   }
}

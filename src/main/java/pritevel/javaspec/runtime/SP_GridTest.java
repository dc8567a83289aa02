/*
 * Runs a grid of tests built from two kinds of data providers: single providers, whose choices are
 * combined one from each into every possible combination, and multi providers, each of whose
 * choices is a test of its own. Each test is described by a line, "S c0 c1 ..." for a combination
 * or "M p c" for case c of multi provider p, and is handed with the fixture, the ACF, the reporter
 * and the current SpecOptions to a TestTask. Tests run exhaustively through testAll, optionally
 * with a ParallelManager, are replayed from a file of such lines through run or runFromFile, or
 * are sampled through testRandom. Each TestTask gets the fixture and options held when it is
 * created, so setOptions and configure affect only later tasks.
 */
package pritevel.javaspec.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Random;
import java.util.StringTokenizer;

import pritevel.javaspec.utils.callbacks.Activatable;
import pritevel.javaspec.utils.io.FileByteInputStream;
import pritevel.javaspec.utils.utils.StringUtils;

/**
 * SP_GridTest
 * ----------------
 * A SP_GridTest is a collection of test inputs.
 * Tests may be executed by calling testAll or
 * by providing a file of test case ids to run.
 */
public class SP_GridTest implements SP_Test, SpecRunner
{
   /**
    * Holds the constructor's ID argument, which name() returns; title holds the constructor's name
    * argument.
    */
   private String name;
   private String title;
   private String description;
   private SP_ACF acf;

   /**
    * Fallback used by toGridReporter when a caller passes a null reporter.
    */
   private SP_GridReporter gridReporter;
   private SP_SingleDataProvide[] singleProviders;
   private SP_MultiDataProvide[] multiProviders;

   private PrintStream out;

   /**
    * Set by setOptions and passed to every TestTask; null until then.
    */
   private Activatable fixture;

   public SP_GridTest(String ID, String name, String description, SP_GridReporter gridReporter,
		       SP_ACF acf, SP_SingleDataProvide[] singleProviders,
		       SP_MultiDataProvide[] multiProviders,
		       PrintStream out)
   {
      this.name = ID;
      this.title = name;
      this.description = description;
      this.acf = acf;
      this.gridReporter = gridReporter;
      this.singleProviders = singleProviders;
      this.multiProviders = multiProviders;
      this.out = out;
      TimeoutChecker.check(this);
   }

   public String name() { return name; }

   public String title() { return title; }
   public String description() { return description; }

   public SP_ACF getAcf() { return acf; }

   public SP_SingleDataProvide[] getSingleProviders() { return singleProviders; }
   public SP_MultiDataProvide[] getMultiProviders() { return multiProviders; }

   public void setOptions(Activatable fixture) { this.fixture = fixture; }

   /**
    * Multiplies the single providers' choice counts and adds the multi providers' counts, e.g.
    * singles of 2 and 3 choices and one multi of 4 give 6 + 4 = 10. The product starts at 1, so
    * with no single providers the empty combination is counted; it is taken off again when the
    * total is above 1, e.g. multis of 4 and 2 give 1 + 6 - 1 = 6, while with no providers at all
    * the count stays 1.
    */
   public int countTests()
   {
      int i, prod, sum;

      sum = 1;
      for (i = 0; i < singleProviders.length; i++)
           sum *= singleProviders[i].getNumChoices();

      prod = 0;
      for (i = 0; i < multiProviders.length; i++)
         prod += multiProviders[i].getNumChoices();

      sum += prod;
      if ((singleProviders.length == 0) && (sum > 1)) sum--;

      return sum;
   }

   /**
    * With no arguments every test runs; otherwise from[0] must be the flag "-f" and from[1] a file
    * of test lines, and any other flag ends in SpecTimeoutException.
    */
   public void run(SP_Reporter gr, Object[] from)
        throws InvalidReporter, SpecTimeoutException
   {
      SP_GridReporter r = toGridReporter(gr);

      if ((from == null) || (from.length == 0))
         testAll(r) ;
      else
      {
         String openBracket, filename;
         openBracket = (String)from[0];
         filename = (String)from[1];
         if (openBracket.equals("-f"))
	   runFromFile(r,filename);
         else
           throw new SpecTimeoutException();
       }
   }

   /**
    * Runs every multi case first, then every single combination, and only after both lets a
    * FileResultReporter summarize.
    */
   public void testAll(SP_Reporter gr)
        throws InvalidReporter, SpecTimeoutException
   {
       SP_GridReporter r = toGridReporter(gr);

       testMultiChoices(r);
       testSingleCombinations(r);

       // if resultReporter, summarize everything.
       if (r instanceof FileResultReporter)
       {
           FileResultReporter rf = (FileResultReporter)r;
           rf.testComplete();
       }
   }

   /**
    * Same order as the other testAll, but each TestTask receives pMgr, and joinAll is called after
    * all tasks are handed over and before testComplete.
    */
   public void testAll(SP_Reporter gr, ParallelManager pMgr)
	throws InvalidReporter, SpecTimeoutException
   {
       SP_GridReporter r = toGridReporter(gr);

       testMultiChoices(r, pMgr);
       testSingleCombinations(r, pMgr);

       pMgr.joinAll();

       if (r instanceof FileResultReporter)
       {
           FileResultReporter rf = (FileResultReporter)r;
           rf.testComplete();
       }
   }

   public void testMultiChoices(SP_GridReporter r)
   {
       testMultiChoices(r,null);
   }

   /**
    * Runs each case of each multi provider once, in provider order, as the line "M i j".
    */
   public void testMultiChoices(SP_GridReporter r, ParallelManager pMgr)
   {
       int i, j;
       for (i = 0; i < multiProviders.length; i++)
	   for (j = 0; j < multiProviders[i].getNumChoices(); j++)
		  testMulti(r, i, j, pMgr);
   }

   public void testSingleCombinations(SP_GridReporter r)
   {
       testSingleCombinations(r, null);
   }

   /**
    * Enumerates every combination like an odometer, the last provider's index changing fastest,
    * and runs each one.
    */
   public void testSingleCombinations(SP_GridReporter r, ParallelManager pMgr)
   {
       int numProviders = singleProviders.length;

       // With no single providers the only combination is the empty one; it is skipped when multi
       // providers exist, matching the decrement in countTests, and run once when there are none.
       if ((numProviders == 0) && (multiProviders.length > 0)) return;

       int[] combo = new int[numProviders];

       int i;
       for (i = 0; i < numProviders; i++)
	   combo[i] = 0;
       for (boolean noMoreCombos = false; !noMoreCombos; )
       {
	   testChoices(r,combo, pMgr);
	   noMoreCombos = true;
	   // Increments the last index and carries leftwards: a digit reaching its provider's choice
	   // count resets to 0 and the next one left is incremented, and once a digit increments
	   // without wrapping the digits further left are untouched. With 2 and 3 choices, [0,2]
	   // becomes [1,0]; from [1,2] both digits wrap, noMoreCombos stays true and the loop ends
	   // after six combinations.
	   for (i = numProviders-1; i >= 0; i--)
               if (noMoreCombos)
	       {
		   combo[i]++;
		   if (combo[i] == singleProviders[i].getNumChoices())
		   {
		       combo[i] = 0;
		       noMoreCombos = true;
		   }
		   else noMoreCombos = false;
	       }
       }
   }

    /**
     * Reads all lines and closes the file before any test runs, then replays them; an IOException
     * is reported on out and rethrown as SpecTimeoutException.
     */
    public void runFromFile(SP_GridReporter r, String filename)
	                   throws SpecTimeoutException
    {
      try
      {
	  InputStream testFile = new FileByteInputStream(filename);
	  String[] lines = StringUtils.readLines(testFile);
	  testFile.close();
	  runLines(r, lines);
      }
      catch (IOException ioe)
      {
         out.println( "Problems accessing file: " + filename);
         throw new SpecTimeoutException();
      }
    }

   /**
    * Replays lines in the formats testChoices and testMulti build, e.g. "S 1 0 2" or "M 0 3", each
    * run at once as a TestTask without a ParallelManager. The first bad line prints the line, its
    * 1-based number and the reason, then throws SpecTimeoutException, so earlier lines have
    * already run and later ones never do.
    */
   public void runLines(SP_GridReporter r, String[] lines)
	throws SpecTimeoutException
   {
       String line;
       StringTokenizer typeTok;
       String toke;
       int lineNo;
       int i;
       for (lineNo = 1; lineNo <= lines.length; lineNo++)
       {
	   line = lines[lineNo-1];

           if (line.length() > 0)
           {
	       typeTok = new StringTokenizer(line);
               toke = typeTok.nextToken();
               if (toke.equals("S"))
	       {
		   // An S line must carry exactly one index per single provider, each from 0 to that
		   // provider's choice count minus one; fewer or extra tokens are rejected.
		   int numProviders = singleProviders.length;
                   int[] combo = new int[numProviders];
		   for (i = 0; i < numProviders; i++)
		   {
		       if (typeTok.hasMoreTokens())
		       {
		          toke = typeTok.nextToken();
			  try{
			    combo[i] = Integer.parseInt(toke);
			  }
			  catch (Exception e)
			  {
			      out.println("Invalid input line: "+line);
			      out.println("Error in line # "+lineNo);
			      out.println(toke+" is not a valid integer");
			      throw new SpecTimeoutException();
			  }
                          if ((combo[i] < 0) ||
			      (combo[i] >= singleProviders[i].getNumChoices()))
                          {
	                     out.println("Invalid input line: "+line);
		             out.println("Error in line # "+lineNo);
		             out.println(""+combo[i]+" is too big for provider#"+i);
		             throw new SpecTimeoutException();
			  }
		       }
	               else
	               {
		          out.println("Invalid input line: "+line);
		          out.println("Error in line # "+lineNo);
		          out.println("Expected "+numProviders+" integers");
		          throw new SpecTimeoutException();
	               }
		   }
		   if (typeTok.hasMoreTokens())
		   {
	              out.println("Invalid input line: "+line);
		      out.println("Error in line # "+lineNo);
		      out.println("Expected only "+ numProviders+" integers");
		      throw new SpecTimeoutException();
		   }

        	   (new TestTask(fixture,
			      singleProviders,
			      acf,
			      r,
			      combo,
			      line, config,
                              null)).execute();


	       }
	       else if (toke.equals("M"))
	       {
                   // A missing token makes nextToken throw, which the catch reports like a
                   // non-numeric one.
                   int numType, numCase;
		   try {
		      numType = Integer.parseInt(typeTok.nextToken());
                      numCase = Integer.parseInt(typeTok.nextToken());
		   }
		   catch (Exception e)
		   {
		      out.println("Invalid input line: "+line);
		      out.println("Error in line # "+lineNo);
		      out.println("Expected 2 integers");
		      throw new SpecTimeoutException();
		   }

		   if (typeTok.hasMoreTokens())
		   {
	              out.println("Invalid input line: "+line);
		      out.println("Error in line # "+lineNo);
		      out.println("Expected only 2 integers");
		      throw new SpecTimeoutException();
		   }

		   // The provider number is checked first because the valid case range depends on which
		   // provider it names.
		   if ((numType >= multiProviders.length) ||
		       (numType < 0))
		   {
                      out.println("Invalid input line: "+line);
		      out.println("Error in line # "+lineNo);
		      out.println(""+numType+" is an invalid provider number.");
		      throw new SpecTimeoutException();
		   }
		   if ((numCase >= multiProviders[numType].getNumChoices()) ||
		       (numCase < 0))
		   {
                      out.println("Invalid input line: "+line);
		      out.println("Error in line # "+lineNo);
		      out.println(""+numCase+" is an invalid case for provider #"+numType);
		      throw new SpecTimeoutException();
		   }

        	   (new TestTask(fixture,multiProviders[numType],acf,r,
			      numType,numCase,line, config,null)).execute();
	       }
               else if ((lineNo == 1) && (toke.equals("/*"))) continue;
	       else
	       {
                  // a closing comment mark stops the run without a message
                  if (!toke.equals("*/"))
                  {
                     out.println("Invalid input line: "+line);
		     out.println("Error in line # "+lineNo);
		     out.println("Must begin with S or M");
                  }
		  throw new SpecTimeoutException();
	       }
           } // end if line > 0
	   else
	   {
	       // Blank lines are errors rather than skipped, so they cannot separate test lines.
	       out.println("Empty input line # "+lineNo);
               throw new SpecTimeoutException();
	   }
       } //end each line result
   }

   /**
    * Draws count tests independently, so a test may repeat; if count exceeds the number of
    * distinct tests, all of them run through testAll instead.
    */
   public void testRandom(SP_Reporter gr, Random rndm, int count)
       throws InvalidReporter, SpecTimeoutException
   {
      SP_GridReporter r = toGridReporter(gr);

      int i, prodTotal, sumTotal;

      // prodTotal first counts single combinations and is copied to sumTotal; after the multi
      // choices are added, exceptionsCount is the multi case count alone.
      prodTotal = 1;

      for (i = 0;i < singleProviders.length; i++)
             prodTotal *= singleProviders[i].getNumChoices();

      sumTotal = prodTotal;
      prodTotal = 0;

      for (i = 0;i < multiProviders.length; i++)
	  prodTotal += multiProviders[i].getNumChoices();

      // total number of unique possible tests.
      prodTotal = prodTotal + sumTotal;
      int exceptionsCount = prodTotal - sumTotal;

      // As in countTests, the empty combination is not a test when there are no single providers.
      if ((singleProviders.length == 0) && (prodTotal > 1))
      {
	  prodTotal--;
	  sumTotal--;
      }
      // Chance of drawing a multi case, its share of all tests: 6 combinations and 4 multi cases
      // give 4 / 10 = 0.4.
      float multiThreshold = exceptionsCount / (float)prodTotal;

      // When every test is a multi case the threshold goes above 1, so nextFloat, always below 1,
      // picks a multi case each time; e.g. no single providers and 4 multi cases give 4 of 4 after
      // the decrement.
      if (exceptionsCount == prodTotal) multiThreshold = (float)(1.1);

      if (count > prodTotal) testAll(r);
      else
	  for (i = 0; i < count; i++)
	  {
	      if (rndm.nextFloat() < multiThreshold) testRandomMulti(r,rndm);
	      else testRandomCombination(r,rndm);
	  }
   }

   /**
    * Runs nothing for this draw when there are no multi providers or the chosen one has no
    * choices, so fewer than count tests may run.
    */
   private void testRandomMulti(SP_GridReporter r, Random rndm)
   {
       if (multiProviders.length == 0) return;

       int provider = randomIndex(rndm,multiProviders.length);
       if (multiProviders[provider].getNumChoices() == 0) return;

       int kase = randomIndex(rndm,multiProviders[provider].getNumChoices());

       testMulti(r, provider, kase);
   }

   private void testRandomCombination(SP_GridReporter r, Random rndm)
   {
       int numProviders = singleProviders.length;
       int [] combo = new int[numProviders];
       int i;
       for (i = 0; i < numProviders; i++)
          combo[i] = randomIndex(rndm, singleProviders[i].getNumChoices());

       testChoices(r,combo);
   }

   /**
    * nextInt() % limit lies strictly between -limit and limit and abs brings it into 0 to limit-1,
    * e.g. -7 % 3 = -1 gives 1; the checks clamp to that range. limit must be positive, since % 0
    * throws ArithmeticException.
    */
   private static int randomIndex(Random rndm, int limit)
   {
      int raw = Math.abs(rndm.nextInt() % limit);
      if (raw < 0) return 0;
      if (raw >= limit) return limit-1;
      return raw;
   }

   private void testChoices(SP_GridReporter r, int[] combo)
   {
       testChoices(r,combo, null);
   }

   /**
    * Builds the S line from the indices, e.g. [1,0,2] gives "S 1 0 2", the format runLines parses
    * back.
    */
   private void testChoices(SP_GridReporter r, int[] combo, ParallelManager pMgr)
   {
       String line = "S";
       int i;
       for (i = 0; i < combo.length; i++)
	   line = line + " " + combo[i];
       (new TestTask(fixture, singleProviders, acf, r, combo, line, config, pMgr)).execute();
   }

   private void testMulti(SP_GridReporter r, int dataProviderNum, int caseNum)
   {
       testMulti(r,dataProviderNum,caseNum,null);
   }

   /**
    * Builds "M p c", the format runLines parses back, and runs that case of multi provider p.
    */
   private void testMulti(SP_GridReporter r, int dataProviderNum, int caseNum, ParallelManager pMgr)
   {
       String line = "M " + dataProviderNum + " " + caseNum;
       (new TestTask(fixture, multiProviders[dataProviderNum],acf,r,dataProviderNum,
       caseNum,line, config, pMgr)).execute();
   }

   /**
    * A grid reporter is used as given; null falls back to the constructor's reporter and fails
    * with InvalidReporter if that is null too; any other reporter type is rejected.
    */
   private SP_GridReporter toGridReporter(SP_Reporter gr)
         throws InvalidReporter
   {
      SP_GridReporter r = null;
      if (gr instanceof SP_GridReporter) r = (SP_GridReporter)gr;
      else if (gr == null)
      {
	  if (gridReporter == null) throw new InvalidReporter();
	  return gridReporter;
      }
      else throw new InvalidReporter();

      return r;
   }

   /**
    * A null config is ignored, keeping the current options, which are SpecOptions.defaultOptions
    * until first set.
    */
   public void configure(SpecOptions config)
   {
     if(config != null)
       this.config = config;
   }
  protected SpecOptions config = SpecOptions.defaultOptions;

}

/*
 * Collects the outcome of each test instance in a grid-style run and turns them into result
 * records. Assertion, skip and ask-tester calls record named boolean outcomes through save into
 * assertionValues and entries, while method-under-test and data-provider callbacks add to a text
 * log and to entries; flags set along the way fix the result code when testInstanceEnd closes the
 * instance. Each closed instance appends one element to each of the parallel vectors resultTables,
 * descriptions, names and resultLabels, adds its code to the summary and appends a node to
 * records; recordRaw and recordResult do the same from data computed elsewhere. testInstanceStart
 * must run before each instance to reset the flags, log and assertion table, and buildResult or
 * saveResults then combine records with overallResult.
 */
package pritevel.javaspec.runtime;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

import pritevel.javaspec.runtime.report.ResultFactory;
import pritevel.javaspec.utils.formatting.PropertyNode;
import pritevel.javaspec.utils.io.BufferedFileOutputStream;

/** Connected grid reporter: records test results, their descriptions and
    a summary of the result codes. */

public class SP_ConnectedGridRep 
  implements SP_GridReporter, ResultSource {
    
  public static final PrintStream ps = System.err;

  /**
   * Looks up an assertion name in the table of the given instance, giving -1 if absent, 1 if true
   * and 0 if false; an instance index out of range makes elementAt throw.
   */
  public int read(String key, int table) {
    Hashtable tab = (Hashtable)resultTables.elementAt(table);
    Object o = tab.get(key);
    if (o == null)
      return -1;
    else if (((Boolean)o).booleanValue())
      return 1;
    else
      return 0;
  }

  /** Number of results that have been collected. */
  public int count() {
    // Every recording path appends once to each parallel vector, so this count is also the valid
    // index range for description, result and name.
    return resultTables.size();
  }
  
  /** Descriptions of entry in the table (This is a string listing the 
      assertions made, etc.). */
  public String description(int i) {
    return (String)descriptions.elementAt(i);
  }
  
  /** Whether the ith test case was a "pass" or a "fail" (or what). */
  public String result(int i) {
    return (String)resultLabels.elementAt(i);
  }

  /** Retrieve the name of zero-indexed element in the results array. */
  public String name(int i) {
    return (String)names.elementAt(i);
  }

  /**
   * The failure is counted even when save keeps an earlier entry, so repeating a false assertion
   * under one name counts twice.
   */
  public void assertion(boolean bool, String expl, String name) {
    save(name, bool, false, expl);
    if (!bool) failureCount += 1;
  }
  
  public void assertion(boolean bool, String name) {
    assertion(bool, null, name);
  }
  
  public void skipIf(boolean bool, String expl) {
    skipIf(bool, null, expl);
  }

  public void skipIf(boolean bool, String expl, String name) {
    // Skip results are saved with skip set, so for this name a true result sticks; see save.
    save(name, bool, true, expl);
    if (bool) skipped = true;
  }
  
  public void askTester(boolean bool, String expl) {
    askTester(bool, null, expl);
  }

  public void askTester(boolean bool, String expl, String name) {
    save(name, bool, false, expl);
    if (!bool) failureCount += 1;
  }

  // Subexpressions are not recorded.
  public void subexpression(Object info, String expl) {
  }

  public void unhandledException(Throwable t, String expl) {
    // A ThreadTimeout sets timedOut, which leads to code 4 at instance end; any other throwable
    // sets unexpectedException, which leads to code 3.
    if (t instanceof ThreadTimeout) {
      log += "Test timed out after " + t.getMessage() + " ms.\n";
      entries.addElement(ResultFactory.timeExpired(t));
      timedOut = true;
    }
    else {
      log += "unhandledException = " + describeObject(t) + " occurred\n";
      entries.addElement(ResultFactory.unhandledException(t));
      unexpectedException = true;
    }
  }

  public void setFUTTime(long time) {
    log += "MUT took " + time + " ms.\n";
    entries.addElement(ResultFactory.mutTime(time));
  }

  public void whatExceptionThrown(Throwable t) {
    log += "MUT threw " + describeObject(t) + "\n";
    entries.addElement(ResultFactory.mutException(t));
    mutThrew = true;
  }
  
  public void setFUTResult(Object ret) {
    log += "MUT returned " + describeObject(ret) + "\n";
    entries.addElement(ResultFactory.mutReturned(ret));
    mutThrew = false;
  }

  public void setFUTResult(Object ret, String expl) {
    log += "MUT returned " + describeObject(ret) + "\n";
    entries.addElement(ResultFactory.mutReturnedWithFormat(ret, expl));
    mutThrew = false;
  }


  public static String describeObject(Object o) {
    if (o == null) return "null";
    
    // toString can itself throw; the fallback builds the same class-name-at-hash form as
    // Object.toString without calling the overridden method.
    try {
      return o.toString();
    }
    catch (Throwable t) {
      return o.getClass().getName() + "@" + 
	Integer.toHexString(System.identityHashCode(o));
    }
  }

  String log = "";      /* a log of everything */
  
  protected Vector resultTables = new Vector(); /* One Hashtable per test
					 instance, mapping assertion names
					 to their Boolean results. */
  Vector descriptions = new Vector(); /* parallel to resultTables, gives assert
					 verbose information */

  Hashtable assertionValues = new Hashtable();
  
  /**
   * A new assertion table is made rather than clearing the old one, because testInstanceEnd stored
   * the old one in resultTables. Entries are not reset here; each recording method does that when
   * it finishes.
   */
  public void testInstanceStart() {
    unexpectedException = false;
    mutThrew = false;
    timedOut = false;
    failureCount = 0;
    skipped = false;
    providerFailed = false;
    code = -1;
    log = "";
    assertionValues = new Hashtable();
  }

  public void testInstanceEnd() {
    testInstanceEnd("UNNAMED");
  }

  public void testInstanceStart(String descr) {
    testInstanceStart();
  }

  /**
   * Later checks override earlier ones, so precedence runs provider failure, then skip without
   * failures, failures, timeout, unexpected exception, pass. Example: a timeout with two failed
   * assertions gives 5, and a skip with no failures but a failed provider gives 0.
   */
  public void testInstanceEnd(String name) {
    /* New case.  Code = 2 (pass) if everything else has been false. */
    code = 2;

    /* First, record resulttables and descriptions. */
    resultTables.addElement(assertionValues);
    descriptions.addElement(log);

    if (unexpectedException) {
      code = 3;
    }
    if (timedOut) {
      code = 4;
    }
    if (failureCount > 0) {
      code = 5;
    }
    if (skipped && (failureCount <= 0)) {
      code = 1;
    }
    if (providerFailed) {
      code = 0;
    }
    names.addElement(name);
    String result = "";
    if (code == 2) {
      result = "PASSED";
      // overallResult starts at -1, becomes 0 on the first pass and 1 on any failure; since a pass
      // only sets it while negative, one failure keeps it at 1. Codes 0, 1, 3 and 4 leave it
      // unchanged.
      if (overallResult < 0) overallResult= 0;
    }
    if (code == 3)
      result = "UNEXPECTED EXCEPTION";
    if (code == 4) 
      result = "TIMED OUT";
    if (code == 5) {
      result = "FAILED";
      overallResult = 1;   // We have at least one failure
    }

    if (code == 1) result = "SKIPPED";
    if (code == 0) result = "PROVIDER FAILED";
    resultLabels.addElement(result);
    
    // A code the summary rejects is only reported on the error stream; the labels and record are
    // still added.
    try {summary.add(code); }  
      catch (OutOfRangeException o) { 
	ps.println("Could not record code " + 
		   code + " in summary!");
      }

    addRecord(ResultFactory.instanceResult(entries, name, result, log));
    // A fresh vector is started instead of clearing the old one, which was just handed to
    // instanceResult.
    entries = new Vector();     /* New entries for next time... */

  }

  /**
   * Records an instance whose code, entries, description and assertion table were produced
   * elsewhere, using the same labels and overallResult rules as testInstanceEnd. A code outside 0
   * to 5 gives an empty label, and this.code is not changed.
   */
  synchronized public void recordRaw(String name, 
			     int code, 
			     Vector entries,
			     String describe, 
			     Hashtable values)
  {
    System.err.println("AIE: (this=" + this + ") " + name + 
		       ", " + describe);
    String result = "";
    switch(code) {
    case 2: 
	result = "PASSED";
	  if (overallResult < 0) overallResult= 0;
	  break;
    case 3: result = "UNEXPECTED EXCEPTION"; break;
    case 4: result = "TIMED OUT"; break;
    case 5: 
	  result = "FAILED"; 
	overallResult = 1;
	  break;
    case 1: result = "SKIPPED"; break;
    case 0: result = "PROVIDER FAILED"; break;
    }

    resultTables.addElement(values);
    descriptions.addElement(describe);
    names.addElement(name);
    resultLabels.addElement(result);


    try {summary.add(code); }  
    catch (OutOfRangeException o) { 
      ps.println("Could not record code " + 
		 code + " in summary!");
    }

    addRecord(ResultFactory.instanceResult(entries, name, result, describe));
    // The parameter shadows the field, so this resets the reporter's own entries and drops
    // anything collected since the last record.
    this.entries = new Vector();
  }


  // Only the result code of the record is used here; the record's own
  // entries are kept as they are.
  public void recordResult(PropertyNode result)
  {
    // The node's value must hold one of the result label strings, or the cast fails. An unknown
    // label keeps code 2 without touching overallResult; for example "NO RESULT" is counted as a
    // pass in the summary but never makes the overall result pass.
    String codeString = (String)result.value().getObject();
    this.code = 2; // pass by default...
    if (codeString.equals("UNEXPECTED EXCEPTION"))
      code = 3;
    else if (codeString.equals("TIMED OUT"))
      code = 4;
    else if (codeString.equals("FAILED")) {
      code = 5;
      overallResult = 1; // fail if any failure...
    }
    else if (codeString.equals("SKIPPED"))
      code = 1;
    else if (codeString.equals("PROVIDER FAILED"))
      code = 0;
    else if (codeString.equals("UNEXPECTED EXCEPTION"))
      code = 3;
    else if ((codeString.equals("PASSED")) && (overallResult < 0))
      overallResult = 0; // pass

    // An empty table keeps resultTables aligned with the other vectors, so read returns -1 for any
    // name in this instance.
    resultTables.addElement(new Hashtable(1)); // Blank
    descriptions.addElement(result.getDescription());
    names.addElement(result.getTarget());
    try {summary.add(code); }
    catch (OutOfRangeException o) {
      ps.println("Could not record code " + code + " in summary!");
    }

    resultLabels.addElement(codeString);

    // The given node is stored as is, not rebuilt from entries.
    addRecord(result);
    this.entries = new Vector();
  }		      
  
  protected void addRecord(PropertyNode node) {
    records.addElement(node);
  }


  Vector resultLabels = new Vector();
  Vector names = new Vector();
  boolean unexpectedException = false;
  boolean timedOut = false;
  boolean mutThrew = false;
  /**
   * Left at the default 0 until testInstanceStart resets it.
   */
  int failureCount;
  /* count # of failed assertions, ask-tester */

  boolean skipped = false;
  boolean providerFailed = false;
  
  /**
   * Stays -1 until the first instance ends or recordResult runs; getCurrentResultCode returns it
   * as is.
   */
  int code = -1;

  ResultTable resultTable;
  TestSummary summary;
  SP_ConnectedGridRep[] subReporters;

  public SP_ConnectedGridRep() {
    resultTable = new ResultTable();
    summary = new TestSummary(resultTable);

  }
  public int getCurrentResultCode() {
    return code;
  }

  /**
   * With sub reporters set, this reporter's own overallResult is ignored and the maximum of the
   * children is returned; since -1 < 0 < 1, one failing child gives 1, and an empty array gives
   * -1.
   */
  public int worstResultCode () {
    if (subReporters == null) {
      return overallResult;
    } else {
      int result = -1;
      for (int i = 0; i < subReporters.length; i++) {
	int subResult = subReporters[i].worstResultCode();
	if (subResult > result) result = subResult;
	
      }
      return result;
    }
  }

  public void subReporters(SP_ConnectedGridRep[] reps) {
    subReporters = reps;
  }

  public SP_ConnectedGridRep[] getSubReps() {
    return subReporters;
  }

  protected int overallResult = -1;

  public ResultTable getResultTable() {
    return resultTable;
  }

  public TestSummary getSummary() {
    return summary;
  }

  /***************************GRID REPORTER STUFF HERE**********************/
  public void singleDataProvided
    (SP_SingleDataProvide item, int n, int label, Object data) {
    // The log line joins type name, argument name and the label of the chosen data, one line per
    // provided argument.
    String prefix = item.typeName() + " " + item.argName();
    String labelS = item.label(label); // 'data name'
    log += prefix + ": " + labelS + "\n";
    entries.addElement(ResultFactory.valueMismatch(prefix, labelS, data));
  }

  public void multiDataProvided
    (SP_MultiDataProvide item, int n, int label, Object[] data) {

    String labelS = item.label(label);
    log += "MultiData: " + labelS + "\n";
    entries.addElement(ResultFactory.multiData(labelS, data));
  }
  
  public void singleProviderFailed
    (SP_SingleDataProvide item, Throwable t, int iter, int label) {
    String prefix = item.typeName() + " " + item.argName();
    String labelS = item.label(label);
    log += prefix + ": Provider Failed for label " + labelS
            + " with " + describeObject(t) + " exception\n";
    
    entries.addElement(ResultFactory.providerFailure(prefix, labelS, t));

    // This flag makes the instance end with code 0 whatever else happened.
    providerFailed = true;
  }



  public void multiProviderFailed
    (SP_MultiDataProvide item, Throwable t, int iter, int label) {
    String labelS = item.label(label);
    log += "MultiData Provider Failed for label " + labelS
              + " with " + describeObject(t) + " exception\n";

    entries.addElement(ResultFactory.multiDataProviderFailure(labelS, t));

    providerFailed = true;
  }

  /****************UTILITY STUFF*************/
  private void save(String name, boolean value, boolean skip, String desc) {
    // Decides whether an earlier result under the same name is kept. For assertions an earlier
    // false is kept, so true then false stores false while false then true stays false; for skips
    // an earlier true is kept. When kept, no entry is added either.
    Object o = assertionValues.get(name);
    if (o != null) {
      boolean b = ((Boolean)o).booleanValue();
      if (b == skip) return;
      if (b == value) return;
    } 
    entries.addElement(ResultFactory.assertion(name, value, desc));
    assertionValues.put(name, new Boolean(value));
  }

  /**
   * The label comes from overallResult: -1 gives "NO RESULT", 0 "PASSED" and 1 "FAILED".
   */
  public PropertyNode buildResult(String name) {

    String result = "NO RESULT";
    if (overallResult == 0) result = "PASSED";
    if (overallResult == 1) result = "FAILED";
    
    return ResultFactory.vectorResult(records, name, result);
  }

  public PropertyNode getRecord(int i) {
    return (PropertyNode)records.elementAt(i);
  }

  /**
   * Any existing file is deleted before writing, the stream is closed even if saving throws, and
   * the overall label from buildResult is returned.
   */
  public String saveResults(String filename, String name)
    throws IOException {
    PropertyNode result = buildResult(name);
    String resultString = (String)result.value().getObject();
    
    (new File(filename)).delete();
    FilterOutputStream fos = new BufferedFileOutputStream(filename);
    
    try {
      FileResultReporter.value(result).
        save(fos, name + " results.");
    } finally {
      fos.close();
    }

    return resultString;
  }


  protected Vector records = new Vector();
  protected Vector entries = new Vector();
}

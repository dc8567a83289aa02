/*
 * Turns a ResultSource into summary text, count panels and a results table window. summarize and
 * showResults both pass each result through countStatus, which adds into this instance's counts
 * array. getCounts and summary then read those totals, so they reflect every result counted on the
 * instance so far. The static builders pair a legend row with a result row of the same five cells.
 */
package pritevel.javaspec.gui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

import pritevel.javaspec.assertion.statement.SourceResolver;
import pritevel.javaspec.runtime.ResultSource;
import pritevel.javaspec.utils.utils.DebugLog;

public class ResultReport 
{
	
  /**
   * Any FAILED result gives FAILED, otherwise any PASSED gives PASSED, otherwise NO RESULT. For
   * example, three PASSED and one TIMED OUT give PASSED, since other statuses never change the
   * verdict.
   */
  public String summarize(ResultSource results)
  {
	String overall;
	int number = results.count();
	for (int i = 0; i < number; i++)
       countStatus(results.result(i));
    overall = "NO RESULT";
    if (counts[2] != 0)
      overall = "FAILED";
    else if (counts[0] != 0)
      overall = "PASSED";
	return overall;
  }
  
  
  /**
   * Folds the six status counters into the four resultLabels columns: PASS, FAIL, SKIP, and OTHER
   * as unexpected exception plus provider failed plus timed out. For example, counters
   * {5,1,2,0,1,3} give {5,2,0,5}.
   */
  public int[] getCounts()
  {
	int[] counts;
	
	counts = new int[4];

	counts[0] = this.counts[0];
	counts[1] = this.counts[2];
	counts[2] = this.counts[3];
	counts[3] = this.counts[1]+this.counts[4]+this.counts[5];
	
	return counts;
  }

  public static String[] getResultLabels()
  {
	return resultLabels;
  }

  static String[] resultLabels =
  {"PASS", "FAIL", "SKIP", "OTHER"};
  
  public static Panel createResultPanel(ResultSource results)
  {
	ResultReport report;
	Panel panel;
	int[] counts;
	
    report = new ResultReport();
    // One summary label plus four counts fill the five cells, lining up with createLegendPanel's
    // RESULT label and four legends.
    panel = GuiDefaults.dialogs.createPanel(1,5);
    panel.add(GuiDefaults.dialogs.createLabel(report.summarize(results)));
    counts = report.getCounts();
    for (int i = 0; i < counts.length; i=i+1)
      panel.add(GuiDefaults.dialogs.createLabel(String.valueOf(counts[i])));
	return panel;
  }

  public static Panel createLegendPanel()
  {
    Panel panel;
    
    panel = GuiDefaults.dialogs.createPanel(1,5);
    panel.add(GuiDefaults.dialogs.createLabel("RESULT"));
    for (int i = 0; i < resultLabels.length; i++)
      panel.add(GuiDefaults.dialogs.createLabel(resultLabels[i]));
    ControlFactory.prepareComponent(panel);
    return panel;
  }
   
  /**
   * Builds a table whose first row holds headers and each later row one test: a 1-based number,
   * the shortened status, and one symbol per resolver name. Every result is also counted here, so
   * summary(editor) must run after this loop. Any exception is logged and yields null instead of a
   * frame.
   */
  public Frame showResults(ResultSource results, SourceResolver resolver, TestEditor editor)
  {
    try 
    {
      String[] legends;
      int field;
      int number = results.count();
      DebugLog.print("Test#\tResult\t");
      legends = resolver.getNames();
      String[][] data;
      data = new String[number+1][legends.length + 2];
      data[0][0] = "Test";
      data[0][1] = "Result";
      for (int i = 0; i < legends.length; i++) 
      {
        data[0][2 + i] = toDisplayName(legends[i]);
        DebugLog.print(legends[i] + "\t");
      }
      DebugLog.println("");
      for (int k = 0; k < number; k++) 
      {
        data[k + 1][0] = String.valueOf(k + 1);
        String statusSource = results.result(k);
        countStatus(statusSource);
        data[k + 1][1] = shortenStatus(statusSource);
        DebugLog.print(k + ":\t" + results.result(k) + "\t");
        for (field = 0; field < legends.length; field++) {
          data[k + 1][2 + field] = toResultSymbol(legends[field], results.read(legends[field], k));
          DebugLog.print(toResultSymbol(legends[field], results.read(legends[field], k)) + "\t");
        }
        DebugLog.println("");
      }
      DebugLog.println("\n\n");
      for (int j = 0; j < number; j++)
      DebugLog.println(j + ":\t" + results.description(j));
      ResultsReportFrame frame = new ResultsReportFrame(data,editor,results,summary(editor));
      frame.setTestSource(resolver);
      frame.show();
	  return frame;
    } 
    catch (Exception e)
    {  
      DebugLog.println(e +" happened");
      return null;
    }
  }
  
  /**
   * Turns zero-based names into one-based ones: E0.P becomes E1.I, E2.A3 becomes E3.A4, N4 becomes
   * N5 and N1.A0 becomes N2.A1. A name that fails to parse, such as an empty one or an E name
   * without a dot, comes back unchanged because the exception is swallowed.
   */
  public static String toDisplayName(String name)
  {
	String result;
	String body;
	int i, index;
	
	result = name;  
	try
	{
      body = name.substring(1);
      index = body.indexOf('.');
      if (name.charAt(0) == 'E') 
      {
        i = Integer.parseInt(body.substring(0, index)) + 1;
        if (body.charAt(index + 1) == 'P')
          result = "E" + i + ".I";
        else 
		{
          int j = Integer.parseInt(body.substring(index + 2)) + 1;
          result = "E" + i + ".A" + j;
        }
      }
      if (name.charAt(0) == 'N') 
      {
	    if (index==-1)
		{
          i = Integer.parseInt(body) + 1;
          result = "N" + i;
        }
		else
		{
          i = Integer.parseInt(body.substring(0, index)) + 1;
          int j = Integer.parseInt(body.substring(index + 2)) + 1;
          result = "N" + i + ".A" + j;
		}
      }
	}
	catch (Exception e)
  	{
	}
    return result;
  }

  /**
   * Names starting with S map 1 to S and 0 to X; other names map 1 to T and 0 to F. A value of -1
   * gives a dash, and any other value gives an empty cell.
   */
  String toResultSymbol(String name, int number) 
  {
	boolean supervisor;
	
	supervisor = name.charAt(0) == 'S';
    if (number == -1)
      return "-";
    if (number == 1) 
	{
      if (supervisor)
        return "S";
      else
        return "T";
    }
    if (number == 0) 
	{
      if (supervisor)
      {
        return "X";
      }
      else
      {
         return "F";
      }
    }
    return "";
  }

  String shortenStatus(String value) 
  {
    if (value.equals("UNEXPECTED EXCEPTION")) {
      return "UNEX.EXC.";
    }
    if (value.equals("PROVIDER FAILED")) {
      return "PRO.FAIL.";
    }
    return value;
  }
  
  /**
   * Indexed in statusLabels order, so summary prints statusLabels[i] beside counts[i]. Status
   * strings outside that list are not counted.
   */
  int[] counts = new int[6];
  
  void countStatus(String value) 
  {
    if (value.equals("PASSED"))
      counts[0]++;
    if (value.equals("UNEXPECTED EXCEPTION"))
      counts[1]++;
    if (value.equals("FAILED"))
      counts[2]++;
    if (value.equals("SKIPPED"))
      counts[3]++;
    if (value.equals("PROVIDER FAILED"))
      counts[4]++;
    if (value.equals("TIMED OUT"))
      counts[5]++;
  }

  static String[] statusLabels = {"PASSED","UNEXPECTED EXCEPTION","FAILED","SKIPPED",
     "PROVIDER FAILED","TIMED OUT"};
  
  Panel summary(Component pane) 
  {
	String overall;
    Label label, result;
    Panel panel;
    
    panel = GuiDefaults.dialogs.createPanel(statusLabels.length + 1,2);
   
    overall = "NO RESULT";
	if (counts[2] != 0)
    overall = "FAILED";
    else if (counts[0] != 0)
    overall = "PASSED";
    label = GuiDefaults.dialogs.createLabel("Test Summary:");
    result = GuiDefaults.dialogs.createLabel(overall);
    panel.add(label);
    panel.add(result);
    for (int i = 0; i < statusLabels.length; i++) 
    {
      panel.add(GuiDefaults.dialogs.createLabel(statusLabels[i] + ":"));
      panel.add(GuiDefaults.dialogs.createLabel(String.valueOf(counts[i])));
    }
    return panel;
  }

  
}

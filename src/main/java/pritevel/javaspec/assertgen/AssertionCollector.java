package pritevel.javaspec.assertgen;

import java.util.Hashtable;
import java.util.Vector;

import pritevel.javaspec.assertion.statement.Segment;
import pritevel.javaspec.assertion.statement.SegmentData;
import pritevel.javaspec.assertion.statement.SourceResolver;
import pritevel.javaspec.assertion.statement.AssertSegment;

/*
Collects asserts from (raw) text
*/

public class AssertionCollector implements SourceResolver {
  // ID string prefix
  protected String prefix = "";

  // Set prefix string
  public void setPrefix(String newPrefix){
    if(newPrefix!=null){
      prefix = newPrefix;
    }
  }

  public Hashtable getAssertions(){
    return(h);
  }

  // SourceResolver
  public Segment lookup(String qname){
    // Unknown names give null.
    return((Segment)h.get(qname));
  }

  // Return a list of all names
  public String[] getNames(){
    String[] out = new String[v.size()];
    v.copyInto(out);
    return(out);
  }

  // Return a list of all paths
  public String[] getPaths(){
    // allNames gets assert, askTester and addEntry names but not skipIf names, whereas getNames
    // covers all four.
    String[] out = new String[allNames.size()];
    allNames.copyInto(out);
    return(out);
  }

  // Add regular assert
  public String assert_(int begin, int end, String text, boolean addSourceRef){
    String name = nextName(addSourceRef);
    AssertSegment seg = new AssertSegment(name, begin, end, text, addSourceRef, false);
    h.put(name, seg);
    return(name);
  }

  // Add tester's question
  public String askTester(int begin, int end, String text, boolean addSourceRef){
    String name = nextName(addSourceRef);
    AssertSegment seg = new AssertSegment(name, begin, end, text, addSourceRef, true);
    h.put(name, seg);
    return(name);
  }

  // Add "skip if" marker
  public String skipIf(int begin, int end, String text, boolean addSourceRef){
    // Skip markers have their own counter and an "S" prefix and are kept out of allNames.
    skipCounter++;
    String name = prefix+"S"+skipCounter;
    SegmentData seg = new SegmentData(name, begin, end, text, addSourceRef);
    h.put(name, seg);
    v.addElement(name);
    return(name);
  }

  // Add arbitrary entry
  public String addEntry(String name, String text){
    // Repeating a name replaces the segment in h but adds a second entry to v and allNames.
    String ID = prefix+name;
    AssertSegment seg =  new AssertSegment(ID, 0, 0, text, false, false);
    h.put(ID, seg);
    v.addElement(ID);
    allNames.addElement(ID);
    return(ID);
  }

  // Mapping: name --> segment
  Hashtable h = new Hashtable();
  // List of names
  Vector v = new Vector();
  Vector allNames = new Vector();
  int bCounter;
  int aCounter;
  int skipCounter;
  // Create next new ID string for this assert
  synchronized String nextName(boolean addSourceRef){
    String many = "";
    String next =
      addSourceRef ? ("A"+(++aCounter)) : ("B"+(++bCounter));
    String name = prefix+next;
    allNames.addElement(name);
    v.addElement(name);
    return(name);
  }
}

package pritevel.javaspec.assertgen;

import java.util.Vector;

import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.assertion.statement.SingleProvideData;
import pritevel.javaspec.utils.intset.IntSetParser;
import pritevel.javaspec.utils.utils.StringUtils;

/* Return labels for a composite datum
 */

public class ChoiceLabels {
  // -- Members --

  protected String[] labels;

  // -- Constructor --

  // Constructor from data
  public ChoiceLabels(SingleArgumentData data){
    // Labels are collected in choice order, and a choice whose label has a trailing integer set
    // adds one label per integer.
    Vector v = new Vector();
    // Append the labels of all choices
    SingleProvideData[] choices = toArray(data);
    for(int i=0; i<choices.length; i++){
      add(choices[i],v);
    }
    labels = StringUtils.toArray(v);
  }

  // Return choice labels
  public int length(){
    return(labels.length);
  }
  public String[] getLabels(){
    return(labels);
  }

  // -- Statics --

  // Return all the choices in a single datum
  public static SingleProvideData[] toArray(SingleArgumentData data){
    int len = data.size();
    SingleProvideData[] out = new SingleProvideData[len];
    for(int i=0; i<len; i++){
      out[i] = data.elementAt(i);
    }
    return(out);
  }

  // Return the choice at a given index
  // of the expanded label list
  public static SingleProvideData choiceAt(SingleArgumentData data, int indx){
    SingleProvideData[] choices = toArray(data);
    // choices[0] is read unconditionally, so data must hold at least one choice. indx must be
    // below the total label count, or the loop runs past the last choice and throws
    // ArrayIndexOutOfBoundsException.
    SingleProvideData cur = choices[0];
    int count=0;
    int i = 0;
    while(true){
      count += count(cur);
      // count is the running total of expanded labels. Example: choices expanding to 1 and 3
      // labels map index 0 to choice 0 and indexes 1 to 3 to choice 1.
      if(count>indx){
        return(cur);
      } else {
        i++;
        cur = choices[i];
      }
    }
  }

  // Return the integer parameter at a given index
  // of the expanded label list, or null if the choice has none
  public static Integer codeAt(SingleArgumentData data, int indx){
    SingleProvideData[] choices = toArray(data);
    SingleProvideData cur = choices[0];
    int count=0;
    int i = 0;
    while(true){
      String label = cur.label();
      int[] intArr = Settings.enabled ? IntSetParser.parseTrailingSet(label) : null;
      int len = (intArr==null) ? 1 : intArr.length;
      int prev = count;
      count += len;
      if(count>indx){
        if(intArr==null){
          return(null);
        } else {
          // indx-prev is the position inside this choice's set. Example: prev=1, set {5,7,9},
          // indx=2 gives 7.
          return(new Integer(intArr[indx-prev]));
        }
      } else {
        i++;
        cur = choices[i];
      }
    }
  }

  // Return the number of labels
  // a single choice expands to
  public static int count(SingleProvideData cur){
    // Expansion happens only when Settings.enabled is set; otherwise every choice counts as one
    // label, the same rule codeAt and add apply.
    String label = cur.label();
    int[] intArr = Settings.enabled ? IntSetParser.parseTrailingSet(label) : null;
    if(intArr==null){
      return(1);
    } else {
      return(intArr.length);
    }
  }

  // Append all labels for a single provider
  // into the given vector
  public static void add(SingleProvideData cur, Vector v){
    String label = cur.label();
    int[] intArr = Settings.enabled ? IntSetParser.parseTrailingSet(label) : null;
    if(intArr!=null){
      for(int i=0; i<intArr.length; i++){
        // Each integer yields its own "label (n)" entry, in set order.
        v.addElement(label+" ("+intArr[i]+")");
      }
    } else {
      v.addElement(label);
    }
  }
}

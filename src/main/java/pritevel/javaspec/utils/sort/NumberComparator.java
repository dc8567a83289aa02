/*
 * Compares Number objects by double value; equal values give 0, and the descending flag inverts
 * which of the two nonzero results is returned.
 */
package pritevel.javaspec.utils.sort;

public class NumberComparator implements ObjectComparator {
  protected boolean descending;
  public NumberComparator(boolean descending){this.descending=descending;}
  public int order(Object o1,Object o2) throws IllegalArgumentException{
    try {
      double d1=((Number)o1).doubleValue();
      double d2=((Number)o2).doubleValue();
      if(d1==d2){return 0;}
      // Example with descending false: 1 and 2 give true^false, so the result is 1.
      if(d1<d2 ^ descending){return 1;}
      return -1;}catch(Exception e){throw new IllegalArgumentException("only accepts Number objects");}
  }
}

package pritevel.javaspec.assertion.statement;

import java.io.Serializable;

import pritevel.javaspec.utils.reflect2.MethodDescriptor;

/** Stores a set of possible values for the arguments of a method.
  * 
  * @see SingleArgumentData
  */
public class ChoiceGrid implements Serializable {

  /** Creates a grid for the specified method descriptor.
    */
  public ChoiceGrid(MethodDescriptor _context) {
    context = _context;
    size = context.getParamCount();
    // There is one slot per parameter, and each stays null until add fills it. A method with no
    // parameters gets an empty array.
    choices = new SingleArgumentData[size];
  }

  /** @return a deep clone of this choice grid
    * @throws CloneNotSupportedException If the clone failed.
    */
  public ChoiceGrid copy() throws CloneNotSupportedException {
    // Null slots are left null in the copy, so the copy still equals the original.
    ChoiceGrid result = new ChoiceGrid(context);
    for (int i = 0; i < size; i++) {
      if (choices[i] != null) {
        try {
          result.add(i,choices[i].copy());
        } catch (CheckException e1) {
          // A failed element copy is reported as a failed clone.
          throw new CloneNotSupportedException();
        }
      }
    }
    return result;
  }
  
  /** Adds a set of possible values for the specified argument. Overwrites any
    * previously held set.
    * @param ai Index of the argument. 0 refers to the first argument.
    */
  public void add(int ai, SingleArgumentData possibilities) throws CheckException {
    // The type check runs before the store, so a set it rejects leaves the earlier set in place.
    possibilities.checkType(context.getParamType(ai));
    choices[ai] = possibilities;
  }
  
  /** @return the number of arguments of the method. Note that this is NOT the
    *         number of elements.
    */
  public int length() {
    return size;
  }

  /** @return the set of values for the i'th argument. Warning: May return null.
    *         (For instance if nothing was ever added for this argument).
    */
  public SingleArgumentData elementAt(int ai) {
    return choices[ai];
  }

  /** @return true if this is an executable Choice Grid. (Each argument has at
    *         least one possible value.
    */
  public boolean valid() {
    // A grid for a method with no parameters is always valid.
    for (int i = 0; i < size; i++)
      if (choices[i] == null || choices[i].size() < 1)
        return false;
    return true;
  }
  
  /** @return how many times it is possible to invoke the method using elements
    *         of this grid.
    */
  public int combinationCount() {
    // Starting at 1 gives one combination for a method with no parameters. Sizes 2, 3 and 4 give
    // 24. The int product can overflow for very large sets.
    int count = 1;
    for (int i = 0; i < size; i++) {
      if (choices[i] == null)
        return 0;
      if (choices[i].size() < 1)
        return 0;
      count *= choices[i].size();
    }
    return count;
  }

  /** Describes which arguments are missing.
    * @return A description of missing arguments. Empty string if none missing.
    */
  public String describeMissing() {
    String result = "";
    for (int i = 0; i < size; i++) {
      // Only null slots are listed here, so a slot holding an empty set counts as present even
      // though valid() rejects it.
      if (choices[i] == null)
        result += "\n" + context.getParamType(i) + " " + context.getParamName(i);
    }
    return result;
  }
  
  /** @return The method this grid contains possible values for.
    */
  public MethodDescriptor getContext() {
    return context;
  }
  
  /** @return true if two Choice Grids are the same (null SingleArgumentData
    *         elements are also compared).
    */
  public boolean equals(Object o) {
    if (o instanceof ChoiceGrid) {
      ChoiceGrid other = (ChoiceGrid) o;
      if (!context.equals(other.context)) return false;
      // Only this grid's slot count is walked. The context check above is what keeps both grids
      // the same length.
      for (int i = 0; i< size; i++) {
        SingleArgumentData choice = elementAt(i);
        if (choice == null) {
          if (other.elementAt(i) != null) return false;
        } else
          if (!choice.equals(other.elementAt(i))) return false;
      }
      return true;
    } else
      return false;
  }

  private SingleArgumentData[] choices;
  private int size;
  private MethodDescriptor context;
  
}

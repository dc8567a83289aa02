package pritevel.javaspec.assertion.statement;

public class Utils {

  /** Joins two elements of a qualification bring. If first is empty the result
    * is second only.
    */
  public static String join(String first,String second) {
    String result = first;
    // An empty first adds no dot, so join("a.b","C") gives "a.b.C" and join("","C") gives "C". A
    // null first throws NullPointerException.
    if (!result.equals("")) 
      result = result + ".";
    return result + second;
  }

  /** Spits a qualifies name into it's two parts (containing name and own name).
    * @return A two elements string array with the two parts in this order. Note
    *         that the first name is an empty string when the given qualified
    *         name is not really qualifies (a simple name given).
    */
  static public String[] splitPair(String src) {
    String packageName = "";
    String className = src;
    
    // Only the last dot splits, so "a.b.C" gives {"a.b","C"}. A trailing dot gives an empty own
    // name.
    int lastDot = className.lastIndexOf('.');
    if (lastDot != -1) {
      packageName = className.substring(0,lastDot);
      className = className.substring(lastDot + 1);
    }
    
    String[] result = new String[2];
    result[0] = packageName;
    result[1] = className;
    return result;
  }
  
}

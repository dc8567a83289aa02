/*
 * Builds, as one string, an if/else-if chain for a generated catch handler. If the test expression
 * holds, the chain returns. Otherwise it rethrows the caught object cast to Error, then to each
 * listed cause type in order, or finally to RuntimeException.
 */
package pritevel.javaspec.utils.codegen;

import pritevel.javaspec.utils.callbacks.LineSeparatorConstants;

public class CatchBlock implements LineSeparatorConstants {
  private final String code;
  
  
  public CatchBlock(String[] causeTypes, String zztest,
                    String zzthrown, boolean returnTypeVoid,
                    String returnType, String indent) {
    // For a void return type the first branch is a bare return; otherwise returnType is written
    // after the return keyword as the value returned.
    String cond = indent + "if(" + zztest + "){" + LINE_SEPARATOR +
                  indent + "  return" + (returnTypeVoid? "" : " " + returnType) +
                      ";" + LINE_SEPARATOR + indent +
              "} else if(" + zzthrown + " instanceof Error){" + LINE_SEPARATOR +
                  indent + "  throw ((Error)" + zzthrown + ");" + LINE_SEPARATOR;
    for(int i = 0; i < causeTypes.length; i++) {
      cond += indent + "} else if(" + zzthrown + " instanceof " + causeTypes[i] + "){" + LINE_SEPARATOR +
                  indent + "  throw ((" + causeTypes[i] + ")" + zzthrown + ");" + LINE_SEPARATOR;
    }
    cond    += indent    + "} else {" + LINE_SEPARATOR +
                  indent + "  throw ((RuntimeException)" + zzthrown + ");" + LINE_SEPARATOR +
                indent + "}" + LINE_SEPARATOR;
    // The text is assembled once here, and toString hands back the same string each time.
    code = cond;
  }
  
  
  public String toString() {return code;}

}

package pritevel.javaspec.assertgen;

import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.assertion.statement.SingleProvideData;
import pritevel.javaspec.utils.codegen.IntArrayLiteral;
import pritevel.javaspec.utils.codegen.Primitives;
import pritevel.javaspec.utils.codegen.CodeIndenter;
import pritevel.javaspec.utils.intset.IntSetParser;
import pritevel.javaspec.utils.io.TextPrinter;
import pritevel.javaspec.utils.utils.StringUtils;

/**
 * Generates source for a provider class that maps a flat index range onto one argument's choices;
 * a choice with an integer set spans one index per integer.
 */
public class ProviderClassWriter {

  // Symbolic argument name
  public String argName;

  // Argument type
  public String typeName;

  public String id;

  // The individual value sources are here as code fragments
  protected String[] codes;

  // All the labels are here
  protected String[] labels;

  // If the corresponding indexed element
  // has an array of integers along with it
  protected boolean[] hasParam;

  // Number of codes/labels
  protected int count;

  // Total number of elements in the combined range
  // Can be larger than the number of codes/labels/etc
  protected int total;

  // Integer parameter sets per element
  protected int[][] intArrays;

  // Start index of each element in the combined range
  protected int offsets[];

  // Incomplete
  protected boolean incomplete = false;

  // -- Constructors --

  // Null data passed - create incomplete object
  public ProviderClassWriter(String debug, String fn, SingleArgumentData data, String name){
    // argName is set before the null check, so an incomplete object still carries it.
    argName = debug;
    if(data==null){
      incomplete = true;
      return;
    }
    // Use the full type name
    typeName = data.getType();
    // Make up unique ID
    id = "SP_Single_"+fn+"_"+typeName.replace('.','$')+"_"+argName+name;
    // '.', '[' and ']' become '$' so that qualified and array type names form one identifier;
    // NameSource may then replace the whole ID.
    id = id.replace('[','$');
    id = id.replace(']','$');
    id = NameSource.getName(id);
    // Get counts
    count = data.size();

    // Allocate arrays
    codes = new String[count];
    labels = new String[count];
    hasParam = new boolean[count];
    intArrays = new int[count][];
    // offsets has count+1 entries, with offsets[i]..offsets[i+1] being the half-open range of
    // element i. Example: sizes 1,3,1 give offsets 0,1,4,5 and total 5.
    offsets = new int[count+1];
    int off = 0;
    // Fill in
    for(int i=0; i<data.size(); i++){
      offsets[i] = off;
      SingleProvideData spdata = data.elementAt(i);
      codes[i] = spdata.code();
      String label = spdata.label();
      labels[i] = label;
      // Functional coverage enabled and label has a trailing integer set
      int[] intArr = Settings.enabled ? IntSetParser.parseTrailingSet(label) : null;
      hasParam[i] = (intArr!=null);
      intArrays[i] = intArr;
      off += (intArr==null) ? 1 : intArr.length;
    }
    offsets[count] = off;

    total = off;
  }

  public int size(){
    return(total);
  }

  // -- Accessors --

  // Return merged code snippet including the line marker
  public String codeLine(int fn, int ln){
    String code = codes[ln];
    // ln indexes codes directly, not the expanded range.
    return(CheckSourceBuilder.markerLineAt(4,fn,ln)+code);
  }

  // Return a label
  public String label(int idx){
    return(labels[idx]);
  }

  // Create source code for a single provider
  // This provider is going to be dispatched from the larger provider function
  // The parameter is supplied as an argument of this function
  public String writeProvider(int fn, int idx, TextPrinter out){
    // Method declaration with parameters
    out.print(CheckSourceBuilder.markerLineAt(4,fn,idx));
    // The method takes int par only for parameterised elements; the dispatch must pass an argument
    // exactly when hasParam is set.
    String parname = hasParam[idx] ? "int par" : "";
    String methodName = "provide_"+argName+"_"+idx;
    out.println("  private "+typeName+" "+methodName+"("+parname+") throws Throwable {");
    out.print(CheckSourceBuilder.markerLineAt(4,fn,idx));
    out.println(CodeIndenter.indent(codes[idx],4));
    out.println("  }");
    out.println();
    // Return method name
    return(methodName);
  }

  // Write source code for a dispatch method (to split the range)
  protected void writeDispatch(int fn, TextPrinter out, String exName){
    // Write single methods
    for(int i=0; i<count; i++){
      writeProvider(fn, i, out);
    }
    // Write dispatch
    out.print(CheckSourceBuilder.markerLineAt(4,fn,0));
    out.println("  private "+typeName+" provide_"+argName+"(int idx) throws "+exName+" {");
    out.println("    try{");

    out.print("      ");
    for(int i=0; i<count; i++){
      // Emits an if/else-if chain over half-open ranges, so an idx outside 0..total-1 reaches the
      // final else.
      out.println("if((idx>="+offsets[i]+")&&(idx<"+offsets[i+1]+")){");
      // Parameter or not
      String parname = hasParam[i] ? "par"+"$"+i+"[idx-"+offsets[i]+"]" : "";
      out.println("        return provide_"+argName+"_"+i+"("+parname+");");
      out.print("      } else ");
    }
    out.println("{");
    out.println("        throw new "+exName+"(\"Invalid index: \"+idx);");
    out.println("      }");
    // Any Throwable, including the invalid-index exception just thrown, is rethrown wrapped in
    // exName.
    out.println("    } catch(java.lang.Throwable t) {");
    out.println("      throw new "+exName+"(\"Unhandled exception: \"+t);");
    out.println("    }");
    out.println("  }");
    out.println();
  }

  // Code to get label names
  private void writeLabelMethod(TextPrinter out, String methodName){
    out.println("  public java.lang.String "+methodName+"(int idx){");
    out.print("    ");
    for(int i=0; i<count; i++){
      out.println("if((idx >= "+offsets[i]+") && (idx < "+offsets[i+1]+")){");
      // Labels are escaped so quotes cannot end the literal; parameterised labels get "  (n)"
      // appended at run time.
      out.println("      return (\""+StringUtils.escape(labels[i])+"\""+
        (hasParam[i] ? " + \"  (\"+par"+"$"+i+"[idx-"+offsets[i]+"] + \")\"" : "")+
      ");");
      out.print("    } else ");
    }
    out.println("{");
    // An index outside every range yields null.
    out.println("      return(null);");
    out.println("    }");
    out.println("  }");
    out.println();
  }

  // Write the provider class
  public  void writeClass(int fn, TextPrinter out){
    writeClass(fn, out, false);
  }
  public  void writeClass(int fn, TextPrinter out, boolean pub){
    writeClass(fn, out, pub,
      /*id*/
      id,
      /*intStr*/
      SpecSourceGenerator.singleDataProvideClassName,
      /*lblStr*/
      "label",
      /*sizeStr*/
      "getNumChoices",
      /*provStr*/
      "provider",
      /*extraStr*/
      "",
      /*exStr*/
      SpecSourceGenerator.provideFailedClassName
    );
  }
  public void writeClass(int fn, TextPrinter out, boolean pub,
    /*id*/
    String id,
    /*intStr*/
    String intStr,
    /*lblStr*/
    String lblStr,
    /*sizeStr*/
    String sizeStr,
    /*provStr*/
    String provStr,
    /*extraStr*/
    String extraStr,
    /*exStr*/
    String exStr
  ){
    // If bad, throw an error
    if(incomplete){
      // Objects built from null data cannot be written, and an Error is thrown instead.
      throw new Error("Failure-Incomplete test data!");
    }
    // Print the class
    out.println();
    if(pub){
      out.print("public ");
    }
    out.println("class "+id+" implements "+intStr+" {");
    out.println();
    // The size reported is the expanded total, not the number of codes.
    out.println("  public int "+sizeStr+"(){ return "+total+"; }"); // returns the total number of choices
    out.println();
    out.println("  public java.lang.String typeName(){ return(\""+typeName+"\"); }"); // returns the type name
    out.println();
    out.println("  public java.lang.String argName(){ return(\""+argName+"\"); }"); // returns the argument name
    out.println();
    out.println("  public java.lang.String ID(){ return(\""+id+"\"); }"); // returns the unique ID
    out.println();
    out.println("  public java.lang.Object "+provStr+"(int idx) throws "+exStr+" {"); // returns the object for an index
    out.println("    return("+ Primitives.boxValue(typeName, "provide_"+argName+"(idx)")+");");
    out.println("  }");
    out.println();
    // Label method
    writeLabelMethod(out, lblStr);
    // Dispatch
    writeDispatch(fn, out, exStr);
    // Write arrays
    for(int i=0; i<count; i++){
      // If this provide function has a parameter
      if(hasParam[i]){
        // The name par$i must match the one used in the dispatch and label methods.
        out.println("  "+IntArrayLiteral.declare(intArrays[i],"par"+"$"+i,32)); // declares the parameter array of this element
        out.println();
      }
    }
    // Put extra text
    if(!StringUtils.isBlank(extraStr)){
      out.println(extraStr);
      out.println();
    }
    // Close the class definition
    out.println("}");
  }
}

/*
 * Generates the Java source of a runnable test for one method under specification, from a
 * MethodCodeGen plus before/after code, exception assertions, normal assertions and test cases.
 * generateSource opens a file at the path derived from the qualified class name and passes it
 * through writeClass to writeClassSource. writeClassSource prints, in order, the optional header,
 * a checker class (name/signature, check and the assertion method), the data-provider classes, and
 * a factory class with main and tester. As each assertion is emitted its text is registered in the
 * generator's AssertionCollector, and the generated assert_ call carries the string addEntry
 * returned. Runtime class names in the emitted code come from static fields resolved with
 * Class.forName when this class initializes, so those runtime classes must be loadable by the
 * generator itself.
 */
package pritevel.javaspec.assertgen;

import java.io.IOException;

import pritevel.javaspec.assertion.statement.AssertCase;
import pritevel.javaspec.assertion.statement.AssertStatement;
import pritevel.javaspec.assertion.statement.AssertionList;
import pritevel.javaspec.assertion.statement.ChoiceGrid;
import pritevel.javaspec.assertion.statement.ElementList;
import pritevel.javaspec.assertion.statement.ExceptionAssertCase;
import pritevel.javaspec.assertion.statement.Identifier;
import pritevel.javaspec.assertion.statement.OutputPath;
import pritevel.javaspec.assertion.statement.TestCase;
import pritevel.javaspec.assertion.statement.TestCaseList;
import pritevel.javaspec.assertion.statement.ToolPaths;
import pritevel.javaspec.assertion.statement.ValueWrapper;
import pritevel.javaspec.batch.ToolConfig;
import pritevel.javaspec.utils.codegen.CodeIndenter;
import pritevel.javaspec.utils.codegen.Primitives;
import pritevel.javaspec.utils.fileio.BytePrintWriter;
import pritevel.javaspec.utils.io.ClassPath;
import pritevel.javaspec.utils.io.TextPrinter;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.StringValue;
import pritevel.javaspec.utils.tools.ErrorMessage;

public class SpecSourceGenerator {
    /**
     * Set by writeClassSource from gen.className and read by getClassName; null until a class has
     * been written.
     */
    protected String className;
    /**
     * Passed to every MethodCodeGen this generator builds; stays null with the no-argument and
     * boolean constructors.
     */
    protected String packageName;

    /**
     * Selects which main body writeMainAndTester emits; only the boolean constructor can make it
     * true.
     */
    protected boolean javasoftHarness = false; 

    public SpecSourceGenerator(boolean javasoftHarness) {
        this.javasoftHarness = javasoftHarness;
    }
    public SpecSourceGenerator() { }
    public SpecSourceGenerator(String packageName){
        this.packageName=packageName;
    }

    /**
     * Transforms a class name to a Java source-file pathname.
     * @param classname Class name to transform.
     * @return Transformed pathname.
     */
    public static String toSourcePath(String classname){
        // generateSource and compile both go through this, so the file written and the file
        // compiled share one path for the same qualified name.
        return OutputPath.sourceFilePath(classname);
    }


    /**
     * Compiles java code previously generated for the specified class.
     * @param c Name of the generated class to compile.
     * @param classpath Not used.
     * @return Any compilation errors.
     */
    static public ErrorMessage[] compile(String c, ClassPath classpath){
        // Pass the qualified name generateSource returned, so the path resolves to the file it
        // wrote.
        return ToolConfig.compileSource(toSourcePath(c));
    }


    /**
     * One collector per generator instance, shared by every class it writes, so entries from
     * successive calls accumulate in it.
     */
    protected AssertionCollector assertionCollector = new AssertionCollector();

    public AssertionCollector getAssertionCollector(){
        return assertionCollector;
    }

    public String generateSource(MethodDescriptor m,
            String tag,
            ClassPath classpath,
            StringValue imports,
            ValueWrapper before,
            Identifier after,
            AssertionList exceptional,
            ElementList normal,
            ChoiceGrid iolists,
            TestCaseList testcases,
            String importLines
    ) throws IOException {
        // The unqualified name from gen is prefixed with its package, e.g. package "a.b" and class
        // "T" give "a.b.T"; an empty package leaves "T".
        MethodCodeGen gen = new MethodCodeGen(m,tag,imports,iolists,importLines,
            packageName);
        String classname = gen.className;
        String package_ = gen.packageName;
        if(!package_.equals(""))
          classname = package_+"."+gen.className;
        TextPrinter out = new BytePrintWriter(toSourcePath(classname));
        // The file is closed in finally, so it is released even when writing fails part way.
        try {
            writeClass(out,gen,before,after,exceptional,normal,testcases);
        } finally {
            out.close();
        }

        // Returns the qualified name, the form compile and toSourcePath expect.
        return classname;
    }

    public String getClassName(){ return className; }

    public void writeSource(MethodDescriptor m,
            String tag,
            ValueWrapper before,
            Identifier after,
            AssertionList exceptional,
            ElementList normal,
            ChoiceGrid iolists,
            TestCaseList testcases,
            String importLines,
            TextPrinter out
    ) throws IOException {
        // Writes into a printer the caller owns and does not close it; complete=false omits the
        // package and import header, and the imports value is an empty StringValue.
        writeClassSource(out,new MethodCodeGen(m,tag,new StringValue(""),iolists,importLines,packageName),before,after,exceptional,normal,testcases,false,true);
    }


    public void       writeHeader(String    package_,
            String    imports,
            TextPrinter out) {
        // package_ and imports must be non-null, since equals is called on them; the SP import is
        // written whether or not a package line is.
        if (!package_.equals("")) {
            out.println("package "+package_+";");
        }
        out.println("import " + spClassName + ";");
        if (!imports.equals("")) {
            // Add user-requested imports
            out.println("//User-requested imports");
            out.println(imports);
            out.println("");
        }
    }

    protected synchronized void writeClass(TextPrinter        out,//Output stream for file
            MethodCodeGen gen,//Method being spec `ed.
            ValueWrapper  before,//Code run before the call
            Identifier   after,//Code run after the call
            AssertionList exceptional,//Exception assertions
            ElementList normal,//Normal assertions
            TestCaseList testcases
    ) {
        // complete=true, so a full compilation unit including the header is written.
        writeClassSource(out,gen,before,after,exceptional,normal,testcases,true,true);
    }
    protected synchronized void writeClassSource(TextPrinter        out,//Output stream for file
            MethodCodeGen gen,//Method being spec `ed.
            ValueWrapper  before,//Code run before the call
            Identifier   after,//Code run after the call
            AssertionList exceptional,//Exception assertions
            ElementList normal,//Normal assertions
            TestCaseList testcases,
            boolean complete,
            boolean userProvided
    ) {
        className = gen.className;

            // Without the header, the output has no package line or SP import and relies on its
            // surrounding text for them.
            if (complete)  writeHeader(gen.packageName,gen.importLines,out);

            // The checker class has no access modifier, so it is package-private in the generated
            // file.
            out.println("class "+gen.acfClassName+" extends "+javaSpecClassName+" implements "+acfClassName+" {");
        out.println();

        writeNameAndSignature(gen,out);
        writeCheckMethod(gen,out);
        writeMethod(gen,out,before,after,exceptional,normal);

        out.println("}");
        out.println();

            // Each PI entry writes its own class with its index; writeMainAndTester later
            // instantiates them by PI[i].id in the same order.
            for(int i = 0; i<gen.PI.length; i++)
                gen.PI[i].writeClass(i, out);

            writeMethodProviders(gen,testcases,out);
            // In debug mode the factory extends the JT_TestFactory class named by a literal,
            // otherwise it implements the reflected SP_TestFactory interface.
            String extendOrImplement = ToolPaths.debugMode ?
                    " extends " + jtTestFactoryName :
                    " implements "+testFactoryClassName;
            // Only the factory class can be public, which it must be to be the file's named public
            // type; both callers pass true.
            out.println((userProvided?"public ":"") + "class " + gen.className +
                    extendOrImplement + " {");
            out.println();
            writeMainAndTester(gen,testcases,out);

        out.println("}");
        out.println();
    }

    protected void writeMethod(MethodCodeGen gen,TextPrinter out,ValueWrapper before,Identifier after,AssertionList exceptional,ElementList normal){
        writeMethodBody(gen,out,before,after,exceptional,normal,
                true,assertionCollector,
                true);
    }

    /**
     * Builds the parameter list, argument list and qualified signature in one pass over gen.Types.
     * For an instance method with types int and String and names a and b, InData is ", int a,
     * String b" (the leading comma follows the OUT receiver) and passArgs is "a, b"; a static
     * method gets no leading comma.
     */
    public static void writeMethodBody(MethodCodeGen gen,TextPrinter out,ValueWrapper before,Identifier after,AssertionList exceptional,ElementList normal,
                                       boolean includeLabel, AssertionCollector assertionCollector, boolean includeMarkers) {

        String        returntype = gen.returnType;
        String        methodname = gen.methodName;
        String box_returntype =  gen.returnTypeName;
        String InData="";
        String passArgs="";
        String       staticFUTName = returntype+"."+methodname+"(";
        for(int i = 0; i<gen.Types.length; i++){
            if(i!=0 || !gen.isStatic){
                InData=InData+", ";
            }
            if(i!=0){
                passArgs=passArgs+", ";
                staticFUTName += ",";
            }
            InData=InData+gen.Types[i]+" "+gen.argNames[i];
            passArgs=passArgs+gen.argNames[i];
            staticFUTName += gen.Types[i];
        }
        staticFUTName += ")";
        // When includeLabel is false only the statements are emitted, so the caller must supply
        // the enclosing method and any return.
        if(includeLabel){
            String indentMethod = "  ";
            String methodName = gen.acfMethodName;
            out.print(indentMethod+"synchronized "+box_returntype+" "+methodName+"(");
            if(!gen.isStatic)
                out.print(returntype+" OUT");
            out.println(InData+")"+"" +"{");
        }
        String indent="    ";

        boolean hasResult = !(box_returntype.equals("void"));

        // The generated code zeroes failed_asserts at the start of every call so counts do not
        // carry over between runs.
        out.println(indent+"failed_asserts = 0;");

        out.println(indent+gen.acfClassName+" SP = this;");
        if(hasResult)
        out.println(indent+box_returntype+" result = " + Primitives.defaultValue(box_returntype) + ";");
        out.println(indent+"try {");
        indent+="  ";
        // A labelled block, so code placed inside it may stop the remaining checks with break
        // thisTestCase; the label text matches thisTestCaseLabel.
        out.println(indent+"thisTestCase: {");
        out.println(indent+"  // BEFORE BLOCK");
        if(includeMarkers) out.print(CheckSourceBuilder.markerLine(0));
        // Before code is rewritten with the flag false and after code with true, then indented by
        // four.
        out.println(CodeIndenter.indent(AssertRewriter.rewriteAsserts(before.value(), assertionCollector, false), 4));
        out.println(indent+"  // CALL FUT");
        out.println(indent+"  boolean noException = true;");
        out.println(indent+"  java.lang.Throwable exceptionThrown = null;");
        out.println(indent+"  long time$before = System.currentTimeMillis();");
        out.println(indent+"  try {");
        out.print(indent+"    ");
        if(hasResult)
        out.print("result = ");
        // A static constructor becomes "new Type(args)", another static method "Type.m(args)", and
        // an instance method "OUT.m(args)"; for static calls returnType serves as the class
        // qualifier.
        out.println((gen.isStatic? (gen.isConstructor?"new ":(returntype+".")):("OUT."))+methodname+"("+passArgs+");");
        // Elapsed time is recorded on both the normal and the exception path, each measured from
        // time$before.
        out.println(indent+"    theReporter.setFUTTime(System.currentTimeMillis()-time$before);");
        if(hasResult)
          out.println(indent+"    theReporter.setFUTResult("+Primitives.boxValue(gen.returnTypeName,"result")+", \""+box_returntype+"\");");
        else
          out.println(indent+"    theReporter.setFUTResult(null,\"void\");");
        out.println(indent+"  } catch (java.lang.Throwable any_exception) {");
        // A ThreadTimeout is rethrown rather than stored as exceptionThrown, so it leaves the
        // labelled block and reaches the outer catch.
        out.println(indent+"    if(any_exception instanceof "+threadTimeoutClassName+"){");
        out.println(indent+"      throw any_exception;");
        out.println(indent+"    }");
            out.println(indent+"    theReporter.setFUTTime(System.currentTimeMillis()-time$before);");
            out.println(indent+"    noException = false;");
            out.println(indent+"    exceptionThrown = any_exception;");
            out.println(indent+"    theReporter.whatExceptionThrown(exceptionThrown);");
            out.println(indent+"  }");
        out.println();
        out.println(indent+"  // AFTER BLOCK");
        if(includeMarkers) out.print(CheckSourceBuilder.markerLine(1));
        out.println(CodeIndenter.indent(AssertRewriter.rewriteAsserts(after.value(), assertionCollector, true), 4));
        out.println();
        out.println(indent+"  // EXCEPTION BLOCK");
        translate(exceptional,out,assertionCollector, includeMarkers,indent+"  ");
        out.println();
        out.println(indent+"  // NORMAL BLOCK");
        translate(normal,out,assertionCollector, includeMarkers,indent+"  ");
        out.println(indent+"}");
        indent=indent.substring(2);

          // Any Throwable escaping the checks is caught; RequireFailed is dropped silently and
          // anything else is reported as unhandled, after which the method still returns result.
          out.println(indent+"} catch (java.lang.Throwable unhandexcobj) {");
          out.println(indent+"  if (!(unhandexcobj instanceof " + requireFailedClassName + ")) {");
          out.println(indent+"    theReporter.unhandledException(unhandexcobj,\"Somewhere in ACF\");");
          out.println(indent+"  }");
          out.println(indent+"}");

        if(includeLabel){
            if(hasResult)
              out.println("    return result;");
            out.println("  }");
        }
        out.println();

    }

    protected static void writeNameAndSignature(MethodCodeGen gen,TextPrinter out){
        out.println("  public java.lang.String name(){");
        out.println("    return(\""+gen.acfClassName+"\");");
        out.println("  }");
        out.println();
        out.println("  public java.lang.String signature(){");
        out.println("    return(\""+gen.signature()+"\");");
        out.println("  }");
        out.println();
        out.println("  public java.lang.String[] argTypes(){ ");
        // Slot 0 holds the return type, slot 1 the receiver type for instance methods, then the
        // parameters; an instance method with two parameters gives len 4 and offset 2, so its
        // parameters land in r[2] and r[3].
        int len = 1+gen.Types.length;int offset = 1;if(!gen.isStatic){offset++;len++;}
        out.println("    java.lang.String r[] = new java.lang.String["+len+"];");
        out.println("    r[0] = \""+gen.returnTypeName+"\";");
        if (! gen.isStatic)
            out.println("    r[1] = \""+gen.returnType+"\";");
        for(int i = 0; i<gen.Types.length; i++){
            out.println("    r["+(i+offset)+"] = \""+gen.Types[i]+"\";");
        }
        out.println("    return(r);");
        out.println("  }");
        out.println();
    }

    protected static void writeCheckMethod(MethodCodeGen gen,TextPrinter out){
        // check unpacks the Object array by position: args[0] is the receiver for instance
        // methods, and parameters follow.
        out.println("  public java.lang.Object check("+reporterClassName+" report, java.lang.Object[] args){");
        out.println("    theReporter = report;");
        int i=0;
        String a = "(";
        if (! gen.isStatic) {
          // For instance methods the receiver takes args[0], so i starts the parameters at index
          // 1.
          out.println("    "+gen.returnType+" OUT = "+Primitives.unboxValue(gen.returnType,"args[0]")+";");
          a+="OUT";
          if(gen.Types.length>0) a+=", ";
          i++;
        }
        for(int j=0; j<gen.Types.length; j++){
              // Parameter j is read from args[i] and named argj; for a static method with one int
              // parameter this emits "int arg0 = ..." from args[0] and a becomes "(arg0".
              out.println("    "+gen.Types[j]+" arg"+j+" = "+Primitives.unboxValue(gen.Types[j],"args["+i+"]")+";");
              i++;
              a+=(j==0?"arg0":(", arg"+j));
        }
        String s="    ";
        // The closing parenthesis is added here; a void method returns null, any other result is
        // boxed to Object.
        if(gen.returnTypeName.equals("void"))
            s += gen.acfMethodName+a+"); return null;";
        else
            s += "return("+Primitives.boxValue(gen.returnTypeName,gen.acfMethodName+a+")")+");";
        out.println(s);
        out.println("  }");
        out.println();
    }


    protected String classname(MethodCodeGen gen,TestCaseList v,int i){
        // Must yield the same names as the classes writeMethodProviders wrote, since tester
        // instantiates them by these names.
        return gen.innerClassName(v.elementAt(i),i);
    }

    protected void writeMethodProviders(MethodCodeGen gen,TestCaseList v,TextPrinter out) {
        for(int i = 0; i<v.size(); i++){
            // One provider class per test case, written in list order with its index.
            gen.writeClass(i,v.elementAt(i),out);
        }
    }



    /**
     * Resolved during class initialization and throws NoClassDefFoundError if absent. The Class
     * fields are declared later without initializers, so their declarations do not reset the value
     * assigned here.
     */
    public static final String spClassName =
    (SpecSourceGenerator.spClass == null ?spClass=classForName("pritevel.javaspec.runtime.SP"):SpecSourceGenerator.spClass ).getName();

    protected void writeMainAndTester(MethodCodeGen gen, TestCaseList v, TextPrinter out) {
        out.println("  public static void main (java.lang.String argv[]) throws Exception {");
        // The harness branch builds the test and exits with its status; the other branch delegates
        // to StandaloneSingleTestMain.
        if (javasoftHarness) {
            out.println("    javasoft.sqe.harness.Test t = new "+gen.className+"();");
            out.println("    javasoft.sqe.harness.Status s = t.run(argv, System.err, System.out);");
            out.println("    s.exit();");
        } else {
            out.println("    "+standaloneMainClassName+".run(argv, new "+
                gen.className+"());");
        }
        out.println("  }");
        out.println();
        out.println("  public "+testClassName+" tester(" + reporterClassName +" rep, java.io.PrintStream log){");
        out.println("    "+acfClassName+" acf = new "+gen.acfClassName+"();");
        // pros is sized to PI and mpros to the test-case count. Names come from innerClassName,
        // matching the classes writeMethodProviders wrote by index.
        out.println("    "+singleDataProvideClassName+" pros[] = new "+singleDataProvideClassName+"["+gen.PI.length+"];");
        for(int i = 0;i<gen.PI.length;i++){
          out.println("    pros["+i+"] = new "+gen.PI[i].id+"();");
        }
        out.println("    "+multiDataProvideClassName+" mpros[] = new "+multiDataProvideClassName+"["+v.size()+"];");
        for(int i=0;i<v.size(); i++){
            out.println("  mpros["+i+"] = new "+classname(gen,v,i)+"();");
        }
        String CN = "\""+gen.className+"\",";
        // The generated class name is passed as each of the first three constructor arguments, and
        // the reporter is cast to the grid reporter type.
        out.println("    "+gridTestClassName+" test = new "+gridTestClassName+"("+CN+CN+CN+"("+gridReporterClassName+")rep, acf,pros,mpros,log);");
        out.println("    return test;");
        out.println("  }");
        out.println();
    }

    /**
     * For case i the condition P guards an assertion that an exception occurred; if the thrown
     * object is an instance of E, that case's assertions follow. Entries are keyed "Ei.P" and
     * "Ei.Gj", and markers use section 2 with -2 for the condition, -1 for the type test and j for
     * each assertion.
     */
    protected static void translate(AssertionList exceptional,TextPrinter out,AssertionCollector assertionCollector, boolean includeMarkers,String indent){
        for(int i = 0; i<exceptional.size(); i++){
            ExceptionAssertCase c = exceptional.elementAt(i);
            String P = c.getCondition();
            String E = c.getException();
            String[] G = c.getAssertions();
            if(includeMarkers) out.print(CheckSourceBuilder.markerLineAt(2,i,-2));
            out.println(indent+"if("+P+"){");
            String s = assertionCollector.addEntry("E"+i+".P", P);
            // When P holds the specification expects an exception, so the emitted check asserts
            // that noException is false.
            out.println(indent+"  SP.assert_(!noException,\""+s+"\");");
            if(includeMarkers) out.print(CheckSourceBuilder.markerLineAt(2,i,-1));
            out.println(indent+"  if(exceptionThrown instanceof "+E+"){");
            for(int j = 0; j<G.length; j++){
              String t = assertionCollector.addEntry("E"+i+".G"+j, G[j]);
              if(includeMarkers) out.print(CheckSourceBuilder.markerLineAt(2,i,j));
              out.println(indent+"    SP.assert_("+G[j]+",\""+t+"\");");
            }
            out.println(indent+"  }");
            out.println(indent+"}");
        }
    }
    protected static void translate(ElementList normal,TextPrinter out,AssertionCollector assertionCollector, boolean includeMarkers,String indent){
        // All normal assertions sit inside if(noException), so none run after the call throws.
        out.println(indent+"if(noException){");
        for(int i = 0; i <normal.size(); i++){
            TestCase tc = normal.elementAt(i);
            if(tc instanceof AssertStatement){
              String g = ((AssertStatement)tc).value();
              if(includeMarkers) out.print(CheckSourceBuilder.markerLineAt(3,i,-1));
                // A bare assertion is keyed "Ni" by its position in the list.
                String t = assertionCollector.addEntry("N"+i, g);
              out.println(indent+"  SP.assert_("+g+",\""+t+"\");");
            }
            else{
                // Any element that is not an AssertStatement is cast to AssertCase, so another
                // TestCase type fails here with ClassCastException during generation.
                AssertCase c = (AssertCase)(tc);
                String P = c.getCondition();
                String[] T = c.getAssertions();
                if(includeMarkers) out.print(CheckSourceBuilder.markerLineAt(3,i,-1));
                out.println(indent+"  if("+P+"){");
                for(int j = 0; j<T.length; j++){
                  // Guarded assertions are keyed "Ni.Tj", keeping them distinct from bare "Ni"
                  // entries.
                  String t = assertionCollector.addEntry("N"+i+".T"+j, T[j]);
                  if(includeMarkers) out.print(CheckSourceBuilder.markerLineAt(3,i,j));
                  out.println(indent+"    SP.assert_("+T[j]+",\""+t+"\");");
                }
                out.println(indent+"  }");
            }
        }
        out.println(indent+"}");
    }



    // Interface points, done by reflection

    static Class spClass ;

/**
 * Turns the checked ClassNotFoundException into an Error, which is not wrapped during static
 * initialization, so a missing runtime class makes this class fail to initialize.
 */
static Class classForName(String className){
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public static final String javaSpecClassName =
    (SpecSourceGenerator.javaSpecClass == null ?javaSpecClass=classForName("pritevel.javaspec.runtime.JavaSpec"):SpecSourceGenerator.javaSpecClass ).getName();
    static Class javaSpecClass ;
    public static final String threadTimeoutClassName =
    (SpecSourceGenerator.threadTimeoutClass == null ? threadTimeoutClass=classForName("pritevel.javaspec.runtime.ThreadTimeout"):SpecSourceGenerator.threadTimeoutClass ).getName();
    static Class threadTimeoutClass ;
    protected static final String acfClassName =
    (SpecSourceGenerator.spAcfClass == null ?spAcfClass=classForName("pritevel.javaspec.runtime.SP_ACF"):SpecSourceGenerator.spAcfClass ).getName();
    static Class spAcfClass ;
    /**
     * A literal rather than a reflected name, so this class need not be loadable when the
     * generator runs.
     */
    protected static final String jtTestFactoryName = "pritevel.javaspec.runtime.JT_TestFactory";
    protected static final String testFactoryClassName =
    (SpecSourceGenerator.spTestFactoryClass == null ?spTestFactoryClass=classForName("pritevel.javaspec.runtime.SP_TestFactory"):SpecSourceGenerator.spTestFactoryClass ).getName();
    static Class spTestFactoryClass ;
    public static final String provideFailedClassName =
    (SpecSourceGenerator.provideFailedClass == null ?provideFailedClass=classForName("pritevel.javaspec.runtime.ProvideFailed"):SpecSourceGenerator.provideFailedClass ).getName();
    static Class provideFailedClass ;
    protected static final String requireFailedClassName =
    (SpecSourceGenerator.requireFailedClass == null ?requireFailedClass=classForName("pritevel.javaspec.runtime.RequireFailed"):SpecSourceGenerator.requireFailedClass ).getName();
    static Class requireFailedClass ;
    public static final String reporterClassName =
    (SpecSourceGenerator.spReporterClass == null ?spReporterClass=classForName("pritevel.javaspec.runtime.SP_Reporter"):SpecSourceGenerator.spReporterClass ).getName();
    static Class spReporterClass ;
    protected static final String gridReporterClassName =
    (SpecSourceGenerator.spGridReporterClass == null ?spGridReporterClass=classForName("pritevel.javaspec.runtime.SP_GridReporter"):SpecSourceGenerator.spGridReporterClass ).getName();
    static Class spGridReporterClass ;
    protected static final String testClassName =
    (SpecSourceGenerator.spTestClass == null ?spTestClass=classForName("pritevel.javaspec.runtime.SP_Test"):SpecSourceGenerator.spTestClass ).getName();
    static Class spTestClass ;
    protected static final String resultSourceClassName =
    (SpecSourceGenerator.resultSourceClass == null ?resultSourceClass=classForName("pritevel.javaspec.runtime.ResultSource"):SpecSourceGenerator.resultSourceClass ).getName();
    static Class resultSourceClass ;
    public static final String singleDataProvideClassName =
    (SpecSourceGenerator.spSingleDataProvideClass == null ?spSingleDataProvideClass=classForName("pritevel.javaspec.runtime.SP_SingleDataProvide"):SpecSourceGenerator.spSingleDataProvideClass ).getName();
    static Class spSingleDataProvideClass ;
    public static final String multiDataProvideClassName =
    (SpecSourceGenerator.spMultiDataProvideClass == null ?spMultiDataProvideClass=classForName("pritevel.javaspec.runtime.SP_MultiDataProvide"):SpecSourceGenerator.spMultiDataProvideClass ).getName();
    static Class spMultiDataProvideClass ;
    protected static final String gridTestClassName =
    (SpecSourceGenerator.spGridTestClass == null ?spGridTestClass=classForName("pritevel.javaspec.runtime.SP_GridTest"):SpecSourceGenerator.spGridTestClass ).getName();
    static Class spGridTestClass ;
    protected static final String standaloneMainClassName =
    (SpecSourceGenerator.standaloneSingleTestMainClass == null ?standaloneSingleTestMainClass=classForName("pritevel.javaspec.runtime.StandaloneSingleTestMain"):SpecSourceGenerator.standaloneSingleTestMainClass ).getName();
    static Class standaloneSingleTestMainClass ;
    /**
     * Matches the label writeMethodBody prints around the checks.
     */
    public static final String thisTestCaseLabel = "thisTestCase:";
}

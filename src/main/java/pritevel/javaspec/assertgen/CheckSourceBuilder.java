/*
 * Builds the text of small Java compilation units, each holding one class named Check that wraps
 * snippets such as fixture code, identifiers, conditions, assertions and provider code, and
 * compiles such text to collect error messages. buildChecks, buildProvider and buildVoid each put
 * together a package line, a runtime import, the given imports and a class body. A "//SP" marker
 * line goes before each section and carries the section number and, for assertions, the case and
 * assertion indices. check writes finished source to a file and compiles it by path. Temporary
 * variable names come from one static counter that every call shares.
 */
package pritevel.javaspec.assertgen;

import java.io.File;
import java.io.IOException;

import pritevel.javaspec.assertion.statement.MultiProvideData;
import pritevel.javaspec.assertion.statement.ValueWrapper;
import pritevel.javaspec.assertion.statement.ElementList;
import pritevel.javaspec.assertion.statement.AssertCase;
import pritevel.javaspec.assertion.statement.ExceptionAssertCase;
import pritevel.javaspec.assertion.statement.TestCase;
import pritevel.javaspec.assertion.statement.SingleProvideData;
import pritevel.javaspec.assertion.statement.AssertStatement;
import pritevel.javaspec.assertion.statement.AssertionList;
import pritevel.javaspec.assertion.statement.Identifier;
import pritevel.javaspec.batch.ToolConfig;
import pritevel.javaspec.utils.codegen.Primitives;
import pritevel.javaspec.utils.intset.IntSetParser;
import pritevel.javaspec.utils.io.ClassPath;
import pritevel.javaspec.utils.io.TextFiles;
import pritevel.javaspec.utils.callbacks.LineSeparatorConstants;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.StringValue;
import pritevel.javaspec.utils.tools.ErrorMessage;

public class CheckSourceBuilder  implements LineSeparatorConstants{
    
    public CheckSourceBuilder(){}
    /**
     * eol is the platform line separator, while newline and most literal text use a plain "\n", so
     * generated files can mix both separators.
     */
    static String eol = LINE_SEPARATOR;
    static String runtimeImport =
	    "\nimport pritevel.javaspec.runtime.*;\n";
    //Marks the start of each generated section
    static String spMarker = "//SP ";
    static String newline = "\n";
    /**
     * Shared by all calls and threads and never reset, so temporary names stay unique for the
     * lifetime of the process; it is only changed inside the synchronized nextTempName.
     */
    static int count = 0;
    
    static String markerLine(int t){
	return spMarker+t+eol;
    }
    /**
     * For example markerLineAt(3,2,-1) gives "//SP 3 2 -1" and eol: section 3, case 2, and -1 for
     * the case condition (buildChecks uses -2 and -1 for exception cases, and 0 upward for each
     * assertion).
     */
    static String markerLineAt(int t, int i, int n){
	return
	    spMarker +t+" "+i+" "+n+eol;
    }

    /**
     * m.getName() is used as the type of a leading OUT parameter for instance methods; for a
     * non-static m named Foo with one int parameter x, signature(m,"f") gives "void f(Foo OUT, int
     * x)".
     */
    static String signature(MethodDescriptor m, String name){
	String result = "void " + name + "(";
	
      if(!m.isStatic()){  
	 String decls = m.getName()+" OUT";
	 result += decls;
      }                              
	String[] paramTypes = m.Types(); 
	String[] names = m.getParamNames();            
	for(int i = 0; i < paramTypes.length; i++) {   
	    // A comma is needed before every parameter except the first one of a static method, since
	    // otherwise OUT already fills the first slot.
	    result += ((i!= 0||!m.isStatic()) ? (", ") : "");
	    result += paramTypes[i]+" "+     
		names [i];   
	}				    
	result += ")";
	return result;
    }
 
    /**
     * Gives the same names and types as signature, but as uninitialised local declarations each
     * ended by ';', for example "Foo OUT;int x;".
     */
    static String declareParams (MethodDescriptor m){
	String result = "";	
	if (!m.isStatic()) {
	    result += m.getName()+" OUT;";
    	}                                            
        String[] paramTypes = m.Types();	
	String[] names = m.getParamNames();
	for(int i = 0; i < paramTypes.length; i++) {
	    result += paramTypes[i]+" "+names[i]+";";   
	}
	return result;
    }


    /**
     * A non-void method gets a local named result, initialised from Primitives.defaultValue for
     * the return type, so generated code can refer to result; a void method gets only a line
     * separator.
     */
    static String resultDeclaration(MethodDescriptor m) {
	String ret = "";
	String returnType = m.getReturnType();

	if(returnType.equals("void")) {
	    ret = eol; 
	}else{

	    ret = returnType
		+" result = "+
		Primitives.defaultValue(m.getReturnType())+
		";\n";
	}
	return ret;
    }

    /**
     * The first call returns "tmp_1"; synchronized so that concurrent callers never get the same
     * number.
     */
    static synchronized String nextTempName(){
	count++;
	return "tmp_"+count;
    }

    /**
     * Both branches yield exactly one line, so the lines that follow keep the same position
     * whether or not there is a package.
     */
    static String packageDecl(MethodDescriptor m) {
	String decl = "\n";
	String packageName = 
	    m.getPackageName();
	if(!packageName.equals("")) 
	    decl ="package "+packageName+";\n";
	return decl;
    }


    /**
     * The checked method's signature is copied under a fixed name and its body is a block labelled
     * thisTestCase. The sections are 6 for imports, 0 for the value wrapper code, 1 for the
     * identifier code, 2 for exception cases and 3 for normal cases. exceptionThrown, noException
     * and result are declared before the cases so that conditions and assertions can name them.
     */
    public static String buildChecks(MethodDescriptor method, 
       StringValue imports, 
       ValueWrapper vWrapper, 
       Identifier id, 
       AssertionList exceptionCases, 
       ElementList assertCases){
	String result ="";
	String fname = "StrangeFunctionName";
	result = 
	    packageDecl(method) +
	    runtimeImport+
            spMarker+6+eol+
	    imports.value()+                  	
	    eol+
	    newline+
	    "class Check {\n"+
	    signature(method,fname)+" throws java.lang.Throwable {\n"+
	    "thisTestCase:"+
	      "{\n";

	result +=
	    spMarker+0+eol+
	      vWrapper.value()+
	    eol;

	result += 
	    resultDeclaration(method) +
	    "java.lang.Throwable exceptionThrown=null;\n"+
	    "boolean noException = true;\n";
	

	result +=
	    spMarker+1+eol+
	      id.value()+
	    eol;
	int i=0;
	//Exceptions assertions
 	for(i=0;i< exceptionCases.size();i++){
	    ExceptionAssertCase tc 
		= exceptionCases.
		elementAt(i);
	    result +=  markerLineAt(2,i,-2)+
		"boolean "+
		nextTempName()+ " = "+
		tc.getCondition()+";"+eol;
	    result +=  markerLineAt(2, i,-1)+
		"boolean "+
		nextTempName()+ " = "+
		"(exceptionThrown instanceof "+				
		tc.getException()+");"+	
		eol;
	    String assertions[] =tc.getAssertions();

	    for(int x=0;x<assertions.length;x++){
		result +=  markerLineAt(2,i,x)+
		    "boolean "+
		    nextTempName()+ " = "+
		    assertions[x]+";"+eol;
    	    }



	}

	//Normal assertions
	for(i=0;i< assertCases.size();i++){
	    TestCase tc = assertCases.
		elementAt(i);
	    // Any TestCase that is not an AssertStatement is cast to AssertCase, so other kinds would
	    // throw ClassCastException here.
	    if(tc instanceof AssertStatement ){
		result +=  markerLineAt(3,i,-1)+
		    "boolean "+
		    nextTempName()+ " = "+
		    ((AssertStatement)tc).value()+";"+eol;
	    }else{
	    AssertCase caseTc = (AssertCase)tc;
	    result +=  markerLineAt(3,i,-1)+
		"boolean "+
		nextTempName()+ " = "+
		caseTc.getCondition()+";"+eol;

	    String assertions[] =caseTc.getAssertions();
	    for(int x=0;x<assertions.length;x++){
		result +=  markerLineAt(3,i,x)+
		    "boolean "+
		    nextTempName()+ " = "+
		    assertions[x]+";"+eol;
    	    }
	    } 
	}
	//local class closers
	result += "}\n}\n}\n";

	return result;
    }

   public static String buildProvider(
       MethodDescriptor method, 
       StringValue imports, 
       SingleProvideData single){
	String result ="";
	// provideFunction takes an int parameter par only when Settings.enabled is set and
	// IntSetParser finds a trailing set in the label.
	int label = Settings.enabled
	    ? (IntSetParser.parseTrailingSet(single.label())==null?0:1)
	    : 0;		
	result += 
	    packageDecl(method) +
	    runtimeImport+
            spMarker+6+eol+
	    imports.value()+                  	
	    eol+
	    "class Check {\n"+
	    single.type()+" provideFunction("+
	        (label != 0 ? "int par" : "")+
		"){\n"+
	    "try{\n"+
		spMarker+4+eol+
		single.code()+eol+
	    "} catch(java.lang.Exception e){\n"+
	    "  return "+
	     Primitives.defaultValue(single.type())+";\n"+
	    "}\n"+
	    "}\n"+
	    "}\n";
		
	return result;
    }

    /**
     * The parameters of multi.signature() become plain locals ahead of the code in section 5, and
     * any Exception thrown by that code is swallowed.
     */
    public static String buildVoid(
    	MethodDescriptor method, 
	StringValue imports,    
	MultiProvideData multi){
	String result ="";
	result += 
	    packageDecl(method) +
	    runtimeImport+
            spMarker+6+eol+
	    imports.value()+                  	
	    eol+
	    "class Check {\n"+
	    "void provideFunction(){\n"+
	    "try{\n"+
	  	declareParams(multi.signature())+
		eol+
		spMarker+5+eol+
		multi.code()+eol+
	    "} catch(java.lang.Exception e){}\n"+
	    "}\n"+
	    "}\n";
		
	return result;
    }

    

    /**
     * The source is written with a trailing line separator, and an IOException from writing
     * propagates before any compile is run.
     */
    public static ErrorMessage[] check(String source, ClassPath  classPath, File inputFile)
	throws IOException {
	TextFiles.writeText(inputFile,
	    source+LineSeparatorConstants.LINE_SEPARATOR);
	String cmdLn =			
	    inputFile.getPath();
	return ToolConfig.compileSource(cmdLn);
    }
}

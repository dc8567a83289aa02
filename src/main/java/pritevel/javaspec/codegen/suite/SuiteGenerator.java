/*
 * Writes the Java sources of a test suite. The constructor writes each TestSpec's class first to
 * outputPath plus ".tmp", renames it to its class name with ".java" in the same directory, and
 * then writes a factory class to outputPath. Imports from all specs are merged with the given
 * ones, processed once and used in the header of every file. During generation this instance is
 * registered with NameSource as its NameProvider, and it is unregistered in a finally block. The
 * paths of all written files are collected for getLines and compile.
 */
package pritevel.javaspec.codegen.suite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import pritevel.javaspec.assertion.statement.Utils;
import pritevel.javaspec.assertion.statement.ToolPaths;
import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.assertgen.NameSource;
import pritevel.javaspec.assertgen.NameProvider;
import pritevel.javaspec.assertgen.SpecSourceGenerator;
import pritevel.javaspec.batch.ToolConfig;
import pritevel.javaspec.utils.io.FileOpener;
import pritevel.javaspec.utils.io.TextPrinter;
import pritevel.javaspec.utils.fileio.BytePrintWriter;
import pritevel.javaspec.utils.codegen.ImportProcessor;
import pritevel.javaspec.utils.utils.StringUtils;

/**
 *	Generates the sources of a test suite: one class per test spec
 *	and a factory class that runs them all.
 */
public class SuiteGenerator implements NameProvider {
    /**
     * Holds outputPath first, followed by each spec file's path in spec order.
     */
    private Vector files = new Vector();
    /**
     * Per instance and starting at 0, so the first getNext returns classPrefix followed by "1".
     */
    int count = 0;

    static final java.lang.String runtimePackage =
	"pritevel.javaspec.runtime.";
    
    //Lookup by name: Beware of name changes!
    protected static final String testFactoryName =    
	loadClass(runtimePackage+"SP_TestFactory").getName();
    protected static final String testName =    
	loadClass(runtimePackage+"SP_Test").getName();
    protected static final String reporterName =    
	loadClass(runtimePackage+"SP_Reporter").getName();
    protected static final String connectedGridRepName =    
	loadClass(runtimePackage+"SP_ConnectedGridRep").getName();
    protected static final String testContainerName =    
	loadClass(runtimePackage+"SP_TestContainer").getName();
    protected static final String standaloneMainName =      
	loadClass(runtimePackage+"StandaloneClassTestMain").getName();

    String outputPath;
    String classPrefix;

    /**
     * Builds an acronym from the start letters of the words in a name,
     * with the count of the remaining letters of each word between them.
     */
    static String toAcronym(String name){
	char[] nameChars = name.toCharArray();
	Vector  p = new Vector();
		
	int wordLen = 0; //length of current word in letters
 
	// For "getFooBar" this gives g, then 2 for "et", F, 2 for "oo", B, 1 for "a" and the last
	// letter r, which is "g2F2B1r". An underscore and the character after it are both kept as
	// letters, and an empty name gives "".
	for(int i =0; i<nameChars.length; i++){
	    char aChar = nameChars[i];
	    Character temp = new Character(aChar);
	    boolean found = false;
	    if(i==0){
		found = true;
	    }else
	    if(Character.isUpperCase(aChar)){
		found = true;
	    }else if(nameChars[i-1] == '_'){
		found = true;
	    }else if(aChar=='_'){
		found = true;	
	    }else if (i+1 == nameChars.length){
		found = true;
	    }
		
	    if(found){
		if(wordLen != 0){
		    p.addElement(new Integer(wordLen));
		}
		wordLen = 0;
		p.addElement(temp);
	    }
	    else wordLen++;
	}
		
	String acronym = "";
	for(int i=0; i<p.size();i++){ 
	    acronym = acronym+p.elementAt(i).toString();
	}
	return acronym;
    }

    /**
     *  Paths of all generated source files.
     */
    public String[] getLines(){
	return StringUtils.toArray(files);
    }


    /**
     * classNames gets one entry per spec, while testNames only fills the generated tnames array,
     * so the two arrays can differ in length.
     */
    public SuiteGenerator(
	TestSpec[] specs,
	java.lang.String[] testNames,        
	java.lang.String outputPath, 
	java.lang.String classPrefix,      
	java.lang.String header,
	java.lang.String imports)                         
	throws IOException {
	FileOutputStream baseOut = null;
	FileOutputStream specOut = null;
	try {                            	    
	    baseOut =         
		FileOpener.get(outputPath);
	    files.addElement(new File(outputPath).getPath());
	    this.outputPath = outputPath;
	    TextPrinter bfw = new BytePrintWriter(baseOut);
	//
	// Collect the imports required for the spec classes
	//               
	    String allImports = imports;
	    java.lang.String[] classNames  = 
		new java.lang.String[specs.length];   

	    String qualifiedName = "";    
	    for(int i = 0; i < specs.length; i++) {   
		qualifiedName = specs[i].imports().value();   
		allImports +=  qualifiedName;        
	    }                                  
	    allImports = 
		ImportProcessor.processImports(allImports);
	    //
	    // Set up to generate the classes required
	    //             
	    this.classPrefix = classPrefix;
	    // Must happen before any spec class is written; the finally block clears it even if
	    // generation fails.
	    NameSource.setNameProvider(this);      

	    File tmpFile = 
		new java.io.File(outputPath+".tmp");
	    new SpecSourceGenerator(ToolPaths.debugMode).
		writeHeader(header,allImports,bfw);  
	    // Every spec reuses the same temporary file, and the printer is closed before the rename
	    // so its content is complete; the target is deleted first because File.renameTo can fail
	    // when the target already exists on some platforms.
	    for(int i = 0; i < specs.length; i++) {
		specOut = FileOpener.get(tmpFile);
		TextPrinter specPrinter = new BytePrintWriter(specOut);
	        new SpecSourceGenerator(ToolPaths.debugMode).
	    	writeHeader(header,allImports,specPrinter);  
		classNames[i] = 
		    writeSpecClass(specs[i], specPrinter);          
		specs[i].setCompiledName(Utils.join(header,classNames[i]));
	        specPrinter.close();	      
		File pathTest = 
	    	new File(tmpFile.getParent(), 
		    classNames[i]+".java");
		files.addElement(pathTest.getPath());
		pathTest.delete();
		tmpFile.renameTo(pathTest);
	    }
	    writeTesterClass(classNames, testNames, classPrefix, bfw);
	    bfw.close();
	} finally {                         
	    // Closes any stream left open when an exception stops generation, and ignores errors from
	    // closing.
	    NameSource.setNameProvider(null);
	    if (specOut != null) {
		try { specOut.close(); } catch (IOException e) {}
	    }
	    if (baseOut != null) {
		try { baseOut.close(); } catch (IOException e) {}
	    }
	}                                 
    }                                  

    public java.lang.String compile() throws IOException {
        java.lang.String commandLine =
	    ToolConfig.runJava(getLines());
	return commandLine;
    }

    public String getNext(){
	count++;
	return classPrefix+count;
    }

//
// Generate a class that implements a TestFactory
//
    protected void writeTesterClass(
	java.lang.String[] classNames,
	java.lang.String[] testNames,
	java.lang.String classPrefix,
	TextPrinter printer) {            
	printer.println("");           

	int length = classNames.length;  
	// In debug mode the factory extends JT_TestFactory instead of implementing the resolved test
	// factory interface.
	String iface = (ToolPaths.debugMode)
	    ? " extends pritevel.javaspec.runtime.JT_TestFactory"      
	    : " implements "+testFactoryName;            

	printer.println(
    	    "public class "+classPrefix+iface+" {");           
	printer.println();       
	// For testNames {"a","b"} this builds {"a", "b"}; and an empty array gives {};.
	String tnamesSrc = "  final static java.lang.String[] tnames = {"; 
	if(testNames.length != 0){
	for(int i = 0; i < testNames.length; i++) {
	    tnamesSrc+= 
	        "\""+testNames[i]+"\""+
		(i<testNames.length-1 ? ", ": "};\n\n");
	}
	}else{
	tnamesSrc+= "};\n\n";
	}
	printer.println(tnamesSrc);
	printer.println();
 
	printer.println
	    ("  public "+testName+" tester("+
	     reporterName+" rep, "+
	     "java.io.PrintStream log) {");
	printer.println
	    ("    "+testName+"[] tests = new "+testName+
	     "["+length+"];");
	// In the generated code, rep must be a connected grid reporter with at least as many
	// sub-reporters as there are tests, because test i is given reps[i].
	printer.println
	    ("    "+connectedGridRepName+"[] reps"+
	     " = ((" +connectedGridRepName+ ")rep).getSubReps();");
	for(int i = 0; i < length; i++) {
	    printer.println
		("    tests["+i+"] = new "+classNames[i]+
		 "().tester(reps["+i+"],log);");	
	}
	// The test container receives the quoted class prefix three times, then the tests and the log.
	String qoute = "\""+classPrefix+"\", ";
	printer.println
	    ("    return new "+testContainerName+
	     "(" +qoute+qoute+
	     qoute+"tests, log);");
	printer.println("  }");

	printer.println("");         

	printer.println
	    ("  public static void main(java.lang.String[] args)"+
	     " throws java.lang.Exception {");
	printer.println
	    ("    "+classPrefix+" tf = "+
	     "new "+classPrefix+"();");
	printer.println
	    ("    "+standaloneMainName+".run(args,tf,\""+
	     classPrefix+"\",tnames);");
	printer.println("  }");
	printer.println();

	printer.println("}");
	printer.println();        
    }


    protected java.lang.String writeSpecClass(       
	TestSpec spec,      
	pritevel.javaspec.utils.io.TextPrinter printer)
	throws IOException {               
        // The class name is chosen by the generator, and the empty string is passed as its
        // second-to-last argument.
        SpecSourceGenerator generator = 
	    new SpecSourceGenerator(ToolPaths.debugMode);       

	generator.writeSource(spec.method(),
	    spec.name(),
	    spec.before(),
	    spec.after(),
	    spec.getExceptions(),
	    spec.getNormals(),
	    spec.singles(),
	    spec.getMultiData(),
	    "",  
	    printer);    

	return generator.getClassName();
    }             



   /**
    * Turns the checked ClassNotFoundException into an Error so it can be used in static field
    * initialisers.
    */
   static Class loadClass(String name) {
        try {
            return  Class.forName(name);
    	} catch (ClassNotFoundException e) {
	    throw(
		new NoClassDefFoundError(e.getMessage()));
    	}
    }
}

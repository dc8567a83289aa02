package pritevel.javaspec.assertion.statement;

import java.io.File;
import java.io.IOException;

import pritevel.javaspec.assertgen.CheckSourceBuilder;
import pritevel.javaspec.assertgen.SpecSourceGenerator;
import pritevel.javaspec.utils.io.ClassPath;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.StringValue;
import pritevel.javaspec.utils.tools.ErrorMessage;

/** Compiles check classes and reports any errors occurred during compilation.
  */
public class CheckGenerator {

  /** Create a Check generator that places generated sources in "rootDir".
    * @param rootDir Destination for generated sources.
    */
  CheckGenerator(String rootDir) {
    outputDir = rootDir;
  }
  
  /** Compiles a Check class for the given data.
    * @param methodDesc Describes the method for which data values are to be
    * checked.
    * @return The errors reported by the compilation.
    */
  public synchronized ErrorMessage[] compileSource(MethodDescriptor methodDesc,
        String classDir,ClassPath classPath,
        StringValue cloner, ValueWrapper valueWrapper,
        Identifier methodInvoker, AssertionList assertChecker,
        ElementList invocationProvider,ChoiceGrid grid,TestCaseList testCaseList)
        throws IOException
  {
    // The count goes up before generation, so calls that throw IOException are counted too.
    invocationCount++;
    SpecSourceGenerator generator = new SpecSourceGenerator(outputDir);
    // Each call overwrites name and labels, so they describe only the class compiled last.
    name = generator.generateSource(
        methodDesc,classDir,classPath,
        cloner,valueWrapper,methodInvoker,
        assertChecker,invocationProvider,grid,testCaseList,"");
    labels = generator.getAssertionCollector();
    return SpecSourceGenerator.compile(name,classPath);
  }
  
  /** Short name of generated class.
    */
  String name;
  /** A name mapper (with generated classes in Short names).
    */
  SourceResolver labels;

  /** Counts how many times compileSource is called.
    */
  static int invocationCount;
  
  public static ErrorMessage[] checkFull(MethodDescriptor desc,ClassPath path,StringValue cloner,
  ValueWrapper vw,Identifier argData,AssertionList asserts,ElementList data)
  throws IOException {
    // The check source is built from the given data and checked against path in the shared
    // checkFile().
    return CheckSourceBuilder.check(CheckSourceBuilder.buildChecks(desc,cloner,vw,argData,asserts,data),path,checkFile());
  }

  public static ErrorMessage[] checkSingle(MethodDescriptor desc,ClassPath path,StringValue cloner,SingleProvideData data)
  throws IOException {
    // This builds a provider check for one single provider.
    return CheckSourceBuilder.check(CheckSourceBuilder.buildProvider(desc,cloner,data),path,checkFile());
  }

  public static ErrorMessage[] checkMulti(MethodDescriptor desc,ClassPath path,StringValue cloner,MultiProvideData data)
  throws IOException {
    // This builds a void check for one multi provider.
    return CheckSourceBuilder.check(CheckSourceBuilder.buildVoid(desc,cloner,data),path,checkFile());
  }

  public static File checkFile() {
    // All three check methods use this same file, ST/SP_Check.java. Building the OutputPath also
    // creates the ST directory.
    return new File(new OutputPath("") + "SP_Check.java");
  }
  
  /**
   * outputDir stays null when this constructor is used.
   */
  CheckGenerator() {}
  
  private String outputDir;
  
}

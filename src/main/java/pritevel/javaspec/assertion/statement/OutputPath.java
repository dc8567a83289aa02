package pritevel.javaspec.assertion.statement;

import java.io.File;

import pritevel.javaspec.io.PropertyBackedNames;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;

/** Holds the root directory for generated class output.
  * Generated source for TestSpec for user_pack.UserTestSpec.java will be 
  * placed in file: ST/user_pack/UserTestSpec.java
  */
public class OutputPath {

  /** Creates an output path object pointing to the current directory.
    */
  public OutputPath() {
  }

  /** Creates an output path object pointing the sub directory (under ST). 
    * If sub is a nonempty string a sub directory of that name will be created.
    */
  public OutputPath(String sub) {
    char sep = File.separatorChar;
    // Every path built here sits under ST right below the current directory.
    path += "ST" + sep;
    // Dots become separators, so with '/' the sub "a.b" gives "ST/a/b/". An empty sub stays at ST.
    if (!sub.equals("")) path += sub.replace('.',sep) + sep;
    // The directories are made on every construction, and a failed mkdirs goes unreported until
    // the file is written.
    new File(path).mkdirs();
  }

  public OutputPath(MethodDescriptor desc) {
    this(desc.getPackageName());
  }

  public String toString() {
    return path;
  }

  /** Path of the java source file for the given fully qualified class name.
    */
  public static String sourceFilePath(String fullName) {
    // This splits like Utils.splitPair, so "a.b.C" becomes ST/a/b/C.java.
    int lastDot = fullName.lastIndexOf('.');
    String pack = lastDot == -1
               ? ""
               : fullName.substring(0,lastDot);
    String name = lastDot == -1
                ? fullName
                : fullName.substring(lastDot + 1);
    return new OutputPath(pack) + name + ".java";
  }

  /** Name of "method.info" file of the method described by "desc".
    */
  public static String infoFilePath(MethodDescriptor desc,String info) {
    return new OutputPath(desc) + PropertyBackedNames.className(desc,info) + ".info";
  }

  /** Return path of a method's info file (starting from ST folder.)
    * @param inPack Package name the method is in. Can be empty string for
    *   default package (null unacceptable.)
    * @param withName Name of the method.
    */
  public static String namedInfoFilePath(String inPack,String withName) {
    return new OutputPath(inPack) + withName + ".info";
  }

  /** Name of certain tdr file.
    */
  public static String tdrFilePath(String inPack,String withName) {
    return new OutputPath(inPack) + sanitizeBrackets(withName) + ".TDR";
  }

  /** Name of files that show which testcases have check classes.
    */
  public static String testsInfoFilePath(String inPack,String withName) {
    return new OutputPath(inPack) + withName + "_SP_tests.info";
  }

  /** Name of the *.spi files generated.
    * Output path is always the current directory.
    */
  public static String spiFilePath(String cName) {
    // The no-arg constructor creates no directories and adds no ST level.
    return new OutputPath() + cName + ".spi";
  }

  /** Name of java file that contains class cname.
    */
  public static String javaFilePath(String cName) {
    return new OutputPath() + cName + ".java";
  }
  
  /** Name of java file that contains class cname in (sub) directory dName.
    */
  public static String javaFilePathIn(String dName,String cName) {
    char sep = File.separatorChar;
    // This builds the path like OutputPath(String) but leaves out the ST level.
    String result = ToolPaths.currentDir;
    if (!dName.equals("")) result += dName.replace('.',sep) + sep;
    new File(result).mkdirs();
    return result + cName + ".java";
  }

  private static String sanitizeBrackets(String x) {
    // Both brackets become dashes, so "m[1]" becomes "m-1-".
    return x.replace('[','-').replace(']','-');
  }
  
  private String path = ToolPaths.currentDir;
  
}

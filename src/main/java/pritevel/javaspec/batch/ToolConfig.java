/*
 * Holds optional settings for the Java launcher and compiler, loaded from a properties file,
 * behind static methods for the batch code. loadConfig builds an instance that parses and checks
 * every key, and only then becomes the shared instance. Each static method uses that instance when
 * present and otherwise falls back to the ToolPaths defaults. Instance methods combine the
 * configured executable, flags and class path into command arrays, or hand them to JavacRunner and
 * JavacCompiler.
 */
package pritevel.javaspec.batch;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;

import pritevel.javaspec.assertion.statement.ToolPaths;
import pritevel.javaspec.utils.io.WorkPaths;
import pritevel.javaspec.utils.tools.ErrorMessage;
import pritevel.javaspec.utils.tools.JavacCompiler;
import pritevel.javaspec.utils.tools.JavacRunner;
import pritevel.javaspec.utils.utils.CommandLineTokenizer;
import pritevel.javaspec.utils.utils.DebugLog;
import pritevel.javaspec.utils.utils.StringUtils;

public class ToolConfig {
	/**
	 * These are the key prefixes in the properties file: int for the launcher, comp for the
	 * compiler and cpath for the class path.
	 */
	public static final String JAVA_PROP="int";
	public static final String JAVAC_PROP="comp";
	public static final String CLASSPATH_PROP="cpath";
	/**
	 * These suffixes follow a prefix, as in int-flags or comp-cpf; process writes the same text as
	 * literals.
	 */
	public static final String FLAGS_OPTION="-flags";
	public static final String CLASSPATH_FLAG_OPTION="-cpf";
	public static final String DEFINE_FLAG_OPTION="-df";
	
	public static void loadConfig(File file) throws Exception {
		new ToolConfig(file);
	}
	/**
	 * Passes args to JavacRunner.compileWithArgs, with null executable, flags and classpath flag
	 * when no config is loaded.
	 */
	public static String runJava(String args[]) {
		if(instance==null) return JavacRunner.compileWithArgs(null,
			null,null,ToolPaths.getSourcePath(),args);
		return instance.runJavac(args);
	}
	public static ErrorMessage[] compileSource(String javaFile) {
		DebugLog.println("it= "+instance);
		if(instance==null) {
			// The fallback sets the shared WorkPaths.baseDir to the current directory before
			// compiling.
			WorkPaths.baseDir=ToolPaths.currentDir;
			return JavacCompiler.compile(StringUtils.singletonArray(javaFile));
		}
		return instance.compileWithJavac(javaFile);
	}
	public static String[] getJavaCommand() {
		if(instance==null) return new String[] {ToolPaths.java,
			"-classpath",ToolPaths.getSourcePath()};
			
		// The result is executable, class path flag, class path and then any configured flags;
		// without a config there are no extra flags.
		return instance.buildJavaArgs();
	}
	/**
	 * Key a with value b gives -Da=b by default, or the configured define flag followed by a=b.
	 */
	public static String makeDefineFlag(String key,String value) {
		if(instance==null) return "-D"+key+"="+value;
		return instance.makeDefine(key,value);
	}
	protected String runJavac(String args[]) {
		return JavacRunner.compileWithArgs(
			javac,compilerFlags,compilerClasspathFlag,
			buildClasspath(),args);	
	}
	protected String[] buildJavaArgs() {
		String javaExe=(java==null) ? ToolPaths.java : java;
		String cpFlag= (classpathFlag==null) ? "-classpath"
			: classpathFlag;
		String[] flags2=(flags==null) ? new String[] {} : flags;
		String[] results=new String[3+flags2.length];
		results[0]=javaExe;
		results[1]=cpFlag;
		results[2]=buildClasspath();
		System.arraycopy(flags2,0,results,3,flags2.length);
		return results;
	}
	protected ErrorMessage[] compileWithJavac(String javaFile) {
		DebugLog.println("javac= "+javac);
		return JavacCompiler.compileFiles(JavacRunner.compileWithArgs(
			javac,compilerFlags,compilerClasspathFlag,
			buildClasspath(),
			StringUtils.singletonArray(javaFile)),javaFile);
	}
	protected String makeDefine(String key,String value) {
		String flag="-D";
		if(defineFlag != null) flag=defineFlag;
		return flag+key+"="+value;
	}
	protected String buildClasspath() {
		if(classpath==null) return ToolPaths.getSourcePath();
		// A configured class path is appended after ToolPaths.currentDir joined with ST, using the
		// platform path separator.
		return ToolPaths.currentDir + "ST" + File.pathSeparator +
			classpath;
	}
	protected ToolConfig(File configFile) throws Exception {
		
		Properties props=new Properties();
		FileInputStream fis=new FileInputStream(configFile);
		try {
			props.load(fis);
		} finally {
			fis.close();
		}
		process(props);
		// instance is replaced only after process succeeds, so a file with a bad key or value
		// leaves the previous configuration, or none, in effect.
		instance=this;
	}
	/**
	 * The single shared configuration, null until loadConfig succeeds. Any field left null makes
	 * the matching default apply.
	 */
	protected static ToolConfig instance=null;
	protected String java,javac,classpathFlag;
	protected String compilerClasspathFlag;
	protected String defineFlag;
	/**
	 * The raw launcher flags text, kept next to its tokenized form in flags.
	 */
	protected String flagsString;
	protected String[] flags,compilerFlags;
	protected String classpath;
	protected void process(Properties props) throws Exception {
		Enumeration keys=props.keys();
		while(keys.hasMoreElements()) {
			String key=(String)keys.nextElement();
			String value=props.getProperty(key);
			// A key that has a known prefix but no listed suffix, or any other key, aborts loading
			// with an exception.
			if(key.startsWith(JAVA_PROP)) {
				if(key.equals(JAVA_PROP)) java=checkExec(value);
				else if(key.equals(JAVA_PROP+"-flags")) {
					flags=splitFlags(value);
					flagsString=value;
				} else if(key.equals(JAVA_PROP+"-cpf"))
					classpathFlag=checkClasspathFlag(value);
				else if(key.equals(JAVA_PROP+"-df"))
					defineFlag=checkDefineFlag(value);
				else throw new Exception("Unknown key: "+key);
			} else if(key.startsWith(JAVAC_PROP)) {
				if(key.equals(JAVAC_PROP)) javac=checkExec(value);
				else if(key.equals(JAVAC_PROP+"-flags"))
					compilerFlags=splitFlags(value);
				else if(key.equals(JAVAC_PROP+"-cpf"))
					compilerClasspathFlag=
						checkClasspathFlag(value);
				else throw new Exception("Unknown key: "+key);
			} else if(key.equals(CLASSPATH_PROP))
				classpath=checkClasspath(value);
			else throw new Exception("Unknown key: "+key);
		}
	}
	protected String checkExec(String name) throws Exception {
		// The executable must be an existing regular file.
		if(!new File(name).isFile()) 
			throw new Exception("File not found: "+name);
		return name;
	}
	protected String checkClasspathFlag(String flag) 
			throws Exception {
		// Blank or whitespace-only values are rejected, but accepted values are returned
		// untrimmed.
		if(flag.trim().length()<1) throw new Exception(
			"Classpath flag may not be empty string.");
		return flag;
	}
	protected String checkDefineFlag(String flag) 
			throws Exception {
		if(flag.trim().length()<1) throw new Exception(
			"-D flag may not be empty string.");
		return flag;
	}
	protected String checkClasspath(String name) throws Exception {
		if(name.trim().length()<1) throw new Exception(
			"Classpath may not be empty string.");
		return name;
	}
	protected String[] splitFlags(String commandLine) 
			throws Exception {
		// Splitting the flags into tokens is left to CommandLineTokenizer.
		return CommandLineTokenizer.tokenize(commandLine);
	}
}

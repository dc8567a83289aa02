package pritevel.javaspec.utils.io;

import java.io.File;
import java.io.IOException;

import pritevel.javaspec.utils.utils.StringUtils;
import pritevel.javaspec.utils.utils.SystemProperties;

/**
 * Paths of the work directory, the class path and the JDK tools.
 */
public class WorkPaths {


   /**
    * Read by nothing shown here.
    */
   public static boolean enabled = true;


   /** The current working directory, with a trailing file separator. */
   public static String baseDir = SystemProperties.get("user.dir") + File.separator;


   /** The <tt>ST</tt> work directory below the base directory. */
   public static File getWorkDir(){
      return new File(baseDir + DIR_NAME);
   }


   /**
    * Ensures the work directory exists. If it exists, ensures it is a directory.
    * @return The existing or created directory
    * @throws IOException iff the directory cannot be used.
    */
   public static File ensureWorkDir() throws IOException{
      File workDir = new File(baseDir + DIR_NAME);
      if(workDir.exists()){
         if(workDir.isDirectory()){
            return workDir;
         }
         throw new IOException(workDir + " must be directory");
      }
      // The result of mkdirs is ignored. The isDirectory check below covers both a failed create
      // and one made meanwhile by another process.
      workDir.mkdirs();
      if(workDir.isDirectory()){
         return workDir;
      }
      throw new IOException("Unable to create directory " + workDir);
   }


	/**
	 * Builds the class path, qualifying "." entries with the base directory.
	 */
   public static String buildClassPath(){
	  String classPath = ClassPath;
	  String sep = File.pathSeparator;
	  char sepc = sep.charAt(0);
      String[] els = StringUtils.split(classPath, sepc); 
      String qfdClassPath = "";
      for(int i = 0; i < els.length; ++i){
    	  String el = els[i];
    	  if(i != els.length - 1){
    		  // all but the last element end with the separator
    		  el = el.substring(0, el.length() - 1);
    	  }
    	  if(el.equals(".")){
    		 els[i] = baseDir + sep + els[i];
    	  }
    	  qfdClassPath += els[i];
      }
      return qfdClassPath; 
   }
   
   
   /**
    * @return the work directory followed by {@link #buildClassPath()}
    */
   public static String getFullClassPath(){
      return baseDir + DIR_NAME + File.pathSeparator + buildClassPath();
   }


   /**
    * @return The java command line prefix with the full class path.
    */
   public static String getJavaCommand(){
      return java + " -classpath " + getFullClassPath() + " ";
   }


   /** @return The javac command line prefix with the full class path. */
   public static String getJavacCommand(){
      return javac + " -classpath " + getFullClassPath() + " ";
   }


   /**
    * @return The javap command line prefix with the class path.
    */
   public static String getJavapCommand(){
      // Appending "p" to the java path gives the javap binary in the same bin directory.
      return java + "p" + " -classpath " + buildClassPath() + " ";
   }

   /**
    * For example "javac" gives java.home, then bin, then javac.
    */
   public static String getBinPath(String binCmd){
      return SystemProperties.getJavaHome() + File.separator + "bin" + File.separator + binCmd;
   }

   /** Name of the work directory. */
   public static final String DIR_NAME = "ST";

   public static String ClassPath = SystemProperties.getClassPath();

   public static boolean initialized = false;

   public static String java = getBinPath("java");
   public static String javac = getBinPath("javac");

   /** Re-reads the base directory, class path and tool paths. */
   public static void refresh(){
      baseDir = SystemProperties.get("user.dir") + File.separator;
      ClassPath = SystemProperties.getClassPath();
      java = getBinPath("java");
      // Derives javac from the java path, as ".../bin/java" plus "c".
      javac = java + "c";
   }

}

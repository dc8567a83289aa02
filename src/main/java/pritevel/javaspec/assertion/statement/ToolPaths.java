/*
 * Builds class path strings and JDK command prefixes from system properties kept in public static
 * fields. getClassPath rebuilds the class path and puts the current directory in front of each "."
 * entry. getSourcePath puts a current-directory "ST" entry ahead of that result. The command
 * getters join the java launcher path to one of these paths, so a change to any field shows up in
 * every later call.
 */
package pritevel.javaspec.assertion.statement;

import java.io.File;

import pritevel.javaspec.utils.utils.StringUtils;

public class  ToolPaths
{
    //----------------------------------------------------------------------------------------
    public static String getClassPath()
    {
        String sep    = System.getProperty("path.separator");
        // Only the first character of path.separator is used to split the class path.
        char   sChar  = sep.charAt(0);
        String[] comp = StringUtils.split(ClassPath,sChar);
        String res    = "";

        for (int i=0; i<comp.length; i++)
        {
            String s = comp[i];

            // every component but the last still carries its trailing separator
            if (i != (comp.length - 1)) {s = s.substring(0,s.length()-1);}

            // The current directory goes in as its own entry ahead of the "." entry; with ":" and
            // "/home/u/", ".:lib.jar" becomes "/home/u/:.:lib.jar".
            if (s.equals("."))  {comp[i] = currentDir + sep + comp[i];}

            res += comp[i];
        }

        return res;
    }

    //----------------------------------------------------------------------------------------
    public static String getSourcePath()
    {
        String sep = System.getProperty("path.separator");

        // The "ST" entry comes before the whole class path.
        return currentDir + "ST" + sep + getClassPath();
    }

    //----------------------------------------------------------------------------------------
    public static String getRunCommand()     {return java + " -classpath " + getSourcePath() + " ";}
    /**
     * Appending "c" or "p" to the java launcher path gives javac or javap in the same bin
     * directory; run and compile use the source path, javap uses only the class path, and each
     * command ends in a space so arguments can follow.
     */
    public static String getCompileCommand() {return java + "c -classpath " + getSourcePath() + " ";}
    public static String getJavapCommand()   {return java + "p -classpath " + getClassPath() + " ";}


    //========================================================================================
    public static String  currentDir = System.getProperty("user.dir") + File.separator;
    public static String  ClassPath  = System.getProperty("java.class.path");
    public static boolean debugMode  = false;
    /**
     * The launcher path is built from java.home as java.home/bin/java.
     */
    public static String  java       = (System.getProperty("java.home") + File.separator
                                                                        + "bin"
                                                                        + File.separator
                                                                        + "java");
}

//############################################################################################

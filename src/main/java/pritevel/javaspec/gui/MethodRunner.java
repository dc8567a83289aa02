/*
 * Command-line entry point that opens the test editor for one method of a compiled class. It reads
 * the class list from the classpath and finds the named class. It then filters its testable
 * methods and picks the first method that matches the optional class and method names. The process
 * exit code reports the outcome.
 */
package pritevel.javaspec.gui;

import java.io.File;

import pritevel.javaspec.assertion.statement.ToolPaths;
import pritevel.javaspec.utils.gui.FrameFinder;
import pritevel.javaspec.utils.reflect2.ClassModel;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.MethodHelper;
import pritevel.javaspec.utils.reflect2.NameUtils;
import pritevel.javaspec.utils.reflect2.StringValue;
import pritevel.javaspec.utils.file.FilePath;
import pritevel.javaspec.utils.tools.javap.JavapReader;

public class MethodRunner
{
    /**
     * With clsName null every method matches. Otherwise element 1 of the signature parts must
     * equal clsName, and element 2 must equal methName unless methName is null.
     */
    public static boolean match(MethodDescriptor m, String clsName, String methName, StringValue imports)
    {
        if(clsName == null)
            return(true);
        String[] parts = MethodHelper.signatureParts(m, imports);

        if(parts[1].equals(clsName)) {
            if(methName == null)
                return(true);
            if(parts[2].equals(methName))
                return(true);
        }
        return(false);
    }

    /**
     * Exit codes: 0 when a method matched and the editor was shown, 1 on any exception, 2 when the
     * class is not among the reader's names, 3 when the class is found but no method matches.
     */
    public static int run(String emptyJava, String classpath, String className, String clsName, String methName)
    {
        MethodDescriptor appMethod = null;

        String path = new File(emptyJava).getAbsolutePath();
        // Keeps the directory of emptyJava with its trailing separator, so "/work/Empty.java"
        // gives "/work/".
        ToolPaths.currentDir = path.substring(0, path.lastIndexOf(File.separatorChar) + 1);

        try
        {
            JavapReader reader = new JavapReader(new FilePath(classpath));

            String[] names = reader.getClassNames();

            String sourceClassName = NameUtils.splitName(className)[1];

            for(int i=0; i<names.length; i++)
            {
                if(names[i].equals(sourceClassName)) {
                    ClassModel m = reader.parseClassInfo(sourceClassName);
                    StringValue imports = reader.getHeader().imports();

                    String realName = NameUtils.join(
                            m.getPackageName(), m.className());

                    MethodDescriptor[] absMeths =
                            m.getSortedMethods();

                    MethodDescriptor[] meths =
                            MainWindow.filterTestableMethods(absMeths, m.isAbstract());

                    for(int mI=0; mI<meths.length; mI++)
                    {
                        if(match(meths[mI], clsName, methName, imports))
                        {
                            // The provider context is updated with the class's methods before the
                            // editor is created and given the method.
                            ProviderContext.update(
                                    m.getPackageName(), m.className(), meths, imports);

                            TestEditor editor = new TestEditor(m.className());

                            editor.setMethod(meths[mI]);
                            editor.show();
                            // Execution stays here until FrameFinder.waitForHide returns, so the
                            // exit code follows the editor session.
                            FrameFinder.waitForHide(editor, 250);

                            return(0);
                        }
                    }
                    return(3);
                }
            }
            
        }
        catch(Exception e)
        {
            return(1);
        }
        return(2);
    }

    /**
     * Arguments: the emptyJava path, the classpath and the class name are required, and fewer than
     * three exits with 255. The fourth and fifth optionally restrict the class and method names.
     */
    public static void main(String[] args)
    {
        String clsName = null;
        String methName = null;

        if(args.length < 3)
            System.exit(255);

        if(args.length > 3) {
            clsName = args[3];
            if(args.length > 4)
                methName = args[4];
        }

        System.exit(run(args[0], args[1], args[2], clsName, methName));
    }
}

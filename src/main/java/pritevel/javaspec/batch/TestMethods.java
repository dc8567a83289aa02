package pritevel.javaspec.batch;

import java.util.Vector;

import pritevel.javaspec.assertion.statement.Utils;
import pritevel.javaspec.utils.file.FilePath;
import pritevel.javaspec.utils.reflect2.ClassModel;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.tools.javap.JavapReader;
import pritevel.javaspec.utils.tools.javap.SourceHeader;

/******************************************************************************
 * Collects the testable methods of a class from javap generated information.
 *
 */
public class TestMethods {
    //--------------------------------------------------------------------------------------------
    /**
      * Initializes a test method collector.
      * <ul>
      * <li>reads the class file data and filters it by testable methods</li>
      * </ul>
      * @param clsfile containing the path of a class file and of javap generated information.
      * @param name name of class.
      * @exception Exception is thrown if no classes, no methods or no testable methods are found
      */
    public TestMethods(String clsfile, String name)
        throws Exception
    {
        JavapReader parser = new JavapReader(new FilePath(clsfile));
        // Fails early when javap found nothing, before a named class is looked up.
        if (parser.getClassNames().length == 0) {
            throw new Exception("Apparently there are no classes or interfaces in the file or the file is illegal.");
        }

        ClassModel model = parser.parseClassInfo(name);
        SourceHeader header = parser.getHeader();
        MethodDescriptor[] all = model.getSortedMethods();
        // methods briefly holds the full sorted list, so the first check counts all methods. The
        // second check counts only the testable ones.
        methods = all;
        if (methods.length < 1) {
            throw new Exception("There seem to be no methods defined in class " + name);
        }

        methods = filterTestable(methods);
        if (methods.length < 1) {
            throw new Exception("There seem to be no testable methods defined in class " + name);
        }
        // fullName is set only when all three checks pass. If the constructor throws, no object
        // exists.
        fullName = Utils.join(header.getPackage(), name);
    }

   //--------------------------------------------------------------------------------------------
    /**
      * Creates a new method descriptor array, filtering those that deemed testable.
      * @param info a method descriptor container to be filtered.
      * @return a filtered array of method descriptor.
      */
    public static MethodDescriptor[] filterTestable(MethodDescriptor[] info)
    {
        // Keeps the input order, so a sorted list stays sorted. Empty input, or no testable
        // methods, gives an empty array.
        Vector tab = new Vector();

        for (int i = 0; i < info.length; i++)
        {
            if (info[i].isTestable()) {
                tab.addElement(info[i]);
            }
        }
        MethodDescriptor[] res = new MethodDescriptor[tab.size()];
        tab.copyInto(res);
        return res;
    }

    //--------------------------------------------------------------------------------------------
    // Member data
    public MethodDescriptor[] methods;
    public String fullName;
}

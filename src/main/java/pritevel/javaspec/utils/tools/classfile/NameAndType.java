/*
 * Pairs a member name with its raw descriptor. Equality needs both strings to match, and hashCode
 * sums both hashes, so equal pairs hash alike.
 */
package pritevel.javaspec.utils.tools.classfile;

import java.util.Vector;

import pritevel.javaspec.utils.utils.StringUtils;

public class NameAndType
{
    protected String name;
    protected String descriptor;

    public NameAndType(String name, String descriptor)
    {
        this.name = name;
        this.descriptor = descriptor;
    }


    public String getName()
    {
        return name;
    }


    public String getType()
    {
        return descriptor;
    }


    public String[] getArgumentTypes()
    {
        return getArgumentTypes(descriptor);
    }


    // Collects the class names of all 'L...;' entries in the descriptor
    public static String[] getArgumentTypes(String type)
    {

        Vector args = new Vector();

        // Each search resumes at the previous ';', so an 'L' inside a class name is skipped. The
        // return type is scanned too: "(I[Ljava/lang/String;)Ljava/util/List;" gives
        // "java.lang.String" and "java.util.List", with array brackets dropped.
        for (int pos = type.indexOf('L'), endPos;
             pos != -1; pos = type.indexOf('L', endPos))
        {
            endPos = type.indexOf(';', pos);
            args.addElement(type.substring(pos + 1, endPos).replace('/', '.'));
        }

        return StringUtils.toArray(args);
    }


    public String toString()
    {
        return "name: " + name + " type: " + descriptor;
    }


    public boolean equals(Object other)
    {
        if (other instanceof NameAndType)
        {
            NameAndType nt = (NameAndType) other;


            if (nt.name.equals(name) && nt.descriptor.equals(descriptor))
            {
                return true;
            } else
            {
                return false;
            }
        } else
        {
            return false;
        }
    }


    public int hashCode()
    {
        return name.hashCode() + descriptor.hashCode();
    }
}

/*
 * Describes one field or method by flags, name, type and exceptions.
 */
package pritevel.javaspec.utils.classfile;

public interface MemberInfo
{
   int getAccessFlags();
   
   String getName();
   
   String getType();
   
   String[] getExceptions();
}

package pritevel.javaspec.utils.classfile;

import pritevel.javaspec.utils.bytecode.ConstantProvider;
import pritevel.javaspec.utils.regex.NameList;

/**
 * A view of a parsed class's names, flags, members and referenced types; ClassFile implements it.
 */
public interface ClassInfo extends ConstantProvider
{
    String getClassName();
    
    String getSuperClassName();
    
    String[] getInterfaces();
    
    boolean isPublic();
    
    boolean isFinal();
    
    boolean isInterface();
    
    boolean isAbstract();
    
    /** fully qualified with dots */
    String[] getClassReferences();
    
    /** referenced class names along with the types found in signatures */
    String[] getReferencedNames();
    
    NameList getReferenceCollector();
    
    MemberInfo[] getMethodInfos();
    
    MemberInfo[] getFieldInfos();
}

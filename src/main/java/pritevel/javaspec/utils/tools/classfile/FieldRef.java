/*
 * Field reference made of an owning class and a name-and-type. getQualifiedName joins the
 * slash-form class, the field name, a "(#)" marker and the raw descriptor. getSignature parses the
 * descriptor with MethodDescriptor and puts its return part before "class.name". The first result
 * is cached in cachedSignature and reused by later calls.
 */
package pritevel.javaspec.utils.tools.classfile;

public class FieldRef extends Member2 {

    protected String cachedSignature;


    public FieldRef(ClassRef classRef, NameAndType nt) {
        super(classRef, nt);
    }


    public String toString() {
        return "field: " + classRef + " " + nameAndType;
    }


    public String getQualifiedName() {
        return classRef.getName().replace('.', '/') + "." + nameAndType.getName() + "(#)" + nameAndType.getType();
    }


    public String getSignature() {

        if (cachedSignature != null) {
            return cachedSignature;
        }

        MethodDescriptor md = new MethodDescriptor(nameAndType.getType());
        String methodReturn = md.getReturn();
        String methodName = nameAndType.getName();
        String classname = classRef.getName();

        String signature = methodReturn + " " + classname + "." + methodName;
        cachedSignature = signature;
        return signature;
    }
}

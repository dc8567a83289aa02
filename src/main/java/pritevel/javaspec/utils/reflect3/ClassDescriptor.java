/*
 * Builds a ClassModel for a loaded class by reading its declared fields, methods and constructors
 * through java.lang.reflect and converting each into a descriptor. describe keeps one instance per
 * class name in a static cache, and the constructor fills the inherited model fields directly. The
 * static describeField, describeMethod and describeConstructor variants take the package and
 * simple name explicitly, so other code can rebuild a descriptor for a single reflected member and
 * compare it with an existing one.
 */
package pritevel.javaspec.utils.reflect3;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

import pritevel.javaspec.utils.reflect2.ClassModel;
import pritevel.javaspec.utils.model.FieldDescriptor;
import pritevel.javaspec.utils.model.MemberDescriptor;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.NameUtils;
import pritevel.javaspec.utils.reflect2.ParseException;
import pritevel.javaspec.utils.reflect2.TypeNames;

public class ClassDescriptor extends ClassModel
{
    /**
     * Fully qualified name from Class.getName; it is split into Package and Class in the
     * constructor.
     */
    String className;

    /**
     * cache des descriptors par nom de classe.
     */
    static Hashtable cache = new Hashtable();

    /**
     * descriptor de la classe de ce nom, null si elle est introuvable.
     */
    public static ClassModel describe(String className) {
        Object result = cache.get(className);
        if (result != null)
            return (ClassModel) result;

        try {
            // Any exception thrown while loading the class or building its descriptor makes
            // describe return null rather than propagate.
            ClassDescriptor descriptor = new ClassDescriptor(java.lang.Class.forName(className));
            cache.put(className, descriptor);
            return descriptor;
        } catch (Exception e) {
            return null;
        }
    }

    public ClassDescriptor(Class clazz) {
        // The model starts empty; every inherited field it needs is assigned below.
        super(null, null, false, false, false, false, null);

        try {
            this.className = clazz.getName();
            // Package and Class must be set before the member loops, because the private describe
            // helpers read them.
            String names[] = NameUtils.splitName(className);
            this.Package = names[0];
            this.Class = names[1];

            Field fields[] = clazz.getDeclaredFields();
            Method methods[] = clazz.getDeclaredMethods();
            Constructor constructors[] = clazz.getDeclaredConstructors();

            // Members are laid out as fields, then methods, then constructors: with 2 fields, 3
            // methods and 1 constructor, methods fill indexes 2 to 4 and the constructor fills
            // index 5.
            this.members = new MemberDescriptor[fields.length + methods.length + constructors.length];
            for (int i = 0; i < fields.length; i++) {
                members[i] = describeField(fields[i]);
            }

            for (int i = 0; i < methods.length; i++) {
                members[i + fields.length] = describeMethod(methods[i]);
            }

            for (int i = 0; i < constructors.length; i++) {
                members[i + fields.length + methods.length] = describeConstructor(constructors[i]);
            }

            int modifiers = clazz.getModifiers();

            this.publicFlag = Modifier.isPublic(modifiers);
            this.interfaceFlag = Modifier.isInterface(modifiers);
            this.abstractFlag = Modifier.isAbstract(modifiers);
            this.finalFlag = Modifier.isFinal(modifiers);

            // getSuperclass returns null for Object, interfaces and primitives, so superName keeps
            // its initial value in those cases.
            Class superClass = clazz.getSuperclass();

            if (superClass != null)
                this.superName = superClass.getName();

            // Only the interfaces the class names directly are listed, not those it inherits.
            Class[] parentClasses = clazz.getInterfaces();

            this.interfaceNames = new String[parentClasses.length];
            for (int i = 0; i < interfaceNames.length; i++) {
                interfaceNames[i] = parentClasses[i].getName();
            }
        } catch (Exception e) {
            // Every failure in the constructor, including a ParseException from type conversion,
            // surfaces as ReflectionError.
            throw new ReflectionError(e);
        }
    }

    /**
     * version statique: decrit un champ a partir du package et du nom de sa
     * classe.
     */
    public static MemberDescriptor describeField(java.lang.reflect.Field field, String packageName,
            String simpleName) throws ParseException {
        int modifiers = field.getModifiers();
        // Access is chosen by successive checks, and a later match overwrites an earlier one; a
        // package-private member keeps the empty string.
        String access = "";

        if (Modifier.isPublic(modifiers))
            access = "public";

        if (Modifier.isPrivate(modifiers))
            access = "private";

        if (Modifier.isProtected(modifiers))
            access = "protected";

        if (Modifier.isProtected(modifiers) && Modifier.isPrivate(modifiers))
            access = "private protected";

        boolean staticFlag = Modifier.isStatic(modifiers);
        boolean finalFlag = Modifier.isFinal(modifiers);

        // The declared field type becomes a type-name string through TypeNames.convert.
        String returnType = TypeNames.convert(field.getType());
        String name = field.getName();

        return new FieldDescriptor(packageName, simpleName, name, access, staticFlag, returnType,
                finalFlag);
    }

    /**
     * Instance helpers pass this descriptor's own package and simple name to the static versions.
     */
    private MemberDescriptor describeField(java.lang.reflect.Field field) throws ParseException {
        return describeField(field, Package, Class);
    }

    private MemberDescriptor describeMethod(Method method) throws ParseException {
        return describeMethod(method, Package, Class);
    }

    /**
     * versions statiques particulieres des methodes.
     */
    public static MemberDescriptor describeMethod(Method method, String packageName, String simpleName)
            throws ParseException {
        int modifiers = method.getModifiers();
        String name = method.getName();
        String access = "";

        if (Modifier.isPublic(modifiers))
            access = "public";

        if (Modifier.isPrivate(modifiers))
            access = "private";

        if (Modifier.isProtected(modifiers))
            access = "protected";

        if (Modifier.isProtected(modifiers) && Modifier.isPrivate(modifiers))
            access = "private protected";

        boolean staticFlag = Modifier.isStatic(modifiers);
        boolean synchronizedFlag = Modifier.isSynchronized(modifiers);
        boolean nativeFlag = Modifier.isNative(modifiers);
        boolean abstractFlag = Modifier.isAbstract(modifiers);
        boolean finalFlag = Modifier.isFinal(modifiers);

        String returnType = TypeNames.convert(method.getReturnType());

        // Reflection gives only parameter types here, so positional names are generated: a method
        // taking (int, String) gets arg0 and arg1.
        Class parameterTypes[] = method.getParameterTypes();

        String argTypes[] = new String[parameterTypes.length];
        String argNames[] = new String[parameterTypes.length];

        for (int i = 0; i < parameterTypes.length; i++) {
            argTypes[i] = TypeNames.convert(parameterTypes[i]);
            argNames[i] = "arg" + i;
        }

        // Only the exceptions listed in the throws clause are recorded.
        Class exceptionTypes[] = method.getExceptionTypes();

        String exceptions[] = new String[exceptionTypes.length];

        for (int i = 0; i < exceptionTypes.length; i++) {
            exceptions[i] = TypeNames.convert(exceptionTypes[i]);
        }

        return new MethodDescriptor(packageName, simpleName, name, access, staticFlag, returnType,
                argTypes, argNames, exceptions, synchronizedFlag, nativeFlag, abstractFlag,
                finalFlag);
    }

    private MemberDescriptor describeConstructor(Constructor constructor) throws ParseException {
        return describeConstructor(constructor, Package, Class);
    }

    /**
     * un constructeur est decrit comme une methode statique nommee comme la
     * classe et qui renvoie son nom complet.
     */
    public static MemberDescriptor describeConstructor(Constructor constructor, String packageName,
            String simpleName) throws ParseException {
        // The joined package and simple name serves as the constructor's return type, so a
        // constructor of a.b.C returns a.b.C.
        String fullName = NameUtils.join(packageName, simpleName);

        int modifiers = constructor.getModifiers();
        String access = "";

        if (Modifier.isPublic(modifiers))
            access = "public";

        if (Modifier.isPrivate(modifiers))
            access = "private";

        if (Modifier.isProtected(modifiers))
            access = "protected";

        if (Modifier.isProtected(modifiers) && Modifier.isPrivate(modifiers))
            access = "private protected";

        boolean staticFlag = Modifier.isStatic(modifiers);
        boolean synchronizedFlag = Modifier.isSynchronized(modifiers);
        boolean nativeFlag = Modifier.isNative(modifiers);
        boolean abstractFlag = Modifier.isAbstract(modifiers);
        boolean finalFlag = Modifier.isFinal(modifiers);

        Class parameterTypes[] = constructor.getParameterTypes();

        String argTypes[] = new String[parameterTypes.length];
        String argNames[] = new String[parameterTypes.length];

        for (int i = 0; i < parameterTypes.length; i++) {
            argTypes[i] = TypeNames.convert(parameterTypes[i]);
            argNames[i] = "arg" + i;
        }

        Class exceptionTypes[] = constructor.getExceptionTypes();

        String exceptions[] = new String[exceptionTypes.length];

        for (int i = 0; i < exceptionTypes.length; i++) {
            exceptions[i] = TypeNames.convert(exceptionTypes[i]);
        }

        // The member name is the simple class name and the static flag is passed as true whatever
        // the modifiers say; the other flags come from the constructor's modifiers.
        return new MethodDescriptor(packageName, simpleName, simpleName, access, true, fullName,
                argTypes, argNames, exceptions, synchronizedFlag, nativeFlag, abstractFlag,
                finalFlag);
    }

    public static void main(String[] arguments) {
        // Prints descriptors for String and Thread to standard error, relying on the inherited
        // toString.
        System.err.println(new ClassDescriptor("XXX".getClass()));

        System.err.println(new ClassDescriptor(new Thread().getClass()));
    }
}

/*
 * Reads and writes an object's fields and calls its methods and constructors by name or by
 * descriptor. Each instance holds a ClassModel obtained through lookupDefinition, plus an optional
 * target object. Descriptors are matched to real Field, Method and Constructor objects with the
 * convert methods, and results are stored in a per-definition cache. Failures in field access and
 * invocation are rethrown as ReflectionError.
 */
package pritevel.javaspec.utils.reflect3;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.Hashtable;

import pritevel.javaspec.utils.reflect2.ClassModel;
import pritevel.javaspec.utils.model.FieldDescriptor;
import pritevel.javaspec.utils.model.MemberDescriptor;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.NameUtils;
import pritevel.javaspec.utils.tools.inheritance.InheritedMemberCollector;

/**
 * acces reflectif aux champs, methodes et constructeurs d'un objet, a partir
 * des descriptors de sa definition.
 */
public class ReflectiveObject
{
    /**
     * Definition of the target's class, shared through definitionCache with every other instance
     * built for the same name.
     */
    ClassModel descriptor;

    /**
     * May be null; field access and method calls then only work for static members.
     */
    Object target;

    /**
     * pour un objet instancie
     */
    public ReflectiveObject(Object target) throws Exception {
        this.target = target;
        // Uses the runtime class of target, so a subclass instance gets the subclass definition.
        descriptor = lookupDefinition(target.getClass().getName());
    }

    /**
     * Peut fonctionner sans target: on travaille a partir de la definition.
     */
    public ReflectiveObject(String definitionName, boolean dummy) throws Exception {
        target = null;
        descriptor = lookupDefinition(definitionName);
    }

    /**
     * Maps a definition name to the ClassModel built for it; entries are never removed.
     */
    static Hashtable definitionCache = new Hashtable();

    public static ClassModel lookupDefinition(String definitionName) throws Exception {
        Object result = definitionCache.get(definitionName);
        if (result != null)
            return (ClassModel) result;
        // The model is produced by InheritedMemberCollector.complete and stored before returning,
        // so later lookups reuse the same instance.
        ClassModel descriptor = new InheritedMemberCollector(definitionName).complete();
        definitionCache.put(definitionName, descriptor);
        return descriptor;
    }

    public String getFieldTypeName(String fieldName) {
        FieldDescriptor members[] = descriptor.getFields();
        for (int i = 0; i < members.length; i++) {
            // Fields are matched on getDescriptor, which holds the member name; the first match
            // wins.
            if (members[i].getDescriptor().equals(fieldName))
                return members[i].getReturnType();
        }
        return null;
    }

    /**
     * cherche le descriptor du champ de ce nom, null si absent.
     */
    public FieldDescriptor findFieldDescriptor(String memberName) {
        FieldDescriptor members[] = descriptor.getFields();
        for (int i = 0; i < members.length; i++) {
            if (members[i].getDescriptor().equals(memberName))
                return members[i];
        }
        return null;
    }

    /**
     * Maps a ClassModel to its member cache; all instances sharing one cached definition also
     * share one member cache.
     */
    static Hashtable fieldMemberCache = new Hashtable();

    /**
     * cache des lookups vers les members, un par definition.
     */
    public Hashtable getMemberCache() {
        // Field entries are keyed by field name and method entries by MethodDescriptor, in the
        // same table.
        Object cache = fieldMemberCache.get(descriptor);
        if (cache == null) {
            cache = new Hashtable();
            fieldMemberCache.put(descriptor, cache);
        }

        return (Hashtable) cache;
    }

    // fieldcache
    private Field getFieldByName(String fieldName) {
        Hashtable cache = getMemberCache();

        Object member = cache.get(fieldName);
        if (member == null) {
            FieldDescriptor fieldDescriptor = findFieldDescriptor(fieldName);
            Field field = fieldDescriptor == null ? null : convert(fieldDescriptor);
            // A field that cannot be found is not cached, so each later lookup searches again.
            if (field != null)
                cache.put(fieldName, field);
            return field;
        }

        return (Field) member;
    }

    // METHOD membercache
    private Member getMember(MethodDescriptor methodDescriptor) {
        Hashtable cache = getMemberCache();

        Object member = cache.get(methodDescriptor);
        if (member == null) {
            // Nothing is cached when conversion returns null.
            member = convert(methodDescriptor);
            if (member != null)
                cache.put(methodDescriptor, member);

            return (Member) member;
        }

        return (Member) member;
    }

    /**
     * retrouve le Field declare qui correspond au descriptor, null sinon.
     */
    public static Field convert(FieldDescriptor descriptor) {
        // The class is rebuilt from the descriptor's package and getName, and only the fields
        // declared by that class are searched.
        String className = NameUtils.join(descriptor.getPackageName(), descriptor.getName());
        Class clazz;
        try {
            clazz = Class.forName(className);

            Field[] fields = clazz.getDeclaredFields();

            for (int i = 0; i < fields.length; i++) {
                if (fields[i].getName().equals(descriptor.getDescriptor()))
                    return fields[i];
            }

            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * ici, on degage les descriptors et on a du Class/Constructor/Field/Method.
     */
    public static Member convert(MethodDescriptor descriptor) {
        String className = NameUtils.join(descriptor.getPackageName(), descriptor.getName());
        Class clazz;
        try {
            clazz = Class.forName(className);

            // Each declared member is described again with the same package and name, then
            // compared through equals, so matching depends on how descriptors compare rather than
            // on names alone.
            if (descriptor.isConstructor()) {
                Constructor[] constructors = clazz.getDeclaredConstructors();
                for (int i = 0; i < constructors.length; i++) {
                    MemberDescriptor another = ClassDescriptor.describeConstructor(constructors[i],
                            descriptor.getPackageName(), descriptor.getName());

                    if (another.equals(descriptor))
                        return constructors[i];
                }
            } else {
                Method[] methods = clazz.getDeclaredMethods();

                for (int i = 0; i < methods.length; i++) {
                    MemberDescriptor another = ClassDescriptor.describeMethod(methods[i],
                            descriptor.getPackageName(), descriptor.getName());

                    if (another.equals(descriptor))
                        return methods[i];
                }
            }

            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public ClassModel definition() {
        return descriptor;
    }

    public Object getFieldValue(String fieldName) {
        try {
            Field field = getFieldByName(fieldName);

            if (field == null) {
                // A field name that cannot be resolved becomes a ReflectionError with no cause.
                throw new ReflectionError();
            }

            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new ReflectionError(e);
        }
    }

    public void setFieldValue(String fieldName, Object value) {
        try {
            Field field = getFieldByName(fieldName);

            if (field == null) {
                throw new ReflectionError();
            }

            field.set(target, value);

        } catch (IllegalAccessException e) {

            throw new ReflectionError(e);
        }
    }

    /**
     * raccourci pour invokeMember.
     */
    public Object method(MethodDescriptor facade, Object[] args) {
        return invokeMember(facade, args);
    }

    public Object invokeMember(MethodDescriptor facade, Object[] args) {
        Member member = getMember(facade);

        try {
            if (member instanceof Constructor) {
                Constructor constructor = (Constructor) member;
                // Constructors ignore target and return a new instance built from args.
                return constructor.newInstance(args);
            } else {
                Method method = (Method) member;
                // When getMember finds nothing, member is null and the call fails here; the catch
                // turns that into a ReflectionError.
                return method.invoke(target, args);
            }
        } catch (Exception e) {
            throw new ReflectionError(e);
        }
    }

    public String toString() {
        FieldDescriptor members[] = descriptor.getFields();

        // The prefix is the runtime class name when there is a target, otherwise the joined
        // package and class name of the definition.
        String result = (target != null ? target.getClass().getName()
                : NameUtils.join(descriptor.getPackageName(), descriptor.className())) + "[";
        // The flag turns true after the first field is appended, and from then on each entry is
        // preceded by a comma.
        boolean first = false;
        for (int i = 0; i < members.length; i++) {
            if (members[i].isDisplayable()) {
                try {
                    Object value = getFieldValue(members[i].getDescriptor());
                    result += (first ? ", " : "") + members[i] + " = " + value;
                    first = true;
                } catch (Throwable e) {
                    if (!members[i].isFinal())
                        System.err.println(e + " for " + members[i]);
                }
            }
        }

        return result + "]";
    }
}

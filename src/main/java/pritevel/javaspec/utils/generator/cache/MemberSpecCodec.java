package pritevel.javaspec.utils.generator.cache;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Vector;

import pritevel.javaspec.utils.classfile.ClassFile;
import pritevel.javaspec.utils.classfile.MethodInfo;
import pritevel.javaspec.utils.classfile.ClassFileProcessor;
import pritevel.javaspec.utils.io.PrintStreamAdapter;
import pritevel.javaspec.utils.io.TextPrinter;
import pritevel.javaspec.utils.callbacks.ClassProcessor;
import pritevel.javaspec.utils.reflect2.TypeSignature;
import pritevel.javaspec.utils.reflect2.ClassArrays;
import pritevel.javaspec.utils.reflect.ClassModifiers;
import pritevel.javaspec.utils.tools.classfile.MethodDescriptor;
import pritevel.javaspec.utils.utils.StringUtils;

/**
 * Reads and writes specifications for class members (constructors, fields,
 * methods).  A specification contains what is needed to access / invoke the
 * member through reflection.
 * <p>
 * You can detect what class a spec belongs to via <code>getClassName()</code>,
 * what member it belongs to via <code>getMemberName()</code>, and you can
 * generate Java code to access / invoke the member using
 * <code>generateCode()</code> or access it directly using
 * <code>invokeSpec()</code>.
 */
public class MemberSpecCodec implements ClassProcessor, ClassFileProcessor {
  /**
   * This is the destination used by both process callbacks.
   */
  protected TextPrinter printer;

  public static final String CONSTRUCTOR_MARK = "^";
  public static final String STATIC_FIELD_MARK = ">";
  public static final String INSTANCE_FIELD_MARK = "<";
  public static final String PROTECTED_METHOD_MARK = "&";
  public static final String STATIC_METHOD_MARK = "*";
  public static final String INSTANCE_METHOD_MARK = "!";
  public static final String SEPARATOR = "|";

  /**
   * Create a new <code>MemberSpecCodec</code>, specifying a print destination.
   */
  public MemberSpecCodec(TextPrinter printer) {
    this.printer = printer;
  }

  public void process(Class c) {
    writeSpecs(printer, c);
  }

  /**
   * Write to <code>printer</code> the specs of the members returned by
   * <code>specsOf(c)</code>, one per line.
   * <p>
   * Each spec is a member mark followed by
   *   ~class name~|~member name~|~type code~
   * (constructors have no member name).  The meaning of the member mark (the
   * first character) is as follows:
   *   [^] - public constructor
   *   [>] - static field, like X.y where X is a class
   *   [<] - instance field, like x.y where x is an object
   *   [&] - protected instance method
   *   [*] - static method, like X.y() where X is a class
   *   [!] - instance method, like x.y() where x is an object
   */
  public static void writeSpecs(TextPrinter printer, Class c) {
    String[] ss = specsOf(c);
    for (int i = 0; i < ss.length; i++) {
      printer.println(ss[i]);
    }
  }

  /**
   * Tells whether the specification is for an instance method or not.
   */
  public static boolean isInstanceMember(String spec) {
    // Only public and protected instance methods count here. Instance fields do not.
    if (spec.startsWith(MemberSpecCodec.PROTECTED_METHOD_MARK) || spec.startsWith(MemberSpecCodec.INSTANCE_METHOD_MARK)) {
      return true;
    }
    return false;
  }

  /**
   * Extracts the name of the class which the member is a member of, given a
   * string encoding produced by <code>writeSpecs()</code>; simply returns the
   * text between the initial marking character and the first "|".
   */
  public static String getClassName(String spec) {
    int i = spec.indexOf(MemberSpecCodec.SEPARATOR);
    if (i == -1) {
      return null;
    }
    // Every mark is exactly one character, so substring(1, i) skips it. A spec with no separator
    // gives null.
    return spec.substring(1, i);
  }

  /**
   * Extracts the name of the member, given a string encoding produced by
   * <code>writeSpecs()</code>; simply returns the text between the first
   * separator and the second separator.
   * @return "<init>" if the spec is for a constructor.
   */
  public static String getMemberName(String spec) {
    if (spec.startsWith(MemberSpecCodec.CONSTRUCTOR_MARK)) {
      return "<init>";
    }
    int i = spec.indexOf(MemberSpecCodec.SEPARATOR);
    if (i == -1) {
      return null;
    }
    int i2 = spec.indexOf(MemberSpecCodec.SEPARATOR, i + 1);
    if (i2 == -1) {
      return null;
    }
    return spec.substring(i + 1, i2);
  }

  /**
   * Returns the type-code (field type or method arg types and return type)
   * following the last separator; for a constructor "V" is appended as the
   * return type.
   */
  public static String getTypeCode(String spec) {
    boolean isConstructor = spec.startsWith(MemberSpecCodec.CONSTRUCTOR_MARK);
    // Taking the last separator gives the type code for both forms: after the second separator for
    // members, and after the only separator for constructors.
    int i = spec.lastIndexOf(MemberSpecCodec.SEPARATOR);
    if (i == -1) {
      return null;
    }
    String s = spec.substring(i + 1);
    if (isConstructor) {
      return s + "V";
    }
    return s;
  }

  public static boolean isInstanceSpec(String spec) {
    // This counts instance fields and public instance methods. isInstanceMember instead counts
    // public and protected instance methods.
    if (spec.startsWith("<") || spec.startsWith("!")) { return true; }
    return false;
  }

 /**
  * Returns the type of the specified field or the return type of the
  * specified method; for a constructor, the class name.
  */
  public static String returnTypeOf(String spec) {
    if (spec.startsWith("^")) {
      int i = spec.indexOf("|");
      if (i == -1) {
	throw new IllegalArgumentException(spec);
      }
      return spec.substring(1, i);
    }
    if (spec.startsWith(">")) {
      int i = spec.lastIndexOf("|");
      if (i == -1) {
	throw new IllegalArgumentException(spec);
      }
      return decode(spec.substring(i + MemberSpecCodec.SEPARATOR.length()));
    }
    if (spec.startsWith("<")) {
      int i = spec.lastIndexOf("|");
      if (i == -1) {
	throw new IllegalArgumentException(spec);
      }
      return decode(spec.substring(i + MemberSpecCodec.SEPARATOR.length()));
    }
    if (spec.startsWith("*")) {
      // For method specs the return type follows the last ')' of the type code, so only that tail
      // is passed to decode.
      int i = spec.lastIndexOf(')');
      if (i == -1) {
	throw new IllegalArgumentException(spec);
      }
      return decode(spec.substring(i + 1));
    }
    if (spec.startsWith("!")) {
      int i = spec.lastIndexOf(')');
      if (i == -1) {
	throw new IllegalArgumentException(spec);
      }
      return decode(spec.substring(i + 1));
    }
    // A protected-method spec and an empty spec return "void" without parsing. Any other
    // unrecognized mark throws.
    if (spec.startsWith("&")) {
      return "void";
    }
    if ((spec.length() == 0)) {
      return "void";
    }
    throw new IllegalArgumentException(spec);
  }

  /**
   * Returns the arg types needed to access the member.  For instance fields
   * and public instance methods the declaring class comes first.
   */
  public static String[] paramTypesOf(String spec) {
    int i = spec.indexOf(MemberSpecCodec.SEPARATOR);
    if (i == -1) {
      throw new IllegalArgumentException(spec);
    }
    // The text between the one-character mark and the first separator is the class name. It is the
    // receiver's type for instance members and becomes the first param type.
    String[] objArg = StringUtils.singletonArray(spec.substring(1, i));
    if (spec.startsWith(MemberSpecCodec.CONSTRUCTOR_MARK)) {
      int i2 = spec.lastIndexOf(MemberSpecCodec.SEPARATOR);
      if (i2 == -1) {
        throw new IllegalArgumentException(spec);
      }
      // A constructor type code has no return type, so "V" is appended to give the "(...)" plus
      // return form that params requires. For example, "(I)" becomes "(I)V".
      return MemberSpecCodec.params(spec.substring(i2 + 1) + "V");
    }
    if (spec.startsWith(MemberSpecCodec.STATIC_FIELD_MARK)) {
      return new String[0];
    }
    if (spec.startsWith(MemberSpecCodec.INSTANCE_FIELD_MARK)) {
      return objArg;
    }
    if (spec.startsWith(MemberSpecCodec.STATIC_METHOD_MARK)) {
      int i2 = spec.lastIndexOf(MemberSpecCodec.SEPARATOR);
      if (i2 == -1) {
        throw new IllegalArgumentException(spec);
      }
      return MemberSpecCodec.params(spec.substring(i2 + 1));
    }
    if (spec.startsWith(MemberSpecCodec.INSTANCE_METHOD_MARK)) {
      int i2 = spec.lastIndexOf(MemberSpecCodec.SEPARATOR);
      if (i2 == -1) {
        throw new IllegalArgumentException(spec);
      }
      return StringUtils.concatArrays(objArg,
                                      MemberSpecCodec.params(spec.substring(i2 + 1)));
    }
    throw new IllegalArgumentException(spec);
  }

 /**
  * Generate code to access a member given the specification and <i>an array
  * of strings to inject as arguments</i>.
  * <p/>
  * If <code>spec</code> is an instance member spec, then the object being used
  * must be specified as <code>arg[0]</code> in <code>args</code>.
  * <p>
  * The generated code looks like:
  * <pre>
  * ^new ~Class~(~args~)
  * >~class name~.~varname~                      -> Class.field
  * <~arg0~.~varname~                            -> (arg).field (fields)
  * !~arg0~.~method~(~args~)                     -> (arg).method(args)
  * *~Class~.~method~(~args~)                    -> Class.method(args)
  * </pre>
  */
  public static String generateCode(String spec, String[] args) {
    // The arg count must match paramTypesOf exactly, receiver included for instance members. A
    // protected or unknown mark makes paramTypesOf throw IllegalArgumentException before any code
    // is generated.
    if (args.length != MemberSpecCodec.paramTypesOf(spec).length) {
	throw new IllegalArgumentException("Wrong arg count: " + spec
                                           + " : " + args.length + " is wrong!");
    }
    int i = spec.indexOf(MemberSpecCodec.SEPARATOR);
    if (i == -1) {
      throw new IllegalArgumentException(spec);
    }
    String type = spec.substring(1, i);
    if (spec.startsWith(MemberSpecCodec.CONSTRUCTOR_MARK)) {
      return "new " + type + MemberSpecCodec.formatArgs(args, 0);
    }
    int i2 = spec.indexOf(MemberSpecCodec.SEPARATOR, i + 1);
    if (i2 == -1) {
      throw new IllegalArgumentException(spec);
    }
    // The member name is kept with its leading "." so field and method forms can append it
    // directly after the class name or receiver.
    String member = "." + spec.substring(i + 1, i2);
    if (spec.startsWith(MemberSpecCodec.STATIC_FIELD_MARK)) {
      return type + member;
    }
    if (spec.startsWith(MemberSpecCodec.INSTANCE_FIELD_MARK)) {
      return args[0] + member;
    }
    if (spec.startsWith(MemberSpecCodec.STATIC_METHOD_MARK)) {
      return type + member + MemberSpecCodec.formatArgs(args, 0);
    }
    if (spec.startsWith(MemberSpecCodec.INSTANCE_METHOD_MARK)) {
      return args[0] + member + MemberSpecCodec.formatArgs(args, 1);
    }
    throw new IllegalArgumentException(spec);
  }

  /**
   * Invoke a member through reflection.  Exactly the same as
   * <code>generateCode()</code>, but executes the member rather than
   * generating text!
   */
  public static Object invokeSpec(String spec, Object[] args) throws Throwable {
    String[] argtypes = MemberSpecCodec.paramTypesOf(spec);
    if (args.length != argtypes.length) {
	throw new Exception("Wrong arg count: " + spec
                                           + " : " + args.length + " is wrong!");
    }
    int i = spec.indexOf(MemberSpecCodec.SEPARATOR);
    if (i == -1) {
      throw new Exception(spec);
    }
    Class cls = Class.forName(spec.substring(1, i));
    if (spec.startsWith(MemberSpecCodec.CONSTRUCTOR_MARK)) {
      // The constructor is looked up by the param types from the spec, and args are passed
      // unchanged.
      return cls.getConstructor(ClassArrays.toClasses(argtypes)).newInstance(args);
    }
    int i2 = spec.indexOf(MemberSpecCodec.SEPARATOR, i + 1);
    if (i2 == -1) {
      throw new Exception(spec);
    }
    String member = spec.substring(i + 1, i2);
    if (spec.startsWith(MemberSpecCodec.STATIC_FIELD_MARK)) {
      // A static field is read with a null receiver, while an instance field is read from args[0].
      return cls.getField(member).get(null);
    }
    if (spec.startsWith(MemberSpecCodec.INSTANCE_FIELD_MARK)) {
      return cls.getField(member).get(args[0]);
    }
    if (spec.startsWith(MemberSpecCodec.STATIC_METHOD_MARK)) {
      return cls.getMethod(member, ClassArrays.toClasses(argtypes))
           .invoke(null, args);
    }
    if (spec.startsWith(MemberSpecCodec.INSTANCE_METHOD_MARK)) {
      Method m = cls.getMethod(member,
                               ClassArrays.toClasses(StringUtils.withoutFirst(argtypes)));
      // An instance-method spec carries the receiver as args[0], so the method is looked up
      // without the first param type, and only args[1..] are passed to invoke. With two args, tail
      // has length 1.
      Object[] tail = new Object[args.length - 1];
      System.arraycopy(args, 1, tail, 0, tail.length);
      return m.invoke(args[0], tail);
    }
    throw new Exception(spec);
  }

  // builds a parenthesized, comma-separated argument list from args[n] onward.
  private static String formatArgs(String[] args, int n) {
    // For example, args {"a", "b", "c"} with n = 1 gives "(b, c)". When n is at or beyond
    // args.length the result is "()".
    String s = "(";
    if (args.length > n) {
      s += args[n];
      for (int i = n + 1; i < args.length; i++) {
        s += ", " + args[i];
      }
    }
    return s + ")";
  }

 /**
  * Returns the specs of the public fields, the public methods, the protected
  * instance methods and, for a non-abstract class, the public constructors
  * declared in a public class; none for a non-public class.
  */
  public static String[] specsOf(Class cls) {
    // A non-public class yields an empty array, so writeSpecs prints nothing for it.
    if (!ClassModifiers.isPublic(cls)) {
      return new String[0];
    }
    // Specs come out as fields, then methods, then constructors. Within each group the order is
    // whatever getDeclared* returns.
    Vector vec = new Vector();

    String className = cls.getName();

    Field[] f = cls.getDeclaredFields();
    for (int i=0; i < f.length; i++) {
      if (Modifier.isPublic(f[i].getModifiers())) {
	vec.addElement(fieldSpec(f[i], className));
      }
    }
    Method[] m = cls.getDeclaredMethods();
    for (int i=0; i < m.length; i++) {
      int modifiers = m[i].getModifiers();
      // Protected static methods are skipped. Only protected instance methods get the "&" mark.
      if (Modifier.isPublic(modifiers)
	  || (Modifier.isProtected(modifiers)
	      && !Modifier.isStatic(modifiers))) {
	vec.addElement(methodSpec(m[i], className, Modifier.isProtected(modifiers)));
      }
    }
    // An abstract class gets no constructor specs even if its constructors are public.
    if (!ClassModifiers.isAbstract(cls)) {
      Constructor[] c = cls.getDeclaredConstructors();
      for (int i=0; i < c.length; i++) {
	if (Modifier.isPublic(c[i].getModifiers())) {
	  vec.addElement(constructorSpec(c[i], className));
	}
      }
    }
    return StringUtils.toArray(vec);
  }

  public void process(ClassFile cls) {
    writeSpecs(printer, cls);
  }

  /**
   * Behaves similarly to <code>writeSpecs(printer, cls)</code> but given
   * a ClassFile that is not loaded by the Class loader.
   */
  public static void writeSpecs(TextPrinter printer, ClassFile cls) {
    // This is the same format as the Class-based path, but type codes are written as getType
    // returns them, except that a constructor's return part is dropped. Fields are also read as
    // MethodInfo entries.
    String className = cls.getClassName();
    boolean isConcrete = !cls.isAbstract();
    MethodInfo[] f = cls.getFields();
    for (int i=0; i < f.length; i++) {
      MethodInfo field = f[i];
      if (field.isPublic()) {
        printer.println((field.isStatic() ? MemberSpecCodec.STATIC_FIELD_MARK
            : MemberSpecCodec.INSTANCE_FIELD_MARK)
           + className + MemberSpecCodec.SEPARATOR + field.getName() + MemberSpecCodec.SEPARATOR
           + field.getType());
      }
    }
    MethodInfo[] m = cls.getMethods();
    for (int i=0; i < m.length; i++) {
      MethodInfo method = m[i];
      String methodName = method.getName();
      // The constructor check comes first, so "<init>" entries never take a method mark.
      // Non-public constructors and those of abstract classes are dropped.
      if (methodName.equals("<init>")) {
        if (isConcrete && method.isPublic()) {
          printer.println(MemberSpecCodec.CONSTRUCTOR_MARK + className + MemberSpecCodec.SEPARATOR + method.getType().substring(0, method.getType().lastIndexOf(')') + 1));
        }
      }
      else if (method.isStatic()) {
        if (method.isPublic()) {
          printer.println(MemberSpecCodec.STATIC_METHOD_MARK + className + MemberSpecCodec.SEPARATOR + methodName + MemberSpecCodec.SEPARATOR + method.getType());
        }
      }
      else if (method.isPublic()) {
        printer.println(MemberSpecCodec.INSTANCE_METHOD_MARK + className + MemberSpecCodec.SEPARATOR + methodName + MemberSpecCodec.SEPARATOR + method.getType());
      }
      else if (method.isProtected()) {
        printer.println(MemberSpecCodec.PROTECTED_METHOD_MARK + className + MemberSpecCodec.SEPARATOR + methodName + MemberSpecCodec.SEPARATOR + method.getType());
      }
    }
  }

  public static String fieldSpec(Field field, String className) {
    boolean isStatic = Modifier.isStatic(field.getModifiers());
    return (isStatic ? MemberSpecCodec.STATIC_FIELD_MARK : MemberSpecCodec.INSTANCE_FIELD_MARK)
      + className + MemberSpecCodec.SEPARATOR + field.getName() + MemberSpecCodec.SEPARATOR
      + type(field.getType());
  }

  public static String methodSpec(Method method, String className, boolean isProtected) {
    boolean isStatic = Modifier.isStatic(method.getModifiers());
    String type = "(";
    Class[] argTypes = method.getParameterTypes();
    for (int i=0; i < argTypes.length; i++) {
      type += type(argTypes[i]);
    }
    // The type code is "(" followed by each param signature, then ")" and the return signature.
    // This is the form that params and returnTypeOf parse.
    type += ")" + type(method.getReturnType());
    // The protected mark takes precedence over the static one. specsOf passes isProtected only for
    // non-static methods.
    return (isProtected ? MemberSpecCodec.PROTECTED_METHOD_MARK
            : (isStatic ? MemberSpecCodec.STATIC_METHOD_MARK
               : MemberSpecCodec.INSTANCE_METHOD_MARK))
      + className + MemberSpecCodec.SEPARATOR + method.getName() + MemberSpecCodec.SEPARATOR + type;
  }

  public static String constructorSpec(Constructor constructor, String className) {
    String type = "(";
    Class[] argTypes = constructor.getParameterTypes();
    for (int i=0; i < argTypes.length; i++) {
      type += type(argTypes[i]);
    }
    type += ")";
    // The constructor type code stops at ")" with no return type. Readers such as getTypeCode and
    // paramTypesOf append "V".
    return MemberSpecCodec.CONSTRUCTOR_MARK + className + MemberSpecCodec.SEPARATOR + type;
  }

  public static String type(Class cls) {
    return new TypeSignature(cls).toString();
  }

  public static String decode(String type) {
    return TypeSignature.decode(type);
  }

  /**
   * The cache is keyed by the full type code and returns the same array instance on every later
   * call, so callers must not modify the array they get back.
   */
  protected static Hashtable paramCache = new Hashtable();

  public static String[] params(String type) {
    Object o = paramCache.get(type);
    if (o != null) {
      return (String[])o;
    }
    else {
      // The type code must start with '(' and contain ')'. A field type code is rejected here,
      // never parsed.
      if (type.indexOf('(') != 0) {
        throw new IllegalArgumentException(type);
      }
      if (type.indexOf(')') == -1) {
        throw new IllegalArgumentException(type);
      }
      String[] s = new MethodDescriptor(type).getParamTypes();
      paramCache.put(type, s);
      return s;
    }
  }

  /**
   * Takes a list of class names as parameters and prints the specs of their
   * members as outlined above.
   */
  public static void main(String[] args) throws Throwable {
    TextPrinter printer = PrintStreamAdapter.adapt(System.out);
    for (int i=0; i < args.length; i++) {
      MemberSpecCodec.writeSpecs(printer, Class.forName(args[i]));
    }
    // The flush ensures all specs reach System.out before main returns.
    printer.flush();
  }

}

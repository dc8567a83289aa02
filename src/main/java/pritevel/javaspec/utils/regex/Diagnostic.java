/*
 * Holds one value that is a Java primitive, void or an object reference, tagged by one of ten
 * integer codes so it can be passed around generically and read back as its exact kind. Only the
 * field named by the tag is set; the others keep their defaults. Typed getters throw
 * ClassCastException when the tag differs, box() wraps a primitive in its wrapper class, and
 * isType and ensureType test the tag against a Class such as Integer.TYPE.
 */
package pritevel.javaspec.utils.regex;

import pritevel.javaspec.utils.reflect2.TypeNames;

public final class Diagnostic {

    /**
     * Tag codes stored in type; box, isType and getTypeName each branch on them, so a new kind
     * needs a code here and a branch in all three.
     */
    public static final int OBJECT = 0;
    public static final int BYTE = 1;
    public static final int CHAR = 2;
    public static final int DOUBLE = 3;
    public static final int FLOAT = 4;
    public static final int INT = 5;
    public static final int LONG = 6;
    public static final int SHORT = 7;
    public static final int BOOLEAN = 8;
    public static final int VOID = 9;

	public Diagnostic(Object arg) {
    objectValue = arg; type = OBJECT;
  }
    public Diagnostic(byte arg) {
        byteValue = arg; type = BYTE;
    }
    public Diagnostic(char arg) {
        charValue = arg; type = CHAR;
    }
    public Diagnostic(double arg) {
        doubleValue = arg; type = DOUBLE;
    }
    public Diagnostic(float arg) {
        floatValue = arg; type = FLOAT;
    }
    public Diagnostic(int arg) {
        intValue = arg; type =INT;
    }
    public Diagnostic(long arg) {
        longValue = arg; type =LONG;
    }
    public Diagnostic(short arg) {
        shortValue = arg; type =SHORT;
    }
    public Diagnostic(boolean arg) {
        booleanValue = arg; type =BOOLEAN;
    }
    /**
     * Picks the tag from the declared class, not from arg's runtime class: spec Integer.TYPE with
     * an Integer 5 stores intValue 5 tagged INT, while spec Integer.class falls through to OBJECT
     * and keeps the reference. For a primitive spec, arg must be the matching wrapper or the cast
     * throws ClassCastException, and a null arg throws NullPointerException on unboxing. Void.TYPE
     * ignores arg, and a null spec throws.
     */
    public Diagnostic(Class spec, Object arg) {
    if (spec.equals(Boolean.TYPE)) {
      booleanValue = ((Boolean) arg).booleanValue();
      type = BOOLEAN; 
      return; }
    if (spec.equals(Byte.TYPE)) {
      byteValue = ((Byte) arg).byteValue();
      type = BYTE; 
      return; }
    if (spec.equals(Character.TYPE)) {
      charValue = ((Character) arg).charValue();
      type = CHAR; 
      return; }
    if (spec.equals(Double.TYPE)) {
      doubleValue = ((Double) arg).doubleValue();
      type = DOUBLE; 
      return; }
    if (spec.equals(Float.TYPE)) {
      floatValue = ((Float) arg).floatValue();
      type = FLOAT; 
      return; }
    if (spec.equals(Integer.TYPE)) {
      intValue = ((Integer) arg).intValue();
      type = INT; 
      return; }
    if (spec.equals(Long.TYPE)) {
      longValue = ((Long) arg).longValue();
      type = LONG; 
      return; }
    if (spec.equals(Short.TYPE)) {
      shortValue = ((Short) arg).shortValue();
      type = SHORT; 
      return; }
    if (spec.equals(Void.TYPE)) {
      type = VOID; 
      return; }
    objectValue = arg; 
    type = OBJECT; }

  /**
   * Returns a new wrapper for a primitive tag, the stored reference for OBJECT and null for VOID.
   * A VOID value and an OBJECT holding null therefore both box to null, and toString prints "null"
   * for both.
   */
  public Object box() {
    switch (type) {
      case OBJECT: return objectValue;
      case BYTE: return new Byte(byteValue);
      case CHAR: return new Character(charValue);
      case DOUBLE: return new Double(doubleValue);
      case FLOAT: return new Float(floatValue);
      case INT: return new Integer(intValue);
      case LONG: return new Long(longValue);
      case SHORT: return new Short(shortValue);
      case BOOLEAN: return new Boolean(booleanValue);
      case VOID: return null;
      default: return null; } }
  /**
   * Throws a ClassCastException with no message when isType fails; otherwise it returns and
   * changes nothing.
   */
  public void ensureType(Class spec) {
    if (isType(spec)) {
      return; }
    throw new ClassCastException(); }
  /**
   * A primitive or void spec matches only its own tag, with no widening: an INT value is not of
   * type Long.TYPE.
   */
  public boolean isType(Class spec) {
    if (spec.equals(Boolean.TYPE)) {
      return (type == BOOLEAN) ? true : false; }
    if (spec.equals(Byte.TYPE)) {
      return (type == BYTE) ? true : false; }
    if (spec.equals(Character.TYPE)) {
      return (type == CHAR) ? true : false; }
    if (spec.equals(Double.TYPE)) {
      return (type == DOUBLE) ? true : false; }
    if (spec.equals(Float.TYPE)) {
      return (type == FLOAT) ? true : false; }
    if (spec.equals(Integer.TYPE)) {
      return (type == INT) ? true : false; }
    if (spec.equals(Long.TYPE)) {
      return (type == LONG) ? true : false; }
    if (spec.equals(Short.TYPE)) {
      return (type == SHORT) ? true : false; }
    if (spec.equals(Void.TYPE)) {
      return (type == VOID) ? true : false; }
    // A reference spec never matches a primitive tag. An OBJECT holding null matches every
    // reference class, since null can be assigned to any of them; otherwise the runtime isInstance
    // test decides, so a String value matches Object.class and CharSequence.class.
    if (type != OBJECT) {
      return false; }
    if (objectValue == null) {
      return true; }
    return spec.isInstance(objectValue); } 
  public String toString() {
    return String.valueOf(box()); }
  public int getType() { return type; }
  /**
   * For OBJECT the name comes from the stored value's runtime class through TypeNames.convert, not
   * from any declared type, and a null reference reports java.lang.Object.
   */
  public String getTypeName() {
    switch (type) {
      case OBJECT: {
        if (objectValue == null) {
          return "java.lang.Object"; }
        return TypeNames.convert(objectValue.getClass()); }
      case BYTE: return "byte";
      case CHAR: return "char";
      case DOUBLE: return "double";
      case FLOAT: return "float";
      case INT: return "int";
      case LONG: return "long";
      case SHORT: return "short";
      case BOOLEAN: return "boolean";
      case VOID: return "void"; }
    // Reached only if type holds a code outside 0 to 9; each constructor sets one of the ten
    // codes.
    throw new Error("Any has bad type."); }
  public boolean isObject() {
    return (type != OBJECT) ? false : true; }
  /**
   * This getter and the ones below check the tag first and never convert between kinds: intValue
   * on a SHORT value throws rather than widening.
   */
  public Object getObject() {
    if (type != OBJECT) {
      throw new ClassCastException(); }
    return objectValue; }
  public boolean isByte() {
    return (type != BYTE) ? false : true; }
  public byte byteValue() {
    if (type != BYTE) {
      throw new ClassCastException(); }
    return byteValue; }
  public boolean isChar() {
    return (type != CHAR) ? false : true; }
  public char charValue() {
    if (type != CHAR) {
      throw new ClassCastException(); }
    return charValue; }
  public boolean isDouble() {
    return (type != DOUBLE) ? false : true; }
  public double doubleValue() {
    if (type != DOUBLE) {
      throw new ClassCastException(); }
    return doubleValue; }
  public boolean isFloat() {
    return (type != FLOAT) ? false : true; }
  public float floatValue() {
    if (type != FLOAT) {
      throw new ClassCastException(); }
    return floatValue; }
  public boolean isInt() {
    return (type != INT) ? false : true; }
  public int intValue() {
    if (type != INT) {
      throw new ClassCastException(); }
    return intValue; }
  public boolean isLong() {
    return (type != LONG) ? false : true; }
  public long longValue() {
    if (type != LONG) {
      throw new ClassCastException(); }
    return longValue; }
  public boolean isShort() {
    return (type != SHORT) ? false : true; }
  public short shortValue() {
    if (type != SHORT) {
      throw new ClassCastException(); }
    return shortValue; }
  public boolean isBoolean() {
    return (type != BOOLEAN) ? false : true; }
  public boolean booleanValue() {
    if (type != BOOLEAN) {
      throw new ClassCastException(); }
    return booleanValue; }
  public boolean isVoid() {
    return (type != VOID) ? false : true; }
    
    /**
     * One slot per kind; a constructor sets only the slot named by type, so the others hold zero,
     * false or null.
     */
    private Object objectValue; 
    private byte byteValue;
    private char charValue;
    private double doubleValue;
    private float floatValue;
    private int intValue;
    private long longValue;
    private short shortValue;
    private boolean booleanValue;
	/**
	 * Tag from 0 to 9, set once by a constructor and not changed by any method here; it selects
	 * which slot above is live.
	 */
	private int type; 
}

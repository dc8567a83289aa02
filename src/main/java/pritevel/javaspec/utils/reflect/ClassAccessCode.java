/*
 * Packs whether a type is public, and which of four kinds it is (interface, abstract class, plain
 * class or final class), into one character. The character can be built from a reflected Class or
 * a parsed ClassFile, and can also be unpacked again. The character is BOTTOM plus the kind
 * number, plus 4 when the type is not public, so it spans eight consecutive values. The query
 * methods read only the decoded nonPublic and kind fields, never the character itself.
 */
package pritevel.javaspec.utils.reflect;

import pritevel.javaspec.utils.classfile.ClassFile;

/**
 * encodes a class's visibility and kind as a single character.
 */

public class ClassAccessCode {
  protected char code;
  protected boolean nonPublic;
  protected int kind;
  public static final char BOTTOM='!';
  public static final int KIND_INTERFACE=0;
  public static final int KIND_ABSTRACT=1;
  public static final int KIND_CLASS=2;
  public static final int KIND_FINAL=3;
  public ClassAccessCode(Class type){
    boolean isPublic=ClassModifiers.isPublic(type);
    boolean isAbstract=ClassModifiers.isAbstract(type);
    boolean isFinal=ClassModifiers.isFinal(type);
    boolean isInterface=type.isInterface();
    nonPublic=!isPublic;
    // Interface is tested first because interfaces also carry the abstract modifier; an abstract
    // class is classed as abstract even if final is also set.
    kind=isInterface ? KIND_INTERFACE : isAbstract ? KIND_ABSTRACT : isFinal ? KIND_FINAL : KIND_CLASS;
    // Example: a non-public final class gives 4+3, so the symbol is BOTTOM+7.
    code=(char)((nonPublic ? 4 : 0)+kind+BOTTOM);
  }
  public ClassAccessCode(ClassFile classFile){
    boolean isPublic=classFile.isPublic();
    boolean isAbstract=classFile.isAbstract();
    boolean isFinal=classFile.isFinal();
    boolean isInterface=classFile.isInterface();
    nonPublic=!isPublic;
    kind=isInterface ? KIND_INTERFACE : isAbstract ? KIND_ABSTRACT : isFinal ? KIND_FINAL : KIND_CLASS;
    code=(char)((nonPublic ? 4 : 0)+kind+BOTTOM);
  }
  public ClassAccessCode(char code){
    this.code=code;
    // Decoding reverses the sum: mask 7 gives nonPublic (above 3) and kind 7%4=3, final; a mask
    // outside 0..7 is rejected.
    int mask=this.code-BOTTOM;
    if(mask>7 || mask<0){throw new IllegalArgumentException(String.valueOf(code));}
    nonPublic=mask>3;
    kind=mask%4;
  }
  public boolean isPrivate(){return nonPublic;}
  public boolean isPublic(){if(nonPublic){return false;}return true;}
  public boolean isInterface(){if(this.kind!=KIND_INTERFACE){return false;}return true;}
  /**
   * True for both interfaces and abstract classes, since their kind numbers sit below KIND_CLASS.
   */
  public boolean isAbstract(){if(this.kind>=KIND_CLASS){return false;}return true;}
  public boolean isAbstractClass(){if(this.kind!=KIND_ABSTRACT){return false;}return true;}
  public boolean isFinal(){if(this.kind!=KIND_FINAL){return false;}return true;}
  /**
   * Returns the kind number, not the character; getSymbol gives the character.
   */
  public int getCode(){return kind;}
  public char getSymbol(){return code;}
  public String toString(){return new String(new char[]{code});}
  public String getDeclaration(){
    String result=this.nonPublic ? "" : "public ";
    switch(this.kind){
      case KIND_INTERFACE:result+="interface ";break;
      case KIND_ABSTRACT:result+="abstract class ";break;
      case KIND_CLASS:result+="class ";break;
      case KIND_FINAL:result+="final class ";break;}
    return result;
  }
}

/*
 * Collects the static final fields among the public fields that getFields reports for a class,
 * inherited ones included. A command-line entry point prints each such field with its type and
 * declaring class for every class name given.
 */
package pritevel.javaspec.utils.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Vector;

import pritevel.javaspec.utils.reflect2.TypeNames;

/**
 * collects the public static final fields of a class
 */

public class FinalFieldLister {
  protected Vector staticFinalFields=new Vector();
  public FinalFieldLister(Class type){
    Field[] f=type.getFields();
    for(int i=0;i<f.length;i++){
      check(staticFinalFields,f[i]);}
  }
  public Field[] getStaticFinalFields(){
    Field[] result=new Field[staticFinalFields.size()];
    staticFinalFields.copyInto(result);
    return result;
  }
  /**
   * Skips any field lacking either static or final; kept fields stay in getFields order.
   */
  protected void check(Vector hold,Field field){
    int modifiers=field.getModifiers();
    if(!Modifier.isStatic(modifiers)){return;}
    if(!Modifier.isFinal(modifiers)){return;}
    hold.addElement(field);
  }
  /**
   * Each argument must be a fully qualified class name; an unknown name makes Class.forName throw
   * out of main.
   */
  public static void main(String[] args)throws Throwable{
    for(int i=0;i<args.length;i++){
      FinalFieldLister checker=new FinalFieldLister(Class.forName(args[i]));
      System.out.println(args[i]+":");
      Field[] fields=checker.getStaticFinalFields();
      for(int j=0;j<fields.length;j++){
        System.out.println("  "+TypeNames.convert(fields[j].getType())+' '+fields[j].getDeclaringClass().getName()+"."+fields[j].getName());}
      System.out.println();}
  }
}

package pritevel.javaspec.utils.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

public class ClassChecks {
  public static final Class[] NO_ARGS=new Class[]{};
  /**
   * tests if bean type type can be instantiated by calling the constructor of the type without any arguments
   */
  public static boolean isInstantiable(Class type,boolean flagSettingObjectRequiresSetter,boolean requirePublicConstructor){
    //check if type is public and not abstract-if necessary
    if(flagSettingObjectRequiresSetter){
      if(!Modifier.isPublic(type.getModifiers())){return false;}
      if(Modifier.isAbstract(type.getModifiers())){return false;}}
    //check if type's constructor is public-if necessary
    try {
      // getConstructor finds only public constructors, so a missing or non-public no-arg
      // constructor lands in the catch and returns false.
      Constructor constructor=type.getConstructor(NO_ARGS);
      if(requirePublicConstructor){
        if(!Modifier.isPublic(constructor.getModifiers())){return false;}}
      return true;
    }catch(Throwable t){return false;}
  }
}

package pritevel.javaspec.utils.callmain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import pritevel.javaspec.utils.reflect.ClassModifiers;
import pritevel.javaspec.utils.reflect2.NameUtils;
import pritevel.javaspec.utils.reflect3.ClassRegistry;
import pritevel.javaspec.utils.utils.StringUtils;
import pritevel.javaspec.utils.utils.VectorUtils;

/**
 * Launch a class's main method by passing string arguments.
 * Non-public classes are run through a generated wrapper.
 */
public final class MainLauncher {

  /**
   * Parameter list of main: a single String[].
   */
  static Class[] mainArgTypes;

  static {
    //hide exception
    try {
      mainArgTypes = new Class[] { Class.forName("[Ljava.lang.String;") };
    } catch (ClassNotFoundException e) {
      mainArgTypes = null;
    }
  }

  /**
   * Launch the class named className in package pkg.
   */
  public static void runInPackage(String pkg, String className, String[] arguments)
  throws Throwable {
    execute(NameUtils.join(pkg, className), arguments);
  }

  /**
   * className is a full class name.
   */
  public static void runByName(String className, String[] arguments) throws Throwable {
    execute(ClassRegistry.forName(className), arguments);
  }// end method runByName

  /**
   * Invoke the static main method of c directly.
   */
  public static void runClass(Class c, String[] args) throws Throwable {
    // getMethod finds only public methods. An instance main is rejected because invoke is called
    // with a null receiver.
    Method mainMethod = c.getMethod("main", mainArgTypes);
    if (!(Modifier.isStatic(mainMethod.getModifiers()))) {
      throw new NoSuchMethodException("main is not static.");
    }
    // args is passed as main's one parameter.
    Object[] targetArgs = VectorUtils.singletonArray(args);
    try {
      x: {
        mainMethod.invoke(null, targetArgs);
      }
    } catch (InvocationTargetException e) {
      // Unwrapping means the caller sees what main itself threw, not the reflection wrapper.
      Throwable targetException = e.getTargetException();
      if (e != null) {
        throw targetException;
      }
    }
  }

  public static void execute(String pkg, String className, String[] arguments)
  throws Throwable {
    execute(NameUtils.join(pkg, className), arguments);
  }

  public static void execute(String className, String[] arguments) throws Throwable {
    execute(ClassRegistry.forName(className), arguments);
  }

  /**
   * A public class is invoked directly by reflection. A non-public one would fail the access check
   * from here, so it is run through a wrapper compiled into its own package.
   */
  public static void execute(Class c, String[] arguments) throws Throwable {
    if (ClassModifiers.isPublic(c)) {
      runClass(c, arguments);
    } else {
      MainSourceGenerator.execute(c, arguments);
    }
  }

  /**
   * Launch a main method by passing string arguments.
   * @param args the first arg must be the class name; the rest are passed on.
   */
  public static void main(String[] args) throws Throwable {
    // Throws when args is empty.
    execute(args[0], StringUtils.withoutFirst(args));
  }

}// end java class MainLauncher

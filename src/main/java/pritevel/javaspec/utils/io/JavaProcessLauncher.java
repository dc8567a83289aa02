package pritevel.javaspec.utils.io;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import pritevel.javaspec.utils.regex.JavaProperty;
import pritevel.javaspec.utils.utils.CommandTokenizer;
import pritevel.javaspec.utils.utils.HashtableUtils;
import pritevel.javaspec.utils.utils.WindowsArgQuoter;

public class JavaProcessLauncher {

  public JavaProcessLauncher(
    String classWithMainMethod, 
    String args) {
    // The single argument string is split into separate arguments by CommandTokenizer.
    this(classWithMainMethod, new CommandTokenizer(args).toArray());
    }

  public JavaProcessLauncher(
    String classWithMainMethod, 
    String[] args) {
    Properties properties = System.getProperties();
    JavaProperty[] propertyList = HashtableUtils.toPropertyEntries(properties);

    // Layout: the java binary, one -D entry per system property, the class name, then args. With 3
    // properties and 2 args the length is 7 and the class name sits at index 4.
    String[] command = new String[args.length + 2 + propertyList.length];

    // construct java command

    command[0] = properties.getProperty("java.home") + File.separator + "bin" + File.separator + "java";

    // copy system properties to JVM system properties on the command-line

    for (int i = 0; i < propertyList.length; i++) {
      String value = propertyList[i].getValue();
      // On Windows, values containing a space are wrapped in double quotes inside their array
      // element; elsewhere the quotes would stay in the value.
      if (value.indexOf(' ') != -1 && WindowsArgQuoter.isWindows()) {
        value = "\"" + value + "\"";
        }
      command[i + 1] = "-D" + propertyList[i].getKey() + "=" + value;
      }

    command[propertyList.length + 1] = classWithMainMethod;

    // copy arguments to JVM command line

    System.arraycopy(args, 0, command, propertyList.length + 2, args.length);

    this.command = command;
    }

  protected String[] command;

  public Process exec() throws IOException {
    return Runtime.getRuntime().exec(command);
    }
  }

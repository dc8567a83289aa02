/*
 * Names common Java system property keys as constants and reads them through the object returned
 * by FileSystemHolder.get(), not through System.getProperty. getJavaHome, getClassPath and
 * getUserDir each pass their constant to get.
 */
package pritevel.javaspec.utils.utils;

import pritevel.javaspec.utils.file.FileSystemHolder;

/**
 * An "enhanced" version of system properties. This class adds some support
 * not currently in the Java API for retrieving common system properties.
 *
 */
public class SystemProperties {

    public static final String AWT_TOOLKIT = "awt.toolkit";

    public static final String JAVA_CLASS_PATH = "java.class.path";

    public static final String JAVA_HOME = "java.home";

    public static final String JAVA_VENDOR = "java.vendor";

    public static final String JAVA_VERSION = "java.version";

    public static final String LINE_SEPARATOR = "line.separator";

    public static final String FILE_SEPARATOR = "file.separator";

    public static final String PATH_SEPARATOR = "path.separator";

    public static final String OS_ARCH = "os.arch";

    public static final String OS_NAME = "os.name";

    public static final String OS_VERSION = "os.version";

    public static final String USER_DIR = "user.dir";

    public static final String USER_HOME = "user.home";

    public static String get(String key)
    {
        // The result is whatever getSystemProperty on the current holder's object returns for the
        // key.
        return FileSystemHolder.get().getSystemProperty(key);
    }

    public static String getJavaHome()
    {
        return get(JAVA_HOME);
    }

    public static String getClassPath()
    {
        return get(JAVA_CLASS_PATH);
    }

    public static String getUserDir()
    {
        return get(USER_DIR);
    }
}

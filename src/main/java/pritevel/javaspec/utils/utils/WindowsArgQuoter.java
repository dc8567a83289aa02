/*
 * On systems whose os.name starts with "Win", returns a new array in which each argument that
 * contains a space and no double quote is wrapped in double quotes. Elsewhere, the input array
 * itself is returned.
 */
package pritevel.javaspec.utils.utils;

/**
 * Quotes arguments that contain spaces (and no double quotes) when
 * running on Windows.
 */
public class WindowsArgQuoter
{
  public static String[] quoteArgsIfWindows(final String args[])
  {
    if (isWindows())
    {
      final String quoted[] = new String[args.length];

      for (int i=0;i<quoted.length;i++)
        quoted[i] = quoteArg(args[i]);

      return quoted;
    }
    else
      return args;
  }

  public static boolean isWindows()
  {
    final String os = SystemProperties.get(SystemProperties.OS_NAME);

    // A missing os.name counts as not Windows.
    if (os != null && os.startsWith("Win"))
      return true;
    else
      return false;
  }

  private static String quoteArg(final String arg)
  {
    // For example, my file becomes "my file", while a"b c is left as it is.
    if (arg.indexOf(' ') == -1 || arg.indexOf('"') != -1)
      return arg;
    else
      return new StringBuffer("\"").append(arg).append("\"").toString();
  }
}

package pritevel.javaspec.utils.io;

import java.io.File;
import java.io.IOException;

import pritevel.javaspec.utils.utils.SystemProperties;

public class WorkDirectory {

  /**
   * Cached on first use; later changes to user.home are not seen.
   */
  private static File workDir = null;

  private static final String WORK_DIR_NAME = ".pritevel";

  /**
   * Return the work directory in the user's home directory,
   * without creating it
   */

  public static File getWorkDir() {
    if (workDir != null) {
      return workDir;
      }
    workDir = new File(SystemProperties.get("user.home"), WORK_DIR_NAME);
    return workDir;
    }

  /**
   * Return the work directory, creating it if necessary.
   * If the directory cannot be created, is not a directory or is not
   * writable, an exception is thrown.
   */

  public static File ensureWorkDir() throws IOException {
    File workDir = getWorkDir();

    if (!workDir.exists()) {
      // The result of mkdirs is not used; existence is rechecked instead, so a directory created
      // concurrently elsewhere also counts.
      workDir.mkdirs();
      if (!workDir.exists()) {
        throw new IOException("Unable to create work directory: " + workDir);
        }
      }

    // A regular file at this path is rejected, not replaced.
    if (!workDir.isDirectory()) {
      throw new IOException("The file " + workDir + " is not a directory. It must be deleted.");
      }

    if (!workDir.canWrite()) {
      throw new IOException("Directory " + workDir + " is not writable. Please correct this.");
      }

    return workDir;
    }

  }

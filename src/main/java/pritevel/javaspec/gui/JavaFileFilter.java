/*
 * Accepts only names ending in ".java" whose base contains neither a comma nor a dot. For example,
 * "Foo.java" passes, while "Foo.Bar.java" and a bare ".java" (length not over 5) do not.
 */
package pritevel.javaspec.gui;

import java.io.File;
import java.io.FilenameFilter;

public class JavaFileFilter implements FilenameFilter {

	public boolean accept(File directory, String filename) {
		if (filename == null)
			return false;
		else if (filename.length() > 5
			&& filename.substring(filename.length() - 5).equals(".java")) {
			String name = filename.substring(0, filename.length() - 5);
			return name.indexOf(',') == -1 && name.indexOf('.') == -1;
		} else
			return false;
	}
}

package pritevel.javaspec.utils.io;

import java.io.File;

import pritevel.javaspec.utils.file.FilePath;
import pritevel.javaspec.utils.reflect2.NameUtils;

public class SourceStubDirectory {
    // the name of the directory under the parent directory (baseDir)
    // where the project stub files will be located
    public static final String ROOT_FOLDER_NAME = "ST";

	/**
	 * baseDir is joined without adding a separator, so it must already end with one.
	 */
	private String dirPath = WorkPaths.baseDir;
	
	/**
	 * Points at baseDir itself, outside the ST folder, and creates nothing.
	 */
	public SourceStubDirectory() {
	}
	
	/**
	 * Creates the directories as a side effect: package "a.b" gives baseDir + "ST/a/b/".
	 */
	public SourceStubDirectory(String packageName)
	{
		char separator = File.separatorChar;
		dirPath += ROOT_FOLDER_NAME + separator;
		if (!packageName.equals(""))
			dirPath += packageName.replace('.', separator) + separator;
		(new File(dirPath)).mkdirs();
	}
	
	public String toString() {
		return dirPath;
	}
	
	public static String javaStubPath(String qualifiedName) {
		// get the last part of the file name (the class name)
		int pos = qualifiedName.lastIndexOf('.');
		String className;
		SourceStubDirectory stubDir;
		if ( pos == -1 ) {
			className = qualifiedName;
			// create the root stub directory
			stubDir = new SourceStubDirectory("");
		} else {
			className = qualifiedName.substring(pos + 1);
			// create a package sub directory
			stubDir = new SourceStubDirectory( qualifiedName.substring(0, pos) );
		}
		// dirPath ends with a separator, so the file name is appended directly, for example
		// "a.b.C" gives baseDir + "ST/a/b/C.java".
		String filePath = stubDir + className + ".java";
		return filePath;
	}
	
	/**
	 * The package directories are created before the FilePath is returned.
	 */
	public static FilePath createStubFile(String type) {
		char separator = FilePath.separatorChar;
		String stubPackageDir = WorkPaths.baseDir + ROOT_FOLDER_NAME + separator;
		String[] packageAndClass = NameUtils.splitName(type);
		String packageDir = stubPackageDir + packageAndClass[0].replace('.', separator) + separator;
		new FilePath(packageDir).mkdirs();
		return new FilePath(packageDir, packageAndClass[1] + ".java");
	}
	
	/**
	 * The file goes directly in baseDir, not under ST.
	 */
	public static String stubSourcePath(String className) {
		String filePath = (new SourceStubDirectory()) + className + ".java";
		return filePath;
	}
}

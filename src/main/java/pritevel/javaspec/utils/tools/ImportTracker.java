package pritevel.javaspec.utils.tools;

/**
 * Tracks all package-qualified names and converts them to short names by
 * removing the package.  The package is determined from the fully-qualified
 * name.
 * <P> For a java.lang name, nothing is added to the import list, and
 * the package name is removed. e.g., "java.lang.Object" gives "Object"
 * <P> If the package matches the package of the class being used,
 * then nothing is added to the import list, and
 * the package name is removed.  e.g., for pack="jsjutil.tools",
 * "jsjutil.tools.Class" gives "Class"
 * <P> For any other package, the package is added to the import list, and
 * the simple name is produced.  e.g., "java.util.Vector" gives "Vector"
 * and the import of java.util.* is added.
 * <P> If simple names are turned off, the full name is returned instead.
 */
public class ImportTracker {
	/**
	 * Holds newline-separated import lines, and a package is never added twice.
	 */
	String imports="";
	String pack;
	boolean useSimpleNames=true;

	public ImportTracker(String pack) {
		this.pack = pack;
	}

	public ImportTracker(String pack, boolean useSimpleNames) {
		this.pack = pack;
		this.useSimpleNames = useSimpleNames;
	}


	/**
	 * Tracks imports and fixes an individual name.
	 * @return the className with the import removed.
	 */
	public String shortenName(String className) {
		// A name with no dot, such as "int", comes back unchanged and adds no import.
		int i = className.lastIndexOf('.');
		if (i == -1)
			// if there's no import,
			// then there's nothing to do
			return className;
		// Splits on the last dot, so "java.util.Vector" gives "java.util" and "Vector", and
		// "a.B.C" gives package "a.B".
		String pack = className.substring(0, i);
		String shortName = className.substring(i + 1);
		// With simple names off, the full name is returned, yet the package is still recorded
		// below.
		if (useSimpleNames == false)
			shortName = className;
		if (pack.equals("java.lang"))
			return shortName;
		if (pack.equals(this.pack))
			// don't need to import this package
			return shortName;

		// update the import list
		if (imports.indexOf("import " + pack + ".*;\n") == -1)
			imports += "import " + pack + ".*;\n";
		return shortName;
	}

	public String getImports() {
		return imports;
	}

}

/*
 * Looks up one class at a time on a fixed class path and returns its parsed ClassModel, caching
 * both successes and failures per instance. from() keeps one instance per distinct path string, so
 * repeated lookups through it share these caches; readClassInfo searches path entries in order and
 * stops at the first that holds the class.
 */
package pritevel.javaspec.utils.tools.classfile;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import pritevel.javaspec.utils.io.WorkPaths;
import pritevel.javaspec.utils.reflect2.ClassModel;
import pritevel.javaspec.utils.regex.NameList;
import pritevel.javaspec.utils.utils.StringUtils;

public class ClassPath2 {
	private static Hashtable instances=new Hashtable();
	/**
	 * Only the path elements that existed when the instance was built.
	 */
	File[] classPathEntries;
	NameList exclusions = new NameList();
	Hashtable loadedClasses = new Hashtable();
	private ClassPath2(String classPath) {
		String[] ss = StringUtils.splitPath(classPath);
		Vector vf = new Vector();
		for (int i = 0; i < ss.length; i++) {
			File f = new File(ss[i]);
			if(f.exists())
			vf.addElement(f);
		}
		classPathEntries = new File[vf.size()];
		vf.copyInto(classPathEntries);
	}
	private ClassModel readClassInfo(String className) throws Exception {
		String classFilePath =
			className.replace('.', File.separatorChar) + ".class";
		String classFileZipEntryName =   className.replace('.', '/') + ".class";
		for (int i = 0; i < classPathEntries.length; i++) {
			// A directory entry whose file holds another class throws at once and ends the search,
			// while any failure in a jar, that same mismatch included, is swallowed and the search
			// moves to the next entry.
			if (classPathEntries[i].isDirectory()) {
				File cf = new File(classPathEntries[i], classFilePath);
				if (!cf.exists())
					continue;
				ClassFileParser cfp = new ClassFileParser(cf.getPath());
				if (cfp.getClassName().equals(className))
					return cfp.toClassDetails();
				else
					throw new Exception(
						"File "
							+ cf
							+ " contains class "
							+ cfp.getClassName());
			} else
				try {
					ZipFile zf = new ZipFile(classPathEntries[i]);
					try {
						ZipEntry ze = zf.getEntry(classFileZipEntryName);
						if (ze == null)
							continue;
						ClassFileParser cfp =
							new ClassFileParser(zf.getInputStream(ze));
						if (cfp.getClassName().equals(className))
							return cfp.toClassDetails();
						else
							throw new Exception(
								"ZipEntry "
									+ classPathEntries[i]
									+ " : "
									+ classFileZipEntryName
									+ " contains class "
									+ cfp.getClassName());
					} finally {
						// Each lookup opens and closes the jar again.
						zf.close();
					}
				} catch (Exception err) {
				}
		}
		throw new Exception("Class " + className + " not found");
	}
	public boolean isFailed(String className){
		return (exclusions.isMember(className));
	}
	public ClassModel getClassInfo(String className) throws Exception {
		Object o = loadedClasses.get(className);
		if (o != null)
			return (ClassModel) o;
		if (exclusions.isMember(className))
			throw new Exception(className + " previously failed");
		try {
			ClassModel info = readClassInfo(className);
			loadedClasses.put(className, info);
			return info;
		} catch (Exception err) {
			// Records the failure before rethrowing it.
			exclusions.add(className);
			throw err;
		}
	}
	public static ClassPath2 from(String classPath)
	{
		// Instances are keyed by the exact path string, so two spellings of one path get separate
		// caches.
		Object newO=instances.get(classPath);
		if(newO!=null)
			return (ClassPath2)newO;
		ClassPath2 newCP=new ClassPath2(classPath);
		instances.put(classPath,newCP);
		return newCP;
	}
	public static void main(String[] args) throws Throwable {
		// Built directly, so it bypasses the shared instances and their caches.
		ClassPath2 cp = new ClassPath2(WorkPaths.ClassPath);
		for (int i = 0; i < args.length; i++) {
			try {
				System.err.println(cp.getClassInfo(args[i]));
			} catch (Exception err) {
				err.printStackTrace();
				System.err.println("for " + args[i]);
			}
		}
	}
}

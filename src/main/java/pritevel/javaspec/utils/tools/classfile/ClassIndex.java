/*
 * Builds, from a path of directories and jar files, a map from each class or interface name to the
 * names of the classes that directly extend or implement it, together with access codes and a
 * record of where each class was found. All scanning happens inside the constructor. Each .class
 * entry is named from its path, skipped if already seen or excluded, read either by Class.forName
 * or by parsing its bytes, and then registered as a child of its superclass and of each interface.
 * The static listeners are told of each accepted class, so they must be set before construction;
 * queries such as findEntries then walk the finished map downward.
 */
package pritevel.javaspec.utils.tools.classfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import pritevel.javaspec.utils.callbacks.ClassProcessor;
import pritevel.javaspec.utils.callbacks.CodeRegistry;
import pritevel.javaspec.utils.callbacks.StringConverter;
import pritevel.javaspec.utils.classfile.ClassFile;
import pritevel.javaspec.utils.classfile.ClassFileProcessor;
import pritevel.javaspec.utils.io.ByteReader;
import pritevel.javaspec.utils.io.ClassResource;
import pritevel.javaspec.utils.io.CloseableZipFile;
import pritevel.javaspec.utils.io.WorkPaths;
import pritevel.javaspec.utils.reflect.ClassAccessCode;
import pritevel.javaspec.utils.reflect2.NameUtils;
import pritevel.javaspec.utils.regex.NameList;
import pritevel.javaspec.utils.utils.StringUtils;
import pritevel.javaspec.utils.utils.VectorUtils;

/**
* Builds a java.lang.Class reference table for the classes in a set of
* directories or .jar files.
*/
public class ClassIndex implements StringConverter,CodeRegistry {
	/**
	 * Names whose class file held a different class; done() skips them when they turn up again.
	 */
	NameList exclusions = new NameList();
	/**
	 * Maps each accepted class name to the File or ZipFile it came from; openClassStream uses the
	 * value, while valid and getClassNames use only the keys.
	 */
	Hashtable classSources = new Hashtable();
	protected Hashtable classInfos = new Hashtable();
	/**
	 * Parent name to a Vector of direct child names; a parent that was never scanned still gets an
	 * entry once a scanned class names it.
	 */
	protected Hashtable subclasses = new Hashtable();
	protected String classPath;
	/**
	 * Static, so one listener receives classes from every instance's scan.
	 */
	protected static ClassProcessor classListener = null;
	protected static ClassFileProcessor classFileListener = null;
	     public Hashtable getTable()
	    {
	    	
	    	return subclasses;
	    }

	public static void setClassListener(ClassProcessor listener) {
		classListener = listener;
	}

	public static void setClassFileListener(ClassFileProcessor listener) {
		classFileListener = listener;
	}

	public ClassIndex(
		Hashtable subclasses,
		Hashtable classInfos,
		String classPath) {
		this.subclasses = subclasses;
		this.classInfos = classInfos;
		this.classPath = classPath;
		// Here classSources maps each name, parent or child, to itself, so valid and getClassNames
		// cover them, but openClassStream returns null for them because the value is neither a
		// File nor a ZipFile.
		Enumeration eee = subclasses.keys();
		while (eee.hasMoreElements()) {
			Object key = eee.nextElement();
			classSources.put(key, key);
			Vector v = (Vector) subclasses.get(key);
			for (int i = 0; i < v.size(); i++) {
				Object o = v.elementAt(i);
				classSources.put(o, o);
			}
		}
	}

	/**
	 * When true, classes are loaded with Class.forName; when false, the default, their bytes are
	 * parsed as a ClassFile instead.
	 */
	public static boolean useReflection;

	public ClassIndex() {
		// Six directory levels: the root is processed with 6, and a directory whose limit would
		// drop below zero is not listed, so classes in packages of up to six segments, such as
		// a.b.c.d.e.f.X, are found.
		this(WorkPaths.ClassPath, 6);
	}
	// DirLimit bounds how many directory levels are scanned
	public ClassIndex(String classPath,int DirLimit) {
		this.classPath = classPath;
    	// With WorkPaths enabled nothing is scanned and every map stays empty.
    	if(WorkPaths.enabled){
    		return;
    	}
		String[] elements = StringUtils.splitPath(classPath);
		for (int i = 0; i < elements.length; i++) {
			File f = new File(elements[i]);
			// Existing path elements that are not directories are read as jars; missing ones are
			// ignored.
			if (f.isDirectory())
				process("", f,DirLimit);
			else if (f.exists())
				scanJar(f);
		}
	}

				public ClassAccessCode getCode(String s){
					return (ClassAccessCode)classInfos.get(s);
				}

	public Hashtable getClassInfos() {
		return classInfos;
	}

	/**
	 * Returns null when the class was not scanned, its jar has no matching entry, or its recorded
	 * source is of another type.
	 */
	public InputStream openClassStream(String className)
		throws IOException {
		Object source = classSources.get(className);
		if (source == null)
			return null;
		if (source instanceof File)
			return new FileInputStream((File) source);
		if (source instanceof ZipFile) {
			String entryName =
				(className.replace('.', '/') + ".class");
			ZipFile zf = (ZipFile) source;
			ZipEntry ze = zf.getEntry(entryName);
			if (ze == null)
				return null;
			return zf.getInputStream(ze);
		}
		return null;
	}

	public Vector findEntries(String className) {
		Vector v = new Vector();
		// Collects depth-first: the class itself first, then each child's subtree in list order.
		collectSubclasses(v, className);
		return v;
	}

	public boolean valid(String s) {
		return classSources.containsKey(s);
	}

	public String convert(String s) {
		// The result is the Vector's text form, for example "[a.Base, a.Child]".
		return String.valueOf(findEntries(s));
	}

	void collectSubclasses(Vector v, String className) {
		// Only scanned names are added or descended into, so a parent known only from a child's
		// declaration yields an empty result. A class reachable by two routes, for example through
		// its superclass and through an interface it implements directly, is added twice.
		if (classSources.containsKey(className))
			{
			v.addElement(className);
			Object result = subclasses.get(className);
			if (result == null)
				return;
			Vector sublist = (Vector) result;
			for (int i = 0; i < sublist.size(); i++)
				collectSubclasses(v, (String) sublist.elementAt(i));
		}
	}

	private void registerClass(Class c) {

		String className = c.getName();

		// Existing entries are kept, so a class first seen as a reflective parent keeps the access
		// code made at that time.
		if (subclasses.get(className) == null) {
			subclasses.put(className, new Vector());
			classInfos.put(
				className,
				new ClassAccessCode(c));

		}
		// Object, interfaces and primitive types have no superclass, and an interface's
		// superinterfaces arrive through getInterfaces instead.
		Class superClass = c.getSuperclass();
		if (superClass != null) {
			addSubclass(superClass, className);
		}

		Class[] interfaces = c.getInterfaces();
		for (int i = 0; i < interfaces.length; i++)
			addSubclass(interfaces[i], className);
	}

	private void registerClass(ClassFile cf) {
		String className = cf.getClassName(); 
		if (subclasses.get(className) == null) {
			subclasses.put(className, new Vector());
		}
		// A list made when the class first appeared as a parent has no access code yet.
		classInfos.put(
			className,
			new ClassAccessCode(cf)); 


		String superClass = cf.getSuperClassName();
		if (superClass != null) {
			addSubclass(superClass, className);
		}

		String[] interfaces = cf.getInterfaces();
		for (int i = 0; i < interfaces.length; i++)
			addSubclass(interfaces[i], className);
	}
	private synchronized void addSubclass(Class superClass, String className) { 
		String superClassName = superClass.getName(); 
		Object superClassEntry = subclasses.get(superClassName); 
		if (superClassEntry == null) {
			Vector sublist = new Vector();
			sublist.addElement(className);
			subclasses.put(superClassName, sublist);
			// Only this reflective form records an access code for the parent.
			classInfos.put(superClassName, new ClassAccessCode(superClass));
		} else
			((Vector) superClassEntry).addElement(className);
	}
	private synchronized void addSubclass(String superClassName, String className) {

		Object superClassEntry = subclasses.get(superClassName);
		if (superClassEntry == null) {
			Vector sublist = new Vector();
			sublist.addElement(className);
			subclasses.put(superClassName, sublist);
		} else
			((Vector) superClassEntry).addElement(className);
	}

	/**
	 * True for names under sun., names already recorded, and names excluded earlier.
	 */
	private boolean done(String pathName) {
		if(pathName.startsWith("sun."))
			return true;
		Object result = classSources.get(pathName);
		if (result != null)
			return true;
		return exclusions.isMember(pathName);
	}
	private void scanJar(File f) {
		try {
			// A failure opening or enumerating the jar abandons the rest of it silently, while a
			// failure on one entry skips only that entry.
			ZipFile zf = new CloseableZipFile(f);
			Enumeration eee = zf.entries();
			while (eee.hasMoreElements()) {
				ZipEntry ze = (ZipEntry) eee.nextElement();
				if (ze.isDirectory())
					continue;
				String entryName = ze.getName();
				if (!entryName.endsWith(".class"))
					continue;
				// Six is the length of ".class", so "a/b/C.class" becomes "a.b.C".
				String className = entryName.substring(0, entryName.length() - 6);
				className = className.replace('/', '.');
				if (done(className))
					continue;
				try {
					if(useReflection){
					Class c = Class.forName(className);
					// A class whose own name differs from the one its path implies goes to
					// exclusions instead of being registered.
					if (c.getName().equals(className))
						{
						classSources.put(className, zf);
						registerClass(c);
						if (classListener != null)
							classListener.process(c);
					} else
						exclusions.add(className);
					}
					else
					{
						ClassFile cf=new ClassFile(ByteReader.readBytes(new ClassResource(zf,ze)));
						if(cf.getClassName().equals(className))
						{
							classSources.put(className, zf);
							registerClass(cf);
							if (classFileListener != null)
								classFileListener.process(cf);
						} else
							exclusions.add(className);
					}
				} catch (Throwable t) {
					
				}
			}
			zf.close();
		} catch (Exception e) {
		}
	}
	private void process(String pathName, File f,int dirLimit) {

// A negative limit means this directory is one level too deep, so it is not listed.
if(dirLimit<0)return;
		String[] names = f.list();
		// list returns null when the path cannot be listed as a directory.
		if (names == null)
			return;

		for (int i = 0; i < names.length; i++) {

			File g = new File(f, names[i]);
			if (g.isDirectory())
				{
				// Each level down costs one from the limit.
				process(NameUtils.join(pathName, names[i]), g,dirLimit-1);
				continue;
			}
			if (!names[i].endsWith(".class"))
				continue;
			// The package path built so far joined with the file name minus ".class".
			String className =
				NameUtils.join(
					pathName,
					names[i].substring(0, names[i].length() - 6));

			if (done(className))
				continue;
			try {
				if(useReflection)
				{
					Class c = Class.forName(className);
				if (c.getName().equals(className))
					{

				} else {
						exclusions.add(className);
					continue;
				}
				classSources.put(className, g);
				registerClass(c);
				if (classListener != null)
					classListener.process(c);
				}
				else
				{
					ClassFile cf=new ClassFile(ByteReader.readBytes(g));
					// A file whose parsed name differs from its path, such as a class stored under
					// the wrong package directory, is excluded rather than registered.
					if(cf.getClassName().equals(className))
							{
						}
						else
							{
						exclusions.add(className);
						continue;
					}
					classSources.put(className, g);
					registerClass(cf);
					if(classFileListener!=null)
					classFileListener.process(cf);
				}
			} catch (Throwable t) {

			}

			
		}
		System.gc();
	}
	public String[] getClassNames()
	{
		// Names come in Hashtable order, not sorted.
		return StringUtils.toArray(VectorUtils.toVector(classSources.keys()));
	}
	public Vector getList()
	{
		return VectorUtils.toVector(classSources.keys());
	}

	public static void main(String[] args) throws Throwable {
		// As in the other scanning mains, the class path is scanned only with WorkPaths disabled.
		WorkPaths.enabled = false;
		// Prints every indexed name, then the subtree of each class named in the arguments.
		ClassIndex cf = new ClassIndex();
		String[] sa = cf.getClassNames();
		for (int i = 0; i < sa.length; i++)
			System.out.println(sa[i]);
		for (int i = 0; i < args.length; i++) {
			System.out.println(cf.convert(args[i]));
		}
		System.exit(0);
	}
}

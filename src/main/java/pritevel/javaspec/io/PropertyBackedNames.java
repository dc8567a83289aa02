/*
 * Keeps, for each class, a Properties table that numbers the test names recorded against each
 * method and turns those numbers into class names. getValues reads a method's list, addValue
 * appends to it, and findKey and classname look a name up, returning the next free index when the
 * name is absent. The table is loaded from ClassTestData when the object is built; otherwise it
 * starts empty.
 */
package pritevel.javaspec.io;

import java.io.IOException;
import java.util.Properties;

import pritevel.javaspec.utils.io.ClassPath;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;

/**
 * Maps a method key plus a test name to a numbered slot, stored as "<key>-size" and "<key>-<i>".
 */
public class PropertyBackedNames implements ClassNameSource
{

	protected 			Properties p = new Properties();
	String				unusedSuffix;
	String				title;
	protected 			String className;
	protected			String packageName;

						protected PropertyBackedNames()
						{
						}
	public String getPackage()
	{
		return packageName;
	}

	public String getClassName()
	{
		return className;
	}

	public PropertyBackedNames(MethodDescriptor m)
	{
		this(m.getPackageName(), m.getName(), new ClassPath( "" ));
	}

	public PropertyBackedNames(String packageName, String className, ClassPath classPath)
	{
		this.title		       = "Tests for class "+className;
		this.packageName	  = packageName;
		this.className	  = className;
		// If no stored file exists, p stays the empty table created at the field, so every lookup
		// behaves as if no names had been recorded.
		try
		{	this.p = ClassTestData.open(packageName, className).p;
		}
		catch(IOException bummer)
		{
			// it is legal that no stored data exists
		}
	}


	public void debug()
	{
		System.err.println( "DEBUG: this="+this);
		String txt = p.toString();
		// The output is cut to 100 characters to keep the dump short.
		if(txt.length()>100) { txt = txt.substring(0, 100)+" ... }"; }
		System.err.println( txt );
	}


	public String[] getValues(MethodDescriptor m)
	{
		String key = key(m);

		try
		{
			// A missing size entry makes parseInt fail, and any exception here yields an empty
			// array instead of an error.
			int arrayLen = Integer.parseInt(p.getProperty(key+"-size"));
			String [] retval = new String [arrayLen];
			for(int i=0; i<arrayLen; ++i)
			{	retval[i] = p.getProperty(key+"-"+i);
			}
			return(retval);
		}
		catch(Exception bummer)
		{
			return(new String [0]);
		}
	}

	public String addValue(MethodDescriptor m, String testName)
	{
		String [] currentValues = getValues(m);

		int arrayLen = currentValues.length;

		String key = key(m);

		// A name that is already present returns its existing slot and leaves the table unchanged,
		// so duplicates are never stored twice.
		for(int i=0; i<arrayLen; ++i)
		{	if(testName.equals(currentValues[i]))
			{	return(key+"-"+i);
			}
		}

		// Otherwise the name takes the next index. For example, with two names stored it becomes
		// "<key>-2" and the size becomes 3.
		p.put(key+"-size", ""+(arrayLen+1));
		p.put(key+"-"+arrayLen, testName);

		return(key+"-"+arrayLen);
	}

	public String findKey(MethodDescriptor m, String testName)
	{
		String [] currentValues = getValues(m);

		int arrayLen = currentValues.length;

		String key = key(m);

		for(int i=0; i<arrayLen; ++i)
		{	if(testName.equals(currentValues[i]))
			{	return(key+"-"+i);
			}
		}

		// Unlike addValue, an absent name only reports the index it would get; nothing is stored.
		return(key+"-"+arrayLen);
	}

	public String classname(MethodDescriptor m, String testName)
	{
		String [] currentValues = getValues(m);

		int arrayLen = currentValues.length;

		// Characters that cannot appear in identifiers are mapped. For example, the key
		// add*int*java.lang.String[] becomes addZintZjava$lang$String__, which gives
		// Foo_0_addZintZjava$lang$String___xx0 for class Foo when nothing is stored.
		String key = key(m).replace('*','Z').replace('[','_').replace(']','_').replace('.','$');

		String base = className+"_0_"+key;

		for(int i=0; i<arrayLen; ++i)
		{	if(testName.equals(currentValues[i]))
			{	return(base+"_xx"+i);
			}
		}

		return(base+"_xx"+arrayLen);

	}

	public static String mangledName(String intro, String fileName)
	{
		// the part after the last '-' becomes the "_xx" index
		String key = intro+"_0_"+fileName.replace('*','Z').replace('[','_').replace(']','_')
										  .replace('.','$');

		// For example, intro Foo and bar*int-2 give Foo_0_barZint-2, which ends as
		// Foo_0_barZint_xx2.
		int j = key.lastIndexOf('-');
		return(key.substring(0,j)+"_xx"+key.substring(j+1));
	}

	// Static stuff -----------------------------------------------------------------------------

	public static String className(MethodDescriptor m, String testName)
	{	return((new PropertyBackedNames(m)).classname(m, testName));
	}


	// Internal Stuff ----------------------------------------------------------------------------


	String key(MethodDescriptor m)
	{
		String methodName = m.getMethodName();
		String [] Types = m.Types();
		// Appending each parameter type after '*' keeps overloads apart; for example, add(int)
		// yields add*int and add() yields add.
		String result = methodName;
		for(int i=0; i<Types.length; ++i)
		{	result = result+"*"+Types[i];
		}
		return(result);
	}
}

/*
 * Keeps one class's stored tests in a Properties table. An entry key plus "-file" holds a test
 * spec's serialized text, the same key plus "-sel" holds a "t" or "f" selection flag, and a
 * method's base key plus "-size" holds its entry count. The table is built from a
 * PropertyBackedNames by copying info files in, or it is loaded from the class's spi file or from
 * a .tdr file. The static methods share a cache of one class: open saves the previously open class
 * if it was flagged modified, writeTest and updateSelection edit the cache and set that flag, and
 * remove saves at once.
 */
package pritevel.javaspec.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import pritevel.javaspec.assertion.statement.OutputPath;
import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.assertion.statement.ToolPaths;
import pritevel.javaspec.assertion.statement.Utils;
import pritevel.javaspec.utils.io.ClassPath;
import pritevel.javaspec.utils.io.StringInputStream;
import pritevel.javaspec.utils.io.TextFiles;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.utils.PropertyFiles;
import pritevel.javaspec.utils.utils.StringUtils;

public class ClassTestData extends PropertyBackedNames 
implements RepositoryKeys 
    {
    //set when the class file could not be loaded
    boolean modified = false;

    /**
     * Takes the names and a clone of pbn's table, so later puts leave pbn unchanged. For every key
     * not ending in "size", it reads the info file named by mangling the class name with that key
     * and stores the text under key plus "-file". A key whose file cannot be read gets no "-file"
     * entry.
     */
    public ClassTestData(PropertyBackedNames pbn)
        {
        p = (Properties)pbn.p.clone();
        className =  pbn.className;
        packageName = pbn.packageName;
        Enumeration reps = p.propertyNames();
        while (reps.hasMoreElements())
            {
            String sizeKey = (String)reps.nextElement();
            // Skips keys ending in "size": for "m-size" (length 6) the last "size" is at 2 and 6 -
            // 4 = 2, so 2 >= 2. A key shorter than four characters is skipped too, because -1 then
            // reaches the negative bound.
            if (sizeKey.lastIndexOf(SIZE) >= sizeKey.length() - SIZE.length())
                { continue; }
            String file;
            // A key without an info file has nothing to copy.
            try { file = StringUtils.readFile
                (OutputPath.namedInfoFilePath(pbn.packageName, PropertyBackedNames.mangledName(className, sizeKey))); }
            catch (IOException x) { continue; }
            p.put(sizeKey + FILE_SUFFIX, file);
            }                
        }

    /**
     * Copies the same way as the public constructor, except that each info file is named by the
     * key's property value rather than by a mangled name.
     */
    private ClassTestData(PropertyBackedNames pbn, int options)
        {
        p = (Properties)pbn.p.clone();
        className =  pbn.className;
        packageName = pbn.packageName;
        Enumeration reps = p.propertyNames();
        while (reps.hasMoreElements())
            {
            String sizeKey = (String)reps.nextElement();
            if (sizeKey.lastIndexOf(SIZE) >= sizeKey.length() - SIZE.length())
                { continue; }
            String file;
            try { file = StringUtils.readFile
                (OutputPath.namedInfoFilePath(pbn.packageName, p.getProperty(sizeKey))); }
            catch (IOException x) { continue; }
            p.put(sizeKey + FILE_SUFFIX, file);
            }
        }
    
    /**
     * Loads the table from the class's spi file. If that fails, modified is set, and the three
     * getTests variants then return empty arrays.
     */
    public ClassTestData(String packageName, String className)
        {
        this.packageName = packageName;
        this.className = className;
        try { p = PropertyFiles.loadFromFile(OutputPath.spiFilePath(className)); }
        catch (IOException x) { modified = true; }
        }
    
    /**
     * Takes the class name from the file name up to its first dot, so "Foo.tdr" gives "Foo" with
     * an empty package. A ClassUnderTest property, when present, replaces both names through
     * Utils.splitPair.
     */
    public ClassTestData(File tdrFile)
        throws IOException
        {
        packageName = "";
        String name = tdrFile.getName();
        int dot = name.indexOf('.');
        if (dot != -1)
            { name = name.substring(0, dot); }
        className = name;
        p = PropertyFiles.loadFromFile(tdrFile.getPath());
        String cls = p.getProperty("ClassUnderTest");
        if (cls != null)
            { 
            String[] qcn = Utils.splitPair(cls);
            packageName = qcn[0];
            className = qcn[1];
            }
        }
    
    /**
     * Parses every "-file" entry in property enumeration order and clears the selection where the
     * "-sel" flag is "f". An entry that fails to parse is skipped.
     */
    public TestSpec[] getTests()
        {
        if (modified)
            { return new TestSpec[0]; }
        Vector found = new Vector();
        Enumeration reps = p.propertyNames();
        while (reps.hasMoreElements())
            {
            String file_key = (String)reps.nextElement();
            if (file_key.lastIndexOf(FILE) != file_key.length() - FILE.length())
                { continue; }
            // Strips "-file" to get the entry key, so "m-0-file" gives "m-0", and the flag is then
            // read from "m-0-sel".
            String key = file_key.substring(0, file_key.length() - FILE_SUFFIX.length());
            String v1 = p.getProperty(key + SEL_SUFFIX);
            boolean unselected = "f".equals(v1);
            String stored = p.getProperty(file_key);
            StringInputStream sis = new StringInputStream(stored);
            try
                {
                TestSpec spec = RepositoryFile.read(sis);
                if (unselected) { spec.setSelected(false); }
                found.addElement(spec);
                }
            catch (Exception e)
                { continue; }
            }
        TestSpec[] results = new TestSpec[found.size()];
        found.copyInto(results);
        return results;
        }
    
    /**
     * Works like getTests, but also drops specs that report no data.
     */
    public TestSpec[] getTestsWithTemporary()
        {
        if (modified)
            { return new TestSpec[0]; }
        Vector found = new Vector();
        Enumeration reps = p.propertyNames();
        while (reps.hasMoreElements())
            {
            String file_key = (String)reps.nextElement();
            if (file_key.lastIndexOf(FILE) != file_key.length() - FILE.length())
                { continue; }
            String key = file_key.substring(0, file_key.length() - FILE_SUFFIX.length());
            String v1 = p.getProperty(key + SEL_SUFFIX);
            boolean unselected = "f".equals(v1);
            String stored = p.getProperty(file_key);
            StringInputStream sis = new StringInputStream(stored);
            try
                {
                TestSpec spec = RepositoryFile.read(sis);
                if (unselected) { spec.setSelected(false); }
                if (!spec.hasData())
                    { continue; }
                found.addElement(spec);
                }
            catch (Exception e)
                { continue; }
            }
        TestSpec[] results = new TestSpec[found.size()];
        found.copyInto(results);
        return results;
        }
    
    /**
     * Returns only selected specs that have data. Unselected entries are skipped before their text
     * is parsed.
     */
    public TestSpec[] getPermanentTests()
        {
        if (modified)
            { return new TestSpec[0]; }
        Vector found = new Vector();
        Enumeration reps = p.propertyNames();
        while (reps.hasMoreElements())
            {
            String file_key = (String)reps.nextElement();
            if (file_key.lastIndexOf(FILE) != file_key.length() - FILE.length())
                { continue; }
            String key = file_key.substring(0, file_key.length() - FILE_SUFFIX.length());
            String v1 = p.getProperty(key + SEL_SUFFIX);
            boolean unselected = "f".equals(v1);
            if (unselected)
                { continue; }
            String stored = p.getProperty(file_key);
            StringInputStream sis = new StringInputStream(stored);
            try
                {
                TestSpec spec = RepositoryFile.read(sis);
                if (!spec.hasData())
                    { continue; }
                found.addElement(spec);
                }
            catch (Exception e)
                { continue; }
            }
        TestSpec[] results = new TestSpec[found.size()];
        found.copyInto(results);
        return results;
        }
    
    /**
     * The tests of one method, in the order of their names. Tests that cannot be read are left
     * out.
     */
    public TestSpec[] findTests(MethodDescriptor md)
        {
        String[] names = getValues(md);
        Vector found = new Vector();
        for (int i = 0; i < names.length; i++)
            {
            try { found.addElement(findTest(md, names[i])); }
            catch (Exception e) { continue; }
            }
        TestSpec[] results = new TestSpec[found.size()];
        found.copyInto(results);
        return results;
        }

    /**
     * The name result files of this class's generated suite carry.
     */
    public String getDataKey()
        { return getGenClass(); }

    /**
     * Both setters change only the table. The values reach disk with the next save and replace the
     * defaults computed by the getters below.
     */
    public void setGenPackage(String cPkg)
        { p.put(GEN_PACKAGE_KEY, cPkg); }
            
    public void setGenClass(String cls)
        { p.put(GEN_CLASS_KEY, cls); }
    
    public String getGenPackage()
        {
        String v = p.getProperty(GEN_PACKAGE_KEY);
        // Without a stored value, the generated package is empty in debug mode and is the class's
        // own package otherwise.
        if (v == null)
            { v = ToolPaths.debugMode ? "" : packageName; }
        return v;
        }
    
    public String getGenClass()
        {
        String v = p.getProperty(GEN_CLASS_KEY);
        // The default is "SP_" followed by the joined package and class name, made into an
        // identifier by StringUtils.sanitizeIdentifier.
        if (v == null)
            { v = "SP_" + StringUtils.sanitizeIdentifier(Utils.join(packageName, className)); }
        return v;
        }
    
    /**
     * Records the class under test, then writes the table to the spi file and keeps at most one
     * ".bak" copy of the previous file.
     */
    public void save()
        throws IOException
        {
        p.put(CLASS_UNDER_TEST_KEY, Utils.join(packageName, className));
        String spi = OutputPath.spiFilePath(className);
        boolean saveNeeded = true;
        File spifile = new File(spi);
        if (spifile.exists())
            {
            File bak = new File(spi + ".bak");
            if (bak.exists())
                {
                // saveNeeded only decides whether the old file replaces the backup; the table is
                // written either way. With a 1000-byte backup, an 850-byte file is below 900, so
                // the backup stays. A 950-byte file causes the backup to be deleted, and the file
                // is then renamed to become the new backup.
                if (spifile.length() < bak.length() * .9)
                    { saveNeeded = false; }
                else
                    { bak.delete(); }
                }
            if (saveNeeded && !bak.exists())
                { spifile.renameTo(bak); }
            }
        PropertyFiles.storeToFileWithComment
            (p, spi, "Tests for class " + packageName + "." +   className);
        }
 
    /**
     * Turns a write failure into an unchecked exception that names the path.
     */
    public static void writeFile
         (String filePath, String contents)
        {
        try { TextFiles.writeText(new File(filePath), contents); }
        catch (IOException x) { throw new RuntimeException("Cannot write " + filePath, x); }
        }
  
    //removes the entry with matching signature
  public void removeEntry(MethodDescriptor md, String signature)
      {
      // A method's entries are indexed as base key plus "-0", "-1" and so on, each with "-file"
      // and "-sel" companions. Any exception, such as a missing or non-numeric size, ends the
      // method silently.
      String baseKey = key(md);
      try
          {
          int size = Integer.parseInt
             (p.getProperty(baseKey + SIZE_SUFFIX));
          String[]  signatures = new String[size];
          String[] inputsFiles = new String[size];
          boolean[] unselecteds = new boolean[size];
          int foundAt = -1;
          for (int i = 0; i < size; i++)
              {
              signatures[i] = p.getProperty(baseKey + SEPARATOR + i);
              inputsFiles[i] = p.getProperty(baseKey + SEPARATOR + i + FILE_SUFFIX);
              unselecteds[i] =  "f".equals(p.getProperty(baseKey + SEPARATOR + i + SEL_SUFFIX));
              if (signatures[i].equals(signature))
                  { foundAt = i; }
              }
          if (foundAt == -1)
              { return; }
          // Shifts later entries down one index; there is no break above, so with duplicate
          // signatures the last match goes. For size 3 with signatures a, b and c, removing b
          // moves c from index 2 to 1, drops index 2 and stores size 2. Flags are rewritten as "t"
          // unless they were "f".
          for (int i = foundAt + 1; i < size; i++)
              {
              p.put(baseKey + SEPARATOR + (i - 1),         signatures[i]);
              p.put(baseKey + SEPARATOR + (i - 1) + FILE_SUFFIX,        inputsFiles[i]);
              p.put(baseKey + SEPARATOR + (i - 1) + SEL_SUFFIX, unselecteds[i] ? "f" : "t");
              }
          p.remove(baseKey + SEPARATOR + (size - 1));
          p.remove(baseKey + SEPARATOR + (size - 1) + FILE_SUFFIX);
          p.put(baseKey + SIZE_SUFFIX, String.valueOf(size - 1));
          }
      catch (Exception x)
          { }
      }

    /**
     * A missing spi file counts as stale and a missing tests info file does not. Otherwise the
     * class is stale only when the spi file was modified strictly earlier, so equal times are not
     * stale.
     */
    static boolean isStale(String packageName, String className)
        {
        File spiFile = new File(OutputPath.spiFilePath(className));
        File mitFile = new File(OutputPath.testsInfoFilePath(packageName, className));
        if (!spiFile.exists())
            { return true; }
        if (!mitFile.exists())
            { return false; }
        return !(spiFile.lastModified() >= mitFile.lastModified());
        }
    
    //cache of the most recently opened class
    
    static ClassTestData current = null;
    /**
     * Names of the cached class; open compares them to decide whether to reuse the cached table.
     */
    static String packageName2, className2;
    //set when the open class has unsaved changes
    static boolean modified2 = false; 
    
    public static boolean isModified()
        { return modified2; }

    /**
     * Returns the cached table when both names match, without reading the file again. Otherwise it
     * first saves the open class if it has unsaved changes, then loads the new class and clears
     * the flag.
     */
    public static ClassTestData open(String packageName, String className)
        throws IOException
        {
        if (current != null)
            {
            if (packageName2.equals(packageName) && className2.equals(className))
                { return current; }
            if (modified2)
                { saveCurrentFile(packageName2, className2); }
            }
        current = new ClassTestData(packageName, className);
        packageName2 = packageName;
        className2 = className;
        modified2 = false;        
        return current;
        }

    /**
     * Needs a class opened first, because current is used without a check.
     */
    public static void saveCurrent() 
        throws IOException
        {
        current.save();
        modified2 = false; 
        }
    
    /**
     * Saves the cached table, whatever names are passed.
     */
    public static void saveCurrentFile(String packageName, String className) 
        throws IOException
        {
        current.save();
        modified2 = false; 
        }
    
    public static TestSpec readTest(MethodDescriptor md, String name)
        throws Exception
        {
        open(md.getPackageName(), md.getName());
        return current.findTest(md, name);
        }
    
    /**
     * Maps the name to its entry key through findKey. A missing "-file" value throws IOException,
     * and parse errors propagate. Unlike getTests, it always sets the selection: true unless the
     * flag is "f".
     */
    public TestSpec findTest(MethodDescriptor md, String name)
        throws Exception
        {
        String key = findKey(md, name);
        String stestskey = key + FILE_SUFFIX;
        String stests = p.getProperty(stestskey);
        if (stests == null)
            { throw new IOException("Test " + name + " not found"); }
        String unselected = p.getProperty(key + SEL_SUFFIX);
        boolean toggle = "f".equals(unselected);
        StringInputStream sis = new StringInputStream(stests);       
        TestSpec tests = RepositoryFile.read(sis);
        tests.setSelected(!toggle);
        return tests;
        }
    
    /**
     * Serializes the spec and stores the text under the key that addValue returns. A spec without
     * data is always stored as unselected. Nothing reaches disk until saveCurrent, or until open
     * is called for another class.
     */
    public static void writeTest(TestSpec tests, MethodDescriptor md, String name)
        throws Exception
        {
        open(md.getPackageName(), md.getName());
        String key = current.addValue(md, name);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        RepositoryFile.write(tests, bout);
        String stests = bout.toString();
        current.p.put(key + FILE_SUFFIX, stests);
        boolean selected = tests.isSelected() && tests.hasData();
        current.p.put(key + SEL_SUFFIX, selected ? "t" : "f");
        modified2 = true;
        }
    
    /**
     * A null spec does nothing. The flag is rewritten, and the modified flag set, only when the
     * stored selection, which is the inverse of unselected, differs from the spec's.
     */
    public static void updateSelection(TestSpec tests)
        throws IOException
        {
        if (tests == null)
            { return; }
        MethodDescriptor md = tests.method();
        String name = tests.name();
        boolean selected = tests.isSelected();
        open(md.getPackageName(), md.getName());
        String key = current.addValue(md, name);
        boolean unselected = "f".equals(current.p.getProperty(key + SEL_SUFFIX));
        if (!unselected == selected)
            { return; }
        current.p.put(key + SEL_SUFFIX, selected ? "t" : "f");
        modified2 = true;
        }

    /**
     * Unlike writeTest, a removal is saved to the spi file at once.
     */
    public static void remove(MethodDescriptor md, String signature)
        throws IOException
        {
        open(md.getPackageName(), md.getName()).removeEntry(md, signature);
        saveCurrentFile(md.getPackageName(), md.getName());
        }
    
    /**
     * Rebuilds a class's spi file from its info files. args[0] is split at its last dot, so
     * "a.b.C" gives package "a.b" and class "C"; a name without a dot gets an empty package.
     */
    public static void main(String[] args)
        throws IOException
        {
        String cPackage = "";
        String cName = args[0];
        int dotAt = cName.lastIndexOf('.');
        if (dotAt != -1)
            {
            cPackage = cName.substring(0, dotAt);
            cName = cName.substring(dotAt + 1);
            }
        PropertyBackedNames pbn = new PropertyBackedNames
           (cPackage, cName, new ClassPath(""));
        ClassTestData ctd = new ClassTestData(pbn, 0);
        ctd.save();
        }
    }

/*
 * Keeps argument data sets in a Properties table loaded from the product's ".tdr" file, keyed by
 * the string form of a JavaType. getData parses a stored set back. add and delete merge into or
 * subtract from that set and write it back through store, which drops a key once its set is empty.
 * Changes stay in memory until save writes the table to the same path.
 */
package pritevel.javaspec.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import pritevel.javaspec.ProductInfo;
import pritevel.javaspec.assertion.statement.ChoiceGrid;
import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.assertion.statement.ToolPaths;
import pritevel.javaspec.utils.io.ContinuationInputStream;
import pritevel.javaspec.utils.io.FileOpener;
import pritevel.javaspec.utils.io.StringInputStream;
import pritevel.javaspec.utils.io.WrappingOutputStream;
import pritevel.javaspec.utils.reflect2.JavaType;
import pritevel.javaspec.utils.reflect2.StringValue;
import pritevel.javaspec.utils.utils.PropertyFiles;

public class RepositoryWriter 
    {
    String filePath;
    Properties properties = new Properties();
    
    public RepositoryWriter()
        {
        this(ToolPaths.currentDir);
        }
    
    /**
     * A missing or unreadable file leaves the table empty. The stream is closed even when loading
     * fails.
     */
    public RepositoryWriter(String dir)
        {
        filePath = dir + File.separator + fileName();
        try
            {
            FileInputStream in = new FileInputStream(filePath);
            try
                { PropertyFiles.load(properties, new ContinuationInputStream(in)); }
            finally
                { in.close(); }
            }
        catch (IOException x)
            {
            //missing or unreadable file: start empty
            }
        }
    
    public File getFile()
        { return new File(filePath); }
    
    private String fileName()
        { return ProductInfo.productName + ".tdr"; }
    
    public String[] keys()
        { return PropertyFiles.keys(properties); }
    
    /**
     * Unparsable entries come back as empty sets.
     */
    public SingleArgumentData[] loadAll()
        {
        String[] ckeys = keys();
        SingleArgumentData[] results = new SingleArgumentData[ckeys.length];
        for (int i = 0; i < ckeys.length; i++)
            { results[i] = getData(new JavaType(ckeys[i])); }
        return results;
        }
    
    /**
     * Each key whose set reads back empty, unparsable ones included, goes to store, which removes
     * it. Returns true when any key was removed.
     */
    public boolean fillMissing()
        {
        String[] keys = keys();
        boolean result = false;
        for (int i = 0; i < keys.length; i++)
            {
            JavaType key = new JavaType(keys[i]);
            SingleArgumentData sad = getData(key);
            if (sad.size() < 1)
                {
                result = true;
                store(key, sad);
                }
            }
        return result;
        }
    
    public void add(RepositoryWriter other)
        {
        SingleArgumentData[] inlows = other.loadAll();
        for (int i = 0; i < inlows.length; i++)
            { add(inlows[i], new StringValue(""), ""); }
        }
    
    /**
     * A null type, a type whose string form is null, a missing key or a LookupException while
     * parsing all yield an empty set. A parsed set is coerced to the requested type.
     */
    public SingleArgumentData getData(JavaType type)
        {
        String oldkey = String.valueOf(type);
        if (oldkey == null || oldkey.equals("null"))
            { return new SingleArgumentData(); }
        String oldsets = properties.getProperty(oldkey);            
        if (oldsets == null)
            { return new SingleArgumentData(); }
        StringInputStream sis = new StringInputStream(oldsets);     
        try 
            {
            SingleArgumentData oldlow = RepositoryFile.readArgSetFile(sis);
            oldlow.coerceTo(type);
            return oldlow;
            }
        catch (LookupException x)
            { return new SingleArgumentData(); }
        }
    
    /**
     * The non-short-circuit |= adds every element, and the result is true if any add changed a
     * set's size.
     */
    public boolean add(ChoiceGrid grid, StringValue prefix, String parentName)
        {
        boolean dirty = false;
        for (int i = 0; i < grid.length(); i++)
            { dirty |= add(grid.elementAt(i), prefix, parentName); }
        return dirty;
        }
    
    /**
     * Failed merges are ignored, and the set is stored back either way. dirty reflects only a
     * change in size, so a merge that keeps the count reports false.
     */
    public boolean add(SingleArgumentData newlow, StringValue prefix, String parentName)
        {
        boolean dirty = false;
        if (newlow != null && newlow.size() != 0)
            {
            JavaType type = new JavaType(newlow.getType(), prefix, parentName);
            SingleArgumentData oldlow = getData(type);
            int oldSize = oldlow.size();
            try
                { oldlow.add(newlow); }        
            catch (Exception x)
                { }
            dirty = oldSize != oldlow.size();  
            store(type, oldlow);
            }
        return dirty;
        }
    
    public void delete(SingleArgumentData obsolete, StringValue prefix, String parentName)
        {
        if (obsolete != null && obsolete.size() != 0)
            {
            JavaType type = new JavaType(obsolete.getType(), prefix, parentName);
            SingleArgumentData oldings = getData(type);
            oldings.remove(obsolete);
            store(type, oldings);
            }
        }
    
    public void save()
        throws IOException
        {
        OutputStream out = FileOpener.get(filePath);
        try
            {
            PropertyFiles.save
               (properties, new WrappingOutputStream(out, 250), "Test Data Repository"); 
            }
        finally
            { out.close(); }
        }
    
    /**
     * An empty set removes the key rather than storing empty text. Otherwise the serialized bytes
     * are stored as a string in the platform default charset.
     */
    private void store(JavaType type, SingleArgumentData data)
        {
        if (data.size() < 1)
            { properties.remove(String.valueOf(type)); }
        else
            {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            RepositoryFile.writeArgSetFile(data, bout);
            properties.put(String.valueOf(type), String.valueOf(bout));
            }
        }
    }

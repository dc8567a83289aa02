/*
 * Wraps a Properties table that stores integers and colours as decimal strings, with lookups that
 * fall back to a default when a key is missing or unparsable. It can copy the GuiDefaults fonts
 * and colours into the table and back again. It can also write the table to a file, by default a
 * dot-file in the user's home directory.
 */
package pritevel.javaspec.gui;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.NoSuchElementException;
import java.util.Properties;

import pritevel.javaspec.ProductInfo;
import pritevel.javaspec.utils.io.FileOpener;
import pritevel.javaspec.utils.utils.PropertyFiles;

public class OptionsStore
{
    protected Properties properties;

    /**
     * Any failure while loading, including a missing file, yields an empty table, so every later
     * lookup uses its default.
     */
    private static Properties loadProperties(File propFile)
    {
        try {
            return(PropertyFiles.loadFromFileBytes(propFile.getPath()));
        }
        catch(Throwable e)
        {
            return(new Properties());
        }
    }

    public OptionsStore(File propFile)
    {
        this(loadProperties(propFile));
    }

    public OptionsStore(Properties prop)
    {
        properties = prop;
    }

    /**
     * Starts from the theme currently in GuiDefaults rather than from a file, so saving it records
     * the colours and font size now in use.
     */
    public OptionsStore()
    {
        properties = new Properties();
        storeTheme();
    }

    public void setColor(String key, Color c)
    {
        // getRGB includes the alpha byte, so opaque black is stored as "-16777216". getInt parses
        // the negative value back, and new Color(-16777216) yields black again.
        properties.put(key, String.valueOf(c.getRGB()));
    }

    public void setInt(String key, int n)
    {
        properties.put(key, String.valueOf(n));
    }

    public Color getColor(String key, Color defValue)
    {
        try {
            int rgb = getInt(key);
            return(new Color(rgb));
        }
        catch(NoSuchElementException ex) {
            return(defValue);
        }
    }

    public int getInt(String key, int def)
    {
        try {
            return(getInt(key));
        }
        catch(NoSuchElementException ex) {
            return(def);
        }
    }

    /**
     * Throws NoSuchElementException both when the key is absent and when its value is not a whole
     * number, so callers handle both cases the same way.
     */
    public int getInt(String key) throws NoSuchElementException
    {
        String prop = properties.getProperty(key);
        if(prop != null) {
            try {
                int result = Integer.parseInt(prop);
                return(result);
            }
            catch(Exception ex) {
                /* go on to default handling */
            }
        }
        throw(new NoSuchElementException(key));
    }

    /**
     * Reads the font size and six base colours, each with its own default. The remaining
     * GuiDefaults colours are then set as aliases of those six, so they change with them.
     */
    public void loadTheme()
    {
        // A size such as 14 applies to both the plain and the bold Dialog font.
        int fontSize = getInt("fontSize", 12); /* Standard size */

        GuiDefaults.plainFont = new Font("Dialog", Font.PLAIN, fontSize);
        GuiDefaults.boldFont = new Font("Dialog", Font.BOLD, fontSize);

        GuiDefaults.panelColor = getColor("stdBack", Color.lightGray);
        GuiDefaults.foregroundColor = getColor("stdFore", Color.black);

        // Button background
        GuiDefaults.accentColor = getColor("buttonBack", Color.blue);
        // Button text
        GuiDefaults.lightColor = getColor("buttonFore", Color.white);
        GuiDefaults.grayColor = getColor("separBack", Color.gray);
        GuiDefaults.yellowColor = getColor("separFore", Color.yellow);

        GuiDefaults.primaryColor = GuiDefaults.accentColor; // buttonBack
        GuiDefaults.secondaryColor = GuiDefaults.grayColor; // separBack
        GuiDefaults.highlightColor = GuiDefaults.yellowColor;  // separFore
        GuiDefaults.warningColor = GuiDefaults.yellowColor;  // separFore
        GuiDefaults.backgroundColor = GuiDefaults.panelColor; // stdBack
        GuiDefaults.noteColor = GuiDefaults.yellowColor; // separFore
        GuiDefaults.linkColor = GuiDefaults.accentColor; // buttonBack
        GuiDefaults.contrastColor = GuiDefaults.lightColor; // buttonFore
    }

    /**
     * Writes only the font size and the six base colours. The aliased colours set in loadTheme are
     * not stored, since they are derived again on load.
     */
    public void storeTheme()
    {
        properties.put("fontSize", String.valueOf(GuiDefaults.plainFont.getSize()));

        properties.put("stdBack", String.valueOf(GuiDefaults.panelColor.getRGB()));
        properties.put("stdFore", String.valueOf(GuiDefaults.foregroundColor.getRGB()));

        // Button background
        properties.put("buttonBack", String.valueOf(GuiDefaults.accentColor.getRGB()));
        // Button text
        properties.put("buttonFore", String.valueOf(GuiDefaults.lightColor.getRGB()));

        properties.put("separBack", String.valueOf(GuiDefaults.grayColor.getRGB()));
        properties.put("separFore", String.valueOf(GuiDefaults.yellowColor.getRGB()));
    }

    /**
     * The header line written with the table names the product.
     */
    public void save(File propFile) throws IOException
    {
        OutputStream os = FileOpener.get(propFile);
        properties.save(os, ProductInfo.productName + " properties");
        os.close();
    }

    public static void loadDefaultTheme() { new OptionsStore(getDefaultFile()).loadTheme(); }

    /**
     * The file name is a dot followed by the program name and ".prop", placed in the directory
     * given by the user.home system property.
     */
    public static File getDefaultFile()
    {
        return(new File(System.getProperty("user.home"), "."+ProductInfo.programName+".prop"));
    }
}

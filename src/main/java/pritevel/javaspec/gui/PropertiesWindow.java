/*
 * A dialog wrapping a PropertiesEditor over a Properties set. The editor reports back through
 * save(), which keeps the edited set, and through cancel(), which keeps the old one; both close
 * the window. value() reads the live editor state while the window is visible and the last kept
 * set otherwise.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Properties;

import pritevel.javaspec.utils.gui.ManagedDialog;
import pritevel.javaspec.utils.propedit.PropertiesEditor;
import pritevel.javaspec.utils.propedit.EditorListener;

public class PropertiesWindow extends ManagedDialog implements EditorListener {
    PropertiesEditor editor;

    Properties properties;

    public void save(PropertiesEditor editor, Properties props) {
        properties = props;
        close();
    }

    public void cancel(PropertiesEditor editor, Properties props) {
        close();
    }

    /**
     * A null set is replaced with a new one holding a default keywords entry, while a non-null set
     * is returned as given, without adding defaults.
     */
    public static Properties withDefaults(Properties props) {
        if( props != null )
            return props;
        props = new Properties();
        props.put("keywords",          "compile execute positive");
        return props;
    }

    public PropertiesWindow(Frame frame, String title, Properties props) {
        super(frame, title, false);
        GuiDefaults.add(this);
        GuiDefaults.styles.register(this, GuiDefaults.PLAIN );
	GuiDefaults.styles.reset(this);
	// Keeps the caller's set, which may be null, while the editor is given the defaulted one.
	properties = props;
        setLayout(new BorderLayout());
        editor = new PropertiesEditor(GuiDefaults.dialogs, this, withDefaults(props), true, true);
        add("Center", editor.getPanel());
        pack();
    }

    public Properties value() {
        return isVisible() ? editor.getState() : properties;
    }

    public void reload(Properties props) {
        editor.load(withDefaults(props));
        // Like the constructor, this stores the set as passed, so value() can return null after
        // reload(null) while the window is hidden, until a save.
        properties = props;
    }

    public static void main(String args[]) throws Throwable {
        Frame frame = new Frame();
        PropertiesWindow pw = new PropertiesWindow(frame, "Testing", System.getProperties());
        pw.show();
        // Polls until the window is hidden, then prints the resulting set.
        while( pw.isVisible() )
            Thread.sleep(200);
        pw.value().save(System.out, "Test");
    }
}

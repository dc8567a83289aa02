/*
 * Builds and shows a one-off window that holds the product notice and an OK button. show() creates
 * an instance that acts as both the window-close and the button listener. It stores the frame it
 * gets back so that both callbacks can dispose it, and it picks the notice text by comparing the
 * product name with "JavaSpec". Closing the window or pressing OK disposes the frame.
 */
package pritevel.javaspec.gui;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Window;

import pritevel.javaspec.ProductInfo;
import pritevel.javaspec.utils.gui.event.WindowCloseListener;
import pritevel.javaspec.utils.gui.event.ButtonActionListener;
import pritevel.javaspec.utils.gui.widgets.PanelFactory;

public class AboutDialog implements WindowCloseListener, ButtonActionListener {
    /**
     * Text shown only when the product name is exactly "JavaSpec". The field is static and not
     * final, so assigning it changes what every later dialog displays.
     */
    public static String copyrightNotice =
    "\n     JavaSpec 1.03\n\n" +
		"Copyright 1997-1998 Acme Labs Ltd., 100 Example Road, Exampleville,\n" +
		"State 00000, U.S.A.  All rights reserved.\n" +
		"\n" +
                "This product is protected by copyright and distributed under licenses\n" +
                "restricting its use, copying, distribution, and decompilation.  No\n" +
                "part of this product may be reproduced in any form by any means\n" +
                "without prior written authorization of Acme and its licensors, if any.\n" +
                "\n" +
                "Third-party software, including font technology, is copyrighted and\n" +
                "licensed from Acme suppliers.\n" +
                "\n" +
                "Acme, Acme Labs, the Acme Logo, Java, JavaSpec, and\n" +
                "all Java-based marks are trademarks or registered trademarks of Acme\n" +
                "Labs Ltd. in the U.S. and other countries.\n" +
                "\n" +
                "The OPEN LOOK and Acme(TM) Graphical User Interface was developed by\n" +
                "Acme Labs Ltd.  for its users and licensees.  Acme acknowledges\n" +
                "the pioneering efforts of Xerox in researching and developing the\n" +
                "concept of visual or graphical user interfaces for the computer\n" +
                "industry.  Acme holds a non-exclusive license from Xerox to the Xerox\n" +
                "Graphical User Interface, which license also covers Acme's licensees\n" +
                "who implement OPEN LOOK GUIs and otherwise comply with Acme's license\n" +
                "agreements.\n" +
                "\n" +
                "RESTRICTED RIGHTS: Use, duplication, or disclosure by the U.S.\n" +
                "Government is subject to restrictions of FAR 52.227-14(g)(2)(6/87) and\n" +
                "FAR 52.227-19(6/87), or DFAR 252.227-7015(b)(6/95) and DFAR\n" +
                "227.7202-3(a).";
    
    /**
     * Text shown for every product name other than "JavaSpec".
     */
    public static final String silkSpecNotice =
                "\n  SilkSpec 1.03\n" +
                "\n" +
                "Copyright @1992-1998\n" +
                " Example Tools Corp.\n" +
                " All Rights Reserved\n" +
                "\n";

    /**
     * Set by show() right after the frame is built and null until then, which is why both
     * callbacks check it before disposing.
     */
    private Frame frame;

    public static void show() {
        AboutDialog about = new AboutDialog();
        // The new instance is registered as the listener for this frame, and the next line stores
        // the frame so the callbacks have something to dispose.
        Frame frame = GuiDefaults.dialogs.frame("About "+ProductInfo.productName, about);
        about.frame = frame;
        // The notice is chosen by exact, case-sensitive comparison of the product name.
        frame.add("Center", PanelFactory.createLabelPanel(GuiDefaults.dialogs,
								   ProductInfo.productName.equals("JavaSpec") ? copyrightNotice : silkSpecNotice));
	// The same instance handles the OK button, so pressing it disposes the frame just as closing
	// the window does.
	frame.add("South", GuiDefaults.dialogs.button("OK", about));
	// pack() sizes the frame to fit the label panel and the button before it is shown.
	frame.pack();
	frame.show();
    }

    /**
     * Private, so instances come only from show(), which wires in the frame.
     */
    private AboutDialog() {
    }

    public void onWindowClosing(Window w) {if (frame != null) frame.dispose();}

    public void onButtonAction(Button button, String label) {if (frame != null) frame.dispose();}
}

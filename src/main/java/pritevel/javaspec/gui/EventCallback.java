/*
 * Callback for panel events, and for changes with an interim flag.
 */
package pritevel.javaspec.gui;

interface EventCallback {
    void onEvent (AssertionsPanel target);
    void onEventChanged (AssertionsPanel source, boolean interim);
}

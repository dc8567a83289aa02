/*
 * Callback that a PropertiesEditor invokes, passing itself and its properties, when the user saves
 * or cancels.
 */
package pritevel.javaspec.utils.propedit;

import java.util.Properties;

public interface EditorListener {
  public void save(PropertiesEditor E, Properties P);
  public void cancel(PropertiesEditor E, Properties P);
}

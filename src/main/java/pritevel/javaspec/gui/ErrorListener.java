/*
 * Callback interface for receiving an ErrorMessage through onError.
 */
package pritevel.javaspec.gui;

import pritevel.javaspec.utils.tools.ErrorMessage;

interface ErrorListener
{
   public void onError(ErrorMessage message);
}

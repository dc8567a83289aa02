package pritevel.javaspec.utils.gui;

import pritevel.javaspec.utils.gui.event.ExitOnCloseAdapter;

/**
 * A managed frame whose close() only hides it; dispose() also disposes
 * the frames and dialogs it owns.
 *
 */
public class ClosableFrame extends ManagedFrame implements Closable {

   public ClosableFrame() {
      // A null parent fails ManagedFrame's instanceof check, so this frame registers with no
      // parent.
      this( null );
      }

   public ClosableFrame(ManagedFrame parent) {
      super( parent );

      addWindowListener( new ExitOnCloseAdapter( this ));
      }

   public void close() {
      hide();
      }

}

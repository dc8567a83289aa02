package pritevel.javaspec.utils.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream that always reports zero bytes available.
 */
public abstract class ZeroAvailableInputStream extends InputStream
{

   /**
    * Callers must not expect a read to complete without blocking.
    */
   public int available() throws IOException{
      return 0;
   }

}

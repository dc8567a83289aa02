/*
 * Exposes a String as a resettable in-memory byte stream, converted once by StringUtils.toBytes.
 */
package pritevel.javaspec.utils.io;

import java.io.ByteArrayInputStream;

import pritevel.javaspec.utils.utils.StringUtils;

public class StringInputStream
  extends
  ByteArrayInputStream {

  public StringInputStream(final String string) {
    super(StringUtils.toBytes(string));
    }

  }

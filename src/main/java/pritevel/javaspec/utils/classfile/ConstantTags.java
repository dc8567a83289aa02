/*
 * Names the tag byte of each constant-pool entry kind. TAG_SIZES, indexed by tag, gives each
 * entry's total size in bytes including the tag. UTF-8 is marked -1 because its size depends on
 * its length field, and indices with no tag stay 0.
 */
package pritevel.javaspec.utils.classfile;

public abstract interface ConstantTags
{
  public static final byte TAG_CLASS = 7;
  public static final byte TAG_FIELDREF = 9;
  public static final byte TAG_METHODREF = 10;
  public static final byte TAG_INTERFACE_METHODREF = 11;
  public static final byte TAG_STRING = 8;
  public static final byte TAG_INTEGER = 3;
  public static final byte TAG_FLOAT = 4;
  public static final byte TAG_LONG = 5;
  public static final byte TAG_DOUBLE = 6;
  public static final byte TAG_NAME_AND_TYPE = 12;
  public static final byte TAG_UTF8 = 1;
  public static final int[] TAG_SIZES = initTagSizes();

  static int[] initTagSizes() {
    int[] sizes = new int[13];

    sizes[1] = -1;
    sizes[3] = 5;
    sizes[4] = 5;
    sizes[5] = 9;
    sizes[6] = 9;
    sizes[7] = 3;
    sizes[8] = 3;
    sizes[9] = 5;
    sizes[10] = 5;
    sizes[11] = 5;
    sizes[12] = 5;

    return sizes;
  }
}

/*
 * Key names and suffixes for repository tables: an entry key plus "-file", "-sel" or "-size"
 * addresses its stored text, its selection flag or its entry count.
 */
package pritevel.javaspec.io;

public interface RepositoryKeys
    {
    String CLASS_UNDER_TEST_KEY = "ClassUnderTest";
    String GEN_PACKAGE_KEY = "GenPackage";
    String GEN_CLASS_KEY = "GenClass";
    String FILE = "file";
    String FILE_SUFFIX = "-"  + FILE;
    String SIZE = "size";
    String SIZE_SUFFIX = "-"  + SIZE;
    String SEL_KEY = "sel";
    String SEL_SUFFIX = "-"  + SEL_KEY;
    String SEPARATOR = "-";
    char SEPARATOR_CHAR = '-';
    String WILDCARD = "*";
    char WILDCARD_CHAR = '*';
    }

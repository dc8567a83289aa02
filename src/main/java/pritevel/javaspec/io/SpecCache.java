/*
 * Looks up a parsed SourceResolver for an id of the form "<signature> - <link>" in the properties
 * of a ClassTestData, and remembers the result for each id. load checks the Hashtable first. It
 * then builds a key prefix with extractParams and the link with tail, scans the numbered entries
 * under that prefix for the link, and parses the matching "-file" text with RepositoryFile.
 */
package pritevel.javaspec.io;

import java.util.Hashtable;

import pritevel.javaspec.assertion.statement.SourceResolver;
import pritevel.javaspec.utils.io.StringInputStream;
import pritevel.javaspec.utils.utils.StringUtils;

public class SpecCache implements RepositoryKeys {

    /**
     * A null config turns the cache off: load then returns null and never touches cache.
     */
    protected ClassTestData config;
    /**
     * Maps each id given to load to either its SourceResolver or MISSING; Hashtable does not
     * accept null values, so a sentinel marks misses.
     */
    protected Hashtable cache;

    public SpecCache(ClassTestData config) {
        this.config = config;
        if (this.config != null) {
            // cache is created only here, so every use of it depends on the null-config check at
            // the start of load.
            this.cache = new Hashtable();
        }
    }

    // Cached for ids whose lookup found nothing, so they are not searched again
    protected static final Object MISSING = new Object();
    public SourceResolver load(String id) {
        if (this.config==null) return null;

        Object cached = cache.get(id);
        if (cached!=null)
            if (cached==MISSING)
                return null;
            else
                return (SourceResolver)cached;

        String signature = SpecCache.extractParams(id);
        String linkKey = SpecCache.tail(id);
        if (signature==null || linkKey==null) {
            cache.put(id,MISSING);
            return null;
        }

        String sizeKey = signature+"-size";
        // Expected layout for prefix P: P-size holds the entry count, P-i holds a link key, and
        // P-i-file holds the text to parse.
        String sizeStr = config.p.getProperty(sizeKey);

        String value = null;
        if (sizeStr!=null) {
            int size = Integer.parseInt(sizeStr);
            // The loop stops at the first index whose link key equals linkKey, so later entries
            // with the same link are never read.
            for (int i=0; value==null && i<size; i++) {
                String key = signature+"-"+i;
                String targetLinkKey = config.p.getProperty(key);
                if (targetLinkKey!=null && targetLinkKey.equals(linkKey))
                    value = config.p.getProperty(key+"-file");
            }
        }

        if (value==null) {
            cache.put(id,MISSING);
            return null;
        } else {
            StringInputStream byteInputStream = new StringInputStream(value);
            try {
                SourceResolver spec = RepositoryFile.read(byteInputStream).getLabels();
                cache.put(id,spec);
                return spec;
            } catch (Throwable e) {
                cache.put(id,MISSING);
                return null;
            }
        }
    }

    // Builds the property key prefix from the part before '-': the parameter list with
    // '(' and ',' turned into '*', spaces removed and a trailing '*' dropped
    public static String extractParams(String nodeName) {
        int dashIdx = nodeName.indexOf('-');
        if (dashIdx<0) return null;
        // Example: "void foo() - bar" gives s = "void foo()", s3 = "foo(" once the closing ')' is
        // cut, s4 = "foo*", and the result "foo".
        String s = nodeName.substring(0,dashIdx-1);
        int op = s.indexOf('(');
        if (op<0) return null;
        // s2 is used only to find the last space before the method name, so that s3 starts at the
        // name itself.
        String s2= s.substring(0,op-1);
        int sp = s2.lastIndexOf(' ');
        String s3 = s.substring(sp+1,s.length()-1);
		String s4 = s3.replace('(','*').replace(',','*');
        s4 = StringUtils.removeChar(s4,' ');
        int last = s4.length()-1;
        if (s4.charAt(last)=='*') s4=s4.substring(0,last);
        return s4;
    }

    /**
     * Returns the text from two characters after the first '-', skipping the dash and the space
     * after it; for "void foo() - bar" that is "bar".
     */
    public static String tail(String nodeName) {
        int dashIdx = nodeName.indexOf('-');
        if (dashIdx<0) return null;
        return nodeName.substring(dashIdx+2);
    }

}

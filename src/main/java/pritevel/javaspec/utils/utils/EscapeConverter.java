/*
 * Escapes or unescapes strings so an array can be joined with newline separators and split back
 * apart. The escape flag, fixed at construction, picks the direction. Unescaping undoes both pairs
 * in one left-to-right pass.
 */
package pritevel.javaspec.utils.utils;

import pritevel.javaspec.utils.callbacks.StringConverter;

/**
 * Implements string escaping/deescaping for encoding/decoding string arrays
 * in a formatted stream of characters.
 */
class EscapeConverter implements StringConverter {
    protected boolean escape;

    public EscapeConverter(boolean escape) {
        this.escape = escape;
    }

    public String convert(String s) {
        if (escape) {
            // Convert \ to \\ and newline to \n.
            s = StringUtils.replace(s, "\\", "\\\\");
            s = StringUtils.replace(s, "\n", "\\n");
            return s;
        } else {
            char[] orig = s.toCharArray();
            char[] result = new char[orig.length];
            int outi = 0;
            for (int i = 0; i < orig.length; i++) {
                char out;
                char in = orig[i];
                // A trailing backslash, or one before another character, is kept. Output never
                // outgrows input, so result can be sized to it.
                if (in == '\\' && i < orig.length - 1) {
                    char next = orig[i + 1];
                    if (next == '\\') {
                        out = '\\';
                        i++;
                    } else if (next == 'n') {
                        out = '\n';
                        i++;
                    } else {
                        out = in;
                    }
                } else {
                    out = in;
                }
                result[outi++] = out;
            }
            return new String(result, 0, outi);
        }
    }

};

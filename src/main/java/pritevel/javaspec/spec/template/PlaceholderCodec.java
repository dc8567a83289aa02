/*
 * Encodes identifiers in a code fragment as numbered "@i@" placeholders and decodes them with a
 * second name table, leaving anything inside single or double quotes unchanged. transform and
 * restore use the same scan: charClass classifies each char, and a backslash toggles an escape
 * flag so that an escaped quote neither opens nor closes a literal. Unchanged text is appended in
 * chunks starting at copyFrom. Calling transform and then restore renames identifiers by their
 * position in the two tables.
 */
package pritevel.javaspec.spec.template;

import java.util.Vector;

import pritevel.javaspec.utils.utils.VectorUtils;

public class PlaceholderCodec {

    /**
     * Character classes returned by charClass; only LETTER and DIGIT continue a word, and every
     * other class ends one.
     */
    final static int CHAR_AT = -1;
    final static int CHAR_BACKSLASH = 0;
    final static int CHAR_SQUOTE = 1;
    final static int CHAR_DQUOTE = 2;
    final static int CHAR_DIGIT = 3;
    final static int CHAR_LETTER = 4;
    final static int OTHER = 5;

    // Replaces identifiers outside quoted literals that appear in source with "@index@" markers
    public static String transform(String data, String source[]) {
        // The added space has class OTHER, so a word that runs to the end of data is still flushed
        // inside the loop; i reaches at most data.length(), so substring(wordIdx,i) stays within
        // data.
        char chars[] = (data+" ").toCharArray();
        Vector sourceNames = VectorUtils.toVector(source);
        int wordIdx = -1;
        // Set while inside a run that began with a digit, so that letters inside a number, such as
        // the L in 10L or the x in 0x1F, are not taken as identifiers.
        int numIdx = -1;
        String result = "";
        int copyFrom = 0;
        boolean dq = false;
        boolean sq = false;
        boolean escapeChar = false;
        for (int i=0; i<chars.length; i++) {
            int ch = charClass(chars[i]);
            if (!sq && !dq) {
                if (wordIdx!=-1 && ch!=CHAR_LETTER && ch!=CHAR_DIGIT) {
                    String word = data.substring(wordIdx,i);
                    // indexOf compares with equals, so a name listed twice maps to its first
                    // index. Example: transform("a+b", {"b","a"}) gives "@1@+@0@".
                    int paramIdx = sourceNames.indexOf(word);
                    if (paramIdx!=-1)
                        word = "@"+paramIdx+"@";
                    result += word;
                    wordIdx = -1;
                    copyFrom = i;
                }
                if (wordIdx==-1) {
                    if (numIdx==-1) {
                        if (ch==CHAR_LETTER) {
                            wordIdx = i;
                            // The text between the end of the previous word and the start of this
                            // one is copied only now; copyFrom moves to the end of this word when
                            // the word is flushed.
                            result += data.substring(copyFrom,i);
                        } else if (ch==CHAR_DIGIT) {
                            numIdx = i;
                        }
                    } else {
                        if (ch!=CHAR_LETTER && ch!=CHAR_DIGIT) {
                            numIdx = -1;
                        }
                    }
                }
            }
            // This step runs for every character after the word handling above, so a quote that
            // ends a word first flushes that word and only then opens a literal. Two backslashes
            // cancel each other, and any other character clears the flag once it has been checked
            // for a quote.
            if (ch==CHAR_BACKSLASH) {
                escapeChar = !escapeChar;
            } else {
                if (!escapeChar) {
                    if (ch==CHAR_SQUOTE)
                        sq = !sq;
                    else if (ch==CHAR_DQUOTE) {
                        dq = !dq;
                    }
                }
                escapeChar = false;
            }
        }
        // Appends whatever follows the last flushed word; nothing is left over when the final word
        // was flushed at the added space.
        if (copyFrom<data.length()) {
            result += data.substring(copyFrom);
        }
        return result;
    }

    // Replaces "@index@" markers outside quoted literals with the matching name from dest
    public static String restore(String data, String dest[]) {
        char chars[] = data.toCharArray();
        int atIdx = -1;
        String result = "";
        int copyFrom = 0;
        boolean dq = false;
        boolean sq = false;
        boolean escapeChar = false;
        for (int i=0; i<chars.length; i++) {
            int ch = charClass(chars[i]);
            if (!sq && !dq) {
                // The first '@' outside quotes opens a marker and flushes the text before it; the
                // next '@' closes it. The text between them must be a decimal index that exists in
                // dest. Example: restore("@1@+@0@", {"x","y"}) gives "y+x".
                if (ch==CHAR_AT) {
                    if (atIdx!=-1) {
                        int paramIdx = Integer.parseInt(data.substring(atIdx+1,i));
                        result += dest[paramIdx];
                        atIdx = -1;
                        copyFrom = i+1;
                    } else {
                        atIdx = i;
                        result += data.substring(copyFrom,i);
                    }
                }
            }
            if (ch==CHAR_BACKSLASH) {
                escapeChar = !escapeChar;
            } else {
                if (!escapeChar) {
                    if (ch==CHAR_SQUOTE)
                        sq = !sq;
                    else if (ch==CHAR_DQUOTE) {
                        dq = !dq;
                    }
                }
                escapeChar = false;
            }
        }
        if (copyFrom<data.length()) {
            result += data.substring(copyFrom);
        }
        return result;
    }

    /**
     * Only ASCII letters, '_' and '$' count as letters; other characters, such as accented
     * letters, are OTHER and split a word.
     */
    private static int charClass(char ch) {
        if (ch=='@') return CHAR_AT;
        if (ch=='\\') return CHAR_BACKSLASH;
        if (ch=='\'') return CHAR_SQUOTE;
        if (ch=='\"') return CHAR_DQUOTE;
        if (ch>='0' && ch<='9') return CHAR_DIGIT;
        if (ch>='a' && ch<='z') return CHAR_LETTER;
        if (ch>='A' && ch<='Z') return CHAR_LETTER;
        if (ch=='_' || ch=='$') return CHAR_LETTER;
        return OTHER;
    }

}

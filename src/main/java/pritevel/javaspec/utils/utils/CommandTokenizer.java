/*
 * Splits a command line into tokens at unquoted whitespace; exec then strips the quotes from each
 * token and passes the array to Runtime.exec. All parsing happens in the constructor, which fills
 * the tokens Vector that getValue returns as is and toArray converts. A double quote switches
 * quoting on or off unless a backslash precedes it. An unclosed quote makes the constructor throw.
 */
package pritevel.javaspec.utils.utils;

import java.io.IOException;
import java.util.Vector;

/** Code to invoke Runtime.getRuntime().exec() on a command line. */
public class CommandTokenizer {

    Vector tokens = new Vector();

    public CommandTokenizer(String command) {
        char[] orig = command.toCharArray();
        boolean inToken = false;
        boolean inQuotes = false;
        int tokenStart = 0;

        for (int i = 0; i < orig.length; i++) {
            char ch = orig[i];

            // Only space, tab, newline and carriage return separate tokens.
            boolean isWhitespace = (ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r');
            if (inToken) {
                if (!inQuotes && isWhitespace) {
                    // end token.
                    String token = command.substring(tokenStart, i);
                    tokens.addElement(token);
                    inToken = false;
                }
            } else {
                if (!isWhitespace) {
                    // begin token.
                    tokenStart = i;
                    inToken = true;
                }
            }

            // This toggle runs after the token-start check, so a quote can open a token. For
            // example, a "b c" d gives the tokens a, "b c" and d, with the quotes still present.
            if (ch == '\"' && (i == 0 || orig[i - 1] != '\\')) {
                inQuotes = (inQuotes) ? false : true;
            }
        }

        // The last token has no trailing whitespace to end it, so it is added here.
        if (inToken) {
            tokens.addElement(command.substring(tokenStart));
        }

        // The check comes only after the scan, but the exception means the half-built tokenizer is
        // never returned.
        if (inQuotes) {
            throw new IllegalArgumentException("Mismatched quotes");
        }
    }

    public Vector getValue() {
        return tokens;
    }

    public String[] toArray() {
        return StringUtils.toArray(tokens);
    }

    /**
     * Like Runtime.getRuntime().exec() but allow spaces and quotes in file names.
     * @see Runtime.exec
     */
    public static Process exec(String command) throws IOException {
        CommandTokenizer tokenizer = new CommandTokenizer(command);
        String[] args = tokenizer.toArray();
        for (int i = 0; i < args.length; i++) {
            // Tokens keep their quotes from tokenizing, so "my file" becomes my file here.
            args[i] = unquote(args[i]);
        }
        return Runtime.getRuntime().exec(args);
    }

    /** Drops unescaped quotes from a token and turns an escaped quote into a plain quote. */
    private static String unquote(String token) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < token.length(); i++) {
            char ch = token.charAt(i);
            // The backslash is dropped, and the next check then keeps the quote because a
            // backslash precedes it, so a\"b becomes a"b.
            if (ch == '\\' && i + 1 < token.length() && token.charAt(i + 1) == '\"') {
                continue;
            }
            if (ch == '\"' && (i == 0 || token.charAt(i - 1) != '\\')) {
                continue;
            }
            sb.append(ch);
        }
        return sb.toString();
    }

}

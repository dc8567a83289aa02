package pritevel.javaspec.utils.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import pritevel.javaspec.utils.io.ClassResource;

/**
 * String and string array helpers used all over the program. Files and
 * byte arrays map one byte to one char (ISO 8859-1), so class file bytes
 * read as a String turn back into the same bytes.
 */
public class StringUtils {

	/** Byte-per-char encoding used by readFile, toBytes and fromBytes. */
	public static final String BYTE_ENCODING = "ISO8859_1";

	/** Longest name truncateDefault lets through. */
	public static final int DEFAULT_MAX_LENGTH = 128;

	/** Copy a Vector of Strings into a String array. */
	public static String[] toArray(Vector v) {
		synchronized (v) {
			String[] result = new String[v.size()];
			v.copyInto(result);
			return result;
		}
	}

	public static Vector toVector(String[] strings) {
		return VectorUtils.toVector(strings);
	}

	/** The toString of each object; a null element gives "null". */
	public static String[] toStringArray(Object[] objects) {
		return ArrayUtils.toStrings(objects);
	}

	public static String[] singletonArray(String s) {
		return new String[] { s };
	}

	/** Elements from first (included) to last (excluded). */
	public static String[] subArray(String[] a, int first, int last) {
		if (first >= last) return new String[0];
		String[] result = new String[last - first];
		System.arraycopy(a, first, result, 0, result.length);
		return result;
	}

	/** All but the first element; an empty array gives an empty array. */
	public static String[] withoutFirst(String[] a) {
		return subArray(a, 1, a.length);
	}

	public static String[] concatArrays(String[] a1, String[] a2) {
		return StringArrayUtils.concat(a1, a2);
	}

	/** The strings one after another, with nothing between them. */
	public static String concat(String[] strings) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strings.length; i++)
			sb.append(strings[i]);
		return sb.toString();
	}

	/** A sorted copy; the given array is left as it was. */
	public static String[] sortStrings(String[] strings) {
		String[] sorted = StringArrayUtils.copy(strings);
		java.util.Arrays.sort(sorted);
		return sorted;
	}

	public static int maxLength(String[] strings) {
		int max = 0;
		for (int i = 0; i < strings.length; i++)
			if (strings[i].length() > max) max = strings[i].length();
		return max;
	}

	/** Same as split(s, separator, true): each piece keeps its separator. */
	public static String[] split(String s, char separator) {
		return split(s, separator, true);
	}

	/**
	 * Splits s at each separator. Without includeSeparator, n separators give n+1
	 * pieces, empty ones included: "a&&b&" gives {"a","","b",""}. With it, each
	 * piece keeps the separator that ends it and only a non-empty rest follows the
	 * last one: "a\nb\n" gives {"a\n","b\n"}.
	 */
	public static String[] split(String s, char separator, boolean includeSeparator) {
		Vector v = new Vector();
		int start = 0;
		int pos;
		while ((pos = s.indexOf(separator, start)) >= 0) {
			v.addElement(s.substring(start, includeSeparator ? pos + 1 : pos));
			start = pos + 1;
		}
		if (!includeSeparator || start < s.length())
			v.addElement(s.substring(start));
		return toArray(v);
	}

	/** Splits a path list at File.pathSeparatorChar, dropping empty elements. */
	public static String[] splitPath(String path) {
		String[] elements = split(path, java.io.File.pathSeparatorChar, false);
		Vector v = new Vector();
		for (int i = 0; i < elements.length; i++)
			if (elements[i].length() > 0) v.addElement(elements[i]);
		return toArray(v);
	}

	/** Replaces every occurrence of from (not empty) with to. */
	public static String replace(String s, String from, String to) {
		int pos = s.indexOf(from);
		if (pos < 0) return s;
		StringBuffer sb = new StringBuffer();
		int start = 0;
		while (pos >= 0) {
			sb.append(s.substring(start, pos)).append(to);
			start = pos + from.length();
			pos = s.indexOf(from, start);
		}
		sb.append(s.substring(start));
		return sb.toString();
	}

	public static String removeChar(String s, char c) {
		if (s.indexOf(c) < 0) return s;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) != c) sb.append(s.charAt(i));
		return sb.toString();
	}

	public static String removeCarriageReturns(String s) {
		return removeChar(s, '\r');
	}

	public static int countChar(String s, char c) {
		int count = 0;
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) == c) count++;
		return count;
	}

	/** Index of the n-th (1-based) c in s; -1 when n < 1 or s has fewer. */
	public static int indexOfNthChar(String s, char c, int n) {
		int pos = -1;
		for (int i = 0; i < n; i++) {
			pos = s.indexOf(c, pos + 1);
			if (pos < 0) return -1;
		}
		return pos;
	}

	/** s followed by pad characters up to length n; a longer s is returned as is. */
	public static String padRight(String s, int n, char pad) {
		StringBuffer sb = new StringBuffer(s);
		while (sb.length() < n)
			sb.append(pad);
		return sb.toString();
	}

	public static String trimTrailing(String s) {
		int end = s.length();
		while (end > 0 && Character.isWhitespace(s.charAt(end - 1)))
			end--;
		return s.substring(0, end);
	}

	/** True for null and for text of white space only. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static int compareIgnoreCase(String s1, String s2) {
		return s1.compareToIgnoreCase(s2);
	}

	/** Each char that may not stand in a Java identifier becomes '_'. */
	public static String sanitizeIdentifier(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
			if (!Character.isJavaIdentifierPart(chars[i])) chars[i] = '_';
		return new String(chars);
	}

	/**
	 * Names longer than DEFAULT_MAX_LENGTH keep their start and end with the
	 * name's hash code, so two long names stay apart.
	 */
	public static String truncateDefault(String s) {
		if (s.length() <= DEFAULT_MAX_LENGTH) return s;
		String hash = Integer.toHexString(s.hashCode());
		int keep = DEFAULT_MAX_LENGTH - hash.length() - 1;
		return s.substring(0, keep / 2) + "_" + hash + s.substring(s.length() - (keep - keep / 2));
	}

	/**
	 * Escapes s for a Java string or char literal: backslash, both quotes,
	 * \b \t \n \r, and other chars outside printable ASCII as backslash-u.
	 */
	public static String escape(String s) {
		StringBuffer sb = new StringBuffer(s.length() + 8);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '"': sb.append("\\\""); break;
			case '\'': sb.append("\\'"); break;
			case '\b': sb.append("\\b"); break;
			case '\t': sb.append("\\t"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			default:
				if (c >= ' ' && c < 127)
					sb.append(c);
				else {
					String hex = Integer.toHexString(c);
					sb.append("\\u");
					for (int j = hex.length(); j < 4; j++)
						sb.append('0');
					sb.append(hex);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * True if escape would change s, or s holds a blank (with spaces) or a
	 * quote (with quotes).
	 */
	public static boolean needsEscaping(String s, boolean spaces, boolean quotes) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\'') {
				if (quotes) return true;
			} else if (c == ' ') {
				if (spaces) return true;
			} else if (c == '\\' || c < ' ' || c >= 127)
				return true;
		}
		return false;
	}

	/**
	 * Undoes escape: \b \t \n \r \f and backslash-u with four hex digits; any
	 * other escaped char stands for itself, a lone trailing backslash stays.
	 */
	public static String unescape(String s) {
		if (s.indexOf('\\') < 0) return s;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != '\\' || i == s.length() - 1) {
				sb.append(c);
				continue;
			}
			c = s.charAt(++i);
			switch (c) {
			case 'b': sb.append('\b'); break;
			case 't': sb.append('\t'); break;
			case 'n': sb.append('\n'); break;
			case 'r': sb.append('\r'); break;
			case 'f': sb.append('\f'); break;
			case 'u':
				if (i + 4 < s.length()) {
					try {
						sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
						i += 4;
						break;
					} catch (NumberFormatException e) {
					}
				}
				sb.append(c);
				break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public static byte[] toBytes(String s) {
		try {
			return s.getBytes(BYTE_ENCODING);
		} catch (UnsupportedEncodingException e) {
			throw new Error(e.toString());
		}
	}

	public static String fromBytes(byte[] bytes, int off, int len) {
		try {
			return new String(bytes, off, len, BYTE_ENCODING);
		} catch (UnsupportedEncodingException e) {
			throw new Error(e.toString());
		}
	}

	/** The whole stream as a String; the stream is closed. */
	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) >= 0)
				out.write(buf, 0, n);
			byte[] bytes = out.toByteArray();
			return fromBytes(bytes, 0, bytes.length);
		} finally {
			in.close();
		}
	}

	public static String readFile(File file) throws IOException {
		return readAll(new FileInputStream(file));
	}

	public static String readFile(String fileName) throws IOException {
		return readFile(new File(fileName));
	}

	public static String readFile(ClassResource resource) throws IOException {
		return readAll(resource.getInputStream());
	}

	/** The lines of a stream, without their line ends. The stream is not closed. */
	public static String[] readLines(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, BYTE_ENCODING));
		Vector v = new Vector();
		String line;
		while ((line = reader.readLine()) != null)
			v.addElement(line);
		return toArray(v);
	}

	/** The stack trace as printStackTrace prints it. */
	public static String getStackTrace(Throwable t) {
		return LineBufferWriter.stackTraceOf(t);
	}

	/** The current stack, starting at the method that calls this one. */
	public static String callerMethod() {
		return LineBufferWriter.currentStackTrace(2);
	}
}

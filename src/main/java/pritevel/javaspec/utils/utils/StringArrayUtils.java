package pritevel.javaspec.utils.utils;

import pritevel.javaspec.utils.callbacks.StringConverter;
import pritevel.javaspec.utils.filter.NonNullFilter;

public class StringArrayUtils {

    /** Copy a string array; a null array gives null. */
    public static String[] copy(String[] strings) {
        if (strings == null) return null;
        String[] result = new String[strings.length];
        System.arraycopy(strings, 0, result, 0, strings.length);
        return result;
    }

    /** Keep only the strings accepted by a NonNullFilter. */
    public static String[] filterNonBlank(String[] strings) {
        return StringUtils.toArray(VectorUtils.select(strings,
                new NonNullFilter()));
    }

    /**
     * Use converter to convert all strings in an array of strings.
     * @return the given input array after translation.
     */
    public static String[] convertAll(String[] strings,
            StringConverter converter) {
        // Converts in place and returns the same array, so the caller's array is changed; a null
        // array throws NullPointerException.
        for (int i = 0; i < strings.length; i++) {
            strings[i] = converter.convert(strings[i]);
        }
        return strings;
    }

    /**
     * Replace each occurrence of from with to in every string of the array.
     */
    public static String[] replaceChars(String[] strings, char from, char to) {
        return convertAll(strings, new CharReplacer(from, to));
    }

    /** Concatenate two string arrays into a new array. */
    public static String[] concat(String in1[], String in2[]) {
        String[] result = new String[in1.length + in2.length];
        System.arraycopy(in1, 0, result, 0, in1.length);
        System.arraycopy(in2, 0, result, in1.length, in2.length);
        return result;
    }

    /** Concatenate three string arrays into a new array. */
    public static String[] concat(String in1[], String in2[], String in3[]) {
        String[] result = new String[in1.length + in2.length + in3.length];
        System.arraycopy(in1, 0, result, 0, in1.length);
        System.arraycopy(in2, 0, result, in1.length, in2.length);
        System.arraycopy(in3, 0, result, in1.length + in2.length, in3.length);
        return result;
    }

    /** Append a String to an array of Strings. */
    public static String[] append(String[] strings, String s) {
        String[] result = new String[strings.length + 1];
        System.arraycopy(strings, 0, result, 0, strings.length);
        result[strings.length] = s;
        return result;
    }

    /** Return the given strings with the new string prepended. */
    public static String[] prepend(String s, String[] strings) {
        String[] result = new String[strings.length + 1];
        result[0] = s;
        System.arraycopy(strings, 0, result, 1, strings.length);
        return result;
    }

    /** Parse each string as an int. */
    public static int[] parseInts(String[] in) {
        int[] out = new int[in.length];
        for (int i = 0; i < in.length; i++) {
            out[i] = Integer.parseInt(in[i]);
        }
        return out;
    }

    /**
     * Any failure, including a null element, puts defaultValue in that slot only. Example:
     * {"1","x"} with -1 gives {1,-1}.
     */
    public static int[] parseInts(String[] in, int defaultValue) {
        int[] out = new int[in.length];
        for (int i = 0; i < in.length; i++) {
            try {
                out[i] = Integer.parseInt(in[i]);
            } catch (Exception e) {
                out[i] = defaultValue;
            }
        }
        return out;
    }

    /**
     * defaults is read at the same index as in, so it must be at least as long as in wherever a
     * parse can fail.
     */
    public static int[] parseInts(String[] in, int[] defaults) {
        int[] out = new int[in.length];
        for (int i = 0; i < in.length; i++) {
            try {
                out[i] = Integer.parseInt(in[i]);
            } catch (Exception e) {
                out[i] = defaults[i];
            }
        }
        return out;
    }

    /**
     * Each escaped element is followed by a newline. Example: {"a","b"} encodes to "a\nb\n".
     */
    public static String encode(String[] array) {
        Assertions.requireNonNull(array);
        // Escaping works on a copy so the caller's array stays unchanged; escaping also keeps
        // embedded newlines from splitting an element.
        String[] copy = copy(array);
        convertAll(copy, new EscapeConverter(true));
        String result = "";
        for (int i = 0; i < copy.length; i++)
            result += copy[i] + "\n";
        return result;

    }

    public static String[] decode(String str) {
        // An empty string decodes to an empty array; a null string throws NullPointerException.
        if (str.length() < 1) return new String[] {};
        String[] array = StringUtils.split(str, '\n', false);
        convertAll(array, new EscapeConverter(false));
        return array;
    }

}

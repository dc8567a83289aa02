/*
 * A StringConverter that replaces every occurrence of one fixed character with another;
 * StringArrayUtils.replaceChars applies it across an array.
 */
package pritevel.javaspec.utils.utils;

import pritevel.javaspec.utils.callbacks.StringConverter;

class CharReplacer implements StringConverter {
    protected char from, to;

    /** Create this string converter. */
    public CharReplacer(char from, char to) {
        this.from = from;
        this.to = to;
    }

    public String convert(String str) {
        return str.replace(from, to);
    }

};

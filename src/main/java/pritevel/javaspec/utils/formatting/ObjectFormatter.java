package pritevel.javaspec.utils.formatting;

import pritevel.javaspec.utils.reflect.ArrayUtil;
import pritevel.javaspec.utils.reflect2.TypeNames;
import pritevel.javaspec.utils.utils.StringUtils;

/** An object to format values for diagnostic printout. */
public class ObjectFormatter implements pritevel.javaspec.utils.callbacks.ObjectFormatter {

    /** Create an object which formats values for printing.
      * The quote flag controls whether strings are printed escaped and in double quotes.
      * The string length and array length specify limits to formatting that are used
      * to keep a diagnostic message from becoming excessively long. Set the values to
      * Integer.MAX_VALUE for no limit on array or string length.
      */ 

    public ObjectFormatter() {}

    public ObjectFormatter(boolean quoteStrings, int maxArrayLength, int maxStringLength) {
        this.quoteStrings = quoteStrings;
        this.maxArrayLength = maxArrayLength;
        this.maxStringLength = maxStringLength;
    }

    /** Format an arbitrary object to a string */
    public String formatObject(Object value) {
        return formatValue(value, true, true);
    }

    /** Format an object assuming it is of the given type.
      * <p>
      * For instance, if called with an Integer and the type "int", it will print
      * it as the basic type int.
      */
    public String formatAs(Object value, String type) {
        // Primitive type names are 3 to 7 characters long ("int" to "boolean"), so any other
        // length is rejected before the switch.
        if ( type == null || type.length() <= 2 || type.length() >= 8)
            return toString(value);

        // The first character narrows the candidates, and an exact equals then confirms the name.
        // Unrecognised names fall through to plain toString.
        switch (type.charAt(0)) {
            case 'b':
                if ( type.equals("boolean") || type.equals("byte") )
                    return formatValue(value, true);
                break;

            case 'c':
                if ( type.equals("char") )
                    return formatValue(value, true);
                break;

            case 'd':
                if ( type.equals("double") )
                    return formatValue(value, true);
                break;

            case 'f':
                if ( type.equals("float") )
                    return formatValue(value, true);
                break;

            case 'i':
                if ( type.equals("int") )
                    return formatValue(value, true);
                break;

            case 'l':
                if ( type.equals("long") )
                    return formatValue(value, true);
                break;

            case 's':
                if ( type.equals("short") )
                    return formatValue(value, true);
                break;

            case 'v':
                // "void" is printed whatever value is passed.
                if ( type.equals("void") )
                    return "void";
                break;
        }
        return toString(value);
    }

    /** Call the ordinary toString function on a value, but catch and print exceptions.
      */

    public String toString(Object value) {
        return toString(value, true);
    }

    /** This function tries to format an object by calling it's toString method. If the
      * class throws an exception from the toString method, the value of the showThrown 
      * variable determines whether a description of the thrown exception is appended 
      * to the result. */

    public String toString(Object value, boolean showThrown) {
        if (value == null)
            return "null";

        else if (value instanceof java.lang.String)
            return formatString((String) value);

        // What do we do if it's an array?  Java's arrays don't implement toString().
        // We format it as type@hash: (type length=n) {v0, v1, ...} where n is the array length.

        Class clazz = value.getClass();
        // The identity hash is used so that two distinct objects with equal hashCode() values
        // still get different prefixes.
        int hc = System.identityHashCode(value);
        String hash = clazz.getName() + "@" + Integer.toHexString(hc);

        if (clazz.isArray()) {
            String formated = formatArray(value);
            return hash + ": " + formated; 
        }

        try {
            String s = value.toString();
            // If toString is inherited from Object and hashCode is not overridden, s equals the
            // prefix, so it is not printed twice. A null result also prints only the prefix.
            if (hash.equals(s) || s == null)
                return hash;

            // Truncate long string values, keeping the start and the end.

            if (maxStringLength < s.length()) {
                // This keeps maxStringLength/2 characters from each end. For example, with a limit
                // of 10 and a 25-character string, it keeps the first 5, " ... ", then the last 5.
                // An odd limit keeps one character fewer.
                s = s.substring(0, maxStringLength / 2) 
                  + " ... " + s.substring(s.length() - maxStringLength / 2); 
            }

            return hash + ": " + s;

        } catch (Throwable t) {
            if (!showThrown)
                return hash;

            // Printing t calls the exception's own toString, which may throw in turn. In that case
            // only its class name is reported.
            try {
                return hash + ": toString() threw " + t;

            } catch (Throwable ignored) {
                return hash + ": toString() threw " + t.getClass().getName();
            }
        }
    }

    public String formatChar(char value) {
        char[] cv = new char[1];
        cv[0] = value;

        // Single quotes mark the result as a char literal, distinct from a quoted string.
        return "'" + StringUtils.escape(new String(cv)) + "'";
    }

    public String formatString(String value) {
        if (value == null)
            return "null";

        if (quoteStrings)
            return "\"" + StringUtils.escape(value) + "\"";
        else
            return value;
    }

    /** we separate the case where a primitive type has been boxed
      * from the printing of genuine classes */

    public String formatValue(Object value, boolean simple) {
        // Exceptions from toString are not described on this path.
        return formatValue(value, simple, false);
    }

    public String formatValue(Object value, boolean simple, boolean showThrown) {
        // Boxed numbers and booleans print bare, like primitive literals. A Character is quoted as
        // a char. Anything else goes through toString, which quotes strings when quoteStrings is
        // set.
        if (simple)
            return (value instanceof Integer || value instanceof Long || value instanceof Double ||
                    value instanceof Float   || value instanceof Short || value instanceof Byte  ||
                    value instanceof Boolean)          
                 ? value.toString()
                 : ((value instanceof Character) ? formatChar(((Character) value).charValue())
                                                 : toString(value, showThrown)); 

        return toString(value, showThrown);
    }

    public String formatArray(Object value) {
        Object[] values = ArrayUtil.toObjectArray(value);
        Class clazz      = value.getClass();
        String type      = TypeNames.convert(clazz);
        // Elements of a primitive array are formatted as simple values. Elements of an Object
        // array go through toString, so nested arrays are formatted recursively.
        boolean primitive = clazz.getComponentType().isPrimitive();

        StringBuffer buffer = new StringBuffer("(" + type + " length=" + values.length + ") {");
    
        if (maxArrayLength >= values.length) {
            for ( int i = 0 ; i < values.length ; ++i ) {
                buffer.append(formatValue(values[i], primitive));
                if ( i != values.length - 1 )
                    buffer.append(", ");
            }
        } else {
            // The head and tail each show maxArrayLength/2 elements. For example, length 10 with a
            // limit of 4 gives {v0, v1, ... , v8, v9}.
            for ( int i = 0 ; i < maxArrayLength / 2 ; ++i ) {
                buffer.append(formatValue(values[i], primitive));
                buffer.append(", ");
            }
            buffer.append("... , ");
            for ( int i = values.length - maxArrayLength / 2 ; i < values.length ; ++i ) {
                buffer.append(formatValue(values[i], primitive));
                if ( i != values.length - 1 )
                    buffer.append(", ");
            }
        }

        buffer.append("}");
        return buffer.toString();
    }

    /**
     * By default strings are quoted and no array or string truncation applies.
     */
    protected boolean quoteStrings   = true;
    protected int     maxArrayLength = Integer.MAX_VALUE;
    protected int     maxStringLength = Integer.MAX_VALUE;
}

package pritevel.javaspec.utils.intset;

import java.util.Vector;

/**
 * Reads the integer set a data label may end with, written in braces with comma-separated
 * integers and ranges: "size {1,3,5-7}" gives 1, 3, 5, 6, 7 in that order.
 */
public class IntSetParser {

    /**
     * @return the integers of the label's trailing set, or null when the label does not end in a
     *         set or the set is empty or not understood.
     */
    public static int[] parseTrailingSet(String label) {
        String s = label.trim();
        int open = s.lastIndexOf('{');
        if (open == -1 || !s.endsWith("}")) return null;
        Vector v = new Vector();
        String body = s.substring(open + 1, s.length() - 1);
        int start = 0;
        while (start <= body.length()) {
            int comma = body.indexOf(',', start);
            if (comma == -1) comma = body.length();
            String item = body.substring(start, comma).trim();
            // A dash after the first character splits a range, so "-2" is a single value.
            int dash = item.indexOf('-', 1);
            try {
                if (dash == -1) {
                    v.addElement(Integer.valueOf(item));
                } else {
                    int lo = Integer.parseInt(item.substring(0, dash).trim());
                    int hi = Integer.parseInt(item.substring(dash + 1).trim());
                    if (hi < lo) return null;
                    for (int i = lo; i <= hi; i++) v.addElement(Integer.valueOf(i));
                }
            } catch (NumberFormatException e) {
                return null;
            }
            start = comma + 1;
        }
        int[] result = new int[v.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = ((Integer) v.elementAt(i)).intValue();
        return result;
    }
}

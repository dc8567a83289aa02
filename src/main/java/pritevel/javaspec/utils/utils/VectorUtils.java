package pritevel.javaspec.utils.utils;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

import pritevel.javaspec.utils.callbacks.ObjectFilter;
import pritevel.javaspec.utils.callbacks.Resettable;

/**
 * Provide a few standard method extensions to the Vector class.
 */
public class VectorUtils {

    public static String formatArray(Object[] array) {
        return formatArray(array, "[", "]", ",");
    }

    /** Format the array with the given enclosing strings and separator. */
    public static String formatArray(Object[] array, String lOuter,
            String rOuter, String lInner) {
        // Null elements print as "null". Example: {1,2} gives "[1,2]".
        StringBuffer show = new StringBuffer(lOuter);
        for (int j = 0; j < array.length; j++) {
            if (j > 0) show.append(lInner);
            show.append(array[j]);
        }
        show.append(rOuter);
        return show.toString();
    }

    /**
     * Filter elements.
     * @param objs the elements to filter.
     * @param filters currently a list of filters to apply in an and-like manner.
     * @return the filtered Vector.
     */
    static public Vector filterVector(Vector objs, ObjectFilter[] filters) {
        return filterVector(objs, filters, false);
    }

    /** Like filterVector, first resetting each Resettable filter if resetFilters is set. */
    static public Vector filterVector(Vector objs, ObjectFilter[] filters,
            boolean resetFilters) {

        // Resetting comes before any element is tested, so Resettable filters start each pass
        // fresh.
        if (resetFilters) {
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] instanceof Resettable)
                    ((Resettable) filters[i]).reset();
            }
        }

        // Filters combine as an and; the first rejection stops later filters from seeing that
        // element. objs stays locked for the whole scan.
        synchronized (objs) {
            Vector result = new Vector();
            for (int i = 0; i < objs.size(); i++) {
                Object obj = objs.elementAt(i);
                boolean accept = true;
                for (int j = 0; accept && j < filters.length; j++) {
                    if (!(filters[j].accept(obj))) accept = false;
                }
                if (accept) {
                    result.addElement(obj);
                }
            }
            return result;
        }
    }

    /**
     * Return a Vector containing all elements of a Vector
     * that match the filter. The original Vector
     * is not modified.
     */
    static public Vector select(Vector input, ObjectFilter filter) {
        synchronized (input) {
            Vector output = new Vector();
            for (int i = 0; i < input.size(); i++) {
                Object o = input.elementAt(i);
                if (filter.accept(o)) output.addElement(o);
            }
            return output;
        }
    }

    /**
     * Return a Vector containing all elements of an arrray that match the filter
     */
    static public Vector select(Object[] input, ObjectFilter filter) {
        Vector output = new Vector();
        for (int i = 0; i < input.length; i++) {
            Object o = input[i];
            if (filter.accept(o)) output.addElement(o);
        }
        return output;
    }

    /**
     * Add all elements of the input array that match the filter into the output Vector.
     */
    static public Vector selectInto(Vector output, Object[] input,
            ObjectFilter filter) {
        // Unlike select, nothing is locked here, and output is the caller's own Vector.
        for (int i = 0; i < input.length; i++) {
            Object o = input[i];
            if (filter.accept(o)) output.addElement(o);
        }
        return output;
    }

    /** Create a Vector with contents from an array. */
    static public Vector toVector(Object[] input) {
        Vector output = new Vector(input.length);
        for (int i = 0; i < input.length; i++)
            output.addElement(input[i]);
        return output;
    }

    /** Copy a Vector into an array. */
    static public Object[] toArray(Vector input) {
        synchronized (input) {
            Object[] output = new Object[input.size()];
            input.copyInto(output);
            return output;
        }
    }

    /** Iterate over e and copy into output Vector. */
    static public Vector toVector(Enumeration e) {
        Vector result = new Vector();
        while (e.hasMoreElements())
            result.addElement(e.nextElement());
        return result;
    }

    /**
     * Return a new Vector containing the given sub-range of a Vector.
     */
    public static Vector subVector(Vector v, int begin, int end) {
        // begin is inclusive and end exclusive; begin >= end gives an empty Vector. Example:
        // subVector(v,1,3) returns elements 1 and 2.
        if (begin < 0) throw new IndexOutOfBoundsException(begin + " < 0");
        if (end < 0) throw new IndexOutOfBoundsException(end + " < 0");
        synchronized (v) {
            int count = v.size();
            if (begin > count) {
                throw new IndexOutOfBoundsException(begin + " > " + count);
            } else if (end > count) {
                throw new IndexOutOfBoundsException(end + " > " + count);
            }
            Vector v2 = new Vector();
            for (int i = begin; i < end; i++)
                v2.addElement(v.elementAt(i));
            return v2;
        }
    }

    public static Vector concat(Vector[] vs) {
        Vector result = new Vector();
        for (int i = 0; i < vs.length; i++) {
            append(result, vs[i]);
        }
        return result;
    }

    /** Append the items in v1, and then v2 into a new vector. */
    public static Vector join(Vector v1, Vector v2) {
        // v1 is copied first and v2 stays locked while its elements are added, so v1 and v2 are
        // both unchanged.
        Vector v3 = VectorUtils.clone(v1);
        synchronized (v2) {
            v3.ensureCapacity(v3.size() + v2.size());
            for (int i = 0; i < v2.size(); i++) {
                v3.addElement(v2.elementAt(i));
            }
            return v3;
        }
    }

    public static Vector join(Vector v1, Object[] array2) {
        Vector v3 = VectorUtils.clone(v1);
        v3.ensureCapacity(v3.size() + array2.length);
        for (int i = 0; i < array2.length; i++) {
            v3.addElement(array2[i]);
        }
        return v3;
    }

    /**
     * Append the contents of v2 to v1 and then return v1.
     */
    public static Vector append(Vector v1, Vector v2) {
        // Both vectors stay locked for the whole copy, taken in the order
        // IdentityComparator.orderPair returns rather than argument order.
        Object[] ordered = IdentityComparator.orderPair(v1, v2);
        synchronized (ordered[0]) {
            synchronized (ordered[1]) {
                v1.ensureCapacity(v1.size() + v2.size());
                for (int i = 0; i < v2.size(); i++) {
                    v1.addElement(v2.elementAt(i));
                }
            }
        }
        return v1;
    }

    /**
     * Append the contents of the array to the Vector and then return the vector.
     */
    public static Vector append(Vector v1, Object[] array2) {
        synchronized (v1) {
            v1.ensureCapacity(v1.size() + array2.length);
            for (int i = 0; i < array2.length; i++) {
                v1.addElement(array2[i]);
            }
            return v1;
        }
    }

    /**
     * Insert the contents of v2 at the front of v1 and then return v1.
     */
    public static Vector prepend(Vector v1, Vector v2) {
        Object[] ordered = IdentityComparator.orderPair(v1, v2);
        synchronized (ordered[0]) {
            synchronized (ordered[1]) {
                v1.ensureCapacity(v1.size() + v2.size());
                for (int i = 0; i < v2.size(); i++) {
                    // Inserting at i keeps v2's order ahead of v1's. Example: v1=[x], v2=[a,b]
                    // gives [a,b,x].
                    v1.insertElementAt(v2.elementAt(i), i);
                }
            }
        }
        return v1;
    }

    /** Insert the array's elements, in order, at the front of v1 and return v1. */
    public static Vector prepend(Vector v1, Object[] array2) {
        synchronized (v1) {
            v1.ensureCapacity(v1.size() + array2.length);
            for (int i = 0; i < array2.length; i++) {
                // Same ordering as prepend of a Vector: the array's elements end up in front, in
                // array order.
                v1.insertElementAt(array2[i], i);
            }
            return v1;
        }
    }

    public static Object[] singletonArray(Object singleton) {
        Object[] array = new Object[1];
        array[0] = singleton;
        return array;
    }

    public static Vector singletonVector(Object singleton) {
        Vector Foo = new Vector();
        Foo.addElement(singleton);
        return Foo;
    }

    public static Vector removeDuplicates(Vector input) {
        // Works on a clone, so input is left as it was.
        return removeDuplicatesInPlace(VectorUtils.clone(input));
    }

    public static Vector removeDuplicatesInPlace(Vector input) {
        synchronized (input) {
            // For each element, later equal copies are removed, so the first occurrence stays. The
            // inner loop runs downward so removals never shift unchecked indices. Example:
            // [a,b,a,c,b] gives [a,b,c]. A null element before the last throws
            // NullPointerException.
            for (int i = input.size() - 2; i >= 0; i--) {
                Object baseline = input.elementAt(i);
                for (int j = input.size() - 1; j > i; j--) {
                    if (baseline.equals(input.elementAt(j))) {
                        input.removeElementAt(j);
                    }
                }
            }
            return input;
        }
    }

    /**
     * Reverses the order of the elements.
     */
    public static Vector reverse(Vector input) {
        // In place; with an odd size the middle element stays put.
        synchronized (input) {
            int size = input.size();
            for (int i = 0; i < size / 2; i++) {
                Object tmp = input.elementAt(i);
                input.setElementAt(input.elementAt(size - i - 1), i);
                input.setElementAt(tmp, size - i - 1);
            }
            return input;
        }
    }

    public static Vector clone(Vector input) {
        // Vector.clone is shallow: the elements themselves are shared.
        return (Vector) input.clone();
    }

    /**
     * Tests whether two vectors hold equal elements in the same order.
     */
    public static boolean sameElements(Vector a, Vector b) {
        Object[] ordered = IdentityComparator.orderPair(a, b);
        synchronized (ordered[0]) {
            synchronized (ordered[1]) {
                // Elements of a supply equals, so a null element in a throws NullPointerException.
                if (a.size() != b.size()) return false;
                for (int i = 0; i < a.size(); i++) {
                    // check forward always, since equals is not symetric.
                    if (!a.elementAt(i).equals(b.elementAt(i))) return false;
                }
                return true;
            }
        }
    }

    /**
     * Tests whether two vectors hold the same elements in any order. A repeated
     * element must be repeated as often in both.
     */
    public static boolean sameElementsUnordered(Vector a, Vector b) {
        Object[] ordered = IdentityComparator.orderPair(a, b);
        synchronized (ordered[0]) {
            synchronized (ordered[1]) {
                if (a.size() != b.size()) return false;
                // A copy of b is used because removeElement consumes each match, which is what
                // makes repeated elements count.
                Vector bCopy = clone(b);
                for (int i = 0; i < a.size(); i++) {
                    // check forward always, since equals is not symetric.
                    if (!bCopy.removeElement(a.elementAt(i))) return false;
                }
                return true;
            }
        }
    }

    public static boolean isRotation(Vector a, Vector b) {
        Object[] ordered = IdentityComparator.orderPair(a, b);
        synchronized (ordered[0]) {
            synchronized (ordered[1]) {
                if (a.size() != b.size()) return false;
                if (a.size() == 0) return true;
                // Only b's first match for a's first element is tried as the offset. Example:
                // a=[1,2,3], b=[2,3,1] gives offset 2, and a[1] is compared with b[0].
                int offset = b.indexOf(a.elementAt(0));
                if (offset == -1) return false;
                for (int i = 1; i < a.size(); i++) {
                    if (!a.elementAt(i).equals(
                            b.elementAt((i + offset) % a.size())))
                        return false;
                }
                return true;
            }
        }
    }

    /**
     * Compares by identity, unlike indexOfEquals.
     */
    public static int find(Object[] array, Object target) {
        for (int i = 0; i < array.length; i++)
            if (target == array[i]) {
                return i;
            }
        return -1;
    }

    /**
     * Calls target.equals, so a null target throws NullPointerException.
     */
    public static int indexOfEquals(Object[] array, Object target) {
        for (int i = 0; i < array.length; i++)
            if (target.equals(array[i])) {
                return i;
            }
        return -1;
    }

    public static Object[] clone(Object[] array) {
        // The result is always an Object[], whatever the input's runtime type; copyArray keeps the
        // type.
        Object[] out = new Object[array.length];
        System.arraycopy(array, 0, out, 0, array.length);
        return out;
    }

    /** Return an array of the same type. */
    public static Object copyArray(Object in) {
        if (in == null) throw new NullPointerException();
        // Keeps the component type, so primitive arrays work too. The copy is shallow.
        Class componentClass = in.getClass().getComponentType();
        if (componentClass == null)
            throw new IllegalArgumentException("in must be an array.");
        Object out = Array
                .newInstance(componentClass, Array.getLength(in));
        System.arraycopy(in, 0, out, 0, Array.getLength(in));
        return out;
    }

}

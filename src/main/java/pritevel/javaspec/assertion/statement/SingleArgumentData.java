/*
 * Holds the data values offered for one argument, all of which must share one type string, the
 * type of the first element. Types are compatible when equal or when one ends with a dot followed
 * by the other, and the list moves to the longer, qualified name. For example, with elements typed
 * Foo, adding one typed pkg.Foo retypes all existing elements to pkg.Foo, while adding Foo to a
 * pkg.Foo list retypes only the new one. The merge, remove and equality methods let sets of values
 * be combined and compared, and toSource prints them back as source text.
 */
package pritevel.javaspec.assertion.statement;

import java.io.Serializable;
import java.util.Vector;

import pritevel.javaspec.spec.model.ConstantList;
import pritevel.javaspec.utils.reflect2.JavaType;

public class SingleArgumentData extends ConstantList implements Serializable {

    public void checkType(String type ) throws TypeMismatchException {
        // An empty list accepts any type without coercion.
        if (size() < 1) return; 
        String myType = getType();
        // Passes when myType is the qualified form of type, e.g. java.lang.String checked against
        // String; if type is the longer qualified name, the elements are retyped to it instead of
        // failing.
        if (!myType.equals(type) && 
            !myType.endsWith("." + type)) {
            if (type.endsWith("." + myType) )
                coerceTo(type);
            else 
                throw new TypeMismatchException( myType + " not coercable to " + type);
        }
    }

    public void coerceTo(JavaType type) {
        coerceTo(type.toString());
    }

    public void coerceTo(String type) {
        if (size() < 1) return;
        for (int i=0; i< size(); i++)
            elements.setElementAt( elementAt(i).withType(type), i);
    }

    public SingleArgumentData copy() throws CloneNotSupportedException {
        SingleArgumentData d = new SingleArgumentData();
        // Vector.clone is shallow: the copy gets its own list, but the element objects are shared
        // with this one.
        d.elements = (Vector) elements.clone();
        return d;
    }

    /**
     * Returns an empty string for an empty list, which checkType never compares because it returns
     * early.
     */
    public String getType() {
        if (size() < 1) return "";
        return this.elementAt(0).type();
    }

    public void add(SingleProvideData d) throws TypeMismatchException {
        // The first element sets the type with no check; later ones must match it or be coercible
        // in either direction.
        if ( size() > 0) {
            String type1 = getType();
            String type2 = d.type();
            if (!type1.equals(type2) )
                if (type1.endsWith("." + type2)) {
                    d = d.withType(type1);
                } else if ( type2.endsWith("." + type1)) {
                    coerceTo( type2);
                } else
                    throw new TypeMismatchException();
        }
        elements.addElement(d);
    }

    public int size() {
        return elements.size();
    }

    public SingleProvideData elementAt(int i) {
        return (SingleProvideData) elements.elementAt(i);
    }

    /**
     * Skips any value whose label and code both equal an existing element's; since the check runs
     * against the growing list, duplicates inside d2 are dropped too. A type mismatch throws
     * part-way, leaving earlier values already added.
     */
    public void add(SingleArgumentData d2) throws TypeMismatchException {
        for (int i=0; i< d2.size(); i++) {
            SingleProvideData d = d2.elementAt(i);
            boolean add = true;
            for (int j=0; j< size() && add; j++) {
                if ( d.label().equals(elementAt(j).label()) &&
                     d.code().equals(elementAt(j).code()))
                    add = false;
            }
            if (add)
                add(d);
        }
    }

    /**
     * Matches by equals rather than by label and code, and removes only the first match for each
     * value in d2; stopping at the first match also avoids skipping an element after the index
     * shift.
     */
    public void remove(SingleArgumentData d2) {
        for (int i=0; i< d2.size(); i++) {
            SingleProvideData d = d2.elementAt(i);
            boolean found = false;
            for (int j=0; j< size() && !found; j++) {
                if (d.equals( elementAt(j))) {
                    found = true;
                    elements.removeElementAt(j);
                }
            }
        }
    }

    public String toString() {
        String s = "SingleArgumentData " + getType() + "{\n";
        for (int i=0; i<size(); i++) 
            s += i + ": " + elementAt(i) + "\n";
        s += "}";
        return s;
    }

    /**
     * Comparison is order-sensitive: the same values in a different order are not equal.
     */
    public boolean equals(Object o) {
        if (!(o instanceof SingleArgumentData)) 
            return false;
        SingleArgumentData d = (SingleArgumentData) o;
        if (d.size() != size()) return false;
        for (int i=0; i< size(); i++) 
            if (!elementAt(i).equals(d.elementAt(i)))
                return false;
        return true;
    }



    /* this prints out the comments and code of all data as Java source. */
    public String toSource() { 
        // Each value becomes a block: indented label, an optional trimmed description in a block
        // comment, an opening brace, the code and an indented closing brace.
        String tab = "      ";
      	String newline = TestSpec.newline;
        String result = "";

        for (int i=0; i< size(); i++) {
            SingleProvideData p = elementAt(i);
            String provideDataComment = TestSpec.stripTrailingWhitespace(p.description());
            if (provideDataComment.length() > 0 &&
                provideDataComment.charAt(0) == ' ') {
                provideDataComment = provideDataComment.substring(1);
            }
            String provideDataCommentText = ( provideDataComment.equals("") ?  "" :
                                              ( " /* " + provideDataComment + " */") );
            
            result += tab 
                + TestSpec.str(p.label()) + provideDataCommentText + " {" + newline
                + TestSpec.stripTrailingWhitespace(p.code())
                + tab + "}" + newline;
        }
        return result;
    }

}

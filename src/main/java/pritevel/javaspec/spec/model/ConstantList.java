package pritevel.javaspec.spec.model;

import java.io.Serializable;
import java.util.Vector;

import pritevel.javaspec.assertion.statement.SingleProvideData;
import pritevel.javaspec.assertion.statement.TypeMismatchException;

/**
 * A list that constants are added to. SingleArgumentData is the list that checks their types.
 */
public class ConstantList implements Serializable {

    public void add(SingleProvideData d) throws TypeMismatchException {
        elements.addElement(d);
    }

    protected Vector elements = new Vector();
}

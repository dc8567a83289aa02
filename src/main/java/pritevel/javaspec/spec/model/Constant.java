package pritevel.javaspec.spec.model;

import pritevel.javaspec.assertion.statement.SingleProvideData;

/**
 * A named constant offered as a data value: its code returns the constant.
 */
public class Constant extends SingleProvideData {

    public Constant(String name, String code, String description, String type) {
        super(name, code, description, type);
    }

}

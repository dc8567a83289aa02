/*
 * Produces standard test constants for one primitive numeric type named by its keyword. The
 * constructor maps the name to an index into three parallel arrays (primitive name, wrapper class
 * name, floating flag) and rejects any other name. addConstants() adds zero, one and minus one
 * except for char, then the wrapper's MAX_VALUE and MIN_VALUE. For double and float only, it also
 * adds negative zero, both infinities and NaN. Each constant's code casts the literal or field to
 * the primitive type.
 */
package pritevel.javaspec.gui;

import pritevel.javaspec.spec.model.Constant;
import pritevel.javaspec.assertion.statement.CheckException;
import pritevel.javaspec.spec.model.ConstantList;

public class NumericConstants {
    String typeName;
    int typeIndex;
    
    /**
     * The order must match wrapperNames and floatingTypes, since all three arrays are indexed by
     * typeIndex.
     */
    public static final String[] primitiveNames = new String[]
    {"byte", "char", "double", "float", "int", "long", "short"};

    public static final String[] wrapperNames = new String[]
    {"Byte", "Character", "Double", "Float", "Integer", "Long", "Short"};

    public static final boolean[] floatingTypes = new boolean[] {
     /*byte*/false,/*char*/false,/*double*/true,/*float*/true,/*int*/false,/*long*/ false,/*short*/ false,
    };
    
    /**
     * Index constants for the arrays above. BYTE keeps its default of 0, which matches byte's
     * position.
     */
    int BYTE;
    final int CHAR = 1;
    final int DOUBLE = 2;
    final int FLOAT = 3;
    final int INT = 4;
    final int LONG = 5;
    final int SHORT = 6;

    NumericConstants(String typeName) {
        this.typeName = typeName;
        for( int i=0; i < primitiveNames.length; i++ )
	    if (this.typeName.equals(primitiveNames[i])) {
	        typeIndex = i;
	        return;
	    }
        // Reached only when no primitive name matches, for example "Integer" or "boolean".
        throw new IllegalArgumentException(typeName);
    }

    public ConstantList data() {
        ConstantList result = new ConstantList();
        addConstants(result);
        return result;
    }
    
    public void addConstants(ConstantList result) {
        // A CheckException from any add stops the remaining additions, and the constants already
        // added stay in the list.
        try {
            // char skips the numeric literals and gets only MAX_VALUE and MIN_VALUE.
            if( typeIndex != CHAR )
                result.add(makeConstant("Zero",           "0"));
            if( typeIndex != CHAR )
                result.add(makeConstant("One",            "1"));
            if( typeIndex != CHAR )
                result.add(makeConstant("NegativeOne",  "-1"));
            String wrapper = wrapperNames[typeIndex];
            result.add(makeConstant("MAX_VALUE", wrapper+".MAX_VALUE"));
            result.add(makeConstant("MIN_VALUE", wrapper+".MIN_VALUE"));
            if( ! floatingTypes[typeIndex] )
                return;
            result.add(makeConstant("NegativeZero",           "-0.0"));
            result.add(makeConstant("POSITIVE_INFINITY", wrapper+".POSITIVE_INFINITY"));
            result.add(makeConstant("NEGATIVE_INFINITY", wrapper+".NEGATIVE_INFINITY"));
            result.add(makeConstant("NaN",                wrapper+".NaN"));
        }
        catch(CheckException e) {
            // can be ignored
        }
    }
      
    Constant makeConstant(String name, String correct) {
        // For "int" and "Integer.MAX_VALUE" this yields the code return((int)Integer.MAX_VALUE);
        return new Constant(name, "return(("+typeName+")"+correct+");\n", "Automatically generated", typeName);
    }

    public static ConstantList constantsFor(String typeName) {
        return (new NumericConstants(typeName)).data();
    }
}

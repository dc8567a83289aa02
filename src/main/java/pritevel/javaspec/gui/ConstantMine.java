/*
 * Collects a class's static final fields and offers them as Constant entries whose code returns
 * the field. The constructor wraps each field in a FieldRef and records the distinct field type
 * names. findExactType() matches field types by string equality. findSubTypes() first narrows the
 * recorded type names with TypeUtils.filterByType, using the shared includeSubclasses flag, and
 * then matches fields against that narrowed set. Both searches build their results through
 * addMatch() and toArray().
 */
package pritevel.javaspec.gui;

import java.lang.reflect.Field;
import java.util.Vector;

import pritevel.javaspec.spec.model.Constant;
import pritevel.javaspec.utils.generator.TypeUtils;
import pritevel.javaspec.utils.collections.StringSet;
import pritevel.javaspec.utils.lang.FieldRef;
import pritevel.javaspec.utils.reflect.FinalFieldLister;
import pritevel.javaspec.utils.utils.StringUtils;
import pritevel.javaspec.utils.utils.DebugLog;

public class ConstantMine {
    /**
     * A class-wide switch read on every findSubTypes() call and passed to TypeUtils.filterByType.
     */
    public static boolean includeSubclasses;
    
    protected Class targetClass;

    protected FieldRef[] fields;
    /**
     * Distinct field type names, gathered through a StringSet so each appears once; this is the
     * pool that findSubTypes() filters.
     */
    protected String[] typeNames;

    
    public ConstantMine(Class what) {
        DebugLog.println("ConstantMine("+what+")");
        targetClass = what;
        Field[] array = new FinalFieldLister(what).getStaticFinalFields();
        fields = new FieldRef[array.length];
        StringSet myTypes = new StringSet();
        for( int i=0; i < array.length; i++ ) {
            fields[i] = new FieldRef(targetClass, array[i]);
            DebugLog.println("Field "+i+": "+array[i]+" : "+fields[i]);
            myTypes.add(fields[i].getType());
        }
        DebugLog.println("Types: "+myTypes);
        typeNames = StringUtils.toArray(myTypes.members());
    }
    
    public String getClassName() {
        return targetClass.getName();
    }

    public Constant[] findExactType(String type) {
        Vector v = new Vector();
        for( int i=0; i < fields.length; i++ )
            if( fields[i].getType().equals(type) )
                addMatch(v, fields[i], type);
        DebugLog.println("exactType: "+v);
        return toArray(v);
    }

    public Constant[] findSubTypes(String type) {
        StringSet myTypes = new StringSet(TypeUtils.filterByType(typeNames, type, includeSubclasses));
        // No recorded type qualifies, so an empty array is returned without scanning the fields.
        if( myTypes.size() < 1 )
            return new Constant[]{};
        Vector v = new Vector();
        for( int i=0; i < fields.length; i++ )
            if( myTypes.isMember(fields[i].getType()) )
                addMatch(v, fields[i], type);
        DebugLog.println("subType: "+v);
        return toArray(v);
    }
    
    private static Constant[] toArray(Vector v) {
        Constant[] array = new Constant[v.size()];
        v.copyInto(array);
        return array;
    }
    
    // Adds a constant whose code returns the given field
    private void addMatch(Vector v, FieldRef field, String type) {
        // The Constant is tagged with the requested type rather than the field's own type, so a
        // subtype match is listed under the type that was searched for.
        v.addElement(new Constant(field.toString(),
                                "return "+field+";\n",
                                "Found by searching "+targetClass,
                                type));
    }
}

/*
 * Builds a ChoiceGrid of candidate test values for each parameter of one method. generateTests
 * walks the parameters in order, wraps each type in a JavaType and asks buildCases for its cases.
 * Those cases come from up to three sources in turn: constants mined from a loaded class, values
 * from DataGenerator, and synthetic null, empty-array and default cases. The flags passed to
 * generateTests choose which sources run. A CheckException while adding a case is logged and that
 * case is skipped, so one bad entry does not stop the rest.
 */
package pritevel.javaspec.gui;

import java.util.Hashtable;

import pritevel.javaspec.assertion.statement.ChoiceGrid;
import pritevel.javaspec.assertion.statement.CheckException;
import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.assertion.statement.SingleProvideData;
import pritevel.javaspec.utils.reflect2.JavaType;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.NameUtils;
import pritevel.javaspec.utils.reflect2.StringValue;
import pritevel.javaspec.utils.utils.DebugLog;

/**
   Generates test data providers for each parameter of the method
   given in the constructor, collected into a ChoiceGrid by
   generateTests.
*/


public class MethodTestGenerator {
    /**
       Creates a test generator for the given method
    */
    public MethodTestGenerator(MethodDescriptor method,
			       StringValue tr)
    {
	this.method = method;
	typeResolver = tr;
	// baseName is the package name joined with the method name, and buildCases passes it to
	// loadClassInfo as the name of the class to mine.
	baseName = NameUtils.join (method.getPackageName(),
				   method.getName());
    }

    public String getTestName()
    {
	return getTestName(method);
    }


    /**
     * For a method named foo with overload id 2 this gives foo_2_test, and the overload id keeps
     * overloads apart.
     */
    public static String getTestName(MethodDescriptor method)
    {
	return  method.getName()+
	    "_"+
	    method.getOverloadId()+
	    "_test";
    }
    
    
    public ChoiceGrid generateTests (boolean loadClass,
				     boolean gen,
				     boolean arr,
				     boolean def)
    {
	ChoiceGrid answer =
	    new ChoiceGrid (method);

	JavaType 		jt;
	SingleArgumentData	d;
	boolean			ass;

	for (int n = 0; n < method.getParamCount(); n++)
        {
	    // Parameter 0 of a non-static method is flagged as assigned, which suppresses its null
	    // case in buildCases.
	    ass = ((n == 0) && !method.isStatic());
	
	    // def is passed both here and to buildCases, where it enables the default-constructed
	    // cases.
	    jt = new JavaType(method.getParamType(n),
			      typeResolver, method.getPackageName(), def);
	
	    d = buildCases (jt, ass, loadClass, gen, arr, def);
	
	    try{if (d != null) answer.add (n, d);
	    }catch (CheckException e) {
		DebugLog.printThrowable (e);
	    }
	    
	}

	
	return answer;
    }

    /**
     * Maps a class name to its ConstantMine and is shared by all instances; a failed load is not
     * stored, so it is retried on the next call.
     */
    static Hashtable classCache = new Hashtable();
    static ConstantMine loadClassInfo(String name)
    {
	try {
	    Object temp = classCache.get(name);
	    if (temp != null)
		return (ConstantMine)temp;
	    // Any Throwable from loading or mining is swallowed and reported as null, which buildCases
	    // treats as having no class cases.
	    Class c = Class.forName(name);
	    ConstantMine ret = new ConstantMine(c);
	    classCache.put(name, ret);
	    return ret;
	} catch(Throwable e)
	    {}
	return null;
    }
    
    
    protected SingleArgumentData buildCases(JavaType jt, boolean assign,
					    boolean loadClass,
					    boolean gen,
					    boolean arr,
					    boolean xtra)
    {
	SingleArgumentData retval =
	    new SingleArgumentData();
	
	SingleProvideData[]	temp;
	
	// The JavaType's string form, for example int[][], is the key for lookups and the source of
	// the element type below.
	String		keyName = jt.toString();
	

	// First examine any cases we find in the class.
	if (loadClass)
        {
	    ConstantMine forClass =
		loadClassInfo(baseName);

	    if (forClass != null)
	    {
		temp = forClass.findSubTypes (keyName);
	
		for (int n = 0 ; n < temp.length ; n++)
		{
		    try{
			retval.add (temp[n]);
		    } catch (CheckException e) {
			DebugLog.printThrowable (e);
		    }
	    
		}
	    }

	}
	
	// Then add the generated test data for this type.
	if (gen)
        {
	    temp =
		new DataGenerator(method,
			    typeResolver).generate(keyName);
	    

	    for (int n = 0 ; n < temp.length ; n++)
            {
		try{
		    retval.add (temp[n]);
		} catch (CheckException e) {
		    DebugLog.printThrowable (e);
		}
	    }
	}
	
	
	// Every case past this point is synthetic; a CheckException from any add ends this section and
	// returns the cases gathered so far.
	if (!arr) return retval;

	
	// Now add in synthetic cases

	int toCall, n;
	
	try{
	    // start with the number of dimensions
	 
	    toCall = jt.getArrayDimensions();

	    String print = "";
	    String vary = "";
	    
	    // For int[][], which has two dimensions, print becomes [0][0] and vary becomes [1][1]: the
	    // empty and one-element array shapes.
	    for (n=0;n<toCall;n++)
            {
		print+="[0]";
		vary+="[1]";
	    }

	    // null as a negative case, except for the assigned parameter
	    // and for primitive scalars
	    if (!assign && (!jt.isPrimitive() || toCall != 0))
		retval.add (new SingleProvideData ("null",
				       "return(null);\n",
				       "null as a negative test case",
				       keyName));

	    // Types that are not primitive and not both found and loaded: a scalar gets only the
	    // null case, an array gets empty and single-null cases.
	    if (!jt.isPrimitive() && (!jt.isFound() || !jt.isClassLoaded()))
        {
		if (toCall == 0)
		    return retval;

		// The element type is the key up to the first bracket, so Foo[] gives Foo.
		String basic = keyName.substring (0, keyName.indexOf ('['));
		
		retval.add (new SingleProvideData ("emptyArray",
				 "return(new "+basic+print+");\n",
				 "completely empty array", keyName));
		retval.add (new SingleProvideData ("singleNull",
				   keyName+" ret = new "+basic+vary+
				   ";\n"+
				   "ret"+print+" = "+"null"+";\n"+
				   "return(ret);\n",
				   "array containing one null.", keyName));
		return retval;
	    }

	    if (jt.isPrimitive())
        {
         
		// A primitive scalar gets true and false for boolean, or constants from NumericConstants
		// for any other type.
		if (toCall == 0) {
		    if (keyName.equals("boolean"))
			{
			    retval.add (new SingleProvideData ("true","return(true);\n",
							   "",keyName));
			    retval.add (new SingleProvideData ("false","return(false);\n",
							   "",keyName));
			}else {
			    new NumericConstants(keyName).addConstants(retval);
			}
		    return retval;
		}

		String basic = keyName.substring (0, keyName.indexOf ('['));
	
		// For int[][] this yields return(new int[0][0]); and a singleZero case that sets ret[0][0]
		// to (int)0, while boolean arrays use false instead.
		String zero =
		    "("+basic+")"+0;
		    
		    
		if (basic.equals ("boolean"))
                {
          
		    zero = "false";
		}
		retval.add (new SingleProvideData ("emptyArray",
				 "return(new "+basic+print+");\n",
				 "completely empty array", keyName));
		retval.add (new SingleProvideData ("singleZero",
				   keyName+" ret = new "+basic+vary+
				   ";\n"+
				   "ret"+print+" = "+zero+";\n"+
				   "return(ret);\n",
				   "array containing one zero.", keyName));
		return retval;
            }

	    // A found, loaded object scalar gets only the null case, plus a no-argument construction
	    // when xtra is set.
	    if (toCall == 0)
	    {
		if (xtra)
		    retval.add
			(new SingleProvideData ("default",
				   "return new "+keyName+"();\n",
				   "default constructed object", keyName));	
		return retval;
	    }
	
	    String basic = keyName.substring (0, keyName.indexOf ('['));
		    
		    
	    retval.add (new SingleProvideData ("emptyArray",
			     "return(new "+basic+print+");\n",
			     "completely empty array", keyName));
	    retval.add (new SingleProvideData ("singleNull",
			       keyName+" ret = new "+basic+vary+
			       ";\n"+
			       "ret"+print+" = "+"null"+";\n"+
			       "return(ret);\n",
			       "array containing one null.", keyName));

	    // Like singleNull, but the one element is new basic(), so the generated code compiles only
	    // if basic has an accessible no-argument constructor.
	    if (xtra)
	    retval.add (new SingleProvideData ("singleDefault",
			       keyName+" ret = new "+basic+vary+
			       ";\n"+
			       "ret"+print+" = "+"new "+basic+"()"+";\n"+
			       "return(ret);\n",
			       "array containing one default constructed object.",
			       keyName));
       
	}catch (CheckException e) {}
	
	
	return retval;
    }
    
    protected MethodDescriptor method;
    protected StringValue typeResolver;
    protected String baseName;
}

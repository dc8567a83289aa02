/*
 * Generates Java source for a data-provider class that supplies argument values for one method
 * under test. The constructor copies the method's shape from a MethodDescriptor into public
 * fields, settles the target package and imports, derives class names, and creates one
 * ProviderClassWriter per parameter slot. writeClass prints a class whose provider method declares
 * the receiver and the arguments as locals, runs the supplied provider code, and returns the
 * values boxed in an Object array. It also prints typeNames and argNames methods that describe the
 * same slots. For instance methods the receiver is named OUT, is typed by returnType and always
 * takes slot 0.
 */
package pritevel.javaspec.assertgen;

import pritevel.javaspec.io.PropertyBackedNames;
import pritevel.javaspec.assertion.statement.ChoiceGrid;
import pritevel.javaspec.assertion.statement.MultiProvideData;
import pritevel.javaspec.utils.codegen.CodeIndenter;
import pritevel.javaspec.utils.codegen.Primitives;
import pritevel.javaspec.utils.io.TextPrinter;
import pritevel.javaspec.utils.callbacks.LineSeparatorConstants;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.StringValue;
import pritevel.javaspec.utils.utils.StringUtils;

public class MethodCodeGen implements LineSeparatorConstants
{
	public  String packageName  = "";
	public  String importLines  = "";
	public  String returnType;
	public  String methodName;
	public  boolean isStatic, isConstructor;
	public  String  returnTypeName;
	public  String [] Types;
	public  String [] argNames;

			String suffix = "";

	public  String className;
	public  String acfClassName;
	public  String acfMethodName;

	/**
	 * Indexed by parameter slot. For instance methods slot 0 is the receiver and argument i sits
	 * at i+1; for static methods argument i sits at i.
	 */
	public  ProviderClassWriter [] PI;

	public  MethodCodeGen(MethodDescriptor m, String cn, StringValue imports, ChoiceGrid choices, String sfx, String packageName)
	{	suffix = sfx;
		importLines = imports.value();
		this.packageName = m.getPackageName();
		// The passed package replaces the method's own package only when the method's package is
		// non-empty. If the two differ, a wildcard import of the method's package is prepended so
		// the generated code can still refer to its types.
		if(packageName!=null && !this.packageName.equals(""))
		{	if(!this.packageName.equals(packageName))
			{	importLines = "import "+this.packageName+".*;"+LINE_SEPARATOR+
							   LINE_SEPARATOR+importLines;
			}
			this.packageName = packageName;
		}
		returnType     = m.getName();
		methodName     = m.getMethodName();
		isStatic       = m.isStatic();
		isConstructor  = m.isConstructor();
		returnTypeName = m.getReturnType();
		Types     = m.Types();
		argNames  = m.getParamNames();
		// The test name is first turned into a per-method class name backed by stored properties;
		// the suffix is then appended before NameSource produces the final names.
		cn = PropertyBackedNames.className(m, cn);
		className     = NameSource.getName( cn+sfx );
		acfClassName  = NameSource.getName( cn+"_ACF"+sfx );
		acfMethodName = methodName+"_ACF";

		PI = new ProviderClassWriter [m.getParamCount()];
		// Shifts the argument slots past the receiver slot when the method is not static.
		int offs = isStatic? 0 : 1;

		// --------------- one provider per parameter, the receiver first ------------------

		if(!isStatic)
		{	PI[0] = new ProviderClassWriter("OUT", returnType, choices.elementAt(0), className);
		}

		for(int i=0; i<argNames.length; ++i)
		{	PI[i+offs] = new ProviderClassWriter(argNames[i], returnType, choices.elementAt(i+offs), className);
		}
	}

	/**
	 * Builds a Java-like declaration. For example, a static method f returning int with arguments
	 * int a and long b gives "static int f( int a, long b)", with a space after the parenthesis; a
	 * method with no arguments gives "f()".
	 */
	public String signature()
	{	String sp = "";
		if(isStatic) 
			sp = "static ";

		String ret = sp+returnTypeName+" "+methodName+"(";

		if(Types.length>0)
		{	ret= ret+" "+Types[0]+" "+argNames[0];
			for(int i=1; i<Types.length; ++i) ret= ret+", "+Types[i]+" "+argNames[i];
		}
		return(ret+")");
	}

	/**
	 * Emits one four-space-indented local declaration per slot, with OUT first, so the generated
	 * provider body can assign the values before they are boxed.
	 */
	public String paramDeclarations()
	{	String ret = "";
		if(!isStatic) 
		{	ret = ret+"    "+returnType+" OUT;"+LINE_SEPARATOR;
		}
		for(int i=0; i<Types.length; ++i)
			ret = ret+"    "+Types[i]+" "+argNames[i]+";"+LINE_SEPARATOR;
		return(ret);
	}

	/**
	 * Dots become '$' so that a qualified name turns into a single identifier that can be used as
	 * a class name.
	 */
	public String innerClassName(MultiProvideData pd, int index)
	{	String innerClassName = pd.className("$"+index+className);
		return(innerClassName.replace('.','$'));
	}

	private String tryBlockCode(int index)
	{
		return(CheckSourceBuilder.markerLineAt(5, 0, index));
	}

	/**
	 * Writes one provider class for the data set at index. The class reports a single choice, so
	 * provider rejects any idx other than 0 with the provide-failed exception.
	 */
	public void writeClass(int index, MultiProvideData pd, TextPrinter out)
	{	pd.resetClassName();

		out.println();
		out.println("class "+(innerClassName(pd, index))+" implements "
						+ SpecSourceGenerator.multiDataProvideClassName +" {");

		out.println();
		out.println("  public int getNumChoices(){ return(1); }");
		out.println();
		out.println("  public java.lang.String label(int idx){ return(\""+StringUtils.escape(pd.label())+"\"); }");
		out.println();
		out.println("  public java.lang.String ID(){ return(\""+StringUtils.escape(pd.label())+"\"); }");

		out.println();
		out.println("  public java.lang.Object[] provider(int idx) throws "+
					   SpecSourceGenerator.provideFailedClassName+" {");
		out.println("    if(idx!=0) throw new "+SpecSourceGenerator.provideFailedClassName+"(\"Index out of bounds: \" + idx);");

		out.print(paramDeclarations());
		out.println("    try {");
		out.print(tryBlockCode(index));
		out.println(CodeIndenter.indent(pd.code(), 3));
		// Provide-failed exceptions thrown by the provider code pass through unchanged. Any other
		// throwable is wrapped, so callers only ever see that one exception type.
		out.println("    } catch(java.lang.Throwable T_139){");
		out.println("      if(T_139 instanceof "+SpecSourceGenerator.provideFailedClassName+")throw(("+
						   SpecSourceGenerator.provideFailedClassName+")T_139);");
		out.println("      throw(new "+SpecSourceGenerator.provideFailedClassName+
						   "(\"Unexpected exception: \"+T_139));");
		out.println("    }");
		// For example, an instance method with one int argument x gives a length of 2, with OUT at
		// index 0 and x at index 1.
		int arrayLen = isStatic? Types.length : Types.length+1;
		out.println("    java.lang.Object retarrayZ141[] = new java.lang.Object["+arrayLen+"];");
		int retArrayIndex = 0;
		// The typeNames and argNames bodies are built up as strings in step with the array
		// assignments, so all three use the same index for each slot. They are printed only after
		// provider is closed.
		String twd = "  public java.lang.String[] typeNames(){"+LINE_SEPARATOR;
		twd = twd+"    java.lang.String[] ret = new java.lang.String["+arrayLen+"];"+LINE_SEPARATOR;
		String nwd = "  public java.lang.String[] argNames(){"+LINE_SEPARATOR;
		nwd = nwd+"    java.lang.String[] ret = new java.lang.String["+arrayLen+"];"+LINE_SEPARATOR;
		if(!isStatic)
		{	out.println("    retarrayZ141["+retArrayIndex+"] = "+Primitives.boxValue(returnType, "OUT")+";");
			twd = twd+"    ret[0] = \""+returnType+"\";"+LINE_SEPARATOR;
			nwd = nwd+"    ret[0] = \"OUT\";"+LINE_SEPARATOR;
			++retArrayIndex;
		}
		for(int i=0; i<Types.length; ++i)
		{	out.println("    retarrayZ141["+retArrayIndex+"] = "+Primitives.boxValue(Types[i], argNames[i])+";");
			twd = twd+"    ret["+retArrayIndex+"] = \""+Types[i]+"\";"+LINE_SEPARATOR;
			nwd = nwd+"    ret["+retArrayIndex+"] = \""+argNames[i]+"\";"+LINE_SEPARATOR;
			++retArrayIndex;
		}
		out.println("    return(retarrayZ141);");
		out.println("}");

		out.println();

		twd = twd+"    return(ret);"+LINE_SEPARATOR;
		twd = twd+"  }"+LINE_SEPARATOR;
		twd = twd+ LINE_SEPARATOR;
		nwd = nwd+"    return(ret);"+LINE_SEPARATOR;
		nwd = nwd+"  }"+LINE_SEPARATOR;
		nwd = nwd+ LINE_SEPARATOR;
		// The generated class's closing brace follows the two accessor methods.
		out.println(twd+nwd+"  }");
		out.println();
	}
}

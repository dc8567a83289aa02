/*
 * Builds, once in the constructor, the Java source text of an if-block that checks the variable
 * exceptionThrown when noException is false, and toString returns that text. The constructor uses
 * the declared exceptions and hasReferenceParams to decide whether a NullPointerException branch
 * is needed, and fills that branch with a condition from buildNullParamCondition. The generated
 * block fails through SP.assert__2 unless the exception is one of the declared types, or is a
 * NullPointerException while some reference parameter is null.
 */
package pritevel.javaspec.batch;

import pritevel.javaspec.utils.codegen.Primitives;
import pritevel.javaspec.utils.callbacks.LineSeparatorConstants;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;

// An if-else statement to assert that the method under test throws
// the correct exception.
public class ExceptionAssertCode implements LineSeparatorConstants {
	/**
	 * Generated text, assigned once at the end of the constructor.
	 */
	protected String code;
	
	// If checkForNullParams is true, then the assertion code will allow
	// a NullPointerException to be thrown if there are references with 
	// null values in the actual parameters.  Otherwise, the method under
	// test must throw one of the exceptions it declares.
	public ExceptionAssertCode(MethodDescriptor m, 
		    boolean checkForNullParams) {
		String[] exceptions=m.getExceptionTypes();
		boolean okToThrowNPE=false;
		// From here on checkForNullParams is true only when null checking was asked for and at
		// least one parameter is a reference. With no reference parameter a null argument cannot
		// occur, so okToThrowNPE becomes true and no NPE branch is generated.
		if(checkForNullParams) checkForNullParams 
			=hasReferenceParams(m);
		if(!checkForNullParams) okToThrowNPE=true;
		if(checkForNullParams) {
			// A declared exception whose name ends with NullPointerException already lets an NPE
			// through the instanceof chain, so the extra branch is dropped.
			for(int i=0;i<exceptions.length;i++) {
				if(exceptions[i].endsWith("NullPointerException")) {
					okToThrowNPE=true; break;
				}
		    }
		}
		
		StringBuffer sb=new StringBuffer("if(!noException){");
		sb.append(LineSeparatorConstants.LINE_SEPARATOR);
		
		boolean declaredExceptions = (exceptions.length>0);
		boolean multipleExceptions = (exceptions.length>1);
		// The NPE branch is emitted only when nulls are checked, some parameter is a reference and
		// no NullPointerException is declared. For example, foo(String s,int n) throws IOException
		// gives declaredExceptions true, multipleExceptions false and nullExtraBraces true.
		boolean nullExtraBraces=(!okToThrowNPE);
		
		String indent="    ";
		// indent2 and indent3 push the NPE lines deeper when they sit inside the outer
		// declared-exception if. indent3 is a tab plus four spaces only when both blocks are
		// nested.
		String indent2=declaredExceptions ? "\t" : indent;
		String indent3=(declaredExceptions && nullExtraBraces
			) ? "\t    " : "\t";
				
		if(declaredExceptions || nullExtraBraces) {
			if(declaredExceptions) {
				sb.append(indent);
				sb.append("if(!");
				// The extra parentheses make the ! apply to the whole || chain, as in
				// if(!((exceptionThrown instanceof A)||(exceptionThrown instanceof B))){.
				if(multipleExceptions) sb.append("(");
			
				for(int i=0;i<exceptions.length;i++) {
					if(i>0) {
						sb.append("||");
						sb.append(LineSeparatorConstants.LINE_SEPARATOR);
						sb.append("\t");
					}
					
					sb.append("(exceptionThrown instanceof ");
					sb.append(exceptions[i]);
					sb.append(")");					
				}
				
				if(multipleExceptions) sb.append(")");
				sb.append("){");
				sb.append(LineSeparatorConstants.LINE_SEPARATOR);
			}
			
			// Inside this branch an NPE passes only if the generated null condition holds. Any
			// other exception that gets here fails as unspecified.
			if(nullExtraBraces) {
				sb.append(indent2);
				sb.append("if(exceptionThrown instanceof NullPointerException){");
				sb.append(LineSeparatorConstants.LINE_SEPARATOR);
				sb.append(indent3);
				sb.append("SP.assert__2(");
				sb.append(buildNullParamCondition(m));
				sb.append(",\"parameter must be null to throw NullPointerException\");");
				sb.append(LineSeparatorConstants.LINE_SEPARATOR);
				sb.append(indent2);
				sb.append("} else {");
				sb.append(LineSeparatorConstants.LINE_SEPARATOR);
				sb.append(indent3);
				sb.append("SP.assert__2(false,\"unspecified exception\");");
				sb.append(LineSeparatorConstants.LINE_SEPARATOR);
				sb.append(indent2);
				sb.append("}");
				sb.append(LineSeparatorConstants.LINE_SEPARATOR);
			} else {
				// declaredExceptions==true and nullExtraBraces==false
				sb.append(indent2);
				sb.append("SP.assert__2(false,\"unspecified exception\");");
				sb.append(LineSeparatorConstants.LINE_SEPARATOR);
			}
			
			if(declaredExceptions) {
				sb.append(indent);
				sb.append("}");
				sb.append(LineSeparatorConstants.LINE_SEPARATOR);
			}
		} else {
			// declaredExceptions==false and nullExtraBraces==false
			sb.append(indent);
			sb.append("SP.assert__2(false,\"no exception specified\");");
			sb.append(LineSeparatorConstants.LINE_SEPARATOR);
		}
		
		sb.append("}");
		sb.append(LineSeparatorConstants.LINE_SEPARATOR);		
		
		code=sb.toString();
	}
	public String toString() { return code; }
	
	// i.e., any parameters not of primitive type, including String.
	public boolean hasReferenceParams(MethodDescriptor m) {
		String[] types=m.Types();
		for(int i=0;i<types.length;i++)
			if(Primitives.toWrapperName(types[i])==null)
				return true;
		return false;
	}
	/**
	 * Joins an ==null test for each reference parameter with ||, taking each name from
	 * getParamNames at the same index as in Types. Zero such parameters give "false", one gives
	 * s==null, two give (s==null)||(t==null), and a third appends ||(u==null).
	 */
	protected String buildNullParamCondition(MethodDescriptor m) {
		String[] types=m.Types();
		String[] names=m.getParamNames();
		int numParams=0;
		String result="false";
		for(int i=0;i<types.length;i++) {
			if(Primitives.toWrapperName(types[i])==null) {
				String term=names[i]+"==null";
				if(numParams==0) result=term;
				else if(numParams==1) {
					result="("+result+")||("+term+")";
				} else result+="||("+term+")";
				numParams++;
			}
		}
		return result;
	}
}

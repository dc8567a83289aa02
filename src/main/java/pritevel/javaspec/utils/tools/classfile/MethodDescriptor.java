/*
 * Turns a JVM field or method descriptor into Java-style type names. The constructor walks the
 * parameter list one field descriptor at a time with getType, converts each with descriptorToType,
 * and converts whatever follows ')' as the return type; a plain field descriptor becomes only a
 * return type.
 */
package pritevel.javaspec.utils.tools.classfile;

import java.util.Vector;

import pritevel.javaspec.utils.reflect2.ClassArrays;
import pritevel.javaspec.utils.utils.StringUtils;

public class MethodDescriptor {
	Vector paramTypes = new Vector();
	boolean isMethod = false;
	String returnType;
	// = "()V" return void
	// = "()I" return an int
	// (ILjava/lang/String;)
	public MethodDescriptor(String descriptor) {
		// For example "(ILjava/lang/String;[[J)V" yields parameters int, java.lang.String and
		// long[][] with return void, and getParams then gives "(int, java.lang.String, long[][])".
		if (descriptor.charAt(0) == '(') {
			isMethod = true;
			int i = 1;
			// Each step advances i past exactly one parameter, so the loop needs a well-formed
			// descriptor to reach ')'.
			while (descriptor.charAt(i) != ')') {
				String dt = getType(descriptor, i);
				i += dt.length();
				paramTypes.addElement(descriptorToType(dt));
			}
			returnType = descriptorToType(descriptor.substring(i + 1));
		} else {
			returnType = descriptorToType(descriptor);
		}
	}
	public Class[] getParamClasses()throws
		ClassNotFoundException 
		{
		String[] names = getParamTypes();
		Class[] classes=new Class[names.length];
		for(int i=0;i<names.length;i++)
			classes[i]=ClassArrays.convert(names[i]);
		return classes;
		}
	public String getReturn() {
		return returnType;
	}
	public String getParams() {
		// Field descriptors have no parameter list, so this is empty.
		if (!isMethod)
			return "";
		String newS = "(";
		for (int i = 0; i < paramTypes.size(); i++) {
			String sep = i == 0 ? "" : ", ";
			newS += sep + paramTypes.elementAt(i);
		}
		return newS + ")";
	}
	public String[] getParamTypes() {
		return StringUtils.toArray(paramTypes);
	}

	// returns the single field descriptor that starts at index i
	String getType(String s, int i) {
		// Skips array brackets, then ends after one letter for a primitive or after the next ';'
		// for an object type; from "[Ljava/lang/String;I" at 0 it returns "[Ljava/lang/String;".
		int j = i;
		while (s.charAt(j) == '[')
			j++;
		String primitive = primitiveName(s.charAt(j));
		if (primitive != null)
			return s.substring(i, j + 1);
		int k = s.indexOf(';', j) + 1;
		return s.substring(i, k);
	}
	String descriptorToType(String s) {
		String newS = "";
		int j = 0;
		// Each leading '[' adds one "[]", so "[[Ljava/util/Map;" becomes "java.util.Map[][]".
		while (s.charAt(j) == '[') {
			newS += "[]";
			j++;
		}
		String primitive = primitiveName(s.charAt(j));
		if (primitive == null) {
			// Takes the name between 'L' and the first ';' in s, so s must hold a single type.
			String className = s.substring(j + 1, s.indexOf(';'));
			primitive = className.replace('/', '.');
		}
		return primitive + newS;
	}
	/**
	 * 'V' is included so return descriptors convert; any other letter, 'L' and '[' among them,
	 * gives null.
	 */
	String primitiveName(char c) {
		switch (c) {
			case 'V' :
				return "void";
			case 'B' :
				return "byte";
			case 'C' :
				return "char";
			case 'D' :
				return "double";
			case 'F' :
				return "float";
			case 'I' :
				return "int";
			case 'J' :
				return "long";
			case 'S' :
				return "short";
			case 'Z' :
				return "boolean";
			default :
				return null;
		}
	}
}

/**
 *      ParameterDescriptor:
 *          FieldType
 *
 *      ParameterDescriptorList:
 *          ParameterDescriptor
 *          ParameterDescriptorList ParameterDescriptor
 *
 *      ReturnDescriptor:
 *          FieldType
 *          V
 *
 *      MethodDescriptor:
 *          ( ParameterDescriptorList ) ReturnDescriptor
 *
 *      FieldType:
 *          BaseType
 *          ObjectType
 *          ArrayType
 *
 *      BaseType
 *              B  byte
 *              C  char
 *              D  double
 *              F  float
 *              I  int
 *              J  long
 *              S  short
 *              Z  boolean
 *      ObjectType:
 *              L Classname ;
 *      ArrayType:
 *              [ ComponentType
 *      ComponentType:
 *              FieldType
 **/

package pritevel.javaspec.utils.reflect2;

import java.io.Serializable;

import pritevel.javaspec.utils.model.MemberDescriptor;
import pritevel.javaspec.utils.utils.PropertyTable;

/**
	Describes a Java method, except for the method body: its package and
	class, name, modifiers, return type, parameter types and names, and
	declared exception types.
	<p>
	From a usability perspective, this class should be treated as immutable;
	it should be constructed all at once.
*/
public class MethodDescriptor extends PropertyTable
	implements MemberDescriptor, StatusCodes, Serializable
{
	//---- I N S T A N C E   M E M B E R S ------------------------------------

	// Cached signature.
	private String signatureCache;

	/**
	 * Package and class names are stored apart; NameUtils.join combines them wherever a qualified
	 * name is needed.
	 */
	private String packageName;
	private String className;
	private String name;
	private String modifiers;
	/**
	 * This is also true for constructors, which are recorded as static; the constructor flag
	 * depends on it.
	 */
	private boolean staticFlag;
	private boolean constructorFlag;
	private String returnType;
	private String[] paramTypes;
	private String[] paramNames;
	private String[] exceptionTypes;
	/**
	 * This is built on the first call to getParams and then kept. Its length is getParamCount(),
	 * so for non-static methods it includes the target object.
	 */
	private JavaType[] paramCache;
	/**
	 * This is built on the first call to either getType method, and both methods return it
	 * afterwards.
	 */
	private JavaType out;

	// Misc. method flags.

	private boolean synchronizedFlag;
	private boolean nativeFlag;
	private boolean finalFlag;
	private boolean abstractFlag;

	//---- C O N S T R U C T O R S --------------------------------------------

	/**
		Constructs a new MethodDescriptor with the specified data
	*/
	public MethodDescriptor(
		String packageName,
		String className,
		String name,
		String modifiers,
		boolean staticFlag,
		String returnType,
		String[] paramTypes,
		String[] paramNames,
		String[] exceptionTypes,
		boolean synchronizedFlag,
		boolean nativeFlag,
		boolean abstractFlag,
		boolean finalFlag
			) throws ParseException
	{

		// Verify that there is the same number of params types and names.

		if ( paramTypes.length != paramNames.length )
			throw new ParseException ("Types and Names must be of same length!");

		// Verify that the modifier is valid, and set it.

		if ( !modifiers.equals ("public") && !modifiers.equals("protected") &&
			!modifiers.equals("private") && !modifiers.equals("private protected") &&
			!modifiers.equals("") )
				throw new ParseException ("Illegal mode: " + modifiers);

		// Assignments.

		this.packageName 		= packageName;
		this.className			= className;
		this.name				= name;
		this.modifiers			= modifiers;
		this.staticFlag			= staticFlag;
		this.returnType			= returnType;
		this.paramTypes			= paramTypes;
		this.paramNames			= paramNames;
		this.exceptionTypes		= exceptionTypes;
		this.synchronizedFlag	= synchronizedFlag;
		this.nativeFlag			= nativeFlag;
		this.finalFlag			= finalFlag;
		this.abstractFlag		= abstractFlag;

		// The constructor flag.

		constructorFlag =
			(this.staticFlag && this.name.equals(className));
	}

	/**
		Constructs a new MethodDescriptor with the specified data.
		The values for synchronized, native, abstract and final are
		all set to false.
	*/

	public MethodDescriptor(
		String packageName,
		String className,
		String name,
		String modifiers,
		boolean staticFlag,
		String returnType,
		String[] paramTypes,
		String[] paramNames,
		String[] exceptionTypes
			) throws ParseException
	{
		// Delegates with synchronized, native, abstract and final all false; validation happens in
		// the full constructor.
		this (
			packageName, className, name, modifiers, staticFlag,
			returnType, paramTypes, paramNames, exceptionTypes,
			false, false, false, false
		);
	}

	/**
		Constructs a new constructor method descriptor.  The returnType and
		the method name are both set to the className, the staticFlag
		is set to true, and the synchronized, native, abstract and final
		flags are set to false.
	*/

	public MethodDescriptor(
		String packageName,
		String className,
		String modifiers,
		String[] paramTypes,
		String[] paramNames,
		String[] exceptionTypes
			) throws ParseException
	{
		// Passing className as both name and return type, with staticFlag true, is what makes the
		// full constructor set constructorFlag.
		this (
			packageName, className, className, modifiers, true,
			className, paramTypes, paramNames,
			exceptionTypes
		);
	}

	/**
		Constructs a new MethodDescriptor with the specified data.
		The value of the exception types array is set to an empty array.
		The values for synchronized, native, abstract and final are
		all set to false.
	*/
	public MethodDescriptor(
		String packageName,
		String className,
		String name,
		String modifiers,
		boolean staticFlag,
		String returnType,
		String[] paramTypes,
		String[] paramNames
			) throws ParseException
	{
		// An empty exceptions array rather than null lets toString test its length directly.
		this (
			packageName, className, name, modifiers,
			staticFlag, returnType, paramTypes, paramNames,
			new String [] {}
		);
	}

	/**
		Constructs a new MethodDescriptor with the specified data.
		The value of the exception types array is set to an empty array.
	*/
	public MethodDescriptor(
		String packageName,
		String className,
		String name,
		String modifiers,
		boolean staticFlag,
		String returnType,
		String[] paramTypes,
		String[] paramNames,
		boolean synchronizedFlag,
		boolean nativeFlag,
		boolean abstractFlag,
		boolean finalFlag
			) throws ParseException
	{
		// Defaults the exception types as above, but passes the four method flags through.
		this (
			packageName, className, name, modifiers,
			staticFlag, returnType, paramTypes, paramNames,
			new String [] {},
			synchronizedFlag, nativeFlag, abstractFlag, finalFlag
		);
	}

	//---- O V E R R I D E S   O F   O B J E C T ------------------------------

	public int hashCode(){
		// Built only from the name and parameter types, the same fields equals compares, so equal
		// descriptors hash alike. For name "f" and types {"int", "String"} the hashed string is
		// "f-int-String".
		String nameAndParams = name;
		for (int i=0; i< paramTypes.length; i++){
			nameAndParams += "-" + paramTypes[i];
		}
		return nameAndParams.hashCode() ^ 0x2fe123ae;
	}

	//---- O V E R R I D E S   O F   J A V A . L A N G . O B J E C T ----------

	/**
		Returns true iff o is a MethodDescriptor that has the same name and parameter
		types as this MethodDescriptor.
	*/

	public boolean equals (Object o){
		// Types are compared exactly, unlike in matches, so "String" and "java.lang.String" differ
		// here and two descriptors can match yet be unequal. Return type, class and modifiers are
		// ignored.
		if (o == null) return false;
		if ( !(o instanceof MethodDescriptor) ) return false;
		MethodDescriptor other = (MethodDescriptor)o;
		if ( !name.equals ( other.name ) ) return false;
		if ( paramTypes.length != other.paramTypes.length ) return false;
		for (int i=0; i<paramTypes.length; i++){
			if ( !paramTypes[i].equals (other.paramTypes[i]) ){
				return false;
			}
		}
		return true;
	}

	//----	M A T C H I N G ---------------------------------------------------

	/**
		Returns true iff this MethodDescriptor matches any of the provided
		MethodDescriptor objects, as decided by {@link #matches}.
	*/

	public boolean matchesAny (MethodDescriptor[] descriptors){
		// Returns false for an empty array. A null element never matches, because matches rejects
		// null.
		for (int i=0; i<descriptors.length; i++){
			if ( matches (descriptors[i]) ) return true;
		}
		return false;
	}

	/**
		Returns true iff this method descriptor has the same name and number of
		parameters as the other descriptor, and each pair of parameter types
		matches, allowing a qualified type name to match its unqualified form.
		Returns false if other is null.
	*/

	public boolean matches (MethodDescriptor other){

		// Trivial rejection if null.
		if (other == null) return false;

		// If the names ar different or if the number of parameters is different,
		// it is an immediate rejection.

		if ( !name.equals ( other.name ) ) return false;
		if ( paramTypes.length != other.paramTypes.length ) return false;

		// Now for the parameters only, we try to find any mismatches.

		for (int i=0; i<paramTypes.length; i++){
			// A qualified name matches its unqualified tail: "java.lang.String" matches "String"
			// and "lang.String", but "MyString" does not match "String", because the period is
			// required.
			if ( !namesMatch (paramTypes[i], other.paramTypes[i]) ) return false;
		}

		return true;
	}

	/**
		Determines if two names match: they are identical, or one of them
		ends with a period followed by the other.
	*/
	protected boolean namesMatch (String name1, String name2){

		// If the names are identical, the matter is decided immedately.
		if (name1.equals (name2)) return true;

		// Check if name1 is qualified and name2 is unqualified.
		if ( name1.endsWith("." + name2) ) return true;

		// Check if name2 is qualified and name1 is unqualified
		if ( name2.endsWith("." + name1) ) return true;

		// Otherwise cannot possibly match...
		return false;
	}

	/**
		Returns true if the method is final, static or a constructor, or if
		its mode is package (empty) or private.
	*/

	public boolean isInvocable(){
		// Besides static methods and constructors, the check goes by the final flag and the
		// package and private modes only.
		return (
			finalFlag ||
			staticFlag ||
			constructorFlag ||
			// package and private modes.
			modifiers.equals ("") || modifiers.equals ("private") );
	}

	//---- G E T T E R S ------------------------------------------------------

	/**
		Returns the qualified type name of this method descriptor.
		For example, for java.lang.String.equals, this would return
		"java.lang.String".
	*/

	public String getQualifiedName(){
		return NameUtils.join(packageName, className);
	}

	/**
		Returns the package name of this method descriptor.
	*/

	public String getPackageName(){
		return packageName;
	}

	/**
		Returns the simple name of the declaring class, not including package.
	*/

	public String getName(){
		// Returns the class name, not the method name; getMethodName and getDescriptor return the
		// method name.
		return className;
	}

	/**
		Returns the simple method name, without parameter or return types.
	*/

	public String getMethodName(){
		return name;
	}

	/**
		Returns the simple name of the declaring class, the same as getName().
	*/

	public String getClassName(){
		return className;
	}

	/**
		Returns a number kept by this name and parameter types, so that tests
		of overloaded methods get different names.
	*/

	public int getOverloadId(){
		return hashCode() & 0x7fffffff;
	}

	/**
		Returns the same as getMethodName().
	*/

	public String getDescriptor(){
		return name;
	}

	public String mode (){
		return modifiers;
	}

	public boolean isStatic(){
		return staticFlag;
	}

	public boolean isConstructor (){
		return constructorFlag;
	}

	/**
		Returns the return type.
	*/

	public String getReturnType (){
		return returnType;
	}

	public String[] Types (){
		return paramTypes;
	}

	/**
		Returns the names of the parameters.
	*/

	public String[] getParamNames (){
		return paramNames;
	}

	/**
		Return the names of the datatypes of the declared exceptions
		thrown by this method.
	*/

	public String[] getExceptionTypes(){
		return exceptionTypes;
	}

	public boolean isSynchronized(){
		return synchronizedFlag;
	}

	public boolean isNative(){
		return nativeFlag;
	}

	public boolean isAbstract(){
		return abstractFlag;
	}

	public boolean isFinal(){
		return finalFlag;
	}

	//---- M A I N   M E T H O D   S T A T U S   S U P P O R T ----------------

	/**
		When called, returns the following status codes, depending on the nature
		of the method.

		<table border>
			<tr><th>Condition</th><th align=center>Code</th></tr>
			<tr><td>is public static void main with (String[]) param</td><td align=center>-33</td></tr>
			<tr><td>is public non-static void main with (String[]) param</td><td align=center>-34</td></tr>
			<tr><td>is non-public void main with (String[]) param</td><td align=center>-35</td></tr>
			<tr><td>is non-void main with (String[]) param</td><td align=center>-36</td></tr>
			<tr><td>is not a main-looking method</td><td align=center>-37</td></tr>
		</table>
	*/

	public int getMainStatus(){

		// Quick exit decision.

		if ( !name.equals ("main") || paramTypes.length != 1 ){
			// The checks run in order: name and single parameter, parameter type, return type,
			// then mode. So a non-void main reports -36 whatever its mode or static flag.
			return NONE;
		}
		String s = paramTypes[0];
		// Only these two spellings are accepted; any other form of the parameter type gives -37.
		if ( !( s.equals ("String[]") || s.equals ("java.lang.String[]") ) ){
			return NONE;
		}

		// Beyond that, it's got to be a void.

		if ( !returnType.equals ("void") ){
			return MISSING;
		}

		// Cool.  How 'bout it's public?

		if ( modifiers.equals ("public") ){
			return staticFlag ? DEFAULT : UNKNOWN;
		} else {
			return INVALID;
		}
	}

	/**
		Returns true iff the modifier for this method is public,
		protected, or undefined.
	*/

	public boolean isNonPrivate(){
		// Returns false for "private" and "private protected", the only other modes the
		// constructor accepts.
		if ( modifiers.equals ("public") ) return true;
		if ( modifiers.equals ("protected") ) return true;
		if ( modifiers.equals ("") ) return true;
		return false;
	}

	/**
		Returns true iff the method can be tested from outside: its mode is
		public, protected, or undefined (see isNonPrivate).
	*/

	public boolean isTestable(){
		return isNonPrivate();
	}

	/**
		Returns the number of values needed to call this method: the number of
		declared parameters, plus one for the object the method is called on
		unless the method is static.
	*/

	public int getParamCount (){
		// An instance method with parameters (int, String) needs 3 values; a static one needs 2.
		if ( staticFlag ) return paramTypes.length;		// No target object.
		return 1 + paramTypes.length;					// Target object comes first.
	}

	/**
		Returns the signature of this method, built from the TypeSignature forms
		of the parameter types in parentheses followed by that of the return type.
		A return type equal to the class name is qualified with the package name
		first.  The result is cached.
	*/

	public String getSignature() {

		// Lazy cache for speed.
		if ( signatureCache != null ) return signatureCache;

		// Constructors return their qualified class name.
		String returnType = this.returnType;
		// Constructor-form descriptors use the class name as return type, and it is qualified
		// here. This local shadows the field, which stays unqualified.
		if ( returnType.equals (className) ){
			returnType = NameUtils.join(packageName, className);
		}

		// Build the signature.
		String retval = "(";
		for (int i=0; i<paramTypes.length; i++){
			retval += new TypeSignature ( paramTypes[i] ).toString();
		}
		retval += ")";
		retval += new TypeSignature ( returnType ).toString();

		// Cache, return
		signatureCache = retval;
		// No field used here changes after construction, so the cached value stays valid.
		return retval;
	}

	/**
		Returns the datatype as a textual string of the called parameter
		(for non-static methods the first parameter is the declaring class).
	*/

	public String getParamType (int i){
		// Valid indexes are 0 to paramTypes.length - 1 for static methods and 0 to
		// paramTypes.length otherwise. For an instance method taking (int), index 0 gives the
		// class name and index 1 gives "int".
		if (staticFlag){				// Static method calling.
			return paramTypes[i];
		} else {						// Object method calling.
			if (i==0){
				return className;
			}
			return paramTypes[i-1];
		}
	}

	/**
		Returns a JavaType object describing the datatype, form, and array depth
		of the appropriate parameter.  For static methods, this is obvious.
		For other methods, the object that took the method call is made the first
		parameter (index 0).  The form that is passed into this type is used to
		determine the <i>form</i> of the declared parameter.
	*/

	public JavaType generateCall (int i, StringValue form){
		// The index follows getParamType, so index 0 of a non-static method describes the
		// declaring class.
		return new JavaType ( getParamType(i), form, packageName );
	}

	/**
		Returns the name of the called parameter.  For non-static methods,
		index 0 is the object the method is called on and is named "OUT".
	*/

	public String getParamName (int i){
		if (staticFlag){
			return paramNames[i];
		} else {
			if (i==0) {
				// The target object has no declared name, so it is always called "OUT".
				return "OUT";
			}
			return paramNames[i-1];
		}
	}

	/**
		Returns a declaration String that semantically describes this method
		(like a C declaration).  Does not include trailing semicolon.  This
		is the <i>full</i> format, including all modifiers.  If the native and
		abstract flags are false, this is equivalent to toString(false).
	*/

	public String toString(){
		return toString (true);
	}

	/**
		Returns a declaration String that semantically describes this method
		(like a C declaration).  Does not include trailing semicolon.  Since
		this member client may <i>not</i> be interested in seeing method
		body decorations, this flag is used to exclude these from the
		declaration.

		@param full TRUE for a complete declaration, FALSE to leave out
			the native and abstract modifiers.
	*/

	public String toString(boolean full){
		// An empty mode leaves a lone space, which is dropped so the result has no leading blank.
		String retval = modifiers + " ";						// If 'public', include.
		if ( retval.equals (" ") ) retval = "";				// If 'none', exclude.
		// Constructors are stored with the static flag, so "static" is suppressed for them; they
		// also get no return type below.
		if ( staticFlag && !(constructorFlag) ) retval += "static ";
		if ( synchronizedFlag ) retval += "synchronized ";
		// Native and abstract appear only when full is true; the other modifiers always appear.
		// Example: "public static void main ( String[] args )".
		if (full) if ( nativeFlag ) retval += "native ";
		if ( finalFlag ) retval += "final ";
		if (full) if ( abstractFlag ) retval += "abstract ";
		if ( !constructorFlag ){
			retval += (returnType + " ");
		}
		retval += (name + " ( ");
		for (int i=0; i<paramTypes.length; i++){
			if (i!=0) retval += ", ";
			// Relies on paramNames being as long as paramTypes, as the constructor checks.
			retval += (paramTypes[i] + " " + paramNames[i]);
		}
		retval += " )";
		if ( exceptionTypes.length > 0 ){
			retval += (" throws " + exceptionTypes[0]);
			for (int i=1; i<exceptionTypes.length; i++){
				retval += (", " + exceptionTypes[i]);
			}
		}
		return retval;
	}

	/**
		Returns a declaration String that semantically describes this method
		(like a C declaration).  Does not include trailing semicolon.
		Includes only the mode, static modifier, return type, name and
		parameter types; parameter names are left out.
	*/

	public String getDeclaration(){
		// Uses the same layout as toString, without synchronized, native, final, abstract,
		// parameter names or a throws clause. Example: "public static void main ( String[] )".
		String retval = modifiers + " ";						// If 'public', include.
		if ( retval.equals (" ") ) retval = "";				// If 'none', exclude.
		if ( staticFlag && !(constructorFlag) ) retval += "static ";
		if ( !constructorFlag ){
			retval += (returnType + " ");
		}
		retval += (name + " ( ");
		for (int i=0; i<paramTypes.length; i++){
			if (i!=0) retval += ", ";
			retval += (paramTypes[i]);
		}
		retval += " )";
		return retval;
	}

	/**
		Returns a JavaType constructed for this output of the appropriate type.
		The result is cached.
	*/

	public JavaType getType (){
		// The cache is shared with getType(StringValue): whichever runs first fixes the form,
		// and later calls return that same object.
		if ( out != null ) return out;
		out = new JavaType ( returnType, new StringValue (""), packageName );
		return out;
	}

	/**
		Returns an array of JavaType objects which correspond to the parameters
		of this particular method.
	*/

	public JavaType[] getParams(){
		return getParams ( new StringValue ("") );
	}

	/**
		Returns a JavaType constructed for this output of the appropriate type.
		The result is cached.
	*/

	public JavaType getType (StringValue withForm){
		// Once out is set, withForm is not used.
		if ( out != null ) return out;
		out = new JavaType ( returnType, withForm, packageName );
		return out;
	}

	/**
		Returns, after initialization, an array of JavaType objects which correspond
		to the parameters of this particular method.
	*/

	public JavaType[] getParams(StringValue withForm){
		// Filled once with the first form given; later calls with another form return the same
		// array. Callers receive the cache itself, so changes they make persist.
		if ( paramCache == null ){
			paramCache = new JavaType [ getParamCount() ];
			for (int i=0; i<getParamCount(); i++){
				paramCache[i] = generateCall( i, withForm );
			}
		}
		return paramCache;
	}

	/**
		Returns, for getParamCount() call arguments, a call expression with the
		provided local names.  For instance, given a MethodDescriptor for
		equals and the argument names ("s1", "s2"), this method returns
		<code>s1.equals(s2)</code>.  If the argument lengths are not the
		same, a ParseException is thrown.
	*/
	public String toCallString (String[] argumentNames) throws ParseException {
		// For non-static methods, argumentNames must begin with the target object, giving
		// getParamCount() entries in all.
		if ( argumentNames.length != getParamCount() ) throw new ParseException ("Wrong number of arguments.");
		// toParam is the index of the first real argument: 0 for static methods, 1 when
		// argumentNames[0] is the target.
		int toParam = staticFlag ? 0 : 1;								// So we know if 1st arg is method-called on
		String params = "";
		if (getParamCount() > toParam){									// If there are any params there at all
			params = argumentNames[ toParam ];									// Include 1st argument
			for (int i=toParam +1; i<getParamCount(); i++){					// Continue after 1st arg
				params += (", " + argumentNames[i]);								// Accumulate the rest, comma-separated
			}
		}
		String qualifiedClassName = NameUtils.join (packageName, className);
		// Constructors are stored as static, so without this check they would be rendered as a
		// static call. For one argument "a" this gives "new ", the qualified name, then "(a)".
		if ( constructorFlag ){											// For constructor, don't even check for extended object
			return "new " + qualifiedClassName + "(" + params + ")";
		}
		// A static method f with ("a", "b") gives the qualified class name followed by ".f(a, b)";
		// an instance equals with ("s1", "s2") gives "s1.equals(s2)".
		return ((staticFlag ? qualifiedClassName : argumentNames[0]) +	// If static, use class name, otherwise, follow syntax
			"." + name + "(" + params + ")");							// Now put accumulated parameter args in parens
	}
}

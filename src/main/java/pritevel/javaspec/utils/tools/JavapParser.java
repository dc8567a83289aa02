package pritevel.javaspec.utils.tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import pritevel.javaspec.utils.io.ClassPath;
import pritevel.javaspec.utils.fileio.BufferedFileReader;
import pritevel.javaspec.utils.model.FieldDescriptor;
import pritevel.javaspec.utils.reflect2.ClassInfo;
import pritevel.javaspec.utils.reflect2.ClassModel;
import pritevel.javaspec.utils.model.MemberDescriptor;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.utils.DebugLog;
import pritevel.javaspec.utils.utils.SystemProperties;

/**
Parse the "javap" output into method and member descriptions.
*/

public class JavapParser {

	/**
	 * These fields are set by each parse call and read after it, so one parser serves one class at
	 * a time.
	 */
	protected String imports = "";
	protected String packageName = "";
	protected String className = "";
	protected boolean hasPackage = false;
	protected String checkClass = "";
	protected boolean isPublic, isStatic, isAbstract, isFinal;

	/**
	 * A class whose parse fails this many times is refused by getClassInfo.
	 */
	final int MAX_STRIKES = 10;

	/**
	Runs javap on the given class, found on classPath, and returns its methods.
	@param className to get class information from.
	*/
	public MethodDescriptor[] getMethods(String className, ClassPath classPath) throws IOException {

		BufferedFileReader javapReader = new BufferedFileReader(Runtime.getRuntime().exec(new String[] {
			getJavapPath(), "-p", "-classpath", classPath.value(), className}).getInputStream());
		String[] lines = readLines(javapReader);
		return parseMethods(lines);
	}


  /**
	* Runs javap with the -p argument on the given class and
	* returns a model of its header and members.
	*
	* @param className to get class information from.
	*/
	public ClassModel parseClassInfo(String className) throws IOException{
		try {
			BufferedFileReader javapReader = javap(className);

			String[] lines = readLines(javapReader);
			MemberDescriptor[] fields = parseFields(lines);

			// lines[1] is taken as the class header. parseFields must run first, because it sets
			// the package, name and modifier flags passed below.
			ClassInfo info = parseHeader(lines[1]);

			return new ClassModel(packageName, this.className, isPublic, isStatic, isAbstract, isFinal, fields, info);

		} catch (IOException e) {
			DebugLog.println(e + " encountered for InternalJavap.fullJavap(" + className + ")");
			throw e;
		}
	}

	/**
	 * Holds models by class name and is shared by all parsers. A failed parse is never cached.
	 */
	static Hashtable classCache = new Hashtable();

	/**
	 * Holds failure counts by class name and is shared by all parsers. Counts are never reset.
	 */
	static Hashtable strikeCounts = new Hashtable();

	static int getStrikes(String className) {
		Object o = strikeCounts.get(className);
		if (o == null)
			return 0;
		return ((Integer)o).intValue();
	}

	static void setStrikes(String className, int strikes) {
		strikeCounts.put(className, new Integer(strikes));
	}

	public boolean hasStrikesLeft(String className) {
		int strikes = getStrikes(className);
		if (strikes < MAX_STRIKES)
			return true;
		return false;
	}

	public ClassModel getClassInfo(String className) throws Exception {
		int strikes = getStrikes(className);
		// After ten failures the class is refused without running javap again.
		if (strikes >= MAX_STRIKES) {
			DebugLog.println("Stop asking for " + className);
			throw new Exception(className + " - " + MAX_STRIKES + " strikes and you're out!");
		}

		try {
			// A cache hit returns before any parsing, so a cached class never gains strikes.
			Object o = classCache.get(className);
			if (o != null)
				return (ClassModel)o;
			ClassModel model = parseClassInfo(className);
			classCache.put(className, model);
			return model;
		} catch (Exception e) {
			// Any exception, including runtime errors from the tokenizer, counts as one strike.
			setStrikes(className, strikes + 1);
			throw e;
		}
	}

	public String getImports() {
		return imports;
	}

	/**
	 * The -p flag makes javap list private members too.
	 */
	public static BufferedFileReader javap(String className) throws IOException {
		Process process =
			Runtime.getRuntime().exec(getJavapPath() + " -p " + className);
		return new BufferedFileReader(process.getInputStream());
	}

	/**
	 * Runs without -p, so private members are not listed.
	 */
	public static InputStream runJavapStream(String className) throws IOException {
		Process process =
			Runtime.getRuntime().exec(getJavapPath() + " " + className);
		return process.getInputStream();
	}

	/**
	 * Reads to end of stream. Empty output gives an empty array, and callers then fail on
	 * lines[1].
	 */
	static String[] readLines(BufferedFileReader reader) throws IOException {
		Vector lines = new Vector();
		String line = reader.readLine();
		while (line != null) {
			lines.addElement(line);
			line = reader.readLine();
		}
		String[] output = new String[lines.size()];
		lines.copyInto(output);
		return output;
	}


	/**
	 * Reads a token from line at index i.
	 * A token is a word or any of the following special characters:
	 *  {[]();,
	 * A word contains any characters except space and {,[();
	 */
	protected static String readToken(String line, int i) {
		// Leading spaces are skipped, and a word ends only at a space or one of "{,[();". A line
		// with no such delimiter after its last word throws StringIndexOutOfBoundsException.
		try {
			while (line.charAt(i) == ' ')
				i++;
			char ch = line.charAt(i);
			if (ch == '{')
				return "{";
			if (ch == '[')
				return "[";
			if (ch == ']')
				return "]";
			if (ch == '(')
				return "(";
			if (ch == ')')
				return ")";
			if (ch == ';')
				return ";";
			if (ch == ',')
				return ",";
			// For "void f(int);" at index 5, this returns "f", and tokenEnd returns 6.
			int j = i + 1;
			while (" {,[();".indexOf(line.charAt(j)) == -1)
				j++;
			return line.substring(i, j);
		} catch (RuntimeException e) {
			throw e;
		}
	}

	/**
	 * Finds the end of a token that starts at line at index i.
	 * A token is a word or any of the following special characters:
	 *  {[]();,
	 */
	protected static int tokenEnd(String line, int i) {
		// This must follow readToken's rules exactly, since callers advance with it after every
		// readToken.
		while (line.charAt(i) == ' ')
			i++;
		if (line.charAt(i) == '{')
			return i + 1;
		if (line.charAt(i) == '[')
			return i + 1;
		if (line.charAt(i) == ']')
			return i + 1;
		if (line.charAt(i) == '(')
			return i + 1;
		if (line.charAt(i) == ')')
			return i + 1;
		if (line.charAt(i) == ';')
			return i + 1;
		if (line.charAt(i) == ',')
			return i + 1;
		int j = i + 1;
		while (line.charAt(j) != ' ' && line.charAt(j) != '{' && line.charAt(j) != ',' &&
			line.charAt(j) != '[' && line.charAt(j) != '(' && line.charAt(j) != ')' &&
			line.charAt(j) != ';')
			j++;
		return j;
	}


	/**
	 * States: 0 waits for "class" or "interface", 1 takes the name, 2 skips a keyword, 3 takes the
	 * superclass, 4 skips a keyword and 5 collects names until "{". For "class a.B extends a.C
	 * implements a.D, a.E {" the result is a.B, a.C and [a.D, a.E].
	 */
	public static ClassInfo parseHeader(String header) {
		String token = "";
		int index = 0;
		int state = 0;
		String className = null;
		String superClassName = null;
		Vector interfaces = new Vector();
		boolean isInterface = false;

		while (!token.equals("{")) {
			token = readToken(header, index);
			index = tokenEnd(header, index);
			switch (state) {
				case 0 :
					if (token.equals("interface")) {
						isInterface = true;
						state = 1;
					} else if (token.equals("class")) {
						state = 1;
					}
					break;
				case 1 :
					className = token;
					state = 2;
					break;
				case 2 :
					// skip the keyword before the superclass name, or go straight to the
					// interfaces when there is no extends clause
					if (token.equals("implements"))
						state = 5;
					else
						state = 3;
					break;
				case 3 :
					superClassName = token;
					state = 4;
					break;
				case 4 :
					state = 5;
					break;
				case 5 :
					if (!token.equals(",") && !token.equals("{")) {
						// Turns file separators into dots, for example "a/D" into "a.D" where the
						// separator is '/'.
						interfaces.addElement(token.replace(File.separatorChar, '.'));
					}
					break;
				default : // ignore
			}
		}
		return new ClassInfo(className, superClassName, interfaces, isInterface);
	}

	protected void parseMember(String line, Vector constructors, ImportTracker imports,
														 boolean methodsOnly) throws Exception {
		String display = "";
		int index = 0;
		int state = 0;
		boolean isSync = false;
		boolean isNative = false;
		boolean isAbstract = false;
		boolean isFinal = false;
		boolean isStatic = false;
		// Every token passes through the tracker, which shortens qualified types and records their
		// packages.
		String token = imports.shortenName(readToken(line, 0));
		String visible = "";
		String tokenName = "";
		String returnType = "";
		int returnState = 0;
		Vector args = new Vector();
		String argType = "";

		// for each token in line,
		while (!token.equals(";")               // stop after a member of type variable
			&& !token.equals("=")) {              // stop after a member of type variable

			// But if a modifier, then don't include in signature display
			if (token.equals("synchronized"))
				isSync = true;
			else if (token.equals("native"))
				isNative = true;
			else if (token.equals("abstract"))
				isAbstract = true;
			else if (token.equals("final"))
				isFinal = true;
			else
			{
				display += (token + "-");
			if (token.equals("static"))
				isStatic = true;
			else if (!token.equals("public") && !token.equals("protected") &&
				!token.equals("private")) {
				// returnState: 0 takes the type or, for a constructor, the class name; 1 takes the
				// type's array brackets, the member name or "("; 2 expects "("; 3 gathers argument
				// types; 4 eats the rest up to "throws"; 5 skips the throws clause.
				switch (returnState) {
					case 0 :
						// what's collected here is the return type
						returnType = token;
						returnState = 1;
						break;
					case 1 :
						// javap prints constructors with no return type, so "(" right after the
						// first type token marks one. checkClass has the same form the tracker
						// yields.
						if (token.equals("[") || token.equals("]")) {
							// javap prints array brackets after the type, as in "int[] data"
							returnType += token;
						}
						else if (token.equals("(")) {
							// then the previous token was the class name
							if (!returnType.equals(checkClass))
								throw new Exception("What is: " + line);
							tokenName = className;
							isStatic = true;   // constructors are marked static
							returnState = 3;
						}
						else {
							tokenName = token;
							returnState = 2;
						}
						break;
					case 2 :
						if (token.equals("(")) {
							returnState = 3;
						}
						else {
							// A second token that is not "(" means a field.
							if (methodsOnly)
								// fields are not wanted
								return;
							// collecting the rest of the return type
							returnType += token;
							returnState = 4;
						}
						break;
					case 3 :
						// begin arglist
						if (token.equals(")")) {
							// Tokens add up into one type, so "(int[], String)" gives "int[]" and
							// "String", and "()" gives no arguments.
							if (!argType.equals(""))
								args.addElement(argType);
							returnState = 4;     // req. since line may continue after ")"
						}
						else if (token.equals(",")) {
							args.addElement(argType);
							argType = "";
						}
						else
							argType += token;
						break;
					case 4 :          // eat the rest of the member
						if (token.equals("throws"))
							returnState = 5;
						else
							returnType += token;
						break;
				}
			}
			else {
				// capture the visibility
				if (visible.equals(""))
					visible = token;
				else
					visible += " " + token;
			}
			// state 1 marks a member with an argument list, which becomes a MethodDescriptor
			// below.
			if (token.equals("("))       // member is an executable
			{
				state = 1;
			}

			}
			index = tokenEnd(line, index);
			token = imports.shortenName(readToken(line, index));
		}
		// A line without "(" is a field, and its type is carried in returnType.
		if (state == 0)
		{
			if (methodsOnly)
				return;
			constructors.addElement(new FieldDescriptor(packageName, className, tokenName, visible, isStatic, returnType, isFinal));
		}
		else {
			String[] argTypes = new String[args.size()];
			args.copyInto(argTypes);
			String[] argNames = new String[argTypes.length];
			// javap prints no parameter names, so they become arg0, arg1 and so on.
			for (int i = 0; i < args.size(); i++)
				argNames[i] = "arg" + i;

			// normalize the modifier order
			if (visible.equals("protected private"))
				visible = "private protected";

			constructors.addElement(new MethodDescriptor(packageName, className, tokenName, visible,
				isStatic, returnType, argTypes, argNames, isSync, isNative, isAbstract, isFinal));
		}
	}


	MethodDescriptor[] parseMethods(String[] lines) {
		String header = lines[1];
		isPublic = false;
		isStatic = false;
		isAbstract = false;
		isFinal = false;
  	// Modifiers are stripped only in the order public, abstract, final. A different order leaves
  	// later ones in place.
  	if (header.substring(0,7).equals("public "))	{
  		header = header.substring(7);
  		isPublic = true;
  	}
  	if (header.substring(0,9).equals("abstract "))	{
  		header = header.substring(9);
  		isAbstract = true;
  	}
  	if (header.substring(0,6).equals("final "))	{
  		header = header.substring(6);
  		isFinal = true;
  	}
		// now skip over class or interface markers
		int index = header.indexOf(' ') + 1;
		// After stripping, "class X" gives 6 and "interface X" gives 10, so over 7 means an
		// interface.
		if (index > 7) {
			isStatic = true; // really means is an interface!
			isAbstract = true;
		}
		// now extract full-class name
  	String token = header.substring(index, header.indexOf(' ', index));

		// Now separate into class name and package name.
		int extPos = token.lastIndexOf('.');
		packageName = "";
		className = token;
		hasPackage = (extPos == -1) ? false : true;
		if (hasPackage) {
			packageName = token.substring(0, extPos);
			className = token.substring(extPos + 1);
		}

		checkClass = className;
		ImportTracker it = new ImportTracker(packageName);

		Vector constructors = new Vector();
		// Skips the first two lines and the closing last line. A line that fails to parse is
		// dropped on its own.
		for (int i = 2; i < lines.length - 1; i++) {
			try {
			parseMember(lines[i], constructors, it, true);
			} catch (Exception e) {}
		}
		MethodDescriptor[] constructions = new MethodDescriptor[constructors.size()];
		constructors.copyInto(constructions);

		imports = it.getImports();
		return constructions;
	}

	protected MemberDescriptor[] parseFields(String[] lines) {
		String header = lines[1];
		isPublic = false;
		isStatic = false;
		isAbstract = false;
		isFinal = false;
  	if (header.substring(0,7).equals("public "))	{
  		header = header.substring(7);
  		isPublic = true;
  	}
  	if (header.substring(0,9).equals("abstract "))	{
  		header = header.substring(9);
  		isAbstract = true;
  	}
  	if (header.substring(0,6).equals("final "))	{
  		header = header.substring(6);
  		isFinal = true;
  	}
		// now skip over class or interface markers
		int index = header.indexOf(' ') + 1;
		if (index > 7) {
			isStatic = true; // really means is an interface!
			isAbstract = true;
		}
		// now extract full-class name
  	String token = header.substring(index, header.indexOf(' ', index));

		// Unlike in parseMethods, the full name is kept here, matching the unshortened tokens from
		// the tracker below.
		checkClass = token;

		// Now separate into class name and package name.
		int extPos = token.lastIndexOf('.');
		packageName = "";
		className = token;
		hasPackage = (extPos == -1) ? false : true;
		if (hasPackage) {
			packageName = token.substring(0, extPos);
			className = token.substring(extPos + 1);
		}


		// keep package-qualified names for the members
		ImportTracker it = new ImportTracker(packageName, false);

		Vector constructors = new Vector();
		for (int i = 2; i < lines.length - 1; i++) {
			try { parseMember(lines[i], constructors, it, false); }
			catch (Exception e) {}
		}
		MemberDescriptor[] constructions = new MemberDescriptor[constructors.size()];
		constructors.copyInto(constructions);

		imports = it.getImports();
		return constructions;
	}

	void dump(String[] lines) {
		MethodDescriptor[] methods = parseMethods(lines);

		for (int i=0; i<methods.length; i++) {
			MethodDescriptor m = methods[i];
			// Prefixes "NO> " to each method whose isNonPrivate() is false.
			DebugLog.println( (m.isNonPrivate()?"":"NO> ") + m);
		}
		DebugLog.println("package " + packageName + ";");
		DebugLog.println(imports);
		DebugLog.println("CUT = " + className);
	}


	/**
	 * Builds javaHome/bin/javap using the platform separator.
	 */
	static String getJavapPath() {
		String javaHome = SystemProperties.getJavaHome();
		String separator = File.separator;
		return javaHome + separator + "bin" + separator + "javap";
	}

	/**
	 * Expects a class name as the first argument, and args[0] throws if none is given.
	 */
	public static void main(String[] args) throws IOException {
		JavapParser parser = new JavapParser();
		MemberDescriptor[] members = parser.parseClassInfo(args[0]).getMembers();

		for (int i=0; i<members.length; i++) {
			MemberDescriptor member = members[i];
			System.out.println(member+"");
		}
		System.out.println("package " + parser.packageName + ";");
		System.out.println(parser.imports);
		System.out.println("CUT = " + parser.className);
	}



}

/*
 * Holds one JavaSpec test specification for a single method: its name, description, imports,
 * before and after blocks, exception and normal assertion cases, per-parameter data and
 * multi-argument data. Instances are built directly, through create, or read back through
 * ClassTestData in the three-argument constructor, and are written back with save. compile hands
 * every part to a CheckGenerator and records the generated class name and labels in transient
 * fields only when no error messages come back; getLabels otherwise builds the labels itself and
 * caches them. toSource renders the parts back into JavaSpec text, and equals compares every part
 * plus the properties, but not the selection flag or compiled state.
 */
package pritevel.javaspec.assertion.statement;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import pritevel.javaspec.assertgen.AssertRewriter;
import pritevel.javaspec.assertgen.AssertionCollector;
import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.io.PropertyBackedNames;
import pritevel.javaspec.utils.io.ClassPath;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.StringValue;
import pritevel.javaspec.utils.tools.ErrorMessage;
import pritevel.javaspec.utils.utils.StringUtils;

/**
 * <p>A pritevel.javaspec.assertion.statement.TestSpec, as defined by the JavaSpec language, specifies the set of
 * data points used to populate a test method along with expected results.</p>
 */
public class TestSpec
	implements java.io.Serializable
{
	/**
	* load the array of data lists for the specified MethodDescriptor
	*/
	public static String[] loadSourceNames(MethodDescriptor method)
	{
		// Any failure while opening or reading the test data, checked or not, is rethrown as an
		// InternalError that carries only the exception's string form, so callers never see a
		// checked exception.
		try {
			ClassTestData ctd = ClassTestData.open(method.getPackageName(), method.getName());
			return ctd.getValues(method);
		}catch(Exception e)
		{
			throw new InternalError(String.valueOf(e));
		}
	}
	
	/**
	 * create a new test spec named "unnamed" for the specified method, using the
	 * given imports, before and after blocks and leaving all other fields empty
	 */
	public static TestSpec create(MethodDescriptor method, String imp, String before, String after)
	{
		
		// The before text is wrapped in a ValueWrapper and the after text in an Identifier,
		// matching the constructor's parameter types. The ChoiceGrid is built from the method
		// descriptor, while every other collection starts empty.
		TestSpec ts = new TestSpec(method
						, "unnamed"
						, ""
						, new ClassPath("")
						, new StringValue(imp)
						, new ValueWrapper(before)
						, new Identifier(after)
						, new AssertionList()
						, new ElementList()
						, new ChoiceGrid(method)
						, new TestCaseList());
		return ts;
	}

	
	/**
	Constructs a test spec with all the specified components
	*/
	public TestSpec (MethodDescriptor _method
			, String _name
			, String _description
			, ClassPath _path
			, StringValue _imports
			, ValueWrapper _before
			, Identifier _after
			, AssertionList _exceptions
			, ElementList _normals
			, ChoiceGrid _singles
			, TestCaseList	_multi)
	{
		this.method = _method;
		this.name = _name;
		this.description = _description;
		this.path = _path;
		this.imports = _imports;
		this.before = _before;
		this.after = _after;
		this.exceptions = _exceptions;
		this.normals = _normals;
		this.singles = _singles;
		this.multiData = _multi;
	}

	/**
	 * Constructs a test spec with all the specified components
	 * except the description, and sets description to ""
	 */
	public TestSpec (MethodDescriptor _method
			, String _name
			, ClassPath _path
			, StringValue _imports
			, ValueWrapper _before
			, Identifier _after
			, AssertionList _exceptions
			, ElementList _normals
			, ChoiceGrid _singles
			, TestCaseList	_multi)
	{
		this.method = _method;
		this.name = _name;
		// The description defaults to "" rather than null because toSource passes it to
		// stripTrailingWhitespace and equals calls description().equals, and both would throw on
		// null.
		this.description = "";
		this.path = _path;
		this.imports = _imports;
		this.before = _before;
		this.after = _after;
		this.exceptions = _exceptions;
		this.normals = _normals;
		this.singles = _singles;
		this.multiData = _multi;
	}

	
	public MethodDescriptor method() { return method; }
	public String name() { return name; }
	public String description() { return description; }
	public ClassPath path() { return path; }
	public StringValue imports() { return imports; }
	public ValueWrapper before() { return before; }
	public Identifier after() { return after; }
	public AssertionList getExceptions() { return exceptions; }
	public ElementList getNormals() { return normals; }
	public ChoiceGrid singles() { return singles; }
	public TestCaseList getMultiData() { return multiData; }
	
	public void setProperties(Properties props)
	{
		this.properties = props;
	}
	
	public Properties getProperties()
	{
		return this.properties;
	}
	
	public void setSelected(boolean flag)
	{
		this.selected = flag;
	}
	public boolean isSelected()
	{
		return this.selected;
	}
	/**
	* determine whether this TestSpec has any DataSets defined
	* <br/>	returns <b>true</b> if the method takes no parameters or any DataSets
	* are defined, otherwise <b>false</b>
	*/
	public boolean hasData()
	{
		// A method with no parameters needs no data, so this returns true at once. Otherwise a
		// singles grid with at least one combination is enough, and failing that multiData must be
		// non-null and non-empty. For example, two parameters, zero combinations and three
		// multiData rows give true.
		if( this.method.getParamCount() < 1)
			return true;
		if( this.singles != null && this.singles.combinationCount() >= 1)
			return true;
		if( this.multiData == null)
			return false;
		if( this.multiData.size() <= 0)
			return false;
		return true;
	}

	public void setCompiledName(String compiledName)
	{
		this.compiledName = compiledName;
	}
	
	public TestSpec (MethodDescriptor _method, String _name, ClassPath _path) throws IOException
	{
		// The arguments are stored first, and then every persistent field, including properties
		// and selected, is overwritten from the copy read by ClassTestData.readTest. compiledName
		// and cachedLabels stay null. Any non-IO failure becomes an IOException with no message.
		this.method = _method;
		this.name = _name;
		this.path = _path;
		
		try {
			TestSpec buf = ClassTestData.readTest(_method, _name);
			this.method = buf.method;
			this.name = buf.name;
			this.description = buf.description;
			this.path = buf.path;
			this.imports = buf.imports;
			this.before = buf.before;
			this.after = buf.after;
			this.exceptions = buf.exceptions;
			this.normals = buf.normals;
			this.singles = buf.singles;
			this.multiData = buf.multiData;
			this.properties = buf.properties;
			this.selected = buf.selected;
		}catch(IOException ioe)
		{
			throw ioe;
		}catch(Exception e)
		{
			throw new IOException();
		}
	}
	
	public void save() throws IOException
	{
		try {
			// The spec is written under its current method and name. Non-IO exceptions are wrapped
			// in an IOException that carries their string form.
			ClassTestData.writeTest(this, method, name);
		}catch(IOException ioe)
		{
			throw ioe;
		}catch(Exception e)
		{
			throw new IOException(String.valueOf(e));
		}
	}

	/**
	* after this method returns, {@link #getCompiledName} can be used to determine if
	* the compilation was successful.
	*/
	public ErrorMessage[] compile() throws IOException
	{
		// Passing null as parentPackageDescriptor is how the no-argument form calls
		// CheckGenerator.
		return compile(null);
	}
	
	public ErrorMessage[] compile(String parentPackageDescriptor) throws IOException
	{
		CheckGenerator gen = new CheckGenerator(parentPackageDescriptor );
		ErrorMessage[] msgs = SpecChecker.toMessages(gen.compileSource(method, this.name, this.path, this.imports
			, this.before, this.after, this.exceptions, this.normals
			, this.singles, this.multiData));
		// Only a compile that yields no messages updates compiledName and cachedLabels. A failed
		// compile leaves any earlier values in place, so getCompiledName can still report a
		// previous successful build.
		if( msgs.length == 0)
		{
			this.compiledName = gen.name;
			// save the labels for later use
			this.cachedLabels = gen.labels;
		}
		return msgs;
	}
	
	public boolean compiledClassExists()
	{
		String fn = SourceFileLocator.locate(this.method, this.name);
		// This relies on the located source path ending in a five-character suffix such as
		// ".java", which is swapped for ".class"; for example, "a/Foo.java" becomes "a/Foo.class".
		String cfn = fn.substring(0, fn.length() - 5) + ".class";
		boolean b = new File(cfn).exists();
		
		if( b)
		{
			// When the class file exists, compiledName is rebuilt from the package, a dot and the
			// generated class name. In the default package it is the bare class name; package "p"
			// with class "T" gives "p.T".
			String pkg = this.method.getPackageName();
			if( !pkg.equals(""))
				pkg += ".";
			PropertyBackedNames pbn = new PropertyBackedNames(this.method);
			
			this.compiledName = pkg + pbn.classname(this.method, this.name);
		}

		return b;
	}
	
	/**
	 * returns the fully qualified class name of the compiled version of this TestSpec,
	 * or null if it has not yet been successfully compiled
	 */
	public String getCompiledName()
	{
		return this.compiledName;
	}
	
	/**
	* special case where labels were already derived and stored while compiling source.
	*/
	public SourceResolver getCachedLabels()
	{
		return this.cachedLabels;
	}

	/**
	* Get the labels and their text values used in this TestSpec.
	*/
	public SourceResolver getLabels()
	{
		// The cache is returned whenever it is present, whether compile or an earlier call here
		// filled it.
		if( this.cachedLabels != null )
			return this.cachedLabels;

		// create an empty AssertionCollector
		AssertionCollector ac = new AssertionCollector();
		
		// Both blocks feed the same collector, with false passed for before and true for after.
		AssertRewriter.rewriteAsserts( this.before.value(), ac, false);
		AssertRewriter.rewriteAsserts( this.after.value(), ac, true);
		
		for( int i = 0; i < this.exceptions.size(); i++)
		{
			ExceptionAssertCase eac = this.exceptions.elementAt(i);
			String ex = eac.getCondition();
			String[] ass = eac.getAssertions();
			
			// Label keys encode positions. Exception case i gets "Ei.P" for its condition and
			// "Ei.Gj" for its j-th assertion, so the second assertion of the first case is
			// "E0.G1".
			ac.addEntry("E" + i + ".P", ex);
			for( int j = 0; j < ass.length; j++)
				ac.addEntry("E" + i + ".G" + j, ass[j]);
		}
		
		for( int i = 0; i < normals.size(); i++)
		{
			TestCase stm = this.normals.elementAt(i);
			// A normal that is an AssertStatement yields the single key "Ni". Every other entry is
			// cast to AssertCase, and its j-th assertion gets "Ni.Tj", so a normal of any other
			// type throws ClassCastException.
			if( stm instanceof AssertStatement)
			{
				String me = ((AssertStatement)stm).value();
				ac.addEntry("N" + i, me);
			}
			else
			{
				AssertCase jac = (AssertCase)stm;
				String[] asserts = jac.getAssertions();
				for( int j = 0; j < asserts.length; j++)
					ac.addEntry("N" + i + ".T" + j, asserts[j]);
			}
		}
		this.cachedLabels = ac;
		return ac;
	}
	
	public boolean equals(Object o)
	{
		if( o instanceof TestSpec)
		{
			TestSpec ts = (TestSpec)o;
			// Each comparison calls equals on this object's part, so every part must be non-null.
			// Properties are compared null-tolerantly through propertiesEqual, and selected,
			// compiledName and cachedLabels play no part.
			if( !this.method().equals(ts.method()))
				return false;
			if( !this.name().equals(ts.name()))
				return false;
			if( !this.description().equals(ts.description()))
				return false;
			if( !this.path().equals(ts.path()))
				return false;
			if( !this.imports().equals(ts.imports()))
				return false;
			if( !this.before().equals(ts.before()))
				return false;
			if( !this.after().equals(ts.after()))
				return false;
			if( !this.getExceptions().equals(ts.getExceptions()))
				return false;
			if( !this.getNormals().equals(ts.getNormals()))
				return false;
			if( !this.singles().equals(ts.singles()))
				return false;
			if( !this.getMultiData().equals(ts.getMultiData()))
				return false;
			if( !propertiesEqual(this.properties, ts.properties))
				return false;
			return true;
		}
		return false;
	}
	
	public static boolean propertiesEqual(Properties p1, Properties p2)
	{
		if( p1 == null)
		{
			if( p2 != null)
				return false;
			return true;
		}
		else // p1 != null
		{
			if( p2 == null)
				return false;

			// Both name enumerations are walked in step only so that their counts match; each
			// value is looked up by p1's name in both sets. For example, p1 {a=1} and p2 {b=1}
			// each have one name, but p2.getProperty("a") is null, so the result is false.
			Enumeration e1 = p1.propertyNames(), e2 = p2.propertyNames();
			while(true)
			{
				if( !e1.hasMoreElements())
				{
					if( e2.hasMoreElements())
						return false;
					return true;
				}
				
				if( !e2.hasMoreElements())
					return false;

				Object o = e1.nextElement();
				// The second enumeration's element is discarded; advancing it only keeps the count
				// check aligned.
				e2.nextElement();
				String s1 = p1.getProperty((String)o);
				String s2 = p2.getProperty((String)o);
				if( s1.equals(s2))
					continue;
				return false;
			}
		}
	}

	public String toSource(boolean withMethod)
	{
		return this.toSource(withMethod, false);
	}

	public String toSource(boolean withMethod, boolean allImports)
	{
		String buf = "";
		if( withMethod)
		{
			// With withMethod set, the method descriptor's string form comes first, on its own
			// line.
			buf = buf + this.method + newline;
		}
		
		buf = buf + "test " + str(this.name) + " {" + newline;
		
		String desc = stripTrailingWhitespace(this.description);
		
		if( !desc.equals("") )
		{
			buf += "  description {" + newline
				+ escape(desc)
				+ "  }" + newline;
		}
		
		// Imports appear only when allImports is true, and the one-argument toSource passes false.
		if( allImports)
		{
			String imp = stripTrailingWhitespace(this.imports.value());
			
			if( !imp.equals(""))
			{
				buf += "  imports {" + newline
					+ imp
					+ "  }" + newline;
			}
		}
		
		String before = stripTrailingWhitespace(this.before.value());
		if( !before.equals(""))
		{
			buf += "  before {" + newline
				+ before
				+ "  }" + newline;
		}
		
		String after = stripTrailingWhitespace(this.after.value());
		if( !after.equals(""))
		{
			buf += "  after {" + newline
				+ after
				+ "  }" + newline;
		}
		
		if( this.exceptions.size() != 0)
		{
			buf += "  exceptions {" + newline;
			for( int i = 0; i < this.exceptions.size(); i++ )
			{
				buf += this.exceptions.elementAt(i).toSpecText();
			}
			buf += "  }" + newline;
		}
		
		if( this.normals.size() != 0)
		{
			buf += "  normals {" + newline;
			for(int i = 0; i < this.normals.size(); i++)
			{
				buf += this.normals.elementAt(i).toSpecText();
			}
			buf += "  }" + newline;
		}
		
		// The data block is always emitted, even when empty. It gets one sub-block for each
		// parameter index i whose SingleArgumentData is non-null and non-empty, named by
		// getParamName(i).
		buf += "  data {" + newline;
		
		
		for( int i = 0; i < this.singles.length(); i++)
		{
			SingleArgumentData sad = this.singles.elementAt(i);
			if( sad != null && sad.size() != 0)
			{
				String paramName = this.method.getParamName(i);
				buf += "    " + paramName + " {" + newline;
				buf += sad.toSource();
				buf += "    }" + newline;
			}
		}
		
		// multiData must be non-null here, since size is called on it unguarded.
		if( this.multiData.size() != 0)
		{
			buf += "    MultiData {" + newline;
			buf += this.multiData.toSource();
			buf += "    }" + newline;
		}
		
		buf += "  }" + newline;
		
		buf += "}" + newline;
		return buf;
	}
	

	protected static String escape(String s)
	{
		String ret;
		
		// Backslashes are escaped first, so the backslashes added by the later replacements are
		// not doubled again: "{" becomes "\{", not "\\{".
		ret = StringUtils.replace(s, "\\", "\\\\");
		ret = StringUtils.replace(ret, "/", "\\/");
		ret = StringUtils.replace(ret, "'", "\\'");
		ret = StringUtils.replace(ret, "\"", "\\\"");
		ret = StringUtils.replace(ret, "{", "\\{");
		ret = StringUtils.replace(ret, "}", "\\}");
		
		return ret;
	}
	
	public static String unescape(String s)
	{
		String ret;
		ret = StringUtils.replace(s, "\\\\", "\\");
		ret = StringUtils.replace(ret, "\\/", "/");
		ret = StringUtils.replace(ret, "\\'", "'");
		ret = StringUtils.replace(ret, "\\\"", "\"");
		ret = StringUtils.replace(ret, "\\{", "{");
		ret = StringUtils.replace(ret, "\\}", "}");
		
		return ret;
	}

	/**
	* enclose the given string in double quotes and escape all double quotes within
	* that string
	*/		
	protected static String str(String s)
	{
		// This uses StringUtils.escape, not this class's escape, so braces and slashes in the name
		// are handled by that library method.
		return '"' + StringUtils.escape(s) + '"';
	}
	
	protected static String stripTrailingWhitespace(String s)
	{
		// Only spaces and tabs are trimmed, so trailing newlines stay: "ab \t" gives "ab", "ab\n "
		// gives "ab\n", and an all-blank string gives "".
		String ws = " \t";
		for( int i = s.length() - 1; i >= 0; i--)
		{
			if( ws.indexOf(s.charAt(i)) == -1)
				return s.substring(0, i + 1);
		}
		return "";
	}
	
	/**
	 * Generated source uses the platform's line.separator, so the same spec renders with different
	 * line endings on different systems.
	 */
	protected static String newline = System.getProperty("line.separator");
	protected MethodDescriptor method;
	protected String name;
	protected String description;
	protected ClassPath path;
	protected StringValue imports;
	protected ValueWrapper before;
	protected Identifier after;
	protected AssertionList exceptions;
	protected ElementList normals;
	protected ChoiceGrid singles;
	protected TestCaseList multiData;
	
	protected Properties properties;
	
	/**
	 * New specs start selected; the constructor that reads from ClassTestData replaces this with
	 * the stored flag.
	 */
	protected boolean selected = true;

	
	/**
	 * Both fields are transient, so after deserialization they are null until compile,
	 * compiledClassExists or getLabels sets them again.
	 */
	protected transient String compiledName;
	protected transient SourceResolver cachedLabels;
}

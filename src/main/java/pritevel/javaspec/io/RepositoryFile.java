/*
 * Converts a TestSpec, or a single SingleArgumentData, to and from a flat java.util.Properties
 * stream through PropertyFiles. Nested lists are flattened into keys built from a section prefix,
 * an index and a field name, such as "MPDS-3-label". write collects the fields and calls the put
 * helpers, and read calls the matching read helpers. Method info must be read first because the
 * argument-set and case readers need its MethodDescriptor. Each list keeps its count under a
 * "-size" key, and its reader loops that many times, so a count and its indexed entries must
 * always be written together.
 */
package pritevel.javaspec.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import pritevel.javaspec.assertion.statement.ChoiceGrid;
import pritevel.javaspec.assertion.statement.MultiProvideData;
import pritevel.javaspec.assertion.statement.ValueWrapper;
import pritevel.javaspec.assertion.statement.ElementList;
import pritevel.javaspec.assertion.statement.AssertCase;
import pritevel.javaspec.assertion.statement.ExceptionAssertCase;
import pritevel.javaspec.assertion.statement.TestCase;
import pritevel.javaspec.assertion.statement.SingleProvideData;
import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.assertion.statement.TestCaseList;
import pritevel.javaspec.assertion.statement.AssertStatement;
import pritevel.javaspec.assertion.statement.AssertionList;
import pritevel.javaspec.assertion.statement.Identifier;
import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.utils.io.ClassPath;
import pritevel.javaspec.utils.io.StringInputStream;
import pritevel.javaspec.utils.reflect2.StringValue;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.utils.PropertyFiles;

/**
 * Class with method to store and retrieve data, including embedded extension properties, for
 * Test Data Repository files (TestSpec format)
 * @see TestSpec
 * @see SingleArgumentData
 */
public class RepositoryFile {


    /**
     * property key prefixes
     */
    static final String S_MPDS = "MPDS";
    /**
     * Prefix for the list of SingleArgumentData sets; each set nests its own indexed values under
     * "SADS-i-".
     */
    static final String S_SADS = "SADS";
    /**
     * Prefix for the list of simple and guarded statements taken from the TestSpec's getNormals.
     */
    static final String S_NAS = "NAS";
    /**
     * Prefix for the list of ExceptionAssertCase entries taken from the TestSpec's getExceptions.
     */
    static final String S_EAS = "EAS";
    /**
     * Prefix for the single block of method-signature keys; this block holds no indexed sub-prefix
     * per entry.
     */
    static final String S_MSI = "MSI";


    /**
     * Reads a single-argument-data from an input stream.
     *
     * @param in input stream of an (alternative) test data repository
     * @exception LookupException repository inconsistent
     * @return the SingleArgumentData read.
     */
    public static SingleArgumentData readArgSetFile(InputStream in)
	    throws LookupException {
	// A fresh Properties object holds only the keys from this stream, so a key absent from the
	// file reads as null and is never a leftover from an earlier read.
	Properties props = new Properties();
	try {
	    PropertyFiles.load(props, in);
	} catch (IOException ex) {
	    // The IOException is replaced rather than wrapped, so callers see only the LookupException
	    // and lose the original cause.
	    throw new LookupException();
	}
	// Uses the same "TDR-" prefix that writeArgSetFile writes, giving keys like "TDR-size" and
	// "TDR-0-label". If "TDR-size" holds the literal "null", the result is null rather than an
	// empty set.
	return readArgSet("TDR-", props); //$NON-NLS-1$
    }

    /**
     * Write a single-argument-data to an output stream
     *
     * @param sads
     *            the SingleArgumentData to save
     * @param out
     *            the OutputStream to write to
     */
    public static void writeArgSetFile(SingleArgumentData sads,
	    OutputStream out) {

	Properties props = new Properties();
	// A null sads is stored as "TDR-size=null", which readArgSetFile turns back into null.
	putArgSet(sads, "TDR-", props); //$NON-NLS-1$

	final String comment = "Test Data Repository File"; //$NON-NLS-1$
	PropertyFiles.save(props, out, comment);
    }

    /********************************************************************************/
    /*
     * reads a TestSpec
     *
     * May throw a LookupException if it finds (internal) inconsistencies in
     * the stored data
     */
    /********************************************************************************/

    /**
     * Reads a TestSpec from an Input Stream
     *
     * @param in
     *            InputStream to reads the TestSpec from.
     * @return the read TestSpec
     * @exception LookupException
     *                if there's an internal inconsistency detected in data set
     */
    public static TestSpec read(InputStream in) throws LookupException {
	// Declared early because the readers of both the single and the multi data lists need this
	// descriptor.
	MethodDescriptor mds;

	Properties props = new Properties();
	try {
	    PropertyFiles.load(props, in);
	} catch (IOException ex) {
	    throw new LookupException();
	}

	// first, read text fields
	String name = props.getProperty("name");
	// Only the description gets a default of ""; the other text fields are read without one, so a
	// missing key passes null on to its constructor.
	String desc = props.getProperty("description", ""); //$NON-NLS-1$ //$NON-NLS-2$
	ClassPath cp = new ClassPath(props.getProperty("classpath"));
	StringValue imports = new StringValue(props.getProperty("imports"));
	ValueWrapper code = new ValueWrapper(props.getProperty("before"));
	Identifier type = new Identifier(props.getProperty("after"));

	// next, read the different object classes
	mds = readMethodInfo(props);
	AssertionList assertions = readConditionList(props);
	ElementList statements = readArgumentList(props);
	ChoiceGrid singles = readArgSetList(mds, props);
	TestCaseList multis = readCaseList(mds, props);

	// combine into TestSpec
	TestSpec tds = new TestSpec(mds, name, desc, cp, imports, code, type,
		assertions, statements, singles, multis);

	// load the embedded extension properties, if any
	String jtStr = props.getProperty("jtdesc");
	// "jtdesc" is optional: without it, setProperties is not called at all.
	if (jtStr != null) {
	    Properties jtProps = new Properties();
	    try {
		// The stored value is itself the text of a properties file, produced by write, and is
		// parsed again from a string stream.
		PropertyFiles.load(jtProps, new StringInputStream(jtStr));
		// If parsing throws IOException, the exception is ignored, so setProperties is skipped and
		// the TestSpec is still returned.
		tds.setProperties(jtProps);
	    } catch (IOException igonre) {
	    }
	}
	return tds;
    }

    /*******************************************************************************/
    /*
     * Writes the TestSpec argument out to the output stream
     */
    /*******************************************************************************/
    /**
     * Writes the TestSpec to an Output Stream
     *
     * @param tds
     *            the TestSpec to save
     * @param out
     *            the OutputStream to write to
     */
    public static void write(TestSpec tds, OutputStream out) {

	// first, get data to save
	MethodDescriptor mds = tds.method();
	String name = tds.name();
	String desc = tds.description();
	ClassPath cp = tds.path();
	StringValue imports = tds.imports();
	ValueWrapper code = tds.before();
	Identifier type = tds.after();
	AssertionList assertions = tds.getExceptions();
	ElementList statements = tds.getNormals();
	ChoiceGrid singles = tds.singles();
	TestCaseList multis = tds.getMultiData();
	Properties jtProps = tds.getProperties();

	// Properties is a Hashtable, so every value put below must be non-null. A null name,
	// description or any wrapped value makes put throw NullPointerException.
	Properties props = new Properties();

	// first, do text fields
	props.put("name", name);
	props.put("description", desc);
	props.put("classpath", cp.value());
	props.put("imports", imports.value()); //$NON-NLS-1$
	props.put("before", code.value()); //$NON-NLS-1$
	props.put("after", type.value()); //$NON-NLS-1$

	// next save the object classes
	putMethodInfo(mds, props);
	putConditionList(assertions, props);
	putArgumentList(statements, props);
	putArgSetList(singles, props);
	putCaseList(multis, props);

	// save the extension properties as a string value
	if (jtProps != null) {
	    // The extension properties are rendered to bytes and then stored as one string value. read
	    // reverses this through StringInputStream.
	    ByteArrayOutputStream bout = new ByteArrayOutputStream();
	    PropertyFiles.save(jtProps, bout);
	    String jtStr = bout.toString();
	    props.put("jtdesc", jtStr); //$NON-NLS-1$
	}

	// The spec name becomes the header comment of the saved file.
	final String comment = name;
	PropertyFiles.save(props, out, comment, false);

    }

    /*******************************************************************************/
    /*
     * support for TestCaseList , MultiprovideDatas
     */
    /*******************************************************************************/
    static void putCaseList(TestCaseList mpds, Properties props) {

	// Example: two cases give MPDS-size=2, then MPDS-0-label, MPDS-0-code, MPDS-0-description, and
	// the same three keys under MPDS-1-.
	int nSet = mpds.size();
	String key = S_MPDS + "-size"; //$NON-NLS-1$
	props.put(key, String.valueOf(nSet));

	for (int i = 0; i < nSet; i++) {
	    MultiProvideData tc = mpds.elementAt(i);
	    String pre = S_MPDS + "-" + i + "-"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    putCase(tc, pre, props);
	}
    }

    static TestCaseList readCaseList(MethodDescriptor mds, Properties props)
	    throws LookupException {
	String pre;
	int size = 0;
	try {
	    String key = S_MPDS + "-size"; //$NON-NLS-1$
	    String val = props.getProperty(key);
	    // A missing count passes null to parseInt, which throws NumberFormatException, and that is
	    // reported as LookupException. A count of 0 yields an empty list.
	    size = Integer.parseInt(val);
	} catch (Exception ex) {
	    throw new LookupException();
	}
	TestCaseList mpds = new TestCaseList();

	for (int i = 0; i < size; i++) {
	    pre = S_MPDS + "-" + i + "-"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    // Every case gets the same MethodDescriptor; it is not stored per case.
	    MultiProvideData tc = readCase(mds, pre, props);
	    mpds.add(tc);
	}
	return mpds;
    }

    /**
     * The three fields are read without checks, so a missing key becomes null in the
     * MultiProvideData and never raises LookupException.
     */
    static MultiProvideData readCase(MethodDescriptor mds, String pre,
	    Properties props) {
	String label, code, desc;
	String key;

	key = pre + "label"; //$NON-NLS-1$
	label = props.getProperty(key);
	key = pre + "code"; //$NON-NLS-1$
	code = props.getProperty(key);
	key = pre + "description"; //$NON-NLS-1$
	desc = props.getProperty(key);
	MultiProvideData tc = new MultiProvideData(label, code, desc,
		mds);

	return tc;
    }

    /**
     * The key names match readCase exactly; renaming one side breaks reading files written by the
     * other.
     */
    static void putCase(MultiProvideData tc, String pre, Properties props) {

	String key;
	key = pre + "label"; //$NON-NLS-1$
	props.put(key, tc.label());
	key = pre + "code"; //$NON-NLS-1$
	props.put(key, tc.code());
	key = pre + "description"; //$NON-NLS-1$
	props.put(key, tc.description());
    }

    /**********************************************************************************/
    /*
     * Set of SingleArgumentData save / load
     */
    /**********************************************************************************/
    static ChoiceGrid readArgSetList(MethodDescriptor mds, Properties props)
	    throws LookupException {
	SingleArgumentData sads;
	String pre;
	// The whole loop sits inside the try, so a LookupException from readArgSet, or any runtime
	// failure in an entry, is replaced by a new LookupException.
	try {
	    String key = S_SADS + "-size"; //$NON-NLS-1$
	    String val = props.getProperty(key);
	    int size = Integer.parseInt(val);
	    ChoiceGrid sadq = new ChoiceGrid(mds);
	    for (int i = 0; i < size; i++) {
		pre = S_SADS + "-" + i + "-"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		sads = readArgSet(pre, props);
		// Null sets are skipped, but add still receives the original index i, so positions are
		// kept. Example: with SADS-size=3 and SADS-1-size=null, sets are added at 0 and 2 only.
		if (sads != null) {
		    sadq.add(i, sads);
		}
	    }
	    return sadq;
	} catch (Exception ex) {
	    throw new LookupException();
	}
    }

    static SingleArgumentData readArgSet(String pre, Properties props)
	    throws LookupException {

	SingleProvideData asd;
	String key;
	try {
	    key = pre + "size"; //$NON-NLS-1$
	    String val = props.getProperty(key);
	    // The literal string "null" is the marker putArgSet writes for a null set. A missing size
	    // key leaves val null, and calling equals on it throws, which the catch turns into
	    // LookupException.
	    if (val.equals("null")) //$NON-NLS-1$
	    {
		return null;
	    }
	    int size = Integer.parseInt(val);
	    SingleArgumentData sads = new SingleArgumentData();
	    for (int i = 0; i < size; i++) {
		// Values nest one level deeper than the set. For pre "SADS-2-", value 0 uses keys such as
		// "SADS-2-0-label".
		key = pre + i + "-"; //$NON-NLS-1$
		asd = readArgValue(key, props);
		sads.add(asd);
	    }
	    return sads;
	} catch (Exception ex) {
	    throw new LookupException();
	}
    }

    /**
     * All four fields are read without checks, so missing keys become null values.
     */
    static SingleProvideData readArgValue(String pre, Properties props) {
	String label, code, desc, type;
	String key;

	key = pre + "label"; //$NON-NLS-1$
	label = props.getProperty(key);
	key = pre + "code"; //$NON-NLS-1$
	code = props.getProperty(key);
	key = pre + "description"; //$NON-NLS-1$
	desc = props.getProperty(key);
	key = pre + "type"; //$NON-NLS-1$
	type = props.getProperty(key);
	SingleProvideData result = new SingleProvideData(label, code, desc,
		type);
	return result;
    }

    static void putArgSetList(ChoiceGrid sadq, Properties props) {
	SingleArgumentData sads;
	String pre;

	// Uses length() and elementAt(i), so a null slot in the grid is written with the "null" size
	// marker by putArgSet.
	int nSet = sadq.length();
	String key = S_SADS + "-size"; //$NON-NLS-1$
	props.put(key, String.valueOf(nSet));

	for (int i = 0; i < nSet; i++) {
	    sads = sadq.elementAt(i);
	    pre = S_SADS + "-" + i + "-";	 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    putArgSet(sads, pre, props);
	}
    }

    static void putArgSet(SingleArgumentData sads, String pre, Properties props) {

	String key;
	SingleProvideData sps;
	// This marker case writes only the size key and no value keys. readArgSet returns null as soon
	// as it sees it.
	if (sads == null) {
	    key = pre + "size"; //$NON-NLS-1$
	    props.put(key, "null"); //$NON-NLS-1$
	    return;
	}
	int size = sads.size();
	key = pre + "size"; //$NON-NLS-1$
	props.put(key, String.valueOf(size));

	for (int i = 0; i < size; i++) {
	    sps = sads.elementAt(i);
	    String spre = pre + i + "-"; //$NON-NLS-1$
	    // Each value gets the prefix pre + i + "-", matching the key layout that readArgSet reads
	    // back.
	    putArgValue(sps, spre, props);
	}
    }

    /**
     * Writes the same four field names that readArgValue reads back.
     */
    static void putArgValue(SingleProvideData sps, String spre,
	    Properties props) {
	String key;
	key = spre + "label"; //$NON-NLS-1$
	props.put(key, sps.label());
	key = spre + "code"; //$NON-NLS-1$
	props.put(key, sps.code());
	key = spre + "description"; //$NON-NLS-1$
	props.put(key, sps.description());
	key = spre + "type"; //$NON-NLS-1$
	props.put(key, sps.type());
    }

    /*************************************************************************************/
    /*
     * save , load, list of simple and guarded statements
     */
    /*************************************************************************************/
    static void putArgumentList(ElementList eas, Properties props) {
	// Each statement is written by position, so the list order is kept when it is read back.
	int size = eas.size();
	props.put(S_NAS + "-size", String.valueOf(size)); //$NON-NLS-1$

	for (int i = 0; i < size; i++) {
	    TestCase ea = eas.elementAt(i);
	    putArgument(ea, i, props);
	}
    }

    static ElementList readArgumentList(Properties props)
	    throws LookupException {
	TestCase ea;
	int size;
	try {
	    String val = props.getProperty(S_NAS + "-size"); //$NON-NLS-1$
	    size = Integer.parseInt(val);
	} catch (Exception ex) {
	    throw new LookupException();
	}
	ElementList eas = new ElementList();
	for (int i = 0; i < size; i++) {
	    ea = readArgument(i, props);
	    eas.add(ea);
	}
	return eas;
    }

    /**
     * Any element that is not an AssertStatement is cast to AssertCase, so every element must be
     * one of the two, or the cast throws ClassCastException.
     */
    static void putArgument(TestCase ea, int pos, Properties props) {
	String key;
	// Example: a guarded statement at position 1 with two assertions gives NAS-1-type=guarded,
	// NAS-1-guard, NAS-1-size=2, NAS-1-cond0 and NAS-1-cond1. There is no dash between "cond" and
	// the index.
	String pre = S_NAS + "-" + pos + "-"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	if (ea instanceof AssertStatement) {
	    key = pre + "type"; //$NON-NLS-1$
	    props.put(key, "simple"); //$NON-NLS-1$
	    key = pre + "value"; //$NON-NLS-1$
	    AssertStatement es = (AssertStatement) ea;
	    props.put(key, es.value());
	} else {
	    key = pre + "type"; //$NON-NLS-1$
	    props.put(key, "guarded"); //$NON-NLS-1$
	    AssertCase ig = (AssertCase) ea;
	    key = pre + "guard"; //$NON-NLS-1$
	    props.put(key, ig.getCondition());
	    String[] conds = ig.getAssertions();
	    key = pre + "size"; //$NON-NLS-1$
	    props.put(key, String.valueOf(conds.length));
	    for (int i = 0; i < conds.length; i++) {
		key = pre + "cond" + i; //$NON-NLS-1$
		props.put(key, conds[i]);
	    }
	}
    }

    static TestCase readArgument(int pos, Properties props)
	    throws LookupException {
	int size;
	String pre = S_NAS + "-" + pos + "-"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	String key = pre + "type"; //$NON-NLS-1$
	String result = props.getProperty(key);

	// The "type" key selects how to rebuild the statement. A missing key, or any value other than
	// "simple" or "guarded", falls to the final branch and throws LookupException.
	if ("simple".equals(result)) //$NON-NLS-1$
	{
	    key = pre + "value"; //$NON-NLS-1$
	    String val = props.getProperty(key);
	    return new AssertStatement(val);
	} else if ("guarded".equals(result)) //$NON-NLS-1$
	{
	    key = pre + "guard"; //$NON-NLS-1$
	    // The guard is read unchecked and may be null. Only the assertion count is validated.
	    String guard = props.getProperty(key);
	    try {
		key = pre + "size"; //$NON-NLS-1$
		String val = props.getProperty(key);
		size = Integer.parseInt(val);
	    } catch (Exception ex) {
		throw new LookupException();
	    }
	    String[] conds = new String[size];
	    for (int i = 0; i < size; i++) {
		key = pre + "cond" + i; //$NON-NLS-1$
		// Assertion texts are read unchecked, so a missing condN key leaves null in that slot.
		conds[i] = props.getProperty(key);
	    }
	    return new AssertCase(guard, conds);

	} else {
	    throw new LookupException();
	}
    }

    /*************************************************************************************/
    /*
     * save , load, Set of ExceptionOrAssert
     */
    /*************************************************************************************/
    static void putConditionList(AssertionList eas, Properties props) {
	// Example: one entry gives EAS-size=1, EAS-0-P, EAS-0-E, EAS-0-Gsize, and then EAS-0-G0 and so
	// on for each assertion.
	int size = eas.size();
	props.put(S_EAS + "-size", String.valueOf(size)); //$NON-NLS-1$

	for (int i = 0; i < size; i++) {
	    ExceptionAssertCase ea = eas.elementAt(i);
	    putCondition(ea, i, props);
	}
    }

    static AssertionList readConditionList(Properties props)
	    throws LookupException {
	ExceptionAssertCase ea;
	int size;
	try {
	    String val = props.getProperty(S_EAS + "-size"); //$NON-NLS-1$
	    // A missing or non-numeric count becomes LookupException; entries themselves are checked
	    // only for their Gsize.
	    size = Integer.parseInt(val);
	} catch (Exception ex) {
	    throw new LookupException();
	}
	AssertionList eas = new AssertionList();
	for (int i = 0; i < size; i++) {
	    ea = readCondition(i, props);
	    eas.add(ea);
	}
	return eas;
    }

    /**
     * P holds the condition and E the exception, as written from getCondition and getException.
     * The assertions follow as a counted G list.
     */
    static void putCondition(ExceptionAssertCase ea, int pos, Properties props) {

	String key;
	String pre = S_EAS + "-" + pos + "-"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	key = pre + "P"; //$NON-NLS-1$
	props.put(key, ea.getCondition());
	key = pre + "E"; //$NON-NLS-1$
	props.put(key, ea.getException());

	String[] conds = ea.getAssertions();
	key = pre + "Gsize"; //$NON-NLS-1$
	props.put(key, String.valueOf(conds.length));
	for (int i = 0; i < conds.length; i++) {
	    key = pre + "G" + i; //$NON-NLS-1$
	    props.put(key, conds[i]);
	}

    }

    static ExceptionAssertCase readCondition(int pos, Properties props)
	    throws LookupException {
	int size;
	String key;
	String pre = S_EAS + "-" + pos + "-"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	key = pre + "P"; //$NON-NLS-1$
	// The P and E values are read unchecked and may be null. Only a bad Gsize raises
	// LookupException.
	String pre_cond = props.getProperty(key);
	key = pre + "E"; //$NON-NLS-1$

	String exc_cond = props.getProperty(key);

	try {
	    key = pre + "Gsize"; //$NON-NLS-1$
	    String val = props.getProperty(key);
	    size = Integer.parseInt(val);
	} catch (Exception ex) {
	    throw new LookupException();
	}
	String[] conds = new String[size];
	for (int i = 0; i < conds.length; i++) {
	    key = pre + "G" + i; //$NON-NLS-1$
	    conds[i] = props.getProperty(key);
	}
	return new ExceptionAssertCase(pre_cond, exc_cond, conds);
    }

    /*************************************************************************************/
    /*
     * Method info save / read
     */
    /*************************************************************************************/
    static void putMethodInfo(MethodDescriptor mds, Properties props) {
	String key;
	String[] types, names;

	types = mds.Types();
	names = mds.getParamNames();
	String[] exception = mds.getExceptionTypes();

	key = S_MSI + "-package"; // the name of the package	 //$NON-NLS-1$
	props.put(key, mds.getPackageName());

	key = S_MSI + "-CUT"; // the name of the class under test //$NON-NLS-1$
	props.put(key, mds.getName());

	key = S_MSI + "-MUT"; // the name of the method under test //$NON-NLS-1$
	props.put(key, mds.getMethodName());

	key = S_MSI + "-mode"; //$NON-NLS-1$
	props.put(key, mds.mode());

	key = S_MSI + "-static"; //$NON-NLS-1$
	// The boolean is stored as the text "true" or "false", and readMethodInfo compares it against
	// "true".
	props.put(key, mds.isStatic() ? "true" : "false"); //$NON-NLS-1$ //$NON-NLS-2$

	key = S_MSI + "-return"; //$NON-NLS-1$
	props.put(key, mds.getReturnType());

	key = S_MSI + "-args"; //$NON-NLS-1$
	// The count and the pairs typeN and nameN have no dash before the index, unlike the exception
	// keys below.
	props.put(key, String.valueOf(types.length));
	for (int i = 0; i < types.length; i++) {

	    key = S_MSI + "-type" + i; //$NON-NLS-1$
	    props.put(key, types[i]);
	    key = S_MSI + "-name" + i; //$NON-NLS-1$
	    props.put(key, names[i]);
	}

	// exceptions thrown
	key = S_MSI + "-excs"; //$NON-NLS-1$
	props.put(key, String.valueOf(exception.length));
	for (int i = 0; i < exception.length; i++) {
	    // Exception keys do have a dash, for example "MSI-exc-0", and readMethodInfo must build
	    // them the same way.
	    key = S_MSI + "-exc" + "-" + i; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    props.put(key, exception[i]);
	}
    }

    /*******************************************************************************/
    /*
     * load method info
     *
     * a missing or malformed exception list is read as empty
     */
    /*******************************************************************************/
    static MethodDescriptor readMethodInfo(Properties props)
	    throws LookupException {
	// Every key except the exception list sits inside the outer try, so any failure while reading
	// them is reported as LookupException.
	String name, name2, packages;
	String mode;
	boolean isStatic;
	String returns;
	int size;
	String key;
	String[] argTypes;
	String[] argNames;
	String[] exceptions;

	try {
	    key = S_MSI + "-package"; //$NON-NLS-1$
	    packages = props.getProperty(key);
	    key = S_MSI + "-CUT"; //$NON-NLS-1$
	    name = props.getProperty(key);
	    key = S_MSI + "-MUT"; //$NON-NLS-1$
	    name2 = props.getProperty(key);
	    key = S_MSI + "-mode"; //$NON-NLS-1$
	    mode = props.getProperty(key);

	    key = S_MSI + "-static"; //$NON-NLS-1$
	    String bool = props.getProperty(key);
	    // A missing "MSI-static" key throws NullPointerException here, which the outer catch
	    // converts. Any value other than "true" reads as non-static.
	    isStatic = bool.equals("true"); //$NON-NLS-1$

	    key = S_MSI + "-return"; //$NON-NLS-1$
	    returns = props.getProperty(key);
	    key = S_MSI + "-args"; //$NON-NLS-1$
	    String val = props.getProperty(key);
	    // A missing or non-numeric argument count fails here and ends the read with
	    // LookupException.
	    size = Integer.parseInt(val);

	    argTypes = new String[size];
	    argNames = new String[size];
	    for (int i = 0; i < size; i++) {
		key = S_MSI + "-type" + i; //$NON-NLS-1$
		argTypes[i] = props.getProperty(key);
		key = S_MSI + "-name" + i; //$NON-NLS-1$
		argNames[i] = props.getProperty(key);
	    }
	    int nExceptions = 0;
	    // Set to an empty array before the inner try, so that a failed count parse leaves the
	    // descriptor with no exception types rather than a null array.
	    exceptions = new String[nExceptions];
	    try {
		key = S_MSI + "-excs"; //$NON-NLS-1$
		val = props.getProperty(key);
		nExceptions = Integer.parseInt(val);
		exceptions = new String[nExceptions];
		for (int i = 0; i < nExceptions; i++) {
		    key = S_MSI + "-exc" + "-" + i; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		    exceptions[i] = props.getProperty(key);
		}
	    } catch (Exception exx) {
		// ignore
	    }
	    // Argument types and names missing for an index stay null in their arrays; only the count
	    // is checked.
	    return new MethodDescriptor(packages, name, name2, mode, isStatic,
		    returns, argTypes, argNames, exceptions);

	} catch (Exception ex) {
	    // The cause is dropped here as well, so callers cannot tell which key was missing or
	    // malformed.
	    throw new LookupException();
	}
    }

}

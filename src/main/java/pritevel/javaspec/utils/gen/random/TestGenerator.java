/*
 * Builds random Java source expressions of a requested type, each paired with setup statements
 * that must run before it, kept in parallel setupCode and expressions arrays indexed by
 * expression. The constructor chooses a route: array types get a temporary array filled by a child
 * generator, primitives and strings get random literals, and other types get calls to members
 * whose type matches. Each parameter of a chosen member comes from a child generator made by
 * newChild with one less level of depth. Failed attempts surface as exceptions that the callers'
 * retry loops catch. The random source, the class finder and the temp-name counter are static and
 * shared by all instances.
 */
package pritevel.javaspec.utils.gen.random;

import java.util.Random;
import java.util.Vector;

import pritevel.javaspec.utils.io.WorkPaths;
import pritevel.javaspec.utils.reflect2.ClassModel;
import pritevel.javaspec.utils.reflect2.JavaType;
import pritevel.javaspec.utils.model.MemberDescriptor;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.tools.cachedb.CachedSource;
import pritevel.javaspec.utils.tools.classfile.ClassPath2;
import pritevel.javaspec.utils.utils.DebugLog;

/** 
 * This is a class that generates random, nested test cases.
 * <p>
 * <P>ONLY ASSUME TO WORK ON SINGLE THREADED SYSTEMS!!!!!
 * <p>
 * Temporary variables are named "tmp_x", where "x" comes from a
 * static counter shared by all TestGenerator objects and not guarded
 * against concurrent use.  If the code of separately generated tests
 * is later combined, two pieces may still declare the same "tmp_x"
 * variable in one block and fail to compile.
 */
public class TestGenerator
{

    /**
     * One less than the depth passed in; a child receives this value as its own depth, so it drops
     * by one per nesting level and turns negative at the bottom.
     */
    protected int maxDepth;
    /**
     * Statements that must precede expressions[i], at the same index; initialised to empty strings
     * so that literal results need no setup.
     */
    protected String[] setupCode;
    protected String[] expressions;


    /** For getting random answers! */
    protected static Random random = new Random();

    /** For getting random classes! */
    public static CachedSource finder = null;
    protected boolean allowArrays;



    /**
     * When true, members are looked up only on the requested class itself; when false, classes are
     * drawn from the shared finder's entries for the type.
     */
    protected boolean useDirect;


    /**
     * Lets pickRandom return null as one of the choices.
     */
    protected boolean allowNull;

    /**
     * Source of ClassModel data for expressionsForClass, and of the failure check made before any
     * class lookup.
     */
    protected ClassPath2 classRepo =
        ClassPath2.from(WorkPaths.ClassPath);

    /** A non-public class is only used when it lies in this package. */
    protected String packageName;

    static final String STRING_TYPE_NAME = "java.lang.String";

    /**
     * Kills the shared finder and clears it, so that the next generator using it obtains a new
     * instance through CachedSource.getInstance.
     */
    public static void cleanup() {
        if (finder != null) {
            finder.kill();
            finder = null;
        }
    }

    /**
     * The length and last-character tests reject most names before the full comparison;
     * "java.lang.String" has 16 characters and ends in 'g'.
     */
    protected boolean isString(String str) {
        if (str.length() != 16) return false;
        if (str.charAt(15) != 'g') return false;
        return STRING_TYPE_NAME.equals(str);
    }
    /** 
     * Creates "num" random expressions of the given type, each with
     * the setup code it needs, building objects of other classes
     * up to "maxClassDepth" levels deep.
     **/
    public TestGenerator(JavaType expr, int num, int maxClassDepth, boolean usePublicOnly) throws Exception {
        this(expr, num, maxClassDepth, usePublicOnly, true, true);
    }

    /**
     * Same as the full constructor with arrays allowed.
     */
    public TestGenerator(JavaType expr, int num, int maxClassDepth, boolean usePublicOnly, boolean allowNulls) throws Exception {
        this(expr, num, maxClassDepth, usePublicOnly, allowNulls, true);
    }

    /**
     * Depth 0 is accepted and gives maxDepth -1, at which chain refuses non-static methods that
     * take parameters.
     */
    public TestGenerator(JavaType returnType, int numExpressions, int maxClassDepth, boolean usePublicOnly, boolean allowNulls, boolean allowArrays)
        throws Exception
    {
        if (!returnType.isValid())
            throw new IllegalArgumentException("Bad type");
        if (numExpressions < 0 || maxClassDepth < 0)
            throw new IllegalArgumentException("negative argument is meaningless");

        useDirect = usePublicOnly;
        allowNull = allowNulls;
        this.allowArrays = allowArrays;

        // Runs before the array branch, because fillArray writes into setupCode.
        initSetupCode(numExpressions);
        maxDepth = maxClassDepth - 1;



        if (returnType.getArrayDimensions() > 0) {
	    if (!allowArrays)
		throw new IllegalArgumentException("Arrays currently not supported!");
            JavaType elementType = returnType.elementType();
            expressions = new String[numExpressions];
            fillArray(returnType, elementType, numExpressions);
            return;
	}

        String qName = returnType.getQualifiedName();

        DebugLog.println("Comparing: " + qName + " to " + STRING_TYPE_NAME + "!");

        // Literals need no setup, so setupCode keeps its empty strings here.
        if (returnType.isPrimitive() || returnType.isString()) {
            expressions = randomLiterals(qName, numExpressions, returnType.isString());
            return;
        }

        if (classRepo.isFailed(qName))
            throw new IllegalArgumentException("Javap Failed!");

        if (useDirect) {
            // Offset 0 because this call fills every slot of setupCode at once.
            expressions = expressionsForClass(returnType, qName, numExpressions, 0);
            return;
        }
        if (finder == null)
            finder = CachedSource.getInstance();

        // The class names the finder lists for the requested type; one is drawn at random for each
        // slot.
        Vector entries = finder.findEntries(qName);

        expressions = new String[numExpressions];
        // fill from the last slot down to the first
        for (int i = numExpressions - 1; i >= 0; i--) {
            // The do-while makes tries + 1 attempts: with maxClassDepth 5, maxDepth is 4, tries is
            // 21 and there are 22 attempts; if maxDepth is -1, tries is -4 and only one attempt
            // runs.
            int tries = 1 + 5 *maxDepth;
            boolean gotOne = false;
            do {
                try {
                    // With nulls allowed this can yield null, which expressionsForClass rejects as
                    // a garbage name, so it counts as a failed attempt.
                    String name = (String) pickRandom(entries);
                    // Offset i makes the single result's setup land in slot i of this generator's
                    // setupCode.
                    expressions[i] = expressionsForClass(new JavaType(name), name, 1, i)[0];
                    gotOne = true;
                } catch (Exception x) {
                }
            } while (--tries >= 0 && !gotOne);
            if (!gotOne)
                throw new IllegalArgumentException("I give up!");

        }
    }

    /**
     * Children share this generator's member policy and array setting but get the reduced depth,
     * so nesting ends when a negative depth is refused by the constructor.
     */
    protected TestGenerator newChild(JavaType type, int num, boolean allowNulls) 
        throws Exception
    {
        return new TestGenerator(type, num, maxDepth, useDirect, allowNulls, allowArrays);
    }


    protected void fillArray(JavaType returnType, JavaType elementType, int numExpressions) throws Exception {
        // fill in each position
        for (int i = 0; i < numExpressions; i++) {
            // The size lies in 0..99: e.g. randomInt gives -250, abs gives 250, the mask keeps
            // 250, and 250 % 100 is 50; the mask turns Math.abs(Integer.MIN_VALUE) into 0.
            String[] s = buildArrayCode(returnType, elementType, (Math.abs(randomInt(this.random)) & Integer.MAX_VALUE) % 100);
            setupCode[i] = s[0];
            expressions[i] = s[1];
        }
    }

    /**
     * Returns {setup, expression}, where the setup declares a fresh temporary array and assigns
     * each element, and the expression is just that variable's name.
     */
    protected String[] buildArrayCode(JavaType returnType, JavaType elementType, int arraySize) throws Exception {
        String varName = nextTempName();
        String code = returnType + " " + varName + " = new " +
            elementType.getQualifiedName() + "[" + arraySize + "]";
        int tempTypeDimensions = elementType.getArrayDimensions();
        // Appends one "[]" per dimension of the element type after the sized dimension.
        for (int num = 0; num < tempTypeDimensions; num++) 
            code += "[]";
        code += ";\n";

        // The child makes exactly arraySize element expressions, so index loop below matches its
        // arrays; size 0 leaves only the declaration.
        TestGenerator sub = newChild(elementType, arraySize, allowNull);

        String[] baseCodes = sub.getSetupCode();
        String[] baseExpressions = sub.getExpressions();

        for (int loop = 0; loop < arraySize; loop++) {
            // Each element's own setup is emitted right before its assignment, so the temporaries
            // it uses are declared first.
            code += baseCodes[loop] + varName + "[" + loop + "] = " + baseExpressions[loop] + ";\n";
        }

        //lastly, return me!
        return new String[]{code, varName};
    }



    /**
     * Fills answers[0..num) and writes setupCode[offset..offset+num), so the caller must size
     * setupCode for offset + num.
     */
    protected String[] expressionsForClass(JavaType returnType, String qName, int num, int offset)
        throws Exception
    {
        if (qName == null || qName.length() < 1) {
            DebugLog.println("answersForClass called with garbage name: \"" + qName + "\"!");
            System.gc();
            throw new IllegalArgumentException("Illegal null or empty classname");
        }

        try {
            ClassModel cd = classRepo.getClassInfo(qName);

            // A non-public class is refused unless packageName equals its package, so a null
            // packageName admits public classes only.
            if (!cd.isPublic() && (packageName == null || !packageName.equals(cd.getPackageName())))
                throw new IllegalArgumentException("Private class");

            boolean isAbstract = cd.isAbstract();

            MemberDescriptor mem[] = cd.getMembers();

            Vector members = new Vector();

            for (int i = 0; i < mem.length; i++) {
                if (isCandidate(returnType, mem[i]))
                    members.addElement(mem[i]);
            }

            String[] answers = new String[num];
            if (members.size() == 0)
                throw new IllegalArgumentException("No way found to produce it");


            for (int i = 0; i < num;) {
                boolean gotOne = false;
                // Gives four attempts per slot: tries 3, 2, 1 and 0 each run before --tries falls
                // below zero.
                int tries = 3;
                do {
                    try {
                        MemberDescriptor chosen = (MemberDescriptor) pickRandom(members);

                        boolean isConstructor = (chosen instanceof MethodDescriptor && ((MethodDescriptor) chosen).isConstructor());

                        // An abstract class's constructors cannot be called, so picking one just
                        // uses up an attempt.
                        if (!isAbstract || !isConstructor) {
                            // A null pick from pickRandom becomes a typed null cast with no setup.
                            String[] chain = (chosen == null)
                                ? new String[]{"", "((" + returnType + ")null)"}
                                : chain(chosen);
                            answers[i] = chain[1];
                            setupCode[i + offset] = chain[0];
                            gotOne = true;
                        }
                    } catch (Exception x) {
                    }
                } while (--tries >= 0 && !gotOne);
                if (!gotOne)
                    throw new IllegalArgumentException("I give up!");
                i++; // that worked!
            }
            return answers;
        } catch (UnknownError ue) {
            DebugLog.println("class = " + qName);
            throw ue;
        }

    }

    /**
     * With nulls allowed the index ranges over 0..size and size means null: size 3 and val 7 give
     * 7 % 4 = 3, so null; an empty vector then always yields null, while without nulls it divides
     * by zero.
     */
    protected Object pickRandom(Vector v) {
        int val = Math.abs(random.nextInt()) & Integer.MAX_VALUE;
        int size = v.size();

        if (allowNull) {
            val =val % (size + 1); 
            if (val == size) 
                return null;
            else
                return v.elementAt(val);
        } else {
            return v.elementAt(val % size);
        }
    }

    /**
     * Returns {setup, call}: parameter setups concatenated in parameter order, followed by the
     * call text built from the argument expressions.
     */
    protected String[] chain(MemberDescriptor m) throws Exception {
        if (m == null) {//assume a constructor here!
            return new String[]{"", "((" + m.getReturnType() +")null)" };
        }
        JavaType[] types = m.getParams();

        // A non-static method with parameters needs further levels below it, so once depth is
        // exhausted it is refused here.
        if (m instanceof MethodDescriptor
            && !((MethodDescriptor) m).isStatic()
            && maxDepth < 0
            && types.length > 0)
        {
            throw new IllegalArgumentException("I give up!");
        }

        String[] answers = new String[types.length];
        String setups = "";


        for (int i = 0; i < types.length; i++) {
            // the first argument of a non-static member must not be null
            boolean subNull = i != 0 || m.isStatic();
            // Each argument gets one expression from a child generator; its slot-0 setup holds
            // everything that expression needs.
            TestGenerator depGetter = 
                newChild(types[i], 1, subNull);
            answers[i] = depGetter.getExpressions()[0];
            setups += (depGetter.getSetupCode()[0]);
        }

        return new String[]{ setups, m.toCallString(answers) };
    }

    /**
     * Get any expressions valid for the task.
     **/
    public String[] getExpressions() { 
        return expressions;
    }

    public String[] getSetupCode() {
        return setupCode;
    }

    void initSetupCode(int numExpressions) {
        setupCode = new String[numExpressions];
        for (int i = 0; i < numExpressions; i++)
            setupCode[i] = "";
    }

    static int tmpCounter = 0;
    /**
     * Pre-increments, so the first name issued is tmp_1.
     */
    protected static String nextTempName() {
        tmpCounter++;
        return "tmp_" + tmpCounter;

    }


    /**
     * Joins each setup with its expression into a method body ending in a return statement.
     */
    public String[] toMethodBodies() {
        int size = expressions.length;

        String[] s = new String[size];

        for (int i = 0; i < size; i++) {
            s[i] = setupCode[i] + "return " + expressions[i] + ";";
        }
        return s;
    }

    /**
     * For quick and dirty answers.
     **/
    public static String firstExpression(JavaType expr, int depth, boolean usePublicMethods) 
        throws Exception 
    {
        return new TestGenerator(expr, 1, depth, usePublicMethods).getExpressions()[0];
    }


    /**
     * Accepts members whose type equals the requested one and whose parameter types are all valid;
     * members whose mode string is not six characters long are rejected first.
     */
    boolean isCandidate(JavaType type, MemberDescriptor method) {
        String mode = method.mode();
        if (mode.length() != 6) return false;

        if (!type.equals(method.getType())) {
            return false;
        }

        // every parameter type must be valid
        JavaType[] types = method.getParams();
        for (int i = 0; i < types.length; i++) {
            if (!types[i].isValid()) return false;
        }
        return true;
    }

    static final String charset = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ 1234567890-=\\`[];',./!@#$%^&*()_+|~{}:\"<>?\t\n";

    String[] randomLiterals(String qname, int num, boolean isString) {
        String[] literals = new String[num];
        for (int i = 0; i < num; i++) {
            if (isString) {
                literals[i] = "\"" + randomString(random) + "\"";
            } else if (qname.equals("boolean"))
            {
                literals[i] = ((random.nextInt()<0) ?   "true" : "false");
            } else if (qname.equals("byte")) {
                // The remainder is -255..255 and the cast wraps it: 300 gives "(byte)44", -300
                // gives "(byte)-44".
                literals[i] = "(byte)" + (random.nextInt() % 256);
            } else if (qname.equals("char")) {
                literals[i] = "(char)" + (random.nextInt() % 256);
            } else if (qname.equals("short")) {
                // The value before the cast ranges from -98303 to 32767, and the short cast wraps
                // anything outside the short range.
                literals[i] = "(short)" + (randomInt(random) % 65536 - 32768);
            } else if (qname.equals("int")) {
                literals[i] = randomInt(random) + "";
            } else if (qname.equals("long")) {
                literals[i] = random.nextLong() + "L";
            } else if (qname.equals("float")) {
                literals[i] = "(float)" + randomDouble(random);
            } else if (qname.equals("double")) {
                literals[i] = "(double)" + randomDouble(random);
            } else {
                // Reached only for a primitive name not listed above.
                literals[i] = "What happened?";
            }
        }

        return literals;
    }


    /**
     * Produces the body of a Java string literal of 0..19 characters, writing backslash, newline,
     * tab, quote and carriage return as two-character escapes.
     */
    protected String randomString(Random ran) {
        int count = Math.abs(ran.nextInt()) & Integer.MAX_VALUE;
        int len = count % 20;
        char[] str = new char[len];

        for (int i = 0; i < len; i++) {
            count = Math.abs(ran.nextInt()) & Integer.MAX_VALUE;
            str[i] = charset.charAt(count % charset.length());

            int instead = 0;

            if (str[i] == '\\')
                instead = '\\';

            if (str[i] == '\n')
                instead = 'n';

            if (str[i] == '\t')
                instead = 't';

            if (str[i] == '"')
                instead = '"';

            if (str[i] == '\r')
                instead = 'r';

            if (instead != 0) {
                // An escape needs two slots: on the last slot a space is written instead;
                // otherwise the backslash and letter fill slots i and i+1, and i skips past the
                // second, keeping the length at len.
                if (i == len - 1) {
                    str[i] = ' '; //no '\' on last one!
                } else {
                    str[i] = '\\';
                    str[i + 1] = (char) instead;
                    i++;
                }
            }

        }

        return new String(str);
    }

    protected int randomInt(Random r) {
        int num = r.nextInt();
        // Dividing by a quarter of a second random int gives results of mostly small magnitude:
        // 1000 over -400 / 4 = -100 gives -10; a zero denominator returns 0.
        int denom = r.nextInt() / 4;
        return (denom == 0) ? 0 : num / denom;
    }

    protected double randomDouble(Random r) {
        // The ratio of two uniform values in [0,1) is non-negative and often greater than one.
        return r.nextDouble() / r.nextDouble();
    }

    public static void main(String[] args) throws Exception {
        // Runs the generator on the type named by the first argument, prints ten generated methods
        // f0..f9, then releases the shared finder.
        WorkPaths.enabled = false;
        JavaType t = new JavaType(args[0]);
        String[] bodies = new TestGenerator(t, 10, 5, false).toMethodBodies();

        for (int i = 0; i < bodies.length; i++) {
            System.out.println("\n\n" + t + " f" + i + "() throws Exception {\n" + bodies[i] + "\n}\n");
        }
        cleanup();
    }

}

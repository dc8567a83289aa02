/*
 * Generates default test specs for compiled classes named on the command line. main may take a
 * leading "-all" flag, then run installs a ZipFileCache as the ClassPath zip opener and builds one
 * SpecRunner per file argument. Each constructor parses the class with JavapReader, filters its
 * methods, and writes a generated TestSpec only for methods that have no stored tests yet. run
 * exits the process with status 0 after every file, or prints the stack trace and exits with 1 on
 * the first Throwable, so later files are skipped.
 */
package pritevel.javaspec.batch;

import java.io.File;
import java.util.Vector;

import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.assertion.statement.AssertionList;
import pritevel.javaspec.assertion.statement.ChoiceGrid;
import pritevel.javaspec.assertion.statement.ElementList;
import pritevel.javaspec.assertion.statement.Identifier;
import pritevel.javaspec.assertion.statement.TestCaseList;
import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.assertion.statement.ValueWrapper;
import pritevel.javaspec.gui.MethodTestGenerator;
import pritevel.javaspec.utils.file.FilePath;
import pritevel.javaspec.utils.io.ClassPath;
import pritevel.javaspec.utils.io.ZipFileCache;
import pritevel.javaspec.utils.reflect2.ClassModel;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.NameUtils;
import pritevel.javaspec.utils.reflect2.StringValue;
import pritevel.javaspec.utils.tools.javap.JavapReader;
import pritevel.javaspec.utils.utils.StringUtils;

public class SpecRunner {
	
	/** This is a little tool to add new Test Specs 
	  * for the methods of the given classes.
	  */ 
	 public static void main(String[] args) {
	 	boolean overwrite = false;
	 	boolean includeAll = false;
	 	boolean generateArgumentTypeChange = true;
	 	// "-all" is taken as a flag only when more arguments follow; a lone "-all" is treated as a
	 	// file name.
	 	if (args.length > 1 && args[0].equals("-all")) {
	 		includeAll = true;
	 		args = StringUtils.withoutFirst(args);
	 	}
		run(args, overwrite, includeAll, generateArgumentTypeChange);
	 }
	 
	 public static void run (String[] args,
							 boolean overwrite,
							 boolean includeAll,
							 boolean generateArgumentTypeChange){
		
	 	try {
	 		// The opener is set before any JavapReader is created, so every file in the loop reads
	 		// through the same cache.
	 		ClassPath.setZipFileOpener(new ZipFileCache());
	 		for (int i = 0; i < args.length; i++) {
				boolean genNullEmpties = true;
				boolean genDefaultEmpties = true;
				boolean genOperators = true;
				boolean genExtremes  = true;
				new SpecRunner(new File(args[i]),
								includeAll, overwrite, 
								generateArgumentTypeChange,
								genNullEmpties, genDefaultEmpties,
								genOperators, genExtremes);
			}
	 		System.exit(0);
	 	} catch (Throwable e){
	 		e.printStackTrace();
	 		System.exit(1);
	 	}
	 }

	public SpecRunner(java.io.File classFile,
							 boolean includeAll,
							 boolean overwrite, 
							 boolean default_type_change,
							 boolean gen_nullEmpties,
							 boolean gen_defaultEmpties,
							 boolean gen_operators,
							 boolean gen_extremes
							 ) 
				throws Exception
	{

		// Firstly, read the class name into the local block
		String packageName;
		String className;

		JavapReader reader = new JavapReader(new FilePath(classFile.getPath()));
		String fileName = classFile.getName();
		// The last five characters of the file name are dropped to get the name passed to
		// parseClassInfo; a name shorter than five characters throws
		// StringIndexOutOfBoundsException.
		ClassModel classDesc = reader.parseClassInfo(fileName.substring(0, fileName.length() - 5));

		String refName = NameUtils.join(classDesc.getPackageName(), classDesc.className());
		MethodDescriptor[] methods = filterMethods(classDesc.getSortedMethods(), classDesc.isAbstract(), includeAll);
		StringValue imports = reader.getHeader().imports();

		// Now read the spec file.
		packageName = classDesc.getPackageName();
		className = classDesc.className();
		ClassTestData testStore = ClassTestData.open(packageName, className);


		TestSpec [] tests = testStore.getTests();		// the current, what is currently there.
		// With overwrite false, which is what run always passes, a class that already has stored
		// tests throws here, and run then ends the whole batch with status 1.
		if (!overwrite && tests.length != 0) {
			throw new Exception(new StringBuffer("SPI exists for class ").append(className).append(".").toString());
		}
		
		// Now we have them, lets check which are different.
		// (we only add new ones).
		boolean changed = false;
		int methodCount = 0, completeCount = 0;
		for (int i = 0; i < methods.length; i++) {
			MethodDescriptor method = methods[i];
			// Methods that already have tests are kept as they are, so with overwrite true only
			// new methods are added.
			if ((testStore.findTests(method)).length == 0) {
				TestSpec test = createTest(method, imports, default_type_change, gen_nullEmpties, gen_defaultEmpties, gen_operators, gen_extremes);
				ClassTestData.writeTest(test, method, test.name());
				changed = true;
				methodCount++;
				// Tests that report hasData() are printed below as the "complete" count.
				if (test.hasData()) completeCount++;
			}
		}
		// The store is saved only when at least one test was written.
		if (changed)
			ClassTestData.saveCurrent();
		
		System.out.println(className+": "+methodCount+" tests, "+(completeCount)+" complete.");
		
	}
	
	/**
	 * Builds the choice grid from the four generation flags; the trailing code holds
	 * ExceptionAssertCode text only when generateArgumentTypeChange is set, otherwise it is empty,
	 * and every other part of the spec starts empty.
	 */
	protected TestSpec createTest(MethodDescriptor method, StringValue imports, boolean generateArgumentTypeChange, boolean gen_nullEmpties, boolean gen_defaultEmpties, boolean gen_specialEmpties, boolean gen_extremes){
		MethodTestGenerator testGenerator = new MethodTestGenerator(method, imports);
		ChoiceGrid cg =	testGenerator.generateTests(gen_nullEmpties, gen_defaultEmpties, gen_specialEmpties, gen_extremes);
		Identifier therest = new Identifier((generateArgumentTypeChange ? new ExceptionAssertCode(method, true).toString() : ""));
		TestSpec test = new TestSpec(method, testGenerator.getTestName(), "", new ClassPath(), imports, new ValueWrapper(""), therest, new AssertionList(), new ElementList(), cg, new TestCaseList());
		return test;
	}

		// constructors of abstract classes are left out
		static MethodDescriptor[] filterMethods(MethodDescriptor[] allMethods, boolean isAbstract, boolean includeAll)
			{
				Vector m = new Vector();
				for(int i = 0; i < allMethods.length; i++){
					// Without includeAll only methods whose mode is exactly "public" pass; with it
					// any non-private method passes, and in both cases constructors are dropped
					// when the class is abstract, keeping the input order.
					if ((includeAll ? allMethods[i].isNonPrivate() : allMethods[i].mode().equals("public")) && !(isAbstract && allMethods[i].isConstructor()))
						m.addElement(allMethods[i]);
				}
				MethodDescriptor[] retval = new MethodDescriptor[m.size()];
				m.copyInto(retval);
				return retval;
			}	
}

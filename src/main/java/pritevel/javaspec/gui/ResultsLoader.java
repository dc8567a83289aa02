package pritevel.javaspec.gui;

import java.io.File;
import java.io.IOException;

import pritevel.javaspec.assertion.statement.SourceResolver;
import pritevel.javaspec.io.RepositoryKeys;
import pritevel.javaspec.runtime.ResultReader;
import pritevel.javaspec.runtime.TestResultStore;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.utils.PropertiesLoader;

/**
 * This class encapsulates the code of loading and displaying
 * test results that have been saved to a Results file.
 */

public class ResultsLoader
	implements RepositoryKeys
{
	/**
	 * Only these keys are read: "t" marks results for a single test and "name" marks results for a
	 * unit test.
	 */
	private static final String[] keys = {"t", "name"};

	/**
	 * Loads the results in the given file and shows those that
	 * belong to the given method.
	 */
	public static void load(
		TestEditor editor, File file, MethodDescriptor md, String methodName)
		throws IOException
	{

		String className = editor.fileStore.getDataKey();
		// A compiled test carries the name its compile gave it; otherwise the store's name is used.
		String targetMethodName = editor.currentTest != null ? editor.currentTest.getCompiledName()
			: editor.fileStore.classname(md, methodName);
		// A single-test file matches if its name ends with that name or equals this
		// "declaration - test" form, the one a suite log gives its entries.
		String targetMethodName2 = md.getDeclaration() + " - " + methodName;

		// now we must load the test name from the file
		// create a PropertiesLoader to read the keys

		PropertiesLoader reader = new PropertiesLoader(file, keys);

		String shortTestName = reader.getProperty("t");
		String longTestName = reader.getProperty("name");

		// "t" is checked first, so a file with both keys is treated as a single-test file.
		if (shortTestName != null) {
			//	this result set is for a single test.

			if (!(shortTestName.endsWith(targetMethodName) ||
				shortTestName.equals(targetMethodName2))) {

				throw new IOException("Results are not for current test.");
			}

			showLoadedResults(editor, file);

		} else if (longTestName != null) {

			if (!longTestName.equals(className)) {
				throw new IOException("Results are not for current class.");
			}

			//	this result set is for a unit test
			TestResultStore store = new TestResultStore(file);
			int len = store.getCount();
			for (int ir = 0; ir < len; ir++) {

				// The first entry whose name matches is shown, and the method returns there.
				if (!targetMethodName2.equals(store.getName(ir))) {
					continue;
				}

				// A relative path here resolves against the working directory.
				File testResultsFile = new File(store.getFile(ir));

				showLoadedResults(editor, testResultsFile);
				return;
			}

			// No entry in the store matched the method.
			throw new IOException("Results are not for current test.");

		} else {
			throw new IOException(file + " is not a results file.");
		}
	}

	private static void showLoadedResults(TestEditor editor, File file) throws IOException {
		// The collector is created once and kept on the editor for later loads.
		SourceResolver collector = editor.resultCollector;
		if (collector == null) {
			collector = editor.savedTest.getLabels();
			editor.resultCollector = collector;
		}
		new ResultReport().showResults(new ResultReader(file.getPath()), collector, editor);
	}
}

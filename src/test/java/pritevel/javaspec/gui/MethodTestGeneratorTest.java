/*
 * Writes a one-method class to a temporary folder and reads its method descriptor through
 * JavapReader. It then deletes the files and checks that MethodTestGenerator adds generated
 * entries for the int parameter to the grid.
 */
package pritevel.javaspec.gui;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import pritevel.javaspec.assertion.statement.ChoiceGrid;
import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.utils.file.FilePath;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.StringValue;
import pritevel.javaspec.utils.tools.javap.JavapReader;

public class MethodTestGeneratorTest {

	@Test
	public void generatedDataIsAddedForEachParameter() throws Exception {
		File java = new File(Files.createTempDirectory("gen").toFile(), "Scale.java");
		Files.write(java.toPath(), "public class Scale { public static long by(int n) { return n; } }".getBytes("UTF-8"));
		MethodDescriptor by = new JavapReader(new FilePath(java.getPath())).parseClassInfo("Scale").getSortedMethods()[0];
		// The source and its folder are removed once the descriptor is read, so generation works
		// from the descriptor alone.
		java.delete();
		java.getParentFile().delete();
		ChoiceGrid grid = new MethodTestGenerator(by, new StringValue("")).generateTests(false, true, false, false);
		SingleArgumentData n = grid.elementAt(0);
		// The labels are joined with trailing spaces, so three generated entries in a row show up
		// as one substring.
		String labels = "";
		for (int i = 0; i < n.size(); i++)
			labels += n.elementAt(i).label() + " ";
		assertTrue(labels, labels.indexOf("generated1 generated2 generated3") >= 0);
	}
}

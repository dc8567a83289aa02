/*
 * Runs InheritedMemberCollector's main in a child JVM on Square and checks the merged member
 * listing. It shows Square's own members, those inherited from Shape and Object, each overridden
 * method once, and the order of constructors, methods and fields.
 */
package pritevel.javaspec.utils.tools.inheritance;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import pritevel.javaspec.utils.tools.classfile.Classes;

public class InheritedMemberCollectorTest {

	@Test
	public void mainMergesMembersOfTheClassAndItsSupertypes() throws Exception {
		File dir = Classes.shapes();
		String out = Classes.run(dir, "", "pritevel.javaspec.utils.tools.inheritance.InheritedMemberCollector", "p.Square");
		// poke comes from Shape and toString from Object, so members are gathered up the whole
		// superclass chain.
		assertTrue(out, out.contains("\npublic static int mix ( int arg0 );\n"));
		assertTrue(out, out.contains("\npublic native void poke ( long arg0, java.lang.Object arg1 );\n"));
		assertTrue(out, out.contains("\npublic java.lang.String toString (  );\n"));
		// Square's area overrides Shape's abstract one, so it appears only once.
		assertTrue(out, out.indexOf("double area") == out.lastIndexOf("double area"));
		// MemberOrder: constructors, then methods by name, then fields
		assertTrue(out, out.contains("\npublic Shape ( double arg0 );\npublic Square ( double arg0 );\npublic double area "));
		// Methods are sorted by name, area before mix, and the field made comes after all methods.
		assertTrue(out, out.indexOf("double area") < out.indexOf("int mix") && out.indexOf("int mix") < out.indexOf("int made;"));
	}
}

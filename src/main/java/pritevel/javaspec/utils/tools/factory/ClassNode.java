package pritevel.javaspec.utils.tools.factory;

/**
 * A class of the class path, parsed with its code, as NodeFactory hands it out.
 */
public class ClassNode extends ClassXref {
	public ClassNode(String className) throws Throwable {
		super(className);
	}
}

package pritevel.javaspec.runtime.remote;

import java.io.File;
import java.rmi.registry.LocateRegistry;
import java.util.Properties;

import pritevel.javaspec.runtime.SP_ConnectedGridRep;
import pritevel.javaspec.utils.formatting.FormatTreeNode;
import pritevel.javaspec.utils.formatting.PropertiesCodec;
import pritevel.javaspec.utils.utils.PropertyFiles;

/**
 * class representing a single remote test
 */
public class RemoteTest {
	protected String name;
	protected SP_ConnectedGridRep rep;

	public RemoteTest(SP_ConnectedGridRep rep1) throws Exception {
		this("javaspec.test",rep1);
	}
	
	public RemoteTest(String name1, SP_ConnectedGridRep rep1) throws Exception {
		// The millisecond suffix keeps names apart only when two tests are created in different
		// milliseconds.
		name = name1 + "@" + System.currentTimeMillis();
		rep = rep1;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * A null file name means no result arrived and nothing is recorded. The properties are loaded
	 * before any file is deleted.
	 */
	public void finished(String name1) throws Exception {
		if (name1==null)
			return;
		Properties props = PropertyFiles.loadFromString(name1);
		new File(name).delete();
		FormatTreeNode node = (FormatTreeNode)PropertiesCodec.load(props);
		rep.recordResult(node);
	}
	
	/**
	 * Any failure is ignored, including a name that was never bound or a registry that cannot be
	 * reached.
	 */
	public void cleanup() {
		try {
			LocateRegistry.getRegistry().unbind(name);
		} catch (Throwable t) {
			// do nothing here
		}
	}
}

package pritevel.javaspec.runtime.remote;

import java.io.File;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

import pritevel.javaspec.runtime.SP_ConnectedGridRep;
import pritevel.javaspec.utils.formatting.FormatTreeNode;
import pritevel.javaspec.utils.formatting.PropertiesCodec;
import pritevel.javaspec.utils.rmi.RmiBinder;
import pritevel.javaspec.utils.utils.PropertyFiles;

/**
 * class representing a single remote test
 */
public class RemoteTest implements Remote {
	protected String name;
	protected SP_ConnectedGridRep rep;

	public RemoteTest(SP_ConnectedGridRep rep1) throws Exception {
		this("javaspec.test",rep1);
	}
	
	public RemoteTest(String name1, SP_ConnectedGridRep rep1) throws Exception {
		// The test is registered in the RMI registry under a name unique there, which cleanup
		// unbinds again.
		name = RmiBinder.bind(UnicastRemoteObject.exportObject(this, 0), name1, true);
		rep = rep1;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Takes the properties text a slave's ReportWriter printed; null means no result arrived and
	 * nothing is recorded. The properties are loaded before any file is deleted.
	 */
	public void finished(String propertiesText) throws Exception {
		if (propertiesText==null)
			return;
		Properties props = PropertyFiles.loadFromString(propertiesText);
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
		try {
			UnicastRemoteObject.unexportObject(this, true);
		} catch (Throwable t) {
			// do nothing here
		}
	}
}

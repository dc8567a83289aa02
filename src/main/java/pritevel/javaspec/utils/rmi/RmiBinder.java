package pritevel.javaspec.utils.rmi;

import java.io.IOException;
import java.rmi.AlreadyBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Class to assist in some RMI calls.
 * <P> Servers, after exporting an object as a remote object, will
 * need its address by which clients can contact it.  This is done
 * by binding that address in a registry.
 * <P> This class will bind a name in a registry.
 */
public class RmiBinder {
	/**
	 * Binds a name to a remote object in a registry.
	 * @param object the remote object
	 * @param base the base name to use
	 * @param hostRegistry whether to start a registry if none can be located
	 *
	 * @return a name to use in RMI lookup query
	 */
	public static String bind(Remote object, String base, boolean hostRegistry)
			throws RemoteException, IOException {
		Registry registry = null;
		try {
			registry = LocateRegistry.getRegistry();
			// getRegistry only makes a stub; list reaches the registry, so a missing one throws
			// here.
			registry.list();
		} catch (RemoteException e) {
			// Without permission to host a registry, the lookup failure goes back to the caller
			// unchanged.
			if (hostRegistry == false)
				throw e;
			// Start the registry in this VM on the default port. The JDK's own
			// sun.rmi.registry.RegistryImpl main is no longer open to other modules.
			registry = LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
		}

		// Loops until a bind succeeds. A name already taken just draws a new timestamp, while a
		// RemoteException from bind leaves the loop and the method.
		while (true) {
			String uniqueName;
			// Append the time in millis, as a poor man's unique counter.
			uniqueName = base + "." + System.currentTimeMillis();

			// Bind the remote object's stub in the registry.
			try {
				registry.bind(uniqueName, object);
				return uniqueName;
			}
			catch (AlreadyBoundException e) {
				continue;
			}
		}

	}
}

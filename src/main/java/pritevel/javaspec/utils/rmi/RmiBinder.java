package pritevel.javaspec.utils.rmi;

import java.io.IOException;
import java.rmi.AlreadyBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import pritevel.javaspec.utils.callmain.RunMainThread;

/**
 * Class to assist in some RMI calls.
 * <P> Servers, after exporting an object as a remote object, will
 * need its address by which clients can contact it.  This is done
 * by binding that address in a registry.
 * <P> This class will bind a name in a registry.
 */
public class RmiBinder {
	/**
	 * Cached after the first lookup, so later hosted registries reuse the same class without
	 * another Class.forName.
	 */
	static Class registryImplClass;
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
		} catch (RemoteException e) {
			// Without permission to host a registry, the lookup failure goes back to the caller
			// unchanged.
			if (hostRegistry == false)
				throw e;
			// Start the registry in a separate thread.
			RunMainThread mainThread = new RunMainThread(
				registryImplClass != null ? registryImplClass :
				(registryImplClass = classForName("sun.rmi.registry.RegistryImpl")),
				new String[0], null);
			mainThread.start();

			// Give the new registry a moment to start.
			try { Thread.sleep(3000); } catch (Exception x) {}

			// Looks up the registry again after the three-second wait, using the same default
			// lookup as the first try.
			registry = LocateRegistry.getRegistry();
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

	/**
	 * Turns a missing class into an Error, so callers need not declare a checked exception.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}

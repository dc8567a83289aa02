/*
 * Exports an echo object over RMI, binds it with RmiBinder under a generated name, calls it
 * through a stub from the registry, and then unbinds and unexports it.
 */
package pritevel.javaspec.utils.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.Test;

public class RmiBinderTest {
	/**
	 * A remote interface must extend Remote, and each of its methods must declare RemoteException.
	 */
	public interface Echo extends Remote {
		String echo(String s) throws RemoteException;
	}

	static class EchoImpl implements Echo {
		public String echo(String s) {
			return "echo " + s;
		}
	}

	/** Binds in the running registry, or hosts one in this VM when none answers. */
	@Test
	public void bindsUnderUniqueNameHostingRegistry() throws Exception {
		EchoImpl impl = new EchoImpl();
		// Exporting on port 0 lets RMI pick a free port; the object must be exported before a stub
		// can be bound.
		UnicastRemoteObject.exportObject(impl, 0);
		try {
			String name = RmiBinder.bind(impl, "rmibindertest", true);
			// The returned name is the given prefix, a dot, and a generated suffix.
			assertTrue(name, name.startsWith("rmibindertest."));
			Echo stub = (Echo) LocateRegistry.getRegistry().lookup(name);
			assertEquals("echo x", stub.echo("x"));
			// Unbinding keeps the name out of a registry that may outlive this run.
			LocateRegistry.getRegistry().unbind(name);
		} finally {
			// Forced unexport runs even when binding or the call fails.
			UnicastRemoteObject.unexportObject(impl, true);
		}
	}
}

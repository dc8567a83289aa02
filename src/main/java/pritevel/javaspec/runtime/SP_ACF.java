/*
 * Exposes a name, signature and argument types; check takes a reporter and arguments.
 */
package pritevel.javaspec.runtime;

public interface SP_ACF
{
	public String name();
	
	public String signature();
	
	public String [] argTypes();
	
	public Object check(SP_Reporter reporter, Object [] arg);
	
}

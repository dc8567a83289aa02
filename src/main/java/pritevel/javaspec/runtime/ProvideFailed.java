/*
 * Checked exception whose message is also returned by getReason.
 */
package pritevel.javaspec.runtime;

public class ProvideFailed extends Exception {
	
	public ProvideFailed (String message){
		super(message);
		this.message = message;
	}
	private String message;
	
	public String getReason(){ return message; }
	
}

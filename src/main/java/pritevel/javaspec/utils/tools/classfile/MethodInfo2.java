/*
 * Holds one method's index, name, descriptor and byte range, deriving its return type from the
 * descriptor through MethodDescriptor.
 */
package pritevel.javaspec.utils.tools.classfile;

public class MethodInfo2 {
	protected int startOffset;
	protected int endOffset;
	protected int index;
	protected String name;
	protected String descriptor;
	protected String returnType;

	public MethodInfo2(
		int startOffset,
		int length,
		String name,
		String descriptor,
		int index) {
		this.startOffset = startOffset;
		// The range is half-open, as toString shows: start 10 and length 15 print as "[10-25)".
		this.endOffset = startOffset + length;
		this.index = index;
		this.name = name;
		this.descriptor = descriptor;
		if (this.descriptor != null) {
			MethodDescriptor md = new MethodDescriptor(this.descriptor);
			returnType = md.getReturn();
		}
	}
	public String toString() {
		return "" +  index+ ": " + returnType +" "+ name + "  [" + startOffset + "-" + endOffset + ")";
	}
	public boolean isComplete(){
		// Complete only once both name and descriptor are known; returnType is set only when
		// descriptor is.
		if(name!=null && descriptor!=null)
			return true;
		else return false;
	}
}

/*
 * Decoded method or interface method reference from the constant pool, whose text forms are built
 * from its class and its name-and-type descriptor.
 */
package pritevel.javaspec.utils.tools.classfile;

public class MethodInfo extends Member2 {
	protected String cachedSignature;
	public MethodInfo(ClassRef ref, NameAndType nat) {
		super(ref, nat);
	}
	public String toString() {
		return new StringBuffer("method: ").append(classRef).append(" ").append(nameAndType).toString();
	}
	public String getQualifiedName() {
		// Joins the class name in slash form with the member name and raw descriptor, e.g.
		// "java/lang/String.length()I".
		return new StringBuffer(classRef.getName().replace('.', '/')).append(".").append(nameAndType.getName())
				.append(nameAndType.getType()).toString();
	}
	
	/**
	 * The signature is computed once and cached; for "<init>" the return type and method name are
	 * dropped, so a constructor shows as the class name followed by the parameter text from
	 * MethodDescriptor, while other methods read "returnType Class.name" plus that text.
	 */
	public String getSignature() {
		if (cachedSignature != null) return cachedSignature;
		MethodDescriptor info = new MethodDescriptor(nameAndType.getType());
		String rt = info.getReturn();
		String params = info.getParams();
		String methodName = nameAndType.getName();
		String sig = classRef.getName();
		if (!methodName.equals("<init>")) {
			sig = new StringBuffer(rt).append(" ").append(sig).append(".").append(methodName).toString();
		}
		sig = new StringBuffer(sig).append(params).toString();
		cachedSignature = sig;
		return sig;
	}
}

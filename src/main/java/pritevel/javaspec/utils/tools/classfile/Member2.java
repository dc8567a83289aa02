/*
 * Pairs a class reference with a name-and-type pool entry and defines equality over both, so two
 * references to the same member compare equal whichever slots they came from. Subclasses supply
 * the qualified name, signature and text forms.
 */
package pritevel.javaspec.utils.tools.classfile;

/**
 * Base class for constant pool references to a member of a class.
 */

public abstract class Member2 {
	
	protected final ClassRef classRef;
	protected final NameAndType nameAndType;
	
	public Member2(ClassRef classRef, NameAndType nameAndType) {
		this.classRef = classRef;
		this.nameAndType = nameAndType;
	}
	
	public final ClassRef getClassRef() {
		return classRef;
	}
	
	public final NameAndType getNameAndType() {
		return nameAndType;
	}
	
	public abstract String getQualifiedName();
	
	public abstract String toString();
	
	public abstract String getSignature();
	
	public boolean equals(Object x) {
		if (x instanceof Member2) {
			Member2 m = (Member2)x;
			if (m.classRef.equals(classRef) && m.nameAndType.equals(nameAndType)) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}
	
	/**
	 * Sums the hash codes of the same two parts that equals compares, so equal references hash
	 * alike.
	 */
	public int hashCode() {
		return classRef.hashCode() + nameAndType.hashCode();
	}
	
}

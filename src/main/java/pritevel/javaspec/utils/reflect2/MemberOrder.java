package pritevel.javaspec.utils.reflect2;

import pritevel.javaspec.utils.model.MemberDescriptor;
import pritevel.javaspec.utils.sort.ObjectComparator;

/**
	This class orders {@link pritevel.javaspec.utils.model.MemberDescriptor} objects.
	{@link MethodDescriptor} objects come before all other members.  Methods
	are ordered with constructors first, then by case-insensitive name, then
	by parameter count.  Other members are ordered by their descriptor.
*/

public class MemberOrder implements ObjectComparator
{
	/**
	 * The class holds no state, so one shared instance serves every sort.
	 */
	public static MemberOrder INSTANCE = new MemberOrder();

	/**
		Returns one on the following given the least is first:

		<table border>
			<tr><th>Case</th><th>Return Code</th></tr>
			<tr><td>a method and a non-method member</td><td>-1 if the method is first, else 1</td></tr>
			<tr><td>a constructor and a non-constructor</td><td>-1 if the constructor is first, else 1</td></tr>
			<tr><td>two constructors or two non-constructors</td><td>name order followed by parameter count</td></tr>
			<tr><td>two non-method members</td><td>descriptor order</td></tr>
		</table>

		@exception IllegalArgumentException When either object is not a MemberDescriptor
	*/

	public int order(Object o1, Object o2) throws IllegalArgumentException
	{
		// Both arguments are checked first, so a non-MemberDescriptor is rejected even when the other
		// argument would decide the order.
		if ( !(o1 instanceof MemberDescriptor) ){
			throw new IllegalArgumentException
			("ObjMemberOrder only sorts ObjectMember objects");
		}
		if ( !(o2 instanceof MemberDescriptor) ){
			throw new IllegalArgumentException
			("ObjMemberOrder only sorts ObjectMember objects");
		}

		boolean o1method = (o1 instanceof MethodDescriptor);

		// leftmost prioritize method descriptors
		if ( o1method != (o2 instanceof MethodDescriptor) ){
			// Any method sorts before any non-method member, whichever side it is on.
			return o1method ? -1 : 1;
		}
		// now, either both methods or both other members

		if ( o1method ){
			return compare( (MethodDescriptor)o1, (MethodDescriptor)o2 );
		}

		// both are other members, compared by their descriptors
		MemberDescriptor o1case = (MemberDescriptor)o1;
		MemberDescriptor o2case = (MemberDescriptor)o2;

		// Non-method members are ordered only by their descriptors.
		return o1case.getDescriptor().compareTo(o2case.getDescriptor());
	}

	// Orders two methods: constructors first, then name, then parameter count.
	static int compare(MethodDescriptor o1method, MethodDescriptor o2method){
		boolean o1ctor = o1method.isConstructor();
		boolean o2ctor = o2method.isConstructor();

		// constructors first
		if (o1ctor && !o2ctor) return -1;
		if (!o1ctor && o2ctor) return 1;

		// names sorted secondarily, then parameter count third
		int ntc = o1method.getMethodName().toLowerCase().compareTo(
					o2method.getMethodName().toLowerCase());
		// Lower-casing makes "Equals" and "equals" tie here, so parameter count decides. That
		// count includes the target object, so an instance method sorts after a static one with
		// the same declared parameters.
		if (ntc != 0) return ntc;

		// parameter count third
		return o1method.getParamCount() - o2method.getParamCount();
	}
}

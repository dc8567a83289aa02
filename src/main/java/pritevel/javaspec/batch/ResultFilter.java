/*
 * Accepts only MethodDescriptor objects that report isNonPrivate; any other object type fails the
 * cast.
 */
package pritevel.javaspec.batch;

import pritevel.javaspec.utils.callbacks.ObjectFilter;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;

class ResultFilter implements ObjectFilter {
	public boolean accept(Object o) {
		return (((MethodDescriptor)o).isNonPrivate());
	}
}

package pritevel.javaspec.utils.model;

import pritevel.javaspec.utils.reflect2.Member3;

/**
 * A member of a class model: a method (MethodDescriptor) or a field (FieldDescriptor).
 */
public interface MemberDescriptor extends Member3
{
}

package pritevel.javaspec.utils.form;

import pritevel.javaspec.utils.callbacks.StringArrayJoiner;

/**
 * Checks a form's field values: join returns null to accept them, or the message to show.
 */
public interface FormValidator extends StringArrayJoiner
{
}

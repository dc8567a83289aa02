package pritevel.javaspec.utils.form;

import pritevel.javaspec.utils.callbacks.StringArrayAction;

/**
 * Receives the values of a form's fields, in field order, once they are accepted.
 */
public interface FormAction extends StringArrayAction
{
}

/*
 * Captures a reflected field's name, declaring class name and source-form type name, so toString
 * gives a Declaring.name reference for generated code.
 */
package pritevel.javaspec.utils.codegen;

import java.lang.reflect.Field;

import pritevel.javaspec.utils.reflect.ClassModifiers;
import pritevel.javaspec.utils.reflect2.TypeNames;

public class FieldInfo {
  protected String name;
  protected String declaringClassName;
  protected String type;

  public FieldInfo(Class targetClass, Field field) {
    Class declaringClass = field.getDeclaringClass();
    // When the declaring class is not public, targetClass names the field instead. For example, an
    // inherited field of a non-public superclass is written as targetClass.name.
    if (!ClassModifiers.isPublic(declaringClass)) {
      declaringClass = targetClass;
    }
    this.name = field.getName();
    this.declaringClassName = declaringClass.getName();
    this.type = TypeNames.convert(field.getType());
  }

  public String getType() { return type; }
  public String toString() {
    return declaringClassName + "." + name;
  }

}

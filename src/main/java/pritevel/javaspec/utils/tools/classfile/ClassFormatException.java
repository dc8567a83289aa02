/*
 * Checked exception with no state of its own, named in the throws clause of the parser's constant
 * reader.
 */
package pritevel.javaspec.utils.tools.classfile;

class ClassFormatException extends Exception {
}

/*
 * Declares one boolean test, match, that takes a string.
 */
package pritevel.javaspec.utils.pattern.automaton;

public interface Recognizer {
    boolean match (String str);

}

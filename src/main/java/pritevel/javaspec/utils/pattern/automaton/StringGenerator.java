package pritevel.javaspec.utils.pattern.automaton;

import java.util.Random;

/**
 * Represents any transition or node in the automaton that could
 * generate strings.
 */
public interface StringGenerator {
  /**
   * Returns text this generator's own matching accepts; rng drives any random choice.
   */
  public abstract String generate (Random rng);


}

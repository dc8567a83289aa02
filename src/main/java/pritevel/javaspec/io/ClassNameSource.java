package pritevel.javaspec.io;

/**
 * Marks a source of the class names that generated tests are given.
 */
public interface ClassNameSource
{
}

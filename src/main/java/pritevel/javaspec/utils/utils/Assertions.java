package pritevel.javaspec.utils.utils;

/** Assert that a condition is already checked. */
public class Assertions {

    /** Throws NullPointerException if given null. */
    public static void requireNonNull(Object in) {
        // The exception carries no message.
        if (null == in) throw new NullPointerException();
    }

    /** Throws IllegalArgumentException if condition isn't true. */
    public static void requireTrue(boolean condition, String errorMessage) {
        // Argument checks throw IllegalArgumentException; assertTrue and fail throw SentinelError
        // instead.
        if (!condition) throw new IllegalArgumentException(errorMessage);
    }

    /** Throws SentinelError if condition isn't true. */
    public static void assertTrue(boolean condition, String errorMessage) {
        if (!condition) throw new SentinelError(errorMessage);
    }

    /** Throws SentinelError if condition isn't true. */
    public static void assertTrue(boolean condition) {
        if (!condition) throw new SentinelError();
    }

    /** Always throws a SentinelError with the given error message. */
    public static void fail(String errorMessage) {
        throw new SentinelError(errorMessage);
    }

    /** Always throws a SentinelError. */
    public static void fail() {
        throw new SentinelError();
    }
}

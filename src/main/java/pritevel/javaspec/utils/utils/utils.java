package pritevel.javaspec.utils.utils;

/**
 * The short name under which some classes print debug output; the output
 * goes wherever DebugLog sends it.
 */
public class utils extends DebugLog {
}

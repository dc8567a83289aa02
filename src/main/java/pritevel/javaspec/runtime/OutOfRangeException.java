package pritevel.javaspec.runtime;

/** Exception signalling that an index used for table-addressing is beyond the bounds. */
public class OutOfRangeException extends Exception {

}

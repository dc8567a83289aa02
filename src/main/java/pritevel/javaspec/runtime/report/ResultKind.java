/*
 * Integer tags stored in each result node's kind: ResultFactory picks one per builder, and its
 * describe switches on them, so each value must stay distinct.
 */
package pritevel.javaspec.runtime.report;

public interface ResultKind {
	public static final int KIND_PLAIN = 0;
	public static final int KIND_VECTOR = 1;
	public static final int KIND_LABELLED = 2;
	public static final int KIND_MULTI = 3;
	public static final int KIND_RETURNED = 4;
	public static final int KIND_EXCEPTION = 5;
	public static final int KIND_ASSERTION = 6;
	public static final int KIND_PROVIDER_FAILURE = 7;
	public static final int KIND_MULTI_PROVIDER_FAILURE = 8;
	public static final int KIND_UNHANDLED = 9;
	public static final int KIND_TIMEOUT = 10;
	public static final int KIND_TIME = 11;
}

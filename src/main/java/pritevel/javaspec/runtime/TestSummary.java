package pritevel.javaspec.runtime;

/** Result summary for testers. */
public class TestSummary {
	private int[] counts;
	private int size;
	private String[] codes;

	/** make result summary.
		@param codes table of result codes.
	*/
	public TestSummary(ResultTable codes) {
		// codes and counts share indices.
		this.codes = codes.toArray();
		size = codes.size();
		counts = new int[size];
	}

	/** increment the count for the given result.
		@param rk is the result index.
		@exception OutOfRangeException the result index must be within the range of the codes table.
	*/
	public void add(int rk) throws OutOfRangeException {
		// Only the upper bound is checked. A negative rk throws ArrayIndexOutOfBoundsException
		// instead.
		if (rk >= size) throw new OutOfRangeException();
		counts[rk]++;
	}

	/** Get the results summary table.
		@return a table of counts. The indices match the indices in the code text table.
	*/
	public int[] summary() {
		// Returns the live array, so later add calls show up in it.
		return counts;
	}

	/** Return the code text table.
		@return the code text table.
	*/
	public String[] codeTextTable() {
		return codes;
	}
}

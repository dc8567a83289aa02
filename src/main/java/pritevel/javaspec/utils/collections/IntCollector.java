package pritevel.javaspec.utils.collections;

/**
 * Collects ints in the order they are added.
 */
public class IntCollector {
	protected int[] values = new int[16];
	protected int count = 0;

	public void addElement(int value) {
		if (count == values.length) {
			int[] larger = new int[2 * values.length];
			System.arraycopy(values, 0, larger, 0, count);
			values = larger;
		}
		values[count++] = value;
	}

	/** The values added so far, in order. */
	public int[] toArray() {
		int[] result = new int[count];
		System.arraycopy(values, 0, result, 0, count);
		return result;
	}
}

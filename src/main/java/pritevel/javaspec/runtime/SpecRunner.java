package pritevel.javaspec.runtime;

/**
 *
 * Runs multiple tests as part of a Specification
 */
public interface SpecRunner {

	/**
	 * Runs every test of the specification, reporting to the given reporter.
	 */
	public abstract void testAll(SP_Reporter reporter,ParallelManager manager) 
		throws InvalidReporter, SpecTimeoutException;

	/**
	 * Configures an SpecRunner according to the given options.
	 * 
	 * @param options the options to configure by.
 	 */
	public abstract void configure(SpecOptions options);

}

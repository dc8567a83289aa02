package pritevel.javaspec.gui;

import pritevel.javaspec.assertion.statement.Segment;
import pritevel.javaspec.assertion.statement.SourceResolver;
import pritevel.javaspec.utils.filter.PrefixFilter;
import pritevel.javaspec.utils.utils.StringUtils;
import pritevel.javaspec.utils.utils.VectorUtils;

public class SignatureProvider implements SourceResolver {
	protected String [] names;
	
	public SignatureProvider(String [] names) {
		this.names = names;
	}

	protected String [] cachedSignature;
	
	
	/**
	 * Always returns null.
	 */
	public Segment lookup(String searchString) {
		return null;
	}
	public String [] getNames() {
		return names;
	}

	/**
	 * Computed once from names with a PrefixFilter over {"S"}. Later changes to the names array
	 * are not seen.
	 */
	public String [] getPaths() {
		if (cachedSignature != null) {
			return cachedSignature;
		}
		String [] supportsSelect = {"S"};
		cachedSignature = StringUtils.toArray(VectorUtils.select(names, new PrefixFilter(supportsSelect, false)));
		return cachedSignature;
	}

}

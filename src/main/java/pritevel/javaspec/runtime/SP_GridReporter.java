package pritevel.javaspec.runtime;

public interface SP_GridReporter extends SP_Reporter {
    /**
     * Called when one value is supplied for an argument. label selects the provider's data name
     * and iteration is the run count.
     */
    public void singleDataProvided(SP_SingleDataProvide item, int iteration,
                    int label, Object data);
    
    /** Called by code executing due to assuming when multiple data is provided.
     */
    public void multiDataProvided(SP_MultiDataProvide item, int iteration,
                    int label, Object[] data);
    
    /** Called by code executing due to assuming when the provide throws an error
     */
    public void singleProviderFailed(SP_SingleDataProvide item, Throwable t, 
				     int iteration, int label);

    /**
     * Called when a multi-data provider throws while supplying the set at the given label.
     */
    public void multiProviderFailed(SP_MultiDataProvide item,
				    Throwable t, 
				    int iteration, 
				    int label);
    
}

package pritevel.javaspec.assertion.statement;

/**
 * Looks up a Segment by name and lists names and paths as string arrays.
 */
public interface  SourceResolver
{
  //----------------------------------------------------------------------------------------
  public Segment  lookup(String name);

  //----------------------------------------------------------------------------------------
  public String[] getNames();

  //----------------------------------------------------------------------------------------
  public String[] getPaths();

}

//############################################################################################

package pritevel.javaspec.assertion.statement;

/**
 * Looks up a Segment by package name and lists names and paths as string arrays.
 */
public interface  SourceResolver
{
  //----------------------------------------------------------------------------------------
  public Segment  lookup(String pkg);

  //----------------------------------------------------------------------------------------
  public String[] getNames();

  //----------------------------------------------------------------------------------------
  public String[] getPaths();

}

//############################################################################################

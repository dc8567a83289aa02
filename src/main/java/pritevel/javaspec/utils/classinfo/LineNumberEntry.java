package pritevel.javaspec.utils.classinfo;

/**
 * One entry of a method's LineNumberTable: the code offset where a source line starts.
 */
public class LineNumberEntry
{
   protected int startPC;
   protected int lineNumber;

   public LineNumberEntry (int startPC, int lineNumber)
   {
      this.startPC = startPC;
      this.lineNumber = lineNumber;
   }
}

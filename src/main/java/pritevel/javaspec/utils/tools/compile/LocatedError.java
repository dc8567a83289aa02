package pritevel.javaspec.utils.tools.compile;

import java.io.File;

import pritevel.javaspec.utils.tools.CompileError;
import pritevel.javaspec.utils.tools.ErrorMessage;

/** ***
  * contains information about where an error occured. this includes the section
  * of the member and field. it also contains the line number and column with the
  * message
  ****/
public class LocatedError implements ErrorMessage {

  /**
   * Stays -1 if the file matches but no section is mapped to the line. -2 means another file or
   * files that could not be compared; -3 means the compiler named no file.
   */
  protected int section = OTHER;
  protected int member = 0;
  protected int fieldIndex = 0;
  protected int lineNumber;
  protected CompileError location;
  protected boolean invalid;

  /** ***
    * builds the error with the given information.
    * this uses the applySection method in target.
    ****/
  public LocatedError ( CompileError location, SectionMap target, String filePath ) {

    this.location = location;

    lineNumber = location.line;
    invalid = location.warning;

    // no file known for the error
    if ( location.file == null ) { section = NO_FILE; }

    // ignore error locations in other files
    else {

      try {
        // The plain string test avoids touching the file system when the paths are spelled the
        // same.
        if ( !filePath.equals( location.file ) &&
             !pritevel.javaspec.utils.io.FileUtils.isSameFile( new File( filePath ), new File( location.file ) ) ) {

          section = OTHER_FILE;
          return;
        }

      // cant compare files
      } catch ( Exception e ) {
        section = OTHER_FILE;
        return;
      }

      // With no map, the error keeps section -1 and the compiler's line.
      if ( target != null )
        target.applySection( this );
    }
  }


  // error message accessors
  public int getKind() { return section; }

  public int getMember() { return member; }

  public int field() { return fieldIndex; }

  public int line() { return lineNumber; }

  public int column() { return location.column; }

  public String message() {
    return location.message;
  }

  public String getDetail() {
    return location.source;
  }

  public boolean isWarning() { return invalid; }


  /**
    * returns a debugging representation of this object
    */
  public String toString() {

    return new StringBuffer()
        .append( "Error: " ).append( message() ).append( "\n" )
        .append( "Section: " ).append( section ).append( "\n" )
        .append( "Member: " ).append( member ).append( "\n" )
        .append( "Field: " ).append( fieldIndex ).append( "\n" )
        .append( "Line: " ).append( lineNumber ).toString();
  }

} // end of class

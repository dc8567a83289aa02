package pritevel.javaspec.utils.tools.compile;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import pritevel.javaspec.utils.fileio.BufferedFileReader;
import pritevel.javaspec.utils.collections.StyleMap;
import pritevel.javaspec.utils.tools.CompileError;

/** ***
  * represents a file containing an map between lines in the file
  * and extracted sections. used to map compiler line information
  * back to the spec file for display to the user.
  ****/
public class SectionMap  {

  /**
   * Path of the generated source file; toErrors hands it to each LocatedError, which compares it
   * with the file named by the compiler.
   */
  protected String filePath;
  /**
   * Keyed by line number in this file; each value is the int[4] from parseSectionInfo for the
   * nearest marker at or above that line.
   */
  protected StyleMap entries = new StyleMap();
  /**
   * Set after the first load attempt even if reading failed, so the file is read at most once and
   * a missing file leaves the map empty.
   */
  protected boolean loaded = false;

  /** ***
    * sets up a new instance with the given file name.
    ****/
  public SectionMap ( String filePath ) {
    this.filePath = filePath;
  }

  /** ***
    * returns the collection of compile errors as errors mapped
    * to this spec file. this returns a vector of error messages.
    ****/
  public Vector toErrors ( Vector errors ) {

    // One LocatedError per CompileError, in the same order; every element of errors must be a
    // CompileError or the cast throws.
    Vector target = new Vector();

    for ( int i = 0; i < errors.size(); i++ ) {
      CompileError next = (CompileError) errors.elementAt( i );
      target.addElement( new LocatedError( next, this, filePath ) );
    }
    return target;
  }

  /** ***
    * sets the section information for the specified error. the
    * error is left unchanged if no section is mapped to its line.
    ****/
  public synchronized void applySection( LocatedError target ) {

    // load the info
    if ( !loaded )
      load();

    // Lines above the first marker have no entry, so such errors keep the compiler's line number
    // and section -1.
    Object next = entries.get( target.lineNumber );
    if ( next == null )
      return;

    int[] sectionInfo = (int[]) next;

    target.section = sectionInfo[0];
    target.member = sectionInfo[1];
    target.fieldIndex = sectionInfo[2];
    // Makes the line relative to the marker line. A marker on line 10 and an error on line 13 give
    // line 3; the marker line itself gives 0.
    target.lineNumber -= sectionInfo[3];
  }


  //--------------------------------------------------------------------
  // parsing

  final static public String SECTION_MARKER = "//SP ";

  /** ***
    * reads the specified file and loads the section line numbers
    * into the map.
    *
    * this ignores any errors encountered during the process.
    ****/
  protected void load() {

    try {
      FileInputStream input = new FileInputStream( filePath );
      BufferedReader reader = new BufferedFileReader( input );

      Object section = null;

      try {

        String next = reader.readLine();
        // Lines are numbered from 1 to match compiler line numbers.
        int lineNumber = 1;

        // parse each line
        while ( next != null ) {
          Object result = process( next, lineNumber, section );
          // Only a marker line replaces the current section, so later plain lines inherit the most
          // recent marker's info.
          if ( result != null )
            section = result;

          lineNumber++;
          next = reader.readLine();
        }

      } catch ( IOException io  ) {
        // ignore
      }

      reader.close();

    } catch ( java.io.IOException ignore  ) {
      // ignore
    }
    // Read errors part way leave whatever lines were mapped before the failure.
    loaded = true;
  }


  /** ***
    * processes the specified line.
    *
    * returns the start information for a section if the line
    * starts one and null otherwise. other lines are mapped to
    * the previous section information, if there is any.
    ****/
  protected Object process ( String line, int lineNumber, Object previous ) {

    // test for start
    if ( line.startsWith( SECTION_MARKER ) ) {

      // Text after the marker is "<section> <member> <field>", separated by single spaces.
      int[] info = parseSectionInfo( line.substring( SECTION_MARKER.length() ), lineNumber );
      // The marker line maps to its own info, so the line offset on it is 0.
      entries.put( lineNumber, info );
      return info;
    }

    // otherwise map this line to the previous section info
    if ( previous != null ) {
      // The same array instance is shared by every line of the section.
      entries.put( lineNumber, previous );
    }
    return null;
  }


  /** ***
    * parses the section, member and field information
    ****/
  protected static int[] parseSectionInfo ( String line, int lineNumber ) {

    if ( line.indexOf( '\n' ) != -1 )
      line = line.substring( 0, line.indexOf( '\n' ) );

    // Unparseable or missing numbers leave these defaults. "4" alone gives section 4, member 0,
    // field 0; a non-numeric section gives -1.
    int section = -1;
    int member = 0;
    int field = 0;

    try {

      // part 1: read section
      int pos = line.indexOf( ' ' );
      section = Integer.parseInt( pos == -1? line : line.substring( 0, pos ) );

      String rest = pos == -1? null : line.substring( pos + 1 );

      // part 2: read member
      pos = rest.indexOf( ' ' );
      member = Integer.parseInt( pos == -1? rest : rest.substring( 0, pos ) );

      rest = pos == -1? null : rest.substring( pos + 1 );

      // part 3: read field
      pos = rest.indexOf( ' ' );
      field = Integer.parseInt( pos == -1? rest : rest.substring( 0, pos ) );

    } catch ( Exception e ) {
      // ignore
    }

    int[] info = new int[4];
    info[0] = section;
    info[1] = member;
    info[2] = field;
    // The marker's own line number; applySection subtracts it to make error lines
    // section-relative.
    info[3] = lineNumber;
    return info;
  }

} // end of class

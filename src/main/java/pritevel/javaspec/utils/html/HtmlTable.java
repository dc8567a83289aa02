/*
 * Prints each row as one line of bordered HTML table markup through the given TextPrinter; cell
 * text is written without escaping.
 */
package pritevel.javaspec.utils.html;

import pritevel.javaspec.utils.io.TextPrinter;

public class HtmlTable {

  /** Prints an array of string rows as an HTML table */

  public static void table(TextPrinter out,String[][] table) {

    out.println("<Table BORDER>");

    for( String[] row : table ) {

      // The first cell of a row is opened as a header cell, the later cells as data cells.
      StringBuffer buffer = new StringBuffer("<TR><TH>");

      int l = row.length;
      for( int i=0; i<l; i++ ) {
        buffer.append(row[i]);
        if( i < l-1 ) buffer.append("<TD>");
      }

      out.println(buffer);

    }

    out.println("</Table>");

  }

}

package pritevel.javaspec.utils.html;

import pritevel.javaspec.utils.callbacks.StringConverter;
import pritevel.javaspec.utils.utils.StringUtils;

/** Converts strings into HTML strings */

public class HtmlEscaper implements StringConverter {

  /**
   * Converts characters in string s to escaped characters for HTML. Example: converts the < char to &amp;lt;
   *
   * @param s the string to be converted
   * @return the converted string
   */

  public static String escape(String s) {

    // & is replaced first so that the & of the &lt; and &gt; inserted later is not escaped again.
    String[] amps = StringUtils.split(s,'&',false);
    String html = "";
    for( int i=0; i<amps.length; i++ ) {
      // The entity goes only between pieces, so it replaces each separator and nothing is added
      // after the last piece.
      if( i != amps.length-1 ) html += amps[i]+"&amp;";
      else html += amps[i];
    }

    String[] gts = StringUtils.split(html,'<',false);
    String html2 = "";

    for( int i=0; i<gts.length; i++ ) {
      if( i != gts.length-1 ) html2 += gts[i]+"&lt;";
      else html2 += gts[i];
    }
    String[] lts = StringUtils.split(html2,'>',false);
    String html3 = "";
    for( int i=0; i<lts.length; i++ ) {
      if( i != lts.length-1 ) html3 += lts[i]+"&gt;";
      else html3 += lts[i];
    }
    return html3;
  }

  /**
   * Converts characters in strList to escaped characters for HTML. Example: converts the < char to &amp;lt;
   *
   * @param strList the strings to be converted
   * @return the converted strings
   */

  public static String[] escape(String[] strList) {

    String[] escapedStrings = new String[strList.length];
    for( int i=0; i<strList.length; i++ ) escapedStrings[i] = escape(strList[i]);
    return escapedStrings;
  }

  public String convert(String s) {return escape(s);}

  /**
   * Shared instance for callers that take a StringConverter.
   */
  public static HtmlEscaper INSTANCE = new HtmlEscaper();

}

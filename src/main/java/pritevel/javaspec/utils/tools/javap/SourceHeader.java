/*
 * Derives the package name and import text from the start of a Java source, either read from a
 * stream with comments removed or given as text. Both constructors cut the text after its last ';'
 * and leave everything empty when there is none. If the text starts with "package", the name is
 * taken up to the first ';' and the imports are kept from the first 'i' after it.
 */
package pritevel.javaspec.utils.tools.javap;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import pritevel.javaspec.utils.fileio.BufferedFileReader;
import pritevel.javaspec.utils.reflect2.StringValue;
import pritevel.javaspec.utils.utils.DebugLog;

public class SourceHeader {
    String text = "";
    String pkg = "";
    String imports = "";

    /**
     * Lines are read until one containing '{', which is cut there; blank lines are dropped.
     */
    public SourceHeader(InputStream in) throws IOException {
	CommentStripper cs = new CommentStripper(in);
	BufferedReader bfr = new BufferedFileReader(cs);
	String ln = bfr.readLine();
	boolean work = true;
	while(work && ln != null){
	    int idx = ln.indexOf('{');
	    if(idx != -1){
		work = false;
		ln = ln.substring(0,idx);
	    }
	    if(!ln.equals("")) text += (ln + "\n");
	    ln = bfr.readLine();
	}
	int a = text.lastIndexOf(';');
	if(a == -1){
	    text = "";
	    return;
	}
	text = text.substring(0,a+1)+"\n";
	imports = text;
	if(text.substring(0,7).equals("package")){
	    a = text.indexOf(';');
	    // The name starts at index 8, just past "package ", and its tokens are rejoined with dots,
	    // so "package a.b;" gives a.b.
	    pkg = text.substring(8,a);
	    imports = text.substring(a+1);
	    // Skipping to the first 'i' drops the newline and spaces before the first import.
	    if(imports.indexOf('i') != -1)
	    	imports = imports.substring(imports.indexOf('i')); 
	    DelimitedTokenizer dt = new DelimitedTokenizer(pkg);
	    pkg = dt.nextToken();
	    while(dt.hasMoreTokens())
		pkg += ("."+dt.nextToken());
	}
    }

    public static boolean debug = false;

    /**
     * Takes header text directly, as JavapReader does with its statements, so no cut at '{' is
     * made here.
     */
    public SourceHeader(String txt){
	if(debug) DebugLog.println("<"+txt+">");
	text = txt;
	int a = text.lastIndexOf(';');
	if(a == -1){
	    text = "";
	    return;
	}
	text = text.substring(0,a+1)+"\n";
	imports = text;
	if(text.substring(0,7).equals("package")){
	    a = text.indexOf(';');
	    pkg = text.substring(8,a);
	    imports = text.substring(a+1);
	    if(imports.indexOf('i') != -1)
	    	imports = imports.substring(imports.indexOf('i')); 
	    DelimitedTokenizer dt = new DelimitedTokenizer(pkg);
	    pkg = dt.nextToken();
	    while(dt.hasMoreTokens())
		pkg += ("."+dt.nextToken());
	}
	if(debug) DebugLog.println("PKG:"+pkg);
	if(debug) DebugLog.println("IMP:"+imports);
    }

    public String getPackage(){
	return pkg;
    }

    public StringValue imports(){
	return new StringValue(imports);
    }

    /**
     * The header text: the package and import statements.
     */
    public String toString(){
	return text;
    }

    public static void main(String[] args) throws IOException {
	FileInputStream fis = new FileInputStream(args[0]);
	System.out.println(new SourceHeader(fis).toString());
    }

}

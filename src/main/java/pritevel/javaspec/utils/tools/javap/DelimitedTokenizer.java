/*
 * Splits a string into tokens made of runs of characters from a set, by default ASCII letters,
 * digits, '_' and '$', so "final int x" gives "final", "int", "x". Characters outside the set are
 * skipped between tokens or, when returnDelims is true, each comes back as a one-character token.
 * getPosition gives the index just past the last token, so a caller can cut that token out of the
 * original string.
 */
package pritevel.javaspec.utils.tools.javap;

import java.util.Enumeration;
import java.util.NoSuchElementException;

//
// a stringtokenizer, that will return delimiters.
//
public class DelimitedTokenizer implements Enumeration {
	public DelimitedTokenizer(String str, String delim) {
		this(str, delim, false);
	}
	
	public DelimitedTokenizer(String str, String delim, boolean returnDelims) {
		this.str = str;
		this.limit = str.length();
		this.delimiters = delim;
		this.returnDelimiters = returnDelims;
	}
    
	public DelimitedTokenizer(String str) {
		this(str, tokenChars, false);
	}
	
    private void skipDelimiters() {
	    // Skips the characters outside the set, which separate tokens; when those characters are
	    // to be returned, nothing is skipped.
	    while (!returnDelimiters && position < limit && delimiters.indexOf(str.charAt(position)) < 0) {
			position++;    
        }
    }
    
    public boolean hasMoreTokens() {
	    skipDelimiters();
		if (position >= limit) {
			return false;
        }
		return true;
	}
    
    public String nextToken() {
	    skipDelimiters();
		if (position >= limit) {
			throw new NoSuchElementException();
        }
		int start = position;
		while (position < limit && delimiters.indexOf(str.charAt(position)) >= 0) {
			position++;
        }
	    // No character from the set was read, so the character at position lies outside it and
	    // becomes a one-character token; without this step position would never advance.
	    if (returnDelimiters && start == position && delimiters.indexOf(str.charAt(position)) < 0) {
			position++;
        }
		return str.substring(start, position);
	}
	
	public int getPosition()  {
		return position;
	}
	
	/**
	 * The new set stays in force for every later call.
	 */
	public String nextToken(String delim) {
		this.delimiters = delim;
		return nextToken();
	}

    public boolean hasMoreElements() {
	    return hasMoreTokens();
    }
    
    public Object nextElement() {
	    return nextToken();
	}

	public int countTokens() {
	    int count = 0;
		// Works on a local copy of position with the same steps as nextToken, so counting consumes
		// no tokens.
		int pos = position;
		while (pos < limit) {
		    while (!returnDelimiters && pos < limit && delimiters.indexOf(str.charAt(pos)) < 0) {
			    pos++;    
            }
		    if (pos >= limit) {
			    break;
            }
			int start = pos;
			while (pos < limit && delimiters.indexOf(str.charAt(pos)) >= 0) {
				pos++;
            }
			if (returnDelimiters && start == pos && delimiters.indexOf(str.charAt(pos)) < 0) {
			    pos++;
            }
			count++;
        }
		return count;        
    }
    
    
    /**
        Current position in the string.
    */
	private int position = 0;
	/**
	    Length of string to be broken into tokens.
     */
	private int limit;
	/**
        The string to be broken into tokens.
	 */
    private String str;
    /**
       The delimiter set. 
     */
	private String delimiters;
	/**
        Flag to indicate wether to return the delimiter set.
    */
	private boolean returnDelimiters;
    
    final private static String tokenChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_$";
}

package pritevel.javaspec.utils.tools.javap;

import pritevel.javaspec.utils.reflect2.JavaKeywords;

/**
 * Simple class that masks out java comments, strings and keywords.
 */
public class CommentMasker {
	public CommentMasker(String source) {
		this.cache = source;
		// One flag per character. Java zero-fills new arrays, so every position starts as CODE.
		maskFlags = new byte[cache.length()];
		parse(cache);
	}

	/**
	 * Characters marked COMMENT, STRING or KEYWORD all become spaces, so length and offsets match
	 * the source.
	 */
	public String withoutCommentsAndStrings() {
		char[] chars = cache.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (maskFlags[i] != CODE) {
				chars[i] = ' ';
			}
		}
		return new String(chars);
	}

	protected String cache;
	protected byte[] maskFlags;
	
	protected static final byte CODE 		= 0;
	protected static final byte COMMENT 	= 1;
	protected static final byte STRING		= 2;
	protected static final byte KEYWORD		= 3;

	protected void parse(String source) {
		char[] cs = source.toCharArray();
		boolean slash = false;
		boolean backslash = false;
		boolean singleQuote = false;
		boolean doubleQuote = false;
		boolean star = false;

		boolean lineComment = false;
		boolean blockComment = false;
		
		boolean identifier = false;
		boolean iskeyword = false;
		int indexKeywordEnd = 0;
		
		for (int i = 0; i < cs.length; i++) {
			char c = cs[i];

			// The keyword run is flagged from i through indexKeywordEnd inclusive.
			if (iskeyword) { // checking for end
				maskFlags[i] = KEYWORD;
				if (i == indexKeywordEnd) {
					iskeyword = false;
				}
				continue;
			}
			
			if (lineComment) { // looking for end
				maskFlags[i] = COMMENT;
				if (c == '\n') {
					lineComment = false;
				}
				continue;
			}
			if (blockComment) { // looking for end
				maskFlags[i] = COMMENT;
				if (star && c == '/') {
					blockComment = false;
				}
				star = (c == '*');
				continue;
			}
			
			// A single '/' followed by anything other than '/' or '*' leaves both characters as
			// CODE.
			if (slash) {  // check for line-comment (//) or block comment (/*)
				if (c == '/') {
					// found line comment
					lineComment = true;
					maskFlags[i] = COMMENT;
					maskFlags[i - 1] = COMMENT;
				} else if (c == '*') {
					// found block comment
					blockComment = true;
					maskFlags[i] = COMMENT;
					maskFlags[i - 1] = COMMENT;
				}
				slash = false;
				continue;
			}
			
			if (backslash) { // deal with escape characters
				// The escaped character inherits the flag of the backslash (STRING), so \" or \'
				// does not close the literal.
				maskFlags[i] = maskFlags[i - 1];
				backslash = false;
				continue;
			}
			
			if (doubleQuote) { // looking for end
				maskFlags[i] = STRING;
				if (c == '"') {
					doubleQuote = false;
				}
				backslash = (c == '\\');
				continue;
			}
			if (singleQuote) { // looking for end
				maskFlags[i] = STRING;
				if (c == '\'') {
					singleQuote = false;
				}
				backslash = (c == '\\');
				continue;
			}
			
			// Inside an identifier, lowercase runs are not checked as keywords, so "xfor" stays
			// CODE. '_' and '$' continue an identifier.
			if (identifier) {
				identifier = (c >= 'a' && c <= 'z') ||
							 (c >= 'A' && c <= 'Z') ||
							 (c >= '0' && c <= '9') ||
							 c == '_' || c == '$';
				// The slash test is repeated here because this branch continues before the general
				// '/' check.
				slash = (c == '/');		
				continue;
			}
			
			if (c >= 'a' && c <= 'z') {
				// could be the beginning of a keyword
				int j = i + 1;
				while (j < cs.length) {
					if (cs[j] >= 'a' && cs[j] <= 'z' || cs[j] >= 'A' && cs[j] <= 'Z' ||
							cs[j] >= '0' && cs[j] <= '9' || cs[j] == '_' || cs[j] == '$') {
						j++;
					} else {
						break;
					}
				}
				// keyword is from i to j
				char[] part = new char[j - i];
				System.arraycopy(cs, i, part, 0, (j - i));
				// Only a whole identifier is tested. For example, "for" is flagged but "format"
				// and "for_x" are not.
				if (JavaKeywords.isKeyword(new String(part))) {
					maskFlags[i] = KEYWORD;	
					iskeyword = true;
					indexKeywordEnd = j - 1;
				} else {
					identifier = true;
				}
				continue;
			}
			if ((c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '_' || c == '$')) {
				identifier = true;
				continue;
			}
			
			if (c == '"') {
				doubleQuote = true;
				maskFlags[i] = STRING;
				continue;
			}
			if (c == '\'') {
				singleQuote = true;
				maskFlags[i] = STRING;
				continue;
			}			
			
			if (c == '/') {
				slash = true;
				continue;
			}
		}
	}
}

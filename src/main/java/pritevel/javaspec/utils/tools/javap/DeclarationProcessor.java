package pritevel.javaspec.utils.tools.javap;

import java.util.Vector;

import pritevel.javaspec.utils.reflect2.ParseException;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.utils.StringUtils;
import pritevel.javaspec.utils.utils.DebugLog;

/**
  Reads a field or object declaration
  i.e. "int x, y;" "pDimension aSize;"
  Produces name and type, i.e. "x", "y", "int" / "aSize", "pDimension"
  Can process list of declarations
  i.e. "int x, y; pDimension aSize;"
 */
public class DeclarationProcessor {
	
	public DeclarationProcessor(String decls) {
        	/* split declarations and store them into the lists */
        	String[] individuals = StringUtils.split(decls, ';', /*incl */false);
        	// Segments are split on ';' and newlines are removed. An empty segment, such as one
        	// after a trailing ';', has fewer than two tokens and is ignored.
        	for (int i = 0; i < individuals.length; i++) {
            	/* filter declaration to remove carriage returns */
				String declaration = StringUtils.removeChar(individuals[i], '\n');
				/* a list such as "int x, y" shares the type written before the first name */
				String[] parts = StringUtils.split(declaration, ',', /*incl */false);
				String prefix = "";
				for (int j = 0; j < parts.length; j++) {
					process(prefix + parts[j]);
					if (j == 0) {
						prefix = typePrefix(parts[0]);
					}
				}
        	}
	}

	private String typePrefix(String declaration) {
		DelimitedTokenizer tok = new DelimitedTokenizer(declaration);
		String name = "";
		int lastPos = 0;
		while (tok.hasMoreTokens()) {
			name = tok.nextToken();
			lastPos = tok.getPosition();
		}
		return declaration.substring(0, lastPos - name.length()) + " ";
	}
	
	public DeclarationProcessor(String decls, boolean commaSep) {
        	// This form does not remove newlines.
        	String[] individuals = StringUtils.split(decls, commaSep ? ',' : ';', /*incl */false);
        	for (int i = 0; i < individuals.length; i++) {
				process(individuals[i]);
        	}
	}

	public String[] getNames() {
		return StringUtils.toArray(names);
	}
	
	public String[] getTypes() {
		return StringUtils.toArray(types);
	}
	
    /**
      Here's the real work! ;-)
     */
	void process(String declaration) {
		/* tokenize into strings, name set to last token */
		DelimitedTokenizer tok = new DelimitedTokenizer(declaration);
		String name = "";
		int numTokens = 0;
		int lastPos = 0;
		int indexFinal = -1;
		// name ends as the last token and lastPos as the index just past it. indexFinal is the
		// index just past "final".
		while (tok.hasMoreTokens()) {
			name = tok.nextToken();
			lastPos = tok.getPosition();
			if (name.equals("final")) {
				indexFinal = lastPos;
			}
			numTokens++;
		}
		if (numTokens < 2) {
			/* not a declaration of a type and a name, ignored */
			return;
		}
		
		/* here, "name" is already parsed as the last item in the declaration */
		
		/* copy all but "name" from other substrings */
		int len = name.length();
		
		// Example: for "int x[]" the tokens are "int" and "x", lastPos is 5 and len is 1. That
		// gives "int " + "[]", which becomes "int[]" after blanks are removed.
		String typeName = declaration.substring( 0 , lastPos - len  )
					+ declaration.substring( lastPos );
		
		if (indexFinal != -1) {
			// indexFinal indexes the declaration, but it is valid here because "final" precedes
			// the name, so the prefix up to it is unchanged. For example, "final int x" gives "
			// int ", which becomes "int".
			typeName = typeName.substring(indexFinal);
		}

		/* glue typeName */
		typeName = StringUtils.removeChar(StringUtils.removeChar(typeName, ' '), '\t');
		
		names.addElement(name);
		types.addElement(typeName);
	}
	
	/**
	  @return a psuedo signature for purpose of entering into signature store
	 */
	public MethodDescriptor buildPseudoSignature(String className, String sourceName /*can be null*/, String seqPrefix) {
		// For example, a seqPrefix p gives "SEQ_" followed by the sanitized p.
		String seqName = new StringBuffer("SEQ_").append(StringUtils.sanitizeIdentifier(seqPrefix)).toString();
		try {
        		MethodDescriptor sig = new MethodDescriptor(      className,
                		                            sourceName,
		                                            seqName,
                                                    "public",
                                                    true,
                                                    "void",
        		                                    StringUtils.toArray(types),  
        		                                    StringUtils.toArray(names),
                                                    new String[0]
                                                    );
			// set as void SEQ_name(types, names)
			return sig;				
		} catch (ParseException e) {
			DebugLog.println("ProcessDecls.pseudoSig - something failed");
			DebugLog.printThrowable(e);
		}
		// Reached only when MethodDescriptor throws ParseException, after it is logged.
		return null;
	}
	
	/**
	 * Parallel lists: types[i] is the type of names[i].
	 */
	Vector names = new Vector();
	Vector types = new Vector();
}

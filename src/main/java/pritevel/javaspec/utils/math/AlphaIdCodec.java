package pritevel.javaspec.utils.math;

import java.util.Random;

/** Encodes non-negative long ids as strings of lowercase letters, and decodes them back. */
public class AlphaIdCodec {


	/**
	 * <p>Encodes a long id to lowercase letters. The first two letters carry a random offset and a random base selector;
	 * each following letter is a digit, added to the previous letter modulo 26.</p> 
	 * @param rl the id to encode
	 */
	public static String encode(long rl){
		// These constants must match decode. The alphabet has 26 letters, and the base is 17, 19
		// or 23.
		int radix = 16;
		int fs = 8;
      int sp = 4; 
		int es = 2;
		int eth = 1;

		// alphabet size
		int ccs = radix + fs + es;
		int e, f, span;

		Random rand = new Random();

		// floorMod is needed because nextInt may be negative. The random start makes one id encode
		// differently on each call.
		e = LongByteCodec.floorMod(rand.nextInt(), ccs);
		f = LongByteCodec.floorMod(rand.nextInt(), 3);
		span = radix + eth;

		if(f > 0){ span += es; }
		if(f == 2){ span += sp; }

		StringBuffer encoded = new StringBuffer();

		int offset = 0;
		
		// The second letter is 12 + f past the first. Decode subtracts 12 to recover f.
		offset = appendChar(encoded, fs + f + sp, appendChar(encoded, e, 0, ccs), ccs);

		// An id of 0 gives just the two header letters. For example, with id 20, e = 3 and f = 0,
		// the output is "dpst".
		while(rl > 0){
			int r = (int) (rl % span);
			rl /= span;
			offset = appendChar(encoded, r, offset, ccs);
      }
		return encoded.toString();
	}


	/**
	 * c and off are both below radix, so one subtraction keeps the sum in range. The returned
	 * letter becomes the next offset.
	 */
	private static int appendChar(StringBuffer strBuffer, int c, int off, int radix){
		c += off;
		if(c >= radix){
			c -= radix;
		}
		strBuffer.append((char)('a' + c));
		return c;
	}


   /**
    * Decodes a string produced by {@link #encode(long)}.
    * @param code the encoded id
    */
	public static long decode(String code) throws IllegalArgumentException {
		int radix = 16;
		int fs = 8;
      int sp = 4; 
		int es = 2;
		int eth = 1;

		// alphabet size
		int ccs = radix + fs + es;

		int e = 0;

		// Strings shorter than three letters decode to 0.
		char[] chars = code.toCharArray();
		int[] id = new int[chars.length];

		// difference of each letter to the previous one, modulo the alphabet size
	   int offset = 0;
		int cur = 0;

		for(int i = 0; i < chars.length; ++i){
			cur = chars[i] - 'a';
			offset = cur - offset;
			if (offset < 0){
				offset += ccs;
			}
			id[i] = offset;

			if (i == 1){
				e = offset - fs - sp;
			}
			offset = cur;
      }
		
		// base selected by the second letter
		offset = radix + eth;
		if (e > 0){ offset += es;}
		if (e > 1){ offset += sp;}

		long code_long = 0;
		int max = id.length - 1;

		// digits follow the two header letters, least significant first
		for(int i = max; i > 1; --i){
			// Horner's rule from the last letter. For "dpst", 1 * 17 + 3 = 20.
			code_long = code_long * offset + id[i];
      }
		return code_long;
	}

}

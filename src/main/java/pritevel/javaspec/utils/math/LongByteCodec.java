package pritevel.javaspec.utils.math;

/**
 * <p>Conversions between long values and little-endian byte arrays.</p>
 */
public class LongByteCodec
{
 
   /**
    * Requires y > 0. The % operator keeps the sign of x, so for example -7 % 3 = -1, which becomes
    * 2.
    */
   public static int floorMod(long x, int y){
	  int ret = (int)(x % y); 
	  return ret >= 0 ? ret : ret + y;
   }

	/**
    * @param bytes little-endian bytes, at most the first 8 are used
    * @return long
    */
   public static long bytesToLong(byte[] bytes){
		int len = Math.min(8, bytes.length);
		long l = 0, b;
		for(int i = 0; i < len; ++i){
			// The mask stops sign extension, so byte -1 adds 255, not -1. For example {1, 2} gives
			// 0x0201 = 513.
			b = 0xff & bytes[i];
			l |= (b << i*8);
      }
		return l;
	}

	/**
    * @param l the value to convert
    * @return the 8 bytes of <tt>l</tt>, lowest order first
    */
	public static byte[] longToBytes(long l){
		byte[] bytes = new byte[8];
		for(int i = 0; i < 8; ++i){
			bytes[i] = (byte)(l & 0xff);
         // The arithmetic shift is harmless, since only the low byte is taken each round.
         l >>= 8;
      }
		return bytes;
   }


}

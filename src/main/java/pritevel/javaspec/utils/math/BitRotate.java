package pritevel.javaspec.utils.math;

/**
 * Bitwise rotation of int and long values. Only the low bits of the distance are used.
 */
public class BitRotate 
{

   public static int rotateLeft(int i, int distance){
      distance &= 0x1f; //max shift
      // With distance 0, the shift by 32 below is taken mod 32 and yields i, so i is returned
      // unchanged.
      int l = i << distance;
      int r = i >>> (32 - distance);
      return l | r;
   }

   public static long rotateLeft(long i, int distance){
      distance &= 0x3f; //(long)max shift
      long l = i << distance;
      long r = i >>> (64 - distance);
      return l | r;
   }


   public static int rotateRight(int i, int distance){
      // Negative or large results are masked in rotateLeft, so distance 33 rotates right by 1.
      return rotateLeft(i, 32 - distance);
   }


   public static long rotateRight(long i, int distance){
      return rotateLeft(i, 64 - distance);
   }


}

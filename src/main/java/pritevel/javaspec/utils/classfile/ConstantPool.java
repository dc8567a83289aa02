/*
 * Splits the pool bytes into ConstantEntry slices, one per slot, starting at a given offset, and
 * records where the pool ends so the class-file parser can continue from there. Slot 0 and the
 * slot after each eight-byte constant stay null, and every walk starts at 1 and skips nulls.
 * Values come from each entry's getValue with this pool passed in. The collect methods filter
 * entries by kind into an ObjectCollection, write re-emits the pool, and convertStrings rewrites
 * UTF-8 entries in place.
 */
package pritevel.javaspec.utils.classfile;

import java.io.DataOutput;
import java.io.IOException;

import pritevel.javaspec.utils.bytecode.ConstantProvider;
import pritevel.javaspec.utils.callbacks.ObjectCollection;
import pritevel.javaspec.utils.callbacks.StringConverter;
import pritevel.javaspec.utils.callbacks.LineSeparatorConstants;
import pritevel.javaspec.utils.callbacks.StringResolver;
import pritevel.javaspec.utils.tools.classfile.NameAndType;

/** A constant pool within a Java class file, with utility methods for
 ** examining and collecting entries.
 **/
public class ConstantPool
   implements ConstantProvider, ConstantTags, StringResolver
{
   private final int endOffset;
   
   protected ConstantEntry[] entries;
   
   /**
    * n is the pool count from the class file, so slots 1 through n-1 are filled, and p is the
    * offset of the first entry's tag byte.
    */
   public ConstantPool (byte[] buff, int n, int p)
   {
      entries = new ConstantEntry [n];
      
      for (int i = 1; i < n; i++) {
         int increment = 0;
         int cpType = buff[p];
         int len;
         switch (cpType) {
         case 15: len = 4; break; // method handle: tag, kind, 2-byte reference index
         case 16: len = 3; break; // method type: tag, 2-byte descriptor index
         case 17:                 // dynamic: tag, 2-byte bootstrap index, 2-byte name-and-type index
         case 18: len = 5; break; // invokedynamic: same layout as dynamic
         default: len = TAG_SIZES [cpType];
         }
         // A negative size marks a variable-length entry: its length is the 2-byte value after the
         // tag, plus 3 for the tag and length bytes, so a declared length of 5 spans 8 bytes.
         if (len < 0) {
            final int hi = (buff[p + 1] & 0xFF) << 8;
            final int lo = (buff[p + 2] & 0xFF);
            len = hi | lo;
            len += 3;
         } else if (len == 9) {
            // eight-byte constants occupy two pool slots
            increment = 1;
         }
         entries [i] = new ConstantEntry (new ByteVector (buff, p, len));
         p += len;
         i += increment;
      }
      // The caller resumes parsing at this offset.
      endOffset = p;
   }
   
   public int getEntryCount()
   {
      return entries.length;
   }
   
   public ConstantEntry getEntry (int ix)
   {
      return entries [ix];
   }
   
   public int getEndOffset()
   {
      return endOffset;
   }
   
   /**
    * Array index exceptions escape for indices outside the array, and a padding slot gives a
    * NullPointerException.
    */
   public Object getConstant (int ix) throws Exception
   {
       return entries [ix].getValue (this);
   }
   
   /**
    * Any failure is rethrown as an Error carrying only the exception's text.
    */
   public Object getValueUnchecked (int ix)
   {
       try {
           return getConstant (ix);
       }
       catch (Exception ex) {
           throw new Error (ex.toString());
       }
   }
   
   /**
    * A class entry adds the dotted form of the name at its first index; when parseSignatures is
    * true, a name-and-type entry adds the argument types of the descriptor at its second index.
    */
   public void collectReferences (ObjectCollection names, boolean parseSignatures) throws Exception
   {
      for (int i = 1; i < entries.length; i++) {
         final ConstantEntry entry = entries[i];
         if (entry == null) {
            /* Ignore, two-element entry */
         }
         else if (entry.isClass()) {
            names.add (toClassName (getConstant (entry.getFirstIndex())));
         }
         else if (parseSignatures && entry.isNameAndType()) {
            final String sig = (String)getConstant (entry.getSecondIndex());
            names.addAll (NameAndType.getArgumentTypes (sig));
         }
      }
   }
   
   /** Collects the names of all name-and-type entries.
    **/
   public void collectNames (ObjectCollection names) throws Exception
   {
      for (int i = 1; i < entries.length; i++) {
         final ConstantEntry entry = entries[i];
         if (entry == null) {
            ;
         }
         else if (entry.isNameAndType()) {
            names.add ((String)getConstant (entry.getFirstIndex()));
         }
      }
   }
   
    /**
     * For each string entry, adds the value at the entry's first index.
     */
    public void collectStrings (ObjectCollection names) throws Exception
    {
       for (int i = 1; i < entries.length; i++) {
          final ConstantEntry entry = entries[i];
          if (entry == null) {
              ;
          }
          else if (entry.getType() == TAG_STRING) {
              names.add (getConstant (entry.getFirstIndex()));
          }
       }
    }
   
   /**
    * Example: "java/lang/String" becomes "java.lang.String"; a non-String argument throws
    * ClassCastException.
    */
   public static String toClassName (Object o)
   {
       return ((String)o).replace ('/', '.');
   }
   
   public String resolve (String prefix)
   {
      return dump (prefix);
   }
   
   /**
    * Each live slot produces one line such as "p.3: value"; padding slots produce nothing, so the
    * numbers can skip.
    */
   public String dump (String prefix)
   {
      String out = ""; //NOI18N
      for (int i = 1; i < entries.length; i++) {
         
         if (entries [i] == null) {
            
         } else {
            try {
               out += prefix + "." + i + ": " //NOI18N
                      + entries[i].getValue (this)
                      + LineSeparatorConstants.LINE_SEPARATOR;
            }
            catch (Exception e) {
                e.printStackTrace();
                throw new Error (e.toString());
            }
         }
      }
      return out;
   }
   
   /**
    * The count written is the array length, which equals the original pool count unless entries
    * were added; padding slots write no bytes, matching how eight-byte constants are read.
    */
   public void write (DataOutput out) throws IOException
   {
      out.writeShort (entries.length);
      for (int i = 1; i < entries.length; i++) {
         if (entries[i] == null) {
            /* Padding */
         } else {
            entries[i].write (out);
         }
      }
   }
   
   /**
    * Existing slots keep their indices, and new entries are numbered from the old length; with 10
    * slots and 3 more, they land at 10, 11 and 12.
    */
   public synchronized void addEntries (ConstantEntry[] more)
   {
      ConstantEntry[] nue = new ConstantEntry [more.length + entries.length];
      System.arraycopy (entries, 0, nue, 0, entries.length);
      System.arraycopy (more, 0, nue, entries.length, more.length);
      entries = nue;
   }
   
   /**
    * Only UTF-8 entries whose converted text differs are re-encoded and replaced; the result is
    * true if at least one entry changed.
    */
   public boolean convertStrings (StringConverter converter) throws Exception
   {
       boolean result = false;
       for (int i = 1; i < entries.length; i++) {
           ConstantEntry entry = entries[i];
           if (entry == null) {
               ;
           } else if (entry.isUtf8()) {
               String str = (String)entry.getValue(this);
               String newVal = converter.convert (str);
               if (!str.equals (newVal)) {
                   byte[] utf8 = ConstantPoolBuilder.encodeUtf8 (newVal);
                   entry.setContents (new ByteVector (utf8));
                   result |= true;
               }
           }
       }
       return result;
   }
}

package pritevel.javaspec.utils.tools.classfile;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import pritevel.javaspec.utils.classinfo.LineNumberEntry;

/**
 * A bytecode method.  These are methods whose attributes are read for
 * the "Code" attribute, including its exception, line number and
 * local variable tables.
 */
public class MethodCodeAttribute extends Method {

  /**
   * The stream must be positioned at a method_info entry, because the superclass constructor reads
   * it, including the call to readAttributes.
   */
  public MethodCodeAttribute(DataInputStream in,
			     ConstantPoolReader pool,
			     String owningClass)
    throws IOException
  {
    super(in, pool, owningClass);
  }
  
  /**
   * read the attributes.  Only the "Exceptions" and "Code" attributes
   * are parsed, all others are read and dropped.
   */
  protected void readAttributes(DataInputStream in, int count)
    throws IOException
  {
    // Each attribute body is read whole into its own buffer before it is parsed. The outer stream
    // therefore stays aligned even when an attribute is unknown, or when its parser reads less
    // than the stated length.
    for (int i = 0; i < count; i++) {
      int nameIndex = in.readUnsignedShort();
      int length = in.readInt();
      String attrName = pool.getString(nameIndex);
      byte[] byteArray = new byte[length];
      in.readFully(byteArray);
      if (attrName.equals("Exceptions")) {
	readExceptions(new DataInputStream(new ByteArrayInputStream(byteArray)));
      } else if (attrName.equals("Code")) {
	readCodeAttribute(new DataInputStream(new ByteArrayInputStream(byteArray)));
      } 
    }
  }

  /**
  u2 max_stack;
  u2 max_locals;
  u4 code_length;
  u1 code[code_length];
  u2 exception_table_length;
  { u2 start_pc;
  u2 end_pc;
  u2 handler_pc;
  u2 catch_type;
  } exception_table[exception_table_length];
  u2 attributes_count;
  attribute_info attributes[attributes_count];
   */
  protected void readCodeAttribute(DataInputStream in)
    throws IOException
  {
    // Layout as in the comment above. keepCode is a static flag that applies to all instances and
    // is read while parsing. When it is false, code stays null and hasCode() returns false.
    maxStack = in.readUnsignedShort();
    maxLocals = in.readUnsignedShort();
    int codeLength = in.readInt();

    if (keepCode) {
      code = new byte[codeLength];
      in.readFully(code);
    } else {
      in.skipBytes(codeLength);
    }

    int exceptionCount = in.readUnsignedShort();
    // A method with no handlers gets an empty array, never null.
    exceptionTable = new ExceptionTableEntry[exceptionCount];
    for (int i = 0; i < exceptionCount; i++) {
      int startPC = in.readUnsignedShort();
      int endPC = in.readUnsignedShort();
      int handlerPC = in.readUnsignedShort();
      int catchType = in.readUnsignedShort();
      exceptionTable[i] = new ExceptionTableEntry(startPC, endPC, handlerPC, catchType);
    }

    int attributeCount = in.readUnsignedShort();
    for (int i = 0; i < attributeCount; i++) {
      int nameIndex = in.readUnsignedShort();
      int length = in.readInt();
      String attrName = pool.getString(nameIndex);
      if (attrName.equals("LocalVariableTable")) {
	// This consumes exactly the attribute body (2 + 10 bytes per entry), so the declared length is
	// not needed here.
	readLocalVariableTable(in);
      } else if (attrName.equals("LineNumberTable")) {
	int lineNumberCount = in.readUnsignedShort();
	lineNumbers = new LineNumberEntry[lineNumberCount];
	// 70000 is above any u2 value (at most 65535), so the first entry always lowers it. With zero
	// entries, min stays 70000 and max stays 0.
	int minLineNumber = 70000;
	int maxLineNumber = 0;
	for (int j = 0; j < lineNumberCount; j++) {
	  int startPC = in.readUnsignedShort();
	  int lineNumber = in.readUnsignedShort();
	  if (lineNumber < minLineNumber) {
	    minLineNumber = lineNumber;
	  }
	  if (lineNumber > maxLineNumber) {
	    maxLineNumber = lineNumber;
	  }
	  lineNumbers[j] = new LineNumberEntry(startPC, lineNumber);
	}
	this.minLineNumber = minLineNumber;
	this.maxLineNumber = maxLineNumber;
      } else {
	// Other nested attributes are skipped by their declared length to keep the stream in step.
	for (int j = 0; j < length; j++) {
	  in.readByte();
	}
      }
    }
  }

  /**
  u2 local_variable_table_length;
  { u2 start_pc;
  u2 length;
  u2 name_index;
  u2 descriptor_index;
  u2 index;
  } local_variable_table[local_variable_table_length];
   */
  protected void readLocalVariableTable(DataInputStream in)
    throws IOException
  {
    int localVariableCount = in.readUnsignedShort();
    String[] argTypes = signature.getParamTypes();

    // Names are created only on the first call, so a later table can only overwrite them. The
    // length always equals the argument count.
    if (localNames == null) {
      // initialize with dummy names, so count exactly matches whats given
      localNames = new String [argTypes.length];
      for (int i = 0; i < localNames.length; i++) {
	localNames[i] = new StringBuffer("arg").append(i).toString();
      }
    }

    // localVariables keeps its previous value here, which is null if it was never set.
    if (localVariableCount == 0) {
      // nothing left to do, if no LocalVariables are being defined.
      return;
    }

    // maps each local variable slot to the index of the argument stored
    // there.  'long' and 'double' arguments occupy 2 slots, so the array
    // is over-allocated to 2 * numArgs + 1.
    int[] slotArray = new int[2 * argTypes.length + 1];

    //fill in arg spaces, starting from either slot 0 or 1 depending upon static.
    int argStart = isStatic() ? 0 : 1;
    // Example: an instance method (int, long, String) has "this" in slot 0, the int in 1, the long
    // in 2-3 and the String in 4. That gives slotArray[1]=0, [2]=1 and [4]=2 in an array of length
    // 7.
    for (int i = 0; i < argTypes.length; i++) {
      slotArray[argStart] = i;
      String currArgType = argTypes[i];
      // handle "double" and "long" types.
      if (currArgType.equals("double") || currArgType.equals("long")) {
	argStart += 2;
      } else {
	argStart++;
      }
    }

    localVariables = new MethodInfo2[localVariableCount];

    // every entry of the table is read, so the stream stays in step.
    for (int i = 0; i < localVariableCount; i++) {
      int startPC = in.readUnsignedShort();
      int length = in.readUnsignedShort();
      int nameIndex = in.readUnsignedShort();
      String name = null;
      if (nameIndex > 0) {
	name = pool.getString(nameIndex);
      }
      int descriptorIndex = in.readUnsignedShort();
      String descriptor = null;
      if (descriptorIndex > 0) {
	descriptor = pool.getString(descriptorIndex);
      }
      // A zero index means no constant-pool string was looked up, so name or descriptor is null.
      boolean localNameNull = (nameIndex < 1 || descriptorIndex < 1);
      int index = in.readUnsignedShort();
      
      localVariables[i]= new MethodInfo2(startPC, length, name, descriptor, index);

      // entries without name or descriptor must not overwrite parameter names.
      if (!localNameNull) {
	String localName = name;
	// Unset slots hold 0, and slot 0 of an instance method is "this". Without this skip, "this"
	// would overwrite the name of argument 0.
	if (localName.equals("this")) continue;
	// Only entries live from pc 0 are taken as parameter names.
	if (startPC == 0) {
	  localNames[slotArray[index]] = localName;
	}
      }
    }
  }
  /**
   * The counter is shared by all instances and incremented first, so the first name ends in "1".
   */
  static String nextSyntheticName() {
    syntheticCounter++;
    return new StringBuffer("_ms_sux_").append(syntheticCounter).toString();
  }
  /**
   * @return names of the parameters of this method, taken from the local
   * variable table.  A parameter without such a name keeps a dummy name,
   * e.g. "arg0".  Order of names is the same as order of getArgumentNames().
   */
  public String[] getParamNames() {
    // Returns the internal array, which is null until a LocalVariableTable has been read.
    return localNames;
  }

  /**
   * Analagous to getParamNames but returns type rather than name.
   */
  public String[] getArgumentNames() {
    return signature.getParamTypes();
  }

  public boolean hasCode() {
    if (code == null) return false;
    return true;
  }

  public byte[] getCode() {
    return code;
  }
    
  public int getMaxStack() {
    return maxStack;
  }

  public int getMaxLocals() {
    return maxLocals;
  }
    
  public ExceptionTableEntry[] getExceptionTable() {
    return exceptionTable;
  }

  public MethodInfo2[] getLocalVariables() {
    return localVariables;
  }
    
  public LineNumberEntry[] getLineNumbers() {
    return lineNumbers;
  }
    
  /**
   * 70000 if the LineNumberTable was empty, 0 if none was read.
   */
  public int getMinLineNumber() {
    return minLineNumber;
  }
    
  public int getMaxLineNumber() {
    return maxLineNumber;
  }

  ///////////////////////////////////////////////////////////////////////////////
  protected int maxStack;
  protected int maxLocals;
  protected String[] localNames;
  protected MethodInfo2[] localVariables;

  protected int minLineNumber;
  protected int maxLineNumber;
  protected LineNumberEntry[] lineNumbers;

  protected ExceptionTableEntry[] exceptionTable;
  protected byte[] code;
    
  private static int syntheticCounter = 0;

  public static Object LOCK = new Object();
  public static boolean keepCode;
}

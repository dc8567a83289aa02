package pritevel.javaspec.utils.bytecode;

import java.util.Hashtable;
import java.util.Vector;

import pritevel.javaspec.utils.callbacks.LineSeparatorConstants;
import pritevel.javaspec.utils.tools.classfile.MethodCodeAttribute;
import pritevel.javaspec.utils.utils.VectorUtils;

/**
 * MethodCode represents a sequence of bytecode instructions on Java methods.
 *
 * @see Instruction
 */
public class MethodCode
implements ClassMember, LineSeparatorConstants {

  protected Instruction[] instructions;

  protected Hashtable targetsByOffset = new Hashtable();

  protected int[][] branchRangeCache;

  public static final int FLOW_NONE = 0;

  public static final int FLOW_JUMP = 1;

  public static final int FLOW_SUBROUTINE = 2;

  /**
   * All offsets must be in the table before any instruction resolves, so a forward branch can find
   * its target.
   */
  public MethodCode(MethodCodeAttribute attribute, String className, ConstantPool pool) {
    instructions = process(attribute.getCode());
    // build the offset table
    for (int i = 0; i < instructions.length; i++) {
      targetsByOffset.put(new Integer(instructions[i].getOffset()), instructions[i]);
    }
    // resolve symbolic references
    ClassContext context = new ClassContext(attribute, className);
    ResolveContext resolveContext = new ResolveContext();
    for (int i = 0; i < instructions.length; i++) {
      instructions[i].resolve(pool, targetsByOffset, context, resolveContext);
    }
  }// end constructor for MethodCode

  /**
   * Share the instructions and tables of another MethodCode.
   */
  public MethodCode(MethodCode other) {
    // Shares rather than copies, which is why getInstructions forbids modifying the array.
    this.instructions = other.instructions;
    this.targetsByOffset = other.targetsByOffset;
    this.branchRangeCache = other.branchRangeCache;
  }

  /**
   * Return an array containing all the instructions of the method.
   * The array may be shared with other MethodCode objects, so its
   * contents may NOT be modified.
   */
  public Instruction[] getInstructions() {
    return instructions;
  }// end getter for instructions

  /**
   * Summarize the method's flow as one of FLOW_NONE, FLOW_JUMP
   * or FLOW_SUBROUTINE.
   */
  public int classifyFlow() {
    boolean jumpFlow = false;
    for (int i = 0; i < instructions.length; i++) {
      Instruction curInstruction = instructions[i];
      if (curInstruction instanceof ArrayStoreInstruction || curInstruction instanceof InvokeInstruction) {
        jumpFlow = true;
      } else if (curInstruction instanceof FieldStoreInstruction) {
        return FLOW_SUBROUTINE;
      }
    }// end for
    return (jumpFlow ? FLOW_JUMP : FLOW_NONE);
  }// end method classifyFlow

  public String toString() {
    return VectorUtils.formatArray(instructions, "", LINE_SEPARATOR, LINE_SEPARATOR);
  }// end toString method

  /**
   * Return an array of pairs (int[2]) that contains offset ranges of
   * backward branches. int[0] is less than int[1].
   */
  public synchronized int[][] getBranchRanges() {
    if (branchRangeCache != null) {
      return branchRangeCache;
    }
    Vector branchVector = new Vector();
    int[] curBranch;
    for (int i = 0; i < instructions.length; i++) {
      if (instructions[i] instanceof BranchInstruction) {
        int start = instructions[i].getOffset();
        int end = ((BranchInstruction) instructions[i]).target.getOffset();
        if (end < start) {
          curBranch = new int[2];
          curBranch[0] = end;
          curBranch[1] = start;
          branchVector.addElement(curBranch);
        }
      }
    }// end for
    int[][] result = new int[branchVector.size()][];
    branchVector.copyInto(result);
    return result;
  }// end getBranchRanges method

  /**
   * Convert the byte code to instructions.
   */
  public static Instruction[] process(byte[] code) {
    Vector pcVector = new Vector();
    int instructionSize;
    for (int pc = 0; pc < code.length; pc += instructionSize) {
      // Masking keeps opcodes 128 to 255 from going negative.
      int opcode = code[pc] & 0xff;
      // first switch operand after the alignment padding and the default offset
      int operandPos = pc / 4 * 4 + 8;
      instructionSize = ClassMember.opcLengths[opcode];
      switch (opcode) {
      case opc_tableswitch:
        {
          int low = getInt(code, operandPos);
          // low and high are followed by (high-low+1) 4-byte offsets. For pc=1, low=0, high=2:
          // 3*4+8+8-1 = 27 bytes.
          instructionSize = (getInt(code, operandPos + 4) - low + 1) * 4 + operandPos + 8 - pc;
          break;
        }
      case opc_lookupswitch:
        // npairs is followed by 8-byte match/offset pairs. For pc=1, npairs=2: 16+8+4-1 = 27
        // bytes.
        instructionSize = getInt(code, operandPos) * 8 + operandPos + 4 - pc;
        break;
      case opc_wide: // wide; a wide iinc is longer
        instructionSize = (code[pc + 1] & 0xff) == opc_iinc ? 6 : 4;
        break;
      default:
        // otherwise we use value from opcLengths
        break;
      }

      // debug
      if (instructionSize > 10000) {
        System.err.println("Huge instruction: " + instructionSize + " @ " + pc);
      }

      pcVector.addElement(Instruction.create(code, pc, instructionSize));
    }
    Instruction[] instructionArray = new Instruction[pcVector.size()];
    pcVector.copyInto(instructionArray);
    return instructionArray;
  }// end process method

  /**
   * Get a big-endian int.
   */
  static int getInt(final byte[] code, int index) {
    // Masking stops sign extension of each byte. For example, 00 00 01 02 gives 258.
    return (code[index] & 0xff) << 24 | (code[index + 1] & 0xff) << 16 | (code[index + 2] & 0xff)
        << 8 | (code[index + 3] & 0xff);
  }

}// end class MethodCode

/*
 * Decodes TABLESWITCH and LOOKUPSWITCH operands, links each jump offset to an Instruction and
 * picks the branch target at run time. resolve must run before execute, args or getTargetOffsets,
 * since it fills the targets, the default and the lookup keys. getOperandOffsets reads the raw
 * bytes itself.
 */
package pritevel.javaspec.utils.bytecode;

import java.util.Hashtable;

public class SwitchInstruction extends Instruction {
    public SwitchInstruction(byte[] bytes, int ndx, int len) {
	super(bytes, ndx, len);
    }

    /**
     * Field initializers run after the superclass constructor, so this sees the opcode it set.
     * opc_tableswitch means TABLESWITCH, and any other opcode is treated as LOOKUPSWITCH.
     */
    boolean table = (opcode == opc_tableswitch); // TABLESWITCH, or lookup

    Instruction  defaultTarget;
    Instruction[] targets;

    int low;
    int high;
    int[] matchKeys;

    /**
     * Index 0 holds the default target, followed by each case target in table or key order.
     */
    public int[] getTargetOffsets() {
	int[] targetOffsets = new int[targets.length+1];
	targetOffsets[0] = defaultTarget.getOffset();
	for (int i = 0; i < targets.length; ++i) {
	    targetOffsets[i+1] = targets[i].getOffset();
	}
	return targetOffsets;
    }

    /**
     * Returns positions of the jump-offset operands inside the instruction: index 0 is the
     * default, then one per case, 4 bytes apart in a table and 8 apart for lookup pairs, where
     * each offset follows its key. It also sets low and high.
     */
    public int[] getOperandOffsets() {
	int p = 1 + getPadding();
	if (table) {
	    low  = getInt(p+4);
	    high = getInt(p+8);
	    int n = (high-low+1);
	    int[] operandOffsets = new int[n+1];
	    operandOffsets[0] = p;
	    for (int i = 0; i < n; ++i) {
		operandOffsets[i+1] = p+12+i*4;
	    }
	    return operandOffsets;
	} else {
	    int n = getInt(p+4);
	    int[] operandOffsets = new int[n+1];
	    operandOffsets[0] = p;
	    for (int i = 0; i < n; ++i) {
		operandOffsets[i+1] = p+12+i*8;
	    }
	    return operandOffsets;

	}
    }

    public void resolve(ConstantPool pool,
			Hashtable offsetTable,
			ClassContext cxt,
			ResolveContext rxt) {
	// Jump offsets are relative to this instruction: a switch at 20 with offset 16 targets 36, and
	// an offset missing from offsetTable leaves null.
	int p = 1 + getPadding();
	int delta = getInt(p);
	defaultTarget = (Instruction)offsetTable.get(
	    new Integer(delta + getOffset()));
	if (table) {
	    low  = getInt(p+4);
	    high = getInt(p+8);
	    int n = (high-low+1);
	    targets = new Instruction[n];
	    for (int i = 0; i < n; ++i) {
		int offset = getInt(p+12+i*4);
		targets[i] = (Instruction)offsetTable.get(
		    new Integer(offset + getOffset()));
	    }
	} else {
	    int n = getInt(p+4);
	    matchKeys = new int[n];
	    targets = new Instruction[n];
	    for (int i = 0; i < n; ++i) {
		matchKeys[i] = getInt(p+8+i*8);
		int offset = getInt(p+12+i*8);
		targets[i] = (Instruction)offsetTable.get(
		    new Integer(offset + getOffset()));
	    }
	}
    }

    public int getStackDelta() {
	return -1;
    }

    public ExecutionResult execute(MethodFrame ctx) {
	int i = ctx.pop().intValue();
	if (table) {
	    if (i < low) return ExecutionResult.ofInstruction(defaultTarget);
	    if (i > high) return ExecutionResult.ofInstruction(defaultTarget);
	    // Rebases the key to the table start, so low 5, high 7 and key 6 select targets[1].
	    i -= low;
	    return ExecutionResult.ofInstruction(targets[i]);
	} else {
	    // A linear scan in which the first matching key wins; no match falls to the default.
	    for (int j = 0; j < matchKeys.length; ++ j) {
	        if (i == matchKeys[j])
		    return ExecutionResult.ofInstruction(targets[j]);
	    }
	    return ExecutionResult.ofInstruction(defaultTarget);
	}
    }

    public ExecutionResult executeOnFrame(OperandStack stack) {
	// Verification only drops the key and returns a branch result with no target.
	stack.pop();
	return ExecutionResult.ofInstruction(null);
    }

    public String args() {
	if (table) {
	    String s = " " + low + " to " + high + ": default: "
			   + defaultTarget.getOffset();
	    for (int i = 0; i < targets.length; ++i) {
		s += lineSeparator + "\t" +
		     (low+i) + ": " + targets[i].getOffset();
	    }
	    return s;
	} else {
	    String s = " " + matchKeys.length + ": default: "
			   + defaultTarget.getOffset();
	    for (int i = 0; i < targets.length; ++i) {
		s += lineSeparator + "\t" +
		     matchKeys[i] + ": " + targets[i].getOffset();
	    }
	    return s;
	}
    }     
}

/*
 * Models the JVM's untyped stack-shuffling opcodes, from pop through swap. It reports how many
 * stack words each one consumes and its net change, and it carries each one out on two kinds of
 * stack. execute works on a MethodFrame holding Diagnostic entries, and executeOnFrame works on an
 * OperandStack holding Value entries; both follow the same case-by-case logic. A wide entry counts
 * as two words but comes off in a single pop, so the pair-based opcodes check isWide to decide
 * whether one or two entries make up each word pair. An Error is raised for any other opcode, and
 * for a wide entry sitting where a single word is required.
 */
package pritevel.javaspec.utils.bytecode;

import java.util.Hashtable;

import pritevel.javaspec.utils.regex.Diagnostic;

/**
 * An instruction which manipulates the stack.
 */
public class StackOpcodeInstruction extends Instruction {
    /**
     * Hands the code bytes, offset and length to Instruction unchanged; the opcode field that
     * every switch below reads is not declared in this class.
     */
    public StackOpcodeInstruction (byte[] buf, int pos, int len) {
        super(buf, pos, len);
    }

    /**
     * Has an empty body, so the pool, table and both contexts are left untouched and nothing is
     * looked up for these opcodes.
     */
    @Override
    public void resolve (ConstantPool pool, Hashtable table, ClassContext context,
        ResolveContext cxt) {
    }

    /**
     * Control continues to the next instruction after every opcode handled here, since none of
     * them branch.
     */
    @Override
    public boolean canFallThrough () {
        return true;
    }

    /**
     * Counts words consumed, not entries: pop2 reports 2 whether it removes two narrow entries or
     * one wide one, and dup2_x2 reports 4 even when it pops only two wide entries.
     */
    @Override
    public int getPopWords () {
        switch (opcode) {
            case opc_pop :  // 0x57
                return 1;
            case opc_pop2 :  // 0x58
                return 2;
            case opc_dup :  // 0x59
                return 1;
            case opc_dup_x1 :  // 0x5a
                return 2;
            case opc_dup_x2 :  // 0x5b
                return 3;
            case opc_dup2 :  // 0x5c
                return 2;
            case opc_dup2_x1 :  // 0x5d
                return 3;
            case opc_dup2_x2 :  // 0x5e
                return 4;
            case opc_swap :  // 0x5f
                return 2;
            default :
                throw new Error("invalid opcode " + opcode);
        }
    }

    /**
     * Net change in words, pushed minus popped; for example, dup2_x2 pops 4 and has a delta of +2,
     * so it pushes 6, while swap pops 2 and pushes 2 for a delta of 0.
     */
    @Override
    public int getStackDelta () {
        switch (opcode) {
            case opc_pop :  // 0x57
                return -1;
            case opc_pop2 :  // 0x58
                return -2;
            case opc_dup :  // 0x59
                return 1;
            case opc_dup_x1 :  // 0x5a
                return 1;
            case opc_dup_x2 :  // 0x5b
                return 1;
            case opc_dup2 :  // 0x5c
                return 2;
            case opc_dup2_x1 :  // 0x5d
                return 2;
            case opc_dup2_x2 :  // 0x5e
                return 2;
            case opc_swap :  // 0x5f
                return 0;
            default :
                throw new Error("invalid opcode " + opcode);
        }
    }

    @Override
    public ExecutionResult execute (MethodFrame frame) {
        Diagnostic one;
        Diagnostic two = null;

        // If an Error is thrown partway through a case, entries already popped are not pushed
        // back, so the frame is left shorter than it was on entry.
        switch (opcode) {
            case opc_pop :  // 0x57
                // pop
                if (MethodFrame.isWide(frame.pop()))
                    throw new Error("pop may not be used on big objects.");
                break;
            case opc_pop2 :  // 0x58
                // pop2
                one = frame.pop();
                // The && short-circuits, so a second entry is popped only when the first is
                // narrow; a single wide entry already supplies both words.
                if (!MethodFrame.isWide(one) && MethodFrame.isWide(frame.pop()))
                    throw new Error("pop2 may not be used on big objects.");
                break;
            case opc_dup :  // 0x59
                // dup
                one = frame.pop();
                if (MethodFrame.isWide(one))
                    throw new Error("dup may not be used on big objects.");
                // The same entry object goes back twice, so both stack slots refer to one
                // Diagnostic.
                frame.push(one);
                frame.push(one);
                break;
            case opc_dup_x1 :  // 0x5a
                {
                    // dup_x1
                    one = frame.pop();
                    two = frame.pop();
                    if (MethodFrame.isWide(one) || MethodFrame.isWide(two))
                        throw new Error("dup_x1 may not be used on big objects.");
                    // Bottom to top, the stack goes from two, one to one, two, one, putting a copy
                    // of the top beneath the second entry.
                    frame.push(one);
                    frame.push(two);
                    frame.push(one);
                }
                break;
            case opc_dup_x2 :  // 0x5b
                {
                    // The copied top value must be narrow in both forms of dup_x2.
                    Diagnostic value1 = frame.pop();
                    if (MethodFrame.isWide(value1))
                        throw new Error("dup_x2 may not be used on big objects.");
                    Diagnostic value2 = frame.pop();
                    // The two words below value1 are either one wide entry or two narrow ones, and
                    // the two branches rebuild the stack for each case.
                    if (MethodFrame.isWide(value2)) {
                        // value2 is wide and fills both lower slots by itself.
                        frame.push(value1);
                        frame.push(value2);
                        frame.push(value1);
                    } else {
                        Diagnostic value3 = frame.pop();
                        if (MethodFrame.isWide(value3))
                            throw new Error("dup_x2 may not be used on big objects.");
                        // Bottom to top, value3, value2, value1 becomes value1, value3, value2,
                        // value1.
                        frame.push(value1);
                        frame.push(value3);
                        frame.push(value2);
                        frame.push(value1);
                    }
                }
                break;
            case opc_dup2 :  // 0x5c
                {
                    // dup2
                    one = frame.pop();
                    // When the top entry is wide, it alone is the word pair: it is pushed twice
                    // and two stays null.
                    boolean wide = MethodFrame.isWide(one);
                    if (!wide) {
                        two = frame.pop();
                        if (MethodFrame.isWide(two))
                            throw new Error("dup2 may not be used on big objects.");
                    }
                    // For two narrow entries, two, one becomes two, one, two, one.
                    if (!wide)
                        frame.push(two);
                    frame.push(one);
                    if (!wide)
                        frame.push(two);
                    frame.push(one);
                }
                break;
            case opc_dup2_x1 :  // 0x5d
                // dup2_x1
                {
                    one = frame.pop();
                    boolean oneWide = MethodFrame.isWide(one);
                    if (!oneWide) {
                        two = frame.pop();
                        if (MethodFrame.isWide(two))
                            throw new Error("dup2_x1 may not be used on big objects.");
                    }
                    // The single word the pair is copied beneath must be narrow.
                    Diagnostic three = frame.pop();
                    if (MethodFrame.isWide(three))
                        throw new Error("dup2_x1 may not be used on big objects.");
                    // Narrow top pair: three, two, one becomes two, one, three, two, one; wide
                    // top: three, one becomes one, three, one.
                    if (!oneWide)
                        frame.push(two);
                    frame.push(one);
                    frame.push(three);
                    if (!oneWide)
                        frame.push(two);
                    frame.push(one);
                }
                break;
            case opc_dup2_x2 :  // 0x5e
                // dup2_x2
                {
                    one = frame.pop();
                    boolean oneWide = MethodFrame.isWide(one);
                    if (!oneWide) {
                        two = frame.pop();
                        if (MethodFrame.isWide(two))
                            throw new Error("dup2_x2 may not be used on big objects.");
                    }
                    // The lower pair is decided the same way as the top pair, so four stays null
                    // when three is wide.
                    Diagnostic three = frame.pop();
                    boolean threeWide = MethodFrame.isWide(three);
                    Diagnostic four = null;
                    if (!threeWide) {
                        four = frame.pop();
                        if (MethodFrame.isWide(four))
                            throw new Error("dup2_x2 may not be used on big objects.");
                    }

                    // All four narrow: four, three, two, one becomes two, one, four, three, two,
                    // one; with both wide, three, one becomes one, three, one.
                    if (!oneWide)
                        frame.push(two);
                    frame.push(one);
                    if (!threeWide)
                        frame.push(four);
                    frame.push(three);
                    if (!oneWide)
                        frame.push(two);
                    frame.push(one);
                }
                break;
            case opc_swap :  // 0x5f
                // swap
                one = frame.pop();
                two = frame.pop();
                // Both entries are popped before the width check, so a wide entry is lost from the
                // frame when the Error is thrown.
                if (MethodFrame.isWide(one) || MethodFrame.isWide(two))
                    throw new Error("swap may not be used on big objects.");
                frame.push(one);
                frame.push(two);
                break;
            default :
                throw new Error("invalid opcode " + opcode);
        }

        // Every opcode that completes without an Error returns null here, so no result object is
        // built.
        return null;
    }

    /**
     * Performs the same stack operations as execute, on an OperandStack of Value entries checked
     * with OperandStack.isWide.
     */
    @Override
    public ExecutionResult executeOnFrame (OperandStack frame) {
        Value one;
        Value two = null;
        switch (opcode) {
            case opc_pop :  // 0x57
                // pop
                if (OperandStack.isWide(frame.pop()))
                    throw new Error("pop may not be used on big objects.");
                break;
            case opc_pop2 :  // 0x58
                // pop2
                one = frame.pop();
                // As in execute, the second pop happens only when the first entry is narrow, so
                // one wide Value satisfies pop2.
                if (!OperandStack.isWide(one)
                        && OperandStack.isWide(frame.pop()))
                    throw new Error("pop2 may not be used on big objects.");
                break;
            case opc_dup :  // 0x59
                // dup
                one = frame.pop();
                if (OperandStack.isWide(one))
                    throw new Error("dup may not be used on big objects.");
                frame.push(one);
                frame.push(one);
                break;
            case opc_dup_x1 :  // 0x5a
                // dup_x1
                one = frame.pop();
                two = frame.pop();
                if (OperandStack.isWide(one) || OperandStack.isWide(two))
                    throw new Error("dup_x1 may not be used on big objects.");
                // Bottom to top, two, one becomes one, two, one.
                frame.push(one);
                frame.push(two);
                frame.push(one);
                break;
            case opc_dup_x2 :  // 0x5b
                {
                    Value value1 = frame.pop();
                    if (OperandStack.isWide(value1))
                        throw new Error("dup_x2 may not be used on big objects.");
                    Value value2 = frame.pop();
                    // A wide value2 fills both lower words, so only three pushes are needed;
                    // otherwise value3 is popped as the second narrow word.
                    if (OperandStack.isWide(value2)) {
                        // value2 is wide and fills both lower slots by itself.
                        frame.push(value1);
                        frame.push(value2);
                        frame.push(value1);
                    } else {
                        Value value3 = frame.pop();
                        if (OperandStack.isWide(value3))
                            throw new Error("dup_x2 may not be used on big objects.");
                        frame.push(value1);
                        frame.push(value3);
                        frame.push(value2);
                        frame.push(value1);
                    }
                }
                break;
            case opc_dup2 :  // 0x5c
                {
                    // dup2
                    one = frame.pop();
                    // A wide top entry is pushed twice with two left null; otherwise both narrow
                    // entries are copied in order.
                    boolean wide = OperandStack.isWide(one);
                    if (!wide) {
                        two = frame.pop();
                        if (OperandStack.isWide(two))
                            throw new Error("dup2 may not be used on big objects.");
                    }
                    if (!wide)
                        frame.push(two);
                    frame.push(one);
                    if (!wide)
                        frame.push(two);
                    frame.push(one);
                }
                break;
            case opc_dup2_x1 :  // 0x5d
                // dup2_x1
                {
                    one = frame.pop();
                    boolean oneWide = OperandStack.isWide(one);
                    if (!oneWide) {
                        two = frame.pop();
                        if (OperandStack.isWide(two))
                            throw new Error("dup2_x1 may not be used on big objects.");
                    }
                    // The entry beneath the top pair must be narrow, and the rebuild below slots
                    // it between the two copies of the pair.
                    Value three = frame.pop();
                    if (OperandStack.isWide(three))
                        throw new Error("dup2_x1 may not be used on big objects.");
                    if (!oneWide)
                        frame.push(two);
                    frame.push(one);
                    frame.push(three);
                    if (!oneWide)
                        frame.push(two);
                    frame.push(one);
                }
                break;
            case opc_dup2_x2 :  // 0x5e
                // dup2_x2
                {
                    one = frame.pop();
                    boolean oneWide = OperandStack.isWide(one);
                    if (!oneWide) {
                        two = frame.pop();
                        if (OperandStack.isWide(two))
                            throw new Error("dup2_x2 may not be used on big objects.");
                    }
                    Value three = frame.pop();
                    // Each pair is resolved separately, giving four shapes; for example, a wide
                    // top over narrow four and three becomes one, four, three, one.
                    boolean threeWide = OperandStack.isWide(three);
                    Value four = null;
                    if (!threeWide) {
                        four = frame.pop();
                        if (OperandStack.isWide(four))
                            throw new Error("dup2_x2 may not be used on big objects.");
                    }

                    if (!oneWide)
                        frame.push(two);
                    frame.push(one);
                    if (!threeWide)
                        frame.push(four);
                    frame.push(three);
                    if (!oneWide)
                        frame.push(two);
                    frame.push(one);
                }
                break;
            case opc_swap :  // 0x5f
                // swap
                one = frame.pop();
                // Two narrow entries are exchanged: two, one becomes one, two.
                two = frame.pop();
                if (OperandStack.isWide(one) || OperandStack.isWide(two))
                    throw new Error("swap may not be used on big objects.");
                frame.push(one);
                frame.push(two);
                break;
            default :
                throw new Error("invalid opcode " + opcode);
        }
        // As in execute, null is returned for every opcode that does not throw.
        return null;

    }
}

// Local variables:
// mode: java
// c-basic-offset: 4
// End:

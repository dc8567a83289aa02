/*
 * Models the JVM arithmetic, bitwise, shift, conversion and comparison opcodes as one instruction
 * type that dispatches on its opcode. getStackDelta gives each opcode's net change in stack
 * entries, and getPopCount derives the number of popped entries from it on the assumption that one
 * result is pushed. execute computes real results on a MethodFrame, while executeOnFrame builds
 * readable expression strings on an OperandStack, popping operands in the same order. All three
 * switches throw Error for an opcode outside the handled set, and resolve has nothing to look up.
 */
package pritevel.javaspec.utils.bytecode;

import java.util.Hashtable;

/**
 * This class represents an arithmetic instruction for JVM bytecodes.
 */

public class ArithmeticInstruction extends Instruction {
    /** Constructor to create an arithmetic instruction from the raw bytecode.
     */
    public ArithmeticInstruction(byte[] code, int pc, int len) {
        // This class covers the contiguous opcode range 0x60 through 0x98. Any other opcode makes
        // getStackDelta, execute and executeOnFrame throw Error.
        super(code, pc, len);
    }

    /**
     * Does nothing, because none of these opcodes refers to a constant pool entry, a method or a
     * class that would need resolving.
     */
    public void resolve(ConstantPool cp, Hashtable uncompiledMethods, ClassContext context, ResolveContext rc) {
        return;
    }
    
    /**
     * Derives pops from the net delta on the assumption that exactly one value is pushed. A binary
     * add has delta -1, giving 1-(-1) = 2 pops, and a negation has delta 0, giving 1 pop.
     */
    public int getPopCount() {
        //iinc doesn't pop anything
        if(opcode == opc_iinc) return 0;
        // iinc must be caught above because it pushes nothing, so this formula would wrongly
        // report 1 pop for its delta of 0.
        return 1-getStackDelta();
    }

    /**
     * Counts stack entries rather than JVM slots: a long or double is one entry, which matches
     * execute popping a long with a single pop() call. Example: ladd pops two entries and pushes
     * one, giving -1.
     */
    public int getStackDelta() {
        switch(opcode) {
            case opc_iadd:
            case opc_ladd:
            case opc_fadd:
            case opc_dadd:
            case opc_isub:
            case opc_lsub:
            case opc_fsub:
            case opc_dsub:
            case opc_imul:
            case opc_lmul:
            case opc_fmul:
            case opc_dmul:
            case opc_idiv:
            case opc_ldiv:
            case opc_fdiv:
            case opc_ddiv:
            case opc_irem:
            case opc_lrem:
            case opc_frem:
            case opc_drem:
                return -1;  //two inputs, one output
            case opc_ineg:
            case opc_lneg:
            case opc_fneg:
            case opc_dneg:
                return 0;

            case opc_ishl:
            case opc_lshl:
            case opc_ishr:
            case opc_lshr:
            case opc_iushr:
            case opc_lushr:
            case opc_iand:
            case opc_land:
            case opc_ior:
            case opc_lor:
            case opc_ixor:
            case opc_lxor:
                return -1; //two inputs, one output

            case opc_iinc:
                return 0;  //no changes on stack -- only a local variable changes

            //conversions
            //  i -> other primitive, int
            //  l -> other primitive, long
            //  f -> other primitive, float
            //  d -> other primitive, double
            case opc_i2l:
            case opc_i2f:
            case opc_i2d:
            case opc_l2i:
            case opc_l2f:
            case opc_l2d:
            case opc_f2i:
            case opc_f2l:
            case opc_f2d:
            case opc_d2i:
            case opc_d2l:
            case opc_d2f:
            case opc_i2b:
            case opc_i2c:
            case opc_i2s:
                return 0; //pop one push one

            case opc_lcmp:
            case opc_fcmpl:
            case opc_fcmpg:
            case opc_dcmpl:
            case opc_dcmpg:
                return -1;  //pop 2 push one int
    
            // Error is unchecked, so callers are not forced to handle it. Reaching this means the
            // instruction was built from an opcode outside the ranges listed above.
            default: throw new Error("invalid opcode " + opcode);
        }
    }

    public ExecutionResult execute(MethodFrame frame) {
        // The locals are declared once and reused by every case; in the comparison cases i1 also
        // holds the int result before it is pushed.
        int i1,i2;
        long l1,l2;
        float f1,f2;
        double d1,d2;
        switch(opcode) {
            case opc_iadd:
                // The first pop is the top of stack, which is the right-hand operand, so i2 is the
                // left one. Example: pushing 7 then 3 and running isub gives i1 = 3, i2 = 7 and a
                // result of 4.
                i1 = frame.pop().intValue();
                i2 = frame.pop().intValue();
                // Int addition wraps silently: Integer.MAX_VALUE + 1 pushes Integer.MIN_VALUE,
                // with no exception.
                frame.pushInt(i2+i1);
                break;
            case opc_ladd:
                l1 = frame.pop().longValue();
                l2 = frame.pop().longValue();
                frame.pushLong(l2+l1);
                break;
            case opc_fadd:
                f1 = frame.pop().floatValue();
                f2 = frame.pop().floatValue();
                frame.pushFloat(f2+f1);
                break;
            case opc_dadd:
                d1 = frame.pop().doubleValue();
                d2 = frame.pop().doubleValue();
                frame.pushDouble(d2+d1);
                break;
            case opc_isub:
                i1 = frame.pop().intValue();
                i2 = frame.pop().intValue();
                frame.pushInt(i2-i1);
                break;
            case opc_lsub:
                l1 = frame.pop().longValue();
                l2 = frame.pop().longValue();
                frame.pushLong(l2-l1);
                break;
            case opc_fsub:
                f1 = frame.pop().floatValue();
                f2 = frame.pop().floatValue();
                frame.pushFloat(f2-f1);
                break;
            case opc_dsub:
                d1 = frame.pop().doubleValue();
                d2 = frame.pop().doubleValue();
                frame.pushDouble(d2-d1);
                break;
            case opc_imul:
                i1 = frame.pop().intValue();
                i2 = frame.pop().intValue();
                frame.pushInt(i2*i1);
                break;
            case opc_lmul:
                l1 = frame.pop().longValue();
                l2 = frame.pop().longValue();
                frame.pushLong(l2*l1);
                break;
            case opc_fmul:
                f1 = frame.pop().floatValue();
                f2 = frame.pop().floatValue();
                frame.pushFloat(f2*f1);
                break;
            case opc_dmul:
                d1 = frame.pop().doubleValue();
                d2 = frame.pop().doubleValue();
                frame.pushDouble(d2*d1);
                break;
            case opc_idiv:
                i1 = frame.pop().intValue();
                i2 = frame.pop().intValue();
                // Integer division truncates toward zero, so -7/2 gives -3. A zero divisor makes
                // Java throw ArithmeticException here, and Integer.MIN_VALUE / -1 wraps back to
                // Integer.MIN_VALUE.
                frame.pushInt(i2/i1);
                break;
            case opc_ldiv:
                l1 = frame.pop().longValue();
                l2 = frame.pop().longValue();
                frame.pushLong(l2/l1);
                break;
            case opc_fdiv:
                f1 = frame.pop().floatValue();
                f2 = frame.pop().floatValue();
                // Float division never throws: 1f/0f pushes Infinity and 0f/0f pushes NaN.
                frame.pushFloat(f2/f1);
                break;
            case opc_ddiv:
                d1 = frame.pop().doubleValue();
                d2 = frame.pop().doubleValue();
                frame.pushDouble(d2/d1);
                break;
            case opc_irem:
                i1 = frame.pop().intValue();
                i2 = frame.pop().intValue();
                // The remainder takes the sign of the dividend i2, so -7 % 2 gives -1 and 7 % -2
                // gives 1; a zero divisor throws ArithmeticException like idiv.
                frame.pushInt(i2%i1);
                break;
            case opc_lrem:
                l1 = frame.pop().longValue();
                l2 = frame.pop().longValue();
                frame.pushLong(l2%l1);
                break;
            case opc_frem:
                f1 = frame.pop().floatValue();
                f2 = frame.pop().floatValue();
                // Java's % on floats truncates the quotient rather than rounding it, so 5.5f % 2f
                // gives 1.5f, and a zero divisor gives NaN.
                frame.pushFloat(f2%f1);
                break;
            case opc_drem:
                d1 = frame.pop().doubleValue();
                d2 = frame.pop().doubleValue();
                frame.pushDouble(d2%d1);
                break;

            case opc_ineg:
                i1 = frame.pop().intValue();
                // Negating Integer.MIN_VALUE wraps to itself, since its positive counterpart does
                // not fit in an int.
                frame.pushInt(-i1);
                break;
            case opc_lneg:
                l1 = frame.pop().longValue();
                frame.pushLong(-l1);
                break;
            case opc_fneg:
                f1 = frame.pop().floatValue();
                frame.pushFloat(-f1);
                break;
            case opc_dneg:
                d1 = frame.pop().doubleValue();
                frame.pushDouble(-d1);
                break;

            case opc_ishl:
                i1 = frame.pop().intValue();
                i2 = frame.pop().intValue();
                // Java uses only the low 5 bits of the int shift distance, so a distance of 33
                // shifts by 1.
                frame.pushInt(i2 << i1);
                break;                                    
            case opc_lshl:
                // The shift distance is always an int even for long shifts, so it is popped with
                // intValue before the long operand beneath it. Java uses only its low 6 bits here,
                // so 1L << 65 gives 2.
                i1 = frame.pop().intValue();
                l2 = frame.pop().longValue();
                frame.pushLong(l2 << i1);
                break;                                    
            case opc_ishr:
                i1 = frame.pop().intValue();
                i2 = frame.pop().intValue();
                frame.pushInt(i2 >> i1);
                break;                                    
            case opc_lshr:
                i1 = frame.pop().intValue();
                l2 = frame.pop().longValue();
                frame.pushLong(l2 >> i1);
                break;                                    
            case opc_iushr:
                i1 = frame.pop().intValue();
                i2 = frame.pop().intValue();
                // Unsigned shift fills with zeros, so -1 >>> 28 gives 15, whereas the signed -1 >>
                // 28 above stays -1.
                frame.pushInt(i2 >>> i1);
                break;                                    
            case opc_lushr:
                i1 = frame.pop().intValue();
                l2 = frame.pop().longValue();
                frame.pushLong(l2 >>> i1);
                break;
            case opc_iand:
                i1 = frame.pop().intValue();
                i2 = frame.pop().intValue();
                frame.pushInt(i2&i1);
                break;                                    
            case opc_land:
                l1 = frame.pop().longValue();
                l2 = frame.pop().longValue();
                frame.pushLong(l2&l1);
                break;                                    
            case opc_ior:
                i1 = frame.pop().intValue();
                i2 = frame.pop().intValue();
                frame.pushInt(i2|i1);
                break;                                    
            case opc_lor:
                l1 = frame.pop().longValue();
                l2 = frame.pop().longValue();
                frame.pushLong(l2|l1);
                break;                                    
            case opc_ixor:
                i1 = frame.pop().intValue();
                i2 = frame.pop().intValue();
                frame.pushInt(i2^i1);
                break;                                    
            case opc_lxor:
                l1 = frame.pop().longValue();
                l2 = frame.pop().longValue();
                frame.pushLong(l2^l1);
                break;                                    
            
            case opc_iinc:
                //special case this is an unsigned byte always
                i1 = code[1] & 0xff;
                // The increment is a signed byte, so a stored 0xFF adds -1 and the range is -128
                // to 127.
                i2 = code[2];
                // The local is updated in place and the stack is untouched, which matches the
                // effect of 0 given by getStackDelta. The sum wraps like any int addition.
                frame.setLocalInt(i1,frame.getLocalInt(i1)+i2);
                break;  //no changes on stack -- only a local variable changes

            //conversions
            //  i -> other primitive, int
            //  l -> other primitive, long
            //  f -> other primitive, float
            //  d -> other primitive, double
            case opc_i2l:
                // Widening int to long, float or double needs no cast; int to float can round
                // large values, for example 16777217 becomes 16777216.0f.
                frame.pushLong(frame.pop().intValue()); break;
            case opc_i2f:
                frame.pushFloat(frame.pop().intValue()); break;
            case opc_i2d:
                frame.pushDouble(frame.pop().intValue()); break;
            case opc_l2i:
                // The cast keeps only the low 32 bits, so 0x100000005L becomes 5.
                frame.pushInt((int)frame.pop().longValue()); break;
            case opc_l2f:
                frame.pushFloat(frame.pop().longValue()); break;
            case opc_l2d:
                frame.pushDouble(frame.pop().longValue()); break;
            case opc_f2i:
                // Java's float-to-int cast truncates toward zero and saturates: 3.9f gives 3,
                // -3.9f gives -3, NaN gives 0 and 1e20f gives Integer.MAX_VALUE. The same rules
                // apply to the f2l, d2i and d2l cases below.
                frame.pushInt((int)frame.pop().floatValue()); break;
            case opc_f2l:
                frame.pushLong((long)frame.pop().floatValue()); break;
            case opc_f2d:
                frame.pushDouble(frame.pop().floatValue()); break;
            case opc_d2i:
                frame.pushInt((int)frame.pop().doubleValue()); break;
            case opc_d2l:
                frame.pushLong((long)frame.pop().doubleValue()); break;
            case opc_d2f:
                frame.pushFloat((float)frame.pop().doubleValue()); break;
            case opc_i2b:
                // The value is narrowed and then widened back to int for the push, so 200 becomes
                // -56.
                frame.pushInt((byte)frame.pop().intValue()); break;
            case opc_i2c:
                // char is unsigned, so the narrowed value is zero-extended: -1 becomes 65535.
                frame.pushInt((char)frame.pop().intValue()); break;
            case opc_i2s:
                frame.pushInt((short)frame.pop().intValue()); break;

            case opc_lcmp:
                l1 = frame.pop().longValue();
                l2 = frame.pop().longValue();
                // i1 stays 0 when neither comparison holds, which is the equal case. Example:
                // pushing 5 then 3 gives l2 = 5 and l1 = 3, so 1 is pushed.
                i1 = 0;
                if(l2 > l1) i1 = 1;
                else if(l2 < l1) i1 = -1;
                frame.pushInt(i1);
                break;  

            case opc_fcmpl:
                f1=frame.pop().floatValue(); 
                f2=frame.pop().floatValue();
                i1=0;
                // A NaN on either side makes every ordered comparison false, so it is checked
                // first; fcmpl reports -1 here, and that result is the only thing that separates
                // it from fcmpg.
                if(Float.isNaN(f1) || Float.isNaN(f2)) {
                    i1 = -1;
                }
                else {
                    // Without NaN exactly one of these tests holds. 0.0f == -0.0f is true in Java,
                    // so comparing the two zeros pushes 0.
                    if      (f2 == f1) i1 = 0;
                    else if (f2 > f1)  i1 = 1;
                    else if (f2 < f1)  i1 = -1;
                }
                frame.pushInt(i1);
                break;
                
            case opc_fcmpg:
                f1=frame.pop().floatValue(); 
                f2=frame.pop().floatValue();
                i1=0;
                // The same tests as fcmpl, except that a NaN operand yields 1 instead of -1.
                if(Float.isNaN(f1) || Float.isNaN(f2))
                    i1=1;
                else {
                    if      (f2 == f1) i1 = 0;
                    else if (f2 > f1)  i1 = 1;
                    else if (f2 < f1)  i1 = -1;
                }
                frame.pushInt(i1);
                break;
                                                                                        
            case opc_dcmpl:
                d1=frame.pop().doubleValue(); 
                d2=frame.pop().doubleValue();
                i1=0;
                // dcmpl mirrors fcmpl on doubles: NaN on either side gives -1.
                if(Double.isNaN(d1) || Double.isNaN(d2)) {
                    i1 = -1;
                }
                else {
                    if      (d2 == d1) i1 = 0;
                    else if (d2 > d1)  i1 = 1;
                    else if (d2 < d1)  i1 = -1;
                }
                frame.pushInt(i1);
                break;

            case opc_dcmpg:
                d1=frame.pop().doubleValue(); 
                d2=frame.pop().doubleValue();
                i1=0;
                // dcmpg mirrors fcmpg on doubles: NaN on either side gives 1.
                if(Double.isNaN(d1) || Double.isNaN(d2)) {
                    i1 = 1;
                }
                else {
                    if      (d2 == d1) i1 = 0;
                    else if (d2 > d1)  i1 = 1;
                    else if (d2 < d1)  i1 = -1;
                }
                frame.pushInt(i1);
                break;
                                
            default: throw new Error("invalid opcode " + opcode);
        }

        // Every handled opcode reaches this return with null; only the result of the operation is
        // left on the frame.
        return null;
    }

    // Value kinds: 0 = int, 1 = long, 2 = float, 3 = double
    public ExecutionResult executeOnFrame(OperandStack stack) {
        // Symbolic counterpart of execute: it pushes an expression string with a value kind in
        // place of a computed number, and it pops in the same order.
        String s1, s2;
        switch(opcode) {
            case opc_iadd:
                // The top entry is the right operand, so s2 + op + s1 reads left to right as in
                // source code.
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                // Example: with "x" below "1" on the stack, iadd pushes an int-kind value whose
                // text is "x+1". Operand texts are joined without added parentheses.
                stack.push(new Value(0, s2+"+"+s1, false));
                break;
            case opc_ladd:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(1, s2+"+"+s1, false));
                break;
            case opc_fadd:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(2, s2+"+"+s1, false));
                break;
            case opc_dadd:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(3, s2+"+"+s1, false));
                break;
            case opc_isub:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(0, s2+"-"+s1, false));
                break;
            case opc_lsub:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(1, s2+"-"+s1, false));
                break;
            case opc_fsub:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(2, s2+"-"+s1, false));
                break;
            case opc_dsub:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(3, s2+"-"+s1, false));
                break;
            case opc_imul:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(0, s2+"*"+s1, false));
                break;
            case opc_lmul:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(1, s2+"*"+s1, false));
                break;
            case opc_fmul:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(2, s2+"*"+s1, false));
                break;
            case opc_dmul:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(3, s2+"*"+s1, false));
                break;
            case opc_idiv:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(0, s2+"/"+s1, false));
                break;
            case opc_ldiv:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(1, s2+"/"+s1, false));
                break;
            case opc_fdiv:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(2, s2+"/"+s1, false));
                break;
            case opc_ddiv:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(3, s2+"/"+s1, false));
                break;
            case opc_irem:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(0, s2+"%"+s1, false));
                break;
            case opc_lrem:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(1, s2+"%"+s1, false));
                break;
            case opc_frem:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(2, s2+"%"+s1, false));
                break;
            case opc_drem:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(3, s2+"%"+s1, false));
                break;

            case opc_ineg:
                // String concatenation calls toString on the popped value, so with "y" on top the
                // pushed text is "-y".
                stack.push(new Value(0, "-"+stack.pop(), false));
                break;
            case opc_lneg:
                stack.push(new Value(1, "-"+stack.pop(), false));
                break;
            case opc_fneg:
                stack.push(new Value(2, "-"+stack.pop(), false));
                break;
            case opc_dneg:
                stack.push(new Value(3, "-"+stack.pop(), false));
                break;

            case opc_ishl:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                // For long shifts the kind is 1 because the result takes the type of the shifted
                // value, even though the distance s1 is an int.
                stack.push(new Value(0, s2+"<<"+s1, false));
                break;                                    
            case opc_lshl:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(1, s2+"<<"+s1, false));
                break;                                    
            case opc_ishr:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(0, s2+">>"+s1, false));
                break;                                    
            case opc_lshr:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(1, s2+">>"+s1, false));
                break;                                    
            case opc_iushr:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(0, s2+">>>"+s1, false));
                break;                                    
            case opc_lushr:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(1, s2+">>>"+s1, false));
                break;
            case opc_iand:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(0, s2+"&"+s1, false));
                break;                                    
            case opc_land:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(1, s2+"&"+s1, false));
                break;                                    
            case opc_ior:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(0, s2+"|"+s1, false));
                break;                                    
            case opc_lor:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(1, s2+"|"+s1, false));
                break;                                    
            case opc_ixor:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(0, s2+"^"+s1, false));
                break;                                    
            case opc_lxor:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(1, s2+"^"+s1, false));
                break;                                    

            case opc_iinc:
                //special case this is an unsigned byte always
                int idx = code[1] & 0xff;
                // idx and value are decoded as in execute, with the increment a signed byte.
                int value  = code[2];
                // The local is replaced by an int-kind value built from its old text, so local
                // text "i" with increment -1 becomes "i+-1". The stack itself is not touched.
                stack.setLocal(idx, new Value(0, 
                                              stack.getLocalValue(idx)+"+"+
                                              value,false));
                break;

            //conversions
            //  i -> other primitive, int
            //  l -> other primitive, long
            //  f -> other primitive, float
            //  d -> other primitive, double
            case opc_i2l:
                // Each conversion prefixes a Java cast to the popped text and takes the kind of
                // the target type. Example: "n" becomes "(long)n" with kind 1.
                stack.push(new Value(1, "(long)"+stack.pop(), false));
                break;
                
            case opc_i2f:
                stack.push(new Value(2, "(float)"+stack.pop(), false)); 
                break;
            case opc_i2d:
                stack.push(new Value(3, "(double)"+stack.pop(), false)); 
                break;
            case opc_l2i:
                stack.push(new Value(0, "(int)"+stack.pop(), false)); 
                break;
            case opc_l2f:
                stack.push(new Value(2, "(float)"+stack.pop(), false)); 
                break;
            case opc_l2d:
                stack.push(new Value(3, "(double)"+stack.pop(), false)); 
                break;
            case opc_f2i:
                stack.push(new Value(0, "(int)"+stack.pop(), false)); 
                break;
            case opc_f2l:
                stack.push(new Value(1, "(long)"+stack.pop(), false)); 
                break;
            case opc_f2d:
                stack.push(new Value(3, "(double)"+stack.pop(), false)); 
                break;
            case opc_d2i:
                stack.push(new Value(0, "(int)"+stack.pop(), false)); 
                break;
            case opc_d2l:
                stack.push(new Value(1, "(long)"+stack.pop(), false)); 
                break;
            case opc_d2f:
                stack.push(new Value(2, "(float)"+stack.pop(), false)); 
                break;
            case opc_i2b:
                // The byte, char and short narrowings keep kind 0 because their results stay ints
                // on the JVM stack, as pushInt shows in execute.
                stack.push(new Value(0, "(byte)"+stack.pop(), false)); 
                break;
            case opc_i2c:
                stack.push(new Value(0, "(char)"+stack.pop(), false)); 
                break;
            case opc_i2s:
                stack.push(new Value(0, "(short)"+stack.pop(), false)); 
                break;

            case opc_lcmp:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                // Comparisons are wrapped in parentheses and written with the opcode mnemonic
                // because no Java operator has the same -1/0/1 result. The kind is 0 because the
                // result is an int, for example "(a lcmp b)".
                stack.push(new Value(0,"("+s2+" lcmp "+s1+")",false));
                break;
            case opc_fcmpl:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(0,"("+s2+" fcmpl "+s1+")",false));
                break;
            case opc_fcmpg:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(0,"("+s2+" fcmpg "+s1+")",false));
                break;
            case opc_dcmpl:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(0,"("+s2+" dcmpl "+s1+")",false));
                break;
            case opc_dcmpg:
                s1 = stack.pop().toString();
                s2 = stack.pop().toString();
                stack.push(new Value(0,"("+s2+" dcmpg "+s1+")",false));
                break;

            // This is the same set of opcodes that getStackDelta and execute accept, so an opcode
            // rejected in one method is rejected in all three.
            default: throw new Error("invalid opcode " + opcode);
        }
        // Returns null for every handled opcode, matching execute.
        return null;
    }
}

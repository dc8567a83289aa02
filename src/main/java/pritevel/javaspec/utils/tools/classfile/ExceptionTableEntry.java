/*
 * One row of an exception table: a pc range from startPc inclusive to endPc exclusive, a handler
 * pc, and a catch type index. resolve fills catchType from a ConstantPool the first time it is
 * called, and tableToString resolves every row before printing it.
 */
package pritevel.javaspec.utils.tools.classfile;

import pritevel.javaspec.utils.bytecode.ConstantPool;

public class ExceptionTableEntry {

    protected ClassRef catchType;


    public ExceptionTableEntry(int start, int end, int handler, int catchIndex) {
        startPc = start;
        endPc = end;
        handlerPc = handler;
        this.catchIndex = catchIndex;
    }


    /**
     * Once catchType is set, later calls return at once. Index 0 leaves it null, meaning the row
     * catches everything. A constant that is not a ClassRef raises an Error.
     */
    public void resolve(ConstantPool cp) {

        if (catchType != null) {
            return;
        }

        if (catchIndex != 0) {
            try {
                catchType = (ClassRef) cp.getConstant(catchIndex);
            } catch (Exception e) {
                throw new Error("index " + catchIndex + " must be exception type.");
            }
        }
    }


    public int getStartPc() {
        return startPc;
    }


    public int getEndPc() {
        return endPc;
    }


    public int getTarget() {
        return handlerPc;
    }


    public String toString() {
        return "\t" + startPc + "\t" + endPc + "\t" + handlerPc + "\t" + (catchIndex == 0 ? "any" : (catchType == null ? String.valueOf(catchIndex) : catchType.getName()));
    }


    public static String tableToString(ExceptionTableEntry[] exceptionTable, ConstantPool cp, String nl) {

        if (exceptionTable == null) {
            return "";
        }
        if (exceptionTable.length == 0) {
            return "";
        }

        String text = "Exception table:" + nl + "\tfrom\tto\ttarget\ttype" + nl;
        for (int i = 0; i < exceptionTable.length; i++) {
            exceptionTable[i].resolve(cp);
            text += exceptionTable[i] + nl;
        }
        return text + nl;
    }


    /**
     * With start 10 and end 20, pc 20 gives -1. For pc 15, the handler pc is returned when the
     * index is 0 or the throwable is an instance of the class loaded by the resolved name. A
     * nonzero index therefore needs resolve to have run first.
     */
    public int handle(int pc, Throwable throwable) {

        if (pc < startPc) {
            return -1;
        }
        if (pc >= endPc) {
            return -1;
        }

        // A catch index of 0 catches any exception
        if (catchIndex == 0) {
            return handlerPc;
        }

        try {
            if (Class.forName(catchType.getName()).isInstance(throwable)) {
                return handlerPc;
            }
        } catch (Exception e) {
            throw new Error(e.toString());
        }

        return -1;
    }


    protected int startPc;
    protected int endPc;
    protected int handlerPc;

    protected int catchIndex;
}

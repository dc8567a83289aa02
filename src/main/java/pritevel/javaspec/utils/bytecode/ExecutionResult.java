/*
 * Holds exactly one throwable, diagnostic or instruction: each factory stores its payload with a
 * kind code, and callers test isException, isDiagnostic or isInstruction before casting getData to
 * the matching type.
 */
package pritevel.javaspec.utils.bytecode;

import pritevel.javaspec.utils.regex.Diagnostic;

/**
 * Holds either an exception, a diagnostic or an instruction.
 */
public final class ExecutionResult {

  /**
   * Set once by the constructor to one of the three KIND constants; the is-methods compare against
   * it.
   */
  private int kind;

  private Object data;

  private static final int KIND_EXCEPTION = 0;

  private static final int KIND_DIAGNOSTIC = 1;

  private static final int KIND_INSTRUCTION = 2;

  /**
   * Private, so only the factories create instances, keeping kind consistent with the payload's
   * type.
   */
  private ExecutionResult(int kind, Object data) {
    this.kind = kind;
    this.data = data;
  }

  public static ExecutionResult ofException(Throwable exception) {
    return new ExecutionResult(KIND_EXCEPTION, exception);
  }

  public static ExecutionResult ofDiagnostic(Diagnostic diagnostic) {
    return new ExecutionResult(KIND_DIAGNOSTIC, diagnostic);
  }

  public static ExecutionResult ofInstruction(Instruction instruction) {
    return new ExecutionResult(KIND_INSTRUCTION, instruction);
  }

  public Object getData() {
    return data;
  }

  // classification
  public boolean isException() {
    return (kind == KIND_EXCEPTION ? true : false);
  }

  public boolean isDiagnostic() {
    return (kind == KIND_DIAGNOSTIC ? true : false);
  }

  public boolean isInstruction() {
    return (kind == KIND_INSTRUCTION ? true : false);
  }

}// end class ExecutionResult

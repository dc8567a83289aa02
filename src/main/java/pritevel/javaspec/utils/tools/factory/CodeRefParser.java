/*
 * Scans a method's bytecode once, stepping over each instruction by its length, and records the
 * two-byte constant-pool index of every instruction that names a class, field or method. All such
 * indices go into invokeRefs, and field access indices also go into one of four lists chosen by
 * opcode. Null code gives five empty arrays.
 */
package pritevel.javaspec.utils.tools.factory;

import pritevel.javaspec.utils.bytecode.ClassMember;
import pritevel.javaspec.utils.collections.IntCollector;

public class CodeRefParser implements ClassMember {
	public int[] invokeRefs;

	public int[] putFieldRefs;
	public int[] getFieldRefs;
	public int[] putStaticRefs;
	public int[] getStaticRefs;

	public CodeRefParser(byte[] byteCode) {
		if (byteCode == null) {
			invokeRefs = new int[0];
			putFieldRefs = new int[0];
			getFieldRefs = new int[0];
			putStaticRefs = new int[0];
			getStaticRefs = new int[0];
		} else {
			IntCollector invokes = new IntCollector();
			IntCollector putFields = new IntCollector();
			IntCollector getFields = new IntCollector();
			IntCollector putStatics = new IntCollector();
			IntCollector getStatics = new IntCollector();
			process(byteCode, invokes, getFields, putFields, getStatics,
					putStatics);
			invokeRefs = invokes.toArray();
			putFieldRefs = putFields.toArray();
			getFieldRefs = getFields.toArray();
			putStaticRefs = putStatics.toArray();
			getStaticRefs = getStatics.toArray();
		}
	}

	public static void process(byte[] codes, IntCollector invokeRefs,
			IntCollector getFieldRefs, IntCollector putFieldRefs,
			IntCollector getStaticRefs, IntCollector putStaticRefs) {
		int caseCount;
		int offset, lengthPadding, pos, len;
		int index;
		// len starts from the opcLengths table and is replaced below for the instructions whose
		// size varies.
		for (pos = 0; pos < codes.length; pos += len) {
			int code = codes[pos] & 0xff;
			offset = 0;
			len = opcLengths[code];
			switch (code) {

			case 170: // tableswitch
				// Operands start at the next multiple of 4 after the opcode, and lengthPadding
				// points past the default offset at low. For example, at pos 5 it is 12, high is
				// at 16 and the table starts at 20 with high-low+1 four-byte entries.
				lengthPadding = (pos / 4) * 4 + 8;
				index = getInt(codes, lengthPadding + 4) - getInt(codes, lengthPadding)
						+ 1;
				len = index * 4 + lengthPadding + 8 - pos;
				break;
			case 171: // lookupswitch
				// lengthPadding points at the pair count, and each match/offset pair is 8 bytes.
				// For example, at pos 5 with 3 pairs, len = 16 + 24 - 5 = 35, so the next
				// instruction is at 40.
				lengthPadding = (pos / 4) * 4 + 8;
				caseCount = getInt(codes, lengthPadding);
				len = (lengthPadding + 4) + (8 * caseCount) - pos;
				break;
			case 196: // wide
				// wide iinc (0x84) has a two-byte index and a two-byte constant, 6 bytes in all;
				// the other wide forms take 4.
				offset = codes[pos + 1] & 0xff;
				len = (offset == 0x84) ? 6 : 4;
				break;
			case 182: // invokevirtual
			case 183: // invokespecial
			case 184: // invokestatic
			case 185: // invokeinterface
			case 189: // anewarray
			case 197: // multianewarray
			case 187: // new
			case 192: // checkcast
			case 193: // instanceof
			case 178: // getstatic
			case 179: // putstatic
			case 180: // getfield
			case 181: // putfield
				// Unsigned big-endian index from the two bytes after the opcode.
				index = ((codes[pos + 1] & 0xff) << 8) | (codes[pos + 2] & 0xff);
				invokeRefs.addElement(index);
				switch (code) {
				case 178: // getstatic
					getStaticRefs.addElement(index);
					break;
				case 179: // putstatic
					putStaticRefs.addElement(index);
					break;
				case 180: // getfield
					getFieldRefs.addElement(index);
					break;
				case 181: // putfield
					putFieldRefs.addElement(index);
					break;
				}
			// The fall-through from the cases above ends here, where nothing more happens.
			default:
			}
		}
	}

	/**
	 * Reads a signed big-endian 32-bit value, the format of the switch operands.
	 */
	static int getInt(byte[] buffer, int offset) {
		int ret = ((buffer[offset] & 0xff) << 24)
				| ((buffer[offset + 1] & 0xff) << 16)
				| ((buffer[offset + 2] & 0xff) << 8)
				| ((buffer[offset + 3] & 0xff));
		return ret;
	}

}

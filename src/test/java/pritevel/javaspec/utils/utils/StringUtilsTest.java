package pritevel.javaspec.utils.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void splitKeepsEmptyPiecesOrSeparators() {
		assertArrayEquals(new String[] { "a", "", "b", "" }, StringUtils.split("a&&b&", '&', false));
		assertArrayEquals(new String[] { "a\n", "b\n" }, StringUtils.split("a\nb\n", '\n', true));
		assertArrayEquals(new String[] { "x:", "y" }, StringUtils.split("x:y", ':'));
		String sep = File.pathSeparator;
		assertArrayEquals(new String[] { "a", "b" }, StringUtils.splitPath("a" + sep + sep + "b" + sep));
	}

	@Test
	public void escapedArgumentsTokenizeBack() throws Exception {
		String[] args = { "plain", "two words", "q\"uote\\", "tab\tnl\n\u00e9", "" };
		String line = CommandLineTokenizer.joinArgs(args);
		assertArrayEquals(args, CommandLineTokenizer.tokenize(line));
		assertEquals("a\\'b\\\"\\u0001", StringUtils.escape("a'b\"\u0001"));
		assertEquals("x=\t\u00e9\\", StringUtils.unescape("x\\=\\t\\u00e9\\"));
		assertFalse(StringUtils.needsEscaping("abc", true, true));
		assertTrue(StringUtils.needsEscaping("a b", true, false));
	}

	@Test
	public void textRules() {
		assertEquals("x-y-", StringUtils.replace("x::y::", "::", "-"));
		assertEquals(3, StringUtils.indexOfNthChar("a\nb\nc", '\n', 2));
		assertEquals(-1, StringUtils.indexOfNthChar("a\nb", '\n', 2));
		assertEquals("a_b_c", StringUtils.sanitizeIdentifier("a.b-c"));
		String longName = "data@" + "x".repeat(300);
		String cut = StringUtils.truncateDefault(longName);
		assertEquals(StringUtils.DEFAULT_MAX_LENGTH, cut.length());
		assertFalse(cut.equals(StringUtils.truncateDefault(longName + "y")));
		assertTrue(StringUtils.getStackTrace(new Error("boom")).startsWith("java.lang.Error: boom\n\tat "));
		assertTrue(StringUtils.callerMethod().startsWith("\tat " + getClass().getName() + ".textRules"));
	}

	@Test
	public void fileBytesSurviveAsString() throws Exception {
		byte[] bytes = new byte[256];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) i;
		File f = File.createTempFile("strutil", ".bin");
		f.deleteOnExit();
		Files.write(f.toPath(), bytes);
		assertArrayEquals(bytes, StringUtils.toBytes(StringUtils.readFile(f.getPath())));
		assertArrayEquals(new String[] { "a", "", "b" },
				StringUtils.readLines(new ByteArrayInputStream("a\r\n\nb".getBytes())));
	}
}

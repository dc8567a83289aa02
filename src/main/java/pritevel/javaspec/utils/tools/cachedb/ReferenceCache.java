/*
 * Builds a CodeRegistry for a class path and saves it as a properties file in the work directory,
 * so later calls read the file instead of scanning again. get names the file after the encoded
 * path. If the file exists, parseAll rebuilds the entries and access codes into a ClassIndex.
 * Otherwise the path is scanned, or a ClassPathRepository is used when scanning is disabled, and
 * toProperties writes the result out. Each stored value is an optional one-character access code
 * followed by the entries joined with '-'. An optional listener is told when a scan starts and
 * ends.
 */
package pritevel.javaspec.utils.tools.cachedb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import pritevel.javaspec.utils.callbacks.CodeRegistry;
import pritevel.javaspec.utils.fileio.BufferedFileReader;
import pritevel.javaspec.utils.generator.cache.MemberSpecCodec;
import pritevel.javaspec.utils.generator.cache.DataCache;
import pritevel.javaspec.utils.io.AutoFlushOutputStream;
import pritevel.javaspec.utils.io.WorkDirectory;
import pritevel.javaspec.utils.io.WorkPaths;
import pritevel.javaspec.utils.reflect.ClassAccessCode;
import pritevel.javaspec.utils.tools.classfile.ClassIndex;
import pritevel.javaspec.utils.tools.classfile.ClassPathRepository;
import pritevel.javaspec.utils.utils.PropertyFiles;
import pritevel.javaspec.utils.utils.StringUtils;
import pritevel.javaspec.utils.utils.VectorUtils;

public class ReferenceCache {
	public static void setListener(CacheListener listener) {
		ReferenceCache.listener = listener;
	}

	private static CacheListener listener = null;
	public static boolean enabled = true;
	public static boolean classPathEnabled = true;
	public static int maxDepth = 6;

	public static CodeRegistry get() throws IOException {
		return get(WorkPaths.ClassPath, classPathEnabled);
	}

	public static CodeRegistry get(String path, boolean useListener)
			throws IOException {
		CodeRegistry result = null;
		// The file name depends only on the path, so an unchanged path reuses the existing file
		// even if the classes behind it have changed.
		File f = new File(WorkDirectory.ensureWorkDir(), encodeFileName(path));
		if (f.exists()) {
			// cached file exists
			Properties props = PropertyFiles.loadFromFileBytes(f.getPath());
			Hashtable codeMap = new Hashtable();
			Hashtable nameHash = parseAll(props, codeMap);
			result = new ClassIndex(nameHash, codeMap, path);
		} else {
			// must first write the file
			if (null != listener) {
				listener.onLoadStart(path);
			}
			// With scanning disabled, the file written below has no access codes, because
			// classInfos is then an empty table.
			if (!enabled) {
				result = new ClassPathRepository();
			} else {
				DataCache cache = new DataCache();
				AutoFlushOutputStream out = cache.openWriter();
				// Both codecs write to the one stream, and the finally closes it even when the
				// scan throws; passing false clears both listeners.
				ClassIndex.setClassListener(useListener ? new MemberSpecCodec(
						out)
						: null);
				ClassIndex.setClassFileListener(useListener ? new MemberSpecCodec(
						out)
						: null);
				try {
					result = new ClassIndex(path, maxDepth);
				} finally {
					out.close();
				}
			}

			// write the cache file
			Hashtable codeMap = result.getTable();
			// getClassInfos exists only on ClassIndex, so the cast depends on this second check of
			// enabled.
			Hashtable classInfos = enabled ? ((ClassIndex) result)
					.getClassInfos() : new Hashtable();
			FileOutputStream output = new FileOutputStream(f);
			Properties props = toProperties(codeMap, classInfos);
			try {
				props.store(output, new StringBuffer("Universe for ").append(path)
						.toString());
				output.close();
			} catch (IOException ex) {
				try {
					output.close();
				} catch (IOException ignored) {
				}
				// The partly written file is removed, so the next call scans again instead of
				// reading an incomplete universe.
				f.delete();
				throw ex;
			}
			if (null != listener) {
				listener.onLoadEnd(path);
			}
		}
		return result;
	}

	/**
	 * Example on Unix: "/a/b.jar:/c" becomes "#a#b.jar+#c", and ';' becomes '-', before
	 * truncateDefault shortens the result.
	 */
	public static String encodeFileName(String path) {
		String result = path.replace(File.separatorChar, '#');
		result = result.replace(':', '+');
		result = result.replace(';', '-');
		return StringUtils.truncateDefault(result);
	}

	/**
	 * Each value is the key's access code as a string, or empty when it has none, followed by
	 * joinValues of its entries; parseValue reverses this.
	 */
	static Properties toProperties(Hashtable constantMap, Hashtable infoMap) {
		Properties result = new Properties();
		Enumeration e = constantMap.keys();
		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			Vector info = (Vector) constantMap.get(key);
			Object prefix = infoMap.get(key);
			String prefixStr = (prefix == null) ? "" : prefix.toString();
			String suffxStr = joinValues(info);
			result.put(key, new StringBuffer(String.valueOf(prefixStr)).append(
					suffxStr).toString());
		}
		return result;
	}

	/**
	 * Besides returning the key-to-entries map, fills infoMap with the access codes that
	 * parseValue finds.
	 */
	static Hashtable parseAll(Properties props, Hashtable infoMap) {
		Hashtable result = new Hashtable();
		Enumeration e = props.keys();
		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			Vector v = parseValue((String) props.get(key), key, infoMap);
			result.put(key, v);
		}
		return result;
	}

	/**
	 * Example: [a, b, c] gives "a-b-c"; an empty vector gives "".
	 */
	static String joinValues(Vector v) {
		if (v.isEmpty())
			return "";
		StringBuffer result = new StringBuffer();
		result.append(v.elementAt(0));
		for (int i = 1; i < v.size(); i++) {
			result.append("-");
			result.append(v.elementAt(i));
		}
		return result.toString();
	}

	static Vector parseValue(String value, Object key, Hashtable infoMap) {
		Vector<String> result = new Vector<String>();
		if (value.equals(""))
			return result;
		char c = value.charAt(0);
		// A first character below '0' is read as an access code and removed, except a '$' followed
		// by more text. For example, "$" alone gives a code and no entries, and "$Foo-Bar" gives
		// [$Foo, Bar].
		if (c < '0') { // class access code
			if (c != '$' || value.length() == 1) {
				infoMap.put(key, new ClassAccessCode(c));
				value = value.substring(1);
			}
		}
		if (value.equals(""))
			return result;
		String[] values = StringUtils.split(value, '-', false);
		return VectorUtils.toVector(values);
	}

	/**
	 * Loads the registry without the codec listeners, then prints findEntries for each line read
	 * from standard input until end of input.
	 */
	public static void main(String[] args) throws Throwable {
		WorkPaths.enabled = false;
		classPathEnabled = false;
		CodeRegistry refCache = ReferenceCache.get();
		System.out.println("Ready!");
		BufferedReader r = new BufferedFileReader(System.in);
		String line = r.readLine();
		while (null != line) {
			System.out.println(refCache.findEntries(line));
			line = r.readLine();
		}
		System.exit(0);
	}
}

/*
 * Converts a PropertyNode tree to and from flat properties. Each node writes keys under a prefix:
 * k is the kind, t the target, b a boolean, a plus a-i a string array, v any other value, d the
 * description and s the child count. Child i nests under prefix + i + "-". Saving recurses through
 * a PropertySetter, and loading rebuilds FormatTreeNode objects recursively.
 */
package pritevel.javaspec.utils.formatting;

import java.util.Properties;

import pritevel.javaspec.utils.regex.Diagnostic;
import pritevel.javaspec.utils.callbacks.PropertySetter;
import pritevel.javaspec.utils.callbacks.PropertiesAdapter;

public class PropertiesCodec {
	/**
	 * A child whose k key is missing loads as null. Any other missing or non-numeric k, s or a key
	 * makes this print the trace and return null.
	 */
	public static PropertyNode load(Properties props) {
		try {
			return load(props, "");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Properties save(PropertyNode root) {
		Properties props = new Properties();
		PropertiesCodec.save(root, new PropertiesAdapter(props), "");
		return props;
	}

	public static Properties save(PropertyNode root, String prefix) {
		Properties props = new Properties();
		PropertiesCodec.save(root, new PropertiesAdapter(props), prefix);
		return props;
	}

	public static void save(PropertySetter setter, PropertyNode root) {
		PropertiesCodec.save(root, setter, "");
	}

	public static void save(PropertySetter setter, PropertyNode root, String prefix) {
		PropertiesCodec.save(root, setter, prefix);
	}

	/**
	 * Value keys are checked in the order b, a, v, so a node with b set ignores any a or v. For
	 * prefix "0-" the kind is read from "0-k" and the first child's kind from "0-0-k".
	 */
	private static PropertyNode load(Properties props, String prefix) throws Exception {
		int kind = Integer.parseInt(props.getProperty(prefix + "k"));
		String target = props.getProperty(prefix + "t");
		String boo = props.getProperty(prefix + "b");
		String array = props.getProperty(prefix + "a");
		String value = props.getProperty(prefix + "v");
		Diagnostic v;

		if (boo != null) {
			v = new Diagnostic(boo.equals("1"));
		} else if (array != null) {
			int len = Integer.parseInt(array);
			String [] realArray = new String[len];
			// Missing a-i entries load as null elements, which matches save skipping null array
			// elements.
			for (int i = 0; i < len; i++) {
				realArray[i] = props.getProperty(prefix + "a-" + i);
			}
			v = new Diagnostic(realArray);
		} else {
			v = new Diagnostic(value);
		}

		int count = Integer.parseInt(props.getProperty(prefix + "s"));
		PropertyNode [] descs = new PropertyNode[count];
		for (int kid = 0; kid < count; kid++) {
			// A slot whose child has no k key stays null, so a counted node saved with only s
			// reloads as s null children.
			if (props.getProperty(prefix + kid + "-k") != null) {
				descs[kid] = PropertiesCodec.load(props, prefix + kid + "-");
			}
		}

		String desc = props.getProperty(prefix + "d");
		FormatTreeNode res = new FormatTreeNode(descs, target, v, kind);
		res.setName(desc);
		return res;
	}

	/**
	 * A null root writes nothing, which is how a null child becomes a slot that load leaves null.
	 */
	private static void save(PropertyNode root, PropertySetter setter, String prefix) {
		if (root == null) {
			return;
		}
		setter.setProperty(prefix + "k", String.valueOf(root.getKind()));

		Object target = root.getTarget();
		if (target != null) {
			setter.setProperty(prefix + "t", String.valueOf(target));
		}

		Diagnostic v = root.value();
		if (v.isBoolean()) {
			setter.setProperty(prefix + "b", v.booleanValue() ? "1" : "0");
		} else if (v.isObject() && v.getObject() instanceof String[]) {
			String [] array = (String[])v.getObject();
			setter.setProperty(prefix + "a", String.valueOf(array.length));
			for (int i = 0; i < array.length; i++) {
				if (array[i] != null) {
					setter.setProperty(prefix + "a-" + i, array[i]);
				}
			}
		} else {
			setter.setProperty(prefix + "v", v.toString());
		}

		String desc = root.getDescription();
		if (desc != null) {
			setter.setProperty(prefix + "d", desc);
		}
		// A counted node records only its count, and its children are not written at all.
		if (root instanceof CountedNode) {
			if (((CountedNode)root).isCounted()) {
				int count = ((CountedNode)root).getCount();
				setter.setProperty(prefix + "s", String.valueOf(count));
				return;
			}
		}

		PropertyNode [] kids = root.getChildren();
		// Null children are saved as a count of 0, so they reload as an empty array, not as null.
		if (kids == null) {
			setter.setProperty(prefix + "s", "0");
			return;
		}
		setter.setProperty(prefix + "s", String.valueOf(kids.length));
		for (int i = 0; i < kids.length; i++) {
			PropertiesCodec.save(kids[i], setter, prefix + i + "-");
		}
	}
}

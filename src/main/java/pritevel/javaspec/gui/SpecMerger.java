package pritevel.javaspec.gui;

import pritevel.javaspec.assertion.statement.ChoiceGrid;
import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;

public class SpecMerger {

    // Follow the method, name and multi data of the latest spec, but retain the
    // description, path, imports, assertions and properties of the stored one.
    public static TestSpec merge(TestSpec stored, TestSpec latest) {
        MethodDescriptor meth = latest.method();
        ChoiceGrid singles = pickMatchingSingles(meth, stored.singles(), latest.singles());
        TestSpec result =
                new TestSpec(meth, latest.name(), stored.description(), stored.path(),
                stored.imports(), stored.before(), stored.after(), stored.getExceptions(),
                stored.getNormals(), singles, latest.getMultiData());
        result.setProperties(stored.getProperties());
        return result;
    }

    // Try to pick out the singles in the stored list that correspond to the
    // parameter types of the method, placing them into a copy of the latest.
    private static ChoiceGrid pickMatchingSingles(MethodDescriptor method, ChoiceGrid stored, ChoiceGrid latest) {
        try {
            // Works on a copy, so on any exception the untouched latest grid is returned instead
            // of a partly filled one.
            ChoiceGrid grid = latest.copy();
            // Null entries are given the type name "null".
            int len = stored.length();
            String[] types = new String[len];
            for (int i = 0; i < len; i++) {
                SingleArgumentData sd = stored.elementAt(i);
                types[i] = sd == null ? "null" : sd.getType();
            }

            // Stored entries are matched in order and each at most once. For parameters (int,
            // String) and stored types (String, int), int matches index 1, start becomes 2, and
            // String is left unmatched.
            int start = 0;
            for (int i = 0; start < stored.length() && i < grid.length(); i++) {
                String type = method.getParamType(i);
                boolean found = false;
                for (int j = start; !found && j < len; j++) {
                    // Match the full type name or its simple name
                    if (type.equals(types[j]) || types[j].endsWith("." + type)) {
                        found = true;
                        start = j;
                    }
                }
                if (found) {
                    grid.add(i, stored.elementAt(start));
                    // Only match after the first found, order of objects in the parameters follows the order
                    // declared in the test
                    start++;
                }
            }
            return grid;
        } catch (Exception ex) {
            return latest;
        }
    }
}

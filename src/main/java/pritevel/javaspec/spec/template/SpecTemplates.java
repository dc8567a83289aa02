/*
 * Adapts a TestSpec written for one method to another method whose parameters have different
 * names. hasDifference and matchesWithArgs compare the two name lists position by position to
 * decide whether the spec needs mapping. map builds a new TestSpec in which each code fragment has
 * the spec's parameter names replaced by the method's names at the same positions. It does this
 * through convert and convertAll, which run PlaceholderCodec.transform with the spec names and
 * then restore with the method names.
 */
package pritevel.javaspec.spec.template;

import pritevel.javaspec.assertion.statement.ChoiceGrid;
import pritevel.javaspec.assertion.statement.MultiProvideData;
import pritevel.javaspec.assertion.statement.ValueWrapper;
import pritevel.javaspec.assertion.statement.ElementList;
import pritevel.javaspec.assertion.statement.AssertCase;
import pritevel.javaspec.assertion.statement.ExceptionAssertCase;
import pritevel.javaspec.assertion.statement.TestCase;
import pritevel.javaspec.assertion.statement.TestCaseList;
import pritevel.javaspec.assertion.statement.AssertStatement;
import pritevel.javaspec.assertion.statement.AssertionList;
import pritevel.javaspec.assertion.statement.Identifier;
import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.utils.io.ClassPath;
import pritevel.javaspec.utils.reflect2.StringValue;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.utils.StringArrayUtils;

public class SpecTemplates {

    /**
     * Returns true when the method has at least one parameter and any of its names differs from
     * the spec name at the same position. The loop reads specParams up to methodParams.length, so
     * the spec must declare at least as many parameters as the method.
     */
    public static boolean hasDifference(TestSpec spec, MethodDescriptor method) {
        String specParams[] = spec.method().getParamNames();
        String methodParams[] = method.getParamNames();
        if (methodParams.length==0) return false;
        int diff = 0;
        for (int i=0; i<methodParams.length; i++)
            if (!methodParams[i].equals(specParams[i])) diff++;
        if (diff<=0) return false;
        return true;
    }

    /**
     * Like hasDifference, but it also requires the method to have no more names starting with
     * "arg" than the spec. Example: a spec (arg0,arg1) against a method (a,b) gives diff 2 and
     * counts 0 <= 2, so true; the reverse gives 2 > 0, so false.
     */
    public static boolean matchesWithArgs(TestSpec spec, MethodDescriptor method) {
        String specParams[] = spec.method().getParamNames();
        String methodParams[] = method.getParamNames();
        if (methodParams.length==0) return false;
        int specArgParams=0;
        int methodArgParams=0;
        int diff = 0;
        for (int i=0; i<methodParams.length; i++) {
            if (specParams[i].startsWith("arg")) specArgParams++;
            if (methodParams[i].startsWith("arg")) methodArgParams++;
            if (!methodParams[i].equals(specParams[i])) diff++;
        }
        return (diff>0 && methodArgParams<=specArgParams);
    }

    public static TestSpec map(TestSpec spec, MethodDescriptor method) {
        String specParams[] = spec.method().getParamNames();
        String methodParams[] = method.getParamNames();
        String specName = spec.name();
        String description = spec.description();
        ClassPath path = spec.path();
        StringValue imports = spec.imports();
        ValueWrapper before = spec.before();
        Identifier after = spec.after();
        AssertionList exceptions = spec.getExceptions();
        ElementList normals = spec.getNormals();
        ChoiceGrid singles = spec.singles();
        TestCaseList multiData = spec.getMultiData();

        // Only code fragments are rewritten; name, description, path, imports, singles and
        // properties pass to the new spec as they are.
        ValueWrapper before_ = new ValueWrapper(SpecTemplates.convert(before.value(),specParams,methodParams));
        Identifier after_ = new Identifier(SpecTemplates.convert(after.value(),specParams,methodParams));

        AssertionList exceptions_ = new AssertionList();
        for (int i=0; i<exceptions.size(); i++) {
            ExceptionAssertCase elem = exceptions.elementAt(i);
            String condition_ = SpecTemplates.convert(elem.getCondition(),specParams,methodParams);
            // convertAll overwrites array entries in place, so it receives the array returned by
            // StringArrayUtils.copy instead of elem.getAssertions() itself; the exception type is
            // carried over unchanged.
            String assertions[] = StringArrayUtils.copy(elem.getAssertions());
            SpecTemplates.convertAll(assertions,specParams,methodParams);
            exceptions_.add(new ExceptionAssertCase(condition_,elem.getException(),assertions));
        }

        ElementList normals_ = new ElementList();
        for (int i=0; i<normals.size(); i++) {
            TestCase elem = normals.elementAt(i);
            // Each normal is either an AssertStatement, whose single value is rewritten, or it is
            // cast to AssertCase, whose condition and assertions are rewritten; any other TestCase
            // type would fail that cast.
            if (elem instanceof AssertStatement) {
                AssertStatement vw = new AssertStatement(SpecTemplates.convert(((AssertStatement)elem).value(),specParams,methodParams));
                normals_.add(vw);
            } else {
                AssertCase elem_ = (AssertCase)elem;
                String condition_ = SpecTemplates.convert(elem_.getCondition(),specParams,methodParams);
                String assertions[] = StringArrayUtils.copy(elem_.getAssertions());
                SpecTemplates.convertAll(assertions,specParams,methodParams);
                normals_.add(new AssertCase(condition_,assertions));
            }
        }

        TestCaseList multiData_ = new TestCaseList();
        // A null multiData list stays null in the mapped spec; otherwise each entry keeps its
        // label and description and is bound to the target method.
        if (multiData!=null)
            for (int i=0; i<multiData.size(); i++) {
                MultiProvideData elem = multiData.elementAt(i);
                String code_ = SpecTemplates.convert(elem.code(),specParams,methodParams);
                multiData_.add(new MultiProvideData(elem.label(),code_,elem.description(),method));
            }
        else
            multiData_ = null;

        TestSpec speco = new TestSpec(method,specName,description,path,imports,
                before_,after_,exceptions_,normals_,singles,multiData_);
        speco.setProperties(spec.getProperties());
        return speco;
    }

    public static String convert(String data, String specParams[], String methodParams[]) {
        String forward = PlaceholderCodec.transform(data,specParams);
        String backward = PlaceholderCodec.restore(forward,methodParams);
        return backward;
    }

    /**
     * Applies the same two passes as convert to each entry and writes each result back into the
     * given array.
     */
    public static void convertAll(String assertions[], String specParams[], String methodParams[]) {
        for (int i=0; i<assertions.length; i++) {
            String forward = PlaceholderCodec.transform(assertions[i],specParams);
            String backward = PlaceholderCodec.restore(forward,methodParams);
            assertions[i] = backward;
        }
    }
}

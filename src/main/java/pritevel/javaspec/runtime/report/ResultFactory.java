/*
 * Builds result nodes for a test report, each a FormatTreeNode tagged with a ResultKind constant
 * and carrying a Diagnostic value. Values are turned into strings by one shared ObjectFormatter
 * before they are stored. The failure builders also store a shortened stack trace as the node
 * name. describe reads the nodes back, switching on the kind and relying on the String-array
 * layout that labelledValue and labelledValues create, with the label at index 0.
 */
package pritevel.javaspec.runtime.report;

import java.util.Vector;

import pritevel.javaspec.utils.formatting.FormatTreeNode;
import pritevel.javaspec.utils.formatting.ObjectFormatter;
import pritevel.javaspec.utils.formatting.PropertyNode;
import pritevel.javaspec.utils.regex.Diagnostic;
import pritevel.javaspec.utils.utils.StringUtils;

public class ResultFactory implements ResultKind {
	
	/**
	 * The Diagnostic holds the boolean outcome, and the label becomes the node name.
	 */
	public static PropertyNode assertion(String desc, boolean result, String label) {
		Diagnostic dr = new Diagnostic(result);
		FormatTreeNode ret = new FormatTreeNode(null,desc,dr,KIND_ASSERTION);
		ret.setName(label);
		return ret;
	}
	
    /**
     * The format spec is the label's first word: a label of "equals expected" formats value with
     * the spec "equals".
     */
    public static PropertyNode valueMismatch(String label, String varname, Object value) {
	FormatTreeNode ret = new FormatTreeNode(null,label,
		labelledValue(varname,value,firstWord(label)),KIND_LABELLED);
	return ret;
    }
	
	/**
	 * The value array holds the label followed by one formatted string per element, which describe
	 * numbers from 0.
	 */
	public static PropertyNode multiData(String label, Object[] data) {
		FormatTreeNode ret = new FormatTreeNode(null,"MultiData",
		labelledValues(label,data),KIND_MULTI);
		return ret;
	}
    
	/**
	 * The time is stored as a decimal string; describe appends " ms." to it.
	 */
	public static PropertyNode mutTime(long time) {
		FormatTreeNode ret = new FormatTreeNode(null,"MUT time",
			new Diagnostic(String.valueOf(time)),KIND_TIME);
		return ret;
	}

    public static PropertyNode mutReturned(Object value) {
		FormatTreeNode ret = new FormatTreeNode(null,"MUT returned",
			wrapValue(value),KIND_RETURNED);
		return ret;
    }
    
    /**
     * Unlike mutReturned, the value is formatted with the caller's spec instead of the formatter's
     * default toString.
     */
    public static PropertyNode mutReturnedWithFormat(Object value, String formatSpec) {
		FormatTreeNode ret = new FormatTreeNode(null,"MUT returned",
			new Diagnostic(formatter.formatAs(value,formatSpec)),KIND_RETURNED);
		return ret;
    }

    public static PropertyNode mutException(Throwable t) {
		FormatTreeNode ret = new FormatTreeNode(null,"MUT exception",
			wrapValue(t),KIND_EXCEPTION);
		attachTrace(ret,t);
		return ret;
    }
    
    /**
     * The throwable is formatted with the same "x" spec as multiDataProviderFailure; describe
     * prints only the label of that pair.
     */
    public static PropertyNode providerFailure(String label, String varname, Throwable t) {
		FormatTreeNode ret = new FormatTreeNode(null,label+" provide failure",
			labelledValue(varname,t,"x"),KIND_PROVIDER_FAILURE);
		attachTrace(ret,t);
		return ret;
    }

	public static PropertyNode multiDataProviderFailure(String varname, Throwable t) {
		FormatTreeNode ret = new FormatTreeNode(null,"MultiData provide failure",
			labelledValue(varname,t,"x"),KIND_MULTI_PROVIDER_FAILURE);
		attachTrace(ret,t);
		return ret;
    }

    public static PropertyNode unhandledException(Throwable t) {
		FormatTreeNode ret = new FormatTreeNode(null,"Unhandled exception",
			wrapValue(t),KIND_UNHANDLED);
		attachTrace(ret,t);
		return ret;
    }

    public static PropertyNode timeExpired(Throwable t) {
		FormatTreeNode ret = new FormatTreeNode(null,"Time expired",
			wrapValue(t),KIND_TIMEOUT);
		attachTrace(ret,t);
		return ret;
    }

	/**
	 * The Vector's nodes become the children, and the caption becomes the node name.
	 */
	public static PropertyNode vectorFailure(java.util.Vector results, String desc, String cond, String caption) {
        FormatTreeNode ret = new FormatTreeNode
            (toArray(results),desc,new Diagnostic(cond),KIND_VECTOR);
		ret.setName(caption);
		return ret;
	}
    
    public static PropertyNode vectorResult(Vector v, String desc, String diag) {
        return new FormatTreeNode(toArray(v),desc,new Diagnostic(diag),KIND_PLAIN);
    }
    
    /**
     * One test instance: its entries as children, named by the instance name, with the result
     * label as value and the log as description, as ResultReader reads them back.
     */
    public static PropertyNode instanceResult(Vector entries, String name, String result, String log) {
        FormatTreeNode ret = new FormatTreeNode(toArray(entries),name,new Diagnostic(result),KIND_PLAIN);
        ret.setName(log);
        return ret;
    }

    /**
     * Passes nr where the other builders pass a child array.
     */
    public static PropertyNode indexedResult(int nr, String desc, String diag) {
        return new FormatTreeNode(nr,desc,new Diagnostic(diag),KIND_PLAIN);    
    }

    /**
     * Platform line separator that ends each line built by describe.
     */
    private static String sep = System.getProperty("line.separator");
    
    /**
     * The casts to String[] hold only for nodes built by labelledValue or labelledValues.
     * KIND_PLAIN, KIND_VECTOR and KIND_ASSERTION fall to default and yield an empty string.
     */
    public static String describe(PropertyNode node) {
	Diagnostic dr = node.value();
	Object target = node.getTarget();
	String name = node.getDescription();
	switch(node.getKind()) {
	case KIND_MULTI:
	    // For values {"n","1","2"} and target t, this yields "t: label: n", "t: value 0: 1" and
	    // "t: value 1: 2".
	    String[] values1 = (String[])dr.getObject();
	    String r1 = target+": label: "+values1[0]+sep;
	    for(int i=1;i<values1.length;i++)
		r1 += target+": value "+(i-1)+": "+values1[i]+sep;
	    return r1;
	case KIND_LABELLED:
	    String[] values2 = (String[])dr.getObject();
	    return target+": label: "+values2[0] + sep +
		target+": value: " + values2[1] + sep;
	case KIND_MULTI_PROVIDER_FAILURE:
	case KIND_PROVIDER_FAILURE:
	    // Only the label at index 0 is printed, followed by the node description.
	    String[] values3 = (String[])dr.getObject();
	    return "Provider failed:" + sep +
		target+": label: "+values3[0] + sep +
		name;
	case KIND_RETURNED:
	    return "MUT returned: " + dr + sep;
	case KIND_EXCEPTION:
	    return "MUT threw exception:" + sep + name;
	case KIND_UNHANDLED:
	    return "Unhandled exception in testing code:" + sep + name;
	case KIND_TIMEOUT:
	    return "Testing code timed out:" + sep + name;
	case KIND_TIME:
	    return "MUT took "+dr + " ms." + sep;
	default:
	    return "";
	}
    }

    /**
     * An empty Vector gives a zero-length array; an element that is not a PropertyNode makes
     * copyInto throw ArrayStoreException.
     */
    private static PropertyNode[] toArray(Vector v) {
       PropertyNode[] ret = new PropertyNode[v.size()];
	v.copyInto(ret);
	return ret;
    }

	/**
	 * Layout is {varname, formatted value}, which the KIND_LABELLED and provider-failure cases of
	 * describe index.
	 */
	private static Diagnostic labelledValue(String varname,  Object value, String format) {
		String[] vals = new String[2];
		vals[0] = varname;
		vals[1] = formatter.formatAs(value,format);
		Diagnostic dr = new Diagnostic(vals);
		return dr;		
	}
	
	private static Diagnostic labelledValues(String varname, Object[] value) {
		// One slot more than the values for the label, so an empty array yields just {varname}.
		String[] vals = new String[value.length+1];
		vals[0] = varname;
		for(int i=0; i<value.length; i++)
			vals[i+1] = formatter.formatObject(value[i]);
		return new Diagnostic(vals);
	}


	private static Diagnostic wrapValue(Object value) {
		return new Diagnostic(stringify(value));
	}
	
	private static String stringify(Object value) {
		return formatter.toString(value);
	}
	
	private static String firstWord(String str) {
		// A string without a space is returned whole; a leading space yields "".
		int space = str.indexOf(' ');
		if (space<0)
			return str;
		return str.substring(0,space);
	}	
	
	private static void attachTrace(FormatTreeNode node, Throwable t) {
		String str = StringUtils.getStackTrace(t);
		int lines = StringUtils.countChar(str, '\n');
		// long traces keep only their first three and last eleven lines
		if (lines>15) {
			int pos = StringUtils.indexOfNthChar(str, '\n', lines-15+4);
			int pos2 = StringUtils.indexOfNthChar(str, '\n', 3);
			str = str.substring(0,pos2+1) + "\t..." + str.substring(pos);
		}
		node.setName(str); 		
	}


	/**
	 * One static formatter is shared by every builder in this class.
	 */
	private static ObjectFormatter formatter = new ObjectFormatter(true,10,500);
}

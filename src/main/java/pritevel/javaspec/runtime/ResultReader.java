/*
 * Reads test results from a properties file, which PropertiesCodec decodes into a tree where each
 * child of the root is one test and that child's own children are its assertion, returned,
 * exception, time and message nodes. Every accessor indexes the root's children by test index, and
 * most scan that test's nodes from the end so the latest matching node wins. The tree is built
 * once in the constructor and only read afterwards.
 */
package pritevel.javaspec.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import pritevel.javaspec.runtime.report.ResultFactory;
import pritevel.javaspec.runtime.report.ResultKind;
import pritevel.javaspec.utils.formatting.PropertiesCodec;
import pritevel.javaspec.utils.formatting.PropertyNode;
import pritevel.javaspec.utils.io.FileByteInputStream;

/**
 *
 * This class provides access to test results stored
 * in a file.
 */
public class ResultReader implements ExtendedResults,ResultKind {

	/**
	 * Return codes of read: TRUE for a true assertion, RETURN for a false one, UNKNOWN when the
	 * test has no assertion with that name.
	 */
	public static final int UNKNOWN=-1;
	public static final int RETURN=0;
	public static final int TRUE=1;

	/**
	 * Scans from the end, so the last assertion node with this name decides; UNKNOWN when there is
	 * none.
	 */
	public int read(String name, int index){
		PropertyNode[] nodes=resultTree.getChildren()[index].getChildren();
		for(int i=nodes.length-1;i>=0;--i){
			if(nodes[i].getKind()==KIND_ASSERTION &&
				nodes[i].getTarget().equals(name)){
				if(nodes[i].value().booleanValue())return TRUE;
				return RETURN;
			}
		}
		return UNKNOWN;
	}

	public String getMessages(int index){
		PropertyNode[] nodes=resultTree.getChildren()[index].getChildren();
		String messages="";
		// Concatenates the description of every non-assertion node in file order; a test with only
		// assertions gives "".
		for(int i=0;i<nodes.length;++i){
			if(nodes[i].getKind()==KIND_ASSERTION)continue;
			messages+=ResultFactory.describe(nodes[i]);
		}
		return messages;
	}

	public String getString(String key,int index){
			PropertyNode[] nodes=resultTree.getChildren()[index].getChildren();
            // Looks for the last assertion with this key; a missing key and a null description
            // both give "".
            for(int i=nodes.length-1;i>=0;--i){
                if(nodes[i].getKind()!=KIND_ASSERTION)
					continue;
				if(!nodes[i].getTarget().equals(key))
					continue;
				String result=nodes[i].getDescription();
				if(result==null)return "";
				return result;
            }
			return "";
	}

	public String detailedDescription(int index){
		return getMessages(index);
	}

	public String assertionDetail(String key,int index){
		return getString(key,index);
	}

	protected PropertyNode resultTree;

	/**
	 * The last returned or exception node decides: returned gives 0, exception gives 1.
	 */
	public int getOutcome(int index){
		PropertyNode[] nodes=resultTree.getChildren()[index].getChildren();
		// Only returned and exception nodes are considered, and the one found first from the end
		// decides; UNKNOWN (-1) when the test has neither.
		for(int i=nodes.length-1;i>=0;--i){
			if(nodes[i].getKind()==KIND_RETURNED) return 0;
			if(nodes[i].getKind()==KIND_EXCEPTION) return 1;
		}
		return UNKNOWN;
	}
	/**
	 * -1 when no time node exists; its value must parse as a long.
	 */
	public long getDuration(int index){
		PropertyNode[] nodes=resultTree.getChildren()[index].getChildren();
		for(int i=nodes.length-1;i>=0;--i){
			if(nodes[i].getKind()==KIND_TIME){
				return Long.parseLong(nodes[i].value().toString());
			}
		}
		return -1;
	}

	public int count(){
		return resultTree.getChildren().length;
	}

	public String description(int index){
		return resultTree.getChildren()[index].getDescription();
	}

	public String result(int index){
		return resultTree.getChildren()[index].value().toString();
	}

	public String  name(int index){
		return resultTree.getChildren()[index].getTarget().toString();
	}

	protected String[] cachedNames;

	public String[] getNames(){
		// The sorted names are computed on the first call and the same array is returned
		// afterwards.
		if(cachedNames!=null)return cachedNames;
		cachedNames=TestNameSorter.get(resultTree);
		return cachedNames;
	}

	public boolean isEmpty(){
		// True only when no tree was loaded; a tree with zero tests still counts as not empty.
		if(resultTree!=null)return false;
		return true;

	}

	public ResultReader(String file) throws IOException{
		InputStream in=new FileByteInputStream(file);
		Properties properties=new Properties();
		// The stream is closed even when parsing fails, and the IOException then leaves the
		// constructor.
		try{
			properties.load(in);
		}finally{
			in.close();
		}
		resultTree=PropertiesCodec.load(properties);
	}

}

/*
 * Parses command-line arguments, keeping only -D name=value definitions and -P property files, and
 * merges both into one Properties in argument order, so later entries overwrite earlier ones with
 * the same key. publishProperties copies these values into the shared JavaSpec.Notepad before a
 * test runs, and clearNotepad empties it afterwards; both treat a ThreadLocalTable notepad
 * differently from a plain Hashtable.
 */
package pritevel.javaspec.runtime;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import pritevel.javaspec.utils.utils.StringUtils;
import pritevel.javaspec.utils.watchdog.ThreadLocalTable;

public class SpecOptions{

	/**
	 * Built from no arguments, so its properties are empty.
	 */
	public static SpecOptions defaultOptions=new SpecOptions(new String[]{});

	public void publishProperties(){
		Hashtable notepad=JavaSpec.Notepad;
		if(notepad==null){
			// On the first publish the notepad becomes a copy of the properties, and SP.Notepad is
			// pointed at the same table.
			JavaSpec.Notepad=(Hashtable)properties.clone();
			SP.Notepad=JavaSpec.Notepad;
			return;
		}
		if(notepad instanceof ThreadLocalTable){
			((ThreadLocalTable)notepad).initialize(properties);
			return;
		}
		// A plain table keeps its other entries; keys defined in the options overwrite existing
		// values.
		Enumeration names=properties.keys();
		while(names.hasMoreElements()){
			Object name=names.nextElement();
			notepad.put(name, properties.get(name));
		}
	}

	public void clearNotepad(){
		Hashtable notepad=JavaSpec.Notepad;
		if(notepad==null)return;
		if(notepad instanceof ThreadLocalTable){
			((ThreadLocalTable)notepad).destroy();
			return;
		}
		notepad.clear();
	}

	public SpecOptions(String[] arguments){
		try{
			process(arguments);
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	public String[] getArguments(){
		if(arguments==null)return new String[]{};
		return arguments;
	}

	protected void process(String[] arguments)  throws IOException{
		Vector options=new Vector();
		processArgs:
		for(int a=0;a<arguments.length;++a){
			String arg=arguments[a];
			if(arg.startsWith("-D")){
				options.addElement(arg);
				handleDefine(arg.substring(2));
				continue processArgs;
			}
			if(arg.startsWith("-P")){
				options.addElement(arg);
				loadPropertyFile(arg.substring(2));
				continue processArgs;
			}
		}
		// Only -D and -P arguments are kept, in their original order; every other argument is
		// dropped.
		this.arguments=StringUtils.toArray(options);
	}

	protected void handleDefine(String arg){
		// Break the argument into name and value
		int eq=arg.indexOf('=');
		// A define without '=' is ignored, and the split is at the first '=', so "-Da=b=c" gives
		// name a and value b=c.
		if(eq==-1)return;
		String name=arg.substring(0,eq);
		String value=arg.substring(eq+1);
		properties.put(name, value);
	}

	protected void loadPropertyFile(String name) throws IOException{
		InputStream inputStream=new FileInputStream(name);
		try{
			properties.load(inputStream);
		}finally{
			inputStream.close();
		}
	}

	protected Properties properties=new Properties();

	protected String[] arguments;
}

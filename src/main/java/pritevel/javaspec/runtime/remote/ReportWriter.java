/*
 * Serialises the result tree at record index 0 of the given grid rep into properties through
 * PropertiesCodec and writes them to the stream passed in at construction, so a reader can load
 * them back.
 */
package pritevel.javaspec.runtime.remote;

import java.io.OutputStream;

import pritevel.javaspec.runtime.SP_ConnectedGridRep;
import pritevel.javaspec.utils.formatting.PropertiesCodec;
import pritevel.javaspec.utils.utils.PropertyFiles;

public class ReportWriter {
	private String name;
	private OutputStream output;
	
	public ReportWriter(String name, OutputStream output) throws Exception {
		this.name = name;
		this.output = output;
	}

	public void complete(SP_ConnectedGridRep rep1) throws Exception {
		PropertyFiles.save(PropertiesCodec.save(rep1.getRecord(0)),output);
	}
}

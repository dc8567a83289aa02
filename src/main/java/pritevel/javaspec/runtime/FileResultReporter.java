package pritevel.javaspec.runtime;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import pritevel.javaspec.ProductInfo;
import pritevel.javaspec.runtime.report.ResultFactory;
import pritevel.javaspec.utils.formatting.PropertiesCodec;
import pritevel.javaspec.utils.formatting.PropertyNode;
import pritevel.javaspec.utils.io.AutoFlushOutputStream;
import pritevel.javaspec.utils.io.BufferedFileOutputStream;
import pritevel.javaspec.utils.io.PropertyPrinter;
import pritevel.javaspec.utils.callbacks.LineSeparatorConstants;

/** Reports test results to a buffer, then writes out the buffer as
    a test result file. */
public class FileResultReporter extends SP_ConnectedGridRep
{
   protected OutputStream out;
   protected AutoFlushOutputStream writer;
   protected PropertyPrinter resultWriter;
   protected int instanceCount;
   String fileName;
   String baseName;

   public FileResultReporter (String mutName)
	{
	   this (mutName,  ProductInfo.productName + " Test Result File");
	}

   public FileResultReporter (String fileName, String title)
	{
	   this.fileName = fileName;
	   // baseName drops the directory and the last extension, e.g. "out/Foo.jtr" gives "Foo" and
	   // "a.b.c" gives "a.b".
	   baseName = new File (this.fileName).getName ();
	   if (baseName.lastIndexOf ('.') != -1)
		 {
			baseName = baseName.substring (0, baseName.lastIndexOf ('.') );
		 }
	   try
		 {
			// Delete the results from any prior run
			File file = new File (fileName);
			// Deleting a file that does not exist is harmless, since the return value is not
			// checked.
			file.delete ();
			// Open the file with a 1000-byte buffer
			out = new BufferedFileOutputStream (this.fileName, 1000);
			writer = new AutoFlushOutputStream (out, false);
			resultWriter = new PropertyPrinter (writer);
			writer.println ("#" + title + LineSeparatorConstants.LINE_SEPARATOR);
		 }
	   catch (IOException e)
		 {
			// The constructor never returns with an unopened stream; an IOException becomes an
			// Error naming the file.
			throw new Error (e.toString () +" for " + this.fileName);
		 }
	}

   public void testComplete ()
	{
	   // writer is nulled after the first call, so later calls write nothing more.
	   if (writer != null)
		 {
			// Build a properties table from the result, and record
			// the result in the existing result file.
			Properties properties = value (true);
			// writer and properties.save both write to out, so the writer is flushed first to keep
			// its text ahead of the properties in the file.
			writer.flush ();
			properties.save (out, null);
			try
			{
			   out.flush ();
			   writer.close ();
			}
			catch (IOException e)
			{
			   writer = null;
			   throw new Error (e.toString () +" for " + this.fileName);
			}
			// Nulled even if flush or close throws.
			writer = null;
		 }
	}

   protected void addRecord (PropertyNode pn)
	{
	   // Save the current result records into the property node
	   String id = instanceCount + "-";
	   // Each record is keyed by its instance number, e.g. the third record gets "2-". The lists
	   // are then cleared and the count raised so the next record gets a fresh prefix.
	   PropertiesCodec.save (resultWriter, pn, id);
	   resultTables.removeAllElements ();
	   descriptions.removeAllElements ();
	   resultLabels.removeAllElements ();
	   names.removeAllElements ();
	   ++instanceCount;
	}

   public PropertyNode buildResult (String methodName)
	{
	   // Create the new result code string; an overall result of 1 means failure
	   String code = "NO RESULT";
	   // 0 maps to PASSED and 1 to FAILED; any other value stays "NO RESULT".
	   if (overallResult == ResultTable.NO_RESULT)
		 code = "PASSED";
	   if (overallResult == 1)
		 code = "FAILED";
	   return ResultFactory.indexedResult (instanceCount, methodName, code);
	}

   Properties value (boolean ignoreBuildProcessing)
	{
	   // The result is named after the file without its extension.
	   return PropertiesCodec.save (buildResult (baseName));
	}

   public static Properties value (PropertyNode rootNode)
	{
	   return PropertiesCodec.save (rootNode);
	}

   public String saveResults (String formalMUTName, String functionName)
	{
	   // Create the new result code string; an overall result of 1 means failure
	   String code = "NO RESULT";
	   if (overallResult == ResultTable.NO_RESULT)
		 code = "PASSED";
	   if (overallResult == 1)
		 code = "FAILED";
	   return code;
	}
}

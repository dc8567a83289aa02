/*
 * Runs spec checks against one method descriptor, string value and class path, which are fixed at
 * construction and shared by every call. Each public check forwards to a static CheckGenerator
 * method: file data to checkSingle, case data to checkMulti, and the value-based variants through
 * checkAll to checkFull. Every result passes through toMessages before it is returned, and any
 * IOException from the generator reaches the caller unchanged.
 */
package pritevel.javaspec.assertion.statement;

import java.io.IOException;

import pritevel.javaspec.utils.io.ClassPath;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.StringValue;
import pritevel.javaspec.utils.tools.ErrorMessage;

public class  SpecChecker
{
    //----------------------------------------------------------------------------------------
    public SpecChecker( MethodDescriptor descriptor,
                        StringValue      stringValue,
                        ClassPath        classPath)
    {
        // These references are stored as given and never reassigned, so every later check uses the
        // same descriptor, class path and string value.
        this.descriptor  = descriptor;
        this.stringValue = stringValue;
        this.classPath   = classPath;
    }

    //----------------------------------------------------------------------------------------
    public ErrorMessage[] checkFile(SingleProvideData fileData)
            throws IOException
    {
        // One file's provided data is checked on its own through checkSingle.
        return toMessages(CheckGenerator.checkSingle(descriptor,classPath,stringValue,fileData));
    }

    //----------------------------------------------------------------------------------------
    public ErrorMessage[] checkCase(MultiProvideData caseData)
            throws IOException
    {
        // Multi-valued case data goes to checkMulti instead of checkFull.
        return toMessages(CheckGenerator.checkMulti( descriptor,classPath,stringValue,caseData));
    }

    //----------------------------------------------------------------------------------------
    public ErrorMessage[] check( ValueWrapper value)
            throws IOException
    {
        // Supplies only the value; checkAll fills the identifier, assertion list and element list
        // with empty defaults.
        return checkAll( value,null,null,null);
    }

    //----------------------------------------------------------------------------------------
    public ErrorMessage[] checkWithValue( ValueWrapper value,
                                          Identifier   identifier)
            throws IOException
    {
        // Adds the identifier, while the assertion and element lists still default to empty.
        return checkAll( value,identifier,null,null);
    }

    //----------------------------------------------------------------------------------------
    public ErrorMessage[] checkWithList( ValueWrapper   value,
                                         Identifier     identifier,
                                         AssertionList  aList)
            throws IOException
    {
        // Passes an assertion list but no element list, so checkAll gives checkFull an empty
        // ElementList.
        return checkAll( value,identifier,aList,null);
    }

    //----------------------------------------------------------------------------------------
    public ErrorMessage[] checkWithAnnotation( ValueWrapper   value,
                                               Identifier     identifier,
                                               ElementList    element)
            throws IOException
    {
        // Passes an element list but no assertion list, so checkAll gives checkFull an empty
        // AssertionList.
        return checkAll( value,identifier,null,element);
    }

    //----------------------------------------------------------------------------------------
    public static ErrorMessage[] toMessages(ErrorMessage[] ary)
    {
        // Returns the same array it receives, with no copy and no filtering; a null array comes
        // back as null.
        return ary;
    }

    //========================================================================================
    private ErrorMessage[] checkAll( ValueWrapper   value,
                                     Identifier     identifier,
                                     AssertionList  aList,
                                     ElementList    element)
            throws IOException
    {
        // Each null argument is replaced here, so checkFull gets an empty-string value and
        // identifier and empty lists when the caller passes none.
        if (value      == null) {value      = new ValueWrapper("");        }
        if (identifier == null) {identifier = new Identifier("");          }
        if (aList      == null) {aList      = new AssertionList();         }
        if (element    == null) {element    = new ElementList(); }

        return toMessages(CheckGenerator.checkFull( descriptor,classPath,stringValue,
                                                    value,identifier,aList,element));
    }

    //========================================================================================
    private MethodDescriptor descriptor;
    private StringValue      stringValue;
    private ClassPath        classPath;
}

//############################################################################################

/*
 * Parses javap-style declaration text into a statement list per class and turns one of them into a
 * ClassModel on request. Each constructor wraps its input in a SourceStripReader and runs
 * parseSource at once. parseSource uses readStatement to cut the stream at ';', '{' and '}', keeps
 * the statements before the first class as header text, and stores each class's statements under
 * the name findClassName finds. parseClassInfo later feeds a stored list to parseFields, which
 * sets the inherited className and modifier flags and calls parseMember on each member statement.
 * The package name comes from a SourceHeader built over the header text, so it is set only when
 * parsing reaches the end of the input after at least one class.
 */
package pritevel.javaspec.utils.tools.javap;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pritevel.javaspec.utils.file.FilePath;
import pritevel.javaspec.utils.io.ClassResource;
import pritevel.javaspec.utils.io.StringInputStream;
import pritevel.javaspec.utils.reflect2.ClassModel;
import pritevel.javaspec.utils.model.FieldDescriptor;
import pritevel.javaspec.utils.model.MemberDescriptor;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.tools.ImportTracker;
import pritevel.javaspec.utils.tools.JavapParser;
import pritevel.javaspec.utils.utils.DebugLog;
import pritevel.javaspec.utils.utils.StringUtils;

/**
 * JavapReader splits javap-style text into the statements of each class,
 * stored by class name, and builds class models from them.
 * <p> 
 * Statements before the first class form the header, which supplies the package name.
 *
 */

public class JavapReader extends JavapParser{
    protected SourceStripReader source;

    /**
     * Maps each class name to a Vector with an empty placeholder at element 0, the class
     * declaration statement at element 1, one element per member statement, and last the statement
     * holding the closing '}'; a repeated name replaces the earlier entry.
     */
    protected Hashtable classes = new Hashtable();

    /**
     * Header statements, each followed by a newline, later handed to SourceHeader.
     */
    protected String text = "";
    protected String checkClass;

    /**
     * Process text that's already in memory
     */
    public JavapReader(String str) throws IOException {
        source = new SourceStripReader(new StringInputStream(str), true,false);
        parseSource();
    }

    /**
     * Process information coming from a resource
     */
    public JavapReader(ClassResource cr) throws IOException {
        source = new SourceStripReader(cr.getInputStream(), true,false);
        parseSource();
    }

    /**
     * Process information coming from a file
     */
    public JavapReader(FilePath src) throws IOException {
        source = new SourceStripReader(src.getInputStream(), true,false);
        parseSource();
    }

    /**
     * Process information coming from a stream
     */
    public JavapReader(InputStream is) throws IOException {
        source = new SourceStripReader(is, true,false);
        parseSource();
    }

    /**
     * Returns the next statement with newlines turned into spaces and leading whitespace dropped,
     * ending with and including the first ';', '{' or '}'; null means only whitespace remained.
     * For example "  int x;\n void f();" gives "int x;" and then "void f();".
     */
    protected String readStatement() throws IOException {
        boolean endStatement = false;
        boolean charRead = false;
        int ci = source.read();
        StringBuffer lb = new StringBuffer(80);
        while(ci != -1){
            char ch = (char)ci;
            // The newline becomes a space before the whitespace test, so it is skipped at the
            // start of a statement and kept as a separator inside one.
            if(ch == '\n') ch = ' ';
            if((ch == ';') || (ch == '{') || (ch == '}')) {
                endStatement = true;
            }
            if(!charRead){
                if(white(ch)){
                    ci = source.read();
                    continue;
                }
                charRead = true;
            }
            lb.append(ch);
            if(endStatement){
                break;
            }
            ci = source.read();
        }
        if((ci == -1) && (!charRead)) return null;
        if(!charRead) return "";
        return lb.toString();
    }

    protected static boolean white(char ch){
        if((ch == ' ')||(ch == '\t')||(ch == '\n')||(ch == '\r')){
            return true;
        }
        return false;
    }

    /**
     * Returns the token after the first "class" or "interface" token, e.g. "Foo" for "public final
     * class Foo extends Bar {"; it returns null if a "{" token comes first or reading past the end
     * throws StringIndexOutOfBoundsException.
     */
    protected static String findClassName(String stm){
        int go = 0;
        int pos = 0;
        String tk = "";
        while(go < 2){
            // The test sees the token read on the previous pass, so a brace before any class
            // keyword stops the scan.
            if(tk.equals("{"))
                return null;
            try{
                tk = JavapParser.readToken(stm,pos);
                pos = JavapParser.tokenEnd(stm,pos);
            }  catch(StringIndexOutOfBoundsException e){
                return null;
            }
            switch(go){
            case 0: {
                if(tk.equals("interface")){
                    go = 1;
                } else if(tk.equals("class")){
                    go = 1;
                }
            } break;
            case 1:{
                return tk;
            }
            }
        }
        return null;
    }

    protected void parseSource() throws IOException {
        // Input that ends inside the header, or a class statement with no findable name, leaves
        // parsing early without setting packageName.
        String stmt = readStatement();
        if(stmt == null) return;
        //statements before the first class form the header
        while(stmt.indexOf('{') == -1){
            text += stmt + "\n";
            stmt = readStatement();
            if(stmt == null || stmt.equals("")) return;
        }
        // Each pass starts at a class declaration statement and consumes statements through the
        // first one containing '}'; a null from readStatement becomes "", which ends the loop and
        // derives the package from the header.
        while(true){
            if(stmt.equals("")){
                packageName = getHeader().getPackage();
                hasPackage = !packageName.equals("");
                return;
            }
            Vector attrib = new Vector();
            attrib.addElement("");
            attrib.addElement(stmt);
            String cn = findClassName(stmt);
            if(cn == null) return;
            // Member statements end in ';', so this loop stops at the statement holding the
            // closing brace, which is added after the loop rather than inside it.
            while(stmt.indexOf('}') == -1){
                stmt = readStatement();
                if(stmt == null){
                    throw new IOException("class "+cn+" has no closing curly");
                }
                if(stmt.indexOf('}') == -1) attrib.addElement(stmt);
            }//while getting fields
            attrib.addElement(stmt);
            classes.put(cn,attrib);
            stmt = readStatement();
            if(stmt == null) stmt = "";
            // Lone ';' statements between classes are skipped.
            while(stmt.equals(";")){
                stmt = readStatement();
                if(stmt == null) stmt = "";
            }
        }//while
    }

    /**
     * Reads the class header at text[1] and the members at text[2] through text[length-2],
     * skipping the empty element 0 and the closing-brace statement. The modifier flags and
     * className are set as side effects that parseClassInfo reads right after, so the two steps
     * must stay in that order.
     */
    protected MemberDescriptor[] parseFields(String[] text){
        String hdr = text[1];
        isPublic = false;
        isAbstract = false;
        isFinal = false;
        isStatic = false;
        boolean work = true;
        // Leading public, abstract and final are stripped in any order, looping until none of the
        // three starts the header.
        while(work){
            work = false;
            if(hdr.startsWith("public ")){
                hdr = hdr.substring(7);
                isPublic = true;
                work = true;
            }
            if(hdr.startsWith("abstract ")){
                hdr = hdr.substring(9);
                isAbstract = true;
                work = true;
            }
            if(hdr.startsWith("final ")){
                hdr = hdr.substring(6);
                isFinal = true;
                work = true;
            }
        }
        // a is the index just past the first space, so it exceeds 7 only when the first word is
        // longer than six characters: "class Foo {" gives 6, while "interface Foo {" gives 10 and
        // marks the type static and abstract.
        int a = hdr.indexOf(' ');
        a++;
        if(a > 7){
            isStatic = true;
            isAbstract = true;
        }
        // The name ends at the next space or, if there is none, at the '{', so "class Foo{" gives
        // Foo.
        int b = hdr.indexOf(' ',a);
        int c = hdr.indexOf('{',a);
        if(b == -1) b = c;
        String cn = hdr.substring(a,b);
        checkClass = cn;
        if(cn.lastIndexOf('.') != -1){
        }
        className = cn;
        // One tracker serves every member of this class, and its collected imports become the
        // inherited imports field afterwards.
        ImportTracker it = new ImportTracker(packageName,false);
        Vector fields = new Vector();
        for(int i = 2; i < text.length-1; i++){
            // A member whose parse throws is left out of the result rather than failing the whole
            // class.
            try{
                parseMember(text[i],fields,it,false);
            } catch(Exception e){
            }
        }//parse members
        MemberDescriptor[] mems = new MemberDescriptor[fields.size()];
        fields.copyInto(mems);
        imports = it.getImports();
        return mems;
    }


    /**
     * retrieve model information for the indicated class
     */
    public ClassModel parseClassInfo(String cn) throws IOException {
        // A name not stored by parseSource raises IOException; any failure while building the
        // model is logged and rethrown as IOException carrying only the original exception's text.
        Object info = classes.get(cn);
        if(info == null){
            throw new IOException("No class "+cn+" in input file");
        }
        try{
            checkClass = cn;
            String[] inform = StringUtils.toArray((Vector)info);
            MemberDescriptor[] mems = parseFields(inform);
            ClassModel cm = new ClassModel(packageName,className,isPublic,isStatic,isAbstract,isFinal,mems);
            return cm;
        } catch (Exception e){
            e.printStackTrace();
            DebugLog.println(e+" encountered for JavaReader.fullJavap("+cn+")");
            throw new IOException(""+e);
        }
    }

    /**
     * A new SourceHeader is built from the header text on every call.
     */
    public SourceHeader getHeader(){
        return new SourceHeader(text);
    }

    public String[] getClassNames(){
        Enumeration keys = classes.keys();
        Vector scn = new Vector();
        while(keys.hasMoreElements()){
            scn.addElement(keys.nextElement());
        }
        return StringUtils.sortStrings(StringUtils.toArray(scn));
    }

    /**
     * Parses one member statement into a MethodDescriptor or FieldDescriptor appended to expected,
     * using a token state machine: 0 reads the type, 1 the name or a constructor's '(', 2 a
     * method's '(' or extra field type tokens, 4 trailing tokens until "throws", 5 the exception
     * names. Reading stops at the first ';' or '=' token, so a field initializer is never read;
     * when constructors is true, fields are dropped.
     */
    protected void parseMember(String mem,Vector expected,
                               ImportTracker it,boolean constructors) throws Exception {
        String tk;
        String attributes = "";
        int pos = 0;
        // This local isStatic shadows the inherited flag, so parsing a member never changes the
        // class's own static flag.
        boolean isMethod = false,isStatic = false;
        tk = JavapParser.readToken(mem,0);
        // Every token goes through the tracker's shortenName before it is examined.
        tk = it.shortenName(tk);//shorten the first token
        String access = "";
        String ret = "";
        String name = "";
        int state = 0;
        Vector exceptions = new Vector();
        DeclarationProcessor params = null;
        while((!tk.equals(";"))&&(!tk.equals("="))){
            if(tk.equals("synchronized")||tk.equals("native")||
               tk.equals("abstract")||tk.equals("final")){
                //these modifiers are ignored
            } else {
                attributes += tk+"-";
                if(tk.equals("static")){
                    isStatic = true;
                } else if(tk.equals("public")||tk.equals("protected")||tk.equals("private")){
                    if(access.equals("")) access = tk;
                    else access += (" "+tk);
                } else {
                    switch(state) {
                    case 0: {
                        ret = tk;
                        state = 1;
                    } break;
                    case 1: {
                        // A '(' right after the type means a constructor: the type must equal the
                        // class name or the member is rejected, and the constructor is recorded
                        // under the class name with isStatic set.
                        if(tk.equals("(")){
                            if(!ret.equals(className)){
                                throw new Exception("What is: "+mem);
                            }
                            name = className;
                            isStatic = true;
                            // The parameter text between the first '(' and ')' at or after pos
                            // goes to DeclarationProcessor; pos then moves to the ')' so token
                            // reading resumes there.
                            int a = mem.indexOf('(',pos);
                            int b = mem.indexOf(')',pos);
                            String pp = mem.substring(a+1,b);
                            params = new DeclarationProcessor(pp,true);
                            pos = b;
                            state = 4;//read throws
                        } else {
                            if(tk.equals("[")||tk.equals("]")){
                                ret += tk;
                            } else {
                                name = tk;
                                state = 2;//field name
                            }
                        }
                    } break;
                    case 2: {
                        if(tk.equals("(")){
                            int a = mem.indexOf('(',pos);
                            int b = mem.indexOf(')',pos);
                            String pp = mem.substring(a+1,b);
                            params = new DeclarationProcessor(pp,true);
                            pos = b;
                            state = 4;//read throws
                        } else {
                            //this member is NOT a method at all.
                            if(constructors) return;
                            // Tokens after a field name join the type, so "int a[];" read as int,
                            // a, [, ] gives type int[] and name a.
                            ret += tk;
                            state = 4;//skip value
                        }
                    } break;
                    case 4: {//skip value or check for throws clause
                        if(tk.equals("throws")){
                            state = 5;
                        } else {
                            ret += tk;
                        }
                    } break;
                    case 5: {//read throws clause
                        if(!tk.equals(",")){
                            exceptions.addElement(tk);
                        }
                    } break;
                    }
                }
                // Any '(' token seen outside the ignored modifiers marks the member as a method.
                if(tk.equals("(")){
                    isMethod = true;
                }
            }//if not a synchronized/native/abstract/final token
            pos = JavapParser.tokenEnd(mem,pos);
            tk = it.shortenName(JavapParser.readToken(mem,pos));//shorten the next token
        }
        if(isMethod){
            String[] p = params.getTypes();
            String[] n = params.getNames();
            String[] e = StringUtils.toArray(exceptions);
            // Both access words are kept in the order read, and this order is rewritten to
            // "private protected".
            if(access.equals("protected private")) access = "private protected";
            MethodDescriptor md = new MethodDescriptor(packageName,className,name,access,isStatic,ret,p,n,e);
            expected.addElement(md);
        } else {
            if(constructors) return;
            FieldDescriptor ms = new FieldDescriptor(packageName,className,name,access,isStatic,ret);
            expected.addElement(ms);
        }
    }

    /**
     * With more than two arguments, each is a file whose class names are printed; otherwise
     * args[0] is a file and args[1] is either -list, printing the names to standard error, or a
     * class name whose model is printed there.
     */
    public static void main(String[] args) throws IOException {
        if(args.length > 2){
            for(int i = 0; i < args.length; i++){
                String fl = args[i];
                System.out.println(fl);
                JavapReader jr = new JavapReader(new FilePath(fl));
                System.out.println(StringUtils.toVector(jr.getClassNames()));
            }
            return;
        }
        JavapReader jr = new JavapReader(new FilePath(args[0]));
        if(args[1].equals("-list")){
            System.err.println(StringUtils.toVector(jr.getClassNames()));
            return;
        }
        System.err.println(jr.parseClassInfo(args[1]));
    }

}

/*
 * Builds an index of the classes on a class path and of the classes that directly extend or
 * implement each one. The scanning constructor walks each directory through process and opens each
 * other existing path entry as a zip through scanJar; each class file not yet known is parsed with
 * ClassParser2, and only when its declared name matches its path is its source stored in sources
 * and its links added to hierarchy through register. The first copy of a name on the path wins,
 * and findEntries, valid, convert and openStream answer queries from these two tables.
 */
package pritevel.javaspec.utils.tools.classfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import pritevel.javaspec.utils.regex.NameList;
import pritevel.javaspec.utils.io.ClassResource;
import pritevel.javaspec.utils.io.WorkPaths;
import pritevel.javaspec.utils.io.CloseableZipFile;
import pritevel.javaspec.utils.callbacks.CodeRegistry;
import pritevel.javaspec.utils.callbacks.StringConverter;
import pritevel.javaspec.utils.reflect2.NameUtils;
import pritevel.javaspec.utils.reflect2.ClassModel;
import pritevel.javaspec.utils.reflect.ClassAccessCode;
import pritevel.javaspec.utils.utils.StringUtils;
import pritevel.javaspec.utils.utils.VectorUtils;

/**
 * This looks at all files on a class path
 */

public class ClassPathRepository implements StringConverter, CodeRegistry {
   /**
    * Names whose class file in a directory declared a different class; done treats them as handled
    * so they are not parsed again.
    */
   NameList missingNames = new NameList();
   /* maps each known class name to its source: a File, a ZipFile,
    * or the name itself
    */
   Hashtable sources = new Hashtable();
   /**
    * Returns the live hierarchy table, not a copy.
    */
   public Hashtable getTable() { return hierarchy; }

   /* This table lists the known child classes (subclasses & implementors)
    * for a given class
    */
   protected Hashtable hierarchy = new Hashtable();
   protected String classPath;

   /**
    * Adopts an existing child table whose values must be Vectors; every key and child name is
    * entered in sources mapped to itself, so valid and findEntries accept them while openStream
    * returns null for them.
    */
   public ClassPathRepository( Hashtable table, String classPath ) {
      this.hierarchy = table;
      this.classPath = classPath;
      /* Initialize a 'peer' table with all class names in 'Table' mapped to
       * themselves, so that we can "resolve" any class names found in 'Table'.
       */
      Enumeration en = table.keys();
      while ( en.hasMoreElements() ) {
         Object obj = en.nextElement();
         sources.put( obj, obj );
         Vector children = (Vector) table.get( obj );
         for ( int k = 0; k < children.size(); k++ ) {
            obj = children.elementAt( k );
            sources.put( obj, obj );
         }
      }
   }
   
   public ClassPathRepository() {
      // Uses the working class path and lets directory scans go six levels below each root.
      this( WorkPaths.ClassPath, 6 );
   }

   public ClassPathRepository( String classPath, int maxDepth ) {
      this.classPath = classPath;

      // Entries that are neither directories nor existing files are skipped; any existing
      // non-directory is tried as a zip archive.
      String[] paths = StringUtils.splitPath( classPath );
      for ( int j = 0; j < paths.length; j++ ) {
         File dir = new File( paths[j] );
         if ( dir.isDirectory() )
            process( "", dir, maxDepth );
         else
            if ( dir.exists() )
               scanJar( dir );
      }
   }

   /**
    * Always returns null.
    */
   public ClassAccessCode getCode( String name ) { return null; }
   /**
    * Looks up name's definition
    * Returns a stream of the class file for the name, or null if unknown
    */
   public InputStream openStream( String name ) throws IOException {
      Object source = sources.get( name );
      if ( source == null ) {
         return null;
      }
      if( source instanceof File ) {
         return new FileInputStream( (File) source );
      }
      if( source instanceof ZipFile ) {
         // Zip entries are named by path, so a.b.C becomes a/b/C.class; a missing entry gives
         // null.
         name = name.replace('.','/') + ".class";
         ZipFile zf = (ZipFile) source;
         ZipEntry ze = zf.getEntry( name );
         if( ze == null ) return null;
         return zf.getInputStream( ze );
      }
      // Sources that are plain names, as set by the Hashtable constructor, end here.
      return null;
   }
   
   /**
    * Returns the entry id followed by all its known
    * subclasses and implementors
    */
   public Vector findEntries( String entryId ) {
      Vector entries = new Vector();
      collectEntries( entries, entryId );
      return entries;
   }
   public boolean valid( String name ) {
     return sources.containsKey( name );
   }
   
   /**
    * Returns the entries found for an entry id as a string
    */
   public String convert( String eid ) {
      // Concatenating with an empty string yields the Vector's text form, such as [a.I, a.B, a.C].
      return "" + findEntries( eid );
   }

   /**
    * The class model is read through ClassPath2 on the same class path; null when it can't be read.
    */
   public ClassModel get(String s) {
      try {
         // A new ClassPath2 is built from the stored path on every call, and any exception becomes
         // null.
         return ClassPath2.from( classPath ).getClassInfo( s );
      } catch ( Exception e ) {
         return null;
      }
   }
   
   /**
    * Depth-first preorder: a name is added only if it is in sources, and only then are its
    * children visited, so an unknown child hides its own subtree. A class reached by two paths,
    * such as one that extends a listed class and also implements the root interface, is added once
    * per path.
    */
   void collectEntries( Vector containers, String str ) {
      if ( sources.containsKey( str ) ) {
         containers.addElement( str );
         Object obj;
         if ( ( obj = hierarchy.get( str ) ) != null ) {
            Vector v = (Vector) obj;
            for ( int k = 0; k < v.size(); k++ ) {
               String s2 = (String) v.elementAt( k );
               collectEntries( containers, s2 );
            }
         }
      }

   }

   /**
    * Gives the class a key in hierarchy even with no children, then lists it under its superclass
    * and each interface; the superclass is null only when the class file holds index 0 there.
    */
   private void register( ClassParser2 p2 ) {
      String className = p2.getClassName();
      
      Object cl = hierarchy.get( className );
      if( cl == null ) hierarchy.put( className, new Vector() );      
      
      String spCls = p2.getSuperClassName();
      if( spCls != null )
         addChild( spCls, className );

      String[] ifs = p2.getInterfaces();
      for( int i=0; i<ifs.length; i++ )
         addChild( ifs[i], className );
   }
   /**
    * Creates the child list the first time a parent is named and appends otherwise, so children
    * keep discovery order.
    */
   synchronized private void addChild( String ifName, String name ) {
      Object cd = hierarchy.get( ifName );
      if( cd == null ) {
         Vector v = new Vector();
         v.addElement( name );
         hierarchy.put( ifName, v );
      } else {
         ((Vector)cd).addElement( name );
      }     
   }

   /**
    * A name is done once it has a source or is marked missing, and is then not parsed again.
    */
   private boolean done( String className ) {
        Object peer = sources.get(className);
        if ( peer != null ) return true;
        return missingNames.isMember(className);
   }
   private void scanJar( File f ) {
      ZipFile zip = null;
      try {
         zip = new CloseableZipFile( f );
         Enumeration en = zip.entries();
         while( en.hasMoreElements() ) {
            ZipEntry ze = (ZipEntry) en.nextElement();
            if ( !ze.isDirectory() ) {
               String thisFile = ze.getName();
               if ( thisFile.endsWith( ".class" ) ) {
                    // Strips the six characters of .class and turns slashes into dots, so
                    // java/util/Map$Entry.class becomes java.util.Map$Entry.
                    String thisClass = thisFile.substring( 0, thisFile.length()-6 ).replace('/','.');
                    if( !done( thisClass ) ) {
                        ClassResource res = new ClassResource( zip, ze );
                        ClassParser2 cp2 = new ClassParser2( res );
                        // Every class recorded from this archive stores the same ZipFile object as
                        // its source; a name mismatch here is not added to missingNames, unlike in
                        // process.
                        if( cp2.getClassName().equals( thisClass ) ) {
                            sources.put( thisClass, zip );
                            register( cp2 );
                        }
                    }
               }
            }
         }
         zip.close();
      } catch(Exception e) {
         // Any failure, including a parse error in one entry, ends the scan of the whole archive;
         // classes recorded before it stay recorded.
         try { if( zip != null ) zip.close(); } catch( IOException ioe ) {}
      }
   }

   private void process( String prefix, File dir, int depth ) {
      // Depth drops by one per directory level: with 6, the root and directories up to six levels
      // below it are listed, and the seventh level returns here.
      if ( depth < 0 ) return;
      String[] list = dir.list();
      // list is null when the path is not a readable directory.
      if ( list == null ) {
         return;
      }

      for ( int counter = 0; counter < list.length; counter++ ) {
         File childFile = new File( dir, list[counter] );
         if ( childFile.isDirectory() )
            process( NameUtils.join( prefix, list[counter] ), childFile, depth-1 );
         else {
            if ( !list[counter].endsWith( ".class" ) ) continue;
            String classFileName = NameUtils.join( prefix, list[counter].
                 substring( 0, list[counter].length() - 6 ) );
            if( !done(classFileName)) {
               // A class file that fails to parse is skipped and not marked missing, so a later
               // copy of the same name can still be tried.
               try {
                  ClassParser2 cp2 = new ClassParser2( childFile );
                  if( cp2.getClassName().equals( classFileName ) ) {
                     sources.put( classFileName, childFile );
                     register( cp2 );
                  } else
                     missingNames.add( classFileName );
               } catch ( Exception e ) {
               }
            }
         }
      }
      // Runs after every directory, nested ones included.
      System.gc();
   }

   public Vector getList() {
        // Lists every name with a source in the Hashtable's enumeration order, which follows no
        // sort.
        return VectorUtils.toVector( sources.keys() );
   }
   public String[] listNames() {
      return StringUtils.toArray( VectorUtils.toVector( sources.keys() ) );
   }

   /**
    * Scans the default class path, prints every known name, then prints the entry list for each
    * argument.
    */
   public static void main( String args[] ) throws java.lang.Throwable {
        ClassPathRepository cpr = new ClassPathRepository();
        String[] ll = cpr.listNames();
        for ( int i=0; i<ll.length; i++ )
           System.out.println( ll[i] );
        for ( int i = 0; i < args.length; i++ )
          System.out.println( cpr.convert( args[i] ) );
    }

}

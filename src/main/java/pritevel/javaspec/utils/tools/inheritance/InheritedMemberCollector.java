package pritevel.javaspec.utils.tools.inheritance;

import java.util.Vector;

import pritevel.javaspec.utils.regex.NameList;
import pritevel.javaspec.utils.reflect2.ClassModel;
import pritevel.javaspec.utils.model.MemberDescriptor;
import pritevel.javaspec.utils.reflect2.MemberOrder;
import pritevel.javaspec.utils.reflect3.ClassDescriptor;
import pritevel.javaspec.utils.sort.AbstractSorter;
import pritevel.javaspec.utils.sort.MergeSorter;
import pritevel.javaspec.utils.utils.DebugLog;

/** ***
  * collects the members of a class together with the members of its
  * superclasses and implemented interfaces.
  ****/
public class InheritedMemberCollector {

  /**
   * Every class model read, in the order add visits them, starting with the named class.
   */
  Vector classFiles = new Vector();
  /**
   * Accumulates the members of every class read, merged by NameList.union.
   */
  NameList members = new NameList();
  ClassModel base;
  ClassModel result;

  /** ***
    * build the member information.
    ****/
  public InheritedMemberCollector ( String classname ) {

    // read classes
    add( classname );
    // The constructor requires the named class itself to load, since base is used to build the
    // result.
    if ( base == null )
      throw new IllegalArgumentException( "cannot describe class " + classname );
    DebugLog.println( classFiles );

    // convert to sorted list
    MemberDescriptor[] items = new MemberDescriptor[ members.size() ];
    members.members().copyInto( items );

    // sort
    DebugLog.println( String.valueOf( System.currentTimeMillis() ) );
    // Sorts with MemberOrder so the merged members come out in a fixed order however many classes
    // contributed.
    items = (MemberDescriptor[]) sorter.sort( items );
    DebugLog.println( String.valueOf( System.currentTimeMillis() ) );
    DebugLog.println( items.length + " items sorted" );

    // complete
    result = new ClassModel( base.getPackageName(),
                             base.className(),
                             base.isPublic(),
                             base.isInterface(),
                             base.isAbstract(),
                             base.isFinal(),
                             items );
    DebugLog.println( "\n\nmembers:\n" + result );
  }

  /** ***
    * returns the completed model. this is the union of all
    * methods and field inherits from base class path.
    ****/
  public ClassModel complete() {
    return result;
  }


  //-----------------------------------------------------------------------------------
  // implmentation

  /** ***
    * returns the class info using ClassDescriptor.
    * this makes up to the given number of attempts.
    ****/
  ClassModel loadClassInfo( String classname, int tries ) throws Exception {

    // Each attempt calls ClassDescriptor.describe again; with tries of 0 this throws at once.
    for ( int i = 0; i < tries; i++ ) {

      try {
        return ClassDescriptor.describe( classname );

      } catch ( Exception e ) {
        // try again
      }
    }

    String error = "Javap failed " + tries + " times for " + classname;
    DebugLog.println( error );
    throw new Exception( error );
  }


  /** ***
    * read's the named Class and its superclasses and interfaces.
    *
    * this does nothing if the reading process fails.
    ****/
  void add ( String classname ) {

    try {

      ClassModel classInfo = loadClassInfo( classname, 6 );
      // The first class to load is the one passed to the constructor, so it becomes the base whose
      // name and modifiers the result carries.
      if ( base == null )
        base = classInfo;
      classFiles.addElement( classInfo );
      members = NameList.union( members, new NameList( classInfo.getMembers() ) );

      // recurse on superclass and implemented interfaces
      if ( !classInfo.isInterface() && ( classInfo.getSuperName() != null ) )
        add( classInfo.getSuperName() );

      String[] interfaces = classInfo.interfaces();
      if ( interfaces != null )
        for ( int i = 0; i < interfaces.length; i++ )
          add( interfaces[i] );

    } catch ( Exception ignore ) {
      // do nothing for single invalid class
    }
  }


  static AbstractSorter sorter = new MergeSorter( new MemberOrder() );


  /** ***
    * test driver.
    ****/
  public static void main ( String[] args ) {

    InheritedMemberCollector collector = new InheritedMemberCollector( args[0] );
    System.out.println( collector.complete() );
  }

} // end of class

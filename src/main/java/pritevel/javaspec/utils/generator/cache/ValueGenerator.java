/*
 * Builds a random value of a named type, recursively. Primitives and String are made directly from
 * the Random. Any other type is built by picking one of the data lines filed for it and invoking
 * that line through MemberSpecCodec, with arguments made by child generators that share the same
 * Random, table and registry. Depth falls by one per level, and below zero only choices without
 * parameters are kept. Choice lists and parameter types are memoized in static tables shared by
 * all instances.
 */
package pritevel.javaspec.utils.generator.cache;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Random;

import pritevel.javaspec.utils.io.WorkPaths;
import pritevel.javaspec.utils.callbacks.CodeRegistry;
import pritevel.javaspec.utils.reflect2.JavaType;
import pritevel.javaspec.utils.reflect3.ReflectiveObject;
import pritevel.javaspec.utils.regex.NameList;
import pritevel.javaspec.utils.tools.cachedb.CachedSource;
import pritevel.javaspec.utils.utils.StringUtils;

/**
 * Calculates a value of a specified type using cached data definition methods.
 *
 */
public class ValueGenerator {

                  protected CodeRegistry typeRegistry;

          protected Random random;

  protected DataTable dataTable;

  /**
   * The public constructor passes 3, so the top generator holds 2 and its children 1, then 0. The
   * next level down holds -1, where parameterless choices are required.
   */
  protected int depth;
  
    /**
     * Lets pickChoice return null instead of a choice; chain then yields null as the value.
     */
    protected boolean allowNull;

    protected Object value;
  
    public ValueGenerator(DataTable dataTable,CodeRegistry s, String ti,long seed) throws Exception {
    this(dataTable, s,ti,new Random(seed),3,true);
  }
  
    public Object getResult() {
    return value;
  }
  
    protected ValueGenerator(DataTable dataTable,CodeRegistry s, String ti, Random r,int depth,boolean allowNull) throws Exception {
    this.random=r;
    this.depth=depth-1;
    this.allowNull=allowNull;
          this.typeRegistry=s;
          this.dataTable=dataTable;
     // Check regular class, through JavaType.
    JavaType t=new JavaType(ti);
    if (t.isPrimitive() || t.isString()) {
      // Class visible (or java.lang.String).  Try generating a value.
      this.value=generateValue(ti,t.isString());
    } else {
            // Try to discover constructors, etc.
      String[] choices=lookupChoices(ti);
      if(0==choices.length)
        throw new Exception("No known way to produce "+ti);
      this.value=generateFromChoices(ti,choices);
    }
  }

            /**
             * Static and keyed by type name only, so every generator, including TimedGenerator's
             * worker threads, shares one set of results. Hashtable methods are synchronized.
             */
            protected static Hashtable lookupCache=new Hashtable();
  
      protected String[] lookupChoices(String ti) {
       Object r=lookupCache.get(ti);
       if(r!=null)
         return (String[])r;
     String[] all=new String[0];
     // A name not ending in ] is resolved through the registry, and the lines of every entry found
     // are joined. A name ending in ] is looked up directly in the table.
     if(!ti.endsWith("]")) {
       // Java 2 fully-qualified class name.
        String[] candidates=StringUtils.toArray(typeRegistry.findEntries(ti));
        for(int i=0;i<candidates.length;i++)
          all=StringUtils.concatArrays(all,dataTable.lines(candidates[i]));
     } else // Method prototype.
        all=dataTable.lines(ti);
     lookupCache.put(ti,all);
     return all;
  }
  
    protected ValueGenerator newChild(String ti,boolean anull) throws Exception {
    return new ValueGenerator(dataTable,typeRegistry,ti,random,depth,anull);
  }
  
  protected String pickChoice( String[] choices) {
    // Masking makes the index non-negative even when abs leaves Integer.MIN_VALUE unchanged.
    int index = Math.abs(random.nextInt()) & Integer.MAX_VALUE;
    int total = choices.length;
    if(allowNull) {
      // With 3 choices the remainder runs from 0 to 12; 0 to 3 pick the first choice, and so on,
      // and only 12 gives null, about 1 time in 13. With no choices at all, p is 0, which equals
      // total, so null comes back.
      int p=index%(total*4+1);
            // p/4 = uniform distribution in [0,total];
      p=p/4;
      if(p==total)
        return null;
      return choices[p];
    }
    // With nulls disallowed and no choices, the modulo by zero throws ArithmeticException.
    return choices[index % total];
  }
  
    protected Object generateFromChoices(String ti, String[] choices) throws Exception {
    // choiceNames only knows specs whose parameters cachedParamTypes has already looked at. An
    // unseen spec that needs parameters can still be picked here; chain then rejects it and it
    // counts as a failure.
    if(depth<0)
      // We're really deep.  Leave out choices known to need parameters.
      choices=NameList.difference(
                      new NameList(choices),
                      choiceNames
      ).toStringArray();
    int total = choices.length;
    while(true) {
      // Picks are random with replacement, so the same failing choice may be tried again. With 2
      // choices, the third failure drives total to -1 and ends the search.
      String choice=pickChoice(choices);
      try {
        return chain(ti,choice);
      } catch (Throwable t) {
        if(t instanceof InvocationTargetException)
          t=((InvocationTargetException)t).getTargetException();
        // ThreadDeath is passed on, so TimedGenerator's stop ends the attempt instead of being
        // counted as one more failed choice.
        if(t instanceof ThreadDeath)
          throw (ThreadDeath)t;
        total--;
        if(total<0)
          throw new Exception("I give up!");
      }
    }
  }

                    protected static Hashtable paramTypesCache=new Hashtable();

  protected static NameList choiceNames=new NameList();
  
    protected String[] cachedParamTypes(String spec) {
    Object r=paramTypesCache.get(spec);
    if(r!=null)
      return (String[])r;
    String[] c=MemberSpecCodec.paramTypesOf(spec);
    paramTypesCache.put(spec,c);
    // Only specs that take parameters are recorded, so the depth filter can drop them later.
    if(c.length>0)
            choiceNames.add(spec);
    return c;
  }
  
    protected Object chain(String ti,String constructor) throws Throwable {
    
    // A null pick from pickChoice becomes a null value without any invocation.
    if(null==constructor)
      return null;
    
              String[] parms=cachedParamTypes(constructor);

        if(depth<0) {
      // We're really deep.  Bail out.
      if(parms.length>0)
        throw new Exception("I give up!");
    }
    
    Object[] pvals=new Object[parms.length];
    // Each argument is built by a child one level deeper, sharing this generator's Random, so the
    // seed fixes the whole tree of values.
    for(int i=0;i<parms.length;i++) {
      // The first argument may be null only when isInstanceSpec(constructor) is false; later
      // arguments always may be.
      ValueGenerator p=newChild(parms[i],i!=0 || !MemberSpecCodec.isInstanceSpec(constructor));
      pvals[i]=p.getResult();
    }
    return MemberSpecCodec.invokeSpec(constructor,pvals);
  }

    protected Object generateValue(String ti, boolean isString) {
        Object x=null;
                // boolean comes from the sign of nextInt, while byte, char and short keep only the
                // low bits of their source int. A name matching none of these leaves x null.
                if(isString)
            x=randomString();
    else if(ti.equals("boolean"))
      x=new Boolean(random.nextInt()<0);
          else if(ti.equals("byte"))
      x=new Byte((byte)random.nextInt());
          else if(ti.equals("char"))
      x=new Character((char)random.nextInt());
          else if(ti.equals("short"))
      x=new Short((short)randomInt());
          else if(ti.equals("int"))
      x=new Integer(randomInt());
          else if(ti.equals("long"))
      x=new Long(random.nextLong());
          else if(ti.equals("float"))
      x=new Float((float)randomDouble());
          else if(ti.equals("double"))
      x = new Double(randomDouble());
     return x;
  }

  protected static final String CHARSET =
    "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ 1234567890-=\\`[];',./!@#$%^&*()_+|~{}:\"<>?\t\n";
  
  protected static final String STRING_TYPE = "java.lang.String";
  
  protected String randomString() {
    // Length runs from 0 to 19, and each character is drawn from CHARSET by the same masked-modulo
    // step.
    int kSize = (Math.abs(random.nextInt()) & Integer.MAX_VALUE) % 20;
    char[] stg = new char[kSize];
    for (int k = 0; k < kSize; k++) {
      stg[k] = CHARSET.charAt((Math.abs(random.nextInt()) & Integer.MAX_VALUE) % CHARSET.length());
    }
    return new String(stg);
  }
  
    protected int randomInt() {
    // Lots of floating point exceptions happen when we try i1/i2
    // with i2 too small.
    int i1=random.nextInt();
    int i2=random.nextInt()/4;
    // A divisor of exactly 0 returns 0 instead of dividing. Otherwise the quotient truncates
    // toward zero, so 1000 / 7 gives 142.
    if(i2==0)
      return 0;
    return i1/i2;
  }

    protected double randomDouble() {
        // The result is never negative. A zero denominator, though rare, gives Infinity, or NaN
        // when both draws are zero.
        return random.nextDouble()/random.nextDouble();
  }
  
       public static void main(String[] args) throws Throwable {
              // Mirrors TimedGenerator.initialize: args[0] names the type, and each later argument
              // is a seed, whose result is printed directly and through a ReflectiveObject.
              WorkPaths.enabled=false;
    CachedSource s=CachedSource.getInstance();
    DataTable dt=new DataCache().process();
         System.err.println("X");
    for(int i=1;i<args.length;i++) {
            long seed=Long.parseLong(args[i]);
      System.err.println("seed: "+seed);
      Object r=new ValueGenerator(dt,s,args[0],seed).getResult();
                          System.err.println("Y");
                    System.err.println(r);
                 System.err.println(new ReflectiveObject(r));
            }
   }
}

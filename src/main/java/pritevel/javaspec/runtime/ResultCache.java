/*
 * Memoizes values from TimedGenerator under a key made of the name and timeout, in one
 * process-wide Hashtable shared by all callers. The first call copies the spec.class.path system
 * property into WorkPaths.ClassPath before anything is generated.
 */
package pritevel.javaspec.runtime;

import java.util.Hashtable;

import pritevel.javaspec.utils.generator.cache.TimedGenerator;
import pritevel.javaspec.utils.io.WorkPaths;
import pritevel.javaspec.utils.regex.CacheKey;

public class ResultCache{

	public final static long DEFAULT_TIMEOUT=1000;
	public final static String CLASS_PATH_KEY="spec.class.path";

	public static Object getCachedResult(String name, long timeout) throws Exception{
		if(needsInit){
			initialize();
		}
		CacheKey key=new CacheKey(name,new Long(timeout));
		if(cacheEnabled){
			Object result=cache.get(key);
			// Hashtable cannot store null, so a null result is cached as NULL_MARKER; this lets a
			// lookup tell a cached null apart from a missing key, and a null is not regenerated.
			if(result==NULL_MARKER)return null;
			if(result!=null)return result;
		}
		Object result=TimedGenerator.generate(name,timeout,DEFAULT_TIMEOUT);
		if(cacheEnabled){
			cache.put(key, result==null?NULL_MARKER:result);
		}
		return result;
	}

	private static synchronized void initialize(){
		String classPath=System.getProperty(CLASS_PATH_KEY);
		if(classPath!=null){
			WorkPaths.ClassPath=classPath;
		}
		needsInit=false;
	}

	private static boolean needsInit=true;
	private static boolean cacheEnabled=true;
	private static Hashtable cache=new Hashtable();
	private static final Object NULL_MARKER=new Object();

}

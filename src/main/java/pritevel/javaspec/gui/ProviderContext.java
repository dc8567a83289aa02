/*
 * Holds the GUI's current test target in static fields shared by all callers: package and class
 * name, a directly set method, the saved method list and imports, and an optional TestEditor
 * provider. Setters fill this state. Getters either read it or defer to the provider when one is
 * set. Helpers build type, class-path and checker objects from it on each call.
 */
package pritevel.javaspec.gui;

import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.assertion.statement.SpecChecker;
import pritevel.javaspec.utils.io.ClassPath;
import pritevel.javaspec.utils.io.WorkPaths;
import pritevel.javaspec.utils.reflect2.JavaType;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.NameUtils;
import pritevel.javaspec.utils.reflect2.StringValue;
import pritevel.javaspec.utils.tools.cachedb.CachedSource;

public class ProviderContext {

	private static MethodDescriptor method;
	private static boolean useProvider;
	private static String Package, Class; 
	private static TestEditor methodProvider;
	private static MethodDescriptor[] methods;
	private static StringValue imports;
	
	public static MethodDescriptor getMethod() {
		// Both conditions are needed: with useProvider true but no provider set, the method stored
		// by setMethod is still returned.
		if (useProvider && methodProvider != null) { return methodProvider.getMethod(); }
		return method;
	}
	
	public static SingleArgumentData getRecordsAt(int index) {
		return methodProvider != null ? methodProvider.getRecordsAt(index) : null;
	}
	
	public static JavaType getTypeInfo(String typeName) {
		return new JavaType(typeName, getImports(), getPackage());
	}
	
	public static CachedSource getCachedSource() {
		return CachedSource.getInstance();
	}
	
	public static StringValue getImports() {
		// These are the provider's imports, not the ones saved by update; with no provider this is
		// null, and getTypeInfo and getSpecChecker pass that on.
		return methodProvider != null ? methodProvider.getImports() : null;
	}
	
	public static String getPackage() {
		return Package;
	}
	
	public static String getClassName() {
		return Class;
	}
	
	public static Class getCurrentClass() {
		try {
			// Any failure to load the class named by joining Package and Class, such as an unknown
			// name, yields null.
			return java.lang.Class.forName(NameUtils.join(Package, ProviderContext.Class));
		} 
		catch (Exception e) { return null; }		
	}
	
	private static ConstantMine classInfo = null;
	/**
	 * Caches one ConstantMine and rebuilds it once the joined Package and Class name differs from
	 * the cached class name.
	 */
	public static ConstantMine getClassInfo() {
		if (classInfo == null) {
			Class clazz = getCurrentClass();
			if (clazz == null) { return null; }
			classInfo = new ConstantMine(clazz);
			return classInfo;
		}
		String name = NameUtils.join(Package, ProviderContext.Class); 
		if ( classInfo.getClassName().equals(name)) {
			return classInfo;
		}
		else {
			// With the cache cleared, the recursive call takes the rebuild branch, so it recurses
			// only one level.
			classInfo = null;
			return getClassInfo();
		}
	}
	
	public static ClassPath getClassPath() {
		return new ClassPath(WorkPaths.ClassPath);
	}
	
	public static MethodDescriptor[] getMethods() {
		return methods;
	}
	
	public static StringValue getSavedImports() {
		return imports;
	}

	public static SpecChecker getSpecChecker() {
		return new SpecChecker(getMethod(), getImports(), getClassPath());
	}

	public static void setMethod(MethodDescriptor value) {
		method = value;
		// value must not be null; its package and name become Package and Class, which
		// getCurrentClass and getClassInfo then follow.
		Package = method.getPackageName();
		Class = method.getName();
	}
	
	public static void update(String pack, String clazz, MethodDescriptor[] methods, StringValue imports) {
		Package = pack;
		Class = clazz;
		ProviderContext.methods = methods; 
		ProviderContext.imports = imports;
	}
	
	public static void setMethodProvider(TestEditor value) {
		methodProvider = value;
	}
	
	public static void setUseProvider(boolean value) {
		useProvider = value;
	}
	
}

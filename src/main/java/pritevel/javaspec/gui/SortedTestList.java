/*
 * Produces a copy of a SingleArgumentData ordered by entry label. The constructor copies the
 * entries into an array, merge-sorts them with this object as comparator, and adds them in that
 * order to a new SingleArgumentData, which value() returns.
 */
package pritevel.javaspec.gui;

import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.assertion.statement.SingleProvideData;
import pritevel.javaspec.utils.sort.MergeSorter;
import pritevel.javaspec.utils.sort.ObjectComparator;

class SortedTestList implements ObjectComparator
{
	SingleArgumentData sorted;
	SortedTestList(SingleArgumentData src)
	{
		SingleProvideData[] elements = new SingleProvideData[src.size()];
		int i;
		for(i = 0; i < elements.length; i++)
			elements[i] = src.elementAt(i);
		Object[] ee = new MergeSorter(this).sort(elements);
		sorted = new SingleArgumentData();
		for(i = 0; i < ee.length; i++)
			try { sorted.add((SingleProvideData)ee[i]); } catch(Exception ex){} 
	}
	
	SingleArgumentData value()
	{
		return sorted;
	}
	/**
	 * Orders by String.compareTo on labels, so the order is case-sensitive; any argument that is
	 * not a SingleProvideData is rejected.
	 */
	public int order(Object a, Object b)  throws IllegalArgumentException
	{
		if(!(a instanceof SingleProvideData))
			throw new IllegalArgumentException();
		
		if(!(b instanceof SingleProvideData))
			throw new IllegalArgumentException();
		
		SingleProvideData sa = (SingleProvideData)a;
		SingleProvideData sb = (SingleProvideData)b;
		return  sa.label().compareTo(sb.label());
		
	}

}

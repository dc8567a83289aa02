package pritevel.javaspec.utils.sort;

import pritevel.javaspec.utils.utils.VectorUtils;

/**
 * this class merge-sorts arrays of objects for a given comparator
 */

public class MergeSorter extends AbstractSorter {
  public static Object[] sort(ObjectComparator comparator,Object[] objects){return new MergeSorter(comparator).sort(objects);}
  public MergeSorter(ObjectComparator comparator){
    super(comparator);
  }
  /**
   * @param objects working array
   * @param first the postition in the array to begin sorting objects
   * @param last the position what the last object sits
   * to finish sorting objects
   */
  private void sort(Object[] objects,int first,int last) throws IllegalArgumentException{
    // first and last are both inclusive; a single element is already sorted.
    if(first==last){return;}
    if(first+1==last){
      // Keeping the pair on a zero result preserves the input order of equal elements.
      if(comparator.order(objects[first],objects[last])<=0){return;}
      Object temp=objects[first];
      objects[first]=objects[last];
      objects[last]=temp;
      return;
    }
    int middle=(first+last)/2;
    sort(objects,first,middle);
    sort(objects,middle+1,last);
    int i1=first;
    int i2=middle+1;
    Object[] properlyOrderedList=new Object[last-first+1];
    int i3=0;
    for(;i3<properlyOrderedList.length;i3++){
      int compareInt=0;
      // The left half is used up, so the rest comes from the right half.
      if(i1==middle+1){
        compareInt=1;
      }else if(i2==last+1){
        compareInt=-1;
      }else{
        compareInt=comparator.order(objects[i1],objects[i2]);}
      // Ties take the left element, which keeps the sort stable.
      if(compareInt<=0){
        properlyOrderedList[i3]=objects[i1];
        i1++;
      }else{
        properlyOrderedList[i3]=objects[i2];
        i2++;}}
    System.arraycopy(properlyOrderedList,0,objects,first,properlyOrderedList.length);
  }
  /**
   * this method sorts a copy of the given array and returns the sorted copy
   */
  public Object[] sort(Object[] objects)throws IllegalArgumentException{
    Object[] sorted=(Object[])VectorUtils.copyArray(objects);
    int length=sorted.length;
    // Empty and one-element arrays skip the recursion, which would otherwise get last index -1.
    if(length<=1){return sorted;}
    sort(sorted,0,length-1);
    return sorted;
  }
}

/*
 * Mutable string box whose setters return the holder for chaining.
 */
package pritevel.javaspec.utils.strings;

public class StringHolder {
  public String value;

  public StringHolder() {
  }
  
  public StringHolder(String value) {
    this.value = value;
  }

  public StringHolder setValue(String value) {
    this.value = value;
    return this;
  }
  public StringHolder append(String value) {
    // With no value yet, the argument is taken as is instead of being appended to "null".
    if(this.value == null) this.value = value;
    else this.value =  new StringBuffer(this.value).append(value).toString();
    return this;
  }
}

/*
 * Holds nine value lists and a count, which reset empties together and clone copies shallowly.
 */
package MivaTor;

public class StateBundle implements Cloneable
{  
  private ValueList keys = new ValueList();
  private ValueList values = new ValueList();
  private ValueList types = new ValueList();
  private ValueList nulls = new ValueList();
  private int count;
  private ValueList flags = new ValueList();
  private ValueList lengths = new ValueList();
  private ValueList offsets = new ValueList();
  private ValueList hashes = new ValueList();
  private ValueList aliases = new ValueList();
  

  /**
   * Clears every list and zeroes count, so no field keeps data from earlier use.
   */
  public void reset() {
	  keys.clear();
	  values.clear();
	  types.clear();
	  nulls.clear();
	  count = 0;
	  flags.clear();
	  lengths.clear();
	  offsets.clear();
	  hashes.clear();
	  aliases.clear();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
	  // Object.clone copies fields shallowly, so a copy shares these ValueList objects and reset
	  // on either clears both, while count stays separate.
	  return super.clone();
  }
  
}

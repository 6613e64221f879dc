/*
 * Holds one item of the given type, set at construction and returned by getItem.
 */
package core.lang.generic;

public class EventArgs<argType> {
	argType item;
	public EventArgs(argType item){
		this.item = item;
	}
	public argType getItem(){
		return item;
	}
}

/*
 * Keeps a list of handlers and, on fire, calls each one in the order it was added, passing the
 * same name, sender and arguments to all of them. A handler added twice is called twice, and
 * removal drops only the first equal entry.
 */
package core.lang.generic;

import java.util.ArrayList;
import java.util.List;

public class Event<argType extends EventArgs<?>> {
	List<EventHandler<argType>> handlers = new ArrayList<EventHandler<argType>>();
	
	public void addHandler(EventHandler<argType> handler) {
		handlers.add(handler);
	}
	
	public void removeHandler(EventHandler<argType> handler){
		handlers.remove(handler);
	}
	
	public void fire(String name, Object sender, argType args){
		for (EventHandler<argType> handler : handlers) {
			handler.onEvent(name, sender, args);
		}
	}
}

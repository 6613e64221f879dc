/*
 * Callback that Event.fire invokes with the event name, sender and arguments.
 */
package core.lang.generic;

public interface EventHandler<argType extends EventArgs<?>> {
	public void onEvent(String name, Object sender, argType args);
}

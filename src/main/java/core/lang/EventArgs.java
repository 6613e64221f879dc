/*
 * Event arguments that pass null to the generic base; empty is one shared instance.
 */
package core.lang;

public class EventArgs extends core.lang.generic.EventArgs<Object> {
    public static EventArgs empty = new EventArgs();

    public EventArgs() {
        super(null);
    }
}

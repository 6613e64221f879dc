/*
 * Non-generic event type fixed to the plain EventArgs payload class.
 */
package core.lang;

public class Event extends core.lang.generic.Event<EventArgs> {

}

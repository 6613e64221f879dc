/*
 * Handler interface fixed to the non-generic EventArgs type, adding no members.
 */
package core.lang;

public interface EventHandler extends core.lang.generic.EventHandler<EventArgs> {

}

/*
 * Contract for objects that register, unregister and report whether they are registered.
 */
package core.helpers;

public interface IReceiver {
    void register();

    void unregister();

    boolean isRegistered();
}

/*
 * Checks the event plumbing: Event runs its handlers in order, ShutDownReceiver turns shutdown
 * broadcasts into OnShutDown firings, and ScreenStateService reports screen changes while created.
 * Handlers append to the static log, which the instance initializer clears for each test because
 * static state outlives a test instance. send() idles the main looper after broadcasting, since
 * Robolectric delivers broadcasts through it.
 */
package core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.*;

import core.app.ScreenStateService;
import core.lang.generic.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    static List<Object> log = new ArrayList<>();
    Context context = RuntimeEnvironment.getApplication();
    { log.clear(); }

    void send(String action) {
        context.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eventRunsHandlersInOrderAndRemoveHandler() {
        var event = new Event<EventArgs<String>>();
        EventHandler<EventArgs<String>> a = (n, s, e) -> log.add("a" + n + s + e.getItem());
        event.addHandler(a);
        event.addHandler((n, s, e) -> log.add("b" + n + s + e.getItem()));
        // The same handler added twice keeps both entries; removeHandler then drops only the
        // first, so the second fire logs b before a.
        event.addHandler(a);
        event.fire("N", "S", new EventArgs<>("x"));
        event.removeHandler(a);
        event.fire("M", 1, new EventArgs<>(null));
        assertEquals("[aNSx, bNSx, aNSx, bM1null, aM1null]", log.toString());
    }

    @Test
    public void shutDownFiresOnceOnEitherActionUntilUnregistered() {
        var receiver = new ShutDownReceiver(context);
        // Each firing logs name, sender and args, so one firing adds 3 entries.
        receiver.OnShutDown.addHandler((n, s, e) -> log.addAll(List.of(n, s, e)));
        // Unregistering before any register and registering twice are both tolerated; one shutdown
        // broadcast still gives a single firing.
        receiver.unregister();
        receiver.register();
        receiver.register();
        send(Intent.ACTION_SHUTDOWN);
        assertEquals(List.of(ShutDownReceiver.EVENT_SHUTDOWN, receiver, core.lang.EventArgs.empty), log);
        // The quick-boot power-off action fires the same event, taking the log from 3 to 6
        // entries.
        send("android.intent.action.QUICKBOOT_POWEROFF");
        assertEquals(6, log.size());
        receiver.unregister();
        receiver.unregister();
        assertFalse(receiver.isRegistered());
        // After unregistering twice nothing is logged; registering again restores delivery, 6 to
        // 9.
        send(Intent.ACTION_SHUTDOWN);
        assertEquals(6, log.size());
        receiver.register();
        send(Intent.ACTION_SHUTDOWN);
        assertEquals(9, log.size());
    }

    public static class Screen extends ScreenStateService {
        public IBinder onBind(Intent intent) { return null; }
        /**
         * The entries show the flag already updated when each callback runs: true inside
         * OnScreenOn, false inside OnScreenOff.
         */
        public void OnScreenOff(Context c) { log.add("off" + wasScreenOn); }
        public void OnScreenOn(Context c) { log.add("on" + wasScreenOn); }
    }

    @Test
    public void screenStateServiceHearsScreenOnOffWhileCreated() {
        // With the PowerManager non-interactive, create() resets the flag to false although it was
        // preset to true.
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        ScreenStateService.wasScreenOn = true;
        var service = Robolectric.buildService(Screen.class).create();
        assertFalse(ScreenStateService.wasScreenOn);
        send(Intent.ACTION_SCREEN_ON);
        send(Intent.ACTION_SCREEN_OFF);
        service.destroy();
        // After destroy the receiver no longer listens, so this screen-on leaves no entry.
        send(Intent.ACTION_SCREEN_ON);
        assertEquals("[ontrue, offfalse]", log.toString());
    }
}

/*
 * Checks the threading helpers: Threader and ProgressThreader running work off the main thread and
 * posting back, ProgressTask's dialog handling, Timer ticks, and MultiTapDetector tap counts. Work
 * posted to the main looper runs only when a test idles it, so idle(ms) advances the looper clock
 * and the asserts watch what has run by each point. log is synchronised because background threads
 * append to it.
 */
package core.lang;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.view.*;

import core.util.Timer;
import core.view.MultiTapDetector;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ThreadingTest {
    List<Object> log = Collections.synchronizedList(new ArrayList<>());
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Multi-tap windows are measured against the platform's double-tap timeout.
     */
    int wait = ViewConfiguration.getDoubleTapTimeout();

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void threaderRunsBackOffMainAndMainLaterOnLooper() throws Exception {
        var done = new CountDownLatch(1);
        Threader.get().back(t -> {
            log.add(Thread.currentThread());
            t.main(() -> log.add(Thread.currentThread()));
            done.countDown();
        });
        // The latch only waits for the background lambda; its main() post stays queued until the
        // looper is idled.
        assertTrue(done.await(5, SECONDS));
        new Threader(activity).main(() -> log.add("later"));
        // Only the background thread's entry is in so far; "later" also waits on the looper.
        assertEquals(1, log.size());
        assertNotSame(Thread.currentThread(), log.get(0));
        idle(0);
        // Idling runs both posts in the order they were queued: the background's post first, then
        // "later".
        assertEquals(List.of(log.get(0), Thread.currentThread(), "later"), log);
    }

    @Test
    public void progressThreaderShowsOneDialogUntilMain() throws Exception {
        var threader = new ProgressThreader();
        var done = new CountDownLatch(2);
        threader.back(activity, "T", "M", t -> done.countDown());
        var first = ShadowDialog.getLatestDialog();
        threader.back(activity, "T", "M", t -> {
            t.main(() -> log.add("main"));
            done.countDown();
        });
        assertTrue(done.await(5, SECONDS));
        // The second back call reuses the dialog the first one showed instead of making a new one.
        assertTrue(first instanceof ProgressDialog && first == ShadowDialog.getLatestDialog());
        idle(0);
        // The main() post closes the shared dialog, and the next back call makes a new one.
        assertFalse(first.isShowing());
        assertEquals(List.of("main"), log);
        threader.back(activity, "T", "M", t -> { });
        assertNotSame(first, ShadowDialog.getLatestDialog());
    }

    class Task extends ProgressTask<Void, Integer, String> {
        Task() { super(activity, "T", "M"); }

        protected String doInBackground(Void... v) {
            log.add(ShadowDialog.getLatestDialog());
            // The 7 reaches onProgressUpdate only once the looper idles, where it lands at log
            // index 3.
            updateAndPublishProgress(3, 10, 7);
            updateProgress(5, 10);
            log.add(ShadowDialog.getLatestDialog());
            // A total of 0 turns the dialog back into an indeterminate spinner.
            updateProgress(0, 0);
            log.add(ShadowDialog.getLatestDialog());
            return "r";
        }

        protected void onProgressUpdate(Integer... p) { log.add(p[0]); }
    }

    @Test
    public void progressTaskDialogAndProgressStyles() {
        // Runs the task's background body on the calling thread, so the dialog states can be read
        // right after execute().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new Task().execute();
        ProgressDialog spin = (ProgressDialog) log.get(0), bar = (ProgressDialog) log.get(1), last = (ProgressDialog) log.get(2);
        // Each style change leaves a different latest dialog: the spinner and the bar are no
        // longer showing, and only the final indeterminate one is.
        assertTrue(spin.isIndeterminate() && !spin.isShowing() && !bar.isIndeterminate() && !bar.isShowing());
        assertEquals(10, bar.getMax());
        assertEquals(5, bar.getProgress());
        assertTrue(last.isIndeterminate() && last.isShowing());
        idle(0);
        assertEquals(7, log.get(3));
        // Delivering the result on the looper dismisses the last dialog.
        assertFalse(last.isShowing());
        // A task that cancels itself still has its dialog dismissed once the looper runs.
        new Task() { protected String doInBackground(Void... v) { cancel(false); return null; } }.execute();
        var cancelled = ShadowDialog.getLatestDialog();
        assertTrue(cancelled.isShowing());
        idle(0);
        assertFalse(cancelled.isShowing());
        activity.finish();
        // With the activity finishing, a new task shows no dialog, so the latest dialog is still
        // the cancelled one.
        new Task().execute();
        idle(0);
        assertSame(cancelled, ShadowDialog.getLatestDialog());
    }

    @Test
    public void timerTicksEachIntervalUntilStopped() {
        var timer = new Timer(100);
        timer.setOnTickListener(log::add);
        timer.start();
        // A second start adds no second schedule: 300 ms gives three ticks, not six.
        timer.start();
        idle(99);
        assertEquals(0, log.size());
        // 99 + 201 = 300 ms: ticks at 100, 200 and 300, each passing the timer itself.
        idle(201);
        assertEquals(List.of(timer, timer, timer), log);
        timer.stop();
        idle(500);
        assertEquals(3, log.size());
    }

    @Test
    public void timerRefreshRestartsAndStopInTickCancels() {
        var timer = new Timer(100);
        timer.setOnTickListener(t -> { if (log.add(1) && log.size() == 2) t.stop(); });
        timer.start();
        idle(60);
        // refresh at 60 ms restarts the interval, so there is no tick by 159 ms and the first
        // comes at 160 ms.
        timer.refresh();
        idle(99);
        assertEquals(0, log.size());
        idle(1);
        assertEquals(1, log.size());
        idle(1000);
        // The listener stops the timer during the second tick, so a further second brings no more
        // ticks.
        assertEquals(2, log.size());
    }

    MultiTapDetector detector = new MultiTapDetector() {
        protected void onMultiTap(int n) { log.add(n); }
    };

    void tap(long holdMs) throws Exception {
        // Both events carry time 0 and position 0,0; only the real sleep separates down from up.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        detector.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(holdMs);
        detector.onTouchEvent(up);
    }

    @Test
    public void multiTapReportsCountOnceTapsStop() throws Exception {
        tap(0);
        tap(0);
        // A tap within the double-tap timeout of the last one extends the window; nothing is
        // reported until a full timeout passes after the third tap, and then a single count of 3.
        idle(wait - 1);
        tap(0);
        idle(wait - 1);
        assertEquals(0, log.size());
        idle(1);
        assertEquals(List.of(3), log);
    }

    @Test
    public void multiTapLongPressAndSlowTapReset() throws Exception {
        tap(0);
        // A press held past the tap timeout resets the count, so neither tap is reported.
        tap(ViewConfiguration.getTapTimeout() + 50);
        idle(wait * 2);
        assertEquals(0, log.size());
        tap(0);
        idle(wait);
        // A tap coming more than the timeout later in real time starts a new count, so each lone
        // tap is reported as 1.
        Thread.sleep(wait + 50);
        tap(0);
        idle(wait);
        assertEquals(List.of(1, 1), log);
    }
}

/*
 * Repeating timer that calls its listener every interval milliseconds until stop(), on the thread
 * that created it.
 */
package core.util;

import android.os.Handler;

public class Timer {

    OnTickListener listener;

    /**
     * new Handler() binds to the constructing thread's Looper, so the Timer must be built on a
     * thread that has one.
     */
    Handler handler = new Handler();
    public int interval;

    public Timer(int interval) {
        this.interval = interval;
    }


    public void setOnTickListener(OnTickListener listener) {
        this.listener = listener;
    }

    public boolean enabled;

    public void start() {
        // The enabled check stops a second tickRunner from being posted, which would double the
        // tick rate.
        if (!enabled) {
            enabled = true;
            handler.postDelayed(tickRunner, interval);
        }
    }

    public void stop() {
        if (enabled) {
            enabled = false;
            try {
                handler.removeCallbacks(tickRunner);
            } catch (Exception ex) {
            }
        }
    }

    public void refresh() {
        stop();
        start();
    }


    Runnable tickRunner = new Runnable() {
        @Override
        public void run() {
            if (!enabled)
                return;

            // Rescheduled before the listener runs, so a listener that calls stop() still cancels
            // the next tick.
            handler.postDelayed(tickRunner, interval);
            tickNow();
        }
    };

    public void tickNow() {
        if (listener != null)
            listener.onTick(this);
    }


    public interface OnTickListener {
        void onTick(Timer timer);
    }

}

/*
 * Runs work on a new background thread or posts it to the main looper's queue. back hands the
 * Threader itself to the runner, so the runner can call main to return to the main thread.
 */
package core.lang;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Threader {
    Handler handler;

    public Threader() {
        handler = new Handler(Looper.getMainLooper());
    }

    public Threader(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public static Threader get() {
        return new Threader();
    }

    public void back(final Runner<Threader> runner) {
        Thread background = new Thread(new Runnable() {
            public void run() {
                runner.run(Threader.this);
            }
        });
        background.start();
    }

    public void main(Runnable runnable) {
        handler.post(runnable);
    }
}

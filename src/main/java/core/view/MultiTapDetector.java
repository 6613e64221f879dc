/*
 * Counts quick taps and reports the count once, after the double-tap timeout passes with no
 * further tap. Subclasses implement onMultiTap, feed touch events to onTouchEvent, and get
 * callbacks on the constructing thread.
 */
package core.view;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class MultiTapDetector {

    int numberOfTaps = 0;
    long touchDownMs = 0;
    long lastTapTimeMs = 0;
    Handler handler = new Handler();

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchDownMs = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacksAndMessages(null);
                // The pending report is already cancelled here, so a press held past the tap
                // timeout resets the count and also drops an earlier run that was not yet
                // reported.
                if ((System.currentTimeMillis() - touchDownMs) > ViewConfiguration.getTapTimeout()){
                    numberOfTaps = 0;
                    lastTapTimeMs = 0;
                    break;
                }
                // With a 300 ms double-tap timeout, releases at 0, 200 and 400 ms count 1, 2 and
                // 3. Each release cancels the pending report, so onMultiTap(3) fires once, at 700
                // ms.
                if (numberOfTaps > 0 && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                    numberOfTaps += 1;
                } else {
                    numberOfTaps = 1;
                }
                lastTapTimeMs = System.currentTimeMillis();

                //waits and fires the event
                waitAndfireEvent(numberOfTaps);

                break;
        }
        return true;
    }

    void waitAndfireEvent(final int tapTimes){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onMultiTap(tapTimes);
            }
        }, ViewConfiguration.getDoubleTapTimeout());
    }

    protected abstract void onMultiTap(int tapTimes);
}

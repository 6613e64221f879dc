package core.net;

/**
 * totalTime, totalDone and percentDone are passed as int; nothing in the client calls it.
 */
public interface OnProgressChangedListener {
    void onProgressChanged(int totalTime, int totalDone, int percentDone);
}

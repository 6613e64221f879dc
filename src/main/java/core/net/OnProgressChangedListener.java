package core.net;

/**
 * totalTime, totalDone and percentDone are passed as int: milliseconds since the transfer began,
 * bytes moved so far, and their share of the body's length in percent, or -1 when it is unknown.
 */
public interface OnProgressChangedListener {
    void onProgressChanged(int totalTime, int totalDone, int percentDone);
}

package core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that hand work to other apps.
 */
public class CoreIntent {

    /**
     * Opens the URL in a browser.
     */
    public static void sendUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A context that is not an activity needs its own task to start one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

package core.lang;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressThreader extends Threader {
    /**
     * Only one dialog at a time; a second back call while it is showing keeps the first.
     */
    ProgressDialog prg;

    public void back(Context context, final String title, final String message, final Runner<Threader> runnable) {
        // Indeterminate and not cancelable.
        if (prg == null) prg = ProgressDialog.show(context, title, message, true, false);
        super.back(runnable);
    }

    /**
     * The dialog is dismissed on the main thread, the one back runs on, so prg is used by one
     * thread.
     */
    @Override
    public void main(final Runnable runnable) {
        super.main(new Runnable() {
            public void run() {
                if (prg != null) {
                    prg.dismiss();
                    prg = null;
                }
                runnable.run();
            }
        });
    }
}

package core.lang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.StringRes;

/**
 * Standard task with own progress dialog
 * and threading
 */
public abstract class ProgressTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Must be an Activity; it is cast for isFinishing and runOnUiThread.
     */
    private final Context context;
    private final String title;
    private final String message;
    private boolean indeterminate;
    ProgressDialog progressDialog;

    public ProgressTask(Context context, String title, String message) {
        this(context, title, message, true);
    }

    public ProgressTask(Context context, String title, String message, boolean indeterminate) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.indeterminate = indeterminate;
    }

    public ProgressTask(Context context, @StringRes int title, @StringRes int message) {
        this(context, title, message, true);
    }

    public ProgressTask(Context context, @StringRes int title, @StringRes int message, boolean indeterminate) {
        this(context, context.getString(title), context.getString(message), indeterminate);
    }

    @Override
    protected void onPreExecute() {
        // The dialog is skipped when the activity is already finishing, since showing it then
        // would fail.
        if (progressDialog == null)
            if (!((Activity) context).isFinishing()) {
                showDialog(indeterminate);
            }
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // Null when onPreExecute skipped the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onCancelled(Result result) {
        super.onCancelled(result);
        // A cancelled task skips onPostExecute, so its dialog is closed here.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * For whose, who use this AsyncMethods.
     * In method just need only contains doInBackground of
     * ProgressTask class and other will execute from that
     *
     * @param value  - processed items
     * @param max    - all items
     * @param values - the same in onProgressUpdate
     */
    @SafeVarargs
    public final void updateAndPublishProgress(int value, int max, Progress... values) {
        // The dialog is updated on the UI thread, then values go to onProgressUpdate.
        updateProgress(value, max);
        publishProgress(values);
    }

    void showDialog(boolean indeterminate) {
        // Replaces any current dialog, because changing style needs a new dialog.
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(this.title);
        progressDialog.setMessage(this.message);
        progressDialog.setProgressStyle(indeterminate ? ProgressDialog.STYLE_SPINNER : ProgressDialog.STYLE_HORIZONTAL);
        // Cannot be dismissed by the user; only onPostExecute or onCancelled closes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(indeterminate);
        progressDialog.show();
    }

    /**
     * Update progress of dialog
     *
     * @param value     - processed items
     * @param maxOfItem - all items
     */
    public void updateProgress(final int value, final int maxOfItem) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    // value and max both 0 means an unknown amount, so the spinner is shown;
                    // anything else switches to the horizontal bar.
                    if (value == 0 && maxOfItem == 0) {
                        if (!progressDialog.isIndeterminate())
                            showDialog(true);
                    } else if (progressDialog.isIndeterminate()) {
                        showDialog(false);
                    }
                    // Checked after a possible rebuild, since a new dialog starts with default
                    // max.
                    if (progressDialog.getMax() != maxOfItem)
                        progressDialog.setMax(maxOfItem);
                    progressDialog.setProgress(value);
                }
            }
        });
    }
}

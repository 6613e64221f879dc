/*
 * Builds the dialog through the base DialogFragment, then requests the STYLE_NO_TITLE window
 * feature before returning it.
 */
package core.app;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class FullDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog result = super.onCreateDialog(savedInstanceState);
        result.requestWindowFeature(STYLE_NO_TITLE);
        return result;
    }
}

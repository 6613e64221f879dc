/*
 * Settings row whose control is a DialogSpinner, inflated in a regular or narrow layout chosen by
 * the narrow XML attribute. One init method both picks the layout and applies the attributes,
 * because the layout choice must be known before inflation and the views must exist before the
 * title, description and text sizes are set. setButtonMode lets the spinner show fixed text and
 * run a click handler.
 */
package core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.C;
import core.android.R;

public class SpinnerSetting extends LinearLayout{
    public TextView description;
    public TextView title;
    public ImageView titleImage;
    public DialogSpinner spinner;

    /**
     * Passing null attrs selects the regular layout and skips all attribute handling.
     */
    public SpinnerSetting(Context context) {
        super(context);

        init(context, null);
    }

    public SpinnerSetting(Context context, AttributeSet attrs){
        super(context, attrs);

        init(context, attrs);
    }

    public SpinnerSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs){
        TypedArray a = null;

        // Obtained once and held across inflation, so the same array serves the layout choice and
        // the text settings below; it is recycled only after the last read.
        if(attrs != null){
            a = context.obtainStyledAttributes(attrs, R.styleable.SpinnerSetting);
        }

        // The narrow attribute must be present and true; if it is absent or false the regular
        // layout is used.
        if(a != null && a.hasValue(R.styleable.SpinnerSetting_narrow) && a.getBoolean(R.styleable.SpinnerSetting_narrow, false)){
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.layout_setting_spinner_narrow, this);
        }else {
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.layout_setting_spinner, this);
        }

        // Both layouts must define these ids, because the lookups are the same whichever layout
        // was inflated.
        title = findViewById(R.id.title);
        titleImage = findViewById(R.id.textImage);
        description = findViewById(R.id.description);
        spinner = findViewById(R.id.spinner);

        if(a != null){
            if(a.hasValue(R.styleable.SpinnerSetting_title)){
                title.setText(a.getString(R.styleable.SpinnerSetting_title));
            }

            if(a.hasValue(R.styleable.SpinnerSetting_description)){
                String val = a.getString(R.styleable.SpinnerSetting_description);

                // A null or empty description hides the view, while an absent attribute keeps the
                // layout's text.
                if(val == null || val.isEmpty()){
                    description.setVisibility(View.GONE);
                }else{
                    description.setText(a.getString(R.styleable.SpinnerSetting_description));
                }
            }

            if(a.hasValue(R.styleable.SpinnerSetting_android_textSize)){
                int defaultSize = 14;
                int size = a.getDimensionPixelSize(R.styleable.SpinnerSetting_android_textSize, defaultSize);
                title.setTextSize(C.pxToSp(context, size));
            }

            if(a.hasValue(R.styleable.SpinnerSetting_descriptionTextSize)){
                int defaultSize = 14;
                int size = a.getDimensionPixelSize(R.styleable.SpinnerSetting_descriptionTextSize, defaultSize);
                description.setTextSize(C.pxToSp(context, size));
            }

            // spinnerTextSize sets the spinner's own text size, separately from the title and
            // description sizes.
            if(a.hasValue(R.styleable.SpinnerSetting_spinnerTextSize)){
                int defaultSize = 14;
                int size = a.getDimensionPixelSize(R.styleable.SpinnerSetting_spinnerTextSize, defaultSize);
                spinner.setTextSize(C.pxToSp(context, size));
            }

            a.recycle();
        }
    }

    /**
     * Replaces the spinner's text and its click listener with the ones given.
     */
    public void setButtonMode(String text, View.OnClickListener listener){
        spinner.setText(text);
        spinner.setOnClickListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        disableEnableControls(enabled, this);
    }

    /**
     * Recurses into nested groups and sets enabled only on leaf views.
     */
    private void disableEnableControls(boolean enable, ViewGroup vg){
        for (int i = 0; i < vg.getChildCount(); i++){
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup)
                disableEnableControls(enable, (ViewGroup) child);
            else
                child.setEnabled(enable);
        }
    }

}

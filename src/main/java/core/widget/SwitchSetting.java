/*
 * Settings row around a SwitchCompat, with the title, image and description set from XML
 * attributes. init inflates and looks up the views before initAttr writes into them. isChecked and
 * setChecked read and write the switch directly, and setEnabled passes the flag down to every leaf
 * view.
 */
package core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.C;
import core.android.R;

public class SwitchSetting extends LinearLayout{
    public TextView description;
    public TextView title;
    public ImageView titleImage;
    public SwitchCompat check;

    /**
     * This constructor skips initAttr, so the layout's default texts remain.
     */
    public SwitchSetting(Context context) {
        super(context);

        init(context);
    }

    public SwitchSetting(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
        initAttr(context, attrs);
    }

    public SwitchSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
        initAttr(context, attrs);
    }

    /**
     * A null or empty description hides the description view, while an absent one keeps the
     * inflated text. The title and description sizes pass through C.pxToSp before setTextSize.
     */
    private void initAttr(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchSetting);

        if(a != null){
            if(a.hasValue(R.styleable.SwitchSetting_title)){
                title.setText(a.getString(R.styleable.SwitchSetting_title));
            }

            if(a.hasValue(R.styleable.SwitchSetting_description)){
                String val = a.getString(R.styleable.SwitchSetting_description);

                if(val == null || val.isEmpty()){
                    description.setVisibility(View.GONE);
                }else{
                    description.setText(a.getString(R.styleable.SwitchSetting_description));
                }
            }

            if(a.hasValue(R.styleable.SwitchSetting_android_textSize)){
                int defaultSize = 14;
                int size = a.getDimensionPixelSize(R.styleable.SwitchSetting_android_textSize, defaultSize);
                title.setTextSize(C.pxToSp(context, size));
            }

            if(a.hasValue(R.styleable.SwitchSetting_descriptionTextSize)){
                int defaultSize = 14;
                int size = a.getDimensionPixelSize(R.styleable.SwitchSetting_descriptionTextSize, defaultSize);
                description.setTextSize(C.pxToSp(context, size));
            }


            a.recycle();
        }
    }

    void init(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_setting_switch, this);

        title = findViewById(R.id.title);
        titleImage = findViewById(R.id.textImage);
        description = findViewById(R.id.description);
        check = findViewById(R.id.check);
        // Every SwitchSetting inflates a switch with the same R.id.check, so the framework's state
        // restore would give all of them one saved value. The owner must restore the checked state
        // itself through setChecked.
        check.setSaveEnabled(false);
    }

    public boolean isChecked(){
        return check.isChecked();
    }

    /**
     * The Boolean is unboxed for SwitchCompat.setChecked, so passing null throws
     * NullPointerException.
     */
    public void setChecked(Boolean isChecked){
        check.setChecked(isChecked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        disableEnableControls(enabled, this);
    }

    /**
     * Walks into nested groups and sets the flag only on leaf views, so the switch and texts
     * follow setEnabled.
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

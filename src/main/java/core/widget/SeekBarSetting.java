/*
 * Wraps a seek bar in a settings row with a title, an image and a description, and passes progress
 * reads, writes and the change listener straight through to the inner AppCompatSeekBar. init
 * inflates and looks up the views before initAttr applies the XML title, description and text
 * sizes to them. setEnabled passes the flag down to every leaf view.
 */
package core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import core.C;
import core.android.R;

public class SeekBarSetting extends LinearLayout{
    public TextView description;
    public TextView title;
    public ImageView titleImage;
    public AppCompatSeekBar seekbar;

    /**
     * This constructor skips initAttr, so the title and description keep the layout's defaults.
     */
    public SeekBarSetting(Context context) {
        super(context);

        init(context);
    }

    public SeekBarSetting(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
        initAttr(context, attrs);
    }

    public SeekBarSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
        initAttr(context, attrs);
    }

    /**
     * A null or empty description hides the description view, while an absent one leaves it as
     * inflated. The title and description sizes go through C.pxToSp before setTextSize.
     */
    private void initAttr(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarSetting);

        if(a != null){
            if(a.hasValue(R.styleable.SeekBarSetting_title)){
                title.setText(a.getString(R.styleable.SeekBarSetting_title));
            }

            if(a.hasValue(R.styleable.SeekBarSetting_description)){
                String val = a.getString(R.styleable.SeekBarSetting_description);

                if(val == null || val.isEmpty()){
                    description.setVisibility(View.GONE);
                }else{
                    description.setText(a.getString(R.styleable.SeekBarSetting_description));
                }
            }

            if(a.hasValue(R.styleable.SeekBarSetting_android_textSize)){
                int defaultSize = 14;
                int size = a.getDimensionPixelSize(R.styleable.SeekBarSetting_android_textSize, defaultSize);
                title.setTextSize(C.pxToSp(context, size));
            }

            if(a.hasValue(R.styleable.SeekBarSetting_descriptionTextSize)){
                int defaultSize = 14;
                int size = a.getDimensionPixelSize(R.styleable.SeekBarSetting_descriptionTextSize, defaultSize);
                description.setTextSize(C.pxToSp(context, size));
            }

            a.recycle();
        }
    }

    void init(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_setting_seekbar, this);

        title = findViewById(R.id.title);
        titleImage = findViewById(R.id.textImage);
        description = findViewById(R.id.description);
        seekbar = findViewById(R.id.seekbar);
        // Every SeekBarSetting inflates a seek bar with the same R.id.seekbar, so the framework's
        // state restore would give all of them one saved value. With saving off, the owner must
        // restore progress itself through setProgress.
        seekbar.setSaveEnabled(false);
    }

    public void setProgress(int progress){
        seekbar.setProgress(progress);
    }

    public Integer getProgress(){
        return seekbar.getProgress();
    }

    /**
     * Replaces any listener already on the inner seek bar; this class registers none of its own.
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener){
        seekbar.setOnSeekBarChangeListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        disableEnableControls(enabled, this);
    }

    /**
     * Walks into nested groups and sets the flag only on leaf views.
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

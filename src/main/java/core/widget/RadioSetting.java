/*
 * Builds a settings row from an inflated layout holding a title, an image, a description and a
 * radio group whose buttons are created at runtime from a list of strings. Each constructor
 * inflates first, so the views exist before any XML attributes are written into them. setChoices
 * rebuilds the buttons, and both the change listener and getCheckedIndex map a button id back to a
 * zero-based choice index.
 */
package core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import core.C;
import core.android.R;
import core.lang.generic.Event;
import core.lang.generic.EventArgs;

import java.util.List;

public class RadioSetting extends LinearLayout{
    public static String EVENT_SELECTED_CHANGED = "EVENT_SELECTED_CHANGED";
    /**
     * Fired by the group listener with the zero-based index of the newly checked choice and this
     * view as sender; nothing is fired until setChoices has attached that listener.
     */
    public Event<ChoiceEventArgs> SelectedChangedEvent = new Event<>();

    public class ChoiceEventArgs extends EventArgs<Integer> {
        public ChoiceEventArgs(int argument) {
            super(argument);
        }
    }

    List<String> choices;
    int currentItem;
    public TextView description;
    public TextView title;
    public ImageView titleImage;
    RadioGroup group;

    /**
     * Only the attribute-taking constructors call initAttr, so this one leaves title and
     * description as the layout defines them.
     */
    public RadioSetting(Context context) {
        super(context);

        init(context);
    }

    public RadioSetting(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
        initAttr(context, attrs);
    }

    public RadioSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
        initAttr(context, attrs);
    }

    /**
     * A description attribute that is null or empty hides the description view, while an absent
     * attribute leaves it visible with the layout's text. Text sizes are read as pixel sizes and
     * passed through C.pxToSp before setTextSize.
     */
    private void initAttr(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadioSetting);

        if(a != null){
            if(a.hasValue(R.styleable.RadioSetting_title)){
                title.setText(a.getString(R.styleable.RadioSetting_title));
            }

            if(a.hasValue(R.styleable.RadioSetting_description)){
                String val = a.getString(R.styleable.RadioSetting_description);

                if(val == null || val.isEmpty()){
                    description.setVisibility(View.GONE);
                }else{
                    description.setText(a.getString(R.styleable.RadioSetting_description));
                }
            }

            if(a.hasValue(R.styleable.RadioSetting_android_textSize)){
                int defaultSize = 14;
                int size = a.getDimensionPixelSize(R.styleable.RadioSetting_android_textSize, defaultSize);
                title.setTextSize(C.pxToSp(context, size));
            }

            if(a.hasValue(R.styleable.RadioSetting_descriptionTextSize)){
                int defaultSize = 14;
                int size = a.getDimensionPixelSize(R.styleable.RadioSetting_descriptionTextSize, defaultSize);
                description.setTextSize(C.pxToSp(context, size));
            }

            a.recycle();
        }
    }

    void init(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_setting_radio, this);

        title = findViewById(R.id.title);
        titleImage = findViewById(R.id.textImage);
        description = findViewById(R.id.description);
        group = findViewById(R.id.radio_group);
    }

    public void setChoices(List<String> c, int initial){
        // Skipped on the first call, while choices is still null. The listener is detached before
        // clearCheck because clearing with it attached would fire the event with index -2 (id -1
        // minus 1).
        if(this.choices != null){
            group.removeAllViews();
            group.setOnCheckedChangeListener(null);
            // The group keeps the id it had checked, which a new button may now carry.
            group.clearCheck();
        }

        int currentId = 0;

        for(String choice: c){
            AppCompatRadioButton radio = new AppCompatRadioButton(getContext());
            radio.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            radio.setText(choice);
            // Ids run from 1 to n. Example: choices A, B, C with initial 1 get ids 1, 2, 3, and
            // the button with id 2 is checked. An initial below 0, or at or above n, checks
            // nothing.
            radio.setId(++currentId);

            if(currentId - 1 == initial) // RadioButton id's are 1-indexed
                radio.setChecked(true);

            group.addView(radio);
        }

        // Attached only after every button is added, so the initially checked button does not fire
        // SelectedChangedEvent.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SelectedChangedEvent.fire(EVENT_SELECTED_CHANGED, RadioSetting.this, new ChoiceEventArgs(checkedId - 1));
            }
        });

        this.choices = c;
    }

    /**
     * Id 3 gives index 2. With nothing checked RadioGroup reports -1, so this returns -2.
     */
    public Integer getCheckedIndex(){
        return group.getCheckedRadioButtonId() - 1;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        disableEnableControls(enabled, this);
    }

    /**
     * Only leaf views get the flag. Nested groups such as the RadioGroup are walked into but not
     * changed themselves, so their radio buttons are toggled while the group is not.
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

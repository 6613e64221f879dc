/*
 * A TextView that works as a spinner: tapping it opens an AlertDialog that lists the items in
 * single-choice or multi-choice mode. setSpinner sets the mode, items and selection and builds the
 * dialog, so button texts and the negative and cancel listeners must be set before it is called.
 * Choices made in the dialog are staged in tempItem or tempChecked and committed to currentItem or
 * checkedItems only when OK is pressed. In single-choice mode the text shows the chosen item. In
 * multi-choice mode the text shows the placeholder, and OK fires multiChoiseOkEvent.
 */
package core.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import core.lang.EventArgs;
import core.lang.generic.Event;
import core.lang.generic.EventHandler;
import core.linq.Enumerable;

import java.util.ArrayList;
import java.util.List;

public class DialogSpinner extends TextView {

    public static String EVENT_MULTI_CHOICE = "EVENT_MULTI_CHOICE";

    /**
     * Fired on multi-choice OK; the EventHandler overload of setOkListener adds its handlers.
     */
    public Event<MultiChoiceEventArgs> multiChoiseOkEvent = new Event<>();

    //####################################################
    public DialogSpinner(Context context) {
        super(context);
    }

    public DialogSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //####################################################



    //--------------------------[Listeners Builder]--------------------------------------//
    String okText, negativeText;
    DialogInterface.OnClickListener okListener, negativeListener;
    DialogInterface.OnCancelListener cancellistener;

    /**
     * Listener of the OK button on MultiChoiceDialog
     * Use with the multi choice setSpinner() method
     * @param text text of button OK
     * @param listener function to call
     * @return this (method chaining)
     */
    public DialogSpinner setOkListener(String text, EventHandler<MultiChoiceEventArgs> listener){
        // The text is read only when setSpinner builds the dialog, but the handler runs whenever
        // OK fires, even if added later.
        okText = text;
        multiChoiseOkEvent.addHandler(listener);
        return this;
    }

    /**
     * Listener of the OK button on SingleChoiceDialog (use 'which' on the handler)
     * Use with setSpinner() method
     * @param text text of button OK
     * @param listener function to call
     * @return this (method chaining)
     */
    public DialogSpinner setOkListener(String text, DialogInterface.OnClickListener listener){
        okText = text;
        // okListener is read when OK is pressed, so it can change after setSpinner; okText cannot.
        okListener = listener;
        return this;
    }

    public DialogSpinner setNegativeListener(String text, DialogInterface.OnClickListener listener){
        negativeText = text;
        // Both are handed to the builder in setSpinner, and the button appears only if the text is
        // non-null.
        negativeListener = listener;
        return this;
    }

    public DialogSpinner setCancelListener(DialogInterface.OnCancelListener listener){
        cancellistener = listener;
        return this;
    }
    //------------------------------------------------------------------------------------//


    //--------------------------[Utilities]---------------------------------//
    AlertDialog.Builder builder;
    /**
     * Working selection of the multi-choice dialog; it persists between openings until setSpinner
     * is called again, and is committed only on OK.
     */
    boolean[] tempChecked;
    /**
     * The labels shown in the dialog; currentItem, tempItem and checkedItems hold indices into
     * this array.
     */
    String[] items;
    List<Integer> checkedItems;
    /**
     * currentItem is the committed single choice; tempItem is the choice in the open dialog,
     * dropped unless OK is pressed.
     */
    int currentItem, tempItem;

    /**
     * Called by every setSpinner and replaces the view's click listener, so the last mode set up
     * wins.
     */
    void Init(boolean isMultichoice){
        if(isMultichoice){
            OnClickListener onOpenDialog = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restores the committed indices on top of the working array. It only sets
                    // entries to true, so an uncheck from a cancelled opening is undone, while a
                    // check from one is kept.
                    copyCurrentItemsToCheckedItems();

                    // The dialog takes tempChecked itself for its initial checks, and the listener
                    // writes each toggle back into it.
                    builder.setMultiChoiceItems(items, tempChecked,
                            new DialogInterface.OnMultiChoiceClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which, boolean b) {
                                    tempChecked[which] = b;
                                }
                            }
                    ).show();
                }

            };

            setOnClickListener(onOpenDialog);
        }else{
            OnClickListener onOpenDialog = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the staged choice, so a choice from a dialog closed without OK is
                    // forgotten.
                    tempItem = currentItem;
                    builder.setSingleChoiceItems(items, currentItem,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    tempItem = i;
                                }
                            }
                    ).show();
                }

            };

            setOnClickListener(onOpenDialog);
        }
    }
    //----------------------------------------------------------------------//


    //---------------------[Properties]-----------------//
    public int getSelectedItem(){
        // Index into items of the committed single choice; multi-choice selections never change
        // it.
        return currentItem;
    }
    //--------------------------------------------------//


    //-------------------[SingleChoice Methods]-----------------//
    public void setSpinner(String title, List<String> list, int selected){
        setSpinner(title, list.toArray(new String[list.size()]), selected);
    }

    public void setSpinner(String title, List<String> list, String selectedValue){
        String[] arr = list.toArray(new String[list.size()]);
        // The index is looked up in the array just built, so it matches the order shown in the
        // dialog.
        setSpinner(title, arr, Enumerable.from(arr).indexOf(selectedValue));
    }

    public void setSpinner(String title, String[] arr, String selectedValue){
        setSpinner(title, arr, Enumerable.from(arr).indexOf(selectedValue));
    }

    public void setSpinner(String title, final String[] items, final int selectedIndex){
        Init(false);
        this.items = items;
        // selectedIndex must be a valid index of items, because innerOnChange reads
        // items[currentItem] right away to set the text.
        currentItem = selectedIndex;
        tempItem = currentItem;
        innerOnChange();

        builder = new AlertDialog.Builder(getContext(), 96)
                .setTitle(title)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The commit happens only here; the listener gets the chosen index as
                        // which, not a button id.
                        currentItem = tempItem;
                        innerOnChange();
                        if(okListener != null)
                            okListener.onClick(dialog, tempItem);
                    }
                })
         ;

        if (negativeText != null)
            builder.setNegativeButton(negativeText, negativeListener);
        if (cancellistener != null)
            builder.setOnCancelListener(cancellistener);
    }
    //----------------------------------------------------------//


    //------------------------[MultiChoice Methods]-------------------//
    public void setSpinner(String title, String placeHolderText, List<String> list, List<String> selectedValues){
        // Collects, in list order, the indices of list entries found in selectedValues. For list
        // [a, b, c] and selectedValues [c, a] this gives [0, 2]; values not in the list are
        // ignored, and a repeated entry is selected at each position.
        List<Integer> selected = new ArrayList<>();
        for(int i = 0; i < list.size(); i++){
            if(selectedValues.contains(list.get(i)))
                selected.add(i);
        }
        setSpinner(title, placeHolderText, list.toArray(new String[list.size()]), selected);
    }

    public void setSpinner(String title, String placeHolderText, final String[] items, final List<Integer> checkedItems){
        Init(true);
        this.items = items;

        // Multi-choice never writes the chosen items into the text, so it stays as this
        // placeholder.
        setText(placeHolderText);

        // Kept as given, not copied, until OK commits a new list.
        this.checkedItems = checkedItems;
        // The working checks of an earlier setup are dropped, so the next opening shows these.
        tempChecked = null;

        builder = new AlertDialog.Builder(getContext(), 96)
                .setTitle(title)

                .setPositiveButton(okText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Commits before firing, so handlers that call getSelectedItems
                                // see the new selection.
                                copyCheckItemsToCurrentItems();
                                multiChoiseOkEvent.fire(EVENT_MULTI_CHOICE, DialogSpinner.this, new MultiChoiceEventArgs());

                            }
                        })
        ;

        if (negativeText != null)
            builder.setNegativeButton(negativeText, negativeListener);
        if (cancellistener != null)
            builder.setOnCancelListener(cancellistener);
    }
    //---------------------------------------------------------------//



    //-------------------[MultiChoice Utils]---------------//
    void copyCurrentItemsToCheckedItems(){
        // Sized to the items at the first opening after setSpinner.
        if(tempChecked == null)
            tempChecked = new boolean[items.length];

        // Every committed index must be below items.length, or this throws
        // ArrayIndexOutOfBoundsException.
        for (Integer i : checkedItems) {
            tempChecked[i] = true;
        }
    }

    void copyCheckItemsToCurrentItems(){

        // With no opening since setSpinner nothing is staged, and checkedItems stays as it was
        // given.
        if(tempChecked == null)
            return;

        // A new list in ascending index order: tempChecked [true, false, true] gives [0, 2].
        checkedItems = new ArrayList<>();
        for (int i = 0; i < tempChecked.length; i++) {
            if (tempChecked[i])
                checkedItems.add(i);
        }
    }

    //--------------------------------------------------------//



    void innerOnChange(){
        // Used only in single-choice mode; an index outside items throws
        // ArrayIndexOutOfBoundsException.
        String text = items[currentItem];

        setText(text);
    }



    //########################################################[Events]#####################################################//

    //-------[MultiChoice Event]-------//
    public class MultiChoiceEventArgs extends EventArgs{
        /**
         * Reads the spinner's checkedItems at call time rather than when the event fired, so a
         * later OK changes what an earlier event object reports.
         */
        public List<Integer> getSelectedItems(){
            return checkedItems;
        }
    }
    //---------------------------------//


}

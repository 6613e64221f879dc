/*
 * Tests the core.widget views inside a DialogActivity built for each test. Helpers build setting
 * rows from attribute sets by reflection, collect leaf views, click a view and idle the main
 * looper to fetch the dialog it shows, and press dialog buttons; the shared log records what
 * listeners receive. Dialog choices are committed only when the positive button is pressed, and
 * the non-scroll list and grid measure the full height of every row.
 */
package core.widget;

import static android.content.DialogInterface.*;
import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.*;
import android.widget.*;

import com.ixlezo.gamebooster.fcm.DialogActivity;

import core.android.R;
import core.app.FullDialogFragment;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
    List<Object> log = new ArrayList<>();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the tree depth first and collects only non-ViewGroup views, the controls whose enabled
     * state is checked.
     */
    static void leaves(View v, List<View> out) {
        if (!(v instanceof ViewGroup)) out.add(v);
        else for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) leaves(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Each row class must have a (Context, AttributeSet) constructor; the title is "T", and sizes
     * are given in px so getTextSize returns them unchanged.
     */
    ViewGroup row(Class<?> c, String description) throws Exception {
        return (ViewGroup) c.getConstructor(Context.class, AttributeSet.class).newInstance(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "T").addAttribute(R.attr.description, description)
                .addAttribute(android.R.attr.textSize, "20px").addAttribute(R.attr.descriptionTextSize, "10px").build());
    }

    /**
     * The dialog appears only after the looper runs; getLatestDialog returns the dialog most
     * recently shown.
     */
    AlertDialog open(View v) {
        v.performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        idle();
    }

    @Test
    public void settingRowsReadAttributesAndDisableControls() throws Exception {
        for (Class<?> c : List.of(SwitchSetting.class, SpinnerSetting.class, RadioSetting.class, SeekBarSetting.class)) {
            ViewGroup row = row(c, "D");
            TextView title = row.findViewById(R.id.title), desc = row.findViewById(R.id.description);
            assertEquals("TD", "" + title.getText() + desc.getText());
            assertEquals(20f, title.getTextSize(), 0.01);
            assertEquals(10f, desc.getTextSize(), 0.01);
            // Gives the RadioSetting one choice, so its radio button is among the leaves checked
            // below.
            if (row instanceof RadioSetting) ((RadioSetting) row).setChoices(List.of("a"), 0);
            var controls = new ArrayList<View>();
            leaves(row, controls);
            row.setEnabled(false);
            // Disabling the row must disable every leaf control, not just the row.
            for (View v : controls) assertFalse(v.isEnabled());
            // An empty description hides the description view.
            assertEquals(View.GONE, row(c, "").findViewById(R.id.description).getVisibility());
        }
    }

    @Test
    public void spinnerSettingNarrowLayoutAndButtonMode() {
        var narrow = new SpinnerSetting(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.narrow, "true").addAttribute(R.attr.spinnerTextSize, "30px").build());
        // Narrow mode makes the spinner MATCH_PARENT (-1); otherwise it is WRAP_CONTENT (-2).
        assertEquals(-1, narrow.spinner.getLayoutParams().width);
        assertEquals(30f, narrow.spinner.getTextSize(), 0.01);
        var wide = new SpinnerSetting(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.narrow, "false").build());
        assertEquals(-2, wide.spinner.getLayoutParams().width);
        wide.setButtonMode("Go", log::add);
        wide.spinner.performClick();
        assertEquals("Go", "" + wide.spinner.getText());
        // In button mode the spinner shows the given text and passes itself to the handler on
        // click.
        assertEquals(List.of(wide.spinner), log);
    }

    @Test
    public void dialogSpinnerSingleChoiceCommitsOnOk() {
        var s = new DialogSpinner(activity);
        s.setOkListener("OK", (d, which) -> log.add(which)).setNegativeListener("No", null);
        s.setSpinner("Pick", List.of("a", "b", "c"), "b");
        // The initial item "b" is index 1 and is shown as the text.
        assertEquals("b", "" + s.getText());
        var d = open(s);
        assertEquals(1, d.getListView().getCheckedItemPosition());
        // performItemClick takes (view, position, id); position 2 picks "c".
        d.getListView().performItemClick(null, 2, 2);
        click(d, BUTTON_POSITIVE);
        assertEquals("c", "" + s.getText());
        d = open(s);
        d.getListView().performItemClick(null, 0, 0);
        click(d, BUTTON_NEGATIVE);
        // The negative button discards the pick of "a", so "c" stays shown.
        assertEquals("c", "" + s.getText());
        click(open(s), BUTTON_POSITIVE);
        // Only positive presses are logged: once after picking c and once with no change, both
        // reporting 2.
        assertEquals(List.of(2, 2), log);
    }

    @Test
    public void dialogSpinnerMultiChoiceReportsOnOk() {
        var s = new DialogSpinner(activity);
        s.setOkListener("OK", (n, sender, e) -> log.add(e.getSelectedItems()));
        // "zz" is not among the items and is ignored; the text stays the placeholder "Choose".
        s.setSpinner("Pick", "Choose", List.of("a", "b", "c"), List.of("a", "zz"));
        assertEquals("Choose", "" + s.getText());
        var d = open(s);
        assertTrue(d.getListView().isItemChecked(0));
        d.getListView().performItemClick(null, 2, 2);
        d.getListView().performItemClick(null, 0, 0);
        click(d, BUTTON_POSITIVE);
        // Checking "c" and unchecking "a" leaves only index 2 selected when OK is pressed.
        assertEquals(List.of(List.of(2)), log);
        s.setSpinner("Pick", "Choose", List.of("a", "b", "c"), List.of("b"));
        d = open(s);
        // Calling setSpinner again resets the checks to the new selection, so "c" is no longer
        // checked.
        assertFalse(d.getListView().isItemChecked(2));
        click(d, BUTTON_POSITIVE);
        assertEquals(List.of(List.of(2), List.of(1)), log);
    }

    @Test
    public void radioSettingReportsZeroBasedIndex() {
        var r = new RadioSetting(activity);
        // The handler receives the event name, the sender and the event's item, three log entries
        // per call.
        r.SelectedChangedEvent.addHandler((n, s, e) -> log.addAll(List.of(n, s, e.getItem())));
        r.setChoices(List.of("a", "b", "c"), 1);
        assertEquals(1, (int) r.getCheckedIndex());
        r.group.getChildAt(2).performClick();
        assertEquals(List.of(RadioSetting.EVENT_SELECTED_CHANGED, r, 2), log);
        assertEquals(2, (int) r.getCheckedIndex());
        // An initial index beyond the three choices leaves getCheckedIndex at -2.
        r.setChoices(List.of("p", "q", "s"), 5);
        assertEquals(-2, (int) r.getCheckedIndex());
        r.setChoices(List.of("x", "y"), 0);
        r.group.getChildAt(1).performClick();
        // Entries 2 and 5 are the items of the two calls: 2 from the first choices, then 1 from
        // the new ones.
        assertEquals(List.of(2, 1), List.of(log.get(2), log.get(5)));
        // Calling setChoices again replaces the old buttons rather than adding to them.
        assertEquals(2, r.group.getChildCount());
    }

    @Test
    public void staticViewPagerPagesChildrenInOrder() {
        var pager = new StaticViewPager(activity);
        View[] pages = {new View(activity), new View(activity), new View(activity)};
        for (View p : pages) pager.addView(p);
        // onFinishInflate is called by hand so the three children become pages; the view added
        // afterwards is not counted.
        pager.onFinishInflate();
        pager.addView(new View(activity));
        activity.setContentView(pager);
        assertEquals(3, pager.getAdapter().getCount());
        // A limit of 2 keeps both neighbours of any page alive, so all three pages stay laid out.
        assertEquals(2, pager.getOffscreenPageLimit());
        pager.setCurrentItem(2, false);
        idle();
        int w = pager.getWidth();
        assertEquals(pager.getScrollX(), pages[2].getLeft());
        // Pages sit side by side one pager width apart, and page 2 has been scrolled into view.
        assertEquals(pages[2].getLeft() - w, pages[1].getLeft());
    }

    @Test
    public void adapterWithIconPutsIconLeftOfText() {
        // The wrapper's Resources return two "icon:label" entries, so position 1 yields the label
        // "Set" with the settings icon.
        var adapter = ArrayAdapterWithIcon.fromResource(new ContextWrapper(activity) {
            public Resources getResources() {
                Resources r = super.getResources();
                return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                    public String[] getStringArray(int id) { return new String[]{"add:Add", "settings:Set"}; }
                };
            }
        }, 1);
        var v = (TextView) adapter.getView(1, null, new FrameLayout(activity));
        assertEquals("Set", "" + v.getText());
        var d = v.getCompoundDrawables();
        // The icon is set only as the left compound drawable, with 12 px padding to the text.
        assertTrue(d[0] != null && d[1] == null && d[2] == null);
        assertEquals(12, v.getCompoundDrawablePadding());
    }

    @Test
    public void fullDialogFragmentHasNoTitle() {
        var f = new FullDialogFragment();
        f.setStyle(0, android.R.style.Theme_Dialog);
        f.show(activity.getSupportFragmentManager(), "f");
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(f.getDialog().isShowing());
        // Theme_Dialog is set, yet the dialog window still has FEATURE_NO_TITLE.
        assertTrue(f.getDialog().getWindow().hasFeature(Window.FEATURE_NO_TITLE));
    }

    @Test
    public void nonScrollViewsMeasureEveryRow() {
        var list = new NonScrollListView(activity);
        var grid = new NonScrollGridView(activity);
        list.setDividerHeight(0);
        grid.setNumColumns(2);
        for (AbsListView v : new AbsListView[]{list, grid}) {
            // 20 rows, each forced to 50 px high.
            v.setAdapter(new ArrayAdapter<String>(activity, 0, new String[20]) {
                public View getView(int i, View row, ViewGroup p) {
                    row = new View(activity);
                    row.setLayoutParams(new AbsListView.LayoutParams(-1, 50));
                    return row;
                }
            });
            v.measure(makeMeasureSpec(200, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        }
        // An unspecified height makes each view measure all rows: 20 * 50 = 1000 for the list with
        // no divider, and 10 rows of two * 50 = 500 for the grid.
        assertEquals(1000, list.getMeasuredHeight());
        assertEquals(500, grid.getMeasuredHeight());
    }
}

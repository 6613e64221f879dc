/*
 * An ArrayAdapter for the platform select-dialog row that puts a scaled icon to the left of each
 * row's text. Icons come from a parallel list of drawable resource ids matched by position. Each
 * scaled icon is kept in the adapter's own Cache, keyed by resource id, so rows reuse it.
 * fromResource builds both lists from a string array of name:label entries.
 */
package core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ArrayRes;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import core.util.Cache;

import java.util.ArrayList;
import java.util.List;

public class ArrayAdapterWithIcon extends ArrayAdapter<String> {

    /**
     *  Width of resized icon
     */
    public int scaleWidth = 70;
    /**
     * Height of resized icon
     */
    public int scaleHeight = 70;
    /**
     * Padding between the text and icon (on DP, automatic converts to pixels)
     */
    public int iconPaddingDp = 12;

    /**
     * Parallel to the items and at least as long, since getView reads it by row position.
     */
    private List<Integer> images;
    Cache<Integer> imageCache;

    public ArrayAdapterWithIcon(Context context, List<String> items, List<Integer> images) {
        super(context, android.R.layout.select_dialog_item, items);
        this.images = images;
        imageCache = new Cache<>();
    }

    public ArrayAdapterWithIcon(Context context, String[] items, List<Integer> images) {
        super(context, android.R.layout.select_dialog_item, items);
        this.images = images;
        imageCache = new Cache<>();
    }

    /**
     * Controls the width and height of icon image
     * @param width
     * @param height
     */
    public void setIconScales(int width, int height) {
        // Sizes are in pixels. Icons already cached keep their old size, because the cache key is
        // only the resource id.
        scaleWidth = width;
        scaleHeight = height;
    }

    public void setIconPaddingDp(int padding) {
        iconPaddingDp = padding;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v =  super.getView(position, convertView, parent);

        int key = images.get(position);
        Drawable drawable = imageCache.getDrawable(key);
        if(drawable == null){
            // The resource must be a BitmapDrawable; any other drawable type throws
            // ClassCastException here.
            Bitmap icon = ((BitmapDrawable) getContext().getResources().getDrawable(images.get(position))).getBitmap();
            // Scaled to exactly scaleWidth by scaleHeight pixels with filtering, ignoring the
            // original aspect ratio.
            drawable = new BitmapDrawable(getContext().getResources(), Bitmap.createScaledBitmap(icon, scaleWidth, scaleHeight, true));
            imageCache.putDrawable(key, drawable);
        }

        // The select_dialog_item layout exposes its label as text1.
        TextView textView = (TextView) v.findViewById(android.R.id.text1);

        try {
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } catch (Exception e) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Converts dp to pixels for the current display: 12 dp at density 2.0 gives 24 px.
        textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconPaddingDp, getContext().getResources().getDisplayMetrics()));

        return v;
    }

    public static ArrayAdapterWithIcon fromResource(Context context, @ArrayRes int arrayResource){
        List<String> items = new ArrayList<>();
        List<Integer> images = new ArrayList<>();

        String[] array = context.getResources().getStringArray(arrayResource);
        for(String value : array){
            // Each entry is drawableName:label, such as ic_home:Home. Text after a second colon is
            // dropped, and an entry with no colon throws ArrayIndexOutOfBoundsException.
            String[] parts = value.split(":");
            // getIdentifier returns 0 when no drawable has that name; the 0 is stored and throws
            // Resources.NotFoundException only when getView loads it.
            final int id = context.getResources().getIdentifier(parts[0], "drawable", context.getPackageName());
            images.add(id);
            items.add(parts[1]);
        }

        return new ArrayAdapterWithIcon(context, items, images);
    }
}

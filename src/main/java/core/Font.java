/*
 * Keeps a static registry of named typefaces loaded from app assets and applies them to text
 * views. initialize(Context, Class) must run first: it creates the given subclass reflectively,
 * gives it the AssetManager and calls its initialize hook, where the subclass calls add to load
 * fonts into the shared map. The static set overloads then look up a name and apply that typeface
 * to views passed directly, to views found by id, or to every TextView in a view tree. setByTag
 * uses each TextView's tag as the name to look up.
 */
package core;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public abstract class Font {

    /**
     * Shared by every caller and filled only through add; an unregistered name yields null here,
     * so set passes null to setTypeface.
     */
    static Map<String, Typeface> Fonts = new HashMap<>();

    AssetManager mgr;

    /**
     * Called by initialize(Context, Class) after mgr is assigned; subclasses register their fonts
     * here with add.
     */
    protected abstract void initialize();

    public static void set(String name, TextView... namedViews) {
        Typeface font = Fonts.get(name);
        for (TextView namedView : namedViews) {
            namedView.setTypeface(font);
        }
    }

    public static Typeface get(String name) {
        return Fonts.get(name);
    }

    public static void set(String name, ViewGroup parent, @IdRes int... ids) {
        Typeface font = Fonts.get(name);
        for (@IdRes int id : ids) {
            // Each id must resolve to a TextView under parent, or the cast or the setTypeface call
            // throws.
            TextView namedView = (TextView) parent.findViewById(id);
            namedView.setTypeface(font);
        }
    }

    /**
     * Walks the whole tree depth-first: nested groups are descended into, and each TextView goes
     * through the varargs overload with one element.
     */
    public static void set(String name, ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                set(name, (ViewGroup) child);
            } else if (child instanceof TextView) {
                set(name, (TextView) child);
            }
        }
    }

    public static void set(String name, Activity parent, @IdRes int... ids) {
        Typeface font = Fonts.get(name);
        for (@IdRes int id : ids) {
            TextView namedView = (TextView) parent.findViewById(id);
            namedView.setTypeface(font);
        }
    }

    /**
     * Tags must be Strings because of the cast; TextViews whose tag is not a registered name,
     * including a null tag, are left unchanged.
     */
    public static void setByTag(ViewGroup parent) {
        String key;
        TextView child;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof ViewGroup) {
                Font.setByTag((ViewGroup) view);
            } else {
                if (view instanceof TextView) {
                    child = (TextView) view;
                    key = (String) child.getTag();
                    if (Fonts.containsKey(key)) {
                        Font.set(key, child);
                    }
                }
            }
        }
    }

    public static void initialize(Context context, Class<? extends Font> font) {
        AssetManager mgr = context.getAssets();
        try {
            // Needs an accessible no-argument constructor; the object is kept in the static
            // instance field so add can reach its AssetManager.
            instance = font.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        instance.mgr = mgr;
        instance.initialize();
    }


    public void add(String name, String path) {
        // Reads the asset manager from the static instance, so this only works after initialize
        // has stored it; path is relative to the assets folder.
        Typeface font = Typeface.createFromAsset(instance.mgr, path);
        Fonts.put(name, font);
    }

    public void add(String name) {
        // The name doubles as the asset path, e.g. add("fonts/a.ttf") registers under
        // "fonts/a.ttf".
        add(name, name);
    }

    static Font instance;
}

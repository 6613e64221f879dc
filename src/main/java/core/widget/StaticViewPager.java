/*
 * Turns the child views declared inside the pager in XML into its pages without an external
 * adapter. onFinishInflate counts the children, keeps all of them within the offscreen limit, and
 * installs an adapter that returns each existing child and never removes one.
 */
package core.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class StaticViewPager extends ViewPager {
    public StaticViewPager(Context context) {
        super(context);
    }

    public StaticViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final int childrenCount = getChildCount();
        // With 3 children the limit is 2, so from any page the other two stay attached.
        setOffscreenPageLimit(childrenCount - 1);

        // Installed only from onFinishInflate, which runs after XML inflation, so a pager built in
        // code gets no adapter; the page count is fixed at this point.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return childrenCount;
            }

            @Override
            public Object instantiateItem(ViewGroup collection, int position) {
                return collection.getChildAt(position);
            }

            @Override
            public void destroyItem(ViewGroup collection, int position, Object view) {
                // nothing
            }


            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }
}

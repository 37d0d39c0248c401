// Stand-in for VerticalTabLayout 1.2 (q.rorbin.verticaltablayout.VerticalTabLayout): a vertical list of tabs that follows a ViewPager, written from this project's callers.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;

public class VerticalTabLayout extends ScrollView {
    private final LinearLayout tabs;
    private ViewPager viewPager;
    private PagerAdapter observed;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.VERTICAL);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != pager) {
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    select(position);
                }
            });
        }
        viewPager = pager;
        if (observed != null) observed.unregisterDataSetObserver(observer);
        observed = pager.getAdapter();
        if (observed != null) observed.registerDataSetObserver(observer);
        populate();
    }

    /**
     * Tabs here are plain TextViews. The adapter's icons and badges are never read, and unlike the
     * library's layout, no indicator bar is drawn beside the selected tab.
     */
    private void populate() {
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) return;
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            if (adapter instanceof TabAdapter) {
                ITabView.TabTitle title = ((TabAdapter) adapter).getTitle(i);
                if (title != null) {
                    tab.setText(title.getContent());
                    tab.setTag(title);
                }
                int background = ((TabAdapter) adapter).getBackground(i);
                if (background != 0) tab.setBackgroundResource(background);
            } else {
                tab.setText(adapter.getPageTitle(i));
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                    select(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            if (tab.getTag() instanceof ITabView.TabTitle) {
                ITabView.TabTitle title = (ITabView.TabTitle) tab.getTag();
                tab.setTextColor(i == position ? title.getColorSelected() : title.getColorNormal());
            }
        }
    }
}

/*
 * Checks in one test that a custom three-item tab bar and a ViewPager stay in step. Clicking a tab
 * moves the pager, and moving the pager reports a selection. A second click on the current tab is
 * reported as a repeat. The middle tab's badge shows a message count and hides again at zero.
 */
package com.pelrolix.camera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bottom.avigation.NavigationController;
import com.bottom.avigation.PageNavigationView;
import com.bottom.avigation.item.NormalItemView;
import com.bottom.avigation.item.SpecialTab;
import com.bottom.avigation.listener.OnTabItemSelectedListener;
import com.pelrolix.camera.R;
import com.pelrolix.camera.fragment.DeviceLinkageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The home screen's tab bar over its pages, put together as HomeActivity does it */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void tabsTurnThePagesAndTheMessagesTabShowsItsNumber() {
        // setup() takes the activity through create, start and resume, so views can be attached
        // and the adapter's fragments committed.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        ViewPager viewPager = new ViewPager(activity);
        // The pager needs an id because the fragment manager places pages into a container found
        // by id; generateViewId gives one no other view uses.
        viewPager.setId(View.generateViewId());
        PageNavigationView tab = new PageNavigationView(activity);
        // -1 is MATCH_PARENT; a height of 0 with weight 1 lets the pager fill all the space left
        // above the 100-pixel tab bar.
        root.addView(viewPager, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(tab, new LinearLayout.LayoutParams(-1, 100));
        activity.setContentView(root);
        List<Fragment> pages = Arrays.asList(DeviceLinkageFragment.newInstance(),
                DeviceLinkageFragment.newInstance(), DeviceLinkageFragment.newInstance());
        viewPager.setAdapter(new FrgViewPagerAdapter(activity.getSupportFragmentManager(), pages));

        // The middle tab is built separately so the test keeps a reference for clicking it and for
        // reaching its badge.
        SpecialTab messages = new SpecialTab(activity);
        messages.initialize(R.mipmap.tab_btn_news, R.mipmap.tab_btn_news_pre, "Messages");
        // Items take indexes in the order they are added, so the messages tab is index 1 between
        // two plain items.
        NavigationController navigation = tab.custom().addItem(new NormalItemView(activity))
                .addItem(messages).addItem(new NormalItemView(activity)).build();
        navigation.setupWithViewPager(viewPager);
        List<String> events = new ArrayList<>();
        // The listener records selections as "new from old" and repeats as "again n", so the whole
        // sequence can be compared as one string.
        navigation.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            public void onSelected(int index, int old) { events.add(index + " from " + old); }
            public void onRepeat(int index) { events.add("again " + index); }
        });

        // The first click selects index 1 from 0 and turns the pager to page 1, giving "1 from 0".
        messages.performClick();
        assertEquals(1, viewPager.getCurrentItem());
        // Clicking the already selected tab is reported as "again 1", not as a new selection.
        messages.performClick();
        // Moving the pager directly is reported too ("2 from 1"), so the link works in both
        // directions.
        viewPager.setCurrentItem(2);
        assertEquals("[1 from 0, again 1, 2 from 1]", events.toString());

        // The badge is read as the special tab's second child view.
        TextView badge = (TextView) messages.getChildAt(1);
        navigation.setMessageNumber(1, 5);
        assertEquals("5", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // A count of 0 hides the badge as GONE rather than showing "0".
        navigation.setMessageNumber(1, 0);
        assertEquals(View.GONE, badge.getVisibility());
    }
}

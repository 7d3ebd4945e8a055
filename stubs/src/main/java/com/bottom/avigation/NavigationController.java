// Stand-in for the bottom tab strip library's controller (com.bottom.avigation), not served:
// tapping a tab selects it (and turns the ViewPager to that page), turning the pager selects the
// tab, tapping the selected tab again reports a repeat; badges show a message number or a dot.
package com.bottom.avigation;

import android.support.v4.view.ViewPager;

import com.bottom.avigation.dragbubble.DragListener;
import com.bottom.avigation.item.BaseTabItem;
import com.bottom.avigation.item.SpecialTab;
import com.bottom.avigation.listener.OnTabItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class NavigationController {

    private final List<BaseTabItem> items;
    private final List<OnTabItemSelectedListener> listeners = new ArrayList<>();
    private ViewPager viewPager;
    private int selected;

    NavigationController(List<BaseTabItem> items) {
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            items.get(i).setChecked(i == selected);
            items.get(i).setOnClickListener(v -> onItemClicked(index));
        }
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    public void addTabItemSelectedListener(OnTabItemSelectedListener listener) {
        listeners.add(listener);
    }

    /** Only a SpecialTab has a draggable badge */
    public void setDragListener(int index, DragListener listener) {
        ((SpecialTab) items.get(index)).setDragListener(index, listener);
    }

    public void setMessageNumber(int index, int number) {
        items.get(index).setMessageNumber(number);
    }

    public void setHasMessage(int index, boolean hasMessage) {
        items.get(index).setHasMessage(hasMessage);
    }

    private void onItemClicked(int index) {
        if (index == selected) {
            for (OnTabItemSelectedListener listener : listeners) {
                listener.onRepeat(index);
            }
        } else if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        } else {
            select(index);
        }
    }

    private void select(int index) {
        if (index == selected) {
            return;
        }
        int old = selected;
        selected = index;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == index);
        }
        for (OnTabItemSelectedListener listener : listeners) {
            listener.onSelected(index, old);
        }
    }
}

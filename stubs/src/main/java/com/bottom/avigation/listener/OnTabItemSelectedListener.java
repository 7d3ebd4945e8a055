// Stand-in for the bottom tab strip library's selection listener (com.bottom.avigation), not served.
package com.bottom.avigation.listener;

public interface OnTabItemSelectedListener {
    /** a tab other than the current one was chosen; old is the tab that was selected before */
    void onSelected(int index, int old);

    /** the selected tab was tapped again */
    void onRepeat(int index);
}

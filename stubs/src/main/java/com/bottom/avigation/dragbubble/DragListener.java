// Stand-in for the bottom tab strip library's badge drag listener (com.bottom.avigation), not served.
package com.bottom.avigation.dragbubble;

public interface DragListener {
    /** the message badge was dragged away from its tab and let go (the messages count as read) */
    void onDragFinished();

    /** the tab that has this listener was long-pressed */
    void onLongClick(int index);
}

// Stand-in for the bottom tab strip library's plain tab item (com.bottom.avigation), not served.
package com.bottom.avigation.item;

import android.content.Context;

public class NormalItemView extends BaseTabItem {

    public NormalItemView(Context context) {
        super(context, 24);
    }
}

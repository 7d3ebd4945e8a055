// Stand-in for the bottom tab strip library's round centre tab (com.bottom.avigation), not served:
// a larger icon, the title only when one is given.
package com.bottom.avigation.item;

import android.content.Context;

public class SpecialTabRound extends BaseTabItem {

    public SpecialTabRound(Context context) {
        super(context, 40);
    }
}

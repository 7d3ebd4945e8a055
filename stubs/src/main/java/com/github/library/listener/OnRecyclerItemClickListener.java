// Stand-in for the adapter helper library's item click listener (com.github.library), not served.
package com.github.library.listener;

import android.view.View;

public interface OnRecyclerItemClickListener {
    void onItemClick(View view, int position);
}

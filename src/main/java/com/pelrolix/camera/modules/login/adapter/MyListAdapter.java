/*
 * Backs a list of remembered accounts. getView binds each UserData's name to a recycled or newly
 * inflated row. It hands taps back through OnItemClickListener: the row itself chooses the
 * account, and the delete icon removes it by position.
 */
package com.pelrolix.camera.modules.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.modules.login.models.UserDatas;

import java.util.List;

/**
 * 记住的账号列表: a row picks the account, its cross deletes it
 */
public class MyListAdapter extends BaseAdapter {
    private final Context context;
    private final OnItemClickListener listener;
    private final List<UserDatas.UserData> list;

    public MyListAdapter(Context context, OnItemClickListener listener, List<UserDatas.UserData> list) {
        this.context = context;
        this.listener = listener;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflating only when convertView is null lets scrolling reuse rows instead of creating a
        // view per item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_login_user, parent, false);
        }
        final UserDatas.UserData data = list.get(position);
        TextView name = convertView.findViewById(R.id.item_user_name);
        ImageView delete = convertView.findViewById(R.id.item_user_delete);
        name.setText(data.userName);
        // Listeners are attached again on every bind because a recycled row still carries the
        // lambdas of the item it showed before.
        convertView.setOnClickListener(v -> listener.onItemClick(data));
        delete.setOnClickListener(v -> {
            listener.onDeleteClick(position);
            // The adapter keeps the caller's list reference rather than a copy, so a removal the
            // listener makes in that list shows once this redraw runs.
            notifyDataSetChanged();
        });
        return convertView;
    }
}

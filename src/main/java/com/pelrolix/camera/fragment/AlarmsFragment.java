/*
 * Lists alarm records from the cloud, either all of them or only those with status 0, and lets the
 * user mark them all read. onRefresh posts the list request, adding status 0 when onlyUnread is
 * set, and on code 2000 refills the shared alarms list and redraws the adapter. Edit state only
 * toggles each row's checkbox and the read button. onModifyAllRead posts the read request, then
 * clears HomeActivity's message dot, leaves edit state and reloads. Other screens trigger reloads
 * through onRefreshDev, onRefreshState and the two filter switches.
 */
package com.pelrolix.camera.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.pelrolix.camera.HomeActivity;
import com.pelrolix.camera.R;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.base.BaseFragment;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * 消息: the alarms of the user's devices, all or the unread ones; in edit state they can be marked read
 */
public class AlarmsFragment extends BaseFragment {
    private String TAG = AlarmsFragment.class.getSimpleName();
    /**
     * Raw alarm objects as the server sends them; the same list is handed to the adapter and is
     * cleared and refilled in place, never replaced.
     */
    private final List<JSONObject> alarms = new ArrayList<>();
    private BaseRecyclerAdapter<JSONObject> mAdapter;
    private TextView tvFilter, tvEdit, tvEmpty;
    private Button btnRead;
    /**
     * editStatus decides whether the checkboxes and the read button show; onlyUnread decides
     * whether the next load asks for status 0 only.
     */
    private boolean editStatus = false;
    private boolean onlyUnread = false;

    public static AlarmsFragment newInstance() {
        return new AlarmsFragment();
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_alarms;
    }

    @Override
    protected void initView() {
        tvFilter = thisView.findViewById(R.id.tv_alarms_filter);
        tvEdit = thisView.findViewById(R.id.tv_alarms_edit);
        tvEmpty = thisView.findViewById(R.id.tv_alarms_empty);
        btnRead = thisView.findViewById(R.id.btn_alarms_read);
        RecyclerView recycler = thisView.findViewById(R.id.alarms_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Built once and shared by every row; it turns the alarmTime milliseconds into local
        // date-and-time text.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        mAdapter = new BaseRecyclerAdapter<JSONObject>(getContext(), alarms, R.layout.item_alarm) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject item) {
                // Rows with status 0 get a trailing dot after the serial number; this is the same
                // status value that the unread filter asks for.
                holder.setText(R.id.tv_alarm_dev, item.getString("deviceSn") + (item.getIntValue("status") == 0 ? " •" : ""));
                holder.setText(R.id.tv_alarm_time, format.format(new Date(item.getLongValue("alarmTime"))));
                // The checkbox follows editStatus only at bind time, so rows already on screen
                // need a full redraw when the state changes.
                holder.getView(R.id.cb_alarm).setVisibility(editStatus ? View.VISIBLE : View.GONE);
            }
        };
        recycler.setAdapter(mAdapter);
    }

    @Override
    protected void initListeners() {
        tvEdit.setOnClickListener(v -> setEditStatus(!editStatus));
        btnRead.setOnClickListener(v -> onModifyAllRead());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initLoadDate() {
        // The first load uses whatever filter was set before the view existed, because onRefresh
        // reads onlyUnread when it is called.
        onRefresh();
    }

    @Override
    protected void onViewResume() {
    }

    public boolean getEditStatus() {
        return editStatus;
    }

    public void setEditStatus(boolean edit) {
        editStatus = edit;
        // Before initView has run the views are null; the flag is still stored, but nothing is
        // redrawn.
        if (tvEdit != null) {
            tvEdit.setText(getString(edit ? R.string.dialog_cancel : R.string.alarms_edit));
            btnRead.setVisibility(edit ? View.VISIBLE : View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }

    /** Marks every alarm read (the messages badge dragged away, or the button in edit state). */
    public void onModifyAllRead() {
        // The body is an empty JSON object and no alarm ids are sent, so the checked boxes take no
        // part in the request.
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.HOST + "/api/v3/alarms/read")
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token", Constants.access_token)
                .content("{}").build().execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is only logged; the edit state and the list stay as they were.
                LogUtil.i(TAG, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject json = JSON.parseObject(response);
                // Only code 2000 counts; any other code leaves the screen unchanged.
                if (json != null && json.getIntValue("code") == 2000) {
                    // HomeActivity may not exist; the dot is cleared only when it does.
                    if (HomeActivity.getInstance() != null) {
                        HomeActivity.getInstance().setTabMsgPointShow(false);
                    }
                    // Leaving edit state before reloading hides the checkboxes and the read button
                    // before the new rows arrive.
                    setEditStatus(false);
                    onRefresh();
                }
            }
        });
    }

    public void onRefresh() {
        JSONObject body = new JSONObject();
        // With the filter off the body is {}, which asks for all alarms; with it on, the body is
        // {"status":0}.
        if (onlyUnread) {
            body.put("status", 0);
        }
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.HOST + "/api/v3/alarms/list")
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token", Constants.access_token)
                .content(body.toJSONString()).build().execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.i(TAG, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject json = JSON.parseObject(response);
                // A missing or non-2000 reply keeps the current rows instead of emptying the list.
                if (json == null || json.getIntValue("code") != 2000) {
                    return;
                }
                alarms.clear();
                alarms.addAll(json.getJSONArray("alarms").toJavaList(JSONObject.class));
                // If the reply arrives before the adapter exists, the list is filled but neither
                // the rows nor the empty label is redrawn.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    tvEmpty.setVisibility(alarms.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /** The device list changed: reload when asked to. */
    public void onRefreshDev(boolean refresh) {
        if (refresh) {
            onRefresh();
        }
    }

    /** The cloud state of these devices changed. */
    public void onRefreshState(List<String> ids) {
        // Reloads the whole list with the current filter rather than only the alarms of the given
        // devices.
        onRefresh();
    }

    public void onRefresUnreadMessage() {
        // The flag is set before the load so that the request carries status 0; the label changes
        // only once the view exists.
        onlyUnread = true;
        if (tvFilter != null) {
            tvFilter.setText(getString(R.string.tv_nread_message));
        }
        onRefresh();
    }

    public void onRefreshAllMessage() {
        // Clearing the flag makes the next body {}, so all alarms come back.
        onlyUnread = false;
        if (tvFilter != null) {
            tvFilter.setText(getString(R.string.tv_all_messages));
        }
        onRefresh();
    }
}

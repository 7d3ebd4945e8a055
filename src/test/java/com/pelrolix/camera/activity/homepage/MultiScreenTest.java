package com.pelrolix.camera.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.pelrolix.camera.HomeActivity;
import com.pelrolix.camera.R;
import com.pelrolix.camera.adapter.CloudDateHolder;
import com.pelrolix.camera.adapter.MultiDevAdapter;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.bean.MultiScreenSortDevBean;
import com.pelrolix.camera.presenter.CloudCase;
import com.prilalix.player.PrilaLixPlayControl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import MNSDK.MNJni;
import MNSDK.MNVideoProcessor;
import MNSDK.StandInCamera;
import stub.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The multi-screen (four live windows, the device bar) and its sort screen, over the cloud and camera stand-ins */
@Config(qualifiers = "w900dp-h400dp")
public class MultiScreenTest extends CloudCase {
    /**
     * Window ids in grid order: index 0 is the first window, which a newly picked device replaces.
     */
    private static final int[] CELLS = {R.id.mn_play_control_1, R.id.mn_play_control_2, R.id.mn_play_control_3, R.id.mn_play_control_4};

    /** Signs in with these cameras and lets the home screen load them into CloudDateHolder */
    private HomeActivity home(String... sns) {
        CloudServer.Account ann = signIn("ann@example.com");
        for (String sn : sns) server.addDevice(ann, sn);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The device list loads asynchronously; it is ready when its size equals the number of
        // serials given.
        until(() -> {
            List<?> devs = (List<?>) CloudDateHolder.getInstance().getData("DevLists");
            return devs != null && devs.size() == sns.length;
        });
        return home;
    }

    private static void later(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due, which plain
        // idling would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Leaves the screen by its back button, so its windows stop playing */
    private static void leave(ActivityController<? extends Activity> controller) {
        controller.get().findViewById(R.id.iv_back).performClick();
        // 300 ms lets the back button's posted work run before the lifecycle is driven to destroy.
        later(300);
        controller.pause().stop().destroy();
    }

    private static String playing(PrilaLixPlayControl control) {
        // A window that is not running gives null; otherwise the SDK gives the serial of its video
        // task.
        return control.isRunning() ? MNJni.GetTaskDeviceSn(control.getVideoTaskContext()) : null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> saved() {
        List<String> names = new ArrayList<>();
        // Names in window order; a null sort list would throw here.
        for (MultiScreenSortDevBean.SortlistBean bean : MultiScreenSortDevBean.getSortDevBean().getSortlist())
            names.add(bean.getDeviceBean().getDev_name());
        return names;
    }

    @Test
    public void aTappedDeviceOpensLiveWindowsTheBarSwitchesOneAndLeavingReleasesThem() throws Exception {
        // Five cameras for four windows: CAM1 to CAM4 open, and CAM5 is reachable only from the
        // bar.
        HomeActivity home = home("CAM1", "CAM2", "CAM3", "CAM4", "CAM5");
        RecyclerView list = home.findViewById(R.id.camera_recycler);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // The intent the tap started is replayed into a controller, so the test can drive the new
        // screen's lifecycle.
        ActivityController<MultiScreenVActivity> controller = Robolectric.buildActivity(MultiScreenVActivity.class, open).setup();
        MultiScreenVActivity screen = controller.get();
        for (int i = 0; i < 4; i++) {
            PrilaLixPlayControl cell = screen.findViewById(CELLS[i]);
            String sn = "CAM" + (i + 1);
            // Window i must have opened and be playing CAM(i+1), for example window 0 with CAM1.
            until(() -> cell.getVideoOpenTime() > 0 && sn.equals(playing(cell)));
        }

        screen.findViewById(R.id.iv_expand).performClick();
        // 1000 ms lets the bar's expansion posts run before its items are tapped.
        later(1000);
        RecyclerView bar = screen.findViewById(R.id.m_recycler);
        // Bar item 4 is CAM5; it replaces the first window, giving the saved order CAM5, CAM2,
        // CAM3, CAM4, and it is marked selected.
        bar.findViewHolderForAdapterPosition(4).itemView.performClick();
        later(200);
        PrilaLixPlayControl first = screen.findViewById(R.id.mn_play_control_1);
        until(() -> "CAM5".equals(playing(first)));
        assertEquals("CAM5", text(screen, R.id.tv_dev_name_1));
        assertEquals(Arrays.asList("CAM5", "CAM2", "CAM3", "CAM4"), saved());
        assertTrue(((MultiDevAdapter) bar.getAdapter()).isSelected(((MultiDevAdapter) bar.getAdapter()).getItem(4)));

        // While a window is recording, back must not close the screen.
        assertTrue(first.startRecord());
        screen.findViewById(R.id.iv_back).performClick();
        later(300);
        assertFalse(screen.isFinishing());
        first.stopRecord();
        // After recording stops, back is tapped again until the screen finishes, since the stop
        // completes asynchronously.
        until(() -> {
            screen.findViewById(R.id.iv_back).performClick();
            later(300);
            return screen.isFinishing();
        });
        controller.pause().stop().destroy();
        // The processor's private listener list is read by reflection; after destroy none of the
        // four windows may still be registered.
        Field field = MNVideoProcessor.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(MNVideoProcessor.getInstance());
        for (int cell : CELLS) assertFalse(listeners.contains(screen.findViewById(cell)));
    }

    @Test
    public void windowsDraggedAndPickedInTheSortScreenGiveTheOrderTheMultiScreenOpensWith() {
        HomeActivity home = home("CAM1", "CAM2", "CAM3", "CAM4", "CAM5");
        home.findViewById(R.id.tv_multi_sort).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        ActivityController<MultiScreenSortActivity> controller = Robolectric.buildActivity(MultiScreenSortActivity.class, open).setup();
        MultiScreenSortActivity sort = controller.get();
        RecyclerView grid = sort.findViewById(R.id.recycler);
        BaseViewHolder first = (BaseViewHolder) grid.findViewHolderForAdapterPosition(0);
        // The first grid cell's window is the one dragged below.
        PrilaLixPlayControl dragged = first.getView(R.id.mn_play_control);
        until(() -> "CAM1".equals(playing(dragged)));

        // A 2000 ms timer end stops that window, so the drag starts from a stopped window.
        dragged.OnMTimerFinished(2000);
        until(() -> !dragged.isRunning());
        // Moving 0 to 2 removes and reinserts: CAM1..CAM4 becomes CAM2, CAM3, CAM1, CAM4, and
        // ending the drag restarts the moved window.
        sort.callback.onMove(grid, first, grid.findViewHolderForAdapterPosition(2));
        sort.callback.clearView(grid, first);
        later(200);
        until(() -> "CAM1".equals(playing(dragged)));
        sort.findViewById(R.id.iv_expand).performClick();
        later(1000);
        ((RecyclerView) sort.findViewById(R.id.m_recycler)).findViewHolderForAdapterPosition(4).itemView.performClick();
        PrilaLixPlayControl picked = ((BaseViewHolder) grid.findViewHolderForAdapterPosition(0)).getView(R.id.mn_play_control);
        until(() -> "CAM5".equals(playing(picked)));
        sort.findViewById(R.id.iv_back).performClick();
        later(100);
        assertTrue(sort.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("CAM5", "CAM3", "CAM1", "CAM4"), saved());
        // Leaving the sort screen stops the dragged window too.
        assertFalse(dragged.isRunning());

        // Opened with no intent, the multi-screen follows the saved order: CAM5 in window 1 and
        // CAM1 in window 3.
        ActivityController<MultiScreenVActivity> next = Robolectric.buildActivity(MultiScreenVActivity.class).setup();
        assertEquals("CAM5", text(next.get(), R.id.tv_dev_name_1));
        assertEquals("CAM1", text(next.get(), R.id.tv_dev_name_3));
        until(() -> "CAM5".equals(playing(next.get().findViewById(R.id.mn_play_control_1))));
        leave(next);
    }

    @Test
    public void anNvrGivesFourChannelsNamedAlikeInBothScreensWithTheirCoversAndStateAndAGoneSavedDeviceIsReplaced() {
        CloudServer.Device nvr = new CloudServer.Device(), bell = new CloudServer.Device();
        // Types 4 and 3 make an NVR and a doorbell; a cover is set for channel 1 only.
        nvr.type = 4;
        nvr.covers.put(1, server.url() + "/files/nvr-1.jpg");
        bell.type = 3;
        server.devices.put("NVR1", nvr);
        server.devices.put("BELL1", bell);
        // Channel 2 is given no camera, so its entry, named NVR13, is later shown as Offline.
        StandInCamera.get("NVR1").setChannelHasIpc(2, false);
        home("NVR1", "BELL1");
        // The saved order points at a device the account no longer has, which the screens must
        // replace.
        MultiScreenSortDevBean.setSortDevList(new Gson().fromJson("{\"sn\":\"GONE\",\"dev_name\":\"Old\"}", DevicesBean.class),
                null, null, null);
        // Each channel is named by the serial plus its position from 1, so channel 1 is NVR12; the
        // doorbell does not appear.
        List<String> names = Arrays.asList("NVR11", "NVR12", "NVR13", "NVR14");
        for (Class<? extends Activity> type : Arrays.asList(MultiScreenSortActivity.class, MultiScreenVActivity.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
            MultiDevAdapter bar = (MultiDevAdapter) ((RecyclerView) screen.get().findViewById(R.id.m_recycler)).getAdapter();
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < bar.getItemCount(); i++) shown.add(bar.getItem(i).getDev_name());
            assertEquals(names, shown);
            assertEquals(nvr.covers.get(1), bar.getItem(1).getLogo());
            // 200 ms lets the windows start before the screen is left.
            later(200);
            leave(screen);
        }
        assertEquals(names, saved());
        ActivityController<MultiScreenVActivity> again = Robolectric.buildActivity(MultiScreenVActivity.class).setup();
        assertEquals("NVR12", text(again.get(), R.id.tv_dev_name_2));
        RecyclerView recycler = again.get().findViewById(R.id.m_recycler);
        // A detached holder is bound repeatedly because channel state arrives asynchronously;
        // channel 1 shows its name alone.
        BaseViewHolder entry = (BaseViewHolder) recycler.getAdapter().createViewHolder(recycler, 0);
        until(() -> {
            recycler.getAdapter().bindViewHolder(entry, 2);
            return "NVR13\nOffline".equals(entry.<TextView>getView(R.id.tv_dev_name).getText().toString());
        });
        recycler.getAdapter().bindViewHolder(entry, 1);
        assertEquals("NVR12", entry.<TextView>getView(R.id.tv_dev_name).getText().toString());
        leave(again);
    }
    @Test
    public void aDoubleTappedWindowFillsTheScreenOnTheMainStreamAndBackReturnsToTheGrid() {
        home("CAM1", "CAM2");
        ActivityController<MultiScreenVActivity> controller = Robolectric.buildActivity(MultiScreenVActivity.class).setup();
        MultiScreenVActivity screen = controller.get();
        PrilaLixPlayControl second = screen.findViewById(R.id.mn_play_control_2);
        until(() -> "CAM2".equals(playing(second)));
        // selected(2) fills the screen with this window: the other rows and the device bar are
        // hidden, and the stream becomes HD.
        second.selected(2);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_channel_1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_more_dev_lay).getVisibility());
        until(() -> "HD".equals(second.findViewById(R.id.iv_switch_stream_screen).getTag()));

        // Back in full screen returns to the grid and the LF stream instead of closing the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_channel_1).getVisibility());
        until(() -> "LF".equals(second.findViewById(R.id.iv_switch_stream_screen).getTag()));
        leave(controller);
    }

    @Test
    public void aWindowInFullScreenKeepsTheStreamThatItsOwnDevicesTypeAsks() {
        // Type 5 on CAM2 is the device type whose own stream is expected to hold in full screen.
        CloudServer.Device five = new CloudServer.Device();
        five.type = 5;
        server.devices.put("CAM2", five);
        home("CAM1", "CAM2");
        List<DevicesBean> devs = (List<DevicesBean>) CloudDateHolder.getInstance().getData("DevLists");
        // CAM2 goes in the first window and CAM1 in the second; windows 3 and 4 stay empty.
        MultiScreenSortDevBean.setSortDevList(devs.get(1), devs.get(0), null, null);
        ActivityController<MultiScreenVActivity> controller = Robolectric.buildActivity(MultiScreenVActivity.class).setup();
        PrilaLixPlayControl first = controller.get().findViewById(R.id.mn_play_control_1);
        until(() -> "CAM2".equals(playing(first)));
        later(100);
        first.selected(2);
        // A real 500 ms passes, long enough for a stream switch to have shown, before checking
        // that the stream stayed LF.
        long end = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > end);
        assertEquals("LF", first.findViewById(R.id.iv_switch_stream_screen).getTag());
        leave(controller);
    }
}

/*
 * Robolectric tests of the device config managers. Each manager gets a callback interface built by
 * a dynamic proxy, which records each callback's name and first argument in calls. Most tests set
 * a value on a camera, wait for the set callback, then read the value back and check the parsed
 * bean. Others check two things: no reply or a false result reaches each error callback, and a
 * result still waiting at onRelease never reaches its callback. GetTFCardManagerTest also uses
 * await.
 */
package com.dev.config;

import MNSDK.StandInCamera;

import com.dev.config.bean.LanguageBean;
import com.dev.config.bean.LocalesConfigBean;
import com.dev.config.bean.LocationMobileBean;
import com.pelrolix.camera.activity.devconfiguration.DevStandardBean;
import com.pelrolix.camera.bean.WifiSignBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagersTest {
    /** Each callback made, by name, with its argument (null for none), in call order. */
    private final Map<String, Object> calls = new LinkedHashMap<>();

    /**
     * Implements any callback interface. Each method call records its name and its first argument,
     * or null when there is none, then returns null.
     */
    private <T> T callback(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Calls are keyed by name, so a repeated callback overwrites its value and keeps its
            // first position. calls.size() therefore counts distinct callbacks.
            calls.put(method.getName(), args == null ? null : args[0]);
            return null;
        }));
    }

    /** Waits for the pool work, running what it posts to the main looper, until n callbacks came. */
    static void await(Map<?, ?> calls, int n) throws InterruptedException {
        // Polls at most 500 times at 10 ms each, about 5 s, and returns as soon as n entries
        // exist. It never fails itself; the assertions after it catch a timeout.
        for (int i = 0; i < 500 && calls.size() < n; i++) {
            Thread.sleep(10);
            // Runs what the managers posted to the main looper, which is where their results reach
            // the callbacks.
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void daylightSavingTurnedOnIsReadBack() throws Exception {
        LocalesTimeManager manager = new LocalesTimeManager(callback(DevSetInterface.LocalesConfigCallBack.class));
        manager.setLocalesConfig("dst-cam", true);
        // Waiting between the set and the get fixes their order, which the key-order assertion
        // then checks.
        await(calls, 1);
        manager.getLocalesConfig("dst-cam");
        await(calls, 2);

        assertEquals("[onSetLocalesConfigCallBack, onLocalesConfigCallBack]", calls.keySet().toString());
        assertTrue(((LocalesConfigBean) calls.get("onLocalesConfigCallBack")).getParams().isDSTEnable());
    }

    @Test
    public void languageSetIsReadBackAndVideoStandardIsRead() throws Exception {
        // For this serial, the camera answers the video standard query with NTSC.
        StandInCamera.get("lang-cam").setVideoStandard("NTSC");
        LanguageManager manager = new LanguageManager(callback(DevSetInterface.LanguageConfigCallBack.class));
        manager.setLanguageConfig("lang-cam", "French");
        await(calls, 1);
        manager.getLanguageConfig("lang-cam");
        await(calls, 2);
        manager.getVideoStandard("lang-cam");
        await(calls, 3);

        assertEquals("[onSetLanguageConfigCallBack, onLanguageConfigCallBack, onStandardConfigCallBack]",
                calls.keySet().toString());
        assertEquals("French", ((LanguageBean) calls.get("onLanguageConfigCallBack")).getParams().getLanguage());
        assertEquals("NTSC", ((DevStandardBean) calls.get("onStandardConfigCallBack")).getParams().getVideoStandard());
    }

    @Test
    public void motionTrackingTurnedOnIsReadBack() throws Exception {
        LocationMobileConfigManager manager = new LocationMobileConfigManager(callback(DevSetInterface.LocationMobileCallBack.class));
        manager.setLocationMobileConfig("ptz-cam", true);
        await(calls, 1);
        manager.getLocationMobileConfig("ptz-cam");
        await(calls, 2);

        assertEquals("[onLocationMobileSet, onLocationMobileBack]", calls.keySet().toString());
        assertTrue(((LocationMobileBean) calls.get("onLocationMobileBack")).getParams().isMotionTrack());
    }

    @Test
    public void networkInfoIsRead() throws Exception {
        // Each value set here should come back in its matching params field, with the queried
        // serial as the device serial.
        StandInCamera.get("net-cam").setNetwork("Home", 57, 2, "192.168.1.20");
        new DeviceBaseInfoManager(callback(DevSetInterface.DeviceBaseInfoCallBack.class)).GetDeviceBaseInfo("net-cam");
        await(calls, 1);

        WifiSignBean.ParamsBean params = ((WifiSignBean) calls.get("onGetDeviceBaseInfoCallBack")).getParams();
        assertEquals("Home 57 2 192.168.1.20 net-cam", params.getWifiId() + " " + params.getWifiSignal() + " "
                + params.getLinkMode() + " " + params.getIpAddr() + " " + params.getDeviceSn());
    }

    @Test
    public void noReplyOrAFalseResultGoesToTheErrorCallback() throws Exception {
        // off-cam gets no reply. on-cam stays online, so its set error has to come from the
        // reply's result.
        StandInCamera.get("off-cam").setOnline(false);
        LanguageManager language = new LanguageManager(callback(DevSetInterface.LanguageConfigCallBack.class));
        language.getLanguageConfig("off-cam");
        language.getVideoStandard("off-cam");
        language.setLanguageConfig("on-cam", "");
        new LocalesTimeManager(callback(DevSetInterface.LocalesConfigCallBack.class)).setLocalesConfig("off-cam", true);
        new LocationMobileConfigManager(callback(DevSetInterface.LocationMobileCallBack.class)).getLocationMobileConfig("off-cam");
        new DeviceBaseInfoManager(callback(DevSetInterface.DeviceBaseInfoCallBack.class)).GetDeviceBaseInfo("off-cam");
        // The six requests run side by side, so the names are sorted in a TreeSet to keep the
        // check free of finish order.
        await(calls, 6);

        assertEquals("[onGetDeviceBaseInfoCallBackErr, onLanguageConfigBackErr, onLocationMobileErr, "
                + "onSetLanguageConfigCallBackErr, onSetLocalesConfigCallBackErr, onStandardConfigBackErr]",
                new TreeSet<>(calls.keySet()).toString());
    }

    /** Makes a request, releases the manager once its result waits on the main looper, then runs the looper. */
    private static void releaseWhenQueued(Runnable request, Runnable release) throws InterruptedException {
        request.run();
        // Polls for up to about 5 s until the main looper holds a queued task, the manager's
        // result, and only then releases.
        for (int i = 0; i < 500 && shadowOf(getMainLooper()).isIdle(); i++) Thread.sleep(10);
        release.run();
        // Runs the queued result after the release; the manager must drop it.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aResultWaitingWhenTheManagerIsReleasedIsDropped() throws Exception {
        LocalesTimeManager locales = new LocalesTimeManager(callback(DevSetInterface.LocalesConfigCallBack.class));
        releaseWhenQueued(() -> locales.getLocalesConfig("rel-cam"), locales::onRelease);
        LanguageManager language = new LanguageManager(callback(DevSetInterface.LanguageConfigCallBack.class));
        releaseWhenQueued(() -> language.getLanguageConfig("rel-cam"), language::onRelease);
        LocationMobileConfigManager motion = new LocationMobileConfigManager(callback(DevSetInterface.LocationMobileCallBack.class));
        releaseWhenQueued(() -> motion.getLocationMobileConfig("rel-cam"), motion::onRelease);
        GetTFCardManager tf = new GetTFCardManager(result -> calls.put("onTfCardInfoBack", result));
        releaseWhenQueued(() -> tf.getTfCardInfo("rel-cam"), tf::onRelease);

        // An empty map shows that no callback ran, including the TF card lambda.
        assertEquals("{}", calls.toString());
    }
}

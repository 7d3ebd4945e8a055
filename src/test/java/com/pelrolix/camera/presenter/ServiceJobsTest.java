/*
 * Checks the presenter helpers for cloud storage payment, 4G card data, ring alarm types, sensor
 * history, firmware offers, renaming and usage reports against the server held by the CloudCase
 * base. Each test signs in an account and seeds the server with devices, alarms or sensor values.
 * It then builds a helper around a recording view from calls.of, and reads the arguments of the
 * named callback through calls.next. The assertions check the bean code the helper passed on, and
 * for writes also the server object the request changed.
 */
package com.pelrolix.camera.presenter;

import com.pelrolix.camera.bean.BaseBean;
import com.pelrolix.camera.bean.FirmVersionBean;
import com.pelrolix.camera.bean.FirmwareVerBean;
import com.pelrolix.camera.bean.FourGWeekUsedbean;
import com.pelrolix.camera.bean.FourgBean;
import com.pelrolix.camera.bean.PayTimeBean;
import com.pelrolix.camera.bean.SensorHistoryBean;
import com.pelrolix.camera.presenter.viewinface.FourGView;
import com.pelrolix.camera.presenter.viewinface.GetFirmwareVerView;
import com.pelrolix.camera.presenter.viewinface.ModifyRingAlarmTypeView;
import com.pelrolix.camera.presenter.viewinface.PayView;
import com.pelrolix.camera.presenter.viewinface.SETMainView;
import com.pelrolix.camera.presenter.viewinface.SensorHistoryView;
import com.pelrolix.camera.presenter.viewinface.UpdateDevNameView;
import com.pelrolix.camera.utils.Constants;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import stub.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Cloud storage, 4G, alarms, sensors, firmware and usage reports of a device */
public class ServiceJobsTest extends CloudCase {

    @Test
    public void cloudStorageIsUnpaid() {
        // The device is added without any payment, so the reply passed to onPayTimeSucc must carry
        // code 5000 with both the remaining days and the received storage at zero.
        CloudServer.Device device = server.addDevice(signIn("ann@example.com"), "SN1");
        new PayHelper(calls.of(PayView.class)).getPayTimeData(device.id);
        PayTimeBean time = (PayTimeBean) calls.next("onPayTimeSucc")[0];
        assertEquals(5000, time.getCode());
        assertEquals(0, time.getData().getRemain_day());
        assertEquals(0, time.getData().getStorage_received());
    }

    @Test
    public void fourGCardWithoutPlanAndItsWeekUse() {
        CloudServer.Account ann = signIn("ann@example.com");
        CloudServer.Device device = server.addDevice(ann, "SN1");
        // Only SN1 gets an ICCID, which is what splits the two lookups: SN1 has a card without a
        // plan and gets a bean with code 5002, while SN2 has no card and goes to onErrorFourG
        // instead.
        device.iccid = "8986001";
        FourGHelper fourG = new FourGHelper(calls.of(FourGView.class));
        fourG.getFourG(device.id);
        assertEquals(5002, ((FourgBean) calls.next("onSuccFourG")[0]).getCode());
        fourG.getFourG(server.addDevice(ann, "SN2").id);
        assertEquals("no 4G card", calls.next("onErrorFourG")[0]);
        // Week usage is asked by the card's ICCID, not by device id, and succeeds with code 2000
        // even though the card has no plan.
        fourG.getFourGWeekUsed("8986001");
        assertEquals(2000, ((FourGWeekUsedbean) calls.next("onGetWeekUsedSuc")[0]).getCode());
    }

    @Test
    public void ringAlarmTypeChangesTheCallersAlarm() {
        server.addDevice(signIn("ann@example.com"), "SN1");
        // The test holds the server's own alarm object, so the asserts below read the type and
        // sub-type fields that the modify request wrote onto it.
        CloudServer.Alarm alarm = server.addAlarm("SN1", 1000, 0);
        ModifyRingAlarmTypeHelper modify = new ModifyRingAlarmTypeHelper(calls.of(ModifyRingAlarmTypeView.class));
        modify.modifyAlarmType(alarm.id, 2, 3);
        calls.next("OnModifyRingAlarmTypeSuc");
        assertEquals(2, alarm.alarmType);
        assertEquals(3, alarm.subAlarmType);
        // An alarm id the server does not know ends in the failure callback, whose first argument
        // is null.
        modify.modifyAlarmType("alarm-x", 2, 3);
        assertNull(calls.next("OnModifyRingAlarmTypeFailed")[0]);
    }

    @Test
    public void sensorHistoryAndDayData() {
        signIn("ann@example.com");
        // One temperature value is stored for sensor S1; the history query and the day query
        // differ by method and by their last argument, and both must succeed with code 2000.
        server.addSensorValue("S1", "temp", 100, 20);
        SensorHistoryHelper history = new SensorHistoryHelper(calls.of(SensorHistoryView.class));
        ArrayList<String> points = new ArrayList<>(Arrays.asList("temp"));
        history.getSensorHistoryData("S1", points, 0, 1000, 100);
        assertEquals(2000, ((SensorHistoryBean) calls.next("onSuccHistory")[0]).getCode());
        history.getSensorHistoryDayData("S1", points, 0, 1000, 1000);
        assertEquals(2000, ((SensorHistoryBean) calls.next("onSuccDayData")[0]).getCode());
    }

    @Test
    public void firmwareIsOfferedWhileTheDeviceIsBehind() {
        // A newly added device is behind server.latestFirmware, so the first query is offered a
        // version; after the device is set to the latest, the same query goes to the failure
        // callback.
        CloudServer.Device device = server.addDevice(signIn("ann@example.com"), "SN1");
        GetFirmwareVerHelper firmware = new GetFirmwareVerHelper(calls.of(GetFirmwareVerView.class));
        firmware.getFirmwareVer("SN1", "PAL", "en", 1024);
        assertEquals(2000, ((FirmwareVerBean) calls.next("GetFirmwareVerSuc")[0]).getCode());
        device.firmware = server.latestFirmware;
        firmware.getFirmwareVer("SN1", "PAL", "en", 1024);
        assertEquals("firmware up to date", calls.next("GetFirmwareVerFailed")[0]);
    }

    @Test
    public void renamingADeviceAndItsFirmwareVersion() {
        CloudServer.Device device = server.addDevice(signIn("ann@example.com"), "SN1");
        SETMainHelper settings = new SETMainHelper(calls.of(SETMainView.class));
        // Renaming a device of the signed-in account writes the new name on the server; SN9 was
        // never added, so its rename only reaches onReqSetMameError.
        settings.setNewDevName("SN1", "Porch");
        assertEquals(2000, ((BaseBean) calls.next("onReqSetNameSuccess")[0]).getCode());
        assertEquals("Porch", device.name);
        settings.setNewDevName("SN9", "Shed");
        calls.next("onReqSetMameError");
        settings.getNewFirmVersion("SN1", "PAL", "en");
        assertEquals(2000, ((FirmVersionBean) calls.next("onSuccFirmVersion")[0]).getCode());
        // The two-argument constructor reports to an UpdateDevNameView, whose onReqSetNameSuccess
        // gets a String containing the code rather than a BaseBean.
        new SETMainHelper("rename", calls.of(UpdateDevNameView.class)).setNewDevNameSucc("SN1", "Gate");
        assertTrue(((String) calls.next("onReqSetNameSuccess")[0]).contains("2000"));
        assertEquals("Gate", device.name);
    }

    @Test
    public void bindAndVideoReportsCarryTheCounters() {
        signIn("ann@example.com");
        // The counters are static fields of Constants; the bind report is sent off the test
        // thread, so until waits for send_num to return to 0 and receive to false before the
        // report's send_num of 3 is checked.
        Constants.send_num = 3;
        Constants.receive = true;
        new PointBindHelper().setPointBindData(true, 2000, "SN1");
        until(() -> Constants.send_num == 0 && !Constants.receive);
        assertEquals(3, server.reports.get(0).getIntValue("send_num"));
        // The video report becomes the second server report; it must carry the signed-in account
        // and leave out flow_value for these arguments.
        new PointVideoHelper().setPointVideoData("SN1", 1L, 2L, 3L, -1.0, 80, 1, 0);
        until(() -> server.reports.size() == 2);
        assertEquals("ann@example.com", server.reports.get(1).getString("account"));
        assertNull(server.reports.get(1).get("flow_value"));
    }
}

/*
 * Callbacks for a query of whether unread alarms exist: the parsed reply on success, a message
 * otherwise.
 */
package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.AlarmExistStatusBean;

/** Whether unread alarms exist (AlarmExistByStatusHelper) */
public interface AlarmExistByStatusView {
    void onAlarmExistByStatusSuc(AlarmExistStatusBean response);

    void onAlarmExistByStatusFailed(String msg);
}

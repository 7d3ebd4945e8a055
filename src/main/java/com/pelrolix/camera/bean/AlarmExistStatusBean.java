package com.pelrolix.camera.bean;

/** Whether the devices asked about have alarms in the given state: unreadAlarmExist 1 yes */
public class AlarmExistStatusBean extends BaseBean {
    private int unreadAlarmExist;

    public int getUnreadAlarmExist() {
        return unreadAlarmExist;
    }
}

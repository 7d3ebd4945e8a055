package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.BaseBean;

/** Outcome of changing an alarm's type (ModifyRingAlarmTypeHelper) */
public interface ModifyRingAlarmTypeView {
    void OnModifyRingAlarmTypeSuc(BaseBean result);

    void OnModifyRingAlarmTypeFailed(String msg);
}

/*
 * A sensor's history arrives through onSuccHistory or onSuccDayData, both carrying a
 * SensorHistoryBean, and failures share onErrorHistory.
 */
package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.SensorHistoryBean;

/** A sensor's history (SensorHistoryHelper) */
public interface SensorHistoryView {
    void onSuccHistory(SensorHistoryBean response);

    void onSuccDayData(SensorHistoryBean response);

    void onErrorHistory(String msg);
}

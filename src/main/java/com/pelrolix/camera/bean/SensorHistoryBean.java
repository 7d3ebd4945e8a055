package com.pelrolix.camera.bean;

/** Reply of a sensor's history: the callers read only the code */
public class SensorHistoryBean extends BaseBean {
}

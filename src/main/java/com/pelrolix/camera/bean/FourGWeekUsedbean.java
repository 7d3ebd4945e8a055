package com.pelrolix.camera.bean;

/** Reply of a 4G card's weekly data use: the callers read only the code */
public class FourGWeekUsedbean extends BaseBean {
}

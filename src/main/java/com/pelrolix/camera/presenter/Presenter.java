/*
 * Declares onDestory as the single abstract teardown hook that subclasses must implement.
 */
package com.pelrolix.camera.presenter;

/***
 * 规定所有presenter的规范
 *
 */
public abstract class Presenter {

    public abstract void onDestory();

}

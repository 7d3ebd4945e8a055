package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.DomainAreaBean;

/** The server area of an account (DomainAreaHelper) */
public interface DomainAreaView {
    void onSuccDomainAreaData(DomainAreaBean result);

    void onErrorDomainArea(String ms);
}

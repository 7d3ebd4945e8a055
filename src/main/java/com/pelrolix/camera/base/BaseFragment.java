/*
 * Base for fragments: onCreateView inflates the subclass's layout into thisView, then calls the
 * setup hooks in a fixed order, and every resume calls one more hook. Subclasses supply only the
 * layout id and the hook bodies.
 */
package com.pelrolix.camera.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment whose root view, thisView, is inflated from getViewLayoutId(). The hooks then run in
 * the order initView, initListeners, initData, initLoadDate; onResume calls onViewResume.
 */
public abstract class BaseFragment extends Fragment {

    protected View thisView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        thisView = inflater.inflate(getViewLayoutId(), container, false);
        // thisView is set before any hook runs, so each hook can look up views in it.
        initView();
        initListeners();
        initData();
        initLoadDate();
        return thisView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView's hooks.
        onViewResume();
    }

    protected abstract int getViewLayoutId();

    protected abstract void initView();

    protected abstract void initListeners();

    protected abstract void initData();

    protected abstract void initLoadDate();

    protected abstract void onViewResume();
}

package com.peltavex.megaplay.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.peltavex.megaplay.activities.BaseActivity;
import com.peltavex.megaplay.base.BaseView;
import com.peltavex.megaplay.base.BaseViewModel;

/**
 * Subclasses supply the layout and the hooks. initViews and initListeners run only when the view
 * is first inflated; initData runs on every c call.
 */
public abstract class BaseFragment<T extends BaseViewModel> extends Fragment implements BaseView {
    protected T presenter;
    private View view;
    private Unbinder unbinder;
    public BaseActivity activity;

    @Override
    public View P() {
        return view;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound only once and reused afterwards
        if (view == null) {
            view = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.a(this, view);
            initViews();
            initListeners();
        }
        return view;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        activity = (BaseActivity) j();
        initData();
    }

    @Override
    public void ga() {
        super.ga();
        unbinder.a();
        // presenter may be null when a subclass never assigns it.
        if (presenter != null) {
            presenter.detachView();
            presenter.release();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initData();

}

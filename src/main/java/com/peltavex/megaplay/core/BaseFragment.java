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
 * is first inflated; initData runs on every onCreate call.
 */
public abstract class BaseFragment<T extends BaseViewModel> extends Fragment implements BaseView {
    protected T presenter;
    private View view;
    private Unbinder unbinder;
    public BaseActivity activity;

    @Override
    public View getView() {
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound only once and reused afterwards
        if (view == null) {
            view = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, view);
            initViews();
            initListeners();
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        activity = (BaseActivity) getActivity();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // presenter may be null when a subclass never assigns it.
        if (presenter != null) {
            presenter.detachView();
            presenter.clearDisposables();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initData();

}

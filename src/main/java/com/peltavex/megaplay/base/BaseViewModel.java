package com.peltavex.megaplay.base;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.t;

import com.peltavex.megaplay.utilities.AnalyticsLogger;

/**
 * The view is held only between attachView and detachView. Results for observers go out through
 * liveState.
 */
public class BaseViewModel<V extends BaseView> extends AndroidViewModel {
    public final t<Resource> liveState = new t<>();
    public d.a.b.a_2 disposables = new d.a.b.a_2();
    protected V view;


    public BaseViewModel(Application application) {
        super(application);

    }

    public void attachView(V view) {
        this.view = view;
    }

    public void showMessage(String message){
        AnalyticsLogger.logApiFailed(getApplication().getApplicationContext(),message);
    }

    public void clearDisposables() {
        disposables.b();
    }

    public void detachView() {
        view = null;
    }

    public t<Resource> getState() {
        return liveState;
    }

    /**
     * A non-empty message only goes to analytics through showMessage. The error state sent to
     * observers always carries e.
     */
    protected void postResult(String message, String e) {
        if (!TextUtils.isEmpty(message)) {
            showMessage(message);
        }
        liveState.a(Resource.error(e));
    }

}

/*
 * Base view model that holds a view reference, a LiveData of Resource states for observers, and a
 * CompositeDisposable of Rx subscriptions. Subclasses report failures through postResult, which
 * logs to analytics and posts an error state.
 */
package com.peltavex.megaplay.base;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.peltavex.megaplay.utilities.AnalyticsLogger;

public class BaseViewModel<V extends BaseView> extends AndroidViewModel {
    public final MutableLiveData<Resource> liveState = new MutableLiveData<>();
    /**
     * clear() disposes every subscription added here, but the container itself stays usable for
     * new ones.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    protected V view;


    public BaseViewModel(Application application) {
        super(application);

    }

    public void attachView(V view) {
        // The reference is kept until detachView sets it to null, so calls through view must
        // tolerate null after that.
        this.view = view;
    }

    public void logApiFailed(String message){
        AnalyticsLogger.logApiFailed(getApplication().getApplicationContext(),message);
    }

    public void clearDisposables() {
        disposables.clear();
    }

    public void detachView() {
        view = null;
    }

    public MutableLiveData<Resource> getState() {
        return liveState;
    }

    /**
     * A non-empty message only goes to analytics through logApiFailed. The error state sent to
     * observers always carries error.
     */
    protected void postResult(String message, String error) {
        if (!TextUtils.isEmpty(message)) {
            logApiFailed(message);
        }
        // postValue may be called from any thread; observers receive the value on the main thread.
        liveState.postValue(Resource.error(error));
    }

}

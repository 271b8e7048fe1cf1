/*
 * Base screen for activities bound to a view model of type T. onCreate runs a fixed order: it
 * stores the application context, calls initDependencies, inflates the layout from getLayoutResId,
 * installs a process-wide crash handler, binds views, computes the grid column count from the
 * orientation, creates the push receiver, and then calls initViews and initData. onResume and
 * onPause pair up to register and unregister that receiver and to resume and pause image requests.
 * A change in orientation recomputes the column count and hands it to the subclass through
 * onScreenConfigChanged.
 */
package com.peltavex.megaplay.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.peltavex.megaplay.GlideHelper;
import com.peltavex.megaplay.base.BaseView;
import com.peltavex.megaplay.base.BaseViewModel;
import com.peltavex.megaplay.customs.CrashHandler;
import com.peltavex.megaplay.utilities.AppUtils;
import com.peltavex.megaplay.utilities.NotificationHelper;

public abstract class BaseActivity<T extends BaseViewModel> extends AppCompatActivity implements BaseView {
    /**
     * May stay null; onDestroy checks for null before detaching the view and clearing disposables.
     */
    protected T presenter;
    /**
     * Starts at 3 until onCreate replaces it with the value from AppUtils.calculateColumnCount.
     */
    protected int columnCount = 3;
    protected Context appContext;

    private boolean isLandscapeMode = false;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getApplicationContext();

        // Runs before setContentView and binding, so bound view fields are still unset here.
        initDependencies();

        setContentView(getLayoutResId());

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        // Must follow setContentView, because ButterKnife looks up the annotated views in the
        // layout that is already inflated.
        unbinder = ButterKnife.bind(this);

        isLandscapeMode = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        columnCount = AppUtils.calculateColumnCount(this, isLandscapeMode);

        // The receiver has to exist before onResume registers it; onCreate always runs first in
        // the lifecycle.
        initReceiver();
        // Both hooks run after binding and after the column count is set, so either one can use
        // them.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter.clearDisposables();
        }
        unbinder.unbind();
    }

    @Override
    protected void onPause() {
        GlideHelper.with(this).pauseRequests();
        // Matches the registration in onResume, so push broadcasts reach this activity only while
        // it is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlideHelper.with(this).resumeRequests();
        // Listens for local broadcasts with the "pushNotification" action. It also clears any
        // notifications that are showing each time the screen comes back.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
        NotificationHelper.cancelAllNotifications(getApplicationContext());

        System.gc();
    }

    @Override
    protected void onStop() {
        GlideHelper.with(this).onStop();
        super.onStop();
    }

    private void initReceiver() {
        mRegistrationBroadcastReceiver = new PushReceiver(this);
    }

    /**
     * Clears the flag on the view and on its direct children only; deeper descendants keep their
     * setting. A null view is ignored.
     */
    protected void disableFitsSystemWindows(View view) {
        if (view == null) return;

        view.setFitsSystemWindows(false);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                group.getChildAt(i).setFitsSystemWindows(false);
            }
        }
    }

    /**
     * On Lollipop and later, both blocks run: the translucent flag is added and then cleared, and
     * the window draws the bar background in the given color. On KitKat, the bar is only made
     * translucent and the color is not used.
     */
    protected void applyStatusBarColor(int color) {
        Window window = getWindow();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getAttributes().systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called when the activity handles the change itself, so onCreate does not run again; the
        // column count has to be recomputed here.
        isLandscapeMode = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

        columnCount = AppUtils.calculateColumnCount(this, isLandscapeMode);
        onScreenConfigChanged(newConfig, columnCount);
    }

    protected abstract void onScreenConfigChanged(Configuration newConfig, int columnCount);
    protected abstract void initDependencies();
    protected abstract int getLayoutResId();

    protected abstract void initViews();

    protected abstract void initData();

    public int getColumnCount() {
        return columnCount;
    }
}

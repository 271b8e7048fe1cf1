/*
 * Serves as an uncaught-exception handler that schedules a relaunch of SplashActivity with a crash
 * extra, then finishes the given activity and ends the process. The restart depends on a one-shot
 * PendingIntent handed to AlarmManager before System.exit, so the alarm outlives the dying
 * process.
 */
package com.peltavex.megaplay.customs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.activities.Splash.SplashActivity;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Activity activity;

    public CrashHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra("crash", true);
        // CLEAR_TASK together with NEW_TASK starts the splash screen in a fresh task and drops the
        // old back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(MovieApplication.getInstance().getBaseContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

        // Restart the app shortly after the process is killed
        AlarmManager mgr = (AlarmManager) MovieApplication.getInstance().getBaseContext().getSystemService(Context.ALARM_SERVICE);
        if (mgr != null) {
            // RTC at now + 100 ms fires about a tenth of a second later; if no AlarmManager comes
            // back, nothing is scheduled but the process still exits.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
        }
        //This will finish the activity
        activity.finish();
        System.exit(2);
    }
}

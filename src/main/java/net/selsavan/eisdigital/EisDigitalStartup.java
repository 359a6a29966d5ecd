/*
 * Runs a repeating sync on the main thread's Looper. init must come first, to store the
 * application context. doStartupWorks fills the masters and then arms the timer, and each run of
 * syncTask calls SchedulerJob.doIt and posts itself again after the configured interval.
 * startTimer removes any pending run before posting, so repeated calls replace a pending run
 * rather than add one.
 */
package net.selsavan.eisdigital;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.selsavan.eisdigital.operator.service.SchedulerJob;

/** Start-up works of the back-office roles: the master fill and the timed upload of offline enquiries. */
public class EisDigitalStartup {

    private static Context context;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable syncTask = new Runnable() {
        @Override
        public void run() {
            new SchedulerJob(context).doIt();
            handler.postDelayed(this, Values.config.getTimerRepeatInterval());
        }
    };

    public static void init(Context appContext) {
        // Keeps the application context rather than an activity, since it sits in a static field.
        context = appContext.getApplicationContext();
    }

    public static void doStartupWorks() {
        new SchedulerJob(context).syncAllMasterOnStartrup();
        startTimer();
    }

    public static void startTimer() {
        stopTimerTask();
        if (Values.config != null && Boolean.TRUE.equals(Values.config.getAutoSyncStatus())
                && Values.config.getTimerRepeatInterval() != null) {
            handler.postDelayed(syncTask, Values.config.getTimerStartDelay());
        }
    }

    public static void stopTimerTask() {
        handler.removeCallbacks(syncTask);
    }
}

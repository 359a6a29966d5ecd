package net.selsavan.eisdigital;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import net.selsavan.eisdigital.base.service.LoginService;
import net.selsavan.eisdigital.config.CleanupService;

public class LogoutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postLogoutCleanupTask(new CleanupService(this), getSharedPreferences("my_pref_store", MODE_PRIVATE));
        AppNavigator.login(this);
        finish();
    }

    /** Clears the local data of the session, then the session itself (its data is keyed by the session's institute). */
    public static void postLogoutCleanupTask(CleanupService cleanupService, SharedPreferences preferences) {
        EisDigitalStartup.stopTimerTask();
        cleanupService.deleteAllDataFromDB();
        LoginService.removeSharedPreferences(preferences);
    }
}

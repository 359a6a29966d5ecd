package net.selsavan.eisdigital;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, left out of the test run: the app in its host, Robolectric, against a backend
 * that runs already (the stand-in started by hand, by default on http://localhost:8080), from
 * SplashActivity through the launcher and the login as -Dlogin (admin by default) to its dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        AppDriver app = new AppDriver(System.getProperty("rootUrl", "http://localhost:8080"));
        Activity screen = app.loginAs(System.getProperty("login", "admin"), System.getProperty("password", "secret1"));
        System.out.println("Reached " + screen.getClass().getSimpleName() + " as " + LoginActivity.EISC_ROLE
                + " of " + LoginActivity.INST_NAME);
    }
}

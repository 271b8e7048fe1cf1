/*
 * Checks the app's start. The launcher flow ends on Home with the first page of the Movies list,
 * and an unreachable config server keeps Splash up with an error toast. AppUtils.decryptString
 * turns base64 into text, while bad input, including null, gives empty text.
 */
package com.peltavex.megaplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.activities.Splash.SplashActivity;
import com.peltavex.megaplay.utilities.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The start: the launcher under Robolectric against the stub server, from Splash to Home's Movies
 * list. README: {@code mvn test -Dtest=StartTest}.
 */
public class StartTest extends AppTest {

    @Test
    public void launcherReachesHomeWithTheFirstMoviesPage() {
        HomeActivity home = homeWithMovies();
        List<String> titles = names(home.findViewById(R.id.rvListMovies));
        System.out.println("Reached " + home.getClass().getSimpleName() + ", list: " + titles);
        assertEquals(Arrays.asList("Midnight Ledger", "Starlight Run", "A Week of Rain", "The Quiet Harbor",
                "Northbound", "Paper Giants"), titles);
    }

    @Test
    public void noServer() throws Exception {
        // Remote Config is pointed at a local port so the fetch fails. The fetch is started before
        // Splash is built.
        System.setProperty("firebase.remoteconfig.force_base_config_url", "http://127.0.0.1:9/");
        try {
            FirebaseRemoteConfig.getInstance().fetchAndActivate();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            String toast = await("the error toast", ShadowToast::getTextOfLatestToast);
            System.out.println("Splash stays, toast: " + toast);
            assertEquals(splash.getString(R.string.cannot_get_app_config), toast);
            // Splash must not move on to any other screen when the config cannot be fetched.
            assertEquals(null, shadowOf(splash).getNextStartedActivity());
        } finally {
            // startServer sits in finally, so it runs even when an assertion above fails.
            startServer();
        }
    }

    @Test
    public void dataDecodesFromBase64AndAWrongValueGivesEmptyText() {
        // A valid value decodes to its text. The cases below show that bad input and null come
        // back as empty text rather than throwing.
        assertEquals("{\"ok\":1}", AppUtils.decryptString("eyJvayI6MX0="));
        assertEquals("", AppUtils.decryptString("not base64 at all!"));
        assertEquals("", AppUtils.decryptString("//79"));
        assertEquals("", AppUtils.decryptString(null));
    }
}

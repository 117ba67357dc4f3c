/*
 * Drives SplashScreenActivity under Robolectric through its permission and ad setup. Each test
 * launches the activity with setupActivity and reads the last permission request from its shadow.
 * It then feeds results back through onRequestPermissionsResult or MyMarshmallow directly, and
 * checks the intents started, the dialogs and the toasts. Rationale and grant state is set on the
 * shadow package manager and application before the step it should steer. Launches within one test
 * share the saved "first_time" preference.
 */
package s.hd_live_wallpaper.make_birthday_cards_with_photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import s.hd_live_wallpaper.make_birthday_cards_with_photo.frameselection.FrameSelection;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    /**
     * Result codes used to build the grantResults arrays passed back to the activity.
     */
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * Runs create, start and resume, so the first-run permission request and the ad loading in
     * onCreate have already happened on return.
     */
    private static SplashScreenActivity launch() {
        return Robolectric.setupActivity(SplashScreenActivity.class);
    }

    /**
     * Returns null when the activity asked for nothing, which the second-launch check relies on.
     */
    private static PermissionsRequest lastRequest(SplashScreenActivity splash) {
        return shadowOf(splash).getLastRequestedPermission();
    }

    /**
     * Makes shouldShowRequestPermissionRationale answer true for that permission, which steers the
     * branches the later assertions check.
     */
    private static void rationaleDue(String permission) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
    }

    /**
     * Both storage permissions are granted so MyMarshmallow reports no need to ask, as the tap
     * test then asserts.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The newest activity started; Robolectric starts one for each permission request too. */
    private static Intent lastStarted(SplashScreenActivity splash) {
        // getNextStartedActivity removes the intent it returns, so each call reads a different
        // start; call it once per expected start.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static void assertOpensGrid(SplashScreenActivity splash, String type) {
        Intent started = lastStarted(splash);
        assertEquals(FrameSelection.class.getName(), started.getComponent().getClassName());
        assertEquals(type, started.getStringExtra("type"));
    }

    @Test
    public void startAsksEveryPermissionOnceAndGetsTheAdsReady() {
        SplashScreenActivity splash = launch();
        PermissionsRequest request = lastRequest(splash);
        // The first launch asks nine permissions in one request, CAMERA first, and records the
        // first run in the default preferences.
        assertEquals(9, request.requestedPermissions.length);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("first_time", true));
        // Five because onCreate asks loadAds for five and the AdLoader here delivers exactly that
        // many; the interstitial counts as loaded once loadAd ran.
        assertEquals(5, SplashScreenActivity.unifiedAdsList.size());
        assertTrue(SplashScreenActivity.interstitial.isLoaded());
        assertNotNull(SplashScreenActivity.adRequest);
        assertNotNull(SplashScreenActivity.mCountDownTimer);

        // A second launch in the same test finds "first_time" already false and no rationale due,
        // so it asks nothing.
        assertNull("nothing due, nothing asked", lastRequest(launch()));
        // Once a rationale is due for READ_CONTACTS, a launch asks again for that permission
        // alone.
        rationaleDue(Manifest.permission.READ_CONTACTS);
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, lastRequest(launch()).requestedPermissions);
    }

    @Test
    public void theGroupResultListsThePermissionsGranted() {
        SplashScreenActivity splash = launch();
        String[] asked = lastRequest(splash).requestedPermissions;
        // Every permission is denied except the one at index 1; the expected list shows that it
        // belongs to the CALENDAR group.
        int[] results = new int[asked.length];
        Arrays.fill(results, DENIED);
        results[1] = GRANTED;
        List<Object> granted = new ArrayList<>();
        // The proxy implements every listener method and records args[0] of each call; a
        // no-argument callback would pass null args and fail the test, so only the group callback
        // may fire. The list is copied so later changes to it cannot alter what was recorded.
        MyMarshmallow.OnRequestPermissionResultListener listener = (MyMarshmallow.OnRequestPermissionResultListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{MyMarshmallow.OnRequestPermissionResultListener.class},
                (proxy, method, args) -> granted.add(new ArrayList<>((List<?>) args[0])));
        assertTrue(MyMarshmallow.onRequestPermissionsResult(splash, lastRequest(splash).requestCode, asked, results, listener));
        assertEquals("one call, with the final list", List.of(List.of(MyMarshmallow.Permission.CALENDAR)), granted);
    }

    @Test
    public void aTapWithStorageGrantedOpensTheGridForThatType() {
        grantStorage();
        SplashScreenActivity splash = launch();
        // With storage granted, a tap opens the grid at once with no request in between, and each
        // tap uses its own button's type.
        assertFalse(MyMarshmallow.isStoragePermissionNeedToBeAsk(splash));
        splash.findViewById(R.id.vertical).performClick();
        assertOpensGrid(splash, "vertical");
        splash.findViewById(R.id.square).performClick();
        assertOpensGrid(splash, "square");
    }

    @Test
    public void aTapWithoutStorageAsksForItAndAGrantOpensTheGrid() {
        SplashScreenActivity splash = launch();
        assertTrue(MyMarshmallow.isStoragePermissionNeedToBeAsk(splash));
        splash.findViewById(R.id.vertical).performClick();
        // The tap asks for read access only.
        PermissionsRequest request = lastRequest(splash);
        assertArrayEquals(new String[]{READ}, request.requestedPermissions);
        // The newest start is Robolectric's permission request intent, which names no component,
        // so no grid has opened yet.
        assertNull("no grid yet", lastStarted(splash).getComponent());
        // Granting opens the grid for the type recorded before the request was made.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{GRANTED});
        assertOpensGrid(splash, "vertical");
    }

    @Test
    public void whenARationaleIsDueItsDialogComesFirst() {
        SplashScreenActivity splash = launch();
        // Set after launch so the launch's own request is unaffected; only the taps meet the
        // rationale.
        rationaleDue(READ);
        PermissionsRequest first = lastRequest(splash);
        // Taps twice, pressing button 0 the first time and button 1 the second; each press must
        // dismiss the dialog.
        for (int button = 0; button < 2; button++) {
            splash.findViewById(R.id.square).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Reaches the buttons by position: the content view's first child, then its child at
            // index 1; a change to the dialog's layout breaks this path.
            ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            ((ViewGroup) content.getChildAt(1)).getChildAt(button).performClick();
            assertFalse(dialog.isShowing());
        }
        // The "Not Now" press toasts, and neither press has asked yet, so the last request is
        // still the one made at launch.
        assertEquals("Not Now", "Sorry..please allow storage permission in app settings", ShadowToast.getTextOfLatestToast());
        assertEquals(first, lastRequest(splash));
        // The "Continue" press asks for read access only once the main looper has run 100 ms of
        // posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertArrayEquals("Continue", new String[]{READ}, lastRequest(splash).requestedPermissions);
    }

    @Test
    public void aDenialToastsOrLeadsToTheAppSettings() {
        SplashScreenActivity splash = launch();
        splash.findViewById(R.id.square).performClick();
        int code = lastRequest(splash).requestCode;
        // A rationale due at denial time means the user can still be asked, so only a toast is
        // shown and no dialog.
        rationaleDue(READ);
        splash.onRequestPermissionsResult(code, new String[]{READ}, new int[]{DENIED});
        assertEquals("Sorry..please allow storage permission in app settings", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With no rationale due after a denial, the alert offers the app's settings screen
        // instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(READ, false);
        splash.onRequestPermissionsResult(code, new String[]{READ}, new int[]{DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to allow Access to Storage to use this feature in this App", shadowOf(dialog).getMessage().toString());
        // Idling lets the click's work run before the started intent and the toast are read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = lastStarted(splash);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
        assertEquals("Click on Permissions", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyResultsAndOtherRequestCodesAreLeftUnhandled() {
        SplashScreenActivity splash = launch();
        // Neither an empty result array nor request code 7 is consumed, so the activity would pass
        // both on to the framework.
        assertFalse(MyMarshmallow.onRequestPermissionsResult(splash, 33, new String[]{READ}, new int[0], splash));
        assertFalse(MyMarshmallow.onRequestPermissionsResult(splash, 7, new String[]{READ}, new int[]{GRANTED}, splash));
    }
}

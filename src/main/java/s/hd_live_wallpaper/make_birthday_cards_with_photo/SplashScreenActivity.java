/*
 * Sets up the shared ad state and the storage check that stand in front of the frame grid.
 * onCreate hands the activity to MyMarshmallow and builds one AdRequest. It loads the interstitial
 * and five native ads into the static fields, and creates the 30-second timer without starting it.
 * A tap on either type button records the type first, then asks MyMarshmallow for storage. The
 * grant comes back at once through onPermissionAvailable or later through
 * onRequestPermissionsResult, and both paths end in onStoragePermissionGranted, which starts
 * FrameSelection with that type.
 */
package s.hd_live_wallpaper.make_birthday_cards_with_photo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

import s.hd_live_wallpaper.make_birthday_cards_with_photo.frameselection.FrameSelection;

/**
 * The launcher. Asks the first-run permissions, gets ready the ads that FrameSelection reads from
 * the static fields, and opens the frame grid of the type tapped once storage is granted.
 */
public class SplashScreenActivity extends AppCompatActivity implements MyMarshmallow.OnRequestPermissionResultListener {
    /**
     * Static, so it outlives this activity; onCreate clears it before asking for more, so a second
     * launch does not add to the ads of the first.
     */
    public static ArrayList<UnifiedNativeAd> unifiedAdsList = new ArrayList<>();
    /**
     * Rebuilt on every onCreate with this activity as its context and loaded at once, so it is
     * ready before the grid is opened.
     */
    public static InterstitialAd interstitial;
    public static AdRequest adRequest;
    /** Interstitials closed so far. */
    public static int adCount = 0;
    /** Started after each closed interstitial. While it runs timeCompleted is false. */
    public static CountDownTimer mCountDownTimer;
    /**
     * Within this class only the timer's callbacks set it: false on each tick, true once a full 30
     * s run finishes.
     */
    public static boolean timeCompleted = false;
    /**
     * Set before the permission check, because the grant may arrive through
     * onRequestPermissionsResult after the tap handler has returned.
     */
    private String frameType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        MyMarshmallow.initialize(this, getString(R.string.app_name));

        adRequest = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitial.loadAd(adRequest);
        unifiedAdsList.clear();
        // Asks for five native ads with the same request; each arrives separately in the callback
        // and is appended to the static list.
        new AdLoader.Builder(this, getString(R.string.native_ad_unit_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        unifiedAdsList.add(unifiedNativeAd);
                    }
                }).build().loadAds(adRequest, 5);
        // Created but not started here, so timeCompleted keeps its current value until some caller
        // starts the timer.
        mCountDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeCompleted = false;
            }

            @Override
            public void onFinish() {
                timeCompleted = true;
            }
        };

        View.OnClickListener typeChosen = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any button other than R.id.vertical, which here can only be R.id.square, means
                // square.
                frameType = view.getId() == R.id.vertical ? "vertical" : "square";
                MyMarshmallow.checkStorage(SplashScreenActivity.this, new MyMarshmallow.OnPermissionRequestListener() {
                    @Override
                    public void onPermissionAvailable() {
                        onStoragePermissionGranted();
                    }
                });
            }
        };
        findViewById(R.id.square).setOnClickListener(typeChosen);
        findViewById(R.id.vertical).setOnClickListener(typeChosen);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MyMarshmallow sees every result first and returns true when it consumed it; results it
        // leaves alone, such as an empty result array or another request code, go on to the
        // framework.
        if (!MyMarshmallow.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this))
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** Opens the frame grid for the type tapped last. */
    @Override
    public void onStoragePermissionGranted() {
        // The splash is not finished, so it stays below the grid; only the "type" extra carries
        // the choice.
        startActivity(new Intent(this, FrameSelection.class).putExtra("type", frameType));
    }

    // The app asks no other permission on its own, so the other results need no action.
    @Override
    public void onGroupPermissionGranted(ArrayList<MyMarshmallow.Permission> permissions) {
    }

    @Override
    public void onCameraPermissionGranted() {
    }

    @Override
    public void onCalendarPermissionGranted() {
    }

    @Override
    public void onPhoneStatePermissionGranted() {
    }

    @Override
    public void onWriteSettingsPermissionGranted() {
    }

    @Override
    public void onAudioPermissionGranted() {
    }

    @Override
    public void onContactsPermissionGranted() {
    }

    @Override
    public void onSMSPermissionGranted() {
    }
}

/*
 * Checks FrameSelection's grid, its hand-off to MainActivity and the interstitial shown on
 * leaving. The grid reads ads from SplashScreenActivity's static fields. So each test starts from
 * an empty ad list, no interstitial, a zero count and an unfinished timer, and the tests that want
 * ads launch SplashScreenActivity first to fill them. Rows are bound by forcing a layout pass, and
 * taps are checked through the started intent. That intent then starts MainActivity to see which
 * drawable it shows.
 */
package s.hd_live_wallpaper.make_birthday_cards_with_photo.frameselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

import s.hd_live_wallpaper.make_birthday_cards_with_photo.MainActivity;
import s.hd_live_wallpaper.make_birthday_cards_with_photo.R;
import s.hd_live_wallpaper.make_birthday_cards_with_photo.Resource_Class;
import s.hd_live_wallpaper.make_birthday_cards_with_photo.SplashScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class FrameSelectionTest {
    /**
     * Those fields are static and outlive each activity, so without this a previous test's ads or
     * count would change which adapter and which leaving path the grid takes.
     */
    @Before
    public void resetAds() {
        SplashScreenActivity.unifiedAdsList.clear();
        SplashScreenActivity.interstitial = null;
        SplashScreenActivity.adCount = 0;
        SplashScreenActivity.timeCompleted = false;
    }

    private static FrameSelection open(String type) {
        return Robolectric.buildActivity(FrameSelection.class, new Intent().putExtra("type", type)).setup().get();
    }

    private static RecyclerView grid(FrameSelection frames) {
        return frames.findViewById(R.id.recyclerView);
    }

    /** Lays out the row at position and returns its view. */
    private static View row(RecyclerView grid, int position) {
        // Scrolling alone binds nothing until a layout pass; measuring and laying out at the
        // current size binds the row, since findViewHolderForAdapterPosition returns null for a
        // row that is not laid out.
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the frame at position and checks that MainActivity opens with it and shows it. */
    private static void assertPicks(FrameSelection frames, int position, String type, int frame) {
        row(grid(frames), position).findViewById(R.id.iv_recycle).performClick();
        Intent started = shadowOf(frames).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The frame index can differ from the tapped row's position when an ad row sits before it.
        assertEquals(frame, started.getIntExtra("position", -1));
        assertEquals(type, started.getStringExtra("frame_type"));
        // The grid finishes itself after starting MainActivity.
        assertTrue(frames.isFinishing());
        // Starts MainActivity from the very intent that was sent and checks the resource its image
        // view was created from.
        ImageView shown = Robolectric.buildActivity(MainActivity.class, started).setup().get().findViewById(R.id.frame);
        int[] typeFrames = type.equals("square") ? Resource_Class.square : Resource_Class.vertical;
        assertEquals(typeFrames[frame], shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutNativeAdsTheOfflineGridShowsEveryFrameHalfTheScreenWide() {
        FrameSelection square = open("square");
        // With an empty ad list the grid uses the offline adapter: the 12 frames of Resource_Class
        // and nothing else, two per row.
        assertTrue(grid(square).getAdapter() instanceof FrameSelection_Adapter_Offline);
        assertEquals(12, grid(square).getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid(square).getLayoutManager()).getSpanCount());
        // Cells are half the screen wide; square cells are as tall as they are wide and vertical
        // ones half again as tall, so a 320 px screen gives 160 by 160 and 160 by 240.
        int half = square.getResources().getDisplayMetrics().widthPixels / 2;
        View frame = row(grid(square), 0).findViewById(R.id.iv_recycle);
        assertEquals(half, frame.getWidth());
        assertEquals(half, frame.getHeight());

        frame = row(grid(open("vertical")), 0).findViewById(R.id.iv_recycle);
        assertEquals(half, frame.getWidth());
        assertEquals(half * 3 / 2, frame.getHeight());
    }

    @Test
    public void withNativeAdsAnAdRowSpanningBothColumnsFollowsTenFrames() {
        // Launching the splash fills the static list with five ads and loads the interstitial.
        Robolectric.setupActivity(SplashScreenActivity.class);
        FrameSelection frames = open("square");
        RecyclerView grid = grid(frames);
        // 12 frames plus one ad row, placed at position 10 after ten frames and spanning both
        // columns, while frames take one column each.
        assertEquals(13, grid.getAdapter().getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        assertEquals(1, spans.getSpanSize(9));
        assertEquals(2, spans.getSpanSize(10));
        assertEquals(1, spans.getSpanSize(11));

        // The ad row shows the ad's text assets; the icon, price, store and rating views stay
        // invisible because this ad returns null for each.
        View ad = row(grid, 10);
        assertTrue(((TextView) ad.findViewById(R.id.ad_headline)).getText().toString().startsWith("Test Ad"));
        assertEquals("A stand-in native ad", ((TextView) ad.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("Open", ((TextView) ad.findViewById(R.id.ad_call_to_action)).getText().toString());
        for (int missing : new int[]{R.id.ad_app_icon, R.id.ad_price, R.id.ad_store, R.id.ad_stars}) {
            assertEquals(View.INVISIBLE, ad.findViewById(missing).getVisibility());
        }
        // Row 11 holds frame index 10, because the ad row shifts every later frame by one.
        assertPicks(frames, 11, "square", 10);
    }

    @Test
    public void aTappedFrameOpensInMainActivity() {
        // Without ads, row and frame index match.
        assertPicks(open("vertical"), 3, "vertical", 3);
    }

    /**
     * Opens a fresh square grid and leaves it by the Up item or Back. adCount must grow by one
     * exactly when an ad is expected; the InterstitialAd here calls onAdClosed from show() itself,
     * so a shown ad is counted before this returns.
     */
    private static void back(boolean byUp, boolean adShows) {
        int adCount = SplashScreenActivity.adCount;
        FrameSelection frames = open("square");
        if (byUp) frames.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        else frames.onBackPressed();
        assertTrue(frames.isFinishing());
        assertEquals(adCount + (adShows ? 1 : 0), SplashScreenActivity.adCount);
    }

    @Test
    public void leavingTheGridShowsAnInterstitialOnlyOutsideTheTimer() {
        Robolectric.setupActivity(SplashScreenActivity.class);
        // With adCount 0 the first leaving shows an ad even though timeCompleted is false, and a
        // fresh interstitial is loaded after it closes.
        back(false, true);
        assertTrue("the next ad loads", SplashScreenActivity.interstitial.isLoaded());
        // The timer now runs, and while it has time left, leaving shows nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SplashScreenActivity.timeCompleted);
        back(true, false);
        // 31 s lets the 30 s timer finish, so the next leaving shows an ad and restarts the timer,
        // and the leaving after that shows nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(SplashScreenActivity.timeCompleted);
        back(true, true);
        back(false, false);

        // Back at a zero count, an interstitial that never loaded shows nothing, and a null one is
        // passed over without failing.
        SplashScreenActivity.adCount = 0;
        SplashScreenActivity.timeCompleted = false;
        SplashScreenActivity.interstitial = new InterstitialAd(null);
        back(false, false);
        SplashScreenActivity.interstitial = null;
        back(false, false);
    }
}

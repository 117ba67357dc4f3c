/*
 * Shows a two-column grid of frame images for the frame type given in the launching intent, and
 * opens MainActivity with the chosen frame index and type. When SplashScreenActivity already holds
 * preloaded native ads, the online adapter is used. In that case insertUnifiedAds builds two
 * parallel lists: mRecyclerViewItems mixes frame indices with ad objects, and
 * mRecyclerViewItems_positions maps each adapter position back to a frame index. A span lookup
 * lets each ad fill a whole row. With no ads, FrameSelection_Adapter_Offline shows the frames
 * array directly and reports taps through onFramesClicked. Leaving through back or the toolbar's
 * up arrow may first show the shared interstitial, depending on SplashScreenActivity's timer flag
 * and ad counter.
 */
package s.hd_live_wallpaper.make_birthday_cards_with_photo.frameselection;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.Random;

import s.hd_live_wallpaper.make_birthday_cards_with_photo.MainActivity;
import s.hd_live_wallpaper.make_birthday_cards_with_photo.R;
import s.hd_live_wallpaper.make_birthday_cards_with_photo.Resource_Class;
import s.hd_live_wallpaper.make_birthday_cards_with_photo.SplashScreenActivity;
import s.hd_live_wallpaper.make_birthday_cards_with_photo.UnifiedNativeAdViewHolder;

/**
 * Implements the offline adapter's click interface because that adapter casts its context to it;
 * the online adapter handles taps itself.
 */
public class FrameSelection extends AppCompatActivity implements FrameSelection_Adapter_Offline.onRecyclerViewClicked_Button {
    /**
     * Drawable resource ids of the frames, assigned in onCreate only when the type is "square" or
     * "vertical".
     */
    int[] frames;
    String frameType;
    DisplayMetrics displayMetrics;
    Intent intent;
    /**
     * An ad takes one of every 11 slots before the leading slot is dropped, which leaves 10 frames
     * between consecutive ads.
     */
    public static int ITEMS_PER_AD = 11;

    /** The list of items to display in a RecyclerView. */
    private ArrayList<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Parallel to mRecyclerViewItems: for each adapter position it holds the frame index to load,
     * with 0 at ad slots.
     */
    private ArrayList<Object> mRecyclerViewItems_positions = new ArrayList<>();
    private Frames_Adapter_Online bgGridAdapterOnline;
    private RecyclerView mRecyclerView;



    /**
     * Fills both lists with frame indices 0 to length-1. It then walks mRecyclerViewItems while
     * the list grows and inserts an ad at every index divisible by ITEMS_PER_AD, adding 0 at the
     * same index in the positions list. Because each insert shifts later items, the loop also
     * counts the new ads. For length 20, ads go in at 0 and 11, giving 22 items. Removing index 0
     * then leaves frames 0-9 at positions 0-9, an ad at 10, and frames 10-19 at 11-20. Length must
     * be at least 1, or the final remove(0) throws IndexOutOfBoundsException.
     */
    private void insertUnifiedAds(int length) {
        for (int i = 0; i < length; i++) {
            mRecyclerViewItems.add(i);
            mRecyclerViewItems_positions.add(i,i);
        }

        Random random = new Random();
        for (int i = 0; i < mRecyclerViewItems.size(); i++) {
            if (i % ITEMS_PER_AD == 0) {
                // nextInt needs a positive bound; setonlineadapter sets unifiedAdCount first and
                // calls this only when it is above 0.
                mRecyclerViewItems.add(i, SplashScreenActivity.unifiedAdsList.get(random.nextInt(unifiedAdCount)));
                mRecyclerViewItems_positions.add(i,0);
            }
        }
        // Drops the ad inserted at index 0 so the grid starts with a frame; the positions list is
        // trimmed the same way to stay aligned.
        mRecyclerViewItems.remove(0);
        mRecyclerViewItems_positions.remove(0);
    }
    /**
     * Number of preloaded native ads, copied in setonlineadapter and used as the bound for the
     * random ad pick.
     */
    int unifiedAdCount=0;

    /**
     * Finishes the activity, first showing the shared interstitial if one is loaded and the
     * counters allow it. The ad is shown only when timeCompleted is true with adCount above 0, or
     * timeCompleted is false with adCount 0; in the other cases the activity just finishes. The
     * close listener is attached before any show, so closing the ad is what ends this screen.
     */
    @Override
    public void onBackPressed() {
        if(SplashScreenActivity.interstitial!=null)
        {
            SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Finishing only on close keeps this activity underneath while the ad is on
                    // screen.
                    FrameSelection.this.finish();

                    //reload ad
                    SplashScreenActivity.adCount++;
                    // Bumping adCount, restarting the countdown and requesting a new ad set up the
                    // shared state that the checks below read on the next back press.
                    SplashScreenActivity.mCountDownTimer.start();
                    SplashScreenActivity.interstitial.loadAd(SplashScreenActivity.adRequest);
                }
            });
        }
        else {
            FrameSelection.this.finish();
        }
        if (SplashScreenActivity.timeCompleted || SplashScreenActivity.adCount != 0) {
            if (SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0) {
                if (SplashScreenActivity.interstitial != null) {
                    if (SplashScreenActivity.interstitial.isLoaded()) {
                        SplashScreenActivity.interstitial.show();
                    } else {
                        FrameSelection.this.finish();
                    }
                }
            } else {
                FrameSelection.this.finish();
            }
        }
        else {
            if(SplashScreenActivity.interstitial==null)
            {
                return;
            }
            if(SplashScreenActivity.interstitial.isLoaded())
            {
                SplashScreenActivity.interstitial.show();
            } else {
                FrameSelection.this.finish();
            }
        }
    }


    /**
     * Reads the "type" extra, picks the frame array, sets up the toolbar and builds the grid.
     * frames and displayMetrics must be set before setonlineadapter, because it reads
     * frames.length and the view holders size their cells from displayMetrics.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frameselection);

        intent=getIntent();
        frameType = intent.getExtras().getString("type");
        // Only "square" and "vertical" assign frames; any other value leaves it null.
        if(frameType.equals("square"))
        {
            frames= Resource_Class.square;
        }
        if(frameType.equals("vertical"))
        {
            frames= Resource_Class.vertical;

        }


        Toolbar appBar = findViewById(R.id.toolbar_frames);
        setSupportActionBar(appBar);

        getSupportActionBar().setTitle("Select Frame");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        appBar.setTitleTextColor(Color.BLACK);

        displayMetrics = this.getResources().getDisplayMetrics();
        mRecyclerView = findViewById(R.id.recyclerView);
        // Plain two-column grid kept for the offline adapter; setonlineadapter replaces it when
        // ads are shown.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        setonlineadapter();
    }


    /**
     * Tap callback from the offline adapter, where the position equals the frame index because
     * that list has no ad slots. Calling finish removes this screen, so back from MainActivity
     * does not return here.
     */
    @Override
    public void onFramesClicked(int position) {
        Intent intent=new Intent(FrameSelection.this,MainActivity.class);
        intent.putExtra("position",position);
        intent.putExtra("frame_type",frameType);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed so it gets the same interstitial handling;
        // overridePendingTransition(0, 0) turns off the exit animation.
        if(item.getItemId()== android.R.id.home) {
            onBackPressed();
            overridePendingTransition(0, 0);
            return true;
        }else{
            return super.onOptionsItemSelected(item);
        }
    }
    public void setonlineadapter() {
        mRecyclerViewItems.clear();

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setVisibility(View.VISIBLE);
        // The adapter choice depends on whether any native ads were preloaded when this runs.
        unifiedAdCount = SplashScreenActivity.unifiedAdsList.size();
        if (unifiedAdCount > 0) {
            insertUnifiedAds(frames.length);
            bgGridAdapterOnline = new Frames_Adapter_Online();
            // Frames take one of the two columns and ads take the full row. With ITEMS_PER_AD at
            // 11, the 10 frames between ads fill 5 rows, followed by one ad row.
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (bgGridAdapterOnline.getItemViewType(position)) {
                        case Frames_Adapter_Online.MENU_ITEM_VIEW_TYPE:
                            return 1;
                        case Frames_Adapter_Online.UNIFIED_NATIVE_AD_VIEW_TYPE:
                            return 2;
                        // Not reached, since getItemViewType returns only the two types above.
                        default:
                            return -1;
                    }
                }
            });
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(bgGridAdapterOnline);
        } else {
            mRecyclerView.setAdapter(new FrameSelection_Adapter_Offline(FrameSelection.this, frames,frameType));
        }
    }

    /**
     * Adapter over mRecyclerViewItems: ad objects render as native ad views, and all other entries
     * render as frame images whose index comes from mRecyclerViewItems_positions.
     */
    public class Frames_Adapter_Online extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type of a frame item.
         */
        public static final int MENU_ITEM_VIEW_TYPE = 0;

        /**
         * The {@link UnifiedNativeAd} to be displayed.
         */
        public static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;

        @Override
        public int getItemViewType(int position) {

            // The type depends on the object stored at the position, so span sizes and binding
            // follow the list built by insertUnifiedAds.
            return (mRecyclerViewItems.get(position) instanceof UnifiedNativeAd) ?
                    UNIFIED_NATIVE_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            switch (viewType) {
                case UNIFIED_NATIVE_AD_VIEW_TYPE:
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.ad_unified, parent, false);
                    return new UnifiedNativeAdViewHolder(itemView);
                case MENU_ITEM_VIEW_TYPE:
                // Any unknown view type falls through to the frame layout.
                default:
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.bg_recycle, parent, false);
                    return new MenuItemViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == UNIFIED_NATIVE_AD_VIEW_TYPE) {
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) mRecyclerViewItems.get(position);
                populateNativeAdView(nativeAd, ((UnifiedNativeAdViewHolder) holder).getAdView());
            } else {
                // Read from the parallel list because earlier ads shift adapter positions; in the
                // 20-frame case, adapter position 11 maps to frame 10.
                final int frameIndex =  (Integer)mRecyclerViewItems_positions.get(position);

                MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;

                Glide.with(getApplicationContext())
                        .load(frames[frameIndex])
                        .into(menuItemHolder.imageView);

                // Sends the frame index, not the adapter position, to MainActivity, matching what
                // onFramesClicked sends.
                menuItemHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(FrameSelection.this,MainActivity.class);
                        intent.putExtra("position",frameIndex);
                        intent.putExtra("frame_type",frameType);
                        startActivity(intent);
                        finish();

                    }
                });
            }


        }

        /**
         * Populates a {@link UnifiedNativeAdView} object with data from a given
         * {@link UnifiedNativeAd}.
         *
         * @param nativeAd the object containing the ad's assets
         * @param adView   the view to be populated
         */
        private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
            // Set the media view.
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            // Makes any ImageView that the media view adds keep its aspect ratio by adjusting its
            // bounds.
            adView.setMediaView(mediaView);
            adView.getMediaView().setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ImageView imageView = (ImageView) child;
                        imageView.setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });

            // Registers the same listener again; a ViewGroup keeps one hierarchy listener, so this
            // one replaces the earlier one.
            adView.setMediaView(mediaView);
            adView.getMediaView().setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ImageView imageView = (ImageView) child;
                        imageView.setAdjustViewBounds(true);  // set true to maintain image ratio
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
            // Set other ad assets.
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            NativeAd.Image icon = nativeAd.getIcon();

            // A missing optional asset is hidden with INVISIBLE, which keeps its space so the ad
            // layout does not shift.
            if (icon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(
                        nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            // Called after every asset view is filled, binding the ad object to this view.
            adView.setNativeAd(nativeAd);
        }

        @Override
        public int getItemCount() {
            // The count includes the ad slots, not just frames.
            return mRecyclerViewItems.size();
        }

        /**
         * The {@link RecyclerView.ViewHolder} for a menu item.
         */
        public class MenuItemViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            private final ImageButton selection;

            /**
             * Cells are sized from the screen width. Each cell is half the width, one per column.
             * Vertical frames get a height of three quarters of the width, so on a 1080 px screen
             * they are 540x810, and other types are 540x540.
             */
            MenuItemViewHolder(View view) {
                super(view);


                imageView = view.findViewById(R.id.iv_recycle);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                selection = view.findViewById(R.id.selection);
                selection.setVisibility(View.GONE);
                // Any type other than "vertical" gets square cells here.
                if (frameType.equals("vertical")) {
                    imageView.getLayoutParams().width = displayMetrics.widthPixels / 2;
                    imageView.getLayoutParams().height = (displayMetrics.widthPixels * 3) / 4;
                } else {
                    imageView.getLayoutParams().width = displayMetrics.widthPixels / 2;
                    imageView.getLayoutParams().height = displayMetrics.widthPixels / 2;
                }
            }
        }


    }
}

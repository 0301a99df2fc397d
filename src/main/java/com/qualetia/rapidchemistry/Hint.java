/*
 * Shows the whole bundled soln.pdf without a chapter range and reopens at one page saved under a
 * single preference key shared by every visit. Ad setup follows the same flow as the chapter
 * screen: a "AdNetwork" database listener reads ad IDs and a flag, builds a Google or Facebook
 * banner, and on load places it under the PDF with a bottom margin. onStop saves the current page,
 * and onDestroy releases the banners and the listener.
 */
package com.qualetia.rapidchemistry;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class Hint extends AppCompatActivity implements OnPageChangeListener {

    private final String TAG = MainActivity.class.getSimpleName();
    PDFView hint;

    /**
     * Opening page, updated as the reader scrolls.
     */
    private int pageNumber = 0;
    private int savedPage;

    private AdView adView;
    AdRequest adRequest;

    DatabaseReference databaseReference;
    FirebaseDatabase firebaseDatabase;
    /**
     * Kept so onDestroy removes exactly the listener registered in onCreate.
     */
    private final AdNetworkListener adNetworkListener = new AdNetworkListener();

    /**
     * Set in onChildAdded before either banner method runs.
     */
    public String SdkId, BannerId, FullscreenId,FbBannerId, FbFullscreenId;
    public String FbAppId;

    private com.facebook.ads.AdView fbAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint);

        // Firebase must be initialized before getInstance.
        com.google.firebase.FirebaseApp.initializeApp(this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("AdNetwork");
        databaseReference.addChildEventListener(adNetworkListener);

        SharedPreferences pref = getPreferences(MODE_PRIVATE);

        // One key for all visits, so this screen always resumes at the last page read here; 0 the
        // first time.
        savedPage = pref.getInt("retrievedPage",0);
        pageNumber = savedPage;

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        hint = findViewById(R.id.pdfHint);
        // No pages() call, so every page of the asset is shown and page numbers are document page
        // indices.
        hint.fromAsset("soln.pdf")
                .defaultPage(pageNumber)
                .onPageChange(this)
                .nightMode(MainActivity.isNightMode)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
    }


    /**
     * Converts the zero-based page to one-based for the title, e.g. page 4 of 224 gives "Answers,
     * Page 5/224".
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        setTitle(String.format("%s, Page %s/%s", "Answers", page + 1, pageCount));
    }


    /**
     * Reacts only to added children; the other callbacks are empty.
     */
    private class AdNetworkListener implements ChildEventListener{
        @Override
        public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
            // Built through Model's no-arg constructor and setters.
            Model model = dataSnapshot.getValue(Model.class);

            SdkId = model.getGsdkID();
            BannerId = model.getGbannerID();
            FullscreenId = model.getGfsID();
            FbBannerId = model.getFbbannerID();
            FbFullscreenId = model.getFbfsID();

            String isGAds = model.getIsGAds();
            // Only the string "true" picks Google; anything else, null included, picks Facebook.
            if (isGAds != null && isGAds.equals("true")) {
                prepareGBanner();
            } else {
                prepareFbBanner();
            }
        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {


        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {


        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {


        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {


        }
    }

    //Admob starts
    private void prepareGBanner() {
        // SdkId.toString() throws if the database supplied no SDK ID.
        MobileAds.initialize(this,SdkId.toString());
        AdView mAdView = new AdView(this);
        // Kept in the field so the lifecycle methods can pause, resume and destroy it.
        adView = mAdView;
        mAdView.setAdSize(AdSize.BANNER);

        mAdView.setAdUnitId(BannerId);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Skips the request when BannerId was null.
        if (mAdView.getAdSize() != null && mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ((LinearLayout) findViewById(R.id.ad_View)).setVisibility(View.VISIBLE);
                // A refreshed banner loads again while it is already shown.
                if (mAdView.getParent() == null) {
                    ((LinearLayout) findViewById(R.id.ad_View)).addView(mAdView);
                }
                // setMargins takes pixels; the 140-pixel bottom margin stops the banner covering
                // the PDF.
                PDFView pdfView = findViewById(R.id.pdfHint);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) pdfView.getLayoutParams();
                marginLayoutParams.setMargins(0, 0, 0, 140);
                pdfView.requestLayout();
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

    }


    private void prepareFbBanner() {
        // Target container for the Facebook banner; this method does not change its visibility.
        final LinearLayout adContainer = findViewById(R.id.fb_banner);
        fbAdView = new com.facebook.ads.AdView(this, FbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Guards against adding the same view twice on repeated loads, which Android
                // rejects.
                if (fbAdView.getParent() == null) {
                    adContainer.addView(fbAdView);
                }
                PDFView pdfView = findViewById(R.id.pdfHint);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) pdfView.getLayoutParams();
                marginLayoutParams.setMargins(0, 0, 0, 140);
                pdfView.requestLayout();
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {


            }
        });
        // Load starts only after the listener is attached, so onAdLoaded is not missed.
        fbAdView.loadAd();
    }


    /**
     * Saves the page the viewer is on so the next visit opens there; apply() writes
     * asynchronously.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences.Editor pageUpdate = getPreferences(MODE_PRIVATE).edit();
        savedPage = hint.getCurrentPage();
        pageUpdate.putInt("retrievedPage",savedPage);
        pageUpdate.apply();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Only the Google banner has pause and resume calls here.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        // Stops database callbacks once the activity is gone.
        databaseReference.removeEventListener(adNetworkListener);
        super.onDestroy();
    }
}

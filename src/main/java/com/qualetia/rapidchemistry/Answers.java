/*
 * Shows the answer pages of the bundled soln.pdf asset for one chapter, whose index arrives in the
 * "selectedId" intent extra, and reopens at the page last saved for that chapter in the activity's
 * private preferences. onCreate turns the chapter index into a list of pages and loads only those
 * pages into the viewer. It also subscribes to the "AdNetwork" database node, and each child added
 * there supplies ad IDs plus a flag that picks a Google or a Facebook banner. A loaded banner is
 * placed under the PDF, and the PDF gets a bottom margin to make room for it. onPageChanged keeps
 * the title current, onStop saves the page under a key per chapter, and onDestroy releases the
 * banners and the database listener.
 */
package com.qualetia.rapidchemistry;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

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

import java.io.Serializable;

public class Answers extends AppCompatActivity implements OnPageChangeListener {

    private final String TAG = MainActivity.class.getSimpleName();
    PDFView hint;

    Serializable selectedBook;
    /**
     * Appended to the preference key, so each chapter keeps its own saved page, e.g. chapter 3
     * uses "retrievedPage3".
     */
    Integer pageTrack = 0;
    /**
     * Page the viewer opens at, and later the page it reports through onPageChanged.
     */
    private int pageNumber = 0;
    private int savedPage;

    private AdView adView;
    AdRequest adRequest;

    DatabaseReference databaseReference;
    FirebaseDatabase firebaseDatabase;
    /**
     * A single instance, so onDestroy can remove the same object it registered.
     */
    private final AdNetworkListener adNetworkListener = new AdNetworkListener();

    /**
     * Filled from the database in onChildAdded and read by the banner setup methods, so those
     * methods only see values after a child arrives.
     */
    public String SdkId, BannerId, FullscreenId,FbBannerId, FbFullscreenId;
    public String FbAppId;

    /**
     * Kept as a field so onDestroy can destroy it.
     */
    private com.facebook.ads.AdView fbAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint);

        // Firebase is initialized before getInstance, and the listener is registered before the
        // PDF loads, so the ad setup runs asynchronously alongside it.
        com.google.firebase.FirebaseApp.initializeApp(this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("AdNetwork");
        databaseReference.addChildEventListener(adNetworkListener);

        SharedPreferences pref = getPreferences(MODE_PRIVATE);

        // A missing extra leaves this null, and the selectedBook.equals chain below then throws.
        selectedBook = getIntent().getSerializableExtra("selectedId");
        pageTrack=(Integer)selectedBook;
        // Defaults to 0 the first time a chapter is opened.
        savedPage = pref.getInt("retrievedPage"+pageTrack,0);
        pageNumber = savedPage;
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        Toast.makeText(this,"To Scroll use Page Number Button",
                Toast.LENGTH_LONG).show();


        // Page range of soln.pdf belonging to the selected chapter
        int startIndex = 0;
        // Each branch sets a half-open range of soln.pdf page indices, and each end equals the
        // next chapter's start, so indices 0 to 18 cover pages 0 to 223 without gaps. For example,
        // chapter 1 gives pages 9 to 19, which is 11 pages. Any other index leaves both values at
        // 0.
        int endIndex = 0;
        if(selectedBook.equals(0)){
            startIndex = 0;
            endIndex = 9;
        } else if (selectedBook.equals(1)) {
            startIndex = 9;
            endIndex = 20;
        } else if (selectedBook.equals(2)) {
            startIndex = 20;
            endIndex = 30;
        } else if (selectedBook.equals(3)) {
            startIndex = 30;
            endIndex = 37;
        } else if (selectedBook.equals(4)) {
            startIndex = 37;
            endIndex = 50;
        } else if (selectedBook.equals(5)) {
            startIndex = 50;
            endIndex = 63;
        } else if (selectedBook.equals(6)) {
            startIndex = 63;
            endIndex = 80;
        } else if (selectedBook.equals(7)) {
            startIndex = 80;
            endIndex = 88;
        } else if (selectedBook.equals(8)) {
            startIndex = 88;
            endIndex = 92;
        } else if (selectedBook.equals(9)) {
            startIndex = 92;
            endIndex = 107;
        } else if (selectedBook.equals(10)) {
            startIndex = 107;
            endIndex = 135;
        } else if (selectedBook.equals(11)) {
            startIndex = 135;
            endIndex = 156;
        } else if (selectedBook.equals(12)) {
            startIndex = 156;
            endIndex = 170;
        } else if (selectedBook.equals(13)) {
            startIndex = 170;
            endIndex = 187;
        } else if (selectedBook.equals(14)) {
            startIndex = 187;
            endIndex = 189;
        } else if (selectedBook.equals(15)) {
            startIndex = 189;
            endIndex = 199;
        } else if (selectedBook.equals(16)) {
            startIndex = 199;
            endIndex = 208;
        } else if (selectedBook.equals(17)) {
            startIndex = 208;
            endIndex = 219;
        } else if (selectedBook.equals(18)) {
            startIndex = 219;
            endIndex = 224;
        }

        // The length is end minus start, e.g. 20 - 9 = 11 for chapter 1, or 0 when no branch
        // matched.
        int[] pages = new int[endIndex-startIndex];
        int index=0;
        // Fills consecutive page indices, so pages[0] is the chapter's first page.
        for (int i=startIndex;i<endIndex;i++){
            pages[index]=i;
            index++;
        }

        hint = findViewById(R.id.pdfHint);
        // pages() limits the viewer to the chapter's pages, onPageChange wires in onPageChanged,
        // and night mode follows MainActivity's static flag.
        hint.fromAsset("soln.pdf")
                .defaultPage(pageNumber)
                .onPageChange(this)
                .pages(pages)
                .nightMode(MainActivity.isNightMode)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();






    }


    /**
     * The page index is zero-based, so the title shows page + 1. For example, page 0 of an 11-page
     * chapter gives "Answers, Page 1/11".
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        setTitle(String.format("%s, Page %s/%s", "Answers", page + 1, pageCount));
    }


    /**
     * Only onChildAdded does any work. Later changes, removals or a cancelled read leave the
     * current banner as it is.
     */
    private class AdNetworkListener implements ChildEventListener{
        @Override
        public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
            // Firebase builds the Model through its no-arg constructor and setters.
            Model model = dataSnapshot.getValue(Model.class);

            SdkId = model.getGsdkID();
            BannerId = model.getGbannerID();
            FullscreenId = model.getGfsID();
            FbBannerId = model.getFbbannerID();
            FbFullscreenId = model.getFbfsID();

            // Only the exact string "true" selects the Google banner; null or any other value
            // falls through to Facebook.
            String isGAds = model.getIsGAds();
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
        // Passes the app ID read from the database to the SDK before the banner is created.
        MobileAds.initialize(this,SdkId);
        AdView mAdView = new AdView(this);
        // Stored so onPause, onResume and onDestroy can reach the banner; only the most recently
        // created one is kept.
        adView = mAdView;
        mAdView.setAdSize(AdSize.BANNER);

        mAdView.setAdUnitId(BannerId);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The unit ID is null when BannerId was missing in the database, and then no request is
        // sent.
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
                // The cast assumes the viewer's layout params support margins. setMargins takes
                // pixels, and the 140 at the bottom keeps the PDF clear of the banner.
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

    //FabAds starts
    private void prepareFbBanner() {
        // The Facebook banner goes into its own container, which this method does not make
        // visible, unlike the Google path.
        final LinearLayout adContainer = findViewById(R.id.fb_banner);
        fbAdView = new com.facebook.ads.AdView(this, FbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // A view may have only one parent, so a repeat onAdLoaded must not add the banner
                // again.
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
        // The listener is attached before loading so the first onAdLoaded is received.
        fbAdView.loadAd();
    }


    /**
     * Stores the viewer's current page so reopening the same chapter resumes there; apply() writes
     * in the background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences.Editor pageUpdate = getPreferences(MODE_PRIVATE).edit();
        savedPage = hint.getCurrentPage();
        pageUpdate.putInt("retrievedPage"+pageTrack,savedPage);
        pageUpdate.apply();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow in the action bar closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Only the Google banner is paused and resumed; the Facebook banner is only destroyed.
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
        // Removing the listener stops database callbacks from reaching this finished activity.
        databaseReference.removeEventListener(adNetworkListener);
        super.onDestroy();
    }
}

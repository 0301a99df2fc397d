/*
 * Shows one chapter of the bundled PDF as a restricted page range, with a bottom banner ad chosen
 * from remote settings. onCreate reads the chapter index from the launching intent and maps it to
 * a half-open page range of rapidchem.pdf. It restores the last page read for that chapter from
 * this activity's private preferences, and onStop writes the current page back under the same key.
 * Meanwhile a child listener on the Firebase "AdNetwork" node receives ad identifiers, and for
 * each snapshot builds either a Google or a Facebook banner, which on load is placed below the
 * PDF. Lifecycle callbacks pause, resume and destroy the banners and detach the listener.
 */
package com.qualetia.rapidchemistry;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.Serializable;

public class SecondActivity extends AppCompatActivity implements OnPageChangeListener {

    private final String TAG = MainActivity.class.getSimpleName();

    /**
     * Chapter index passed by the caller under "selectedId"; the code casts it to Integer, so the
     * extra must hold an Integer.
     */
    Serializable selectedBook;
    /**
     * Same chapter index, used only to build the per-chapter preferences key, e.g.
     * "retrievedPage3" for chapter index 3.
     */
    Integer pageTrack = 0;
    /**
     * Page handed to the viewer as its starting page, then updated on every page change.
     */
    private int pageNumber = 0;
    private int savedPage;

    PDFView book;
    Button btn_hint;

    private AdView adView;
    private com.facebook.ads.AdView fbAdView;
    AdRequest adRequest;

    public String SdkId,BannerId,FullscreenId,FbAppId,FbBannerId,FbFullscreenId;
    DatabaseReference databaseReference;
    FirebaseDatabase firebaseDatabase;
    /**
     * Kept in a field so onDestroy can remove the exact instance that onCreate registered.
     */
    private final AdNetworkListener adNetworkListener = new AdNetworkListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        FirebaseApp.initializeApp(this);
    firebaseDatabase= FirebaseDatabase.getInstance();
        databaseReference=firebaseDatabase.getReference("AdNetwork");
        // Snapshots can arrive at any time after this call, so the ad ID fields stay null until
        // the first child is delivered.
        databaseReference.addChildEventListener(adNetworkListener);


        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        selectedBook = getIntent().getSerializableExtra("selectedId");
        pageTrack=(Integer)selectedBook;
        // Defaults to 0 when this chapter has never been stopped, so a first visit opens at the
        // chapter's first page.
        savedPage = preferences.getInt("retrievedPage"+pageTrack , 0);
        pageNumber = savedPage;


        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        Toast.makeText(this, "To Scroll use Page Number Button", Toast.LENGTH_LONG).show();

        // Both stay 0 for an index outside 0 to 30, which yields an empty page array below.
        int firstPage = 0;
        int lastPage = 0;

        // Each chapter covers pages firstPage up to but not including lastPage, and each range
        // starts where the previous one ends. For example, index 2 gives pages 24 to 31, eight
        // pages.
        if (selectedBook.equals(0)) {
            firstPage = 0;
            lastPage = 7;

        } else if (selectedBook.equals(1)) {
            firstPage = 7;
            lastPage = 24;

        } else if (selectedBook.equals(2)) {
            firstPage = 24;
            lastPage = 32;

        } else if (selectedBook.equals(3)) {
            firstPage = 32;
            lastPage = 43;

        } else if (selectedBook.equals(4)) {
            firstPage = 43;
            lastPage = 53;

        } else if (selectedBook.equals(5)) {
            firstPage = 53;
            lastPage = 64;

        } else if (selectedBook.equals(6)) {
            firstPage = 64;
            lastPage = 71;

        } else if (selectedBook.equals(7)) {
            firstPage = 71;
            lastPage = 79;

        } else if (selectedBook.equals(8)) {
            firstPage = 79;
            lastPage = 88;

        } else if (selectedBook.equals(9)) {
            firstPage = 88;
            lastPage = 92;

        } else if (selectedBook.equals(10)) {
            firstPage = 92;
            lastPage = 98;

        } else if (selectedBook.equals(11)) {
            firstPage = 98;
            lastPage = 110;

        } else if (selectedBook.equals(12)) {
            firstPage = 110;
            lastPage = 124;

        }else if (selectedBook.equals(13)) {
            firstPage = 124;
            lastPage = 129;

        }
        else if (selectedBook.equals(14)) {
            firstPage = 129;
            lastPage = 139;

        }
        else if (selectedBook.equals(15)) {
            firstPage = 139;
            lastPage = 153;

        }
        else if (selectedBook.equals(16)) {
            firstPage = 153;
            lastPage = 175;

        }
        else if (selectedBook.equals(17)) {
            firstPage = 175;
            lastPage = 183;

        }
        else if (selectedBook.equals(18)) {
            firstPage = 183;
            lastPage = 193;

        }
        else if (selectedBook.equals(19)) {
            firstPage = 193;
            lastPage = 209;

        }
        else if (selectedBook.equals(20)) {
            firstPage = 209;
            lastPage = 217;

        }
        else if (selectedBook.equals(21)) {
            firstPage = 217;
            lastPage = 231;

        }
        else if (selectedBook.equals(22)) {
            firstPage = 231;
            lastPage = 239;

        }
        else if (selectedBook.equals(23)) {
            firstPage = 239;
            lastPage = 251;

        }

        else if (selectedBook.equals(24)) {
            firstPage = 251;
            lastPage = 261;

        }
        else if (selectedBook.equals(25)) {
            firstPage = 261;
            lastPage = 270;

        }
        else if (selectedBook.equals(26)) {
            firstPage = 270;
            lastPage = 279;

        }else if (selectedBook.equals(27)) {
            firstPage = 279;
            lastPage = 285;

        }
        else if (selectedBook.equals(28)) {
            firstPage = 285;
            lastPage = 299;

        }
        else if (selectedBook.equals(29)) {
            firstPage = 299;
            lastPage = 305;

        }
        else if (selectedBook.equals(30)) {
            firstPage = 305;
            lastPage = 321;

        }



        // Create an array of page numbers to display.
        int[] pages = new int[lastPage - firstPage];
        int j = 0;
        // Fills the array with consecutive zero-based PDF page indices, e.g. 7, 8, ..., 23 for
        // index 1.
        for (int i = firstPage; i < lastPage; i++) {
            pages[j] = i;
            j++;
        }
        book = findViewById(R.id.pdfBook);
        // pages(pages) limits the viewer to this chapter, and defaultPage uses the same numbering
        // that getCurrentPage returns in onStop, so the restored page lines up with the saved one.
        book.fromAsset("rapidchem.pdf").
                defaultPage(pageNumber).onPageChange(this).
                pages(pages).
                nightMode(MainActivity.isNightMode).
                scrollHandle(new DefaultScrollHandle(this)).load();

        btn_hint = findViewById(R.id.btn_hint);
        btn_hint.setOnClickListener(v -> startActivity(new Intent(this, Hint.class)));



    }


    /**
     * Sets the title from the displayed position, e.g. index 2 at page 4 of 8 reads "Chapter_3,
     * Page 5/8"; both numbers are shifted to count from 1.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        String chapter = "Chapter_" + ((Integer) selectedBook + 1);
        setTitle(String.format("%s, Page %s/%s", chapter,page + 1, pageCount));
    }


    /**
     * Creates a Google banner in code using the remote unit ID and attaches it to the ad_View
     * container once the first ad loads.
     */
    private void prepareGBanner(){
        // SdkId and BannerId are filled by AdNetworkListener just before this is called, so the
        // method must not run before a child snapshot arrives.
        MobileAds.initialize(this,SdkId.toString());
        final AdView mAdView = new AdView(this);
        adView = mAdView;
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(BannerId);
        AdRequest adRequest = new AdRequest.Builder().build();

        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // The container's visibility is set here, so it shows only after an ad has
                // actually loaded.
                LinearLayout adcontainer = findViewById(R.id.ad_View);
                adcontainer.setVisibility(View.VISIBLE);
                // A refreshed banner loads again while it is already shown.
                if (mAdView.getParent() == null) {
                    adcontainer.addView(mAdView);
                }

                PDFView pdfView = findViewById(R.id.pdfBook);
                ViewGroup.MarginLayoutParams mlp = ( ViewGroup.MarginLayoutParams) pdfView.getLayoutParams();
                // The 140 pixel bottom margin keeps the PDF's last lines from sitting under the
                // banner; the value is in pixels, not dp.
                mlp.setMargins(0,0,0,140);
                pdfView.requestLayout();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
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

    /**
     * Facebook counterpart of prepareGBanner: builds a 50 dp high banner from FbBannerId and
     * places it in the fb_banner container after it loads.
     */
    private void prepareFbBanner(){
        final LinearLayout adContainer = findViewById(R.id.fb_banner);
        fbAdView = new com.facebook.ads.AdView(this,FbBannerId,com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Adding the view only while it has no parent keeps a repeated load from throwing
                // because the view already has a parent.
                if (fbAdView.getParent() == null) {
                    adContainer.addView(fbAdView);
                }
                PDFView pdfView = findViewById(R.id.pdfBook);
                ViewGroup.MarginLayoutParams mlp = ( ViewGroup.MarginLayoutParams) pdfView.getLayoutParams();
                mlp.setMargins(0,0,0,140);
                pdfView.requestLayout();

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        fbAdView.loadAd();


    }




    /**
     * Runs on every stop, including rotation and leaving the app, so the position is saved even
     * when the activity is not finished.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Reads the viewer's current position, which uses the numbering that defaultPage expects
        // in onCreate.
        savedPage = book.getCurrentPage();
        editor.putInt("retrievedPage"+pageTrack,  savedPage);
        // apply writes to disk in the background, so onStop does not wait for the write.
        editor.apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to the previous activity (if there is any)
        }

        return super.onOptionsItemSelected(item);
    }




    /**
     * Only the Google banner is paused and resumed; the null check covers the case where no Google
     * banner has been created, such as when the Facebook branch was taken.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        // Detaching the listener stops later child events from reaching this activity and building
        // banners on its destroyed views.
        databaseReference.removeEventListener(adNetworkListener);
        super.onDestroy();
    }


    /**
     * Turns each child of the "AdNetwork" node into ad settings and starts one banner per child
     * delivered.
     */
    private class AdNetworkListener implements ChildEventListener {
        @Override
        public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            // The child must map onto Model; the fields below are overwritten by each new child,
            // so the last one delivered wins.
            Model m = snapshot.getValue(Model.class);
            SdkId=m.getGsdkID();
            BannerId=m.getGbannerID();
            FullscreenId=m.getGfsID();
            FbBannerId=m.getFbbannerID();
            FbFullscreenId=m.getFbfsID();

            String isGAds=m.getIsGAds();
            // Only the exact string "true" selects Google; any other value, including a missing
            // field, falls through to the Facebook banner.
            if (isGAds != null && isGAds.equals("true")){
                prepareGBanner();
            }
            else {
                prepareFbBanner();
            }

        }

        /**
         * Later edits to a child are not applied; only values present when a child is added take
         * effect.
         */
        @Override
        public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot snapshot) {

        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    }
}

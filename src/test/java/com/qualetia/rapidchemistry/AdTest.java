/*
 * Checks which ad banner each of the three readers builds from the AdNetwork/ads node of the
 * database. readersWith writes that node to a temporary JSON file and points the firebase.database
 * property at it. It then starts the app, opens chapter 1, answers 1 and the hint reader that the
 * chapter's hint button asks for. Each test checks which banner holder got a child, which holder
 * is hidden, and the PDF view's bottom margin: 140 with a banner and 0 without. It also checks
 * that a second load keeps a single banner.
 */
package com.qualetia.rapidchemistry;

import static android.os.Looper.getMainLooper;
import static com.qualetia.rapidchemistry.TestApp.startNext;
import static com.qualetia.rapidchemistry.TestApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void forgetDatabase() {
        // The system property outlives the test in the JVM, while the rule deletes the file after
        // each test. Clearing it keeps the next test from pointing getInstance at a file that is
        // gone.
        System.clearProperty("firebase.database");
    }

    /** The three readers, started as the app starts them, with this one child under "AdNetwork". */
    private Activity[] readersWith(String adNetworkChild) throws IOException {
        File database = folder.newFile();
        Files.write(database.toPath(),
                ("{\"AdNetwork\": {\"ads\": " + adNetworkChild + "}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database", database.getPath());
        // The property is set before any activity starts, so every database read the app makes
        // during this test sees the file just written.
        MainActivity main = TestApp.start();
        Activity chapter = tap(main, R.id.chapters, 0).get();
        // The click only asks Android to start the hint reader; startNext then builds it from the
        // chapter's last started intent.
        chapter.findViewById(R.id.btn_hint).performClick();
        return new Activity[] {chapter, tap(main, R.id.answers, 0).get(), startNext(chapter).get()};
    }

    private static int pdfBottomMargin(Activity reader) {
        // Chapter readers (SecondActivity) show the book in pdfBook, and the answers and hint
        // readers use pdfHint.
        View pdf = reader.findViewById(reader instanceof SecondActivity ? R.id.pdfBook : R.id.pdfHint);
        return ((ViewGroup.MarginLayoutParams) pdf.getLayoutParams()).bottomMargin;
    }

    @Test
    public void googleBannerWhenIsGAdsIsTrue() throws IOException {
        for (Activity reader : readersWith("{\"GsdkID\": \"app\", \"GbannerID\": \"unit\", \"isGAds\": \"true\"}")) {
            LinearLayout banner = reader.findViewById(R.id.ad_View);
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
            assertEquals(0, ((LinearLayout) reader.findViewById(R.id.fb_banner)).getChildCount());
            // 140 is the margin expected whenever a banner is shown; noBannerWithoutBannerId
            // expects 0.
            assertEquals(140, pdfBottomMargin(reader));

            // The banner refreshes: it loads again and stays the one banner shown.
            ((com.google.android.gms.ads.AdView) banner.getChildAt(0))
                    .loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            // Runs the load result that was posted to the main looper, so the reader has handled a
            // second onAdLoaded before the child count is checked.
            shadowOf(getMainLooper()).idle();
            assertEquals(1, banner.getChildCount());

            // The reader is closed before the database answers: it builds no banner.
            Activity closed = Robolectric.buildActivity(reader.getClass(), reader.getIntent()).create().destroy().get();
            shadowOf(getMainLooper()).idle();
            assertEquals(0, ((LinearLayout) closed.findViewById(R.id.ad_View)).getChildCount());
        }
    }

    @Test
    public void facebookBannerUnlessIsGAdsIsExactlyTrue() throws IOException {
        // "True" differs from "true" only in case, and the second entry leaves isGAds out. Both
        // cases expect the Facebook banner.
        for (String isGAds : new String[] {", \"isGAds\": \"True\"", ""}) {
            for (Activity reader : readersWith("{\"GsdkID\": \"app\", \"GbannerID\": \"unit\", "
                    + "\"FbbannerID\": \"placement\"" + isGAds + "}")) {
                LinearLayout banner = reader.findViewById(R.id.fb_banner);
                assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
                assertEquals(View.GONE, reader.findViewById(R.id.ad_View).getVisibility());
                assertEquals(140, pdfBottomMargin(reader));

                ((com.facebook.ads.AdView) banner.getChildAt(0)).loadAd();
                shadowOf(getMainLooper()).idle();
                assertEquals(1, banner.getChildCount());
            }
        }
    }

    @Test
    public void noBannerWithoutBannerId() throws IOException {
        for (String isGAds : new String[] {"true", "false"}) {
            // There is no banner id under either isGAds value, so neither holder gets a child and
            // the PDF keeps no bottom margin.
            for (Activity reader : readersWith("{\"GsdkID\": \"app\", \"isGAds\": \"" + isGAds + "\"}")) {
                assertEquals(0, ((LinearLayout) reader.findViewById(R.id.ad_View)).getChildCount());
                assertEquals(0, ((LinearLayout) reader.findViewById(R.id.fb_banner)).getChildCount());
                assertEquals(0, pdfBottomMargin(reader));
            }
        }
    }
}

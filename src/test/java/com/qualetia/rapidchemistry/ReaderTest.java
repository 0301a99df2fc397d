/*
 * Drives the readers through TestApp. Each test taps a list item in MainActivity, builds the
 * activity it started, and checks its title, the selectedId extra and which pages of the whole PDF
 * its viewer shows. Page memory is checked by leaving a reader on a page and opening the same item
 * again. The last test checks that the static night flag reaches the next viewer.
 */
package com.qualetia.rapidchemistry;

import static com.qualetia.rapidchemistry.TestApp.startNext;
import static com.qualetia.rapidchemistry.TestApp.tap;
import static com.qualetia.rapidchemistry.TestApp.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    private MainActivity main;

    @Before
    public void startApp() {
        // A fresh MainActivity for each test; TestApp.start also resets isNightMode to false.
        main = TestApp.start();
    }

    private static int documentPage(PDFView view, int shownPage) {
        // Maps a shown page index to a page of the whole PDF by calling PDFView's private pdfFile
        // by reflection, so it depends on those names inside the viewer library. For Chapter_3,
        // shown page 0 gives 24 and shown page 7 gives 31.
        return ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(view, "pdfFile"), "documentPage",
                ClassParameter.from(int.class, shownPage));
    }

    private static void leaveOn(ActivityController<? extends Activity> reader, int viewId, int page) {
        ((PDFView) reader.get().findViewById(viewId)).jumpTo(page);
        // Pauses and stops the reader as Android does when the screen is left; the reopen checks
        // expect the page to survive this.
        reader.pause().stop();
    }

    @Test
    public void chapterShowsOnlyItsPagesOfTheBook() {
        ListView chapters = main.findViewById(R.id.chapters);
        assertEquals(31, chapters.getCount());
        assertEquals("Chapter_3", chapters.getItemAtPosition(2));

        ActivityController<? extends Activity> reader = tap(main, R.id.chapters, 2);
        assertTrue(reader.get() instanceof SecondActivity);
        // The extra is the zero-based position boxed as an Integer, so Chapter_3 arrives as 2.
        assertEquals(2, reader.get().getIntent().getSerializableExtra("selectedId"));
        // Chapter_3 has 8 pages, which are pages 24 to 31 of the book, as the two documentPage
        // checks show.
        assertEquals("Chapter_3, Page 1/8", title(reader));
        PDFView book = reader.get().findViewById(R.id.pdfBook);
        assertEquals(24, documentPage(book, 0));
        assertEquals(31, documentPage(book, 7));
        assertEquals("To Scroll use Page Number Button", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answersChapterShowsOnlyItsPages() {
        assertEquals(19, ((ListView) main.findViewById(R.id.answers)).getCount());

        ActivityController<? extends Activity> reader = tap(main, R.id.answers, 14);
        assertTrue(reader.get() instanceof Answers);
        assertEquals(14, reader.get().getIntent().getSerializableExtra("selectedId"));
        assertEquals("Answers, Page 1/2", title(reader));
        // Answers item 14 starts at page 187 of the answers document and has 2 pages.
        assertEquals(187, documentPage(reader.get().findViewById(R.id.pdfHint), 0));
    }

    @Test
    public void hintButtonOpensAllAnswers() {
        Activity chapter = tap(main, R.id.chapters, 0).get();
        chapter.findViewById(R.id.btn_hint).performClick();

        ActivityController<? extends Activity> hint = startNext(chapter);
        assertTrue(hint.get() instanceof Hint);
        // The hint reader shows the whole answers document, all 224 pages, rather than one
        // chapter.
        assertEquals("Answers, Page 1/224", title(hint));
    }

    @Test
    public void eachReaderReopensWhereItWasLeft() {
        leaveOn(tap(main, R.id.chapters, 2), R.id.pdfBook, 3);
        // jumpTo(3) is zero-based, so the title shows page 4. Chapter_4 was never left, so it
        // opens on page 1.
        assertEquals("Chapter_3, Page 4/8", title(tap(main, R.id.chapters, 2)));
        assertEquals("Chapter_4, Page 1/11", title(tap(main, R.id.chapters, 3)));

        leaveOn(tap(main, R.id.answers, 1), R.id.pdfHint, 5);
        assertEquals("Answers, Page 6/11", title(tap(main, R.id.answers, 1)));
        assertEquals("Answers, Page 1/10", title(tap(main, R.id.answers, 2)));

        Activity chapter = tap(main, R.id.chapters, 0).get();
        chapter.findViewById(R.id.btn_hint).performClick();
        // Page 100, zero-based, is expected back as 101 of 224 when the hint button is pressed
        // again.
        leaveOn(startNext(chapter), R.id.pdfHint, 100);
        chapter.findViewById(R.id.btn_hint).performClick();
        assertEquals("Answers, Page 101/224", title(startNext(chapter)));
    }

    @Test
    public void upClosesEachReader() {
        Activity chapter = tap(main, R.id.chapters, 0).get();
        Activity answers = tap(main, R.id.answers, 0).get();
        chapter.findViewById(R.id.btn_hint).performClick();
        Activity hint = startNext(chapter).get();
        for (Activity reader : new Activity[] {chapter, answers, hint}) {
            // android.R.id.home is the action bar's Up item.
            shadowOf(reader).clickMenuItem(android.R.id.home);
            assertTrue(reader.isFinishing());
        }
    }

    @Test
    public void nightModeSwitchReachesTheNextReader() {
        // performClick toggles the unchecked switch, and its listener sets the static flag.
        main.findViewById(R.id.nightMode).performClick();
        assertTrue(MainActivity.isNightMode);

        PDFView book = tap(main, R.id.chapters, 0).get().findViewById(R.id.pdfBook);
        // Reads PDFView's private nightMode field, since the viewer offers the test no getter
        // here.
        assertTrue(ReflectionHelpers.<Boolean>getField(book, "nightMode"));
    }
}

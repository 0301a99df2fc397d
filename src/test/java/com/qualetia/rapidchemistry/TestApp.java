/*
 * Moves the tests from activity to activity. start resets the static night flag and sets up
 * MainActivity. tap clicks a list item and hands over to startNext, which builds and sets up the
 * activity from the last intent the given activity asked to start, then idles the main looper so
 * any posted work has run.
 */
package com.qualetia.rapidchemistry;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app and follows its taps the way Android would, running each reader's PDF load to the end. */
final class TestApp {

    static MainActivity start() {
        MainActivity.isNightMode = false;
        // AsyncTasks run on the calling thread, so the viewer's background load finishes inside
        // setup, before any check.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static ActivityController<? extends Activity> tap(Activity main, int listId, int position) {
        ListView list = main.findViewById(listId);
        list.performItemClick(null, position, position);
        return startNext(main);
    }

    /** Starts the activity that from asked for last. */
    static ActivityController<? extends Activity> startNext(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each intent is built only
        // once. With none queued, the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<? extends Activity> next;
        try {
            next = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        shadowOf(getMainLooper()).idle();
        return next;
    }

    static String title(ActivityController<? extends Activity> reader) {
        return reader.get().getTitle().toString();
    }
}

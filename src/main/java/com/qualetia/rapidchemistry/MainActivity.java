/*
 * Builds the home screen. One helper fills both ListViews, labelling items with a prefix and a
 * one-based number, and makes each item start a given activity class with its position as an
 * extra. The switch writes straight into a static field, which is the only state this screen
 * shares with the activities it starts.
 */
package com.qualetia.rapidchemistry;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the book's 31 chapters and the answers' 19 chapters, and holds the night-mode switch that
 * each reader hands to its viewer.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Starts false and lasts as long as the process, since nothing here saves or restores it.
     */
    public static boolean isNightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Switch nightMode = findViewById(R.id.nightMode);
        // Set before the listener is attached, so showing the stored value does not fire the
        // listener and write it back.
        nightMode.setChecked(isNightMode);
        nightMode.setOnCheckedChangeListener((button, checked) -> isNightMode = checked);

        showChapters(R.id.chapters, "Chapter_", 31, SecondActivity.class);
        showChapters(R.id.answers, "Answers_", 19, Answers.class);
    }

    // Each item starts the reader with its position as the Integer extra "selectedId".
    private void showChapters(int listId, String label, int count, Class<?> reader) {
        String[] chapters = new String[count];
        for (int i = 0; i < count; i++) {
            chapters[i] = label + (i + 1);
        }
        ListView list = findViewById(listId);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, chapters));
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, reader).putExtra("selectedId", position)));
    }
}

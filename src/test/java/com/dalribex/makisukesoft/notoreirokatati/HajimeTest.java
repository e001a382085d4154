/*
 * Drives the title activity hajime through taps on the second child of its root layout, and checks
 * what each tap starts, saves or finishes. Taps are given as fractions of that view's laid-out
 * size, so with the qualifier's 1080x1920 pixel screen they follow the layout rather than fixed
 * pixels. The level buttons must start MainActivity with a LEVEL extra. The colour button must
 * cycle the saved "iro" value and redraw its label. Quit and back must each finish the activity.
 */
package com.dalribex.makisukesoft.notoreirokatati;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HajimeTest {
    private hajime title;
    private View screen;
    private Canvas drawn;

    @Before
    public void open() {
        title = Robolectric.buildActivity(hajime.class).setup().get();
        // Every tap and drawing goes to the layout's second child, so a change in the order of the
        // layout's children would send all of them elsewhere.
        screen = ((RelativeLayout) title.findViewById(R.id.zentai)).getChildAt(1);
        draw();
    }

    private void draw() {
        // A fresh canvas each time gives an empty text history, so Device.texts reads only this
        // drawing's texts and not those of earlier frames.
        drawn = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        screen.draw(drawn);
    }

    private void tap(float x, float y) {
        Device.tap(screen, x * screen.getWidth(), y * screen.getHeight());
    }

    @Test
    public void levelButtonsStartTheGameAtTheirLevel() {
        for (int level = 1; level <= 4; level++) {
            // The level buttons sit one above another, 0.08 of the height apart: y is 0.515,
            // 0.595, 0.675 and 0.755 for levels 1 to 4.
            tap(0.5f, 0.515f + 0.08f * (level - 1));
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop
            // reads the one its own tap started.
            Intent started = shadowOf(title).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(level, started.getIntExtra("LEVEL", 0));
        }
    }

    @Test
    public void colourButtonCyclesFromUnsetSavesRelabelsAndColoursTheGame() {
        SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(title);
        // With nothing saved yet, taps store 2, 3, 1, then 2 again, so the value wraps from 3 back
        // to 1.
        int[] cycle = {2, 3, 1, 2};
        int[] labels = {R.string.iro2, R.string.iro3, R.string.iro1, R.string.iro2};
        for (int i = 0; i < cycle.length; i++) {
            tap(0.7f, 0.89f);
            assertEquals(cycle[i], saved.getInt("iro", 0));
            draw();
            assertTrue(Device.texts(drawn).contains(title.getString(labels[i])));
        }
        // After the loop "iro" is 2, and a newly built game is expected to show that setting in
        // its iroset array.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(new int[] {0xffffffff, 0xfff0e442, 0xffd55e00, 0xff56b4e9, 0xff009e73, 0xffffffff},
                (int[]) ReflectionHelpers.getField(game, "iroset"));
    }

    @Test
    public void quitButtonAndBackCloseTheTitle() {
        tap(0.285f, 0.89f);
        assertTrue(title.isFinishing());
        // A second instance is needed because the first is already finishing after the quit tap.
        hajime again = Robolectric.buildActivity(hajime.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}

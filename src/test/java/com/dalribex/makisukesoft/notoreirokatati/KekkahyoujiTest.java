/*
 * Tests the results activity kekkahyouji, opened with LEVEL and TENSU extras the way the game
 * passes them. Its surface's drawing thread posts frames that Device reads back as text. Most
 * tests wait until gamejyotai2 reaches 3 and thjyotai2 is false. They then check the last frame
 * for the score, the rank letter and the high-score lines. Buttons are tapped at fractions of the
 * 1080x1770 surface. The saved "hs1".."hs4" and "kai" values are checked too. These come from the
 * application's preferences, so within one test later screens see what earlier ones wrote.
 */
package com.dalribex.makisukesoft.notoreirokatati;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = Device.Surface.class)
public class KekkahyoujiTest {
    private final SharedPreferences saved =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Opens the results as the game does after FINISH, with its surface shown. */
    private kekkahyouji results(int level, int tensu) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), kekkahyouji.class)
                .putExtra("LEVEL", level).putExtra("TENSU", tensu);
        kekkahyouji screen = Robolectric.buildActivity(kekkahyouji.class, intent).setup().get();
        // Until show, the holder has no bitmap and lockCanvas returns null, so nothing can be
        // drawn.
        Device.show(screen.gamen);
        return screen;
    }

    /** Waits for the count-up to end and returns the texts of the last frame. */
    private List<String> counted(kekkahyouji screen) throws InterruptedException {
        Device.waitUntil(() -> screen.gamejyotai2 >= 3 && !screen.thjyotai2);
        return Device.texts(screen.gamen);
    }

    private void tap(kekkahyouji screen, float x, float y) {
        Device.tap(screen.gamen, Device.WIDTH * x, Device.HEIGHT * y);
    }

    @Test
    public void theScoreCountsUpAndThenItsRankShows() throws InterruptedException {
        kekkahyouji screen = results(1, 150);
        // The pattern matches a score of 1 to 99, which catches the count partway up, before the
        // rank letter is drawn.
        Device.waitUntil(() -> Device.texts(screen.gamen).stream().anyMatch(t -> t.matches("Score: [1-9]\\d?")));
        assertFalse(Device.texts(screen.gamen).contains("C"));
        assertTrue(counted(screen).containsAll(Arrays.asList("Score: 150", "C")));

        kekkahyouji left = results(1, 600);
        Device.waitUntil(() -> Device.frame(left.gamen) != null);
        // hide calls surfaceDestroyed and drops the bitmap partway through the count. The wait
        // checks that thjyotai2 goes false. After show, the count must still end at 600 with rank
        // S.
        Device.hide(left.gamen);
        Device.waitUntil(() -> !left.thjyotai2);
        Device.show(left.gamen);
        assertTrue(counted(left).containsAll(Arrays.asList("Score: 600", "S")));
    }

    @Test
    public void rankBoundsAndANegativeScore() throws InterruptedException {
        // These bounds give 100 as D and 101 as C, 500 as A and 501 as S, while -3 falls to D. All
        // the screens are opened before any is checked, so their count-ups run side by side.
        int[] scores = {100, 101, 500, 501, -3};
        String[] ranks = {"D", "C", "A", "S", "D"};
        kekkahyouji[] screens = new kekkahyouji[scores.length];
        for (int i = 0; i < scores.length; i++) {
            screens[i] = results(1, scores[i]);
        }
        for (int i = 0; i < scores.length; i++) {
            assertTrue(counted(screens[i]).containsAll(Arrays.asList("Score: " + scores[i], ranks[i])));
        }
    }

    @Test
    public void aBeatenHighScoreIsSavedAndShownAndALowerOneLeavesIt() throws InterruptedException {
        // commit writes at once, so the activity opened next reads the seeded values.
        saved.edit().putInt("hs1", 50).putInt("hs2", 300).commit();
        kekkahyouji better = results(1, 80);
        // The new record is already saved when results returns, before the count-up ends.
        assertEquals(80, saved.getInt("hs1", 0));
        assertTrue(counted(better).containsAll(Arrays.asList(
                "New record!", "Level 1: 80", "Level 2: 300", "Level 3: 0", "Level 4: 0")));

        kekkahyouji lower = results(2, 100);
        assertEquals(300, saved.getInt("hs2", 0));
        List<String> texts = counted(lower);
        assertTrue(texts.contains("Level 2: 300"));
        assertFalse(texts.contains("New record!"));
    }

    @Test
    public void buttonsWorkOnceTheCountUpEnds() throws InterruptedException {
        kekkahyouji early = results(3, 600);
        // During the count-up this tap must start nothing. After the count-up ends, the same point
        // starts MainActivity again at level 3 and finishes the results.
        tap(early, 0.275f, 0.84f);
        assertNull(shadowOf(early).getNextStartedActivity());

        counted(early);
        tap(early, 0.275f, 0.84f);
        Intent again = shadowOf(early).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(3, again.getIntExtra("LEVEL", 0));
        assertTrue(early.isFinishing());

        kekkahyouji screen = results(1, 120);
        counted(screen);
        tap(screen, 0.5f, 0.94f);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("developer"));

        // The y fraction is 0.5 + 1.75 * (int)(1080 / 9.6) / 1770. 1080 / 9.6 is 112.5, the cast
        // gives 112, and 1.75 * 112 is 196, so the tap lands at 885 + 196 = 1081 px. It must set
        // all four high scores to 0.
        tap(screen, 0.8f, 0.5f + 1.75f * (int) (Device.WIDTH / 9.6) / Device.HEIGHT);
        for (String key : new String[] {"hs1", "hs2", "hs3", "hs4"}) {
            assertEquals(0, saved.getInt(key, -1));
        }
        Device.waitUntil(() -> Device.texts(screen.gamen).contains("Level 1: 0"));

        tap(screen, 0.725f, 0.84f);
        assertTrue(screen.isFinishing());
        kekkahyouji waiting = results(4, 0);
        // With gamejyotai2 at 2 and a frame posted, the tap's effect is checked through frames:
        // the last one posted must still be the same object 300 ms later.
        Device.waitUntil(() -> waiting.gamejyotai2 == 2 && Device.frame(waiting.gamen) != null);
        tap(waiting, 0.725f, 0.84f);
        Canvas last = Device.frame(waiting.gamen);
        Thread.sleep(300);
        assertSame(last, Device.frame(waiting.gamen));
        kekkahyouji back = results(2, 0);
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }

    @Test
    public void theFourthGameShowsTheInterstitialAndResetsTheCount() throws InterruptedException {
        // With "kai" at 3 this is the fourth game, and the interstitial is loaded by the time
        // setup returns. Idling the main looper after the count-up runs the posted work that sets
        // "kai" back to 0.
        saved.edit().putInt("kai", 3).commit();
        kekkahyouji screen = results(1, 0);
        assertTrue(screen.interstitial.isLoaded());
        counted(screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, saved.getInt("kai", -1));
    }

    @Test
    public void theInterstitialIsDueAtTheThirdGameOnlyWithANewHighScoreAbove200() throws InterruptedException {
        // Each pair is {kai, score}, and hs1 is set back to 0 so each score is a new record. With
        // kai 2 and score 250 the interstitial is made and kai becomes 0. With kai 2 and 150, or
        // kai 1 and 250, none is made and kai goes up by one.
        int[][] cases = {{2, 250}, {2, 150}, {1, 250}};
        boolean[] due = {true, false, false};
        for (int i = 0; i < cases.length; i++) {
            saved.edit().putInt("kai", cases[i][0]).putInt("hs1", 0).commit();
            kekkahyouji screen = results(1, cases[i][1]);
            assertEquals(due[i], screen.interstitial != null);
            counted(screen);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(due[i] ? 0 : cases[i][0] + 1, saved.getInt("kai", -1));
        }
    }
}

/*
 * Plays the game activity MainActivity on the Device surface, reading fields of the activity and
 * of its gamen view by reflection. Each test opens a level through the LEVEL extra and shows the
 * surface so the drawing thread can post frames. It then waits for START, and tapping START moves
 * gamejyotai1 to 3. After that, taps go to Suji tiles at their sx, sy. The checks cover tensu
 * scoring, the answer kind (kaitotype) each step asks for, the per-level kiokusu and type tables,
 * the time corner, the hand-off to the results, and back. The activity is destroyed after each
 * test.
 */
package com.dalribex.makisukesoft.notoreirokatati;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = Device.Surface.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity game;

    @After
    public void close() {
        // Every test here goes through open, so controller is set by the time this runs.
        controller.destroy();
    }

    private void open(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("LEVEL", level);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        game = controller.get();
    }

    /** Opens the game at the level with its surface shown, and returns the texts over START. */
    private List<String> showNumber(int level) throws InterruptedException {
        open(level);
        Device.show(game.gamen);
        // The frame that shows START also holds the number to remember, drawn as "a b".
        Device.waitUntil(() -> Device.texts(game.gamen).contains("START"));
        return Device.texts(game.gamen);
    }

    private void tapStart() throws InterruptedException {
        // START is tapped at the middle of the width and 75% of the height.
        Device.tap(game.gamen, Device.WIDTH * 0.5f, Device.HEIGHT * 0.75f);
        Device.waitUntil(() -> game.gamejyotai1 == 3);
    }

    private void start(int level) throws InterruptedException {
        showNumber(level);
        tapStart();
    }

    /**
     * T is inferred from the caller's assignment, so a wrong type fails only where the value is
     * used.
     */
    private <T> T get(String field) {
        return ReflectionHelpers.getField(game.gamen, field);
    }

    private int tensu() {
        return ReflectionHelpers.getField(game, "tensu");
    }

    private void tap(Suji tile) {
        Device.tap(game.gamen, tile.sx, tile.sy);
    }

    /** Taps the two tiles that the game made from this step's answer. */
    private void tapAnswer() {
        // This relies on the first two entries of Sujilist being the answer's two parts, in order.
        List<Suji> tiles = get("Sujilist");
        tap(tiles.get(0));
        tap(tiles.get(1));
    }

    private void waitForStep(int step) throws InterruptedException {
        // nanmonme2 is the step within the round, from 0 to 2.
        Device.waitUntil(() -> game.gamejyotai1 == 3 && (int) get("nanmonme2") == step);
    }

    /** Taps the number's first digit, then a tile without its second digit; returns the number. */
    private int[] hitThenMiss() {
        int[] number = get("kaito");
        List<Suji> tiles = get("Sujilist");
        tap(tiles.get(0));
        // The chosen tile has life 1 and an atai other than number[1]. If no tile matches, get
        // throws and the test fails.
        tap(tiles.stream().filter(t -> t.life == 1 && t.atai != number[1]).findFirst().get());
        return number;
    }

    private void waitForNextRound() throws InterruptedException {
        // The round has ended when gamejyotai1 is back at 1 and nanmonme1 is 1.
        Device.waitUntil(() -> game.gamejyotai1 == 1 && (int) get("nanmonme1") == 1);
    }

    @Test
    public void theShownNumberIsTappedInOrderForFourAHitAndMinusOneAMiss() throws InterruptedException {
        List<String> shown = showNumber(1);
        tapStart();
        int[] number = hitThenMiss();
        // kaito holds the two digits, the first at least 1, with -1 after them.
        assertTrue(number[0] >= 1 && number[1] >= 0 && number[2] == -1);
        assertTrue(shown.contains(number[0] + " " + number[1]));
        // A hit gives +4 and a miss -1, so 4 - 1 = 3. marubatu records 1 for the hit and 2 for the
        // miss, and gamejyotai1 goes to 4 after the miss.
        assertEquals(3, tensu());
        assertArrayEquals(new int[] {1, 2}, Arrays.copyOf((int[]) get("marubatu"), 2));
        assertEquals(4, game.gamejyotai1);
    }

    @Test
    public void laterStepsAskForTheColoursThenShapesOfThePreviousPicksAndAPerfectRoundEarnsTheBonus()
            throws InterruptedException {
        start(1);
        List<Suji> tiles = get("Sujilist");
        // The attributes are read before tapping, because step 1 is expected to ask for these
        // colours (kaitotype 2) and step 2 for the shapes (kaitotype 3).
        int[] colours = {tiles.get(0).iro, tiles.get(1).iro};
        tapAnswer();
        waitForStep(1);
        assertEquals(2, (int) get("kaitotype"));
        assertArrayEquals(colours, Arrays.copyOf((int[]) get("kaito"), 2));
        tiles = get("Sujilist");
        int[] shapes = {tiles.get(0).zukei, tiles.get(1).zukei};
        tapAnswer();
        waitForStep(2);
        assertEquals(3, (int) get("kaitotype"));
        assertArrayEquals(shapes, Arrays.copyOf((int[]) get("kaito"), 2));
        tapAnswer();
        Device.waitUntil(() -> Device.texts(game.gamen).contains("PERFECT!"));
        waitForNextRound();
        // Six hits at 4 each give 24, and the integer division 24 / 20 gives 1, so the bonus is 10
        // and the total is 34.
        assertEquals(24 + 10 * (24 / 20), tensu());
    }

    @Test
    public void aRoundWithAMissEarnsNoBonus() throws InterruptedException {
        start(1);
        ReflectionHelpers.setField(game, "shokei", 100);
        hitThenMiss();
        waitForStep(1);
        tapAnswer();
        waitForStep(2);
        tapAnswer();
        waitForNextRound();
        // Step 0 gives 3 from its hit and miss, and steps 1 and 2 give 8 each from two hits, with
        // no bonus: 19.
        assertEquals(3 + 8 + 8, tensu());
    }

    @Test
    public void aRandomStepNeverAsksForTheAttributeJustAsked() throws InterruptedException {
        showNumber(4);
        // The Random is replaced after showNumber, so only draws from START on use it. nextInt(3)
        // returns 0 and then 1, while other bounds draw for real. A third nextInt(3) would run
        // past the array.
        ReflectionHelpers.setField(game.gamen, "ran", new Random() {
            private final int[] draws = {0, 1};
            private int next;

            @Override
            public int nextInt(int bound) {
                return bound == 3 ? draws[next++] : super.nextInt(bound);
            }
        });
        tapStart();
        assertEquals(2, (int) get("tugikaitotype"));
        for (Suji tile : (List<Suji>) get("Sujilist")) {
            assertTrue(tile.atai >= 0 && tile.iro >= 1 && tile.zukei >= 1);
        }
    }

    @Test
    public void eachLevelPicksItsLengthsAndStepsAndOtherLevelsPlayAsLevelOne() {
        // Level 7 is expected to get the same tables as level 1. The first rows match the three
        // step kinds seen in the level-1 test.
        int[] levels = {7, 2, 3, 4};
        int[][] kiokusu = {{2, 2, 2, 3, 3, 3, 4, 4, 4, 5}, {3, 3, 4, 4, 5, 5, 6, 6, 6, 6},
                {3, 3, 4, 4, 5, 5, 6, 6, 6, 6}, {2, 2, 3, 3, 4, 4, 5, 5, 6, 6}};
        int[][] type = {{1, 2, 3, 0, 0, 0, 0, 0, 0, 0}, {1, 2, 3, 2, 1, 0, 0, 0, 0, 0},
                {1, 2, 3, 4, 0, 0, 0, 0, 0, 0}, {1, 4, 4, 4, 0, 0, 0, 0, 0, 0}};
        for (int i = 0; i < levels.length; i++) {
            open(levels[i]);
            assertArrayEquals(kiokusu[i], (int[]) ReflectionHelpers.getField(game, "kiokusu"));
            assertArrayEquals(type[i], (int[]) ReflectionHelpers.getField(game, "type"));
        }
    }

    @Test
    public void theCornerAddsTenSecondsAndAfterFinishATapOpensTheResults() throws InterruptedException {
        start(2);
        for (int i = 0; i < 10; i++) {
            // Ten taps at the top-right corner, ten seconds each, give the 100.0 expected beside
            // FINISH!.
            Device.tap(game.gamen, Device.WIDTH - 10, 10);
        }
        Device.waitUntil(() -> Device.texts(game.gamen).containsAll(Arrays.asList("100.0", "FINISH!")));
        // The results open only once gamejyotai1 reaches 7.
        Device.waitUntil(() -> game.gamejyotai1 == 7);
        Device.tap(game.gamen, Device.WIDTH * 0.5f, Device.HEIGHT * 0.5f);
        Intent results = shadowOf(game).getNextStartedActivity();
        assertEquals(kekkahyouji.class.getName(), results.getComponent().getClassName());
        assertEquals(2, results.getIntExtra("LEVEL", 0));
        // No tile was tapped, so TENSU is 0.
        assertEquals(0, results.getIntExtra("TENSU", -1));
        assertTrue(game.isFinishing());
    }

    @Test
    public void backLeavesTheGameWithNoResults() throws InterruptedException {
        showNumber(1);
        game.onBackPressed();
        assertTrue(game.isFinishing());
        ((Thread) get("thread")).join(3000);
        assertEquals(10, game.gamejyotai1);
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}

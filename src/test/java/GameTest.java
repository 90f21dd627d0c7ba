/*
 * Runs the MIDlet end to end inside the emulator and checks its screens by their fields. start
 * resets the static RMS arrays, boots the MIDlet headless and waits in attach until the intro
 * canvas is current; every later helper needs the midlet field that attach sets. Test code touches
 * game state only through run, which queues it on the event queue and waits, while frames paints
 * the current canvas directly so each call advances it by a known step. Navigation is built up in
 * order (toIntro, then toLevelMenu, then toPlay), and the global-score tests also launch a
 * separate score-server process whose port is written into a copied JAD.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Plays the MIDlet in MicroEmulator's Headless host as a player would: keys go in as key codes
 * through the emulator's event queue. Every step that touches the game runs on that queue, one
 * event at a time, beside the MIDlet's own frame driver, so nothing races it.
 */
public class GameTest {
    /**
     * Key codes as the emulator hands them to keyPressed: the four arrows, select, and the left
     * and right soft keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    ChicagowarsII_128_145_160 midlet;
    /**
     * Paint target for frames; nothing reads what is drawn into it, the paints only move the
     * canvases on.
     */
    Graphics screen;
    /**
     * Only the global-score test sets this; elsewhere it stays null.
     */
    Process server;

    @After
    public void stop() throws Exception {
        // startApp's timer keeps repainting after a test ends unless it is cancelled here, and the
        // server process is killed so its port is released.
        if (midlet != null && midlet.frames != null)
            midlet.frames.cancel();
        if (server != null)
            server.destroy();
    }

    /** Starts the MIDlet as a new VM would, with empty record stores. */
    void start(String jad) throws Exception {
        // RMS holds its data in static fields that outlive a test in the same VM, so six
        // placeholder names, six zero scores and level 1 are restored before each boot.
        RMS.names = new String[] {"A", "B", "C", "D", "E", "F"};
        RMS.scores = new int[6];
        RMS.varlevel = 1;
        // The system class loader makes the MIDlet use the same RMS class the test sets and reads;
        // the JAD supplies app properties such as Global-Score-URL.
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "128", "160",
                "ChicagowarsII_128_145_160", "--propertiesjad", jad});
        attach();
    }

    void start() throws Exception {
        // ChicagowarsII.jad is read from the working directory.
        start("ChicagowarsII.jad");
    }

    void attach() throws Exception {
        // Headless.main can return before the MIDlet exists, so the bridge is polled.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof ChicagowarsII_128_145_160);
        midlet = (ChicagowarsII_128_145_160) MIDletBridge.getCurrentMIDlet();
        // startApp builds Game before it makes intro current, so once this holds, display, intro
        // and game are all set.
        waitFor(() -> midlet.intro != null && midlet.display.getCurrent() == midlet.intro);
        screen = Image.createImage(128, 160).getGraphics();
    }

    /** Runs r on the event queue and waits for it; what r throws is thrown here. */
    void run(Runnable r) throws Exception {
        // A lambda cannot assign a local, so the one-slot array carries a throwable back out of
        // the queued code.
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] thrown = new Throwable[1];
        midlet.display.callSerially(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
            done.countDown();
        });
        // Twenty seconds without the latch opening means the queue never reached r, as happens
        // once the MIDlet has ended; keyToExit avoids run for that reason.
        assertTrue("event queue stopped", done.await(20, TimeUnit.SECONDS));
        // Wrapping lets any Throwable, checked or not, leave a method that runs a plain Runnable.
        if (thrown[0] != null)
            throw new AssertionError(thrown[0]);
    }

    /** Lets the events queued so far, and those they queue, run. */
    void settle() throws Exception {
        // The first marker runs after the events already queued; events those events queue land
        // behind it, and the second marker waits for them, one level deep.
        run(() -> {});
        run(() -> {});
    }

    /** One frame of the current canvas, as the frame driver paints it. */
    void frames(int n) throws Exception {
        for (int i = 0; i < n; i++)
            run(() -> {
                Displayable current = midlet.display.getCurrent();
                // Only Game and Intro are painted; forms and the name box take no frames here.
                if (current == midlet.game)
                    midlet.game.paint(screen);
                else if (current == midlet.intro)
                    midlet.intro.paint(screen);
            });
    }

    /** Frames until done holds; fails after max. */
    void play(int max, BooleanSupplier done) throws Exception {
        // done is read between frames, each of which is a full queue round trip.
        for (int i = 0; i < max && !done.getAsBoolean(); i++)
            frames(1);
        // Re-checked after the loop so running out of frames fails with the message.
        assertTrue("not reached in " + max + " frames", done.getAsBoolean());
    }

    DisplayAccess keys() {
        // DisplayAccess queues keys and commands as device input would, instead of calling the
        // canvas directly.
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    void press(int code) throws Exception {
        keys().keyPressed(code);
        settle();
    }

    void release(int code) throws Exception {
        keys().keyReleased(code);
        settle();
    }

    /**
     * press without release is used where a key must be held, for scrolling and firing.
     */
    void key(int code) throws Exception {
        press(code);
        release(code);
    }

    /** A key that ends the MIDlet: its event queue stops with it. */
    void keyToExit(int code) throws Exception {
        // No settle: the queue stops with the MIDlet, so run would wait out its timeout; the
        // bridge's current MIDlet changing is the sign instead.
        keys().keyPressed(code);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
    }

    /** Presses the screen's command, as its soft key does. */
    void command(Displayable screen) throws Exception {
        // getCommands is not public, so reflection reads the commands a screen added; TopScore,
        // SubmitGlobal and GetGlobal each add exactly one, which elementAt(0) takes.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Command c = (Command) ((Vector<?>) commands.invoke(screen)).elementAt(0);
        // Sent through the queue so the screen's commandAction runs as it would from its soft key.
        run(() -> keys().commandAction(c, screen));
        settle();
    }

    void waitFor(BooleanSupplier done) throws Exception {
        // At most 1000 sleeps of 10 ms, for state that other threads set, such as image loading or
        // network replies.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++)
            Thread.sleep(10);
        assertTrue(done.getAsBoolean());
    }

    String text(Form form) {
        StringBuilder all = new StringBuilder();
        // Form.append(String) stores StringItems and SubmitGlobal replaces its item with one, so
        // the cast holds for both global screens.
        for (int i = 0; i < form.size(); i++)
            all.append(((StringItem) form.get(i)).getText());
        return all.toString();
    }

    /** The loading page, at the frames' pace, to the intro page with the arrows loaded. */
    void toIntro() throws Exception {
        play(100, () -> midlet.intro.Menupage.equals("intro"));
        // arrdown is set off the queue, so it is polled rather than played for.
        waitFor(() -> midlet.intro.arrdown != null);
    }

    /** From the intro page through the menu and the story to the level menu. */
    void toLevelMenu() throws Exception {
        toIntro();
        // SELECT leaves the intro page for the menu, the next picks Start Game, and the frame
        // after it shows the story; the last SELECT and frame reach the level menu.
        key(SELECT);
        key(SELECT);
        frames(1);
        key(SELECT);
        frames(1);
    }

    /** From the level menu through the briefing into play, the boss lane known. */
    void toPlay() throws Exception {
        // A seeded generator makes the boss lane, front cars and gun pick-ups repeat from run to
        // run; it is swapped on the queue so no frame sees the change halfway.
        run(() -> midlet.game.rnd = new Random(7));
        // First SELECT opens the level briefing, the second starts play.
        key(SELECT);
        frames(1);
        key(SELECT);
        frames(2);
    }

    int bossLane() {
        return midlet.game.bosscar_x;
    }

    void steerTo(int x) throws Exception {
        // Each pass moves one lane toward x and plays until ucarflag is 0 again, so the comparison
        // sees a settled car; x must be a lane position or the loop never ends.
        while (midlet.game.ucar_x != x) {
            key(midlet.game.ucar_x > x ? LEFT : RIGHT);
            play(20, () -> midlet.game.ucarflag == 0);
        }
    }

    /** Holds fire in the boss lane, steering back after a swerve, until the boss burns. */
    void fightBoss() throws Exception {
        press(SELECT);
        for (int i = 0; i < 3000 && midlet.game.bosscarburn_flag == 0; i++) {
            // Fire is let go while steering back and held again once the car is in the boss lane.
            if (midlet.game.ucarflag == 0 && midlet.game.ucar_x != bossLane()) {
                release(SELECT);
                steerTo(bossLane());
                press(SELECT);
            }
            frames(1);
        }
        release(SELECT);
        // Fails when 3000 frames passed without the boss burning.
        assertEquals(1, midlet.game.bosscarburn_flag);
    }

    /** Hits the boss until its bar has moved by notches, then sits in its fire until the car burns. */
    void loseWithBossNotches(int notches) throws Exception {
        steerTo(bossLane());
        press(SELECT);
        // col_count1 counts hits on the boss; in the top-score test one hit scores 10.
        play(2000, () -> midlet.game.col_count1 >= notches);
        release(SELECT);
        // Sitting in the boss lane ends the run; the game canvas stops being current when the game
        // ends.
        play(5000, () -> midlet.display.getCurrent() != midlet.game);
    }

    int storedLevel() throws Exception {
        // false makes a missing store throw instead of creating one.
        RecordStore store = RecordStore.openRecordStore("level8", false);
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        // The record begins with a four-byte big-endian int, the stored level.
        return new java.io.DataInputStream(new java.io.ByteArrayInputStream(record)).readInt();
    }

    @Test
    public void startShowsLoadingThenIntroAndSelectOpensTheMenu() throws Exception {
        start();
        // startApp makes intro current on its loading page.
        assertEquals("loading", midlet.intro.Menupage);
        // -7 leaves the loading page alone, so the loader thread still starts
        key(SOFT_RIGHT);
        assertEquals("loading", midlet.intro.Menupage);
        // the MIDlet's own frames run the loading bar to the intro page
        waitFor(() -> midlet.intro.Menupage.equals("intro"));
        waitFor(() -> midlet.intro.arrdown != null);
        key(SELECT);
        assertEquals("menu", midlet.intro.Menupage);
    }

    @Test
    public void mainMenuWrapsAndItsFirstLabelFollowsTheGame() throws Exception {
        start();
        toIntro();
        key(SELECT);
        key(UP);
        // Five main-menu items: UP from the first wraps to the fifth, which is Exit.
        assertEquals(4, midlet.intro.mitem);
        key(DOWN);
        assertEquals(0, midlet.intro.mitem);
        frames(1);
        assertEquals("Start Game", midlet.intro.mmenu[0]);
        key(SELECT);
        // The first item reads Start Game before any game has begun.
        assertSame(midlet.game, midlet.display.getCurrent());
        key(SOFT_LEFT);
        key(DOWN);
        key(DOWN);
        key(SELECT);
        frames(1);
        // The in-game menu's third item returns to the main menu, whose first label then reads
        // Continue.
        assertEquals("Continue", midlet.intro.mmenu[0]);
    }

    @Test
    public void instructionsOpenAtTheTopScrollWhileHeldAndGoBack() throws Exception {
        start();
        toIntro();
        key(SELECT);
        // Set beforehand so the test can see opening the page reset it to 0.
        run(() -> midlet.intro.scrolly = -20);
        key(DOWN);
        key(SELECT);
        assertEquals("instruction", midlet.intro.Menupage);
        assertEquals(0, midlet.intro.scrolly);
        press(DOWN);
        frames(60);
        // Held DOWN scrolls the page to -62, and held UP brings it back to 0.
        assertEquals(-62, midlet.intro.scrolly);
        release(DOWN);
        press(UP);
        frames(60);
        assertEquals(0, midlet.intro.scrolly);
        release(UP);
        key(SOFT_RIGHT);
        assertEquals("menu", midlet.intro.Menupage);
    }

    @Test
    public void topScoreListsTheFiveBestHighestFirst() throws Exception {
        start();
        // Six unsorted entries; opening the Top Score page leaves all six sorted by score, highest
        // first.
        RMS.savescore(new String[] {"ann", "bob", "cy", "dee", "eve", "fay"}, new int[] {20, 90, 50, 10, 70, 30});
        toIntro();
        key(SELECT);
        key(DOWN);
        key(DOWN);
        key(SELECT);
        assertEquals("topscore", midlet.intro.Menupage);
        frames(1);
        assertArrayEquals(new String[] {"bob", "eve", "cy", "fay", "ann", "dee"}, RMS.names);
        assertArrayEquals(new int[] {90, 70, 50, 30, 20, 10}, RMS.scores);
        key(SOFT_RIGHT);
        assertEquals("menu", midlet.intro.Menupage);
    }

    @Test
    public void aboutScrollsToItsEndAndGoesBack() throws Exception {
        start();
        toIntro();
        key(SELECT);
        key(UP);
        key(UP);
        key(SELECT);
        assertEquals("about", midlet.intro.Menupage);
        press(DOWN);
        frames(120);
        // About scrolls further than Instructions, to -196.
        assertEquals(-196, midlet.intro.scrolly);
        release(DOWN);
        key(SOFT_RIGHT);
        assertEquals("menu", midlet.intro.Menupage);
    }

    @Test
    public void exitStoresTheHighestLevelAndEndsTheMidlet() throws Exception {
        start();
        toIntro();
        // With game.level 3 above the stored level 1, destroyApp raises RMS.varlevel to 3 and
        // saves it; Exit is reached by UP from the first item.
        run(() -> midlet.game.level = 3);
        key(SELECT);
        key(UP);
        keyToExit(SELECT);
        assertEquals(3, RMS.varlevel);
        assertEquals(3, storedLevel());
    }

    @Test
    public void startGameRunsStoryLevelMenuBriefingAndPlay() throws Exception {
        start();
        toIntro();
        key(SELECT);
        key(SELECT);
        frames(1);
        // introstart 1 is the story page, which held DOWN scrolls.
        assertEquals(1, midlet.game.introstart);
        press(DOWN);
        frames(10);
        release(DOWN);
        assertTrue(midlet.game.scrolly < 0);
        key(SELECT);
        frames(1);
        // On the level menu start and firekey are both 0.
        assertEquals(0, midlet.game.start);
        assertEquals(0, midlet.game.firekey);
        // only level 1 is unlocked: the level menu stays on it
        key(DOWN);
        assertEquals(1, midlet.game.level);
        key(SELECT);
        frames(1);
        // leveltext holds the level whose briefing is shown; after SELECT it drops to 0 and
        // game_count starts counting.
        assertEquals(1, midlet.game.leveltext);
        key(SELECT);
        frames(5);
        assertEquals(0, midlet.game.leveltext);
        assertEquals(1, midlet.game.start);
        assertTrue(midlet.game.game_count > 0);
    }

    @Test
    public void playChangesLanesFiresAndPauses() throws Exception {
        start();
        toLevelMenu();
        toPlay();
        // With seed 7 the car starts at x 85; one LEFT moves it to 58 without changing its y, and
        // RIGHT returns it.
        assertEquals(85, midlet.game.ucar_x);
        key(LEFT);
        play(20, () -> midlet.game.ucarflag == 0);
        assertEquals(58, midlet.game.ucar_x);
        assertEquals(95, midlet.game.ucar_y);
        key(RIGHT);
        play(20, () -> midlet.game.ucarflag == 0);
        assertEquals(85, midlet.game.ucar_x);
        press(SELECT);
        frames(1);
        // Holding SELECT fires; letting go clears ucar_fire.
        assertTrue(midlet.game.bullet1_count > 0);
        release(SELECT);
        assertEquals(0, midlet.game.ucar_fire);
        key(SOFT_RIGHT);
        assertTrue(midlet.game.pause);
        // SOFT_RIGHT pauses: game_count does not move over ten paints, and a second SOFT_RIGHT
        // resumes it.
        int count = midlet.game.game_count;
        frames(10);
        assertEquals(count, midlet.game.game_count);
        key(SOFT_RIGHT);
        frames(1);
        assertFalse(midlet.game.pause);
        assertTrue(midlet.game.game_count > count);
    }

    @Test
    public void theTommyGunFiresOnceItIsPickedUp() throws Exception {
        start();
        toLevelMenu();
        toPlay();
        play(10, () -> midlet.game.rndtommygun == 1);
        // The lane index picks an x from the lane positions the car stops at.
        steerTo(new int[] {0, 31, 58, 85}[midlet.game.tommygun_pos]);
        play(300, () -> midlet.game.tommycol_flag == 1);
        press(SELECT);
        assertEquals(1, midlet.game.tommy_fire);
        // After the pick-up SELECT sets tommy_fire, not ucar_fire.
        assertEquals(0, midlet.game.ucar_fire);
    }

    @Test
    public void bossFireMovesTheBarsAndBurnsTheCarThenTheGameEnds() throws Exception {
        start();
        toLevelMenu();
        toPlay();
        steerTo(bossLane());
        // The boss's fire first moves the player's bar, then burns the car (ucarflag 5), then sets
        // level_again.
        play(400, () -> midlet.game.col_count > 0);
        play(3000, () -> midlet.game.ucarflag == 5);
        play(200, () -> midlet.game.level_again == 1);
        assertEquals(0, midlet.game.score);
        play(300, () -> midlet.display.getCurrent() == midlet.intro);
        // a score of 0 beats none of the five shown: the menu shows and nothing is stored
        assertEquals("menu", midlet.intro.Menupage);
        assertEquals(1, midlet.game.gameend);
        // Opened with create true so the check cannot throw; zero records means no score was
        // saved.
        assertEquals(0, RecordStore.openRecordStore("rms8", true).getNumRecords());
        frames(1);
        // After a game ends the first main-menu label reads Play Again.
        assertEquals("Play Again", midlet.intro.mmenu[0]);
    }

    @Test
    public void aFrontCarHitBurnsTheCar() throws Exception {
        start();
        toLevelMenu();
        toPlay();
        // A front car is on the road; rndcar is its lane index.
        play(60, () -> midlet.game.rndfront == 1 && midlet.game.frontin > 2);
        steerTo(new int[] {0, 31, 58, 85}[midlet.game.rndcar]);
        play(200, () -> midlet.game.ucarflag == 5);
        assertEquals(1, midlet.game.frontcarcol_flag);
    }

    @Test
    public void levelWonBurnsTheBossShowsTheTextAndSelectBriefsTheNextLevel() throws Exception {
        start();
        toLevelMenu();
        toPlay();
        steerTo(bossLane());
        fightBoss();
        // Taken after the boss burns; the next level's briefing must carry this sum as lscore.
        int total = midlet.game.total1 + midlet.game.total2;
        play(200, () -> midlet.game.over == 1);
        key(SELECT);
        assertEquals(2, midlet.game.level);
        assertEquals(2, midlet.game.leveltext);
        assertEquals(total, midlet.game.lscore);
        key(SELECT);
        frames(1);
        assertEquals(0, midlet.game.leveltext);
        assertEquals(0, midlet.game.bosscarburn_flag);
    }

    @Test
    public void winningLevelThreeEndsTheGameWithTheFinalScore() throws Exception {
        start();
        toLevelMenu();
        run(() -> {
            // Unlocking level 3 lets UP wrap from level 1 to it; lscore 200 stands for points
            // carried in from earlier levels.
            RMS.varlevel = 3;
            midlet.game.lscore = 200;
        });
        key(UP);
        assertEquals(3, midlet.game.level);
        toPlay();
        steerTo(bossLane());
        // the boss has taken nine of its ten notches: one more hit burns it
        run(() -> {
            // Set in one queue step so no frame sees a partly changed boss.
            midlet.game.col_count1 = 9;
            midlet.game.fire_notch = 10;
            midlet.game.fire_col = 90;
        });
        fightBoss();
        play(300, () -> midlet.game.gameend == 1);
        // settle lets the screen change that End makes land.
        settle();
        assertEquals(200 + midlet.game.total1 + midlet.game.total2, midlet.game.score);
        assertEquals(1, midlet.game.gameend);
        // 200 plus the level's totals beats the zero scores, so name entry follows.
        assertSame(midlet.topscore, midlet.display.getCurrent());
    }

    @Test
    public void aTopScoreIsNamedStoredListedAndOffered() throws Exception {
        start();
        // Trace: a final score of 10 beats only eve's 5, so zed becomes fifth, eve sixth and fay's
        // 1 drops off.
        RMS.savescore(new String[] {"ann", "bob", "cy", "dee", "eve", "fay"}, new int[] {50, 40, 30, 20, 5, 1});
        toLevelMenu();
        toPlay();
        loseWithBossNotches(1);
        assertEquals(10, midlet.game.score);
        assertSame(midlet.topscore, midlet.display.getCurrent());
        // TextBox text is set on the queue, as typing would.
        run(() -> midlet.topscore.setString("zed"));
        command(midlet.topscore);
        assertSame(midlet.intro, midlet.display.getCurrent());
        assertEquals("wannacompete", midlet.intro.Menupage);
        // SOFT_RIGHT on the wannacompete page declines the global submission and returns to the
        // menu.
        key(SOFT_RIGHT);
        assertEquals("menu", midlet.intro.Menupage);
        key(DOWN);
        key(DOWN);
        key(SELECT);
        frames(1);
        assertArrayEquals(new String[] {"ann", "bob", "cy", "dee", "zed", "eve"}, RMS.names);
        assertArrayEquals(new int[] {50, 40, 30, 20, 10, 5}, RMS.scores);
    }

    @Test
    public void inGameMenuWrapsContinuesAndStartsANewGame() throws Exception {
        start();
        toLevelMenu();
        toPlay();
        key(SOFT_LEFT);
        assertEquals("submenu", midlet.intro.Menupage);
        assertSame(midlet.intro, midlet.display.getCurrent());
        key(UP);
        // Four in-game menu items: UP from the first wraps to the fourth.
        assertEquals(3, midlet.intro.mitem);
        key(DOWN);
        // The first item resumes the current game.
        key(SELECT);
        assertSame(midlet.game, midlet.display.getCurrent());
        run(() -> midlet.game.level = 2);
        key(SOFT_LEFT);
        key(DOWN);
        key(SELECT);
        // The second item starts a new game: level 2 is stored first, then play restarts at level
        // 1 on the level menu.
        assertEquals(2, storedLevel());
        assertEquals(1, midlet.game.level);
        assertEquals(0, midlet.game.start);
        key(SOFT_LEFT);
        key(DOWN);
        key(DOWN);
        key(SELECT);
        assertEquals("menu", midlet.intro.Menupage);
    }

    @Test
    public void theHighestLevelSurvivesARestartAndUnlocksTheLevelMenu() throws Exception {
        start();
        toLevelMenu();
        toPlay();
        run(() -> midlet.game.level = 2);
        key(SOFT_LEFT);
        key(UP);
        keyToExit(SELECT);
        // Reset to mimic a fresh VM; initMIDlet(true) boots a new instance, and the record store
        // kept by the emulator gives level 2 back.
        RMS.varlevel = 1;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        attach();
        assertEquals(2, RMS.varlevel);
        toLevelMenu();
        // With two levels unlocked the level menu goes 1, 2 and wraps to 1 on DOWN, and UP goes
        // back to 2.
        key(DOWN);
        assertEquals(2, midlet.game.level);
        key(DOWN);
        assertEquals(1, midlet.game.level);
        key(UP);
        assertEquals(2, midlet.game.level);
    }

    /** Draws "Back" at x 64 over the pen's own colour; the first and last columns with ink. */
    int[] inkColumns(int anchor) {
        Image image = Image.createImage(128, 20);
        Graphics g = image.getGraphics();
        // Pen and background are both white, so any ink comes from the black drawMenuString sets,
        // and the assert below checks white is restored.
        g.setColor(0xffffff);
        g.fillRect(0, 0, 128, 20);
        Fontclass.drawMenuString(g, "Back", 64, 2, anchor, 0, Fontclass.MenuFont);
        assertEquals(0xffffff, g.getColor());
        int[] rgb = new int[128 * 20];
        image.getRGB(rgb, 0, 128, 0, 0, 128, 20);
        int first = 128, last = -1;
        for (int i = 0; i < rgb.length; i++)
            if ((rgb[i] & 0xffffff) != 0xffffff) {
                // Pixels are stored row after row, 128 to a row, so i % 128 is the column.
                first = Math.min(first, i % 128);
                last = Math.max(last, i % 128);
            }
        return new int[] {first, last};
    }

    @Test
    public void menuTextIsCentredForAnchorTwentyDrawnFromXOtherwiseAndAlwaysInked() throws Exception {
        start();
        int[] centred = inkColumns(Graphics.LEFT | Graphics.TOP);
        // Centred text straddles x 64 with its ends within two pixels of mirror positions.
        assertTrue(centred[0] < 64 && centred[1] > 64);
        assertTrue(Math.abs(centred[0] + centred[1] - 128) <= 2);
        // Any other anchor, here 0, draws from x, so no ink falls left of 64.
        assertTrue(inkColumns(0)[0] >= 64);
    }

    String globalJad(int port) throws Exception {
        File jad = File.createTempFile("global", ".jad");
        jad.deleteOnExit();
        // The copied JAD has its localhost:8080 replaced by the chosen port; the default JAD's URL
        // must contain that text for the redirect to take.
        Files.write(jad.toPath(), new String(Files.readAllBytes(new File("ChicagowarsII.jad").toPath()), "UTF-8")
                .replace("localhost:8080", "localhost:" + port).getBytes("UTF-8"));
        return jad.getPath();
    }

    int freePort() throws Exception {
        // Port 0 lets the system pick a free port; the socket is closed on return so the server
        // can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The game ends with score, the player enters name and goes on to the wannacompete page. */
    void topScore(int score, String name) throws Exception {
        toIntro();
        run(() -> {
            midlet.game.score = score;
            // Setting the score and calling End on the queue skips play; the settle after it lets
            // name entry show.
            midlet.game.End();
        });
        settle();
        run(() -> midlet.topscore.setString(name));
        command(midlet.topscore);
    }

    @Test
    public void aScoreSubmittedGloballyShowsOnTheGlobalScorecard() throws Exception {
        int port = freePort();
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java", "" + port)
                .redirectErrorStream(true).start();
        // The server prints its first line only after it has started, so this read waits until the
        // port is bound.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        start(globalJad(port));
        topScore(40, "pat");
        assertEquals("wannacompete", midlet.intro.Menupage);
        key(SOFT_LEFT);
        // SOFT_LEFT on wannacompete opens SubmitGlobal, whose thread posts the score and replaces
        // the waiting text.
        assertSame(midlet.submitglobal, midlet.display.getCurrent());
        waitFor(() -> text(midlet.submitglobal).equals("Your score was sent."));
        command(midlet.submitglobal);
        assertEquals("HOF", midlet.intro.Menupage);
        key(SOFT_LEFT);
        assertSame(midlet.getglobal, midlet.display.getCurrent());
        // The single posted entry comes back as one line, its tab turned into a space.
        waitFor(() -> midlet.getglobal.size() == 1);
        assertEquals("pat 40\n", text(midlet.getglobal));
        command(midlet.getglobal);
        assertEquals("menu", midlet.intro.Menupage);
    }

    @Test
    public void theGlobalScreensShowTheErrorWhenNoServerAnswers() throws Exception {
        // Nothing listens on a fresh free port, so both requests fail to connect.
        start(globalJad(freePort()));
        topScore(30, "al");
        key(SOFT_LEFT);
        waitFor(() -> text(midlet.submitglobal).startsWith("Error: "));
        command(midlet.submitglobal);
        key(SOFT_LEFT);
        waitFor(() -> midlet.getglobal.size() == 1);
        // GetGlobal appends one error item in place of the list.
        assertTrue(text(midlet.getglobal).startsWith("Error: "));
    }
}

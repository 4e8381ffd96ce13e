/*
 * Test base that builds LinkGame on the headless backend with a mocked GL, a fixed 360 x 640
 * screen, mocked network and optional mocked platform services. The game's loop thread calls
 * create(), and read() posts every check onto that thread and waits up to 5 seconds for its
 * answer. waitUntil polls through read() until the screens settle. The navigation helpers step
 * from the menu through the level grid to a board. Touches and keys go straight into whichever
 * input processor the current screen set.
 */
package app.menu;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.io.File;
import java.nio.IntBuffer;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterEach;
import org.mockito.stubbing.Answer;

import core.GameData;
import core.LinkGame;
import core.PlatformServices;

/**
 * Runs LinkGame on the headless backend with a 360 x 640 screen and drives it as a player would:
 * touches in screen pixels and key presses through the input processor the screens set. Every
 * call into the game runs on the game's own thread.
 */
abstract class HeadlessGame {

    static final String STORE_URL = "store-url";

    LinkGame game;
    /** Whether the game is handed platform services, as the desktop launcher does. */
    boolean withServices = true;
    Net net;
    Thread loop;

    /** Starts the game with no saved progress and the settings a new player has. */
    void start() throws Exception {
        // The headless backend keeps preferences under the home folder in the "prefs" directory
        // set below, and the name matches the one LinkGame reads, so deleting it clears saved
        // progress.
        new File(System.getProperty("user.home"), "prefs/tile-link").delete();
        GameData.soundOff = false;
        GameData.musicOff = false;
        GameData.mode = 0;
        GameData.levelIndex = 0;
        restart();
    }

    /** Starts the game again on the progress the last run saved. */
    void restart() throws Exception {
        // Every GL call on the mock does nothing and answers 0. A shader or program id of 1 is
        // nonzero, so creating them does not fail.
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Shaders compile and link; every other query answers 0.
        Answer<Void> status = call -> {
            // Index 1 is the queried status and index 2 the buffer that receives the answer.
            int name = call.getArgument(1);
            ((IntBuffer) call.getArgument(2)).put(0,
                    name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        };
        doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        Gdx.gl = gl;
        Gdx.gl20 = gl;

        PlatformServices services = mock(PlatformServices.class);
        when(services.appUrl()).thenReturn(STORE_URL);
        net = mock(Net.class);
        Throwable[] error = new Throwable[1];
        CountDownLatch created = new CountDownLatch(1);
        // With withServices false the game is built with null, as a platform without services
        // would be.
        game = new LinkGame(withServices ? services : null) {
            @Override
            public void create() {
                // Kept so that stop() can tell whether the loop is still running and wait for it
                // to end.
                loop = Thread.currentThread();
                // The backend's own graphics still times the frames, so timers and actions advance
                // in real time.
                Graphics timer = Gdx.graphics;
                // A fixed 360 x 640 screen matches the world size, so one screen pixel equals one
                // world unit.
                Gdx.graphics = new MockGraphics() {
                    @Override
                    public int getWidth() {
                        return 360;
                    }

                    @Override
                    public int getHeight() {
                        return 640;
                    }

                    @Override
                    public float getDeltaTime() {
                        return timer.getDeltaTime();
                    }
                };
                // Stores the processor that a screen sets, so tests can call touch and key methods
                // on it directly.
                Gdx.input = new MockInput() {
                    InputProcessor processor;

                    @Override
                    public void setInputProcessor(InputProcessor processor) {
                        this.processor = processor;
                    }

                    @Override
                    public InputProcessor getInputProcessor() {
                        return processor;
                    }
                };
                Gdx.net = net;
                // An error is caught and the latch always released, so restart() reports the error
                // instead of waiting the full 10 seconds.
                try {
                    super.create();
                } catch (Throwable t) {
                    error[0] = t;
                }
                created.countDown();
            }
        };
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = "prefs";
        // The headless application starts its own loop thread, which calls create().
        new HeadlessApplication(game, config);
        assertTrue(created.await(10, TimeUnit.SECONDS), "create() did not finish");
        assertNull(error[0], "create() threw");
    }

    @AfterEach
    void stop() throws InterruptedException {
        if (loop != null && loop.isAlive()) {
            // exit() ends the loop, and the join waits up to 5 seconds for the thread to finish.
            Gdx.app.exit();
            loop.join(5000);
        }
    }

    /** Runs the call on the game thread and waits for it. */
    <T> T read(Supplier<T> call) {
        Object[] result = new Object[1];
        Throwable[] error = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        // The runnable runs on the loop thread between frames, so game state is never read
        // mid-frame.
        Gdx.app.postRunnable(() -> {
            try {
                result[0] = call.get();
            } catch (Throwable t) {
                error[0] = t;
            }
            done.countDown();
        });
        try {
            assertTrue(done.await(5, TimeUnit.SECONDS), "the game thread did not answer");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // An error on the game thread is raised again on the test thread as an assertion failure.
        if (error[0] != null) throw new AssertionError(error[0]);
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    void run(Runnable call) {
        read(() -> {
            call.run();
            return null;
        });
    }

    void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Gives up after 8 seconds and polls every 20 ms, each poll one round trip to the game
        // thread.
        long end = System.currentTimeMillis() + 8000;
        while (!read(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) fail("timed out waiting until " + what);
            Thread.sleep(20);
        }
    }

    <S> S waitForScreen(Class<S> type) throws InterruptedException {
        waitUntil(type.getSimpleName() + " shows", () -> type.isInstance(game.getScreen()));
        return type.cast(game.getScreen());
    }

    /** Waits for the menu after loading. */
    MenuScreen menu() throws InterruptedException {
        MenuScreen menu = waitForScreen(MenuScreen.class);
        // The exit button appears only once the menu's buttons are built.
        waitUntil("the menu is built", () -> menu.menuGroup.findActor("exit") != null);
        return menu;
    }

    /** Opens the level grid of the mode, as the menu button does. */
    LevelSelectScreen levels(String modeButton) throws InterruptedException {
        MenuScreen menu = menu();
        tap(menu.menuGroup, modeButton);
        LevelSelectScreen levels = waitForScreen(LevelSelectScreen.class);
        // With no actions left on the root, the grid has finished coming in and takes taps.
        waitUntil("the grid answers", () -> levels.stage.getRoot().getActions().size == 0);
        return levels;
    }

    /**
     * Plays the level of the mode from the menu, through the level grid, on the board that the
     * seed gives.
     */
    BoardScreen board(String modeButton, int level, long seed) throws InterruptedException {
        menu();
        run(() -> {
            // Unlocks at least up to the level in both modes, so its button can be played. The
            // seed is set before the board is dealt.
            GameData.unlockedMoves = Math.max(GameData.unlockedMoves, level);
            GameData.unlockedTime = Math.max(GameData.unlockedTime, level);
            GameData.random = new Random(seed);
        });
        LevelSelectScreen levels = levels(modeButton);
        tap(levels.levelGroup, "" + level);
        BoardScreen board = waitForScreen(BoardScreen.class);
        waitUntil("the board answers", () -> board.stage.getRoot().getActions().size == 0);
        return board;
    }

    /** Touches the middle of the named actor in the group and lets go, in one frame. */
    void tap(Group group, String name) {
        run(() -> {
            Actor actor = group.findActor(name);
            if (actor == null) throw new AssertionError("no actor named " + name);
            Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            // World coordinates (y up) are sent in screen pixels (y down).
            int x = (int) at.x, y = (int) (GameData.screenHeight - at.y);
            // Down and up land in the same call, so the tap fits in one frame.
            Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
            Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
        });
    }

    void press(float x, float y) {
        // Each of press, move and release posts one touch event with the same y flip that tap
        // uses.
        run(() -> Gdx.input.getInputProcessor().touchDown((int) x, (int) (GameData.screenHeight - y), 0, 0));
    }

    void move(float x, float y) {
        run(() -> Gdx.input.getInputProcessor().touchDragged((int) x, (int) (GameData.screenHeight - y), 0));
    }

    void release(float x, float y) {
        run(() -> Gdx.input.getInputProcessor().touchUp((int) x, (int) (GameData.screenHeight - y), 0, 0));
    }

    void key(int keycode) {
        run(() -> Gdx.input.getInputProcessor().keyDown(keycode));
    }
}

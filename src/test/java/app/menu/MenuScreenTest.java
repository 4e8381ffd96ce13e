/*
 * Tests the main menu. Setup starts the game, opens the menu and waits until the root has no
 * actions left from the opening fade. It then replaces the click sound and the music with Mockito
 * mocks so their calls can be counted. The tests tap the toggle, rate, exit and mode buttons and
 * press back keys. They poll with waitUntil because each reaction ends only after an animation.
 * Most waits also require inputLocked to be false, so the next tap is not lost.
 */
package app.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.after;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import core.GameData;

class MenuScreenTest extends HeadlessGame {

    MenuScreen menu;

    @BeforeEach
    void openMenu() throws Exception {
        start();
        menu = menu();
        waitUntil("the fade ends", () -> menu.stage.getRoot().getActions().size == 0);
        run(() -> {
            // Only these mocks are verified below; the assets that draw the buttons stay real.
            GameData.clickSound = mock(Sound.class);
            GameData.music = mock(Music.class);
        });
    }

    @Test
    void soundButtonSwapsAndClicksOnlyWhileSoundIsOn() throws Exception {
        tap(menu.menuGroup, "son");
        // The wait needs both the swapped actor and an unlocked menu before it reads the state or
        // taps again.
        waitUntil("son turns soff", () -> menu.menuGroup.findActor("soff") != null && !menu.inputLocked);
        assertTrue(GameData.soundOff);
        // assertSame compares identities, so the shown image must use the texture held by the
        // asset manager.
        assertSame(texture("soff"), shown("soff"));
        // The first press came while sound was still on, so exactly one click plays.
        verify(GameData.clickSound, times(1)).play();

        tap(menu.menuGroup, "soff");
        waitUntil("soff turns son", () -> menu.menuGroup.findActor("son") != null && !menu.inputLocked);
        assertFalse(GameData.soundOff);
        assertSame(texture("son"), shown("son"));
        // The second press came while sound was off.
        verify(GameData.clickSound, times(1)).play();
    }

    @Test
    void musicButtonStopsAndPlaysTheMusic() throws Exception {
        tap(menu.menuGroup, "mon");
        waitUntil("mon turns moff", () -> menu.menuGroup.findActor("moff") != null && !menu.inputLocked);
        assertTrue(GameData.musicOff);
        assertSame(texture("moff"), shown("moff"));
        // verify with no count means exactly one stop call.
        verify(GameData.music).stop();

        tap(menu.menuGroup, "moff");
        waitUntil("moff turns mon", () -> menu.menuGroup.findActor("mon") != null && !menu.inputLocked);
        assertFalse(GameData.musicOff);
        assertSame(texture("mon"), shown("mon"));
        verify(GameData.music).play();
    }

    @Test
    void rateOpensTheStorePageAndTheMenuAnswersAgain() throws Exception {
        tap(menu.menuGroup, "rate");
        // timeout lets the store page open up to three seconds after the tap.
        verify(net, timeout(3000)).openURI(STORE_URL);
        // Touchable.enabled on menuGroup, together with the unlocked flag, is what this test takes
        // as the menu answering again.
        waitUntil("the menu answers", () -> menu.menuGroup.getTouchable() == Touchable.enabled && !menu.inputLocked);
    }

    @Test
    void rateWithNoPlatformServicesLeavesTheMenuAnswering() throws Exception {
        // The game is rebuilt with withServices false, and rate must then leave the menu answering
        // rather than stuck.
        stop();
        withServices = false;
        restart();
        menu = menu();
        waitUntil("the fade ends", () -> menu.stage.getRoot().getActions().size == 0);
        tap(menu.menuGroup, "rate");
        waitUntil("the menu answers", () -> menu.menuGroup.getTouchable() == Touchable.enabled && !menu.inputLocked);
    }

    @Test
    void exitButtonSlidesOneDialogInAndNoSlidesItOut() throws Exception {
        tap(menu.menuGroup, "exit");
        dialogUp();
        // Counting root children with the dialog up lets the next check prove that ESCAPE and BACK
        // add no second dialog.
        int actors = read(() -> menu.stage.getRoot().getChildren().size);
        key(Input.Keys.ESCAPE);
        key(Input.Keys.BACK);
        assertEquals(actors, read(() -> menu.stage.getRoot().getChildren().size));

        tap(menu.pauseGroup, "no");
        // Closing the dialog sets pauseGroup to null and puts menuGroup back to childrenOnly.
        waitUntil("the dialog is gone", () -> menu.pauseGroup == null && !menu.inputLocked
                && menu.menuGroup.getTouchable() == Touchable.childrenOnly);
        // BACK after the dialog closes must open it again, so the earlier ignored keys are not
        // blocking it for good.
        key(Input.Keys.BACK);
        dialogUp();
    }

    @Test
    void rateInTheExitDialogOpensTheStorePageAndClosesIt() throws Exception {
        key(Input.Keys.BACK);
        dialogUp();
        tap(menu.pauseGroup, "rate");
        // A second tap while the dialog slides out does nothing.
        waitUntil("the dialog slides out", () -> menu.pauseGroup.getActions().size > 0);
        tap(menu.pauseGroup, "rate");
        waitUntil("the dialog is gone", () -> menu.pauseGroup == null && !menu.inputLocked);
        // after(500) waits half a second and then demands exactly one open, which catches a late
        // second call.
        verify(net, after(500).times(1)).openURI(STORE_URL);
    }

    @Test
    void yesFadesBothStagesOutAndEndsTheGame() throws Exception {
        key(Input.Keys.ESCAPE);
        dialogUp();
        tap(menu.pauseGroup, "yes");
        // The game loop thread must end within five seconds once yes is pressed.
        loop.join(5000);
        assertFalse(loop.isAlive());
        // Both the menu stage and GameData.rootGroup must have faded fully to alpha 0.
        assertEquals(0f, menu.stage.getRoot().getColor().a);
        assertEquals(0f, GameData.rootGroup.getRoot().getColor().a);
    }

    @Test
    void classicAndArcadeSetTheModeAndOpenTheLevelGrid() throws Exception {
        // Mode starts at 1 so that reading 0 afterwards proves the classic button wrote it.
        run(() -> GameData.mode = 1);
        // A second tap during the press bounce opens no second grid.
        tap(menu.menuGroup, "classic");
        tap(menu.menuGroup, "classic");
        LevelSelectScreen grid = waitForScreen(LevelSelectScreen.class);
        assertEquals(0, GameData.mode);
        // After 400 ms the same grid must still be current, so the second tap opened no second
        // screen.
        Thread.sleep(400);
        assertSame(grid, read(() -> game.getScreen()));

        key(Input.Keys.ESCAPE);
        menu = menu();
        waitUntil("the fade ends", () -> menu.stage.getRoot().getActions().size == 0);
        tap(menu.menuGroup, "arcade");
        waitForScreen(LevelSelectScreen.class);
        assertEquals(1, GameData.mode);
    }

    void dialogUp() throws InterruptedException {
        // The dialog counts as up only once pauseGroup exists and its touchable is childrenOnly.
        waitUntil("the exit dialog is up", () -> menu.pauseGroup != null
                && menu.pauseGroup.getTouchable() == Touchable.childrenOnly);
    }

    Texture texture(String name) {
        // The asset key is the prefix plus name plus ".png"; for "soff" that is the prefix
        // followed by "soff.png".
        return read(() -> menu.assets.get(GameData.assetPrefix + name + ".png", Texture.class));
    }

    Texture shown(String name) {
        // The casts expect an Image holding a SpriteDrawable; any other actor type fails with
        // ClassCastException.
        return read(() -> ((SpriteDrawable) ((Image) menu.menuGroup.findActor(name)).getDrawable())
                .getSprite().getTexture());
    }
}

/*
 * Starts the game and waits for the menu, then checks on the game thread that LoadingScreen put
 * every listed texture and sprite frame in the shared asset manager. It also checks that the
 * fade-in finished at full alpha and that the menu built its mode, rate, exit, sound and music
 * buttons. The extra list holds the files the menu also needs beyond LoadingScreen's own lists.
 */
package app.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

import org.junit.jupiter.api.Test;

import core.GameData;

class GameStartTest extends HeadlessGame {

    @Test
    void loadsEveryFileThenFadesToTheMenuWithItsButtons() throws Exception {
        start();
        MenuScreen menu = menu();
        // No actions left on the root means the fade has ended.
        waitUntil("the fade ends", () -> menu.stage.getRoot().getActions().size == 0);
        AssetManager assets = menu.assets;
        run(() -> {
            String prefix = GameData.assetPrefix;
            for (String[] list : new String[][] {LoadingScreen.coreTextures, LoadingScreen.gameTextures,
                    LoadingScreen.menuTextures, {"bg2.jpg", "poutside.png", "pinside.png"}})
                for (String file : list)
                    assertTrue(assets.isLoaded(prefix + file, Texture.class), file);
            for (String file : LoadingScreen.spriteFrames)
                assertTrue(assets.isLoaded(prefix + "sprite/" + file, Texture.class), file);
            assertEquals(1f, menu.stage.getRoot().getColor().a);
            for (String button : new String[] {"classic", "arcade", "rate", "exit", "son", "mon"})
                assertNotNull(menu.menuGroup.findActor(button), button);
        });
    }
}

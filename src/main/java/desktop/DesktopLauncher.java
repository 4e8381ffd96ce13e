/*
 * Launches the game on the LWJGL3 desktop backend with DesktopServices as its platform services.
 * The window matches the 360 x 640 world GameData sets, so one world unit is one pixel.
 */
package desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import core.LinkGame;
import platform.DesktopServices;

/**
 * Starts the game in a 360 x 640 window.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Tile Link");
        config.setWindowedMode(360, 640);
        // Without a cap the loop is not throttled where vsync is not honoured, as under Xvfb.
        config.setForegroundFPS(60);
        new Lwjgl3Application(new LinkGame(new DesktopServices()), config);
    }
}

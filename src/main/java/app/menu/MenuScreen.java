/*
 * Runs the main menu on a scene2d stage: show() builds a background in the shared
 * GameData.rootGroup and a column of named buttons in menuGroup, and one touch listener dispatches
 * each tap by the hit actor's name once a short press bounce finishes. Taps toggle sound or music,
 * open the app URI, fade to a LevelSelectScreen with GameData.mode set, or slide in a yes/no/rate
 * exit dialog built on demand in pauseGroup. The Touchable state of the groups blocks a second tap
 * while an animation runs, and inputLocked blocks the back or Escape key in the same window.
 * render() advances both layers unless paused and draws rootGroup before the stage; hide() tears
 * all three groups down.
 */
package app.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import anim.Easing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import core.GameData;
import core.PlatformServices;
import game.ui.ActorFactory;
import com.badlogic.gdx.assets.AssetManager;

/**
 * Acts as its own InputAdapter so keyDown sees back and Escape; show() puts it ahead of the stage
 * in the multiplexer.
 */
public class MenuScreen extends InputAdapter implements Screen {

    public Stage stage;
    /**
     * menuGroup holds the menu buttons; pauseGroup is created by showExitDialog and set back to
     * null when the dialog slides away after no or rate.
     */
    Group menuGroup, pauseGroup;
    /**
     * Added to GameData.rootGroup rather than the stage, so render() draws it before, and so
     * beneath, the stage content.
     */
    private Group backgroundGroup;
    public AssetManager assets;
    /**
     * While true, render() skips act(), so actions freeze, but both layers are still drawn.
     */
    boolean paused;
    /**
     * Read only by keyDown: true while a menu tap is being handled or the exit dialog is up, and
     * cleared when the back key may open the dialog again.
     */
    boolean inputLocked;

    /**
     * Both groups are attached at once but stay empty until show() fills them.
     */
    public MenuScreen(Stage stage, AssetManager assets) {
        this.stage = stage;
        this.assets = assets;
        menuGroup = new Group();
        stage.addActor(menuGroup);

        backgroundGroup = new Group();
        GameData.rootGroup.addActor(backgroundGroup);
    }

    @Override
    public void hide() {
        // Called before dispose() so the hook still sees the groups attached and populated.
        onHide();
        inputLocked = false;
        // Detaches all three groups; the fields keep their references.
        dispose();
    }

    /**
     * Empty hook run at the start of hide().
     */
    public void onHide() {

    }

    /**
     * Does nothing while a dialog exists, so repeated back presses or exit taps cannot stack
     * dialogs. The dialog starts off screen at x = -screenWidth * sideRatio, slides to 0 in 0.45
     * s, and accepts touches only after the slide ends.
     */
    public void showExitDialog() {
        if (pauseGroup == null) {
            pauseGroup = new Group();
            stage.addActor(pauseGroup);
            // Menu buttons stay untouchable for the dialog's whole life; the slide-out callback
            // restores them as childrenOnly.
            menuGroup.setTouchable(Touchable.disabled);
            pauseGroup.setTouchable(Touchable.disabled);
            pauseGroup.setPosition(-GameData.screenWidth * GameData.sideRatio, 0);
            inputLocked = true;
            // The backdrop spans twice the scaled screen size, offset by one scaled screen, so it
            // covers the area around the group's origin; e.g. with screenWidth 480 and sideRatio 1
            // it covers x from -480 to 480. It is made visible only when the slide-in ends and
            // hidden again on any button press.
            final Image backImage = ActorFactory.addUniformNamedImage(pauseGroup, GameData.assetPrefix+"transparent.png", -GameData.screenWidth * GameData.sideRatio, -GameData.screenHeight * GameData.sideRatio, GameData.screenWidth * 2 * GameData.sideRatio, GameData.screenHeight * 2 * GameData.sideRatio, 1, false, Touchable.disabled, null, assets);



            // The box and the exit title carry no name and are untouchable, so hit() with the
            // touchable check never returns them.
            ActorFactory.addTintedNamedImage(pauseGroup, GameData.assetPrefix+"box.png", Color.GRAY, GameData.screenWidth * 0.08f, GameData.screenHeight * 0.32f, GameData.screenWidth * 0.84f, GameData.screenHeight * 0.41f, 1, true, Touchable.disabled, null, assets);

            ActorFactory.addTintedNamedImage(pauseGroup, GameData.assetPrefix+"exit.png", Color.WHITE, GameData.screenWidth * 0.125f, GameData.screenHeight * 0.66f, GameData.screenWidth * 0.75f, GameData.screenWidth * 0.10f, 1, true, Touchable.disabled, null, assets);


            // yes, no and rate are the only named, touchable actors, and the listener reacts only
            // to named hits. They sit 0.1 * screenHeight apart, from 0.54 down to 0.34.
            ActorFactory.addUniformNamedImage(pauseGroup, GameData.assetPrefix+"yes.png", GameData.screenWidth * 0.35f, GameData.screenHeight * 0.54f, GameData.screenWidth * 0.30f, GameData.screenWidth * 0.16f, 1, true, Touchable.enabled, "yes", assets);

            ActorFactory.addUniformNamedImage(pauseGroup, GameData.assetPrefix + "no.png", GameData.screenWidth * 0.35f, GameData.screenHeight * 0.44f, GameData.screenWidth * 0.30f, GameData.screenWidth * 0.16f, 1, true, Touchable.enabled, "no", assets);

            ActorFactory.addUniformNamedImage(pauseGroup, GameData.assetPrefix + "rate.png", GameData.screenWidth * 0.35f, GameData.screenHeight * 0.34f, GameData.screenWidth * 0.30f, GameData.screenWidth * 0.16f, 1, true, Touchable.enabled, "rate", assets);

            pauseGroup.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the first pointer counts; x and y arrive in pauseGroup's coordinates
                    // because the listener is attached to it.
                    if (pointer == 0) {
                        final Actor target = pauseGroup.hit(x, y, true);
                        if (target != null) {
                            if (target.getName() != null) {
                                // Disabled from the press on, so a second tap cannot trigger
                                // another button during the 0.2 s bounce, the slide-out or the
                                // exit fade.
                                pauseGroup.setTouchable(Touchable.disabled);
                                if (!GameData.soundOff) {
                                    // The click plays at the press here, before the bounce.
                                    GameData.clickSound.play();
                                }
                                // Bounce of 0.1 s down to 96 % and 0.1 s back, then the chosen
                                // action runs.
                                target.addAction(Actions.sequence(Actions.scaleTo(0.96f, 0.96f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        backImage.setVisible(false);
                                        if ("yes".equals(target.getName())) {
                                            // Both layers fade to transparent over 0.25 s before
                                            // Gdx.app.exit() is called.
                                            GameData.rootGroup.addAction(Actions.sequence(Actions.alpha(0f, 0.25f)));
                                            stage.addAction(Actions.sequence(Actions.alpha(0f, 0.25f), Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    inputLocked = false;
                                                    Gdx.app.exit();
                                                }
                                            })));
                                        } else {
                                            // rate opens the app URI, when platform services
                                            // exist, and then falls through to the same slide-out
                                            // as no.
                                            if ("rate".equals(target.getName())) {
                                                PlatformServices services = GameData.game.services;
                                                if (services != null) {
                                                    Gdx.net.openURI(services.appUrl());
                                                }
                                            }


                                            // Slides back to the start position; only when it
                                            // finishes is the group emptied, detached and nulled,
                                            // so showExitDialog can build a fresh dialog next
                                            // time.
                                            pauseGroup.addAction(Actions.sequence(Actions.moveTo(-GameData.screenWidth * GameData.sideRatio, 0, 0.451f, Easing.slide), Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (pauseGroup != null) {
                                                        pauseGroup.clear();
                                                        pauseGroup.remove();
                                                        pauseGroup = null;
                                                    }
                                                    // childrenOnly lets the menu buttons take touches
                                                    // again; inputLocked is cleared in the same callback
                                                    // so back works again.
                                                    menuGroup.setTouchable(Touchable.childrenOnly);
                                                    inputLocked = false;
                                                }
                                            })));
                                        }
                                        // The closing dialog stays untouchable until it is removed.
                                        pauseGroup.setTouchable(Touchable.disabled);
                                    }
                                })));
                            }
                        }
                    }
                    // Returning false means this listener gets no touchUp or drag for the touch.
                    return false;
                }
            });
            // Opening animation: the dialog becomes touchable only at the end, so a tap during the
            // slide cannot hit a button mid-flight.
            pauseGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.45f, Easing.slide), Actions.run(new Runnable() {
                @Override
                public void run() {
                    backImage.setVisible(true);
                    pauseGroup.setTouchable(Touchable.childrenOnly);
                }
            })));
        }
    }

    @Override
    public void pause() {
        // Only stops actions from advancing in render(); input is not blocked here.
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }


    @Override
    public void show() {
        // Platform services may be null, so every use in this class is guarded.
        PlatformServices services = GameData.game.services;
        if (services != null) {
            services.refresh(false, true);
        }

        ActorFactory.addTintedImage(backgroundGroup, GameData.assetPrefix+"bg2.jpg", Color.WHITE, 0, 0, GameData.screenWidth, GameData.screenHeight, 1, true, Touchable.disabled, assets);

        ActorFactory.addTintedImage(menuGroup, GameData.assetPrefix+"title.png", Color.WHITE, GameData.screenWidth * 0.15f, GameData.screenHeight * 0.75f, GameData.screenWidth * 0.7f, GameData.screenWidth * 0.4f, 1, true, Touchable.disabled, assets);

        // Image file and actor name both come from soundOff, so a name of son means sound is on
        // and a tap turns it off. The y works out as 0.2 * screenHeight - 0.1 * screenWidth; with
        // 480 by 800 that is 160 - 48 = 112.
        ActorFactory.addUniformNamedImage(menuGroup, GameData.assetPrefix+ (GameData.soundOff ? "soff" : "son") + ".png", GameData.screenWidth * 0.335f, (GameData.screenHeight * 0.2f) - (GameData.screenWidth * 0.1f), GameData.screenWidth * 0.165f, GameData.screenWidth * 0.165f, 1, true, Touchable.enabled, (!GameData.soundOff) ? "son" : "soff", assets);

        // Same scheme for music with mon and moff, placed to the right of the sound button.
        ActorFactory.addUniformNamedImage(menuGroup, GameData.assetPrefix+ (GameData.musicOff ? "moff" : "mon") + ".png", GameData.screenWidth * 0.525f, (GameData.screenHeight * 0.2f) - (GameData.screenWidth * 0.1f), GameData.screenWidth * 0.165f, GameData.screenWidth * 0.165f, 1, true, Touchable.enabled, (!GameData.musicOff) ? "mon" : "moff", assets);

        // This factory method takes the name as its last argument, unlike addUniformNamedImage.
        // The four mode and action buttons step down by 0.12 * screenHeight, from 0.6 to 0.24.
        ActorFactory.addTintedImageNamed(menuGroup, GameData.assetPrefix+"classic.png", Color.WHITE, GameData.screenWidth * 0.325f, GameData.screenHeight * 0.6f, GameData.screenWidth * 0.35f, GameData.screenWidth * 0.18f, 1, true, Touchable.enabled, assets, "classic");

        ActorFactory.addTintedImageNamed(menuGroup, GameData.assetPrefix+"arcade.png", Color.WHITE, GameData.screenWidth * 0.325f, GameData.screenHeight * 0.48f, GameData.screenWidth * 0.35f, GameData.screenWidth * 0.18f, 1, true, Touchable.enabled, assets, "arcade");

        ActorFactory.addTintedImageNamed(menuGroup, GameData.assetPrefix+"rate.png", Color.WHITE, GameData.screenWidth * 0.325f, GameData.screenHeight * 0.36f, GameData.screenWidth * 0.35f, GameData.screenWidth * 0.18f, 1, true, Touchable.enabled, assets, "rate");

        ActorFactory.addTintedImageNamed(menuGroup, GameData.assetPrefix+"exitbtn.png", Color.WHITE, GameData.screenWidth * 0.325f, GameData.screenHeight * 0.24f, GameData.screenWidth * 0.35f, GameData.screenWidth * 0.18f, 1, true, Touchable.enabled, assets, "exit");

        // Music starts on show only when not muted and a music object exists.
        if (!GameData.musicOff) {
            if (GameData.music != null) {
                GameData.music.play();
            }
        }

        // Only named actors respond: title and background have no name, and the background is not
        // in menuGroup at all.
        menuGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, final int pointer, int button) {
                if (pointer == 0) {
                    final Actor target = menuGroup.hit(x, y, true);
                    if (target != null) {
                        if (target.getName() != null) {
                            System.out.println(" touch down common group actor " + target.getName());
                            // Input is locked from the press, so a second tap during the 0.24 s
                            // press bounce does nothing, and stays locked until a branch below
                            // re-enables it after the bounce. Classic and arcade leave it locked
                            // because the screen is replaced.
                            inputLocked = true;
                            menuGroup.setTouchable(Touchable.disabled);
                            // 0.12 s down to 94.7 % and 0.12 s back, 0.24 s in all; the click
                            // sound, unlike in the dialog, plays after the bounce.
                            target.addAction(Actions.sequence(Actions.scaleTo(0.947f, 0.947f, 0.12f), Actions.scaleTo(1f, 1f, 0.12f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (!GameData.soundOff) { //sound click
                                        GameData.clickSound.play();
                                    }
                                    // Services are refreshed on every handled menu tap, before the
                                    // branch runs.
                                    PlatformServices services = GameData.game.services;
                                    if (services != null) {
                                        services.refresh(false, true);
                                    }
                                    if ("classic".equals(target.getName())) {
                                        // mode 0 is classic and 1 is arcade. It is set before
                                        // the new screen is created.
                                        GameData.mode = 0;
                                        // Each layer fades out over 0.35 s; the screen is replaced
                                        // at the stage's midpoint, then the stage fades back in
                                        // over 0.35 s. menuGroup stays disabled and inputLocked
                                        // stays set.
                                        GameData.rootGroup.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.fadeIn(0.35f)));
                                        stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                GameData.game.setScreen(new LevelSelectScreen(stage, assets));
                                            }
                                        }), Actions.fadeIn(0.35f)));
                                    } else if ("arcade".equals(target.getName())) {
                                        GameData.mode = 1;
                                        GameData.rootGroup.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.fadeIn(0.35f)));
                                        stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                GameData.game.setScreen(new LevelSelectScreen(stage, assets));
                                            }
                                        }), Actions.fadeIn(0.35f)));
                                    } else if ("soff".equals(target.getName())) {
                                        // The name changes before the texture loads because the
                                        // path is built from it: soff becomes son, then loads
                                        // assetPrefix + son.png.
                                        target.setName("son");
                                        GameData.soundOff = false;
                                        ((Image) target).setDrawable(new SpriteDrawable(new Sprite(ActorFactory.loadTexture(GameData.assetPrefix+target.getName()+".png", assets))));
                                        // Re-enabled with Touchable.enabled here, where the dialog
                                        // path uses childrenOnly.
                                        menuGroup.setTouchable(Touchable.enabled);
                                        inputLocked = false;
                                    } else if ("son".equals(target.getName())) {
                                        target.setName("soff");
                                        GameData.soundOff = true;
                                        ((Image) target).setDrawable(new SpriteDrawable(new Sprite(ActorFactory.loadTexture(GameData.assetPrefix+target.getName()+".png", assets))));
                                        menuGroup.setTouchable(Touchable.enabled);
                                        inputLocked = false;
                                    } else if ("moff".equals(target.getName())) {
                                        // Turning music on also starts playback when a music
                                        // object exists; turning it off stops it.
                                        target.setName("mon");
                                        GameData.musicOff = false;
                                        if (GameData.music != null) {
                                            GameData.music.play();
                                        }
                                        ((Image) target).setDrawable(new SpriteDrawable(new Sprite(ActorFactory.loadTexture(GameData.assetPrefix+target.getName()+".png", assets))));
                                        menuGroup.setTouchable(Touchable.enabled);
                                        inputLocked = false;
                                    } else if ("mon".equals(target.getName())) {
                                        target.setName("moff");
                                        GameData.musicOff = true;
                                        if (GameData.music != null) {
                                            GameData.music.stop();
                                        }
                                        ((Image) target).setDrawable(new SpriteDrawable(new Sprite(ActorFactory.loadTexture(GameData.assetPrefix+target.getName()+".png", assets))));
                                        menuGroup.setTouchable(Touchable.enabled);
                                        inputLocked = false;
                                    } else if ("rate".equals(target.getName())) {
                                        if (services != null) {
                                            Gdx.net.openURI(services.appUrl());
                                        }
                                        inputLocked = false;
                                        menuGroup.setTouchable(Touchable.enabled);
                                        return;
                                    }
                                    // Reached after every branch but rate. For exit, menuGroup
                                    // stays disabled and inputLocked stays set while
                                    // showExitDialog builds the dialog.
                                    if ("exit".equalsIgnoreCase(target.getName())) {
                                        showExitDialog();
                                    }
                                }
                            })));
                        }
                    }
                }
                return false;
            }
        });
        // This screen comes first so keys reach keyDown; keyDown returns false, so the stage still
        // receives every event.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        // Keeps the Android back key from closing the app so keyDown can open the exit dialog.
        Gdx.input.setCatchBackKey(true);
    }


    @Override
    public void resize(int width, int height) {
        // The viewport update is applied first; the camera is then resized to the fixed game size.
        stage.getViewport().update(width, height);
        // Set after the viewport update so these values, not the viewport's, are in place when
        // update() runs.
        stage.getCamera().viewportWidth = GameData.screenWidth;
        stage.getCamera().viewportHeight = GameData.screenHeight;
        stage.getCamera().update();
    }

    /**
     * Clears and detaches whichever groups exist; fields are not nulled, so a second call only
     * repeats the clear and remove.
     */
    public void dispose() {
        if (menuGroup != null) {
            menuGroup.clear();
            menuGroup.remove();
        }
        if (pauseGroup != null) {
            pauseGroup.clear();
            pauseGroup.remove();
        }
        if (backgroundGroup != null) {
            backgroundGroup.clear();
            backgroundGroup.remove();
        }
    }

    @Override
    public void render(float delta) {
        // Clears to opaque black each frame before drawing.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // clear the color buffer
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // While paused neither layer advances, so fades and slides resume where they stopped.
        if (!paused) {
            GameData.rootGroup.act();
            stage.act();
        }
        // rootGroup is drawn first so the background sits under the stage's menu and dialog.
        GameData.rootGroup.draw();
        stage.draw();
    }


    @Override
    public boolean keyDown(int keyCode) {

        // Android back key or Escape
        if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
            // Ignored while a tap is in progress or the dialog is up, so one press opens at most
            // one dialog.
            if (!inputLocked) {
                inputLocked = true;
                System.out.println(" back has been pressed ");
                showExitDialog();
            }
        }
        // Returning false passes the key on to the stage through the multiplexer.
        return false;
    }
}

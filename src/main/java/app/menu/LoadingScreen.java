/*
 * Loads three textures at once to draw its own background and progress bar, then queues every
 * texture in the four static lists and lets them load a little each frame while a bar and a
 * percentage show progress. render() advances the asset manager only while the screen is not
 * paused. When the manager reports full progress, the finished flag makes sure only one fade is
 * queued, during which the UI is cleared and MenuScreen takes over with the same stage and asset
 * manager. hide() completes any loading still pending and then disposes both groups.
 */
package app.menu;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import core.GameData;
import game.ui.ActorFactory;
import game.ui.SlidingSprite;

public class LoadingScreen extends ScreenAdapter implements InputProcessor {

  
    /**
     * Set once progress reaches 1, so that frames drawn during the fade do not queue the
     * transition again.
     */
    private boolean finished;
    private Stage stage;
    private AssetManager assets;
	
    private Group uiGroup;
    public Label percentLabel;
    
    private InputMultiplexer inputMux;
    private Group backgroundGroup;
    
	private SlidingSprite progressBar;
    
	/**
	 * Names are relative to GameData.assetPrefix; spriteFrames alone is loaded from its sprite/
	 * subfolder.
	 */
	public static String[] coreTextures = new String[] 
	{
		"title.png", "white.png",  
		"lock.png",   "unlock.png", 
		"popup.png",
		"s0.png",      "s1.png", 
		"box.png", "exitbtn.png"
	};
	
	public static String[] gameTextures = new String[] 
	{
		"select.png",  "select1.png", 		
		"progress1.png","progress2.png",
		"bar.png", "panel.png", "paneltop.png",
		
		
		
		"0.png", "1.png", "2.png", "3.png", "4.png",		
		"line0.png", "line1.png", "line2.png", "line3.png", "line4.png",
		"line20.png", "line21.png", "line22.png", "line23.png", "line24.png",
		"line30.png", "line31.png", "line32.png", "line33.png", "line34.png", 
		
		"light.png","dark.png",
		"backbtn.png"
	};
	
	public static String[] spriteFrames = new String[] 
	{
			
		"00.png",   "01.png",   "02.png",   "03.png",	"04.png", "05.png",		
		"10.png",   "11.png",   "12.png",   "13.png",   "14.png",   "15.png",   
		"20.png",   "21.png",   "22.png",   "23.png",   "24.png",	"25.png",
		"30.png",   "31.png",   "32.png",   "33.png",   "34.png",	"35.png",		
		
		"40.png",   "41.png",   "42.png",   "43.png",   "44.png",	"45.png"
	};
	
	public static String[] menuTextures = new String[] 
	{
		"transparent.png", "trans.png",	
		"son.png",  "soff.png", "home.png",
		"next.png",	"classic.png", "arcade.png",	    
		"yes.png", "no.png", "exit.png", 	"rate.png",
		"retry.png", "mon.png", "moff.png", 		
		
		"dull.png",	"star.png"
	};
	 
	float progress;
	
	public LoadingScreen(AssetManager assets, Stage stage) {
	        
	        this.stage = stage;
	        this.assets = assets;
	        
	        uiGroup = new Group();
	        stage.addActor(uiGroup);
	        
			// The stage comes first, so it sees input before this screen, whose callbacks all
			// return false.
			inputMux = new InputMultiplexer();							
			inputMux.addProcessor(stage);							
			inputMux.addProcessor(this);
	        
	    	backgroundGroup = new Group();
			GameData.rootGroup.addActor(backgroundGroup);
	    }

	@Override
	public void hide() {
				
		// Blocks until every queued asset is loaded, so the next screen can use any listed
		// texture.
		assets.finishLoading();
		
		dispose();
	}
	 	
	@Override
	public void pause() { 
		paused = true;
	}
	
	@Override
	public void resume() {
		paused = false;
	}

	/**
	 * Only queues one Texture per name under assetLoc; the loading itself happens in later
	 * update() calls. An empty array queues nothing.
	 */
	public static void queueAssets(String assetLoc, String[] assets, AssetManager assetMan) {
		for (int j=0; j < assets.length; j++) { 
			assetMan.load(assetLoc + assets[j], Texture.class);
		}
	}	
	
	boolean paused;
	
	@Override
	public void show	 ()	 {
	
		// Puts the stage root back at the origin.
		stage.addAction(Actions.moveTo(0, 0));
				
		Gdx.input.setInputProcessor(inputMux);
		Gdx.input.setCatchBackKey(true);
			
		// These three are needed by the actors built just below, so finishLoading blocks until
		// they are ready instead of waiting for render().
		assets.load(GameData.assetPrefix + "bg2.jpg", Texture.class);
		assets.load(GameData.assetPrefix + "poutside.png", Texture.class);
		assets.load(GameData.assetPrefix + "pinside.png", Texture.class);
		
		assets.finishLoading();

		assets.update();
				
		ActorFactory.addTintedImage(backgroundGroup,		
			 GameData.assetPrefix + "bg2.jpg", Color.GRAY,
			 0, 0, GameData.screenWidth, GameData.screenHeight, 1,			
			 true, Touchable.disabled, assets);
			 
		ActorFactory.addImage(uiGroup, GameData.assetPrefix + "pinside.png", 		
			GameData.screenWidth * 0.255f, GameData.screenHeight * 0.23f, GameData.screenWidth * 0.49f, GameData.screenWidth * 0.08f,
			1, 1, true, Touchable.disabled, assets);
		
		// Its offset is set on each frame in render() from the loading progress.
		progressBar = new SlidingSprite(uiGroup, 
			ActorFactory.loadTexture(GameData.assetPrefix + "poutside.png", assets),
			GameData.screenWidth * 0.263f, GameData.screenHeight * 0.234f, GameData.screenWidth * 0.467f, GameData.screenWidth * 0.06f);
	
		percentLabel = ActorFactory.addLabel(uiGroup, "0 %",  GameData.progressFont, Color.WHITE,
			GameData.screenWidth * 0.425f, GameData.screenHeight * 0.30f,
			GameData.screenWidth * 0.20f, GameData.screenWidth * 0.05f, true, Touchable.disabled, false, 2);
					
		// Queued only after the loading screen's own actors exist; render() loads them
		// incrementally.
		queueAssets(GameData.assetPrefix, menuTextures, assets);
		queueAssets(GameData.assetPrefix, gameTextures, assets);	
		queueAssets(GameData.assetPrefix, coreTextures, assets);	
		queueAssets(GameData.assetPrefix + "sprite/", spriteFrames, assets);
	}	
	
	@Override
	public void resize(int width, int height) {
		// The viewport follows the window, then the camera is reset to GameData's screen size so
		// that actor coordinates stay in those units.
		stage.getViewport().update(width, height);
		stage.getCamera().viewportWidth = GameData.screenWidth;
		stage.getCamera().viewportHeight = GameData.screenHeight;
		stage.getCamera().update();
    }
	

	@Override
	public void dispose() {
		if(uiGroup != null) {
		    uiGroup.clear();		
		    uiGroup.remove();
		}
		 
		if(backgroundGroup != null) {
			backgroundGroup.clear();		
			backgroundGroup.remove();
		}
	}
	
	@Override
	public void render(float delta) {
		
		Gdx.gl.glClearColor(0, 0, 0, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				
		// Loading advances only here, so pausing stops both actions and loading, while the last
		// state is still drawn.
		if(!paused) {
			GameData.rootGroup.act();
			stage.act();	
			assets.update();			
		}
		
		GameData.rootGroup.draw();
		stage.draw();
		
		// Progress runs from 0 to 1; at 0.425 the label reads 42 %, because the cast truncates,
		// and the bar offset is 0.425 times its width, 85 for a width of 200.
		progress = assets.getProgress();
	
	    if(percentLabel != null) {
			percentLabel.setText("" + (int)(assets.getProgress() * 100) + " % ");
			
			if(progressBar != null)
			progressBar.setOffset(progress * progressBar.getWidth(), progressBar.getY());
	    }
		
		// Exact comparison with 1, so the switch waits until the manager reports that all queued
		// assets are done.
		if(assets.getProgress() == 1 && !finished) {
			finished = true;
				
				stage.addAction(sequence(fadeOut(0.25f), run(new Runnable() {  	
			 		 public void run() 	
						{ 
						// The UI is emptied before the switch; hide() then runs finishLoading and
						// disposes both groups.
						uiGroup.clear();
						
						GameData.game.setScreen(new MenuScreen(stage, assets));								
						}}),  fadeIn(0.25f)));						
		}
	}
		    	
    /**
     * Each InputProcessor callback returns false, so this screen consumes no input and leaves it
     * to the stage.
     */
    @Override
	public boolean keyDown(int keycode) {
    	return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}

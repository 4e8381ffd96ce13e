/*
 * Shows a level grid for the current mode and sends a tap either back to MenuScreen or into
 * BoardScreen with the chosen level index. The constructor attaches one group to the stage and one
 * to GameData.rootGroup, and show() fills them with the background, title, back button and up to
 * six by nine level tiles. Each exit, whether by the back button, a back key or an unlocked tile,
 * sets leaving, disables touch on the level group and fades both layers out and in. The new screen
 * is set at the midpoint of the stage's fade, and hide() then clears and detaches both groups.
 */
package app.menu;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import core.GameData;
import game.ui.ActorFactory;

public class LevelSelectScreen  extends ScreenAdapter implements InputProcessor {

    public Stage stage;
    public AssetManager assets; 	
   
    private int columnCount;
    private int rowCount;
    
    public float gridTop; 	
    public float padding; 
    
    public float cellSize;
    public float cellGap;
    
    Group levelGroup;
    /**
     * Highest playable index, inclusive: a value of 0 leaves only the first tile, labelled 01,
     * open.
     */
    private int unlockedLevel;    
   
    private Group backgroundGroup;
    boolean paused, leaving;
    	
    /**
     * The groups are attached here, before show() fills them, and unlockedLevel is read only once:
     * from unlockedMoves when mode is 0, otherwise from unlockedTime.
     */
    public LevelSelectScreen(Stage stage, AssetManager assets) {
        this.stage = stage;
        this.assets = assets;
    
        levelGroup = new Group();
        stage.addActor(levelGroup);
  
        backgroundGroup = new Group();
        GameData.rootGroup.addActor(backgroundGroup);
        
        unlockedLevel = (GameData.mode == 0)?
        				GameData.unlockedMoves : GameData.unlockedTime;
    }
    
    @Override
	public void hide() {  
		onHide();
		
		leaving = false;
		
		dispose();       
	}
    
    /**
     * Empty hook run at the start of hide(), before the groups are torn down.
     */
    public void onHide() { }

	@Override
	public void pause() {
		paused = true;
	}
	
	@Override
	public void resume() {
		paused = false;
	}
    
    @Override
    public void show() {
		
		   	// The background goes into the root-level group, which render() draws before the
		   	// stage, so the grid appears over it.
		   	ActorFactory.addImage(backgroundGroup, 
					GameData.assetPrefix + "bg2.jpg", 0, 0,
					GameData.screenWidth, GameData.screenHeight, 1f, 1f, true, Touchable.disabled, assets)
			.setColor(Color.DARK_GRAY);
					
		ActorFactory.addImage(levelGroup, 
				GameData.assetPrefix + ((GameData.mode == 0)? "classic" : "arcade") + ".png",
				GameData.screenWidth * 0.325f, GameData.screenHeight * 0.9f,
				GameData.screenWidth * 0.350f, GameData.screenWidth * 0.18f, 1, 1, true, Touchable.disabled,
				assets);
		
		ActorFactory.addNamedImage(levelGroup, 
				GameData.assetPrefix + "backbtn.png",
				GameData.screenWidth * 0.025f, GameData.screenHeight * 0.92f,
				GameData.screenWidth * 0.160f, GameData.screenWidth * 0.1f, 1, 1, true, Touchable.enabled,
				"backbtn", assets)
		.addListener(new InputListener() {
			@Override
		    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		        if (pointer != 0) return false;  
			        leaving = true;
			        // Disabling the whole group stops further taps on the back button or any tile
			        // from queuing a second transition.
			        levelGroup.setTouchable(Touchable.disabled);
											
					if(!GameData.soundOff)	GameData.clickSound.play(); 
					
					GameData.rootGroup.addAction(sequence(fadeOut(0.35f), fadeIn(0.35f)));
					
					// The stage fades out for 0.35 s, switches to MenuScreen at the dark point,
					// then fades back in; the same stage and asset manager are handed to the next
					// screen.
					stage.addAction(sequence(fadeOut(0.35f), run(new Runnable() {  	
						public void run() 		        {
							GameData.game.setScreen(new MenuScreen(stage, assets));
				    	}}), fadeIn(0.35f)));
				    
			        // Returning false means this listener gets no touchUp or drag for this touch.
			        return false;
		        }});
							
		// The grid is fixed at 6 by 9, so at most 54 tiles appear even if GameData.levelCount is
		// larger.
		columnCount = 6;
		rowCount = 9;
		
		padding = GameData.screenWidth * 0.025f;
		// Gaps share 38% of the width over columnCount+1 slots, and cells split what is left after
		// padding; for width 480, padding is 12, cellGap about 26.06 and cellSize (480 - 24 -
		// 182.4) / 6 = 45.6, always 9.5% of the width.
		cellGap = GameData.screenWidth * 0.38f / ((columnCount + 1));
		cellSize = (GameData.screenWidth - (padding * 2 + cellGap * (columnCount + 1))) / columnCount;
		// Top edge of the grid, about 695 in the example above; rows are placed downward from it
		// and columns rightward.
		gridTop = cellSize * rowCount + cellGap * (rowCount + 1) + padding * 2;
		
		int j=0;
		for(int row=0; row < rowCount; row++ )			
			for(int col=0; col < columnCount; col++ )	
				if(j < GameData.levelCount) {
					// The tile's name is its index as text, which the listener parses back into
					// GameData.levelIndex.
					final Image levelButton = ActorFactory.addNamedImage(levelGroup,
						GameData.assetPrefix + ((j <= unlockedLevel)? "unlock" : "lock") + ".png",
						padding + cellSize * col + cellGap * (col+1), 
						gridTop   - cellSize * row - cellGap * (row+1), 
						cellSize, cellSize * 1.2f, 1, 1, true, Touchable.enabled, "" + j, assets);
					
					// The label shows the 1-based number padded to two digits, so index 4 reads 05
					// and index 11 reads 12; it is not touchable, so taps reach the tile below.
					ActorFactory.addUniformLabel(levelGroup, 
						(j+1 < 10? "0" : "") + (j+1),
						GameData.levelFont,
						(j <= unlockedLevel) ? Color.WHITE : Color.DARK_GRAY,
						padding + cellSize * col + cellGap * (col+1) + (cellSize * 0.2f), 
        				gridTop   - cellSize * row - cellGap * (row+1) + (cellSize * 0.375f), 
						GameData.screenWidth * 0.05f, true, Touchable.disabled, false, 2);
						
					levelButton.setColor((j <= unlockedLevel) ? Color.WHITE : Color.GRAY);
					
					// Locked tiles get no listener, so tapping them does nothing.
					if(j <= unlockedLevel)
					levelButton.addListener(new InputListener() {
						@Override
					    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					        if (pointer != 0) return false;
					        
					        	leaving = true;    
					        	levelGroup.setTouchable(Touchable.disabled);					  
								
							if(!GameData.soundOff)	GameData.clickSound.play();            
							
							// The chosen index is stored in GameData.levelIndex before
							// BoardScreen is built.
							int selectedLevel = (GameData.levelIndex = (Integer.parseInt(levelButton.getName())));
							System.out.println(" touch on " + selectedLevel);
							
							GameData.rootGroup.addAction(sequence(fadeOut(0.35f), fadeIn(0.35f)));
							
							stage.addAction(sequence(fadeOut(0.35f), run(new Runnable() {  	
					    	  public void run() 	
								{
									
									// By the time this runs after the fade-out,
									// GameData.levelIndex already holds the tapped index.
									GameData.game.setScreen(new BoardScreen(stage, assets));									
					    		}}), fadeIn(0.35f)));
					    
					        return false;
				        }});					
						j++;}
        
		// This screen comes first, so it sees key events before the stage, and since keyDown
		// returns false the stage still receives them.
		Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
		Gdx.input.setCatchBackKey(true);
    }

	@Override
	public void resize(int width, int height) {
		// The viewport follows the window size, then the camera is reset to GameData's screen size
		// so that actor coordinates stay in those units.
		stage.getViewport().update(width, height);
		stage.getCamera().viewportWidth = GameData.screenWidth;
		stage.getCamera().viewportHeight = GameData.screenHeight;
		stage.getCamera().update();
    }

	@Override
	public void dispose() {
		 if(levelGroup != null) {
			levelGroup.clear();		
			levelGroup.remove();
		 } 
		 
		 if(backgroundGroup != null) {
			backgroundGroup.clear();		
			backgroundGroup.remove();
		 }
	}

    @Override
    public void render(float delta) {
		
		// While paused, actions stop advancing, but both layers are still drawn, the root group
		// first.
		Gdx.gl.glClearColor(0, 0, 0, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				
		if(!paused) {
			GameData.rootGroup.act();
			stage.act();
		}
		
		GameData.rootGroup.draw();
		stage.draw();
	}
    	
    @Override
	public boolean keyDown(int keycode) {
    	// Back, Backspace and Escape all return to MenuScreen with the same fade as the back
    	// button; leaving keeps a repeated press from queuing another fade.
    	if ((keycode == Input.Keys.BACK ||
    	keycode == Input.Keys.BACKSPACE || keycode == Input.Keys.ESCAPE) && !leaving ) {
    		
    		leaving = true;
    		levelGroup.setTouchable(Touchable.disabled);
    		
    		GameData.rootGroup.addAction(sequence(fadeOut(0.35f), fadeIn(0.35f)));
			
			stage.addAction(sequence(fadeOut(0.35f), run(new Runnable() {  	
	    	  public void run()
				{
					GameData.game.setScreen(new MenuScreen(stage, assets));
	    		}}), fadeIn(0.35f)));
	    	}
    	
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

package game.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import core.GameData;

/**
 * An Image that carries row, column and kind. It is only drawn while its y is below 73% of
 * GameData.screenHeight.
 */
public class CullingImage extends Image {
    public int row;
    public int column;
    public int kind;

    public CullingImage(Texture texture, int row, int column, int kind) {
        super(texture);
        this.row = row;
        this.column = column;
        this.kind = kind;
    }

    /**
     * Only drawing is skipped. The actor still acts and can still be hit. Example: with
     * screenHeight 1000, it is drawn only while getY() is under 730.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Objek pada atau di atas 73% tinggi layar tidak digambar
        if (getY() < GameData.screenHeight * 0.73f) {
            super.draw(batch, parentAlpha);
        }
    }

    /**
     * Same fields as the Texture constructor, built from a Sprite instead.
     */
    public CullingImage(Sprite sprite, int row, int column, int kind) {
        super(sprite);
        this.row = row;
        this.column = column;
        this.kind = kind;
    }
}

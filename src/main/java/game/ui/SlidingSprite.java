/*
 * Reveals a texture from its left edge as the actor is pushed right, like a filling bar. The
 * caller moves it with setOffset, and on each act the distance from startX becomes a progress
 * fraction. That fraction sets how many texture pixels (regionWidth) and how many screen units
 * (drawWidth) are shown. Drawing always happens at startX and startY, so position changes only
 * affect how much is shown.
 */
package game.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class SlidingSprite extends Actor {

    Texture region;
    int regionX, regionY, regionWidth, regionHeight;

    public float width, height;
    public float startX, startY;
    public float currentX;

    public float scaleX, scaleY, rotation, originY;
    public float drawWidth, drawHeight;
    float progress;

    public SlidingSprite(Group group,
                         Texture region,
                         float x,
                         float y,
                         float width,
                         float height) {

        this.region = region;
        this.currentX = x;
        this.originY = y;
        this.width = width;
        this.height = height;

        startX = x;
        startY = y;

        region.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        group.addActor(this);

        // default transform
        setScale(1f);
        setRotation(0f);
        setSize(width, height);
        setOrigin(getWidth() / 2f, getHeight() / 2f);

        regionWidth = 0;
        regionHeight = region.getHeight();
        drawWidth = 0;
        drawHeight = height;

        // At construction currentX equals startX, so progress is 0 and nothing shows until an
        // offset is set.
        updateFrame();
        setPosition(x, y);
        setSize(width, height);
    }

    private void updateFrame() {

        // Example: width 200, a 400-pixel-wide texture and setOffset(50, y) give progress 0.25,
        // regionWidth 100 and drawWidth 50. Progress is capped at 1 so the full texture shows once
        // the offset reaches width.
        progress = (currentX - startX) / width;

        if (progress >= 1f) {
            regionWidth = region.getWidth();
            progress = 1f;
        } else {
            regionWidth = (int) (region.getWidth() * progress);
        }

        drawWidth = progress * width;
        region.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        rotation = getRotation();
        scaleX = getScaleX();
        scaleY = getScaleY();

        updateFrame();
    }

    public void setOffset(float x, float y) {
        currentX = (startX + x);
        setPosition(currentX, y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // regionX and regionY stay 0, so the shown part always starts at the texture's left edge;
        // scale and rotation come from the copies taken in act.
        batch.draw(
                region,
                startX, startY,
                width / 2f, height / 2f,
                drawWidth, drawHeight,
                scaleX, scaleY,
                rotation,
                regionX, regionY,
                regionWidth, regionHeight,
                false, false
        );
    }
}

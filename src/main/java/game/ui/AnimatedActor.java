/*
 * Plays a TextureRegion animation at a fixed spot and size. The constructor builds the Animation
 * and adds the actor to the group. act advances stateTime, and draw picks the frame for that time,
 * removing the actor from its parent once a NORMAL animation has run out.
 */
package game.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.Gdx;

public class AnimatedActor extends Actor {

    Animation<TextureRegion> animation;

    float stateTime;
    float posX, posY;
    float drawWidth, drawHeight;

    public AnimatedActor(Group group,
                         TextureRegion[] pictures,
                         float frameDuration,
                         Animation.PlayMode playMode,
                         float x, float y,
                         float drawWidth,
                         float drawHeight) {

        animation = new Animation<>(frameDuration, pictures);
        animation.setPlayMode(playMode);

        posX = x;
        posY = y;
        this.drawWidth = drawWidth;
        this.drawHeight = drawHeight;

        group.addActor(this);
    }

    @Override
    public void act(float delta) {
        // stateTime advances by Gdx.graphics.getDeltaTime() rather than delta. super.act is not
        // called, so actions added to this actor never run.
        stateTime += Gdx.graphics.getDeltaTime();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Drawing and removal both need NORMAL play mode. With 5 frames of 0.1 s each, frames show
        // while stateTime is below 0.5; from 0.5 on the animation counts as finished, and the
        // actor removes itself instead of drawing.
        if (animation.getKeyFrame(stateTime) != null
                && !animation.isAnimationFinished(stateTime)
                && Animation.PlayMode.NORMAL == animation.getPlayMode()) {
            // Draws at posX and posY from the constructor, not at the actor's own position.
            batch.draw(animation.getKeyFrame(stateTime), posX, posY, drawWidth, drawHeight);
        } else if (animation.isAnimationFinished(stateTime)
                && Animation.PlayMode.NORMAL == animation.getPlayMode()) {
            remove();
        }
    }
}

/*
 * Unit tests for three custom actors built with no running game, using Mockito mocks for textures,
 * batches and Gdx.graphics. SlidingSprite must scale its drawn width and texture region to an
 * offset, capped at its full width. CullingImage must be drawn only below a share of the screen
 * height. A NORMAL AnimatedActor must leave its group once its animation is over, while a LOOP one
 * must stay.
 */
package game.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.jupiter.api.Test;

import core.GameData;

class ActorsTest {

    @Test
    void slidingSpriteShowsTheShareOfItsWidthReachedUpToAll() {
        Texture texture = mock(Texture.class);
        when(texture.getWidth()).thenReturn(100);
        // The texture is 100 pixels wide and the full drawn width is 200. An offset of 50 gives a
        // drawn width of 50 and a region of 50/200 × 100 = 25 pixels.
        SlidingSprite bar = new SlidingSprite(new Group(), texture, 10, 20, 200, 30);

        bar.setOffset(50, 20);
        // act is called before each read, since the widths are checked only after act has run.
        bar.act(0);
        assertEquals(50f, bar.drawWidth);
        assertEquals(25, bar.regionWidth);

        // An offset of 300 passes the full width, so both values stop at 200 and 100.
        bar.setOffset(300, 20);
        bar.act(0);
        assertEquals(200f, bar.drawWidth);
        assertEquals(100, bar.regionWidth);
    }

    @Test
    void cullingImageIsDrawnOnlyBelowSeventyThreePercentOfTheScreen() {
        // The cut-off is 640 × 0.73 ≈ 467.2. A y of 467 is below it and is drawn; a y at the
        // cut-off itself is not, so draw runs only once.
        GameData.screenHeight = 640;
        Batch batch = mock(Batch.class);
        CullingImage image = new CullingImage(mock(Texture.class), 0, 0, 0);
        image.setSize(10, 10);

        image.setY(467f);
        image.draw(batch, 1);
        image.setY(640 * 0.73f);
        image.draw(batch, 1);
        verify(batch, times(1)).draw(any(TextureRegion.class), anyFloat(), anyFloat(), anyFloat(), anyFloat());
    }

    @Test
    void animatedActorRemovesItselfOnceANormalAnimationEnds() {
        // Gdx.graphics is mocked so that a delta time of 0.05 s is available without a backend.
        Gdx.graphics = mock(Graphics.class);
        when(Gdx.graphics.getDeltaTime()).thenReturn(0.05f);
        TextureRegion[] frames = {mock(TextureRegion.class), mock(TextureRegion.class)};
        Group group = new Group();
        Batch batch = mock(Batch.class);
        // Both actors share two frames of 0.05 s each, so the NORMAL animation lasts 0.1 s.
        AnimatedActor normal = new AnimatedActor(group, frames, 0.05f, Animation.PlayMode.NORMAL, 1, 2, 3, 4);
        AnimatedActor looping = new AnimatedActor(group, frames, 0.05f, Animation.PlayMode.LOOP, 1, 2, 3, 4);

        normal.act(1);
        normal.draw(batch, 1);
        // Well past its end, the first draw still shows the last frame and keeps the actor in its
        // group.
        verify(batch).draw(frames[1], 1f, 2f, 3f, 4f);
        assertSame(group, normal.getParent());

        // The next act and draw pair takes the finished actor out of its group.
        normal.act(1);
        normal.draw(batch, 1);
        assertEquals(null, normal.getParent());

        looping.act(1);
        looping.act(1);
        looping.draw(batch, 1);
        // The looping actor is never removed.
        assertSame(group, looping.getParent());
        verify(batch, never()).draw(frames[0], 1f, 2f, 3f, 4f);
    }
}

/*
 * Builds scene2d actors and attaches them to a parent Group in a single call. The image helpers
 * fetch an already loaded texture through loadTexture. They then set position, size, a centred
 * origin, scale, visibility and touchability, plus a tint or a name where the variant takes one,
 * and add the actor to the group before returning it so the caller keeps a handle. The label
 * helpers build a fresh LabelStyle around a caller-supplied BitmapFont, such as one from loadFont.
 * The cell helpers produce CullingImage actors that carry row, column and kind.
 */
package game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

/**
 * Only static helpers; the class keeps no state between calls.
 */
public class ActorFactory {

    /**
     * Every image helper here loads its texture through this method. It fetches by path and
     * Texture.class from assets, then calls setFilter with Linear for both arguments before
     * handing the texture back.
     */
    public static Texture loadTexture(String path, AssetManager assets) {
        // AssetManager.get only hands back an asset that has already finished loading; asking for
        // a path that was never queued and loaded throws rather than loading it here. Each call
        // for the same path returns the same shared Texture object.
        Texture texture = assets.get(path, Texture.class);
        // Because the texture is shared, the Linear filter set here applies to every actor drawn
        // from it, including actors created earlier by other helpers; repeating it on each fetch
        // leaves the setting unchanged.
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }

    public static BitmapFont loadFont(String path, float scale) {
        // Unlike textures, fonts are not taken from the AssetManager: each call reads the font
        // file from internal storage and builds a new BitmapFont with its own page textures, so
        // the font belongs to the caller rather than to the AssetManager.
        BitmapFont font = new BitmapFont(Gdx.files.internal(path));
        // Scale lives in the font data, so every Label later built from this font draws at this
        // scale; for example, scale 0.5 draws glyphs at half the size stored in the file.
        font.getData().setScale(scale, scale);
        // getRegion gives the region of the font's first page, so that page's texture is switched
        // to Linear filtering to smooth glyphs drawn at a scale other than 1.
        font.getRegion().getTexture()
                .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }


    public static Image addNamedImage(Group group,
                                      String path,
                                      float x, float y,
                                      float width, float height,
                                      float scaleX, float scaleY,
                                      boolean visible,
                                      Touchable touchable,
                                      String name,
                                      AssetManager assets) {

        Image actor = new Image(loadTexture(path, assets));
        // x and y place the bottom-left corner in the parent group's coordinates, before scale is
        // applied.
        actor.setPosition(x, y);
        actor.setSize(width, height);
        // The Image constructor sizes the actor to the texture's own size; setSize replaces that,
        // and setOrigin must come after it so the origin is the centre of the requested size
        // rather than of the texture. Example: width 100 and height 50 give origin (50, 25); with
        // scale 2 the image draws 200 by 100 around that point, spanning x - 50 to x + 150 and y -
        // 25 to y + 75.
        actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
        actor.setScale(scaleX, scaleY);
        actor.setVisible(visible);
        // touchable decides whether this actor can be hit by input; with Touchable.disabled,
        // touches pass on to actors behind it.
        actor.setTouchable(touchable);
        // The name lets callers find this actor later with findActor on the group or on any
        // ancestor of it.
        actor.setName(name);
        // Once added, the actor takes part in the group's act and draw passes, and it is drawn
        // after, and so over, the group's earlier children.
        group.addActor(actor);
        return actor;
    }




    /**
     * Same as addNamedImage without the name, so the actor can be reached only through the
     * returned reference or its place in the group.
     */
    public static Image addImage(Group group,
                      String path,
                      float x, float y,
                      float width, float height,
                      float scaleX, float scaleY,
                      boolean visible,
                      Touchable touchable,
                      AssetManager assets) {

        Image actor = new Image(loadTexture(path, assets));
        actor.setPosition(x, y);
        actor.setSize(width, height);
        actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
        actor.setScale(scaleX, scaleY);
        actor.setVisible(visible);
        actor.setTouchable(touchable);
        group.addActor(actor);
        return actor;
    }




    /**
     * One scale value goes to both axes, so the width to height ratio set by width and height is
     * kept when scaling.
     */
    public static Image addUniformNamedImage(Group group,
                                      String path,
                                      float x, float y,
                                      float width, float height,
                                      float scale,
                                      boolean visible,
                                      Touchable touchable,
                                      String name,
                                      AssetManager assets) {

        Image actor = new Image(loadTexture(path, assets));
        actor.setPosition(x, y);
        actor.setSize(width, height);
        actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
        actor.setScale(scale, scale);
        actor.setVisible(visible);
        actor.setTouchable(touchable);
        actor.setName(name);
        group.addActor(actor);
        return actor;
    }

    /**
     * Same as addUniformNamedImage, plus a tint colour.
     */
    public static Image addTintedNamedImage(Group group,
                                      String path, Color color,
                                      float x, float y,
                                      float width, float height,
                                      float scale,
                                      boolean visible,
                                      Touchable touchable,
                                      String name,
                                      AssetManager assets) {

        Image actor = new Image(loadTexture(path, assets));
        actor.setPosition(x, y);
        actor.setSize(width, height);
        actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
        actor.setScale(scale, scale);
        actor.setVisible(visible);
        actor.setTouchable(touchable);
        // setColor tints the image: the colour is multiplied into each texel when drawn, so
        // Color.WHITE leaves the image as loaded and an alpha below 1 makes it partly see-through.
        actor.setColor(color);
        actor.setName(name);
        group.addActor(actor);
        return actor;
    }


    /**
     * Gives the same actor as addTintedNamedImage but with no name; here the tint is set before
     * visibility, which does not change the result.
     */
    public static Image addTintedImage(Group group,
                                      String path, Color color,
                                      float x, float y,
                                      float width, float height,
                                      float scale,
                                      boolean visible,
                                      Touchable touchable,
                                      AssetManager assets) {
        Image actor = new Image(loadTexture(path, assets));
        actor.setPosition(x, y);
        actor.setSize(width, height);
        actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
        actor.setScale(scale, scale);
        actor.setColor(color);
        actor.setVisible(visible);
        actor.setTouchable(touchable);
        group.addActor(actor);
        return actor;
    }

    /**
     * Same actor as addTintedNamedImage, but name comes last, after assets; since a String and an
     * AssetManager swap places, a call written for one of the two does not compile against the
     * other.
     */
    public static Image addTintedImageNamed(Group group,
                                       String path, Color color,
                                       float x, float y,
                                       float width, float height,
                                       float scale,
                                       boolean visible,
                                       Touchable touchable,
                                       AssetManager assets,
                                       String name) {
        Image actor = new Image(loadTexture(path, assets));
        actor.setPosition(x, y);
        actor.setSize(width, height);
        actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
        actor.setScale(scale, scale);
        actor.setVisible(visible);
        actor.setTouchable(touchable);
        actor.setColor(color);
        actor.setName(name);
        group.addActor(actor);
        return actor;
    }

    public static Label addLabel(Group group,
                                 String text, BitmapFont font, Color color,
                                 float x, float y,
                                 float width, float height,
                                 boolean visible,
                                 Touchable touchable,
                                 boolean wrap,
                                 int align) {
        // A new LabelStyle is made per call, but the font itself is shared, so a later setScale on
        // that font changes every label that uses it.
        Label.LabelStyle st = new Label.LabelStyle(font, color);
        Label actor = new Label(text, st);
        actor.setPosition(x, y);
        actor.setSize(width, height);
        actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
        actor.setVisible(visible);
        actor.setTouchable(touchable);
        // With wrap on, lines break at the width given above instead of running past it.
        actor.setWrap(wrap);
        // align is a bit mask of Align constants, such as Align.center, placing the text inside
        // the label's bounds.
        actor.setAlignment(align);
        group.addActor(actor);
        return actor;
    }


    public static Label addUniformLabel(Group group,
                                 String text, BitmapFont font, Color color,
                                 float x, float y,
                                 float size,
                                 boolean visible,
                                 Touchable touchable,
                                 boolean wrap,
                                 int align) {
        Label.LabelStyle st = new Label.LabelStyle(font, color);
        Label actor = new Label(text, st);
        actor.setPosition(x, y);
        // Width and height both take size, giving a square box; size 80 makes an 80 by 80 area
        // with origin (40, 40).
        actor.setSize(size, size);
        actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
        actor.setVisible(visible);
        actor.setTouchable(touchable);
        actor.setWrap(wrap);
        actor.setAlignment(align);
        group.addActor(actor);
        return actor;
    }


    public static Container<Label> addContainedLabel(Group group,
                                                     String text, BitmapFont font, Color color,
                                                     float x, float y,
                                                     float size,
                                                     boolean visible,
                                                     Touchable touchable,
                                                     boolean wrap,
                                                     int align, String name) {

        Label.LabelStyle st = new Label.LabelStyle(font, color);
        Label label = new Label(text, st);

        Container<Label> actor = new Container<>(label);
        // setTransform(true) makes the container apply its own scale and rotation to what it
        // draws, so scaling it around its centred origin also scales the label; a Group without
        // transform ignores those settings.
        actor.setTransform(true);
        actor.setPosition(x, y);
        actor.setSize(size, size);
        actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
        actor.setVisible(visible);
        actor.setTouchable(touchable);

        label.setWrap(wrap);
        label.setAlignment(align);
        // The name goes on the inner label, not on the container that is returned; a name lookup
        // through the group therefore finds the Label, whose parent is the container.
        label.setName(name);

        // Only the container is added to the group; the label is reached through it as its child.
        group.addActor(actor);
        return actor;
    }

    /**
     * Same setup as addImage, but builds a CullingImage tagged with row, column and kind, so
     * drawing depends on its height on screen.
     */
    public static CullingImage addCellImage(Group group,
                                       int row, int column, int kind,
                                       String path,
                                       float x, float y,
                                       float width, float height,
                                       float scaleX, float scaleY,
                                       boolean visible,
                                       Touchable touchable,
                                       AssetManager assets) {

        // row, column and kind are stored on the actor as public fields for the caller to read
        // later; the constructor does nothing else with them.
        CullingImage actor = new CullingImage(loadTexture(path, assets), row, column, kind);
        actor.setPosition(x, y);
        actor.setSize(width, height);
        actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
        actor.setScale(scaleX, scaleY);
        actor.setVisible(visible);
        actor.setTouchable(touchable);
        group.addActor(actor);
        return actor;
    }

    /**
     * Wraps the texture in a Sprite before building the CullingImage. rotation goes to
     * setRotation, and the two flags go to flip in this order.
     */
    public static CullingImage addAnimatedCell(Group group,
                                         int row, int column, int kind,
                                         String path,
                                         float x, float y,
                                         float width, float height,
                                         float scaleX, float scaleY,
                                         boolean visible,
                                         Touchable touchable,
                                         AssetManager assets, boolean flipX, boolean flipY, int rotation) {


        // A Sprite is built first so rotation and flipping are set on the image data before the
        // actor exists.
        Sprite sprite = new Sprite(loadTexture(path, assets));
        sprite.setRotation(rotation);
        // flip mirrors the sprite's texture coordinates: true for flipX mirrors left to right,
        // true for flipY mirrors top to bottom, and false for both leaves it as loaded.
        sprite.flip(flipX, flipY);

        CullingImage actor = new CullingImage(sprite, row, column, kind);
        actor.setPosition(x, y);
        actor.setSize(width, height);
        actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
        actor.setScale(scaleX, scaleY);
        actor.setVisible(visible);
        actor.setTouchable(touchable);
        group.addActor(actor);
        return actor;
    }


}

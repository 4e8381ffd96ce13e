package anim;

import com.badlogic.gdx.math.Interpolation;

/**
 * The curves the screens' actions run on.
 */
public class Easing {

    // The selection and highlight pulses.
    public static final Interpolation pulse = Interpolation.sine;

    // Panels sliding in and out, and the stars landing.
    public static final Interpolation slide = Interpolation.pow3Out;
}

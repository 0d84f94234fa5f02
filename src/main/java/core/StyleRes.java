package core;

/**
 * Style ids of the popups.
 */
public abstract class StyleRes {

    public static int dialogAnimation = R.style.DialogAnimation;
}

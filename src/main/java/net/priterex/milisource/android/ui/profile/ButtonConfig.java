package net.priterex.milisource.android.ui.profile;

/**
 * Plain holder for one navigation button; fields are package-private and read directly by the
 * button items.
 */
public class ButtonConfig {
    /* the text needed for the button */
    String label;
    /* what to do when the button is clicked */
    Runnable action;
    /* the resource ID of the background */
    int backgroundResId;

    /**
     * Never set by the constructor, so it stays null unless assigned afterwards.
     */
    String fragmentName;

    public ButtonConfig(String label, Runnable action, int backgroundResId) {

        this.label = label;
        this.action = action;
        this.backgroundResId = backgroundResId;
    }
}

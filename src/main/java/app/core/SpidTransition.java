/*
 * Pairs each transition with an in and an out animation value; DEFAULT uses 0 for both, and
 * MODAL_START's out value equals MODAL_FINISH's in value.
 */
package app.core;

public enum SpidTransition {
    DEFAULT(0, 0),
    MODAL_START(2130772019, 2130772024),
    MODAL_FINISH(2130772024, 2130772016),
    MODAL_ADD(2130772014, 2130772015),
    MODAL_PREVIOUS(2130772017, 2130772018),
    REPLACE(2130771998, 2130771999);
    
    private final int animationIn;
    private final int animationOut;

    SpidTransition(int animationIn, int animationOut) {
        this.animationIn = animationIn;
        this.animationOut = animationOut;
    }

    public final int getAnimationIn() {
        return this.animationIn;
    }

    public final int getAnimationOut() {
        return this.animationOut;
    }
}

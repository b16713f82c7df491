/*
 * Gives empty bodies to four TransitionListener callbacks (start, end, resume and pause), so a
 * subclass overrides only the events it needs.
 */
package unnamed;

public class TransitionListenerAdapter implements AnimatorOwner.TransitionListener {

    @Override
    public void onTransitionStart(AnimatorOwner balanceDrawable) {
    }

    @Override
    public void onTransitionEnd(AnimatorOwner animator) {
    }

    @Override
    public void onTransitionResume(AnimatorOwner transition) {
    }

    @Override
    public void onTransitionPause(AnimatorOwner animator) {
    }
}

package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Listener that notifies the owner when an animation has ended and then removes itself. */
public class AnimationEndListener extends AnimatorListenerAdapter {

  public final AnimatorOwner owner;

  public AnimationEndListener(AnimatorOwner owner) {
    this.owner = owner;
  }

  /**
   * The owner is notified first. The listener then removes itself, so each registration fires at
   * most once.
   */
  @Override
  public void onAnimationEnd(Animator animation) {
    owner.onAnimationFinished();
    animation.removeListener(this);
  }
}

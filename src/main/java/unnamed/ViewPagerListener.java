/*
 * Forwards page events from a u42 to the x42 tracker kept for that pager in the shared weak map
 * x42.h; the constructor adds an entry only when the pager has none yet. Each handler returns
 * early when jm0.d is set, and b and c pass any Throwable except ThreadDeath to jm0.a instead of
 * letting it reach the caller.
 */
package unnamed;

import java.util.Objects;
import java.util.WeakHashMap;

public class ViewPagerListener implements u42.i {

  public final u42 pager;

  public final km0 listener;

  public ViewPagerListener(u42 pager, km0 listener) {
    this.pager = pager;
    this.listener = listener;
    x42 tracker = new x42();
    WeakHashMap<Object, x42> trackers = (WeakHashMap) x42.h;
    if (!trackers.containsKey(pager)) {
      trackers.put(pager, tracker);
    }
  }

  public final void flushPending(int state) {
    Objects.requireNonNull((lm0) listener);
    if (jm0.d) {
      return;
    }
    x42 tracker = x42.a(pager);
    // A set flag a is cleared and flag c set; when a is already false nothing changes.
    if (tracker.a) {
      tracker.a = false;
      tracker.c = true;
    }
  }

  @Override public void b(int position) {
    try {
      Objects.requireNonNull((lm0) listener);
      if (jm0.d) {
        return;
      }
      x42 tracker = x42.a(pager);
      tracker.b(position);
    } catch (ThreadDeath e) {
      throw e;
    } catch (Throwable e) {
      jm0.a(e);
    }
  }

  @Override public void a(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override public void c(int state) {
    try {
      flushPending(state);
    } catch (ThreadDeath e) {
      throw e;
    } catch (Throwable e) {
      jm0.a(e);
    }
  }
}

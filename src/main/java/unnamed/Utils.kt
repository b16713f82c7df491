/*
 * Collects helpers with no shared purpose: a class implementing br, xh0 and uj2, several instances
 * of it, style attribute arrays, and static functions. The functions cover atomic request
 * counting, list and map building, routing of coroutine exceptions, animation, geometry and
 * character checks. The request counters share one convention: Long.MAX_VALUE marks an unbounded
 * count and, in the Cancellable variants, Long.MIN_VALUE marks a cancelled one; both are returned
 * without writing. Every counter update runs a compare-and-set loop, so a concurrent change makes
 * it reread and retry instead of losing an update.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.text.Editable
import androidx.annotation.RecentlyNonNull
import com.dorvalin.freshcaller.R
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.material.behavior.SwipeDismissBehavior
import io.reactivex.exceptions.OnErrorNotImplementedException
import java.util.Collections
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineExceptionHandler

open class Utils() : br<Any?>, xh0<Any?, Any?>, uj2<Any?> {

  constructor(value: Int, start: Float, end: Float) : this()

  constructor(behavior: SwipeDismissBehavior<*>) : this() {
    behavior.e = SwipeDismissBehavior.t(0.0f, 0.1f, 1.0f)
    behavior.f = SwipeDismissBehavior.t(0.0f, 0.6f, 1.0f)
    behavior.c = 0
  }

  override fun a(): Any? = qy2.m.a().D()

  /**
   * Returns whether the text of the change event is neither null nor blank.
   */
  override fun d(value: Any?): Any? {
    val event = value as kw1
    val editable: Editable? = event.a()
    return !(editable == null || editable.isBlank())
  }

  /**
   * Wraps the value in OnErrorNotImplementedException and throws it, so a call always fails; a
   * value that is not a Throwable fails the cast instead.
   */
  override fun g(value: Any?) {
    throw OnErrorNotImplementedException(value as Throwable)
  }

  companion object {
    @JvmField
    val DEFAULT = Utils()

    @JvmField
    val SHARED = Utils()

    @JvmField
    val COMMON = Utils()

    @JvmField
    val placeHolderAttrs = intArrayOf(
      R.attr.placeHolderCharSize,
      R.attr.placeHolderDrawable,
      R.attr.placeHolderDrawableSize,
      R.attr.showDrawableForDigits
    )

    @JvmField
    val nameIdTagAttrs = intArrayOf(android.R.attr.name, android.R.attr.id, android.R.attr.tag)

    @JvmField
    val nameTagAttrs = intArrayOf(android.R.attr.name, android.R.attr.tag)

    @JvmField
    val GLOBAL = Utils()

    @JvmField
    val STANDARD = Utils()

    /**
     * Adds [n] to [requested] unless it is already unbounded; returns the previous value.
     */
    @JvmStatic
    fun addRequest(requested: AtomicLong, n: Long): Long {
      var current: Long
      // Example: requested 5 and n 3 store 8 and return 5; if another thread changes the value
      // between get and compareAndSet, the loop reads it again and retries.
      do {
        current = requested.get()
        if (current == Long.MAX_VALUE) {
          return Long.MAX_VALUE
        }
      } while (!requested.compareAndSet(current, cappedSum(current, n)))
      return current
    }

    /**
     * Like [addRequest], but leaves a cancelled ([Long.MIN_VALUE]) value untouched.
     */
    @JvmStatic
    fun addRequestCancellable(requested: AtomicLong, n: Long): Long {
      var current: Long
      do {
        current = requested.get()
        // The cancelled check must come first: cappedSum would see the negative sum MIN_VALUE + n
        // and store Long.MAX_VALUE, turning a cancelled count into an unbounded one.
        if (current == Long.MIN_VALUE) {
          return Long.MIN_VALUE
        }
        if (current == Long.MAX_VALUE) {
          return Long.MAX_VALUE
        }
      } while (!requested.compareAndSet(current, cappedSum(current, n)))
      return current
    }

    @JvmStatic
    fun addSuppressed(throwable: Throwable, exception: Throwable) {
      // uc1.a.a is called only with two distinct objects; passing the same throwable twice does
      // nothing.
      if (throwable !== exception) {
        uc1.a.a(throwable, exception)
      }
    }

    /**
     * No arguments give a new empty ArrayList without calling w7.
     */
    @JvmStatic
    fun newArrayList(vararg elements: Any?): ArrayList<Any?> =
      if (elements.size == 0) ArrayList() else ArrayList(w7(elements, true))

    @JvmStatic
    fun checkRadix(radix: Int): Int {
      // Accepts 2 through 36, the bounds of Character.MIN_RADIX and Character.MAX_RADIX; 16 is
      // returned unchanged, while 1 or 37 throws.
      if (2 > radix || 36 < radix) {
        throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
      }
      return radix
    }

    /**
     * Math.hypot avoids overflow in the intermediate squares; from (0,0) to (3,4) the result is
     * 5.0.
     */
    @JvmStatic
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float =
      Math.hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()).toFloat()

    @JvmStatic
    fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
      if (first == second) {
        return true
      }
      if (!ignoreCase) {
        return false
      }
      // The lowercase forms of the uppercase forms are compared as a second check, which catches
      // pairs whose uppercase forms differ but whose lowercase forms agree.
      val upperFirst = Character.toUpperCase(first)
      val upperSecond = Character.toUpperCase(second)
      return upperFirst == upperSecond ||
        Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond)
    }

    @JvmStatic
    fun fromStatus(@RecentlyNonNull status: Status): ApiException {
      // A Status with a non-null o becomes a ResolvableApiException, and any other Status becomes
      // a plain ApiException.
      if (status.o != null) {
        return ResolvableApiException(status)
      }
      return ApiException(status)
    }

    /**
     * An empty list gives -1.
     */
    @JvmStatic
    fun lastIndex(list: List<*>): Int = list.size - 1

    @JvmStatic
    fun handleCoroutineException(context: ws, exception: Throwable) {
      // A CoroutineExceptionHandler found in the context takes the exception and nothing else
      // runs; with no handler, the exception goes to bt.a.
      try {
        val handler = context[CoroutineExceptionHandler]
        if (handler != null) {
          handler.handleException(context, exception)
          return
        }
      } catch (t: Throwable) {
        // If the handler throws something other than the exception it was given, a
        // RuntimeException wrapping that failure is sent on, with the original attached; if the
        // handler rethrew the same exception, that exception is sent unchanged.
        var error = exception
        if (exception !== t) {
          val wrapped = RuntimeException("Exception while trying to handle coroutine exception", t)
          addSuppressed(wrapped, exception)
          error = wrapped
        }
        bt.a(context, error)
        return
      }
      bt.a(context, exception)
    }

    /**
     * isSpaceChar adds Unicode space separators such as the no-break space U+00A0, and
     * isWhitespace adds controls such as tab and newline.
     */
    @JvmStatic
    fun isWhitespaceChar(c: Char): Boolean = Character.isWhitespace(c) || Character.isSpaceChar(c)

    @JvmStatic
    fun singletonList(element: Any?): List<Any?> = Collections.singletonList(element)

    /**
     * No arguments return i70.l instead of building a list.
     */
    @JvmStatic
    fun listOfItems(vararg elements: Any?): List<Any?> =
      if (elements.size > 0) h8.k0(elements) else i70.l

    /**
     * Creates a map sized so that [expectedSize] entries fit without rehashing.
     */
    @JvmStatic
    fun newLinkedHashMap(expectedSize: Int): LinkedHashMap<Any?, Any?> =
      LinkedHashMap(
        if (expectedSize < 3) expectedSize + 1
        else if (expectedSize < 1073741824) (expectedSize / 0.75f + 1.0f).toInt()
        else Int.MAX_VALUE
      )

    /**
     * Zero elements give i70.l and one gives an immutable singleton holding that element; two or
     * more return the same list object, not a copy.
     */
    @JvmStatic
    fun optimizeList(list: List<Any?>): List<Any?> = when (list.size) {
      0 -> i70.l
      1 -> singletonList(list[0])
      else -> list
    }

    /**
     * Plays the animators together, preceded by an empty animator lasting as long as the longest one.
     */
    @JvmStatic
    fun playTogether(set: AnimatorSet, animators: MutableList<Animator>) {
      // totalDuration ends as the latest finish time, duration plus start delay: 300 ms with a 100
      // ms delay and 350 ms with no delay give 400 ms.
      val size = animators.size
      var totalDuration = 0L
      for (i in 0 until size) {
        val animator = animators[i]
        val startDelay = animator.startDelay
        totalDuration = Math.max(totalDuration, animator.duration + startDelay)
      }
      val spacer: Animator = ValueAnimator.ofInt(0, 0)
      spacer.duration = totalDuration
      // The spacer animates from 0 to 0, so it changes no value; it is inserted into the caller's
      // list, which grows by one.
      animators.add(0, spacer)
      set.playTogether(animators)
    }

    /**
     * Subtracts [n] from [requested]; returns the new value.
     */
    @JvmStatic
    fun produced(requested: AtomicLong, n: Long): Long {
      var current: Long
      var update: Long
      // Example: requested 10 and n 3 store and return 7, the new value, whereas addRequest
      // returns the old one.
      do {
        current = requested.get()
        if (current == Long.MAX_VALUE) {
          return Long.MAX_VALUE
        }
        update = current - n
        // Producing more than was requested, such as n 5 against 3, passes an
        // IllegalStateException to ik1.b and clamps the count to 0 instead of storing -2.
        if (update < 0L) {
          ik1.b(IllegalStateException("More produced than requested: $update"))
          update = 0L
        }
      } while (!requested.compareAndSet(current, update))
      return update
    }

    /**
     * Like [produced], but leaves a cancelled ([Long.MIN_VALUE]) value untouched.
     */
    @JvmStatic
    fun producedCancellable(requested: AtomicLong, n: Long): Long {
      var current: Long
      var update: Long
      do {
        current = requested.get()
        // Without this check, MIN_VALUE - n would wrap around to a large positive count.
        if (current == Long.MIN_VALUE) {
          return Long.MIN_VALUE
        }
        if (current == Long.MAX_VALUE) {
          return Long.MAX_VALUE
        }
        update = current - n
        if (update < 0L) {
          ik1.b(IllegalStateException("More produced than requested: $update"))
          update = 0L
        }
      } while (!requested.compareAndSet(current, update))
      return update
    }

    @JvmStatic
    fun throwIndexOverflow() {
      throw ArithmeticException("Index overflow has happened.")
    }

    /**
     * Adds two values, saturating at [Long.MAX_VALUE] on overflow.
     */
    @JvmStatic
    fun cappedSum(value: Long, addend: Long): Long {
      // A positive overflow wraps to a negative sum, which is replaced by the cap: Long.MAX_VALUE
      // - 1 plus 5 gives Long.MAX_VALUE.
      val sum = value + addend
      return if (sum < 0L) Long.MAX_VALUE else sum
    }

    /**
     * A fraction of 0 gives start and 1 gives end; 0.25 from 0 to 8 gives 2. The fraction is not
     * clamped, so 1.5 from 0 to 8 gives 12.
     */
    @JvmStatic
    fun lerp(start: Float, end: Float, fraction: Float): Float =
      fraction * end + (1.0f - fraction) * start

    /**
     * Maps indices 0..6 to 1..7 and anything else to 0.
     */
    @JvmStatic
    fun toOneBased(index: Int): Int = when (index) {
      // For example 3 gives 4, while -1 and 7 both give 0.
      0 -> 1
      1 -> 2
      2 -> 3
      3 -> 4
      4 -> 5
      5 -> 6
      6 -> 7
      else -> 0
    }
  }
}

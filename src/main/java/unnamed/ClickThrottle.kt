package unnamed

import io.reactivex.ObservableTransformer
import java.util.concurrent.TimeUnit

/** Lets one click through per 500 ms, so a double tap acts once. */
object ClickThrottle {
    @JvmField
    val transformer = ObservableTransformer<Unit, Unit> { clicks ->
        clicks.throttleFirst(500L, TimeUnit.MILLISECONDS)
    }
}

/*
 * RxJava-style helper that converts a DateRange into its result and reports a value from
 * ProviderSingleton as the current count. It rethrows any error wrapped in
 * OnErrorNotImplementedException.
 */
package unnamed

import io.reactivex.exceptions.OnErrorNotImplementedException

public open class ResultExtractor : ErrorConsumer<Throwable>, Converter<Any, ResultValue>, Consumer2 {
  public constructor()

  public constructor(options: ResultOptions)

  override fun currentCount(): Any {
    val longFlag = ConfigKeys.longFlag
    return ProviderSingleton.INSTANCE.get().value()
  }

  override fun convert(any: Any): ResultValue {
    // Input that is not a DateRange, or whose result is not a ResultValue, fails with
    // ClassCastException.
    return (any as DateRange).result as ResultValue
  }

  override fun onError(throwable: Throwable) {
    throw OnErrorNotImplementedException(throwable)
  }

  public companion object {
    @JvmField
    public val INSTANCE: ResultExtractor = ResultExtractor()

    @JvmField
    public val DEFAULT: ResultExtractor = ResultExtractor()
  }
}

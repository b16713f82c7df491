/*
 * Holds the email check, a config read and an RxJava error consumer. convert accepts null or empty
 * text, and otherwise requires a match with the platform email pattern. accept wraps any error in
 * OnErrorNotImplementedException and throws it.
 */
package unnamed

import android.util.Patterns
import io.reactivex.exceptions.OnErrorNotImplementedException

object EmailValidationRules : Consumer, Converter, Consumer2 {
    override fun convert(input: Any): Any {
        val _input = input as EmailInput
        return _input.text.isNullOrEmpty() || Patterns.EMAIL_ADDRESS.matcher(_input.text.toString())
            .matches()
    }


    override fun get(): Any {
        val key: Key<Long> = ConfigKeys.flagKey
        return ProviderSingleton.instance.get().read()
    }

    override fun accept(throwable: Any) {
        val _throwable = throwable as Throwable
        throw OnErrorNotImplementedException(_throwable)
    }
}

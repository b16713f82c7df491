/*
 * Pairs an enabled flag with an optional target; each constructor stores one target type or none,
 * leaving target null.
 */
package unnamed

open class PayloadHolder {
    var target: Any? = null
    var enabled = true

    constructor(target: androidx.recyclerview.widget.m.d, enabled: Boolean){
        this.target = target
        this.enabled = enabled
    }

    constructor(enabled: Boolean) {
        this.enabled = enabled
    }

    constructor(enabled: Boolean, target: PayloadTarget) {
        this.enabled = enabled
        this.target = target
    }
}

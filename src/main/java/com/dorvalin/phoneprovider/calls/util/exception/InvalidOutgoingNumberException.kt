/*
 * Unchecked exception whose caller-supplied text is exposed through the overridden message
 * property.
 */
package com.dorvalin.phoneprovider.calls.util.exception

class InvalidOutgoingNumberException(override val message: String) : RuntimeException()

/*
 * Unchecked exception whose message is supplied through an overriding property.
 */
package com.github.evvenex.klaster

public class KlasterException(override val message: String) : RuntimeException()

/*
 * Round-trips a number list through the Wire adapter and checks that the generated toString names
 * the message and lists only the fields that hold a value.
 */
package com.dorvalin.freshcaller.backend.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The backend answers every call with Wire bytes that the app decodes through X.ADAPTER. */
class WireMessagesTest {

    @Test
    fun numbersSurviveEncodeAndDecode() {
        val number = Number.Builder().id("7").name("Support").number("+15550100").is_default(true).build()
        val bytes = Numbers.ADAPTER.encode(Numbers(listOf(number)))

        val decoded = Numbers.ADAPTER.decode(bytes)

        assertEquals(listOf(number), decoded.numbers)
        assertEquals(true, decoded.numbers[0].is_default)
        // The builder never set rate, so after decoding it stays null rather than taking a
        // default.
        assertNull(decoded.numbers[0].rate)
    }

    @Test
    fun toStringNamesTheMessageAndOnlyItsSetFields() {
        assertEquals("Note{note=hello}", Note("hello").toString())
        assertEquals("Numbers{}", Numbers(emptyList()).toString())
    }
}

package com.dorvalin.freshcaller

import java.io.File
import org.robolectric.RuntimeEnvironment
import standin.backend.Backend

/**
 * What a login as Maya at northwind left on the device before this start of the app: the stored
 * session and domain, and the domain the backend client keeps in its own storage.
 */
fun storeLogin() {
    val dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.dorvalin.freshcaller-dataDir").toFile()
    File(dataDir, "shared_prefs").mkdirs()
    File(dataDir, "shared_prefs/session.xml").writeText(
        "<map><string name=\"auth_token\">seed-token-maya</string><string name=\"user_name\">Maya Ortiz</string></map>")
    File(dataDir, "shared_prefs/freshcaller.xml").writeText(
        "<map><string name=\"domain_url\">https://northwind.voiceapp.example</string></map>")
    Backend.use { it.validateDomain("https://northwind.voiceapp.example") }
}

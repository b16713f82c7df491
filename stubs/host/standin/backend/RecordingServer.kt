/*
 * Stands in for the backend's recording links on this machine: with -Dbackend.recordings=local the
 * backend stand-in's recording URLs are http://127.0.0.1:PORT/recordings/ID.mp3 on this server (else
 * {domain}/recordings/ID.mp3 on a host that does not exist). A link asked with a signed-in agent's
 * token (the Authorization header) answers with a redirect to the media, /media/ID.mp3: as many
 * seconds of silent MP3 frames as the call lasted.
 */
package standin.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

object RecordingServer {
    /** The server's address, started at first use; null unless -Dbackend.recordings=local. */
    val address: String?
        get() = if (System.getProperty("backend.recordings") == "local") local else null

    private val local: String by lazy {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/recordings/") { answer(it) { id -> Backend.use { b -> b.recordingSeconds(id, it.requestHeaders.getFirst("Authorization")) }?.let { _ -> 302 to "/media/$id.mp3" } } }
        server.createContext("/media/") { answer(it) { id -> Backend.use { b -> b.recordingSeconds(id, null) }?.let { s -> 200 to s.toString() } } }
        server.executor = null
        server.start()
        "http://127.0.0.1:${server.address.port}"
    }

    private fun answer(exchange: HttpExchange, result: (String) -> Pair<Int, String>?) = exchange.use {
        val id = it.requestURI.path.substringAfterLast('/').removeSuffix(".mp3")
        val (code, value) = result(id) ?: (404 to "")
        when (code) {
            302 -> { it.responseHeaders.add("Location", "$address$value"); it.sendResponseHeaders(302, -1) }
            200 -> {
                val body = silence(value.toInt())
                it.responseHeaders.add("Content-Type", "audio/mpeg")
                it.sendResponseHeaders(200, body.size.toLong())
                it.responseBody.write(body)
            }
            else -> it.sendResponseHeaders(code, -1)
        }
    }

    /** MPEG-1 layer III frames (128 kbit/s, 44.1 kHz) with no sound: 1152 samples, 417 bytes each. */
    private fun silence(seconds: Int): ByteArray {
        val frames = seconds * 44100 / 1152
        val out = ByteArray(frames * 417)
        for (f in 0 until frames) {
            out[f * 417] = 0xFF.toByte(); out[f * 417 + 1] = 0xFB.toByte(); out[f * 417 + 2] = 0x90.toByte(); out[f * 417 + 3] = 0x64
        }
        return out
    }
}

/*
 * Wraps a default TLS SSLSocketFactory and limits every socket it creates to the TLSv1.1 and
 * TLSv1.2 protocols. Each createSocket overload calls the wrapped factory with the same arguments
 * and passes the result through enableTls. Cipher suite queries are forwarded unchanged.
 */
package unnamed

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Enabling TLS 1.1, 1.2
 */
class TlsSocketFactory : SSLSocketFactory() {

    val delegate: SSLSocketFactory

    init {
        val sslContext = SSLContext.getInstance("TLS")
        // Null key managers, trust managers and random source make the context use the installed
        // providers' defaults.
        sslContext.init(null, null, null)
        delegate = sslContext.socketFactory
    }

    /**
     * Only SSLSocket results are changed, and a plain socket or null is returned as is.
     * setEnabledProtocols replaces whatever protocols the delegate enabled, and it throws
     * IllegalArgumentException for names the socket does not support.
     */
    fun enableTls(socket: Socket?): Socket? {
        if (socket != null && socket is SSLSocket) {
            socket.enabledProtocols = arrayOf(
                "TLSv1.1",
                "TLSv1.2"
            )
        }
        return socket
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return delegate.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegate.supportedCipherSuites
    }

    /**
     * Layers TLS over the already connected socket s; autoClose decides whether closing the TLS
     * socket also closes s.
     */
    override fun createSocket(
        s: Socket,
        host: String,
        port: Int,
        autoClose: Boolean
    ): Socket? {
        return enableTls(delegate.createSocket(s, host, port, autoClose))
    }

    override fun createSocket(
        host: String,
        port: Int
    ): Socket? {
        return enableTls(delegate.createSocket(host, port))
    }

    override fun createSocket(
        host: String,
        port: Int,
        localHost: InetAddress,
        localPort: Int
    ): Socket? {
        return enableTls(delegate.createSocket(host, port, localHost, localPort))
    }

    override fun createSocket(
        host: InetAddress,
        port: Int
    ): Socket? {
        return enableTls(delegate.createSocket(host, port))
    }

    override fun createSocket(
        address: InetAddress,
        port: Int,
        localAddress: InetAddress,
        localPort: Int
    ): Socket? {
        return enableTls(
            delegate.createSocket(
                address,
                port,
                localAddress,
                localPort
            )
        )
    }

    override fun createSocket(): Socket? {
        return enableTls(delegate.createSocket())
    }
}

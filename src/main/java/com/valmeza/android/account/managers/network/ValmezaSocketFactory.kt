/*
 * Wraps an SSLSocketFactory taken from an SSLContext that is set up with a ValmezaTrustManager and
 * a new SecureRandom. Every socket goes through enableTLSOnSocket, so its SSL sockets offer only
 * TLSv1.1 to TLSv1.3. RflxSsoNetworkAdapter passes it, together with a separate
 * ValmezaTrustManager, to OkHttp's sslSocketFactory. Cipher suite queries go straight to the
 * wrapped factory.
 */
package com.valmeza.android.account.managers.network

import android.content.Context
import java.net.InetAddress
import java.net.Socket
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager

/**
 * Socket factory used by the retrofit client of the login services.
 * It enables the TLSv1.1, TLSv1.2 and TLSv1.3 protocols on every socket it creates.
 */
class ValmezaSocketFactory(context: Context) : SSLSocketFactory() {

    /**
     * Built once in init, and every createSocket overload delegates to it.
     */
    private val internalSSLSocketFactory: SSLSocketFactory

    init {
        var trustAllCerts = arrayOf<TrustManager>(ValmezaTrustManager(context))

        var sslContext: SSLContext = SSLContext.getInstance("SSL")

        // Trust decisions for sockets from this context come from the ValmezaTrustManager in the
        // array.
        sslContext.init(null, trustAllCerts, SecureRandom())

        internalSSLSocketFactory = sslContext.socketFactory
    }

    private fun enableTLSOnSocket(socket: Socket): Socket {
        // Sockets that are not SSL sockets are returned unchanged.
        if (socket is SSLSocket) {
            // Replaces the socket's default protocol list with exactly these three.
            socket.enabledProtocols = arrayOf("TLSv1.1", "TLSv1.2", "TLSv1.3")
        }
        return socket
    }

    override fun createSocket(): Socket = enableTLSOnSocket(internalSSLSocketFactory.createSocket())

    override fun createSocket(host: String, port: Int): Socket =
        enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port))

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
        enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress, port: Int): Socket =
        enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port))

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
        enableTLSOnSocket(internalSSLSocketFactory.createSocket(address, port, localAddress, localPort))

    /**
     * Layers TLS over an existing socket, and closes that socket with the SSL one when autoClose
     * is true.
     */
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket =
        enableTLSOnSocket(internalSSLSocketFactory.createSocket(s, host, port, autoClose))

    override fun getDefaultCipherSuites(): Array<String> = internalSSLSocketFactory.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = internalSSLSocketFactory.supportedCipherSuites
}

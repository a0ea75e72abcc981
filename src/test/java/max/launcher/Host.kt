package max.launcher

import android.os.Looper

import com.sun.net.httpserver.HttpServer

import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

import org.robolectric.Shadows.shadowOf

// Faz o laço principal andar até a condição valer (o trabalho de outras threads chega por ele)
fun waitUntil(condition: () -> Boolean) {
    // The wait gives up after 10 s without failing. The assertion the caller makes afterwards
    // reports the timeout.
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

// Servidor do próprio teste em 127.0.0.1: responde body a todo pedido e conta os pedidos em hits
fun serve(body: ByteArray, hits: AtomicInteger = AtomicInteger()): HttpServer {
    // Port 0 picks a free port. A backlog of 0 uses the system default.
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/") { exchange ->
        hits.incrementAndGet()
        // A body of length 0 would be sent chunked, because 0 here means any length. A non-zero
        // length must equal the bytes written.
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
    server.start()
    return server
}

// Stand-in do servidor de ativação (servidor de licença) em 127.0.0.1: sempre recusa, todo código fica "pending".
package max.launcher

import com.sun.net.httpserver.HttpServer

import java.net.InetSocketAddress

object ActivationServer {

    // Inicia numa porta livre; o endereço é "http://127.0.0.1:" + a porta
    fun start(): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/check_activation.php") { exchange ->
            val body = """{"status":"pending"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        return server
    }
}

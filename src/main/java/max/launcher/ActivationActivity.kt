/*
 * Shows a six-character activation code taken from the device's Android ID and polls a remote
 * activation endpoint every five seconds until the device is reported active. onCreate fills the
 * views, sets `code`, then posts checkStatusRunnable on a main-looper Handler. Each run starts a
 * background thread through checkStatus and then reschedules itself. The thread parses the JSON
 * reply and switches back to the UI thread to show an expiry, blocked, pending or error message,
 * or to open MainActivity and stop polling.
 */
package max.launcher

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.concurrent.thread

import org.json.JSONObject

class ActivationActivity : AppCompatActivity() {

    private lateinit var txtCode: TextView
    private lateinit var txtDeviceId: TextView
    private lateinit var txtMsg: TextView
    private lateinit var imgWifi: ImageView

    /**
     * Set once in onCreate before the first post, then read from worker threads for the query
     * string and from UI callbacks for the messages.
     */
    private var code: String = ""
    /**
     * Bound to the main looper, so the runnable and its rescheduling always run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // ⚙️ Intervalo de verificação: 5 segundos
    private val checkInterval = 5000L

    /**
     * A mutable var read on every request, so changing it takes effect on the next check.
     */
    companion object {
        // Endereço do servidor de ativação (uma execução ou teste pode apontá-lo para esta máquina)
        var serverUrl = "https://activation.example"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activation)

        txtCode = findViewById(R.id.txtCode)
        txtDeviceId = findViewById(R.id.txtDeviceId)
        txtMsg = findViewById(R.id.txtMsg)
        imgWifi = findViewById(R.id.imgWifi)

        // Botão Wi-Fi → abre configurações
        imgWifi.setOnClickListener {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }

        // Gera código e ID do dispositivo
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // Worked example: ID "a1b2c3d4e5f6a7b8" gives "f6a7b8", shown as "F6A7B8". padStart adds
        // zeros only for IDs shorter than six characters, so "3f" becomes "00003F".
        code = androidId.takeLast(6).padStart(6, '0').uppercase()
        txtCode.text = code

        // Pairs are joined with colons, so "a1b2c3" becomes "a1:b2:c3". An odd-length ID leaves
        // one character in the last group.
        val formattedId = androidId.chunked(2).joinToString(":")
        txtDeviceId.text = "ID do Dispositivo: $formattedId"

        // Inicia verificação periódica
        handler.post(checkStatusRunnable)
    }

    /**
     * Each run starts a new thread and schedules the next run 5 s after this one starts, not after
     * the request finishes.
     */
    private val checkStatusRunnable = object : Runnable {
        override fun run() {
            checkStatus()
            handler.postDelayed(this, checkInterval)
        }
    }

    private fun checkStatus() {
        thread {
            try {
                val url = URL("$serverUrl/api/check_activation.php?code=$code")
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                // Both timeouts reuse the polling interval, so each is 5000 ms.
                conn.connectTimeout = checkInterval.toInt()
                conn.readTimeout = checkInterval.toInt()
                conn.connect()

                // The connection is released even if reading throws. Any exception still reaches
                // the outer catch.
                val response = try { conn.inputStream.bufferedReader().readText().trim() } finally { conn.disconnect() }

                // A body that is not JSON throws here and is shown as an error. A missing "status"
                // defaults to "pending", which reaches the else branch.
                val json = JSONObject(response)
                val status = json.optString("status", "pending")
                val expirationDateStr = json.optString("expiration_date", "")

                runOnUiThread {
                    when (status) {
                        "active" -> {
                            // Verifica expiração
                            if (expirationDateStr.isNotEmpty()) {
                                // The date is parsed as midnight at the start of that day in the
                                // device's default time zone. after() is therefore true for the
                                // whole of the given day.
                                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                                val expirationDate = sdf.parse(expirationDateStr)
                                val today = Date()
                                // Polling keeps running while expired, so a later expiration date
                                // from the server lets the next check proceed.
                                if (expirationDate != null && today.after(expirationDate)) {
                                    txtMsg.text = "Seu acesso expirou em $expirationDateStr."
                                    txtMsg.visibility = View.VISIBLE
                                    return@runOnUiThread
                                }
                            }
                            // Ativo → abre launcher e para verificação
                            handler.removeCallbacks(checkStatusRunnable)
                            startActivity(Intent(this, MainActivity::class.java))
                            finish()
                        }

                        "blocked" -> {
                            // Polling continues, so the message is rewritten every cycle until the
                            // status changes.
                            txtMsg.text = "O código $code está bloqueado. Contate o suporte."
                            txtMsg.visibility = View.VISIBLE
                        }

                        else -> {
                            // Covers "pending" and any other unrecognised status.
                            txtMsg.text = "Buscando Ativação\n  Código: $code"
                            txtMsg.visibility = View.VISIBLE
                        }
                    }
                }

            } catch (e: Exception) {
                runOnUiThread {
                    txtMsg.text = "Erro: ${e.localizedMessage ?: e.toString()}"
                    txtMsg.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops rescheduling. A request thread that has already started may still post its result
        // afterwards.
        handler.removeCallbacks(checkStatusRunnable)
    }
}

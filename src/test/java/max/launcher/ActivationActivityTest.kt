/*
 * Runs ActivationActivity under Robolectric and checks what it shows and what it starts: the short
 * code and device ID built from ANDROID_ID, the message for each server answer, the Wi-Fi
 * shortcut, and that refusals and errors keep the activity open without launching anything. Each
 * test points the activity at a local HTTP server, from ActivationServer or serve, or at port 1,
 * where the request is expected to fail.
 */
package max.launcher

import android.provider.Settings
import android.view.View
import android.widget.TextView

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ActivationActivityTest {

    /**
     * serverUrl is shared static state and ANDROID_ID is read when the activity is set up, so both
     * are written before building the activity, and each launch overwrites the values from the
     * previous one.
     */
    private fun launch(serverUrl: String, androidId: String = "9f3a7c01d2e4b5a6"): ActivationActivity {
        ActivationActivity.serverUrl = serverUrl
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, androidId)
        return Robolectric.buildActivity(ActivationActivity::class.java).setup().get()
    }

    // Espera a resposta da verificação aparecer em txtMsg
    private fun message(activity: ActivationActivity): String {
        val txtMsg = activity.findViewById<TextView>(R.id.txtMsg)
        waitUntil { txtMsg.visibility == View.VISIBLE }
        return txtMsg.text.toString()
    }

    private fun text(activity: ActivationActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun showsCodeDeviceIdAndTheServerAnswer() {
        val server = ActivationServer.start()
        val activity = launch("http://127.0.0.1:${server.address.port}")

        // The assertions expect the code to be the last six hex digits in upper case and the ID
        // split into colon-separated pairs, so 9f3a7c01d2e4b5a6 gives E4B5A6 and
        // 9f:3a:7c:01:d2:e4:b5:a6.
        assertEquals("E4B5A6", text(activity, R.id.txtCode))
        assertEquals("ID do Dispositivo: 9f:3a:7c:01:d2:e4:b5:a6", text(activity, R.id.txtDeviceId))
        assertEquals("Buscando Ativação\n  Código: E4B5A6", message(activity))
        server.stop(0)
    }

    @Test
    fun wifiButtonOpensWifiSettings() {
        val activity = launch("http://127.0.0.1:1")
        activity.findViewById<View>(R.id.imgWifi).performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun refusalsAndErrorsShowTheirMessageAndOpenNothing() {
        val hits = AtomicInteger()
        val blocked = serve("""{"status":"blocked"}""".toByteArray(), hits)
        // A five-digit ID is expected to be left-padded with a zero up to six digits, so abc12
        // becomes the code 0ABC12.
        val activity = launch("http://127.0.0.1:${blocked.address.port}", "abc12")
        assertEquals("O código 0ABC12 está bloqueado. Contate o suporte.", message(activity))
        assertEquals(1, hits.get())
        // Nova verificação a cada 5 s
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        // The first hit comes from starting the activity, and moving the main looper on by five
        // seconds must trigger one more check.
        waitUntil { hits.get() == 2 }
        assertEquals(2, hits.get())
        blocked.stop(0)

        val expired = serve("""{"status":"active","expiration_date":"2020-01-31"}""".toByteArray())
        val activity2 = launch("http://127.0.0.1:${expired.address.port}")
        assertEquals("Seu acesso expirou em 2020-01-31.", message(activity2))
        expired.stop(0)

        // Port 1 is expected to refuse the connection, so the error branch must put its text after
        // the prefix "Erro: ".
        val activity3 = launch("http://127.0.0.1:1")
        assertTrue(message(activity3).startsWith("Erro: "))

        for (a in listOf(activity, activity2, activity3)) {
            assertNull(shadowOf(a).nextStartedActivity)
            assertFalse(a.isFinishing)
        }
    }
}

package max.launcher

import android.provider.Settings
import android.view.View
import android.widget.TextView

import kotlin.random.Random

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// Início do app (mvn -q test -Dtest=Start): faz a parte do host, o Android sob o Robolectric, e mostra a tela de ativação
@RunWith(RobolectricTestRunner::class)
class Start {

    /**
     * Run as a test only to print the activation screen to the console.
     */
    @Test
    fun start() {
        val server = ActivationServer.start()
        ActivationActivity.serverUrl = "http://127.0.0.1:${server.address.port}"
        // A random 64-bit value as exactly 16 hex digits. Negative values also format to 16
        // digits, so each run shows a different code.
        val androidId = "%016x".format(Random.nextLong())
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, androidId)

        val activity = Robolectric.buildActivity(ActivationActivity::class.java).setup().get()
        val txtMsg = activity.findViewById<TextView>(R.id.txtMsg)
        // Waits for the activation server's first answer before printing.
        waitUntil { txtMsg.visibility == View.VISIBLE }

        println("Código: " + activity.findViewById<TextView>(R.id.txtCode).text)
        println(activity.findViewById<TextView>(R.id.txtDeviceId).text)
        println(txtMsg.text)
        server.stop(0)
    }
}

/*
 * Drives MainActivity under Robolectric with the bundled catalogue and checks the grid names,
 * icons loaded by Picasso, focus elevation, opening an installed package, and downloading an APK
 * for a missing app and handing it to the installer. setUp registers PicassoProvider before it
 * builds the activity. item() idles the main looper until RecyclerView has bound the requested
 * position, because layout and image results arrive through that looper. Downloads go to local
 * servers from serve, or to port 1 to force a failure.
 */
package max.launcher

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.PicassoProvider

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

// A tela inicial é aberta direto, atrás da verificação de ativação
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private lateinit var activity: MainActivity
    private lateinit var recyclerView: RecyclerView

    @Before
    fun setUp() {
        // Parte do host: o Android cria o provider do Picasso declarado no manifesto
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        recyclerView = activity.findViewById(R.id.recyclerView)
    }

    private fun item(position: Int): View {
        // findViewHolderForAdapterPosition returns null until the item is bound, so this waits for
        // up to waitUntil's ten seconds; if the item never appears, the !! below throws.
        waitUntil { recyclerView.findViewHolderForAdapterPosition(position) != null }
        return recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
    }

    // Põe no grid um app que não está instalado, com o APK no endereço dado, e clica nele
    private fun clickMissingApp(baseUrl: String) {
        // Replacing the adapter leaves a single entry, so position 0 is always this app, and
        // max.novo is not installed in Robolectric's package manager, which sends the click to the
        // download path.
        recyclerView.adapter = AppsAdapter(activity, listOf(AppModel("Novo", "max.novo", "$baseUrl/novo.apk", "$baseUrl/novo.png")))
        item(0).performClick()
        val overlay = activity.findViewById<View>(R.id.progressContainer)
        // The overlay must appear as soon as the click happens and disappear once the download
        // ends, whether the download succeeded or failed.
        assertEquals(View.VISIBLE, overlay.visibility)
        waitUntil { overlay.visibility == View.GONE }
        assertEquals(View.GONE, overlay.visibility)
    }

    @Test
    fun gridShowsTheCatalogueAppsWithIcons() {
        val names = (0 until recyclerView.adapter!!.itemCount).map {
            item(it).findViewById<TextView>(R.id.txtName).text.toString()
        }
        // These names and their order come straight from the bundled apps.json.
        assertEquals(listOf("Max TV", "Max Filmes", "Max Esportes"), names)

        // Ícone servido pelo próprio teste, carregado pelo Picasso
        val png = ByteArrayOutputStream()
        // A real 8×8 PNG is served so that a drawable appears only after the request and the
        // decode both succeed.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        val server = serve(png.toByteArray())
        recyclerView.adapter = AppsAdapter(activity, listOf(AppModel("Novo", "max.novo", "", "http://127.0.0.1:${server.address.port}/novo.png")))
        val icon = item(0).findViewById<ImageView>(R.id.imgIcon)
        // O Picasso junta as respostas por 200 ms do relógio do Robolectric
        waitUntil { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); icon.drawable != null }
        assertNotNull(icon.drawable)
        server.stop(0)
    }

    @Test
    fun focusRaisesTheItemAndLeavingLowersIt() {
        val first = item(0)
        val second = item(1)
        first.requestFocus()
        // Focus raises an item to elevation 12 and losing focus returns it to 0, so moving focus
        // from the first item to the second swaps their elevations.
        assertEquals(12f, first.elevation, 0f)
        second.requestFocus()
        assertEquals(0f, first.elevation, 0f)
        assertEquals(12f, second.elevation, 0f)
    }

    @Test
    fun clickOpensAnInstalledApp() {
        val main = ComponentName("max.filmes", "max.filmes.Main")
        shadowOf(activity.packageManager).apply {
            // The launcher intent resolves only if the package has an activity with a
            // MAIN/LAUNCHER filter, and item 1 is Max Filmes in the catalogue order.
            installPackage(PackageInfo().apply { packageName = "max.filmes" })
            addActivityIfNotPresent(main)
            addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        item(1).performClick()
        assertEquals(main, shadowOf(activity).nextStartedActivity.component)
    }

    @Test
    fun clickOnAMissingAppDownloadsAndInstallsIt() {
        // Bytes 0, 1, 2 … that wrap every 256 make any truncation or reordering show up when the
        // saved file is compared.
        val apk = ByteArray(10_000) { it.toByte() }
        val server = serve(apk)
        clickMissingApp("http://127.0.0.1:${server.address.port}")
        server.stop(0)

        // After all 10 000 bytes arrive, the text must read 100% and the spinner must be hidden.
        assertEquals("100%", activity.findViewById<TextView>(R.id.progressText).text.toString())
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.circularProgress).visibility)
        val installer = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        // The APK must be saved as temp.apk in the external files directory and offered through
        // the app's content URI with the package-archive MIME type.
        assertEquals("content://max.launcher.provider/apk/temp.apk", installer.data.toString())
        assertEquals("application/vnd.android.package-archive", installer.type)
        assertArrayEquals(apk, File(activity.getExternalFilesDir(null), "temp.apk").readBytes())
    }

    @Test
    fun failedDownloadHidesTheOverlayAndStartsNothing() {
        clickMissingApp("http://127.0.0.1:1")
        // A failed download must still hide the overlay, which clickMissingApp checks, and must
        // start no installer.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}

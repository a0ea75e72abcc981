/*
 * Builds the home screen by reading the bundled apps.json asset, turning each entry into an
 * AppModel and showing the list in a five-column grid through AppsAdapter.
 */
package max.launcher

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.json.JSONArray

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Lê o catálogo de apps
        val json = JSONArray(assets.open("apps.json").bufferedReader().readText())
        // Each entry must have all four keys, because org.json's getString throws on a missing key
        // and onCreate then fails instead of skipping that entry; an empty array gives an empty
        // grid.
        val apps = (0 until json.length()).map {
            val app = json.getJSONObject(it)
            AppModel(app.getString("name"), app.getString("packageName"), app.getString("apkUrl"), app.getString("iconUrl"))
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 5)
        recyclerView.adapter = AppsAdapter(this, apps)
    }
}

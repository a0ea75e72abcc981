/*
 * Binds a fixed list of AppModel entries to RecyclerView tiles, each showing a name and a
 * Picasso-loaded icon, with scaling and elevation marking focus. Clicking a tile launches its
 * package if it is installed. Otherwise it streams the APK on a single background executor into
 * one shared file in the app's external files directory. It reports percent progress to progress
 * views found in the host activity, then hands the file to the system installer through a
 * FileProvider URI. The focus listener writes selectedPosition, and onBindViewHolder reads it, so
 * a rebound tile keeps its focused look.
 */
package max.launcher

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

class AppsAdapter(
    private val context: Context,
    private val apps: List<AppModel>
) : RecyclerView.Adapter<AppsAdapter.AppViewHolder>() {

    /**
     * -1 means no tile is focused. It is updated only by the focus listener.
     */
    private var selectedPosition = -1
    /**
     * With a single thread, download requests queue and run one after another, each overwriting
     * the same temp file.
     */
    private val executor = Executors.newSingleThreadExecutor()

    inner class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgIcon: ImageView = view.findViewById(R.id.imgIcon)
        val txtName: TextView = view.findViewById(R.id.txtName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false)
        return AppViewHolder(view)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val app = apps[position]
        holder.txtName.text = app.name
        Picasso.get().load(app.iconUrl).into(holder.imgIcon)

        // Foco visual
        if (position == selectedPosition) {
            holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_up))
            holder.itemView.elevation = 12f
            holder.itemView.translationZ = 12f
        } else {
            holder.itemView.clearAnimation()
            holder.itemView.apply {
                scaleX = 1f
                scaleY = 1f
                elevation = 0f
                translationZ = 0f
            }
        }

        // The listener is replaced on every bind. adapterPosition is read when focus changes, so
        // it reflects the holder's current position rather than the one at bind time.
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                selectedPosition = holder.adapterPosition
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_up))
                v.elevation = 12f
                v.translationZ = 12f
            } else {
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_down))
                v.elevation = 0f
                v.translationZ = 0f
            }
        }

        // Clique
        holder.itemView.setOnClickListener {
            if (isAppInstalled(app.packageName)) launchApp(app.packageName)
            else {
                // If the context is not an Activity, all progress views are null and the download
                // runs with no visible progress.
                val activity = context as? Activity
                val progressContainer = activity?.findViewById<View>(R.id.progressContainer)
                val circularProgress = activity?.findViewById<ProgressBar>(R.id.circularProgress)
                val progressText = activity?.findViewById<TextView>(R.id.progressText)

                progressContainer?.apply {
                    visibility = View.VISIBLE
                    startAnimation(AnimationUtils.loadAnimation(this@AppsAdapter.context, R.anim.fade_in))
                }
                circularProgress?.visibility = View.VISIBLE
                progressText?.text = "0%"

                downloadAndInstall(
                    app.apkUrl,
                    onProgress = { percent ->
                        Handler(Looper.getMainLooper()).post {
                            progressText?.text = "$percent%"

                            // Only the spinner is hidden at 100. The container stays until
                            // onComplete.
                            if (percent >= 100) {
                                circularProgress?.visibility = View.GONE
                            }
                        }
                    },
                    onComplete = {
                        Handler(Looper.getMainLooper()).post {
                            progressContainer?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out))
                            progressContainer?.visibility = View.GONE
                        }
                    }
                )
            }
        }
    }

    override fun getItemCount() = apps.size

    /**
     * Flag 0 requests no extra package details; only whether the package exists matters.
     */
    private fun isAppInstalled(packageName: String): Boolean {
        return try { context.packageManager.getPackageInfo(packageName, 0); true }
        catch (e: PackageManager.NameNotFoundException) { false }
    }

    private fun launchApp(packageName: String) {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)
        // A package with no launcher activity is silently ignored.
        if (intent != null) context.startActivity(intent)
    }

    private fun downloadAndInstall(apkUrl: String, onProgress: (Int) -> Unit, onComplete: () -> Unit) {
        executor.execute {
            try {
                val url = URL(apkUrl)
                val connection = url.openConnection() as HttpURLConnection
                connection.connectTimeout = 15000
                connection.readTimeout = 15000
                connection.connect()

                // This is -1 when the server sends no length, and then progress stays at 0.
                val fileLength = connection.contentLength
                // The fixed name means every download overwrites the previous APK.
                val file = File(context.getExternalFilesDir(null), "temp.apk")
                FileOutputStream(file).use { output ->
                    connection.inputStream.use { input ->
                        val buffer = ByteArray(4096)
                        var total: Long = 0
                        var count: Int

                        // also() stores the byte count in count before comparing it with -1 (end
                        // of stream).
                        while (input.read(buffer).also { count = it } != -1) {
                            output.write(buffer, 0, count)
                            total += count
                            // Worked example: fileLength 200000 and total 4096 give 409600 /
                            // 200000 = 2%. total is a Long so total * 100 cannot overflow Int.
                            val percent = if (fileLength > 0) (total * 100 / fileLength).toInt() else 0
                            onProgress(percent)
                        }
                    }
                }

                // Called only after both streams are closed by use, so the file is complete.
                installApk(file)

            } catch (e: Exception) {
                e.printStackTrace()
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(context, "Não foi possível baixar o aplicativo.", Toast.LENGTH_LONG).show()
                }
            } finally {
                // On success this runs after the installer intent has been started. On failure it
                // runs after the toast is posted.
                onComplete()
            }
        }
    }

    private fun installApk(file: File) {
        // The authority is the package name plus ".provider". getUriForFile throws if no provider
        // with that authority covers the file, and the executor's catch turns that into the toast.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // NEW_TASK is needed because context may not be an Activity. The read grant lets the
        // installer open the content URI.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
        context.startActivity(intent)
    }
}

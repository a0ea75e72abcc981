/*
 * Holds one launcher entry: display name, package to check or launch, APK download URL and icon
 * URL.
 */
package max.launcher

data class AppModel(
    val name: String,
    val packageName: String,
    val apkUrl: String,
    val iconUrl: String
)

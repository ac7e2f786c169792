package browser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.Uri
import android.view.WindowManager
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import jp.co.renmeto.app_kit.ShareType

/**
 * Opens pages, store entries and share sheets outside the app, and answers the few device
 * questions (network, screen size, bundled assets) the screens ask before doing so.
 */
object BrowserLauncher {

    val instance: BrowserLauncher get() = this

    /**
     * Starts the intent; when no app can take it, nothing happens.
     */
    fun launch(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app can open it.
        }
    }

    /**
     * Opens the url in the browser. newTask starts it in its own task; finish closes the calling
     * screen afterwards.
     */
    fun openUrl(activity: Activity, url: String, newTask: Boolean, finish: Boolean) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        launch(activity, intent)
        if (finish) {
            activity.finish()
        }
    }

    /**
     * Opens the store page of the app with the bundle id.
     */
    fun openStore(context: Context, bundleId: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$bundleId"))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        launch(context, intent)
    }

    fun openStorePage(activity: Activity, bundleId: String) = openStore(activity, bundleId)

    /**
     * Shows the share sheet with the message; the image, when given, goes along as a PNG in the
     * cache folder, which the file provider lets the chosen app read.
     */
    fun share(activity: Activity, type: ShareType, title: String, message: String, image: Bitmap?) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            this.type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, message)
        }
        if (image != null) {
            try {
                val file = File(activity.cacheDir, "share.png")
                FileOutputStream(file).use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
                intent.type = "image/png"
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file))
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (e: IOException) {
                // Shared without the image.
            }
        }
        launch(activity, Intent.createChooser(intent, title))
    }

    fun isOnline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        return manager?.activeNetworkInfo?.isConnected == true
    }

    fun isSmallDevice(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) ==
            Configuration.SCREENLAYOUT_SIZE_SMALL

    fun hasAsset(context: Context, folder: String, name: String): Boolean =
        context.assets.list(folder)?.contains(name) == true

    fun getDisplaySize(windowManager: WindowManager): Point {
        val size = Point()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getSize(size)
        return size
    }

    fun windowSize(windowManager: WindowManager): Point = getDisplaySize(windowManager)
}

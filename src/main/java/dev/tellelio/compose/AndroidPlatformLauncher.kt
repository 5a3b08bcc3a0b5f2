/*
 * Launches an auth flow on Android: after passing the options to the callback, it opens the parsed
 * URL either in an Auth Tab that waits for a redirect on the given scheme or through
 * TellelioAuthFlowActivity. Both go through the one activity result launcher, so results reach its
 * registered callback.
 */
package dev.tellelio.compose

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.browser.auth.AuthTabIntent
import dev.tellelio.android.TellelioAuthFlowActivity
import dev.tellelio.compose.AuthFlowLauncher.PlatformOptions
import dev.tellelio.compose.AuthFlowLauncher.PlatformOptions.Android.Method

/** Opens auth flows in an Auth Tab, or in the browser through [TellelioAuthFlowActivity]. */
class AndroidPlatformLauncher(
    private val context: Context,
    private val activityLauncher: ActivityResultLauncher<Intent>,
    private val onOptions: (PlatformOptions) -> Unit,
) : AuthFlowLauncher.PlatformLauncher {
    override fun launch(initiation: AuthFlowLauncher.Initiation, options: PlatformOptions) {
        onOptions(options)
        val uri = Uri.parse(initiation.url)
        // Method is sealed, so this when is exhaustive and any new method must be handled here.
        when (val method = options.android.method) {
            is Method.AuthTab ->
                AuthTabIntent.Builder().build().launch(activityLauncher, uri, method.redirectScheme)

            Method.Browser ->
                activityLauncher.launch(Intent(context, TellelioAuthFlowActivity::class.java).setData(uri))
        }
    }
}

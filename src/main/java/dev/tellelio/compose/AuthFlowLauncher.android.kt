/*
 * Builds a Compose-remembered auth flow launcher for Android that starts the flow through an
 * activity result launcher and hands each result to a response handler on a coroutine. Before a
 * launch, the platform options callback records whether Auth Tab was chosen. The result callback
 * reads that flag and the launcher's pending initiation to decide how to report the outcome.
 */
package dev.tellelio.compose

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.auth.AuthTabIntent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import dev.tellelio.SingletonTellelioProvider
import dev.tellelio.android.TellelioAuthFlowActivity
import dev.tellelio.client.request.flow.AuthFlowUserAgentResponseHandler
import kotlinx.coroutines.launch

/**
 * Remembers an [AuthFlowLauncher] that starts auth flows through an activity result launcher
 * and forwards the results to an [AuthFlowUserAgentResponseHandler].
 */
@Suppress("unused")
@Composable
fun rememberAuthFlowLauncher(): AuthFlowLauncher {
    // rememberSaveable keeps the Auth Tab flag across activity recreation, so a result delivered
    // after recreation is still read with the method that started the flow.
    var isAuthTab by rememberSaveable { mutableStateOf(false) }
    // lateinit breaks a cycle: the result callback needs the launcher, but the launcher is
    // assigned only at the end of this function, after the activity launcher exists.
    lateinit var launcher: AuthFlowLauncher
    val scope = rememberCoroutineScope()
    val activityLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        val initiation = launcher.initiation ?: error("initiation is null")
        // A new handler is created for each result, using the singleton client.
        val responseHandler = AuthFlowUserAgentResponseHandler(
            SingletonTellelioProvider.tellelio,
        )
        scope.launch {
            // Result codes not listed below match no branch, so no handler method is called for
            // them.
            when (result.resultCode) {
                Activity.RESULT_CANCELED -> {
                    val errorMessage =
                        TellelioAuthFlowActivity.getErrorMessageFromIntent(
                            result.data,
                        )
                    // A cancellation whose intent carries no error message is reported as a user
                    // cancel; one with a message is reported as an error.
                    if (errorMessage == null) {
                        responseHandler.onCancel(initiation.clientKey, initiation.state)
                    } else {
                        responseHandler.onError(initiation.clientKey, initiation.state, errorMessage)
                    }
                }

                Activity.RESULT_OK -> {
                    // Only Auth Tab results carry the response URI; other flows report it elsewhere
                    if (!isAuthTab) return@launch
                    val data = result.data ?: error("result data is null")
                    responseHandler.onResponse(initiation.clientKey, data.data.toString())
                }

                // Auth Tab failure result codes
                AuthTabIntent.RESULT_UNKNOWN_CODE,
                AuthTabIntent.RESULT_VERIFICATION_FAILED,
                AuthTabIntent.RESULT_VERIFICATION_TIMED_OUT,
                -> {
                    responseHandler.onError(
                        initiation.clientKey,
                        initiation.state,
                        "Auth Tab failed with error code ${result.resultCode}",
                    )
                }
            }
        }
    }
    val context = LocalContext.current
    // Sets the flag to true only for the AuthTab method and to false for any other method.
    val onOptions: (AuthFlowLauncher.PlatformOptions) -> Unit =
        { options ->
            isAuthTab = options.android.method is AuthFlowLauncher.PlatformOptions.Android.Method.AuthTab
        }
    val platformLauncher = AndroidPlatformLauncher(context, activityLauncher, onOptions)
    // The launcher must be assigned before it is returned, so that the result callback reads this
    // launcher's initiation.
    launcher = rememberAuthFlowLauncher(platformLauncher)
    return launcher
}

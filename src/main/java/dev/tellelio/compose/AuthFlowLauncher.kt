/*
 * Starts auth flows through a platform launcher passed in, recording the latest initiation before
 * handing it over. The nested types describe the flow and how Android should open it, and the
 * composable keeps one launcher across recompositions.
 */
package dev.tellelio.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Starts auth flows through a [PlatformLauncher]. */
class AuthFlowLauncher(private val platformLauncher: PlatformLauncher) {
    /**
     * Holds only the most recent initiation; each launch overwrites it, and it stays null until
     * the first launch.
     */
    var initiation: Initiation? = null

    fun launch(initiation: Initiation, options: PlatformOptions) {
        this.initiation = initiation
        platformLauncher.launch(initiation, options)
    }

    /** An auth flow to start. */
    class Initiation(val clientKey: String, val state: String, val url: String)

    /** How to open the URL. */
    class PlatformOptions(val android: Android) {
        /** How to open it on Android. */
        class Android(val method: Method) {
            /** An Auth Tab or the browser. */
            sealed interface Method {
                /** An Auth Tab. */
                class AuthTab(val redirectScheme: String) : Method

                /** The browser. */
                object Browser : Method
            }
        }
    }

    /** Opens the URL. */
    fun interface PlatformLauncher {
        /**
         * Opens initiation.url in the way the options choose.
         */
        fun launch(initiation: Initiation, options: PlatformOptions)
    }
}

/** Remembers one [AuthFlowLauncher]. */
@Composable
fun rememberAuthFlowLauncher(platformLauncher: AuthFlowLauncher.PlatformLauncher) =
    remember { AuthFlowLauncher(platformLauncher) }

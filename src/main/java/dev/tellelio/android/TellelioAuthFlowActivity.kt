/*
 * Hands the URI it was started with to a view intent and finishes at once, returning OK, or, when
 * no app can view it, a cancel result whose extra carries the exception text.
 */
package dev.tellelio.android

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle

/** Opens the auth flow URL in the browser, or finishes with an error message. */
class TellelioAuthFlowActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, intent.data))
            setResult(RESULT_OK)
        } catch (e: ActivityNotFoundException) {
            setResult(RESULT_CANCELED, Intent().putExtra(EXTRA_ERROR_MESSAGE, "$e"))
        }
        finish()
    }

    companion object {
        private const val EXTRA_ERROR_MESSAGE = "errorMessage"

        /**
         * Returns null when the intent or the extra is missing, as for an OK result.
         */
        fun getErrorMessageFromIntent(intent: Intent?): String? =
            intent?.getStringExtra(EXTRA_ERROR_MESSAGE)
    }
}

/*
 * Stores each auth flow outcome in the shared map under client key and state; a later outcome for
 * the same pair replaces the earlier one.
 */
package dev.tellelio.client.request.flow

import dev.tellelio.Tellelio
import java.net.URI
import java.net.URLDecoder
import kotlin.coroutines.cancellation.CancellationException

/** Keeps in [Tellelio.authFlowResults] how the user agent ended an auth flow. */
class AuthFlowUserAgentResponseHandler(private val tellelio: Tellelio) {
    fun onResponse(clientKey: String, responseUri: String) {
        // Requires a query with a state parameter, or this throws.
        val state = URI(responseUri).rawQuery.split('&').first { it.startsWith("state=") }
        // Dropping "state=" and decoding turns "s%201" into the key "s 1".
        tellelio.authFlowResults[clientKey to URLDecoder.decode(state.drop(6), "UTF-8")] =
            Result.success(responseUri)
    }

    fun onCancel(clientKey: String, state: String) {
        tellelio.authFlowResults[clientKey to state] = Result.failure(CancellationException())
    }

    fun onError(clientKey: String, state: String, message: String) {
        tellelio.authFlowResults[clientKey to state] = Result.failure(Exception(message))
    }
}

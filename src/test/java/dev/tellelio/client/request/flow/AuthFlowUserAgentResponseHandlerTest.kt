/*
 * Checks that a percent-encoded state in the response URI is decoded for the map key, while the
 * stored value stays the raw URI.
 */
package dev.tellelio.client.request.flow

import dev.tellelio.Tellelio
import org.junit.Assert.assertEquals
import org.junit.Test

class AuthFlowUserAgentResponseHandlerTest {
    @Test
    fun keepsResponseUnderClientKeyAndState() {
        val tellelio = Tellelio()
        val uri = "myapp:/?code=c&state=s%201"
        AuthFlowUserAgentResponseHandler(tellelio).onResponse("k", uri)
        assertEquals(uri, tellelio.authFlowResults["k" to "s 1"]?.getOrNull())
    }
}

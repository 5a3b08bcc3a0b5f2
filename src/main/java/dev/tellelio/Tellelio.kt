/*
 * Shares one app-wide map of auth flow outcomes, keyed by client key and state.
 */
package dev.tellelio

/** Keeps how each auth flow ended, by client key and state. */
class Tellelio {
    val authFlowResults = mutableMapOf<Pair<String, String>, Result<String>>()
}

/** Provides the app's one [Tellelio]. */
object SingletonTellelioProvider {
    val tellelio = Tellelio()
}

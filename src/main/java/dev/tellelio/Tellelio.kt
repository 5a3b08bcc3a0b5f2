package dev.tellelio

/** Keeps how the user agent ended each auth flow, by client key and state. */
class Tellelio {
    val authFlowResults: MutableMap<Pair<String, String>, Result<String>> = mutableMapOf()
}

/** Provides the app's one [Tellelio]. */
object SingletonTellelioProvider {
    val tellelio = Tellelio()
}

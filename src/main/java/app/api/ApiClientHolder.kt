/*
 * Process-wide holder whose fields are volatile, so a value set on one thread is seen by readers
 * on other threads.
 */
package app.api

/**
 * Holds the one links API client. [baseUrl] is the server the client calls: by default this
 * machine, so no request leaves it; set it before the first request to use another server.
 */
object ApiClientHolder {
    @Volatile
    var baseUrl: String = "http://127.0.0.1/"

    @Volatile
    var api: LinksApi? = null
}

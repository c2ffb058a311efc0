/*
 * Retrofit interface: load() returns a Call that fetches links_v2.json relative to the client's
 * base url, with a list of links as its body.
 */
package app.api

import com.sylerel.medical.app.data.models.Link
import retrofit2.Call
import retrofit2.http.GET

/**
 * The links list the app shows as cross-promotion and "our apps" links.
 */
interface LinksApi {
    @GET("links_v2.json")
    fun load(): Call<List<Link>>
}

/*
 * Keeps the in-memory link list and picks one link to show. Seen ids are held in StaticData and
 * saved after each addition, and pickRandomLink filters the list against them before choosing.
 */
package app.core

import android.content.Context
import com.sylerel.medical.app.data.models.Link
import com.sylerel.medical.app.data.models.StaticData
import kotlinx.coroutines.GlobalScope
import java.util.Collections
import java.util.Random

/**
 * Replaced as a whole by LinksResponseCallback; pickRandomLink copies it before iterating.
 */
var links: List<Link> = ArrayList<Link>()

fun addSeenId(linkId: Int, context: Context) {
    StaticData.getSeenLinkIds().add(linkId)
    StaticData.save(context, GlobalScope)
}

fun addSeenLink(context: Context, link: Link) {
    StaticData.getSeenLinkIds().add(link.id)
    StaticData.save(context, GlobalScope)
}

fun pickRandomLink(priority: Link.PRIORITY, exclude: Link?): Link? {
    val linksCopy = ArrayList<Link>(links)
    val filteredLinks = ArrayList<Link>()
    for (link in linksCopy) {
        if (StaticData.getSeenLinkIds().contains(link.id)) continue
        // A link qualifies when its language matches StaticData.lang, its priority weight is at
        // least the requested one, its application id differs from this app's own package, and it
        // is not exclude.
        if (StaticData.lang == link.language &&
            link.priority.weight >= priority.weight &&
            link.applicationId != "com.soft24hours.encyclopedia.molecular.biology.free.offline" &&
            (exclude == null || exclude.id != link.id)) {
            filteredLinks.add(link)
        }
    }
    var selectedLink: Link? = null
    if (!filteredLinks.isEmpty()) {
        // Shuffling before the stable sort puts links of equal weight in random order.
        Collections.shuffle(filteredLinks)
        if (filteredLinks.size > 1) {
            Collections.sort(filteredLinks, compareByDescending<Link> { it.priority.weight })
        }
        // Chooses among the first ten only, so higher weights are favoured. With 15 candidates
        // only indices 0 to 9 can be drawn; with 3 candidates any of them can.
        selectedLink = filteredLinks[Random().nextInt(Math.min(filteredLinks.size, 10))]
    }
    return selectedLink
}

/**
 * Object form for callers that write LinksCache.x.
 */
object LinksCache {
    var links: List<Link>
        get() = app.core.links
        set(value) { app.core.links = value }

    @JvmStatic fun addSeenId(linkId: Int, context: Context) = app.core.addSeenId(linkId, context)
    /**
     * Records the id in the same seen set as addSeenId.
     */
    @JvmStatic fun addClickedBannerId(linkId: Int, context: Context) = app.core.addSeenId(linkId, context)
    @JvmStatic fun addSeenLink(context: Context, link: Link) = app.core.addSeenLink(context, link)
    @JvmStatic fun pickRandomLink(priority: Link.PRIORITY, exclude: Link?): Link? = app.core.pickRandomLink(priority, exclude)
}

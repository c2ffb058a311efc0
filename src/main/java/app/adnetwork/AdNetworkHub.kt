/*
 * Wraps many unrelated roles behind one untyped `delegate` field. Each constructor picks the role
 * by storing a specific object there and setting `type`, and each method casts `delegate` back to
 * the type that role needs. A method called on an instance built for another role fails with a
 * ClassCastException, so the constructor fixes which methods can be used. The roles are: logging
 * through java.util.logging levels, running and shutting down a scheduled executor, querying and
 * disabling networks in a registry state flow, and filtering network lists from a settings JSON.
 * The companion parses service configs and attaches eCPM values, and the other methods resolve
 * adapters, send requests and hand out a stream once.
 */
package app.adnetwork

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.appodeal.ads.AdNetwork
import com.appodeal.ads.AdNetworkBuilder
import com.appodeal.ads.ext.asList
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.ext.toMap
import com.appodeal.ads.modules.common.internal.adtype.AdType
import com.google.common.io.BaseEncoding
import com.google.firebase.inappmessaging.internal.InstallationIdResult
import com.google.firebase.installations.InstallationTokenResult
import app.ui.callbacks.x_2
import app.ads.h_2
import app.ads.i_2
import app.util.o_2
import io.sentry.b3_2
import io.sentry.m0_2
import io.sentry.transport.p_2
import java.io.InputStream
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.logging.Level
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.reactive.q1_2
import s5.e6_2
import s5.g0_2
import s5.k0_2
import s5.o4_2
import s5.s3_2
import s5.u_2
import s5.y1
import t5.j_2
import t5.l_2
import t5.m_2
import app.dispatch2.w_2

/**
 * One instance serves only the role its constructor chose; `type` records that role, and apply()
 * branches on it.
 */
class AdNetworkHub : com.appodeal.ads.initializing.f_2, com.appodeal.ads.initializing.a_2, o_2, e6_2, s3_2,
	f6.c_2, m0_2, h_2
{
	// Selects the behaviour of apply() and what the delegate holds
	@JvmField
	var type: Int = 0

	// Holds the role-specific object: a tag String, ScheduledExecutorService, settings JSONObject,
	// registry, channel, stream and so on. It is set by the constructors and cleared only by
	// next().
	@JvmField
	var delegate: Any? = null

	companion object {
		@JvmStatic
		fun toAndroidLogPriority(level: java.util.logging.Level): Int {
			return when {
				level.intValue() < Level.INFO.intValue() -> {
					if (level.intValue() < Level.FINE.intValue()) Log.VERBOSE else Log.DEBUG
				}
				level.intValue() < Level.WARNING.intValue() -> {
					Log.INFO
				}
				level.intValue() < Level.SEVERE.intValue() -> {
					Log.WARN
				}
				else -> {
					Log.ERROR
				}
			}
		}

		@JvmStatic
		fun parseServices(services: JSONObject): com.appodeal.ads.networking.g_2 {
			val appsflyerConfig = services.optJSONObject("appsflyer")?.let { appsflyer ->
				com.appodeal.ads.networking.b(
					appsflyer.optString("dev_key"),
					appsflyer.optString("app_id"),
					appsflyer.optString("ad_id"),
					appsflyer.optJSONArray("conversion_keys").asList(),
					appsflyer.optBoolean("event_tracking", false),
					appsflyer.optBoolean("ad_revenue_tracking", false),
					appsflyer.optLong("tmax", 15000L),
					appsflyer.optString("mode")
				)
			}
			
			val adjustConfig = services.optJSONObject("adjust")?.let { adjust ->
				com.appodeal.ads.networking.a_2(adjust.optString("app_token"),
					adjust.optString("environment"),
					adjust.optJSONObject("events").toMap(),
					adjust.optBoolean("event_tracking", false),
					adjust.optBoolean("ad_revenue_tracking", false),
					adjust.optLong("tmax", 15000L),
					adjust.optString("mode"))
			}
			
			val facebookAnalyticsConfig = services.optJSONObject("facebook_analytics")?.let { facebook ->
				com.appodeal.ads.networking.c_2(
					facebook.optLong("tmax", 15000L),
					facebook.optBoolean("event_tracking", false),
					facebook.optBoolean("ad_revenue_tracking", false)
				)
			}
			
			val firebaseConfig = services.optJSONObject("firebase")?.let { firebase ->
				com.appodeal.ads.networking.d(
					firebase.optJSONArray("config_keys").asList(),
					firebase.optLong("expiration_duration", 0).takeIf { x -> x != 0L },
					firebase.optBoolean("event_tracking", false),
					firebase.optBoolean("ad_revenue_tracking", false),
					firebase.optString("ad_revenue_key", "custom_ad_impression"),
					firebase.optLong("tmax", 15000L),
					firebase.optString("mode", ""))
			}
			
			val stackAnalyticsConfig = services.optJSONObject("stack_analytics")?.let { s ->
				com.appodeal.ads.networking.f_2(
					s.optString("report_url", ""),
					s.optLong("report_size", 0),
					s.optString("report_log_level"),
					s.optBoolean("event_tracking", false),
					s.optLong("report_interval", 0),
					s.optLong("tmax", 15000L))
			}
			
			val sentryConfig = services.optJSONObject("sentry_analytics")?.let { s ->
				com.appodeal.ads.networking.e_2(
					s.optString("sentry_dsn", ""),
					s.optString("sentry_environment", "production"),
					s.optBoolean("sentry_collect_threads", false),
					s.optBoolean("sentry_event_tracking", false),
					s.optBoolean("attach_view_hierarchy", false),
					s.optLong("tmax", 15000L))
			}
			
			return com.appodeal.ads.networking.g_2(
				appsflyerConfig,
				adjustConfig,
				facebookAnalyticsConfig,
				firebaseConfig,
				stackAnalyticsConfig,
				sentryConfig
			)
		}

		@JvmStatic
		@Throws(JSONException::class)
		fun applyEcpm(
			networks: ArrayList<JSONObject>,
			networkKeys: HashSet<String>,
			ecpmValues: JSONObject
		) {
			// With no keys to match, the list is left untouched.
			if (networkKeys.isEmpty()) return
			val iterator = networks.iterator()
			outer@ while (iterator.hasNext()) {
				val caps = iterator.next()
				val status = caps.optString("status", null)
				val name = caps.optString("name", null)
				// The match key is the name when it is non-empty, otherwise the status. Entries
				// with neither are skipped and get no eCPM.
				val key = if (name != null && name.isNotEmpty()) name else status
				if (key != null && key.isNotEmpty() && networkKeys.contains(key)) {
					
					// Check if the entry has a "cap" boolean field
					if (caps.has("cap")) {
						// A true cap removes the entry; a false cap falls through and the entry
						// still gets its eCPM.
						val capReached = caps.getBoolean("cap")
						if (capReached) {
							iterator.remove()
							continue
						}
					} else {
						// Without a cap flag, the entry gets an eCPM only if no other entry with a
						// different id shares its key. For example, {name:"a", id:"1"} and
						// {name:"a", id:"2"} with keys {"a"} both end up without eCPM. Entries
						// lacking an id read as an empty string, so two such entries skip each
						// other.
						val keyValue = caps.optString("id")
						val versionCompare = caps.optString("status")
						val nameCompare = caps.optString("name", null)
						val keyVersionCompare =
							if (nameCompare != null && nameCompare.isNotEmpty()) nameCompare else versionCompare
						for (otherCap in networks) {
							// Skip entries with the same id
							val otherIdValue = otherCap.optString("id")
							if (otherIdValue != null && otherIdValue == keyValue) continue
							
							val otherStatus = otherCap.optString("status")
							val otherName = otherCap.optString("name", null)
							val otherKey =
								if (otherName != null && otherName.isNotEmpty()) otherName else otherStatus
							// Another entry shares the key: leave this one without an eCPM
							if (otherKey != null && otherKey == keyVersionCompare) {
								continue@outer
							}
						}
					}
					
					// Add eCPM to the metric item
					caps.put("ecpm", ecpmValues.getDouble(key))
				}
			}
		}
	}
	
	override fun a(s: String): String {
		// Drops the first 16 characters; a shorter input throws StringIndexOutOfBoundsException.
		return s.substring(16)
	}
	
	// Type 13 builds an InstallationIdResult from a two-element array of id and token. Every other
	// type sorts the given list in place, using `delegate` as the Comparator, and returns that
	// same list.
	override fun apply(o: Any?): Any? {
		when (type) {
			13 -> {
				val args = o as Array<*>
				if (args.size != 2) {
					throw IllegalArgumentException("Array of size 2 expected but got ${args.size}")
				}
				return InstallationIdResult.create(
					args[0] as String,
					args[1] as InstallationTokenResult
				)
			}
			else -> {
				@Suppress("UNCHECKED_CAST")
				val list = o as MutableList<Any?>
				@Suppress("UNCHECKED_CAST")
				Collections.sort(list, delegate as Comparator<Any?>)
				return list
			}
		}
	}
	
	override fun b(builders: ArrayList<Pair<com.appodeal.ads.initializing.h_2, AdNetworkBuilder>>) {
		(delegate as com.appodeal.ads.initializing.a_2).b(builders)
	}
	
	override fun c(
		logLevel: Level,
		message: String,
		throwable: Throwable,
	) {
		// Level.OFF has the highest int value and would otherwise map to ERROR, so it is filtered
		// out here. `delegate` is the log tag.
		if (logLevel != Level.OFF) {
			val priority = toAndroidLogPriority(logLevel)
			Log.println(
				priority,
				delegate as String,
				"$message\n${Log.getStackTraceString(throwable)}"
			)
		}
	}
	
	override fun d(
		level: Level,
		msg: String,
	) {
		// Same OFF filtering as above, without a stack trace.
		if (level != Level.OFF) {
			val priority = toAndroidLogPriority(level)
			Log.println(priority, delegate as String, msg)
		}
	}
	
	override fun e(timeoutMillis: kotlin.Long) {
		val executor = delegate as ScheduledExecutorService

		// Locks the executor's monitor, which isClosed() also uses. After the first call, later
		// calls see isShutdown and do nothing.
		synchronized(executor) {
			if (!executor.isShutdown) {
				executor.shutdown()

				try {
					val terminated: kotlin.Boolean = executor.awaitTermination(
						timeoutMillis,
						TimeUnit.MILLISECONDS
					)

					// If tasks outlive the timeout, running ones are interrupted and queued ones
					// dropped.
					if (!terminated) {
						executor.shutdownNow()
					}
				}
				catch (e: kotlin.InterruptedException) {
					executor.shutdownNow()
					// Restores the interrupt flag swallowed by awaitTermination so callers can
					// still see it.
					Thread.currentThread().interrupt()
				}
			}
		}
	}
	
	override fun f(adType: AdType?): Set<com.appodeal.ads.initializing.e_2> {
		// A network counts as available for a type when its `e` set minus its disabled set `d`
		// contains that type. A null adType returns every registered network. The set removes
		// duplicate name/version triples.
		val availableNetworkKeys = (delegate as com.appodeal.ads.initializing.a_2).a().value.filter {
			adType == null || (it.e.value - it.d).contains(adType)
		}.map {
			com.appodeal.ads.initializing.e_2(it.f.value.name, it.f.value.adapterVersion, it.f.value.version)
		}.toSet()
		
		logInternal("AdNetworkRegistry", "All available networks for $adType --> $availableNetworkKeys")
		return availableNetworkKeys
	}
	
	override fun g(action: String, args: HashMap<*, *>): kotlin.Boolean {
		// Checks only that the required argument keys are present for known actions; any other
		// action is accepted.
		when (action) {
			"writeFile", "writeDefaults" -> return args.containsKey("path") && args.containsKey(
				"data"
			)
			
			"readFile", "readDefaults" -> return args.containsKey("path")
			
			else -> return true
		}
	}
	
	override fun h(): Int {
		val negotiationType = (delegate as j_2).g
		// Ordinal 0 of the negotiation type maps to port 443 and 1 to port 80; any other value is
		// an AssertionError.
		return when (x_2.b(negotiationType)) {
			0 -> 443
			1 -> 80
			else -> throw AssertionError(com.google.protobuf.a_2.l(negotiationType) + " not handled")
		}
	}
	
	override fun isClosed(): Boolean {
		val executor = delegate as ScheduledExecutorService
		synchronized(executor) {
			return executor.isShutdown
		}
	}
	
	suspend fun fetchServices(): Result<com.appodeal.ads.networking.g_2> {
		// A null response or a missing "services" object throws inside mapCatching and becomes a
		// failed Result instead of propagating.
		return (delegate as com.appodeal.ads.y).b().mapCatching { response ->
			val services = requireNotNull(response).optJSONObject("services")
			requireNotNull(services)
			
			val networkServices: com.appodeal.ads.networking.g_2 = parseServices(services)
			networkServices
		}
	}
	
	fun disableAdNetwork(
		adType: AdType,
		networkName: String,
	) {
		// Adds the type to the network's disabled set `d`, which f() and getAdNetwork() subtract.
		// An unknown name or a missing state only logs.
		val network = com.appodeal.ads.initializing.h_2.values().firstOrNull { it.c == networkName }
		if (network != null) {
			val state = (delegate as com.appodeal.ads.initializing.a_2).a().value.firstOrNull {
				it.a == network
			}
			state?.d?.add(adType)
		}
		logInternal(
			"AdNetworkRegistry",
			"disableAdNetwork $adType $networkName"
		)
	}
	
	fun filterDisabledNetworks(networks: ArrayList<JSONObject>, adType: AdType) {
		try {
			// Reads the per-type list under "disable_networks", keyed by r2.a_2.h(adType). A
			// missing or empty list leaves networks unchanged.
			val disableNetworks = (delegate as JSONObject).optJSONObject("disable_networks")
			var disableNetworkList = disableNetworks?.optJSONArray(r2.a_2.h(adType))
			if (disableNetworkList == null) {
				disableNetworkList = JSONArray()
			}
			
			if (disableNetworkList.length() == 0) {
				return
			}
			
			// Set of disabled network names for faster lookups
			val disabledNetworksSet: MutableSet<String> =
				HashSet<String>(disableNetworkList.length())
			for (i in 0..<disableNetworkList.length()) {
				disabledNetworksSet.add(disableNetworkList.getString(i))
			}
			
			// Iterator to safely remove items while looping
			val iterator = networks.iterator()
			while (iterator.hasNext()) {
				val network = iterator.next()
				
				val networkStatus = network.optString("status", null)
				val networkName = network.optString("name", null)
				
				// Check if the network's status or name is in the disabled set
				if ((networkStatus != null && !networkStatus.isEmpty() && disabledNetworksSet.contains(
						networkStatus
					)) ||
					(networkName != null && !networkName.isEmpty() && disabledNetworksSet.contains(
						networkName
					))
				) {
					// If it is, remove it from the original list
					iterator.remove()
				}
			}
		} catch (e: Exception) {
			// Any exception is logged and swallowed, so the list may be left partly filtered.
			com.appodeal.ads.utils.Log.log(e)
		}
	}
	
	fun disableType(adTypeCode: AdType): Boolean {
		val arr = (delegate as JSONObject).optJSONArray("disable_type")
		// Does a substring search on the serialized array for the quoted type string. For example,
		// ["banner"] contains "\"banner\"". A missing array yields false.
		return arr?.toString()?.contains("\"${r2.a_2.h(adTypeCode)}\"") ?: false
	}
	
	override fun next(): InputStream? {
		// Hands out the stream once; later calls return null.
		val result = delegate as InputStream?
		delegate = null
		return result
	}
	
	fun getAdNetwork(
		adType: AdType,
		networkName: String
	): AdNetwork? {
		// Returns null for an unknown name, a missing state, or a type not in `e` minus `d`.
		val network = com.appodeal.ads.initializing.h_2.values().firstOrNull { it.c == networkName }
			?: return null
		val result = (delegate as com.appodeal.ads.initializing.a_2).a().value.firstOrNull {
			it.a == network
		}
		val output = result?.takeIf { (it.e.value - it.d).contains(adType) }?.f?.value
		
		logInternal(
			"AdNetworkRegistry",
			"getAdNetwork($networkName, $adType) --> $output"
		)
		
		return output
	}
	
	fun resolveAdapter(args: o4_2): k0_2 {
		val channel = delegate as s5.r3_2
		val picker = channel.x
		
		// When channel.F is set, channel.D is returned without consulting the picker.
		if (channel.F.get()) {
			return channel.D
		}
		if (picker == null) {
			// With no picker yet, a w_2 task is queued on channel.m and channel.D is returned for
			// now.
			channel.m.execute(w_2(this, 6))
			return channel.D
		}
		val pickResult = picker.u(args)
		
		val localAdapter =
			y1.f(pickResult, java.lang.Boolean.TRUE == args.a.h)
		
		// Falls back to channel.D when y1.f yields null.
		return localAdapter ?: channel.D
	}
	
	fun release() {
		// Only the call that brings the shared count to zero runs u_2.h.
		if ((delegate as u_2).b.decrementAndGet() == 0) {
			u_2.h(delegate as u_2)
		}
	}
	
	fun sendRequest(
		data: q1_2,
		message: kotlin.ByteArray?,
	) {
		// z5.b.c() is paired with z5.b.e() in the finally block, so the pair closes even when
		// sending throws.
		z5.b.c()
		var path = "/" + (delegate as m_2).j.b_3
		if (message != null) {
			(delegate as m_2).q = true
			val version = BaseEncoding.base64().encode(message)
			path += "?$version"
		}
		try {
			// Sends while holding the lock on n.x.
			synchronized((delegate as m_2).n.x) {
				l_2.n((delegate as m_2).n, data, path)
			}
		} finally {
			z5.b.e()
		}
	}
	
	override fun submit(task: Runnable): Future<*> {
		return (delegate as ScheduledExecutorService).submit(task)
	}
	
	override fun b(userId: String): Boolean {
		return g0.b.c.contains(userId)
	}
	
	override fun a(): StateFlow<List<com.appodeal.ads.initializing.c_2>> {
		return (delegate as com.appodeal.ads.initializing.a_2).a()
	}
	
	override fun a(task: Runnable): Future<*> {
		// Unlike submit(), this runs the task after a fixed 30000 ms delay.
		return (delegate as ScheduledExecutorService).schedule(task, 30000, TimeUnit.MILLISECONDS)
	}
	
	constructor() {
		type = 3
		delegate = com.appodeal.ads.y.a
	}
	
	constructor(type: Int, unused: Int) {
		this.type = type
		// Type 16 gets a single-thread scheduler built with a b3_2 thread factory, 17 a
		// main-looper Handler, 18 a p_2, and any other type an AtomicLong.
		delegate = when (type) {
			16 -> Executors.newSingleThreadScheduledExecutor(b3_2())
			17 -> Handler(Looper.getMainLooper())
			18 -> p_2()
			else -> AtomicLong()
		}
	}
	
	constructor(collector: i_2, reflectionClassCreator: io.sentry.hints.j_2) {
		type = 2
		delegate = collector
		val builders = com.appodeal.ads.initializing.h_2.values()
			.mapNotNullTo(ArrayList<Pair<com.appodeal.ads.initializing.h_2, AdNetworkBuilder>>()) { network ->
				val className = network.d + "\$builder"
				val result = runCatching {
					Class.forName(className, false, io.sentry.hints.j_2::class.java.classLoader).newInstance()
				}
				result.exceptionOrNull()?.let {
					logInternal("AdNetworkRegistry", "Error while creating instance for $network", it)
				}
				val builder = result.getOrNull() as AdNetworkBuilder?
				builder?.let { network to it }
			}
		b(builders)
		builders.forEach { (network, _) ->
			logInternal("AdNetworkRegistry", "Builder for $network created successfully")
		}
	}
	
	constructor(stream: InputStream) {
		type = 9
		delegate = stream
	}
	
	constructor(delegate: Any?, type: Int) {
		this.type = type
		this.delegate = delegate
	}
	
	constructor(json: JSONObject) {
		type = 4
		// Falls back to an empty object, so filterDisabledNetworks() and disableType() find
		// nothing when "settings" is absent.
		delegate = json.optJSONObject("settings") ?: JSONObject()
	}
	
	constructor(source: g0_2) {
		type = 7
		delegate = source
	}
	
	constructor(channel: s5.r3_2) {
		type = 8
		delegate = channel
	}
	
	constructor(builder: j_2) {
		type = 11
		delegate = builder
	}
	
	constructor(looper: Looper) {
		type = 17
		delegate = Handler(looper)
	}
	
	constructor(unused: Int) {
		// Produces the same state as the (18, unused) constructor.
		type = 18
		delegate = p_2()
	}
}

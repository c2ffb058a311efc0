/*
 * Static helpers for reactive and okio code, all in the companion object. Request counters are
 * AtomicLongs in which Long.MAX_VALUE means unbounded. addCapped raises them and produced lowers
 * them, each with a compare-and-set retry loop. Other helpers build okio sinks and sources over
 * files, streams and sockets. loadProviders picks service implementations by direct construction
 * on Android and through ServiceLoader elsewhere. Errors with no subscriber go through reportError
 * to the thread's uncaught handler, and rethrowFatal lets tryScalarFlatMap send only non-fatal
 * errors to a subscriber.
 */
package app.reactive

import config.ProviderConfig
import io.grpc.Attributes
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Function
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.subscriptions.EmptySubscription
import io.reactivex.internal.subscriptions.ScalarSubscription
import io.reactivex.internal.util.ExceptionHelper
import okio.AsyncTimeout
import okio.InputStreamSource
import okio.OutputStreamSink
import okio.RealBufferedSink
import okio.RealBufferedSource
import okio.Sink
import okio.SocketAsyncTimeout
import okio.Source
import okio.Timeout
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import schedulers.SchedulerCallable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.net.Socket
import java.util.ArrayList
import java.util.Collections
import java.util.ServiceConfigurationError
import java.util.ServiceLoader
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicLong

abstract class ReactiveUtils {
        companion object {
            /**
             * These keys carry the gRPC transport attribute names for remote address, local
             * address and SSL session. They are typed Any, so readers must cast the values.
             */
            @JvmField
            val remoteAddrKey: Attributes.Key<Any> = Attributes.Key.create("io.grpc.Grpc.TRANSPORT_ATTR_REMOTE_ADDR")
            @JvmField
            val localAddrKey: Attributes.Key<Any> = Attributes.Key.create("io.grpc.Grpc.TRANSPORT_ATTR_LOCAL_ADDR")
            @JvmField
            val sslSessionKey: Attributes.Key<Any> = Attributes.Key.create("io.grpc.Grpc.TRANSPORT_ATTR_SSL_SESSION")

            @JvmStatic
            fun addCapped(a: AtomicLong?, b: Long): Long {
                var cur: Long
                do {
                    cur = a!!.get()
                    if (cur == Long.MAX_VALUE) {
                        return Long.MAX_VALUE
                    }
                } while(!a.compareAndSet(cur, saturatedAdd(cur, b)))
                return cur
            }

            @JvmStatic
            fun saturatedAdd(a: Long, b: Long): Long {
                val sum = a + b
                return if (sum < 0L) Long.MAX_VALUE else sum
            }

            /** Returns a sink that appends bytes to the end of `file`.  */
            @JvmStatic
            @Throws(FileNotFoundException::class)
            fun appendingSink(file: File): OutputStreamSink {
                // FileOutputStream creates a missing file and throws FileNotFoundException when
                // the file can't be opened for writing.
                return outputSink(FileOutputStream(file, true))
            }

            @JvmStatic
            fun bufferSink(sink: Sink): RealBufferedSink {
                return RealBufferedSink(sink)
            }

            @JvmStatic
            fun bufferSource(source: Source): RealBufferedSource {
                return RealBufferedSource(source)
            }
            @JvmStatic
            fun requireScheduler(callable: SchedulerCallable): Scheduler {
                // A null result, an exception from call() and a non-Scheduler result all fail
                // inside this try. Each is rethrown after passing through
                // ExceptionHelper.wrapOrThrow.
                try {
                    val defaultScheduler = callable.call()
                    ObjectHelper.requireNonNull(defaultScheduler, "Scheduler Callable result can't be null")
                    return defaultScheduler as Scheduler
                } catch (ex: Throwable) {
                    throw ExceptionHelper.wrapOrThrow(ex)
                }
            }

            /**
             * Returns true if the error has a cause and its message reports that getsockname failed.
             */
            @JvmStatic
            fun isGetsocknameFailure(e: AssertionError): Boolean {
                // An error without a cause never counts, even when its message mentions
                // getsockname.
                if (e.cause != null) {
                    val message = e.message
                    return message != null && message.contains("getsockname failed")
                }
                return false
            }

            @JvmStatic
            fun hasAndroidLooper(): Boolean {
                var result = false
                try {
                    val mainLooperMethod =
                        Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper")
                    val mainLooper = mainLooperMethod.invoke(null)
                    result = mainLooper != null
                } catch (e: ClassNotFoundException) {
                    // obviously, it's not Android
                } catch (e: NoSuchMethodException) {
                } catch (e: IllegalAccessException) {
                } catch (e: InvocationTargetException) {
                }
                return result
            }

            /**
             * On Android the given provider classes are instantiated directly; elsewhere the
             * providers come from [ServiceLoader]. Only applicable providers are kept.
             */
            @JvmStatic
            fun loadProviders(
                serviceType: Class<*>, providerTypes: List<Class<*>>,
                loader: ClassLoader, config: ProviderConfig
            ): List<Any?> {
                // With initialize false, the class loads without running its static initializers.
                // The lookup only tests for Android: a missing class throws
                // ClassNotFoundException, which sends control to the ServiceLoader branch.
                val initialize = false
                var providersToUse: Iterable<*> = try {
                    Class.forName("android.app.Application", initialize, loader)
                    val result: MutableList<Any?> = ArrayList()
                    for (providerType in providerTypes) {
                        try {
                            // asSubclass throws ClassCastException for a non-subtype, which is
                            // skipped. Any other failure, such as a missing no-arg constructor,
                            // becomes a ServiceConfigurationError. That is an Error, so the outer
                            // catch (Exception) doesn't catch it and it leaves this method.
                            val provider: Any? = providerType.asSubclass(serviceType).getConstructor().newInstance()
                            if (provider != null) {
                                result.add(provider)
                            }
                        } catch (ignored: ClassCastException) {
                            // not a subtype of the service type, skipped
                        } catch (error: Throwable) {
                            val message = String.format("Provider %s could not be instantiated %s", providerType.name, error)
                            throw ServiceConfigurationError(message, error)
                        }
                    }
                    result
                } catch (exiIgnored: Exception) {
                    // The supplied loader is tried first. If it finds nothing,
                    // ServiceLoader.load(serviceType) searches the thread context class loader
                    // instead.
                    val loaded = ServiceLoader.load(serviceType, loader)
                    if (!loaded.iterator().hasNext()) {
                        ServiceLoader.load(serviceType)
                    } else {
                        loaded
                    }
                }
                val result: MutableList<Any?> = ArrayList()
                for (provider in providersToUse) {
                    // config.kind chooses which interface each provider is cast to before
                    // isAvailable is asked. A provider that doesn't implement that interface
                    // throws ClassCastException.
                    val isApplicable: Boolean = when (config.kind) {
                        5 -> (provider as FilterAction).isAvailable()
                        6 -> (provider as SimpleFilter).isAvailable()
                        else -> (provider as ProviderFilter).isAvailable()
                    }
                    if (isApplicable) {
                        result.add(provider)
                    }
                }
                // The reversed comparator puts the providers that ProviderComparator ranks highest
                // first. The sort is stable, so ties keep discovery order.
                Collections.sort(result, Collections.reverseOrder(
                    ProviderComparator(config, 1)
                ))
                return Collections.unmodifiableList(result)
            }

            @JvmStatic
            fun reportError(error: Throwable?) {
                var error = error
                if (error == null) {
                    error = NullPointerException(
                        "onError called with null. Null values are generally not allowed" +
                                " in 2.x operators and sources."
                    )
                } else {
                    if (error !is OnErrorNotImplementedException && error !is MissingBackpressureException && error !is IllegalStateException && error !is NullPointerException && error !is IllegalArgumentException && error !is CompositeException) {
                        error = UndeliverableException(error)
                    }
                }
                error.printStackTrace()
                val t = Thread.currentThread()
                t.uncaughtExceptionHandler.uncaughtException(t, error)
            }

            @JvmStatic
            fun produced(requested: AtomicLong, n: Long) {
                var current: Long
                var update: Long
                do {
                    current = requested.get()
                    if (current == Long.MAX_VALUE) {
                        return
                    }
                    update = current - n
                    if (update < 0) {
                        reportError(IllegalStateException("More produced than requested: $update"))
                        update = 0
                    }
                } while (!requested.compareAndSet(current, update))
            }

            /** Returns a sink that overwrites `file`. */
            @JvmStatic
            @Throws(FileNotFoundException::class)
            fun fileSink(file: File): OutputStreamSink {
                // Delegates to overwritingSink, so both behave the same.
                return overwritingSink(file)
            }

            /**
             * Returns a sink that writes to `out`.
             */
            @JvmStatic
            fun outputSink(out: OutputStream): OutputStreamSink {
                // A new Timeout has no deadline, so writes through this sink never time out.
                return OutputStreamSink(out, Timeout())
            }

            /**
             * Returns a sink that writes to `socket`, guarded by a timeout on that socket.
             */
            @JvmStatic
            @Throws(IOException::class)
            fun socketSink(socket: Socket): Sink {
                // One AsyncTimeout is passed into the stream wrapper and also wraps the returned
                // sink, so every write runs inside that socket's timeout.
                val timeout: AsyncTimeout = SocketAsyncTimeout(socket)
                val outputStream = socket.getOutputStream()
                return timeout.sink(OutputStreamSink(outputStream, timeout))
            }

            /** Returns a sink that overwrites `file`.  */
            @JvmStatic
            @Throws(FileNotFoundException::class)
            fun overwritingSink(file: File): OutputStreamSink {
                // With append set to false, an existing file is truncated to zero length on open.
                return outputSink(FileOutputStream(file, false))
            }

            /**
             * Returns a source that reads from `stream`.
             */
            @JvmStatic
            fun inputSource(stream: InputStream): InputStreamSource {
                return InputStreamSource(stream, Timeout())
            }

            /**
             * Returns a source that reads from `socket`, guarded by a timeout on that socket.
             */
            @JvmStatic
            @Throws(IOException::class)
            fun socketSource(socket: Socket): Source {
                // The timeout is set up as in socketSink, here around reads.
                val timeout: AsyncTimeout = SocketAsyncTimeout(socket)
                val inputStream = socket.getInputStream()
                return timeout.source(InputStreamSource(inputStream, timeout))
            }
            @JvmStatic
            fun rethrowFatal(t: Throwable) {
                if (t is VirtualMachineError) {
                    throw t
                }
                if (t is ThreadDeath) {
                    throw t
                }
                if (t is LinkageError) {
                    throw t
                }
            }

            /**
             * If `source` is a scalar [Callable], maps its value and subscribes `subscriber`
             * to the result directly. Returns false when `source` is not a [Callable].
             */
            @JvmStatic
            fun tryScalarFlatMap(source: Flowable<*>, subscriber: Subscriber<Any?>, mapper: Function<Any?, Any?>): Boolean {
                // A Callable source is read synchronously instead of being subscribed to. The
                // method returns true for every Callable source, even when an error or completion
                // has already been sent to subscriber. It returns false only when nothing was
                // done.
                if (source is Callable<*>) {
                    val v: Any?
                    try {
                        v = source.call()
                    } catch (ex: Throwable) {
                        rethrowFatal(ex)
                        EmptySubscription.error(ex, subscriber)
                        return true
                    }

                    // A null value means the source is empty, so the subscriber completes without
                    // the mapper being called.
                    if (v == null) {
                        EmptySubscription.complete(subscriber)
                        return true
                    }
                    val r: Publisher<Any?>
                    try {
                        val mapped = mapper.apply(v)
                        // requireNonNull throws inside the try, so a null Publisher reaches the
                        // subscriber as an error.
                        ObjectHelper.requireNonNull(mapped, "The mapper returned a null Publisher")
                        @Suppress("UNCHECKED_CAST")
                        r = mapped as Publisher<Any?>
                    } catch (ex: Throwable) {
                        rethrowFatal(ex)
                        EmptySubscription.error(ex, subscriber)
                        return true
                    }

                    // A Callable Publisher has its single value emitted through ScalarSubscription
                    // without being subscribed to, and a null value again means empty.
                    if (r is Callable<*>) {
                        val u: Any?
                        try {
                            u = r.call()
                        } catch (ex: Throwable) {
                            rethrowFatal(ex)
                            EmptySubscription.error(ex, subscriber)
                            return true
                        }

                        if (u == null) {
                            EmptySubscription.complete(subscriber)
                            return true
                        }
                        subscriber.onSubscribe(ScalarSubscription(u, subscriber))
                    } else {
                        r.subscribe(subscriber)
                    }
                    return true
                }
                return false
            }


        }

        /**
         * Both instance methods do nothing here, and subclasses override them to act on demand or
         * subscription.
         */
        open fun request(n: Long) {}

        open fun onSubscribe(s: Subscription) {}

}

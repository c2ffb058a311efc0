/*
 * Small standalone helpers with no shared state. They cover compare-and-set retry loops over
 * AtomicReferenceFieldUpdater, null-checked wrappers built on Intrinsics, mapping of position
 * codes 1 to 7 to names and Gravity flags, and single-element and map conveniences.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import android.view.Gravity
import java.util.Arrays
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import java.util.regex.Pattern
import kotlin.KotlinNothingValueException
import kotlin.UNINITIALIZED_VALUE
import kotlin.UByteArray
import kotlin.UIntArray
import kotlin.ULongArray
import kotlin.UShortArray
import kotlin.collections.IntIterator
import kotlin.jvm.internal.Intrinsics
import kotlin.ranges.IntRange
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker
import kotlin.sequences.Sequence
import kotlinx.coroutines.Incomplete
import kotlinx.coroutines.channels.ChannelSegment
import kotlinx.coroutines.internal.Segment
import kotlinx.coroutines.internal.Symbol

/**
 * Retries until the swap succeeds or the field no longer reads as expected. It returns true on a
 * swap and false once another value is seen. The cas functions below repeat this loop with other
 * parameter types.
 */
fun casSegment(updater: AtomicReferenceFieldUpdater<Any, Any?>, target: Any, expected: Segment<*>, value: Segment<*>): Boolean {
    while (true) { if (updater.compareAndSet(target, expected, value)) return true; if (updater.get(target) != expected) return false }
}

fun casSymbol(updater: AtomicReferenceFieldUpdater<Any, Any?>, target: Any, expected: Symbol, value: Any?): Boolean {
    while (true) { if (updater.compareAndSet(target, expected, value)) return true; if (updater.get(target) != expected) return false }
}

/**
 * Reads one boolean from the packed flag int; message names the expression if the null check
 * fails.
 */
fun getBooleanFlag(field: Flags.BooleanFlagField, flag: Int, message: String): Boolean {
    val value = field.get(flag)
    Intrinsics.checkNotNullExpressionValue(value, message)
    return value
}

/**
 * Only 1 and 2 have names; any other code throws NullPointerException.
 */
fun toAdTypeName(type: Int) = when (type) {
    1 -> "INLINE"
    2 -> "INTERSTITIAL"
    else -> throw NullPointerException()
}

/**
 * Uses the same 1 to 7 codes as toCode, but unknown codes yield the text "null" instead of
 * throwing.
 */
fun toPositionName(position: Int) = when(position){
    1 -> "TopLeft"
    2 -> "TopCenter"
    3 -> "TopRight"
    4 -> "Center"
    5 -> "BottomLeft"
    6 -> "BottomCenter"
    7 -> "BottomRight"
    else -> "null"
}

/**
 * Null from a(key) gives an empty list. Otherwise the value is split on commas, so "x,y" and
 * "x,y," both give [x, y]. The result of Arrays.asList is fixed-size.
 */
fun io.sentry.config.d.getCommaSeparatedList(key: String): List<String> =
    a(key)?.let { Arrays.asList(*Pattern.compile(",").split(it)) } ?: emptyList()

/**
 * Unknown codes throw NullPointerException. For example, 6 gives BOTTOM or CENTER_HORIZONTAL.
 */
fun toCode(position: Int): Int = when(position){
    1 -> Gravity.TOP or Gravity.LEFT
    2 -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
    3 -> Gravity.TOP or Gravity.RIGHT
    4 -> Gravity.CENTER
    5 -> Gravity.BOTTOM or Gravity.LEFT
    6 -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    7 -> Gravity.BOTTOM or Gravity.RIGHT
    else -> throw NullPointerException()
}

/**
 * After the null checks it returns the length; function is not invoked.
 */
fun CharSequence.count(name: String, function: Function1<*, *>, functionName: String): Int {
    Intrinsics.checkNotNullParameter(this, name)
    Intrinsics.checkNotNullParameter(function, functionName)
    return this.length
}

/**
 * Negative values wrap in toUInt, so add(-1) subtracts one modulo 2^32.
 */
fun UInt.add(value: Int): UInt = plus(value.toUInt())

/**
 * Returns the range end plus value, so (1..5).add(2) is 7.
 */
fun IntRange.add(value: Int): Int = endInclusive.plus(value)

fun booleanHashCode(value: Boolean): Int = value.hashCode()

/**
 * Applies action to the single element at index and returns its result; an index out of bounds
 * throws.
 */
fun CharSequence.forEachMapped(index: Int, action: (Char) -> Any?): Any? = action(this[index])

fun UByteArray.forEachMapped(index: Int, action: (UByte) -> Any?): Any? = action(this[index])

fun UIntArray.forEachMapped(index: Int, action: (UInt) -> Any?): Any? = action(this[index])

fun ULongArray.forEachMapped(index: Int, action: (ULong) -> Any?): Any? = action(this[index])

fun UShortArray.forEachMapped(index: Int, action: (UShort) -> Any?): Any? = action(this[index])

fun ArrayList<*>.joinToString2(): String = this.joinToString(", ")

fun String.concat(type: SimpleTypeMarker, suffix: String): StringBuilder = StringBuilder(this).append(type).append(suffix)

fun LinkedHashMap<Any?, Any?>.putNewLinkedList(key: Any?): ArrayList<Any?> = putNewList(key)

/**
 * Any value already stored under key is replaced by the new empty list, which is returned for the
 * caller to fill.
 */
fun MutableMap<Any?, Any?>.putNewList(key: Any?): ArrayList<Any?> {
    val list = ArrayList<Any?>()
    put(key, list)
    return list
}

/**
 * Checks for null, then returns a plain iterator without calling function.
 */
fun Iterable<*>.iterator3(name: String, function: Function1<*, *>, functionName: String): Iterator<*> {
    Intrinsics.checkNotNullParameter(this, name)
    Intrinsics.checkNotNullParameter(function, functionName)
    return this.iterator()
}

fun Sequence<*>.iterator3(name: String, function: Function1<*, *>, functionName: String): Iterator<*> {
    Intrinsics.checkNotNullParameter(this, name)
    Intrinsics.checkNotNullParameter(function, functionName)
    return this.iterator()
}

fun noImpl(): KotlinNothingValueException {
    kotlinx.coroutines.flow.noImpl()
    return KotlinNothingValueException()
}

/**
 * Both ends are inclusive; first greater than last gives no elements.
 */
fun intRangeIterator(first: Int, last: Int): IntIterator = IntRange(first, last).iterator()

/**
 * Appends name as one identifier segment, so a.b plus c gives a.b.c.
 */
fun child(name: String, parent: FqName, message: String): FqName {
    val childName = parent.child(Name.identifier(name))
    Intrinsics.checkNotNullExpressionValue(childName, message)
    return childName
}

/**
 * Same retry loop as the cas functions, but it returns nothing, so a caller cannot tell whether
 * value was written.
 */
fun setIncomplete(updater: AtomicReferenceFieldUpdater<Any, Any?>, target: Any, expected: Any?, value: Incomplete) {
    while (true) {
        if (updater.compareAndSet(target, expected, value)) return
        if (updater.get(target) != expected) return
    }
}

fun casValue(updater: AtomicReferenceFieldUpdater<Any, Any?>, target: Any, expected: Any?, value: Any?): Boolean {
    while (true) {
        if (updater.compareAndSet(target, expected, value)) return true
        if (updater.get(target) != expected) return false
    }
}

fun casToSymbol(updater: AtomicReferenceFieldUpdater<Any, Any?>, target: Any, expected: Any?, value: Symbol): Boolean {
    while (true) {
        if (updater.compareAndSet(target, expected, value)) return true
        if (updater.get(target) != expected) return false
    }
}

fun casFromUninitialized(updater: AtomicReferenceFieldUpdater<Any, Any?>, target: Any, expected: UNINITIALIZED_VALUE, value: Any?): Boolean {
    while (true) {
        if (updater.compareAndSet(target, expected, value)) return true
        if (updater.get(target) != expected) return false
    }
}

fun casValueFromSegment(updater: AtomicReferenceFieldUpdater<Any, Any?>, target: Any, expected: Segment<*>, value: Any?): Boolean {
    while (true) {
        if (updater.compareAndSet(target, expected, value)) return true
        if (updater.get(target) != expected) return false
    }
}

fun casToSegment(updater: AtomicReferenceFieldUpdater<Any, Any?>, target: Any, expected: Segment<*>, value: ChannelSegment<*>): Boolean {
    while (true) {
        if (updater.compareAndSet(target, expected, value)) return true
        if (updater.get(target) != expected) return false
    }
}

/*
 * The text is built on each invoke; any kind but 1 yields value.toString(), which is "null" when
 * value is null.
 */
package com.criteo.publisher

/**
 * Lazily built billing log text about a batch of purchases; kind 1 lists the batch being processed.
 */
class g0_2(private val value: Any?, private val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        1 -> "processPurchases newBatch content $value"
        else -> value.toString()
    }
}

/*
 * Combiner that puts its two arguments, unchanged and in order, into a Pair.
 */
package app.combine

internal object PairCreator : Function2<Any?, Any?, Pair<Any?, Any?>> {
    override fun invoke(a: Any?, b: Any?) = Pair(a, b)
}

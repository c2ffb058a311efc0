/*
 * Equality depends on the type only, and the hash code is constant, so equal instances always hash
 * alike in sets and maps.
 */
package app.backup.host

/**
 * The data source of the main list: the plain title source. Every instance is equal, so a
 * comparison with a fresh FilterQuery() tells whether the default source is selected.
 */
class FilterQuery {
    override fun equals(other: Any?): Boolean = other is FilterQuery
    override fun hashCode(): Int = 0
}

/*
 * Every method here is the same no-separator join under another name. For example, concat("id=",
 * 5, null) gives "id=5null".
 */
package app.mediation

/**
 * Joins its parts as strings (null as "null"), for log and message texts.
 */
object StringUtils {
    /**
     * Each part is turned into a string and appended as is, with no separator or trimming.
     */
    @JvmStatic fun concat(vararg parts: Any?): String = parts.joinToString("")
    @JvmStatic fun concat3(vararg parts: Any?): String = concat(*parts)
    @JvmStatic fun concatDetail(vararg parts: Any?): String = concat(*parts)
    @JvmStatic fun concatText(vararg parts: Any?): String = concat(*parts)
    @JvmStatic fun format(vararg parts: Any?): String = concat(*parts)
    @JvmStatic fun join(vararg parts: Any?): String = concat(*parts)
    @JvmStatic fun joinWith(vararg parts: Any?): String = concat(*parts)
}

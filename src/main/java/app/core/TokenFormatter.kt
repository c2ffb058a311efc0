package app.core

// Formats a search token: kinds 0 and 1 append '*', other kinds wrap it in quotes
class TokenFormatter(val kind: Int) : (String) -> CharSequence {
    /**
     * e.g. "cell" becomes "cell*" for kinds 0 and 1, and "\"cell\"" for QUOTE_WRAP.
     */
    override fun invoke(token: String): CharSequence {
        when (this.kind) {
            0, 1 -> return token + '*'
            else -> return "\"" + token + "\""
        }
    }
    companion object {
        val ASTERISK_SUFFIX = TokenFormatter(0)
        val ASTERISK_SUFFIX_ALT = TokenFormatter(1)
        val QUOTE_WRAP = TokenFormatter(2)
    }
}

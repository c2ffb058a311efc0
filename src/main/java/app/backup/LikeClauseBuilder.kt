/*
 * Identity returns text unchanged. LikeClause lowercases it, doubles single quotes and wraps it as
 * a SQL substring match.
 */
package app.backup

enum class LikeClauseBuilder(private val builder: Function1<String, CharSequence>) :
    (String) -> CharSequence {

    Identity({ it }),

    LikeClause({
        "lowerStr(Name) like '%${it.lowercase().replace("'", "''")}%'"
    });

    override fun invoke(text: String): CharSequence = builder(text)
}

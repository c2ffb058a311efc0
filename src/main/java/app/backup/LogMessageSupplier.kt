/*
 * Holds fixed log texts as enum constants, each usable as a () -> String, so a constant can be
 * passed wherever a message-producing function is expected.
 */
package app.backup

enum class LogMessageSupplier(private val text: String) : () -> String {
    CloseFailed("openDataBase()  m_database?.close() failed"),
    OpenDbFailed("openDataBase with withExtension failed"),
    OpenFts("openFTS()"),
    CloseFts("end openFTS"),
    SearchByName("searchByName"),
    StartUpgrade("start upgradeFromPrev"),
    GetFavoritesFailed("Can't get favorites from prev db"),
    AddFavoriteFailed("addFavorite exception"),
    AddReadLaterFailed("addWatchLaterByUrl exception"),
    AddHistoryFailed("addHistoryByUrl exception"),
    UpgradeCloseFailed("end upgradeFromPrev  m_database.close()"),
    EndUpgrade("end upgradeFromPrev"),
    StartVersion("start getVersionFTS"),
    EndVersion("end getVersionFTS");

    /**
     * Returns the same stored string on every call, with no formatting.
     */
    override fun invoke(): String = text
}

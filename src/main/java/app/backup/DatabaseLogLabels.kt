/*
 * Enum of fixed log label strings; each constant is also a no-argument function, so a constant can
 * be passed wherever a `() -> String` is expected and calling it yields its label.
 */
package app.backup

import com.sylerel.medical.app.data.models.StaticData

enum class DatabaseLogLabels(val label: String) : () -> String {
    queryLabel("executeQuery"),
    initRefLabel("init RefContentDBHelper"),
    copyTryLabel("copyFromZipFile in try"),
    initStartLabel("start initDatabase"),
    existsLabel("isDatabaseExists"),
    copyLabel("copyFromZipFile"),
    initEndLabel("end initDatabase"),
    openStartLabel("openDataBase() start"),
    openCheckLabel("openDataBase() if (null == m_database || !m_database!!.isOpen)"),
    upgradeStartLabel("start upgrade"),
    upgradeEndLabel("end  upgrade");

    override fun invoke(): String = label

    /**
     * Returns 512 * 1024 (524288) when StaticData.isLowEndDevice is true, otherwise 4096 * 1024,
     * which is eight times larger.
     */
    fun getFallbackBufferSize(): Int = if (StaticData.isLowEndDevice) 512 * 1024 else 4096 * 1024
}

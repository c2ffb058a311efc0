package app.backup.host

/** Ошибка установки фича‑модуля */
data class DownloadFeatureError(val message: String) : DownloadFeatureResult()

package app.backup.host

/**
 * The host an ExportImportDialog reports to: the list activity whose loader 0 is restarted after
 * a finished import or export.
 */
class HostWrapper(val activity: BaseItemListActivity)

package app.events

/** Asks the main list to show the export/import dialog. */
class ExportImportEvent

package appconfig

/**
 * The app's loaded configuration: the remote-config loader holds every value (with its bundled
 * defaults).
 */
typealias Config = app.remoteconfig.RemoteConfigLoader

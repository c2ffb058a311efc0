package app.core

/**
 * The throttled job createRepeatingJob returns: a call starts the action unless a run is still
 * in its interval.
 */
typealias LaunchRepeatingJob = (Any?) -> Unit

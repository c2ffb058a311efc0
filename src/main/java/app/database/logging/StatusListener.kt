/*
 * Defines the callback that receives unpack progress and status during the unpack.
 */
package app.database.logging

/**
 * Receives unpack progress. processStatus: 1 in progress, 2 success, 3 error.
 */
interface StatusListener {
    fun sendStatus(progress: Int, processStatus: Int, step: String?, statusMessage: String?)
}

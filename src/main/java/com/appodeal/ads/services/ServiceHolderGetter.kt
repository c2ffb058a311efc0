/*
 * Returns the ServiceManager already held by ServiceHolder instead of creating one.
 */
package com.appodeal.ads.services

internal object ServiceHolderGetter : () -> ServiceManager {
    override fun invoke() = ServiceHolder.manager
}

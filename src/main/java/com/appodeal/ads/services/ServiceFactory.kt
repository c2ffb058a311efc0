/*
 * Supplies a fresh ServiceManager each time this function object is invoked.
 */
package com.appodeal.ads.services

internal object ServiceFactory : () -> ServiceManager {
    override fun invoke() = ServiceManager()
}

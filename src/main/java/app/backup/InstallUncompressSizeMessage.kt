/*
 * Lazily logs the size in the shared reference, so later updates to it show.
 */
package app.backup

import kotlin.jvm.internal.Ref

class InstallUncompressSizeMessage(
    private val sizeRef: Ref.LongRef,
) : Function0<Any?> {
    override fun invoke(): Any? = "installOrUpgradeFts uncompress fts - size=" + sizeRef.element
}

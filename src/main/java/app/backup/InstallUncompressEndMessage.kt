/*
 * Lazily logs the install step's end-of-uncompress size, read from the shared reference when
 * invoked.
 */
package app.backup

import kotlin.jvm.internal.Ref

class InstallUncompressEndMessage(
    private val sizeRef: Ref.LongRef,
) : Function0<Any?> {
    override fun invoke(): Any? = "installOrUpgradeFts end uncompress fts - size=" + sizeRef.element
}

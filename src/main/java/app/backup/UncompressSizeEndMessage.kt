/*
 * Lazily logs the copy step's end-of-uncompress size, read from the shared reference at invoke
 * time.
 */
package app.backup

import kotlin.jvm.internal.Ref

class UncompressSizeEndMessage(
    private val sizeRef: Ref.LongRef,
) : Function0<Any?> {
    override fun invoke(): Any? = "copyFTSFromZipFile(ProcessNotify) end uncompress fts - size=" + sizeRef.element
}

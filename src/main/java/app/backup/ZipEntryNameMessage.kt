/*
 * Lazily logs the copy step's current ZipEntry name from the shared reference, and a null entry
 * prints null.
 */
package app.backup

import java.util.zip.ZipEntry
import kotlin.jvm.internal.Ref

class ZipEntryNameMessage(
    private val zeRef: Ref.ObjectRef<ZipEntry?>,
) : Function0<Any?> {
    override fun invoke(): Any? = "copyFTSFromZipFile(ProcessNotify) ze.name=" + zeRef.element?.name
}

/*
 * Lazily logs the install step's ZipEntry name, read from the shared reference at invoke time.
 */
package app.backup

import java.util.zip.ZipEntry
import kotlin.jvm.internal.Ref

class InstallEntryNameMessage(
    private val zeRef: Ref.ObjectRef<ZipEntry?>,
) : Function0<Any?> {
    override fun invoke(): Any? = "installOrUpgradeFts ze.name=" + zeRef.element?.name
}

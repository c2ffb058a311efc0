/*
 * Fills the link preview sheet from a preview state. It sets the open button label by link type,
 * logs the show, loads the main image and sets the definition text. If there is no state or no
 * link info, it only logs an empty-link show, and only when the sheet has a url.
 */
package app.detail

import android.graphics.drawable.PictureDrawable
import app.glide.loaders.SvgRequestListener
import com.bumptech.glide.Glide
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

class PreviewUiUpdateTask(val sheet: LinkInfoBottomSheet, val state: StateLinkPreview?) {
    operator fun invoke() {
        state?.linkInfo?.let { linkInfo ->
            sheet.buttonOpen.setText(
                when (linkInfo.type) {
                    LinkType.EXTERNAL -> R.string.open_in_external_app
                    LinkType.WEBVIEW -> R.string.open_in_webview
                    else -> R.string.open
                }
            )

            TrackerUtils.previewLinkShow(linkInfo.type.code, linkInfo.linkUrl)

            val imageUrl = linkInfo.mainImage
            // SVG urls load as a PictureDrawable with the SVG listener, and any other url loads as
            // a bitmap. The check is case-sensitive, so a url ending in .SVG loads as a bitmap.
            // Both show the not-found image while loading and on error.
            if (imageUrl.endsWith(".svg")) {
                Glide.with(sheet)
                    .`as`(PictureDrawable::class.java)
                    .listener(SvgRequestListener())
                    .placeholder(R.drawable.ic_image_not_found)
                    .error(R.drawable.ic_image_not_found)
                    .load(imageUrl)
                    .centerInside() // центровка
                    .into(sheet.imgPreview)
            } else {
                Glide.with(sheet)
                    .asBitmap()
                    .placeholder(R.drawable.ic_image_not_found)
                    .error(R.drawable.ic_image_not_found)
                    .load(imageUrl)
                    .centerInside() // центровка
                    .into(sheet.imgPreview)
            }
            sheet.textDefinition.text = linkInfo.`abstract`
        } ?: run { sheet.url?.let { TrackerUtils.previewLinkShowEmptyLink(it) } }
    }
}

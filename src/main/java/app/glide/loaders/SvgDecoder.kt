package app.glide.loaders

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

class SvgDecoder : ResourceDecoder<InputStream, SVG> {
    /**
     * Accepts every stream, so parse failures show up only in decode.
     */
    override fun handles(source: InputStream, options: Options): Boolean {
        return true
    }

    /**
     * Only SVGParseException is converted to IOException. An empty document fails with
     * IllegalArgumentException instead.
     */
    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<SVG> {
        try {
            val svg: SVG = SVG.getFromInputStream(source)
            // getDocumentWidth/Height throw IllegalArgumentException("SVG document is empty")
            // when the document has no root element.
            val documentWidth = svg.documentWidth
            val documentHeight = svg.documentHeight

            // Keep the document's own size as the view box and let it fill the target
            svg.setDocumentViewBox(0F, 0F, documentWidth, documentHeight)
            svg.setDocumentWidth("100%")
            svg.setDocumentHeight("100%")

            // The resource just wraps the parsed object, so there is nothing to recycle.
            return SimpleResource<SVG>(svg)
        } catch (exception: SVGParseException) {
            throw IOException("Cannot load SVG from stream", exception)
        }
    }
}

package app.glide.loaders

import a0.o2_2
import a0.w1_2
import a0.w_2
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

class SvgDecoder : ResourceDecoder<InputStream, w1_2> {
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
    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<w1_2> {
        try {
            val svg: w1_2 = o2_2().f(source)
            if (svg.a == null) {
                throw IllegalArgumentException("SVG document is empty")
            }
            val documentWidth = svg.a().c
            if (svg.a == null) {
                throw IllegalArgumentException("SVG document is empty")
            }
            val documentHeight = svg.a().d

            // Keep the document's own size as the view box and let it fill the target
            val root = svg.a ?: throw IllegalArgumentException("SVG document is empty")
            root.o = w_2(0F, 0F, documentWidth, documentHeight)
            root.r = o2_2.v("100%")
            val rootElement = svg.a ?: throw IllegalArgumentException("SVG document is empty")
            rootElement.s = o2_2.v("100%")

            // The resource just wraps the parsed object, so there is nothing to recycle.
            return SimpleResource<w1_2>(svg)
        } catch (exception: SVGParseException) {
            throw IOException("Cannot load SVG from stream", exception)
        }
    }
}

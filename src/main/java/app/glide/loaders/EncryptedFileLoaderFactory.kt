/*
 * Glide factory that builds a new EncryptedFileModelLoader for each build call. It holds no state,
 * so teardown has nothing to release.
 */
package app.glide.loaders

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class EncryptedFileLoaderFactory : ModelLoaderFactory<String, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, InputStream> {
        return EncryptedFileModelLoader()
    }

    override fun teardown() {}
}

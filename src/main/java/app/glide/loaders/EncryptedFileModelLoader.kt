/*
 * Glide model loader that maps a string path to an EncryptedFileFetcher, using the string itself
 * as the cache key.
 */
package app.glide.loaders

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import com.sylerel.medical.app.data.models.EncryptedFileContainer
import java.io.InputStream

class EncryptedFileModelLoader : ModelLoader<String, InputStream> {
    override fun buildLoadData(model: String, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> {
        return ModelLoader.LoadData<InputStream>(ObjectKey(model), EncryptedFileFetcher(EncryptedFileContainer(model)))
    }

    override fun handles(model: String): Boolean {
        // Only strings with this exact prefix are claimed, and Glide offers any other string to
        // its other loaders.
        return model.startsWith("file:///android_asset/m")
    }
}

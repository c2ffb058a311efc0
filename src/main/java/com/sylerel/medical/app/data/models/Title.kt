/*
 * Holds one title row and builds its thumbnail URL once at construction, from bundled assets or a
 * remote host chosen by StaticData.module_assets.
 */
package com.sylerel.medical.app.data.models

class Title(
    val id: Int,
    val name: String,
    val definition: String?,
    val isFavorite: Int,
    imageName: String?,
    categoryId: Int?) {
    private var previewUrl: String? = null
    fun getPreviewUrl(): String? {
        return previewUrl
    }

    init {
        // A null image name, or a null or zero category, leaves previewUrl null.
        if (imageName != null && categoryId != null && categoryId != 0) {
            val base_url =
                if (StaticData.module_assets) "file:///android_asset/m" else "https://appimages.publisher.example/buckets260"
            previewUrl =
                "$base_url/${StaticData.lang}/thumbnails/${categoryId}_small.$imageName"
        }
    }
}

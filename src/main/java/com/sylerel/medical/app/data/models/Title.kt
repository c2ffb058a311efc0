package com.sylerel.medical.app.data.models

class Title(
    private val id: Int,
    private val name: String,
    private val definition: String?,
    private val isFavorite: Int,
    imageName: String?,
    categoryId: Int?) {
    private var previewUrl: String? = null
    fun getDefinition(): String? {
        return definition
    }

    fun getId(): Int {
        return id
    }

    fun getName(): String {
        return name
    }

    fun getPreviewUrl(): String? {
        return previewUrl
    }

    fun getIsFavorite(): Int {
        return isFavorite
    }

    init {
        if (imageName != null && categoryId != null && categoryId != 0) {
            val base_url =
                if (StaticData.module_assets) "file:///android_asset/m" else "https://appimages.publisher.example/buckets260"
            previewUrl =
                "$base_url/${StaticData.lang}/thumbnails/${categoryId}_small.$imageName"
        }
    }
}

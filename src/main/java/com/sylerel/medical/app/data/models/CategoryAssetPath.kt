/*
 * Builds the bundled asset URL of a category's webp image from its id.
 */
package com.sylerel.medical.app.data.models

fun CategoryInfo.categoryAssetPath(): String {
    return "file:///android_asset/categories/$id.webp"
}

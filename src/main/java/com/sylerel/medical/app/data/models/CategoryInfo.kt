/*
 * Holds a category's id and name, as filled by RepoItems.getCategoryInfo.
 */
package com.sylerel.medical.app.data.models

data class CategoryInfo(val id: Int, val name: String)

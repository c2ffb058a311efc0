package com.sylerel.medical.app.utils

import com.google.gson.reflect.TypeToken
import com.sylerel.medical.app.data.models.Link

/**
 * Gson type of the links list (links_v2.json).
 */
class LinksHelperItemsListType : TypeToken<List<Link>>()

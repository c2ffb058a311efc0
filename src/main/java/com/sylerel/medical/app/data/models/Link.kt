/*
 * Gson-mapped record of a link: owning application, definition, URL, language and a priority whose
 * weight ranks HIGH 3, MEDIUM 2, LOW 1. The sole constructor copies every field from another Link.
 */
package com.sylerel.medical.app.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class Link(lnk: Link) {

    @Expose
    @SerializedName("applicationId")
    var applicationId: String = ""

    @Expose
    @SerializedName("definition")
    var definition: String = ""

    @Expose
    @SerializedName("url")
    var url: String = ""

    @Expose
    @SerializedName("language")
    var language: String = "en"

    @Expose
    @SerializedName("priority")
    var priority: PRIORITY = PRIORITY.LOW

    @Expose
    @SerializedName("id")
    var id: Int = 0

    init {
        id = lnk.id
        applicationId = lnk.applicationId
        definition = lnk.definition
        url = lnk.url
        language = lnk.language
        priority = lnk.priority
    }



    enum class PRIORITY {
        HIGH, MEDIUM, LOW;

        /**
         * The weight is the numeric rank used for comparison, so a higher value means higher
         * priority.
         */
        val weight: Int
            get() = when (this) {
                HIGH -> {
                    3
                }
                MEDIUM -> {
                    2
                }
                LOW -> {
                    1
                }
            }
    }
}

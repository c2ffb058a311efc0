/*
 * Integer feature codes; @IntDef lets lint limit annotated Int values to these four, and SOURCE
 * retention keeps the annotation out of compiled classes.
 */
package com.sylerel.medical.app.utils.remoteConfig.models

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@IntDef(
        FeatureForReward.HISTORY_CLEAR,
        FeatureForReward.IMPORT_EXPORT_LIST,
        FeatureForReward.PRINT_PDF,
        FeatureForReward.FULLTEXT_SEARCH
)
@Retention(AnnotationRetention.SOURCE)
annotation class FeatureForReward {
    companion object {
        const val HISTORY_CLEAR = 1
        const val IMPORT_EXPORT_LIST = 2
        const val PRINT_PDF = 3
        const val FULLTEXT_SEARCH = 10
    }
}

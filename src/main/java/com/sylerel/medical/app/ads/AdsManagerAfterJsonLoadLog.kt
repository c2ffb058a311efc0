/*
 * Function object returning a constant text logged after the adsnetworks.json asset is read.
 */
package com.sylerel.medical.app.ads

private object AdsManagerAfterJsonLoadLog : () -> String {
    override fun invoke(): String {
        return "after  String jsonStr = FileHelper.loadTxtFromAsset(context, \"adsnetworks.json\")"
    }
}

/*
 * Function object returning a constant text marking that the rules JSON has been parsed.
 */
package com.sylerel.medical.app.ads

private object AdsManagerAfterRulesParsedLog : () -> String {
    override fun invoke(): String {
        return "after m_adsNetworksRules = new Gson().fromJson(jsonStr, itemsListType);"
    }
}

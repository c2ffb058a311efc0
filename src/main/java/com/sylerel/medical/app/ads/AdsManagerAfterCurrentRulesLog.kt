/*
 * Function object that returns one constant message on every call, marking the step after the
 * current rules are loaded.
 */
package com.sylerel.medical.app.ads

private object AdsManagerAfterCurrentRulesLog : () -> String {
    override fun invoke(): String {
        return "after  m_currentRules = getRules(context)"
    }
}

/*
 * Supplies a shared zero-argument factory that builds a new d around i_2.b on each call.
 */
package com.appodeal.ads.context

import kotlin.jvm.internal.Lambda

class e_2(i1: Int) : Lambda<d>(i1), Function0<d> {
    override fun invoke(): d {
        return d(i_2.b)
    }

    companion object {
        @JvmField
        val e = e_2(0)
    }
}

/*
 * Screen whose onCreate runs the base hf1 setup, then passes itself and ii1.b to if1.a.
 */
package com.rennovel.vlogger.android.safemode

import android.os.Bundle

import unnamed.hf1
import unnamed.if1
import unnamed.ii1

class SafeModeDashboardActivity : hf1() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if1.a(this, ii1.b)
    }
}

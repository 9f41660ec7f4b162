/*
 * Shows a single screen whose button is wired to a PremiumClickListener built with this activity
 * and 1. ActivityWearMain.sendKey opens this screen when an unsubscribed user presses a gated key.
 */
package com.tallenia.orange.android.activity

import android.os.Bundle
import android.view.View
import com.google.android.material.button.MaterialButton
import app.ui.PremiumClickListener
import androidx.appcompat.app.AppCompatActivity

class ActivityWearPremium : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131623969)
        val buySubscribe = findViewById<View>(2131427356) as MaterialButton
        buySubscribe.setOnClickListener(PremiumClickListener(this, 1))
    }

    companion object {
        val DEFAULT_ID = 0
    }
}

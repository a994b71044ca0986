/*
 * Lets the user pick English or Arabic, highlights the chosen button and relabels the Next button
 * in that language. The choice is held in `language` until Next is tapped. Next then stores the
 * language code and the selected flag in preferences and opens onboarding.
 */
package com.gardania.proleague.ui.language

import android.content.Intent
import android.os.Bundle
import android.view.View
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.base.PLBaseActivity
import com.gardania.proleague.ui.onboarding.PLOnBoardingActivity
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import kotlinx.android.synthetic.main.activity_language.*

class PLLanguageSelectionActivity : PLBaseActivity() {
    // Stays null until setEnglish or setArabic runs; each tap overwrites it, so only the last pick
    // is saved.
    var language: String? = null
    override fun getIntentData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_language
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Forces right-to-left text direction on the Arabic button whatever the layout direction
        // is.
        arabic.textDirection = View.TEXT_DIRECTION_RTL
        back.gone()
    }

    @OnClick(R.id.close)
    fun close() {
        finish()
    }

    @OnClick(R.id.english)
    fun setEnglish() {
        language = "en"
        // The two buttons swap backgrounds, so only the last-tapped one shows the selected
        // drawable.
        english.background = PLUtils.getDrawable(activityContext, R.drawable.bg_selected)
        arabic.background = PLUtils.getDrawable(activityContext, R.drawable.edit_text_bg)
        // The label is a literal in the chosen language rather than a string resource, so it
        // changes at once, before any locale is saved.
        languageNext.text = "Next"

    }

    @OnClick(R.id.arabic)
    fun setArabic() {
        language = "ar"
        english.background = PLUtils.getDrawable(activityContext, R.drawable.edit_text_bg)
        arabic.background = PLUtils.getDrawable(activityContext, R.drawable.bg_selected)
        languageNext.text = "التالي"

    }

    @OnClick(R.id.languageNext)
    fun languageNext() {
        // Falls back to English when no language was picked
        PLPreferenceUtil.saveLanguageCode(activityContext, language ?: "en")
        PLPreferenceUtil.setLanguageSelected(activityContext)
        // finish() is not called, so this screen stays on the back stack beneath onboarding.
        startActivity(Intent(this, PLOnBoardingActivity::class.java))
    }
}

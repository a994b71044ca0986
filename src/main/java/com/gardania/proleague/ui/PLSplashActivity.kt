/*
 * Launch screen that applies the saved theme, clears the stored default session and competition,
 * and after a one-second delay works out where to go. A Firebase dynamic link with a non-null link
 * URI is routed through RedirectUtils using its query parameters; a failed lookup or a missing
 * link falls back to home routing. Home routing opens the home screen when a language has been
 * chosen and the intent has no extras, and redirects by notification type when extras exist.
 * Otherwise it starts the token-deletion service and opens language selection. Each resume also
 * starts the notification service.
 */
package com.gardania.proleague.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.gardania.proleague.R
import com.gardania.proleague.base.PLBaseActivity
import com.gardania.proleague.fcm.PLDeleteTokenService
import com.gardania.proleague.fcm.PLFCMNotificationService
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.language.PLLanguageSelectionActivity
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.RedirectUtils
import com.gardania.proleague.utils.setMode

class PLSplashActivity : PLBaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_splash

    private fun setTheme() {
        // The comparison ignores case, so "dark" or "DARK" selects night mode; any other stored
        // value, including an empty one, selects day mode.
        if (PLPreferenceUtil.getMode(applicationContext).equals("dark", true)) {
            setMode(MODE_NIGHT_YES)
        } else {
            setMode(MODE_NIGHT_NO)
        }
    }

    override fun getIntentData() {
        setTheme()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // On every launch of this screen, -1 and an empty string are written as the default
        // session and competition.
        PLPreferenceUtil.setDefaultSession(getActivityContext(), -1)
        PLPreferenceUtil.setDefaultCompetition(getActivityContext(), "")
        Handler().postDelayed({ checkDeepLinks() }, 1000)
    }

    private fun navigateToHomeScreen() {
        if (PLPreferenceUtil.getIsLanguageSelected(getActivityContext())) {
            if (intent.extras == null) {
                startActivity(Intent(getActivityContext(), PLHomeActivity::class.java))
                finish()
            } else {
                navigateToNotification()
            }
        } else {
            getActivityContext().startService(
                Intent(
                    getActivityContext(),
                    PLDeleteTokenService::class.java
                )
            )
            startActivity(
                Intent(
                    getActivityContext(),
                    PLLanguageSelectionActivity::class.java
                )
            )
        }
        finish()
    }

    private fun checkDeepLinks() {
        Firebase.dynamicLinks.getDynamicLink(intent).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                if (task.result != null) {
                    // A successful result whose link is null also falls back to home routing.
                    task.result?.link?.let { navigateToDeepLinkNotification(it) } ?: navigateToHomeScreen()
                } else {
                    navigateToHomeScreen()
                }
            } else {
                navigateToHomeScreen()
            }
        }
    }

    private fun navigateToNotification() {
        // Each value prefers the NOTIFICATION_TYPE keys, then the short "type" and "typeId" keys,
        // then an empty string; for example, extras holding only type=match give ("match", "").
        RedirectUtils.openScreenAsPerType(
            getActivityContext(),
            intent?.extras?.getString("NOTIFICATION_TYPE") ?: intent?.extras?.getString("type") ?: "",
            intent?.extras?.getString("NOTIFICATION_TYPE_ID") ?: intent?.extras?.getString("typeId") ?: ""
        )
        finish()
    }

    private fun navigateToDeepLinkNotification(uri: Uri) {
        try {
            RedirectUtils.openScreenAsPerType(
                getActivityContext(),
                uri.getQueryParameter("type") ?: "",
                uri.getQueryParameter("id") ?: "",
                uri.getQueryParameter("scId") ?: ""
            )
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        startService(Intent(getActivityContext(), PLFCMNotificationService::class.java))
    }
}

/*
 * Groups the optional Facebook, Google and Twitter sign-in wrappers behind one object tied to a
 * single Activity. Callers first enable providers with initSdk, then register shared success and
 * failure callbacks with setCallback, then start a provider's sign-in and forward the Activity's
 * results through onActivityResult. A provider that was never initialized is skipped silently by
 * each of these calls.
 */
package com.gardania.proleague.authentication

import android.app.Activity
import android.content.Intent
import com.gardania.proleague.models.UserDetails

class SocialAuthenticationUtil(
    private val activityContext: Activity
) {
    companion object {
        const val AUTHENTICATION_TYPE_FACEBOOK = "facebook"
        const val AUTHENTICATION_TYPE_GOOGLE = "google"
        const val AUTHENTICATION_TYPE_TWITTER = "twitter"
    }

    /**
     * Each wrapper stays null until its provider is enabled, and the null-safe calls below rely on
     * that.
     */
    private var facebookAuthentication: PLFacebookAuthentication? = null
    private var googleAuthentication: PLGoogleAuthentication? = null
    private var twitterAuthentication: PLTwitterAuthentication? = null

    /**
     * Each wrapper is created at most once, so calling this again keeps the existing instances and
     * only adds newly enabled providers.
     */
    fun initSdk(google: Boolean, facebook: Boolean, twitter: Boolean) {
        if (google) initGoogleSdk()
        if (facebook) initFacebookSdk()
        if (twitter) initTwitterSdk()
    }

    private fun initFacebookSdk() {
        if (facebookAuthentication == null) facebookAuthentication = PLFacebookAuthentication(activityContext)
    }

    private fun initGoogleSdk() {
        if (googleAuthentication == null) googleAuthentication = PLGoogleAuthentication(activityContext)
    }

    private fun initTwitterSdk() {
        if (twitterAuthentication == null) twitterAuthentication = PLTwitterAuthentication(activityContext)
    }

    /**
     * Only wrappers that already exist receive these callbacks, so a provider initialized after
     * this call has none until setCallback is called again.
     */
    fun setCallback(
        loginSuccessCallBack: ((UserDetails) -> Unit)? = null,
        loginFailureCallBack: ((String?) -> Unit)? = null
    ) {
        facebookAuthentication?.setFacebookCallback(loginSuccessCallBack, loginFailureCallBack)
        googleAuthentication?.setFacebookCallback(loginSuccessCallBack, loginFailureCallBack)
        twitterAuthentication?.setTwitterCallback(loginSuccessCallBack, loginFailureCallBack)
    }

    /**
     * Does nothing if Facebook was not enabled through initSdk.
     */
    fun facebookSignIn() {
        facebookAuthentication?.signIn()
    }

    fun googleSignIn() {
        googleAuthentication?.signIn()
    }

    fun twitterSignIn() {
        twitterAuthentication?.signIn()
    }

    /**
     * Every initialized wrapper receives every result, since nothing here routes by requestCode.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        facebookAuthentication?.onActivityResult(requestCode, resultCode, data)
        googleAuthentication?.onActivityResult(requestCode, resultCode, data)
        twitterAuthentication?.onActivityResult(requestCode, resultCode, data)
    }

}

/*
 * Runs a Google sign-in that asks for the email and profile scopes and hands the account's details
 * to a success listener as UserDetails. When the last signed-in account already has both scopes,
 * signIn reports that account at once. Otherwise it requests the scopes through an Activity
 * result. The host must pass its onActivityResult calls here, where the result matching
 * GOOGLE_SIGN_IN_REQUEST is decoded. Listeners are set through setFacebookCallback and are read
 * only when a result is handled.
 */
package com.gardania.proleague.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.gardania.proleague.models.UserDetails

class PLGoogleAuthentication(private val context: Context) {

    /**
     * Request code that links the permission request in signIn to the check in onActivityResult.
     */
    private val GOOGLE_SIGN_IN_REQUEST: Int = 1234

    init {
        initSignIn()
    }

    private fun initSignIn() {

    }

    /**
     * context must be an Activity for the permission request. Both calls read the last signed-in
     * account, which may be null when no one has signed in yet.
     */
    fun signIn() {
        val scope: Scope = Scope("email")
        val scope1: Scope = Scope("profile")
        if (!GoogleSignIn.hasPermissions(
                GoogleSignIn.getLastSignedInAccount(context),
                scope, scope1
            )
        ) {
            GoogleSignIn.requestPermissions(
                context as Activity, GOOGLE_SIGN_IN_REQUEST, // your request code
                GoogleSignIn.getLastSignedInAccount(context),
                scope, scope1
            )
        }else {
            handleGPlusSignInResult(GoogleSignIn.getLastSignedInAccount(context))
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == GOOGLE_SIGN_IN_REQUEST) {

            // A null result is ignored, and an unsuccessful one reports "Login failed".
            val mResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data)

            mResult?.let {
                if (it.isSuccess) {
                    handleGPlusSignInResult(it.signInAccount)
                } else {
                    loginFailureCallBack?.invoke("Login failed")
                }
            }
        }
    }

    private var loginSuccessCallBack: ((userDetails: UserDetails) -> Unit)? = null
    private var loginFailureCallBack: ((error: String) -> Unit)? = null

    fun setFacebookCallback(
        loginSuccessCallBack: ((userDetails: UserDetails) -> Unit)? = null,
        loginFailureCallBack: ((error: String) -> Unit)? = null
    ) {
        this.loginSuccessCallBack = loginSuccessCallBack
        this.loginFailureCallBack = loginFailureCallBack

    }



    /**
     * Builds UserDetails from the account, using the display name as the first name and the photo
     * URI as a string. A null account calls neither listener.
     */
    private fun handleGPlusSignInResult(results: GoogleSignInAccount?) {
        results?.let {
            UserDetails(
                id = it.id,
                firstName = it.displayName,
                profilePic = it.photoUrl?.toString(),
                email = it.email,
                type = "google"
            ).run {
                loginSuccessCallBack?.invoke(this)
            }
        }
    }
}

/*
 * Signs a user in with Twitter Kit and reports the account as UserDetails through listeners set by
 * setTwitterCallback. signIn reuses an active session if one exists and otherwise authorizes
 * through the Activity in context. Either path leads to fetchTwitterEmail, which then calls
 * fetchTwitterImage to load the account and fill the shared userDetails. The host must forward
 * activity results to onActivityResult so the authorize flow can finish. Every network step is an
 * asynchronous callback that reports its own failure message.
 */
package com.gardania.proleague.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import com.gardania.proleague.models.UserDetails
import com.gardania.proleague.utils.PLUtils

class PLTwitterAuthentication(private val context: Context) {

    private var twitterClient: TwitterAuthClient? = null
    /**
     * Kept across calls. It is created on first need, and its fields are then overwritten with the
     * account data.
     */
    private var userDetails: UserDetails? = null

    private fun getTwitterSession(): TwitterSession? {
        return TwitterCore.getInstance().sessionManager
            .activeSession
    }

    init {
        initTwitterSdk()
    }

    private fun initTwitterSdk() {
        twitterClient = TwitterAuthClient()

    }

    fun signIn() {

        // When offline, nothing starts and no listener is called.
        if (PLUtils.isInternetOn(context)) {

            // With an active session, the email step starts at once, and return leaves signIn
            // without authorizing.
            getTwitterSession()?.let {
                fetchTwitterEmail(it)
                return
            } ?: kotlin.run {

                val callback: Callback<TwitterSession> = object : Callback<TwitterSession>() {
                    override fun success(result: Result<TwitterSession?>) {
                        val session = result.data
                        fetchTwitterEmail(session)
                    }

                    override fun failure(e: TwitterException) {
                        loginFailureCallBack?.invoke("Failed to authenticate")
                    }
                }
                // context must be an Activity. The authorization result comes back through
                // onActivityResult.
                twitterClient?.authorize(context as Activity, callback);
            }
        }
    }

    fun fetchTwitterEmail(twitterSession: TwitterSession?) {

        // The email string in the result is not stored. Success only makes sure userDetails exists
        // and then moves on to fetching the account.
        twitterClient?.requestEmail(twitterSession, object : Callback<String>() {
            override fun success(result: Result<String?>) {
                userDetails?.let {

                } ?: kotlin.run {
                    userDetails = UserDetails();
                }

                fetchTwitterImage();
            }

            override fun failure(exception: TwitterException) {
                loginFailureCallBack?.invoke(exception.localizedMessage)
            }
        })
    }

    /*
    * Fetch user profile photo from twitter
    * */    private fun fetchTwitterImage() {
    val twitterApiClient = TwitterCore.getInstance().apiClient
    // The last argument asks for the email to be included in the returned user, and user.email
    // reads it below.
    val call = twitterApiClient.accountService.verifyCredentials(true, false, true)
    call.enqueue(object : Callback<com.twitter.sdk.android.core.models.User>() {
        override fun success(userResult: Result<com.twitter.sdk.android.core.models.User?>) {
            val user = userResult.data
            // A null user calls neither listener.
            if (user != null) {

                userDetails?.let {

                }?: kotlin.run {
                    userDetails = UserDetails()
                }

                // The numeric id is stored as text, for example 12345 becomes "12345".
                userDetails?.id = user.id.toString()
                userDetails?.firstName = user.name
                userDetails?.email = user.email
                userDetails?.profilePic = user.profileImageUrl
                userDetails?.type = "twitter"


                // userDetails was assigned just above if it was null, so the non-null assertion
                // holds here.
                loginSuccessCallBack?.invoke(userDetails!!)
            }
        }
        override fun failure(e: TwitterException) {
            loginFailureCallBack?.invoke(e.localizedMessage)
        }
    })
}


    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes every activity result to the auth client without filtering by request code.
        twitterClient?.onActivityResult(requestCode, resultCode, data)
    }

    private var loginSuccessCallBack: ((userDetails: UserDetails) -> Unit)? = null
    private var loginFailureCallBack: ((error: String) -> Unit)? = null

    /**
     * Replaces both listeners. A listener left out becomes null, and that outcome is then not
     * reported.
     */
    fun setTwitterCallback(
        loginSuccessCallBack: ((userDetails: UserDetails) -> Unit)? = null,
        loginFailureCallBack: ((error: String) -> Unit)? = null
    ) {
        this.loginSuccessCallBack = loginSuccessCallBack
        this.loginFailureCallBack = loginFailureCallBack

    }
}

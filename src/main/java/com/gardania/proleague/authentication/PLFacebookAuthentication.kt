/*
 * Wraps the Facebook SDK login flow and turns a successful login into a UserDetails that it hands
 * to a caller-supplied listener. Construction creates a CallbackManager and registers a login
 * callback on the shared LoginManager. signIn starts the login from the Activity held in context,
 * and the host must forward its onActivityResult calls here so the SDK can deliver the outcome. On
 * success, a Graph "me" request is sent asynchronously, and its JSON is parsed with Moshi into
 * FacebookResponse. Call setFacebookCallback before signIn, because both listeners stay null until
 * set and are read only when results arrive.
 */
package com.gardania.proleague.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Base64
import android.util.Log
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.gardania.proleague.R
import com.gardania.proleague.models.UserDetails
import com.gardania.proleague.utils.PLUtils
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class PLFacebookAuthentication(val context: Context) {
    /**
     * Assigned in initFacebook during construction, so it already exists by the time
     * onActivityResult forwards Facebook request codes to it.
     */
    lateinit var callbackManager: CallbackManager

    init {
        initFacebook()
    }

    private fun initFacebook() {
        this.callbackManager = CallbackManager.Factory.create()
        // Login outcomes routed through callbackManager reach this anonymous callback.
        LoginManager.getInstance().registerCallback(
            callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    loginResult.accessToken.token.toString()

                    // Runs after a successful login. The callback receives the user's JSON, which
                    // is logged and then parsed.
                    val request = GraphRequest.newMeRequest(loginResult.accessToken) { `object`, response ->

                        try {
                            Log.i("FacebookAuthentication", `object`.toString())

                            // A parse failure throws here and is reported by the catch below.
                            val response = Moshi.Builder().build()
                                .adapter(FacebookResponse::class.java).fromJson(`object`.toString())

                            if(response!=null) {
                                // The profile picture comes from getProfilePicById, not from the
                                // picture field of the response. With no success listener set, the
                                // failure listener is told "Login failed" instead.
                                loginSuccessCallBack?.let {
                                    it(
                                        UserDetails(
                                            response.id,
                                            response.first_name,
                                            response.last_name,
                                            getProfilePicById(
                                                response.id
                                            ),
                                            response.email,
                                            "facebook"
                                        )
                                    )
                                } ?: kotlin.run {
                                    loginFailureCallBack?.invoke("Login failed")
                                }
                            } else {
                                loginFailureCallBack?.invoke("Login failed")
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Any exception from parsing or from building UserDetails is printed,
                            // and its message is passed to the failure listener.
                            loginFailureCallBack?.invoke(e.localizedMessage)
                        }
                    }

                    // The fields parameter picks which user fields the Graph API returns.
                    // FacebookResponse maps only some of them, and Moshi skips the rest.
                    val parameters = Bundle()
                    parameters.putString(
                        "fields",
                        "id,name,link,email,picture,first_name,last_name,gender"
                    )
                    request.parameters = parameters
                    // executeAsync returns at once, and the callback above runs when the response
                    // arrives.
                    request.executeAsync()


                }

                // A cancelled login is only logged, and neither listener is called.
                override fun onCancel() {
                    Log.i("FacebookAuthentication", "Cancelled")
                }

                override fun onError(exception: FacebookException) {
                    Log.i("FacebookAuthentication", Log.getStackTraceString(exception))
                    // Falls back to toString when the exception has no localized message, so the
                    // listener still receives a string.
                    loginFailureCallBack?.invoke(exception.localizedMessage ?: exception.toString())
                }
            }
        )
    }

    /**
     * Logs out any current Facebook session first, so each call starts a fresh login, then asks
     * for read permissions from the Activity in context. The cast throws if context is not an
     * Activity. When offline, the failure listener gets the check-internet string and no login
     * starts.
     */
    fun signIn() {
        if (PLUtils.isInternetOn(context)) {
            LoginManager.getInstance().logOut();
            LoginManager.getInstance()
                .logInWithReadPermissions(
                    context as Activity,
                    listOf("public_profile", "public_profile", "email")
                )
        } else {
            loginFailureCallBack?.invoke(context.getString(R.string.check_internet_connection))
        }
    }

    private var loginSuccessCallBack: ((userDetails: UserDetails) -> Unit)? = null
    private var loginFailureCallBack: ((error: String) -> Unit)? = null

    /**
     * Replaces both listeners. A listener left out becomes null, and that outcome is then not
     * reported.
     */
    fun setFacebookCallback(
        loginSuccessCallBack: ((userDetails: UserDetails) -> Unit)? = null,
        loginFailureCallBack: ((error: String) -> Unit)? = null
    ) {
        this.loginSuccessCallBack = loginSuccessCallBack
        this.loginFailureCallBack = loginFailureCallBack

    }

    /**
     * Only Facebook request codes are passed on, so the host can forward every activity result
     * here without filtering.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Builds the Graph picture URL from the user id, for example id "42" gives
     * graph.facebook.com/42/picture?type=large. A null id is inserted as the text "null".
     */
    fun getProfilePicById(id: String?): String =  "https://graph.facebook.com/$id/picture?type=large"

    /**
     * Takes a SHA digest of each signing certificate of this app's package, Base64-encodes it and
     * logs it. Nothing is returned. A missing package or algorithm is printed and otherwise
     * ignored.
     */
    fun facebookHashKey(context:Context) {
        try {
            val info = context
                .packageManager
                .getPackageInfo(
                    context.packageName, PackageManager.GET_SIGNATURES
                )
            for (signature in info.signatures) {
                val messageDigest = MessageDigest.getInstance("SHA")
                messageDigest.update(signature.toByteArray())
                val response = Base64.encodeToString(
                    messageDigest.digest(), Base64.DEFAULT
                )

                Log.e("", "Print the hashKey for Facebook :$response")
                Log.e(
                    "KeyHash:" + response,
                    "and  here : $response"
                )
                val key = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
    }





    /**
     * Target of the Moshi parse in onSuccess. Every property is nullable, so a field absent from
     * the response is left null.
     */
    data class FacebookResponse(
        @Json(name = "email")
        val email: String?,
        @Json(name = "first_name")
        val first_name: String?,
        @Json(name = "id")
        val id: String?,
        @Json(name = "last_name")
        val last_name: String?,
        @Json(name = "name")
        val name: String?,
        @Json(name = "picture")
        val picture: Picture?
    )

    /**
     * Nested shape of the picture object in the Graph response, with the size and URL held in
     * Data.
     */
    data class Picture(
        @Json(name = "data")
        val `data`: Data?
    )

    data class Data(
        @Json(name = "height")
        val height: Int?,
        @Json(name = "is_silhouette")
        val is_silhouette: Boolean?,
        @Json(name = "url")
        val url: String?,
        @Json(name = "width")
        val width: Int?
    )
}

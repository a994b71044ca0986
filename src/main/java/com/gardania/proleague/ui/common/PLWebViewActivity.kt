/*
 * Shows web pages inside the app in a WebView with a title header and a progress bar. The
 * companion's getIntent decides the route. An https URL that does not end in ".pdf" opens this
 * activity with the URL and title as extras, and any other URL goes to an external browser intent.
 * Inside the page, the WebViewClient handles every link itself. PDF links go to a PDF viewer app,
 * and all others load in the same WebView.
 */
package com.gardania.proleague.ui.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.base.PLBaseActivity
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLBukraMediumTextView

class PLWebViewActivity : PLBaseActivity() {

    companion object {

        /**
         * The return value is nullable because the external branch returns whatever PLUtils gives
         * back. For example, a URL starting with "http:" fails the https test and goes external,
         * and so does an https URL ending in ".pdf".
         */
        fun getIntent(context: Context, url: String, title: String): Intent? {
            return if (url.startsWith("https") && !url.endsWith(".pdf")) {
                Intent(context, PLWebViewActivity::class.java).apply {
                    putExtra("WEB_URL", url)
                    putExtra("WEB_URL_TITLE", title)
                }
            } else {
                PLUtils.returnExternalBrowserIntent(context, url)
            }
        }
    }

    override fun getIntentData() {
        // These keys must match the ones written in getIntent. Either value is null if the
        // activity was started without them.
        webUrl = intent.getStringExtra("WEB_URL")
        title = intent.getStringExtra("WEB_URL_TITLE")
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_web_view
    }

    override fun initViews(savedInstanceState: Bundle?) {
        PLUtils.setValueToView(view = findViewById<PLBukraMediumTextView>(R.id.header), text = title)
        findViewById<RelativeLayout>(R.id.back)?.setOnClickListener { finish() }
        loadWeb()
    }

    private var webUrl: String? = null
    private var title: String? = null

    @OnClick(R.id.back)
    fun back(){
        finish()
    }

    private fun loadWeb() {
        // Debugging of web contents is turned off each time a page is loaded through here.
        WebView.setWebContentsDebuggingEnabled(false)

        webUrl?.let {

            findViewById<WebView>(R.id.webView).loadUrl(it)
        }

        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true
        // Passing true also clears cached files on disk, so each visit fetches the page afresh.
        findViewById<WebView>(R.id.webView).clearCache(true)
        findViewById<WebView>(R.id.webView).setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite))
        findViewById<WebView>(R.id.webView).webViewClient = ASQWebViewClient()
    }

    private inner class ASQWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            findViewById<ProgressBar>(R.id.web_progress).visibility = View.VISIBLE

        }

        override fun onPageFinished(view: WebView?, url: String?) {
            findViewById<ProgressBar>(R.id.web_progress).visibility = View.GONE

        }

        /**
         * Returning true for every URL means the WebView never navigates by itself. Each link is
         * either loaded explicitly here or handed off.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            // The suffix test is case-sensitive, so a link ending in ".PDF" loads in the WebView.
            if (url.endsWith(".pdf")) {
                var intent = Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "application/pdf");
                try {
                    view.context?.let {
                        it.startActivity(intent);
                    }

                } catch (e: ActivityNotFoundException) {
                    // When no installed app can show PDFs, the user gets a short toast and the
                    // page stays as it is.
                    Toast.makeText(this@PLWebViewActivity, getString(R.string.no_pdf_viewer), Toast.LENGTH_SHORT).show();
                }
            }else{
                view.loadUrl(url)
            }

            return true
        }
    }

    /**
     * This returns true only when the URI's text ends with ".pdf". A null URI gives false.
     */
    private fun urlIsPDF(url: Uri?): Boolean {

        return url?.toString()?.endsWith(".pdf") == true
    }
}

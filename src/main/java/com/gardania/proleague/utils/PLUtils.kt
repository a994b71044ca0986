/*
 * Gathers the app's Android helpers in one singleton, grouped as formatting (dates, ages,
 * countdowns, numbers, tax), view helpers (text get/set, fonts, HTML links, expand/collapse
 * animations, toasts) and intents that open media, sharing, dialling, maps, stores, social pages
 * and in-app screens. Most helpers are stateless and take a Context on each call. The only state
 * the object holds is the last Toast, which showToast reads to avoid stacking toasts. Fonts are
 * shared through PLFontCache, and setAppLanguage changes the process default Locale, which the
 * first getDate overload then uses when formatting. Some helpers chain others: getPhotoFileUri
 * reads a path through getDataColumn and falls back to getUriForPreQ, setTextViewHTML rewrites
 * links through makeLinkClickable, and showToast fills its layout with setValueToView and
 * getColor.
 */
package com.gardania.proleague.utils

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.squareup.moshi.Moshi
import com.gardania.proleague.R
import com.gardania.proleague.fcm.PLDeleteTokenService
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.models.PlCountDownModel
import com.gardania.proleague.network.common.PLAPIRetrofitClient
import com.gardania.proleague.network.response.PLShareUrl
import com.gardania.proleague.network.response.basic.PLBasicDataResponse
import com.gardania.proleague.ui.common.PLContainerActivity

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Matcher
import java.util.regex.Pattern

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import com.gardania.proleague.app.PLConstants

object PLUtils
{

    // Last toast built by showToast. It is kept between calls so a new toast is skipped while this
    // one's view is still visible on screen.
    private var toast:Toast? = null

    // Scales by densityDpi relative to the 160 dpi baseline. For example, 10 dp at 480 dpi gives
    // 10 * (480 / 160) = 30 px. Fractional results are kept as a Float.
    fun convertDpToPixel(dp:Int,context:Context):Float
    {
        val metrics = context.resources.displayMetrics
        return dp*(metrics.densityDpi.toFloat()/ 160)
    }

    fun getLiveMatchWebViewUrl(context: Context,matchId:String):String
    {
        // Joins the web_base_url resource, the saved language code, a fixed path and the match id
        // with no separator added after the base string, so the resource text decides whether a
        // slash comes before the language code.
        return "${context.getString(R.string.web_base_url)}${PLPreferenceUtil.getLanguageCode(context)}/get-live-match-widget/${matchId}"
    }

    fun playVideo(url:String?,context: Context)
    {
        // Passing "video/mp4" as the type limits the chooser to players that accept that type. No
        // handler is caught here, so an ActivityNotFoundException reaches the caller.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(url), "video/mp4")
        context.startActivity(intent)
    }

    fun playAudio(url:String?,context: Context)
    {
        // Works like playVideo but declares "audio/mp3". With no matching player, the exception is
        // thrown to the caller.
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.setDataAndType(Uri.parse(url), "audio/mp3")
        context.startActivity(intent)
    }

    // On Android Q and later it inserts a MediaStore video row under DCIM/<directoryName>/ and
    // turns that row's data column into a File. If that gives no path, or on older releases, it
    // builds the path directly in the public DCIM folder. Each call on Q or later inserts a new
    // MediaStore row.
    fun getPhotoFileUri(activityContext:Context,directoryName:String,fileName: String?): File? {
        var dataUri:File? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentResolver:ContentResolver = activityContext.contentResolver
            val contentValues:ContentValues = ContentValues()
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME,fileName)
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE,"video/mp4")
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM+"/${directoryName}/")
            val uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,contentValues)
            // getDataColumn dereferences the uri with !!, so a null from insert surfaces as a
            // NullPointerException here rather than a fall back to the pre-Q path.
            val path = getDataColumn(activityContext,uri,null,null)

            if(path!=null)
            {
                dataUri = File(path)
            }
        }

        if(dataUri==null)
        {
            // Reached on releases before Q, and on Q or later when the inserted row has no
            // readable data column.
            dataUri = getUriForPreQ(activityContext,directoryName,fileName)
        }
        return dataUri
    }

    // Queries only the "_data" column and returns it from the first row. It returns null when the
    // cursor is null or has no rows. The uri must be non-null. The finally block closes the cursor
    // on every path, including the early return.
    fun getDataColumn(context: Context, uri: Uri?,selection: String?, selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection: Array<String?> = arrayOf(column)

        try {
            val contentResolver = context.contentResolver
            cursor = contentResolver.query(uri!!, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider leaves "_data" out of the result,
                // so such providers fail instead of giving null.
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    // Loads a frame near the start of the video. The empty header map lets setDataSource accept
    // network URLs as well as local paths. Any failure is printed and rethrown as a plain
    // Throwable that carries the original message.
    fun retrieveVideoFrameFromVideo(videoPath: String?): Bitmap? {
        var bitmap: Bitmap? = null
        var mediaMetadataRetriever: MediaMetadataRetriever? = null
        try {
            mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(videoPath, HashMap<String, String>())
            //   Create thumbnail as Bitmap for the video taken
            bitmap = mediaMetadataRetriever.frameAtTime
        } catch (e: Exception) {
            e.printStackTrace()
            throw Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.message)
        } finally {
            // The finally block runs on both success and rethrow, so the native retriever is
            // always released.
            mediaMetadataRetriever?.release()
        }
        return bitmap
    }

    // Builds DCIM/<directoryName>/<fileName> and creates the missing parent folders. Only the
    // folders are created; the file itself is left for the caller to write.
    private fun getUriForPreQ(activityContext:Context,directoryName:String,fileName:String?): File {
        val filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val directory = File(filePath,"/${directoryName}/${fileName}")
        if(directory.parentFile!=null&&!(directory.parentFile.exists()))
        {
            directory.parentFile?.mkdirs()
        }
        return directory
    }

    // Sets the process-wide default Locale first, which also changes what Locale.getDefault
    // returns to other helpers such as getDate. A null language falls back to "en". On API 17 and
    // later it returns a new Context that carries the locale and leaves ctx unchanged, so callers
    // must use the returned value. On older releases it updates ctx's resources in place and
    // returns ctx.
    fun setAppLanguage(ctx: Context?, language: String? ="en"):Context?
    {
        val locale = Locale(language?:"en")
        Locale.setDefault(locale)
        val resourceContext: Resources? = ctx?.resources
        // Copies the current configuration so that only the locale is changed and the other
        // settings stay the same.
        val config = Configuration(resourceContext?.configuration)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            config.setLocale(locale)
            return ctx?.createConfigurationContext(config)
        }
        else
        {
            config.locale = locale
            resourceContext?.updateConfiguration(config, resourceContext.displayMetrics)
        }
        return ctx
    }

    // Below API 21 the window has no statusBarColor, so the call does nothing there. The flag is
    // needed for the window to paint its own status bar background.
    fun changeStatusBarColor(activity: Activity, color: Int)
    {
        if (Build.VERSION.SDK_INT >= 21)
        {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity.window.statusBarColor = color
        }
    }

    @Throws(IOException::class)
    fun loadJSONFromAsset(activity: Context): PLBasicDataResponse? {
        var json: String? = null
        try {
            // Reads the whole bundled asset in one read, sizing the buffer from available(). This
            // assumes the asset stream reports its full length at once.
            val inputStream = activity.assets.open("basic/basicdata.json")
            val bytes = ByteArray(inputStream.available())
            inputStream.read(bytes)
            inputStream.close()
            json = String(bytes, Charset.forName("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            // A missing or unreadable asset gives null. Malformed JSON is not caught here: Moshi's
            // IOException from fromJson reaches the caller, which matches the @Throws declaration.
            return null
        }
        val moshi: Moshi = Moshi.Builder().build()
        val jsonAdapter = moshi.adapter(PLBasicDataResponse::class.java)

        return jsonAdapter.fromJson(json)
    }

    @Throws(Throwable::class)
    fun getVideoThumbnail(videoPath:String?) : Bitmap? {
        var mediaMetadataRetriever: MediaMetadataRetriever? = null
        var bitmap: Bitmap? = null
        try {
            mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(videoPath, HashMap<String, String>())
            //   Create thumbnail as Bitmap for the video taken
            bitmap = mediaMetadataRetriever.frameAtTime
        } catch (e: Exception) {
            e.printStackTrace()
            throw Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.message)
        } finally {
            mediaMetadataRetriever?.release()
        }
        return bitmap
    }

    fun isInternetOn(context: Context): Boolean {

        // The cast is nullable, so a missing service falls through to the "return false" branches
        // below.
        val cm = context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        // test for connection
        if (Build.VERSION.SDK_INT >= 23)
        {
            // On API 23 and later only the active network counts. It is online only if its
            // capabilities report Wi-Fi, cellular or Ethernet transport. Any other transport, such
            // as VPN-only or Bluetooth, gives false.
            val network = cm?.activeNetwork ?: return false
            val connnection = cm?.getNetworkCapabilities(network) ?: return false
            return when {
                connnection.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                connnection.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                connnection.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        }
        else
        {
            // Before API 23 only the type of the active network is checked, Wi-Fi or mobile; its
            // connection state is not consulted.
            val activeNetwork = cm?.activeNetworkInfo ?: return false
            // Check for network connections
            if (activeNetwork.type == ConnectivityManager.TYPE_WIFI || activeNetwork.type == ConnectivityManager.TYPE_MOBILE)
            {
                return true
            } else
            {
                return false
            }
        }

    }

    /**
     * @param date The date string
     * @param originalFormat The original format of date string
     * @param targetFormat The required format of date string
     * @return The date in targetFormat
     * */
    fun getDate(date : String?, originalFormat:String, targetFormat:String):String
    {
        // Returns "" for null or empty input and on any parse or format error. Callers get no
        // exception and must treat "" as failure.
        var mDate = ""
        if(date!=null&&date.isNotEmpty())
        {
            try {
                val originalDateFormat = SimpleDateFormat(originalFormat, Locale.ENGLISH)
                // Only the input is read in English. The output uses the process default Locale,
                // so month and day names follow the language set by setAppLanguage.
                val targetDateFormat = SimpleDateFormat(targetFormat,Locale.getDefault())
                // Stripping "T" and "Z" turns an ISO-style "yyyy-MM-dd'T'HH:mm:ss'Z'" value into
                // "yyyy-MM-dd HH:mm:ss", so originalFormat must use a space and no zone marker.
                // The time is read in the device zone, not UTC.
                mDate = targetDateFormat.format(originalDateFormat.parse(date.replace("T"," ").replace("Z",""))!!)
                mDate = mDate.replaceArabicNumbers()
            }
            catch (e:Exception)
            {
                e.printStackTrace()
            }
        }
        return mDate
    }

    // Parses with the same "T"/"Z" clean-up as getDate and returns the Date. It returns null for
    // null or empty input and on any parse error.
    fun getDateTime(date : String?, originalFormat:String):Date?
    {
        var mDate:Date? = null
        if(date!=null&&date.isNotEmpty())
        {
            try {
                val originalDateFormat = SimpleDateFormat(originalFormat, Locale.ENGLISH)
                mDate = originalDateFormat.parse(date.replace("T"," ").replace("Z",""))
            }
            catch (e:Exception)
            {
                e.printStackTrace()
            }
        }
        return mDate
    }

    // Unlike getDate, the raw string is parsed without removing "T" or "Z", so originalFormat must
    // match it exactly. Empty input, a parse error or a null from getCountDownTime all return the
    // all-zero model.
    fun getCountDown(date : String?, originalFormat:String):PlCountDownModel
    {
        var countDownModel = PlCountDownModel(0,0,0,0)
        if(date!=null&&date.isNotEmpty())
        {
            try {
                val originalDateFormat = SimpleDateFormat(originalFormat, Locale.ENGLISH)
                val mDate = originalDateFormat.parse(date)
                if(mDate!=null) {
                    val tempModel = mDate.getCountDownTime()
                    if(tempModel!=null)
                    {
                        countDownModel = tempModel
                    }
                }
            }
            catch (e:Exception)
            {
                e.printStackTrace()
            }
        }
        return countDownModel
    }

    // Subtracts the birth year from the current year. It then takes one off if today's day-of-year
    // is still before the birthday's. For example, a year gap of 30 with the birthday on day 200
    // and today on day 150 gives 29. Empty input or a parse failure gives 0.
    fun getAgeFromDate(date:String?,originalFormat:String): Int
    {
        var age:Int = 0
        if(date!=null&&date.isNotEmpty())
        {
            try {
                val originalDateFormat = SimpleDateFormat(originalFormat, Locale.ENGLISH)
                val dob = Calendar.getInstance()
                val today = Calendar.getInstance()
                dob.time = originalDateFormat.parse(date)

                dob.set(dob.get(Calendar.YEAR), dob.get(Calendar.MONTH), dob.get(Calendar.DATE))

                val dob_year = dob.get(Calendar.YEAR)
                val today_year = today.get(Calendar.YEAR)

                age = today_year - dob_year

                if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
                    age--
                }
            }
            catch (e:Exception)
            {
                age = 0
                e.printStackTrace()
            }
        }
        return age
    }

    // Wraps the file in an OkHttp request body typed by getParseMediaType and names the multipart
    // field partName. The file's own name is sent as the filename.
    fun  prepareFilePart(partName: String, mediaType: String, imageFile: File): MultipartBody.Part?
    {
        val requestFile = RequestBody.create(
                MediaType.parse(getParseMediaType(mediaType)),
                imageFile)

        return MultipartBody.Part.createFormData(partName, imageFile.name, requestFile)
    }

    private  fun getParseMediaType(mediaType: String):String
    {
        var parser:String
        parser = if (mediaType == "audio") "audio/*"
        else if (mediaType == "video") "video/mp4"
        else "image/*"
        return parser
    }

   // Returns the DATA column of the first row when the provider has that column. With a null
   // cursor, no rows or no such column it falls back to the URI's own path, or "" if that is null.
   // A row whose value is null gives "".
   fun getRealPathFromURI(context: Context, contentURI: Uri): String {
        var path: String = ""
        val cursor = context.contentResolver.query(contentURI, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null,null)
        if (cursor == null) {
            path = contentURI.path?:""
        } else {
            try {
                val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                path = if (cursor.moveToFirst() && idx >= 0) cursor.getString(idx) ?: "" else contentURI.path ?: ""
            } finally {
                cursor.close()
            }
        }
        return path
    }

    fun getDrawable(context: Context,id:Int):Drawable?
    {
        // From API 23 it resolves through ContextCompat, which applies the context's theme. Older
        // releases use the deprecated Resources call, which ignores the theme.
        return if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            ContextCompat.getDrawable(context,id)
        }
        else
        {
            context.resources.getDrawable(id)
        }
    }

    fun getColor(context: Context,id:Int):Int
    {
        // Same API 23 split as getDrawable, for color resources.
        return if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            ContextCompat.getColor(context,id)
        }
        else
        {
            context.resources.getColor(id)
        }
    }

    // Does nothing for a null view or null text. Every "null" substring is removed before display,
    // including ones inside words; for example "Team null" becomes "Team ".
    fun setValueToView(view: View?,text:String?)
    {
        if(view==null)return
        if(text==null)return
        var value = text
        if(value.contains("null"))
        {
            value = value.replace("null","")
        }
        // EditText is tested first because it is also a TextView. Views that are not text views
        // are ignored.
        when (view) {
            is EditText -> {
                view.setText(value)
            }
            is TextView -> {
                view.text = value
            }
        }
    }

    // text is a string resource id, resolved through the view's own context. An invalid id throws
    // Resources.NotFoundException.
    fun setValueToView(view: View?,text:Int)
    {
        if(view==null)return
        var value = view.context.getString(text)
        if(value.contains("null"))
        {
            value = value.replace("null","")
        }
        when (view) {
            is EditText -> {
                view.setText(value)
            }
            is TextView -> {
                view.text = value
            }
        }
    }

    // Returns null for empty text and for views that are not text views, so callers get null
    // rather than "". Both text branches behave the same, because EditText is a TextView.
    fun getValueFromView(view: View):String?
    {
        return when (view) {
            is EditText -> {
                if (view.text.isNotEmpty()) view.text.toString() else null
            }
            is TextView -> {
                if (view.text.isNotEmpty()) view.text.toString() else null
            }
            else -> {
                null
            }
        }
    }

    // Extension forms of the two above, as the screens call them on a view.
    @JvmName("setValueToThisView")
    fun View?.setValueToView(text: String?) = PLUtils.setValueToView(this, text)

    // The JvmName keeps each extension's JVM signature from clashing with the matching
    // two-argument member. The call is qualified with PLUtils so it reaches that member instead of
    // calling the extension again.
    @JvmName("setValueToThisView")
    fun View?.setValueToView(text: Int) = PLUtils.setValueToView(this, text)

    // Extension form of getValueFromView. Like the two above, it needs PLUtils in scope, for
    // example through an import of the member.
    @JvmName("getValueFromThisView")
    fun View.getValueFromView(): String? = PLUtils.getValueFromView(this)

    // getDimension returns pixels as a Float, and toInt truncates them. For example, 12.75 px
    // becomes 12.
    fun getDimen(context: Context,id:Int):Int
    {
        return context.resources.getDimension(id).toInt()
    }

    // A null address is rejected. Any other value must fully match the platform's EMAIL_ADDRESS
    // pattern, not just contain a match.
    fun emailValidator(email: String?): Boolean
    {
        return if (email != null)
        {
            isValidEmail(email)
        } else
        {
            false
        }
    }

    private fun isValidEmail(target: CharSequence?): Boolean
    {
        return if (target == null)
        {
            false
        } else
        {
            android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

    // Swaps the URLSpan for a ClickableSpan over the same range with the same flags. A tap then
    // reports the title and URL to the callback instead of opening a browser. The original span is
    // removed last, after its position has been read.
    fun makeLinkClickable(strBuilder: SpannableStringBuilder, span: URLSpan,callback: ANLinkClickCallback,title:String)
    {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)

        val clickable = object : ClickableSpan()
        {
            override fun onClick(view: View)
            {
                callback.onClick(title,span.url)
            }

            // Calling super keeps the default link look, with link color and underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
            }
        }

        strBuilder.setSpan(clickable, start, end, flags)
        strBuilder.removeSpan(span)
    }

    // Parses the HTML with an image getter that loads remote images into this TextView. It pairs
    // each rendered link with the inner text of an <a> tag found by regex in the raw HTML, matched
    // by index. tags must therefore have at least as many entries as urls.
    fun setTextViewHTML(text: TextView, html: String,callback: ANLinkClickCallback)
    {
        val sequence = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY,HtmlHttpImageGetter(text),null) else Html.fromHtml(html,HtmlHttpImageGetter(text),null)

        // The group captures the anchor's inner text. Without DOTALL, anchors whose text spans a
        // line break are not matched.
        val pattern : Pattern = Pattern.compile("<[a][^>]*>(.+?)</[a]>")
        val matcher : Matcher = pattern.matcher(html)
        val strBuilders = SpannableStringBuilder(sequence)
        val urls = strBuilders.getSpans(0, sequence.length, URLSpan::class.java)

        val tags = ArrayList<String>()
        while (matcher.find())
        {
            tags.add(matcher.group(1))
        }

        for (i in urls.indices)
        {
            makeLinkClickable(strBuilders, urls[i],callback,tags[i])
        }

        // trim removes the leading and trailing whitespace and newlines that Html.fromHtml adds
        // around block elements. LinkMovementMethod is what routes taps to the ClickableSpans.
        text.text = strBuilders.trim()
        text.movementMethod = LinkMovementMethod.getInstance()
    }

    fun shareIntent(activity: Activity,message:String)
    {
        try
        {
            val intent = Intent(android.content.Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(android.content.Intent.EXTRA_TEXT, message)
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT,activity.resources.getString(R.string.app_name))
            // The chooser has an empty title. If no share target exists, the exception is
            // swallowed and nothing is shown.
            activity.startActivity(Intent.createChooser(intent, ""))
        } catch (e: ActivityNotFoundException)
        {
        }
    }

    fun shareDeepLinkIntent(activity: Activity,type:String,id:String,scId:String? = null, observer:Observer<PLShareUrl>)
    {
        // A null scId selects the general share-link endpoint. A non-null scId selects the player
        // share-link endpoint, which also takes scId.
        val call = if(scId==null) PLAPIRetrofitClient.create(activity,false).getShareLink(id,type) else PLAPIRetrofitClient.create(activity,false).getPlayerShareLink(id,type,scId)

        // The request runs on the IO scheduler, and the observer receives the result or error on
        // the main thread. No subscription is kept here, so disposal is up to the observer.
        call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    // Applies the same "T"/"Z" clean-up as the first getDate. It formats the output in English
    // rather than the default Locale and skips digit replacement. Only ParseException is caught.
    fun getDate(context: Context,date: String?, originalFormat: String, targetFormat: String): String
    {
        var mDate = ""
        if (date != null && date.isNotEmpty())
        {
            val originalDateFormat = SimpleDateFormat(originalFormat, Locale.ENGLISH)
            val targetDateFormat = SimpleDateFormat(targetFormat, Locale.ENGLISH)
            try
            {
                mDate = targetDateFormat.format(originalDateFormat.parse(date.replace("T"," ").replace("Z","")))
            } catch (e: ParseException)
            {
                e.printStackTrace()
            }
        }
        return mDate
    }

    fun getDateFromCalendar(calendar: Calendar, targetFormat: String): String
    {
        // Always formats in English, so month and day names do not follow the app language.
        return SimpleDateFormat(targetFormat, Locale.ENGLISH).format(calendar.time)
    }

    // Reads the input as UTC and writes it in the device's default zone. For example, 18:00 in a
    // UTC+3 zone becomes 21:00. Both formats use the first locale of the resource configuration.
    // The string is parsed as-is, so originalFormat must match it, "T" and "Z" included.
    fun getDateUTC(context: Context,date: String?, originalFormat: String, targetFormat: String): String
    {
        val locale = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            context.resources.configuration.locale
        }

        var mDate = ""
        if (date != null && date.isNotEmpty())
        {
            val originalDateFormat = SimpleDateFormat(originalFormat, locale)
            originalDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val targetDateFormat = SimpleDateFormat(targetFormat, locale)
            targetDateFormat.timeZone = TimeZone.getDefault()
            try
            {
                mDate = targetDateFormat.format(originalDateFormat.parse(date))
            } catch (e: ParseException)
            {
                e.printStackTrace()
            }
        }
        return mDate
    }

    fun showNotification(context: Context, intent: Intent?, title: String?, message: String?, notificationId:Int)
    {
        // The notification id is the request code, so each notification keeps its own extras.
        val pendingIntent = if(intent!=null) PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE) else null
        var notificationTitle = title
        if (notificationTitle == null || notificationTitle.isEmpty())
        {
            // A null or empty title falls back to the app name.
            notificationTitle = context.resources.getString(R.string.app_name)
        }
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // The app name serves as both channel id and channel name, so every notification shares
        // one channel.
        val channelID = context.resources.getString(R.string.app_name)
        val notificationBuilder = NotificationCompat.Builder(context, channelID)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            val importance = NotificationManager.IMPORTANCE_HIGH
            // Recreating a channel that already exists is harmless: Android keeps the first
            // importance and only refreshes the name. Changing importance therefore needs a new
            // channel id.
            val notificationChannel = NotificationChannel(channelID, channelID, importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        notificationBuilder.setSmallIcon(R.drawable.fantasy_football_icon)
        notificationBuilder.color = ContextCompat.getColor(context,R.color.grey)
        notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
        notificationBuilder.setContentTitle(notificationTitle)
        notificationBuilder.setContentText(message)
        notificationBuilder.setAutoCancel(true)
        // With a null intent the content intent is null, so tapping only dismisses the
        // notification through auto-cancel.
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setChannelId(channelID)
        // Priority and sound on the builder apply before API 26. From API 26 the channel's
        // importance and default sound decide instead.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
        notificationBuilder.setWhen(0)
        notificationBuilder.setSound(soundUri)

        // Posting again with the same id replaces that notification; cancelNotification removes it
        // with the same id.
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    fun cancelNotification(context:Context,notificationId:Int)
    {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationId)
    }

    // Nulls the stored token, id, profile image, email, name, verification token, level, device id
    // and mobile. It then starts PLDeleteTokenService, which is given no extras, for the remaining
    // sign-out work.
    fun clearUserData(activityContext: Context)
    {
        PLPreferenceUtil.saveApiToken(activityContext, null)
        PLPreferenceUtil.saveUserId(activityContext, null)
        PLPreferenceUtil.saveProfileImage(activityContext, null, false)
        PLPreferenceUtil.saveUserEmail(activityContext, null)
        PLPreferenceUtil.saveUseName(activityContext, null)
        PLPreferenceUtil.saveVerificationToken(activityContext, null)
        PLPreferenceUtil.saveCompletedLevel(activityContext, null)
        PLPreferenceUtil.saveDeviceId(activityContext,null)
        PLPreferenceUtil.saveMobile(activityContext,null)
        activityContext.startService(Intent(activityContext,PLDeleteTokenService::class.java))
    }

    fun  getDeviceWidth(context: Context):Int
    {
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    fun  getDeviceHeight(context: Context):Int
    {
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    // Builds the pattern "0." plus precision zeros, so 2 gives "0.00" and 3.14159 becomes "3.14".
    // Null precision means 2, and a null value formats as 0.0, giving "0.00". The decimal
    // separator comes from the configuration's first locale.
    fun roundTwoDecimals(context: Context, value:Double?,precisionLevel: Int? = 2): String
    {
        val precision = precisionLevel?:2
        val locale = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                            context.resources.configuration.locales[0]
                        } else {
                            context.resources.configuration.locale
                        }
        // getNumberInstance is cast to DecimalFormat so applyPattern can replace the locale's
        // default digit rules.
        val formatter = NumberFormat.getNumberInstance(locale) as DecimalFormat
        val stringBuilder : StringBuilder = StringBuilder(precision+2)
        stringBuilder.append("0.")
        for(i in 0 until precision)
        {
            stringBuilder.append("0")
        }
        formatter.applyPattern(stringBuilder.toString())

        return if(value!=null) formatter.format(value) else formatter.format(0.0)
    }

    // Measures the view at its parent's exact width with an unbounded height to find its natural
    // height. It then grows the view from 1 px to that height. The parent must be a View that has
    // been laid out, or the measured height is wrong.
    fun expand(v: View,duration :Long = 0,animationEndCallback:ASQAnimationEndCallback?=null):Animation {
        v.measure(MeasureSpec.makeMeasureSpec((v.parent as View).width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val targetHeight = v.measuredHeight

        // Start from a 1px height so the view grows from collapsed
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
         val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // On the last frame the height switches to WRAP_CONTENT, so later content changes
                // can still resize the view.
                v.layoutParams.height = if (interpolatedTime == 1f)
                    ViewGroup.LayoutParams.WRAP_CONTENT
                else
                {
                    (targetHeight * interpolatedTime).toInt()
                }
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        // Expansion speed of 1dp/ms
        if(duration > 0) {
            a.duration = duration
        }else {
            // With no duration given, the duration is targetHeight divided by density in ms. For
            // example, 300 px at density 2 gives 150 ms.
            a.duration = (targetHeight * 1 / v.context.resources.displayMetrics.density).toInt().toLong();
        }

        a.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // The optional callback runs only when the animation ends, not when it starts or
                // repeats.
                animationEndCallback?.onAnimationEnd()

            }

            override fun onAnimationStart(animation: Animation) {
            }

        })

        v.startAnimation(a)

        return a;
    }

    // Same measurement and growth as the overload above, but with no duration, callback or
    // returned Animation.
    fun expand(v: View) {
        val matchParentMeasureSpec = MeasureSpec.makeMeasureSpec((v.parent as View).width, MeasureSpec.EXACTLY)
        val wrapContentMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        v.measure(matchParentMeasureSpec, wrapContentMeasureSpec)
        val targetHeight = v.measuredHeight

        // Start from a 1px height so the view grows from collapsed
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                v.layoutParams.height = if (interpolatedTime == 1f)
                    ViewGroup.LayoutParams.WRAP_CONTENT
                else
                {
                    (targetHeight * interpolatedTime).toInt()
                }
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        // Expansion speed of 1dp/ms
        a.duration = (targetHeight*1 / v.context.resources.displayMetrics.density).toLong()
        v.startAnimation(a)
    }

    fun collapse(v: View) {
        // Starts from measuredHeight, so the view must have been measured already. An unmeasured
        // view has height 0 and a zero-length animation.
        val initialHeight = v.measuredHeight

        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                if (interpolatedTime == 1f) {
                    // On the last frame only the visibility is set to GONE, and
                    // layoutParams.height keeps its last shrunken value.
                    v.visibility = View.GONE
                } else {
                    v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        // Collapse speed of 1dp/ms
        a.duration = (initialHeight*1 / v.context.resources.displayMetrics.density).toLong()
        v.startAnimation(a)
    }

    // Shrinks the view from its measured height toward 0. With needToGone false the visibility is
    // left unchanged at the end. A duration of 0 or less uses the 1 dp per ms rule, and the
    // callback runs when the animation ends.
    fun collapse(v: View,duration :Long = 0,needToGone: Boolean = true,animationEndCallback:ASQAnimationEndCallback?=null):Animation {
        val initialHeight = v.measuredHeight

        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                if (interpolatedTime == 1f) {
                    if(needToGone)
                    {
                        v.visibility = View.GONE
                    }
                } else {
                    v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        // Collapse speed of 1dp/ms
        if(duration > 0) {
            a.duration = duration
        }else {
            a.duration = (initialHeight * 1 / v.context.resources.displayMetrics.density).toInt().toLong();
        }

        a.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                animationEndCallback?.onAnimationEnd()

            }

            override fun onAnimationStart(animation: Animation) {
            }

        })
        v.startAnimation(a)

        return a
    }

    fun getLocationMode(context: Context): Int
    {
        // Calls Settings.Secure.getInt without a default, so a missing setting throws
        // Settings.SettingNotFoundException to the caller.
        return Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
    }

    fun getDrawableByName(context: Context,name:String):Int?
    {
        // Removes ".png" so asset-style names map to drawable resource names. getIdentifier
        // returns 0 when no drawable has that name, so the nullable return is never null.
        return context.resources.getIdentifier(name.replace(".png", ""),
                "drawable", context.packageName)
    }

    fun showToast(context: Context, message: String?,type:Int)
    {
        // Returns for both null and empty text: null gives null != false, and "" gives true !=
        // false, both true. Only non-empty text goes on.
        if(message?.isEmpty()!=false)return
        // The context must be an Activity, which supplies the layout inflater.
        val activity = context as Activity
        val inflater = activity.layoutInflater
        val layout = inflater.inflate(R.layout.layout_toast, null)
        val toastMessage = layout.findViewById<TextView>(R.id.message)
        val title = layout.findViewById<TextView>(R.id.title)
        setValueToView(toastMessage,message)
        when(type)
        {
            PLConstants.TOAST_TYPE_SUCCESS->
            {
                setValueToView(title,activity.resources.getString(R.string.success))
                title.setTextColor(getColor(context,R.color.white))
                toastMessage.setTextColor(getColor(context,R.color.white))
            }
            PLConstants.TOAST_TYPE_ERROR->
            {
                setValueToView(title,activity.resources.getString(R.string.oops))
                title.setTextColor(getColor(context,R.color.white))
                toastMessage.setTextColor(getColor(context,R.color.white))
            }
            PLConstants.TOAST_TYPE_NONE->
            {
                // TOAST_TYPE_NONE hides the title through gone and shows only the message.
                gone(title)
                title.setTextColor(getColor(context,R.color.white))
                toastMessage.setTextColor(getColor(context,R.color.white))
            }
            else->
            {
                setValueToView(title,activity.resources.getString(R.string.oops))
                // Unknown types fall back to the error title, in red instead of white.
                title.setTextColor(getColor(context,R.color.bg_red_color))
                toastMessage.setTextColor(getColor(context,R.color.white))
            }
        }
        val location = IntArray(2)
        // Skip while a previous toast is still on screen
        if(toast==null||toast?.view==null||toast?.view?.windowVisibility!=View.VISIBLE)
        {
            toast = Toast(context)
            // location is a fresh zero array, so the vertical offset is -10 px from the top.
            toast?.setGravity(Gravity.TOP or Gravity.FILL_HORIZONTAL, 0, location[1]-10)
            toast?.duration = Toast.LENGTH_SHORT
            toast?.view = layout
            toast?.show()
        }
    }

    fun getAmountWithTax(amount:Double?,taxPercentage:Float) : Double?
    {
        // Adds the percentage. For example, an amount of 100 with 15 becomes 100 * 1.15 = 115. A
        // zero or negative percentage, or a null amount, returns amount unchanged.
        return if(amount!=null&&taxPercentage>0)
            amount * (1 + (taxPercentage/100))
        else
            amount
    }

    fun getTax(taxPercentage:Float?) : Double?
    {
        // Turns a percentage into a fraction, so 15 becomes 0.15. Null or non-positive input gives
        // 0.0.
        return if(taxPercentage!=null&&taxPercentage>0)
            (taxPercentage/100).toDouble()
        else
            0.0
    }

    fun call(context: Context, phoneNumber: String?)
    {
        try
        {
            // ACTION_DIAL only fills in the dialer, so no call permission is needed. Null or empty
            // numbers do nothing, and a missing dialer is silently ignored.
            if(phoneNumber?.isEmpty()!=false)return
            val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null))
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    fun sendMail(context: Context, email:String)
    {
        // Opens the mail composer with an empty subject and body. No handler is caught here.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:$email"))
        intent.putExtra(Intent.EXTRA_SUBJECT, "")
        intent.putExtra(Intent.EXTRA_TEXT, "")
        context.startActivity(intent)
    }

    fun sendWhatsApp(context: Context, number:String?)
    {
        // The number is passed to String.format as-is; it is neither validated nor encoded. The
        // text parameter is always empty.
        val url = String.format("https://api.whatsapp.com/send?phone=%s&text=%s", number, "")
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        context.startActivity(i)
    }

    fun navigate(context: Context, latitude:Double, longitude:Double)
    {
        // The "0,0" position with a q of latitude,longitude asks the maps app to search those
        // coordinates.
        val gmmIntentUri = Uri.parse("geo:0,0?q=$latitude,$longitude")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        // resolveActivity checks that the maps package is installed before starting it. Otherwise
        // showToast shows an error, which needs an Activity context.
        if (mapIntent.resolveActivity(context.packageManager) != null)
        {
            context.startActivity(mapIntent)
        }else
        {
            showToast(context,"Map not found",PLConstants.TOAST_TYPE_ERROR)
        }
    }

    fun showPlayUpdate(context: Context,url: String)
    {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        context.startActivity(intent)
    }

    fun showRateUs(context: Context)
    {
        val packageName: String = context.packageName
        try
        {
            // Tries the store's market scheme first. If nothing handles it, it opens the store's
            // web page.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException)
        {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    // Clears only the token, level, verification token, name, email and mobile. Unlike
    // clearUserData, it keeps the user id, profile image and device id and does not start
    // PLDeleteTokenService.
    fun clearuserdata(activityContext: Context)
    {
        PLPreferenceUtil.saveApiToken(activityContext, null)
        PLPreferenceUtil.saveCompletedLevel(activityContext, null)
        PLPreferenceUtil.saveVerificationToken(activityContext, null)
        PLPreferenceUtil.saveUseName(activityContext, null)
        PLPreferenceUtil.saveUserEmail(activityContext, null)
        PLPreferenceUtil.saveMobile(activityContext, null)
    }

    // Loads the bold asset font once into the shared cache and reuses it after that. Holding the
    // cache's lock makes the check, the load and the use one step. The BOLD style is applied on
    // top of the cached typeface.
    fun setSansBoldFont(context : Context, textView : TextView)
    {
        textView.textDirection = View.TEXT_DIRECTION_LOCALE

        synchronized(PLFontCache.sharedCache.fontCache)
        {
            if (!PLFontCache.sharedCache.fontCache.containsKey("nato_sans_bold"))
            {
                val typeface = Typeface.createFromAsset(context.assets, "fonts/nato_sans_bold.ttf")
                PLFontCache.sharedCache.setFontCache("nato_sans_bold",typeface)
            }
            textView.setTypeface(PLFontCache.sharedCache.fontCache["nato_sans_bold"], Typeface.BOLD)
            textView.includeFontPadding = false
        }
    }

    // Counts the calendar weeks a month spans, from the week of day 1 to the week of its last day.
    // For example, a 30-day month starting on the last day of the week spans weeks 1 to 6, so it
    // returns 6. Subtracting firstWeek keeps the count right when day 1 falls in week 0.
    @Throws(ParseException::class)
    fun getWeesOfMonth(monthYear:String) : Int
    {
        val date = SimpleDateFormat("yyyy-MM",Locale.ENGLISH).parse(monthYear)?:Date()

        val instance: Calendar = Calendar.getInstance()
        instance.time = date
        val firstWeek = instance[Calendar.WEEK_OF_MONTH]
        // Moving forward one month and back one day lands on the month's last day, whatever its
        // length.
        instance.add(Calendar.MONTH,1)
        instance.add(Calendar.DATE,-1)
        val lastWeek = instance[Calendar.WEEK_OF_MONTH]

        return lastWeek-firstWeek+1
    }

    // Returns true once any character is found that is not an ASCII letter, a digit or a space. So
    // "abc1" gives false and "abc!" gives true. Non-ASCII letters also count as such characters.
    fun checkPassword(password:String) : Boolean
    {
        val pattern1 : Pattern = Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE)
        val matcher1 : Matcher = pattern1.matcher(password)
        var flgTemp = false
        while (matcher1.find())
        {
            flgTemp = true
            break
        }

        return flgTemp
    }

    fun followInstagramIntent(activity: Activity, instaUrl: String?)
    {
        if(instaUrl!=null) {
            val link = Uri.parse(instaUrl)
            // Takes the last path segment of the given URL as the profile name for the
            // app-specific link. If the app is not installed, the original link opens in any
            // viewer.
            val nameYouGaveToYourApplication = Uri.parse("http://instagram.com/_u/" + link.lastPathSegment)
            val i = Intent(Intent.ACTION_VIEW, nameYouGaveToYourApplication)
            i.setPackage("com.instagram.android")
            try {
                activity.startActivity(i)
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, link))
            }
        }
    }

    // Builds the app's custom-scheme profile link from the last path segment. Any exception, not
    // just a missing app, falls back to opening the original URL.
    fun followTwitterIntent(activity: Activity, twitterUrl: String?) {
        if(twitterUrl!=null){
            val link = Uri.parse(twitterUrl)
            try {
                // get the Twitter app if possible
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + link.lastPathSegment)))

            } catch (e: Exception) {
                // no Twitter app, revert to browser
                activity.startActivity(Intent(Intent.ACTION_VIEW, link))
            }
        }
    }

    fun followYoutubeIntent(activity: Activity, youtubeUrl: String)
    {
        val youtubeUri = Uri.parse(youtubeUrl)
        val intent = Intent(Intent.ACTION_VIEW, youtubeUri)
        // Limits the intent to the app's package first, then retries the same URI with no package
        // set.
        intent.setPackage("com.google.android.youtube")
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, youtubeUri))
        }
    }

    // If the app is installed at or above the version threshold, the URL is wrapped in its
    // facewebmodal form. Older versions get a page link built from the text after the last slash.
    // If the app is missing, the URL is returned unchanged.
    fun getFacebookPageURL(context: Context, facebookUrl:String): String {
        val FACEBOOK_URL = facebookUrl
        var url: String
        val packageManager: PackageManager = context.packageManager
        url = try {
            val versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode
            if (versionCode >= 3002850) { //newer versions of fb app
                "fb://facewebmodal/f?href=$FACEBOOK_URL"
            } else { //older versions of fb app
                "fb://page/" + FACEBOOK_URL.substring(FACEBOOK_URL.lastIndexOf('/') + 1)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            FACEBOOK_URL //normal web url
        }
        return url
    }

    fun followFacebookIntent(context: Context, facebookUrl: String?) {
        if(facebookUrl!=null)
        {
            val link = Uri.parse(facebookUrl)
            try {
                // getPackageInfo throws when the app is missing, which sends the flow to the
                // browser fallback. The same catch also covers a failed start of the app link.
                context.packageManager.getPackageInfo("com.facebook.katana", 0)
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + link.lastPathSegment)))
            } catch (e: Exception) {
                context.startActivity(Intent(Intent.ACTION_VIEW, link))
            }
        }
    }

    fun externalBrowserIntent(context: Context, url: String?) {
        if(url!=null) {
            var link = url ?: return
            val urlPrefix = "http://"
            val urlPrefixSecure = "https://"
            if ((!link.startsWith(urlPrefix)) && !link.startsWith(urlPrefixSecure)) {
                link = urlPrefix + link
            }

            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }

    }

    // Builds the browser intent with the same prefix rule as externalBrowserIntent instead of
    // starting it. A null url gives an intent to a fixed fallback page.
    fun returnExternalBrowserIntent(context: Context, url: String?) :Intent {
        if(url!=null) {
                var link = url ?: return Intent(Intent.ACTION_VIEW, Uri.parse("http://google.com"))
                val urlPrefix = "http://"
                val urlPrefixSecure = "https://"
                if ((!link.startsWith(urlPrefix)) && !link.startsWith(urlPrefixSecure)) {
                    link = urlPrefix + link
                }

                return Intent(Intent.ACTION_VIEW, Uri.parse(link))
            }
        else
            {
                return Intent(Intent.ACTION_VIEW, Uri.parse("http://google.com"))
            }
    }

    fun formatNumber(num: String?): String {
        if(num!=null) {
            var numberLocaleformated: String = num
            try {
                // Formats with US grouping, so "1234567" becomes "1,234,567". Strings that do not
                // parse as an Int, such as decimals or values beyond Int range, are returned
                // unchanged. Null gives "".
                numberLocaleformated = NumberFormat.getNumberInstance(Locale.US).format(num.toInt())
            } catch (e: Exception) {

            }
            return numberLocaleformated
        }
        else
            return ""

    }

    fun goToPlay(context: Context) {
        var gpIntent = Intent(Intent.ACTION_VIEW);
        gpIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.gardania.proleague"))
        // Limited to the store app's package with no fallback, so a device without it throws
        // ActivityNotFoundException.
        gpIntent.setPackage("com.android.vending");
        context.startActivity(gpIntent);
    }

    fun isPlayed(date: String?):Boolean{
        if(date!=null) {
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            val c = Date()

            // Parses in the device zone and returns true once the current time is past the given
            // time. Null gives false. An unparseable string throws ParseException to the caller.
            val date = df.parse(date)
            if (c.after(date)) {
                return true
            }
            return false
        }
        return false
    }

    fun openYoutubeLink(context: Context, youtubeID: String) {
        // Tries the app's own URI scheme first and falls back to the web watch page if nothing
        // handles it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + youtubeID))
        val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + youtubeID))
        try {
            context.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            context.startActivity(webIntent)
        }

    }

    // context is only dereferenced when fontName is not cached yet, so a null context works for
    // fonts that are already loaded. The cache is keyed by fontName, so one name must always map
    // to the same fontPath.
    fun setCustomFont(context : Context?,view : TextView,fontName : String, fontPath:String,fontStyle : Int)
    {
        view.textDirection = View.TEXT_DIRECTION_LOCALE

        synchronized(PLFontCache.sharedCache.fontCache)
        {
            if(!PLFontCache.sharedCache.fontCache.containsKey(fontName))
            {
                val typeface = Typeface.createFromAsset(context!!.assets,fontPath)
                PLFontCache.sharedCache.setFontCache(fontName,typeface)
            }
            view.setTypeface(PLFontCache.sharedCache.fontCache[fontName],fontStyle)
            view.includeFontPadding = false
        }
    }

    fun showClubDetails(context:Context,clubId : String)
    {
        val intent = Intent(context, PLContainerActivity::class.java)
        // PLContainerActivity reads FRAGMENT_ID to choose the club profile screen. This overload
        // passes only the club id as TEAM_ID.
        intent.putExtra("FRAGMENT_NAME","")
        intent.putExtra("FRAGMENT_ID",PLConstants.FRAGMENT_CLUB_PROFILE)
        intent.putExtra("TEAM_ID",clubId)

        context.startActivity(intent)
    }

    // @JvmOverloads generates Java overloads for the defaulted newTask parameter.
    @JvmOverloads
    fun showMatchDetails(context:Context,matchId : String,seasonId:String?,selectedCompetition:String?,newTask:Boolean = false)
    {
        val intent = Intent(context, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME","")
        intent.putExtra("MATCH_ID",matchId)
        intent.putExtra("FRAGMENT_ID",PLConstants.FRAGMENT_MATCH_RESULT)
        intent.putExtra("SEASON_ID",seasonId)
        intent.putExtra("COMPETITION_ID",selectedCompetition)

        if(newTask)
        {
            // Needed when context is not an Activity, for example when opening from a notification
            // or service. Assigning flags replaces any others on the intent.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        context.startActivity(intent)
    }

    fun showClubDetails(context:Context,teamData:PLTeam)
    {
        val intent = Intent(context, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME","")
        intent.putExtra("FRAGMENT_ID",PLConstants.FRAGMENT_CLUB_PROFILE)
        // Passes the whole team object instead of an id, so the screen can show it without looking
        // the team up again. PLTeam must be Parcelable or Serializable for this putExtra.
        intent.putExtra("TEAM_DATA",teamData)

        context.startActivity(intent)
    }

    fun setFontsFromCustomTabs(context : Context,view : View)
    {
        val fontFamily: String
        val fontPath: String
        // Only "en" gets the Noto Sans font; every other language code gets Cairo. view must be a
        // TextView, or the cast below throws.
        if (PLPreferenceUtil.getLanguageCode(context) == "en") {
            fontFamily = "NotoSans-Regular"
            fontPath = "fonts/NotoSans-Regular.ttf"
        } else {
            fontFamily = "Cairo-Regular"
            fontPath = "fonts/Cairo-Regular.ttf"
        }

        setCustomFont(context,view as TextView,fontFamily,fontPath,Typeface.NORMAL)
    }

    // Returns the resource text for the ordinal word alone, not a number with a suffix. Index 0 of
    // suffixes is tenth_choice, so 10 and 20 map to it. Remainders 11 to 13 are handled first, so
    // 112 gives twelfth and 21 gives first. i must be non-negative, because a negative remainder
    // would index outside the array.
    fun ordinal(i: Int, context: Context): String? {
        val suffixes = arrayOf(context.getString(R.string.tenth_choice), context.getString(R.string.first_choice), context.getString(R.string.second_choice), context.getString(R.string.third_choice), context.getString(R.string.fourth_choice), context.getString(R.string.fifth_choice), context.getString(R.string.sixth_choice), context.getString(R.string.seventh_choice), context.getString(R.string.eighth_choice), context.getString(R.string.ninth_choice))
        return when (i % 100)
        {
            11 -> {
                context.getString(R.string.eleventh_choice)
            }
            12 -> {
                context.getString(R.string.twelfth_choice)
            }
            13 -> {
                context.getString(R.string.thirteenth_choice)
            }
            else -> {
                suffixes[i % 10]
            }
        }
    }

    // Receives the anchor's inner text as title and the span's URL when a link made by
    // makeLinkClickable is tapped.
    interface ANLinkClickCallback
    {
        fun onClick(title: String, url: String)
    }
}

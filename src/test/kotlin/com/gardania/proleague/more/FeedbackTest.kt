/*
 * Exercises the member feedback form under Robolectric: its step-by-step checks on submit,
 * attaching image, audio and video files, removing an attachment, abandoning a draft and the
 * country code search. feedback() registers a new member and opens the container with a
 * FEEDBACK_TITLE extra. submitSays taps submit and expects a named error as the dialog's first
 * text. pick drives the sheet choosers that share the categoryList view. Attachments come back
 * through activity results that the tests build and deliver by hand, and attachments() counts the
 * attach list's items to see them arrive.
 */
package com.gardania.proleague.more

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    /**
     * Clicks, then lets queued work run for up to 300 ms, since the condition given to idleUntil
     * is never true.
     */
    private fun click(v: View) {
        v.performClick()
        AppUnderTest.idleUntil(java.time.Duration.ofMillis(300)) { false }
    }

    /** Feedback as the More menu opens it for a member. */
    private fun feedback(): Activity {
        User.member(fresh = true)
        // Every test calling this gets a newly registered member; the extras lambda adds
        // FEEDBACK_TITLE to the launch intent.
        return User.container(10, "Feedback") { putExtra("FEEDBACK_TITLE", "Give us your feedback") }
    }

    /**
     * Each submit is expected to stop at the first unmet check and name it in a dialog; dismissing
     * it keeps the next check's dialog the latest one.
     */
    private fun submitSays(a: Activity, message: Int) {
        click(a.findViewById(R.id.feedbackSubmit))
        assertEquals(a.getString(message), User.dialogText().split("|")[0])
        User.dialog().dismiss()
    }

    /** Opens a sheet picker by [opener] and taps its row [index]. */
    private fun pick(a: Activity, opener: Int, index: Int) {
        click(a.findViewById(opener))
        // Waits until the sheet list holds index + 1 rows so row [index] exists, e.g. index 1
        // needs two rows, then taps it.
        val rv = User.list(a, R.id.categoryList, index + 1)
        click(rv.getChildAt(index))
    }

    @Test
    fun sendFeedbackAfterItsChecks() {
        val a = feedback()
        // The email field is prefilled from the email User.member stored.
        assertEquals(User.ctx.let { com.gardania.proleague.utils.PLPreferenceUtil.getUserEmail(it) }, a.findViewById<EditText>(R.id.userEmail).text.toString())
        submitSays(a, R.string.enter_user_mobile)
        // A ten-digit number starting with 0 is rejected as invalid, while the nine-digit form
        // passes on to the category check.
        a.findViewById<EditText>(R.id.mobile).setText("0501234567")
        submitSays(a, R.string.enter_valid_mobile_validation_message)
        a.findViewById<EditText>(R.id.mobile).setText("501234567")
        submitSays(a, R.string.select_category)
        // The match category asks for a match.
        pick(a, R.id.llCategory, 0)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.llMatch).visibility)
        submitSays(a, R.string.select_sub_category)
        pick(a, R.id.llSubCategory, 0)
        // The chosen sub-category's label must show in the subCategory field.
        assertEquals("Stadium entry", a.findViewById<TextView>(R.id.subCategory).text.toString())
        submitSays(a, R.string.enter_feedback)
        a.findViewById<EditText>(R.id.feedbackMessage).setText("The gates opened late.")
        // With a message filled in, the match category still blocks the send until a match is
        // chosen.
        submitSays(a, R.string.select_match)
        // Another category: no match needed.
        pick(a, R.id.llCategory, 1)
        assertEquals("App", a.findViewById<TextView>(R.id.category).text.toString())
        assertEquals(View.GONE, a.findViewById<View>(R.id.llMatch).visibility)
        // A sub-category is chosen for the new category before sending.
        pick(a, R.id.llSubCategory, 1)
        click(a.findViewById(R.id.feedbackSubmit))
        // A successful send finishes the activity and shows a custom toast whose message view
        // holds the thanks text.
        assertTrue(AppUnderTest.idleUntil { a.isFinishing })
        assertEquals(a.getString(R.string.text_thanks_for_feedback), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.message).text.toString())
    }

    /**
     * Number of attachments the form lists; !! throws if the list has no adapter yet.
     */
    private fun attachments(a: Activity) = a.findViewById<RecyclerView>(R.id.feedBackAttachList).adapter!!.itemCount

    @Test
    fun attachImageAndAudioRemoveOneAndAbandonTheDraft() {
        val a = feedback()
        // Image: gallery, through the image picker, from a picture the gallery app hands back.
        click(a.findViewById(R.id.attachImage))
        click(User.dialog().findViewById(R.id.uploadFromGallery))
        // The gallery choice starts an activity for result; its class is read from the intent and
        // the activity is built directly, since Robolectric does not launch started activities.
        val pickRequest = shadowOf(a).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(Class.forName(pickRequest.component!!.className) as Class<Activity>, pickRequest).setup().get()
        val gallery = shadowOf(picker).nextStartedActivityForResult
        // That picker in turn asks the system for content with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        val png = File(a.cacheDir, "picked.png")
        // A real 40 by 40 PNG is written to the cache and handed back as a file Uri.
        png.outputStream().use { android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // Receiving the gallery result makes the picker finish; its result code and intent are
        // then forwarded to the form.
        assertTrue(picker.isFinishing)
        shadowOf(a).receiveResult(pickRequest, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertTrue(AppUnderTest.idleUntil { attachments(a) == 1 })

        // Audio: the recorder, from a clip the sound recorder hands back.
        click(a.findViewById(R.id.attachAudio))
        val recordRequest = shadowOf(a).nextStartedActivityForResult
        // The form must start the recorder with request code 1008; receiveResult below finds that
        // request by the same intent.
        assertEquals(1008, recordRequest.requestCode)
        val recorder = Robolectric.buildActivity(Class.forName(recordRequest.intent.component!!.className) as Class<Activity>, recordRequest.intent).setup().get()
        val sound = shadowOf(recorder).nextStartedActivityForResult
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, sound.intent.action)
        // The clip is a 2048-byte file handed back to the recorder as a file Uri.
        val clip = File(a.cacheDir, "clip.wav").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        shadowOf(recorder).receiveResult(sound.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(clip)))
        shadowOf(a).receiveResult(recordRequest.intent, shadowOf(recorder).resultCode, shadowOf(recorder).resultIntent)
        assertTrue(AppUnderTest.idleUntil { attachments(a) == 2 })

        // Remove the image after confirming.
        val rv = User.list(a, R.id.feedBackAttachList, 2)
        val delete = rv.getChildAt(0).findViewById<View>(R.id.deleteMedia)
        click(delete)
        // Deleting asks for confirmation first, with the delete_media text.
        assertEquals(a.getString(R.string.delete_media), User.dialogText().split("|")[0])
        click(User.dialog().findViewById(R.id.dialogYes))
        assertTrue(AppUnderTest.idleUntil { attachments(a) == 1 })

        // Back abandons the draft: the backend drops it, then the screen closes.
        a.onBackPressed()
        assertTrue(AppUnderTest.idleUntil { a.isFinishing })
    }

    @Test
    fun attachAVideoFromTheGalleryAndSendItWithTheFeedback() {
        val a = feedback()
        // The photo picker hands back a content Uri to a clip; the device decodes its first frame.
        val clip = ByteArray(4096) { (it * 7).toByte() }
        val picked = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/1000")
        // The content resolver shadow serves those bytes for the picked Uri, so the form can read
        // the clip from it.
        shadowOf(a.contentResolver).registerInputStream(picked, clip.inputStream())
        val frame = android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888)
        // (the shadow's no-argument getFrameAtTime reads the frame at time 1)
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(File(a.cacheDir, "picked_video.mp4").path, 1L, frame)
        click(a.findViewById(R.id.attachVideo))
        click(User.dialog().findViewById(R.id.uploadFromGallery))
        val pick = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.action)
        assertEquals("video/*", pick.type)
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picked))
        assertTrue(AppUnderTest.idleUntil { attachments(a) == 1 })

        // The tile plays the uploaded video; the backend holds the clip.
        val tile = User.list(a, R.id.feedBackAttachList, 1).getChildAt(0)
        // A visible videoLayout marks the tile as a video.
        assertEquals(View.VISIBLE, tile.findViewById<View>(R.id.videoLayout).visibility)
        click(tile.findViewById(R.id.image))
        // Tapping the tile starts a video/mp4 intent whose data is the uploaded clip's URL;
        // reading that URL must return the same bytes.
        val play = User.started(a)!!
        assertEquals("video/mp4", play.type)
        val url = play.data.toString()
        assertTrue(java.net.URL(url).readBytes().contentEquals(clip))

        // Sent with the feedback: the draft holding it is no longer a draft, and the clip stays.
        a.findViewById<EditText>(R.id.mobile).setText("501234567")
        // A valid mobile, category row 1, a sub-category and a message together pass every check.
        pick(a, R.id.llCategory, 1)
        pick(a, R.id.llSubCategory, 1)
        a.findViewById<EditText>(R.id.feedbackMessage).setText("Replay of the stadium queue.")
        click(a.findViewById(R.id.feedbackSubmit))
        assertTrue(AppUnderTest.idleUntil { a.isFinishing })
        // The feedback id is taken as the second to last path segment of the clip URL, e.g. a path
        // ending /abc/clip.mp4 gives abc.
        val feedbackId = Uri.parse(url).pathSegments.let { it[it.size - 2] }
        // delete-feedback for that id must not return statusCode 10000 once the feedback is sent.
        assertFalse(User.api("delete-feedback", """{"feedbackId":"$feedbackId"}""").get("statusCode").asInt == 10000)
        // The clip is read again to show sending did not remove it.
        assertTrue(java.net.URL(url).readBytes().contentEquals(clip))
    }

    @Test
    fun countryCodeSearchByDialCodeOrName() {
        val a = feedback()
        click(a.findViewById(R.id.country_code))
        // The country sheet reuses the categoryList view and is waited on until it holds at least
        // five countries.
        val rv = User.list(a, R.id.categoryList, 5)
        val search = a.findViewById<EditText>(R.id.searchCountry)
        // Filtering applies at once: dial code digits 902 leave one country, the name fragment
        // VALM leaves one, and clearing restores all five.
        search.setText("902")
        assertEquals(1, rv.adapter!!.itemCount)
        search.setText("VALM")
        assertEquals(1, rv.adapter!!.itemCount)
        search.setText("")
        assertEquals(5, rv.adapter!!.itemCount)
        // The list is laid out again after the filter resets, so that child 1 exists to tap.
        User.list(a, R.id.categoryList, 5)
        click(rv.getChildAt(1))
        // The tapped country's dial code shows with a leading plus sign.
        assertEquals("+902", a.findViewById<TextView>(R.id.mobileCode).text.toString())
    }
}

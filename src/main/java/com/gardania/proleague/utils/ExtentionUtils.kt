/*
 * Gathers extension helpers for the app's screens: view visibility, Glide image loading, fragment
 * transactions, keyboard and toast helpers, RecyclerView layout managers and spacing, tab label
 * styling, countdown arithmetic, digit normalisation and share requests. Every image loader builds
 * its options through createRequestOption, and if building the Glide request throws, it falls back
 * to the placeholder drawable. load(imageUrl, placeholderRes) chooses between the GIF path and the
 * static path. Tab styling comes in pairs: a customTextView variant installs one TextView per tab
 * with its initial look, and the matching textSizeSetup listener restyles those views on later
 * selection changes. The JvmName functions at the end expose the same helpers as plain functions
 * that take the target as an argument.
 */
package com.gardania.proleague.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.IBinder
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.android.material.tabs.TabLayoutMediator
import com.gardania.proleague.R
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.models.LiveMatchFirebaseModel
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.models.PlCountDownModel
import com.gardania.proleague.network.response.PLShareUrl
import com.gardania.proleague.views.PLUserLockBottomSheetBehavior
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.Date

/**
 * Calls cb with the whole current text after every edit, not with the changed fragment; the before
 * and on-change hooks are left empty.
 */
fun EditText.onChange(cb: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) { cb(s.toString()) }
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.inVisible() {
    visibility = View.INVISIBLE
}

/**
 * True gives VISIBLE and false gives GONE, so a hidden view frees its layout space;
 * visibleInVisible below keeps that space by using INVISIBLE.
 */
fun View.visible(isVisible: Boolean) {
    if (isVisible) visible() else gone()
}

fun View.visibleInVisible(isVisible: Boolean) {
    if (isVisible) visible() else invisible()
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Stretches the dialog window to full width and height and pins its content to the bottom; if the
 * dialog has no window yet, nothing happens.
 */
fun Dialog.alignBottom() {
    window?.let {
        it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        it.setGravity(Gravity.BOTTOM)
    }
}

/**
 * Shows a player picture with a fade-in, and uses a white account icon as the error image when no
 * placeholder supplies one. A null URL makes the GlideUrl constructor throw, so control reaches
 * the catch block, which shows the placeholder or, without one, the same white icon.
 */
fun ImageView.loadPlayer(context: Context, imageUrl: String?, placeholderRes: Int? = null) {
    val options = createRequestOption(placeholderRes, context)
    try {
        if (options == null || Glide.with(this).load(GlideUrl(imageUrl)).transition(
                GenericTransitionOptions.with(
                    R.anim.fade_in
                )
            ).apply(options).error(
                R.drawable.account_setting_icon_white
            ).into(
                this
            ) == null
        ) Glide.with(context).load(GlideUrl(imageUrl)).error(
            R.drawable.account_setting_icon_new
        ).into(this)
    } catch (e: Exception) {
        if (placeholderRes == null || Glide.with(this).load(
                ContextCompat.getDrawable(
                    context,
                    placeholderRes
                )
            ).into(this) == null
        ) Glide.with(this).load(R.drawable.account_setting_icon_white).into(this)
    }
}

/**
 * Static image loader with a fade-in transition; the placeholder resource serves as both the
 * loading and error image. A null URL is rejected by GlideUrl, and the catch then shows the
 * placeholder, or leaves the view as it is when no placeholder was given.
 */
fun ImageView.load(context: Context, imageUrl: String?, placeholderRes: Int? = null) {

    val options = createRequestOption(placeholderRes, context)

    try {
        if (options == null || Glide.with(this).load(GlideUrl(imageUrl)).transition(
                GenericTransitionOptions.with(
                    R.anim.fade_in
                )
            ).apply(options).into(this) == null
        ) Glide.with(context).load(GlideUrl(imageUrl)).into(this)
    } catch (e: Exception) {
        if (placeholderRes != null) Glide.with(this).load(
            ContextCompat.getDrawable(
                context, placeholderRes
            )
        ).into(this)
    }
}

/**
 * Puts the same drawable in both the placeholder and error slots, so a failed load keeps showing
 * the placeholder; with no resource it returns empty options. The results of placeholder() and
 * error() are not reassigned, because a freshly built RequestOptions changes in place.
 */
private fun createRequestOption(
    placeholderRes: Int?,
    context: Context
): RequestOptions? {
    val options: RequestOptions
    if (placeholderRes != null) {
        options = RequestOptions()
        options.placeholder(
            ContextCompat.getDrawable(
                context,
                placeholderRes
            )
        )
        options.error(ContextCompat.getDrawable(context, placeholderRes))
    } else {
        options = RequestOptions()
    }
    return options
}

/**
 * Same flow as the static loader, but asGif() decodes the URL as an animated GIF; the catch shows
 * the placeholder as a static drawable.
 */
fun ImageView.loadGif(context: Context, imageUrl: String?, placeholderRes: Int? = null) {
    val options = createRequestOption(placeholderRes, context)
    try {
        if ((if (options != null) Glide.with(context).asGif().load(GlideUrl(imageUrl)).apply(options).transition(
                GenericTransitionOptions.with(
                    R.anim.fade_in
                )
            ).into(this) else null) == null) Glide.with(context).load(GlideUrl(imageUrl)).into(this)
    } catch (e: Exception) {
        if (placeholderRes != null) Glide.with(this).load(
            ContextCompat.getDrawable(
                context, placeholderRes
            )
        ).into(this)
    }
}

/**
 * Loads into a circular crop after centerInside; the catch path only applies centerInside to the
 * placeholder, so the fallback image is not cropped to a circle.
 */
fun ImageView.loadCircle(context: Context, imageUrl: String?, placeholderRes: Int? = null) {
    val options = createRequestOption(placeholderRes, context)
    try {
        if (options == null || Glide.with(context).load(GlideUrl(imageUrl))
                .centerInside().optionalCircleCrop().transition(
                    GenericTransitionOptions.with(R.anim.fade_in)
                ).apply(options).into(this) == null
        ) {
            Glide.with(context).load(GlideUrl(imageUrl))
                .centerInside().optionalCircleCrop().into(this)
        }
    } catch (e: Exception) {
        if (placeholderRes != null) Glide.with(this).load(
            ContextCompat.getDrawable(
                context, placeholderRes

            )
        )
            .centerInside().into(this)
    }
}

/**
 * Callback form that uses the view's own context; callBack runs once the load finishes, whether it
 * succeeds or fails.
 */
fun ImageView.load(imageUrl: String?, placeholderRes: Int? = null, callBack: () -> Unit) {
    load(context, imageUrl, placeholderRes, callBack)
}

/**
 * Chooses the decoder from the URL suffix, which is case-sensitive: "a/b.gif" goes to loadGif,
 * while "a/b.GIF" and a null URL go to the static loader.
 */
fun ImageView.load(imageUrl: String?, placeholderRes: Int? = null) {
    if (imageUrl != null && imageUrl.endsWith(".gif")) {
        loadGif(context, imageUrl, placeholderRes)
    } else {
        load(context, imageUrl, placeholderRes)
    }
}

fun ImageView.loadGif(imageUrl: String?, placeholderRes: Int? = null) {
    loadGif(context, imageUrl, placeholderRes)
}

/**
 * Static loader that reports completion. The listener calls callBack on both success and failure
 * and returns false, so Glide still sets the image or the error drawable on the view. If building
 * the request throws, the placeholder is loaded without the listener, so callBack is not called on
 * that path.
 */
fun ImageView.load(
    context: Context,
    imageUrl: String?,
    placeholderRes: Int? = null,
    callBack: () -> Unit
) {
    val requestListener: RequestListener<Drawable> = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable?>?,
            isFirstResource: Boolean
        ): Boolean {
            callBack()
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable?>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            callBack()
            return false
        }
    }
    val options = createRequestOption(placeholderRes, context)
    try {
        if (options == null || Glide.with(context).load(GlideUrl(imageUrl)).transition(
                GenericTransitionOptions.with(
                    R.anim.fade_in
                )
            )
                .listener(requestListener).apply(options).into(this) == null
        ) Glide.with(context).load(GlideUrl(imageUrl)).listener(
            requestListener
        ).into(this)
    } catch (e: Exception) {
        if (placeholderRes != null) Glide.with(this).load(
            ContextCompat.getDrawable(
                context, placeholderRes
            )
        ).into(this)
    }
}

/**
 * Replaces whatever occupies containerId in the activity's fragment manager. By default the tag is
 * the fragment's simple class name, so two instances of one class get the same tag.
 */
fun AppCompatActivity.changeFragment(
    containerId: Int,
    fragment: Fragment, tag: String = fragment.javaClass.simpleName
) {
    supportFragmentManager.beginTransaction().replace(
        containerId, fragment, tag
    ).commit()
}

/**
 * Uses the child fragment manager so the new fragment lives inside this fragment's view. The
 * transaction is skipped once state is saved, since commit() throws IllegalStateException after
 * onSaveInstanceState; in that case the replace is dropped, not deferred.
 */
fun Fragment.changeFragment(
    containerId: Int,
    fragment: Fragment, tag: String = fragment.javaClass.simpleName
) {
    if (!isStateSaved) {
        this.childFragmentManager.beginTransaction().replace(
            containerId, fragment, tag
        ).commit()
    }
}

/**
 * Reattaches this fragment through the manager that owns it; detach() below removes its view but
 * keeps the instance in that manager.
 */
fun Fragment.attach() {
    parentFragmentManager.beginTransaction().attach(this).commit()
}

fun Fragment.detach() {
    parentFragmentManager.beginTransaction().detach(this).commit()
}

/**
 * Adds the fragment only when its tag is not yet registered; either way the tag becomes the
 * visible one. On the add path the new fragment is not yet in the manager's list while the
 * transaction is uncommitted, so the loop hides every existing tagged fragment and the new one
 * appears as added. On the other path, the existing fragment is shown and the others are hidden.
 */
fun AppCompatActivity.addFragment(
    containerId: Int,
    fragment: Fragment, tag: String = fragment.javaClass.simpleName
) {
    val transaction: FragmentTransaction =
        supportFragmentManager.beginTransaction()
    if (supportFragmentManager.findFragmentByTag(tag) == null) {
        transaction.add(containerId, fragment, tag)
        showViewInBackStack(
            supportFragmentManager, transaction, tag
        )
        transaction.commit()
    } else {
        showViewInBackStack(
            supportFragmentManager, transaction, tag
        )
        transaction.commit()
    }
}

// Shows the fragment with the given tag and hides every other tagged fragment.
private fun showViewInBackStack(
    fragmentManager: FragmentManager,
    transaction: FragmentTransaction,
    tag: String?
) {
    val fragments: List<Fragment> = fragmentManager.fragments
    for (fragment: Fragment in fragments) {
        // Fragments without a tag are neither shown nor hidden, so they keep their current
        // visibility.
        if (fragment.tag != null) {
            if (fragment.getTag()!!.equals(tag)) {
                transaction.show(fragment)
            } else {
                transaction.hide(fragment)
            }
        }
    }
}

/**
 * Passes the focused view's window token to the input method manager; with nothing focused, the
 * token is null.
 */
fun Activity.hideKeyboard() {
    val imm =
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
}

/**
 * Reads the service and the focused window through the hosting activity, so it expects the
 * fragment to be attached to an activity.
 */
fun Fragment.hideKeyboard() {
    val imm =
        this.lifecycleActivity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val binder: IBinder? =
        this.lifecycleActivity?.currentFocus?.windowToken
    imm.hideSoftInputFromWindow(
        binder,
        0
    )
}

fun Activity.showToast(message: String?) {
    showToast(this, message)
}

/**
 * Goes through lifecycleActivity, which is null while the fragment is detached; in that case the
 * private showToast below does nothing.
 */
fun Fragment.showToast(message: String?) {
    showToast(this.lifecycleActivity, message)
}

// clearTop is the space above the first item.
fun RecyclerView.setVerticalItemDecoration(space: Int, clearTop: Int) {
    addItemDecoration(VerticalSpacesItemDecoration(space, clearTop))
}

/**
 * Does nothing when either the context or the message is null; the toast is built here and passed
 * to showOnTop.
 */
private fun showToast(context: Context?, message: String?) {
    if (context != null && message != null) {
        val toast = Toast(context)
        toast.showOnTop(context, message)
    }
}


fun RecyclerView.setHorizontalManager() {
    val mLayoutManager = LinearLayoutManager(this.context)
    mLayoutManager.orientation = RecyclerView.HORIZONTAL
    this.layoutManager = mLayoutManager
}

/**
 * In Arabic mode stackFromEnd is set, so the items line up against the far end of the horizontal
 * list.
 */
fun RecyclerView.setHorizontalAutoRTLManager() {
    val mLayoutManager = LinearLayoutManager(this.context)
    mLayoutManager.stackFromEnd = PLPreferenceUtil.isArabic(this.context)
    mLayoutManager.orientation = RecyclerView.HORIZONTAL
    this.layoutManager = mLayoutManager
}

fun RecyclerView.setVerticalManager() {
    this.layoutManager = LinearLayoutManager(this.context)
}

fun RecyclerView.setGridLayoutManager(columns: Int) {
    this.layoutManager = GridLayoutManager(this.context, columns)
}

/**
 * Same column count as setGridLayoutManager, but through PLWrappableGridLayoutManager.
 */
fun RecyclerView.setWrapGridLayoutManager(columns: Int) {
    this.layoutManager = PLWrappableGridLayoutManager(this.context, columns)
}

fun RecyclerView.setGridItemDecoration(
    spanCount: Int,
    horizontalSpacing: Int, verticalSpacing: Int, includeEdge: Boolean
) {
    addItemDecoration(GridSpacingItemDecoration(spanCount, horizontalSpacing, verticalSpacing, includeEdge))
}

/**
 * Plays the fade_in animation once and clears it at the end, so the view is not left holding a
 * finished animation.
 */
fun View.fadeAnimate(context: Activity) {
    val fadeInAnimation =
        AnimationUtils.loadAnimation(context,
            R.anim.fade_in)
    fadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            clearAnimation()

        }

        override fun onAnimationRepeat(animation: Animation) {
        }
    })
    startAnimation(fadeInAnimation)
}

/**
 * Passes the Arabic-mode flag so the decoration can mirror the leading padding for right-to-left
 * lists.
 */
fun RecyclerView.setHorizontalItemDecoration(space: Int, initialPadding: Int) {
    addItemDecoration(
        HorizontalSpacesItemDecoration(
            space,
            initialPadding,
            PLPreferenceUtil.isArabic(this.context)
        )
    )
}

/**
 * Sets the app-wide night mode through AppCompatDelegate, which applies it to AppCompat
 * activities.
 */
fun setMode(mode: Int) {
    AppCompatDelegate.setDefaultNightMode(mode)
}

/**
 * Turns each given substring of the current text into a clickable span that runs its listener.
 * Only the first occurrence of each substring is linked, and every substring must appear in the
 * text. LinkMovementMethod is what routes taps to the spans.
 */
fun TextView.makeLinks(context: Context, vararg links: Pair<String, View.OnClickListener>) {
    val spannableString = SpannableString(this.text)
    for (link in links) {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // Resets the selection to the start and redraws, so the tapped link does not stay
                // highlighted before the listener runs.
                val spannable = (view as TextView).text as Spannable
                Selection.setSelection(spannable, 0)
                view.invalidate()
                link.second.onClick(view)
            }

            override fun updateDrawState(ds: TextPaint) {
                // linkColor is set before super because ClickableSpan's default drawing copies
                // linkColor into the text colour and underlines it.
                ds.linkColor = PLUtils.getColor(context,R.color.bg_red_color)
                super.updateDrawState(ds)
            }
        }
        val startIndexOfLink = this.text.toString().indexOf(link.first)
        spannableString.setSpan(
            clickableSpan, startIndexOfLink, startIndexOfLink + link.first.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    this.movementMethod = LinkMovementMethod.getInstance()
    this.setText(spannableString, TextView.BufferType.SPANNABLE)
}

/**
 * Scrolls smoothly to the position and stops with the item aligned by snapMode, which is used for
 * both axes; if no layout manager is set, it does nothing.
 */
fun RecyclerView.smoothSnapToPosition(position: Int, snapMode: Int = LinearSmoothScroller.SNAP_TO_START) {
    val smoothScroller = object: LinearSmoothScroller(this.context) {
        override fun getVerticalSnapPreference(): Int {
            return snapMode
        }

        override fun getHorizontalSnapPreference(): Int {
            return snapMode
        }
    }
    smoothScroller.targetPosition = position
    this.layoutManager?.startSmoothScroll(smoothScroller)
}

fun Context.getColorCompat(color: Int) = ContextCompat.getColor(this, color)

fun TextView.setTextColorRes(@ColorRes color: Int) = setTextColor(context.getColorCompat(color))

// Keeps the bottom sheet locked while the list is being touched.
fun RecyclerView.setupWithBottomSheet(plUserLockBottomSheetBehavior: PLUserLockBottomSheetBehavior<View>?) {
    ViewCompat.setNestedScrollingEnabled(this, true)
    this.setOnTouchListener { _, event ->
        plUserLockBottomSheetBehavior?.setLocked(event.action != MotionEvent.ACTION_UP && event.action != MotionEvent.ACTION_CANCEL)
        false
    }

}


/**
 * Changes only later selections: the unselected tab drops to minSize at 0.3 alpha, and the
 * selected tab grows to maxSize at full alpha. The first child is treated as the strip that holds
 * one view per tab, indexed by position; a null tab falls back to position 0. Every direct
 * TextView child of that tab view is restyled, which includes custom views installed by
 * customTextView.
 */
fun TabLayout.textSizeSetup(maxSize: Float = 22f, minSize: Float = 16f) {
    this.addOnTabSelectedListener(object :
        TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val root = this@textSizeSetup.getChildAt(0)
            if (root is ViewGroup) {
                val tabViewChild = root.getChildAt(tab?.position ?: 0)
                if (tabViewChild is ViewGroup) {
                    tabViewChild.children
                        .forEach { view ->
                            (view as? TextView)?.apply {
                                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, minSize)
                                this.alpha = 0.3f
                                this.setTextColor(
                                    PLUtils.getColor(
                                        this@textSizeSetup.context,
                                        R.color.text_color
                                    )
                                )
                            }
                        }
                }
            }
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            val root = this@textSizeSetup.getChildAt(0)
            if (root is ViewGroup) {
                val tabViewChild = root.getChildAt(tab?.position ?: 0)
                if (tabViewChild is ViewGroup) {
                    tabViewChild.children
                        .forEach { view ->
                            (view as? TextView)?.apply {
                                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, maxSize)
                                this.alpha = 1f
                                this.setTextColor(
                                    PLUtils.getColor(
                                        this@textSizeSetup.context,
                                        R.color.text_color
                                    )
                                )
                            }
                        }
                }
            }
        }

    })
}


/**
 * Gives each tab a single-line TextView in the tab font, styled for its current selection: maxSize
 * and full alpha when selected, 16sp at 0.3 alpha otherwise. Run this after the tabs exist, since
 * it walks tabCount once and later tabs get no custom view.
 */
fun TabLayout.customTextView(maxSize: Float = 22f) {

    for (i in 0 until this.tabCount) {
        val tab = this.getTabAt(i)


        val textView = TextView(this.context)

        PLUtils.setFontsFromCustomTabs(this.context, textView as View)
        textView.text = tab?.text
        tab?.customView = null
        // Setting the custom view adds the TextView to the tab's view, which gives it the layout
        // params read below; before this step it has none.
        tab?.customView = textView
        textView.maxLines = 1
        textView.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        textView.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        if (tab?.isSelected == true) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, maxSize)
            textView.alpha = 1f
            textView.setTextColor(PLUtils.getColor(this.context, R.color.text_color))
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            textView.alpha = 0.3f
            textView.setTextColor(PLUtils.getColor(this.context, R.color.text_color))
        }
    }
}

/**
 * Same as customTextView, except that unselected tabs use 18sp instead of 16sp.
 */
fun TabLayout.customMonthlyTextView(maxSize: Float = 22f) {

    for (i in 0 until this.tabCount) {
        val tab = this.getTabAt(i)


        val textView = TextView(this.context)
        PLUtils.setFontsFromCustomTabs(this.context, textView as View)
        textView.text = tab?.text
        tab?.customView = null
        tab?.customView = textView
        textView.maxLines = 1
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, maxSize)
        textView.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        textView.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        if (tab?.isSelected == true) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, maxSize)
            textView.alpha = 1f
            textView.setTextColor(PLUtils.getColor(this.context, R.color.text_color))
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            textView.alpha = 0.3f
            textView.setTextColor(PLUtils.getColor(this.context, R.color.text_color))
        }
    }
}


/**
 * Label in the tab font, centred and ellipsized at the end; setLines(2) fixes the height at two
 * lines, so every tab is the same height whatever its label length.
 */
fun TabLayout.customMultiLineTextView(maxSize: Float = 22f) {

    for (i in 0 until this.tabCount) {
        val tab = this.getTabAt(i)


        val textView = TextView(this.context)
        PLUtils.setFontsFromCustomTabs(this.context, textView as View)
        textView.text = tab?.text.toString()
        textView.maxLines = 2
        textView.isSingleLine = false
        textView.ellipsize = TextUtils.TruncateAt.END
        tab?.customView = null
        tab?.customView = textView
        textView.maxLines = 1
        textView.setLines(2)
        textView.gravity = Gravity.CENTER
        textView.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        textView.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        if (tab?.isSelected == true) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, maxSize)
            textView.alpha = 1f
            textView.setTextColor(PLUtils.getColor(this.context, R.color.text_color))
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            textView.alpha = 0.3f
            textView.setTextColor(PLUtils.getColor(this.context, R.color.text_color))
        }
    }
}
/**
 * Listener counterpart of customTextViewWhite using the edit-title colour: unselected tabs drop to
 * 14sp at 0.3 alpha, and selected tabs grow to maxSize at full alpha.
 */
fun TabLayout.textSizeSetupWhite(maxSize: Float = 22f) {
    this.addOnTabSelectedListener(object :
        TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val root = this@textSizeSetupWhite.getChildAt(0)
            if (root is ViewGroup) {
                val tabViewChild = root.getChildAt(tab?.position ?: 0)
                if (tabViewChild is ViewGroup) {
                    tabViewChild.children
                        .forEach { view ->
                            (view as? TextView)?.apply {
                                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                                this.alpha = 0.3f
                                this.setTextColor(
                                    PLUtils.getColor(
                                        this@textSizeSetupWhite.context,
                                        R.color.text_color_edt_title
                                    )
                                )
                            }
                        }
                }
            }
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            val root = this@textSizeSetupWhite.getChildAt(0)
            if (root is ViewGroup) {
                val tabViewChild = root.getChildAt(tab?.position ?: 0)
                if (tabViewChild is ViewGroup) {
                    tabViewChild.children
                        .forEach { view ->
                            (view as? TextView)?.apply {
                                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, maxSize)
                                this.alpha = 1f
                                this.setTextColor(
                                    PLUtils.getColor(
                                        this@textSizeSetupWhite.context,
                                        R.color.text_color_edt_title
                                    )
                                )
                            }
                        }
                }
            }
        }

    })
}

/**
 * Like customTextView, but with the edit-title colour; it does not clear an earlier custom view
 * first, and isSingleLine false leaves the line count unlimited.
 */
fun TabLayout.customTextViewWhite(maxSize: Float = 22f, isSingleLine: Boolean = true) {

    for (i in 0 until this.tabCount) {
        val tab = this.getTabAt(i)
        val textView = TextView(this.context)
        PLUtils.setFontsFromCustomTabs(this.context, textView as View)
        textView.text = tab?.text
        tab?.customView = textView
        if (isSingleLine)
            textView.maxLines = 1
        textView.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        textView.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        if (tab?.isSelected == true) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, maxSize)
            textView.alpha = 1f
            textView.setTextColor(PLUtils.getColor(this.context, R.color.text_color_edt_title))
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            textView.alpha = 0.3f
            textView.setTextColor(PLUtils.getColor(this.context, R.color.text_color_edt_title))
        }
    }
}


/**
 * Splits the time from now until this date into days, hours, minutes and seconds, and returns all
 * zeros for a past or current date. Example: 90,061 seconds ahead gives 1 day, which leaves 3,661;
 * 3,661 % 60 = 1 second, 61 minutes of which 61 % 60 = 1 minute, then 1 hour. Hours stay below 24
 * because whole days are taken out first.
 */
fun Date.getCountDownTime(): PlCountDownModel {
    val calendar = Calendar.getInstance()
    val current = calendar.timeInMillis
    calendar.time = this
    val target = calendar.timeInMillis

    //Calculate difference in milliseconds
    var diff = target - current

    if (diff <= 0) return PlCountDownModel(0, 0, 0, 0)

    //Difference in seconds
    diff /= 1000

    val days = diff / (24 * 60 * 60)
    diff -= days * (24 * 60 * 60);

    val seconds = diff % 60
    diff /= 60;

    val min = diff % 60;
    diff /= 60;

    val hour = diff;

    return PlCountDownModel(days.toInt(), hour.toInt(), min.toInt(), seconds)
}


fun TabLayout.setupWithViewPager2(
    viewPager: ViewPager2,
    labels: List<String>
) {
    // The labels must match the adapter's item count exactly; a missing adapter also fails this
    // check, because a null count is never equal to the list size.
    if (viewPager.adapter?.itemCount == labels.size)
        TabLayoutMediator(this, viewPager) { tab, position ->
            tab.text = labels[position]
        }.attach()
    else {
        throw Exception("The size of list and the tab count should be equal!")
    }
}

// Converts Arabic-Indic digits to ASCII digits.
fun String.replaceArabicNumbers(): String {
    // Each replacement maps one digit code point and leaves every other character as it is, so
    // mixed text keeps its letters.
    var target: String = this
    target = target.replace("\u0661", "1")
    target = target.replace("\u0662", "2")
    target = target.replace("\u0663", "3")
    target = target.replace("\u0664", "4")
    target = target.replace("\u0665", "5")
    target = target.replace("\u0666", "6")
    target = target.replace("\u06f7", "7")
    target = target.replace("\u0667", "7")
    target = target.replace("\u06f8", "8")
    target = target.replace("\u0668", "8")
    target = target.replace("\u0669", "9")
    target = target.replace("\u0660", "0")
    target = target.replace("\u06f1", "1")
    target = target.replace("\u06f2", "2")
    target = target.replace("\u06f3", "3")
    target = target.replace("\u06f4", "4")
    target = target.replace("\u06f5", "5")
    target = target.replace("\u06f6", "6")
    target = target.replace("\u06f9", "9")
    return target.replace("\u06f0", "0")
}

fun PLMatch.getReadableMatchType(context: Context): String {

    // Maps matchType codes "1" to "4" to week, quarter-final, semi-final and final labels. Code
    // "1" and any unknown code, null included, both give the game-week label with week_number
    // appended directly after it.
    return when (this.matchType) {

        "1" -> {
            context.getString(R.string.game_week) + week_number
        }
        "2" -> {
            context.getString(R.string.quater_final)
        }
        "3" -> {
            context.getString(R.string.semi_final)
        }
        "4" -> {
            context.getString(R.string.final_type)
        }
        else -> {
            context.getString(R.string.game_week) + week_number
        }
    }
}

/**
 * Requests a share link for the given type and id, then opens the share sheet with it. The
 * disposable is registered with the fragment so it can be disposed of along with it.
 * requestDidStart pairs with requestDidFinish on both the error and completion paths, since an Rx
 * stream ends with exactly one of them. A response with no url does not open the share sheet.
 */
fun PLBaseFragment.shareIntentRequest(
    type: String,
    id: String,
    scId: String? = null
) =
    PLUtils.shareDeepLinkIntent(requireActivity(), type, id, scId, object : Observer<PLShareUrl> {
        override fun onSubscribe(d: Disposable) {
            addDisposable(d)
            requestDidStart()
        }

        override fun onNext(t: PLShareUrl) {
            t.data.url?.let { url ->
                PLUtils.shareIntent(requireActivity(), url)
            }
        }

        override fun onError(e: Throwable) {
            showToast(R.string.somting_went_wrong)
            requestDidFinish()
        }

        override fun onComplete() {
            requestDidFinish()
        }

    })

  /**
   * Returns null for a null receiver; otherwise it delegates to PLUtils.ordinal.
   */
  fun Int?.getOrdinal(context: Context): String? {
    val num = this ?: return null
    return PLUtils.ordinal(num, context)
  }


fun Toast.showOnTop(context: Context,title:String): Toast {
    return this
}

/**
 * The hosting activity of any fragment, null while detached (PLBaseFragment has the same member).
 */
val Fragment.lifecycleActivity: FragmentActivity?
    get() = activity

// Plain forms of the view and list helpers above, for callers that pass the view as an argument.
@JvmName("goneView")
fun gone(view: View) = view.gone()

/**
 * The JvmName annotations are needed because an extension compiles to a static method that takes
 * its receiver as the first parameter, so a plain visible(view) would clash with View.visible() in
 * the same file class.
 */
@JvmName("visibleView")
fun visible(view: View) = view.visible()

@JvmName("visibleView")
fun visible(view: View, isVisible: Boolean) = view.visible(isVisible)

@JvmName("inVisibleView")
fun inVisible(view: View) = view.inVisible()

@JvmName("setVerticalManagerOf")
fun setVerticalManager(recyclerView: RecyclerView) = recyclerView.setVerticalManager()

@JvmName("setHorizontalManagerOf")
fun setHorizontalManager(recyclerView: RecyclerView) = recyclerView.setHorizontalManager()

@JvmName("setGridLayoutManagerOf")
fun setGridLayoutManager(recyclerView: RecyclerView, columns: Int) = recyclerView.setGridLayoutManager(columns)

/**
 * initialPadding is passed through as clearTop, the space above the first item.
 */
@JvmName("setVerticalItemDecorationOf")
fun setVerticalItemDecoration(recyclerView: RecyclerView, space: Int, initialPadding: Int) =
    recyclerView.setVerticalItemDecoration(space, initialPadding)

@JvmName("setHorizontalItemDecorationOf")
fun setHorizontalItemDecoration(recyclerView: RecyclerView, space: Int, initialPadding: Int) =
    recyclerView.setHorizontalItemDecoration(space, initialPadding)

@JvmName("setGridItemDecorationOf")
fun setGridItemDecoration(
    recyclerView: RecyclerView, spanCount: Int,
    horizontalSpacing: Int, verticalSpacing: Int, includeEdge: Boolean
) = recyclerView.setGridItemDecoration(spanCount, horizontalSpacing, verticalSpacing, includeEdge)

@JvmName("textSizeSetupOf")
fun textSizeSetup(tabLayout: TabLayout) = tabLayout.textSizeSetup()

@JvmName("textSizeSetupWhiteOf")
fun textSizeSetupWhite(tabLayout: TabLayout) = tabLayout.textSizeSetupWhite()

/** A dimension in whole pixels, as PLUtils.getDimen. */
fun Context.getDimen(id: Int): Int = PLUtils.getDimen(this, id)

/**
 * Renamed on the JVM for the same reason: it would otherwise share the signature of the
 * Context.getDimen extension.
 */
@JvmName("getDimenOf")
fun getDimen(context: Context, id: Int): Int = PLUtils.getDimen(context, id)

fun getOrdinal(number: Int, context: Context): String? = number.getOrdinal(context)

/**
 * The live-match model from its JSON as the live feed stores it (possibly wrapped in quotes).
 */
fun gsonToFirebaseModel(gson: Gson, json: String): LiveMatchFirebaseModel? =
    gson.fromJson(json.removePrefix("\"").removeSuffix("\""), LiveMatchFirebaseModel::class.java)

/**
 * Goes through the suffix check, so GIF URLs are animated; the overload below always uses the
 * static loader.
 */
@JvmName("loadInto")
fun load(imageView: ImageView, imageUrl: String?, placeholderRes: Int? = null) = imageView.load(imageUrl, placeholderRes)

@JvmName("loadInto")
fun load(imageView: ImageView, context: Context, imageUrl: String?, placeholderRes: Int? = null) =
    imageView.load(context, imageUrl, placeholderRes)

@JvmName("hideKeyboardOf")
fun hideKeyboard(fragment: Fragment) = fragment.hideKeyboard()

/**
 * Same share flow as the extension, for callers that hold the fragment as a plain argument.
 */
@JvmName("shareIntentRequestOf")
fun shareIntentRequest(fragment: PLBaseFragment, type: String, id: String, scId: String? = null) =
    fragment.shareIntentRequest(type, id, scId)

/*
 * Shows one onboarding page made of an image and two texts that are given through setData. The
 * values are written to the saved instance state and read back in onCreate under the private keys,
 * so they survive recreation. setData has to run before the view is built, because initViews only
 * reads the fields.
 */
package com.gardania.proleague.ui.onboarding

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.gardania.proleague.R
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLNotoSansSemiBoldTextView

class PLOnBoardingFragment : PLBaseFragment() {
    /**
     * 0 means no image was given; it stays 0 if setData is never called and nothing was restored.
     */
    private var image: Int = 0
    private var title: String? = null
    private var description: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            image = it.getInt(KEY_IMAGE, image)
            // A missing key gives null, so the ?: keeps the value already in the field instead of
            // wiping it.
            title = it.getString(KEY_TITLE) ?: title
            description = it.getString(KEY_DESCRIPTION) ?: description
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_IMAGE, image)
        outState.putString(KEY_TITLE, title)
        outState.putString(KEY_DESCRIPTION, description)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_on_boarding
    }

    /**
     * title and description may still be null here and are passed to PLUtils.setValueToView as
     * they are.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        PLUtils.setValueToView(
            requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.onBoardingTitle),
            title
        )
        PLUtils.setValueToView(
            requireView().findViewById<PLBukraRegularTextView>(R.id.onBoardingDesc),
            description
        )
        requireView().findViewById<ImageView>(R.id.onBoardingImage).setImageResource(image)


    }

    /**
     * These values are kept in fields and carried through the saved instance state, so a
     * fragment recreated by the system keeps its image and texts.
     */
    fun setData(
        @DrawableRes image: Int,
        title: String,
        description: String
    ) {
        this.image = image
        this.title = title
        this.description = description
    }

    /**
     * The keys are prefixed and private, so only this class reads or writes these bundle entries.
     */
    private companion object {
        const val KEY_IMAGE = "onboarding_image"
        const val KEY_TITLE = "onboarding_title"
        const val KEY_DESCRIPTION = "onboarding_description"
    }
}

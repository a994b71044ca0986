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
    private var image: Int = 0
    private var title: String? = null
    private var description: String? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_on_boarding
    }

    /**
     * This relies on setData having run before the view is created.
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
     * These values are kept only in fields, not arguments. A fragment recreated by the system
     * comes back with image 0 and null texts.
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
}

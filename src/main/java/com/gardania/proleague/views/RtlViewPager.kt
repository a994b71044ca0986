/*
 * Reverses page order in a right-to-left layout so that the first page sits on the right.
 * setAdapter wraps the adapter in ReversingAdapter. The currentItem overrides and the wrapped page
 * listeners translate between the pager's internal positions and the adapter's positions with
 * reverse. The layout direction is read from the configuration on every call, not stored.
 * listeners links each caller's listener to the wrapper actually registered, so that removal can
 * find it.
 */
package com.gardania.proleague.views

import android.content.Context
import android.database.DataSetObserver
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that pages from right to left in a right-to-left layout (Arabic): the first page is
 * on the right. Its callers see logical positions only (adapter, currentItem, page listeners);
 * the reversal happens inside. In a left-to-right layout it is a plain ViewPager.
 */
class RtlViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * Maps the caller's listener to its reversing wrapper.
     */
    private val listeners = HashMap<OnPageChangeListener, OnPageChangeListener>()

    private val isRtl: Boolean
        get() = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /**
     * Maps p to count-1-p in RTL and leaves it unchanged otherwise. The mapping is its own
     * inverse, so it serves both directions. Example: count 5, internal 4 is logical 0 and
     * internal 1 is logical 3. With count 0 or no adapter, positions pass through.
     */
    private fun reverse(position: Int): Int =
        (super.getAdapter()?.count ?: 0).let { count -> if (isRtl && count > 0) count - 1 - position else position }

    override fun setAdapter(adapter: PagerAdapter?) {
        // ReversingAdapter is installed only in RTL, so an LTR pager holds the caller's adapter
        // unchanged.
        super.setAdapter(if (isRtl && adapter != null) ReversingAdapter(adapter) else adapter)
        // In RTL, internal position 0 is the last logical page. Moving to reverse(0) without
        // animation opens the pager on the first logical page.
        if (adapter != null) super.setCurrentItem(reverse(0), false)
    }

    /**
     * Unwraps, so callers get back the adapter they passed in, not ReversingAdapter.
     */
    override fun getAdapter(): PagerAdapter? =
        super.getAdapter().let { (it as? ReversingAdapter)?.adapter ?: it }

    /**
     * Converts the internal item to a logical one, so it matches what setCurrentItem was given.
     */
    override fun getCurrentItem(): Int = reverse(super.getCurrentItem())

    override fun setCurrentItem(item: Int) = super.setCurrentItem(reverse(item))

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) = super.setCurrentItem(reverse(item), smoothScroll)

    override fun addOnPageChangeListener(listener: OnPageChangeListener) {
        val reversing = object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // A zero offset means resting on a page, which maps directly. In RTL, a scroll
                // between internal pages p and p+1 at offset f lies logically between reverse(p)-1
                // and reverse(p) at offset 1-f. Example: count 5, internal 1 at 0.25 becomes
                // logical 2 at 0.75, and the pixels become width minus pixels.
                if (!isRtl || positionOffset == 0f) listener.onPageScrolled(reverse(position), positionOffset, positionOffsetPixels)
                else listener.onPageScrolled(reverse(position) - 1, 1f - positionOffset, width - positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) = listener.onPageSelected(reverse(position))

            override fun onPageScrollStateChanged(state: Int) = listener.onPageScrollStateChanged(state)
        }
        // Keyed by the caller's listener, so removeOnPageChangeListener can find the wrapper that
        // was actually registered.
        listeners[listener] = reversing
        super.addOnPageChangeListener(reversing)
    }

    override fun removeOnPageChangeListener(listener: OnPageChangeListener) {
        // A listener not added through addOnPageChangeListener is not in the map, and nothing is
        // removed.
        listeners.remove(listener)?.let { super.removeOnPageChangeListener(it) }
    }

    /** Hands the pages of the given adapter to the pager in reverse order. */
    private class ReversingAdapter(val adapter: PagerAdapter) : PagerAdapter() {

        /**
         * Forwards the wrapped adapter's change notifications, so notifyDataSetChanged on the
         * caller's adapter also refreshes the pager.
         */
        init {
            adapter.registerDataSetObserver(object : DataSetObserver() {
                override fun onChanged() = notifyDataSetChanged()
            })
        }

        /**
         * This version has no direction check, because the wrapper is installed only in RTL.
         * Example: count 3 maps 0, 1, 2 to 2, 1, 0.
         */
        private fun reverse(position: Int) = count - 1 - position

        override fun getCount(): Int = adapter.count

        override fun isViewFromObject(view: View, `object`: Any): Boolean = adapter.isViewFromObject(view, `object`)

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            adapter.instantiateItem(container, reverse(position))

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) =
            adapter.destroyItem(container, reverse(position), `object`)

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) =
            adapter.setPrimaryItem(container, reverse(position), `object`)

        override fun startUpdate(container: ViewGroup) = adapter.startUpdate(container)

        override fun finishUpdate(container: ViewGroup) = adapter.finishUpdate(container)

        /**
         * Negative results are the PagerAdapter flags POSITION_UNCHANGED (-1) and POSITION_NONE
         * (-2), not positions, so they pass through unreversed.
         */
        override fun getItemPosition(`object`: Any): Int =
            adapter.getItemPosition(`object`).let { if (it < 0) it else reverse(it) }

        override fun getPageTitle(position: Int): CharSequence? = adapter.getPageTitle(reverse(position))

        override fun getPageWidth(position: Int): Float = adapter.getPageWidth(reverse(position))

        override fun saveState(): Parcelable? = adapter.saveState()

        override fun restoreState(state: Parcelable?, loader: ClassLoader?) = adapter.restoreState(state, loader)
    }
}

package com.gardania.proleague.utils

/**
 * Told when an expand or collapse animation of PLUtils has ended.
 */
interface ASQAnimationEndCallback {
    fun onAnimationEnd()
}

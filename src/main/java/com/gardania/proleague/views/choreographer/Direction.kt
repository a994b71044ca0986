/*
 * Screen edge from which EnterAnimation slides a view in.
 */
package com.gardania.proleague.views.choreographer

enum class Direction {
    TOP, RIGHT, BOTTOM, LEFT
}

/*
 * Marker interface for state objects that controllers emit and views render.
 */
package com.gardania.proleague.base.mvi

interface MviViewState

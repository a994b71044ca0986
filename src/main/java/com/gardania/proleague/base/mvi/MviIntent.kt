/*
 * Marker interface that all intents passed to controllers implement.
 */
package com.gardania.proleague.base.mvi

interface MviIntent

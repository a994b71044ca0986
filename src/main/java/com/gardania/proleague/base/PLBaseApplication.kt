/*
 * Base Application that wraps its context with the stored language code and, once super.onCreate
 * and MultiDex.install have run, hands app-specific setup to the subclass's init.
 */
package com.gardania.proleague.base

import android.content.Context
import android.content.res.Configuration
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils

abstract class PLBaseApplication : MultiDexApplication()
{
    override fun onCreate()
    {
        super.onCreate()
        MultiDex.install(applicationContext)
        init()
    }

    abstract fun init()

    override fun attachBaseContext(base: Context?)
    {
        super.attachBaseContext(PLUtils.setAppLanguage(base!!, PLPreferenceUtil.getLanguageCode(base)))
    }

    override fun onConfigurationChanged(newConfig: Configuration)
    {
        super.onConfigurationChanged(newConfig)
        // Repeats the language setup with the stored code on every configuration change; the
        // returned value is ignored here.
        PLUtils.setAppLanguage(this, PLPreferenceUtil.getLanguageCode(this))
    }
}

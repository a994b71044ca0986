/*
 * An edit text whose three constructors each call setCustomFont, so every instance lays out its
 * text in the current locale's direction.
 */
package com.gardania.proleague.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

class PLEditText : AppCompatEditText {
    constructor(context: Context): super(context){
        setCustomFont()
    }
    
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        setCustomFont()
    }
    
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        setCustomFont()
    }
    
    /**
     * Runs after the superclass constructor has applied XML attributes, so this value replaces any
     * textDirection set in layout XML.
     */
    private fun setCustomFont(){
        // TODO:: Set Custom font for your app here.
        textDirection = View.TEXT_DIRECTION_LOCALE
    }
    
}

// Stand-in for ShowHidePasswordEditText: a password field with an eye icon at its end; tapping
// the icon shows the text, tapping it again hides it.
package com.scottyab.showhidepasswordedittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class ShowHidePasswordEditText extends AppCompatEditText {

    private boolean passwordVisible;

    public ShowHidePasswordEditText(Context context) {
        super(context);
        init();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int variation = getInputType() & InputType.TYPE_MASK_VARIATION;
        if (variation != InputType.TYPE_TEXT_VARIATION_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        setPasswordVisible(false);
    }

    public boolean isPasswordVisible() {
        return passwordVisible;
    }

    public void setPasswordVisible(boolean visible) {
        passwordVisible = visible;
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        setTransformationMethod(visible ? null : PasswordTransformationMethod.getInstance());
        if (selectionStart >= 0 && selectionEnd >= 0) setSelection(selectionStart, selectionEnd);
        Drawable[] drawables = getCompoundDrawablesRelative();
        // One system eye icon serves both states and is only dimmed to alpha 110 while the text is
        // hidden. The library swaps between its own shown and hidden icons.
        Drawable eye = getContext().getDrawable(android.R.drawable.ic_menu_view);
        if (eye != null) eye.setAlpha(visible ? 255 : 110);
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], eye, drawables[3]);
        setContentDescription(visible ? "Password shown" : "Password hidden");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable eye = getCompoundDrawablesRelative()[2];
        if (eye != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            int iconStart = rtl ? getPaddingLeft() + eye.getBounds().width() : getWidth() - getPaddingRight() - eye.getBounds().width();
            if (rtl ? event.getX() <= iconStart : event.getX() >= iconStart) {
                setPasswordVisible(!passwordVisible);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}

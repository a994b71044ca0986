// Stand-in for the expansionpanel library's ExpansionHeader, for layouts: a header that opens and
// closes, when tapped, the ExpansionLayout that follows it in the same parent.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ExpansionHeader extends LinearLayout {

    public ExpansionHeader(Context context) {
        this(context, null);
    }

    public ExpansionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            ExpansionLayout layout = followingLayout();
            if (layout != null) layout.toggle();
        });
    }

    private ExpansionLayout followingLayout() {
        if (!(getParent() instanceof ViewGroup)) return null;
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = parent.indexOfChild(this) + 1; i < parent.getChildCount(); i++) {
            View sibling = parent.getChildAt(i);
            if (sibling instanceof ExpansionLayout) return (ExpansionLayout) sibling;
        }
        return null;
    }
}

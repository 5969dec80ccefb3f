// Stand-in for com.google.android.material.floatingactionbutton.FloatingActionButton: an image
// button with the shrunk hide (i) and show (p).
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** hide. */
    public void i() {
        setVisibility(GONE);
    }

    /** show. */
    public void p() {
        setVisibility(VISIBLE);
    }
}

package com.ixvotec;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A text toast has a view, as Android gives apps that target API 29 or lower (this app targets
 * 25); Robolectric's own shadow gives none.
 */
@Implements(Toast.class)
public class LegacyTextToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setText(text);
        toast.setView(view);
        return toast;
    }

    @Implementation
    protected static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }
}

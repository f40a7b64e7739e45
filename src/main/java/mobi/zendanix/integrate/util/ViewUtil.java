/*
 * Sets a drawable as a view's background through one shared call.
 */
package mobi.zendanix.integrate.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtil {

    public static void applyDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}

/*
 * Overlay built from an Activity that leaves init to subclasses. Its show override does the base
 * steps in the same order: skip if shown, call onShow, make visible, mark shown. close is
 * inherited unchanged.
 */
package mobi.zendanix.integrate.overlay;

import android.app.Activity;
import android.util.AttributeSet;

public abstract class FullOverlay extends BaseOverlay {
    // ============================================================
    public FullOverlay(Activity activity) {
        super(activity);
    }

    public FullOverlay(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
    }

    public FullOverlay(Activity activity, AttributeSet attrs, int defStyle) {
        super(activity, attrs, defStyle);
    }

    // ============================================================
    @Override
    public void show() {
        if (shown) {
            return;
        }

        onShow();

        setVisibility(VISIBLE);

        shown = true;
    }
}

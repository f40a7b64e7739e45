/*
 * Overlay that puts itself into its own window through the WindowManager instead of a parent
 * layout. show adds the view with application-type, fullscreen, centred parameters, then runs
 * onShow and marks it shown. close reverses this by running onClose, hiding the view and removing
 * it. Any exception in either is printed and swallowed with shown left unchanged, so a failed add
 * lets a later show try again.
 */
package mobi.zendanix.integrate.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 依附于windowmanager的弹出框
 */
public abstract class WindowOverlay extends BaseOverlay {
    // ============================================================
    public WindowOverlay(Context context) {
        super(context);
    }

    public WindowOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ============================================================

    @Override
    public void show() {
        try {

            if (shown) {
                return;
            }
            // The no-argument constructor sets width and height to MATCH_PARENT, so the view fills
            // the window.
            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
            // TYPE_APPLICATION needs a context tied to an activity window; otherwise addView
            // throws and the catch below only logs it.
            wlp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            wlp.format = PixelFormat.RGBA_8888;
            wlp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            wlp.gravity = Gravity.CENTER;

            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(this, wlp);

            // onShow follows addView, so subclass content starts only once the view is attached.
            onShow();

            setVisibility(VISIBLE);

            shown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void close() {
        try {
            if (!shown) {
                return;
            }

            onClose();

            setVisibility(GONE);

            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // If removeView throws, shown stays true and a later close tries again.
            windowManager.removeView(this);

            shown = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

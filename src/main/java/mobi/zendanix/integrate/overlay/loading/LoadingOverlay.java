/*
 * Dimmed, touch-blocking window with a centred LoadingSpinner carrying a generic loading label.
 * init builds the spinner once, and onShow and onClose start and stop it as WindowOverlay adds and
 * removes the window. Apart from the label text, setup matches InitOverlay.
 */
package mobi.zendanix.integrate.overlay.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import mobi.zendanix.integrate.overlay.WindowOverlay;
import mobi.zendanix.integrate.util.DensityUtil;

/**
 * 添加半透明背景
 */
public class LoadingOverlay extends WindowOverlay implements LoadingIndicator {
    private LoadingSpinner spinner;

    // ============================================================
    public LoadingOverlay(Context context) {
        super(context);
    }

    public LoadingOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ============================================================
    @Override
    protected void init(Context context) {
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Translucent dark grey, alpha 50 of 255, dims whatever the window covers.
        this.setBackgroundColor(Color.argb(50, 40, 40, 40));
        this.setGravity(Gravity.CENTER);

        // Being clickable, the overlay takes every tap, so the content behind can't be used while
        // loading.
        this.setClickable(true);

        spinner = new LoadingSpinner(context);
        // Width fixed at 320 dp in pixels; height follows the spinner's content.
        spinner.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 320), LayoutParams.WRAP_CONTENT));
        spinner.setLabel("努力加载中...");

        this.addView(spinner);

        shown = false;
    }

    // ============================================================
    @Override
    protected void onShow() {
        super.onShow();
        // The spinner starts GONE, so it appears only through this call.
        spinner.show();
    }

    @Override
    protected void onClose() {
        super.onClose();
        // Stops the rotation; without it the infinite animation would stay attached to the icon.
        spinner.close();
    }
}

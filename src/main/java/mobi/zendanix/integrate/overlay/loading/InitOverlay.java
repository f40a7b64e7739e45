/*
 * Full-window dimmed layer that blocks touches and centres a LoadingSpinner labelled with an
 * initialisation message. init adds the spinner, and the show and close hooks forward to the
 * spinner's own show and close. This way the spinner's rotation starts when the window is added
 * and stops when it is removed.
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
 * 初始化覆盖层
 */
public class InitOverlay extends WindowOverlay implements LoadingIndicator {
    // MARK: Variables

    private LoadingSpinner spinner;

    // MARK: Constructors

    public InitOverlay(Context context) {
        super(context);
    }

    public InitOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InitOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // MARK: Initialization

    @Override
    protected void init(Context context) {
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Alpha 50 of 255 over dark grey, about a fifth opaque, so the screen beneath stays
        // visible but dimmed.
        this.setBackgroundColor(Color.argb(50, 40, 40, 40));
        this.setGravity(Gravity.CENTER);

        // Clickable so taps are taken by the overlay and do not reach the views underneath.
        this.setClickable(true);

        spinner = new LoadingSpinner(context);
        // 320 dp converted to pixels for this screen's density; the spinner's inner box is at
        // least 300 dp wide.
        spinner.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 320), LayoutParams.WRAP_CONTENT));
        spinner.setLabel("初始化中");

        this.addView(spinner);

        shown = false;
    }

    // MARK: Event override

    @Override
    protected void onShow() {
        super.onShow();

        // Starts the icon rotation and makes the spinner visible, since it was created hidden.
        spinner.show();
    }

    @Override
    protected void onClose() {
        super.onClose();
        // Hides the spinner and stops its endless rotation so it doesn't keep running after the
        // window goes.
        spinner.close();
    }
}

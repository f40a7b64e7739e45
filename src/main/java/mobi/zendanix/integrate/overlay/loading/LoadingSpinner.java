/*
 * Card-style loading indicator: a centred box with a nine-patch background holding an icon and a
 * text label side by side. It starts hidden. show loads the icon image and attaches an endless
 * rotation before making the view visible, and close hides it and clears the animation. setLabel
 * returns the spinner so calls can be chained, and showWithText sets the label and then shows.
 */
package mobi.zendanix.integrate.overlay.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.res.ResourceUtil;
import mobi.zendanix.integrate.util.DensityUtil;
import mobi.zendanix.integrate.util.ViewUtil;

public class LoadingSpinner extends LinearLayout {
    // ============================================================
    private ImageView icon;

    private TextView label;

    // ============================================================
    public LoadingSpinner(Context context) {
        super(context);
        this.init(context);
    }

    public LoadingSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    // ============================================================
    private void init(Context context) {
        // Whoever adds the spinner may replace these params; both overlays set a 320 dp width
        // after construction.
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setGravity(Gravity.CENTER);

        // Hidden from the start, so close returns early until show has been called.
        this.setVisibility(View.GONE);
        // Clickable so touches on the spinner's area stop here.
        this.setClickable(true);

        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        root.setGravity(Gravity.CENTER);
        // The box is at least 300 by 90 dp, converted to pixels for the screen density.
        root.setMinimumWidth(DensityUtil.dip2px(context, 300));
        root.setMinimumHeight(DensityUtil.dip2px(context, 90));

        // The nine-patch stretches to whatever size the box ends up with, keeping its edges
        // intact.
        ViewUtil.applyDrawable(root, ResourceUtil.getNinePatchDrawable("pup_bg.9.png"));

        this.addView(root);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 25), DensityUtil.dip2px(context, 25));
        // Leaves an 8 dp gap between the 25 dp icon and the label.
        iconParams.rightMargin = DensityUtil.dip2px(context, 8);

        icon = new ImageView(context);
        icon.setLayoutParams(iconParams);
        root.addView(icon);

        label = new TextView(context);
        label.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        label.setTextColor(Color.BLACK);
        // Sized in dp rather than sp, so the text ignores the user's font-scale setting.
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);

        root.addView(label);
    }

    public final LoadingSpinner setLabel(final String labelString) {
        label.setText(labelString);
        return this;
    }

    // ============================================================
    public final void show() {
        // show has no visibility check: each call fetches the drawable again and attaches a new
        // animation that replaces the previous one.
        ViewUtil.applyDrawable(icon, ResourceUtil.getDrawable("loading.png"));

        // 添加旋转动画
        RotateAnimation loadingAnim = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Pivot 0.5, 0.5 relative to the icon spins it about its own centre. With a 1000 ms
        // duration and a linear interpolator it makes one steady turn per second without end.
        loadingAnim.setRepeatCount(Animation.INFINITE);
        loadingAnim.setDuration(1000);
        loadingAnim.setInterpolator(new LinearInterpolator());
        // setAnimation only attaches the rotation; it starts on the first frame drawn, which the
        // VISIBLE below allows.
        icon.setAnimation(loadingAnim);

        this.setVisibility(View.VISIBLE);
    }

    public void showWithText(String text) {
        this.setLabel(text);
        // Label is set first so the text is in place when the spinner appears.
        this.show();
    }

    public void close() {
        // Already hidden means nothing to undo, so repeated closes do nothing.
        if (getVisibility() == GONE) {
            return;
        }

        this.setVisibility(View.GONE);
        // Clearing detaches the infinite rotation; show attaches a fresh one next time.
        icon.clearAnimation();
    }
}

/*
 * Base for overlay views built on a RelativeLayout, where the shown flag guards show and close so
 * each acts only on a real state change. Subclasses build their content in init, which every
 * constructor calls right after super. They react through onShow and onClose, which run before the
 * visibility change.
 */
package mobi.zendanix.integrate.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseOverlay extends RelativeLayout {
    // MARK: Variables

    protected boolean shown = false;
    protected String text = "";

    // MARK: Constructors

    public BaseOverlay(Context context) {
        super(context);
        // init runs here, before any subclass field initializers, so a subclass field given an
        // initial value would overwrite what init assigned.
        this.init(context);
    }

    public BaseOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public BaseOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    public BaseOverlay(Context context, String text) {
        super(context);
        // Assigned before init so the subclass can read it there; the other constructors leave it
        // as "".
        this.text = text;
        this.init(context);
    }

    // MARK: Initialization

    protected abstract void init(Context context);

    // MARK: Public methods

    public boolean isShowing() {
        return this.shown;
    }

    public void show() {
        if (shown) {
            return;
        }

        // The hook sees the view still hidden; shown is set only after it returns.
        this.onShow();

        setVisibility(VISIBLE);
        shown = true;
    }

    public void close() {
        if (!shown) {
            return;
        }

        this.onClose();

        setVisibility(GONE);
        shown = false;
    }

    // MARK: Event called

    protected void onShow() {

    }

    protected void onClose() {

    }
}

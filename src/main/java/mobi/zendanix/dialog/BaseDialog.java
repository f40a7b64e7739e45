/*
 * Dialog base that enables cancel-on-outside-touch in both constructors and holds an optional
 * click listener for subclasses to notify.
 */
package mobi.zendanix.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * a dialog base class,
 * implement common function and behavior.
 */
public class BaseDialog extends Dialog{

    /**
     * May be null; set through setDialogListener, and this class never invokes it itself.
     */
    protected OnDialogClickListener dialogListener;

    public BaseDialog(Context context) {
        super(context);
        this.setCanceledOnTouchOutside(true);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.setCanceledOnTouchOutside(true);
    }

    public void setDialogListener(OnDialogClickListener listener) {
        this.dialogListener = listener;
    }

    /**
     * dialog click event
     */
    public interface OnDialogClickListener {
        void onDialogClick(Dialog dialog, int which);

    }

}

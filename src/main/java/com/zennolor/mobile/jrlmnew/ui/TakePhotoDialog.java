/*
 * Shows a bottom-docked dialog with a "choose photo" option and a cancel option. The constructor
 * inflates the layout and registers this dialog as the click handler for both options. Choosing a
 * photo sends CHOOSE_PHOTO to the registered TakePhotoListener and closes the dialog, while cancel
 * only closes it. show() widens the content to the screen width after the window exists, so
 * setTakePhotoListener must be called before the user can tap.
 */
package com.zennolor.mobile.jrlmnew.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.listener.TakePhotoListener;

public class TakePhotoDialog extends Dialog implements View.OnClickListener {

    /**
     * Codes passed to TakePhotoListener.onClick; this dialog's own click handler sends only
     * CHOOSE_PHOTO.
     */
    public static final int TAKE_PHOTO = 2001;
    public static final int CHOOSE_PHOTO = 2002;

    private ViewGroup contentView;
    private TextView choose_photo;
    private TextView cancel;
    private Context context;
    private TakePhotoListener listener;

    public TakePhotoDialog(Context context) {
        // Uses the CommonDialog style when no theme is given.
        this(context, R.style.CommonDialog);
    }

    public TakePhotoDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initDialogStyle();
    }

    private void initDialogStyle() {
        setContentView(createDialogView(R.layout.dialog_take_photo));
    }

    private ViewGroup createDialogView(int layoutId) {
        // Inflated with a null parent, so the view gets layout params only once setContentView
        // adds it to the window; show() relies on that having happened in the constructor.
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, null);
        choose_photo = contentView.findViewById(R.id.choose_photo);
        choose_photo.setOnClickListener(this);
        cancel = contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the two registered options are ignored.
        switch (v.getId()) {
            case R.id.choose_photo:
                // The listener is told first and the dialog dismissed afterwards, so the listener
                // runs while the dialog is still open.
                listener.onClick(CHOOSE_PHOTO);
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    /**
     * Stretches the content view to the screen width and docks the dialog
     * at the bottom once it is shown.
     */
    @Override
    public void show() {
        super.show();
        // These params exist because the constructor already attached contentView through
        // setContentView.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Width comes from the display metrics in pixels, e.g. 1080 on a 1080-pixel-wide screen,
        // so the sheet spans the full width.
        layoutParams.width = dm.widthPixels;
        contentView.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Must be set before the choose option is tapped, because onClick calls the listener without
     * checking it.
     */
    public void setTakePhotoListener(TakePhotoListener listener) {
        this.listener = listener;
    }
}

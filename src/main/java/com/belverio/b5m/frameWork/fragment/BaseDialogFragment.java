/*
 * A base for dialog fragments on the platform DialogFragment. In onCreate it makes the dialog
 * cancelable, computes scale factors from the screen against a 1080x1920 reference, then applies a
 * no-title style from initDialogStyle. In onCreateView it stretches the dialog window to full
 * width and content height with a transparent background, inflates the layout id from
 * initContentView and hands the view to initView. Both dismiss and cancel notify an optional
 * listener.
 */
package com.belverio.b5m.frameWork.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belverio.b5m.frame_work.R;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Optional; while null, dismiss and cancel notify no one.
     */
    private OnDialogDismissListener onDialogDismissListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);

        // Runs inside onCreate, where the activity is attached, so scaleX and scaleY are set
        // before any subclass builds its views.
        init();

        setStyle(DialogFragment.STYLE_NO_TITLE, initDialogStyle());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A color value of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        View view = LayoutInflater.from(getActivity()).inflate(initContentView(), container, false);
        initView(view);

        return view;
    }


    protected abstract int initContentView();

    protected abstract void initView(View view);

    private void init() {
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Scale relative to the reference screen; for example, a 720x1280 display gives scaleY =
        // 1280 / 1920 ≈ 0.667 and scaleX = 720 / 1080 ≈ 0.667.
        scaleY = displayMetrics.heightPixels / 1920.0f;
        scaleX = displayMetrics.widthPixels / 1080.0f;
    }

    public final int initScaleWidth() {
        // When initDefalutWidth is zero or negative, the result is whatever initDefalutHeight
        // returns, which is WRAP_CONTENT by default; otherwise the width is scaled and truncated,
        // so 540 on a 720-wide screen gives 360.
        if (initDefalutWidth() <= 0)
            return initDefalutHeight();
        else
            return (int) (initDefalutWidth() * scaleX);
    }

    protected int initDefalutWidth() {
        return 0;
    }


    protected float scaleX;
    protected float scaleY;

    public final int initScaleHeight() {
        // Non-positive values, such as the WRAP_CONTENT default (-2), are returned unscaled so
        // layout constants keep their meaning; a height of 960 on a 1280-high screen gives 640.
        if (initDefalutHeight() <= 0)
            return initDefalutHeight();
        else
            return (int) (initDefalutHeight() * scaleY);
    }

    protected int initDefalutHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int initDialogStyle() {
        return R.style.dialog_style;
    }

    public int initGravity() {
        return Gravity.CENTER;
    }


    protected boolean setOutSideCancle() {
        return true;
    }

    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDialogDismissListener != null) {
            onDialogDismissListener.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onDialogDismissListener != null) {
            onDialogDismissListener.dismiss();
        }
    }

    public interface OnDialogDismissListener {
        void dismiss();
    }


}

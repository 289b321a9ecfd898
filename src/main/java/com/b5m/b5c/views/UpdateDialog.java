/*
 * Dialog shown with a theme the caller chooses; its content is the dialog_update layout, set in
 * onCreate.
 */
package com.b5m.b5c.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.b5m.b5c.R;

/**
 * 版本更新对话框: 版本号、更新说明、"以后再说"与"立即更新"
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
    }
}

package com.telnono.local.live.forecast.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import magicalappzone.weatherforecast.R;

/**
 * The loading dialog shown while a fetch runs. Callers dismiss it through the public field d,
 * which is this dialog.
 */
public class CustomDialogClass extends Dialog {
    public Dialog d;
    private String message;

    public CustomDialogClass(Activity activity, String message) {
        super(activity);
        this.d = this;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_custom_dialog);
        TextView tvDialogMessage = findViewById(R.id.tvDialogMessage);
        tvDialogMessage.setText(message.isEmpty() ? "Loading, please wait..." : message);
    }
}

/*
 * Shows the modal agreement dialog for the splash screen. onCreate inflates the layout, blocks
 * outside taps and wires both buttons. It also turns two fixed character ranges of the description
 * into blue links that open WebViewActivity with a title and URL. A button click dismisses the
 * dialog, stores "isAgree" as true on agree, and then calls the listener, if set, with agree or
 * cancel. The back key is consumed, so only the buttons close the dialog.
 */
package com.cynelin.weather;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.web.WebViewActivity;
import com.cynelin.weather.widget.CustomClickableSpan;

/**
 * 协议弹窗
 */
public class ProtocolDialog extends Dialog implements View.OnClickListener {

    /**
     * Used to read resources, write the agreement preference and start WebViewActivity from the
     * links.
     */
    private Context mContext;
    private DialogListener mDialogListener;
    private TextView tvProtocolDesc;
    private Button btnCancel, btnAgree;


    public ProtocolDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_protocol_tips);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
    }

    private void initView() {
        tvProtocolDesc = findViewById(R.id.tv_protocol_desc);
        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        btnAgree = findViewById(R.id.btn_agree);
        btnAgree.setOnClickListener(this);
    }

    private void initData() {
        String string = mContext.getResources().getString(R.string.protocol_desc6);

        SpannableStringBuilder spannableString = new SpannableStringBuilder(string);

        // Offsets 4–10 and 11–17 are fixed character positions in protocol_desc6. The string must
        // be at least 17 characters long or setSpan throws, and any change to the text moves the
        // links unless these numbers follow it.
        spannableString.setSpan(new CustomClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", mContext.getString(R.string.privacy_protocol));
                intent.putExtra("url", mContext.getString(R.string.privacy_protocol_url));
                mContext.startActivity(intent);
            }
        }, 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each range also gets a colour span with the same bounds, layered on the clickable span.
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_32a6ff)), 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new CustomClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", mContext.getString(R.string.user_manual));
                intent.putExtra("url", mContext.getString(R.string.user_manual_url));
                mContext.startActivity(intent);
            }
        }, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_32a6ff)), 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the TextView does not pass touches to the clickable spans.
        tvProtocolDesc.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocolDesc.setText(spannableString);

    }

    @Override
    public void onClick(View v) {
        // The dialog closes for every button before any listener runs.
        this.dismiss();
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (null != mDialogListener) mDialogListener.cancel();
                break;
            case R.id.btn_agree:
                // Stored before agree() is called, so the listener, and WeatherApp on later
                // launches, see the agreement.
                PreferenceUtil.putBoolean(mContext, "isAgree", true);
                if (null != mDialogListener) mDialogListener.agree();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With no listener set, the buttons only close the dialog, though agree still stores the
     * preference.
     */
    public void setDialogListener(DialogListener dialogListener) {
        this.mDialogListener = dialogListener;
    }

    public interface DialogListener {
        void cancel();

        void agree();
    }


}

/*
 * Shows a consent dialog that the user can't cancel and that closes only through its agree or
 * disagree button. initView fills the title, description and detail TextViews, then wires both
 * buttons. Each button dismisses the dialog, calls the inherited listener if one is set, and then
 * reports the click to Sensors analytics. The detail text comes from buildProtocolText, which
 * joins plain text naming the app with two tappable, recolored links whose target depends on the
 * app's signing signature.
 */
package com.wp.host.module.launch.protocolstyle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wp.host.R;

import unnamed.PolicyPageLauncher;
import unnamed.AppSignatureReader;
import unnamed.PageNavigator;
import unnamed.StringDecoder;

public class ShuHongProtocolDialog extends ProtocolDialog {

    public ShuHongProtocolDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The dialog's content view must already be set, or findViewById returns null and setText
     * throws. The detail view is passed in so its links can respond to taps.
     */
    private void setupTextViews() {
        TextView tvContent = findViewById(R.id.tv_desc);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvDetail = findViewById(R.id.tv_detail);

        tvTitle.setText(StringDecoder.decode(""));
        tvDetail.setText(buildProtocolText(tvDetail, StringDecoder.decode("")));
        tvContent.setText(StringDecoder.decode(""));
    }

    @SuppressLint("")
    @Override
    public void initView() {
        // With cancelable off, back presses and outside touches can't close the dialog, so only
        // the two buttons below can.
        setCancelable(false);

        // 初始化文本内容
        setupTextViews();

        findViewById(R.id.agree).setOnClickListener(this::onAgreeClick);
        findViewById(R.id.disagree).setOnClickListener(this::onDisagreeClick);
    }

    @SensorsDataInstrumented
    private void onAgreeClick(View v) {
        // Dismissing first closes the dialog even when no listener is set; tracking runs last, so
        // an exception thrown by onAgree skips it.
        dismissDialog();
        if (listener != null) {
            listener.onAgree();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDisagreeClick(View v) {
        // Same order as onAgreeClick: dismiss, optional onDisagree, then tracking.
        dismissDialog();
        if (listener != null) {
            listener.onDisagree();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private CharSequence buildProtocolText(TextView textView, String textColor) {
        // with(null) is enough here because this lead part carries no click span.
        SpannableStringBuilder detail = SpanUtils.with(null)
                .append(StringDecoder.decode("") + AppUtils.getAppName() + StringDecoder.decode(""))
                .create();

        // SpannableStringBuilder.append keeps the spans of each appended Spanned, so the result
        // reads lead text, first link, separator, second link, closing text, and both links stay
        // clickable.
        detail.append(SpanUtils.with(textView)
                .append(StringDecoder.decode(""))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        // The signature is read and compared on every tap: a match opens the user
                        // agreement through PolicyPageLauncher, and any other signature sends a
                        // decoded key to PageNavigator with false.
                        String signature = AppSignatureReader.readSignature(Utils.getApp());
                        if (signature.equals(StringDecoder.decode(""))) {
                            PolicyPageLauncher.openUserAgreement(textView.getContext());
                        } else {
                            PageNavigator.openPage(getContext(), StringDecoder.decode(""), false);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // super applies the default link color and underline; this line then
                        // replaces only the color. Color.parseColor throws
                        // IllegalArgumentException for an unrecognized color string, and that
                        // would happen while the text is drawn.
                        ds.setColor(Color.parseColor(textColor));
                    }
                })
                .create())
                .append(StringDecoder.decode(""))
                .append(SpanUtils.with(textView)
                        .append(StringDecoder.decode(""))
                        .setClickSpan(new ClickableSpan() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(@NonNull View widget) {
                                String signature = AppSignatureReader.readSignature(Utils.getApp());
                                if (signature.equals(StringDecoder.decode(""))) {
                                    // Same signature test as the first link, but a match opens the
                                    // privacy policy, using the tapped widget's context.
                                    PolicyPageLauncher.openPrivacyPolicy(widget.getContext());
                                } else {
                                    PageNavigator.openPage(getContext(), StringDecoder.decode(""), false);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor(textColor));
                            }
                        })
                        .create())
                .append(StringDecoder.decode(""));
        // Appended after the chained calls, so it ends the detail text.
        detail.append(StringDecoder.decode(""));
        return detail;
    }

    @Override
    public int getLayoutId() {
        // Layout whose views initView and setupTextViews look up by id.
        return R.layout.protocol_dialog_shuhong;
    }
}

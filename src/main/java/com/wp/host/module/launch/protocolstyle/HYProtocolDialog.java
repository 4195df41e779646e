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

import unnamed.AppSignatureReader;
import unnamed.PolicyPageLauncher;
import unnamed.PageNavigator;
import unnamed.StringDecoder;

public class HYProtocolDialog extends ProtocolDialog {

    public HYProtocolDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    @SuppressLint("")
    public void initView() {
        setCancelable(false);
        setupTexts();
        findViewById(R.id.agree).setOnClickListener(view -> onAgreeClick((View) view));
        findViewById(R.id.disagree).setOnClickListener(view -> onDisagreeClick(view));
    }

    @Override
    public int getLayoutId() {
        return R.layout.protocol_dialog_hy;
    }

    private void setupTexts() {
        TextView tvDesc = findViewById(R.id.tv_desc);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(StringDecoder.decode(""));

        TextView tvDetail = findViewById(R.id.tv_detail);
        String coloStr = StringDecoder.decode("");
        tvDetail.setText(buildProtocolText(tvDetail, coloStr));
        tvDesc.setText(StringDecoder.decode(""));
    }

    private CharSequence buildProtocolText(TextView textView, String coloStr) {
        SpannableStringBuilder builder = SpanUtils.with(null).append(StringDecoder.decode("") + AppUtils.getAppName() + StringDecoder.decode("")).create();
        builder.append(SpanUtils.with(textView).append(StringDecoder.decode(""))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View view) {
                        String signatures = AppSignatureReader.readSignature(Utils.getApp());
                        if (signatures.equals(StringDecoder.decode(""))) {
                            PolicyPageLauncher.openUserAgreement(textView.getContext());
                        } else {
                            PageNavigator.open(getContext(), StringDecoder.decode(""), false);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor(coloStr));
                    }
                })
                .create());
        builder.append(StringDecoder.decode(""))
                .append(SpanUtils.with(textView)
                        .append(StringDecoder.decode(""))
                        .setClickSpan(new ClickableSpan() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(@NonNull View view) {
                                String signatures = AppSignatureReader.readSignature(Utils.getApp());
                                if (signatures.equals(StringDecoder.decode(""))) {
                                    PolicyPageLauncher.openPrivacyPolicy(view.getContext());
                                } else {
                                    PageNavigator.open(getContext(), StringDecoder.decode(""), false);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor(coloStr));
                            }
                        })
                        .create())
                .append(StringDecoder.decode(""));
        builder.append(StringDecoder.decode(""));
        return builder;
    }

    private Runnable disagreeAction;
    private Runnable agreeAction;

    @SensorsDataInstrumented
    private void onAgreeClick(View view) {
        dismissDialog();

        if (listener != null) {
            listener.onAgree();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onDisagreeClick(View view) {
        dismissDialog();

        if (listener != null) {
            listener.onDisagree();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}

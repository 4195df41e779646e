/*
 * Builds and runs a consent dialog that asks the user to accept the user agreement and privacy
 * policy before going on. initView makes the dialog non-cancelable, fills the title, detail and
 * description texts, and wires the agree and disagree buttons. The detail text, built by
 * buildProtocolText, includes the app's name and two coloured links. Each link picks its target on
 * every tap from the app's signature. Either button closes the dialog, tells the listener
 * inherited from ProtocolDialog, and then reports the click to Sensors Data analytics.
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

import unnamed.AppSignatureReader;
import unnamed.PageNavigator;
import unnamed.PolicyPageLauncher;
import unnamed.StringDecoder;

public class HZXProtocolDialog extends ProtocolDialog {
    private Runnable pendingDisagreeAction;
    private Runnable pendingAgreeAction;

    public HZXProtocolDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Each of the three ids must exist in the layout from getLayoutId. findViewById returns null
     * for a missing id, and setText would then throw a NullPointerException.
     */
    private void initViews() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(StringDecoder.decode(""));

        TextView tv_detail = findViewById(R.id.tv_detail);
        // The second argument becomes the colour of both links through Color.parseColor. It must
        // be a colour string that parseColor accepts, or drawing the text throws an
        // IllegalArgumentException.
        tv_detail.setText(buildProtocolText(tv_detail, StringDecoder.decode("")));

        TextView tv_desc = findViewById(R.id.tv_desc);
        tv_desc.setText(StringDecoder.decode(""));
    }


    @Override
    public int getLayoutId() {
        return R.layout.protocol_dialog_hzx;
    }


    @SuppressLint("")
    @Override
    public void initView() {
        // Back presses and outside touches cannot close the dialog, so the listener is only
        // reached through the two buttons.
        setCancelable(false);
        initViews();
        findViewById(R.id.agree).setOnClickListener(this::onAgreeClick);

        findViewById(R.id.disagree).setOnClickListener(this::onDisagreeClick);
    }


    @SensorsDataInstrumented
    private void onAgreeClick(View v) {
        // The dialog is dismissed before the callback runs, so anything the listener opens is not
        // shown under this dialog. With no listener set, a tap only closes the dialog.
        dismissDialog();

        if (listener != null) {
            listener.onAgree();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDisagreeClick(View v) {
        dismissDialog();
        if (listener != null) {
            listener.onDisagree();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The text is a plain lead-in with the app name, a formatted sentence and a line break, then
     * prefix, link, separator, link and suffix, and a closing piece. SpannableStringBuilder.append
     * returns the same builder, so the chained appends all grow one object.
     */
    private CharSequence buildProtocolText(TextView textView, String textColor) {
        String appName = AppUtils.getAppName();
        // The first segment has no click span, so no TextView is given. The link segments below
        // pass textView, so SpanUtils can give it a link movement method and the spans respond to
        // taps.
        SpannableStringBuilder builder = SpanUtils.with(null)
                .append(StringDecoder.decode("") + appName + StringDecoder.decode(""))
                .create();
        // The decoded pattern receives appName first and a decoded string second. Extra arguments
        // are ignored, but a third placeholder would throw a MissingFormatArgumentException.
        builder.append(String.format(StringDecoder.decode(""), appName, StringDecoder.decode("")));
        builder.append(StringDecoder.decode(""))
                .append("\n");
        builder.append(StringDecoder.decode(""));
        builder.append(SpanUtils.with(textView)
                .append(StringDecoder.decode(""))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        // The signature is read on every tap rather than cached. The comparison
                        // calls equals on its result, so a null signature would throw here.
                        if (AppSignatureReader.readSignature(Utils.getApp()).equals(StringDecoder.decode(""))) {
                            PolicyPageLauncher.openUserAgreement(textView.getContext());
                        } else {
                            PageNavigator.navigate(getContext(), StringDecoder.decode(""), false);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // The superclass call keeps ClickableSpan's underline and link styling,
                        // and only the colour is replaced afterwards.
                        super.updateDrawState(ds);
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
                                if (AppSignatureReader.readSignature(Utils.getApp()).equals(StringDecoder.decode(""))) {
                                    PolicyPageLauncher.openPrivacyPolicy(widget.getContext());
                                } else {
                                    PageNavigator.navigate(getContext(), StringDecoder.decode(""), false);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor(textColor));
                            }
                        })
                        .create()
                )
                .append(StringDecoder.decode(""));
        builder.append(StringDecoder.decode(""));
        return builder;
    }



}

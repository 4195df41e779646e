/*
 * Base class for the consent dialogs. It holds the agree or disagree listener that subclasses call
 * after dismissing, and a factory that chooses which style to build. createDialog compares pairs
 * of decoded strings in order, the first equal pair decides the class, and HZXProtocolDialog is
 * returned when none match.
 */
package com.wp.host.module.launch.protocolstyle;

import android.content.Context;

import androidx.annotation.NonNull;

import com.xiang.yun.common.base.dialog.AnimationDialog;

import unnamed.StringDecoder;

public abstract class ProtocolDialog extends AnimationDialog {
    /**
     * Subclasses read this public field in their button handlers. When it is null, a button only
     * closes the dialog.
     */
    public ProtocolListener listener;

    public ProtocolDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(ProtocolListener listener) {
        this.listener = listener;
    }

    public ProtocolDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static ProtocolDialog createDialog(Context context) {
        // Each condition decodes both of its strings again, and the checks run top to bottom.
        if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
            return new HZXProtocolDialog(context);
        } else if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
            return new TFProtocolDialog(context);
        } else if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
            return new HYProtocolDialog(context);
        } else if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
            return new HZXProtocolDialog(context);
        } else if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
            return new LongLongProtocolDialog(context);
        } else if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
            return new ShuHongProtocolDialog(context);
        }
        return new HZXProtocolDialog(context);
    }

    public interface ProtocolListener {
        void onAgree();

        void onDisagree();
    }
}

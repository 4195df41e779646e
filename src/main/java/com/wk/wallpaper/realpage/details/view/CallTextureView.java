/*
 * TextureView that can scale its content so a video of a given size fills the view at its own
 * aspect ratio, cropping the overflow evenly around the center.
 */
package com.wk.wallpaper.realpage.details.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

public class CallTextureView extends TextureView {
    private static final String TAG = CallTextureView.class.getSimpleName();


    public CallTextureView(Context context) {
        super(context);
    }

    public CallTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //执行裁剪保持中心点重合
    public void applyCenterCrop(int width2, int height2) {
        int width1 = getWidth();
        int height1 = getHeight();


        //计算视频与屏幕的比例
        Matrix matrix = new Matrix();
        // The ratios compare view to video on each axis; dividing the larger ratio by each one
        // gives a scale of 1 on the limiting axis and above 1 on the other.
        float sx = (float) width1 / width2;
        float sy = (float) height1 / height2;

        // 计算最大的放缩比例，
        double maxScale = Math.max(sx, sy);

        //计算后的缩放比例
        float scaleX = (float) (maxScale / sx);
        // Example: a 1080x1920 view with a 1920x1080 video gives sx 0.5625 and sy about 1.78, so
        // scaleX is about 3.16 and scaleY is 1, undoing the stretch that fits the frame to the
        // view's width.
        float scaleY = (float) (maxScale / sy);

        matrix.setScale(scaleX, scaleY, width1 / 2, height1 / 2);
        //执行缩放
        setTransform(matrix);

    }

}

/*
 * Extends the full-screen drawer into an offscreen pass. init also creates a texture and a
 * framebuffer that draws into it, and draw renders the external texture there through the
 * transform. release frees both along with the program. createTarget and deleteTarget are static
 * and work on whatever pair of arrays they are given.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.wp.host.R;

/**
 * Renders the player's external (OES) texture, moved and scaled by the renderer's transform, into
 * an offscreen texture that the next step of the chain reads.
 */
public class FrameFilter extends FrameDrawer {

    /**
     * One-element arrays, because GL's gen and delete calls fill and read int arrays.
     */
    private final int[] frameBuffer = new int[1];
    private final int[] outputTexture = new int[1];
    /**
     * Starts as the parent's identity array, so until setTransform the frame draws unmoved.
     */
    private float[] transform = identity;

    public FrameFilter(Context context) {
        super(context);
    }

    @Override
    protected int fragmentShader() {
        return R.raw.gl_frame_oes_fragment;
    }

    @Override
    protected int textureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    public void init(int width, int height, int flags, int density) {
        // The parent runs first, so width and height are set before the target is sized to them.
        super.init(width, height, flags, density);
        createTarget(frameBuffer, outputTexture, width, height);
    }

    /** An offscreen texture of the given size and the framebuffer that draws into it. */
    static void createTarget(int[] frameBuffer, int[] texture, int width, int height) {
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // Null data allocates storage for width by height RGBA pixels without uploading any.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // No mipmaps are made, so the minifying filter must be a non-mipmap one or the texture
        // stays incomplete.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamping keeps samples at the edges from wrapping to the opposite side.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        // From now on, draws to this framebuffer land in the texture.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture[0], 0);
        // Unbinding both makes later calls draw to the screen and not into this texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    static void deleteTarget(int[] frameBuffer, int[] texture) {
        GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
        GLES20.glDeleteTextures(1, texture, 0);
    }

    /**
     * The array is kept by reference, so later changes by the caller show up in the next draw.
     */
    public void setTransform(float[] transform) {
        this.transform = transform;
    }

    /** Draws the external texture into the offscreen texture and returns that texture. */
    @Override
    public int draw(int texture) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, width, height);
        // Clearing to transparent black leaves the parts the moved quad does not cover empty,
        // instead of showing the last frame.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The input must be an external OES texture, because textureTarget binds it as one.
        drawQuad(texture, transform);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Returns the offscreen texture, which the next step, such as FrameDrawer.draw, then
        // reads.
        return outputTexture[0];
    }

    @Override
    public void release() {
        // The program goes first, then the framebuffer and its texture.
        super.release();
        deleteTarget(frameBuffer, outputTexture);
    }
}

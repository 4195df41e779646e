/*
 * Draws a texture onto a full-screen quad with a shader program that init builds from raw
 * resources. Subclasses swap the fragment shader and texture target, may add uniforms through
 * setUniforms, and reuse drawQuad. init must run with a current GL context before draw, and
 * release deletes the program.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.wp.host.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Draws a 2D texture over the whole screen (the last step of the renderer's chain). */
public class FrameDrawer {

    /**
     * Clip-space corners in triangle strip order: bottom-left, bottom-right, top-left, top-right.
     */
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture corners in the same order, so the image maps unflipped with v 0 at the bottom.
     */
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    protected final Context context;
    protected ShaderProgram program;
    protected int width;
    protected int height;
    /**
     * Used as the matrix of a plain draw, and by subclasses until a transform is set.
     */
    protected final float[] identity = new float[16];

    private final FloatBuffer positions = floats(POSITIONS);
    private final FloatBuffer texCoords = floats(TEX_COORDS);

    public FrameDrawer(Context context) {
        this.context = context;
        Matrix.setIdentityM(identity, 0);
    }

    private static FloatBuffer floats(float[] values) {
        // Direct and in native order because GL reads the memory outside the Java heap; at 4 bytes
        // a float, 8 floats take 32 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinding after put makes GL read from the first value.
        buffer.put(values).position(0);
        return buffer;
    }

    protected int fragmentShader() {
        return R.raw.gl_frame_fragment;
    }

    protected int textureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    /**
     * width and height size the viewport later; the program is compiled here, so a GL context must
     * be current.
     */
    public void init(int width, int height, int flags, int density) {
        this.width = width;
        this.height = height;
        program = new ShaderProgram(context, R.raw.gl_frame_vertex, fragmentShader());
    }

    /** Binds the program, the matrix and the texture and draws the quad into the bound target. */
    protected void drawQuad(int texture, float[] matrix) {
        int id = program.getProgramId();
        program.useProgram();
        // Attribute and uniform locations are looked up on every draw, not cached.
        int position = GLES20.glGetAttribLocation(id, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(id, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        // Two floats per vertex, so the stride is 2 floats times 4 bytes, 8 bytes.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, positions);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(id, "uMatrix"), 1, false, matrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget(), texture);
        // The sampler reads unit 0, the unit made active above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(id, "uTexture"), 0);
        // Runs after the common uniforms and before drawing, so subclasses can add their own.
        setUniforms(id);
        // Four strip vertices make two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling and unbinding leaves GL state clear for the next step of the chain.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(textureTarget(), 0);
    }

    protected void setUniforms(int programId) {
    }

    /** Draws the texture to the screen; returns the texture a following step would read. */
    public int draw(int texture) {
        // Framebuffer 0 is the default one, the window surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
        drawQuad(texture, identity);
        // The input comes back unchanged, because this step makes no new texture.
        return texture;
    }

    public void release() {
        // Clearing the field makes a second release do nothing; draw must not follow release.
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
            program = null;
        }
    }
}

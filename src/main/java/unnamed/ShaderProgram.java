/*
 * Builds a GL program from two raw shader resources at construction and exposes its id; useProgram
 * makes it the current program. The strings returned by the getters come from StringDecoder, not
 * from those resources.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;

public class ShaderProgram {

    private final String vertexShader;
    private final String fragmentShader;
    private int programId;

    public ShaderProgram(Context context, int vertexShader2, int fragmentShader2) {
        this.vertexShader = StringDecoder.decode("");
        this.fragmentShader = StringDecoder.decode("");
        this.programId = GlShaderUtils.INSTANCE.createProgram(
                ResourceReader.INSTANCE.readRaw(context, vertexShader2),
                ResourceReader.INSTANCE.readRaw(context, fragmentShader2)
        );
    }

    /**
     * Replaces the id without deleting the previously held program.
     */
    public final void setProgramId(int i) {
        this.programId = i;
    }

    public final int getProgramId() {
        return this.programId;
    }

    public final void useProgram() {
        GLES20.glUseProgram(this.programId);
    }

    public final String getVertexShader() {
        return vertexShader;
    }

    public final String getFragmentShader() {
        return fragmentShader;
    }
}

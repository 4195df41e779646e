/*
 * Wraps GLES20 calls to compile vertex and fragment shaders, link them into a program and validate
 * it. createProgram chains the two compiles and the link. Each step returns a GL handle, or 0 on
 * failure, and deletes the failed object first, so callers must test for 0. Every call needs a
 * current GL context on the calling thread.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * OpenGL 着色器工具类
 */
public final class GlShaderUtils {

    private GlShaderUtils() {}

    private static final String EMPTY_TEXT = StringDecoder.decode("");

    /** 单例实例 */
    public static final GlShaderUtils INSTANCE = new GlShaderUtils();

    /**
     * 编译着色器的内部方法
     */
    private int compileShader(int shaderType, String shaderSource) {
        // glCreateShader gives 0 when it cannot create the object, for example when no context is
        // current; 0 is then returned as is.
        int shaderHandle = GLES20.glCreateShader(shaderType);
        if (shaderHandle == 0) {
            return 0;
        }

        GLES20.glShaderSource(shaderHandle, shaderSource);
        GLES20.glCompileShader(shaderHandle);

        final int[] statusBuffer = new int[1];
        GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, statusBuffer, 0);

        // A nonzero status means the shader compiled. Otherwise the shader is deleted so its
        // handle does not leak, and 0 is returned without reading the info log.
        int compileStatus = statusBuffer[0];
        if (compileStatus != 0) {
            return shaderHandle;
        }

        GLES20.glDeleteShader(shaderHandle);
        return 0;
    }

    /**
     * 编译顶点着色器
     *
     * @param shaderSource 顶点着色器源码
     * @return 着色器句柄
     */
    public int compileVertexShader(String shaderSource) {
        return compileShader(GLES20.GL_VERTEX_SHADER, shaderSource);
    }

    /**
     * 编译片段着色器
     *
     * @param shaderSource 片段着色器源码
     * @return 着色器句柄
     */
    public int compileFragmentShader(String shaderSource) {
        return compileShader(GLES20.GL_FRAGMENT_SHADER, shaderSource);
    }

    /**
     * 链接着色器程序
     *
     * @param vertexShaderId 顶点着色器句柄
     * @param fragmentShaderId 片段着色器句柄
     * @return 程序句柄
     */
    public int linkProgram(int vertexShaderId, int fragmentShaderId) {
        int programHandle = GLES20.glCreateProgram();
        GLES20.glAttachShader(programHandle, vertexShaderId);
        GLES20.glAttachShader(programHandle, fragmentShaderId);
        GLES20.glLinkProgram(programHandle);

        final int[] statusBuffer = new int[1];
        GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, statusBuffer, 0);

        // On a successful link the program handle is returned, and on failure the program is
        // deleted and 0 is returned. In neither case are the shaders detached or deleted, so the
        // caller still owns them.
        if (statusBuffer[0] != 0) {
            return programHandle;
        }

        GLES20.glDeleteProgram(programHandle);
        return 0;
    }

    /**
     * 验证程序
     *
     * @param programHandle 程序句柄
     * @return 验证是否通过
     */
    public boolean validateProgram(int programHandle) {
        // Validation checks whether the program can run in the current GL state, and the outcome
        // is read back from GL_VALIDATE_STATUS.
        GLES20.glValidateProgram(programHandle);

        final int[] statusBuffer = new int[1];
        GLES20.glGetProgramiv(programHandle, GLES20.GL_VALIDATE_STATUS, statusBuffer, 0);

        return statusBuffer[0] != 0;
    }

    /**
     * 创建程序
     *
     * @param vertexSource 顶点着色器源码
     * @param fragmentSource 片段着色器源码
     * @return 程序句柄
     */
    public int createProgram(String vertexSource, String fragmentSource) {
        // Both compiles always run, and a 0 handle from either one is passed to linkProgram
        // unchanged. The shader handles are not returned to the caller.
        int vertexShader = compileVertexShader(vertexSource);
        int fragmentShader = compileFragmentShader(fragmentSource);
        return linkProgram(vertexShader, fragmentShader);
    }
}

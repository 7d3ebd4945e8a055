/*
 * Holds the latest YUV420P frame in three plane arrays and draws it as one full-view quad. The
 * video side calls update(w,h) to size the arrays, then update(y,u,v) for each frame. On the GL
 * thread, onDrawFrame uploads the planes to three luminance textures, and a shader turns them into
 * RGB. drag, narrow, wheelEvent and changeMatrix change the public scale, offset and angle fields,
 * which onDrawFrame folds into one matrix. The planes and size are guarded by the object's lock.
 */
package com.prilalix.player.opengl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * YUV420P 渲染: keeps the latest frame (set from the video thread) and draws it on the GL thread
 * as three luminance textures, scaled, moved and turned by the touch code's fields.
 */
public class GLFrameRenderer implements GLSurfaceView.Renderer {

    private static final String VERTEX = "uniform mat4 uMatrix;attribute vec4 aPos;attribute vec2 aTex;"
            + "varying vec2 vTex;void main(){gl_Position=uMatrix*aPos;vTex=aTex;}";
    private static final String FRAGMENT = "precision mediump float;varying vec2 vTex;"
            + "uniform sampler2D ty;uniform sampler2D tu;uniform sampler2D tv;void main(){"
            + "float y=texture2D(ty,vTex).r-0.0625;float u=texture2D(tu,vTex).r-0.5;float v=texture2D(tv,vTex).r-0.5;"
            + "gl_FragColor=vec4(1.164*y+1.596*v,1.164*y-0.392*u-0.813*v,1.164*y+2.017*u,1.0);}";
    /**
     * Four vertices interleaved as x, y, s, t for a triangle strip over all of clip space. t is 0
     * at the top, so the frame's first row appears at the top.
     */
    private static final float[] QUAD = {-1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0};

    /** 缩放和平移, set by the touch code */
    public float scaleX = 1f, scaleY = 1f, scaleInitX = 1f, scaleInitY = 1f;
    public float xAngle, yAngle, mAngleX, mAngleY;
    /** 1 when the fisheye "180" view is on */
    public int _is180Open = 0;

    private int width;
    private int height;
    private byte[] y, u, v;
    private final float[] matrix = new float[16];
    private int program;
    private final int[] textures = new int[3];
    private FloatBuffer quad;

    /**
     * Reallocates only when the size changes, with U and V at a quarter size each: 640x480 gives
     * 307200 Y bytes and 76800 each for U and V. Frames sent before this is called are dropped.
     */
    public synchronized void update(int w, int h) {
        if (w != width || h != height) {
            width = w;
            height = h;
            y = new byte[w * h];
            u = new byte[w * h / 4];
            v = new byte[w * h / 4];
        }
    }

    public synchronized void update(ByteBuffer yb, ByteBuffer ub, ByteBuffer vb) {
        if (y == null) {
            return;
        }
        copy(yb, y);
        copy(ub, u);
        copy(vb, v);
    }

    private static void copy(ByteBuffer from, byte[] to) {
        // A duplicate has its own position, so rewinding it leaves the caller's position alone. A
        // buffer shorter than the array overwrites only its own length.
        ByteBuffer src = from.duplicate();
        src.rewind();
        src.get(to, 0, Math.min(to.length, src.remaining()));
    }

    /** The latest frame as one heap YUV420P buffer (w*h*3/2), its size in outW[0] and outH[0]; null when none. */
    public synchronized ByteBuffer getYUVByteBuffer(int[] outW, int[] outH) {
        if (y == null) {
            return null;
        }
        outW[0] = width;
        outH[0] = height;
        // The three planes sum to w*h*3/2, which is 460800 bytes for 640x480. They are copied, so
        // later frames do not change the result.
        ByteBuffer frame = ByteBuffer.allocate(y.length + u.length + v.length);
        frame.put(y).put(u).put(v);
        frame.rewind();
        return frame;
    }

    public synchronized void drag(float dx, float dy) {
        // Pixels become clip units: a 320-pixel drag on a 640-wide frame adds 0.5. Math.max stops
        // a zero size from giving an infinite offset. y is subtracted because screen y grows
        // downward and clip y grows upward.
        xAngle += dx / Math.max(1, width);
        yAngle -= dy / Math.max(1, height);
    }

    public synchronized void narrow(float step) {
        // Scale never goes below its initial value: with scaleInitX at 1, a scaleX of 1.1 and a
        // step of 0.2 give 1.0, not 0.9.
        scaleX = Math.max(scaleInitX, scaleX - step);
        scaleY = Math.max(scaleInitY, scaleY - step);
    }

    public synchronized void wheelEvent(float delta) {
        mAngleX += delta;
    }

    /** Back to the initial view, e.g. when the "180" view is switched. */
    public synchronized void changeMatrix() {
        scaleX = scaleInitX;
        scaleY = scaleInitY;
        xAngle = 0;
        yAngle = 0;
        mAngleX = 0;
        mAngleY = 0;
    }

    /**
     * With the planes null, onDrawFrame only clears the screen and update(y,u,v) ignores frames. A
     * zero size makes the next update(w,h) reallocate, even for the same size.
     */
    public synchronized void destroy() {
        y = null;
        u = null;
        v = null;
        width = 0;
        height = 0;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        GLES20.glGenTextures(3, textures, 0);
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        GLES20.glViewport(0, 0, w, h);
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (y == null) {
            return;
        }
        GLES20.glUseProgram(program);
        byte[][] planes = {y, u, v};
        String[] names = {"ty", "tu", "tv"};
        for (int i = 0; i < 3; i++) {
            // U and V are half size in each direction, e.g. 320x240 for a 640x480 frame. Luminance
            // puts each byte in the r channel the shader reads, and unit i feeds ty, tu or tv.
            int w = i == 0 ? width : width / 2;
            int h = i == 0 ? height : height / 2;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE,
                    GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(planes[i]));
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, names[i]), i);
        }
        Matrix.setIdentityM(matrix, 0);
        // Each call multiplies on the right. So vertices are scaled first, then turned in degrees
        // by mAngleY about x and mAngleX about y, then moved by xAngle and yAngle.
        Matrix.translateM(matrix, 0, xAngle, yAngle, 0);
        Matrix.rotateM(matrix, 0, mAngleX, 0, 1, 0);
        Matrix.rotateM(matrix, 0, mAngleY, 1, 0, 0);
        Matrix.scaleM(matrix, 0, scaleX, scaleY, 1);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int tex = GLES20.glGetAttribLocation(program, "aTex");
        // Both attributes read the one buffer with a 16-byte stride: positions start at float 0
        // and texture coordinates at float 2.
        quad.position(0);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        quad.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}

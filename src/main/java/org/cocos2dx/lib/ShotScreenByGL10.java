/*
 * Captures the current OpenGL framebuffer as an ARGB_8888 Bitmap. The static setters must supply
 * width, height and the GL10 context before getShotScreenBitmap runs, because it reads pixels from
 * that shared state, flips the rows vertically and copies them into the bitmap.
 */
package org.cocos2dx.lib;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ShotScreenByGL10 {

    private static int width;
    private static int height;
    public static GL10 gl;

    public static void setWidth(int width) {
        ShotScreenByGL10.width = width;
    }

    public static void setHeight(int height) {
        ShotScreenByGL10.height = height;
    }

    public static void setGl(GL10 gl) {
        ShotScreenByGL10.gl = gl;
    }

    public static Bitmap getShotScreenBitmap() {
        // Four bytes per pixel, matching the RGBA, unsigned-byte read below.
        ByteBuffer inBuffer = ByteBuffer.allocateDirect(width * height * 4);
        gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, inBuffer);
        byte[] topBuffer = new byte[width * 4];
        byte[] bottomBuffer = new byte[width * 4];
        // Swaps row i with row height-1-i; with height 5, rows 0↔4 and 1↔3 swap and row 2 stays.
        for (int i = 0; i < height / 2; i++) {
            inBuffer.position(i * width * 4);
            inBuffer.get(topBuffer,0,topBuffer.length);  //save top line
            inBuffer.position((height - 1 - i) * width * 4);
            inBuffer.get(bottomBuffer,0,bottomBuffer.length);    //save the bottom line
            inBuffer.position((height - 1 - i) * width * 4);
            inBuffer.put(topBuffer);
            inBuffer.position(i * width * 4);
            inBuffer.put(bottomBuffer);
        }
        // Rewinds so the bitmap copy starts at the first byte.
        inBuffer.position(0);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(inBuffer);
        System.gc();
        return bitmap;
    }

}

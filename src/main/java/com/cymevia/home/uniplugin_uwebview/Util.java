/*
 * Encodes a Bitmap as PNG bytes and can recycle the Bitmap once it is encoded. PNG is lossless, so
 * the quality value 100 is ignored.
 */
package com.cymevia.home.uniplugin_uwebview;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享缩略图：Bitmap 转字节
 */
public class Util {

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}

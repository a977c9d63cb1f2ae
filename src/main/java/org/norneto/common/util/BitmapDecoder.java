package org.norneto.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.CloseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Bitmap解码工具类
 */

public class BitmapDecoder {
    /**
     * 计算图片比例
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // If the bounds pass failed, outWidth and outHeight are -1, so this is false and the
        // result stays 1.
        if (height > reqHeight || width > reqWidth) {
            // Calculate the smallest inSampleSize value that is a power of 2 and keeps both
            // height and width no larger than the requested height and width.
            while ((height / inSampleSize) > reqHeight
                    || (width / inSampleSize) > reqWidth) {
                // Doubling keeps the value a power of two: 4000x3000 against a 1000x1000 request
                // goes 1, 2, 4 and returns 4, which gives 1000x750.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * 将图片根据指定长宽解码，防止decode时候OOM
     *
     * @param file
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeSampledBitmap(File file, int reqWidth,
                                             int reqHeight) {

        // A null file or a missing file both yield null; other exceptions are not caught here.
        if (file == null)
            return null;

        FileInputStream fis = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();

            // In this mode decodeStream returns no bitmap and only fills outWidth and outHeight.
            options.inJustDecodeBounds = true;
            fis = new FileInputStream(file);

            BitmapFactory.decodeStream(fis, null, options);
            CloseUtils.closeIO(fis);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            // A new stream is needed because the bounds pass has already read from the first one.
            fis = new FileInputStream(file);

            return BitmapFactory.decodeStream(fis, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(fis);
        }
        return null;
    }
}

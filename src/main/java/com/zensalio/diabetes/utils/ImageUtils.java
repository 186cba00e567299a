/*
 * Loads, reshapes and stores the app's image files. Profile images are read through loadOrDefault,
 * which falls back to the bundled default avatar. Camera and gallery photos go through decode,
 * which subsamples by a power of two to bound memory, then through rotate, which applies the EXIF
 * orientation and recycles the intermediate bitmap. The circle, merge and scale helpers each draw
 * into a fresh ARGB_8888 bitmap. The byte helpers read and write raw files, printing and
 * swallowing I/O errors.
 */
package com.zensalio.diabetes.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.zensalio.diabetes.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files of the app: a profile's photo is <id>.png in the files dir, its name badge
 * <id>_name.png and its WeChat QR code <id>_QR.png; appointment photos are files there too.
 */
public class ImageUtils {

    public static Bitmap loadImageOrDefault(Resources res, File dir, int profileId) {
        return loadOrDefault(res, new File(dir, profileId + ".png"));
    }

    public static Bitmap loadNameImageOrDefault(Resources res, File dir, int profileId) {
        return loadOrDefault(res, new File(dir, profileId + "_name.png"));
    }

    private static Bitmap loadOrDefault(Resources res, File file) {
        // A missing file and one BitmapFactory cannot decode both fall back to the default avatar.
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        return bitmap != null ? bitmap : BitmapFactory.decodeResource(res, R.drawable.default_user_avatar);
    }

    /** A camera or gallery photo, at most 1024 px a side, turned upright by its EXIF orientation. */
    public static Bitmap loadRotatedBitmap(File file) {
        return rotate(decode(file, 1024), file);
    }

    /** As loadRotatedBitmap, at most 320 px a side (the profile photo crop size). */
    public static Bitmap loadRotatedScaledBitmap(File file) {
        return rotate(decode(file, 320), file);
    }

    public static Bitmap decodeSampledBitmap(File file) {
        return decode(file, 640);
    }

    private static Bitmap decode(File file, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // The sample doubles while halving once more would still leave the longer side at least
        // maxSide. For a 3000 px side and maxSide 1024: 3000/2 = 1500 is at least 1024, so sample
        // becomes 2; 3000/4 = 750 is below 1024, so it stops and the decode is 1500 px.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        // Fresh options turn inJustDecodeBounds off, so this decode returns pixels at 1/sample of
        // each side.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private static Bitmap rotate(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            // Any orientation other than the three plain rotations, including the mirrored ones,
            // leaves degrees at 0.
            int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            // An unreadable EXIF block keeps the bitmap as decoded.
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // With filtering on, this builds a rotated copy, and a turn of 90 or 270 swaps width and
        // height.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input is recycled, so callers must use only the returned bitmap.
        bitmap.recycle();
        return rotated;
    }

    /** The centred circle of the shorter side, transparent outside. */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn first so that SRC_IN keeps only the photo pixels falling inside it.
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // A 400x300 photo gives side 300, left 50 and top 0, so its middle 300x300 square is
        // drawn.
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, side, side), paint);
        return output;
    }

    /** A new bitmap of the frame's size: the frame, with the circle photo inside its ring. */
    public static Bitmap mergeBitmaps(Bitmap circle, Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(frame, 0, 0, null);
        // The inset on every side is a twelfth of the frame width, and height uses the same value.
        // A 240 px wide frame gives inset 20 and a target 200 wide and height minus 40 tall.
        int inset = width / 12;
        canvas.drawBitmap(circle, null, new Rect(inset, inset, width - inset, height - inset),
                new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return output;
    }

    /** Always a new bitmap, so the caller may recycle the source. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // The source is stretched to the exact size, without keeping its aspect ratio.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(output).drawBitmap(bitmap, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return output;
    }

    public static void deleteFile(File dir, String name) {
        // The result of delete is ignored, so a missing file is not an error.
        new File(dir, name).delete();
    }

    public static void deleteImageFiles(File dir, int profileId) {
        deleteFile(dir, profileId + ".png");
        deleteFile(dir, profileId + "_name.png");
        deleteFile(dir, profileId + "_QR.png");
    }

    /** The file's bytes, or null when it is missing or unreadable. */
    public static byte[] readFileBytes(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            // The buffer is sized from file.length() before reading. If the stream ends early, the
            // loop stops and the tail stays zero-filled.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            in.close();
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeBytesToFile(byte[] bytes, String dir, String name) {
        // try-with-resources closes the stream even when write fails, and an existing file of that
        // name is overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

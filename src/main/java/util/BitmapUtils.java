package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers: base64 images, QR codes, scaling and JPEG bytes under a size limit.
 */
public final class BitmapUtils {

    /**
     * WeChat rejects share thumbnails above 32 KB.
     */
    private static final int THUMB_MAX_KB = 32;

    private BitmapUtils() {
    }

    /**
     * Decodes a base64 image; a "data:image/...;base64," prefix is dropped first.
     */
    public static Bitmap decodeBitmap(String base64) {
        int comma = base64.indexOf("base64,");
        if (comma >= 0) {
            base64 = base64.substring(comma + "base64,".length());
        }
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Black modules on bgColor, or null when the text cannot be encoded.
     */
    public static Bitmap createQrBitmap(String text, int w, int h, int bgColor) {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : bgColor;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap scaleBitmap(Bitmap src, int w, int h, boolean recycle) {
        if (src == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(src, w, h, true);
        if (recycle && scaled != src) {
            src.recycle();
        }
        return scaled;
    }

    /**
     * Keeps the aspect ratio, the longer side becoming maxSide.
     */
    public static Bitmap scaleBitmap(Bitmap src, int maxSide, boolean recycle) {
        if (src == null) {
            return null;
        }
        float scale = (float) maxSide / Math.max(src.getWidth(), src.getHeight());
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        return scaleBitmap(src, w, h, recycle);
    }

    /**
     * JPEG bytes of at most 32 KB (a WeChat thumbnail).
     */
    public static byte[] toByteArray(Bitmap bitmap, boolean recycle) {
        byte[] bytes = compressToBytes(bitmap, THUMB_MAX_KB);
        if (recycle) {
            bitmap.recycle();
        }
        return bytes;
    }

    /**
     * Lowers the JPEG quality in steps of 10 until the bytes fit maxKb, stopping at quality 10.
     */
    public static byte[] compressToBytes(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}

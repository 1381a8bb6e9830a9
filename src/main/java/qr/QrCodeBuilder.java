/*
 * Encodes the text as a 512 by 512 QR matrix with zxing, then copies it module by module into an
 * ARGB_8888 bitmap. The two public colours are read when build() runs, so changes made before that
 * call take effect.
 */
package qr;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a QR code of a text (zxing core); callers may change the two colours before build().
 */
public final class QrCodeBuilder {
    private static final int SIZE = 512;

    private final String content;
    public int foregroundColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;

    public QrCodeBuilder(String content) {
        this.content = content;
    }

    /** The code as a bitmap, or null when the text cannot be encoded. */
    public Bitmap build() {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of one module keeps a thin quiet zone around the code, and the UTF-8 hint lets
        // non-Latin text be encoded.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        } catch (WriterException e) {
            return null;
        }
        // Width and height are taken from the matrix, so the pixel array matches whatever size the
        // writer returned.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // The pixel array is row-major: pixel (x, y) sits at index y * width + x. For example, (3,
        // 2) in a 512-wide matrix is index 1027.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}

// Stand-in for the app's backend server (for runs and tests): static files made in memory (PNG images,
// captcha pictures, an APK-like file, a 3D model zip).
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {
    /** 3x5 digit glyphs, rows top to bottom. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};

    private Media() {
    }

    /** A solid image whose colour comes from the name, so each picture looks different but stays the same. */
    static byte[] solidPng(String name, int w, int h) {
        int hash = name.hashCode();
        int rgb = 0x404040 | (hash & 0xBFBFBF);
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, rgb);
        return png(w, h, px);
    }

    /** The captcha answer drawn as big dark digits on a light ground. */
    static byte[] captchaPng(String answer) {
        int scale = 6, pad = 8, w = pad * 2 + answer.length() * 4 * scale, h = pad * 2 + 5 * scale;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xEEF2F7);
        for (int d = 0; d < answer.length(); d++) {
            String glyph = DIGITS[answer.charAt(d) - '0'];
            for (int i = 0; i < 15; i++) {
                if (glyph.charAt(i) != '1') continue;
                int x0 = pad + d * 4 * scale + (i % 3) * scale, y0 = pad + (i / 3) * scale;
                for (int y = y0; y < y0 + scale; y++) {
                    for (int x = x0; x < x0 + scale; x++) px[y * w + x] = 0x22335A;
                }
            }
        }
        return png(w, h, px);
    }

    static byte[] png(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    int c = rgb[y * w + x];
                    raw.write(c >> 16 & 255);
                    raw.write(c >> 8 & 255);
                    raw.write(c & 255);
                }
            }
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
                raw.writeTo(z);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", zipped.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** A zip with model.obj (a cube) at the top level. */
    static byte[] modelZip() {
        StringBuilder obj = new StringBuilder("# stand-in cube\no cube\n");
        for (int i = 0; i < 8; i++) {
            obj.append("v ").append((i & 1) == 0 ? -1 : 1).append(' ').append((i & 2) == 0 ? -1 : 1).append(' ').append((i & 4) == 0 ? -1 : 1).append('\n');
        }
        obj.append("f 1 3 4 2\nf 5 6 8 7\nf 1 2 6 5\nf 3 7 8 4\nf 1 5 7 3\nf 2 4 8 6\n");
        return zip("model.obj", obj.toString());
    }

    /** A file shaped like an APK (a zip with a manifest and a dex entry). */
    static byte[] apk() {
        return zip("AndroidManifest.xml", "<manifest package=\"com.garremex.apps.mobile.yihua\"/>", "classes.dex", "dex\n035\0stand-in");
    }

    private static byte[] zip(String... nameAndText) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                for (int i = 0; i < nameAndText.length; i += 2) {
                    z.putNextEntry(new ZipEntry(nameAndText[i]));
                    z.write(nameAndText[i + 1].getBytes(StandardCharsets.UTF_8));
                    z.closeEntry();
                }
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

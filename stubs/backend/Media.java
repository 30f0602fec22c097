// Stand-in for the app's backend servers: the images and video the real image/static hosts would serve,
// made in code (solid-colour placeholder PNGs, captcha PNGs in a small pixel font, a tiny MP4).
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import javax.imageio.ImageIO;

final class Media {
    private Media() {
    }

    /** 3x5 pixel digits, rows top to bottom. */
    private static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** A solid placeholder picture whose colour follows the path, so each image looks the same every time. */
    static byte[] placeholder(String path, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        return png(img);
    }

    /** A captcha picture of the given digits with a little noise. */
    static byte[] captcha(String digits, Random rnd) {
        int w = 120, h = 40, scale = 5;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(rnd.nextInt(0xFFFFFF)));
            g.drawLine(rnd.nextInt(w), rnd.nextInt(h), rnd.nextInt(w), rnd.nextInt(h));
        }
        for (int i = 0; i < digits.length(); i++) {
            String bits = DIGITS[digits.charAt(i) - '0'];
            int x0 = 12 + i * 27 + rnd.nextInt(5), y0 = 4 + rnd.nextInt(8);
            g.setColor(new Color(rnd.nextInt(120), rnd.nextInt(120), rnd.nextInt(120)));
            for (int p = 0; p < 15; p++) {
                if (bits.charAt(p) == '1') g.fillRect(x0 + (p % 3) * scale, y0 + (p / 3) * scale, scale, scale);
            }
        }
        for (int i = 0; i < 60; i++) img.setRGB(rnd.nextInt(w), rnd.nextInt(h), rnd.nextInt(0xFFFFFF));
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** {width, height} of an uploaded picture, or {0, 0} when it is not one ImageIO reads. */
    static int[] size(byte[] data) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img != null) return new int[]{img.getWidth(), img.getHeight()};
        } catch (IOException | RuntimeException e) {
            // not an image
        }
        return new int[]{0, 0};
    }

    /** A minimal MP4: an ftyp box and a movie header of one second, no tracks. */
    static byte[] mp4() {
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        int[] fields = {0, 0, 0, 1000, 1000, 0x00010000};
        for (int v : fields) int32(mvhd, v);
        int32(mvhd, 0x01000000); // volume 1.0 and 2 reserved bytes
        int32(mvhd, 0);
        int32(mvhd, 0);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int v : matrix) int32(mvhd, v);
        for (int i = 0; i < 6; i++) int32(mvhd, 0);
        int32(mvhd, 1); // next track id
        ByteArrayOutputStream ftyp = new ByteArrayOutputStream();
        ftyp.writeBytes("isom".getBytes(StandardCharsets.US_ASCII));
        int32(ftyp, 512);
        ftyp.writeBytes("isommp41".getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box(out, "ftyp", ftyp.toByteArray());
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        box(moov, "mvhd", mvhd.toByteArray());
        box(out, "moov", moov.toByteArray());
        return out.toByteArray();
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] payload) {
        int32(out, payload.length + 8);
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(payload);
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}

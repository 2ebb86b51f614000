// Stand-in for the vendor's video SDK that the import pages hand their media to (the sources say the original
// trimmed and transcoded imported videos and turned chosen photos into a clip with it; it is not in the sources and
// no registry serves it). There is no video encoder here: the clip is written as Motion-JPEG in an MP4 file, one
// JPEG frame per photo (shown msEach ms) or one frame per second of the chosen range, the frames coming from the
// platform's BitmapFactory / MediaMetadataRetriever. No sound, no H.264.
package com.yixia.girl.encoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class StandInEncoder {

    private StandInEncoder() {
    }

    public static boolean images(String[] photos, int[] degrees, int msEach, String output) {
        List<Bitmap> frames = new ArrayList<Bitmap>();
        List<Integer> durations = new ArrayList<Integer>();
        for (int i = 0; i < photos.length; i++) {
            Bitmap photo = BitmapFactory.decodeFile(photos[i]);
            if (photo != null) {
                frames.add(turn(photo, degrees[i]));
                durations.add(msEach);
            }
        }
        return write(frames, durations, output);
    }

    public static boolean cut(String source, int startMs, int endMs, int degrees, String output) {
        List<Bitmap> frames = new ArrayList<Bitmap>();
        List<Integer> durations = new ArrayList<Integer>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source);
            for (int t = startMs; t < endMs; t += 1000) {
                Bitmap frame = retriever.getFrameAtTime(t * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame != null) {
                    frames.add(turn(frame, degrees));
                    durations.add(Math.min(1000, endMs - t));
                } else if (!durations.isEmpty()) {
                    durations.set(durations.size() - 1, durations.get(durations.size() - 1) + Math.min(1000, endMs - t));
                }
            }
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
            }
        }
        return write(frames, durations, output);
    }

    private static Bitmap turn(Bitmap frame, int degrees) {
        if (degrees % 360 == 0) {
            return frame;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
    }

    private static boolean write(List<Bitmap> frames, List<Integer> durations, String output) {
        if (frames.isEmpty()) {
            return false;
        }
        int width = frames.get(0).getWidth();
        int height = frames.get(0).getHeight();
        List<byte[]> samples = new ArrayList<byte[]>();
        int total = 0;
        int mdat = 8;
        for (int i = 0; i < frames.size(); i++) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            Bitmap.createScaledBitmap(frames.get(i), width, height, true).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            samples.add(jpeg.toByteArray());
            mdat += jpeg.size();
            total += durations.get(i);
        }
        try {
            Box stts = new Box("stts").i(0).i(samples.size());
            Box stsz = new Box("stsz").i(0).i(0).i(samples.size());
            for (int i = 0; i < samples.size(); i++) {
                stts.i(1).i(durations.get(i));
                stsz.i(samples.get(i).length);
            }
            int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
            Box entry = new Box("jpeg").i(0).s(0).s(1).s(0).s(0).i(0).i(0).i(0).s(width).s(height).i(0x480000).i(0x480000)
                    .i(0).s(1).b(new byte[32]).s(24).s(-1);
            Box stbl = new Box("stbl").b(new Box("stsd").i(0).i(1).b(entry.bytes()).bytes()).b(stts.bytes())
                    .b(new Box("stsc").i(0).i(1).i(1).i(samples.size()).i(1).bytes()).b(stsz.bytes())
                    .b(new Box("stco").i(0).i(1).i(24 + 8).bytes());
            Box minf = new Box("minf").b(new Box("vmhd").i(1).s(0).s(0).s(0).s(0).bytes())
                    .b(new Box("dinf").b(new Box("dref").i(0).i(1).b(new Box("url ").i(1).bytes()).bytes()).bytes())
                    .b(stbl.bytes());
            Box mdia = new Box("mdia").b(new Box("mdhd").i(0).i(0).i(0).i(1000).i(total).s(0x55c4).s(0).bytes())
                    .b(new Box("hdlr").i(0).i(0).b("vide".getBytes("US-ASCII")).i(0).i(0).i(0).b("VideoHandler\0".getBytes("US-ASCII")).bytes())
                    .b(minf.bytes());
            Box tkhd = new Box("tkhd").i(3).i(0).i(0).i(1).i(0).i(total).i(0).i(0).s(0).s(0).s(0).s(0).i(matrix)
                    .i(width << 16).i(height << 16);
            Box mvhd = new Box("mvhd").i(0).i(0).i(0).i(1000).i(total).i(0x10000).s(0x100).s(0).i(0).i(0).i(matrix)
                    .i(0).i(0).i(0).i(0).i(0).i(0).i(2);
            Box moov = new Box("moov").b(mvhd.bytes()).b(new Box("trak").b(tkhd.bytes()).b(mdia.bytes()).bytes());

            DataOutputStream out = new DataOutputStream(new FileOutputStream(output));
            try {
                out.write(new Box("ftyp").b("isom".getBytes("US-ASCII")).i(0x200).b("isommp41".getBytes("US-ASCII")).bytes());
                out.writeInt(mdat);
                out.writeBytes("mdat");
                for (byte[] sample : samples) {
                    out.write(sample);
                }
                out.write(moov.bytes());
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static final class Box {
        private final String type;
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private final DataOutputStream out = new DataOutputStream(body);

        Box(String type) {
            this.type = type;
        }

        Box i(int... values) throws IOException {
            for (int v : values) {
                out.writeInt(v);
            }
            return this;
        }

        Box s(int value) throws IOException {
            out.writeShort(value);
            return this;
        }

        Box b(byte[] bytes) throws IOException {
            out.write(bytes);
            return this;
        }

        byte[] bytes() throws IOException {
            ByteArrayOutputStream box = new ByteArrayOutputStream();
            DataOutputStream head = new DataOutputStream(box);
            head.writeInt(8 + body.size());
            head.writeBytes(type);
            body.writeTo(box);
            return box.toByteArray();
        }
    }
}

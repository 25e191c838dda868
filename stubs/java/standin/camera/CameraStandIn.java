package standin.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.location.Location;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.camera.CameraBackend;
import com.prisario.cameratab.views.base.MagicBaseView;
import recorder.Muxer;

/**
 * STAND-IN for the camera hardware under Robolectric, whose camera shadows open cameras and
 * configure sessions but deliver no picture, and whose MediaRecorder writes no file. The start
 * command and the tests install it with CameraManager.getInstance().setBackend(new
 * CameraStandIn()). A still capture hands back a JPEG of the frame set with setFrame (a default
 * four-colour scene otherwise) at the picture size the session's reader was made for, stored as a
 * sensor stores it: turned against the request's JPEG_ORIENTATION, which its EXIF orientation
 * then undoes, with the request's JPEG_GPS_LOCATION as EXIF GPS tags. A recording writes its output file when it stops: an MP4 header and the frame as
 * the only sample. The same stands for the short-video recorder's muxer, whose video codec has no
 * picture under Robolectric (MediaMuxerHelper.setMuxerFactory(new CameraStandIn())): the file it
 * was given is written so when the recording stops. The last still request is kept for checks.
 * It also stands for the GPU of the preview (MagicBaseView.setRenderHost): the GL thread's tasks
 * run on the main looper, and the preview texture holds the same frame.
 */
public class CameraStandIn implements CameraBackend, Muxer.Factory, MagicBaseView.RenderHost {

    private final Handler glThread = new Handler(Looper.getMainLooper());

    private static volatile Bitmap frame;

    private volatile CaptureRequest lastCapture;

    private volatile MediaRecorder lastRecorder;

    /**
     * The scene the camera sees, upright.
     */
    public static void setFrame(Bitmap bitmap) {
        frame = bitmap;
    }

    public CaptureRequest getLastCapture() {
        return lastCapture;
    }

    public MediaRecorder getLastRecorder() {
        return lastRecorder;
    }

    @Override
    public void capture(CameraCaptureSession session, CaptureRequest request, ImageReader reader,
                        Handler handler, PictureCallback callback) throws CameraAccessException {
        session.capture(request, null, handler);
        lastCapture = request;
        final int width = reader.getWidth();
        final int height = reader.getHeight();
        Integer orientation = request.get(CaptureRequest.JPEG_ORIENTATION);
        Byte quality = request.get(CaptureRequest.JPEG_QUALITY);
        final byte[] jpeg = picture(width, height, orientation == null ? 0 : orientation,
                quality == null ? 95 : quality, request.get(CaptureRequest.JPEG_GPS_LOCATION));
        handler.post(() -> callback.onPictureTaken(jpeg, width, height));
    }

    @Override
    public void startRecording(MediaRecorder recorder, String path) {
        lastRecorder = recorder;
        recorder.start();
    }

    @Override
    public void stopRecording(MediaRecorder recorder, String path) {
        recorder.stop();
        writeRecording(path);
    }

    @Override
    public Muxer create(final String path) {
        return new Muxer() {
            private int tracks;

            @Override
            public int addTrack(MediaFormat format) {
                return tracks++;
            }

            @Override
            public void start() {
            }

            @Override
            public void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
            }

            @Override
            public void stop() {
                writeRecording(path);
            }

            @Override
            public void release() {
            }
        };
    }

    @Override
    public void queueEvent(Runnable task) {
        glThread.post(task);
    }

    @Override
    public Bitmap getFrame(int width, int height) {
        return Bitmap.createScaledBitmap(scene(), width, height, true);
    }

    private static void writeRecording(String path) {
        byte[] sample = compress(scene(), 90);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(box("ftyp", "isom\0\0\u0002\0isommp41".getBytes(StandardCharsets.ISO_8859_1)));
            out.write(box("mdat", sample));
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + path, e);
        }
    }

    private static byte[] box(String type, byte[] body) {
        int size = 8 + body.length;
        byte[] box = new byte[size];
        box[0] = (byte) (size >>> 24);
        box[1] = (byte) (size >>> 16);
        box[2] = (byte) (size >>> 8);
        box[3] = (byte) size;
        System.arraycopy(type.getBytes(StandardCharsets.ISO_8859_1), 0, box, 4, 4);
        System.arraycopy(body, 0, box, 8, body.length);
        return box;
    }

    private static Bitmap scene() {
        Bitmap bitmap = frame;
        if (bitmap != null) {
            return bitmap;
        }
        // Quarters red, green / blue, white, so a turn or a mirror shows.
        bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i % 2 * 240, i / 2 * 320, i % 2 * 240 + 240, i / 2 * 320 + 320, paint);
        }
        return bitmap;
    }

    private static byte[] picture(int width, int height, int orientation, int quality, Location location) {
        Bitmap scene = scene();
        Matrix matrix = new Matrix();
        matrix.postRotate(-orientation);
        Bitmap sensor = Bitmap.createBitmap(scene, 0, 0, scene.getWidth(), scene.getHeight(), matrix, true);
        byte[] jpeg = compress(Bitmap.createScaledBitmap(sensor, width, height, true), quality);
        try {
            File file = File.createTempFile("standin", ".jpg");
            Files.write(file.toPath(), jpeg);
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation == 90
                    ? ExifInterface.ORIENTATION_ROTATE_90 : orientation == 180 ? ExifInterface.ORIENTATION_ROTATE_180
                    : orientation == 270 ? ExifInterface.ORIENTATION_ROTATE_270 : ExifInterface.ORIENTATION_NORMAL));
            if (location != null) {
                exif.setGpsInfo(location);
            }
            exif.saveAttributes();
            jpeg = Files.readAllBytes(file.toPath());
            file.delete();
        } catch (IOException e) {
            throw new IllegalStateException("cannot write the picture's EXIF", e);
        }
        return jpeg;
    }

    private static byte[] compress(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}

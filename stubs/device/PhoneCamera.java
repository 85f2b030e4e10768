/*
 * Fakes one camera2 camera under Robolectric: install registers it, a TextureView gets a surface
 * on first draw, a repeating request marks its targets as previewing so later draws paint the
 * scene file, and capture compresses the scene to JPEG for each JPEG ImageReader whose surface was
 * fetched through getSurface.
 */
package device;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowNativeImageReader;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The phone's back camera, for the device stand-in (camera2): it opens, while its preview streams
 * a TextureView shows the scene (a picture file the test puts in front of it), and a still aimed
 * at a JPEG ImageReader delivers that scene as a JPEG image. A TextureView gets its
 * surface when first drawn, as the phone's compositor gives it one.
 */
public class PhoneCamera {

    /** The picture in front of the lens. */
    public static File scene;
    private static final Map<Surface, ImageReader> readers = new HashMap<>();
    private static final Set<Surface> previewing = new HashSet<>();

    /** Puts one camera with 1280x960 preview and still sizes into the phone. */
    public static void install(Context app) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        Size size = new Size(1280, 960);
        // Only the stream configuration map is set, so other characteristics such as LENS_FACING
        // read as null here, while a real camera reports them.
        shadowOf(c).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(size).addOutputSize(0x21 /* the camera HAL's BLOB, that JPEG stills are */, size).build());
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", c);
    }

    private static Bitmap sceneBitmap() {
        return scene == null ? null : BitmapFactory.decodeFile(scene.getPath());
    }

    /** A TextureView: a surface when first drawn, and the scene while the camera's preview streams. */
    @Implements(TextureView.class)
    public static class Preview extends ShadowTextureView {
        @RealObject TextureView view;

        @Resetter
        public static void reset() {
            scene = null;
            readers.clear();
            previewing.clear();
        }

        @Implementation
        protected void draw(Canvas canvas) {
            if (view.getSurfaceTexture() == null && view.getSurfaceTextureListener() != null) {
                SurfaceTexture texture = new SurfaceTexture(false);
                view.setSurfaceTexture(texture);
                view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
            }
            Bitmap seen = sceneBitmap();
            if (seen != null && view.getSurfaceTexture() != null && !previewing.isEmpty()) {
                canvas.drawBitmap(seen, null, new Rect(0, 0, view.getWidth(), view.getHeight()), null);
            }
            reflector(TextureViewReflector.class, view).draw(canvas);
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void draw(Canvas canvas);
    }

    /** The opened camera: as on a phone, no handler means the calling thread's looper. */
    @Implements(CameraDeviceImpl.class)
    public static class Opened extends ShadowCameraDeviceImpl {
        @Implementation
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
                throws CameraAccessException {
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    /** A capture session: the preview streams to its targets; a still fills the JPEG readers it aims at. */
    @Implements(CameraCaptureSessionImpl.class)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        @Implementation
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
                throws CameraAccessException {
            previewing.addAll(request.getTargets());
            return super.setRepeatingRequest(request, callback, handler);
        }

        @Implementation
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
                throws CameraAccessException {
            Bitmap seen = sceneBitmap();
            for (Surface s : request.getTargets()) {
                ImageReader reader = readers.get(s);
                if (seen != null && reader != null && reader.getImageFormat() == ImageFormat.JPEG) {
                    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                    // The image takes the scene file's own width and height at JPEG quality 95,
                    // not the size the ImageReader was made with, whereas a real camera fills the
                    // reader at the reader's size.
                    seen.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
                    ((Reader) Shadow.extract(reader)).shot = new Shot(jpeg.toByteArray(), seen.getWidth(), seen.getHeight());
                    org.robolectric.util.ReflectionHelpers.callStaticMethod(ShadowNativeImageReader.class, "triggerOnImageAvailableCallbacks",
                            org.robolectric.util.ReflectionHelpers.ClassParameter.from(ImageReader.class, reader));
                }
            }
            return super.capture(request, callback, handler);
        }
    }

    /** An ImageReader: the camera's JPEG still is its next image. */
    @Implements(value = ImageReader.class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class Reader extends ShadowNativeImageReader {
        @RealObject ImageReader reader;
        Shot shot;

        @Implementation
        protected Surface getSurface() {
            Surface s = super.getSurface();
            readers.put(s, reader);
            return s;
        }

        @Implementation
        protected Image acquireLatestImage() {
            Shot taken = shot;
            shot = null;
            return taken != null ? taken : reflector(ImageReaderReflector.class, reader).acquireLatestImage();
        }
    }

    @ForType(ImageReader.class)
    interface ImageReaderReflector {
        @Direct
        Image acquireLatestImage();
    }

    /** A JPEG image: one plane holding the compressed bytes. */
    static class Shot extends Image {
        final byte[] jpeg;
        final int width;
        final int height;

        Shot(byte[] jpeg, int width, int height) {
            this.jpeg = jpeg;
            this.width = width;
            this.height = height;
        }

        @Override
        public int getFormat() {
            return ImageFormat.JPEG;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            // A real camera image carries its capture timestamp; here it is always 0.
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return new Plane[]{new Plane() {
                @Override
                public int getRowStride() {
                    return 0;
                }

                @Override
                public int getPixelStride() {
                    return 0;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return ByteBuffer.wrap(jpeg);
                }
            }};
        }

        /**
         * Closing does nothing, so the bytes stay readable; on Android any later call on a closed
         * Image throws IllegalStateException.
         */
        @Override
        public void close() {
        }
    }
}

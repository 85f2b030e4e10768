/*
 * Shows a live camera2 preview on a TextureView and takes one JPEG photo into a timestamped file.
 * Control passes through callbacks. The surface listener set in the constructor calls openCamera
 * once the surface exists, and cameraStateCallback stores the opened device and calls
 * createPreviewSession. That session's onConfigured then calls startPreview for a repeating
 * request. takePicture builds a second session around an ImageReader and captures once; the reader
 * callback writes the file, notifies the static photoListener and finishes the Activity held as
 * context. The public fields are filled in this order and each step relies on the earlier ones.
 */
package watermark;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melrinix.iwatermarkpluslib.CameraPreviewActivity;
import com.melrinix.iwatermarkpluslib.utils.Helper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CameraWatermarkCapture {

    private static final String TAG = "ContentValues";

    public String cameraId;
    /**
     * Set in onOpened and set back to null on disconnect or error. takePicture and the preview
     * onConfigured check it for null before they use it.
     */
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    public CaptureRequest.Builder previewRequestBuilder;
    /**
     * Chosen in openCamera before the device is opened, so it is set by the time
     * createPreviewSession sizes the preview buffer.
     */
    public Size previewSize;
    public Context context;
    public TextureView textureView;
    /**
     * Passed to the capture and reader calls. While it is null, those callbacks arrive on the
     * calling thread's Looper.
     */
    public Handler backgroundHandler;
    public File photoFile;
    public static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    /**
     * Static, so one listener serves every instance and the last one set wins. It is read when a
     * captured photo has been written, not when takePicture is called.
     */
    public static PhotoSavedListener photoListener;

    public static void setPhotoListener(PhotoSavedListener listener){
        photoListener=listener;
    }

    public static PhotoSavedListener getPhotoListener(){
        return photoListener;
    }

    public CameraWatermarkCapture(Context context, TextureView textureView) {
        // Capture callback that is created but never registered
        new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                super.onCaptureCompleted(session, request, result);
                Toast.makeText(CameraWatermarkCapture.this.context,"Saved:"+photoFile,Toast.LENGTH_SHORT).show();
                createPreviewSession();
            }
        };
        this.context = context;
        this.textureView = textureView;
        // surfaceTextureListener is already non-null here, because Java runs instance field
        // initializers before the constructor body.
        this.textureView.setSurfaceTextureListener(surfaceTextureListener);
    }

    public TextureView.SurfaceTextureListener surfaceTextureListener =new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // The camera opens only now because createPreviewSession needs
            // textureView.getSurfaceTexture() to return a surface.
            openCamera();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

            // Returning true lets the TextureView release the SurfaceTexture.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    public final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            Log.e(TAG, "onOpened");
            cameraDevice = camera;
            createPreviewSession();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            // Closes the stored device and sets it to null. After that, takePicture returns at
            // once and a pending preview onConfigured does not start the preview.
            if (cameraDevice != null) {
                cameraDevice.close();
            }
            cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            if (cameraDevice != null) {
                cameraDevice.close();
            }
            cameraDevice = null;
        }
    };


    /**
     * Needs cameraDevice and previewSize, which the onOpened path guarantees. The buffer is sized
     * to previewSize so frames match a size the camera offers. The session holds only the preview
     * surface, so a still capture needs the separate session that takePicture builds.
     */
    public void createPreviewSession(){
        try {
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            surfaceTexture.setDefaultBufferSize(previewSize.getWidth(),previewSize.getHeight());
            Surface previewSurface = new Surface(surfaceTexture);
            previewRequestBuilder=cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(previewSurface);

            cameraDevice.createCaptureSession(Arrays.asList(previewSurface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // The device may have been closed while the session was being configured; in
                    // that case the session is not stored and no preview starts.
                    if (cameraDevice==null){
                        return;
                    }
                    captureSession=session;
                    startPreview();

                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                   Toast.makeText(context,"Configuration change",Toast.LENGTH_SHORT).show();

                }
            }, null);

        }catch (final CameraAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the first id from getCameraIdList and takes the first SurfaceTexture output size from
     * its stream map as previewSize. The comparisons with 0 below test against
     * PackageManager.PERMISSION_GRANTED, whose value is 0.
     */
    public void openCamera(){
        CameraManager manager=(CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        Log.e(TAG, "is camera open");
        try{
            cameraId=manager.getCameraIdList()[0];
            CameraCharacteristics characteristics=manager.getCameraCharacteristics(cameraId);

            StreamConfigurationMap map=characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            previewSize=map.getOutputSizes(SurfaceTexture.class)[0];
            // The request is made when either permission is missing, and the camera is then
            // left closed. context must be an Activity for the cast. From Android 10 on the
            // storage permission is not needed (nor granted from 13 on) to add a photo to Pictures.
            boolean needsStorage = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)!= 0
                    || (needsStorage && ContextCompat.checkSelfPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= 0)){
                ActivityCompat.requestPermissions((Activity) context,needsStorage ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                        : new String[]{Manifest.permission.CAMERA},CameraPreviewActivity.CAMERA_PERMISSION_REQUEST);

                return;
            }
            manager.openCamera(cameraId, cameraStateCallback, null);
        }catch (final CameraAccessException e){
            e.printStackTrace();
        }
        Log.e(TAG, "openCamera X");
    }

    /**
     * Returns as soon as the asynchronous capture is started, and the file is written later in the
     * reader callback. A null cameraDevice, for example before onOpened or after an error, returns
     * null without capturing.
     */
    public Uri takePicture(){
        // One-element array so the image callback can write the result from inside an anonymous
        // class.
        final Uri[] uri = {null};
        if (cameraDevice==null){
            Log.e(TAG, "cameraDevice is null");
            return uri[0];

        }
        CameraManager manager=(CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            CameraCharacteristics characteristics=manager.getCameraCharacteristics(cameraDevice.getId());
            Size[] jpegSizes=null;
            if (characteristics!=null){
                jpegSizes=characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(ImageFormat.JPEG);
            }
            // 640x480 is used only when the device lists no JPEG sizes. Otherwise the first listed
            // size is used: a first entry of 4032x3024 sets width 4032 and height 3024.
            int width=640;
            int height=480;

            if (jpegSizes != null && jpegSizes.length>0){
                width = jpegSizes[0].getWidth();
                height = jpegSizes[0].getHeight();
            }
            final ImageReader reader = ImageReader.newInstance(width, height, ImageFormat.JPEG, 1);
            List<Surface> outputSurface = new ArrayList<Surface>(2);
            outputSurface.add(reader.getSurface());
            // Wraps the TextureView's texture in a new Surface so the session can list it as an
            // output. The wrapper is released in the image callback's finally or on configuration
            // failure.
            final Surface previewSurface = new Surface(textureView.getSurfaceTexture());
            outputSurface.add(previewSurface);

            final CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // The request targets only the reader, so the still goes to the ImageReader and is not
            // drawn to the preview.
            captureBuilder.addTarget(reader.getSurface());
            captureBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);


            Date currentDate=new Date();

            // Get the dates for file naming
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(currentDate);
            // The name has one-second resolution. Two captures in the same second share a file,
            // and the later FileOutputStream overwrites the earlier photo.
            String fileName="IMG_"+timestamp+".jpg";
            final File imageFile=new File(Helper.getImagesFolder(),fileName);
            final Uri fileUri=Uri.fromFile(imageFile);

            ImageReader.OnImageAvailableListener readerListener= new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    Image image = null;
                    try {
                        image = reader.acquireLatestImage();
                        // A JPEG Image holds the compressed file in its single plane, so the
                        // copied buffer can be written out unchanged as a .jpg.
                        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                        final byte[] bytes = new byte[buffer.capacity()];
                        buffer.get(bytes);

                        writeFile(bytes);
                        // The listener hears of the photo only once its file is written.
                        uri[0]=fileUri;
                        if (getPhotoListener()!=null){
                            getPhotoListener().onPhotoSaved(uri[0]);
                        }
                        // Runs after the listener call. context must be an Activity. Otherwise the
                        // cast in finishOwnerActivity throws a ClassCastException that these
                        // catches do not cover, though the finally still runs.
                        finishOwnerActivity();
                    }catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }catch (IOException e){
                        e.printStackTrace();
                    }finally {
                        if (image!=null){
                            image.close();
                        }
                        reader.close();
                        previewSurface.release();
                    }
                }

                // On failure the stream is closed, if it was opened, before the exception is
                // rethrown. Catching Throwable while declaring only IOException compiles because
                // of Java's precise rethrow: the try block can throw only IOException or unchecked
                // exceptions.
                public final void writeFile(byte[] bytes) throws IOException {
                    OutputStream outputStream=null;
                    try {
                        outputStream = new FileOutputStream(imageFile);
                        outputStream.write(bytes);

                    }catch (Throwable e){
                        if (outputStream!=null){
                            outputStream.close();
                        }
                        throw e;
                    }
                    outputStream.close();
                }
            };

            reader.setOnImageAvailableListener(readerListener, backgroundHandler);

            // Only calls the superclass, so completion of the capture triggers nothing; all the
            // work happens when the reader has an image.
            final CameraCaptureSession.CaptureCallback captureListener= new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                    super.onCaptureCompleted(session, request, result);
                }
            };

            // Creating this session closes the preview session and stops its repeating request.
            // The capture is issued only once the new session is configured.
            cameraDevice.createCaptureSession(outputSurface, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    try {
                        session.capture(captureBuilder.build(),captureListener,backgroundHandler);

                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    // Without a session no image will arrive, so the reader and the wrapper
                    // Surface are freed here rather than in the image callback.
                    reader.close();
                    previewSurface.release();
                }
            },backgroundHandler);


        }catch (CameraAccessException e){
            e.printStackTrace();
        }
        // Capture finishes in later callbacks, so this is null unless the photo has already been
        // written. Callers get the file through PhotoSavedListener.
        return uri[0];

    }


    public final void finishOwnerActivity(){
        ((Activity) context).finish();
    }

    /**
     * Relies on createPreviewSession having set previewRequestBuilder and captureSession. The
     * repeating request keeps sending preview frames, with no per-frame callback, until the
     * session is closed or replaced.
     */
    public void startPreview(){
        if (cameraDevice == null) {
            Log.e(TAG, "updatePreview error, return");
        }
        previewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        try{
            captureSession.setRepeatingRequest(previewRequestBuilder.build(),null,backgroundHandler);
        }catch (CameraAccessException e){
            e.printStackTrace();
        }
    }


    public interface PhotoSavedListener{
        void onPhotoSaved(Uri uri);
    }
}

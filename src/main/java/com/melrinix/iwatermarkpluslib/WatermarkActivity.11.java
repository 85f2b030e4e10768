package com.melrinix.iwatermarkpluslib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import app.drawable.DrawableIds;
import app.drawable.StringIds;
import app.watermark.ImageItem;
import app.watermark.PhotoQueue;
import app.watermark.ResizeSettings;
import com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMArcTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMVectorView;
import com.melrinix.iwatermarkpluslib.utils.Helper;
import watermark.AppUtils;
import watermark.WatermarkImages;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Preview screen for applying watermarks to the current queue photo. The static fields hold the
 * selected watermark, its edit type and the preview state, and editWatermark sets them before
 * starting an editor.
 */
public class WatermarkActivity extends Activity  {
    public static View selectedView;
    public static RelativeLayout previewLayout;
    public static FrameLayout photoContainer;
    public static ImageView previewImage;
    public static ResizeSettings watermarkSettings;
    public static WMImageView imageWatermark;
    public static WMVectorView vectorWatermark;
    public static WMTextView textWatermark;
    public static TextBannerWM bannerWatermark;
    public static WMArcTextView arcTextWatermark;
    public static RelativeLayout bottomToolbar;
    public static Bitmap previewBitmap;
    public static boolean applySettingsOnLoad;
    public static Context appContext;
    public static Vector<WMImageView> imageWatermarks;
    public static Vector<WMVectorView> vectorWatermarks;
    public static Vector<String> colorNames;
    public static ArrayList<String> bannerTexts;
    public static String currentWatermarkName;
    public static String editType;
    public static int posX;
    public static int posY;
    public static int imageWidth;
    public static int imageHeight;
    public TextView takePhotoText;
    public TextView openVideoText;
    public TextView openDropboxText;
    public TextView openGoogleDriveText;
    public TextView deletePhotoText;
    public TextView cancelText;
    public int offsetX;
    public int offsetY;
    public ImageView feedbackImage;
    public TextView ratingTitleText;
    public TextView footerText;
    public Button actionButton;
    public RelativeLayout importPhotoOptions;
    public Button applyButton;
    public RelativeLayout exportDialogLayout;
    public RelativeLayout cloudSourceLayout;
    public RelativeLayout container;
    public Button upgradeButton;
    public RelativeLayout bottomBarLayout;
    public RelativeLayout feedbackLayout;
    public SaveItemAdapter exportMessageAdapter;
    public ImageItem currentMedia;
    public RelativeLayout extraLayout;
    public TextView openPhotoText;
    public TextView choosePhotoSeqText;
    public boolean autoRefresh = true;
    public boolean isInteractive = true;
    public int exportState = -1;
    public boolean busy = false;
    public int previewWidth = 0;
    public int previewHeight = 0;
    public Handler uiHandler = new Handler();

    /**
     * Opens the editor that matches the selected watermark. It does nothing when colorNames is
     * empty, input is disabled or nothing is selected. Each branch sets currentWatermarkName, the
     * matching static field and editType before the editor starts. A selection that matches no
     * known instance starts nothing.
     */
    public void editWatermark(View view) {
        if (colorNames.size()==0){
            return;
        }
        if (!isInteractive) {
            return;
        }
        String imageName = "";
        if (selectedView == null) return;
        Intent intent = null;

        if (selectedView.equals(WMTextView.instance)){
            currentWatermarkName = ((WMTextView) selectedView).text;
            textWatermark= (WMTextView) selectedView;
            editType = "text";
            intent = new Intent(WatermarkActivity.this, TextWatermarkActivity.class);
            intent.putExtra("edit", "1");

        }  else if (selectedView.equals(WMArcTextView.instance)){
            currentWatermarkName = ((WMArcTextView) selectedView).text;
            arcTextWatermark= (WMArcTextView) selectedView;
            editType = "arctext";
            editType = "arctext";
            intent = new Intent(WatermarkActivity.this, ArcTextWatermarkActivity.class);
            intent.putExtra("edit", "1");

        }else if (selectedView.equals(TextBannerWM.instance)){
            currentWatermarkName = ((TextBannerWM) selectedView).fileName;
            bannerWatermark= (TextBannerWM) selectedView;
            editType = "banner";
            editType = "banner";
            intent = new Intent(WatermarkActivity.this, TextBannerWatermarkActivity.class);
            intent.putExtra("edit", "1");

        } else if(selectedView.equals(WMImageView.instance) ) {
            currentWatermarkName = ((WMImageView) selectedView).fileName;
            imageWatermark = (WMImageView) selectedView;
            editType = imageWatermark.type;
            // fileName must contain a '.'. Otherwise lastIndexOf returns -1 and substring(0, -1)
            // throws. "logo.png" gives "logo".
            imageName = currentWatermarkName.substring(0, currentWatermarkName.lastIndexOf('.'));
            if (editType.equalsIgnoreCase("qrcode")){
                intent = new Intent(WatermarkActivity.this, QRCodeWatermarkActivity.class);
                intent.putExtra("edit", "1");
            } else if (editType.equalsIgnoreCase("signatureScan")){
                intent = new Intent(appContext, GraphicsWatermarkActivity.class);
                intent.putExtra("edit", "1");
                intent.putExtra("type", "signatureScan");
                intent.putExtra("name",imageName);
                WMImageView wmImageView = (WMImageView) selectedView;
                // indexOf gives -1 when the file is not in bannerTexts, and that is passed on as
                // the string "-1".
                int index = bannerTexts.indexOf(wmImageView.fileName);
                intent.putExtra("iconIndex", ""+index);
            } else if (editType.equalsIgnoreCase("metadata")){
                intent = new Intent(WatermarkActivity.this, MetadataWatermarkActivity.class);
                intent.putExtra("edit", "1");
            } else if (editType.equalsIgnoreCase("stegomark")){
                editType = "stegomark";
                intent = new Intent(WatermarkActivity.this, StegomarkActivity.class);
                intent.putExtra("edit", "1");
            }else if (editType.equalsIgnoreCase("resizePhoto")){
                editType = "resizePhoto";
                intent = new Intent(WatermarkActivity.this, ResizePhotoActivity.class);
                intent.putExtra("edit", "1");
            } else if (editType.equalsIgnoreCase("graphics")){
                WMImageView wmImageView;

                intent = new Intent(appContext, GraphicsWatermarkActivity.class);
                wmImageView = (WMImageView) selectedView;

                // Text after the last '.', e.g. "logo.iwk4" gives "iwk4". Any other extension is
                // edited as "png" and also gets an "index" extra. Both cases send type "graphics".
                String imageExt = wmImageView.fileName.substring(wmImageView.fileName.lastIndexOf('.')+1);
                if (!imageExt.equalsIgnoreCase("iwk4")) {
                    editType = "png";
                    int index = bannerTexts.indexOf(wmImageView.fileName);
                    intent.putExtra("index", "" + index);
                }else{
                    editType = "graphics";
                }
                intent.putExtra("edit", "1");
                intent.putExtra("type", "graphics");
                intent.putExtra("name",imageName);
                // iconIndex is added only when there is a file name and bannerTexts has entries.
                if (wmImageView.fileName!=null && !bannerTexts.isEmpty()) {
                    int index = bannerTexts.indexOf(wmImageView.fileName);
                    intent.putExtra("iconIndex", "" + index);
                }
            }

        } else if(selectedView.equals(WMVectorView.instance) ) {
            currentWatermarkName = ((WMVectorView) selectedView).fileName;
            vectorWatermark = (WMVectorView) selectedView;

            editType = vectorWatermark.watermarkType;

            imageName = currentWatermarkName.substring(0, currentWatermarkName.lastIndexOf('.'));
           // Only vector watermarks of type "vectors" open an editor; other types leave intent
           // null.
           if (editType.equalsIgnoreCase("vectors")){
                WMVectorView wmVectorView;

                intent = new Intent(appContext, VectorWatermarkActivity.class);
                wmVectorView = (WMVectorView) selectedView;

                String imageExt = wmVectorView.fileName.substring(wmVectorView.fileName.lastIndexOf('.')+1);
                editType = "vectors";
                intent.putExtra("edit", "1");
                intent.putExtra("type", "vectors");
                intent.putExtra("name",imageName);
                int index = bannerTexts.indexOf(wmVectorView.fileName);
                intent.putExtra("iconIndex", "" + index);

            }

        }


        if (intent!=null)
            startActivity(intent);
    }



    public void exportCancelClicked(View v) {
        exportDialogLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing unless input is enabled and the queue has a current item. An item with an empty
     * or null note opens the export dialog; one with a note goes straight to exportVideo.
     */
    public void exportPhotoClicked(View view) {
        if(!isInteractive)return;

        if (PhotoQueue.isEmpty())
            return;
        if (
                PhotoQueue.getCurrent()==null)
            return;
        // perform haptic feedback
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);


        ImageItem ii = PhotoQueue.getCurrent();
        if (ii.getNote()==null || ii.getNote().isEmpty()) {
            exportDialogLayout.setVisibility(View.VISIBLE);
        }else {
            exportVideo( ii);
        }
    }

    public void exportSharingClicked(View view) {

        exportState = 1;
        exportDialogLayout.setVisibility(View.GONE);


        // Each rotated watermark's matrix is rebuilt about its pivot before the export task runs.
        // Watermarks with rotation 0 are left as they are.
        for (int i = 0; i < imageWatermarks.size(); i++) {
            WMImageView v = imageWatermarks.get(i);
            if (v.rotation != 0) {
                v.transform.setRotate(v.rotation, v.getPivotX(),
                        v.getPivotY());
                v.invalidate();
            }
        }
        for (int i = 0; i < vectorWatermarks.size(); i++) {
            WMVectorView v = vectorWatermarks.get(i);
            if (v.rotation != 0) {
                v.transformMatrix.setRotate(v.rotation, v.getPivotX(),
                        v.getPivotY());
                v.invalidate();
            }
        }

        ExportTask etask = new ExportTask();
        etask.execute(0);

    }

    public void applyWatermarkSettings(){
        try {
            if (previewBitmap!=null) {
                Bitmap watermarkedBM;
                int horozontal = 0;
                int vertical = 0;
                // an offset of "0" is passed on as -999999
                if (watermarkSettings.getHOffset().equals("0")){
                    horozontal = -999999;
                }else {
                    horozontal = Integer.parseInt(watermarkSettings.getHOffset());
                }
                if (watermarkSettings.getVOffset().equals("0")){
                    vertical = -999999;
                }else {
                    vertical = Integer.parseInt(watermarkSettings.getVOffset());
                }


                // Only the exact string "true" selects the square layout, which reads width but
                // not height. Any other value, including "True", uses the percent placement with
                // both.
                if (watermarkSettings.getIsSquare().equals("true")) {
                    watermarkedBM = WatermarkImages.squareWithBorder(previewBitmap,
                                    Integer.parseInt(watermarkSettings.getZoom()),watermarkSettings.getBgColor(),
                                    Integer.parseInt(watermarkSettings.getWidth()),horozontal,vertical,
                                    watermarkSettings.getGraphicsPath(),
                                    watermarkSettings.getVerticalMirror());
                    previewImage.setImageBitmap(watermarkedBM);
                } else {
                    watermarkedBM = WatermarkImages.placeWatermarkByPercent(previewBitmap,
                                    Integer.parseInt(watermarkSettings.getZoom()),watermarkSettings.getBgColor(),
                                    Integer.parseInt(watermarkSettings.getWidth()),
                                    Integer.parseInt(watermarkSettings.getHeight()),horozontal,vertical,
                                    watermarkSettings.getGraphicsPath(),
                                    watermarkSettings.getVerticalMirror());
                    previewImage.setImageBitmap(watermarkedBM);

                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public final void loadCurrentPhoto() {

        ImageItem ii = PhotoQueue.getCurrent();
        currentMedia = ii;
        if (ii==null)return;
        final Bitmap bm = Helper.loadBitmap(this, ii.getCaption()/*path of the image*/);
        // A new listener is added on every call. The layout-updated flag makes only the first
        // pre-draw after the flag is cleared do the resizing; later passes just return true.
        previewImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!isLayoutUpdated(WatermarkActivity.this)){
                    setLayoutUpdated(WatermarkActivity.this, true);
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(
                                    previewLayout.getLayoutParams());
                    int x = previewImage.getMeasuredWidth();
                    int y = previewImage.getMeasuredHeight();
                    params.width = x;
                    params.height = y;
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    // The container takes the measured size of the image so watermark coordinates
                    // line up with the photo.
                    photoContainer.setLayoutParams(params);

                    int widthX = previewImage.getMeasuredWidth();
                    int heightX = previewImage.getMeasuredHeight();

                    int valx=getZoomLevel(WatermarkActivity.this);
                    int valy=getRotation2(WatermarkActivity.this);

                    float ag =posX;
                    // A stored position of 0 is treated as 1, so the scaled result is one scale
                    // step instead of 0.
                    if (ag ==0){
                        ag =1;
                    }
                    float ag2 = posY;
                    if (ag2 ==0){
                        ag2 =1;
                    }

                    // rescale the stored position to the measured preview size
                    float relAngleX =  (widthX)/(float)valx * ag;
                    float relAngleY = (heightX)/(float)valy * ag2;


                    posX = (int) relAngleX;
                    posY = (int) relAngleY;

                    // The rescaled positions are written back through setAlignment and setOpacity,
                    // so the next call scales from these values.
                    setAlignment(WatermarkActivity.this,posX);
                    setOpacity(WatermarkActivity.this,posY);


                    if (imageWatermark!=null) {
                        imageWidth = imageWatermark.getWidth();
                        imageHeight = imageWatermark.getHeight();

                        FrameLayout.LayoutParams relParams =
                                new FrameLayout.LayoutParams(photoContainer.getLayoutParams());


                        // The right and bottom margins are the space left after the watermark. For
                        // example, widthX 1000, imageWidth 200 and posX 100 give a right margin of
                        // 700. They go negative when the watermark runs past the preview edge.
                        relParams.setMargins(imageWatermark.posX, imageWatermark.posY,
                                widthX - (imageWidth + imageWatermark.posX), heightX - (imageWatermark.posY + imageHeight));

                        relParams.gravity = Gravity.TOP | Gravity.LEFT;
                        relParams.width = imageWidth;
                        relParams.height = imageHeight;


                        imageWatermark.setLayoutParams(relParams);
                        imageWatermark.invalidate();
                    }
                }

                return true;
            }
        });
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        previewLayout.getLayoutParams());
        // -1 is MATCH_PARENT. The container fills the parent until the pre-draw listener shrinks
        // it to the measured image.
        params.width = -1;
        params.height = -1;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        photoContainer.setLayoutParams(params);

        previewImage.setImageBitmap(bm);
        previewBitmap = bm;

        // With no color names, the settings, watermark files and ready flag are all skipped.
        // Otherwise the files load 1000 ms later, and only then is the ready flag set.
        if (colorNames.size()>0){

            autoRefresh = false;
            if (applySettingsOnLoad) {
                applyWatermarkSettings();
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadWatermarkFiles();
                    setReady(WatermarkActivity.this,true);
                }
            }, 1000);

        }
    }



    /**
     * The store link ends with the package id for the build flavor. If starting the first intent
     * throws, getStoreUrl(true) is tried; an exception there is not caught.
     */
    public void getFullVersionClicked(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Helper.isAmazonBuild){
                intent.setData(Uri.parse(Helper.getStoreUrl(false)+"com.melrinix.iwatermarkplusamazon"));
            } else {
                intent.setData(Uri.parse(Helper.getStoreUrl(false)+ "com.melrinix.iwatermarkplus"));
            }
            startActivity(intent);
        } catch (Exception e) {
            if (Helper.isAmazonBuild){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.getStoreUrl(true)+"com.melrinix.iwatermarkplusamazon")));
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.getStoreUrl(true)+ "com.melrinix.iwatermarkplus")));
            }
        }
    }


    public void getItHereClicked(View view) {
        getFullVersionClicked(null);
        extraLayout.setVisibility(View.INVISIBLE);
    }





    /**
     * Steps the queue back one item before loading, then reloads with the preview size recorded
     * and busy cleared.
     */
    public final void refreshPhotoPreview(){
        PhotoQueue.movePrevious();

        previewWidth = previewImage.getWidth();
        previewHeight = previewImage.getHeight();
        busy = false;
        loadCurrentPhoto();
    }







    /**
     * Help opens only with a network connection; otherwise a toast is shown.
     */
    public void helpClicked(View view) {
        if (AppUtils.isNetworkConnected(appContext)) {
            Intent intent = new Intent(WatermarkActivity.this,HelpActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(StringIds.connection_msg),
                    Toast.LENGTH_LONG).show();
        }
    }

    public void importPhotoClicked(View view) {
        if(!isInteractive)return;

        // perform haptic feedback
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

        importPhotoOptions.setVisibility(View.VISIBLE);
        cloudSourceLayout.setVisibility(View.VISIBLE);


        openPhotoText.setText(
                getResources().getString(StringIds.open_photo));

        openPhotoText.setVisibility(View.VISIBLE);

        choosePhotoSeqText.setText(
                getResources().getString(StringIds.choose_photo_sequence));

        takePhotoText.setText(
                getResources().getString(StringIds.take_photo));


        openVideoText.setText(
                getResources().getString(StringIds.open_video));

        openDropboxText.setText(
                getResources().getString(StringIds.open_dropbox));


        openGoogleDriveText.setText(
                getResources().getString(StringIds.open_googledrive));


        deletePhotoText.setText(
                getResources().getString(StringIds.delete_photo));

        cancelText.setText(
                getResources().getString(StringIds.cancel));
    }

    public void infoClicked(View view) {
        if(PhotoQueue.isEmpty())
            return;
        if(!isInteractive)return;
        // perform haptic feedback
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

       startActivity(new Intent(this, PhotoInfoActivity.class));
    }

    public final void clearLoadedImagePref(){
        // Clears the "LoadedImage" entry in the "PLUM" preferences. apply() writes asynchronously.
        SharedPreferences prefs = getSharedPreferences("PLUM", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LoadedImage", "");
        editor.apply();
    }



    /**
     * The button label is the dialog state. "Not now" moves to the cancel step, "cancel" (ignoring
     * case) or "not yet" closes it, and any other label moves to the "not yet" step. The matching
     * relies on these localized strings being distinct.
     */
    public void noClicked(View view){
        if (actionButton.getText().toString().equals(getResources().getString(StringIds.label_not_now))){
            ratingTitleText.setText(getResources().getString(StringIds.label_survey3));
            footerText.setText(getResources().getString(StringIds.not_now_msg));
            actionButton.setText(getResources().getString(StringIds.cancel));
            applyButton.setText(getResources().getString(StringIds.about_txt4));
            feedbackImage.setImageDrawable(view.getResources().getDrawable(DrawableIds.yellow_feedback));
        } else  if (actionButton.getText().toString().equalsIgnoreCase(getResources().getString(StringIds.cancel))){
            feedbackLayout.setVisibility(View.GONE);
        }else if (actionButton.getText().toString().equals(getResources().getString(StringIds.not_yet_survey_two))){
            feedbackLayout.setVisibility(View.GONE);
        }else {
            ratingTitleText.setText(getResources().getString(StringIds.label_survey2));
            footerText.setText(getResources().getString(StringIds.msg_for_not_yet));
            actionButton.setText(getResources().getString(StringIds.not_yet_survey_two));
            applyButton.setText(getResources().getString(StringIds.saveas_7normaltitle));
            feedbackImage.setImageDrawable(view.getResources().getDrawable(DrawableIds.yellow_feedback));
        }
    }

    public void notNowClicked(View view) {
        extraLayout.setVisibility(View.INVISIBLE);
    }


    public final void showPreviewBitmap(Bitmap bm){
        upgradeButton.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.GONE);
        importPhotoOptions.setVisibility(View.GONE);
        cloudSourceLayout.setVisibility(View.GONE);
        bottomToolbar.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        previewLayout.getLayoutParams());
        params.width = -1;
        params.height = -1;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);


        photoContainer.setLayoutParams(params);

        previewLayout.setVisibility(View.VISIBLE);

        previewImage.setImageBitmap(bm);

        // setImageBitmap installs a BitmapDrawable, so this cast holds and previewBitmap is the
        // shown bitmap.
        previewBitmap = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();



        // The needs-update flag is cleared on the first pre-draw, so the container is resized to
        // the measured image once per flag set.
        previewImage.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        if (needsLayoutUpdate(WatermarkActivity.this)){
                            setNeedsLayoutUpdate(WatermarkActivity.this,false);
                            RelativeLayout.LayoutParams params =
                                    new RelativeLayout.LayoutParams(
                                            previewLayout.getLayoutParams());
                            int x = previewImage.getMeasuredWidth();
                            int y = previewImage.getMeasuredHeight();
                            params.width = x;
                            params.height = y;
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            photoContainer.setLayoutParams(params);

                        }
                        return true;
                    }
                });

    }



}

package com.melrinix.iwatermarkpluslib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.watermark.WatermarkPlist;
import app.watermark.MetadataPlist;
import app.watermark.ResizeSettings;
import app.watermark.StegoSettings;
import app.watermark.WatermarkSettings;
import com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMArcTextView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMVectorView;
import com.melrinix.iwatermarkpluslib.utils.Helper;

import watermark.WatermarkTemplate;
import watermark.WatermarkXmlParser;
import watermark.WatermarkXmlReader;
import watermark.WatermarkImages;
import watermark.ColorConverter;
import watermark.QrBitmapFactory;
import watermark.WatermarkSettingsParser;
import watermark.StegoSettingsParser;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * Watermark state lives in static fields, so other code can reach it without an instance. Each
 * load method fills the current static object and appends it to its list.
 */
public class WatermarkActivity extends Activity {
	
	 
	
	public static WatermarkActivity currentActivity;
	public static Context appContext;
	public static WMVectorView vectorWatermark;	
	public static int textSize;
	
	public static WMArcTextView arcTextWatermark;
	public static MetadataPlist currentFrame;
	public static StegoSettings currentShape;
	public static ResizeSettings watermarkSettings;
	public static WMImageView imageWatermark;
	public static TextBannerWM bannerWatermark;
	public static Vector<WMImageView> imageWatermarks;
	public static Vector<ResizeSettings> overlayStickers;
	
	public static Vector<TextBannerWM> textBanners;
	public static Vector<WMVectorView> vectorWatermarks;
	public static Vector<StegoSettings> metadataEntries;


	
	
	public static RelativeLayout previewLayout;	
	public static FrameLayout photoContainer;
	public static ImageView previewImage;
	public RelativeLayout cloudSourceLayout;
	public RelativeLayout importPhotoOptions;

	
	
	
	
	
	
	public RelativeLayout bottomBar;
	
	
	
		
	public static int bgColorIndex;
	public ImageView exportIcon;
	public Runnable pendingAction = null;




	  

	public static void loadQrWatermark(String fileName)
	{
			WMImageView existingImage = findImage(fileName);
			// Loads are de-duplicated by file name, so loading the same file twice adds nothing.
			if (existingImage != null)
				return;
				
			
			String finalFileName = Helper.getWmpFolder(appContext) + "/" + fileName;
			 
			WatermarkXmlParser parser = new WatermarkXmlParser(appContext,finalFileName);
			parser.parse();		
		    WatermarkPlist data = parser.getData();	 
		   
		    imageWatermark.setVisibility(View.VISIBLE);
		    imageWatermark.type = data.getWmType(); 
		    imageWatermark.fileName = fileName;
		    imageWatermark.watermarkNote = data.getName();
		    imageWatermark.keywords =  data.getQrValue();

		    
		    imageWatermark.alpha =  ColorConverter.parseAlpha(data.getOpacity());
		    imageWatermark.layerMode = data.getTextSizeMetrics();
		    imageWatermark.title = data.getHorizontalPosition();
		    imageWatermark.subject = data.getVerticalPosition();		    
		
		    // These parses throw NumberFormatException on empty or non-integer text. Nothing in
		    // this method catches it, so the fields set above stay applied and the view stays
		    // visible.
		    imageWatermark.offsetX = Integer.parseInt(data.getOffsetX());
		    imageWatermark.offsetY = Integer.parseInt(data.getOffsetY());
		    
		    imageWatermark.widthPercent = Double.parseDouble(data.getPercentX());
		    imageWatermark.heightPercent = Double.parseDouble(data.getPercentY());
		    
		    imageWatermark.widthStat = Integer.parseInt(data.getIsFixedPositionX());
		    imageWatermark.heightStat = Integer.parseInt(data.getIsFixedPositionY());
		    
		       
		    imageWatermark.boundWidth = Integer.parseInt(data.getOnScreenPhotoWidth());
		    imageWatermark.boundHeight = Integer.parseInt(data.getOnScreenPhotoHeight());
		    imageWatermark.maxSize = Integer.parseInt(data.getScale());
				
			// A scale read from the file is raised to minSize, so a value below the minimum never
			// shrinks the watermark further.
			if (imageWatermark.maxSize < imageWatermark.minSize)
			imageWatermark.maxSize = imageWatermark.minSize;	
			
			
		  
			imageWatermark.rotation = ColorConverter.normalizeAngle(Integer.parseInt(data.getRotation()));
		
			imageWatermark.borderColor = ColorConverter.parseArgbColor(data.getDropshadowColor());		
			// This holds the alpha of the drop shadow colour (0–255). A value of 0 skips the
			// shadow step below.
			imageWatermark.spacing =  Color.alpha(imageWatermark.borderColor);
		    imageWatermark.author = data.getQrText();
		    imageWatermark.strokeColor = ColorConverter.parseArgbColor(data.getBorderColor());
		    imageWatermark.fillColor = ColorConverter.parseArgbColor(data.getBackgroundColor());
		    imageWatermark.mode = Integer.parseInt(data.getFrameThickness());

			  
			if (imageWatermark.author != imageWatermark.keywords)
				imageWatermark.keywords = WatermarkTemplate.fillTemplate(imageWatermark.author);
			// Scale is a percentage of 400, so maxSize 50 gives 200. This value is used only to
			// derive the outline width below.
			int systemQRSize = (int)((imageWatermark.maxSize*0.01)*400);
			QrBitmapFactory qrCodeEncoder = new QrBitmapFactory();
			// The QR bitmap is always generated at 400 × 400, whatever the scale. It is kept in
			// QRCodeWatermarkActivity.qrBitmap because the shadow and outline steps below read it
			// from there.
			QRCodeWatermarkActivity.qrBitmap = qrCodeEncoder.generateQrBitmap(imageWatermark.keywords, imageWatermark.strokeColor, imageWatermark.fillColor,400,400);
															
			imageWatermark.setImageBitmap(QRCodeWatermarkActivity.qrBitmap);		
			
			FrameLayout.LayoutParams  imageWatermarkParam  = new FrameLayout.LayoutParams(photoContainer.getLayoutParams());
			imageWatermarkParam.setMargins(50, 50, 0, 0);
			imageWatermarkParam.gravity = Gravity.TOP | Gravity.LEFT ;
			imageWatermarkParam.width = imageWatermark.boundWidth;
			imageWatermarkParam.height = imageWatermark.boundHeight;
			imageWatermark.setLayoutParams(imageWatermarkParam);
			imageWatermark.setPadding(60, 60, 60,  60);
			
			imageWatermark.setAdjustViewBounds(true);
			imageWatermark.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			
			
			if (imageWatermark.spacing > 0)
			{					
				
				Bitmap shadow = WatermarkImages.createBlurredShadow(QRCodeWatermarkActivity.qrBitmap, QRCodeWatermarkActivity.qrBitmap.getHeight(),QRCodeWatermarkActivity.qrBitmap.getWidth() , imageWatermark.borderColor, 5, 10.0F, 10.0F);
				imageWatermark.setImageBitmap(shadow);
			}
		

			imageWatermark.setAlpha(imageWatermark.alpha);
			if (imageWatermark.mode  > 0)
			{
				// Worked example: maxSize 50 makes systemQRSize 200, and mode 10 gives (200 ×
				// 0.10) / 2 = 10. The next line multiplies by the integer 400 / 200 = 2, giving a
				// line width of 20 on the 400-pixel bitmap.
				int lineWidth = (int)((systemQRSize*(imageWatermark.mode/100f))/2);
				lineWidth =(int)lineWidth * (QRCodeWatermarkActivity.qrBitmap.getWidth()/systemQRSize);
				// The outline starts from the plain qrBitmap, not from the shadowed image set
				// above. Whichever setImageBitmap runs last is what the view shows.
				Bitmap framedWatermark = WatermarkImages.addOutline(QRCodeWatermarkActivity.qrBitmap, imageWatermark.fillColor, lineWidth);
				imageWatermark.setImageBitmap(framedWatermark);
				
			}

			if (imageWatermark.rotation > 0)
			{

				imageWatermark.transform.setRotate(imageWatermark.rotation, imageWatermark.getPivotX(), imageWatermark.getPivotY());
				imageWatermark.invalidate();

			}
			// This adds the shared static instance itself. initImageWatermark must run before the
			// next load, or the next load overwrites the fields of this same entry.
			imageWatermarks.add(imageWatermark);
			// Horizontal placement comes from the file's horizontal position, then vertical
			// placement from its vertical position.
			alignElement("qrcode", imageWatermark.title);
			applyPosition("qrcode", imageWatermark.subject);
	}
	
	public static void loadStickerWatermark(String fileName)
	{
			ResizeSettings existingSticker  = findSticker(fileName);
			if (existingSticker != null)
				return;
			
			String finalFileName = Helper.getWmpFolder(appContext) + "/" + fileName;
			 
			WatermarkSettingsParser parser = new WatermarkSettingsParser(appContext,finalFileName);
			parser.parseFile();		

		    ResizeSettings tempWatermarkSettings = parser.getSettings();
		    // The file name is kept in extra. findSticker can then spot a repeat load.
		    watermarkSettings.extra = fileName;
		    watermarkSettings.copyFrom(tempWatermarkSettings);
			overlayStickers.add(watermarkSettings);
	}
	


	
	
	
	public static void copyFreeAppData()
	{	
		try
		{
			SharedPreferences preferences =  appContext.getSharedPreferences("PLUM", Context.MODE_PRIVATE);
			boolean isFreeAppDataCopied = preferences.getBoolean("freeAppDataCopied", false);
			// The copy runs once per install, guarded by the "freeAppDataCopied" flag in the
			// "PLUM" preferences.
			if (!isFreeAppDataCopied)
			{
		  	 String strWmpFolderPath = (String)appContext.getFilesDir().getAbsolutePath() + "/" + "wmp";
		  	 String strUserCreatedPath = (String)appContext.getFilesDir().getAbsolutePath() + "/" + "UserCreated";
		  	 File wmpFolder = new File(strWmpFolderPath);
		  	 if (!wmpFolder.exists()) 
		  	   	wmpFolder.mkdirs();
		  	 File userCreatedFolder = new File(strUserCreatedPath);
		  	 if (!userCreatedFolder.exists()) 
		  		 userCreatedFolder.mkdirs();
		  	 
		  	 String dataDir;
		  	 // This picks which free package's data folder to read, depending on the build flag.
		  	 if (Helper.isAmazonBuild)
		  		dataDir = appContext.getPackageManager().getPackageInfo("com.melrinix.iwatermarkplusfreeamazon", 0).applicationInfo.dataDir;
		  	 else
		  	    dataDir = appContext.getPackageManager().getPackageInfo("com.melrinix.iwatermarkplusfree", 0).applicationInfo.dataDir;
		  	
		  	 
		  	 
		  	 String strFreeFolderPath = dataDir + "/" + "files/UserCreated";
		  	 
		  	 String freeWmpFolderPath = dataDir + "/" + "files/wmp";
		  	 
			   	File folder = new File(freeWmpFolderPath); 
		        String[] folderContent = folder.list();
		       
		        if (folderContent == null)
		        
		        {
		        	Log.d("iWatermark+", "NULL");
		        }
		        for (int i = 0; i <  folderContent.length; i++) {
		        		// Only watermark files whose matching .png exists in the free app's
		        		// UserCreated folder are copied. For example, "logo.iwk4" needs
		        		// "logo.png", and both files go to the same names here.
		        		if (folderContent[i].contains(".iwk4"))
		        		{
			        		String pngFileName = folderContent[i].substring(0, folderContent[i].lastIndexOf("."));
			        		pngFileName = pngFileName + ".png";
			        		File checkFile = new File(strFreeFolderPath + "/" + pngFileName);
			        		if (!checkFile.exists())
			        			continue;
			        		Helper.copyStream(new FileInputStream(freeWmpFolderPath + "/" + folderContent[i]), new FileOutputStream(strWmpFolderPath + "/" + folderContent[i]));
			        		Helper.copyStream(new FileInputStream(strFreeFolderPath + "/" + pngFileName), new FileOutputStream(strUserCreatedPath + "/" + pngFileName));

		        		}
		        		}
			  	 	  // The flag is committed only after the whole loop finishes. Any exception,
			  	 	  // such as the free package not being installed, skips this, so the copy is
			  	 	  // tried again on the next call.
			  	 	  SharedPreferences.Editor editor = preferences.edit();
			  	 	  editor.putBoolean("freeAppDataCopied", true);	
			  	 	  editor.commit();
		   }
			else
				Log.d("iWatermark+", "Copied");
	   }
	    catch (Exception ex) {
	    	Log.d("iWatermark+", ex.getMessage());}
	 
	}
	
	
	
	public static void loadShape(String fileName)
	{
			StegoSettings existingShape= findShape(fileName);
			if (existingShape!= null)
				return;
			
			String finalFileName = Helper.getWmpFolder(appContext) + "/" + fileName;
			 
			StegoSettingsParser parser = new StegoSettingsParser(appContext,finalFileName );
			parser.parseFile();		

		    StegoSettings tempMetadataSettings = parser.getSettings();
		    currentShape.extra = fileName;
		    currentShape.copyFrom(tempMetadataSettings);
            metadataEntries.add(currentShape);
	}


    public static void initArcTextWatermark() {
        arcTextWatermark = createArcText();
    }

    public static void loadTextBanner(String fileName)
	{
			TextBannerWM existingBanner = findBanner(fileName);
			if (existingBanner != null)
				return;
			
		
			
			String finalFileName = Helper.getWmpFolder(appContext) + "/" + fileName;
			 
			WatermarkXmlReader parser = new WatermarkXmlReader(appContext,finalFileName );
			parser.parseFile();		
		    WatermarkSettings data = parser.getSettings();
		  

		   
		
		    bannerWatermark.fileName = fileName;
		    bannerWatermark.setVisibility(View.VISIBLE);
		    bannerWatermark.ownerName = data.getItemName();
		    bannerWatermark.contact = data.getEttext();
		    bannerWatermark.note = data.getUtf8Text();
			
		    // When the two text fields differ, ignoring case, the displayed text is rebuilt from
		    // the template in contact.
		    if (!bannerWatermark.contact.equalsIgnoreCase(bannerWatermark.note))
		    	bannerWatermark.note =  WatermarkTemplate.fillTemplate(bannerWatermark.contact);		
		    
		    
		    bannerWatermark.setText(bannerWatermark.note);
		    bannerWatermark.outlineOffset = data.getTextEffect();
		    
		    // The font size is stored as text that may be fractional. It is truncated, so "12.7"
		    // becomes 12.
		    textSize = (int) Float.parseFloat(data.getTextFontSize());
		    bannerWatermark.textSize = textSize;
		    bannerWatermark.outlineWidth = data.getTextSizeMetrics();
		    bannerWatermark.textAlpha=  ColorConverter.parseAlpha(data.getOpacity());
		    bannerWatermark.shadowAlpha = ColorConverter.parseAlpha(data.getBgOpacity());
		    bannerWatermark.textColor = ColorConverter.parseArgbColor(data.getForegroundColor());
		    bannerWatermark.setTextColor(bannerWatermark.textColor);

			
			 String opacity = data.getOpacity();
			 if (opacity.contains(","))
				   opacity = opacity.replace(',', '.');
			 String shadowOpacity = data.getBgOpacity();
			 if (shadowOpacity.contains(","))
				 shadowOpacity = shadowOpacity.replace(',', '.');
			  
			 // This overwrites the textAlpha and shadowAlpha set from parseAlpha above. A decimal
			 // comma is first turned into a dot so Float.parseFloat accepts it: "0,75" becomes
			 // 0.75, then 191.
			 bannerWatermark.textAlpha = (int)(Float.parseFloat(opacity) * 255);
			 bannerWatermark.shadowAlpha = (int)(Float.parseFloat(shadowOpacity) * 255);
			 
		    
		    TextBannerWatermarkActivity.backgroundColor = ColorConverter.parseArgbColor(data.getBackgroundColor());
		    bannerWatermark.highlightColor = ColorConverter.parseArgbColor(data.getBackgroundColor());
		    bannerWatermark.highlightAlpha = Color.alpha(ColorConverter.parseArgbColor(data.getBackgroundColor()));
		    TextBannerWatermarkActivity.dropshadowColor = ColorConverter.parseArgbColor(data.getDropshadowColor());
		    bannerWatermark.outlineColor = ColorConverter.parseArgbColor(data.getDropshadowColor());
		    bannerWatermark.outlineAlpha =  Color.alpha(bannerWatermark.outlineColor);
		    
		    
		   
		    SharedPreferences preferences =  currentActivity.getSharedPreferences("PLUM", Context.MODE_PRIVATE);
		    // The banner background comes from preferences, defaulting to 0, not from the file.
		    // The file's background colour goes to the highlight fields instead.
		    bannerWatermark.backgroundColor = preferences.getInt("bannerBGColor", 0);
			bannerWatermark.setBackgroundColor(bannerWatermark.backgroundColor);
			
			bannerWatermark.marginLeft =  Integer.parseInt(data.getOffsetX());
			bannerWatermark.marginTop =Integer.parseInt(data.getOffsetY());
			Log.d("offset:1 ", "X: " + bannerWatermark.marginLeft + " Y: " + bannerWatermark.marginTop);

			bannerWatermark.offsetX = bannerWatermark.marginLeft ;
			bannerWatermark.offsetY = bannerWatermark.marginTop ;
			Log.d("Position7:", "X: " + bannerWatermark.offsetX  + " Y: " + bannerWatermark.offsetY);

			bannerWatermark.horizontalPercent=  Double.parseDouble(data.getPercentX());
			bannerWatermark.verticalPercent =   Double.parseDouble(data.getPercentY());
	        bannerWatermark.horizontalAnchor =  Integer.parseInt(data.getFixedPositionX());
			bannerWatermark.verticalAnchor = Integer.parseInt(data.getFixedPositionY());
			bannerWatermark.horizontalPixels =  Integer.parseInt(data.getOnScreenPhotoWidth());
			bannerWatermark.verticalPixels = Integer.parseInt(data.getOnScreenPhotoHeight());
			  

			// bgColorIndex holds the normalized rotation. The view is rotated only when the
			// "bannerAlignment" preference is "vertical".
			WatermarkActivity.bgColorIndex = ColorConverter.normalizeAngle(Integer.parseInt(data.getRotation())) ;
			bannerWatermark.rotation = bgColorIndex;
		    // Without a stored "bannerSize" preference, the banner size is 250.
		    bannerWatermark.maxSize = preferences.getInt("bannerSize", 250);	
		    bannerWatermark.orientation =  preferences.getString("bannerAlignment", "horizontal");
			
		    if (bannerWatermark.orientation.equalsIgnoreCase("vertical"))
		    	{
		    		bannerWatermark.setRotation(bannerWatermark.rotation);
		    		bannerWatermark.invalidate();
		    	}
		    
		    bannerWatermark.visible =   Boolean.parseBoolean(data.getIsTransparent());
				
		   
			Typeface typeface = null;
			appContext.getResources().getAssets();
			try
			{
				String fontName =  data.getTextFontName();
				// A font file in the fonts folder takes precedence over the bundled asset
				// "Fonts/<name>.ttf". If neither loads, the exception is logged and the banner
				// keeps its current typeface.
				if (new File(Helper.getFontsFolder() + "/" + fontName + ".ttf").exists())
				   typeface =  Typeface.createFromFile(Helper.getFontsFolder() + "/" + fontName + ".ttf");
				else
					typeface =  Typeface.createFromAsset(appContext.getAssets(), "Fonts/"+ fontName + ".ttf");
				if (typeface != null)
				{
					bannerWatermark.fontName = data.getTextFontName();
		            bannerWatermark.setTypeface(typeface);   
				}
						
			}
			catch (Exception ex)
			{
				String fontName = data.getTextFontName(); 
				 Log.d("iWatermark+", "File "  + fontName + " does not exists" );
			}						

					
			 layoutBanner(false);       
			 resizeBanner(bannerWatermark.maxSize); 
		   
		    bannerWatermark.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		    bannerWatermark.layerOpacity =  data.getHorizontalPosition();
		    bannerWatermark.layerAlpha = data.getVerticalPosition();
			bannerWatermark.setPosition();
		    textBanners.add(bannerWatermark);
	}
	

    /**
     * This gives a fresh view, so the next load does not change one already added to
     * imageWatermarks.
     */
    public static void initImageWatermark() {
        imageWatermark = createImageView();
    }

    public static void loadVectorWatermark(String fileName) {

            WMVectorView existingWatermark = findVector(fileName);
            if (existingWatermark != null)
                return;

            String finalFileName = Helper.getWmpFolder(appContext) + "/" + fileName;
            // The file name must contain a dot. Its extension is swapped for .png, so "star.iwk4"
            // maps to "<UserCreated>/star.png".
            String imageFileName = Helper.getUserCreatedFolder(appContext) + "/" + fileName.substring(0, fileName.lastIndexOf('.')) + ".png";
            WatermarkXmlParser parser = new WatermarkXmlParser(appContext, finalFileName);
            parser.parse();
            WatermarkPlist data = parser.getData();
            vectorWatermark.watermarkType = data.getWmType();
            vectorWatermark.setVisibility(View.VISIBLE);


            vectorWatermark.tag = data.getName();
            vectorWatermark.copyright = data.getQrValue();


            vectorWatermark.alpha = ColorConverter.parseAlpha(data.getOpacity());
            vectorWatermark.layerMode = data.getTextSizeMetrics();
            vectorWatermark.opacityMode = data.getMirrorHorizontal();
            vectorWatermark.blendMode = data.getMirrorVertical();
            vectorWatermark.rotationMode = data.getHorizontalPosition();
            vectorWatermark.scaleMode = data.getVerticalPosition();
            vectorWatermark.fileName = fileName;

            vectorWatermark.scaleSize = Integer.parseInt(data.getScale());

            // As with the QR scale, the value is raised to minSize.
            if (vectorWatermark.scaleSize < vectorWatermark.minSize)
                vectorWatermark.scaleSize = vectorWatermark.minSize;


            vectorWatermark.colorIndex = Integer.parseInt(data.getContrast());
            vectorWatermark.brushSize = Integer.parseInt(data.getBrushSize());
            vectorWatermark.rotation = ColorConverter.normalizeAngle(Integer.parseInt(data.getRotation()));
            vectorWatermark.shadowColor = ColorConverter.parseArgbColor(data.getTintColor());
            // These two fields hold colour alpha values (0–255), not pixel sizes.
            vectorWatermark.spacing = Color.alpha(vectorWatermark.shadowColor);
            vectorWatermark.subtitle = data.getGraphicsPath();


            vectorWatermark.borderColor = ColorConverter.parseArgbColor(data.getDropshadowColor());
            vectorWatermark.borderWidth = Color.alpha(vectorWatermark.borderColor);


            vectorWatermark.offsetX = Integer.parseInt(data.getOffsetX());
            vectorWatermark.offsetY = Integer.parseInt(data.getOffsetY());

            vectorWatermark.widthPercent = Double.parseDouble(data.getPercentX());
            vectorWatermark.heightPercent = Double.parseDouble(data.getPercentY());

            vectorWatermark.xMode = Integer.parseInt(data.getIsFixedPositionX());
            vectorWatermark.yMode = Integer.parseInt(data.getIsFixedPositionY());


            vectorWatermark.widthPx = Integer.parseInt(data.getOnScreenPhotoWidth());
            vectorWatermark.heightPx = Integer.parseInt(data.getOnScreenPhotoHeight());

            // An empty graphics path falls back to the PNG stored beside the watermark file.
            if (data.getGraphicsPath().length() == 0)
                loadWatermarkImage(imageFileName);
            else
                loadWatermarkImage(data.getGraphicsPath());

            vectorWatermark.rotationMode = data.getHorizontalPosition();
            vectorWatermark.scaleMode = data.getVerticalPosition();

            vectorWatermark.setPosition();
            applyVectorWatermark();
            vectorWatermarks.add(vectorWatermark);
    }

    public static void initFrame() {
        currentFrame = createFrame();
    }

    public static void loadImageWatermark(String filePath) {

        // De-duplication uses the name after the last "/", the same form stored in fileName.
        WMImageView existingWatermark = findImage(filePath.substring(filePath.lastIndexOf("/") + 1));
        if (existingWatermark != null)
            return;

        try {

            RelativeLayout.LayoutParams imageWatermarkParam = new RelativeLayout.LayoutParams(previewLayout.getLayoutParams());
            imageWatermarkParam.width = previewImage.getWidth();
            imageWatermarkParam.height = previewImage.getHeight();
            // Before the first layout pass the preview reports 0 × 0, so the display size is used
            // instead.
            if ((imageWatermarkParam.width == 0) || (imageWatermarkParam.height == 0)) {
                Display display = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                imageWatermarkParam.width = display.getWidth();
                imageWatermarkParam.height = display.getHeight();
            }
            imageWatermarkParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            photoContainer.setLayoutParams(imageWatermarkParam);

            // An existing name is kept. Only an empty one is filled from the path.
            if (imageWatermark.fileName.length() == 0)
                imageWatermark.fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

            imageWatermark.setONWMMeasureListener(new WMImageView.OnMeasureListener() {});


            imageWatermark.setVisibility(View.VISIBLE);

            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // This reads only the file's own dimensions, without allocating pixels. The full
            // bitmap is loaded separately below.
            bmOptions.inJustDecodeBounds = true;

            FileInputStream in = new FileInputStream(filePath);
            BitmapFactory.decodeStream(in, null, bmOptions);
            in.close();
            int imageWidth = bmOptions.outWidth;
            int imageHeight = bmOptions.outHeight;

            Bitmap imageBitmap = Helper.loadBitmap(appContext, filePath);
            FrameLayout.LayoutParams imageWatermarkParam2 = new FrameLayout.LayoutParams(photoContainer.getLayoutParams());
            imageWatermarkParam2.setMargins(10, 10, 0, 0);
            imageWatermarkParam2.gravity = Gravity.TOP | Gravity.LEFT;

            // The view is made square, with each side the longer edge: 800 × 600 becomes 800 ×
            // 800.
            if (imageBitmap.getWidth() > imageBitmap.getHeight()) {
                imageWatermarkParam2.width = imageBitmap.getWidth();
                imageWatermarkParam2.height = imageBitmap.getWidth();
            } else {
                imageWatermarkParam2.width = imageBitmap.getHeight();
                imageWatermarkParam2.height = imageBitmap.getHeight();
            }

            imageWatermark.setLayoutParams(imageWatermarkParam2);
            imageWatermark.initialWidth = imageBitmap.getHeight();
            imageWatermark.initialHeight = imageBitmap.getWidth();
            imageWatermark.ratioY = imageWidth;
            imageWatermark.ratioX = imageHeight;


            imageWatermark.setX(imageWatermark.posX);
            imageWatermark.setY(imageWatermark.posY);

            imageWatermark.setImageBitmap(imageBitmap);
            imageWatermark.setAdjustViewBounds(true);
            imageWatermark.setScaleType(ImageView.ScaleType.FIT_CENTER);

            imageWatermark.setPadding(20, 20, 20, 20);

            BitmapDrawable drawable = (BitmapDrawable) imageWatermark.getDrawable();
            GraphicsWatermarkActivity.sourceBitmap = ((BitmapDrawable) imageWatermark.getDrawable()).getBitmap();

        } catch (Exception ex) {
            Log.d("iWatermark+", "Execption=" + ex.getMessage());
        }
    }


    /**
     * This gives a fresh settings object, so the next sticker load does not change one already in
     * overlayStickers.
     */
    public static void initSizeHelper() {
        watermarkSettings = createSizeHelper();

    }
}

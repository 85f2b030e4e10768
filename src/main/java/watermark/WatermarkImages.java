/*
 * Builds watermark bitmaps for Android. The placement methods create a container filled with
 * bgColor, draw a resized copy of the input centred on it, shift that copy by percent offsets
 * (-999999 keeps it centred) and recycle the temporary copy. All but squareWithBackground then
 * pass the result through flipBitmap and scaleBitmap. placeWatermarkByPercent and
 * placeWatermarkByBox read the static photoWidth and photoHeight of WatermarkActivity, which must
 * hold the photo size before they run. The other helpers load size-limited bitmaps, add outlines
 * and shadows, and change pixel alpha.
 */
package watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;

import com.melrinix.iwatermarkpluslib.WatermarkActivity;

import java.io.File;
import java.io.FileInputStream;

public class WatermarkImages {

	/**
	 * Makes a square of side min(width, height) and fits the bitmap's long side to it. It offsets
	 * the free axis, flips, stretches to thickness × thickness, then scales the content by
	 * scaleValue percent.
	 */
	public static Bitmap squareWithBorder(Bitmap scaledBitmap, int scaleValue, int bgColor, int thickness, int xval, int yval, String flipH, String flipV){
		Bitmap overlay2, overlay4;
		int h = scaledBitmap.getHeight();
		int w = scaledBitmap.getWidth();
	    
	    int ix = 0, iy = 0;
	    
	    if (scaledBitmap.getWidth()>scaledBitmap.getHeight()){
	    	overlay2 = Bitmap.createBitmap(scaledBitmap.getHeight(), scaledBitmap.getHeight(), scaledBitmap.getConfig());
	    } else {
	    	overlay2 = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getWidth(), scaledBitmap.getConfig());
	    }
	    
	    // scaling
		int scaleV = 100;
		int thicknessV = 1;
		// An int's decimal string always parses, so scaleV and thicknessV take the arguments as
		// given.
		if (isNumeric(Integer.toString(scaleValue))) scaleV = scaleValue;
		if (isNumeric(Integer.toString(thickness))) thicknessV = thickness;
		
	    if (w>=h) {
	        float scaleKoef = 1.0f * scaledBitmap.getHeight();
	        int width = (int)(1.0f * scaleKoef * (float)((double)scaledBitmap.getHeight() / scaledBitmap.getWidth()));

	        int height = scaledBitmap.getHeight();
	        // createScaledBitmap takes width before height, so this copy is h wide and h*h/w tall.
	        // Example: 400×200 gives a 200×200 square, a 200×100 copy and iy = 50.
	        overlay4 = Bitmap.createScaledBitmap(scaledBitmap, height, width, false);
	        iy = (h - overlay4.getHeight())/2;
	        
	        // yval is a percent of the centred margin. With iy 50: yval 50 gives 75, -50 gives 25,
	        // -100 gives 0 (top edge) and 100 gives 100 (bottom edge).
	        if (yval!=-999999) if (isNumeric(Integer.toString(yval))){
				int dy = (int)(iy*(yval/100.0f*1.0f));
				if (yval<0) {
					iy = dy * -1;
				} else 
					iy += dy;
			}

	    } else {
	        float scaleKoef = 1.0f * scaledBitmap.getWidth();
	        int height = (int)(1.0f * scaleKoef * (float)((double)scaledBitmap.getWidth() / scaledBitmap.getHeight()));
	        int width = scaledBitmap.getWidth();
	        // The copy here is w*w/h wide and w tall, so only ix can move.
	        overlay4 = Bitmap.createScaledBitmap(scaledBitmap, height, width, false);
	        ix = (scaledBitmap.getWidth() - overlay4.getWidth())/2;
	        
	        if (xval!=-999999) if (isNumeric(Integer.toString(xval))){
				int dx = (int)(ix*(xval/100.0f*1.0f));
				if (xval<0) {
					ix = dx * -1;
				} else 
					ix += dx;
			}

	    }
	    Canvas canvas = new Canvas(overlay2);

		Paint paint = new Paint();
		paint.setColor(bgColor);
	    paint.setStrokeWidth(3);
	    canvas.drawRect(0, 0, overlay2.getHeight(), overlay2.getHeight(), paint);
	    canvas.drawBitmap(overlay4, ix, iy, null);
	    // createScaledBitmap can return the source itself when the size already matches, so only a
	    // separate copy is recycled and the caller's bitmap stays usable.
	    if (overlay4!=scaledBitmap) overlay4.recycle();
	    
	    
	    // flip + scale
	    overlay2 = flipBitmap(overlay2, flipH, flipV);
	    // thickness is the output side length: scaleSquare stretches the square to thickness ×
	    // thickness before scaleBitmap scales its content about the centre.
	    overlay2 = scaleSquare(overlay2, thicknessV);
	    overlay2 = scaleBitmap(overlay2, scaleV/100f);
	    
	    return overlay2;
		
	}

	/**
	 * Shrinks composed by the same percentages by which width and height fall short of
	 * WatermarkActivity.photoWidth and photoHeight. It then fits composed inside that container,
	 * keeping its aspect ratio.
	 */
	public static Bitmap placeWatermarkByPercent(Bitmap composed, int scaleValue, int bgColor, int width, int height, int x, int y, String flipH, String flipV){
		int ix = 0, iy = 0;

		// Percent by which the box is narrower than the image: photoWidth 1000 and width 800 give
		// 20.
		float scaleKoefW = (WatermarkActivity.photoWidth-width)*100/WatermarkActivity.photoWidth*1.0f;
		float scaleKoefH = (WatermarkActivity.photoHeight-height)*100/WatermarkActivity.photoHeight*1.0f;
		
		// Each side shrinks by its own percent: composed 500×300 with 20 and 10 gives a 400×270
		// container.
		int w = composed.getWidth() - (int)(composed.getWidth()*(scaleKoefW/100f*1.0));
		int h = composed.getHeight() - (int)(composed.getHeight()*(scaleKoefH/100f*1.0));
		Bitmap overlay2 = Bitmap.createBitmap(w, h, composed.getConfig());
		
		// size
	    int width3 = w;
	    int height3= h;
	    // The side with the larger shortfall limits the fit. With 20 > 10 the copy is 400 wide and
	    // 400*300/500 = 240 tall, so iy = (270-240)/2 = 15 and ix = 0. Equal percents, compared
	    // after truncation, take the height branch.
	    if ((int)scaleKoefW>(int)scaleKoefH) {
			float scaleKoef = 1.0f * width3;
			
			scaleKoef = scaleKoef * (float)(composed.getHeight()*1.0 / composed.getWidth()*1.0);
			width3 = w;
			height3 = (int)scaleKoef;

		}
		else {
			float scaleKoef = 1.0f * height3;
			
			scaleKoef = scaleKoef * (float)(composed.getWidth()*1.0 / composed.getHeight()*1.0);
			height3 = h;
			width3 = (int)scaleKoef;
		} 
		
		Bitmap overlay4 = Bitmap.createScaledBitmap(composed, width3, height3, false);
				
		// container
		iy = (h - overlay4.getHeight())/2;
		
		// Same offset rule as squareWithBorder, applied on both axes. An axis the copy fills has a
		// zero margin, so its offset stays 0.
		if (y!=-999999) {	
			int dy = (int)(iy*(y/100.0f*1.0f));
			if (y<0) {
				iy = dy * -1;
			} else 
				iy += dy;
		}

		// by Width
		ix = (w - overlay4.getWidth())/2;
			
		if (x!=-999999) {
			int dx = (int)(ix*(x/100.0f*1.0f));
			if (x<0) {
				ix = dx * -1;
			} else 
				ix += dx;
		}
		
	    Canvas canvas = new Canvas(overlay2);
		Paint paint = new Paint();
		paint.setColor(bgColor);
	    paint.setStrokeWidth(3);
	    canvas.drawRect(0, 0, overlay2.getWidth(), overlay2.getHeight(), paint);
	    canvas.drawBitmap(overlay4, ix, iy, null);
	    if (overlay4!=composed) overlay4.recycle();
		
	    // flip + scale
	    overlay2 = flipBitmap(overlay2, flipH, flipV);
	    // There is no scaleSquare step here: the result keeps the container size.
	    overlay2 = scaleBitmap(overlay2, scaleValue/100f);
	    
	    return overlay2;

	}

	/**
	 * Like placeWatermarkByPercent, but width and height are the container size in pixels. The
	 * limiting side is still chosen from their shortfall against WatermarkActivity.photoWidth and
	 * photoHeight, not from the bitmap's own aspect ratio.
	 */
	public static Bitmap placeWatermarkByBox(Bitmap scaledBitmap, int scaleValue, int bgColor, int width, int height, int xval, int yval, String flipH, String flipV){
		// box
		int ix = 0, iy = 0;
		int w = width;
		int h = height;
		Bitmap overlay2, overlay4;
		
	    // size
	    int width3 = w;
	    int height3= h;
		
		float scaleKoefW = (WatermarkActivity.photoWidth-width)*100/WatermarkActivity.photoWidth*1.0f;
		float scaleKoefH = (WatermarkActivity.photoHeight-height)*100/WatermarkActivity.photoHeight*1.0f;
		
	    // Example: a 1000×1000 photo and a 300×200 box give 70 and 80, so the height branch runs.
	    // A 600×200 bitmap then becomes a 600×200 copy, ix = (300-600)/2 = -150, and the canvas
	    // clips the overhang.
	    if ((int)scaleKoefW>(int)scaleKoefH) {
			float scaleKoef = 1.0f * width3;
			
			scaleKoef = scaleKoef * (float)(scaledBitmap.getHeight()*1.0 / scaledBitmap.getWidth()*1.0);
			width3 = w;
			height3 = (int)scaleKoef;
		}
		else {
			float scaleKoef = 1.0f * height3;
			scaleKoef = scaleKoef * (float)(scaledBitmap.getWidth()*1.0 / scaledBitmap.getHeight()*1.0);
			height3 = h;
			width3 = (int)scaleKoef;
		} 
		overlay2 = Bitmap.createBitmap(w, h, scaledBitmap.getConfig());
		overlay4 = Bitmap.createScaledBitmap(scaledBitmap, width3, height3, false);

		// container
		iy = (h - overlay4.getHeight())/2;
		
		if (yval!=-999999) {	
			int dy = (int)(iy*(yval/100.0f*1.0f));
			if (yval<0) {
				iy = dy * -1;
			} else 
				iy += dy;
		}

		ix = (w - overlay4.getWidth())/2;
		
		if (xval!=-999999) {	
			int dx = (int)(ix*(xval/100.0f*1.0f));
			if (xval<0) {
				ix = dx * -1;
			} else 
				ix += dx;
		}
		
	    Canvas canvas = new Canvas(overlay2);
		Paint paint = new Paint();
		paint.setColor(bgColor);
	    paint.setStrokeWidth(3);
	    canvas.drawRect(0, 0, overlay2.getWidth(), overlay2.getHeight(), paint);
	    canvas.drawBitmap(overlay4, ix, iy, null);
	    if (overlay4!=scaledBitmap) overlay4.recycle();
		
	    // flip + scale
	    overlay2 = flipBitmap(overlay2, flipH, flipV);
	    overlay2 = scaleBitmap(overlay2, scaleValue/100f);
	    
	    return overlay2;

	}
	
	/**
	 * Draws a smaller copy of the image on a rectangle of color, leaving a frame about thick/2
	 * wide. An odd thick splits unevenly: thick 5 places the copy at 2, leaving 2 px on the left
	 * and 3 px on the right. thick must be below both sides or the scaled copy cannot be created.
	 */
	public static Bitmap addOutline(Bitmap bitmapImage, int color, int thick){
	    Bitmap image = bitmapImage;
	    Bitmap output = Bitmap.createBitmap(image.getWidth(), image.getHeight(), image.getConfig());
	    Bitmap image2 = Bitmap.createScaledBitmap(image, image.getWidth()-thick, image.getHeight()-thick, false);
	    
	    Canvas canvas = new Canvas(output);  
		
		Paint paint = new Paint();
		paint.setColor(color);
	    paint.setStrokeWidth(3);

	    canvas.drawRect(0, 0, image.getWidth(), image.getHeight(), paint);
	    // The same paint draws the copy, so the alpha of color also fades the image.
	    canvas.drawBitmap(image2, thick/2, thick/2, paint);

	    return output;
	}
	
	/**
	 * Returns a shadowWidth × shadowHeight bitmap. src is fitted and centred in the area left
	 * after the offset, with a blurred shadowColor silhouette shifted by shadowDx, shadowDy behind
	 * it.
	 */
	public static Bitmap createBlurredShadow(Bitmap src, int shadowHeight,
			int shadowWidth, int shadowColor, int blurRadius, float shadowDx, float shadowDy) {

		Bitmap mask = Bitmap.createBitmap(shadowWidth, shadowHeight,
				Bitmap.Config.ALPHA_8);
		Matrix scaleToFit = new Matrix();
		RectF src2 = new RectF(0, 0, src.getWidth(), src.getHeight());
		RectF dst2 = new RectF(0, 0, shadowWidth - shadowDx, shadowHeight
				- shadowDy);
		scaleToFit.setRectToRect(src2, dst2, Matrix.ScaleToFit.CENTER);
		Matrix dropShadow = new Matrix(scaleToFit);
		dropShadow.postTranslate(shadowDx, shadowDy);

		Canvas maskCanvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskCanvas.drawBitmap(src, scaleToFit, paint);

		// SRC_OUT keeps the shifted silhouette only where the first draw left the mask empty, so
		// the mask holds just the part of the shadow that src does not cover.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		maskCanvas.drawBitmap(src, dropShadow, paint);

		BlurMaskFilter filter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(shadowColor);
		paint.setMaskFilter(filter);
		paint.setFilterBitmap(true);

		Bitmap ret = Bitmap.createBitmap(shadowWidth, shadowHeight,
				Bitmap.Config.ARGB_8888);
		Canvas retCanvas = new Canvas(ret);
		// An ALPHA_8 bitmap is drawn as coverage in the paint colour, so the mask appears in
		// shadowColor and blurred. src is then drawn on top with the unshifted fit.
		retCanvas.drawBitmap(mask, 0, 0, paint);
		retCanvas.drawBitmap(src, scaleToFit, null);
		mask.recycle();

		return ret;

	}
	
	/**
	 * Stretches to size × size regardless of aspect ratio; size must be positive.
	 */
	public static Bitmap scaleSquare(Bitmap src, int size) {
		Bitmap ret;
		
		ret = Bitmap.createScaledBitmap(src, size, size, false);

		return ret;
	}

	/**
	 * Decodes imagePath so its longer side is at most maxImageWidth, keeping the aspect ratio.
	 * Returns null when reading or decoding fails, after logging the exception.
	 */
	public static Bitmap loadSampledBitmap(Context contact, File imagePath, int maxImageWidth) {
		int w, h, inSampleSize;

		Bitmap bitmap = null;
		BitmapFactory.Options opts = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode reads the size without allocating pixels; it consumes the
			// stream, so a new one is opened for the real decode.
			options.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(imagePath);
			BitmapFactory.decodeStream(fis, null, options);
			fis.close();

			w = options.outWidth;
			h = options.outHeight;


			inSampleSize = 1;

			if (w > maxImageWidth || h > maxImageWidth) {
				// Example with 3000×2000 and limit 1000: the target is 1000×666, and the exponent
				// is round(log2(3)) = 2. The decoder returns about 750×500, which is then scaled
				// up to the target.
				if (w>h){
					double rok= 1.0 * h/w*1.0;
					
					h = (int)(maxImageWidth*rok);
					w = maxImageWidth;
				} else {
					double rok= 1.0 * w/h*1.0;
					w = (int)(maxImageWidth*rok);
					h = maxImageWidth;
				}
				
				// sample size from the original image size
				inSampleSize = (int) Math.pow(2, (int) Math.round(Math.log(maxImageWidth / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = inSampleSize;
			fis = new FileInputStream(imagePath);
			
			try {
				bitmap = BitmapFactory.decodeStream(fis, null, opts);
				
				// The decode is rescaled whenever its size differs from the target size.
				if (bitmap.getWidth() != w || bitmap.getHeight() != h) bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
			} finally {
				fis.close();
			}

		} catch (Exception e) {
			Log.d("iWatermark+", "Exception="+e.getMessage());
		}
		return bitmap;
	}

	/**
	 * Same steps as loadSampledBitmap, without a Context; returns null on any failure.
	 */
	public static Bitmap loadSampledBitmapFile(File imagePath, int maxImageWidth) {
		int w, h, inSampleSize;

		Bitmap bitmap = null;
		BitmapFactory.Options opts = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(imagePath);
			BitmapFactory.decodeStream(fis, null, options);
			fis.close();

			w = options.outWidth;
			h = options.outHeight;


			inSampleSize = 1;

			if (w > maxImageWidth || h > maxImageWidth) {
				if (w>h){
					double rok= 1.0 * h/w*1.0;
					
					h = (int)(maxImageWidth*rok);
					w = maxImageWidth;
				} else {
					double rok= 1.0 * w/h*1.0;
					w = (int)(maxImageWidth*rok);
					h = maxImageWidth;
				}
				
				// sample size from the original image size
				inSampleSize = (int) Math.pow(2, (int) Math.round(Math.log(maxImageWidth / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = inSampleSize;
			fis = new FileInputStream(imagePath);
			
			try {
				bitmap = BitmapFactory.decodeStream(fis, null, opts);
				
				// A null decode throws here; the outer catch logs it and null is returned.
				if (bitmap.getWidth() != w || bitmap.getHeight() != h) bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
			} finally {
				fis.close();
			}

		} catch (Exception e) {
			Log.d("iWatermark+", "Exception="+e.getMessage());
		}
		return bitmap;
	}
	

	/**
	 * Accepts whatever Double.parseDouble does, including surrounding whitespace, exponents and
	 * "NaN"; null gives false.
	 */
	public static boolean isNumeric(String str) {
		try {
			Double.parseDouble(str);
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		} catch( NullPointerException npe ){
		    return false;
		}
	}
	
	/**
	 * Copies the bitmap to ARGB_8888 and gives newAlpha to each pixel whose red, green and blue
	 * all exceed 64; other pixels keep their alpha. Example: (200,100,70) changes, (200,50,200)
	 * does not.
	 */
	public static Bitmap setBrightPixelsAlpha(Bitmap inBitmap, int newAlpha){
	
	    if (inBitmap == null)
	        return null;
	    
	    Bitmap outBitmap = Bitmap.createBitmap(inBitmap.getWidth(), inBitmap.getHeight(), Bitmap.Config.ARGB_8888);
	    
	    int[] pixels = new int[outBitmap.getHeight() * outBitmap.getWidth()];
	    int r = 0, g = 0, b = 0;
	    
		inBitmap.getPixels(pixels, 0, outBitmap.getWidth(), 0, 0, outBitmap.getWidth(), outBitmap.getHeight());
	    for(int i = 0; i < (outBitmap.getHeight() * outBitmap.getWidth()); i++){
	        r = Color.red(pixels[i]);
	        g = Color.green(pixels[i]);
	        b = Color.blue(pixels[i]);
	        
	        if (r>64 && g>64 && b>64) {
	        	pixels[i] = Color.argb(newAlpha, r, g, b);
	        }
	    }
	    outBitmap.setPixels(pixels, 0, outBitmap.getWidth(), 0, 0, outBitmap.getWidth(), outBitmap.getHeight());
	    return outBitmap; 
	}


	/**
	 * Only the exact string "1" mirrors an axis, and null throws. The -1 scale about the origin is
	 * re-bounded by createBitmap, so the result keeps the original size.
	 */
	public static Bitmap flipBitmap(Bitmap original, String flipH, String flipV) {

	    Matrix matrix = new Matrix();
	    
	    float flipKoef = 1f;
	    float flipKoef2 = 1f;
	    
	    Log.d("iWatermark+", "flipH="+flipH + " flipV="+flipV);
	    
	    if (flipH.equals("1")) flipKoef = -1;
	    if (flipV.equals("1")) flipKoef2 = -1;
	   
	    matrix.preScale(flipKoef, flipKoef2);

	    
	    return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);

	    
	}

	/**
	 * Does the square placement of squareWithBorder (bgColor fill, long side fitted, free axis
	 * offset by xval/yval percent) without flipping or final scaling.
	 */
	public static Bitmap squareWithBackground(Bitmap scaledBitmap, int bgColor, int xval, int yval) {
		int h = scaledBitmap.getHeight();
		int w = scaledBitmap.getWidth();
	    
		Bitmap overlay2, overlay4;
	    int ix = 0, iy = 0;
	    
	    if (scaledBitmap.getWidth()>scaledBitmap.getHeight()){
	    	overlay2 = Bitmap.createBitmap(scaledBitmap.getHeight(), scaledBitmap.getHeight(), scaledBitmap.getConfig());
	    } else {
	    	overlay2 = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getWidth(), scaledBitmap.getConfig());
	    }
		
	    if (w>=h) {
	        float scaleKoef = 1.0f * scaledBitmap.getHeight();
	        int width = (int)(1.0f * scaleKoef * (float)((double)scaledBitmap.getHeight() / scaledBitmap.getWidth()));

	        int height = scaledBitmap.getHeight();
	        overlay4 = Bitmap.createScaledBitmap(scaledBitmap, height, width, false);
	        iy = (h - overlay4.getHeight())/2;
	        
	        if (yval!=-999999) {
				int dy = (int)(iy*(yval/100.0f*1.0f));
				if (yval<0) {
					iy = dy * -1;
				} else 
					iy += dy;
			}

	    } else {
	        float scaleKoef = 1.0f * scaledBitmap.getWidth();
	        int height = (int)(1.0f * scaleKoef * (float)((double)scaledBitmap.getWidth() / scaledBitmap.getHeight()));
	        int width = scaledBitmap.getWidth();
	        overlay4 = Bitmap.createScaledBitmap(scaledBitmap, height, width, false);
	        ix = (scaledBitmap.getWidth() - overlay4.getWidth())/2;
	        
	        if (xval!=-999999) {
				int dx = (int)(ix*(xval/100.0f*1.0f));
				if (xval<0) {
					ix = dx * -1;
				} else 
					ix += dx;
			}

	    }
	    Canvas canvas = new Canvas(overlay2);

		Paint paint = new Paint();
		paint.setColor(bgColor);
	    paint.setStrokeWidth(3);
	    canvas.drawRect(0, 0, overlay2.getHeight(), overlay2.getHeight(), paint);
	    canvas.drawBitmap(overlay4, ix, iy, null);
	    if (overlay4!=scaledBitmap) overlay4.recycle();
	    
		
	    return overlay2;
	}

	/**
	 * Returns a transparent ARGB_8888 bitmap of the source's size with the source drawn scaled
	 * about its centre. Example: 200×200 at 0.5 covers 50..150 on each axis; factors above 1 crop
	 * the edges.
	 */
	public static Bitmap scaleBitmap(Bitmap sourceBitmap, float scaleFactor)
	{   
	    final Bitmap targetBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
	    final Canvas canvas = new Canvas(targetBitmap);
	    final Matrix matrix = new Matrix();
	    
	    Paint paint = new Paint();
	    
	    matrix.setScale(scaleFactor, scaleFactor, sourceBitmap.getWidth()/2, sourceBitmap.getHeight()/2);
	    
	    canvas.drawBitmap(sourceBitmap, matrix, paint); 
	    
	    return targetBitmap;
	}

}

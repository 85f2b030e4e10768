/*
 * Shows ImageItem entries whose label is an SVG file path by parsing and rendering the file into a
 * bitmap synchronously inside getView; items with an empty label show their stored bitmap. Rows
 * are recycled through a ViewHolder kept in the view's tag, and in selection mode a check or cross
 * mark appears on selected items. Parse and file errors show a cross icon instead of the image.
 */
package app.gallery;

import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;
import app.watermark.ImageItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.melrinix.iwatermarkpluslib.PhotoGalleryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class VectorPhotoAdapter extends BaseAdapter
{
	public ArrayList<ImageItem> photos = null;
	public ImageItem 					selectedPhoto = null;
	public Context mContext;
	public ImageLoader imageLoader;
	public boolean selectionMode;
		 
	public VectorPhotoAdapter(Context context, ArrayList<ImageItem> photoList)
	{
		super();
		this.mContext = context;
		this.photos = photoList;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).build();
		new ImageSize(100, 100);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		new DisplayImageOptions.Builder()
		.showImageOnLoading(DrawableIds.generic_file)
		.showImageForEmptyUri(DrawableIds.generic_file)
		.showImageOnFail(DrawableIds.generic_file)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	// --------------------------------------------------------------------------------------------
	public void setSelectionMode(boolean selectionMode)
	{
		this.selectionMode = selectionMode;
	}

	// --------------------------------------------------------------------------------------------
	public int getCount()
	{
		return photos.size();
	}

	// --------------------------------------------------------------------------------------------
	public ImageItem getItem(int position)
	{
		return photos.get(position);
	}

	// --------------------------------------------------------------------------------------------
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	public class ViewHolder {
        public ImageView imageView   = null;
        public ImageView checkView   = null;
	}

	// --------------------------------------------------------------------------------------------
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder  holder;

        if (convertView == null)
        {
            // Inflates with the parent but attachToRoot false, so the row gets the parent's layout
            // params without being added to it.
            convertView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.gallery_vector_photo_item, parent, false);

            holder = new ViewHolder();
            // The holder rides on the row's tag so a recycled row skips the findViewById lookups.
            holder.checkView = (ImageView) convertView.findViewById(ViewIds.pi_imgCheck);
            holder.imageView = (ImageView) convertView.findViewById(ViewIds.pi_imgImage);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        // Reset first because a recycled row may still show the previous item's check mark.
        holder.checkView.setVisibility(View.GONE);
        selectedPhoto = null;

		// Positions past the list end leave selectedPhoto null and skip all binding below except
		// the hidden check.
		if (this.photos != null && position < this.photos.size())
			this.selectedPhoto = this.photos.get(position);

		if (selectedPhoto != null)
		{
			// The label doubles as the SVG file path; comparing it with the empty string decides
			// between rendering and the stored bitmap.
			if (!this.selectedPhoto.getLabel().equals("".toLowerCase()))
				{
				 
				 Bitmap bmp;
				 holder.imageView.setImageResource(DrawableIds.ic_loading_spinner);

				 try {
					 SVG mSVG;
					 // try-with-resources closes the file once parsing returns, before rendering,
					 // which needs only the parsed SVG.
					 try (InputStream is = new FileInputStream(this.selectedPhoto.getLabel())) {
						 mSVG = SVG.getFromInputStream(is);
					 }
					
			            // A value of -1 from getDocumentWidth() selects the fixed-size fallback; any other value
			            // sizes the bitmap from getDocumentWidth() and getDocumentHeight().
			            if (mSVG.getDocumentWidth() != -1)
			            {
			            	Log.d("newCode", "newCode");
			               // The float document size is truncated to whole pixels, e.g. 120.7 by
			               // 80.4 gives a 120x80 bitmap; ARGB_8888 keeps any transparency in the
			               // SVG.
			               bmp = Bitmap.createBitmap((int) mSVG.getDocumentWidth(), (int) mSVG.getDocumentHeight(), Bitmap.Config.ARGB_8888);
			            }
			            else
				            {
			            		Log.d("newCode", "newCode");
				                // no size given, fall back to a fixed size in dp
				                final float density = mContext.getResources().getDisplayMetrics().density;
				                // Example: density 2.0 gives a 116x116 bitmap, density 1.5 gives
				                // 87x87.
				                int size = (int) (58 * density);
				                bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				            }

			            // render the SVG into the bitmap
			            mSVG.renderToCanvas(new Canvas(bmp));
			            
			           
			            // Replaces the loading spinner set before the try.
			            holder.imageView.setImageBitmap(bmp);
			        }
			        catch (SVGParseException|IOException e)
			        {
			        	// Only a parse error or a file error shows the cross icon; other
			        	// exceptions leave this method.
			        	e.printStackTrace();
							holder.imageView.setImageResource(DrawableIds.cross_circle);	
			        }

				  }
			else
			{
				// An empty label means no file: the stored bitmap is shown without rendering.
				holder.imageView.setImageBitmap(selectedPhoto.getBitmap());
			}//end if display thumbnail

		   if(selectionMode)
			{
				// A set PhotoGalleryActivity.deleteMode turns the mark into a cross instead of a
				// green check; it is visible only for selected items.
				if (PhotoGalleryActivity.deleteMode != null)
					holder.checkView.setImageResource(DrawableIds.cross_circle);
					else
					holder.checkView.setImageResource(DrawableIds.green_check);

					holder.checkView.setVisibility(selectedPhoto.isSelected() ? View.VISIBLE : View.GONE);
				}//selection mode
		}
		return(convertView);
	}// end get view

}

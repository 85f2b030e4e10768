/*
 * Shows ImageItem thumbnails with title, count and a selection mark. getView binds each recycled
 * row through a ViewHolder; items with a non-empty label are loaded asynchronously from that file
 * path by Universal Image Loader at a 100x100 target, and the row's image view is tagged with its
 * photo so late results for a reused row are dropped. When loading fails and the item's note is
 * non-empty, a frame pulled with MediaMetadataRetriever is shown instead; otherwise the generic
 * file icon is used.
 */
package app.gallery;

import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;
import app.watermark.ImageItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinix.iwatermarkpluslib.PhotoGalleryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class PhotoGalleryAdapter extends BaseAdapter
{
	public ArrayList<ImageItem> photos = null;
	/**
	 * Scratch field reassigned by every getView call, so by callback time it may name another
	 * row's photo.
	 */
	public ImageItem 					selectedPhoto = null;
	public Context mContext;
	public ImageLoader imageLoader;
	public DisplayImageOptions options;
	public ImageSize thumbSize;
	public boolean selectionMode;
		 
	public PhotoGalleryAdapter(Context context, ArrayList<ImageItem> photoList)
	{
		super();
		this.mContext = context;
		this.photos = photoList;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).build();
		thumbSize = new ImageSize(100, 100);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		// Placeholder, empty-URI and failure images are all the generic file icon; RGB_565 uses
		// two bytes per pixel against four for ARGB_8888 and drops alpha.
		options = new DisplayImageOptions.Builder()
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public class ViewHolder {
        public ImageView imageView   = null;
        public TextView  nameView    = null;
        public TextView  countView   = null;
        public ImageView checkView   = null;
	}

	// --------------------------------------------------------------------------------------------
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder  holder;

        if (convertView == null)
        {
            convertView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.gallery_photo_item, parent, false);

            holder = new ViewHolder();
            holder.nameView  = (TextView ) convertView.findViewById(ViewIds.pi_tvFilename);
            holder.countView = (TextView ) convertView.findViewById(ViewIds.pi_tvFilecount);
            holder.checkView = (ImageView) convertView.findViewById(ViewIds.pi_imgCheck);
            holder.imageView = (ImageView) convertView.findViewById(ViewIds.pi_imgImage);
            // The holder rides on the row's tag so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        // Reset before binding because a recycled row may still show the previous photo's check
        // mark.
        holder.checkView.setVisibility(View.GONE);
        selectedPhoto = null;

		// Positions past the list end leave selectedPhoto null and skip all binding below except
		// the hidden check.
		if (this.photos != null && position < this.photos.size())
			this.selectedPhoto = this.photos.get(position);

		if (selectedPhoto != null)
		{
			// Outside selection mode the count is shown; in it, only the title.
			if (selectionMode == false)
			{
				holder.nameView .setText(String.format("%s", selectedPhoto.getTitle()));
		        holder.countView.setText(String.format("%d", selectedPhoto.getCount()));
		        holder.countView.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.nameView .setText(String.format("%s", selectedPhoto.getTitle()));
		        holder.countView.setVisibility(View.GONE);
			}

			// The tag marks which photo this image view currently belongs to; each callback
			// compares against it.
			holder.imageView.setTag(selectedPhoto);
			if (!this.selectedPhoto.getLabel().equals("".toLowerCase()))
				{
					// loadImage only fetches the bitmap, leaving it to the listener to put it into
					// holder.imageView.
					imageLoader.loadImage("file://"+this.selectedPhoto.getLabel(), thumbSize, options, new SimpleImageLoadingListener()
					{
						// Captured when the listener is created, so the tag checks compare against
						// the photo this row was bound to, not whatever getView set last.
						public ImageItem selectedPhoto = PhotoGalleryAdapter.this.selectedPhoto;
						@Override
						public void onLoadingFailed(String source, View view, FailReason failReason)
					    {
							// Drops the result if the row has since been bound to a different
							// photo, for example after scrolling recycled it.
							if (holder.imageView.getTag() != selectedPhoto) return;
							if(!selectedPhoto.getNote().equals("".toLowerCase()))
							{
								
								String string2 = source.replace("file://", "");
								Bitmap myThumb = loadVideoThumbnail(PhotoGalleryAdapter.this, string2);
								holder.imageView.setImageBitmap(myThumb);
							}
							else
								holder.imageView.setImageResource(DrawableIds.generic_file);
					    }//end onLoadingFailed
						@Override
					    public void onLoadingComplete(String source, View view, Bitmap loadedImage)
					    {
					    	if (holder.imageView.getTag() != selectedPhoto) return;
					    	Bitmap image = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), null, true);
					        holder.imageView.setImageBitmap(image);
					    }//end onLoadingComplete
						@Override
						public void onLoadingCancelled(String source, View view)
						{
							if (holder.imageView.getTag() != selectedPhoto) return;
							holder.imageView.setImageResource(DrawableIds.generic_file);
					    }//end onLoadingCancelled
					 });//end imageloader	
				  }
			else
			{
				// An empty label means no file to load; the item's in-memory bitmap is shown
				// directly.
				holder.imageView.setImageBitmap(selectedPhoto.getBitmap());
			}//end if display thumbnail

		   if(selectionMode)
			{
				// A set PhotoGalleryActivity.deleteMode switches the mark from a green check to a
				// cross; it shows only on selected items.
				if (PhotoGalleryActivity.deleteMode != null)
					holder.checkView.setImageResource(DrawableIds.cross_circle);
					else
					holder.checkView.setImageResource(DrawableIds.green_check);

					holder.checkView.setVisibility(selectedPhoto.isSelected() ? View.VISIBLE : View.GONE);
				}//selection mode
		}
		return(convertView);
	}// end get view
	public static Bitmap loadVideoThumbnail(PhotoGalleryAdapter adapter, String string) {
		return adapter.extractVideoFrame(string);
	}//end loadVideoThumbnail

	// grabs the frame from the middle of the video
	public final Bitmap extractVideoFrame(String path){
	    Bitmap thumbnail = null;      
	    MediaMetadataRetriever retriever = new MediaMetadataRetriever ();
	    try
	    {
	    	long timeInmillisec;
			// Any failure, such as a missing or non-numeric duration making Long.valueOf throw, is
			// swallowed and leaves thumbnail null.
			retriever.setDataSource(path);
			String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			timeInmillisec = Long.valueOf( time );
			long duration = timeInmillisec /2 ;
			thumbnail = retriever.getFrameAtTime(duration , MediaMetadataRetriever.OPTION_NEXT_SYNC);
	    } 
	    catch(Exception ex) 
	    {
	    } 
	    finally
	    {
	    	// The retriever is released on every path; a failure there is ignored too.
	    	try { retriever.release(); } catch (Exception e) { }
	    }
	    return thumbnail;
	}//end extractVideoFrame

}

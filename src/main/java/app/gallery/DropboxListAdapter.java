/*
 * Lists FontEntry items by family name, showing a folder icon when isBold() is true and an
 * unchecked-mark icon otherwise.
 */
package app.gallery;

import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;
import app.watermark.FontEntry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinix.iwatermarkpluslib.DropboxUserActivity;

import java.util.ArrayList;

public class DropboxListAdapter extends BaseAdapter
{
	public ArrayList<FontEntry> items;
	public Context context;
	 /**
	  * Static, so each new adapter replaces the inflater shared by every instance; it is taken
	  * from the application context.
	  */
	 public static LayoutInflater inflater=null;
	
	public DropboxListAdapter(DropboxUserActivity activity, ArrayList<FontEntry> items)
	{
		this.items=items;
		context=activity;
		inflater = (LayoutInflater)activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	

	@Override
	public int getCount() 
	{
			return items.size();
	}

	@Override
	public Object getItem(int position) {
		  // Returns the position boxed as an Integer, not the FontEntry at it.
		  return position;
	}

	@Override
	public long getItemId(int position) {
		 return position;
	}
	 public class ViewHolder{
	        
		 public TextView name;
		 public ImageView icon;
	    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder=new ViewHolder();
		View rowView;
		// A new row is inflated on every call and convertView is ignored; with a null parent the
		// layout's root params are not applied.
		rowView = inflater.inflate(LayoutRes.dropbox_custom_list, null);
		holder.name=(TextView) rowView.findViewById(ViewIds.textView1);
		holder.icon=(ImageView)rowView.findViewById(ViewIds.imageView1);
		LinearLayout item=(LinearLayout)rowView.findViewById(ViewIds.dropBoxItem);
		// getCount() ties positions to items.size(), so position indexes items directly.
		holder.name.setText(items.get(position).getFamilyName());
		if (!items.get(position).isBold())//file
		{
				holder.icon.setImageResource(DrawableIds.check_mark_off);				
		}
		else//folder
		{
			holder.icon.setImageResource(DrawableIds.ic_folder_blue_36dp);
		}
		
		
		return rowView;
	}
}

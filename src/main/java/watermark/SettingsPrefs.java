/*
 * Bridges export settings and the private "PLUM" shared preferences. loadSettings copies album
 * name, quality and SD-card flag from preferences into an ExportOptions, defaulting to quality 95
 * and SD off. Each save method commits one value synchronously and mirrors it into the
 * application's in-memory settings. syncSettings writes the application's default album name and
 * quality plus its enabled flag back through those save methods.
 */
package watermark;

import android.content.Context;
import android.content.SharedPreferences;

import app.watermark.ExportOptions;

import com.melrinix.iwatermarkpluslib.MyApplication;

public class SettingsPrefs {
		
	public SettingsPrefs()
	{
		
	}
	
	public static void loadSettings(Context ctx,ExportOptions settings)
	{
		SharedPreferences prefs = ctx.getSharedPreferences("PLUM",Context.MODE_PRIVATE);
		String albumName = prefs.getString("WmAlbumName", "iWatermark+ Images");
		int quality = prefs.getInt("Quality", 95);
		boolean isSdEnabled = prefs.getBoolean("SDCard", false);
		settings.setAlbumName(albumName);
		settings.setQuality(quality);
		settings.setEnabled(isSdEnabled);
	}
	
	public static void syncSettings(Context ctx)
	{
		saveAlbumName(ctx, MyApplication.getInstance().getSettings().getDefaultAlbumName());
		saveQuality(ctx, MyApplication.getInstance().getSettings().getDefaultQuality());
		saveSdCard(ctx, MyApplication.getInstance().getSettings().isEnabled());
	}
	
	public static void saveLcCount(Context ctx,int count)
	{
		SharedPreferences settings = ctx.getSharedPreferences("PLUM",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();		
		editor.putInt("LC_Count", count);
		// commit writes synchronously and returns whether it succeeded; the result is ignored here
		// and in the other save methods.
		editor.commit();		
		 
	}
	
	
	public static void saveQuality(Context ctx,int quality)
	{
		SharedPreferences settings = ctx.getSharedPreferences("PLUM",Context.MODE_PRIVATE);	
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("Quality", quality);
		editor.commit();
		// Preferences are written before the in-memory copy, so stored and live values agree once
		// this returns.
		MyApplication.getInstance().getSettings().setQuality(quality);
	}
	
	public static void saveSdCard(Context ctx,boolean enabled)
	{
		SharedPreferences settings = ctx.getSharedPreferences("PLUM",Context.MODE_PRIVATE);	
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("SDCard", enabled);
		editor.commit();
		MyApplication.getInstance().getSettings().setEnabled(enabled);
	}
	
	public static void saveAlbumName(Context ctx,String fullPath)
	{
		SharedPreferences settings = ctx.getSharedPreferences("PLUM",Context.MODE_PRIVATE);	
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("WmAlbumName", fullPath);
		editor.commit();
		MyApplication.getInstance().getSettings().setAlbumName(fullPath);
	}
	
	
	

}

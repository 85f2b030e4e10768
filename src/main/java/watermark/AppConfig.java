/*
 * Holds app-wide mutable static settings: version text read from the package manager, support and
 * media-folder strings, and an arc radius limit. loadVersionInfo must run before versionName or
 * versionInfo are read, or both stay empty.
 */
package watermark;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppConfig {
	
	public static String versionName = "";
	public static String versionInfo = "";
	
	public static String supportEmail = "support@helpdesk.example";
	public static String supportSubjectFormat = "Tech Support - Android - %s for Android issue";
	public static String mediaFolderName = "Media Folder";
	

	public static void loadVersionInfo(Context ctx)
	{
		PackageManager pkgManager = ctx.getPackageManager();
		try {
			PackageInfo pkgInfos = pkgManager.getPackageInfo(
					ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			versionName = pkgInfos.versionName;
			// Joins name and code with a colon, e.g. name 2.1 and code 40 give "2.1:40".
			versionInfo = pkgInfos.versionName + ":" + pkgInfos.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}		
	}
	
	public static int maxArcRadius = 100;
	public static int noRadius = -1;
		
	public static void setMaxArcRadius(int ar){
		Log.d("maxArcRadius", "Radius"+ar);
		maxArcRadius = ar;
	}
	
	
}

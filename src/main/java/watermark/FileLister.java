package watermark;

import android.content.Context;

import java.io.File;
import java.io.FilenameFilter;

/**
 * adds ability to list files in a directory or return a single file
 * 
 */
public class FileLister {

	public FileLister(Context ctx) {

	}

	/**
	 * returns a list of files or single file bases on 'path' and 'filter'
	 * passed in, if 'path' is a directory list files using 'filter' or if 'path'
	 * is a file, return path as the output array
	 */
	public File[] listFiles(String path, FilenameFilter filter) {

		File f = new File(path);
		File[] fileArray = null;

		if (f.exists()) {

			if (f.isDirectory()) {

				// return files filtered by FilenameFilter
				fileArray = f.listFiles(filter);

			} else if (f.isFile()) {

				// return the single file itself
				fileArray = new File[1];
				fileArray[0] = f;

			}

		}

		return fileArray;

	}

}

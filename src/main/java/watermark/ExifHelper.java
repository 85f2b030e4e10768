package watermark;

import android.content.Context;
import android.util.Log;

import com.melrinix.iwatermarkpluslib.utils.Helper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.ImageWriteException;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.jpeg.xmp.JpegXmpRewriter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.common.byteSources.ByteSourceFile;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.jpeg.JpegImageParser;
import org.apache.sanselan.formats.jpeg.JpegPhotoshopMetadata;
import org.apache.sanselan.formats.jpeg.iptc.JpegIptcRewriter;
import org.apache.sanselan.formats.jpeg.iptc.PhotoshopApp13Data;
import org.apache.sanselan.formats.tiff.TiffField;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.apache.sanselan.formats.tiff.constants.ExifTagConstants;
import org.apache.sanselan.formats.tiff.constants.TagInfo;
import org.apache.sanselan.formats.tiff.constants.TiffFieldTypeConstants;
import org.apache.sanselan.formats.tiff.constants.TiffTagConstants;
import org.apache.sanselan.formats.tiff.write.TiffOutputDirectory;
import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;

public class ExifHelper {
	

	/**
	 * copies the IPTC records of srcFile into dstFile
	 */
	public static void rewriteIptcRecords(File srcFile,File dstFile)
	{
		// The temporary output sits beside dstFile with a .tmp suffix, so a file already at that
		// path is overwritten.
		String tmpFilePath = dstFile.getAbsolutePath() + ".tmp";
		
			try {
		
				HashMap params = new HashMap<>();
				// Thumbnails are skipped; only the Photoshop APP13 segment is needed.
				params.put("READ_THUMBNAILS", Boolean.FALSE);
				
				JpegImageParser readAdapter = new JpegImageParser();
				// Null when srcFile has no Photoshop segment; then nothing is written and dstFile
				// is left as it is.
				JpegPhotoshopMetadata metadata = readAdapter.getPhotoshopMetadata(new ByteSourceFile(srcFile), params);
				if (metadata != null)
				{	
					List blocks = metadata.photoshopApp13Data.getNonIptcBlocks();
					List records = metadata.photoshopApp13Data.getRecords();
					
					// The source's non-IPTC Photoshop blocks go into the output set along with the
					// records, so they are carried over too.
					PhotoshopApp13Data outputSet = new PhotoshopApp13Data(records, blocks);
					File tmpFile = new File(tmpFilePath);
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(tmpFile));
					try {
						// Reads dstFile and writes a copy with its IPTC replaced by outputSet into
						// the temporary file; dstFile itself is not changed yet.
						new JpegIptcRewriter().writeIPTC(new ByteSourceFile(dstFile), bos, outputSet);
					} catch (Exception e) {
						// The partial temporary file is removed before rethrowing to the outer
						// handler, which only logs.
						bos.close();
						tmpFile.delete();
						throw e;
					}
					bos.close();
					
					// If dstFile cannot be deleted the rename is skipped and the temporary file is
					// discarded below, leaving dstFile unchanged.
					if(dstFile.delete())
					{
						tmpFile.renameTo(dstFile);
					}
					// Still present only when the delete or the rename failed.
					if(tmpFile.exists())
					{
						tmpFile.delete();
					}
				}
				else{
				Log.d("iWatermark+","No IPTC record found");
				}		
			} 
			catch (Exception e) {
				Log.d("iWatermark+","xmp exception ="+e.getMessage());
			}
	}
	
	
	
	
	
	/**
	 * Puts the EXIF of originalFile onto tmpFile in place: that EXIF, or an empty set, is written
	 * losslessly into a copy of tmpFile in the app temp folder, which then replaces tmpFile.
	 */
	public static void rewriteExif(File originalFile,File tmpFile,Context ctx)
	{
		
		String dstFilePath = tmpFile.getAbsolutePath();
		BufferedOutputStream bos = null;
		File output_file = null;
		
		try {
			
			// Adding "_exif" keeps the prefix above the three-character minimum of createTempFile,
			// which appends a random part and ".tmp" because the suffix is null.
			String prefix = FilenameUtils.removeExtension(tmpFile.getName());
			File tmpDstFile = new File(Helper.getTempFolder(ctx));
			if(!tmpDstFile.exists())
			{
				// mkdir creates only the last level; if it fails, createTempFile throws
				// IOException and nothing is written.
				tmpDstFile.mkdir();
			}
			
			output_file = File.createTempFile(prefix + "_exif", null, tmpDstFile);
			
			
			
			TiffOutputSet exifData = ExifHelper.getExifData(originalFile);
			
			
			bos = new BufferedOutputStream(Helper.createOutputStream(output_file.getAbsolutePath(), ctx));
			
			  
			new ExifRewriter().updateExifMetadataLossless(tmpFile,
			    bos, exifData);
			// Closed before the swap so every buffered byte reaches the file; an IOException from
			// the second close in finally is ignored.
			bos.close();
			
			 // If tmpFile cannot be deleted it keeps its old content; when rename fails,
			 // FileUtils.moveFile falls back to copying and deleting.
			 if(tmpFile.delete())
			  {
				  if (!output_file.renameTo(tmpFile))
					  FileUtils.moveFile(output_file, tmpFile);
			  }
			
		} catch (ImageReadException e) {
			e.printStackTrace();
		} catch (ImageWriteException e) {
			e.printStackTrace();
		} catch (IOException io) {
			io.printStackTrace();
		}finally{
			
			if(bos != null)
			{
				try
				{
					bos.close();
				}catch(IOException io)
				{
					
				}
			}
			// Removes the temporary copy after a failure or a skipped swap; after a successful
			// move it no longer exists.
			if(output_file != null){
				if(output_file.exists())
				{
					output_file.delete();
				}
			}
			
		}
		
	}
	
	
	
/**
 * Copies the XMP XML of srcFile into dstFile with the same temporary-file swap as
 * rewriteIptcRecords.
 */
public static void writeXmpPacket(File srcFile,File dstFile)
{
	String tmpFilePath = dstFile.getAbsolutePath() + ".tmp";
	
	try {
		
		String xml = Sanselan.getXmpXml(srcFile);
		// A null or empty packet leaves dstFile untouched.
		if(xml != null && !xml.isEmpty())
		{
			
			File tmpFile = new File(tmpFilePath);
			JpegXmpRewriter rw = new JpegXmpRewriter();
			BufferedOutputStream bos = new BufferedOutputStream(
			        new FileOutputStream(tmpFile));
			try {
				rw.updateXmpXml(
				    new ByteSourceFile(dstFile),
				    bos,
				    xml);
			} catch (Exception e) {
				bos.close();
				tmpFile.delete();
				throw e;
			}
			bos.close();
			
			
			 if(dstFile.delete())
       		{
       			tmpFile.renameTo(dstFile);
       		}
			 
			 if(tmpFile.exists())
       		{
       			tmpFile.delete();
       		}
			
		}else
		{
			Log.d("iWatermark+","Empty xmp xml");
		}
	
	} catch(Exception e)
	{
		Log.d("iWatermark+","xmp exception ="+e.getMessage());
	}
}
	
	/**
	 * Appends one string per entry of tagsArray, in the same order, with "n/a" for absent tags; a
	 * file whose metadata is not JPEG adds nothing, so callers cannot assume data grew.
	 */
	public static void readTags(File srcFile,TagInfo[] tagsArray,Vector data) throws IOException, ImageReadException
	{
		IImageMetadata metadata = Sanselan.getMetadata(srcFile);
		
		
		if (metadata instanceof JpegImageMetadata) {
			
			JpegImageMetadata jpegMetadata = (JpegImageMetadata) metadata;
		
			int size = tagsArray.length;
			
			for (int i = 0; i < size; i++) {
				TagInfo tag = tagsArray[i];
				String value = getTagValue(jpegMetadata,tag);
				if(value == null){value = "n/a";}
				data.add(value);
				
			}			
		}		
		 
	}
	
	/**
	 * Returns the tag's text, "n/a" when the JPEG lacks it, or an empty string when the metadata
	 * is not JPEG.
	 */
	public static String readTag(File srcFile,TagInfo tag) throws IOException, ImageReadException
	{
		String value = "";
		IImageMetadata metadata = Sanselan.getMetadata(srcFile);
		 
		
		if (metadata instanceof JpegImageMetadata) {
			JpegImageMetadata jpegMetadata = (JpegImageMetadata) metadata;		
			
			 value = getTagValue(jpegMetadata,tag);
			 if(value == null)
			 {
				 value = "";
			 }		
		}	
		return value;
	}
	
	
	
	public static void readTagSummary(File srcFile,Vector<String> data) throws IOException, ImageReadException
	{
		IImageMetadata metadata = Sanselan.getMetadata(srcFile);
		
		
		
		if (metadata instanceof JpegImageMetadata) {
			
			JpegImageMetadata jpegMetadata = (JpegImageMetadata) metadata;
		
			String keywords = "n/a";
			String topics = "n/a";
			
			
		    String tagsValue = getTagValue(jpegMetadata,ExifTagConstants.EXIF_TAG_XPKEYWORDS);
		    	
				// For example "sun,sea::::travel" gives keywords "sun,sea" and topics "travel"; a
				// part of one character or less counts as missing.
				if (!tagsValue.equalsIgnoreCase("n/a")) {
	    	
	    	    	// keywords and topics are stored together, separated by "::::"
	    	    	String[] tagsToken = tagsValue.split("::::");
	    	    	
	    	    	
					if(tagsToken.length > 0)
					{
		    	    	
						keywords = tagsToken[0];
						keywords = (keywords.length() > 1) ? keywords : "n/a";
		    	
					}
				
	    	    	if(tagsToken.length > 1)
					{
		    	    	
						topics = tagsToken[1];
						topics = (topics.length() > 1) ? topics : "n/a";
		    	
					}
				
	    	    
					// Topics fall back to the XP comment tag when the combined field has no usable
					// second part.
					if(topics.equalsIgnoreCase("n/a"))
	    	    	{
	    	    		
	    	    		topics = getTagValue(jpegMetadata,ExifTagConstants.EXIF_TAG_XPCOMMENT);
	    	    		
	    	    	}
					
					if(keywords.equalsIgnoreCase("n/a"))
	    	    	{
	    	    	
	    	    		keywords = getTagValue(jpegMetadata,ExifTagConstants.EXIF_TAG_XPKEYWORDS);
	    	    	
	    	    	}
				
			
	    	}
			data.add(keywords);
			data.add(getTagValue(jpegMetadata,TiffTagConstants.TIFF_TAG_MAKE));
			data.add(getTagValue(jpegMetadata,TiffTagConstants.TIFF_TAG_MODEL));
			
			// entries 3 to 6 are read as X/Y resolution, colour space and camera model
			data.add(getTagValue(jpegMetadata,TiffTagConstants.TIFF_TAG_XRESOLUTION));
			data.add(getTagValue(jpegMetadata,TiffTagConstants.TIFF_TAG_YRESOLUTION));
			data.add(getTagValue(jpegMetadata,ExifTagConstants.EXIF_TAG_COLOR_SPACE));
			data.add(getTagValue(jpegMetadata,TiffTagConstants.TIFF_TAG_MODEL));
			
			String author = getTagValue(jpegMetadata,TiffTagConstants.TIFF_TAG_ARTIST);
			author  = (author.length() > 2) ? author : "n/a";
			
			data.add(author);
			
			String copyRight = getTagValue(jpegMetadata,TiffTagConstants.TIFF_TAG_COPYRIGHT);
			copyRight  = (copyRight.length() > 2) ? copyRight : "n/a";
			data.add(copyRight);
						
		    data.add(topics);
			
			
			
		}		
		
		 
		  
	}
	
	
	/**
	 * Returns an editable copy of the file's EXIF, or an empty set when the file is not JPEG or
	 * has no EXIF, so callers never get null.
	 */
	public static TiffOutputSet getExifData(File srcFile) throws IOException, ImageReadException, ImageWriteException
	{
		IImageMetadata metadata = Sanselan.getMetadata(srcFile);
		JpegImageMetadata jpegMetadata = (metadata instanceof JpegImageMetadata) ? (JpegImageMetadata) metadata : null;
		
		TiffOutputSet exifData = null;
		TiffImageMetadata jpegImageData = null;
		if (null != jpegMetadata)
		{
		    jpegImageData = jpegMetadata.getExif();
		    if(jpegImageData != null)
		    {
		    	exifData = jpegImageData.getOutputSet();
		    }		    
		} 
		
		if(exifData == null)
		{
			exifData = new TiffOutputSet();
		}
		
		return exifData;
		
	}
	
	/**
	 * Never returns null: a missing tag, an unreadable value or the literal text "null" in any
	 * case all become "n/a".
	 */
	public static String getTagValue(JpegImageMetadata metadata,TagInfo tag)
	{
		TiffField field = metadata.findEXIFValue(tag);
		if(field == null)
		{
			return "n/a";
		}else
		{
			String stringValue = getStringValue(field);
			if(stringValue == null)
			{
				return "n/a";
			}else if(stringValue.equalsIgnoreCase("null"))
			{
				return "n/a";
				
			}else
			{
					return stringValue;
			}	
		}
	}

	/**
	 * A field's value as text: ASCII as is, byte strings (the XP tags) decoded, numbers and
	 * rationals in their plain form.
	 */
	private static String getStringValue(TiffField field)
	{
		try {
			Object value = field.getValue();
			if (value == null || value instanceof String) {
				// EXIF text ends with a NUL, which is not part of the value
				return value == null ? null : ((String) value).replace("\0", "").trim();
			}
			if (value instanceof byte[]) {
				byte[] bytes = (byte[]) value;
				// the XP tags (XPTitle to XPSubject) hold UTF-16LE text
				boolean utf16 = field.tag >= ExifTagConstants.EXIF_TAG_XPTITLE.tag && field.tag <= ExifTagConstants.EXIF_TAG_XPSUBJECT.tag;
				return new String(bytes, utf16 ? "UTF-16LE" : "UTF-8").replace("\0", "").trim();
			}
			// Multi-value fields are joined with commas, e.g. two rationals 72 and 72 become "72,
			// 72".
			if (value instanceof Object[]) {
				StringBuilder text = new StringBuilder();
				for (Object item : (Object[]) value) {
					text.append(text.length() > 0 ? ", " : "").append(item);
				}
				return text.toString();
			}
			return field.getValueDescription();
		} catch (Exception e) {
			return null;
		}
	}
	
	public static void writeMetadata(File originalFile,String author,String keyWord,String copyRight,String comment,Context ctx)
	{
		
		try {
			Log.d("iWatermark+","autor="+author+" copyRight="+copyRight+" comments="+comment);
			
			IImageMetadata metadata = Sanselan.getMetadata(originalFile);
			JpegImageMetadata jpegMetadata = (JpegImageMetadata) metadata;
			
			TiffOutputSet exifData = null;
			TiffImageMetadata jpegImageData = null;
			if (null != jpegMetadata)
			{
			    jpegImageData = jpegMetadata.getExif();
			    if(jpegImageData != null)
			    {
			    	exifData = jpegImageData.getOutputSet();
			    }		    
			} 
			
			if(exifData == null)
			{
				exifData = new TiffOutputSet();
			}
			
		
			byte[] data = author.getBytes();
			TiffOutputField authorField = new TiffOutputField(
					TiffTagConstants.TIFF_TAG_ARTIST,
					TiffFieldTypeConstants.FIELD_TYPE_ASCII,
					data.length,
					data);
			
			
			data = comment.getBytes("UTF-16LE");
			TiffOutputField commentField = new TiffOutputField(
					ExifTagConstants.EXIF_TAG_XPCOMMENT,
					TiffFieldTypeConstants.FIELD_TYPE_BYTE,
					data.length,
					data);
			

			data = copyRight.getBytes();
			TiffOutputField copyrightField = new TiffOutputField(
					TiffTagConstants.TIFF_TAG_COPYRIGHT,
					TiffFieldTypeConstants.FIELD_TYPE_ASCII,
					data.length,
					data);
			
			data = keyWord.getBytes("UTF-16LE");
			TiffOutputField keywordField = new TiffOutputField(
					ExifTagConstants.EXIF_TAG_XPKEYWORDS,
					TiffFieldTypeConstants.FIELD_TYPE_BYTE,
					data.length,
					data);
			

			
			
			
			// Existing fields are removed first so each of the four tags ends up holding just the
			// new value.
			TiffOutputDirectory outputSet = exifData.getOrCreateRootDirectory();
			outputSet.removeField(TiffTagConstants.TIFF_TAG_ARTIST);
			outputSet.removeField(TiffTagConstants.TIFF_TAG_COPYRIGHT);
			outputSet.removeField(ExifTagConstants.EXIF_TAG_XPCOMMENT);
			outputSet.removeField(ExifTagConstants.EXIF_TAG_XPKEYWORDS);
			
			
			outputSet.add(authorField);
			outputSet.add(copyrightField);
			outputSet.add(commentField);
			outputSet.add(keywordField);
			
			String prefix = FilenameUtils.removeExtension(originalFile.getName());
			File tmpDstFile = new File(Helper.getTempFolder(ctx));
			if(!tmpDstFile.exists())
			{
				tmpDstFile.mkdir();
			}
			
			
			// Written in the app temp folder, not beside originalFile, under the same "_exif"
			// prefix scheme as rewriteExif.
			File tmpFile = File.createTempFile(prefix + "_exif", null, tmpDstFile);
			
			BufferedOutputStream bos = new BufferedOutputStream(
			            new FileOutputStream(tmpFile));
			  
			try {
				new ExifRewriter().updateExifMetadataLossless(originalFile,
				    bos, exifData);
			} catch (Exception e) {
				bos.close();
				tmpFile.delete();
				throw e;
			}
			bos.close();
			
			 // If originalFile cannot be deleted it keeps its old metadata and the temporary file
			 // is left in the temp folder.
			 if(originalFile.delete())
			  {
				  if (!tmpFile.renameTo(originalFile))
					  FileUtils.moveFile(tmpFile, originalFile);
			  }
			 
		} catch (Exception e) {
			Log.d("iWatermark+","exception="+e.getMessage());
		}
		
		
		
	}
	

}

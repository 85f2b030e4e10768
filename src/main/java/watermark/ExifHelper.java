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

import files.FileExtensions;
import files.FileMover;
import imaging.FileUtilities;
import iptc.IptcData;
import iptc.IptcRewriter;
import jpeg.IptcMetadata;
import jpeg.JpegMetadata;
import jpeg.JpegParser;
import metadata.IImageMetadata;
import output.OutputDirectory;
import output.OutputField;
import output.OutputSet;
import source.FileSource;
import tags.CameraTags;
import tags.ExifTags;
import tags.FieldTypes;
import tags.GpsTags;
import tags.TagInfo;
import tiff.TiffField;
import tiff.TiffMetadata;

public class ExifHelper {
	

	/**
	 * copies the IPTC records of srcFile into dstFile
	 */
	public static void rewriteIptcRecords(File srcFile,File dstFile)
	{
		String tmpFilePath = dstFile.getAbsolutePath() + ".tmp";
		
			try {
		
				HashMap params = new HashMap<>();
				params.put("READ_THUMBNAILS", Boolean.FALSE);
				
				JpegParser readAdapter = new JpegParser();
				IptcMetadata metadata = readAdapter.getIptcMetadata(new FileSource(srcFile), params);
				if (metadata != null)
				{	
					List blocks = metadata.data.getBlocks();
					List records = metadata.data.getRecords();
					
					IptcData outputSet = new IptcData(records, blocks);
					File tmpFile = new File(tmpFilePath);
					new IptcRewriter().writeIptc(new FileSource(dstFile), new BufferedOutputStream(
							new FileOutputStream(tmpFile)), outputSet);
					
					if(dstFile.delete())
					{
						tmpFile.renameTo(dstFile);
					}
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
	
	
	
	
	
	public static void rewriteExif(File originalFile,File tmpFile,Context ctx)
	{
		
		String dstFilePath = tmpFile.getAbsolutePath();
		BufferedOutputStream bos = null;
		File output_file = null;
		
		try {
			
			String prefix = FileExtensions.removeExtension(tmpFile.getName());
			File tmpDstFile = new File(Helper.getTempFolder(ctx));
			if(!tmpDstFile.exists())
			{
				tmpDstFile.mkdir();
			}
			
			output_file = File.createTempFile(prefix, null, tmpDstFile);
			
			
			
			OutputSet exifData = ExifHelper.getExifData(originalFile);
			
			
			bos = new BufferedOutputStream(Helper.createOutputStream(output_file.getAbsolutePath(), ctx));
			
			  
			new ExifRewriter().w0(tmpFile,
			    bos, exifData);
			bos.close();
			
			 if(tmpFile.delete())
			  {
				  output_file.renameTo(tmpFile);
				  FileMover.move(output_file, tmpFile);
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
			if(output_file != null){
				if(output_file.exists())
				{
					output_file.delete();
				}
			}
			
		}
		
	}
	
	
	
public static void writeXmpPacket(File srcFile,File dstFile)
{
	String tmpFilePath = dstFile.getAbsolutePath() + ".tmp";
	
	try {
		
		String xml = FileUtilities.getXmpXml(srcFile);
		if(xml != null && !xml.isEmpty())
		{
			
			File tmpFile = new File(tmpFilePath);
			JpegXmpRewriter rw = new JpegXmpRewriter();
			rw.updateXmpXml(
			    new FileSource(dstFile),
			    new BufferedOutputStream(
			        new FileOutputStream(tmpFile)),
			    xml);
			
			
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
	
	public static void readTags(File srcFile,TagInfo[] tagsArray,Vector data) throws IOException, ImageReadException
	{
		IImageMetadata metadata = FileUtilities.getMetadata(srcFile);
		
		
		if (metadata instanceof JpegMetadata) {
			
			JpegMetadata jpegMetadata = (JpegMetadata) metadata;
		
			int size = tagsArray.length;
			
			for (int i = 0; i < size; i++) {
				TagInfo tag = tagsArray[i];
				String value = getTagValue(jpegMetadata,tag);
				if(value == null){value = "n/a";}
				data.add(value);
				
			}			
		}		
		 
	}
	
	public static String readTag(File srcFile,TagInfo tag) throws IOException, ImageReadException
	{
		String value = "";
		IImageMetadata metadata = FileUtilities.getMetadata(srcFile);
		 
		
		if (metadata instanceof JpegMetadata) {
			JpegMetadata jpegMetadata = (JpegMetadata) metadata;		
			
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
		IImageMetadata metadata = FileUtilities.getMetadata(srcFile);
		
		
		
		if (metadata instanceof JpegMetadata) {
			
			JpegMetadata jpegMetadata = (JpegMetadata) metadata;
		
			String keywords = "n/a";
			String topics = "n/a";
			
			
		    String tagsValue = getTagValue(jpegMetadata,ExifTags.KEYWORDS);
		    	
				if (!tagsValue.equalsIgnoreCase("n/a")) {
	    	
	    	    	// keywords and topics are stored together, separated by "::::"
	    	    	StringTokenizer tagsToken = new StringTokenizer(tagsValue, "::::");
	    	    	
	    	    	
					if(tagsToken.hasMoreTokens())
					{
		    	    	
						keywords = tagsToken.nextToken();
						keywords = (keywords.length() > 1) ? (keywords + "'") : "n/a";
		    	
					}
				
	    	    	if(tagsToken.hasMoreTokens())
					{
		    	    	
						topics = tagsToken.nextToken();
						topics = (topics.length() > 1) ? ("\'" + topics) : "n/a";
		    	
					}
				
	    	    
					if(topics.equalsIgnoreCase("n/a"))
	    	    	{
	    	    		
	    	    		topics = getTagValue(jpegMetadata,ExifTags.COMMENT);
	    	    		
	    	    	}
					
					if(keywords.equalsIgnoreCase("n/a"))
	    	    	{
	    	    	
	    	    		keywords = getTagValue(jpegMetadata,ExifTags.KEYWORDS);
	    	    	
	    	    	}
				
			
	    	}
			data.add(keywords);
			data.add(getTagValue(jpegMetadata,CameraTags.MAKE));
			data.add(getTagValue(jpegMetadata,CameraTags.MODEL));
			
			data.add(getTagValue(jpegMetadata,GpsTags.LATITUDE));
			data.add(getTagValue(jpegMetadata,GpsTags.LONGITUDE));
			data.add(getTagValue(jpegMetadata,ExifTags.DATE_TIME));
			data.add(getTagValue(jpegMetadata,GpsTags.ALTITUDE));
			
			String author = getTagValue(jpegMetadata,ExifTags.AUTHOR);
			author  = (author.length() > 2) ? author : "n/a";
			
			data.add(author);
			
			String copyRight = getTagValue(jpegMetadata,ExifTags.COPYRIGHT);
			copyRight  = (copyRight.length() > 2) ? copyRight : "n/a";
			data.add(copyRight);
						
		    data.add(topics);
			
			
			
		}		
		
		 
		  
	}
	
	
	public static OutputSet getExifData(File srcFile) throws IOException, ImageReadException, ImageWriteException
	{
		IImageMetadata metadata = FileUtilities.getMetadata(srcFile);
		JpegMetadata jpegMetadata = (JpegMetadata) metadata;
		
		OutputSet exifData = null;
		TiffMetadata jpegImageData = null;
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
			exifData = new OutputSet();
		}
		
		return exifData;
		
	}
	
	public static String getTagValue(JpegMetadata metadata,TagInfo tag)
	{
		TiffField field = metadata.findField(tag);
		if(field == null)
		{
			return "n/a";
		}else
		{
			if(field.getStringValue() == null)
			{
				return "n/a";
			}else if(field.getStringValue().equalsIgnoreCase("null"))
			{
				return "n/a";
				
			}else
			{
					return field.getStringValue();
			}	
		}
	}
	
	public static void writeMetadata(File originalFile,String author,String keyWord,String copyRight,String comment,Context ctx)
	{
		
		try {
			Log.d("iWatermark+","autor="+author+" copyRight="+copyRight+" comments="+comment);
			
			IImageMetadata metadata = FileUtilities.getMetadata(originalFile);
			JpegMetadata jpegMetadata = (JpegMetadata) metadata;
			
			OutputSet exifData = null;
			TiffMetadata jpegImageData = null;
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
				exifData = new OutputSet();
			}
			
		
			byte[] data = author.getBytes();
			OutputField authorField = new OutputField(
					ExifTags.AUTHOR,
					FieldTypes.ASCII,
					data.length,
					data);
			
			
			data = comment.getBytes();
			OutputField commentField = new OutputField(
					ExifTags.COMMENT,
					FieldTypes.BYTE,
					data.length,
					data);
			

			data = copyRight.getBytes();
			OutputField copyrightField = new OutputField(
					ExifTags.COPYRIGHT,
					FieldTypes.ASCII,
					data.length,
					data);
			
			data = keyWord.getBytes();
			OutputField keywordField = new OutputField(
					ExifTags.KEYWORDS,
					FieldTypes.BYTE,
					data.length,
					data);
			

			
			
			
			OutputDirectory outputSet = exifData.getRootDirectory();
			outputSet.removeField(ExifTags.AUTHOR);
			outputSet.removeField(ExifTags.COPYRIGHT);
			outputSet.removeField(ExifTags.COMMENT);
			outputSet.removeField(ExifTags.KEYWORDS);
			
			
			outputSet.add(authorField);
			outputSet.add(copyrightField);
			outputSet.add(commentField);
			outputSet.add(keywordField);
			
			String prefix = FileExtensions.removeExtension(originalFile.getName());
			File tmpDstFile = new File(Helper.getTempFolder(ctx));
			if(!tmpDstFile.exists())
			{
				tmpDstFile.mkdir();
			}
			
			
			File tmpFile = File.createTempFile(prefix, null, tmpDstFile);
			
			BufferedOutputStream bos = new BufferedOutputStream(
			            new FileOutputStream(tmpFile));
			  
			new ExifRewriter().w0(originalFile,
			    bos, exifData);
			bos.close();
			
			 if(originalFile.delete())
			  {
				  tmpFile.renameTo(originalFile);
				  FileMover.move(tmpFile, originalFile);
			  }
			 
		} catch (Exception e) {
			Log.d("iWatermark+","exception="+e.getMessage());
		}
		
		
		
	}
	

}

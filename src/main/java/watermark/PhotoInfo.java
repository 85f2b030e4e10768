/*
 * Gathers text values about the current photo and the present moment into static fields that
 * static getters expose. prepare() fills them in three steps: it reverse-geocodes the location
 * held in WatermarkActivity, formats today's date and time, then reads the current PhotoQueue
 * item's file for its modified date, size, EXIF summary and pixel dimensions. Every field is
 * static and shared by all instances, so a value stays as the last prepare() left it, or at its
 * "n/a" default, until a later call overwrites it. The last step depends on the label from the
 * file step and the names from the geocoding step.
 */
package watermark;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import app.watermark.ImageItem;
import app.watermark.PhotoQueue;
import com.melrinix.iwatermarkpluslib.MyApplication;
import com.melrinix.iwatermarkpluslib.WatermarkActivity;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class PhotoInfo {

    /**
     * Passed to the Geocoder created in prepare().
     */
    public Context context;

    public PhotoInfo(Context ctx){
        this.context = ctx;
    }

    /**
     * Recreated on each prepare(); addresses holds at most one result from the latest lookup.
     */
    public Geocoder geocoder;
    public List<Address> addresses;

    /**
     * Copied from WatermarkActivity at the start of prepare(); a 0.0 in either value is taken to
     * mean there is no location.
     */
    public static double latitudeValue = 0.0;
    public static double longitudeValue = 0.0;

    /**
     * Each text value stays "n/a" until prepare() sets it, and the getters return these fields
     * directly.
     */
    public static String fullDate = "n/a";
    public static String shortDate = "n/a";
    public static String mediumDate = "n/a";
    public static String imageWidth = "n/a";
    public static String imageHeight = "n/a";
    public static String latitude = "n/a";
    public static String longitude = "n/a";
    public static String currentYear = "n/a";
    public static String currentMonthShort = "n/a";
    public static String currentMonthLong = "n/a";
    public static String shortTime = "n/a";
    public static String mediumTime = "n/a";
    public static String longTime = "n/a";
    public static String modifiedYear = "n/a";
    public static String modifiedMonthShort = "n/a";
    public static String modifiedMonthLong = "n/a";
    public static String modifiedDay = "n/a";
    public static String modifiedDayPadded = "n/a";
    public static String modifiedTime = "n/a";
    public static String currentWeekdayShort = "n/a";
    public static String currentWeekday = "n/a";
    public static String timeText = "n/a";
    public static String altText = "n/a";
    public static String coordinates = "n/a";
    public static String locationLabel = "n/a";
    public static String placeName = "n/a";
    public static String locality = "n/a";
    public static String countryName = "n/a";
    public static String currentShortTime = "n/a";
    public static String currentMediumTime = "n/a";
    public static String currentFullTime = "n/a";
    public static String fileName = "n/a";
    public static String dimensions = "n/a";
    public static String modifiedFullDate = "n/a";
    public static String city = "n/a";
    public static String country = "n/a";
    public static String featureName = "n/a";
    /**
     * Starts in the "0.00 , 0.00" form, but after prepare() runs it holds the two doubles joined
     * by a comma.
     */
    public static String coordinateText = "0.00 , 0.00";
    public static String fileSize = "n/a";
    public static String orientation = "n/a";
    public static String resolution = "n/a";
    public static String description = "n/a";
    public static String label = "n/a";
    public static String detailOne = "n/a";
    public static String detailTwo = "n/a";
    public static String detailThree = "n/a";
    public static String tag = "n/a";
    public static String address = "n/a";
    public static String megapixels = "n/a";

    public void prepare() {

        // One timestamp feeds every current date and time field, so they all describe the same
        // instant.
        Date today = new Date();

        try {
            // If this block throws, the trace is printed and the method goes on with the
            // coordinate values it already had.
            latitudeValue = WatermarkActivity.latitude;
            longitudeValue = WatermarkActivity.longitude;
            geocoder = new Geocoder(this.context, MyApplication.defaultLocale);
        } catch (Exception e){
            e.printStackTrace();
        }

        // A point with either coordinate exactly 0.0 counts as no location, so a fix on the
        // equator or on the prime meridian takes the else branch.
        if (latitudeValue != 0.0d && longitudeValue != 0.0d) {
            try {
                // Asks for a single result; an empty list or an IOException leaves the place
                // fields as earlier calls set them.
                addresses = geocoder.getFromLocation(latitudeValue, longitudeValue, 1);

                if (addresses != null && addresses.size() > 0) {
                    locality = addresses.get(0).getLocality();
                    city = addresses.get(0).getLocality();
                    countryName = addresses.get(0).getCountryName();
                    country = addresses.get(0).getCountryName();
                    featureName = addresses.get(0).getFeatureName();
                    address =  addresses.get(0).getFeatureName();
                    // With locality "Lyon" and country "France" this gives "Lyon,France" with no
                    // space; if either name is null, placeName keeps its previous value.
                    if (locality != null && countryName != null){
                        placeName = locality + "," + countryName;
                    }
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        } else {
            // Resets the place fields so that values from an earlier located photo do not carry
            // over; placeName is not reset here.
            locality = "n/a";
            countryName = "n/a";
            address = "n/a";
            latitude = "0.00";
            longitude = "0.00";
            latitudeValue = 0.0;
            longitudeValue = 0.0;
            city = "n/a";
            country = "n/a";
            featureName = "n/a";
            coordinateText = "0.00 , 0.00";
        }

        Calendar.getInstance().getTimeZone();

        // These pattern formats use the device's default locale, while the DateFormat instances
        // below use MyApplication.defaultLocale, so month and weekday names can be in a different
        // language from the full dates.
        DateFormat yearFormat = new SimpleDateFormat("yyyy");
        DateFormat monthFormatShort = new SimpleDateFormat("MMM");
        DateFormat monthFormatLong = new SimpleDateFormat("MMMM");
        DateFormat dayFormat = new SimpleDateFormat("d");
        DateFormat dayFormatPadded = new SimpleDateFormat("dd");

        DateFormat timeFormat = new SimpleDateFormat("HH:mm");

        try {
            shortTime = DateFormat.getTimeInstance(DateFormat.SHORT, MyApplication.defaultLocale).format(today);
            mediumTime = DateFormat.getTimeInstance(DateFormat.MEDIUM, MyApplication.defaultLocale).format(today);
            longTime = DateFormat.getTimeInstance(DateFormat.LONG, MyApplication.defaultLocale).format(today);

            // Concatenating the doubles gives "0.0,0.0" when there is no location, which replaces
            // the text set in the else branch above.
            coordinateText = (latitudeValue + "," + longitudeValue);

            DateFormat shortUSADateFormat = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat mediumUSADateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            DateFormat fullUSADateFormat = new SimpleDateFormat("EEEE dd MMMM yyyy");

            DateFormat weekdayFormatShort = new SimpleDateFormat("EEE");
            DateFormat weekdayFormatLong = new SimpleDateFormat("EEEE");

            DateFormat shortUSATimeFormat = new SimpleDateFormat("hh:mm a");
            DateFormat mediumUSATimeFormat = new SimpleDateFormat("hh:mm:ss a");
            DateFormat fullUSATimeFormat = new SimpleDateFormat("hh:mm:ss a");

            // The short, medium and full date styles follow the conventions of the app locale, so
            // the order of day and month depends on it.
            shortDate = DateFormat.getDateInstance(DateFormat.SHORT, MyApplication.defaultLocale).format(today);
            mediumDate = DateFormat.getDateInstance(DateFormat.MEDIUM, MyApplication.defaultLocale).format(today);
            fullDate = DateFormat.getDateInstance(DateFormat.FULL, MyApplication.defaultLocale).format(today);

            currentYear = yearFormat.format(today);

            currentMonthShort = monthFormatShort.format(today);
            currentMonthLong = monthFormatLong.format(today);

            currentWeekdayShort = weekdayFormatShort.format(today);
            currentWeekday = weekdayFormatLong.format(today);

            currentShortTime = DateFormat.getTimeInstance(DateFormat.SHORT, MyApplication.defaultLocale).format(today);
            currentMediumTime = DateFormat.getTimeInstance(DateFormat.MEDIUM, MyApplication.defaultLocale).format(today);
            currentFullTime = DateFormat.getTimeInstance(DateFormat.FULL, MyApplication.defaultLocale).format(today);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // With an empty queue only fileName is reset, and the other file fields keep their
        // previous values.
        if (PhotoQueue.isEmpty()){
            fileName = "n/a";
        } else {
            if (PhotoQueue.getCurrent() != null){
                ImageItem current = PhotoQueue.getCurrent();
                fileName = current.getTitle();

                // The item's caption is used as the path of the image file; if no file exists
                // there, every field derived from the file keeps its previous value.
                File file = new File(current.getCaption());
                if (file.exists()) {
                    DateFormat format = new SimpleDateFormat("MMMM d EEEE yyyy\n HH:mm");

                    String date = format.format(new Date(file.lastModified()));

                    try {

                        DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.FULL, MyApplication.defaultLocale);

                        modifiedFullDate = dateFormatter.format(new Date(file.lastModified()));

                        modifiedYear = yearFormat.format(new Date(file.lastModified()));
                        modifiedMonthShort = monthFormatShort.format(new Date(file.lastModified()));
                        modifiedMonthLong = monthFormatLong.format(new Date(file.lastModified()));
                        modifiedDay = dayFormat.format(new Date(file.lastModified()));
                        modifiedDayPadded = dayFormatPadded.format(new Date(file.lastModified()));

                        modifiedTime = timeFormat.format(new Date(file.lastModified()));

                        // Divides the byte count by 1024 and keeps two decimals, so 2,097,152
                        // bytes gives "2048.00 KB". String.format uses the default locale, so the
                        // decimal mark can be a comma.
                        fileSize = (String.format("%.2f", file.length() / (1024.0f)) + " KB");

                        Vector exifTags = new Vector();
                        ExifHelper.readTagSummary(file, exifTags);

                        // Entries are cast to String; with one entry or none, description falls
                        // back to "n/a".
                        if (exifTags.size() > 1) {
                            description = (String)exifTags.get(0);
                        } else {
                            description = "n/a";
                        }

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Decoding bounds reads only the image size without loading pixels; if the
                        // file cannot be decoded, outWidth and outHeight are -1.
                        options.inJustDecodeBounds = true;

                        BitmapFactory.decodeFile(current.getCaption(), options);
                        int outWidth = options.outWidth;
                        int outHeight = options.outHeight;

                        dimensions = (outWidth + " by " + outHeight + " pixels"); // dimensions in pixels
                        imageHeight = String.valueOf(outHeight);
                        imageWidth = String.valueOf(outWidth);
                        // Integer division by 1,024,000, so a 4000 by 3000 image gives 12,000,000
                        // / 1,024,000 = 11.
                        megapixels = String.valueOf((outWidth * outHeight) / 1024000);
                        // Only a strictly wider image counts as Landscape, so a square image is
                        // Portrait.
                        if (outWidth > outHeight){
                            orientation = ("Landscape");
                        } else {
                            orientation = ("Portrait");
                        }

                        // Reads entries 3 to 9 of the summary. The label is set only when entry 5
                        // is "1"; otherwise it goes back to "n/a".
                        if (exifTags.size() > 1){
                            // A summary with more than one entry but fewer than ten makes one of
                            // these get calls throw; the catch below logs it, and this field and
                            // the later ones keep their earlier values.
                            resolution = ((String)exifTags.get(3) + " by "
                                    + (String)exifTags.get(4) + " pixels per inch");

                            if (((String)exifTags.get(5)).equals("1")){
                                label = ((String)exifTags.get(6));
                            } else {
                                label = "n/a";
                            }
                            detailOne = ((String)exifTags.get(7));
                            detailTwo = ((String)exifTags.get(8));
                            detailThree = ((String)exifTags.get(9));
                        } else {
                            label = "n/a";
                            detailOne = "n/a";
                            detailTwo = "n/a";
                            detailThree = "n/a";
                            resolution = "n/a";
                        }
                    } catch (Exception ex5) {
                        // A failure anywhere in the file step is only logged, so fields already
                        // set in this pass keep their new values and the rest keep their old ones.
                        Log.d("iWatermark+", "Exception=" + ex5.getMessage());
                    }
                }
            }
        }

        // Runs after the file step so it sees the label set there. It uses the latitude and
        // longitude of the fix and the locality and country from the geocoding step.
        if (label == "n/a"){
            coordinates = "n/a";
            locationLabel = "n/a";
        } else {
            // With locality "Lyon" and countryName "France" this gives " Lyon, France" with a
            // leading space, and a null name shows as "null".
            coordinates = (latitudeValue + "," + longitudeValue);
            locationLabel = (" " + locality + ", " + countryName);
        }
    }

    /**
     * Each static getter returns its field as the last prepare() left it; prepare() does not
     * assign altText, timeText or tag, so they stay "n/a" unless they are set directly.
     */
    public static String getFullDate(){
        return fullDate;
    }

    public static String getFileName(){
        return fileName;
    }

    public static String getModifiedYear(){
        return modifiedYear;
    }

    public static String getModifiedDay(){
        return modifiedDay;
    }

    public static String getModifiedDayPadded(){
        return modifiedDayPadded;
    }

    public static String getModifiedMonthLong(){
        return modifiedMonthLong;
    }

    public static String getModifiedMonthShort(){
        return modifiedMonthShort;
    }

    public static String getModifiedFullDate(){
        return modifiedFullDate;
    }

    public static String getModifiedTime(){
        return modifiedTime;
    }

    public static String getShortDate(){
        return shortDate;
    }

    public static String getShortTime(){
        return shortTime;
    }

    public static String getMediumDate(){
        return mediumDate;
    }

    public static String getImageWidth(){
        return imageWidth;
    }

    public static String getImageHeight(){
        return imageHeight;
    }

    public static String getCoordinates(){
        return coordinates;
    }

    public static double getLatitudeValue(){
        return latitudeValue;
    }

    public static String getCountry(){
        return country;
    }

    public static String getLocality(){
        return locality;
    }

    public static String getCountryName(){
        return countryName;
    }

    public static String getFeatureName(){
        return featureName;
    }

    public static String getCity(){
        return city;
    }

    public static String getOrientation(){
        return orientation;
    }

    public static String getFileSize(){
        return fileSize;
    }

    public static String getAltText(){
        return altText;
    }

    public static String getTimeText(){
        return timeText;
    }

    public static String getPlaceName(){
        return placeName;
    }

    public static String getAddress(){
        return address;
    }

    public static String getDimensions(){
        return dimensions;
    }

    public static String getTag(){
        return tag;
    }

    public static String getLabel(){
        return label;
    }

    public static String getDetailOne(){
        return detailOne;
    }

    public static String getDetailTwo(){
        return detailTwo;
    }

    public static String getDetailThree(){
        return detailThree;
    }

    public static String getLongTime(){
        return longTime;
    }

    public static String getMediumTime(){
        return mediumTime;
    }

    public static String getCurrentShortTime(){
        return currentShortTime;
    }

    public static String getCurrentMediumTime(){
        return currentMediumTime;
    }

    public static String getCurrentFullTime(){
        return currentFullTime;
    }

    public static String getCoordinateText(){
        return coordinateText;
    }

    public static String getDescription(){
        return description;
    }

    public static String getMegapixels(){
        return megapixels;
    }

    public static String getResolution(){
        return resolution;
    }

    public static String getLocationLabel(){
        return locationLabel;
    }

    public static String getCurrentWeekday(){
        return currentWeekday;
    }

    public static String getCurrentMonthLong(){
        return currentMonthLong;
    }

    public static String getCurrentWeekdayShort(){
        return currentWeekdayShort;
    }

    public static String getCurrentMonthShort(){
        return currentMonthShort;
    }

    public static String getCurrentYear(){
        return currentYear;
    }
}

/*
 * Fills a watermark text template by replacing percent-prefixed tags such as %fname or %wtime2
 * with values read from the static WatermarkActivity.settingsHelper. fillTemplate first splits the
 * template into tokens and records, in one public static Boolean per tag, whether that tag stands
 * as a whole token. These flags are overwritten on each call and are null before the first one. If
 * no flag is set the text comes back as given; otherwise every tag is replaced in a fixed order,
 * each value passing through literal() so that it is inserted verbatim.
 */
package watermark;

import android.util.Log;

import com.melrinix.iwatermarkpluslib.WatermarkActivity;

import java.util.Arrays;
import java.util.regex.Matcher;

public class WatermarkTemplate {

    /**
     * Static and boxed, so each flag keeps the result of the latest fillTemplate call for every
     * reader: filling two templates in turn leaves only the second one's flags, and reading a flag
     * as a boolean before any call throws NullPointerException on unboxing.
     */
    public static Boolean fileNameFlag;
    public static Boolean fileDateFlag;
    public static Boolean yearFlag;
    public static Boolean seasonFlag;
    public static Boolean fileSizeFlag;
    public static Boolean omitFlag;
    public static Boolean dimsFlag;
    public static Boolean dimxFlag;
    public static Boolean dimyFlag;
    public static Boolean megapixelFlag;
    public static Boolean resolutionFlag;
    public static Boolean movedFlag;
    public static Boolean dataSizeFlag;
    public static Boolean authorFlag;
    public static Boolean copyrightFlag;
    public static Boolean commentsFlag;
    public static Boolean keywordsFlag;
    public static Boolean wordCountFlag;
    /**
     * The photo location group matches %plraw, %ploc, %parea, %pcity, %pprov and %pcoun; the
     * watermark group below uses the same tag names with w in place of p.
     */
    public static Boolean photoLocationRawFlag;
    public static Boolean photoLocationFlag;
    public static Boolean photoAreaFlag;
    public static Boolean photoCityFlag;
    public static Boolean photoProvinceFlag;
    public static Boolean photoCountryFlag;
    public static Boolean watermarkLocationRawFlag;
    public static Boolean watermarkLocationFlag;
    public static Boolean watermarkAreaFlag;
    public static Boolean watermarkCityFlag;
    public static Boolean watermarkProvinceFlag;
    public static Boolean watermarkCountryFlag;
    /**
     * All five camera tags are filled from the same getLabel() value, so these flags differ only
     * in which tag text was found.
     */
    public static Boolean cameraInfoFlag;
    public static Boolean cameraTiffFlag;
    public static Boolean cameraExifFlag;
    public static Boolean cameraShutterFlag;
    public static Boolean cameraApertureFlag;
    public static Boolean photoYearFlag;
    public static Boolean photoMonth1Flag;
    public static Boolean photoMonth2Flag;
    public static Boolean photoDay1Flag;
    public static Boolean photoDay2Flag;
    public static Boolean photoTime1Flag;
    public static Boolean photoTime2Flag;
    public static Boolean photoTime3Flag;
    public static Boolean photoTime4Flag;
    /**
     * The %w date tags take getShortDate, getMediumDate and getFullDate, while the year, month,
     * weekday and time tags after them read the getCurrent getters.
     */
    public static Boolean watermarkDate1Flag;
    public static Boolean watermarkDate2Flag;
    public static Boolean watermarkDate3Flag;
    public static Boolean watermarkYearFlag;
    public static Boolean watermarkMonth1Flag;
    public static Boolean watermarkMonth2Flag;
    public static Boolean watermarkWeekday1Flag;
    public static Boolean watermarkWeekday2Flag;
    public static Boolean watermarkTime1Flag;
    public static Boolean watermarkTime2Flag;
    public static Boolean watermarkTime3Flag;

    //replaces the placeholder tags in the template with the current values
    public static String fillTemplate(String myTemplateBack){

        // Kept equal to the input so that the branch with no tags can return it as it is.
        String wtemplate = myTemplateBack;

        // Each tag holds only '%', letters, digits and '_', none of them a regex metacharacter, so
        // every replaceAll below matches the tag literally and the split class [^%\w] never cuts
        // through one.
        String fn1 = "%fname";
        String fd1 = "%fdate";
        String yr1 = "%year";
        String sn1 = "%seas";
        String sz1 = "%fsiz";
        String ot1 = "%omt";
        String dm1 = "%dims";
        String dwd = "%dimx";
        String dht = "%dimy";
        String mp1 = "%mpix";
        String rz1 = "%reso";
        String mv1 = "%movd";
        String dz1 = "%dsiz";
        String au1 = "%auth";
        String co1 = "%cprt";
        String cm1 = "%cmts";
        String kw1 = "%keyw";
        String wc1 = "%wcnt";
        // No tag is a prefix of another, for example %ploc and %plraw part after %pl, so replacing
        // one tag never consumes the start of a longer tag, whatever the order.
        String l1 = "%plraw";
        String dlm = "%ploc";
        String al1 = "%parea";
        String cl1 = "%pcity";
        String pl1 = "%pprov";
        String clm = "%pcoun";
        String l2 = "%wlraw";
        String dlm2 = "%wloc";
        String al2 = "%warea";
        String cl2 = "%wcity";
        String pl2 = "%wprov";
        String clm2 = "%wcoun";
        String ch1 = "%cam_info";
        String ct1 = "%cam_tiff";
        String ce1 = "%cam_exif";
        String cs1 = "%cam_shut";
        String ca1 = "%cam_aper";
        String py1 = "%pyear";
        String pm1 = "%pmon1";
        String pm2 = "%pmon2";
        String pd1 = "%pday1";
        String pd2 = "%pday2";
        String pt1 = "%ptime1";
        String pt2 = "%ptime2";
        String pt3 = "%ptime3";
        String pt4 = "%ptime4";
        String wd1 = "%wdate1";
        String wd2 = "%wdate2";
        String wd3 = "%wdate3";
        String wy1 = "%wyear";
        String wm1 = "%wmon1";
        String wm2 = "%wmon2";
        String ww1 = "%wwday1";
        String ww2 = "%wwday2";
        String wt1 = "%wtime1";
        String wt2 = "%wtime2";
        String wt3 = "%wtime3";

        // Detection splits on every run of characters that no tag holds (spaces, punctuation, line
        // breaks) and needs an exact token match, so "%fname," and "%year." are seen.
        String[] terms = wtemplate.split("[^%\\w]+");

        // Arrays.asList wraps the same array on each line, and contains compares whole tokens with
        // equals, so case matters: "%FNAME" sets no flag and, as replaceAll is case-sensitive too,
        // is never replaced. A tag glued to a letter or another '%', as in "x%fname" or "%%fname",
        // forms a longer token and sets no flag either.
        fileNameFlag = Arrays.asList(terms).contains(fn1);
        fileDateFlag = Arrays.asList(terms).contains(fd1);
        yearFlag = Arrays.asList(terms).contains(yr1);
        seasonFlag = Arrays.asList(terms).contains(sn1);
        fileSizeFlag = Arrays.asList(terms).contains(sz1);
        omitFlag = Arrays.asList(terms).contains(ot1);
        dimsFlag = Arrays.asList(terms).contains(dm1);
        dimxFlag = Arrays.asList(terms).contains(dwd);
        dimyFlag = Arrays.asList(terms).contains(dht);
        megapixelFlag = Arrays.asList(terms).contains(mp1);
        resolutionFlag = Arrays.asList(terms).contains(rz1);
        movedFlag = Arrays.asList(terms).contains(mv1);
        dataSizeFlag = Arrays.asList(terms).contains(dz1);
        authorFlag = Arrays.asList(terms).contains(au1);
        copyrightFlag = Arrays.asList(terms).contains(co1);
        commentsFlag = Arrays.asList(terms).contains(cm1);
        keywordsFlag = Arrays.asList(terms).contains(kw1);
        wordCountFlag = Arrays.asList(terms).contains(wc1);
        photoLocationRawFlag = Arrays.asList(terms).contains(l1);
        photoLocationFlag = Arrays.asList(terms).contains(dlm);
        photoAreaFlag = Arrays.asList(terms).contains(al1);
        photoCityFlag = Arrays.asList(terms).contains(cl1);
        photoProvinceFlag = Arrays.asList(terms).contains(pl1);
        photoCountryFlag = Arrays.asList(terms).contains(clm);
        watermarkLocationRawFlag = Arrays.asList(terms).contains(l2);
        watermarkLocationFlag = Arrays.asList(terms).contains(dlm2);
        watermarkAreaFlag = Arrays.asList(terms).contains(al2);
        watermarkCityFlag = Arrays.asList(terms).contains(cl2);
        watermarkProvinceFlag = Arrays.asList(terms).contains(pl2);
        watermarkCountryFlag = Arrays.asList(terms).contains(clm2);
        cameraInfoFlag = Arrays.asList(terms).contains(ch1);
        cameraTiffFlag = Arrays.asList(terms).contains(ct1);
        cameraExifFlag = Arrays.asList(terms).contains(ce1);
        cameraShutterFlag = Arrays.asList(terms).contains(cs1);
        cameraApertureFlag = Arrays.asList(terms).contains(ca1);
        photoYearFlag = Arrays.asList(terms).contains(py1);
        photoMonth1Flag = Arrays.asList(terms).contains(pm1);
        photoMonth2Flag = Arrays.asList(terms).contains(pm2);
        photoDay1Flag = Arrays.asList(terms).contains(pd1);
        photoDay2Flag = Arrays.asList(terms).contains(pd2);
        photoTime1Flag = Arrays.asList(terms).contains(pt1);
        photoTime2Flag = Arrays.asList(terms).contains(pt2);
        photoTime3Flag = Arrays.asList(terms).contains(pt3);
        photoTime4Flag = Arrays.asList(terms).contains(pt4);
        watermarkDate1Flag = Arrays.asList(terms).contains(wd1);
        watermarkDate2Flag = Arrays.asList(terms).contains(wd2);
        watermarkDate3Flag = Arrays.asList(terms).contains(wd3);
        watermarkYearFlag = Arrays.asList(terms).contains(wy1);
        watermarkMonth1Flag = Arrays.asList(terms).contains(wm1);
        watermarkMonth2Flag = Arrays.asList(terms).contains(wm2);
        watermarkWeekday1Flag = Arrays.asList(terms).contains(ww1);
        watermarkWeekday1Flag = Arrays.asList(terms).contains(ww1);
        watermarkWeekday2Flag = Arrays.asList(terms).contains(ww2);
        watermarkTime1Flag = Arrays.asList(terms).contains(wt1);
        watermarkTime2Flag = Arrays.asList(terms).contains(wt2);
        watermarkTime3Flag = Arrays.asList(terms).contains(wt3);

        // Replacement runs only when at least one tag stands as a token, but replaceAll then
        // matches tags anywhere in the text. Example: "By %auth." has the token "%auth", so the
        // tag is replaced; "%yearly" holds no token, but is replaced along with a token elsewhere.
        if (!(fileNameFlag || fileDateFlag || yearFlag || yearFlag|| seasonFlag || fileSizeFlag || omitFlag || dimsFlag || dimxFlag || dimyFlag || megapixelFlag || resolutionFlag || movedFlag || dataSizeFlag ||
                authorFlag || copyrightFlag || commentsFlag || keywordsFlag || wordCountFlag ||
                photoLocationRawFlag || photoLocationFlag || photoAreaFlag || photoCityFlag || photoProvinceFlag || photoCountryFlag ||
                watermarkLocationRawFlag || watermarkLocationFlag || watermarkAreaFlag || watermarkCityFlag || watermarkProvinceFlag || watermarkCountryFlag ||
                cameraInfoFlag || cameraTiffFlag || cameraExifFlag || cameraShutterFlag || cameraApertureFlag ||
                photoYearFlag || photoMonth1Flag || photoMonth2Flag || photoDay1Flag || photoDay2Flag || photoTime1Flag || photoTime2Flag || photoTime3Flag || photoTime4Flag ||
                watermarkDate1Flag || watermarkDate2Flag || watermarkDate3Flag || watermarkYearFlag || watermarkMonth1Flag || watermarkMonth2Flag || photoDay1Flag || photoDay2Flag ||
                watermarkWeekday1Flag || watermarkWeekday2Flag || watermarkTime1Flag || watermarkTime2Flag || watermarkTime3Flag || photoTime4Flag ))
        {
            //no placeholder tags found, the template is returned unchanged
            Log.d("updated_data", "updated_data");

        }
        else {
            // Starts from myTemplateBack, which still equals wtemplate here. Each later call works
            // on the growing result, so a value inserted early is scanned by every later pattern:
            // a file name "a%wyear.jpg" put in for %fname has its %wyear replaced again by
            // getCurrentYear() further down.
            wtemplate = myTemplateBack.replaceAll(fn1, literal(WatermarkActivity.settingsHelper.getFileName()));
            wtemplate = wtemplate.replaceAll(fd1, literal(WatermarkActivity.settingsHelper.getModifiedFullDate()));
            // %year and %wyear, replaced later, both insert getCurrentYear(), so the two tags
            // always show the same text.
            wtemplate = wtemplate.replaceAll(yr1, literal(WatermarkActivity.settingsHelper.getCurrentYear()));
            wtemplate = wtemplate.replaceAll(sn1, literal(WatermarkActivity.settingsHelper.getTimeText()));
            // %fsiz reads the settings helper's fileSize field directly, whereas %dsiz calls
            // getFileSize().
            wtemplate = wtemplate.replaceAll(sz1, literal(WatermarkActivity.settingsHelper.fileSize));
            wtemplate = wtemplate.replaceAll(ot1, literal(WatermarkActivity.settingsHelper.getOrientation()));
            wtemplate = wtemplate.replaceAll(dm1, literal(WatermarkActivity.settingsHelper.getDimensions()));
            wtemplate = wtemplate.replaceAll(dwd, literal(WatermarkActivity.settingsHelper.getImageWidth()));
            wtemplate = wtemplate.replaceAll(dht, literal(WatermarkActivity.settingsHelper.getImageHeight()));
            wtemplate = wtemplate.replaceAll(mp1, literal(WatermarkActivity.settingsHelper.getMegapixels()));
            wtemplate = wtemplate.replaceAll(rz1, literal(WatermarkActivity.settingsHelper.getResolution()));
            wtemplate = wtemplate.replaceAll(mv1, literal(WatermarkActivity.settingsHelper.getAltText()));
            wtemplate = wtemplate.replaceAll(dz1, literal(WatermarkActivity.settingsHelper.getFileSize()));

            // Each value goes through literal(), so a '$' or '\' in user text such as an author
            // name is copied as it is.
            wtemplate = wtemplate.replaceAll(au1, literal(WatermarkActivity.settingsHelper.getDetailOne()));
            wtemplate = wtemplate.replaceAll(co1, literal(WatermarkActivity.settingsHelper.getDetailTwo()));
            wtemplate = wtemplate.replaceAll(cm1, literal(WatermarkActivity.settingsHelper.getDetailThree()));
            wtemplate = wtemplate.replaceAll(kw1, literal(WatermarkActivity.settingsHelper.getDescription()));
            // %wcnt always becomes the fixed text "1", and %pprov and %wprov become "n/a", without
            // consulting the settings helper; these plain strings hold no '$' or '\', so they need
            // no literal().
            wtemplate = wtemplate.replaceAll(wc1, "1");
            wtemplate = wtemplate.replaceAll(l1, literal(WatermarkActivity.settingsHelper.getCoordinates()));
            wtemplate = wtemplate.replaceAll(dlm, literal(WatermarkActivity.settingsHelper.getLocationLabel()));
            wtemplate = wtemplate.replaceAll(al1, literal(WatermarkActivity.settingsHelper.getTag()));
            wtemplate = wtemplate.replaceAll(cl1, literal(WatermarkActivity.settingsHelper.getLocality()));
            wtemplate = wtemplate.replaceAll(pl1, "n/a");
            wtemplate = wtemplate.replaceAll(clm, literal(WatermarkActivity.settingsHelper.getCountryName()));

            // The watermark location group mirrors the photo group above but reads other getters,
            // e.g. %wcity comes from getCity() where %pcity came from getLocality().
            wtemplate = wtemplate.replaceAll(l2, literal(WatermarkActivity.settingsHelper.getCoordinateText()));
            wtemplate = wtemplate.replaceAll(dlm2, literal(WatermarkActivity.settingsHelper.getPlaceName()));
            wtemplate = wtemplate.replaceAll(al2, literal(WatermarkActivity.settingsHelper.getFeatureName()));
            wtemplate = wtemplate.replaceAll(cl2, literal(WatermarkActivity.settingsHelper.getCity()));
            wtemplate = wtemplate.replaceAll(pl2, "n/a");
            wtemplate = wtemplate.replaceAll(clm2, literal(WatermarkActivity.settingsHelper.getCountry()));

            // Because all five camera tags become the same getLabel() text, a template that uses
            // several of them repeats that text.
            wtemplate = wtemplate.replaceAll(ch1, literal(WatermarkActivity.settingsHelper.getLabel()));
            wtemplate = wtemplate.replaceAll(ct1, literal(WatermarkActivity.settingsHelper.getLabel()));
            wtemplate = wtemplate.replaceAll(ce1, literal(WatermarkActivity.settingsHelper.getLabel()));
            wtemplate = wtemplate.replaceAll(cs1, literal(WatermarkActivity.settingsHelper.getLabel()));
            wtemplate = wtemplate.replaceAll(ca1, literal(WatermarkActivity.settingsHelper.getLabel()));

            wtemplate = wtemplate.replaceAll(py1, literal(WatermarkActivity.settingsHelper.getModifiedYear()));
            wtemplate = wtemplate.replaceAll(pm1, literal(WatermarkActivity.settingsHelper.getModifiedMonthShort()));
            wtemplate = wtemplate.replaceAll(pm2, literal(WatermarkActivity.settingsHelper.getModifiedMonthLong()));
            wtemplate = wtemplate.replaceAll(pd1, literal(WatermarkActivity.settingsHelper.getModifiedDay()));
            wtemplate = wtemplate.replaceAll(pd2, literal(WatermarkActivity.settingsHelper.getModifiedDayPadded()));
            // %ptime1 to %ptime3 come from the short, medium and long time getters, while %pyear
            // to %pday2 and %ptime4 use the getModified getters.
            wtemplate = wtemplate.replaceAll(pt1, literal(WatermarkActivity.settingsHelper.getShortTime()));
            wtemplate = wtemplate.replaceAll(pt2, literal(WatermarkActivity.settingsHelper.getMediumTime()));
            wtemplate = wtemplate.replaceAll(pt3, literal(WatermarkActivity.settingsHelper.getLongTime()));
            wtemplate = wtemplate.replaceAll(pt3, literal(WatermarkActivity.settingsHelper.getLongTime()));
            wtemplate = wtemplate.replaceAll(pt4, literal(WatermarkActivity.settingsHelper.getModifiedTime()));

            wtemplate = wtemplate.replaceAll(wd1, literal(WatermarkActivity.settingsHelper.getShortDate()));
            wtemplate = wtemplate.replaceAll(wd2, literal(WatermarkActivity.settingsHelper.getMediumDate()));
            wtemplate = wtemplate.replaceAll(wd3, literal(WatermarkActivity.settingsHelper.getFullDate()));

            wtemplate = wtemplate.replaceAll(wy1, literal(WatermarkActivity.settingsHelper.getCurrentYear()));
            wtemplate = wtemplate.replaceAll(wm1, literal(WatermarkActivity.settingsHelper.getCurrentMonthShort()));
            wtemplate = wtemplate.replaceAll(wm2, literal(WatermarkActivity.settingsHelper.getCurrentMonthLong()));
            wtemplate = wtemplate.replaceAll(ww1, literal(WatermarkActivity.settingsHelper.getCurrentWeekdayShort()));
            wtemplate = wtemplate.replaceAll(ww2, literal(WatermarkActivity.settingsHelper.getCurrentWeekday()));
            wtemplate = wtemplate.replaceAll(wt1, literal(WatermarkActivity.settingsHelper.getCurrentShortTime()));
            wtemplate = wtemplate.replaceAll(wt2, literal(WatermarkActivity.settingsHelper.getCurrentMediumTime()));
            // Runs last, so its inserted value is the only one no later tag pattern scans.
            wtemplate = wtemplate.replaceAll(wt3, literal(WatermarkActivity.settingsHelper.getCurrentFullTime()));
        }

        // Either the untouched input or the text with all replacements applied; it is never partly
        // filled, since all replacements run together once any flag is set.
        return wtemplate;
    }

    /** The value as replaceAll copies it, '$' and '\' included; null stays null. */
    private static String literal(String value) {
        // Matcher.quoteReplacement escapes '\' and '$' so replaceAll writes them out instead of
        // reading group references; for example "$5 off" becomes "\$5 off" here and appears as "$5
        // off" in the result.
        return value == null ? null : Matcher.quoteReplacement(value);
    }
}

package app.drawable;

import com.melrinix.iwatermarkpluslib.R;

/**
 * The XML resource ids that the code reads, as aapt numbers them.
 */
public final class XmlResourceIds {
    public static final int mt_emboss_attributes = R.xml.mt_emboss_attributes;
    public static final int mt_emboss_banner_attributes = R.xml.mt_emboss_banner_attributes;
    public static final int mt_engrave_attributes = R.xml.mt_engrave_attributes;
    public static final int mt_engrave_banner_attributes = R.xml.mt_engrave_banner_attributes;
}

/*
 * Holds only string and int constants, with no state or methods. There are keys starting with
 * adverTheme for an ad or theme record, JSON field names for the same kind of data, two type
 * codes, a default id and a folder name.
 */
package com.brivaro.doorbell.entity;

public class AdverThemeInfo {

    public final static String ADVER_THEME_DETAIL = "adverThemeDetail";

    public final static String ADVER_THEME_ID = "adverThemeId";
    public final static String ADVER_THEME_TYPE = "adverThemeType";
    public final static String ADVER_THEME_NAME = "adverThemeSkinName";
    /**
     * Constant names and their values do not always agree; for example, ADVER_THEME_NAME holds
     * adverThemeSkinName, so code that writes the literal must match the value, not the constant
     * name.
     */
    public final static String ADVER_THEME_URL = "adverThemeSkinUrl";
    public final static String ADVER_THEME_PLAYTIME = "adverThemePlaytime";
    public final static String ADVER_THEME_COMMENT = "adverThemeComment";
    public static final String ADVER_THEME_NAME_TWO = "adverThemeSkinNameTwo";
    public static final String ADVER_THEME_URL_TWO ="adverThemeSkinUrlTwo";
    public static final String ADVER_THEME_START_TIME = "adverThemeStartTime";
    public static final String ADVER_THEME_END_TIME = "adverThemeEndTime";
    public static final String ADVER_THEME_VERSION = "adverThemeVersion";

    public final static String ADVER_THEME_PHOTOPATH= "adverThemePhotoPath";

    /**
     * The type codes are 1 and 2. The default id is also 1, but these constants are not linked in
     * any way.
     */
    public static final int ADVER_THEME_TYPE_ADVER = 1;
    public static final int ADVER_THEME_TYPE_THEME = 2;
    public static final int ADVER_THEME_DEFAULT_ID = 1;
    public static final String ADVER_FOLDER_NAME_PHOTOLIST = "photolist";


    /**
     * No constant here links a JSON key such as url2 to an adverTheme key.
     */
    public final static String JSONOBJECT_MSG = "msg";
    public final static String JSONOBJECT_DETAIL= "detail";
    public final static String JSONOBJECT_NAME = "name";
    public final static String JSONOBJECT_URL = "url";
    public final static String JSONOBJECT_ADVER_COUNT = "pop_up_count";
    public final static String JSONOBJECT_PLAYTIME = "playtime";
    public final static String JSONOBJECT_COMMENT = "comment";
    public static final String JSONOBJECT_UPGRADE = "upgrade";
    public static final String JSONOBJECT_NAME2 = "name2";
    public static final String JSONOBJECT_URL2 = "url2";
    public static final String JSONOBJECT_START_TIME = "start_time";
    public static final String JSONOBJECT_END_TIME = "end_time";
    public static final String JSONOBJECT_VERSION = "version";

}

/*
 * Holds shared constants: number codes for sign-in methods and timeline entry kinds, string keys
 * for values passed between screens as intent extras, news category names and a world cup mode
 * switch.
 */
package com.mellalia.yalla.utility;

public class ConsStrings {

    /**
     * Sign-in codes run 1 to 4 and reuse the same numbers as the timeline codes below, so a code
     * only has meaning within the group it is read as.
     */
    public static final int SIGN_IN_TYPE_GOOGLE = 1;
    public static final int SIGN_IN_TYPE_FACEBOOK = 2;
    public static final int SIGN_IN_TYPE_EMAIL = 3;
    public static final int SIGN_IN_TYPE_ANONYMOUS = 4;

    //Timeline Comment Types
    public static final int TIMELINE_TYPE_GOAL = 1;
    public static final int TIMELINE_TYPE_COMMENT = 2;
    public static final int TIMELINE_TYPE_EMPTY = 3;
    public static final int TIMELINE_TYPE_START = 4;
    public static final int TIMELINE_TYPE_GAP = 5;
    public static final int TIMELINE_TYPE_HALF_TIME = 6;
    public static final int TIMELINE_TYPE_START_EMPTY_START = 7;
    /**
     * The eight timeline codes are distinct, 1 through 8 with no gaps, so a new kind needs 9 or
     * higher to avoid clashing with an existing one.
     */
    public static final int TIMELINE_TYPE_START_EMPTY_END = 8;

    //Intent Extras
    public static final String MATCH_DATA_EXTRA = "match_data";
    public static final String TEAM_LOGO_EXTRA = "team_logo";
    public static final String TEAM_NAME_EXTRA = "team_name";
    public static final String TEAM_NUM_EXTRA = "team_num";
    public static final String LEAGUE_LOGO_EXTRA = "league_logo";
    public static final String LEAGUE_NUM_EXTRA = "league_num";
    public static final String LEAGUE_NAME_EXTRA = "league_name";
    public static final String LEAGUE_NAME_EN_EXTRA = "league_name_en";
    public static final String LIVE_ID_EXTRA = "live_id";
    public static final String LEAGUE_ID_EXTRA = "league_id";
    public static final String TEAM_ID_EXTRA = "team_id";
    public static final String PREFIX_FOLLOW_TEAM = "L";
    public static final String FIRST_TIME_EXTRA = "first_time";
    public static final String MATCH_PROFILE_IMAGE1_TRANSITION = "currentMatchimag1";
    public static final String MATCH_PROFILE_IMAGE2_TRANSITION = "currentMatchimag2";

    public static final String EXTRA_VIDEO_URL = "extra_video_url";
    public static final String EXTRA_IMAGE_URL = "extra_image_url";
    public static final String EXTRA_USER_NAME = "extra_user_name";
    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_USER_POINTS = "extra_user_points";

    /**
     * The key values leave out the word goal, so any code that reads these extras by a literal
     * string must use the values as written here, not the constant names.
     */
    public static final String EXTRA_GOAL_COMMENT_IMAGE = "extra_comment_image";
    public static final String EXTRA_GOAL_COMMENT_TITLE = "extra_comment_title";
    public static final String EXTRA_GOAL_COMMENT_ID = "extra_comment_id";
    public static final String EXTRA_GOAL_COMMENT_DATE = "extra_comment_date";

    public static final String NEWS_TYPE_DEPS = "dep";
    public static final String NEWS_TYPE_MATCH = "match";
    public static final String NEWS_TYPE_TEAM = "team";

    /**
     * As a static final boolean with a constant value, this is copied into each class that reads
     * it when that class compiles, so changing it means rebuilding those classes too.
     */
    public static final boolean IS_WORLD_CUP_MODE = false;
}

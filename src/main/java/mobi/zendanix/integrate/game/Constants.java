/*
 * Shared constants and runtime settings for the game SDK layer. It holds result codes for init,
 * login, logout and payment, string keys and values for role events, a three-state update flag,
 * and codes for screen orientation and exit choice. The non-final static fields at the end (ids,
 * device id, version names, orientation) start at 0 or their declared defaults and can be changed
 * at runtime. BaseGameMethod and PayPluginGameMethod read these values when reporting results and
 * when starting the pay plugin.
 */
package mobi.zendanix.integrate.game;

public class Constants {

    public static final String TAG = "GameSDK";

    public static final int INIT_SUCCESS = 0;
    public static final int INIT_FAIL = -1;

    /**
     * Success is 0 for every operation. Login and pay use 1 for cancel and -1 for failure.
     */
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_CANCEL = 1;
    public static final int LOGIN_FAIL = -1;

    /**
     * Logout is different: its failure code is 1, not -1, so don't compare logout results against
     * LOGIN_FAIL or PAY_FAIL.
     */
    public static final int LOGOUT_SUCCESS = 0;
    public static final int LOGOUT_FAIL = 1;

    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCEL = 1;
    public static final int PAY_FAIL = -1;
    /**
     * A fourth pay outcome, 2, separate from success, cancel and fail.
     */
    public static final int PAY_UNKNOWN = 2;

    public static final String ROLE = "";

    public static final String ROLE_TYPE = "role_type";
    public static final String ROLE_TYPE_ENTER_SERVER = "enterServer";
    public static final String ROLE_TYPE_LEVEL_UP = "levelUp";
    public static final String ROLE_TYPE_CREATE_ROLE = "createRole";
    public static final String ROLE_TYPE_EXIT_SERVER = "exitServer";

    public static final String ROLE_CREATE_TIME = "role_create_time";

    public static final String INIT_ACTIVATE = "";
    public static final String LOGIN_VERIFY = "";
    public static final String GET_ORDER_ID = "";
    public static final String PAY_CALLBACK = "";
    public static final String STRONG_UPDATE = "http://www.game-platform.example/api/sdk/get_update_tips";

    /**
     * Three states of the update check, from not yet checked (0) through no update (1) to update
     * required (2).
     */
    public static final int STRONG_UPDATE_INIT = 0;
    public static final int STRONG_UPDATE_NO = 1;
    public static final int STRONG_UPDATE_YES = 2;

    public static final String CHANNEL_LABEL_YXF = "";// 渠道标签

    private static final String emptyText = "";

    /**
     * Orientation codes: 1 is portrait, 2 is landscape and 4 is automatic, so 3 is not used by any
     * of these names.
     */
    public static final int LANDSCAPE = 2;
    public static final int PORTRAIT = 1;
    public static final int AUTO_SCREENT = 4;
    /**
     * EXIT_CONFIRM is the code BaseGameMethod.exit sends to the exit listener once the SDK exit
     * dialog is confirmed.
     */
    public static final int EXIT_CONFIRM = 0;
    public static final int EXIT_CANCEL = 1;

    /**
     * Every result message from here to STRING_PAY_UNKNOWN shares the private emptyText value.
     */
    public static final String STRING_INIT_SUCCESS = emptyText;
    public static final String STRING_INIT_FAIL = emptyText;

    public static final String STRING_LOGIN_SUCCESS = emptyText;
    public static final String STRING_LOGIN_CANCEL = emptyText;
    public static final String STRING_LOGIN_FAIL = emptyText;

    public static final String STRING_LOGOUT_SUCCESS = emptyText;
    public static final String STRING_LOGOUT_FAIL = emptyText;

    public static final String STRING_PAY_SUCCESS = emptyText;
    public static final String STRING_PAY_CANCEL = emptyText;
    public static final String STRING_PAY_FAIL = emptyText;
    public static final String STRING_PAY_UNKNOWN = emptyText;

    /**
     * Readable labels meaning "confirm exit game" and "cancel exit game".
     */
    public static final String STRING_EXIT_CONFIRM = "确定退出游戏";
    public static final String STRING_EXIT_CANCEL = "取消退出游戏";

    /**
     * This field is mutable and starts as LANDSCAPE.
     */
    public static int SCREENT_ORIENT = LANDSCAPE;

    /**
     * STRING_DEVICE_ID is a key name; the device id value itself is kept in DEVICE_ID below.
     */
    public static final String STRING_DEVICE_ID = "device_id";
    /**
     * These ids default to 0 until assigned. PayPluginGameMethod sends the game and packet ids to
     * the plugin checker, the updater and the payment launcher.
     */
    public static int ZENDANIX_PACKET_ID;
    public static int ZENDANIX_GAME_ID;
    public static int ZENDANIX_APP_ID;
    public static String DEVICE_ID = "";
    public static String APP_VERSION_NAME = "";
    public static String CHANNEL_SDK_VERSION = "";
}

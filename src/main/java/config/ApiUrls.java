package config;

/**
 * Account, task and menu endpoints; {n} placeholders are filled by strings().format.
 */
public class ApiUrls {

    /** POST form: account (phone or email), password; {0} app id, {1} channel. */
    public static final String LOGIN = AppConfig.BASE_URL + "api/user/login?app_id={0}&channel={1}";
    /** Account registration. POST form: code, phone, password; {0} first open time. */
    public static final String REGISTER_ACCOUNT = AppConfig.BASE_URL + "api/user/register?open_time={0}";
    /** Third-party sign-in/up. POST form: phone, nickname, password, avatar, sex. */
    public static final String REGISTER_THIRD_PARTY = AppConfig.BASE_URL + "api/user/third_register";
    /** Refreshes the token; {0} access token. */
    public static final String REFRESH_TOKEN = AppConfig.BASE_URL + "api/user/refresh_token?token={0}";
    /** {0} access token. */
    public static final String TOKEN_VERIFY = AppConfig.BASE_URL + "api/user/verify_token?token={0}";
    /** The logged-in user's info; {0} access token, {1} third-party type. */
    public static final String USER_INFO = AppConfig.BASE_URL + "api/user/info?token={0}&third_type={1}";
    /** Password and profile update. POST form: any of old_password, password, avatar, nickname, phone, email. */
    public static final String UPDATE_ACCOUNT = AppConfig.BASE_URL + "api/user/update";
    /** Collection and post counts. */
    public static final String PROFILE = AppConfig.BASE_URL + "api/user/profile";
    /** Deletes the account. POST form: account, password. */
    public static final String DELETE_ACCOUNT = AppConfig.BASE_URL + "api/user/delete";
    /** Coin tasks; {0} 1 daily, 3 new-user. */
    public static final String TASK_LIST = AppConfig.BASE_URL + "api/task/list?type={0}";
    /** Completes a coin task; {0} task key. */
    public static final String COMPLETE_TASK = AppConfig.BASE_URL + "api/task/complete?key={0}";
    /** Menu entries; {0} menu type. */
    public static final String MENU_BY_TYPE = AppConfig.BASE_URL + "api/menu/list?type={0}";
}

package www.fen360.com.data;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "www.fen360.com.data";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 137;
  public static final String VERSION_NAME = "1.3.7";
  public static final String RMB = "¥";
  public static final String USAGE_TYPE_CODE = "CONSUMPTION_SCENES_CODE";
  public static final int AUTH_CONTACTS = 10502;
  public static final int AUTH_ESTATE = 10501;
  public static final int AUTH_IDENTITY = 10500;
  public static final int AUTH_REPORT = 10503;
}

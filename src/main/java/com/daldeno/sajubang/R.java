package com.daldeno.sajubang;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}
    public static int ic_notification = 2131165301;
    public static int launch_background = 2131165305;
  }
  public static final class layout {
    private layout() {}
    public static int notification_foreground = 2131427371;
  }
  public static final class mipmap {
    private mipmap() {}
    public static int ic_launcher = 2131558400;
  }
  public static final class string {
    private string() {}

    public static int facebook_app_id = 2131689545;
    public static int facebook_client_token = 2131689546;
    public static int fb_login_protocol_scheme = 2131689550;
    public static int google_api_key = 2131689553;
    public static int google_app_id = 2131689554;
    public static int google_crash_reporting_api_key = 2131689555;
    public static int project_id = 2131689560;
    public static int default_web_client_id = 2131689535;
    public static int gcm_defaultSenderId = 2131689552;
    public static int google_storage_bucket = 2131689556;
    public static int app_name = 2131689508;
    // notification
    public static int notification_message = 2131689558;
    public static int notification_title = 2131689559;
    public static int step_counting = 2131689563;
  }

  public static final class style {
    private style() {}

    public static int LaunchTheme = 2131755171;
    public static int NormalTheme = 2131755172;
  }
}

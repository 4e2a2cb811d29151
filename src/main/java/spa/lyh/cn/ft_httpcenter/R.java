package spa.lyh.cn.ft_httpcenter;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static final int app_name = 2131886158;
  }

  public static final class xml {
    private xml() {}

    public static final int network_security = 2132082690;
  }
}

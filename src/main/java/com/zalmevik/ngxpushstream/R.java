package com.zalmevik.ngxpushstream;

public final class R
{
  private R() {}

  public static final class dimen
  {
    public static final int diagnosis_line_padding_top = 2131099920;
    public static final int diagnosis_text_margin_left = 2131099921;

    private dimen() {}
  }

  public static final class id
  {
    public static final int button_test_receiver = 2131230829;
    public static final int gridview = 2131230928;
    public static final int text = 2131231287;
    public static final int title = 2131231378;
    public static final int tvDiagnosisReceiver = 2131231392;

    private id() {}
  }

  public static final class layout
  {
    public static final int activity_connect = 2131427358;
    public static final int activity_diagnosis = 2131427361;
    public static final int activity_diagnosis_receiver = 2131427362;
    public static final int gridview_item_diagnosis = 2131427422;

    private layout() {}
  }

  public static final class string
  {
    public static final int app_name = 2131624169;
    public static final int copy_to_clipboard = 2131624179;
    public static final int msg_push_channel = 2131624201;
    public static final int msg_push_service = 2131624202;
    public static final int refresh = 2131624228;
    public static final int register_to_system = 2131624229;
    public static final int request = 2131624230;
    public static final int set_hs_device_id = 2131624235;
    public static final int set_token = 2131624236;
    public static final int set_tv_device_id = 2131624237;
    public static final int start_ali_diagnosis_activity = 2131624255;
    public static final int start_hisense_channel = 2131624256;
    public static final int stop = 2131624258;
    public static final int test_message_receive = 2131624259;
    public static final int unknown = 2131624611;

    private string() {}
  }
}

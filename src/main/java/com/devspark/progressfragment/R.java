package com.devspark.progressfragment;

public final class R
{
  private R() {}

  public static final class attr
  {
    public static final int font = 2130968738;
    public static final int fontProviderAuthority = 2130968740;
    public static final int fontProviderCerts = 2130968741;
    public static final int fontProviderFetchStrategy = 2130968742;
    public static final int fontProviderFetchTimeout = 2130968743;
    public static final int fontProviderPackage = 2130968744;
    public static final int fontProviderQuery = 2130968745;
    public static final int fontStyle = 2130968746;
    public static final int fontWeight = 2130968747;

    private attr() {}
  }

  public static final class bool
  {
    public static final int abc_action_bar_embed_tabs = 2131034112;

    private bool() {}
  }

  public static final class color
  {
    public static final int notification_action_color_filter = 2131099755;
    public static final int notification_icon_bg_color = 2131099756;
    public static final int notification_material_background_media_default_color = 2131099757;
    public static final int primary_text_default_material_dark = 2131099779;
    public static final int ripple_material_light = 2131099784;
    public static final int secondary_text_default_material_dark = 2131099785;
    public static final int secondary_text_default_material_light = 2131099786;

    private color() {}
  }

  public static final class dimen
  {
    public static final int compat_button_inset_horizontal_material = 2131165258;
    public static final int compat_button_inset_vertical_material = 2131165259;
    public static final int compat_button_padding_horizontal_material = 2131165260;
    public static final int compat_button_padding_vertical_material = 2131165261;
    public static final int compat_control_corner_material = 2131165262;
    public static final int notification_action_icon_size = 2131165355;
    public static final int notification_action_text_size = 2131165356;
    public static final int notification_big_circle_margin = 2131165357;
    public static final int notification_content_margin_start = 2131165358;
    public static final int notification_large_icon_height = 2131165359;
    public static final int notification_large_icon_width = 2131165360;
    public static final int notification_main_column_padding_top = 2131165361;
    public static final int notification_media_narrow_margin = 2131165362;
    public static final int notification_right_icon_size = 2131165363;
    public static final int notification_right_side_padding_top = 2131165364;
    public static final int notification_small_icon_background_padding = 2131165365;
    public static final int notification_small_icon_size_as_large = 2131165366;
    public static final int notification_subtext_size = 2131165367;
    public static final int notification_top_pad = 2131165368;
    public static final int notification_top_pad_large_text = 2131165369;

    private dimen() {}
  }

  public static final class drawable
  {
    public static final int notification_action_background = 2131231000;
    public static final int notification_bg = 2131231001;
    public static final int notification_bg_low = 2131231002;
    public static final int notification_bg_low_normal = 2131231003;
    public static final int notification_bg_low_pressed = 2131231004;
    public static final int notification_bg_normal = 2131231005;
    public static final int notification_bg_normal_pressed = 2131231006;
    public static final int notification_icon_background = 2131231007;
    public static final int notification_template_icon_bg = 2131231008;
    public static final int notification_template_icon_low_bg = 2131231009;
    public static final int notification_tile_bg = 2131231010;
    public static final int notify_panel_notification_icon_bg = 2131231011;

    private drawable() {}
  }

  public static final class id
  {
    public static final int action0 = 2131296320;
    public static final int action_container = 2131296328;
    public static final int action_divider = 2131296334;
    public static final int action_image = 2131296337;
    public static final int action_text = 2131296351;
    public static final int actions = 2131296352;
    public static final int async = 2131296364;
    public static final int blocking = 2131296369;
    public static final int cancel_action = 2131296380;
    public static final int chronometer = 2131296389;
    public static final int content_container = 2131296396;
    public static final int end_padder = 2131296420;
    public static final int forever = 2131296439;
    public static final int grid = 2131296444;
    public static final int grid_container = 2131296445;
    public static final int header_container = 2131296449;
    public static final int icon = 2131296456;
    public static final int icon_group = 2131296457;
    public static final int info = 2131296462;
    public static final int italic = 2131296475;
    public static final int line1 = 2131296485;
    public static final int line3 = 2131296487;
    public static final int list_container = 2131296491;
    public static final int media_actions = 2131296507;
    public static final int normal = 2131296516;
    public static final int notification_background = 2131296517;
    public static final int notification_main_column = 2131296518;
    public static final int notification_main_column_container = 2131296519;
    public static final int progress_container = 2131296547;
    public static final int progress_text = 2131296549;
    public static final int right_icon = 2131296552;
    public static final int right_side = 2131296553;
    public static final int status_bar_latest_event_content = 2131296605;
    public static final int text = 2131296611;
    public static final int text2 = 2131296612;
    public static final int time = 2131296623;
    public static final int title = 2131296624;

    private id() {}
  }

  public static final class integer
  {
    public static final int cancel_button_image_alpha = 2131361796;
    public static final int status_bar_notification_info_maxnum = 2131361810;

    private integer() {}
  }

  public static final class layout
  {
    public static final int fragment_dialog_progress = 2131427401;
    public static final int fragment_progress = 2131427405;
    public static final int fragment_progress_grid = 2131427406;
    public static final int fragment_progress_list = 2131427407;
    public static final int notification_action = 2131427419;
    public static final int notification_action_tombstone = 2131427420;
    public static final int notification_media_action = 2131427421;
    public static final int notification_media_cancel_action = 2131427422;
    public static final int notification_template_big_media = 2131427423;
    public static final int notification_template_big_media_custom = 2131427424;
    public static final int notification_template_big_media_narrow = 2131427425;
    public static final int notification_template_big_media_narrow_custom = 2131427426;
    public static final int notification_template_custom_big = 2131427427;
    public static final int notification_template_icon_group = 2131427428;
    public static final int notification_template_lines_media = 2131427429;
    public static final int notification_template_media = 2131427430;
    public static final int notification_template_media_custom = 2131427431;
    public static final int notification_template_part_chronometer = 2131427432;
    public static final int notification_template_part_time = 2131427433;

    private layout() {}
  }

  public static final class string
  {
    public static final int status_bar_notification_info_overflow = 2131624250;

    private string() {}
  }

  public static final class style
  {
    public static final int TextAppearance_Compat_Notification = 2131689760;
    public static final int TextAppearance_Compat_Notification_Info = 2131689761;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131689762;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131689763;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689764;
    public static final int TextAppearance_Compat_Notification_Media = 2131689765;
    public static final int TextAppearance_Compat_Notification_Time = 2131689766;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131689767;
    public static final int TextAppearance_Compat_Notification_Title = 2131689768;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131689769;
    public static final int Widget_Compat_NotificationActionContainer = 2131689900;
    public static final int Widget_Compat_NotificationActionText = 2131689901;

    private style() {}
  }

  public static final class styleable
  {
    public static final int[] FontFamily = { 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745 };
    public static final int FontFamilyFont_font = 0;
    public static final int FontFamilyFont_fontStyle = 1;
    public static final int FontFamilyFont_fontWeight = 2;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int[] FontFamilyFont = { 2130968738, 2130968746, 2130968747 };

    private styleable() {}
  }
}

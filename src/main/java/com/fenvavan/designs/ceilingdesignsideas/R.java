package com.fenvavan.designs.ceilingdesignsideas;

/** Application-specific resources accessor. */
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int app_color = 0x7f05001d;
    public static final int background = 0x7f05001e;
    public static final int black = 0x7f050023;
    public static final int icon_color = 0x7f050079;
    public static final int red = 0x7f0502f3;
    public static final int transparent = 0x7f050302;
    public static final int white = 0x7f050303;
  }

  public static final class drawable {
    private drawable() {}

    public static final int bg_black_stroke = 0x7f07007e;
    public static final int bg_black_stroke2 = 0x7f07007f;
    public static final int bg_button = 0x7f070080;
    public static final int bg_button2 = 0x7f070081;
    public static final int bg_gradient = 0x7f070082;
    public static final int bg_red_popup = 0x7f070083;
    public static final int bg_white_popup = 0x7f070084;
    public static final int circle_app = 0x7f07008d;
    public static final int design = 0x7f0700a1;
    public static final int header = 0x7f0700ab;
    public static final int ic_arrow_back = 0x7f0700ac;
    public static final int ic_download = 0x7f0700b0;
    public static final int ic_exit = 0x7f0700b1;
    public static final int ic_favorite = 0x7f0700b2;
    public static final int ic_favorite2 = 0x7f0700b3;
    public static final int ic_file = 0x7f0700b4;
    public static final int ic_internet = 0x7f0700b5;
    public static final int ic_launcher_background = 0x7f0700b7;
    public static final int ic_launcher_foreground = 0x7f0700b8;
    public static final int ic_unfavorite = 0x7f0700c1;
    public static final int ic_view = 0x7f0700c2;
    public static final int loading = 0x7f0700c3;
    public static final int logo = 0x7f0700c4;
    public static final int share = 0x7f07010c;
    public static final int splash = 0x7f07010d;
    public static final int text = 0x7f07010f;
  }

  public static final class id {
    private id() {}

    public static final int banner_ad = 0x7f08006a;
    public static final int bottom_botton = 0x7f080073;
    public static final int btn_delete_design = 0x7f08007d;
    public static final int btn_designs_main = 0x7f08007e;
    public static final int btn_download_design = 0x7f08007f;
    public static final int btn_download_main = 0x7f080080;
    public static final int btn_favourite_design = 0x7f080081;
    public static final int btn_favourite_main = 0x7f080082;
    public static final int btn_no_exit_app = 0x7f080083;
    public static final int btn_share_design = 0x7f080084;
    public static final int btn_view_design_rcy = 0x7f080085;
    public static final int btn_yes_exit_app = 0x7f080086;
    public static final int favourite_design_detail = 0x7f0800dd;
    public static final int favourite_design_rcy = 0x7f0800de;
    public static final int image_Result = 0x7f080106;
    public static final int image_design = 0x7f080107;
    public static final int img_back_press = 0x7f080108;
    public static final int img_design_rcy = 0x7f080109;
    public static final int img_download_rcy = 0x7f08010a;
    public static final int layout1 = 0x7f080117;
    public static final int layout_banner_ads = 0x7f080118;
    public static final int layout_botton_result = 0x7f080119;
    public static final int layout_tool = 0x7f08011a;
    public static final int progressbar_design_rcy = 0x7f08018c;
    public static final int progressbar_rcy = 0x7f08018d;
    public static final int rcy_design = 0x7f080191;
    public static final int rcy_downloads = 0x7f080192;
    public static final int rcy_favourite_design = 0x7f080193;
    public static final int splash_loading = 0x7f0801d4;
    public static final int swipe_refresh_design = 0x7f0801ea;
    public static final int tv_empty_design = 0x7f080219;
    public static final int tv_loading_banner_ad = 0x7f08021a;
    public static final int tv_no_delete_popup = 0x7f08021b;
    public static final int tv_not_found = 0x7f08021c;
    public static final int tv_ok_internet_popup = 0x7f08021d;
    public static final int tv_progress_text = 0x7f08021e;
    public static final int tv_yes_delete_popup = 0x7f08021f;
    public static final int viewpager_design = 0x7f08022c;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_design_detail = 0x7f0b001c;
    public static final int activity_design_list = 0x7f0b001d;
    public static final int activity_downloads = 0x7f0b001e;
    public static final int activity_favourite = 0x7f0b001f;
    public static final int activity_favourite_detail = 0x7f0b0020;
    public static final int activity_main = 0x7f0b0021;
    public static final int activity_my_photo = 0x7f0b0022;
    public static final int activity_splash = 0x7f0b0023;
    public static final int custom_layout_design = 0x7f0b0028;
    public static final int custom_layout_downloads = 0x7f0b0029;
    public static final int custom_layout_image = 0x7f0b002a;
    public static final int custom_progress = 0x7f0b002b;
    public static final int popup_delete = 0x7f0b0076;
    public static final int popup_exit_app = 0x7f0b0077;
    public static final int popup_internet = 0x7f0b0078;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0d0000;
    public static final int ic_launcher_round = 0x7f0d0001;
    public static final int logo = 0x7f0d0002;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f0f001c;
    public static final int banner_id = 0x7f0f001e;
    public static final int interstitial_id = 0x7f0f0046;
    public static final int native_id = 0x7f0f00ad;
    public static final int openApp_id = 0x7f0f00b6;
  }

  public static final class style {
    private style() {}

    public static final int Base_Theme_CeilingDesignsIdeas = 0x7f100057;
    public static final int CustomDialog = 0x7f10011d;
    public static final int Theme_CeilingDesignsIdeas = 0x7f10024b;
    public static final int progress_black = 0x7f100482;
    public static final int progress_white = 0x7f100483;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f120000;
    public static final int data_extraction_rules = 0x7f120001;
  }
}

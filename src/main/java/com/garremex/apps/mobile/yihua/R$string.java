/*
 * Defines named int constants, one for each string entry, so other code can refer to a string by
 * name instead of by raw number. Every value shares the upper sixteen bits 0x7f11. The lower
 * sixteen bits count up by exactly one, from 0x0000 on the first field to 0x0234 on the last, so
 * the 565 constants are all distinct. The fields are listed in character-code order of their
 * names, and that order alone fixes each number. Nothing here holds state or runs logic, and the
 * private constructor leaves the class as a plain namespace of compile-time constants.
 */
package com.garremex.apps.mobile.yihua;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated, so its members are only reached statically. Each field is a static final int with
 * a constant initializer, which makes it a compile-time constant. The compiler copies the number
 * into every class that reads it, so a changed value here only reaches those classes once they are
 * recompiled too.
 */
public final class R$string {
  /**
   * Index 0 of the sequence: its low sixteen bits are 0x0000. Each later field adds one, so any
   * field's index is its value minus 0x7f110000. As a decimal int this first value is 127 *
   * 16777216 + 17 * 65536 = 2131820544, which is positive.
   */
  public static final int abc_action_bar_home_description = 0x7f110000;

  public static final int abc_action_bar_up_description = 0x7f110001;

  public static final int abc_action_menu_overflow_description = 0x7f110002;

  public static final int abc_action_mode_done = 0x7f110003;

  public static final int abc_activity_chooser_view_see_all = 0x7f110004;

  public static final int abc_activitychooserview_choose_application = 0x7f110005;

  public static final int abc_capital_off = 0x7f110006;

  public static final int abc_capital_on = 0x7f110007;

  public static final int abc_menu_alt_shortcut_label = 0x7f110008;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;

  public static final int abc_menu_delete_shortcut_label = 0x7f11000a;

  /**
   * The abc_ prefix keeps these entries together only because names are ordered by character code.
   * Here the run covers indices 0 through 26, ending with abc_toolbar_collapse_description at
   * 0x1a.
   */
  public static final int abc_menu_enter_shortcut_label = 0x7f11000b;

  public static final int abc_menu_function_shortcut_label = 0x7f11000c;

  public static final int abc_menu_meta_shortcut_label = 0x7f11000d;

  public static final int abc_menu_shift_shortcut_label = 0x7f11000e;

  public static final int abc_menu_space_shortcut_label = 0x7f11000f;

  public static final int abc_menu_sym_shortcut_label = 0x7f110010;

  public static final int abc_prepend_shortcut_label = 0x7f110011;

  public static final int abc_search_hint = 0x7f110012;

  public static final int abc_searchview_description_clear = 0x7f110013;

  public static final int abc_searchview_description_query = 0x7f110014;

  public static final int abc_searchview_description_search = 0x7f110015;

  public static final int abc_searchview_description_submit = 0x7f110016;

  public static final int abc_searchview_description_voice = 0x7f110017;

  public static final int abc_shareactionprovider_share_with = 0x7f110018;

  public static final int abc_shareactionprovider_share_with_application = 0x7f110019;

  public static final int abc_toolbar_collapse_description = 0x7f11001a;

  /**
   * Index 0x1b, that is 27, the first entry after the abc_ run, because "abc" sorts before "acc"
   * at the second letter. Inserting any name between the two, such as one starting "abd", would
   * push this value and every later one up by one if the ordering and numbering are kept.
   */
  public static final int according_to_regulation_bind_phone = 0x7f11001b;

  public static final int account_and_bind = 0x7f11001c;

  public static final int account_logoff_prompt = 0x7f11001d;

  /**
   * Index 0x1e (30). Because numbers follow name order, a stored copy of this raw value, for
   * example one written to disk or kept across builds, only still matches this entry while no new
   * name sorts ahead of it. Referring to the field by name avoids that dependence.
   */
  public static final int add_address = 0x7f11001e;

  public static final int address_list_is_empty = 0x7f11001f;

  public static final int address_manage = 0x7f110020;

  public static final int agree = 0x7f110021;

  public static final int agree_and_continue = 0x7f110022;

  public static final int alipay = 0x7f110023;

  public static final int allow = 0x7f110024;

  public static final int and = 0x7f110025;

  public static final int ant_openchain = 0x7f110026;

  public static final int apk_download_fail_retry = 0x7f110027;

  public static final int apk_resolve_fail_retry = 0x7f110028;

  /**
   * Index 0x29, which is 41. Its neighbours are and, ant_openchain, apk_download_fail_retry and
   * apk_resolve_fail_retry before it, then app_version after it. "app_name" precedes "app_version"
   * because 'n' is below 'v'.
   */
  public static final int app_name = 0x7f110029;

  public static final int app_version = 0x7f11002a;

  public static final int appbar_scrolling_view_behavior = 0x7f11002b;

  public static final int banner_adapter_null_error = 0x7f11002c;

  public static final int bind_phone = 0x7f11002d;

  public static final int bind_success = 0x7f11002e;

  public static final int blockchain_with_colon = 0x7f11002f;

  public static final int bottom_sheet_behavior = 0x7f110030;

  public static final int bottomsheet_action_expand_halfway = 0x7f110031;

  public static final int can_not_see_clear_and_refresh = 0x7f110032;

  public static final int can_update_when_growth_is = 0x7f110033;

  /**
   * Index 0x34 (52). Every field is a constant, and no two values are equal, so they can serve as
   * case labels in a single switch without duplicate-label errors.
   */
  public static final int cancel = 0x7f110034;

  public static final int cancel_bind = 0x7f110035;

  public static final int cancel_order = 0x7f110036;

  public static final int cannot_check_and_buy_goods_after_logout = 0x7f110037;

  public static final int cannot_connect_net_retry = 0x7f110038;

  public static final int certificate_desc = 0x7f110039;

  public static final int channel_with_reboot = 0x7f11003a;

  public static final int character_counter_content_description = 0x7f11003b;

  public static final int character_counter_overflowed_content_description = 0x7f11003c;

  public static final int character_counter_pattern = 0x7f11003d;

  public static final int check_all = 0x7f11003e;

  public static final int check_blind_box = 0x7f11003f;

  public static final int check_by_product = 0x7f110040;

  public static final int check_by_series = 0x7f110041;

  public static final int check_certificate = 0x7f110042;

  public static final int check_collection = 0x7f110043;

  public static final int check_detail = 0x7f110044;

  /**
   * Index 0x45 (69). The entries from check_all through check_detail, indices 62 to 68, sit
   * directly above because "che" sorts before "chi".
   */
  public static final int china = 0x7f110045;

  public static final int chip_text = 0x7f110046;

  public static final int clear_text_end_icon_content_description = 0x7f110047;

  public static final int click_open = 0x7f110048;

  public static final int click_preserve = 0x7f110049;

  public static final int click_to_select_location = 0x7f11004a;

  public static final int collec_time_with_colon = 0x7f11004b;

  public static final int collection_bean_is_null = 0x7f11004c;

  public static final int collection_certificate = 0x7f11004d;

  public static final int collection_detail = 0x7f11004e;

  public static final int collection_hash_with_colon = 0x7f11004f;

  public static final int collection_info = 0x7f110050;

  public static final int collection_list = 0x7f110051;

  public static final int collection_list_is_empty = 0x7f110052;

  public static final int collection_number = 0x7f110053;

  public static final int collection_number_with_colon = 0x7f110054;

  public static final int collection_transfer = 0x7f110055;

  public static final int collector_hash = 0x7f110056;

  public static final int collector_with_colon = 0x7f110057;

  public static final int coming_on_sale = 0x7f110058;

  public static final int complete = 0x7f110059;

  /**
   * Index 0x5a (90). The confirm group that follows, confirm_logoff through confirm_transfer_desc
   * at indices 91 to 96, stays behind this bare name because a name that is a prefix of another
   * always sorts first.
   */
  public static final int confirm = 0x7f11005a;

  public static final int confirm_logoff = 0x7f11005b;

  public static final int confirm_logout = 0x7f11005c;

  public static final int confirm_order = 0x7f11005d;

  public static final int confirm_purchase = 0x7f11005e;

  public static final int confirm_transfer = 0x7f11005f;

  public static final int confirm_transfer_desc = 0x7f110060;

  public static final int congratulations_on_you_gain = 0x7f110061;

  public static final int connect_time_out_check_net = 0x7f110062;

  public static final int consignee = 0x7f110063;

  public static final int copy = 0x7f110064;

  public static final int copy_link = 0x7f110065;

  public static final int copy_success = 0x7f110066;

  public static final int creative_tools_with_colon = 0x7f110067;

  public static final int creator_center = 0x7f110068;

  public static final int creator_settled = 0x7f110069;

  public static final int creator_with_colon = 0x7f11006a;

  public static final int currently_higher_than_this_level = 0x7f11006b;

  /**
   * Index 0x6c (108). Names are used exactly as spelled, odd spellings included, and the ordering
   * compares those exact characters. Correcting a name's spelling could therefore move it, and
   * renumber the fields between its old and new places.
   */
  public static final int data_cotent_defect = 0x7f11006c;

  public static final int data_exception = 0x7f11006d;

  public static final int data_format_error = 0x7f11006e;

  public static final int deal_complete = 0x7f11006f;

  public static final int debug_page = 0x7f110070;

  public static final int default_address = 0x7f110071;

  /**
   * Index 0x72 (114). This entry is far from the library_zxingandroidembedded_ group at indices
   * 176 to 184, because ordering looks only at the whole name, and "define_" sorts among the d
   * names.
   */
  public static final int define_zxingandroidembedded = 0x7f110072;

  public static final int delete_address = 0x7f110073;

  public static final int delete_success = 0x7f110074;

  public static final int delivered = 0x7f110075;

  public static final int desc_with_colon = 0x7f110076;

  public static final int detail_address = 0x7f110077;

  public static final int digital_collection_number_with_colon = 0x7f110078;

  public static final int digital_collection_with = 0x7f110079;

  public static final int download_again = 0x7f11007a;

  public static final int download_fail = 0x7f11007b;

  public static final int download_success_and_start_save = 0x7f11007c;

  public static final int download_url_is_null = 0x7f11007d;

  public static final int downloading_in_background = 0x7f11007e;

  public static final int downloading_with_ellipsis = 0x7f11007f;

  public static final int edit_address = 0x7f110080;

  public static final int edit_address_success = 0x7f110081;

  public static final int edit_data = 0x7f110082;

  public static final int enter_immediately = 0x7f110083;

  public static final int environment_with_reboot = 0x7f110084;

  /**
   * Index 0x85 (133). Entries named with a content_description suffix appear all through the list,
   * for example at indices 123, 131 and 138, because the suffix has no effect on placement. Only
   * the characters from the start of the name do.
   */
  public static final int error_icon_content_description = 0x7f110085;

  public static final int etc_with = 0x7f110086;

  public static final int exhibition_hall_building_wait = 0x7f110087;

  public static final int exit = 0x7f110088;

  public static final int exit_and_check_on_mine = 0x7f110089;

  public static final int exposed_dropdown_menu_content_description = 0x7f11008a;

  public static final int fab_transformation_scrim_behavior = 0x7f11008b;

  public static final int fab_transformation_sheet_behavior = 0x7f11008c;

  public static final int feedback = 0x7f11008d;

  public static final int fill_in_recipient_info = 0x7f11008e;

  public static final int follow_offical_account_desc = 0x7f11008f;

  public static final int generate_avatar = 0x7f110090;

  public static final int get_address_fail_pull_refresh = 0x7f110091;

  public static final int get_after_some_second = 0x7f110092;

  /**
   * Index 0x93 (147). The get_ entries at indices 145 to 153 sort by their second word:
   * get_address, get_after, get_fail, get_order, get_product, get_recommend, get_series, then
   * get_vcode and get_vcode_success.
   */
  public static final int get_fail_and_click_retry = 0x7f110093;

  public static final int get_order_fail_pull_refresh = 0x7f110094;

  public static final int get_product_fail_pull_refresh = 0x7f110095;

  public static final int get_recommend_fail_pull_refresh = 0x7f110096;

  public static final int get_series_fail_pull_refresh = 0x7f110097;

  public static final int get_vcode = 0x7f110098;

  public static final int get_vcode_success = 0x7f110099;

  public static final int goods_is_reserved = 0x7f11009a;

  public static final int goods_sold_out = 0x7f11009b;

  public static final int goto_ant_chain_check_with_arrow = 0x7f11009c;

  public static final int goto_pay = 0x7f11009d;

  public static final int goto_purchase_with_arrow = 0x7f11009e;

  public static final int goto_setting = 0x7f11009f;

  public static final int goto_update = 0x7f1100a0;

  public static final int group_entry = 0x7f1100a1;

  public static final int has_copy_id_and_add_wechat = 0x7f1100a2;

  public static final int has_send_with_one_phone = 0x7f1100a3;

  public static final int help_center = 0x7f1100a4;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1100a5;

  public static final int home_page = 0x7f1100a6;

  public static final int hours_ago = 0x7f1100a7;

  public static final int icon_content_description = 0x7f1100a8;

  public static final int img_captcha_data_is_null = 0x7f1100a9;

  public static final int in_transaction_with_ellipsis = 0x7f1100aa;

  public static final int indicator_color_error = 0x7f1100ab;

  public static final int input_vcode = 0x7f1100ac;

  public static final int item_view_role_description = 0x7f1100ad;

  public static final int just_now = 0x7f1100ae;

  public static final int kindly_reminder = 0x7f1100af;

  /**
   * First of nine consecutive entries, indices 0xb0 to 0xb8 (176 to 184), that share one long
   * prefix. Inside the group an upper-case letter counts by its own code: "author" precedes
   * "authorWebsite" as a prefix, and "libraryDescription" precedes "libraryName" since 'D' is
   * below 'N'.
   */
  public static final int library_zxingandroidembedded_author = 0x7f1100b0;

  public static final int library_zxingandroidembedded_authorWebsite = 0x7f1100b1;

  public static final int library_zxingandroidembedded_isOpenSource = 0x7f1100b2;

  public static final int library_zxingandroidembedded_libraryDescription = 0x7f1100b3;

  public static final int library_zxingandroidembedded_libraryName = 0x7f1100b4;

  public static final int library_zxingandroidembedded_libraryVersion = 0x7f1100b5;

  public static final int library_zxingandroidembedded_libraryWebsite = 0x7f1100b6;

  /**
   * Index 0xb7 (183). "licenseId" comes after every "library..." suffix above it because "lic"
   * sorts after "lib". The final repositoryLink entry then follows at 184.
   */
  public static final int library_zxingandroidembedded_licenseId = 0x7f1100b7;

  public static final int library_zxingandroidembedded_repositoryLink = 0x7f1100b8;

  /**
   * Index 0xb9 (185). The next name, limiy_with_colon at 186, comes after this one because 't'
   * (0x74) is below 'y' (0x79) at the fifth character.
   */
  public static final int limit = 0x7f1100b9;

  public static final int limiy_with_colon = 0x7f1100ba;

  public static final int load_address_fail = 0x7f1100bb;

  public static final int load_again = 0x7f1100bc;

  public static final int load_fail = 0x7f1100bd;

  public static final int loading_please_wait = 0x7f1100be;

  public static final int login_cancel = 0x7f1100bf;

  public static final int login_success = 0x7f1100c0;

  public static final int logoff_account = 0x7f1100c1;

  public static final int logout = 0x7f1100c2;

  public static final int logout_success = 0x7f1100c3;

  /**
   * First of twenty material_ entries, indices 0xc4 to 0xd7 (196 to 215). The run is unbroken
   * because no other name falls between "material_c" and "material_t" in character order.
   */
  public static final int material_clock_display_divider = 0x7f1100c4;

  public static final int material_clock_toggle_content_description = 0x7f1100c5;

  public static final int material_hour_selection = 0x7f1100c6;

  public static final int material_hour_suffix = 0x7f1100c7;

  public static final int material_minute_selection = 0x7f1100c8;

  public static final int material_minute_suffix = 0x7f1100c9;

  public static final int material_motion_easing_accelerated = 0x7f1100ca;

  public static final int material_motion_easing_decelerated = 0x7f1100cb;

  public static final int material_motion_easing_emphasized = 0x7f1100cc;

  public static final int material_motion_easing_linear = 0x7f1100cd;

  public static final int material_motion_easing_standard = 0x7f1100ce;

  public static final int material_slider_range_end = 0x7f1100cf;

  public static final int material_slider_range_start = 0x7f1100d0;

  public static final int material_timepicker_am = 0x7f1100d1;

  public static final int material_timepicker_clock_mode_description = 0x7f1100d2;

  public static final int material_timepicker_hour = 0x7f1100d3;

  public static final int material_timepicker_minute = 0x7f1100d4;

  public static final int material_timepicker_pm = 0x7f1100d5;

  public static final int material_timepicker_select_time = 0x7f1100d6;

  public static final int material_timepicker_text_input_mode_description = 0x7f1100d7;

  public static final int mine = 0x7f1100d8;

  public static final int minutes_ago = 0x7f1100d9;

  public static final int mobile_phone = 0x7f1100da;

  /**
   * First of thirty-five mtrl_ entries, indices 0xdb to 0xfd (219 to 253). The mtrl_picker_ names
   * within it are ordered by the words after that prefix, from a11y_next_month to
   * toggle_to_year_selection.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f1100db;

  public static final int mtrl_chip_close_icon_content_description = 0x7f1100dc;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1100dd;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1100de;

  public static final int mtrl_picker_a11y_next_month = 0x7f1100df;

  public static final int mtrl_picker_a11y_prev_month = 0x7f1100e0;

  public static final int mtrl_picker_announce_current_selection = 0x7f1100e1;

  public static final int mtrl_picker_cancel = 0x7f1100e2;

  public static final int mtrl_picker_confirm = 0x7f1100e3;

  public static final int mtrl_picker_date_header_selected = 0x7f1100e4;

  public static final int mtrl_picker_date_header_title = 0x7f1100e5;

  public static final int mtrl_picker_date_header_unselected = 0x7f1100e6;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f1100e7;

  public static final int mtrl_picker_invalid_format = 0x7f1100e8;

  public static final int mtrl_picker_invalid_format_example = 0x7f1100e9;

  public static final int mtrl_picker_invalid_format_use = 0x7f1100ea;

  public static final int mtrl_picker_invalid_range = 0x7f1100eb;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f1100ec;

  public static final int mtrl_picker_out_of_range = 0x7f1100ed;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f1100ee;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f1100ef;

  public static final int mtrl_picker_range_header_selected = 0x7f1100f0;

  public static final int mtrl_picker_range_header_title = 0x7f1100f1;

  public static final int mtrl_picker_range_header_unselected = 0x7f1100f2;

  public static final int mtrl_picker_save = 0x7f1100f3;

  public static final int mtrl_picker_text_input_date_hint = 0x7f1100f4;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1100f5;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1100f6;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f1100f7;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f1100f8;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f1100f9;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1100fa;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f1100fb;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1100fc;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f1100fd;

  public static final int my_order = 0x7f1100fe;

  public static final int my_owned_creation_vip_collection = 0x7f1100ff;

  /**
   * Index 0x100 (256), the first index above 255. The third byte of the value turns from 0x00 to
   * 0x01 while the upper 0x7f11 stays the same, and the numbering carries on with no gap.
   */
  public static final int new_in_upper = 0x7f110100;

  public static final int next_step = 0x7f110101;

  public static final int nickname = 0x7f110102;

  public static final int no_address_yet = 0x7f110103;

  public static final int no_collection_yet = 0x7f110104;

  public static final int no_net_please_check_net_setting = 0x7f110105;

  public static final int no_recommend_yet = 0x7f110106;

  public static final int no_request_data = 0x7f110107;

  public static final int no_request_method = 0x7f110108;

  public static final int no_series_yet = 0x7f110109;

  public static final int not_opend_collection_count_with = 0x7f11010a;

  public static final int not_order_yet = 0x7f11010b;

  public static final int not_product_yet = 0x7f11010c;

  public static final int not_update = 0x7f11010d;

  public static final int notification_can_setting_in_setting = 0x7f11010e;

  public static final int notify_recipient = 0x7f11010f;

  /**
   * Index 0x110 (272). It comes before number_with at 273 because, after "number", the digit '2'
   * (0x32) is below the underscore (0x5F).
   */
  public static final int number2_with = 0x7f110110;

  public static final int number_with = 0x7f110111;

  public static final int number_with_colon = 0x7f110112;

  public static final int official = 0x7f110113;

  public static final int official_qrcode_desc = 0x7f110114;

  /**
   * Index 0x115 (277). Then come on_sale2 at 278, because a name sorts before any longer name it
   * prefixes, and only_check_owned at 279, because the underscore (0x5F) is below 'l' (0x6C) at
   * the third character.
   */
  public static final int on_sale = 0x7f110115;

  public static final int on_sale2 = 0x7f110116;

  public static final int only_check_owned = 0x7f110117;

  public static final int order_bean_is_null = 0x7f110118;

  public static final int order_create_fail_with = 0x7f110119;

  public static final int order_expired = 0x7f11011a;

  public static final int order_is_over_limit_goto_order_page = 0x7f11011b;

  public static final int order_list_is_empty = 0x7f11011c;

  public static final int order_number_with = 0x7f11011d;

  public static final int order_price_with = 0x7f11011e;

  public static final int order_query_cancel = 0x7f11011f;

  public static final int order_query_fail_with = 0x7f110120;

  public static final int original_pic = 0x7f110121;

  public static final int other = 0x7f110122;

  public static final int paid = 0x7f110123;

  public static final int params_error = 0x7f110124;

  public static final int password_toggle_content_description = 0x7f110125;

  /**
   * Index 0x126 (294). The four path_password_ entries at indices 294 to 297 sort by their
   * remaining words: "eye" and its two "eye_mask" forms before "strike_through", since 'e' is
   * below 's'.
   */
  public static final int path_password_eye = 0x7f110126;

  public static final int path_password_eye_mask_strike_through = 0x7f110127;

  public static final int path_password_eye_mask_visible = 0x7f110128;

  public static final int path_password_strike_through = 0x7f110129;

  public static final int pay_cancel = 0x7f11012a;

  public static final int pay_fail_unknown_error = 0x7f11012b;

  public static final int pay_fail_with = 0x7f11012c;

  public static final int pay_quick_pass = 0x7f11012d;

  public static final int pay_success = 0x7f11012e;

  public static final int pay_success_and_save_certificate_wait = 0x7f11012f;

  public static final int payment_in_progress = 0x7f110130;

  public static final int phone_format_error = 0x7f110131;

  public static final int phone_login_or_register = 0x7f110132;

  /**
   * Index 0x133 (307). phone_number2 follows at 308 because this name is a prefix of that one.
   * phone_format_error and phone_login_or_register sit at 305 and 306 because 'f' and 'l' are
   * below 'n'.
   */
  public static final int phone_number = 0x7f110133;

  public static final int phone_number2 = 0x7f110134;

  public static final int pic_save_fail = 0x7f110135;

  public static final int pic_save_success = 0x7f110136;

  public static final int pic_saved = 0x7f110137;

  public static final int pic_saveing = 0x7f110138;

  /**
   * First of eight pickerview_ entries, indices 0x139 to 0x140 (313 to 320). They sort by unit
   * name, cancel through year, so submit (319) falls between seconds and year.
   */
  public static final int pickerview_cancel = 0x7f110139;

  public static final int pickerview_day = 0x7f11013a;

  public static final int pickerview_hours = 0x7f11013b;

  public static final int pickerview_minutes = 0x7f11013c;

  public static final int pickerview_month = 0x7f11013d;

  public static final int pickerview_seconds = 0x7f11013e;

  public static final int pickerview_submit = 0x7f11013f;

  public static final int pickerview_year = 0x7f110140;

  /**
   * First of sixty-four picture_ entries, indices 0x141 to 0x180 (321 to 384), the longest
   * unbroken run in the class. Adding a new picture_ name anywhere in it shifts the following
   * picture_ entries and everything after them.
   */
  public static final int picture_all_audio = 0x7f110141;

  public static final int picture_audio = 0x7f110142;

  public static final int picture_audio_empty = 0x7f110143;

  public static final int picture_audio_error = 0x7f110144;

  public static final int picture_camera = 0x7f110145;

  /**
   * Index 0x146 (326). picture_camera at 325, picture_camera_roll at 326 and
   * picture_camera_roll_num at 327 all precede picture_cancel at 328, because "cam" sorts before
   * "can".
   */
  public static final int picture_camera_roll = 0x7f110146;

  public static final int picture_camera_roll_num = 0x7f110147;

  public static final int picture_cancel = 0x7f110148;

  public static final int picture_choose_limit_seconds = 0x7f110149;

  public static final int picture_choose_max_seconds = 0x7f11014a;

  public static final int picture_choose_min_seconds = 0x7f11014b;

  public static final int picture_completed = 0x7f11014c;

  public static final int picture_confirm = 0x7f11014d;

  public static final int picture_data_exception = 0x7f11014e;

  public static final int picture_data_null = 0x7f11014f;

  public static final int picture_default_original_image = 0x7f110150;

  public static final int picture_done = 0x7f110151;

  public static final int picture_done_front_num = 0x7f110152;

  public static final int picture_editor = 0x7f110153;

  public static final int picture_empty = 0x7f110154;

  public static final int picture_empty_audio_title = 0x7f110155;

  public static final int picture_empty_title = 0x7f110156;

  public static final int picture_error = 0x7f110157;

  public static final int picture_gif_tag = 0x7f110158;

  public static final int picture_go_setting = 0x7f110159;

  public static final int picture_jurisdiction = 0x7f11015a;

  public static final int picture_know = 0x7f11015b;

  public static final int picture_long_chart = 0x7f11015c;

  /**
   * Index 0x15d (349). picture_message_audio_max_num, picture_message_max_num and
   * picture_message_video_max_num sort at 349, 350 and 351 by the word after "message_": "audio",
   * "max", "video".
   */
  public static final int picture_message_audio_max_num = 0x7f11015d;

  public static final int picture_message_max_num = 0x7f11015e;

  public static final int picture_message_video_max_num = 0x7f11015f;

  public static final int picture_min_img_num = 0x7f110160;

  public static final int picture_min_video_num = 0x7f110161;

  public static final int picture_not_crop_data = 0x7f110162;

  public static final int picture_original_image = 0x7f110163;

  public static final int picture_pause_audio = 0x7f110164;

  public static final int picture_photo_camera = 0x7f110165;

  public static final int picture_photo_pictures = 0x7f110166;

  public static final int picture_photo_recording = 0x7f110167;

  public static final int picture_photograph = 0x7f110168;

  public static final int picture_play_audio = 0x7f110169;

  public static final int picture_please = 0x7f11016a;

  public static final int picture_please_select = 0x7f11016b;

  public static final int picture_preview = 0x7f11016c;

  public static final int picture_preview_image_num = 0x7f11016d;

  public static final int picture_preview_num = 0x7f11016e;

  public static final int picture_prompt = 0x7f11016f;

  public static final int picture_prompt_content = 0x7f110170;

  public static final int picture_quit_audio = 0x7f110171;

  public static final int picture_record_video = 0x7f110172;

  public static final int picture_recording_time_is_short = 0x7f110173;

  public static final int picture_rule = 0x7f110174;

  public static final int picture_save_error = 0x7f110175;

  public static final int picture_save_success = 0x7f110176;

  public static final int picture_select = 0x7f110177;

  public static final int picture_send = 0x7f110178;

  public static final int picture_send_num = 0x7f110179;

  public static final int picture_stop_audio = 0x7f11017a;

  public static final int picture_take_picture = 0x7f11017b;

  public static final int picture_tape = 0x7f11017c;

  public static final int picture_video_error = 0x7f11017d;

  public static final int picture_video_toast = 0x7f11017e;

  public static final int picture_warning = 0x7f11017f;

  public static final int picture_webp_tag = 0x7f110180;

  /**
   * Index 0x181 (385), the first entry past the picture_ run. "pl" sorts after "pi", so the
   * please_ entries start here and run to please_update_your_app at 400.
   */
  public static final int please_check_net_setting = 0x7f110181;

  public static final int please_fill_in_receiver_address = 0x7f110182;

  public static final int please_fill_in_receiving_address = 0x7f110183;

  public static final int please_fillin_address = 0x7f110184;

  public static final int please_fillin_consignee = 0x7f110185;

  public static final int please_fillin_correct_phone = 0x7f110186;

  public static final int please_fillin_phone = 0x7f110187;

  public static final int please_grant_storage_permission = 0x7f110188;

  public static final int please_input = 0x7f110189;

  public static final int please_input_img_vcode = 0x7f11018a;

  public static final int please_input_phone = 0x7f11018b;

  public static final int please_input_sms_vcode = 0x7f11018c;

  public static final int please_input_vcode = 0x7f11018d;

  public static final int please_install_wechat_first = 0x7f11018e;

  public static final int please_select_ciyt_and_district = 0x7f11018f;

  public static final int please_update_your_app = 0x7f110190;

  public static final int portion_with = 0x7f110191;

  public static final int press_again_and_exit = 0x7f110192;

  public static final int print_password = 0x7f110193;

  public static final int priority_purchase_in_progress = 0x7f110194;

  public static final int privacy_policy = 0x7f110195;

  public static final int privacy_protect = 0x7f110196;

  /**
   * First of sixteen privilege_ entries, indices 0x197 to 0x1a6 (407 to 422), in pairs. The digit
   * decides the pair, and desc comes before title since 'd' is below 't'. A name such as
   * privilege_10_desc would sort ahead of privilege_1_desc, because '0' (0x30) is below '_'
   * (0x5F).
   */
  public static final int privilege_1_desc = 0x7f110197;

  public static final int privilege_1_title = 0x7f110198;

  public static final int privilege_2_desc = 0x7f110199;

  public static final int privilege_2_title = 0x7f11019a;

  public static final int privilege_3_desc = 0x7f11019b;

  public static final int privilege_3_title = 0x7f11019c;

  public static final int privilege_4_desc = 0x7f11019d;

  public static final int privilege_4_title = 0x7f11019e;

  public static final int privilege_5_desc = 0x7f11019f;

  public static final int privilege_5_title = 0x7f1101a0;

  public static final int privilege_6_desc = 0x7f1101a1;

  public static final int privilege_6_title = 0x7f1101a2;

  public static final int privilege_7_desc = 0x7f1101a3;

  public static final int privilege_7_title = 0x7f1101a4;

  public static final int privilege_8_desc = 0x7f1101a5;

  public static final int privilege_8_title = 0x7f1101a6;

  public static final int product_info_can_not_be_empty = 0x7f1101a7;

  public static final int product_is_dealing_wait = 0x7f1101a8;

  public static final int prompt = 0x7f1101a9;

  /**
   * Index 0x1aa (426). purchase_count, purchase_instructions, purchase_instructions_desc,
   * purchase_limit_with and purchase_now hold indices 426 to 430, with the _desc entry right after
   * its prefix name.
   */
  public static final int purchase_count = 0x7f1101aa;

  public static final int purchase_instructions = 0x7f1101ab;

  public static final int purchase_instructions_desc = 0x7f1101ac;

  public static final int purchase_limit_with = 0x7f1101ad;

  public static final int purchase_now = 0x7f1101ae;

  public static final int rationale_ask = 0x7f1101af;

  public static final int rationale_ask_again = 0x7f1101b0;

  public static final int reach_sometext_need_somenumber = 0x7f1101b1;

  public static final int received_goods = 0x7f1101b2;

  public static final int recipient_nickname = 0x7f1101b3;

  public static final int recipient_nickname_with_colon = 0x7f1101b4;

  public static final int recipient_phone = 0x7f1101b5;

  public static final int recipient_phone_with_colon = 0x7f1101b6;

  public static final int recommend_list_is_empty = 0x7f1101b7;

  public static final int refreshing_please_wait = 0x7f1101b8;

  public static final int refund = 0x7f1101b9;

  public static final int refunded = 0x7f1101ba;

  public static final int refuse_and_exit = 0x7f1101bb;

  public static final int region_list_is_empty = 0x7f1101bc;

  public static final int reload = 0x7f1101bd;

  public static final int remain_sometime = 0x7f1101be;

  public static final int reservation_in_progress = 0x7f1101bf;

  public static final int reserve = 0x7f1101c0;

  public static final int reserve_goods_need_notification_permission = 0x7f1101c1;

  public static final int reserve_now = 0x7f1101c2;

  public static final int reserve_success = 0x7f1101c3;

  public static final int reserved = 0x7f1101c4;

  /**
   * Index 0x1c5 (453). The three resource_ names at 453 to 455 differ only in their second word,
   * downloading, loading and unzipping, which fixes their order.
   */
  public static final int resource_downloading_with_percent = 0x7f1101c5;

  public static final int resource_loading_with_percent = 0x7f1101c6;

  public static final int resource_unzipping_with_percent = 0x7f1101c7;

  public static final int save = 0x7f1101c8;

  public static final int save_data = 0x7f1101c9;

  public static final int saving_certificate_wait_with_ellipsis = 0x7f1101ca;

  public static final int scan_and_check = 0x7f1101cb;

  public static final int search_menu_title = 0x7f1101cc;

  public static final int security_center = 0x7f1101cd;

  public static final int select_pay_type = 0x7f1101ce;

  public static final int select_your_area = 0x7f1101cf;

  public static final int send_again = 0x7f1101d0;

  public static final int send_again_after_sometime_with_brackets = 0x7f1101d1;

  public static final int send_user_info_is_null = 0x7f1101d2;

  public static final int serial_number_with_colon = 0x7f1101d3;

  public static final int series_list_is_empty = 0x7f1101d4;

  /**
   * Index 0x1d5 (469). series_list_is_empty (468), series_number_with_products_and_styles (469)
   * and series_with_colon (470) sort by their second word, 'l' then 'n' then 'w'.
   */
  public static final int series_number_with_products_and_styles = 0x7f1101d5;

  public static final int series_with_colon = 0x7f1101d6;

  public static final int service_agreement = 0x7f1101d7;

  public static final int set_default_address = 0x7f1101d8;

  public static final int setting = 0x7f1101d9;

  public static final int share_cancel = 0x7f1101da;

  public static final int share_fail = 0x7f1101db;

  public static final int share_goods_desc = 0x7f1101dc;

  public static final int share_goods_title = 0x7f1101dd;

  public static final int share_owned_product_desc = 0x7f1101de;

  public static final int share_owned_product_title = 0x7f1101df;

  public static final int share_success = 0x7f1101e0;

  public static final int share_to = 0x7f1101e1;

  public static final int skip = 0x7f1101e2;

  public static final int snow_with = 0x7f1101e3;

  public static final int sold_out = 0x7f1101e4;

  public static final int sometime_will_end = 0x7f1101e5;

  /**
   * First of nine srl_ entries, indices 0x1e6 to 0x1ee (486 to 494). srl_component_falsify and
   * srl_content_empty sort ahead of the seven srl_footer_ names because 'c' is below 'f'.
   */
  public static final int srl_component_falsify = 0x7f1101e6;

  public static final int srl_content_empty = 0x7f1101e7;

  public static final int srl_footer_failed = 0x7f1101e8;

  public static final int srl_footer_finish = 0x7f1101e9;

  public static final int srl_footer_loading = 0x7f1101ea;

  public static final int srl_footer_nothing = 0x7f1101eb;

  public static final int srl_footer_pulling = 0x7f1101ec;

  public static final int srl_footer_refreshing = 0x7f1101ed;

  public static final int srl_footer_release = 0x7f1101ee;

  public static final int start_download = 0x7f1101ef;

  public static final int start_up = 0x7f1101f0;

  public static final int status_bar_notification_info_overflow = 0x7f1101f1;

  /**
   * Index 0x1f2 (498). step_2 follows at 499 because '1' is below '2'. A step_10 would fall
   * between them by the same character rule, not after step_2.
   */
  public static final int step_1 = 0x7f1101f2;

  public static final int step_2 = 0x7f1101f3;

  public static final int success = 0x7f1101f4;

  public static final int sure_logout = 0x7f1101f5;

  public static final int tech_info = 0x7f1101f6;

  public static final int text_desensitization_with_prefix_and_suffix = 0x7f1101f7;

  public static final int think_again = 0x7f1101f8;

  public static final int third_party_login = 0x7f1101f9;

  public static final int title_settings_dialog = 0x7f1101fa;

  public static final int to_user_info_is_null = 0x7f1101fb;

  public static final int total_times_and_used_times_with = 0x7f1101fc;

  public static final int transfer_collection = 0x7f1101fd;

  public static final int transfer_desc = 0x7f1101fe;

  public static final int transfer_nickname_with_colon = 0x7f1101ff;

  public static final int transfer_phone_with_colon = 0x7f110200;

  public static final int transfer_rule_desc = 0x7f110201;

  public static final int transfer_rule_with_angle_quotes = 0x7f110202;

  public static final int transfer_success = 0x7f110203;

  public static final int transfer_time_with_colon = 0x7f110204;

  /**
   * First of seven ucrop_ entries, indices 0x205 to 0x20b (517 to 523). Names here also differ in
   * their second word, crop, gif_tag, label_edit_photo, label_original, menu_crop, rotate and
   * scale.
   */
  public static final int ucrop_crop = 0x7f110205;

  public static final int ucrop_gif_tag = 0x7f110206;

  public static final int ucrop_label_edit_photo = 0x7f110207;

  public static final int ucrop_label_original = 0x7f110208;

  public static final int ucrop_menu_crop = 0x7f110209;

  public static final int ucrop_rotate = 0x7f11020a;

  public static final int ucrop_scale = 0x7f11020b;

  public static final int unbind = 0x7f11020c;

  public static final int unionpay = 0x7f11020d;

  public static final int unit_dollar = 0x7f11020e;

  public static final int unknown = 0x7f11020f;

  public static final int unknown_error = 0x7f110210;

  /**
   * Index 0x211 (529). The unsupport_ entries at 529 to 531 are ordered login_again, method,
   * scheme, by their first differing letter 'l', 'm', 's'.
   */
  public static final int unsupport_login_again = 0x7f110211;

  public static final int unsupport_method = 0x7f110212;

  public static final int unsupport_scheme = 0x7f110213;

  public static final int unzip_again = 0x7f110214;

  public static final int unzip_fail = 0x7f110215;

  public static final int update_success = 0x7f110216;

  public static final int user_agreement_and_privacy_policy = 0x7f110217;

  public static final int user_not_login = 0x7f110218;

  public static final int userinfo_invalid_and_login_again = 0x7f110219;

  public static final int vcode_can_not_be_empty = 0x7f11021a;

  public static final int vip_level = 0x7f11021b;

  public static final int vip_level_desc = 0x7f11021c;

  public static final int wechat = 0x7f11021d;

  public static final int wechat_friend = 0x7f11021e;

  public static final int wechat_moments = 0x7f11021f;

  public static final int wechat_not_support_pay_please_update = 0x7f110220;

  public static final int wechat_number = 0x7f110221;

  public static final int wechat_pay = 0x7f110222;

  public static final int what_goods_will_start_sale = 0x7f110223;

  public static final int what_rights_and_interests = 0x7f110224;

  public static final int when_start_sale_with_brackets = 0x7f110225;

  public static final int where_location = 0x7f110226;

  public static final int whether_cancel_order = 0x7f110227;

  public static final int work_specification_with_colon = 0x7f110228;

  /**
   * Index 0x229 (553). The five yihua_ entries at 553 to 557 follow the same character rule:
   * "digital_certificate" before "digital_collection_avatar" because 'e' is below 'o', then the
   * id_, privacy_ and service_ names.
   */
  public static final int yihua_digital_certificate = 0x7f110229;

  public static final int yihua_digital_collection_avatar = 0x7f11022a;

  public static final int yihua_id_with = 0x7f11022b;

  public static final int yihua_privacy_policy_with_angle_quotes = 0x7f11022c;

  public static final int yihua_service_agreement_with_angle_quotes = 0x7f11022d;

  public static final int yihua_want_send_notification_to_you = 0x7f11022e;

  public static final int you_can_purchase_priority = 0x7f11022f;

  public static final int your_phone = 0x7f110230;

  /**
   * First of the last four entries, indices 0x231 to 0x234 (561 to 564). The final value,
   * 0x7f110234, equals 2131820544 + 564 = 2131821108, still below Integer.MAX_VALUE, so every
   * constant in the class is a positive int.
   */
  public static final int zxing_app_name = 0x7f110231;

  public static final int zxing_button_ok = 0x7f110232;

  public static final int zxing_msg_camera_framework_bug = 0x7f110233;

  public static final int zxing_msg_default_status = 0x7f110234;

  /**
   * Empty and private, so no code outside this class can call it, and nothing inside calls it
   * either. No instance is ever created, and the class serves only as a holder for its static
   * constants.
   */
  private R$string() {}
}

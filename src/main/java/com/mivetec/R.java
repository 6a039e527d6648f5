package com.mivetec;

public final class R {

  private R() {
  }

  public static final class id {

    public static int RadioGroup = 2131296261;

    public static int alias = 2131296327;

    public static int btn_Layout = 2131296352;

    public static int btn_neg = 2131296353;

    public static int btn_pos = 2131296354;

    public static int button_back = 2131296356;

    public static int button_login = 2131296357;

    public static int button_logout = 2131296358;

    public static int button_play = 2131296359;

    public static int cancel_btn = 2131296362;

    public static int checkBox = 2131296369;

    public static int control1 = 2131296380;

    public static int control10 = 2131296381;

    public static int control11 = 2131296382;

    public static int control12 = 2131296383;

    public static int control13 = 2131296384;

    public static int control14 = 2131296385;

    public static int control15 = 2131296386;

    public static int control16 = 2131296387;

    public static int control2 = 2131296388;

    public static int control3 = 2131296389;

    public static int control4 = 2131296390;

    public static int control5 = 2131296391;

    public static int control6 = 2131296392;

    public static int control7 = 2131296393;

    public static int control8 = 2131296394;

    public static int control9 = 2131296395;

    public static int editText_password = 2131296426;

    public static int editText_username = 2131296427;

    public static int gridView = 2131296439;

    public static int group = 2131296440;

    public static int hybird = 2131296448;

    public static int id = 2131296453;

    public static int imageButton_arm = 2131296458;

    public static int imageButton_detail = 2131296459;

    public static int imageButton_disarm = 2131296460;

    public static int imageButton_refresh = 2131296461;

    public static int imageButton_remote = 2131296462;

    public static int imageButton_request = 2131296463;

    public static int imageButton_trunk = 2131296464;

    public static int imageView = 2131296465;

    public static int imageView_big = 2131296466;

    public static int imageView_small = 2131296467;

    public static int img_line = 2131296468;

    public static int lLayout_bg = 2131296480;

    public static int layout_page = 2131296482;

    public static int linearLayout1 = 2131296489;

    public static int listView = 2131296491;

    public static int main_view = 2131296493;

    public static int map = 2131296494;

    public static int menu1 = 2131296497;

    public static int menu2 = 2131296498;

    public static int menu_item_del = 2131296499;

    public static int menu_settings = 2131296500;

    public static int newpwd_Layout = 2131296508;

    public static int newpwd_editText = 2131296509;

    public static int ok_btn = 2131296518;

    public static int oldpwd_editText = 2131296519;

    public static int oldpwd_layout = 2131296520;

    public static int rb_control = 2131296537;

    public static int rb_history = 2131296538;

    public static int rb_map = 2131296539;

    public static int rb_more = 2131296540;

    public static int rb_vehicle = 2131296541;

    public static int reenter_editText = 2131296543;

    public static int reenter_newpwd_Layout = 2131296544;

    public static int scrollView = 2131296554;

    public static int standard = 2131296586;

    public static int statellite = 2131296590;

    public static int textView = 2131296616;

    public static int textView1 = 2131296617;

    public static int textView2 = 2131296618;

    public static int textView3 = 2131296619;

    public static int textView_date = 2131296620;

    public static int textView_event = 2131296621;

    public static int textView_status = 2131296622;

    public static int textView_title = 2131296623;

    public static int textView_type = 2131296624;

    public static int toggleButton = 2131296630;

    public static int toggleButton_network = 2131296631;

    public static int toggleButton_sms = 2131296632;

    public static int txt_msg = 2131296638;

    public static int txt_title = 2131296639;

    public static int type = 2131296640;

    public static int viewpager = 2131296650;

    private id() {
    }
  }

  public static final class layout {

    public static int activity_about = 2131492892;

    public static int activity_change_pwd = 2131492893;

    public static int activity_history_info = 2131492894;

    public static int activity_login = 2131492895;

    public static int activity_main_tab = 2131492896;

    public static int activity_map_play = 2131492897;

    public static int activity_setup = 2131492898;

    public static int activity_splash = 2131492899;

    public static int activity_vehicle_info = 2131492900;

    public static int fragment_control = 2131492902;

    public static int fragment_control_big = 2131492903;

    public static int fragment_control_small = 2131492904;

    public static int fragment_control_smalls = 2131492905;

    public static int fragment_history = 2131492906;

    public static int fragment_map = 2131492907;

    public static int fragment_more = 2131492908;

    public static int fragment_vehicle = 2131492909;

    public static int item_control = 2131492910;

    public static int item_detail = 2131492911;

    public static int item_history = 2131492912;

    public static int item_string = 2131492913;

    public static int item_vehicle = 2131492914;

    public static int layout_menu = 2131492915;

    public static int layout_progressbar = 2131492916;

    public static int marker = 2131492917;

    public static int view_alertdialog = 2131492928;

    public static int view_control = 2131492929;

    private layout() {
    }
  }

  public static final class menu {

    public static int activity_main = 2131558400;

    public static int history_menu = 2131558403;

    private menu() {
    }
  }

  public static final class drawable {

    public static int about_nor = 2131230799;

    public static int about_press = 2131230800;

    public static int alert_bg = 2131230801;

    public static int alert_btn_left_pressed = 2131230802;

    public static int alert_btn_right_pressed = 2131230803;

    public static int alert_btn_single_pressed = 2131230804;

    public static int alertdialog_left_selector = 2131230805;

    public static int alertdialog_right_selector = 2131230806;

    public static int alertdialog_single_selector = 2131230807;

    public static int b_arm_nor = 2131230808;

    public static int b_arm_press = 2131230809;

    public static int b_disarm_nor = 2131230810;

    public static int b_disarm_press = 2131230811;

    public static int b_image_arm = 2131230812;

    public static int b_image_disarm = 2131230813;

    public static int b_image_imm_off = 2131230814;

    public static int b_image_imm_on = 2131230815;

    public static int b_image_panic = 2131230816;

    public static int b_image_remote = 2131230817;

    public static int b_image_request = 2131230818;

    public static int b_image_trunk = 2131230819;

    public static int b_imm_off_nor = 2131230820;

    public static int b_imm_off_press = 2131230821;

    public static int b_imm_on_nor = 2131230822;

    public static int b_imm_on_press = 2131230823;

    public static int b_panic_nor = 2131230824;

    public static int b_panic_press = 2131230825;

    public static int b_remote_nor = 2131230826;

    public static int b_remote_press = 2131230827;

    public static int b_remote_prss = 2131230828;

    public static int b_request_nor = 2131230829;

    public static int b_request_press = 2131230830;

    public static int b_trunk_nor = 2131230831;

    public static int b_trunk_press = 2131230832;

    public static int background = 2131230833;

    public static int bg_fri_box = 2131230834;

    public static int black_e = 2131230835;

    public static int black_n = 2131230836;

    public static int black_ne = 2131230837;

    public static int black_nw = 2131230838;

    public static int black_s = 2131230839;

    public static int black_se = 2131230840;

    public static int black_sw = 2131230841;

    public static int black_w = 2131230842;

    public static int blue_e = 2131230843;

    public static int blue_n = 2131230844;

    public static int blue_ne = 2131230845;

    public static int blue_nw = 2131230846;

    public static int blue_s = 2131230847;

    public static int blue_se = 2131230848;

    public static int blue_sw = 2131230849;

    public static int blue_w = 2131230850;

    public static int brown_e = 2131230851;

    public static int brown_n = 2131230852;

    public static int brown_ne = 2131230853;

    public static int brown_nw = 2131230854;

    public static int brown_s = 2131230855;

    public static int brown_se = 2131230856;

    public static int brown_sw = 2131230857;

    public static int brown_w = 2131230858;

    public static int button_change = 2131230867;

    public static int button_change_bg = 2131230868;

    public static int button_change_pressed = 2131230869;

    public static int button_delete = 2131230870;

    public static int button_delete_nor = 2131230871;

    public static int button_delete_press = 2131230872;

    public static int button_detail = 2131230873;

    public static int button_detail_nor = 2131230874;

    public static int button_detail_press = 2131230875;

    public static int button_exit = 2131230876;

    public static int button_exit_bg = 2131230877;

    public static int button_exit_pressed = 2131230878;

    public static int car_black_1 = 2131230879;

    public static int car_black_3 = 2131230880;

    public static int car_blue_1 = 2131230881;

    public static int car_blue_3 = 2131230882;

    public static int car_green_1 = 2131230883;

    public static int car_green_3 = 2131230884;

    public static int car_magenta_1 = 2131230885;

    public static int car_magenta_3 = 2131230886;

    public static int car_orange_1 = 2131230887;

    public static int car_orange_3 = 2131230888;

    public static int car_red_1 = 2131230889;

    public static int car_red_3 = 2131230890;

    public static int car_violet_1 = 2131230891;

    public static int car_violet_3 = 2131230892;

    public static int car_white_1 = 2131230893;

    public static int car_white_3 = 2131230894;

    public static int car_yellow_1 = 2131230895;

    public static int car_yellow_3 = 2131230896;

    public static int control_nor = 2131230916;

    public static int control_press = 2131230917;

    public static int cyan_e = 2131230918;

    public static int cyan_n = 2131230919;

    public static int cyan_ne = 2131230920;

    public static int cyan_nw = 2131230921;

    public static int cyan_s = 2131230922;

    public static int cyan_se = 2131230923;

    public static int cyan_sw = 2131230924;

    public static int cyan_w = 2131230925;

    public static int footer_bg = 2131230926;

    public static int gray_e = 2131230929;

    public static int gray_n = 2131230930;

    public static int gray_ne = 2131230931;

    public static int gray_nw = 2131230932;

    public static int gray_s = 2131230933;

    public static int gray_se = 2131230934;

    public static int gray_sw = 2131230935;

    public static int gray_w = 2131230936;

    public static int green_e = 2131230937;

    public static int green_n = 2131230938;

    public static int green_ne = 2131230939;

    public static int green_nw = 2131230940;

    public static int green_s = 2131230941;

    public static int green_se = 2131230942;

    public static int green_sw = 2131230943;

    public static int green_w = 2131230944;

    public static int history_nor = 2131230945;

    public static int history_press = 2131230946;

    public static int ic_action_search = 2131230947;

    public static int icon = 2131230948;

    public static int icon_gcoding = 2131230949;

    public static int icon_geo = 2131230950;

    public static int icon_marka = 2131230951;

    public static int icon_markb = 2131230952;

    public static int icon_markc = 2131230953;

    public static int icon_markd = 2131230954;

    public static int icon_marke = 2131230955;

    public static int icon_markf = 2131230956;

    public static int icon_markg = 2131230957;

    public static int icon_markh = 2131230958;

    public static int icon_marki = 2131230959;

    public static int icon_markj = 2131230960;

    public static int icon_refresh = 2131230961;

    public static int icon_st = 2131230962;

    public static int input = 2131230963;

    public static int login_bg = 2131230964;

    public static int logo_bottom = 2131230965;

    public static int logo_top = 2131230966;

    public static int magenta_e = 2131230967;

    public static int magenta_n = 2131230968;

    public static int magenta_ne = 2131230969;

    public static int magenta_nw = 2131230970;

    public static int magenta_s = 2131230971;

    public static int magenta_se = 2131230972;

    public static int magenta_sw = 2131230973;

    public static int magenta_w = 2131230974;

    public static int main_icon_compass = 2131230975;

    public static int main_icon_follow = 2131230976;

    public static int map_btn_left = 2131230977;

    public static int map_btn_left_nor = 2131230978;

    public static int map_btn_left_press = 2131230979;

    public static int map_btn_middle = 2131230980;

    public static int map_btn_middle_nor = 2131230981;

    public static int map_btn_middle_press = 2131230982;

    public static int map_btn_right = 2131230983;

    public static int map_btn_right_nor = 2131230984;

    public static int map_btn_right_press = 2131230985;

    public static int map_nor = 2131230986;

    public static int map_press = 2131230987;

    public static int menu_bg = 2131230988;

    public static int more_nor = 2131230989;

    public static int more_press = 2131230990;

    public static int nav_turn_via_1 = 2131230991;

    public static int orange_e = 2131231004;

    public static int orange_n = 2131231005;

    public static int orange_ne = 2131231006;

    public static int orange_nw = 2131231007;

    public static int orange_s = 2131231008;

    public static int orange_se = 2131231009;

    public static int orange_sw = 2131231010;

    public static int orange_w = 2131231011;

    public static int page = 2131231012;

    public static int page_now = 2131231013;

    public static int pop = 2131231014;

    public static int popup = 2131231015;

    public static int popup_down = 2131231016;

    public static int popup_left = 2131231017;

    public static int popup_middle = 2131231018;

    public static int popup_right = 2131231019;

    public static int popup_side = 2131231020;

    public static int pre_ = 2131231021;

    public static int pre_down_ = 2131231022;

    public static int progress_bg = 2131231023;

    public static int progress_thumb = 2131231024;

    public static int progress_thumb_off = 2131231025;

    public static int radio_about = 2131231026;

    public static int radio_control = 2131231027;

    public static int radio_history = 2131231028;

    public static int radio_map = 2131231029;

    public static int radio_more = 2131231030;

    public static int radio_tab = 2131231031;

    public static int radio_vehicle = 2131231032;

    public static int red_e = 2131231033;

    public static int red_n = 2131231034;

    public static int red_ne = 2131231035;

    public static int red_nw = 2131231036;

    public static int red_s = 2131231037;

    public static int red_se = 2131231038;

    public static int red_sw = 2131231039;

    public static int red_w = 2131231040;

    public static int refresh_btn = 2131231041;

    public static int refresh_btn_nor = 2131231042;

    public static int refresh_btn_press = 2131231043;

    public static int refresh_icon_nor = 2131231044;

    public static int refresh_icon_press = 2131231045;

    public static int s_anti_nor = 2131231046;

    public static int s_anti_perss = 2131231047;

    public static int s_anti_press = 2131231048;

    public static int s_arm_nor = 2131231049;

    public static int s_arm_press = 2131231050;

    public static int s_car_nor = 2131231051;

    public static int s_car_press = 2131231052;

    public static int s_channel2_nor = 2131231053;

    public static int s_channel2_press = 2131231054;

    public static int s_channel3_nor = 2131231055;

    public static int s_channel3_press = 2131231056;

    public static int s_channel4_nor = 2131231057;

    public static int s_channel4_press = 2131231058;

    public static int s_disarm_nor = 2131231059;

    public static int s_disarm_press = 2131231060;

    public static int s_dissilent_nor = 2131231061;

    public static int s_dissilent_press = 2131231062;

    public static int s_image_anti = 2131231063;

    public static int s_image_arm = 2131231064;

    public static int s_image_car = 2131231065;

    public static int s_image_channel2 = 2131231066;

    public static int s_image_channel3 = 2131231067;

    public static int s_image_channel4 = 2131231068;

    public static int s_image_disarm = 2131231069;

    public static int s_image_dissilent = 2131231070;

    public static int s_image_imm_off = 2131231071;

    public static int s_image_imm_on = 2131231072;

    public static int s_image_panic = 2131231073;

    public static int s_image_panic_new = 2131231074;

    public static int s_image_remote = 2131231075;

    public static int s_image_request = 2131231076;

    public static int s_image_silent = 2131231077;

    public static int s_image_status = 2131231078;

    public static int s_image_timer = 2131231079;

    public static int s_image_trunk = 2131231080;

    public static int s_image_valet = 2131231081;

    public static int s_imm_off_nor = 2131231082;

    public static int s_imm_off_perss = 2131231083;

    public static int s_imm_off_press = 2131231084;

    public static int s_imm_on_nor = 2131231085;

    public static int s_imm_on_press = 2131231086;

    public static int s_panic_new_nor = 2131231087;

    public static int s_panic_new_press = 2131231088;

    public static int s_panic_nor = 2131231089;

    public static int s_panic_press = 2131231090;

    public static int s_remote_nor = 2131231091;

    public static int s_remote_press = 2131231092;

    public static int s_request_nor = 2131231093;

    public static int s_request_press = 2131231094;

    public static int s_silent_nor = 2131231095;

    public static int s_silent_press = 2131231096;

    public static int s_status_nor = 2131231097;

    public static int s_status_perss = 2131231098;

    public static int s_status_press = 2131231099;

    public static int s_timer_nor = 2131231100;

    public static int s_timer_press = 2131231101;

    public static int s_trunk_nor = 2131231102;

    public static int s_trunk_press = 2131231103;

    public static int s_valet_nor = 2131231104;

    public static int s_valet_perss = 2131231105;

    public static int s_valet_press = 2131231106;

    public static int splash = 2131231107;

    public static int tab_pressed = 2131231108;

    public static int title_btn = 2131231110;

    public static int title_btn_nor = 2131231111;

    public static int title_btn_press = 2131231112;

    public static int toggle_bg_off = 2131231113;

    public static int toggle_bg_on = 2131231114;

    public static int toggle_selector = 2131231115;

    public static int top_bar_nor = 2131231118;

    public static int top_bar_text = 2131231119;

    public static int trans_bg = 2131231120;

    public static int vehicle_nor = 2131231121;

    public static int vehicle_press = 2131231122;

    public static int yellow_e = 2131231123;

    public static int yellow_n = 2131231124;

    public static int yellow_ne = 2131231125;

    public static int yellow_nw = 2131231126;

    public static int yellow_s = 2131231127;

    public static int yellow_se = 2131231128;

    public static int yellow_sw = 2131231129;

    public static int yellow_w = 2131231130;

    private drawable() {
    }
  }

  public static final class string {

    public static int action_settings = 2131689499;

    public static int app_name = 2131689501;

    public static int auto_update_frequency_default_value = 2131689502;

    public static int auto_update_frequency_key = 2131689503;

    public static int auto_update_frequency_summary = 2131689504;

    public static int auto_update_frequency_title = 2131689505;

    public static int cancel = 2131689506;

    public static int error_command_failed = 2131689525;

    public static int error_failed = 2131689526;

    public static int error_logged = 2131689527;

    public static int error_network = 2131689528;

    public static int error_no_vehicles = 2131689529;

    public static int error_not_invalid = 2131689530;

    public static int error_offline = 2131689531;

    public static int error_password = 2131689532;

    public static int error_sdcard = 2131689533;

    public static int error_send_timeout = 2131689534;

    public static int error_time_out = 2131689535;

    public static int error_username = 2131689536;

    public static int error_vehicle_is_offline = 2131689537;

    public static int hint_new_pwd = 2131689538;

    public static int hint_old_pwd = 2131689539;

    public static int hint_password = 2131689540;

    public static int hint_reenter_pwd = 2131689541;

    public static int hint_username = 2131689542;

    public static int mivetec_need_sms_red_sms_txt = 2131689543;

    public static int mivetec_need_store_txt = 2131689544;

    public static int mivetec_needs_to_read_the_status_phone_txt = 2131689545;

    public static int logout_txt = 2131689546;

    public static int msg_acc = 2131689547;

    public static int msg_acc_trigger = 2131689548;

    public static int msg_anti_jack = 2131689549;

    public static int msg_arm = 2131689550;

    public static int msg_changpwd = 2131689551;

    public static int msg_control_notice = 2131689552;

    public static int msg_disarm = 2131689553;

    public static int msg_door_open = 2131689554;

    public static int msg_door_open_error = 2131689555;

    public static int msg_door_trigger = 2131689556;

    public static int msg_door_unlock = 2131689557;

    public static int msg_exit = 2131689558;

    public static int msg_get_vehicle_list = 2131689559;

    public static int msg_handbrake_off = 2131689560;

    public static int msg_handbrake_off_error = 2131689561;

    public static int msg_hood_open_error = 2131689562;

    public static int msg_hood_trigger = 2131689563;

    public static int msg_hoodopen = 2131689564;

    public static int msg_jacking_on = 2131689565;

    public static int msg_login = 2131689566;

    public static int msg_login_orther = 2131689567;

    public static int msg_logout = 2131689568;

    public static int msg_logout_title = 2131689569;

    public static int msg_menu_delete = 2131689570;

    public static int msg_new_report_come = 2131689571;

    public static int msg_no_device = 2131689572;

    public static int msg_no_permission = 2131689573;

    public static int msg_please_update = 2131689574;

    public static int msg_power_start_error = 2131689575;

    public static int msg_remote_start = 2131689576;

    public static int msg_rpm_error = 2131689577;

    public static int msg_running_in_back = 2131689578;

    public static int msg_send_by_SMS_success = 2131689579;

    public static int msg_send_command = 2131689580;

    public static int msg_send_sms = 2131689581;

    public static int msg_sensor_full_trigger = 2131689582;

    public static int msg_sensor_warn_trigger = 2131689583;

    public static int msg_shock_full_trigger = 2131689584;

    public static int msg_shock_warn_trigger = 2131689585;

    public static int msg_success = 2131689586;

    public static int msg_timeout = 2131689587;

    public static int msg_timer_start = 2131689588;

    public static int msg_trigger_alarm = 2131689589;

    public static int msg_turbo = 2131689590;

    public static int msg_valet_on = 2131689591;

    public static int permission_failure = 2131689592;

    public static int permission_success = 2131689593;

    public static int permission_title = 2131689594;

    public static int system_settings = 2131689599;

    public static int text_Back = 2131689600;

    public static int text_about = 2131689601;

    public static int text_about_copyright = 2131689602;

    public static int text_about_detail = 2131689603;

    public static int text_about_title = 2131689604;

    public static int text_cancel = 2131689605;

    public static int text_change_pwd = 2131689606;

    public static int text_close = 2131689607;

    public static int text_edit = 2131689608;

    public static int text_event_all_door_open = 2131689609;

    public static int text_event_arm = 2131689610;

    public static int text_event_arm_failed = 2131689611;

    public static int text_event_car_finder = 2131689612;

    public static int text_event_ch2 = 2131689613;

    public static int text_event_ch3 = 2131689614;

    public static int text_event_ch4 = 2131689615;

    public static int text_event_disarm = 2131689616;

    public static int text_event_disarm_failed = 2131689617;

    public static int text_event_enter_anti = 2131689618;

    public static int text_event_enter_anti_failed = 2131689619;

    public static int text_event_enter_anti_report = 2131689620;

    public static int text_event_exit_anti_report = 2131689621;

    public static int text_event_exit_timer_start = 2131689622;

    public static int text_event_exit_valet = 2131689623;

    public static int text_event_lock = 2131689624;

    public static int text_event_lock_failed = 2131689625;

    public static int text_event_no_carry_pro = 2131689626;

    public static int text_event_open_trunk = 2131689627;

    public static int text_event_panic = 2131689628;

    public static int text_event_panic_stop = 2131689629;

    public static int text_event_pass_lock = 2131689630;

    public static int text_event_silent_arm = 2131689631;

    public static int text_event_start_exit = 2131689632;

    public static int text_event_start_ready = 2131689633;

    public static int text_event_start_success = 2131689634;

    public static int text_event_stop_alarm = 2131689635;

    public static int text_event_stop_finder = 2131689636;

    public static int text_event_system_query = 2131689637;

    public static int text_event_temperature_query = 2131689638;

    public static int text_event_timer_start = 2131689639;

    public static int text_event_trigger_alarm = 2131689640;

    public static int text_event_unlocd = 2131689641;

    public static int text_event_unlock_falied = 2131689642;

    public static int text_event_valet = 2131689643;

    public static int text_event_valet_failed = 2131689644;

    public static int text_login = 2131689645;

    public static int text_logout = 2131689646;

    public static int text_map_hybird = 2131689647;

    public static int text_map_standard = 2131689648;

    public static int text_map_statellite = 2131689649;

    public static int text_menu_delete = 2131689650;

    public static int text_new_pwd = 2131689651;

    public static int text_no = 2131689652;

    public static int text_notice = 2131689653;

    public static int text_off = 2131689654;

    public static int text_ok = 2131689655;

    public static int text_old_pwd = 2131689656;

    public static int text_on = 2131689657;

    public static int text_password = 2131689658;

    public static int text_reenter_pwd = 2131689659;

    public static int text_remember_me = 2131689660;

    public static int text_select_vehicle = 2131689661;

    public static int text_setup = 2131689662;

    public static int text_tab_control = 2131689663;

    public static int text_tab_history = 2131689664;

    public static int text_tab_map = 2131689665;

    public static int text_tab_more = 2131689666;

    public static int text_tab_play_back = 2131689667;

    public static int text_tab_vehicle = 2131689668;

    public static int text_update = 2131689669;

    public static int text_username = 2131689670;

    public static int text_vehicle_alias = 2131689671;

    public static int text_vehicle_id = 2131689672;

    public static int text_vehicle_type = 2131689673;

    public static int text_yes = 2131689674;

    public static int txt_Warning = 2131689676;

    private string() {
    }
  }

  public static final class style {

    public static int AlertDialogStyle = 2131755010;

    public static int AppBaseTheme = 2131755014;

    public static int AppTheme = 2131755015;

    public static int LeftTitleBtnTheme = 2131755174;

    public static int PageTitleTheme = 2131755175;

    public static int RadioTabTheme = 2131755186;

    public static int RightTitleBtnTheme = 2131755187;

    public static int ToggleButtonOFFTheme = 2131755292;

    public static int ToggleButtonONTheme = 2131755293;

    private style() {
    }
  }

  public static final class xml {

    public static int preference = 2131886080;

    private xml() {
    }
  }

  public static final class array {

    public static int auto_update_frequency_entry = 2130903040;

    public static int auto_update_frequency_value = 2130903041;

    private array() {
    }
  }

  public static final class raw {

    public static int alert = 2131623936;

    public static int beep = 2131623937;

    public static int lock = 2131623938;

    public static int painc = 2131623939;

    public static int start = 2131623940;

    public static int tap = 2131623941;

    public static int trunk = 2131623942;

    public static int unlock = 2131623943;

    private raw() {
    }
  }

  public static final class color {

    public static int TipsBgColor = 2131099648;

    public static int actionsheet_blue = 2131099676;

    public static int alertdialog_line = 2131099677;

    public static int alpha_backgroundColor = 2131099678;

    public static int amber_500 = 2131099679;

    public static int arc1 = 2131099682;

    public static int arc2 = 2131099683;

    public static int arc21 = 2131099684;

    public static int arc22 = 2131099685;

    public static int arc23 = 2131099686;

    public static int arc3 = 2131099687;

    public static int arc_bg = 2131099688;

    public static int arc_inteval = 2131099689;

    public static int arc_line = 2131099690;

    public static int arc_temp = 2131099691;

    public static int arc_text = 2131099692;

    public static int aty_auction_will = 2131099693;

    public static int background = 2131099694;

    public static int backgroundColor = 2131099695;

    public static int background_content = 2131099696;

    public static int background_dark = 2131099697;

    public static int base_bg = 2131099702;

    public static int base_black_title_color = 2131099703;

    public static int bgColor = 2131099704;

    public static int bg_color = 2131099705;

    public static int bg_color_deep = 2131099706;

    public static int black = 2131099707;

    public static int black_half = 2131099708;

    public static int blue = 2131099709;

    public static int blue_btn_bg_color = 2131099710;

    public static int blue_btn_bg_pressed_color = 2131099711;

    public static int blue_color = 2131099712;

    public static int blue_column = 2131099713;

    public static int button_bg = 2131099720;

    public static int button_text_color = 2131099723;

    public static int cal_buckle_color = 2131099724;

    public static int cal_buckle_text_color = 2131099725;

    public static int cal_safe_color = 2131099726;

    public static int cal_sign_color = 2131099727;

    public static int ccc = 2131099728;

    public static int chat_color = 2131099729;

    public static int circle_solid = 2131099730;

    public static int circle_stroke = 2131099731;

    public static int classify_item_auction = 2131099732;

    public static int classify_item_auto = 2131099733;

    public static int classify_item_random = 2131099734;

    public static int color1 = 2131099735;

    public static int colorAccent = 2131099736;

    public static int colorPrimary = 2131099737;

    public static int colorPrimaryDark = 2131099738;

    public static int colorWhite = 2131099739;

    public static int column_bg = 2131099740;

    public static int content_bg = 2131099752;

    public static int custom_progress_background = 2131099753;

    public static int custom_progress_blue_header = 2131099754;

    public static int custom_progress_blue_progress = 2131099755;

    public static int custom_progress_blue_progress_half = 2131099756;

    public static int custom_progress_green_header = 2131099757;

    public static int custom_progress_green_progress = 2131099758;

    public static int custom_progress_green_progress_half = 2131099759;

    public static int custom_progress_orange_header = 2131099760;

    public static int custom_progress_orange_progress = 2131099761;

    public static int custom_progress_orange_progress_half = 2131099762;

    public static int custom_progress_purple_header = 2131099763;

    public static int custom_progress_purple_progress = 2131099764;

    public static int custom_progress_purple_progress_half = 2131099765;

    public static int custom_progress_red_header = 2131099766;

    public static int custom_progress_red_progress = 2131099767;

    public static int custom_progress_red_progress_half = 2131099768;

    public static int dark_blue = 2131099769;

    public static int dark_indigo = 2131099770;

    public static int dark_orange = 2131099771;

    public static int dark_yellow = 2131099772;

    public static int dedede = 2131099773;

    public static int deepOrange_500 = 2131099774;

    public static int deepPurple_500 = 2131099775;

    public static int divider_color = 2131099780;

    public static int drak_calendar_text_color = 2131099781;

    public static int error_stroke_color = 2131099784;

    public static int excel_bg = 2131099785;

    public static int f2f2f2 = 2131099786;

    public static int firstTextColor = 2131099787;

    public static int float_transparent = 2131099788;

    public static int font_color = 2131099789;

    public static int futures_black = 2131099792;

    public static int futures_grey = 2131099793;

    public static int futures_line_light = 2131099794;

    public static int github_con_0 = 2131099795;

    public static int github_con_1 = 2131099796;

    public static int github_con_2 = 2131099797;

    public static int github_con_3 = 2131099798;

    public static int github_con_4 = 2131099799;

    public static int gold = 2131099800;

    public static int gray = 2131099801;

    public static int gray_btn_bg_color = 2131099802;

    public static int gray_btn_bg_pressed_color = 2131099803;

    public static int green = 2131099804;

    public static int grid_bg_blue = 2131099805;

    public static int grid_bg_green = 2131099806;

    public static int grid_bg_white = 2131099807;

    public static int grid_bg_yellow = 2131099808;

    public static int grid_date = 2131099809;

    public static int grid_text_content = 2131099810;

    public static int grid_text_title = 2131099811;

    public static int half_black = 2131099812;

    public static int hintColor = 2131099815;

    public static int hui_white = 2131099816;

    public static int indigo = 2131099817;

    public static int intercom_name_color = 2131099818;

    public static int lightBlue_500 = 2131099819;

    public static int light_blue = 2131099820;

    public static int light_half_black = 2131099821;

    public static int link_color = 2131099822;

    public static int mainClickColor = 2131099823;

    public static int mainColor = 2131099824;

    public static int main_tab_item_selected_bg = 2131099825;

    public static int main_tab_view_bg = 2131099826;

    public static int material_blue_grey_80 = 2131099827;

    public static int material_blue_grey_90 = 2131099829;

    public static int material_blue_grey_95 = 2131099831;

    public static int material_deep_teal_20 = 2131099833;

    public static int material_deep_teal_50 = 2131099835;

    public static int menu_base_bg = 2131099844;

    public static int menu_divder_color = 2131099845;

    public static int menu_line_bg = 2131099846;

    public static int myYellow = 2131099847;

    public static int myblack = 2131099848;

    public static int myblue = 2131099849;

    public static int mygray = 2131099850;

    public static int myline = 2131099851;

    public static int mywhite = 2131099852;

    public static int navigation_bar_bg = 2131099853;

    public static int navigation_bar_fg = 2131099854;

    public static int nickname = 2131099855;

    public static int no_color = 2131099856;

    public static int orange = 2131099859;

    public static int pink_500 = 2131099860;

    public static int qgray = 2131099869;

    public static int quotes_list_item_bg = 2131099870;

    public static int quotes_list_item_fg = 2131099871;

    public static int quotes_list_item_fg_hi = 2131099872;

    public static int quotes_list_item_market = 2131099873;

    public static int radio_tab_text = 2131099874;

    public static int red_btn_bg_color = 2131099875;

    public static int red_btn_bg_pressed_color = 2131099876;

    public static int seat_y_bg = 2131099879;

    public static int secondTextColor = 2131099880;

    public static int selectColor = 2131099885;

    public static int selected_text_color = 2131099886;

    public static int simiple_button_color = 2131099887;

    public static int siren_setting_blue = 2131099888;

    public static int soft_grey = 2131099889;

    public static int strong_grey = 2131099890;

    public static int success_stroke_color = 2131099891;

    public static int sweet_dialog_bg_color = 2131099892;

    public static int text = 2131099899;

    public static int textColor = 2131099900;

    public static int text_color = 2131099901;

    public static int titleBg = 2131099902;

    public static int title_bg = 2131099903;

    public static int title_color = 2131099904;

    public static int title_line = 2131099905;

    public static int title_textshadow = 2131099906;

    public static int titlecorlor = 2131099907;

    public static int trading_blue = 2131099910;

    public static int trading_gray = 2131099911;

    public static int trading_green = 2131099912;

    public static int trading_red = 2131099913;

    public static int trans_success_stroke_color = 2131099914;

    public static int transparent = 2131099915;

    public static int transparent_background = 2131099916;

    public static int unselected_text_color = 2131099917;

    public static int warningColor = 2131099918;

    public static int warning_stroke_color = 2131099919;

    public static int white = 2131099920;

    public static int white_alpha = 2131099921;

    public static int window_background = 2131099922;

    public static int windows_bg = 2131099923;

    public static int yellow = 2131099924;

    public static int yellow_video = 2131099925;

    private color() {
    }
  }
}

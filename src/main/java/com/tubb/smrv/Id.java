/*
 * Holds a fixed table of named int identifiers, one public static final field per name, for other
 * code to read. The values rise strictly in declaration order, so no two fields share a value.
 * Most fields are set in their declarations, but three are left blank there and set in the static
 * block at the end.
 */
package com.tubb.smrv;

/**
 * Declared final so it cannot be subclassed; it has no methods and no instance state, and every
 * member is read statically as Id.name.
 */
public final class Id {
  public static final int action_bar = 2131361867;
  public static final int action_bar_activity_content = 2131361868;
  public static final int action_bar_container = 2131361869;
  public static final int action_bar_root = 2131361870;
  public static final int action_bar_spinner = 2131361871;
  public static final int action_bar_subtitle = 2131361872;
  public static final int action_bar_title = 2131361873;
  public static final int action_container = 2131361874;
  public static final int action_context_bar = 2131361875;
  public static final int action_divider = 2131361876;
  public static final int action_image = 2131361877;
  /**
   * Values are not always consecutive: action_image is 2131361877 but the next field is
   * 2131361879, so code must not assume neighbouring fields differ by one.
   */
  public static final int action_menu_divider = 2131361879;
  public static final int action_menu_presenter = 2131361880;
  public static final int action_mode_bar = 2131361881;
  public static final int action_mode_bar_stub = 2131361882;
  public static final int action_mode_close_button = 2131361883;
  public static final int action_text = 2131361887;
  public static final int actions = 2131361889;
  public static final int activity_chooser_view_content = 2131361890;
  public static final int add = 2131361892;
  public static final int alertTitle = 2131361906;
  public static final int async = 2131361957;
  public static final int blocking = 2131362002;
  public static final int bottom = 2131362005;
  public static final int buttonPanel = 2131362067;
  public static final int checkbox = 2131362103;
  public static final int chronometer = 2131362105;
  public static final int contentPanel = 2131362142;
  public static final int custom = 2131362150;
  public static final int customPanel = 2131362153;
  public static final int decor_content_parent = 2131362175;
  public static final int default_activity_button = 2131362177;
  public static final int edit_query = 2131362232;
  public static final int end = 2131362253;
  public static final int expand_activities_button = 2131362293;
  public static final int expanded_menu = 2131362294;
  public static final int forever = 2131363031;
  public static final int home = 2131363068;
  public static final int icon = 2131363089;
  public static final int icon_group = 2131363091;
  public static final int image = 2131363098;
  public static final int info = 2131363121;
  public static final int italic = 2131363128;
  public static final int item_touch_helper_previous_elevation = 2131363133;
  public static final int left = 2131363195;
  public static final int line1 = 2131363203;
  public static final int line3 = 2131363204;
  public static final int listMode = 2131363215;
  public static final int list_item = 2131363219;
  public static final int message = 2131364194;
  public static final int multiply = 2131364234;
  public static final int none = 2131364261;
  public static final int normal = 2131364262;
  public static final int notification_background = 2131364268;
  public static final int notification_main_column = 2131364269;
  public static final int notification_main_column_container = 2131364270;
  public static final int parentPanel = 2131364315;
  public static final int progress_circular = 2131364369;
  public static final int progress_horizontal = 2131364370;
  public static final int radio = 2131364422;
  public static final int right = 2131364492;
  public static final int right_icon = 2131364493;
  public static final int right_side = 2131364494;
  public static final int screen = 2131364555;
  public static final int scrollIndicatorDown = 2131364557;
  public static final int scrollIndicatorUp = 2131364558;
  public static final int scrollView = 2131364559;
  public static final int search_badge = 2131364566;
  public static final int search_bar = 2131364567;
  public static final int search_button = 2131364568;
  public static final int search_close_btn = 2131364569;
  public static final int search_edit_frame = 2131364570;
  public static final int search_go_btn = 2131364571;
  public static final int search_mag_icon = 2131364572;
  public static final int search_plate = 2131364573;
  public static final int search_src_text = 2131364574;
  public static final int search_voice_btn = 2131364575;
  public static final int select_dialog_listview = 2131364590;
  public static final int shortcut = 2131364608;
  /**
   * Left blank here and assigned in the static initializer, so this is not a compile-time
   * constant: code in other classes reads it from this class at run time instead of copying the
   * number in, and that first read runs Id's class initialization.
   */
  public static final int smContentView;
  /**
   * Fields set in their declarations, like this one, are compile-time constants that Java copies
   * into the code using them, so changing one means recompiling its users as well.
   */
  public static final int smMenuViewBottom = 2131364621;
  /**
   * Blank like smContentView; each blank final must be assigned exactly once in the static block
   * or the class will not compile.
   */
  public static final int smMenuViewLeft;
  public static final int smMenuViewRight;
  public static final int smMenuViewTop = 2131364624;
  public static final int spacer = 2131364641;
  public static final int split_action_bar = 2131364645;
  public static final int src_atop = 2131364649;
  public static final int src_in = 2131364650;
  public static final int src_over = 2131364651;
  public static final int start = 2131364654;
  public static final int submenuarrow = 2131364678;
  public static final int submit_area = 2131364679;
  public static final int tabMode = 2131364768;
  public static final int tag_transition_group = 2131364780;
  public static final int text = 2131364791;
  public static final int text2 = 2131364794;
  public static final int textSpacerNoButtons = 2131364803;
  public static final int textSpacerNoTitle = 2131364804;
  public static final int time = 2131364816;
  public static final int title = 2131364822;
  public static final int titleDividerNoCustom = 2131364824;
  public static final int title_template = 2131364829;
  public static final int top = 2131364840;
  public static final int topPanel = 2131364841;
  public static final int uniform = 2131365302;
  public static final int up = 2131365325;
  /**
   * Largest value in the table; the smallest is action_bar at 2131361867, a span of 3551.
   */
  public static final int wrap_content = 2131365418;

  static {
    // These assignments fill the gaps around the declared sm fields: 2131364620 sits just before
    // smMenuViewBottom at 2131364621, and Left 2131364622 and Right 2131364623 fall between Bottom
    // and Top at 2131364624, giving five consecutive values.
    smContentView = 2131364620;
    smMenuViewLeft = 2131364622;
    smMenuViewRight = 2131364623;
  }
}

/*
 * Defines named int identifiers for screen elements: buttons, text and image views, layouts,
 * lists, wheels, check boxes and radio buttons of a calendar app. The class has no methods and no
 * changeable state, so there is no call order to follow and nothing to set up first. Each of the
 * 456 fields is public static final with a literal value. Java treats them as constant variables:
 * a class that reads one embeds the value when that class is built, and any of them can serve as a
 * case label in a switch. All values lie between 2131165184 and 2131165639.
 */
package cn.ralvitor.ecalendar.huawei;

/**
 * The class is final, so it cannot be extended. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would hold nothing because every member is static. The
 * '$' in the class name is a legal Java identifier character, so fields are read as R$id.name. The
 * list runs upper-case names first and then lower-case names mostly in alphabetical order, which
 * is not value order.
 */
public final class R$id {
    /**
     * The numeric suffix says nothing about the value. ImageView01 is 2131165223, ImageView02 is
     * 2131165254 and ImageView03 is 2131165590, so no offset from one ImageView constant reaches
     * the next.
     */
    public static final int ImageView01 = 2131165223;
    public static final int ImageView02 = 2131165254;
    public static final int ImageView03 = 2131165590;
    public static final int ImageView04 = 2131165594;
    public static final int ImageView05 = 2131165443;
    public static final int ImageView06 = 2131165248;
    public static final int ImageView09 = 2131165251;
    public static final int ImageView10 = 2131165244;
    /**
     * Java names are case-sensitive, so FrameLayout_root (2131165472) and frameLayout_root
     * (2131165349) are separate fields with different values. Choosing the wrong casing still
     * compiles and silently yields the other id.
     */
    public static final int FrameLayout_root = 2131165472;
    public static final int LinearLayout01 = 2131165234;
    public static final int LinearLayout02 = 2131165235;
    public static final int LinearLayout03 = 2131165595;
    public static final int LinearLayout07 = 2131165506;
    /**
     * LinearLayout_bg (2131165439) and linearLayout_bg (2131165459) differ only by the case of the
     * first letter. They hold different values, so they are not interchangeable.
     */
    public static final int LinearLayout_bg = 2131165439;
    public static final int LinearLayout_category = 2131165582;
    public static final int LinearLayout_import_birthday = 2131165252;
    /**
     * LinearLayout_root is 2131165532 while linearLayout_root is 2131165306. As with the other
     * pairs that differ only by case, each name keeps its own value.
     */
    public static final int LinearLayout_root = 2131165532;
    /**
     * TextView01 (2131165253) and textView1 (2131165237) are unrelated fields, despite the similar
     * names.
     */
    public static final int TextView01 = 2131165253;
    public static final int TextView02 = 2131165242;
    public static final int TextView04 = 2131165441;
    public static final int TextView_week = 2131165629;
    public static final int account = 2131165542;
    public static final int account_type = 2131165543;
    /**
     * The addcate_ names fill the block 2131165195 to 2131165201, but their value order differs
     * from their listing order. The order by value is cancel 195, edit_or_add 196, ok 197,
     * cate_name 198, indicator 199, delete 200, list 201. The pubcate_ names continue the block
     * from 202 to 205.
     */
    public static final int addcate_cancel = 2131165195;
    public static final int addcate_cate_name = 2131165198;
    public static final int addcate_delete = 2131165200;
    public static final int addcate_edit_or_add = 2131165196;
    public static final int addcate_indicator = 2131165199;
    public static final int addcate_list = 2131165201;
    public static final int addcate_ok = 2131165197;
    public static final int advance_indicator = 2131165231;
    public static final int advance_list = 2131165357;
    public static final int advance_name = 2131165353;
    public static final int author = 2131165485;
    public static final int back = 2131165256;
    /**
     * both (2131165186) sits right after pullDownFromTop (184) and pullUpFromBottom (185).
     * Together they make three consecutive values at the very bottom of the range used in this
     * class.
     */
    public static final int both = 2131165186;
    public static final int bottomBar = 2131165622;
    /**
     * btn_0 to btn_3 are not consecutive: btn_0 is 297, btn_1 is 298, btn_2 is 300 and btn_3 is
     * 301. The gap at 299 belongs to iv_wandoujia, so btn_0 plus 2 reaches iv_wandoujia, not
     * btn_2.
     */
    public static final int btn_0 = 2131165297;
    public static final int btn_1 = 2131165298;
    public static final int btn_2 = 2131165300;
    public static final int btn_3 = 2131165301;
    public static final int btn_add = 2131165436;
    public static final int btn_back = 2131165533;
    public static final int btn_back_cyclering = 2131165507;
    /**
     * btn_ok (2131165303) and btn_cancel (2131165304) are their own pair. They are separate from
     * button_ok and button_cancel (292 and 293), from top_btn_ok and top_btn_cancel, and from
     * btn_week_ok and btn_week_cancel.
     */
    public static final int btn_cancel = 2131165304;
    public static final int btn_color = 2131165345;
    public static final int btn_mohu = 2131165332;
    public static final int btn_more = 2131165347;
    public static final int btn_ok = 2131165303;
    public static final int btn_pen = 2131165344;
    public static final int btn_quxiao = 2131165334;
    public static final int btn_save = 2131165348;
    public static final int btn_share = 2131165623;
    public static final int btn_silde = 2131165434;
    /**
     * The btn_suanshu_ digit keys run num1 = 2131165569 up to num9 = 2131165577, so for digits 1
     * to 9 the value is 2131165568 plus the digit. num0 breaks this rule: it is 2131165579, after
     * next (578). Digit 0 under the formula gives 2131165568, which is ll_suanshu_jisuanqi, so a
     * digit must be mapped through the named field.
     */
    public static final int btn_suanshu_delete = 2131165580;
    public static final int btn_suanshu_next = 2131165578;
    public static final int btn_suanshu_num0 = 2131165579;
    public static final int btn_suanshu_num1 = 2131165569;
    public static final int btn_suanshu_num2 = 2131165570;
    public static final int btn_suanshu_num3 = 2131165571;
    public static final int btn_suanshu_num4 = 2131165572;
    public static final int btn_suanshu_num5 = 2131165573;
    public static final int btn_suanshu_num6 = 2131165574;
    public static final int btn_suanshu_num7 = 2131165575;
    public static final int btn_suanshu_num8 = 2131165576;
    public static final int btn_suanshu_num9 = 2131165577;
    /**
     * btn_suanshu_ok (2131165581) follows btn_suanshu_delete (580). Together they close the run
     * that begins with tv_suanshu_note at 565.
     */
    public static final int btn_suanshu_ok = 2131165581;
    public static final int btn_submit_address = 2131165222;
    public static final int btn_submit_advance = 2131165354;
    public static final int btn_submit_contacts = 2131165266;
    public static final int btn_submit_cyclering = 2131165517;
    public static final int btn_submit_time = 2131165549;
    public static final int btn_threeBtn_1 = 2131165618;
    public static final int btn_threeBtn_2 = 2131165619;
    public static final int btn_threeBtn_3 = 2131165620;
    public static final int btn_undo = 2131165346;
    public static final int btn_week_cancel = 2131165628;
    public static final int btn_week_ok = 2131165627;
    public static final int btn_xiangpi = 2131165333;
    public static final int btn_yinying = 2131165331;
    /**
     * button1 (277) and button2 (279) are not adjacent, because imageView (278) lies between them.
     * button1_zxl to button4_zxl, in contrast, are consecutive from 2131165455 to 2131165458.
     */
    public static final int button1 = 2131165277;
    public static final int button1_zxl = 2131165455;
    public static final int button2 = 2131165279;
    public static final int button2_zxl = 2131165456;
    public static final int button3_zxl = 2131165457;
    public static final int button4_zxl = 2131165458;
    public static final int button_backview_del = 2131165257;
    /**
     * Here cancel has the larger value: button_ok is 2131165292 and button_cancel is 2131165293.
     * The numbers follow neither the listing order nor the meaning of the names.
     */
    public static final int button_cancel = 2131165293;
    public static final int button_ok = 2131165292;
    public static final int button_popup_phoneCall = 2131165466;
    public static final int button_popup_phoneSms = 2131165467;
    public static final int buttonback = 2131165424;
    public static final int calendar = 2131165546;
    public static final int catefrag_line = 2131165355;
    public static final int catefrag_list = 2131165360;
    public static final int catefrag_name = 2131165359;
    public static final int catefrag_title = 2131165352;
    public static final int category_add = 2131165260;
    public static final int category_add_cal = 2131165259;
    public static final int category_checkbox = 2131165233;
    public static final int category_indicator = 2131165255;
    public static final int category_list = 2131165621;
    public static final int category_name = 2131165232;
    public static final int checkBox1 = 2131165285;
    /**
     * The checkBox_settings_ fields and their linearLayout_settings_ partners are unrelated in
     * value. For example, autoLocation is 247 for the check box and 245 for the layout, and
     * systemcalendar is 442 and 440. No fixed offset links a row to its box.
     */
    public static final int checkBox_settings_autoLocation = 2131165247;
    public static final int checkBox_settings_systemcalendar = 2131165442;
    public static final int checkBox_settings_weahterStatus = 2131165243;
    public static final int checkBox_syscalendarbutton_autoLocation = 2131165537;
    public static final int choice = 2131165193;
    /**
     * ckb_fragment_datapick_isnongli (2131165375) and ckb_isnongli (2131165276) are two distinct
     * fields, so using one in place of the other targets a different element.
     */
    public static final int ckb_fragment_datapick_ignoreyear = 2131165374;
    public static final int ckb_fragment_datapick_isnongli = 2131165375;
    public static final int ckb_isnongli = 2131165276;
    public static final int ckb_notice_dialog_set = 2131165454;
    public static final int color = 2131165544;
    public static final int color_view = 2131165343;
    public static final int contact_ti = 2131165264;
    public static final int customLinearLayout_contacts = 2131165265;
    /**
     * year, month and day are consecutive (289, 290, 291), directly after timePicker1 at 288. Only
     * this group has that year-month-day order of values.
     */
    public static final int day = 2131165291;
    public static final int dismiss = 2131165192;
    public static final int editText1_search = 2131165227;
    public static final int editText_remark = 2131165603;
    public static final int editText_search = 2131165268;
    public static final int editText_title = 2131165602;
    public static final int edt_qq = 2131165302;
    public static final int et_content = 2131165392;
    public static final int et_content1 = 2131165271;
    /**
     * The event_ names occupy 2131165408 to 2131165415. The order by value is indicator 408, time
     * 409, contactlayout 410, contact0 411, contact1 412, content 413, title 414, address 415,
     * which differs from the alphabetical listing.
     */
    public static final int event_address = 2131165415;
    public static final int event_contact0 = 2131165411;
    public static final int event_contact1 = 2131165412;
    public static final int event_contactlayout = 2131165410;
    public static final int event_content = 2131165413;
    public static final int event_indicator = 2131165408;
    public static final int event_time = 2131165409;
    public static final int event_title = 2131165414;
    public static final int expandableListView1 = 2131165541;
    public static final int fl_ad = 2131165320;
    public static final int fl_tongbu = 2131165425;
    public static final int fragment_container = 2131165356;
    public static final int fragment_container_id = 2131165614;
    public static final int frameLayout = 2131165519;
    public static final int frameLayout1 = 2131165416;
    public static final int frameLayout_preview_contact = 2131165468;
    public static final int frameLayout_root = 2131165349;
    public static final int front = 2131165258;
    public static final int gridview = 2131165187;
    /**
     * group1 (634), item0 (635), item4 (636), item2 (637), group01 (638) and item01 (639)
     * interleave. Suffix numbers therefore cannot predict the values. item01, at 2131165639, is
     * the largest value in the class.
     */
    public static final int group01 = 2131165638;
    public static final int group1 = 2131165634;
    /**
     * hour (2131165437) and min (2131165438) are adjacent. They are separate from wv_newst_hour
     * and wv_newst_min and from the wv_fragmeng_interval_ pair.
     */
    public static final int hour = 2131165437;
    public static final int image0 = 2131165508;
    public static final int imageView = 2131165278;
    public static final int imageView1 = 2131165270;
    /**
     * imageView1_myevent to imageView4_myevent are consecutive from 2131165429 to 2131165432, so
     * the first plus 3 gives the fourth. The plain imageView1 (270), imageView2 (287) and
     * imageView3 (379) have no such pattern.
     */
    public static final int imageView1_myevent = 2131165429;
    public static final int imageView2 = 2131165287;
    public static final int imageView2_myevent = 2131165430;
    public static final int imageView3 = 2131165379;
    public static final int imageView3_myevent = 2131165431;
    public static final int imageView4_myevent = 2131165432;
    public static final int imageView_add = 2131165211;
    public static final int imageView_check = 2131165531;
    public static final int imageView_contact_icon = 2131165262;
    public static final int imageView_firstSlideGuide = 2131165351;
    public static final int imageView_isSelected = 2131165527;
    public static final int imageView_openOrcloseRing = 2131165499;
    public static final int imageView_preview_contact = 2131165469;
    public static final int imageView_preview_task_date_icon = 2131165480;
    public static final int imageView_search = 2131165210;
    public static final int imageView_task_category = 2131165592;
    public static final int imageView_threeBtn = 2131165616;
    public static final int imageView_week_checked = 2131165630;
    public static final int item0 = 2131165635;
    public static final int item01 = 2131165639;
    public static final int item2 = 2131165637;
    public static final int item4 = 2131165636;
    public static final int iv_ad = 2131165321;
    public static final int iv_alarm = 2131165462;
    public static final int iv_delete_search = 2131165228;
    public static final int iv_search_icon = 2131165226;
    public static final int iv_wandoujia = 2131165299;
    public static final int layout_alarmRemindArea = 2131165328;
    public static final int layout_alarmRemind_weatherDate = 2131165326;
    public static final int layout_contact = 2131165528;
    public static final int layout_login = 2131165446;
    public static final int layout_wait = 2131165394;
    public static final int left = 2131165190;
    public static final int linearL = 2131165284;
    public static final int linearLayout01 = 2131165520;
    public static final int linearLayout02 = 2131165267;
    public static final int linearLayout03 = 2131165601;
    public static final int linearLayout1 = 2131165236;
    public static final int linearLayout2 = 2131165240;
    public static final int linearLayout3 = 2131165239;
    public static final int linearLayout5 = 2131165312;
    public static final int linearLayout6 = 2131165433;
    public static final int linearLayout_bg = 2131165459;
    /**
     * The linearLayout_cat_ values run taskAndNote 583, task 584, note 586, festival 587, birthday
     * 588, anniversary 589, reciprocalTime 591, importBirthday 593. The gaps are filled by
     * textView_task_category_name (585), ImageView03 (590) and imageView_task_category (592).
     */
    public static final int linearLayout_cat_anniversary = 2131165589;
    public static final int linearLayout_cat_birthday = 2131165588;
    public static final int linearLayout_cat_festival = 2131165587;
    public static final int linearLayout_cat_importBirthday = 2131165593;
    public static final int linearLayout_cat_note = 2131165586;
    public static final int linearLayout_cat_reciprocalTime = 2131165591;
    public static final int linearLayout_cat_task = 2131165584;
    public static final int linearLayout_cat_taskAndNote = 2131165583;
    public static final int linearLayout_contact = 2131165523;
    public static final int linearLayout_contact_added_name = 2131165261;
    public static final int linearLayout_contact_from_where = 2131165521;
    public static final int linearLayout_eventNull = 2131165419;
    public static final int linearLayout_event_item_top = 2131165307;
    public static final int linearLayout_imgvs = 2131165390;
    public static final int linearLayout_preview_contact_name = 2131165470;
    public static final int linearLayout_preview_task_address = 2131165490;
    public static final int linearLayout_preview_task_peoples = 2131165494;
    public static final int linearLayout_preview_task_ring = 2131165496;
    public static final int linearLayout_root = 2131165306;
    public static final int linearLayout_selected = 2131165526;
    public static final int linearLayout_settings_autoLocation = 2131165245;
    public static final int linearLayout_settings_backupAndRecovery = 2131165249;
    public static final int linearLayout_settings_syscalendarbutton = 2131165536;
    public static final int linearLayout_settings_systemcalendar = 2131165440;
    public static final int linearLayout_settings_weahterStatus = 2131165241;
    public static final int linearLayout_taskAndMeeting_content = 2131165600;
    public static final int linearLayout_task_address = 2131165218;
    public static final int linearLayout_task_all_day = 2131165604;
    public static final int linearLayout_task_category = 2131165608;
    public static final int linearLayout_task_cycle = 2131165612;
    public static final int linearLayout_task_notice = 2131165610;
    public static final int linearLayout_task_peoples = 2131165607;
    public static final int linearLayout_task_time = 2131165548;
    public static final int linearLayouthead = 2131165423;
    public static final int linearlayout05 = 2131165495;
    public static final int linearlayout_contentView = 2131165377;
    public static final int linearlayout_notice_time = 2131165497;
    public static final int listView1 = 2131165534;
    public static final int listView1_search = 2131165230;
    public static final int listView_contacts = 2131165269;
    public static final int listView_event = 2131165418;
    public static final int listView_week_list = 2131165626;
    public static final int ll_addnotice_container_new = 2131165518;
    public static final int ll_category_name = 2131165476;
    public static final int ll_choise_cycleandring = 2131165505;
    public static final int ll_color_view = 2131165342;
    public static final int ll_container = 2131165388;
    public static final int ll_cyclering = 2131165509;
    public static final int ll_date = 2131165378;
    public static final int ll_fragment_datepick = 2131165272;
    public static final int ll_fragment_interval_picker = 2131165380;
    public static final int ll_fragment_week_chose = 2131165362;
    public static final int ll_more = 2131165330;
    public static final int ll_myevent = 2131165417;
    public static final int ll_newmore_login = 2131165447;
    public static final int ll_newst_endtime = 2131165555;
    public static final int ll_newst_starttime = 2131165552;
    public static final int ll_progress = 2131165294;
    public static final int ll_root = 2131165319;
    public static final int ll_sizeSelect = 2131165335;
    /**
     * ll_suanshu_jisuanqi (2131165568) follows tv_suanshu_note (565), question (566) and answer
     * (567). It is also the value that the digit-0 offset rule described for the btn_suanshu_ keys
     * would wrongly produce.
     */
    public static final int ll_suanshu_jisuanqi = 2131165568;
    public static final int ll_submit_cyclering = 2131165516;
    public static final int ll_task_address1 = 2131165492;
    public static final int ll_task_address1_search = 2131165220;
    public static final int ll_timechoise = 2131165615;
    public static final int ll_timechoise1 = 2131165550;
    public static final int mainTitle = 2131165194;
    public static final int mainTitleStrip = 2131165213;
    public static final int mainViewPager = 2131165212;
    public static final int main_backToday_Button01 = 2131165209;
    public static final int main_frameLayout = 2131165376;
    public static final int min = 2131165438;
    public static final int month = 2131165290;
    public static final int multiStateButton = 2131165545;
    public static final int my_view = 2131165329;
    public static final int myflowview = 2131165404;
    public static final int myscrollerview_id = 2131165599;
    public static final int noSystemDataView = 2131165539;
    public static final int none = 2131165188;
    public static final int organizer_layout = 2131165484;
    public static final int pager_myevent = 2131165428;
    public static final int progressBar = 2131165427;
    public static final int progressBar1 = 2131165395;
    public static final int progressbar_notification = 2131165406;
    public static final int pubcate_cancel = 2131165202;
    public static final int pubcate_list = 2131165205;
    public static final int pubcate_ok = 2131165204;
    public static final int pubcate_title = 2131165203;
    /**
     * pullDownFromTop holds 2131165184, the smallest value in the class. Every other field is
     * greater.
     */
    public static final int pullDownFromTop = 2131165184;
    public static final int pullUpFromBottom = 2131165185;
    /**
     * The pull_to_refresh_ values run text 501, progress 502, image 503, text_sub 504. They come
     * directly after tv_delete at 500.
     */
    public static final int pull_to_refresh_image = 2131165503;
    public static final int pull_to_refresh_progress = 2131165502;
    public static final int pull_to_refresh_text = 2131165501;
    public static final int pull_to_refresh_text_sub = 2131165504;
    /**
     * radioGroup1 (281) precedes its neighbors radio0 (282) and radio1 (283). radio_group (336) is
     * a different field and is followed by rd_btn1 to rd_btn5.
     */
    public static final int radio0 = 2131165282;
    public static final int radio1 = 2131165283;
    public static final int radioGroup1 = 2131165281;
    public static final int radio_group = 2131165336;
    /**
     * The rbt_fragment_chose_ values are consecutive in Monday-first order: monday 363, tuesday
     * 364, wednesday 365, thursday 366, friday 367, saturday 368, sunday 369, then all at 370. For
     * example, monday plus 4 gives 2131165367, which is friday, and monday plus 7 gives all.
     */
    public static final int rbt_fragment_chose_all = 2131165370;
    public static final int rbt_fragment_chose_friday = 2131165367;
    public static final int rbt_fragment_chose_monday = 2131165363;
    public static final int rbt_fragment_chose_saturday = 2131165368;
    public static final int rbt_fragment_chose_sunday = 2131165369;
    public static final int rbt_fragment_chose_thursday = 2131165366;
    public static final int rbt_fragment_chose_tuesday = 2131165364;
    public static final int rbt_fragment_chose_wednesday = 2131165365;
    /**
     * rd_btn1 to rd_btn5 run from 2131165337 to 2131165341, so rd_btn1 plus (n - 1) gives rd_btnn
     * for n from 1 to 5. The block starts just after radio_group (336).
     */
    public static final int rd_btn1 = 2131165337;
    public static final int rd_btn2 = 2131165338;
    public static final int rd_btn3 = 2131165339;
    public static final int rd_btn4 = 2131165340;
    public static final int rd_btn5 = 2131165341;
    public static final int relativeLayout1 = 2131165422;
    public static final int relativeLayout2 = 2131165224;
    public static final int relativeLayout3 = 2131165225;
    public static final int relativeLayout_content = 2131165229;
    public static final int relativeLayout_root = 2131165350;
    /**
     * In value order the response_ names run value 486, yes 487, maybe 488, no 489. This is not
     * their alphabetical listing order.
     */
    public static final int response_maybe = 2131165488;
    public static final int response_no = 2131165489;
    public static final int response_value = 2131165486;
    public static final int response_yes = 2131165487;
    public static final int reveal = 2131165191;
    public static final int right = 2131165189;
    public static final int ring_time = 2131165596;
    public static final int ring_time_checkbox = 2131165597;
    public static final int rl_snoozeOther = 2131165322;
    public static final int rootView_selecttime = 2131165217;
    public static final int root_layout = 2131165206;
    public static final int scrollView1 = 2131165238;
    public static final int seek = 2131165632;
    public static final int selector_address = 2131165631;
    public static final int selector_contact = 2131165633;
    public static final int status = 2131165547;
    public static final int sys_calendar_listView = 2131165538;
    public static final int sys_calendar_listView_llayout = 2131165535;
    public static final int tableRow2 = 2131165396;
    public static final int task_list_item_tv_date = 2131165309;
    public static final int task_list_item_tv_day_flag = 2131165308;
    public static final int task_list_item_tv_week = 2131165310;
    /**
     * task_ll_cycle_cyclering (2131165513) sits inside the task_tv_ring_cyclering run. That is why
     * the ring values jump from 512 to 514.
     */
    public static final int task_ll_cycle_cyclering = 2131165513;
    public static final int task_ll_ring_cyclering = 2131165510;
    public static final int task_ll_time = 2131165551;
    public static final int task_notice_cancel = 2131165214;
    public static final int task_notice_list = 2131165216;
    public static final int task_notice_ok = 2131165215;
    /**
     * The four ring text fields are 11 = 511, 12 = 512, 21 = 514, 22 = 515. The two-digit suffix
     * cannot be turned into an offset, because 513 belongs to task_ll_cycle_cyclering and 510 to
     * task_ll_ring_cyclering.
     */
    public static final int task_tv_ring_cyclering11 = 2131165511;
    public static final int task_tv_ring_cyclering12 = 2131165512;
    public static final int task_tv_ring_cyclering21 = 2131165514;
    public static final int task_tv_ring_cyclering22 = 2131165515;
    public static final int text = 2131165393;
    public static final int textView = 2131165540;
    /**
     * textView1 to textView5 are scattered: 237, 453, 246, 250, 461. Any arithmetic on the suffix
     * works only for textView6 and above.
     */
    public static final int textView1 = 2131165237;
    public static final int textView10 = 2131165401;
    public static final int textView11 = 2131165402;
    public static final int textView12 = 2131165403;
    public static final int textView2 = 2131165453;
    public static final int textView3 = 2131165246;
    public static final int textView4 = 2131165250;
    public static final int textView5 = 2131165461;
    /**
     * textView6 to textView12 are consecutive from 2131165397 to 2131165403, right after tableRow2
     * at 396. For example, textView6 plus 4 gives 401, which is textView10.
     */
    public static final int textView6 = 2131165397;
    public static final int textView7 = 2131165398;
    public static final int textView8 = 2131165399;
    public static final int textView9 = 2131165400;
    public static final int textView_addEvent = 2131165421;
    public static final int textView_address = 2131165315;
    public static final int textView_contact1 = 2131165316;
    public static final int textView_contact2 = 2131165317;
    public static final int textView_contact_added_name = 2131165263;
    public static final int textView_contact_email = 2131165529;
    public static final int textView_contact_from_where = 2131165522;
    public static final int textView_contact_name = 2131165524;
    public static final int textView_contact_phone = 2131165525;
    public static final int textView_date = 2131165460;
    public static final int textView_event_item_nongli = 2131165311;
    public static final int textView_login_user = 2131165449;
    public static final int textView_logo = 2131165530;
    public static final int textView_notice_hourMin = 2131165313;
    public static final int textView_notice_title = 2131165314;
    public static final int textView_onday_detail_note = 2131165465;
    public static final int textView_preDate = 2131165305;
    public static final int textView_preview_contact_name = 2131165471;
    public static final int textView_preview_task_category = 2131165477;
    public static final int textView_preview_task_date = 2131165478;
    public static final int textView_preview_task_endTimeHourMinOrWeek = 2131165483;
    public static final int textView_preview_task_remark = 2131165482;
    public static final int textView_preview_task_ring = 2131165498;
    public static final int textView_preview_task_time = 2131165479;
    public static final int textView_preview_task_title = 2131165481;
    public static final int textView_taskAndMeeting_title = 2131165474;
    public static final int textView_task_category = 2131165609;
    public static final int textView_task_category_name = 2131165585;
    public static final int textView_task_etime = 2131165606;
    public static final int textView_task_stime = 2131165605;
    public static final int textView_threeBtn = 2131165617;
    public static final int textView_time = 2131165318;
    /**
     * Three title names coexist: textView_title (280), tv_title (295) and tv_Title (435). tv_title
     * and tv_Title differ only by case and hold different values.
     */
    public static final int textView_title = 2131165280;
    public static final int textview_login = 2131165448;
    public static final int timePicker1 = 2131165288;
    public static final int titile_gre_ym = 2131165207;
    public static final int title_lun_ym = 2131165208;
    public static final int todo_list_null = 2131165420;
    public static final int top_btn_cancel = 2131165473;
    public static final int top_btn_edit = 2131165475;
    public static final int top_btn_ok = 2131165598;
    public static final int tv_Title = 2131165435;
    public static final int tv_alarm_content = 2131165464;
    public static final int tv_alarm_title = 2131165463;
    public static final int tv_content = 2131165389;
    public static final int tv_datepickerdialog_bottomTime = 2131165286;
    public static final int tv_delete = 2131165500;
    public static final int tv_fragmeng_week = 2131165373;
    public static final int tv_msg = 2131165296;
    public static final int tv_newmore_rate = 2131165452;
    public static final int tv_newmore_recommend = 2131165451;
    public static final int tv_newmore_setting = 2131165450;
    public static final int tv_newmore_skin = 2131165444;
    public static final int tv_newmore_tools = 2131165445;
    /**
     * The tv_newst_ values run startYear 553, startMonthDay 554, endYear 556, endMonthDay 557,
     * startDate 561, startTime 562, endDate 563, endTime 564. Between them lie ll_newst_endtime at
     * 555 and the wv_left, wv_center and wv_right wheels at 558 to 560.
     */
    public static final int tv_newst_endDate = 2131165563;
    public static final int tv_newst_endMonthDay = 2131165557;
    public static final int tv_newst_endTime = 2131165564;
    public static final int tv_newst_endYear = 2131165556;
    public static final int tv_newst_startDate = 2131165561;
    public static final int tv_newst_startMonthDay = 2131165554;
    public static final int tv_newst_startTime = 2131165562;
    public static final int tv_newst_startYear = 2131165553;
    public static final int tv_note = 2131165391;
    public static final int tv_notification_appName = 2131165405;
    public static final int tv_notification_progressValue = 2131165407;
    public static final int tv_snoozeArea = 2131165327;
    public static final int tv_snoozeOther_alarmRemind_time = 2131165324;
    public static final int tv_snoozeOther_alarmRemind_title = 2131165323;
    public static final int tv_snoozeOther_snoozeTime = 2131165325;
    /**
     * tv_suanshu_note (565), question (566) and answer (567) are consecutive and immediately
     * precede ll_suanshu_jisuanqi. They are not adjacent to the btn_suanshu_ keys in the listing.
     */
    public static final int tv_suanshu_answer = 2131165567;
    public static final int tv_suanshu_note = 2131165565;
    public static final int tv_suanshu_question = 2131165566;
    public static final int tv_task_address = 2131165491;
    public static final int tv_task_address1 = 2131165493;
    public static final int tv_task_address1_search = 2131165221;
    public static final int tv_task_address_search = 2131165219;
    public static final int tv_task_noteContent = 2131165611;
    public static final int tv_task_recyleContent = 2131165613;
    public static final int tv_title = 2131165295;
    public static final int tv_unsyn_num = 2131165426;
    public static final int webView1 = 2131165625;
    public static final int webViewLayout = 2131165624;
    /**
     * wheelView1 to wheelView4 are consecutive from 2131165384 to 2131165387. They follow
     * wv_fragmeng_interval (381), its _hour (382) and its _min (383).
     */
    public static final int wheelView1 = 2131165384;
    public static final int wheelView2 = 2131165385;
    public static final int wheelView3 = 2131165386;
    public static final int wheelView4 = 2131165387;
    public static final int wv_center = 2131165559;
    /**
     * wv_fragmeng_year (273), month (274) and day (275) rise in year-month-day order, just after
     * ll_fragment_datepick (272). They are listed here in reverse, day first.
     */
    public static final int wv_fragmeng_day = 2131165275;
    public static final int wv_fragmeng_interval = 2131165381;
    public static final int wv_fragmeng_interval_hour = 2131165382;
    public static final int wv_fragmeng_interval_min = 2131165383;
    public static final int wv_fragmeng_month = 2131165274;
    public static final int wv_fragmeng_year = 2131165273;
    /**
     * wv_left, wv_center and wv_right are 2131165558, 559 and 560. This places them between the
     * end-date and start-date text fields of the tv_newst_ group.
     */
    public static final int wv_left = 2131165558;
    /**
     * The wv_newst_ wheels are not adjacent: advance 358, hour 361, min 371, date 372. Each must
     * be referred to by name, not by offset from another.
     */
    public static final int wv_newst_advance = 2131165358;
    public static final int wv_newst_date = 2131165372;
    public static final int wv_newst_hour = 2131165361;
    public static final int wv_newst_min = 2131165371;
    public static final int wv_right = 2131165560;
    /**
     * year is the last field listed but holds 2131165289, far from the top of the range. Position
     * in this list says nothing about a field's value.
     */
    public static final int year = 2131165289;
}

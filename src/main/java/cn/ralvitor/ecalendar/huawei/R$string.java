/*
 * Holds a flat table of int constants that other code can name instead of writing raw hexadecimal
 * identifiers. Each field is public, static and final and is set from a hex literal in the
 * 0x7f05xxxx range, so the class keeps no mutable state and needs no call order. Because each
 * initializer is a constant expression, javac copies the number itself into any class that reads a
 * field. A changed value only reaches those readers after they are recompiled. Declaration order
 * is unrelated to the numbers, so arithmetic between neighbouring names works only where the
 * values are checked to be consecutive.
 */
package cn.ralvitor.ecalendar.huawei;

/**
 * The class is final and declares no constructor, so it gets Java's implicit public no-argument
 * constructor. An instance would still carry no fields, because every member is static. The
 * constants are compile-time constants, so they can serve as case labels in a switch over an int.
 * They also cost no field read at run time in classes compiled against them.
 */
public final class R$string {
    public static final int aboutUs_etouch_email=0x7f050004;
    public static final int aboutUs_QQ=0x7f050003;
    public static final int aboutUs_webSite=0x7f050002;
    public static final int aboutUs_weibo=0x7f050005;
    public static final int aboutUs_about=0x7f050000;
    public static final int copyright=0x7f050001;
    /**
     * about0 through about7 are consecutive, so aboutN equals 0x7f050006 + N for N from 0 to 7.
     * For example, about5 is 0x7f050006 + 5 = 0x7f05000b. Going past about7 gives 0x7f05000e,
     * which is taishen, declared much further down, and not a ninth about entry.
     */
    public static final int about0=0x7f050006;
    public static final int about1=0x7f050007;
    public static final int about2=0x7f050008;
    public static final int about3=0x7f050009;
    public static final int about4=0x7f05000a;
    public static final int about5=0x7f05000b;
    public static final int about6=0x7f05000c;
    public static final int about7=0x7f05000d;
    /**
     * The alarmsetting_ constants run from 0x7f0503ea up to alarmsetting_ringcycle_sigle at
     * 0x7f0503fd with no gaps. The next three values, 0x7f0503fe to 0x7f050400, belong to
     * error_sametime, error_noalarmtonotice and error_thelastrecord, which are declared in the
     * sorted block below. Editing this group by hand therefore means checking the whole class for
     * clashes, not just these lines.
     */
    public static final int alarmsetting_setting_preview=0x7f0503ea;
    public static final int alarmsetting_settingtitle=0x7f0503eb;
    public static final int alarmsetting_updatetitle=0x7f0503ec;
    public static final int alarmsetting_cycleweekdefault=0x7f0503ed;
    public static final int alarmsetting_sleeptimedefault=0x7f0503ee;
    public static final int alarmsetting_sleeptypedefault=0x7f0503ef;
    public static final int alarmsetting_sleeptimesdefault=0x7f0503f0;
    public static final int alarmsetting_timeing_title=0x7f0503f1;
    public static final int alarmsetting_timeing=0x7f0503f2;
    public static final int alarmsetting_sleepchose=0x7f0503f3;
    public static final int alarmsetting_alarmtitle=0x7f0503f4;
    public static final int alarmsetting_vibrate=0x7f0503f5;
    public static final int alarmsetting_zhouqi=0x7f0503f6;
    public static final int alarmsetting_cishu=0x7f0503f7;
    public static final int alarmsetting_tanshui=0x7f0503f8;
    public static final int alarmsetting_xiaoshuidao=0x7f0503f9;
    /**
     * alarmsetting_ring_title is 0x7f050401, above alarmsetting_ring at 0x7f0503fa even though it
     * is listed first. alarmsetting_ring_do is 0x7f050402. 0x7f050403 belongs to sure_to_delete in
     * the sorted block, and alarm_delete takes 0x7f050404. Adding one to alarmsetting_ring_title
     * does not reach alarmsetting_ring.
     */
    public static final int alarmsetting_ring_title=0x7f050401;
    public static final int alarmsetting_ring=0x7f0503fa;
    public static final int alarmsetting_biaoti=0x7f0503fb;
    public static final int alarmsetting_context=0x7f0503fc;
    public static final int alarmsetting_ringcycle_sigle=0x7f0503fd;
    public static final int alarmsetting_ring_do=0x7f050402;
    public static final int alarm_delete=0x7f050404;
    public static final int alarmalreadyclose=0x7f05040d;
    /**
     * day, hour, min and sec are consecutive, 0x7f05020f to 0x7f050212, so sec minus day is 3.
     * andhave is listed first but follows them at 0x7f050213, and alreadypass and alreadypassed
     * continue at 0x7f050214 and 0x7f050215.
     */
    public static final int andhave=0x7f050213;
    public static final int day=0x7f05020f;
    public static final int hour=0x7f050210;
    public static final int min=0x7f050211;
    public static final int sec=0x7f050212;
    public static final int alreadypass=0x7f050214;
    public static final int alreadypassed=0x7f050215;
    /**
     * These relative-day names share the run 0x7f050205 to 0x7f05020a: tomorrow 0x...205,
     * thedayaftertomorrow 0x...206, yesterday 0x...207, qian7days 0x...209 and next7days 0x...20a.
     * The missing 0x7f050208 is qiantian, declared in the sorted block. A loop stepping from
     * tomorrow by one would pass through qiantian before reaching qian7days.
     */
    public static final int next7days=0x7f05020a;
    public static final int qian7days=0x7f050209;
    public static final int thedayaftertomorrow=0x7f050206;
    public static final int yesterday=0x7f050207;
    public static final int tomorrow=0x7f050205;
    /**
     * tianhou, tianqian, yihou and tiao take 0x7f050201 to 0x7f050204. They sit directly after
     * gongli_kuohao at 0x7f050200 and directly before tomorrow at 0x7f050205, so this stretch of
     * numbers is shared across three separate places in the listing.
     */
    public static final int tianhou=0x7f050201;
    public static final int tianqian=0x7f050202;
    public static final int yihou=0x7f050203;
    public static final int tiao=0x7f050204;
    /**
     * mingriyuncheng is listed before jinriyuncheng but is one higher, 0x7f0501a8 against
     * 0x7f0501a7. Both come right after change at 0x7f0501a6 and right before the twelve yuncheng_
     * constants.
     */
    public static final int mingriyuncheng=0x7f0501a8;
    public static final int jinriyuncheng=0x7f0501a7;
    public static final int imsorry=0x7f05020d;
    public static final int gengzao=0x7f05020c;
    public static final int systemFesival=0x7f05020e;
    /**
     * anyear, anmonth, everyyear, everymonth and everyweek are consecutive, 0x7f050227 to
     * 0x7f05022b. The constants listed after them go backwards and forwards within 0x7f05022c to
     * 0x7f050232, so source order is again no guide to the numbers.
     */
    public static final int anyear=0x7f050227;
    public static final int anmonth=0x7f050228;
    public static final int everyyear=0x7f050229;
    public static final int everymonth=0x7f05022a;
    public static final int everyweek=0x7f05022b;
    public static final int jallalor=0x7f050232;
    public static final int relogin_notice=0x7f050230;
    public static final int relogin=0x7f050231;
    public static final int email_repeat=0x7f05022f;
    public static final int say_sth=0x7f05022e;
    public static final int user_info_noChange=0x7f05022c;
    public static final int read_fail=0x7f05022d;
    /**
     * invite and noNotice are 0x7f05021a and 0x7f05021b, and the four before address run
     * isSysNotUpdate 0x...216, isSysNotDel 0x...217, time 0x...218, address 0x...219. defaultRing
     * and pleaseSetRightTime follow at 0x...21c and 0x...21d even though their order is reversed
     * in the source.
     */
    public static final int invite=0x7f05021a;
    public static final int noNotice=0x7f05021b;
    public static final int isSysNotUpdate=0x7f050216;
    public static final int isSysNotDel=0x7f050217;
    public static final int time=0x7f050218;
    public static final int pleaseSetRightTime=0x7f05021d;
    public static final int defaultRing=0x7f05021c;
    public static final int address=0x7f050219;
    public static final int readingContact=0x7f05021e;
    public static final int phoneContact=0x7f05021f;
    public static final int findLocFailed=0x7f050220;
    public static final int getDataFailed1=0x7f050223;
    public static final int getDataFailed2=0x7f050224;
    public static final int findLocing=0x7f050225;
    /**
     * The binding-related constants from here to isChanged occupy 0x7f050269 to 0x7f050275 in
     * scrambled source order. For example, wenhao is 0x7f050269 and complete is 0x7f05026a, yet
     * both are listed after four others. rebind, at 0x7f050276, is declared in the sorted block
     * and closes the run.
     */
    public static final int baidu=0x7f05026e;
    public static final int renren=0x7f05026d;
    public static final int wenhao=0x7f050269;
    public static final int your=0x7f050272;
    public static final int haveUsed=0x7f050274;
    public static final int isRebind=0x7f050273;
    public static final int noBind=0x7f050271;
    public static final int alreadyBind=0x7f050270;
    public static final int bindSuccess=0x7f05026f;
    public static final int qqWeibo=0x7f05026c;
    public static final int sinaWeibo=0x7f05026b;
    public static final int complete=0x7f05026a;
    /**
     * allUpdate is 0x7f0500d5, far below its neighbours here, and falls between updatetime
     * 0x7f0500d4 and nodata 0x7f0500d6 in the sorted block. Grouping by topic in the source does
     * not imply a numeric range.
     */
    public static final int allUpdate=0x7f0500d5;
    public static final int isChanged=0x7f050275;
    public static final int clock=0x7f050277;
    public static final int limit3m=0x7f050281;
    public static final int loadApp=0x7f050279;
    public static final int readingBirthday=0x7f05027a;
    public static final int sdMusic=0x7f05027f;
    public static final int sysMusic=0x7f050280;
    public static final int moreAct_tools=0x7f05027c;
    public static final int moreAct_skinManager=0x7f05027d;
    public static final int moreAct_setting=0x7f05027e;
    public static final int useDefaultRing=0x7f050282;
    public static final int musicPathError=0x7f050285;
    public static final int noSdcard=0x7f050286;
    /**
     * settingsActivity_0 through settingsActivity_10 are consecutive, so settingsActivity_N equals
     * 0x7f05028a + N. For example, settingsActivity_7 is 0x7f05028a + 7 = 0x7f050291, and
     * settingsActivity_10 is 0x7f050294. The next value, 0x7f050295, is defaultSkin from the
     * sorted block.
     */
    public static final int settingsActivity_0=0x7f05028a;
    public static final int settingsActivity_1=0x7f05028b;
    public static final int settingsActivity_2=0x7f05028c;
    public static final int settingsActivity_3=0x7f05028d;
    public static final int settingsActivity_4=0x7f05028e;
    public static final int settingsActivity_5=0x7f05028f;
    public static final int settingsActivity_6=0x7f050290;
    public static final int settingsActivity_7=0x7f050291;
    public static final int settingsActivity_8=0x7f050292;
    public static final int settingsActivity_9=0x7f050293;
    public static final int settingsActivity_10=0x7f050294;
    public static final int ugc_error=0x7f05029a;
    /**
     * login_activity_0 through login_activity_10 equal 0x7f0502a9 + N, but no login_activity_11 is
     * declared. login_activity_12 takes the very next value, 0x7f0502b4. Computing
     * login_activity_0 + 11 therefore lands on login_activity_12, and login_activity_0 + 12 lands
     * on login_activity_13 at 0x7f0502b5.
     */
    public static final int login_activity_0=0x7f0502a9;
    public static final int login_activity_1=0x7f0502aa;
    public static final int login_activity_2=0x7f0502ab;
    public static final int login_activity_3=0x7f0502ac;
    public static final int login_activity_4=0x7f0502ad;
    public static final int login_activity_5=0x7f0502ae;
    public static final int login_activity_6=0x7f0502af;
    public static final int login_activity_7=0x7f0502b0;
    public static final int login_activity_8=0x7f0502b1;
    public static final int login_activity_9=0x7f0502b2;
    public static final int login_activity_10=0x7f0502b3;
    public static final int login_activity_12=0x7f0502b4;
    public static final int login_activity_13=0x7f0502b5;
    /**
     * getback_pwd_0 to getback_pwd_3 continue the same run at 0x7f0502b6 to 0x7f0502b9, directly
     * after login_activity_13. manager_login_user_0 starts at 0x7f0502ba immediately after them.
     */
    public static final int getback_pwd_0=0x7f0502b6;
    public static final int getback_pwd_1=0x7f0502b7;
    public static final int getback_pwd_2=0x7f0502b8;
    public static final int getback_pwd_3=0x7f0502b9;
    /**
     * manager_login_user_0 through manager_login_user_10 equal 0x7f0502ba + N, so
     * manager_login_user_10 is 0x7f0502c4. The run continues into manager_login_user_dialogMsg at
     * 0x7f0502c5, manager_continue at 0x7f0502c6 and welcomeRegister at 0x7f0502c7.
     */
    public static final int manager_login_user_0=0x7f0502ba;
    public static final int manager_login_user_1=0x7f0502bb;
    public static final int manager_login_user_2=0x7f0502bc;
    public static final int manager_login_user_3=0x7f0502bd;
    public static final int manager_login_user_4=0x7f0502be;
    public static final int manager_login_user_5=0x7f0502bf;
    public static final int manager_login_user_6=0x7f0502c0;
    public static final int manager_login_user_7=0x7f0502c1;
    public static final int manager_login_user_8=0x7f0502c2;
    public static final int manager_login_user_9=0x7f0502c3;
    public static final int manager_login_user_10=0x7f0502c4;
    public static final int manager_login_user_dialogMsg=0x7f0502c5;
    public static final int manager_continue=0x7f0502c6;
    public static final int welcomeRegister=0x7f0502c7;
    public static final int finishRegister=0x7f0502e1;
    public static final int reRegister=0x7f0502e2;
    public static final int picloadfailed=0x7f0502e3;
    public static final int xieyi=0x7f0502e5;
    /**
     * The group constants here mix values from two runs. isDel is 0x7f0502d7, between today at
     * 0x7f0502d6 and allFenlei at 0x7f0502d8. cannotDelGroup through editNoteGroup fill 0x7f0502e6
     * to 0x7f0502ed, where noteGroup at 0x...2eb precedes noteList at 0x...2ec although noteList
     * is listed first.
     */
    public static final int isDel=0x7f0502d7;
    public static final int isDelGroup=0x7f0502e8;
    public static final int nogroup=0x7f0502e9;
    public static final int defaultgroup=0x7f0502ea;
    public static final int noteList=0x7f0502ec;
    public static final int noteGroup=0x7f0502eb;
    public static final int editNoteGroup=0x7f0502ed;
    /**
     * addNoteGroup_0 through addNoteGroup_3 are consecutive at 0x7f0502ee to 0x7f0502f1, so
     * addNoteGroup_N equals 0x7f0502ee + N. They follow editNoteGroup at 0x7f0502ed, and
     * tiaoRecord at 0x7f0502f2 comes next.
     */
    public static final int addNoteGroup_0=0x7f0502ee;
    public static final int addNoteGroup_1=0x7f0502ef;
    public static final int addNoteGroup_2=0x7f0502f0;
    public static final int addNoteGroup_3=0x7f0502f1;
    public static final int cannotDelGroup=0x7f0502e6;
    public static final int cannotDelGroupByNotSync=0x7f0502e7;
    /**
     * The four search constants occupy 0x7f0502f3 to 0x7f0502f6 in the reverse of their listed
     * order: search is lowest at 0x...2f3, then keywordSearch, clear_search and close_search.
     */
    public static final int clear_search=0x7f0502f5;
    public static final int close_search=0x7f0502f6;
    public static final int keywordSearch=0x7f0502f4;
    public static final int search=0x7f0502f3;
    public static final int note_cat_move=0x7f0502f9;
    public static final int image_hasbeen_selected=0x7f0502fb;
    public static final int invalid_pic=0x7f0502fd;
    public static final int not_found_capture=0x7f0502fe;
    public static final int note_book=0x7f0502ff;
    public static final int note_wz=0x7f050300;
    public static final int note_deleted=0x7f050301;
    public static final int note_recording=0x7f050302;
    public static final int note_recording_stop=0x7f050303;
    public static final int recording_not_playing=0x7f050305;
    public static final int progress_image=0x7f050306;
    /**
     * This note_ run spans 0x7f050175 to 0x7f050188. Several members are declared in the sorted
     * block, for example note_nogroup 0x...176, note 0x...177 and note_edit 0x...178.
     * note_noString at 0x...184 and note_noedit at 0x...185 skip 0x...183, which is add_shortCut.
     * save takes 0x7f05019c, away from the rest.
     */
    public static final int note_all=0x7f050175;
    public static final int note_categry=0x7f05017c;
    public static final int save=0x7f05019c;
    public static final int note_canl=0x7f05017f;
    public static final int note_deletenote=0x7f050181;
    public static final int note_noContent=0x7f050182;
    public static final int note_noString=0x7f050184;
    public static final int note_noedit=0x7f050185;
    public static final int note_noPesongroup=0x7f050186;
    public static final int note_inputPsw=0x7f050187;
    public static final int note_notice=0x7f050188;
    /**
     * wallpaper_chooser through festival_daoshuri are consecutive, 0x7f050189 to 0x7f05019b, so
     * festival_title is festival_edit + 1 = 0x7f05018d. The run continues through save 0x...19c,
     * nongli 0x...19d, gongli 0x...19e and loading 0x...19f. Uploading and its three siblings then
     * follow at 0x...1a0 to 0x...1a3.
     */
    public static final int wallpaper_chooser=0x7f050189;
    public static final int wallpaper_phone=0x7f05018a;
    public static final int wallpaper_ours=0x7f05018b;
    public static final int festival_edit=0x7f05018c;
    public static final int festival_title=0x7f05018d;
    public static final int festival_title_hint=0x7f05018e;
    public static final int festival_name=0x7f05018f;
    public static final int festival_name_hint=0x7f050190;
    public static final int festival_date=0x7f050191;
    public static final int festival_ndate=0x7f050192;
    public static final int festival_type=0x7f050193;
    public static final int festival_cycle=0x7f050194;
    public static final int festival_zhiding=0x7f050195;
    public static final int festival_tixing=0x7f050196;
    public static final int festival_delete=0x7f050197;
    public static final int festival_xitong=0x7f050198;
    public static final int festival_jinianri=0x7f050199;
    public static final int festival_shengri=0x7f05019a;
    public static final int festival_daoshuri=0x7f05019b;
    /**
     * addnotice is 0x7f0500ac and belongs with the notice-kind constants near 0x7f05009e.
     * festival_detail, festival_all and the two notebook_add_ entries use 0x7f0501d0, 0x7f0501e9,
     * 0x7f0501ea and 0x7f0501eb.
     */
    public static final int addnotice=0x7f0500ac;
    public static final int festival_detail=0x7f0501d0;
    public static final int festival_all=0x7f0501e9;
    public static final int notebook_add_f=0x7f0501ea;
    public static final int notebook_add_s=0x7f0501eb;
    public static final int noData=0x7f0501fa;
    public static final int palyFailed=0x7f0501f9;
    public static final int selectAllOrNot=0x7f0501fb;
    public static final int initing=0x7f0501f5;
    public static final int youHave=0x7f0501f7;
    public static final int noteNum=0x7f0501f8;
    public static final int norepeat=0x7f0501fd;
    public static final int back2today=0x7f0501f4;
    public static final int initLocalData=0x7f0501f6;
    public static final int click2addContact=0x7f0501fc;
    public static final int sms_send_notice=0x7f0501df;
    /**
     * The validation messages form one run, 0x7f05015f to 0x7f050166, but are listed roughly
     * backwards. login_userName_or_pwd_err is lowest at 0x...15f and birthdayMsgcanNotNull highest
     * at 0x...166. addTask, in the sorted block, takes the next value, 0x7f050167.
     */
    public static final int birthdayMsgcanNotNull=0x7f050166;
    public static final int canNotNull=0x7f050164;
    public static final int taskContent_outof_bound=0x7f050165;
    public static final int email_err=0x7f050163;
    public static final int login_userName_or_pwd_err=0x7f05015f;
    public static final int login_userName_or_pwd_format_err=0x7f050160;
    public static final int register_already_exists_username=0x7f050161;
    public static final int passwd_err=0x7f050162;
    /**
     * logining is 0x7f05023d, far from loading at 0x7f05019f even though they are adjacent here.
     * uploading, uploaderr, uploadlogoerr and uploadsuccess are consecutive at 0x7f0501a0 to
     * 0x7f0501a3, directly after loading.
     */
    public static final int logining=0x7f05023d;
    public static final int loading=0x7f05019f;
    public static final int uploading=0x7f0501a0;
    public static final int uploaderr=0x7f0501a1;
    public static final int uploadlogoerr=0x7f0501a2;
    public static final int uploadsuccess=0x7f0501a3;
    public static final int selectDream=0x7f0501b5;
    public static final int selectBirthday=0x7f0501b6;
    /**
     * downloading is 0x7f0503ae. startdownload, declared lower down, is the next value,
     * 0x7f0503af, and hasPwd follows at 0x7f0503b0.
     */
    public static final int downloading=0x7f0503ae;
    public static final int change=0x7f0501a6;
    /**
     * The twelve yuncheng_ constants run without gaps from 0x7f0501a9 to 0x7f0501b4. selectDream
     * and selectBirthday continue at 0x7f0501b5 and 0x7f0501b6. yuncheng_caiyun minus
     * yuncheng_zongheyunshi is 11.
     */
    public static final int yuncheng_zongheyunshi=0x7f0501a9;
    public static final int yuncheng_aiqingyunshi=0x7f0501aa;
    public static final int yuncheng_gognzuozhuangkuang=0x7f0501ab;
    public static final int yuncheng_licaitouzi=0x7f0501ac;
    public static final int yuncheng_jiankangzhishu=0x7f0501ad;
    public static final int yuncheng_xingyunyanse=0x7f0501ae;
    public static final int yuncheng_xingyunshuzi=0x7f0501af;
    public static final int yuncheng_supeixingzuo=0x7f0501b0;
    public static final int yuncheng_yunshijiedu=0x7f0501b1;
    public static final int yuncheng_aiqingyun=0x7f0501b2;
    public static final int yuncheng_shiyeyun=0x7f0501b3;
    public static final int yuncheng_caiyun=0x7f0501b4;
    public static final int delete=0x7f0501a4;
    public static final int jumpToBrowser=0x7f0501bb;
    public static final int goandlook=0x7f0501b7;
    public static final int up_one_level=0x7f0501bd;
    public static final int task_name=0x7f0501a5;
    public static final int keyttid=0x7f0501bc;
    public static final int share=0x7f0501ba;
    public static final int back=0x7f0501b9;
    public static final int select_date_title=0x7f0501c7;
    public static final int select_time_title=0x7f0501c8;
    public static final int download=0x7f0501b8;
    public static final int widget_setting=0x7f0501c9;
    public static final int widget_select=0x7f0501ca;
    public static final int sdcard_wrong=0x7f0501c6;
    /**
     * remind_setting_title is 0x7f0501c0. remind_setting_me is listed before
     * remind_setting_systemfes but is numerically after it, 0x...1c2 against 0x...1c1. schedule
     * and ring follow at 0x...1c3 and 0x...1c4. setting_widgetsettings_statusbar, just below, sits
     * at 0x...1bf, one under the title.
     */
    public static final int remind_setting_title=0x7f0501c0;
    public static final int remind_setting_me=0x7f0501c2;
    public static final int remind_setting_systemfes=0x7f0501c1;
    public static final int remind_setting_schedule=0x7f0501c3;
    public static final int remind_setting_ring=0x7f0501c4;
    public static final int setting_widgetsettings_statusbar=0x7f0501bf;
    public static final int zhishu_notice_null=0x7f0501c5;
    /**
     * calendar through yipai are consecutive, 0x7f05039b to 0x7f0503a0. defaultBootInterface at
     * 0x...39a precedes them, and isdownloadApp at 0x...3a1 follows, both declared in the sorted
     * block.
     */
    public static final int calendar=0x7f05039b;
    public static final int gift=0x7f05039c;
    public static final int recommend=0x7f05039d;
    public static final int taoyouhui=0x7f05039e;
    public static final int yixing=0x7f05039f;
    public static final int yipai=0x7f0503a0;
    public static final int import_birthday=0x7f0501d5;
    public static final int friendsBirthday=0x7f0501d6;
    public static final int send_present=0x7f0501d3;
    public static final int send_sms=0x7f0501d2;
    public static final int edit=0x7f0501d1;
    /**
     * festival_zhousui, 0x7f05031b, is a separate constant from zhousui, 0x7f0501f1, declared
     * further up. festival_0 and festival_1 are 0x7f05031f and 0x7f050320. The values in between,
     * 0x...31d and 0x...31e, are notice_duoci and noContent.
     */
    public static final int festival_zhousui=0x7f05031b;
    public static final int festival_zhouyear=0x7f05031c;
    public static final int festival_0=0x7f05031f;
    public static final int festival_1=0x7f050320;
    public static final int cancal_refresh=0x7f0500e3;
    public static final int finish=0x7f0500e5;
    public static final int more_tishi=0x7f050336;
    public static final int noWeather=0x7f050335;
    public static final int search_keyword=0x7f050333;
    public static final int searchResult=0x7f050334;
    /**
     * weather_0 through weather_10 equal 0x7f050323 + N, so weather_10 is 0x7f05032d. weather_11
     * breaks the pattern at 0x7f050332. Computing weather_0 + 11 gives 0x7f05032e, which is
     * weather_city. weather_qi 0x...32f, weather_zhou 0x...330 and weather_xing 0x...331 sit in
     * between, listed here out of numeric order.
     */
    public static final int weather_locfindFailed=0x7f050322;
    public static final int weather_city=0x7f05032e;
    public static final int weather_zhou=0x7f050330;
    public static final int weather_qi=0x7f05032f;
    public static final int weather_xing=0x7f050331;
    public static final int weather_0=0x7f050323;
    public static final int weather_1=0x7f050324;
    public static final int weather_2=0x7f050325;
    public static final int weather_3=0x7f050326;
    public static final int weather_4=0x7f050327;
    public static final int weather_5=0x7f050328;
    public static final int weather_6=0x7f050329;
    public static final int weather_7=0x7f05032a;
    public static final int weather_8=0x7f05032b;
    public static final int weather_9=0x7f05032c;
    public static final int weather_10=0x7f05032d;
    public static final int weather_11=0x7f050332;
    /**
     * tchoisecity, tnonotice and tshoujitongxunlu are consecutive at 0x7f050315 to 0x7f050317,
     * directly after name at 0x7f050314. nanjing at 0x...318, task_list at 0x...319 and
     * task_leibie at 0x...31a continue the run from the sorted block.
     */
    public static final int tchoisecity=0x7f050315;
    public static final int tnonotice=0x7f050316;
    public static final int tshoujitongxunlu=0x7f050317;
    public static final int gift_send_notice=0x7f0501e0;
    public static final int sms_notice=0x7f0501ec;
    public static final int buy_gift=0x7f0501ef;
    public static final int phone_notice=0x7f0501ed;
    public static final int juju=0x7f0501ee;
    public static final int zhounian=0x7f0501f2;
    public static final int zhousui=0x7f0501f1;
    public static final int debirthday=0x7f0501f3;
    public static final int backup_from_sdcard=0x7f0501e1;
    public static final int dialog_import_birthday_notice=0x7f0501e2;
    public static final int select_all=0x7f0501dd;
    public static final int no_birthday=0x7f0501de;
    public static final int no_contacts=0x7f0501db;
    public static final int import_error=0x7f0501da;
    public static final int import_msg=0x7f0501d8;
    public static final int import_str=0x7f0501d9;
    /**
     * changeCount 0x7f050248, noLogin 0x...249 and loginCount 0x...24a are listed in a different
     * order from their values. The five loginNote_ constants are consecutive at 0x7f05024e to
     * 0x7f050252, so loginNote_ entries can be indexed from loginNote_sina + k for k from 0 to 4.
     */
    public static final int changeCount=0x7f050248;
    public static final int loginCount=0x7f05024a;
    public static final int renzhengzhong=0x7f05024b;
    public static final int loginNote_sina=0x7f05024e;
    public static final int loginNote_qq=0x7f05024f;
    public static final int loginNote_renren=0x7f050250;
    public static final int loginNote_baidu=0x7f050251;
    public static final int loginNote_zhwnl=0x7f050252;
    public static final int noTongbu=0x7f05024c;
    public static final int lastTongbuTime=0x7f05024d;
    public static final int startTongbu=0x7f050257;
    public static final int noLogin=0x7f050249;
    public static final int tongbuing=0x7f050258;
    public static final int warn=0x7f050253;
    public static final int startdownload=0x7f0503af;
    public static final int tongbuFailed=0x7f05025a;
    public static final int loginTimeout=0x7f050259;
    public static final int errorPhoneNum=0x7f05025b;
    public static final int errorYanzma=0x7f05025d;
    public static final int registerFailed=0x7f05025f;
    public static final int requestDataing=0x7f05025e;
    public static final int wrongName=0x7f050260;
    public static final int wrongEmailAddress=0x7f050261;
    public static final int wrongPhoneNum=0x7f050262;
    public static final int wrongPwd=0x7f050263;
    public static final int connectServerFailed=0x7f050264;
    public static final int registerSuccess=0x7f050265;
    public static final int regist_notice_1=0x7f050266;
    public static final int regist_notice_2=0x7f050267;
    public static final int oauthSuccess=0x7f050242;
    public static final int loginSuccess=0x7f050241;
    public static final int loginSuccessByzhwnl=0x7f050245;
    public static final int error_sns=0x7f050246;
    public static final int sinaOauthErr=0x7f050244;
    public static final int oautherr=0x7f050243;
    public static final int refreshingRenren=0x7f05023e;
    public static final int openlogining=0x7f05023c;
    public static final int login_error=0x7f050240;
    public static final int alreadyLogin=0x7f050247;
    /**
     * tuya_color through tuya_undo are consecutive, 0x7f0503e2 to 0x7f0503e9, with tuya_title at
     * 0x7f0503e1 just before them. The next value, 0x7f0503ea, is alarmsetting_setting_preview, so
     * the run ends after tuya_undo.
     */
    public static final int tuya_color=0x7f0503e2;
    public static final int tuya_pen=0x7f0503e3;
    public static final int tuya_yinying=0x7f0503e4;
    public static final int tuya_mohu=0x7f0503e5;
    public static final int tuya_xiangpi=0x7f0503e6;
    public static final int tuya_save=0x7f0503e7;
    public static final int tuya_cancel=0x7f0503e8;
    public static final int tuya_undo=0x7f0503e9;
    /**
     * The recording constants span 0x7f0503d1 to 0x7f0503d9. record is lowest at 0x...3d1, then
     * prePlay 0x...3d2 and rerecord 0x...3d3, the reverse of their listed order. recording,
     * pause_record and rerecord_msg then run 0x...3d4 to 0x...3d6. rename, file_name_null and
     * rename_fail follow at 0x...3d7 to 0x...3d9.
     */
    public static final int rerecord=0x7f0503d3;
    public static final int prePlay=0x7f0503d2;
    public static final int record=0x7f0503d1;
    public static final int rename=0x7f0503d7;
    public static final int file_name_null=0x7f0503d8;
    public static final int rename_fail=0x7f0503d9;
    public static final int recording=0x7f0503d4;
    public static final int pause_record=0x7f0503d5;
    public static final int rerecord_msg=0x7f0503d6;
    public static final int email=0x7f050233;
    public static final int pwd=0x7f0502db;
    public static final int findpwd=0x7f050237;
    public static final int login_and_regist=0x7f05029c;
    public static final int pleaseWait=0x7f050235;
    public static final int netException=0x7f050236;
    public static final int wrongemail=0x7f050234;
    /**
     * error1 through error4 are consecutive, so errorN equals 0x7f050237 + N for N from 1 to 4.
     * For example, error3 is 0x7f050237 + 3 = 0x7f05023a. findpwd is the value just below error1.
     */
    public static final int error1=0x7f050238;
    public static final int error2=0x7f050239;
    public static final int error3=0x7f05023a;
    public static final int error4=0x7f05023b;
    public static final int success=0x7f050180;
    public static final int clearDataing=0x7f050255;
    public static final int clearDone=0x7f050256;
    public static final int WXNotInstalled=0x7f050376;
    /**
     * The interval_ constants are consecutive from interval_every 0x7f0500af to interval_day
     * 0x7f0500b3. settop_success and settop_cancel follow at 0x...b4 and 0x...b5, and catid_name0
     * at 0x...b6 begins the next run.
     */
    public static final int friendnotice=0x7f0500a0;
    public static final int intervalmonth_notice=0x7f0500a8;
    public static final int intervalday_notice=0x7f0500a9;
    public static final int oncenotice=0x7f0500a1;
    public static final int interval_every=0x7f0500af;
    public static final int interval_everyday=0x7f0500b0;
    public static final int interval_somemonth=0x7f0500b1;
    public static final int interval_month=0x7f0500b2;
    public static final int interval_day=0x7f0500b3;
    public static final int settop_success=0x7f0500b4;
    public static final int settop_cancel=0x7f0500b5;
    /**
     * The three visibility constants are listed in the reverse of their values: synced_visible is
     * 0x7f0503ba, synced_not_visible 0x...3bb and not_synced_not_visible 0x...3bc. no_event_warn,
     * pleaseUpdateData and setting_loading_index continue at 0x...3bd to 0x...3bf.
     */
    public static final int not_synced_not_visible=0x7f0503bc;
    public static final int synced_not_visible=0x7f0503bb;
    public static final int synced_visible=0x7f0503ba;
    public static final int no_event_warn=0x7f0503bd;
    public static final int pleaseUpdateData=0x7f0503be;
    public static final int setting_loading_index=0x7f0503bf;
    /**
     * weather_environment and the weather_envir_ names up to weather_envir_unit are consecutive,
     * 0x7f0503c0 to 0x7f0503c8. weather_envir_publish jumps to 0x7f0503cb because rate 0x...3c9
     * and settings_grade_no_market 0x...3ca occupy the gap. The notification constants then run
     * 0x...3cc to 0x...3cf, ending with exit_tip at 0x...3d0.
     */
    public static final int weather_environment=0x7f0503c0;
    public static final int weather_envir_pm2_5=0x7f0503c1;
    public static final int weather_envir_main=0x7f0503c2;
    public static final int weather_envir_suggest=0x7f0503c3;
    public static final int weather_envir_o3=0x7f0503c4;
    public static final int weather_envir_pm10=0x7f0503c5;
    public static final int weather_envir_so2=0x7f0503c6;
    public static final int weather_envir_no2=0x7f0503c7;
    public static final int weather_envir_unit=0x7f0503c8;
    public static final int weather_envir_publish=0x7f0503cb;
    public static final int weather_notification_off=0x7f0503cd;
    public static final int weather_notification_text_color=0x7f0503ce;
    public static final int weather_notification_text_color_default=0x7f0503cf;
    public static final int exit_tip=0x7f0503d0;

    /**
     * The notice-kind constants fill 0x7f05009e to 0x7f0500a7 but are listed in no numeric order.
     * notelink is lowest at 0x...9e, timingnotice is 0x...9f, and weeknotice, listed first, is
     * 0x...a5. friendnotice and oncenotice, declared elsewhere, take 0x...a0 and 0x...a1.
     */
    public static final int weeknotice=0x7f0500a5;
    public static final int monthnotice=0x7f0500a4;
    public static final int yearnotice=0x7f0500a3;
    public static final int customnotice=0x7f0500a7;
    public static final int daynotice=0x7f0500a6;
    public static final int timingnotice=0x7f05009f;
    public static final int meetingnotice=0x7f0500a2;
    public static final int notelink=0x7f05009e;

    /**
     * note_load is 0x7f0502d9, between allFenlei 0x...2d8 and note_6 0x...2da. save_note is
     * 0x7f0502fc, between image_hasbeen_selected 0x...2fb and invalid_pic 0x...2fd.
     */
    public static final int note_load=0x7f0502d9;
    public static final int save_note=0x7f0502fc;

    /**
     * drink_notice and takedrugs_notice are 0x7f0500aa and 0x7f0500ab. They sit directly after
     * intervalday_notice 0x...a9 and before addnotice 0x...ac.
     */
    public static final int drink_notice=0x7f0500aa;
    public static final int takedrugs_notice=0x7f0500ab;

	public static final int name=0x7f050314;

	/**
	 * weight 0x7f050089, weight_tip 0x...8a, temperature 0x...8b and temperature_tip 0x...8c form
	 * one consecutive run. In each pair the _tip constant is its base plus 1, although the two tip
	 * constants are declared in the sorted block.
	 */
	public static final int temperature = 0x7f05008b;
    public static final int weight = 0x7f050089;

	/**
	 * more is 0x7f0500e4, between cancal_refresh 0x...e3 and finish 0x...e5. no_title is
	 * 0x7f0503b8, between hasinstalled 0x...3b6/need_show_systemcalendar_warn 0x...3b7 and
	 * selectDaoshuri 0x...3b9.
	 */
	public static final int more = 0x7f0500e4;
    public static final int no_title = 0x7f0503b8;

	/**
	 * The forum and thread constants here lie between 0x7f050486 and 0x7f0504b1, interleaved with
	 * others declared later. For example, forum_type is 0x...4a5, thread_last 0x...4a6 and
	 * thread_new, in the sorted block, 0x...4a7. only_essence 0x...4a8 comes next.
	 */
	public static final int forum_type = 0x7f0504a5;

	public static final int only_essence = 0x7f0504a8;

	public static final int default_forum_type = 0x7f0504aa;

	public static final int forum_dynamics = 0x7f0504a3;
	public static final int forum_collect_num=0x7f0504b1;
	public static final int forum_reply_num=0x7f0504b0;

	public static final int forum_delete = 0x7f050486;

	public static final int forum_anonymous=0x7f050492;
	public static final int forum_feedback = 0x7f050493;

	public static final int forum_thead_failture = 0x7f050495;
	public static final int forum_about_me = 0x7f050498;

	public static final int forum_choose_picture_title=0x7f0504ad;

	/**
	 * forum_collect through forum_cancel_failture are consecutive, 0x7f050487 to 0x7f05048c.
	 * forum_reply_success and forum_reply_failture continue at 0x...48d and 0x...48e.
	 * delete_success in the sorted block is 0x...48f, and forum_post_loading is 0x...490.
	 */
	public static final int forum_collect=0x7f050487;
	public static final int forum_collect_cancel=0x7f050488;
	public static final int forum_collect_success=0x7f050489;
	public static final int forum_collect_failture=0x7f05048a;
	public static final int forum_cancel_success=0x7f05048b;
	public static final int forum_cancel_failture=0x7f05048c;

	public static final int forum_waiting_verify=0x7f0504ae;

	public static final int forum_verify_failed=0x7f0504af;

	public static final int forum_reply_success=0x7f05048d;
	public static final int forum_reply_failture=0x7f05048e;

	public static final int forum_select=0x7f0504a4;

	public static final int thread_top=0x7f0504a0;
	public static final int forum_post_loading=0x7f050490;

	/**
	 * thread_edit_success is listed before thread_edit_success_verify but is one higher,
	 * 0x7f05049d against 0x7f05049c. The three forum counters below run downwards in the source:
	 * retry_tips 0x...49b, total_thread_num 0x...49a and form_today_thread_num 0x...499.
	 */
	public static final int thread_edit_success = 0x7f05049d;
	public static final int thread_edit_success_verify = 0x7f05049c;

	public static final int forum_retry_tips = 0x7f05049b;
	public static final int forum_total_thread_num = 0x7f05049a;
	public static final int form_today_thread_num = 0x7f050499;

	public static final int login_please = 0x7f0504ac;
	public static final int thread_last = 0x7f0504a6;

    /**
     * From here to the end, names follow character-code order rather than value order. Uppercase
     * sorts before underscore, which sorts before lowercase, so addTask precedes
     * add_category_public_invalid and allFenlei precedes allday. Numeric suffixes sort as text,
     * which puts catid_name10 between catid_name1 and catid_name2.
     */
    public static final int accoynt_changguishezhi=0x7f05003e;
    public static final int accoynt_type=0x7f05003d;
    public static final int add=0x7f0500ad;
    public static final int addTask=0x7f050167;
    public static final int add_category_public_invalid=0x7f0504c9;
    public static final int add_data=0x7f0503a9;
    public static final int add_group=0x7f0503a8;
    public static final int add_shortCut=0x7f050183;
    public static final int add_subtodo=0x7f050308;
    public static final int add_todo=0x7f050307;
    public static final int advance_setting=0x7f0501d4;
    public static final int advance_time=0x7f050098;
    public static final int affirm=0x7f05020b;
    public static final int airquality=0x7f0500f1;
    /**
     * al_gre and al_lunar are 0x7f05001a and 0x7f05001b, continuing straight from
     * almanac_net_error at 0x...19. They lead into the menu_today to menu_next run at 0x...1c to
     * 0x...1f.
     */
    public static final int al_gre=0x7f05001a;
    public static final int al_lunar=0x7f05001b;
    public static final int alarm_notify_snooze_text=0x7f050451;
    public static final int alarm_notify_text=0x7f05040a;
    public static final int allFenlei=0x7f0502d8;
    public static final int allNotice=0x7f050410;
    public static final int allday=0x7f0504b4;
    /**
     * almanac is 0x7f050011 and almanac_to to almanac_net_error are consecutive at 0x...13 to
     * 0x...19. chooseday takes 0x...12 between them. almanac_area jumps to 0x7f050020, after the
     * four menu_ constants.
     */
    public static final int almanac=0x7f050011;
    public static final int almanac_area=0x7f050020;
    public static final int almanac_funny=0x7f050017;
    public static final int almanac_luck=0x7f050015;
    public static final int almanac_net_error=0x7f050019;
    public static final int almanac_simple=0x7f050018;
    public static final int almanac_to=0x7f050013;
    public static final int almanac_tradition=0x7f050016;
    public static final int almanac_week=0x7f050014;
    public static final int am=0x7f0504bc;
    public static final int app_almanac=0x7f050048;
    public static final int app_astro=0x7f050047;
    public static final int app_dream=0x7f050049;
    public static final int app_festival=0x7f050046;
    public static final int app_history=0x7f05004a;
    public static final int app_mc=0x7f05004b;
    public static final int app_myday=0x7f05004f;
    public static final int app_name=0x7f050040;
    public static final int app_name2=0x7f050041;
    public static final int app_name3=0x7f050042;
    public static final int app_name_alarm=0x7f050044;
    public static final int app_name_service1=0x7f050050;
    public static final int app_name_service1_d=0x7f050051;
    public static final int app_name_service2=0x7f050052;
    public static final int app_name_service2_d=0x7f050053;
    public static final int app_name_weather=0x7f050043;
    public static final int app_note=0x7f05004d;
    public static final int app_task=0x7f05004e;
    public static final int app_task_action=0x7f0503db;
    public static final int app_toos=0x7f050045;
    public static final int app_weather=0x7f05004c;
    public static final int apps_install=0x7f05047c;
    public static final int apps_open=0x7f05047e;
    public static final int apps_upgrade=0x7f05047d;
    public static final int appsgames_desc=0x7f05047a;
    public static final int appsgames_details=0x7f050479;
    public static final int appsgames_downloads=0x7f05047b;
    public static final int aqi=0x7f0500ef;
    public static final int ask_thread=0x7f0504a9;
    public static final int attachmentNote=0x7f0504b6;
    public static final int author=0x7f0501cb;
    public static final int baiduSearch=0x7f050278;
    public static final int baiduTradeId=0x7f0504e6;
    public static final int before_alarm_notice=0x7f0501f0;
    public static final int browse=0x7f050034;
    public static final int btn_cancel=0x7f050102;
    public static final int btn_clear=0x7f050106;
    public static final int btn_delay=0x7f0503ab;
    public static final int btn_delete=0x7f0500ff;
    public static final int btn_detial=0x7f050100;
    public static final int btn_edit=0x7f0500fe;
    public static final int btn_fou=0x7f050104;
    public static final int btn_login=0x7f050105;
    public static final int btn_ok=0x7f050101;
    public static final int btn_share=0x7f0500fd;
    public static final int btn_shi=0x7f050103;
    public static final int buildString=0x7f0504e7;
    public static final int calendar_tab=0x7f050485;
    public static final int cancelSelect=0x7f050221;
    /**
     * catid_name0 through catid_name24 are consecutive in their numeric suffix, so catid_nameN
     * equals 0x7f0500b6 + N. For example, catid_name13 is 0x7f0500b6 + 13 = 0x7f0500c3, and
     * catid_name24 is 0x7f0500ce. The source lists them in text order, so the line after
     * catid_name1 is catid_name10, not catid_name2.
     */
    public static final int catid_name0=0x7f0500b6;
    public static final int catid_name1=0x7f0500b7;
    public static final int catid_name10=0x7f0500c0;
    public static final int catid_name11=0x7f0500c1;
    public static final int catid_name12=0x7f0500c2;
    public static final int catid_name13=0x7f0500c3;
    public static final int catid_name14=0x7f0500c4;
    public static final int catid_name15=0x7f0500c5;
    public static final int catid_name16=0x7f0500c6;
    public static final int catid_name17=0x7f0500c7;
    public static final int catid_name18=0x7f0500c8;
    public static final int catid_name19=0x7f0500c9;
    public static final int catid_name2=0x7f0500b8;
    public static final int catid_name20=0x7f0500ca;
    public static final int catid_name21=0x7f0500cb;
    public static final int catid_name22=0x7f0500cc;
    public static final int catid_name23=0x7f0500cd;
    public static final int catid_name24=0x7f0500ce;
    public static final int catid_name3=0x7f0500b9;
    public static final int catid_name4=0x7f0500ba;
    public static final int catid_name5=0x7f0500bb;
    public static final int catid_name6=0x7f0500bc;
    public static final int catid_name7=0x7f0500bd;
    public static final int catid_name8=0x7f0500be;
    public static final int catid_name9=0x7f0500bf;
    public static final int checkPass=0x7f05025c;
    public static final int checknet=0x7f05023f;
    public static final int chooseday=0x7f050012;
    public static final int chummage=0x7f050097;
    public static final int clickHereBack=0x7f050422;
    /**
     * co is 0x7f0500f8 and closes the air-quality run that begins with aqi at 0x...ef. The run
     * goes through pm25 0x...f0, airquality 0x...f1 and on to no2 0x...f7. menu_refresh follows at
     * 0x...f9.
     */
    public static final int co=0x7f0500f8;
    public static final int colorMark=0x7f050398;
    public static final int comment=0x7f0504b2;
    public static final int confirmDownload=0x7f050268;
    public static final int contact=0x7f050390;
    public static final int countManager=0x7f050399;
    public static final int credit_card=0x7f050094;
    public static final int current_dir=0x7f0501be;
    public static final int currentcity=0x7f0500d9;
    public static final int daoshuriDeleteNote=0x7f0503ad;
    public static final int datadbVersionCode=0x7f0504e4;
    public static final int day_concat=0x7f050409;
    public static final int dealing=0x7f050222;
    public static final int decode_pic_filed=0x7f0503da;
    public static final int defaultBootInterface=0x7f05039a;
    public static final int defaultSkin=0x7f050295;
    public static final int default_label=0x7f050406;
    public static final int delete_category_hint=0x7f0504ca;
    public static final int delete_category_invalid=0x7f0504c5;
    public static final int delete_category_public_invalid=0x7f0504c6;
    public static final int delete_failture=0x7f050491;
    public static final int delete_success=0x7f05048f;
    public static final int describe=0x7f050396;
    public static final int detail_add_task=0x7f05010f;
    public static final int detail_china=0x7f050108;
    public static final int detail_festival=0x7f05010a;
    public static final int detail_ji=0x7f05010d;
    public static final int detail_jieqi=0x7f050109;
    public static final int detail_normal=0x7f050107;
    public static final int detail_task=0x7f05010b;
    public static final int detail_view_task=0x7f05010e;
    public static final int detail_yi=0x7f05010c;
    public static final int dialog_login_cancel=0x7f050484;
    public static final int dialog_login_now=0x7f050483;
    public static final int dialog_login_tip=0x7f050482;
    public static final int dian=0x7f0500d1;
    public static final int distance=0x7f0503ac;
    public static final int download_time=0x7f0501cc;
    public static final int downloading_record=0x7f050304;
    public static final int ecalendar_helpfile=0x7f050474;
    public static final int ecalendar_notice=0x7f0503dc;
    public static final int edit_category_public_invalid=0x7f0504c7;
    public static final int edit_category_system_invalid=0x7f0504c8;
    public static final int empty_hint=0x7f0503b1;
    public static final int error_noalarmtonotice=0x7f0503ff;
    public static final int error_sametime=0x7f0503fe;
    public static final int error_thelastrecord=0x7f050400;
    public static final int every_day=0x7f050408;
    public static final int exit_app=0x7f05008d;
    public static final int exitpage_btn_cancel=0x7f05041f;
    public static final int exitpage_btn_ok=0x7f05041e;
    public static final int exitpage_content=0x7f05041c;
    public static final int exitpage_next=0x7f05041d;
    public static final int exitpage_title=0x7f05041b;
    public static final int favial=0x7f05017b;
    public static final int fengmian=0x7f050450;
    public static final int find=0x7f050470;
    public static final int findLocretry=0x7f0504bb;
    public static final int firstSlideGuide=0x7f050459;
    public static final int forum_content_not_null=0x7f05049f;
    public static final int forum_thead_pic_failture=0x7f050497;
    public static final int forum_thread_success=0x7f050494;
    public static final int forum_thread_success_verify=0x7f050496;
    public static final int forum_title_not_null=0x7f05049e;
    /**
     * The weekday names are consecutive in Sunday-first order: sunday is 0x7f050073 and saturday
     * 0x7f050079. The day k places after Sunday is therefore sunday + k; for example, sunday + 3 =
     * 0x7f050076 = wednesday. The single_ forms follow the same order from single_sunday at
     * 0x7f05007a, so single_sunday + 5 = 0x7f05007f = single_friday.
     */
    public static final int friday=0x7f050078;
    public static final int full_wday_month_day_no_year=0x7f050405;
    public static final int futureTask=0x7f0503a5;
    public static final int getCounting=0x7f050254;
    public static final int getSdMusic=0x7f050284;
    public static final int getSysMusic=0x7f050283;
    public static final int getweathererror=0x7f0500dc;
    public static final int getweathering=0x7f0500db;
    public static final int giveUp=0x7f05038d;
    public static final int gongli=0x7f05019e;
    public static final int gongli_kuohao=0x7f050200;
    public static final int good_rate=0x7f050475;
    public static final int grade_hide=0x7f050460;
    public static final int grade_hide_maimeng=0x7f050480;
    public static final int grade_next_time=0x7f05045f;
    public static final int grade_next_time_maimeng=0x7f05047f;
    public static final int grade_rate=0x7f050461;
    public static final int grade_rate_maimeng=0x7f050481;
    public static final int grade_title=0x7f05045e;
    /**
     * guide_title_0 to guide_title_4 run 0x7f050442 to 0x7f050446, and guide_content_0 to
     * guide_content_4 run 0x7f050447 to 0x7f05044b. guide_content_N therefore equals guide_title_N
     * + 5; for example, guide_title_2 0x...444 plus 5 is guide_content_2 0x...449.
     */
    public static final int guide_content_0=0x7f050447;
    public static final int guide_content_1=0x7f050448;
    public static final int guide_content_2=0x7f050449;
    public static final int guide_content_3=0x7f05044a;
    public static final int guide_content_4=0x7f05044b;
    public static final int guide_down=0x7f050455;
    public static final int guide_drag=0x7f050458;
    public static final int guide_left=0x7f050456;
    public static final int guide_next=0x7f050453;
    public static final int guide_right=0x7f050457;
    public static final int guide_title_0=0x7f050442;
    public static final int guide_title_1=0x7f050443;
    public static final int guide_title_2=0x7f050444;
    public static final int guide_title_3=0x7f050445;
    public static final int guide_title_4=0x7f050446;
    public static final int guide_up=0x7f050454;
    public static final int hasPwd=0x7f0503b0;
    public static final int hasinstalled=0x7f0503b6;
    public static final int haveDel=0x7f05046e;
    public static final int healthsuggest=0x7f0500f2;
    public static final int hello=0x7f05003b;
    public static final int help_appwidget=0x7f05013a;
    public static final int help_longpress=0x7f05013e;
    public static final int help_notebook=0x7f05013b;
    public static final int help_permission=0x7f050139;
    public static final int help_qa=0x7f050140;
    public static final int help_share=0x7f05013c;
    public static final int help_sroll=0x7f05013f;
    public static final int help_timesetting=0x7f05013d;
    public static final int hint_no_google_account=0x7f0504cc;
    public static final int hint_unlock=0x7f050419;
    public static final int historyNotice=0x7f050392;
    public static final int home=0x7f0500ae;
    public static final int huodong_tixing=0x7f05046f;
    public static final int huodongtask=0x7f050226;
    /**
     * icon1 through icon26 equal 0x7f050053 + N, so icon26 is 0x7f05006d. The _short forms do not
     * line up with their base names. icon2_short is 0x...6e, icon4_short 0x...6f, icon5_short
     * 0x...70, icon6_short 0x...71 and icon12_short 0x...72, one after another in that order.
     */
    public static final int icon1=0x7f050054;
    public static final int icon10=0x7f05005d;
    public static final int icon11=0x7f05005e;
    public static final int icon12=0x7f05005f;
    public static final int icon12_short=0x7f050072;
    public static final int icon13=0x7f050060;
    public static final int icon14=0x7f050061;
    public static final int icon15=0x7f050062;
    public static final int icon16=0x7f050063;
    public static final int icon17=0x7f050064;
    public static final int icon18=0x7f050065;
    public static final int icon19=0x7f050066;
    public static final int icon2=0x7f050055;
    public static final int icon20=0x7f050067;
    public static final int icon21=0x7f050068;
    public static final int icon22=0x7f050069;
    public static final int icon23=0x7f05006a;
    public static final int icon24=0x7f05006b;
    public static final int icon25=0x7f05006c;
    public static final int icon26=0x7f05006d;
    public static final int icon2_short=0x7f05006e;
    public static final int icon3=0x7f050056;
    public static final int icon4=0x7f050057;
    public static final int icon4_short=0x7f05006f;
    public static final int icon5=0x7f050058;
    public static final int icon5_short=0x7f050070;
    public static final int icon6=0x7f050059;
    public static final int icon6_short=0x7f050071;
    public static final int icon7=0x7f05005a;
    public static final int icon8=0x7f05005b;
    public static final int icon9=0x7f05005c;
    public static final int image_select_notice=0x7f0501e4;
    public static final int importGooglerCalendar=0x7f050298;
    public static final int import_birthday_success=0x7f0501d7;
    public static final int import_empty=0x7f0501dc;
    public static final int import_excption=0x7f050471;
    public static final int import_from_contact=0x7f05046b;
    public static final int import_from_facebook=0x7f05046d;
    public static final int import_from_renren=0x7f05046c;
    public static final int import_systemfestival=0x7f050134;
    public static final int import_systemfestival_error=0x7f050136;
    public static final int import_systemfestival_import=0x7f050138;
    public static final int import_systemfestival_loading=0x7f050137;
    public static final int import_systemfestival_success=0x7f050135;
    public static final int importing=0x7f050299;
    public static final int isOpenCustomNoticeRemind=0x7f05045c;
    public static final int isOpenSysFestivalRemind=0x7f05045b;
    public static final int isOpenTaskRemind=0x7f05045d;
    public static final int isRedownload=0x7f05038c;
    public static final int isShowSaveDataDialog=0x7f050465;
    public static final int isShowWeatherNotification=0x7f0500e6;
    public static final int isStopdownload=0x7f05038b;
    public static final int isdownloadApp=0x7f0503a1;
    public static final int isopensyscalendar=0x7f05046a;
    public static final int jiemeng_title=0x7f050023;
    public static final int jump_import=0x7f0501e3;
    public static final int keepaccount_income=0x7f0504c0;
    public static final int keepaccount_pay=0x7f0504bf;
    public static final int kongzhi=0x7f05045a;
    public static final int last_syn_time=0x7f0502c8;
    public static final int later2say=0x7f050394;
    public static final int loadingBirthday=0x7f05027b;
    public static final int loan=0x7f050095;
    public static final int local_skin=0x7f0501e6;
    public static final int login_register=0x7f050441;
    public static final int majorpollutants=0x7f0500f3;
    public static final int managerYourData=0x7f050397;
    public static final int manager_ugc_err=0x7f0502c9;
    public static final int mc_danger=0x7f050039;
    public static final int mc_mc=0x7f05003a;
    public static final int mc_reset=0x7f050036;
    public static final int mc_safe=0x7f050038;
    public static final int mc_search=0x7f050035;
    public static final int mc_test_result=0x7f050037;
    public static final int menu_exit=0x7f0500fc;
    public static final int menu_next=0x7f05001f;
    public static final int menu_previous=0x7f05001e;
    public static final int menu_refresh=0x7f0500f9;
    public static final int menu_search=0x7f05001d;
    public static final int menu_settings=0x7f0500fb;
    public static final int menu_today=0x7f05001c;
    public static final int menu_tools=0x7f0500fa;
    public static final int monday=0x7f050074;
    public static final int more_about_0=0x7f050384;
    public static final int more_about_1=0x7f050385;
    public static final int more_about_2=0x7f050386;
    public static final int more_about_3=0x7f050387;
    public static final int more_about_4=0x7f050388;
    public static final int more_about_5=0x7f050389;
    /**
     * more_setting_0 to more_setting_2 are 0x7f05034d to 0x7f05034f, and the more_share_ run
     * starts right after at 0x7f050350. The more_share_ suffixes skip and add numbers, and
     * more_share_222 takes 0x...353 between _2 and _3. Index arithmetic fails: more_share_0 + 10
     * is 0x...35a, which is more_share_12, while more_share_10 is 0x...359.
     */
    public static final int more_setting_0=0x7f05034d;
    public static final int more_setting_1=0x7f05034e;
    public static final int more_setting_2=0x7f05034f;
    public static final int more_share_0=0x7f050350;
    public static final int more_share_1=0x7f050351;
    public static final int more_share_10=0x7f050359;
    public static final int more_share_12=0x7f05035a;
    public static final int more_share_13=0x7f05035b;
    public static final int more_share_14=0x7f05035c;
    public static final int more_share_15=0x7f05035d;
    public static final int more_share_16=0x7f05035e;
    public static final int more_share_17=0x7f05035f;
    public static final int more_share_18=0x7f050360;
    public static final int more_share_19=0x7f050361;
    public static final int more_share_2=0x7f050352;
    public static final int more_share_20=0x7f050362;
    public static final int more_share_21=0x7f050363;
    public static final int more_share_22=0x7f050364;
    public static final int more_share_222=0x7f050353;
    public static final int more_share_23=0x7f050365;
    public static final int more_share_24=0x7f050366;
    public static final int more_share_26=0x7f050367;
    public static final int more_share_27=0x7f050368;
    public static final int more_share_28=0x7f050369;
    public static final int more_share_29=0x7f05036a;
    public static final int more_share_3=0x7f050354;
    public static final int more_share_30=0x7f05036b;
    public static final int more_share_31=0x7f05036c;
    public static final int more_share_32=0x7f05036d;
    public static final int more_share_33=0x7f05036e;
    public static final int more_share_34=0x7f05036f;
    public static final int more_share_35=0x7f050370;
    /**
     * more_share_36 jumps to 0x7f050377 after more_share_35 at 0x...370. The six values in between
     * belong to onlywifi, openauto, the three nowDateMessage constants and one more constant
     * declared elsewhere in the listing.
     */
    public static final int more_share_36=0x7f050377;
    public static final int more_share_37=0x7f050378;
    public static final int more_share_38=0x7f050379;
    public static final int more_share_39=0x7f05037a;
    public static final int more_share_4=0x7f050355;
    public static final int more_share_5=0x7f050356;
    public static final int more_share_7=0x7f050357;
    public static final int more_share_9=0x7f050358;
    /**
     * more_skin_0 through more_skin_18 are consecutive, so more_skin_N equals 0x7f05033a + N. For
     * example, more_skin_18 is 0x7f05033a + 18 = 0x7f05034c. The next value after that, 0x...34d,
     * is more_setting_0.
     */
    public static final int more_skin_0=0x7f05033a;
    public static final int more_skin_1=0x7f05033b;
    public static final int more_skin_10=0x7f050344;
    public static final int more_skin_11=0x7f050345;
    public static final int more_skin_12=0x7f050346;
    public static final int more_skin_13=0x7f050347;
    public static final int more_skin_14=0x7f050348;
    public static final int more_skin_15=0x7f050349;
    public static final int more_skin_16=0x7f05034a;
    public static final int more_skin_17=0x7f05034b;
    public static final int more_skin_18=0x7f05034c;
    public static final int more_skin_2=0x7f05033c;
    public static final int more_skin_3=0x7f05033d;
    public static final int more_skin_4=0x7f05033e;
    public static final int more_skin_5=0x7f05033f;
    public static final int more_skin_6=0x7f050340;
    public static final int more_skin_7=0x7f050341;
    public static final int more_skin_8=0x7f050342;
    public static final int more_skin_9=0x7f050343;
    public static final int more_soft=0x7f050117;
    public static final int more_times=0x7f0504b3;
    public static final int more_tools=0x7f050118;
    public static final int msg_no_map_browser=0x7f0504be;
    public static final int msg_retry=0x7f050477;
    public static final int my_book=0x7f0503a6;
    public static final int myday_hint_no_data=0x7f0504c4;
    public static final int nanjing=0x7f050318;
    public static final int nearby=0x7f05038f;
    public static final int need_show_systemcalendar=0x7f0503b2;
    public static final int need_show_systemcalendar_warn=0x7f0503b7;
    public static final int net_error=0x7f0501cd;
    public static final int net_retry=0x7f050478;
    public static final int never=0x7f050407;
    /**
     * newtheme_0 through newtheme_5 equal 0x7f05037e + N. newtheme_title 0x...37b,
     * widgetskin_title 0x...37c and newtheme_zidingyi 0x...37d sit just below, and more_about_0 at
     * 0x...384 follows newtheme_5.
     */
    public static final int newtheme_0=0x7f05037e;
    public static final int newtheme_1=0x7f05037f;
    public static final int newtheme_2=0x7f050380;
    public static final int newtheme_3=0x7f050381;
    public static final int newtheme_4=0x7f050382;
    public static final int newtheme_5=0x7f050383;
    public static final int newtheme_title=0x7f05037b;
    public static final int newtheme_zidingyi=0x7f05037d;
    public static final int no2=0x7f0500f7;
    public static final int noContent=0x7f05031e;
    public static final int no_message=0x7f05015e;
    public static final int noaqidata=0x7f050463;
    /**
     * nodata, 0x7f0500d6, and noData, 0x7f0501fa, are two separate fields because Java names are
     * case-sensitive. Swapping one spelling for the other still compiles but yields a different
     * number. noContent 0x...31e and note_noContent 0x...182 are likewise distinct.
     */
    public static final int nodata=0x7f0500d6;
    public static final int nongli=0x7f05019d;
    public static final int nongli_bankuohao=0x7f0501ff;
    public static final int nongli_kuohao=0x7f0501fe;
    public static final int nopollution=0x7f0500d8;
    public static final int notShowWeatherNotification=0x7f0500e8;
    public static final int note=0x7f050177;
    public static final int noteBookSettings_1=0x7f050287;
    public static final int noteBookSettings_2=0x7f050288;
    public static final int noteBookSettings_3=0x7f050289;
    /**
     * note_0 through note_5 equal 0x7f0502d0 + N, but note_6 is 0x7f0502da. The values in between
     * are taken by today 0x...2d6, isDel 0x...2d7, allFenlei 0x...2d8 and note_load 0x...2d9, so
     * note_0 + 6 is today, not note_6.
     */
    public static final int note_0=0x7f0502d0;
    public static final int note_1=0x7f0502d1;
    public static final int note_2=0x7f0502d2;
    public static final int note_3=0x7f0502d3;
    public static final int note_4=0x7f0502d4;
    public static final int note_5=0x7f0502d5;
    public static final int note_6=0x7f0502da;
    public static final int note_add=0x7f050179;
    public static final int note_detail_content_title=0x7f0503a7;
    public static final int note_edit=0x7f050178;
    public static final int note_group_add=0x7f05017a;
    public static final int note_image_text=0x7f0502fa;
    public static final int note_info=0x7f0502f7;
    public static final int note_into=0x7f05017d;
    public static final int note_nogroup=0x7f050176;
    public static final int note_save=0x7f05017e;
    public static final int note_send=0x7f0502f8;
    public static final int note_title=0x7f0502cf;
    public static final int notice=0x7f05003c;
    public static final int noticeCategoryActivity_1=0x7f05040f;
    public static final int notice_addData=0x7f050438;
    public static final int notice_alarm_empty=0x7f05043d;
    public static final int notice_cannotedit=0x7f05043c;
    public static final int notice_duoci=0x7f05031d;
    public static final int notice_later=0x7f05043a;
    public static final int notice_loginNow=0x7f050439;
    public static final int notice_notNotice=0x7f05043b;
    public static final int notice_note_empty=0x7f05043e;
    public static final int notice_notehint=0x7f050092;
    public static final int notice_notify_event=0x7f05040c;
    public static final int notice_notify_text=0x7f05040b;
    public static final int notice_snooze=0x7f0504cb;
    public static final int notice_task_empty_d=0x7f050440;
    public static final int notice_task_empty_t=0x7f05043f;
    public static final int notice_time=0x7f0500d2;
    public static final int notice_titlecontent=0x7f050091;
    public static final int notice_titlehint=0x7f050093;
    public static final int notitleNote=0x7f05044c;
    public static final int now=0x7f05041a;
    public static final int nowDateMessage=0x7f050373;
    public static final int nowDateMessageCancel=0x7f050375;
    public static final int nowDateMessageGo=0x7f050374;
    public static final int nowarn=0x7f050395;
    public static final int o3=0x7f0500f4;
    public static final int oneCityCantBeAddTwice=0x7f0500e2;
    public static final int oneCityCantBeDel=0x7f0500e1;
    public static final int onlywifi=0x7f050371;
    public static final int openauto=0x7f050372;
    public static final int ovulation=0x7f050088;
    public static final int passedTask=0x7f0503a4;
    public static final int password=0x7f05003f;
    public static final int pengzu=0x7f05000f;
    public static final int period=0x7f050085;
    public static final int picNote=0x7f05044d;
    public static final int pingfen=0x7f050420;
    public static final int planActivity=0x7f050412;
    public static final int planTask=0x7f050411;
    public static final int pleaseLogin=0x7f05029b;
    public static final int pm=0x7f0504bd;
    public static final int pm10=0x7f0500f5;
    public static final int pm25=0x7f0500f0;
    public static final int pm2_5=0x7f050464;
    public static final int pregnancy=0x7f050087;
    public static final int preview_festival_data_err=0x7f050321;
    public static final int pri_notice=0x7f050021;
    public static final int property=0x7f050096;
    public static final int publish=0x7f0503aa;
    /**
     * The pull_to_refresh_ constants are consecutive from 0x7f050413 to 0x7f050418, but the source
     * order differs from the value order. refreshing_label is listed third yet is 0x...417, after
     * release_down 0x...415 and release_up 0x...416. tap_label is last at 0x...418.
     */
    public static final int pull_to_refresh_pull_label_down=0x7f050413;
    public static final int pull_to_refresh_pull_label_up=0x7f050414;
    public static final int pull_to_refresh_refreshing_label=0x7f050417;
    public static final int pull_to_refresh_release_down=0x7f050415;
    public static final int pull_to_refresh_release_up=0x7f050416;
    public static final int pull_to_refresh_tap_label=0x7f050418;
    public static final int qiantian=0x7f050208;
    public static final int rate=0x7f0503c9;
    public static final int readPicFailed=0x7f050297;
    public static final int rebind=0x7f050276;
    public static final int recommend_us=0x7f050476;
    /**
     * register_notice_0 through register_notice_4 equal 0x7f0502dc + N, directly after pwd at
     * 0x...2db. finishRegister at 0x...2e1 continues the run. The older regist_notice_1 and
     * regist_notice_2 are unrelated values at 0x7f050266 and 0x7f050267.
     */
    public static final int register_notice_0=0x7f0502dc;
    public static final int register_notice_1=0x7f0502dd;
    public static final int register_notice_2=0x7f0502de;
    public static final int register_notice_3=0x7f0502df;
    public static final int register_notice_4=0x7f0502e0;
    public static final int restoreDefault=0x7f050452;
    public static final int ring_time=0x7f050090;
    public static final int run=0x7f05015d;
    public static final int safe_period=0x7f050086;
    public static final int saturday=0x7f050079;
    public static final int saveDataOntime=0x7f050466;
    public static final int save_todo=0x7f050309;
    public static final int searchContact=0x7f050391;
    public static final int selectCity=0x7f0500d3;
    public static final int selectDaoshuri=0x7f0503b9;
    public static final int selectPlace=0x7f05038e;
    public static final int setting_Theme=0x7f050119;
    public static final int setting_login=0x7f050115;
    public static final int setting_theme_view=0x7f05011a;
    public static final int setting_widgetsettings_weatherwarn_statusbar=0x7f050462;
    public static final int setting_zidingyi=0x7f05011b;
    public static final int settings=0x7f050113;
    public static final int settings_aboutUs=0x7f05014f;
    public static final int settings_backupAndRecovery=0x7f05014d;
    public static final int settings_backupAndRecovery_autoBackup=0x7f050156;
    public static final int settings_backupAndRecovery_backup=0x7f050157;
    public static final int settings_backupAndRecovery_backup_notice=0x7f05015a;
    public static final int settings_backupAndRecovery_readme=0x7f050159;
    public static final int settings_backupAndRecovery_recovery=0x7f050158;
    public static final int settings_backupAndRecovery_recovery_notice=0x7f05015b;
    public static final int settings_changebg=0x7f05011c;
    public static final int settings_checkUpdate=0x7f050114;
    public static final int settings_checking=0x7f050116;
    public static final int settings_deletebirthday=0x7f05012e;
    public static final int settings_deletenow=0x7f05012f;
    public static final int settings_feedback=0x7f05014e;
    public static final int settings_grade_no_market=0x7f0503ca;
    public static final int settings_help=0x7f050150;
    public static final int settings_isViewFirstMessage=0x7f05012c;
    public static final int settings_isdeletesamedata=0x7f050131;
    public static final int settings_moreSoft=0x7f050152;
    public static final int settings_nosamedata=0x7f050132;
    public static final int settings_noteBook=0x7f05011e;
    public static final int settings_noteBook_email=0x7f050122;
    public static final int settings_noteBook_emailWrong=0x7f050126;
    public static final int settings_noteBook_getpwd_email=0x7f05012a;
    public static final int settings_noteBook_getpwd_email_des=0x7f05012b;
    public static final int settings_noteBook_hint_1=0x7f050127;
    public static final int settings_noteBook_hint_2=0x7f050128;
    public static final int settings_noteBook_hint_3=0x7f050129;
    public static final int settings_noteBook_newPsw=0x7f050120;
    public static final int settings_noteBook_oldPsw=0x7f05011f;
    public static final int settings_noteBook_pswNotEquals=0x7f050124;
    public static final int settings_noteBook_pswNotNull=0x7f050125;
    public static final int settings_noteBook_pswWrong=0x7f050123;
    public static final int settings_noteBook_repeatNewPsw=0x7f050121;
    public static final int settings_ring=0x7f05011d;
    public static final int settings_samedata=0x7f050130;
    public static final int settings_share=0x7f050151;
    public static final int settings_shareContent=0x7f050153;
    public static final int settings_weatherCycle=0x7f050133;
    public static final int settings_weatherTimeClick=0x7f050141;
    public static final int settings_widgetIsUse24Hours=0x7f05014c;
    public static final int settings_widgetIsUseAutoLocation=0x7f05014a;
    public static final int settings_widgetIsUseAutoLocation_notice=0x7f05014b;
    public static final int settings_widgetSettings=0x7f05012d;
    public static final int settings_widgetTheme_1=0x7f050142;
    public static final int settings_widgetTheme_2=0x7f050143;
    public static final int settings_widgetTheme_3=0x7f050144;
    public static final int settings_widgetTheme_black=0x7f050147;
    public static final int settings_widgetTheme_lucency=0x7f050148;
    public static final int settings_widgetTheme_notice=0x7f050149;
    public static final int settings_widgetTheme_tinge=0x7f050146;
    public static final int shidu=0x7f0500d7;
    public static final int shijian_fen=0x7f0500d0;
    public static final int shijian_shi=0x7f0500cf;
    public static final int showWeatherNotification=0x7f0500e7;
    public static final int single_friday=0x7f05007f;
    public static final int single_monday=0x7f05007b;
    public static final int single_saturday=0x7f050080;
    public static final int single_sunday=0x7f05007a;
    public static final int single_thursday=0x7f05007e;
    public static final int single_tuesday=0x7f05007c;
    public static final int single_wednesday=0x7f05007d;
    /**
     * slideMenu_0 through slideMenu_10 equal 0x7f05029d + N. No slideMenu_11 is declared, so
     * slideMenu_12 takes the next value, 0x7f0502a8. slideMenu_0 + 11 therefore gives
     * slideMenu_12, and the text-ordered listing puts slideMenu_10 and slideMenu_12 before
     * slideMenu_2.
     */
    public static final int slideMenu_0=0x7f05029d;
    public static final int slideMenu_1=0x7f05029e;
    public static final int slideMenu_10=0x7f0502a7;
    public static final int slideMenu_12=0x7f0502a8;
    public static final int slideMenu_2=0x7f05029f;
    public static final int slideMenu_3=0x7f0502a0;
    public static final int slideMenu_4=0x7f0502a1;
    public static final int slideMenu_5=0x7f0502a2;
    public static final int slideMenu_6=0x7f0502a3;
    public static final int slideMenu_7=0x7f0502a4;
    public static final int slideMenu_8=0x7f0502a5;
    public static final int slideMenu_9=0x7f0502a6;
    public static final int so2=0x7f0500f6;
    public static final int softName=0x7f0503a2;
    public static final int softVer=0x7f0503a3;
    public static final int start_time=0x7f05008f;
    public static final int stop=0x7f05038a;
    /**
     * strButton1 and strButton2 are 0x7f050026 and 0x7f050027. strMessage1 through strMessage9
     * then equal 0x7f050027 + N, so strMessage9 is 0x7f050030. strYear, strMonth and strDate
     * continue at 0x...31 to 0x...33, listed here out of that order.
     */
    public static final int strButton1=0x7f050026;
    public static final int strButton2=0x7f050027;
    public static final int strDate=0x7f050033;
    public static final int strMessage1=0x7f050028;
    public static final int strMessage2=0x7f050029;
    public static final int strMessage3=0x7f05002a;
    public static final int strMessage4=0x7f05002b;
    public static final int strMessage5=0x7f05002c;
    public static final int strMessage6=0x7f05002d;
    public static final int strMessage7=0x7f05002e;
    public static final int strMessage8=0x7f05002f;
    public static final int strMessage9=0x7f050030;
    public static final int strMonth=0x7f050032;
    public static final int strYear=0x7f050031;
    /**
     * str_di 0x7f0501ce and str_ci 0x7f0501cf sit far from str_year 0x...81, str_month 0x...82,
     * str_day 0x...83 and str_week 0x...84. The latter four follow the single_ weekday run and
     * precede period at 0x...85.
     */
    public static final int str_ci=0x7f0501cf;
    public static final int str_day=0x7f050083;
    public static final int str_di=0x7f0501ce;
    public static final int str_end_time=0x7f0504b8;
    public static final int str_month=0x7f050082;
    public static final int str_set_time=0x7f0504b9;
    public static final int str_start_time=0x7f0504b7;
    public static final int str_week=0x7f050084;
    public static final int str_year=0x7f050081;
    public static final int suisentApp=0x7f050469;
    public static final int sunday=0x7f050073;
    public static final int sure_to_delete=0x7f050403;
    public static final int syn_fail=0x7f050437;
    public static final int syn_go_on=0x7f050430;
    public static final int syn_have_media_1=0x7f05042d;
    public static final int syn_have_media_2=0x7f05042e;
    public static final int syn_have_media_3=0x7f05042f;
    public static final int syn_later=0x7f050431;
    public static final int syn_nonetwork=0x7f050435;
    public static final int syn_readdataerror=0x7f050436;
    public static final int syn_viewfaildata=0x7f050434;
    public static final int taishen=0x7f05000e;
    /**
     * taskCategoryActivity_0 through taskCategoryActivity_4 equal 0x7f0502ca + N. They come
     * directly after manager_ugc_err 0x...2c9 and before note_title 0x...2cf.
     */
    public static final int taskCategoryActivity_0=0x7f0502ca;
    public static final int taskCategoryActivity_1=0x7f0502cb;
    public static final int taskCategoryActivity_2=0x7f0502cc;
    public static final int taskCategoryActivity_3=0x7f0502cd;
    public static final int taskCategoryActivity_4=0x7f0502ce;
    public static final int task_add_remark_hint=0x7f0504c1;
    public static final int task_add_title_hint=0x7f0504c2;
    public static final int task_chakan=0x7f050110;
    public static final int task_chakan2=0x7f050111;
    public static final int task_delete=0x7f05016b;
    public static final int task_detail_top_title=0x7f0504c3;
    public static final int task_in_position=0x7f0504ba;
    public static final int task_input_memo=0x7f050112;
    public static final int task_leibie=0x7f05031a;
    public static final int task_list=0x7f050319;
    public static final int task_send_msg=0x7f050168;
    public static final int task_send_msg_cancel=0x7f05016a;
    public static final int task_send_msg_ok=0x7f050169;
    /**
     * taskandmeeting_0 through taskandmeeting_9 equal 0x7f05030a + N, so taskandmeeting_9 is
     * 0x7f050313. add_todo 0x...307, add_subtodo 0x...308 and save_todo 0x...309 lead into the
     * run, and name at 0x...314 follows it.
     */
    public static final int taskandmeeting_0=0x7f05030a;
    public static final int taskandmeeting_1=0x7f05030b;
    public static final int taskandmeeting_2=0x7f05030c;
    public static final int taskandmeeting_3=0x7f05030d;
    public static final int taskandmeeting_4=0x7f05030e;
    public static final int taskandmeeting_5=0x7f05030f;
    public static final int taskandmeeting_6=0x7f050310;
    public static final int taskandmeeting_7=0x7f050311;
    public static final int taskandmeeting_8=0x7f050312;
    public static final int taskandmeeting_9=0x7f050313;
    public static final int temperature_tip=0x7f05008c;
    public static final int text_choicedream=0x7f050024;
    public static final int text_errorrequest=0x7f050468;
    public static final int text_tip=0x7f050467;
    public static final int themeskin_tab_name0=0x7f050337;
    public static final int themeskin_tab_name1=0x7f050338;
    public static final int themeskin_tab_name2=0x7f050339;
    public static final int thread_detail=0x7f0504ab;
    public static final int thread_highlight=0x7f0504a1;
    public static final int thread_hot=0x7f0504a2;
    public static final int thread_new=0x7f0504a7;
    public static final int thursday=0x7f050077;
    public static final int tiaoRecord=0x7f0502f2;
    public static final int titlelink1=0x7f050099;
    public static final int titlelink2=0x7f05009a;
    public static final int titlelink3=0x7f05009b;
    public static final int titlelink4=0x7f05009c;
    public static final int titlelink5=0x7f05009d;
    public static final int today=0x7f0502d6;
    public static final int todayHistory=0x7f050421;
    public static final int today_info=0x7f05008e;
    public static final int todayis=0x7f050022;
    public static final int todoNote=0x7f05044f;
    public static final int tonextalarmhave=0x7f05040e;
    public static final int tongbuSuccess_1=0x7f050432;
    public static final int tongbuSuccess_2=0x7f050433;
    public static final int tuesday=0x7f050075;
    public static final int tuya_title=0x7f0503e1;
    /**
     * The twenty-three constants with the share prefix starting here span 0x7f0504cd to
     * 0x7f0504e3, but their text order scatters them. For example, the shareto_top entry is lowest
     * at 0x...4cd, and the snsservice_noNetwork entry is highest at 0x...4e3. datadbVersionCode
     * takes the next value, 0x7f0504e4.
     */
    public static final int umeng_share_oauth_linkserver=0x7f0504df;
    public static final int umeng_share_shareto_renr=0x7f0504ce;
    public static final int umeng_share_shareto_sina=0x7f0504cf;
    public static final int umeng_share_shareto_tenc=0x7f0504d0;
    public static final int umeng_share_shareto_top=0x7f0504cd;
    public static final int umeng_share_snsservice_linkServer=0x7f0504e0;
    public static final int umeng_share_snsservice_noNetwork=0x7f0504e3;
    public static final int umeng_share_snsservice_oauthFailed=0x7f0504e2;
    public static final int umeng_share_snsservice_oauthSuccessed=0x7f0504e1;
    public static final int umeng_share_update_appBlocked=0x7f0504de;
    public static final int umeng_share_update_contentEmpty=0x7f0504d4;
    public static final int umeng_share_update_edittext_hint=0x7f0504d1;
    public static final int umeng_share_update_extendsSendLimit=0x7f0504dc;
    public static final int umeng_share_update_fileNotExist=0x7f0504d9;
    public static final int umeng_share_update_fileToLarge=0x7f0504d8;
    public static final int umeng_share_update_imgLoadFailed=0x7f0504d3;
    public static final int umeng_share_update_msgLengthExtendsLimit=0x7f0504da;
    public static final int umeng_share_update_networkUnavailable=0x7f0504db;
    public static final int umeng_share_update_repeated=0x7f0504d7;
    public static final int umeng_share_update_send=0x7f0504d2;
    public static final int umeng_share_update_uidNotExist=0x7f0504dd;
    public static final int umeng_share_update_uneditTopic=0x7f0504d5;
    public static final int umeng_share_update_updated=0x7f0504d6;
    public static final int unbind_confirm=0x7f050472;
    public static final int unbind_confirm_msg=0x7f050473;
    public static final int updateNote=0x7f0504e5;
    public static final int updatetime=0x7f0500d4;
    /**
     * The user_ constants are consecutive from user_zone 0x7f050423 to user_sex_female 0x7f05042c,
     * in the order zone, icon, nick, sex, email, phone, address, birth, male, female. The source
     * order is alphabetical instead, so user_address, listed first, is 0x...429.
     */
    public static final int user_address=0x7f050429;
    public static final int user_birth=0x7f05042a;
    public static final int user_email=0x7f050427;
    public static final int user_icon=0x7f050424;
    public static final int user_nick=0x7f050425;
    public static final int user_phone=0x7f050428;
    public static final int user_sex=0x7f050426;
    public static final int user_sex_female=0x7f05042c;
    public static final int user_sex_male=0x7f05042b;
    public static final int user_zone=0x7f050423;
    public static final int view_notebook=0x7f0501e5;
    public static final int voiceNote=0x7f05044e;
    public static final int weather_add_city=0x7f0500e0;
    public static final int weather_alarm_fangyu=0x7f0503b4;
    public static final int weather_alarm_standard=0x7f0503b3;
    public static final int weather_alarm_yujing=0x7f0503b5;
    public static final int weather_forecast_title=0x7f0500de;
    public static final int weather_no=0x7f0500dd;
    /**
     * weather_notice_1 through weather_notice_4 equal 0x7f0503dc + N. weather_notice_4 is
     * 0x7f0503e0, directly below tuya_title 0x...3e1. ecalendar_notice at 0x...3dc precedes
     * weather_notice_1.
     */
    public static final int weather_notice_1=0x7f0503dd;
    public static final int weather_notice_2=0x7f0503de;
    public static final int weather_notice_3=0x7f0503df;
    public static final int weather_notice_4=0x7f0503e0;
    public static final int weather_notification_on=0x7f0503cc;
    /**
     * weather_tab_text0 through weather_tab_text5 equal 0x7f0500e9 + N, so weather_tab_text5 is
     * 0x7f0500ee. aqi follows at 0x...ef, and notShowWeatherNotification at 0x...e8 precedes the
     * run.
     */
    public static final int weather_tab_text0=0x7f0500e9;
    public static final int weather_tab_text1=0x7f0500ea;
    public static final int weather_tab_text2=0x7f0500eb;
    public static final int weather_tab_text3=0x7f0500ec;
    public static final int weather_tab_text4=0x7f0500ed;
    public static final int weather_tab_text5=0x7f0500ee;
    public static final int weather_turn=0x7f0500da;
    public static final int weather_zhishu_title=0x7f0500df;
    public static final int wednesday=0x7f050076;
    public static final int weekFirstDay=0x7f0501e8;
    public static final int weight_tip=0x7f05008a;
    /**
     * The widget_ suffixes do not match value order: widget_1 to widget_4 are 0x7f05016c to
     * 0x...16f, then widget_9 0x...170, widget_10 0x...171, widget_12 0x...172 and widget_13
     * 0x...173. widget_8 is last at 0x...174. widget_1 + 7 therefore yields widget_13, not
     * widget_8.
     */
    public static final int widget_1=0x7f05016c;
    public static final int widget_10=0x7f050171;
    public static final int widget_12=0x7f050172;
    public static final int widget_13=0x7f050173;
    public static final int widget_2=0x7f05016d;
    public static final int widget_3=0x7f05016e;
    public static final int widget_4=0x7f05016f;
    public static final int widget_8=0x7f050174;
    public static final int widget_9=0x7f050170;
    public static final int widget_noCity=0x7f050155;
    public static final int widget_prompt=0x7f050154;
    public static final int widget_widgetdialog_message=0x7f050145;
    public static final int widgetskin_title=0x7f05037c;
    public static final int year_area=0x7f05015c;
    public static final int youchuanjian=0x7f0504b5;
    public static final int zeroTiao=0x7f050393;
    public static final int zgjm_title=0x7f050025;
    public static final int zhi_fu_bao_url=0x7f0501e7;
    /**
     * zhushen, 0x7f050010, lies between pengzu 0x7f05000f and almanac 0x7f050011. taishen at
     * 0x...0e starts that run right after about7 at 0x...0d.
     */
    public static final int zhushen=0x7f050010;
    /**
     * zhwnlxieyi is 0x7f0502e4 and xieyi is 0x7f0502e5, adjacent in value though far apart in the
     * source. ziping, last here, is 0x7f050296, one above defaultSkin 0x...295 and one below
     * readPicFailed 0x...297.
     */
    public static final int zhwnlxieyi=0x7f0502e4;
    public static final int ziping=0x7f050296;
}

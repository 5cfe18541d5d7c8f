package com.velroto.wms;

/**
 * 项目常量文件
 */
public final class R
{

    /**
     * 通用字体常量主题
     */
    public static final class style
    {

        public static final int AppBaseTheme = 2131361792;

        public static final int AppTheme = 2131361793;

        public static final int MyDialog = 2131361794;

        public static final int MyDialogStyle = 2131361795;

        public static final int TransparentDialog = 2131361796;

        public static final int View_hor = 2131361797;

        public static final int View_margin_gray = 2131361798;

        public static final int View_ver = 2131361799;

        public static final int View_ver_dp = 2131361800;

        public static final int View_ver_light_gray = 2131361801;

        public static final int bus_first_arrow = 2131361802;

        public static final int bus_first_ic = 2131361803;

        public static final int bus_first_rl_style = 2131361804;

        public static final int bus_first_tv = 2131361805;

        public static final int bus_ll_style = 2131361806;

        public static final int bus_second_arrow = 2131361807;

        public static final int bus_second_ic = 2131361808;

        public static final int bus_second_rl_style = 2131361809;

        public static final int bus_second_tv = 2131361810;

        public static final int dialog_corner = 2131361811;

        public static final int edit_text = 2131361812;

        public static final int first_rl_style = 2131361813;

        public static final int font_black12 = 2131361814;

        public static final int font_black13 = 2131361815;

        public static final int font_black14 = 2131361816;
        public static final int font_black15 = 2131361817;
        public static final int font_blue12 = 2131361818;
        public static final int font_blue13 = 2131361819;
        public static final int font_blue15 = 2131361820;
        public static final int font_bright_gray12 = 2131361821;
        public static final int font_bright_gray15 = 2131361822;
        public static final int font_bright_orange12 = 2131361823;
        public static final int font_bright_orange15 = 2131361824;
        public static final int font_gray10 = 2131361825;
        public static final int font_gray12 = 2131361826;
        public static final int font_gray13 = 2131361827;
        public static final int font_gray14 = 2131361828;
        public static final int font_gray15 = 2131361829;
        public static final int font_green12 = 2131361830;
        public static final int font_orange12 = 2131361831;
        public static final int font_orange15 = 2131361832;
        public static final int font_white12 = 2131361833;
        public static final int font_white13 = 2131361834;
        public static final int font_white14 = 2131361835;
        public static final int font_white15 = 2131361836;
        public static final int ll_bg_white = 2131361837;

        public static final int my_dialog = 2131361838;

        public static final int re_padding = 2131361839;

        public static final int row_spacing = 2131361840;

    }

    /**
     * 通用menu文件
     */
    public static final class menu
    {
        public static final int main = 2131230720;
    }

    /**
     * 通用布局文件常量
     */
    public static final class layout
    {

        public static final int activity_bill_check = 2131165184;
        public static final int activity_bill_check_detail = 2131165185;
        public static final int activity_bill_check_search = 2131165186;
        public static final int activity_business_picture = 2131165187;
        public static final int activity_business_select_date = 2131165188;

        public static final int activity_contact_us = 2131165189;
        public static final int activity_default = 2131165190;
        public static final int activity_everyday_data_count_report = 2131165191;
        public static final int activity_first = 2131165192;
        public static final int activity_house_buy_info = 2131165193;
        public static final int activity_house_property_assessment_around_info = 2131165194;
        public static final int activity_house_property_assessment_basic_info = 2131165195;
        public static final int activity_house_property_assessment_house_info = 2131165196;
        public static final int activity_house_property_assessment_park_info = 2131165197;
        public static final int activity_image_select = 2131165198;
        public static final int activity_ioa_approval_info = 2131165199;
        public static final int activity_ioa_my_document = 2131165200;
        public static final int activity_ioa_wait_approval = 2131165201;

        public static final int activity_number_statistics = 2131165202;
        public static final int activity_other_receipt = 2131165203;
        public static final int activity_preview = 2131165204;
        public static final int activity_privacy = 2131165205;
        public static final int activity_process_course = 2131165206;
        public static final int activity_renewal_checkpoint_info = 2131165207;
        public static final int activity_renewal_checkpoint_list = 2131165208;
        public static final int activity_select_picture = 2131165209;
        public static final int activity_service = 2131165210;
        public static final int activity_welcome = 2131165211;
        public static final int activity_wms_credit_confirm = 2131165212;
        public static final int activity_wms_loan_application = 2131165213;
        public static final int adapter_camera = 2131165214;
        public static final int adapter_folder = 2131165215;
        public static final int adapter_images_item = 2131165216;
        public static final int adapter_ioa_approval_info = 2131165217;
        public static final int adapter_ioa_my_document = 2131165218;
        public static final int adapter_ongoing_document = 2131165219;
        public static final int adapter_wait_approval = 2131165220;
        public static final int adapter_wait_do_info = 2131165221;
        public static final int body_application_second = 2131165222;
        public static final int body_credit_confirm = 2131165223;
        public static final int body_going_document = 2131165224;
        public static final int body_loan_application = 2131165225;
        public static final int body_property_verification = 2131165226;
        public static final int body_search = 2131165227;

        public static final int cmp_customer_actionbar = 2131165228;
        public static final int common_datatime = 2131165229;
        public static final int contactlist_spinner_list_view = 2131165230;
        public static final int customprogress_layout = 2131165231;
        public static final int customtoast_bottom = 2131165232;
        public static final int customtoast_center = 2131165233;
        public static final int dialog_credit_confirm = 2131165234;
        public static final int dialog_edittext_twobutton = 2131165235;

        public static final int dialog_house_check_three_button = 2131165236;

        public static final int dialog_house_listview = 2131165237;

        public static final int dialog_house_listview_phone = 2131165238;

        public static final int dialog_listview_twobutton = 2131165239;

        public static final int dialog_multi_selection_checked = 2131165240;

        public static final int dialog_multi_selection_checked_short = 2131165241;

        public static final int dialog_multiselect = 2131165242;

        public static final int dialog_one_button = 2131165243;

        public static final int dialog_progressbar = 2131165244;
        public static final int dialog_textview_threebutton = 2131165245;

        public static final int dialog_textview_twobutton = 2131165246;

        public static final int dialog_tv_msg = 2131165247;

        public static final int dialog_two_button = 2131165248;

        public static final int dialog_two_button_credit = 2131165249;

        public static final int dialog_two_button_no_tittle = 2131165250;

        public static final int dialog_two_button_notip_hotline = 2131165251;

        public static final int dialog_update = 2131165252;

        public static final int footview = 2131165253;

        public static final int fragment_business = 2131165254;

        public static final int fragment_home = 2131165255;

        public static final int fragment_me = 2131165256;
        public static final int fragment_multi_image = 2131165257;

        public static final int fragment_statistics = 2131165258;
        public static final int fragment_statistics_blank = 2131165259;
        public static final int fragment_work = 2131165260;

        public static final int head = 2131165261;
        public static final int head_homefragment = 2131165262;
        public static final int head_other_receipt = 2131165263;
        public static final int horizontal_list_item = 2131165264;
        public static final int horizontal_listview_item = 2131165265;

        public static final int hot_line_gridview_item = 2131165266;
        public static final int hot_line_listview_item = 2131165267;

        public static final int house_dialog_one_button = 2131165268;
        public static final int image_displayer_detail_fragment = 2131165269;

        public static final int ioa_activity_customer_detail = 2131165270;
        public static final int ioa_activity_customer_edit = 2131165271;
        public static final int ioa_activity_customer_list = 2131165272;
        public static final int ioa_customer_item = 2131165273;
        public static final int item_bill_check = 2131165274;
        public static final int item_bill_check_detail = 2131165275;

        public static final int item_business_fragment = 2131165276;
        public static final int item_business_image_listview = 2131165277;
        public static final int item_contacts = 2131165278;

        public static final int item_hetong_money = 2131165279;
        public static final int item_home_menu = 2131165280;
        public static final int item_home_menu_vp = 2131165281;

        public static final int item_listview = 2131165282;

        public static final int item_loan_bill = 2131165283;
        public static final int item_loan_bill_detail = 2131165284;
        public static final int item_marqueeview = 2131165285;
        public static final int item_ms_checked = 2131165286;

        public static final int item_number_statistics = 2131165287;

        public static final int item_pop_window_right = 2131165288;

        public static final int item_process_course = 2131165289;
        public static final int item_process_course_viewpager = 2131165290;

        public static final int item_renewal_checkpoint_house_info = 2131165291;

        public static final int item_renewal_checkpoint_list = 2131165292;
        public static final int item_welcome = 2131165293;
        public static final int layout_privacy_policy = 2131165294;

        public static final int layout_privacy_policy_second = 2131165295;
        public static final int layout_renewal_checkpoint_info = 2131165296;
        public static final int list_item = 2131165297;

        public static final int list_item_camera = 2131165298;

        public static final int list_item_folder = 2131165299;
        public static final int list_item_image = 2131165300;
        public static final int list_spinner = 2131165301;
        public static final int load_more = 2131165302;
        public static final int loan_do_thing_activity = 2131165303;
        public static final int login_activity = 2131165304;
        public static final int main_activity = 2131165305;
        public static final int notice_center_popwindow_view = 2131165306;

        public static final int popwindow_house_delete_pic = 2131165307;
        public static final int popwindow_loan_apptroval = 2131165308;
        public static final int popwindow_reduction = 2131165309;

        public static final int process_marquee_item_layout = 2131165310;
        public static final int refresh_head = 2131165311;
        public static final int refresh_head_home = 2131165312;

        public static final int refresh_head_padding_enlarge = 2131165313;

        public static final int scheduleing_fragment = 2131165314;

        public static final int slide_view_merge = 2131165315;
        public static final int spinner_list_view = 2131165316;

        public static final int wheel_view = 2131165317;
        public static final int wms_activity_creditloanbill_details = 2131165318;

        public static final int wms_activity_filter = 2131165319;
        public static final int wms_activity_gesture_edit = 2131165320;
        public static final int wms_activity_gesture_verify = 2131165321;
        public static final int wms_activity_hand_password_select = 2131165322;
        public static final int wms_activity_house_check_perfect = 2131165323;
        public static final int wms_activity_loan_approval = 2131165324;
        public static final int wms_activity_loanapproval_details = 2131165325;
        public static final int wms_activity_loanbill_details = 2131165326;
        public static final int wms_activity_loanbill_list = 2131165327;
        public static final int wms_activity_loanbill_picture = 2131165328;

        public static final int wms_activity_loanbillsearch = 2131165329;
        public static final int wms_activity_mortgage_checkpoint_list = 2131165330;
        public static final int wms_activity_new_search = 2131165331;
        public static final int wms_activity_notice_center = 2131165332;
        public static final int wms_activity_reduction_privilege = 2131165333;
        public static final int wms_activity_reduction_privilege_info = 2131165334;
        public static final int wms_activity_repayments = 2131165335;
        public static final int wms_activity_rerformance_report = 2131165336;
        public static final int wms_activity_search_everyday = 2131165337;
        public static final int wms_dialog_screen = 2131165338;
        public static final int wms_fragment_declarative_information = 2131165339;
        public static final int wms_fragment_loan_confirm = 2131165340;
        public static final int wms_fragment_num_count = 2131165341;
        public static final int wms_fragment_other = 2131165342;
        public static final int wms_fragment_other_record = 2131165343;
        public static final int wms_fragment_receipt = 2131165344;
        public static final int wms_fragment_state_count = 2131165345;
        public static final int wms_image_detail_fragment = 2131165346;
        public static final int wms_image_detail_pager = 2131165347;
        public static final int wms_item_check = 2131165348;
        public static final int wms_item_credit_confirm = 2131165349;
        public static final int wms_item_everyday_data_count_report = 2131165350;
        public static final int wms_item_filter_grid = 2131165351;
        public static final int wms_item_gridview = 2131165352;

        public static final int wms_item_house_check_perfect = 2131165353;
        public static final int wms_item_loan_application = 2131165354;
        public static final int wms_item_loan_application_grid = 2131165355;
        public static final int wms_item_loan_application_list = 2131165356;
        public static final int wms_item_loan_approval = 2131165357;
        public static final int wms_item_loan_confirm = 2131165358;
        public static final int wms_item_loanbill = 2131165359;
        public static final int wms_item_loanbill_progress = 2131165360;
        public static final int wms_item_mortgage_checkpoint = 2131165361;
        public static final int wms_item_notice_center = 2131165362;
        public static final int wms_item_num_count = 2131165363;
        public static final int wms_item_popwindow_house_assess = 2131165364;
        public static final int wms_item_receipt_confirm = 2131165365;
        public static final int wms_item_reduction_privilege = 2131165366;

        public static final int wms_item_repayments = 2131165367;
        public static final int wms_item_state_count = 2131165368;
        public static final int wms_layout_approvaldetails = 2131165369;
        public static final int wms_layout_billdetails = 2131165370;

        public static final int wms_layout_creditbilldetails = 2131165371;
        public static final int wms_loan_image_big_detail = 2131165372;
        public static final int wms_loan_image_detail = 2131165373;
        public static final int wms_pop_screen_list = 2131165374;
        public static final int wms_popwindow_house_assess = 2131165375;
        public static final int wms_progress_dialog = 2131165376;

        public static final int wms_view_forget_dialog = 2131165377;
        public static final int wms_view_main_dialog = 2131165378;
    }

    /**
     * 通用xml文件常量
     */
    public static final class xml
    {
        public static final int provider_mif_paths = 2131492864;
    }

    /**
     * 通用id常量
     */
    public static final class id
    {
        public static final int APPLICATION_amount = 2131099648;
        public static final int APPLICATION_billnumber = 2131099649;
        public static final int APPLICATION_icon = 2131099650;
        public static final int APPLICATION_name = 2131099651;
        public static final int APPLICATION_opinion = 2131099652;
        public static final int APPLICATION_phone = 2131099653;
        public static final int APPLICATION_salesman = 2131099654;
        public static final int APPLICATION_status = 2131099655;
        public static final int APPLICATION_time = 2131099656;
        public static final int APPLICATION_zanwu = 2131099657;
        public static final int APPROVAL_amount = 2131099658;
        public static final int APPROVAL_number = 2131099659;
        public static final int APPROVAL_phone = 2131099660;
        public static final int APPROVAL_salesman = 2131099661;
        public static final int APPROVAL_status = 2131099662;
        public static final int APPROVAL_time = 2131099663;
        public static final int Approval = 2131099664;

        public static final int Approval_title = 2131099665;

        public static final int Bill_Status = 2131099666;
        public static final int ET_Search = 2131099667;
        public static final int IV_Icon = 2131099668;
        public static final int IV_SearchButton = 2131099669;
        public static final int Item_Address = 2131099670;
        public static final int Item_AssessmentQuota = 2131099671;

        public static final int Item_CommitPeople = 2131099672;
        public static final int Item_FinalJudgmentQuota = 2131099673;
        public static final int Item_LoanPeople = 2131099674;
        public static final int Item_QuitBillReason = 2131099675;
        public static final int Item_Time = 2131099676;
        public static final int Item_counterman = 2131099677;
        public static final int Item_hetong_money = 2131099678;
        public static final int Item_lender = 2131099679;
        public static final int Item_store = 2131099680;
        public static final int Item_vehicle_evaluation_price = 2131099681;
        public static final int LL_Item = 2131099682;
        public static final int LL_opinion = 2131099683;
        public static final int Linear_QuitBill = 2131099684;
        public static final int Linear_SplitLine = 2131099685;
        public static final int Linear_vehicle_evaluation_price = 2131099686;
        public static final int LoanBillSearch_listview = 2131099687;
        public static final int Loan_CustomPullableListView = 2131099688;
        public static final int Mortgage_CustomPullableListView = 2131099689;

        public static final int Opinion = 2131099690;
        public static final int Opinion_title = 2131099691;

        public static final int POP_Re = 2131099692;
        public static final int PictureMore = 2131099693;
        public static final int Picture_GridView = 2131099694;
        public static final int RL_Search = 2131099695;
        public static final int RL_SupplementSign = 2131099696;
        public static final int Relative_progresstitle = 2131099697;
        public static final int Result = 2131099698;
        public static final int Result_title = 2131099699;

        public static final int TV_BillNumber = 2131099700;
        public static final int TV_BillNumberTitle = 2131099701;

        public static final int TV_ClaimState = 2131099702;

        public static final int TV_DefaultSort = 2131099703;
        public static final int TV_Screen = 2131099704;
        public static final int TV_Status = 2131099705;
        public static final int TV_SupplementSign = 2131099706;
        public static final int Toast_Iv = 2131099707;
        public static final int Toast_Tv = 2131099708;
        public static final int Toast_ll = 2131099709;
        public static final int ViewFlipper1 = 2131099710;
        public static final int ViewPager_statistics = 2131099711;
        public static final int action_settings = 2131099712;

        public static final int activity_loan_application_head = 2131099713;
        public static final int activity_loan_application_listView = 2131099714;

        public static final int activity_receipt_listView = 2131099715;
        public static final int aor_address = 2131099716;

        public static final int aor_customer_name = 2131099717;
        public static final int aor_et_effective_date = 2131099718;
        public static final int aor_et_other_amount = 2131099719;
        public static final int aor_et_other_result = 2131099720;
        public static final int aor_et_remark = 2131099721;
        public static final int aor_final_amount = 2131099722;
        public static final int aor_ll_other = 2131099723;

        public static final int aor_ll_remark = 2131099724;
        public static final int aor_other_amount = 2131099725;
        public static final int aor_other_icon = 2131099726;
        public static final int aor_other_result = 2131099727;

        public static final int aor_other_start = 2131099728;
        public static final int aor_rl_effective_date = 2131099729;
        public static final int aor_rl_other_amount = 2131099730;
        public static final int aor_rl_other_result = 2131099731;
        public static final int aor_rl_remark = 2131099732;
        public static final int aor_unit = 2131099733;
        public static final int aor_village_name = 2131099734;

        public static final int approveTime = 2131099735;
        public static final int btn_back = 2131099736;
        public static final int btn_back_picture = 2131099737;
        public static final int btn_confirm = 2131099738;
        public static final int btn_filter = 2131099739;

        public static final int btn_folder = 2131099740;
        public static final int btn_ok = 2131099741;
        public static final int btn_preview = 2131099742;
        public static final int btn_refuse = 2131099743;

        public static final int btn_reset = 2131099744;
        public static final int but_pla_cancel = 2131099745;
        public static final int but_pla_sure = 2131099746;
        public static final int button = 2131099747;
        public static final int button_popwindow = 2131099748;

        public static final int cancel_button = 2131099749;
        public static final int category_btn = 2131099750;
        public static final int cd_button_cancel = 2131099751;
        public static final int cd_button_sure = 2131099752;
        public static final int cd_title = 2131099753;
        public static final int check_cb = 2131099754;

        public static final int checkmark = 2131099755;

        public static final int chexiao = 2131099756;

        public static final int choice_mode = 2131099757;
        public static final int circle = 2131099758;
        public static final int commit = 2131099759;
        public static final int confirm = 2131099760;
        public static final int contact_number = 2131099761;
        public static final int contactlist_spinner_list_listView = 2131099762;
        public static final int contactlist_spinner_list_listView_layout = 2131099763;
        public static final int content_view = 2131099764;
        public static final int cover = 2131099765;
        public static final int create_timestamp = 2131099766;
        public static final int cursors = 2131099767;

        public static final int customer_level = 2131099768;
        public static final int customer_level_label = 2131099769;
        public static final int customer_level_line = 2131099770;
        public static final int customer_name = 2131099771;
        public static final int customer_sources = 2131099772;
        public static final int customer_sources_label = 2131099773;
        public static final int customer_sources_line = 2131099774;
        public static final int customer_state = 2131099775;
        public static final int customer_state_label = 2131099776;
        public static final int customer_state_line = 2131099777;

        public static final int datepicker = 2131099778;
        public static final int delete = 2131099779;
        public static final int details_item1 = 2131099780;
        public static final int details_item10 = 2131099781;
        public static final int details_item11 = 2131099782;
        public static final int details_item12 = 2131099783;
        public static final int details_item13 = 2131099784;
        public static final int details_item14 = 2131099785;
        public static final int details_item15 = 2131099786;
        public static final int details_item16 = 2131099787;
        public static final int details_item17 = 2131099788;
        public static final int details_item2 = 2131099789;
        public static final int details_item3 = 2131099790;
        public static final int details_item4 = 2131099791;
        public static final int details_item5 = 2131099792;
        public static final int details_item6 = 2131099793;
        public static final int details_item7 = 2131099794;
        public static final int details_item8 = 2131099795;
        public static final int details_item9 = 2131099796;

        public static final int dialog_ListView = 2131099797;
        public static final int dialog_et_back = 2131099798;
        public static final int dialog_et_button_cancel = 2131099799;
        public static final int dialog_et_button_sure = 2131099800;
        public static final int dialog_et_message = 2131099801;
        public static final int dialog_et_title = 2131099802;
        public static final int dialog_m = 2131099803;
        public static final int dialog_message = 2131099804;
        public static final int dialog_one_button_sure = 2131099805;

        public static final int dialog_one_ll = 2131099806;
        public static final int dialog_one_message = 2131099807;
        public static final int dialog_one_title = 2131099808;
        public static final int dialog_three_button_all = 2131099809;
        public static final int dialog_three_button_cancel = 2131099810;
        public static final int dialog_three_button_single = 2131099811;

        public static final int dialog_three_message = 2131099812;
        public static final int dialog_tv_cancel = 2131099813;
        public static final int dialog_tv_msg = 2131099814;
        public static final int dialog_tv_sure = 2131099815;
        public static final int dialog_two_back = 2131099816;
        public static final int dialog_two_button_blue = 2131099817;
        public static final int dialog_two_button_cancel = 2131099818;

        public static final int dialog_two_button_cancel_no_title = 2131099819;
        public static final int dialog_two_button_gray = 2131099820;
        public static final int dialog_two_button_sure = 2131099821;
        public static final int dialog_two_button_sure_no_title = 2131099822;
        public static final int dialog_two_message = 2131099823;

        public static final int dialog_two_message_no_title = 2131099824;
        public static final int dialog_two_title = 2131099825;
        public static final int dialog_wheelView = 2131099826;
        public static final int dmsc_button_cancel = 2131099827;
        public static final int dmsc_button_sure = 2131099828;

        public static final int dmsc_gridview = 2131099829;
        public static final int dmsc_ll = 2131099830;
        public static final int dtt_dialog_et_back = 2131099831;
        public static final int dtt_dialog_et_button_cancel = 2131099832;
        public static final int dtt_dialog_et_button_center = 2131099833;
        public static final int dtt_dialog_et_button_sure = 2131099834;

        public static final int dtt_dialog_et_message = 2131099835;
        public static final int dtt_dialog_et_title = 2131099836;
        public static final int dtt_re_title = 2131099837;
        public static final int dttb_dialog_et_back = 2131099838;
        public static final int dttb_dialog_et_button_cancel = 2131099839;

        public static final int dttb_dialog_et_button_sure = 2131099840;
        public static final int dttb_dialog_et_message = 2131099841;
        public static final int dttb_dialog_et_title = 2131099842;
        public static final int edit_layout = 2131099843;

        public static final int entrance_image = 2131099844;
        public static final int et_agricultural_trade_distance = 2131099845;
        public static final int et_another_purpose = 2131099846;
        public static final int et_approval_suggestion = 2131099847;

        public static final int et_buying_time = 2131099848;
        public static final int et_community_health = 2131099849;
        public static final int et_community_manage = 2131099850;
        public static final int et_community_name = 2131099851;
        public static final int et_community_name_near = 2131099852;
        public static final int et_customer_age = 2131099853;
        public static final int et_customer_city = 2131099854;
        public static final int et_customer_name = 2131099855;
        public static final int et_customer_phone = 2131099856;
        public static final int et_decoration_Standard = 2131099857;

        public static final int et_end_date = 2131099858;
        public static final int et_estate_name = 2131099859;
        public static final int et_estate_number = 2131099860;
        public static final int et_estate_size = 2131099861;
        public static final int et_estate_type = 2131099862;
        public static final int et_facilities = 2131099863;
        public static final int et_fcmj = 2131099864;
        public static final int et_floor_sum = 2131099865;
        public static final int et_floor_your = 2131099866;

        public static final int et_gass = 2131099867;
        public static final int et_gz = 2131099868;
        public static final int et_heating = 2131099869;
        public static final int et_heating_mode = 2131099870;
        public static final int et_high_storey_unit_price = 2131099871;

        public static final int et_hkfs = 2131099872;
        public static final int et_house_address = 2131099873;
        public static final int et_house_age = 2131099874;
        public static final int et_house_area = 2131099875;
        public static final int et_house_building_area = 2131099876;

        public static final int et_house_health = 2131099877;
        public static final int et_house_orientations = 2131099878;
        public static final int et_house_pattern = 2131099879;
        public static final int et_house_purpose = 2131099880;
        public static final int et_house_value = 2131099881;

        public static final int et_housing_category = 2131099882;
        public static final int et_intermediary_name1 = 2131099883;
        public static final int et_intermediary_name2 = 2131099884;

        public static final int et_intermediary_phone1 = 2131099885;
        public static final int et_intermediary_phone2 = 2131099886;
        public static final int et_jjf = 2131099887;
        public static final int et_jkll = 2131099888;
        public static final int et_jkqs = 2131099889;
        public static final int et_kclx = 2131099890;

        public static final int et_light_rail_distance = 2131099891;
        public static final int et_lighting = 2131099892;
        public static final int et_loan_address = 2131099893;
        public static final int et_loan_quota = 2131099894;
        public static final int et_loan_term = 2131099895;

        public static final int et_move_back = 2131099896;
        public static final int et_multi_storey_unit_price = 2131099897;
        public static final int et_name = 2131099898;
        public static final int et_opinion = 2131099899;
        public static final int et_pla_approval_opinion = 2131099900;

        public static final int et_property = 2131099901;
        public static final int et_property_old = 2131099902;
        public static final int et_qsrq = 2131099903;
        public static final int et_relation = 2131099904;
        public static final int et_remark = 2131099905;

        public static final int et_residential_manage = 2131099906;
        public static final int et_rigid_requirement = 2131099907;
        public static final int et_rznj = 2131099908;
        public static final int et_search_primary_word = 2131099909;
        public static final int et_start_date = 2131099910;
        public static final int et_subway_distance = 2131099911;
        public static final int et_supermarket_distance = 2131099912;
        public static final int et_sxfl = 2131099913;

        public static final int et_telephone = 2131099914;
        public static final int et_together_reside = 2131099915;
        public static final int et_total_floor = 2131099916;
        public static final int et_total_price = 2131099917;
        public static final int et_town_unit_price = 2131099918;

        public static final int et_trading_area_distance = 2131099919;
        public static final int et_tx = 2131099920;
        public static final int et_txf = 2131099921;
        public static final int et_unit_price = 2131099922;
        public static final int et_unit_price_near = 2131099923;

        public static final int et_villa_unit_price = 2131099924;
        public static final int et_zzrq = 2131099925;
        public static final int fcdz = 2131099926;
        public static final int fl_folder = 2131099927;
        public static final int footer = 2131099928;
        public static final int forget_dialog_title = 2131099929;

        public static final int forget_layout_cancel = 2131099930;
        public static final int forget_layout_confirm = 2131099931;
        public static final int forget_tv_cancel = 2131099932;
        public static final int forget_tv_confirm = 2131099933;
        public static final int gesture_container = 2131099934;
        public static final int gesture_container_verify = 2131099935;
        public static final int gesture_lock_indicator = 2131099936;
        public static final int gesture_tip_layout = 2131099937;
        public static final int grid = 2131099938;
        public static final int gridView_image = 2131099939;
        public static final int gridView_loan_bill_detail_reduction = 2131099940;
        public static final int gridview = 2131099941;
        public static final int guoqi = 2131099942;
        public static final int gv_business_group = 2131099943;
        public static final int gv_img = 2131099944;
        public static final int gv_img_old = 2131099945;
        public static final int gv_stores = 2131099946;
        public static final int hand_password_forget = 2131099947;
        public static final int hand_password_select_ = 2131099948;
        public static final int hand_password_select_mTogBtn = 2131099949;
        public static final int hand_password_update = 2131099950;
        public static final int hctp = 2131099951;
        public static final int hcxx = 2131099952;
        public static final int head_back = 2131099953;
        public static final int head_image = 2131099954;

        public static final int head_title = 2131099955;
        public static final int head_tv = 2131099956;
        public static final int head_view = 2131099957;
        public static final int headview = 2131099958;
        public static final int hecha = 2131099959;
        public static final int holder = 2131099960;
        public static final int home_entrance = 2131099961;

        public static final int homefragment_listview = 2131099962;
        public static final int ic_btn_delete = 2131099963;
        public static final int ic_btn_edit = 2131099964;
        public static final int ic_ll_more = 2131099965;
        public static final int ic_main_ll = 2131099966;
        public static final int ic_operation_icon = 2131099967;
        public static final int image = 2131099968;
        public static final int imageView1 = 2131099969;
        public static final int imageView2 = 2131099970;
        public static final int image_grid = 2131099971;
        public static final int imc_cb = 2131099972;

        public static final int include1 = 2131099973;
        public static final int indicator = 2131099974;
        public static final int item_credit_telephone = 2131099975;
        public static final int item_credit_telephone_button = 2131099976;
        public static final int item_hetong = 2131099977;
        public static final int item_hot_line_gridview = 2131099978;
        public static final int item_image_delete = 2131099979;
        public static final int item_loan_application_image = 2131099980;
        public static final int item_loan_application_layou = 2131099981;
        public static final int item_loan_application_list_button = 2131099982;

        public static final int item_loan_application_list_gridView = 2131099983;
        public static final int item_loan_application_list_text = 2131099984;
        public static final int item_loan_image_state = 2131099985;
        public static final int item_pinggu = 2131099986;
        public static final int item_yuanyin = 2131099987;
        public static final int item_zhongshen = 2131099988;
        public static final int iv_approval_state = 2131099989;
        public static final int iv_attachment_pic = 2131099990;
        public static final int iv_bg = 2131099991;
        public static final int iv_bg_boring_behind = 2131099992;
        public static final int iv_business = 2131099993;
        public static final int iv_business_group = 2131099994;
        public static final int iv_camera = 2131099995;
        public static final int iv_connect = 2131099996;
        public static final int iv_contacts = 2131099997;
        public static final int iv_gif = 2131099998;
        public static final int iv_head_pic = 2131099999;
        public static final int iv_home = 2131100000;
        public static final int iv_home_item_pic = 2131100001;
        public static final int iv_image = 2131100002;
        public static final int iv_img = 2131100003;
        public static final int iv_main_button = 2131100004;
        public static final int iv_masking = 2131100005;
        public static final int iv_me = 2131100006;
        public static final int iv_me_contact_handpassword = 2131100007;
        public static final int iv_me_contact_us = 2131100008;
        public static final int iv_me_privacy = 2131100009;
        public static final int iv_me_service = 2131100010;
        public static final int iv_no_data = 2131100011;
        public static final int iv_no_search_result = 2131100012;
        public static final int iv_notice = 2131100013;
        public static final int iv_placed_top = 2131100014;
        public static final int iv_process = 2131100015;
        public static final int iv_renewal_arrow = 2131100016;

        public static final int iv_right = 2131100017;
        public static final int iv_right_arrow = 2131100018;
        public static final int iv_search_button = 2131100019;
        public static final int iv_select = 2131100020;
        public static final int iv_state = 2131100021;
        public static final int iv_stores_belong = 2131100022;
        public static final int iv_work = 2131100023;
        public static final int l_fragment_statistics = 2131100024;
        public static final int layoutwelcome2_button = 2131100025;
        public static final int linearLayout1 = 2131100026;
        public static final int list_layout_outer = 2131100027;
        public static final int list_spinner_image = 2131100028;
        public static final int list_spinner_text = 2131100029;
        public static final int list_view_id_out = 2131100030;
        public static final int listviewId = 2131100031;
        public static final int listview_business = 2131100032;
        public static final int listview_business_picture = 2131100033;
        public static final int listview_cancel = 2131100034;
        public static final int listview_cancle = 2131100035;
        public static final int listview_dept_fragment = 2131100036;
        public static final int listview_everyday_data_count_report = 2131100037;
        public static final int listview_hetong_money = 2131100038;
        public static final int listview_hot_line = 2131100039;
        public static final int listview_process_course = 2131100040;
        public static final int listview_sure = 2131100041;
        public static final int listview_title = 2131100042;
        public static final int ll_Processed = 2131100043;

        public static final int ll_address = 2131100044;
        public static final int ll_agricultural_trade_distance = 2131100045;
        public static final int ll_another_purpose = 2131100046;
        public static final int ll_appro_limit = 2131100047;
        public static final int ll_appro_map = 2131100048;
        public static final int ll_area = 2131100049;
        public static final int ll_attachment_layout = 2131100050;
        public static final int ll_back_reason = 2131100051;
        public static final int ll_bottom_layout = 2131100052;
        public static final int ll_business_count = 2131100053;
        public static final int ll_buying_time = 2131100054;
        public static final int ll_cannot_connect = 2131100055;
        public static final int ll_check = 2131100056;
        public static final int ll_check_img = 2131100057;
        public static final int ll_check_info = 2131100058;

        public static final int ll_check_info_old = 2131100059;
        public static final int ll_check_old = 2131100060;
        public static final int ll_community_health = 2131100061;
        public static final int ll_community_manage = 2131100062;
        public static final int ll_community_name = 2131100063;
        public static final int ll_community_name_near = 2131100064;
        public static final int ll_customer_base_info = 2131100065;
        public static final int ll_decoration_Standard = 2131100066;
        public static final int ll_decoration_standard = 2131100067;
        public static final int ll_dept_name = 2131100068;
        public static final int ll_dialog_message = 2131100069;
        public static final int ll_edit = 2131100070;

        public static final int ll_everyday_data_count = 2131100071;
        public static final int ll_facilities = 2131100072;
        public static final int ll_filter = 2131100073;
        public static final int ll_final_money = 2131100074;
        public static final int ll_gass = 2131100075;
        public static final int ll_gz = 2131100076;
        public static final int ll_heating = 2131100077;
        public static final int ll_heating_mode = 2131100078;
        public static final int ll_high_storey_unit_price = 2131100079;
        public static final int ll_hk = 2131100080;

        public static final int ll_hkfs = 2131100081;
        public static final int ll_house = 2131100082;
        public static final int ll_house_address = 2131100083;
        public static final int ll_house_age = 2131100084;
        public static final int ll_house_area = 2131100085;
        public static final int ll_house_building_area = 2131100086;

        public static final int ll_house_health = 2131100087;
        public static final int ll_house_orientations = 2131100088;
        public static final int ll_house_pattern = 2131100089;
        public static final int ll_house_purpose = 2131100090;
        public static final int ll_house_value = 2131100091;
        public static final int ll_housing_category = 2131100092;
        public static final int ll_housing_towards = 2131100093;

        public static final int ll_ht = 2131100094;
        public static final int ll_info = 2131100095;
        public static final int ll_intermediary_name1 = 2131100096;

        public static final int ll_jkll = 2131100097;
        public static final int ll_jkqs = 2131100098;
        public static final int ll_light_rail_distance = 2131100099;
        public static final int ll_lighting = 2131100100;
        public static final int ll_loan_address = 2131100101;
        public static final int ll_loan_info = 2131100102;
        public static final int ll_login_big = 2131100103;

        public static final int ll_message = 2131100104;
        public static final int ll_move_back = 2131100105;
        public static final int ll_multi_storey_unit_price = 2131100106;
        public static final int ll_old_house = 2131100107;
        public static final int ll_phone = 2131100108;
        public static final int ll_popwindow_house_assess_sure = 2131100109;
        public static final int ll_pre_assess_map = 2131100110;
        public static final int ll_pre_assess_quota = 2131100111;
        public static final int ll_price = 2131100112;

        public static final int ll_qsrq = 2131100113;
        public static final int ll_quarters = 2131100114;
        public static final int ll_remark = 2131100115;
        public static final int ll_residential_manage = 2131100116;
        public static final int ll_rigid_requirement = 2131100117;

        public static final int ll_screen = 2131100118;
        public static final int ll_search_layout = 2131100119;
        public static final int ll_search_type_layout = 2131100120;
        public static final int ll_select = 2131100121;
        public static final int ll_subway_distance = 2131100122;
        public static final int ll_supermarket_distance = 2131100123;

        public static final int ll_together_reside = 2131100124;
        public static final int ll_total_price = 2131100125;
        public static final int ll_town_unit_price = 2131100126;
        public static final int ll_trading_area_distance = 2131100127;
        public static final int ll_transferrecord_refreshview = 2131100128;

        public static final int ll_tx = 2131100129;
        public static final int ll_unit_price = 2131100130;

        public static final int ll_unit_price_near = 2131100131;
        public static final int ll_update_dialog = 2131100132;
        public static final int ll_visa_map = 2131100133;
        public static final int loading = 2131100134;
        public static final int loadingIv = 2131100135;
        public static final int loadingTv = 2131100136;
        public static final int loading_icon = 2131100137;
        public static final int loadmore_view = 2131100138;
        public static final int loadstate_iv = 2131100139;

        public static final int loadstate_tv = 2131100140;
        public static final int loan = 2131100141;
        public static final int loan_approval_advice = 2131100142;
        public static final int loan_approval_result = 2131100143;
        public static final int loan_approval_timestamp = 2131100144;
        public static final int loan_bill_indicator = 2131100145;
        public static final int loan_bill_viewpager1 = 2131100146;
        public static final int lock_indicator = 2131100147;
        public static final int login_btn = 2131100148;
        public static final int lv_approval_hierarchy = 2131100149;
        public static final int lv_approval_list = 2131100150;
        public static final int lv_bill_check = 2131100151;

        public static final int lv_house_status1 = 2131100152;
        public static final int lv_house_status2 = 2131100153;
        public static final int lv_my_document_list = 2131100154;
        public static final int lv_popwindow_house_assess = 2131100155;
        public static final int lv_reduction_privilege = 2131100156;
        public static final int lv_state_count = 2131100157;
        public static final int lv_time_statistics = 2131100158;
        public static final int main_dialog_title = 2131100159;

        public static final int main_home_entrance_indicator = 2131100160;
        public static final int main_home_entrance_vp = 2131100161;
        public static final int main_layout_cancel = 2131100162;
        public static final int main_layout_confirm = 2131100163;
        public static final int main_no_tip_demo = 2131100164;
        public static final int main_tv_cancle = 2131100165;
        public static final int main_tv_confirm = 2131100166;
        public static final int mar = 2131100167;
        public static final int mask = 2131100168;
        public static final int masking = 2131100169;
        public static final int message_text = 2131100170;
        public static final int multi = 2131100171;
        public static final int multiselect_cancel = 2131100172;

        public static final int multiselect_sure = 2131100173;
        public static final int multiselect_title = 2131100174;
        public static final int name = 2131100175;
        public static final int no_show = 2131100176;
        public static final int notice_center_layout = 2131100177;
        public static final int notice_listview = 2131100178;
        public static final int other_contact_way = 2131100179;

        public static final int pager = 2131100180;
        public static final int path = 2131100181;
        public static final int personnel_deptName = 2131100182;
        public static final int pla_approval_opinion = 2131100183;
        public static final int pla_approval_other = 2131100184;
        public static final int pla_approval_results = 2131100185;
        public static final int pla_cancel = 2131100186;

        public static final int pla_ll_approval = 2131100187;
        public static final int pla_pass_piece = 2131100188;
        public static final int pla_re_refuse_piece_reason = 2131100189;
        public static final int pla_refuse_piece = 2131100190;
        public static final int pla_refuse_piece_reason = 2131100191;

        public static final int pla_refuse_piece_reason_tv = 2131100192;
        public static final int pla_retreat_piece = 2131100193;
        public static final int pla_sure = 2131100194;
        public static final int plv_renewal_checkpoint = 2131100195;
        public static final int point_business_count = 2131100196;
        public static final int pop_button = 2131100197;
        public static final int preview = 2131100198;

        public static final int prl_renewal_checkpoint = 2131100199;
        public static final int process_course_indicatorview = 2131100200;
        public static final int process_course_viewpager = 2131100201;
        public static final int pull_icon = 2131100202;
        public static final int pull_layout_noup = 2131100203;
        public static final int pullscrollview = 2131100204;
        public static final int pullup_icon = 2131100205;
        public static final int rb_no = 2131100206;

        public static final int rb_yes = 2131100207;
        public static final int re_approval_look = 2131100208;
        public static final int re_everyday_data_count = 2131100209;
        public static final int re_house_property_assessment = 2131100210;
        public static final int re_properly = 2131100211;
        public static final int re_statistics = 2131100212;
        public static final int refresh_view = 2131100213;
        public static final int refreshing_icon = 2131100214;
        public static final int relativeLayout1 = 2131100215;
        public static final int remark = 2131100216;
        public static final int remark_label = 2131100217;

        public static final int remark_line = 2131100218;
        public static final int renewal_points = 2131100219;
        public static final int renewal_viewpager = 2131100220;
        public static final int renling = 2131100221;
        public static final int request_num = 2131100222;
        public static final int result = 2131100223;
        public static final int right_arrow = 2131100224;
        public static final int rl_1111 = 2131100225;
        public static final int rl_bg_gray = 2131100226;
        public static final int rl_bg_white = 2131100227;
        public static final int rl_bottom_bar = 2131100228;
        public static final int rl_contacts_layout = 2131100229;
        public static final int rl_date_layout = 2131100230;
        public static final int rl_dept = 2131100231;
        public static final int rl_head_delete_pic = 2131100232;
        public static final int rl_home_layout = 2131100233;
        public static final int rl_layout = 2131100234;
        public static final int rl_loan_address = 2131100235;
        public static final int rl_me = 2131100236;
        public static final int rl_me_contact_handpassword = 2131100237;
        public static final int rl_me_contact_us = 2131100238;
        public static final int rl_me_privacy = 2131100239;
        public static final int rl_me_service = 2131100240;
        public static final int rl_new_notice = 2131100241;
        public static final int rl_picture_more_reduction = 2131100242;
        public static final int rl_pop_house = 2131100243;
        public static final int rl_pzfj = 2131100244;
        public static final int rl_remark = 2131100245;
        public static final int rl_search = 2131100246;
        public static final int rl_search_button_layout = 2131100247;
        public static final int rl_select_date = 2131100248;
        public static final int rl_suggestion_layout = 2131100249;
        public static final int rl_tab_1 = 2131100250;
        public static final int rl_tab_2 = 2131100251;
        public static final int rl_tag = 2131100252;
        public static final int rl_team = 2131100253;
        public static final int rl_telephone_information = 2131100254;

        public static final int rl_time = 2131100255;
        public static final int rl_title = 2131100256;
        public static final int rl_top_bar = 2131100257;
        public static final int rl_work_layout = 2131100258;
        public static final int round = 2131100259;
        public static final int rv_folder = 2131100260;
        public static final int rv_image = 2131100261;
        public static final int schedule_listview = 2131100262;
        public static final int schedule_pulllayout = 2131100263;
        public static final int scheduleing_listview = 2131100264;
        public static final int scheduleing_pull_to_refreshLayout = 2131100265;
        public static final int scheduleing_zanwu_going = 2131100266;

        public static final int scrollView1 = 2131100267;
        public static final int scrollView_parent = 2131100268;
        public static final int scrollview_hot_line = 2131100269;
        public static final int scv_business = 2131100270;
        public static final int shenqing = 2131100271;
        public static final int show = 2131100272;
        public static final int show_camera = 2131100273;
        public static final int sign_check = 2131100274;
        public static final int sign_check_img = 2131100275;
        public static final int sign_check_layout = 2131100276;
        public static final int single = 2131100277;
        public static final int size = 2131100278;
        public static final int spinner_list_listView = 2131100279;
        public static final int spinner_list_listView_layout = 2131100280;
        public static final int state_iv = 2131100281;
        public static final int state_tv = 2131100282;
        public static final int statistics_listview = 2131100283;
        public static final int sv_filter = 2131100284;
        public static final int tab_1 = 2131100285;
        public static final int tab_2 = 2131100286;
        public static final int tab_receipt = 2131100287;
        public static final int tab_txz = 2131100288;
        public static final int tab_txzbl = 2131100289;
        public static final int tac_ll_srceen = 2131100290;
        public static final int tac_rl_srceen = 2131100291;
        public static final int tac_tv_screen = 2131100292;
        public static final int textView1 = 2131100293;
        public static final int textView2 = 2131100294;

        public static final int textView3 = 2131100295;
        public static final int textView4 = 2131100296;
        public static final int text_forget_gesture = 2131100297;
        public static final int text_reset = 2131100298;
        public static final int text_tip = 2131100299;
        public static final int text_tip_verify = 2131100300;
        public static final int title = 2131100301;
        public static final int toast_tv = 2131100302;
        public static final int top_layout = 2131100303;
        public static final int tv = 2131100304;
        public static final int tv_ID_number = 2131100305;
        public static final int tv_add_house_status1 = 2131100306;
        public static final int tv_add_house_status2 = 2131100307;
        public static final int tv_add_img = 2131100308;
        public static final int tv_address = 2131100309;
        public static final int tv_age = 2131100310;
        public static final int tv_agree = 2131100311;
        public static final int tv_agricultural_trade_distance = 2131100312;
        public static final int tv_another_purpose = 2131100313;
        public static final int tv_apply_date = 2131100314;
        public static final int tv_apply_person_name = 2131100315;
        public static final int tv_appro_limit = 2131100316;
        public static final int tv_appro_remark = 2131100317;
        public static final int tv_appro_result = 2131100318;
        public static final int tv_approval_advice = 2131100319;
        public static final int tv_approval_look_date = 2131100320;
        public static final int tv_approval_look_srceen = 2131100321;
        public static final int tv_approval_result = 2131100322;
        public static final int tv_area = 2131100323;
        public static final int tv_arr = 2131100324;
        public static final int tv_arr_old = 2131100325;
        public static final int tv_attachment_old_name = 2131100326;
        public static final int tv_attribution_city = 2131100327;
        public static final int tv_attribution_salesman = 2131100328;
        public static final int tv_banquan = 2131100329;
        public static final int tv_basic_info = 2131100330;
        public static final int tv_before_appro_limit = 2131100331;
        public static final int tv_benjin = 2131100332;
        public static final int tv_bill_city_str = 2131100333;
        public static final int tv_bill_number = 2131100334;
        public static final int tv_bill_state = 2131100335;
        public static final int tv_bill_state_state_count = 2131100336;
        public static final int tv_bill_style = 2131100337;
        public static final int tv_bill_style_content = 2131100338;
        public static final int tv_blank_loan_money = 2131100339;
        public static final int tv_blank_loan_statistics = 2131100340;
        public static final int tv_blank_loan_statistics_number = 2131100341;
        public static final int tv_blank_single_statistics = 2131100342;
        public static final int tv_blank_single_statistics_amount = 2131100343;
        public static final int tv_blank_single_statistics_number = 2131100344;
        public static final int tv_blank_time = 2131100345;
        public static final int tv_bohui_star = 2131100346;
        public static final int tv_borrow_date = 2131100347;
        public static final int tv_borrow_deadline = 2131100348;
        public static final int tv_borrow_money = 2131100349;
        public static final int tv_borrow_product = 2131100350;
        public static final int tv_borrow_time = 2131100351;
        public static final int tv_business = 2131100352;
        public static final int tv_business_count = 2131100353;
        public static final int tv_business_group = 2131100354;
        public static final int tv_business_group_str = 2131100355;
        public static final int tv_business_title = 2131100356;
        public static final int tv_buying_time = 2131100357;
        public static final int tv_cancel = 2131100358;
        public static final int tv_check = 2131100359;
        public static final int tv_check_last = 2131100360;
        public static final int tv_check_last_star = 2131100361;
        public static final int tv_check_num = 2131100362;
        public static final int tv_check_popwindow_house = 2131100363;
        public static final int tv_check_star = 2131100364;
        public static final int tv_checkpoint = 2131100365;
        public static final int tv_city = 2131100366;
        public static final int tv_close = 2131100367;
        public static final int tv_community_health = 2131100368;
        public static final int tv_community_manage = 2131100369;
        public static final int tv_community_name = 2131100370;
        public static final int tv_community_name_near = 2131100371;
        public static final int tv_company_name = 2131100372;
        public static final int tv_confirm = 2131100373;
        public static final int tv_contact_tab = 2131100374;
        public static final int tv_contacts = 2131100375;
        public static final int tv_content = 2131100376;
        public static final int tv_count = 2131100377;
        public static final int tv_count1 = 2131100378;
        public static final int tv_count2 = 2131100379;
        public static final int tv_credit_limit = 2131100380;

        public static final int tv_customer_age = 2131100381;
        public static final int tv_customer_city = 2131100382;
        public static final int tv_customer_info = 2131100383;
        public static final int tv_customer_name = 2131100384;
        public static final int tv_customer_phone = 2131100385;
        public static final int tv_date = 2131100386;
        public static final int tv_date1 = 2131100387;
        public static final int tv_date2 = 2131100388;
        public static final int tv_date3 = 2131100389;
        public static final int tv_decoration_standard = 2131100390;
        public static final int tv_delete_information = 2131100391;
        public static final int tv_dept = 2131100392;
        public static final int tv_dept_child = 2131100393;
        public static final int tv_dept_name = 2131100394;
        public static final int tv_document_number = 2131100395;
        public static final int tv_employee_dept = 2131100396;
        public static final int tv_employee_name = 2131100397;
        public static final int tv_estate_address = 2131100398;
        public static final int tv_estate_name = 2131100399;
        public static final int tv_estate_number = 2131100400;
        public static final int tv_estate_size = 2131100401;
        public static final int tv_estate_type = 2131100402;
        public static final int tv_everyday_data_count = 2131100403;
        public static final int tv_everyday_end_time = 2131100404;
        public static final int tv_everyday_name = 2131100405;
        public static final int tv_everyday_star_time = 2131100406;
        public static final int tv_facilities = 2131100407;
        public static final int tv_fcmj = 2131100408;
        public static final int tv_filter_grid = 2131100409;
        public static final int tv_final_appro_limit = 2131100410;
        public static final int tv_final_money = 2131100411;

        public static final int tv_first_num = 2131100412;
        public static final int tv_floor1 = 2131100413;
        public static final int tv_floor2 = 2131100414;
        public static final int tv_floor_sum = 2131100415;
        public static final int tv_floor_your = 2131100416;
        public static final int tv_flor_sum = 2131100417;
        public static final int tv_folder_name = 2131100418;
        public static final int tv_folder_size = 2131100419;
        public static final int tv_gz = 2131100420;
        public static final int tv_hctp = 2131100421;
        public static final int tv_hcxx = 2131100422;
        public static final int tv_heating = 2131100423;
        public static final int tv_heating_mode = 2131100424;
        public static final int tv_heji = 2131100425;
        public static final int tv_high_storey_unit_price = 2131100426;
        public static final int tv_home = 2131100427;
        public static final int tv_home_item_date = 2131100428;
        public static final int tv_home_item_name = 2131100429;
        public static final int tv_home_item_title = 2131100430;
        public static final int tv_horizontal_right = 2131100431;
        public static final int tv_horizontal_title = 2131100432;

        public static final int tv_hot_line_name = 2131100433;
        public static final int tv_hot_line_telephone = 2131100434;
        public static final int tv_hot_line_title = 2131100435;
        public static final int tv_house_address = 2131100436;
        public static final int tv_house_age = 2131100437;
        public static final int tv_house_area = 2131100438;
        public static final int tv_house_building_area = 2131100439;
        public static final int tv_house_health = 2131100440;
        public static final int tv_house_name = 2131100441;
        public static final int tv_house_orientations = 2131100442;
        public static final int tv_house_pattern = 2131100443;
        public static final int tv_house_purpose = 2131100444;
        public static final int tv_house_type = 2131100445;
        public static final int tv_house_value = 2131100446;
        public static final int tv_house_year = 2131100447;
        public static final int tv_housing_category = 2131100448;
        public static final int tv_housing_towards = 2131100449;
        public static final int tv_id = 2131100450;
        public static final int tv_indicator = 2131100451;
        public static final int tv_info = 2131100452;
        public static final int tv_info_star = 2131100453;
        public static final int tv_intermediary_name1 = 2131100454;
        public static final int tv_intermediary_name2 = 2131100455;
        public static final int tv_intermediary_phone1 = 2131100456;
        public static final int tv_intermediary_phone2 = 2131100457;
        public static final int tv_is_compound = 2131100458;
        public static final int tv_is_guarantee = 2131100459;
        public static final int tv_is_need_notary = 2131100460;
        public static final int tv_is_visa = 2131100461;
        public static final int tv_jieguo_star = 2131100462;
        public static final int tv_jine = 2131100463;
        public static final int tv_jjf = 2131100464;
        public static final int tv_jkll = 2131100465;
        public static final int tv_jkqs = 2131100466;
        public static final int tv_job_number = 2131100467;
        public static final int tv_kclx = 2131100468;
        public static final int tv_light_rail_distance = 2131100469;
        public static final int tv_lighting = 2131100470;
        public static final int tv_lixi = 2131100471;
        public static final int tv_loan_amount = 2131100472;
        public static final int tv_loan_money = 2131100473;
        public static final int tv_loan_num = 2131100474;
        public static final int tv_loan_number = 2131100475;
        public static final int tv_loan_quota = 2131100476;
        public static final int tv_loan_statistics = 2131100477;
        public static final int tv_loan_statistics_number = 2131100478;
        public static final int tv_loan_term = 2131100479;
        public static final int tv_loan_type = 2131100480;
        public static final int tv_loan_way = 2131100481;
        public static final int tv_logout = 2131100482;
        public static final int tv_me = 2131100483;
        public static final int tv_money = 2131100484;
        public static final int tv_money_state_count = 2131100485;
        public static final int tv_mort_flag = 2131100486;
        public static final int tv_mort_flag_tab = 2131100487;
        public static final int tv_move_back = 2131100488;
        public static final int tv_multi_storey_unit_price = 2131100489;
        public static final int tv_name = 2131100490;
        public static final int tv_name_popwindow_house = 2131100491;
        public static final int tv_notice = 2131100492;
        public static final int tv_num = 2131100493;
        public static final int tv_num_state_count = 2131100494;
        public static final int tv_ok = 2131100495;
        public static final int tv_orther_money = 2131100496;
        public static final int tv_orther_num = 2131100497;
        public static final int tv_person_dept = 2131100498;
        public static final int tv_picture_information = 2131100499;

        public static final int tv_pla_adopt = 2131100500;
        public static final int tv_pla_reject = 2131100501;
        public static final int tv_popwindow_house_assess_sure = 2131100502;
        public static final int tv_pre_assess_person = 2131100503;
        public static final int tv_pre_assess_quota = 2131100504;
        public static final int tv_pre_assess_quota_str = 2131100505;
        public static final int tv_pre_assess_remark = 2131100506;
        public static final int tv_pre_assess_result_str = 2131100507;
        public static final int tv_process_state = 2131100508;
        public static final int tv_property = 2131100509;
        public static final int tv_property_right = 2131100510;
        public static final int tv_protocol_id_year_num = 2131100511;
        public static final int tv_protocol_money = 2131100512;
        public static final int tv_protocol_number = 2131100513;
        public static final int tv_pserson_name = 2131100514;
        public static final int tv_qihuankuan = 2131100515;
        public static final int tv_qsrq = 2131100516;
        public static final int tv_radio_checked = 2131100517;

        public static final int tv_reduction_customer_name = 2131100518;
        public static final int tv_reduction_info = 2131100519;
        public static final int tv_reduction_info_customer_name = 2131100520;
        public static final int tv_reduction_info_explain = 2131100521;
        public static final int tv_reduction_info_late_fee = 2131100522;
        public static final int tv_reduction_info_liquidated_damages = 2131100523;
        public static final int tv_reduction_info_org_late_fee = 2131100524;
        public static final int tv_reduction_info_org_liquidated_damages = 2131100525;
        public static final int tv_reduction_info_org_repay_interest = 2131100526;
        public static final int tv_reduction_info_org_repay_principal = 2131100527;
        public static final int tv_reduction_info_org_repay_total = 2131100528;
        public static final int tv_reduction_info_principal_lower = 2131100529;
        public static final int tv_reduction_info_protocol_id_year_num = 2131100530;
        public static final int tv_reduction_info_refund_limit_month = 2131100531;
        public static final int tv_reduction_info_repay_interest = 2131100532;
        public static final int tv_reduction_info_repay_principal = 2131100533;
        public static final int tv_reduction_info_repay_total = 2131100534;
        public static final int tv_reduction_late_fee = 2131100535;
        public static final int tv_reduction_late_fee_str = 2131100536;
        public static final int tv_reduction_liquidated_damages = 2131100537;
        public static final int tv_reduction_liquidated_damages_str = 2131100538;
        public static final int tv_reduction_privilege_zanwu = 2131100539;
        public static final int tv_reduction_protocol_id_year_num = 2131100540;
        public static final int tv_reduction_repay_interest = 2131100541;
        public static final int tv_reduction_repay_interest_str = 2131100542;
        public static final int tv_reduction_repay_principa = 2131100543;
        public static final int tv_reduction_repay_principa_str = 2131100544;
        public static final int tv_reduction_shenpi = 2131100545;
        public static final int tv_reduction_zanwu = 2131100546;
        public static final int tv_reject = 2131100547;
        public static final int tv_rela_type = 2131100548;
        public static final int tv_relation = 2131100549;
        public static final int tv_remark = 2131100550;
        public static final int tv_remarks = 2131100551;
        public static final int tv_renewal_community_name = 2131100552;
        public static final int tv_renewal_contract_number = 2131100553;
        public static final int tv_renewal_date = 2131100554;
        public static final int tv_renewal_house_address = 2131100555;
        public static final int tv_renewal_house_area = 2131100556;

        public static final int tv_renewal_name = 2131100557;
        public static final int tv_renewal_phone_ico = 2131100558;
        public static final int tv_renewal_phone_number = 2131100559;
        public static final int tv_renewal_salesman = 2131100560;
        public static final int tv_renewal_state = 2131100561;
        public static final int tv_renewal_team_manager = 2131100562;
        public static final int tv_repayment = 2131100563;
        public static final int tv_report_title = 2131100564;
        public static final int tv_result = 2131100565;
        public static final int tv_return = 2131100566;
        public static final int tv_right_arrow = 2131100567;
        public static final int tv_rigid_requirement = 2131100568;
        public static final int tv_rznj = 2131100569;
        public static final int tv_salesman_name = 2131100570;
        public static final int tv_screen = 2131100571;
        public static final int tv_search_type = 2131100572;
        public static final int tv_select = 2131100573;
        public static final int tv_select_count = 2131100574;
        public static final int tv_select_end_date = 2131100575;
        public static final int tv_select_start_date = 2131100576;
        public static final int tv_shihou = 2131100577;
        public static final int tv_shuoming = 2131100578;
        public static final int tv_sign_salesman = 2131100579;
        public static final int tv_sign_state = 2131100580;
        public static final int tv_sign_state_date = 2131100581;
        public static final int tv_single_amount = 2131100582;
        public static final int tv_single_number = 2131100583;
        public static final int tv_single_statistics = 2131100584;
        public static final int tv_single_statistics_amount = 2131100585;
        public static final int tv_single_statistics_number = 2131100586;
        public static final int tv_star_red = 2131100587;
        public static final int tv_state = 2131100588;
        public static final int tv_statistics_month = 2131100589;

        public static final int tv_stores = 2131100590;
        public static final int tv_stores_str = 2131100591;
        public static final int tv_subway_distance = 2131100592;
        public static final int tv_suggestion_name = 2131100593;
        public static final int tv_sum = 2131100594;
        public static final int tv_sum_count = 2131100595;
        public static final int tv_sum_num = 2131100596;
        public static final int tv_supermarket_distance = 2131100597;
        public static final int tv_sxfl = 2131100598;
        public static final int tv_telephone = 2131100599;
        public static final int tv_time = 2131100600;
        public static final int tv_tip = 2131100601;
        public static final int tv_tip_info = 2131100602;
        public static final int tv_title = 2131100603;
        public static final int tv_together_reside = 2131100604;
        public static final int tv_total_floor = 2131100605;
        public static final int tv_total_price = 2131100606;
        public static final int tv_town_unit_price = 2131100607;
        public static final int tv_tp = 2131100608;
        public static final int tv_trading_area_distance = 2131100609;
        public static final int tv_tx = 2131100610;
        public static final int tv_txf = 2131100611;
        public static final int tv_type = 2131100612;
        public static final int tv_unit_price = 2131100613;
        public static final int tv_unit_price_near = 2131100614;
        public static final int tv_up = 2131100615;
        public static final int tv_update_content = 2131100616;
        public static final int tv_value = 2131100617;
        public static final int tv_version = 2131100618;
        public static final int tv_villa_unit_price = 2131100619;
        public static final int tv_visa_first_play_proportion = 2131100620;
        public static final int tv_visa_is_marriage = 2131100621;
        public static final int tv_visa_loan_type = 2131100622;
        public static final int tv_visa_marriage_reuslt = 2131100623;
        public static final int tv_visa_remark = 2131100624;
        public static final int tv_visa_result_str = 2131100625;
        public static final int tv_waiting_count1 = 2131100626;
        public static final int tv_weiyuejin = 2131100627;
        public static final int tv_work = 2131100628;
        public static final int tv_xiangmu = 2131100629;
        public static final int tv_yingshou = 2131100630;
        public static final int tv_zanwu = 2131100631;
        public static final int tv_zhi = 2131100632;
        public static final int tv_zhinajin = 2131100633;
        public static final int tv_zzrq = 2131100634;
        public static final int update_layout_cancel = 2131100635;
        public static final int update_progress = 2131100636;
        public static final int update_text = 2131100637;

        public static final int update_tv_cancle = 2131100638;
        public static final int user_name = 2131100639;
        public static final int user_name_delete = 2131100640;
        public static final int user_name_icon = 2131100641;
        public static final int user_pwd = 2131100642;
        public static final int user_pwd_icon = 2131100643;
        public static final int vPager = 2131100644;
        public static final int versionName = 2131100645;

        public static final int view1 = 2131100646;
        public static final int view3 = 2131100647;
        public static final int view4 = 2131100648;
        public static final int view_1 = 2131100649;
        public static final int view_2 = 2131100650;
        public static final int view_blue = 2131100651;
        public static final int view_content = 2131100652;

        public static final int view_down = 2131100653;
        public static final int view_line = 2131100654;
        public static final int view_line1 = 2131100655;
        public static final int view_line2 = 2131100656;
        public static final int view_line3 = 2131100657;
        public static final int view_spilt_line = 2131100658;
        public static final int view_title = 2131100659;
        public static final int view_up = 2131100660;
        public static final int vp_image = 2131100661;
        public static final int vp_old_house = 2131100662;
        public static final int wala_Picture_GridView = 2131100663;
        public static final int wala_house = 2131100664;
        public static final int wala_ll_picture = 2131100665;
        public static final int wala_points = 2131100666;
        public static final int wala_sure = 2131100667;
        public static final int wala_view = 2131100668;
        public static final int wala_viewpager = 2131100669;
        public static final int wala_viewpager_statement = 2131100670;
        public static final int wala_zanwu = 2131100671;

        public static final int wamcl_re_timer = 2131100672;
        public static final int wamcl_view = 2131100673;
        public static final int wans_ET_Search = 2131100674;
        public static final int wans_LoanBillSearch_listview = 2131100675;
        public static final int wans_SearchButton = 2131100676;

        public static final int wans_cancel_button = 2131100677;
        public static final int wans_delete = 2131100678;
        public static final int wans_no_bill = 2131100679;
        public static final int wans_refresh_view = 2131100680;
        public static final int wanshan = 2131100681;

        public static final int war_accounted_for_total = 2131100682;
        public static final int war_again_deduction_amount = 2131100683;
        public static final int war_current_balance = 2131100684;
        public static final int war_deduction_amount = 2131100685;

        public static final int war_ll_deduction_amount = 2131100686;
        public static final int war_name = 2131100687;
        public static final int war_number = 2131100688;
        public static final int war_past_balance = 2131100689;
        public static final int war_phone = 2131100690;
        public static final int war_remarks = 2131100691;

        public static final int war_repayment_account = 2131100692;
        public static final int war_special_relief = 2131100693;
        public static final int war_sure = 2131100694;
        public static final int war_total_amount = 2131100695;
        public static final int war_tv_deduction_amount = 2131100696;

        public static final int wfdi_already_other = 2131100697;
        public static final int wfdi_already_other_icon = 2131100698;
        public static final int wfdi_already_receipt = 2131100699;
        public static final int wfdi_already_receipt_icon = 2131100700;
        public static final int wfdi_ll_all = 2131100701;

        public static final int wfdi_loan_type = 2131100702;
        public static final int wfdi_margin_level = 2131100703;
        public static final int wfdi_marriage_verification = 2131100704;
        public static final int wfdi_premiere_ratio = 2131100705;
        public static final int wfdi_title_loan_type = 2131100706;

        public static final int wfdi_title_margin_level = 2131100707;
        public static final int wfdi_title_marriage_verification = 2131100708;
        public static final int wfdi_title_premiere_ratio = 2131100709;
        public static final int wfdi_title_verification_results = 2131100710;
        public static final int wfdi_verification_results = 2131100711;

        public static final int wflc_bank_card = 2131100712;
        public static final int wflc_bank_name = 2131100713;
        public static final int wflc_contract_amount = 2131100714;
        public static final int wflc_contract_effective_term = 2131100715;

        public static final int wflc_ll_all = 2131100716;
        public static final int wflc_loan_interest_rate = 2131100717;
        public static final int wflc_loan_name = 2131100718;
        public static final int wflc_loan_period = 2131100719;
        public static final int wflc_name = 2131100720;
        public static final int wflc_number = 2131100721;

        public static final int wflc_opening_bank = 2131100722;
        public static final int wflc_period_still = 2131100723;
        public static final int wflc_remarks = 2131100724;
        public static final int wflc_repayment_method = 2131100725;
        public static final int wflc_status = 2131100726;
        public static final int wflc_time = 2131100727;
        public static final int wflc_transfer_amount = 2131100728;

        public static final int wfo_Mortgage_CustomPullableListView = 2131100729;
        public static final int wfo_RL_Search = 2131100730;
        public static final int wfo_TV_DefaultSort = 2131100731;
        public static final int wfo_list_re_layout = 2131100732;
        public static final int wfo_refresh_view = 2131100733;

        public static final int wfor_Mortgage_CustomPullableListView = 2131100734;
        public static final int wfor_RL_Search = 2131100735;
        public static final int wfor_TV_DefaultSort = 2131100736;
        public static final int wfor_list_re_layout = 2131100737;
        public static final int wfor_refresh_view = 2131100738;

        public static final int wfr_Mortgage_CustomPullableListView = 2131100739;
        public static final int wfr_RL_Search = 2131100740;
        public static final int wfr_TV_DefaultSort = 2131100741;
        public static final int wfr_list_re_layout = 2131100742;
        public static final int wfr_refresh_view = 2131100743;
        public static final int wheel_view_button = 2131100744;

        public static final int wheel_view_wv = 2131100745;
        public static final int wila_name = 2131100746;
        public static final int wila_shenpi = 2131100747;
        public static final int wilc_amount = 2131100748;
        public static final int wilc_name = 2131100749;
        public static final int wilc_number = 2131100750;
        public static final int wilc_phone = 2131100751;
        public static final int wilc_queren = 2131100752;

        public static final int wilc_rl_operation = 2131100753;
        public static final int wilc_salesman = 2131100754;
        public static final int wilc_status = 2131100755;
        public static final int wilc_time = 2131100756;
        public static final int wilc_zuofei = 2131100757;

        public static final int wir_associated_products = 2131100758;
        public static final int wir_huakou = 2131100759;
        public static final int wir_name = 2131100760;
        public static final int wir_number = 2131100761;
        public static final int wir_phone = 2131100762;
        public static final int wir_plan_repayment = 2131100763;
        public static final int wir_repayment_account = 2131100764;
        public static final int wir_salesman = 2131100765;
        public static final int wir_status = 2131100766;
        public static final int wir_zuofei = 2131100767;
        public static final int wirc_examine_amount = 2131100768;
        public static final int wirc_gongzheng = 2131100769;
        public static final int wirc_name = 2131100770;
        public static final int wirc_number = 2131100771;
        public static final int wirc_phone = 2131100772;
        public static final int wirc_salesman = 2131100773;
        public static final int wirc_status = 2131100774;

        public static final int wirc_time = 2131100775;
        public static final int wirc_tx = 2131100776;
        public static final int wirc_village_address = 2131100777;
        public static final int wirc_village_name = 2131100778;
        public static final int wms_activity_mortgage_checkpoint_list_re_layout = 2131100779;
        public static final int wms_item_mortgage_back_reason = 2131100780;
        public static final int wms_item_mortgage_checkpoint_IV_Icon = 2131100781;
        public static final int wms_item_mortgage_checkpoint_TV_BillNumber = 2131100782;
        public static final int wms_item_mortgage_checkpoint_TV_Status = 2131100783;
        public static final int wms_item_mortgage_checkpoint_address = 2131100784;

        public static final int wms_item_mortgage_checkpoint_area = 2131100785;
        public static final int wms_item_mortgage_checkpoint_name = 2131100786;
        public static final int wms_item_mortgage_checkpoint_phone = 2131100787;
        public static final int wms_item_mortgage_checkpoint_price = 2131100788;
        public static final int wms_item_mortgage_checkpoint_salesman = 2131100789;
        public static final int wms_item_mortgage_checkpoint_time = 2131100790;
        public static final int wms_item_mortgage_checkpoint_zanwu = 2131100791;
        public static final int wms_item_mortgage_contact_telephone = 2131100792;

        public static final int wms_item_mortgage_product_type = 2131100793;
        public static final int wms_item_mortgage_residential_quarters = 2131100794;
        public static final int wms_item_notice_center_notice = 2131100795;
        public static final int wms_item_notice_center_read = 2131100796;
        public static final int wms_item_notice_center_time = 2131100797;
        public static final int wms_progress_dialog_message = 2131100798;
        public static final int wms_progress_dialog_num_text = 2131100799;
        public static final int wms_progress_dialog_percentage_text = 2131100800;
        public static final int wms_progress_dialog_progress = 2131100801;
        public static final int wv_privacy = 2131100802;
        public static final int wv_service = 2131100803;
        public static final int zanwu = 2131100804;
        public static final int zanwu_ = 2131100805;
        public static final int zanwu_going = 2131100806;
        public static final int zuofei = 2131100807;
    }

    /**
     * 通用dimen常量(有关尺寸的meansure)
     */
    public static final class dimen
    {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
        public static final int folder_cover_size = 2130968578;
        public static final int image_size = 2130968579;
        public static final int space_size = 2130968580;
    }

    /**
     * 通用color常量
     */
    public static final class color
    {
        public static final int Split_line = 2130903040;
        public static final int bg_gray = 2130903041;
        public static final int bg_main = 2130903042;
        public static final int bg_qian_fray = 2130903043;
        public static final int bg_second_light_gray = 2130903044;
        public static final int bg_state_check_cancel = 2130903045;
        public static final int bg_state_check_complete = 2130903046;
        public static final int bg_state_checking = 2130903047;
        public static final int bg_state_count = 2130903048;
        public static final int bg_white = 2130903049;
        public static final int bill_gray = 2130903050;
        public static final int btn_disable = 2130903051;
        public static final int btn_enable = 2130903052;
        public static final int btn_hover = 2130903053;
        public static final int default_text_color = 2130903054;
        public static final int edit_hint_font = 2130903055;
        public static final int edit_text_font = 2130903056;
        public static final int folder_text_color = 2130903057;
        public static final int font_black = 2130903058;
        public static final int font_blue = 2130903059;
        public static final int font_gray = 2130903060;
        public static final int font_green = 2130903061;
        public static final int font_light_gray = 2130903062;
        public static final int font_light_orange = 2130903063;
        public static final int font_litle_blue = 2130903064;
        public static final int font_orange = 2130903065;
        public static final int font_white = 2130903066;
        public static final int gray = 2130903067;

        public static final int gray_f8f8f8 = 2130903068;
        public static final int grid_text_color = 2130903069;
        public static final int line_black = 2130903070;
        public static final int list_button_blue = 2130903071;
        public static final int list_button_gray = 2130903072;
        public static final int little_blue = 2130903073;
        public static final int little_gray = 2130903074;
        public static final int load_more_light_gray = 2130903075;
        public static final int main_text_blue = 2130903076;
        public static final int orange_ff8d01 = 2130903077;
        public static final int progress_blue = 2130903078;
        public static final int search_by_gray = 2130903079;
        public static final int state_count = 2130903080;
        public static final int title_bg_light_black = 2130903081;
        public static final int toast_gray = 2130903082;
    }

    /**
     * 通用字符串常量
     */
    public static final class string
    {
        public static final int action_done = 2131296256;
        public static final int action_settings = 2131296257;
        public static final int app_name = 2131296258;
        public static final int cancle = 2131296259;
        public static final int disable = 2131296260;
        public static final int enable = 2131296261;
        public static final int enable_camera = 2131296262;
        public static final int folder_all = 2131296263;
        public static final int forget_dialog_title = 2131296264;
        public static final int forget_gesture_code = 2131296265;
        public static final int go_select = 2131296266;
        public static final int head = 2131296267;
        public static final int hint_default_amount = 2131296268;
        public static final int ioa_cus_search_text = 2131296269;
        public static final int late = 2131296270;
        public static final int load_fail = 2131296271;
        public static final int load_succeed = 2131296272;
        public static final int loading = 2131296273;
        public static final int login_again = 2131296274;
        public static final int main_dialog_title = 2131296275;
        public static final int max_select_amount = 2131296276;
        public static final int mode_multi = 2131296277;
        public static final int mode_single = 2131296278;
        public static final int msg_amount_limit = 2131296279;
        public static final int msg_no_camera = 2131296280;
        public static final int no_prompt = 2131296281;
        public static final int notary_is_finish1 = 2131296282;
        public static final int notary_is_finish2 = 2131296283;
        public static final int now = 2131296284;
        public static final int payment_contract_type1 = 2131296285;
        public static final int payment_contract_type2 = 2131296286;
        public static final int photo_unit = 2131296287;
        public static final int preview = 2131296288;
        public static final int pull_to_refresh = 2131296289;
        public static final int pullup_to_load = 2131296290;
        public static final int refresh_fail = 2131296291;
        public static final int refresh_succeed = 2131296292;
        public static final int refreshing = 2131296293;
        public static final int release_to_load = 2131296294;
        public static final int release_to_refresh = 2131296295;
        public static final int reset_gesture_code = 2131296296;
        public static final int select_mode = 2131296297;
        public static final int set_gesture_pattern = 2131296298;
        public static final int set_gesture_pattern_reason = 2131296299;
        public static final int setup_gesture_code = 2131296300;
        public static final int setup_gesture_pattern = 2131296301;
        public static final int setup_gesture_pattern_again = 2131296302;
        public static final int tip_take_photo = 2131296303;
        public static final int use_other_account_login = 2131296304;
        public static final int viewpager_indicator = 2131296305;
    }

    /**
     * 通用drawable常量
     */
    public static final class drawable
    {
        public static final int ac0 = 2131034112;
        public static final int ac1 = 2131034113;
        public static final int account_item1 = 2131034114;
        public static final int action_btn = 2131034115;
        public static final int add_picture = 2131034116;
        public static final int appaoval_ing = 2131034117;
        public static final int application = 2131034118;
        public static final int apply_loan = 2131034119;
        public static final int approval = 2131034120;
        public static final int arrow_right = 2131034121;
        public static final int asv = 2131034122;
        public static final int asy = 2131034123;
        public static final int background_shape_circle = 2131034124;
        public static final int banner_house_bg = 2131034125;
        public static final int banner_small_circle_bg = 2131034126;
        public static final int banner_small_circle_blue = 2131034127;
        public static final int banner_small_circle_whiteside_bluebg = 2131034128;
        public static final int bg = 2131034129;
        public static final int bg_25corner_lightblue = 2131034130;
        public static final int bg_5corner_blue = 2131034131;
        public static final int bg_5corner_lightorange = 2131034132;
        public static final int bg_5corner_white = 2131034133;
        public static final int bg_blue = 2131034134;
        public static final int bg_blue_5concer = 2131034135;
        public static final int bg_blue_up4dp_down0dp = 2131034136;
        public static final int bg_corner_light_blue_4dp = 2131034137;
        public static final int bg_corner_light_green_4dp = 2131034138;
        public static final int bg_corner_light_orange_4dp = 2131034139;
        public static final int bg_corner_white = 2131034140;
        public static final int bg_corner_white_20 = 2131034141;
        public static final int bg_corner_white_5 = 2131034142;
        public static final int bg_count = 2131034143;
        public static final int bg_down5corner_lightblue = 2131034144;
        public static final int bg_gray_15dp = 2131034145;
        public static final int bg_gray_5concer = 2131034146;
        public static final int bg_gray_up4dp_down0dp = 2131034147;
        public static final int bg_home = 2131034148;
        public static final int bg_hot_line_corner_white = 2131034149;
        public static final int bg_litle_blue_5concer = 2131034150;
        public static final int bg_litle_gary_5concer = 2131034151;
        public static final int bg_little_blue_up12dp_down0dp = 2131034152;
        public static final int bg_me = 2131034153;
        public static final int bg_ms_check = 2131034154;
        public static final int bg_orange_light = 2131034155;
        public static final int bg_orange_up4dp_dowm0dp = 2131034156;
        public static final int bg_shadow_white = 2131034157;
        public static final int bg_white_stroke = 2131034158;
        public static final int bg_white_up0dp_down4dp = 2131034159;
        public static final int bill_point_blue = 2131034160;
        public static final int bill_point_blue2 = 2131034161;
        public static final int bill_point_gray = 2131034162;
        public static final int bill_point_gray2 = 2131034163;
        public static final int bill_sign = 2131034164;
        public static final int bill_sign_blue = 2131034165;
        public static final int blue_button_selecter = 2131034166;
        public static final int blue_fillet = 2131034167;
        public static final int blue_fillet_side = 2131034168;
        public static final int blue_fillet_solid = 2131034169;
        public static final int blue_hollow_button_selecter = 2131034170;
        public static final int blue_stroke = 2131034171;
        public static final int btn_back = 2131034172;
        public static final int btn_back_normal = 2131034173;
        public static final int btn_back_pressed = 2131034174;
        public static final int btn_bulu = 2131034175;
        public static final int btn_bulu_hover = 2131034176;
        public static final int btn_cancel_bg = 2131034177;
        public static final int btn_claim_a = 2131034178;
        public static final int btn_claim_b = 2131034179;
        public static final int btn_confirm_bg = 2131034180;
        public static final int btn_guoqi = 2131034181;
        public static final int btn_guoqi_hover = 2131034182;
        public static final int btn_hecha = 2131034183;
        public static final int btn_hecha_hover = 2131034184;
        public static final int btn_revoke_a = 2131034185;
        public static final int btn_revoke_b = 2131034186;
        public static final int btn_selected = 2131034187;
        public static final int btn_shenpi = 2131034188;
        public static final int btn_shenpi_hover = 2131034189;
        public static final int btn_shenqing = 2131034190;
        public static final int btn_shenqing_hover = 2131034191;
        public static final int btn_unselected = 2131034192;
        public static final int btn_zuofei = 2131034193;
        public static final int btn_zuofei_hover = 2131034194;
        public static final int business_close = 2131034195;
        public static final int business_count = 2131034196;
        public static final int business_open = 2131034197;
        public static final int business_right = 2131034198;
        public static final int button_application = 2131034199;
        public static final int button_approval = 2131034200;
        public static final int button_check = 2131034201;
        public static final int button_claim = 2131034202;
        public static final int button_color = 2131034203;
        public static final int button_confirm = 2131034204;
        public static final int button_down = 2131034205;
        public static final int button_nullify = 2131034206;
        public static final int button_overdue = 2131034207;
        public static final int button_pull = 2131034208;
        public static final int button_revoke = 2131034209;
        public static final int button_stop_loan = 2131034210;
        public static final int button_style = 2131034211;
        public static final int button_supplement = 2131034212;
        public static final int button_white = 2131034213;
        public static final int call_phone = 2131034214;
        public static final int check_perfect = 2131034215;
        public static final int checkbox_iphone = 2131034216;
        public static final int checkbox_off = 2131034217;
        public static final int checkbox_on = 2131034218;
        public static final int checked_ischoice = 2131034219;
        public static final int checked_nochoice = 2131034220;
        public static final int circle = 2131034221;
        public static final int circle_bg_blue = 2131034222;
        public static final int close_dialog = 2131034223;
        public static final int confirm_loan = 2131034224;
        public static final int confirm_loan_pressed = 2131034225;
        public static final int contact_us = 2131034226;
        public static final int contact_us_bule = 2131034227;
        public static final int contactlist_spinner_list = 2131034228;
        public static final int contacts_selected = 2131034229;
        public static final int contacts_unselected = 2131034230;
        public static final int corners_big_gray = 2131034231;
        public static final int corners_big_white = 2131034232;
        public static final int corners_blue = 2131034233;
        public static final int corners_blue20 = 2131034234;
        public static final int corners_gray20 = 2131034235;
        public static final int corners_light_blue = 2131034236;
        public static final int corners_qianhui = 2131034237;
        public static final int corners_qianlan = 2131034238;
        public static final int corners_white = 2131034239;
        public static final int credit_apply = 2131034240;
        public static final int credit_confirm = 2131034241;
        public static final int credit_confirm_delete = 2131034242;
        public static final int credit_confirm_ico = 2131034243;
        public static final int cs_toux = 2131034244;
        public static final int customer = 2131034245;
        public static final int customer_manager = 2131034246;
        public static final int default_check = 2131034247;
        public static final int default_check_s = 2131034248;
        public static final int default_error = 2131034249;
        public static final int delete = 2131034250;
        public static final int delete_trash = 2131034251;
        public static final int dialog_bg = 2131034252;
        public static final int dialog_bg_white = 2131034253;
        public static final int dialog_body = 2131034254;
        public static final int down_arrow = 2131034255;
        public static final int edit_pencil = 2131034256;
        public static final int edit_text = 2131034257;
        public static final int enable_connect = 2131034258;
        public static final int error = 2131034259;
        public static final int et_underline_selected = 2131034260;
        public static final int et_underline_selector = 2131034261;
        public static final int et_underline_unselected = 2131034262;
        public static final int exclamation_mark = 2131034263;
        public static final int eye_see = 2131034264;
        public static final int fit_blue = 2131034265;
        public static final int folder_bg = 2131034266;
        public static final int gesture_node_normal = 2131034267;
        public static final int gesture_node_pressed = 2131034268;
        public static final int gesture_node_wrong = 2131034269;
        public static final int gray_border_corners_white = 2131034270;
        public static final int gray_dot = 2131034271;
        public static final int gray_fillet_side = 2131034272;
        public static final int gray_stroke = 2131034273;
        public static final int grid_bg = 2131034274;
        public static final int grid_bg1 = 2131034275;
        public static final int grid_bg1_press = 2131034276;
        public static final int grid_text_bg = 2131034277;
        public static final int half_corners_gray = 2131034278;
        public static final int half_corners_white = 2131034279;
        public static final int hand_password = 2131034280;
        public static final int has_cancel = 2131034281;
        public static final int has_sign = 2131034282;
        public static final int head_pic = 2131034283;
        public static final int hollow_corners_white = 2131034284;
        public static final int home_bg = 2131034285;
        public static final int home_selected = 2131034286;
        public static final int home_unselected = 2131034287;
        public static final int hot_line = 2131034288;
        public static final int hot_line_big_icon = 2131034289;
        public static final int hous_check = 2131034290;
        public static final int house_check_list_bg = 2131034291;
        public static final int house_current = 2131034292;
        public static final int house_do_thing = 2131034293;
        public static final int house_document = 2131034294;
        public static final int house_document_home = 2131034295;
        public static final int house_other = 2131034296;
        public static final int ic_gif = 2131034297;
        public static final int ic_launcher = 2131034298;
        public static final int ic_menu_back = 2131034299;
        public static final int ic_photo_camera = 2131034300;
        public static final int ico_business_bill_check = 2131034301;
        public static final int ico_tel = 2131034302;
        public static final int icon_bill_check = 2131034303;
        public static final int icon_date = 2131034304;
        public static final int icon_edit = 2131034305;
        public static final int icon_image_select = 2131034306;
        public static final int icon_image_un_select = 2131034307;
        public static final int icon_renewal = 2131034308;
        public static final int icon_renewal_checkpoint = 2131034309;
        public static final int icon_side = 2131034310;
        public static final int icon_time = 2131034311;
        public static final int icon_top_more = 2131034312;
        public static final int image_look_delect = 2131034313;
        public static final int ioa_icon = 2131034314;
        public static final int layout_selecter = 2131034315;
        public static final int left_arrow = 2131034316;
        public static final int lending_confirm = 2131034317;
        public static final int lending_confirm_home = 2131034318;
        public static final int line = 2131034319;
        public static final int load_failed = 2131034320;
        public static final int load_failure = 2131034321;
        public static final int load_prepare = 2131034322;
        public static final int load_ready = 2131034323;
        public static final int load_succeed = 2131034324;
        public static final int load_success = 2131034325;
        public static final int loading = 2131034326;
        public static final int loading_01 = 2131034327;
        public static final int loading_02 = 2131034328;
        public static final int loading_03 = 2131034329;
        public static final int loading_04 = 2131034330;
        public static final int loading_05 = 2131034331;
        public static final int loading_06 = 2131034332;
        public static final int loading_07 = 2131034333;
        public static final int loading_08 = 2131034334;
        public static final int loading_09 = 2131034335;
        public static final int loading_10 = 2131034336;
        public static final int loading_11 = 2131034337;
        public static final int loading_12 = 2131034338;
        public static final int loading_13 = 2131034339;
        public static final int loading_14 = 2131034340;
        public static final int loading_15 = 2131034341;
        public static final int loading_16 = 2131034342;
        public static final int loading_17 = 2131034343;
        public static final int loading_18 = 2131034344;
        public static final int loading_19 = 2131034345;
        public static final int loading_20 = 2131034346;
        public static final int loading_21 = 2131034347;
        public static final int loading_22 = 2131034348;
        public static final int loading_23 = 2131034349;
        public static final int loading_24 = 2131034350;
        public static final int loading_25 = 2131034351;
        public static final int loading_26 = 2131034352;
        public static final int loading_27 = 2131034353;
        public static final int loading_28 = 2131034354;
        public static final int loading_29 = 2131034355;
        public static final int loading_30 = 2131034356;
        public static final int loading_31 = 2131034357;
        public static final int loading_32 = 2131034358;
        public static final int loading_33 = 2131034359;
        public static final int loading_34 = 2131034360;
        public static final int loading_35 = 2131034361;
        public static final int loading_36 = 2131034362;
        public static final int loading_37 = 2131034363;
        public static final int loan_application = 2131034364;
        public static final int loan_approval = 2131034365;
        public static final int loan_check = 2131034366;
        public static final int loans_do = 2131034367;
        public static final int lock_pattern_node_normal = 2131034368;
        public static final int lock_pattern_node_pressed = 2131034369;
        public static final int login_bg = 2131034370;
        public static final int login_btn_enable = 2131034371;
        public static final int login_btn_hover = 2131034372;
        public static final int login_btn_shadowed = 2131034373;
        public static final int login_logo = 2131034374;
        public static final int login_title = 2131034375;
        public static final int login_title_bg = 2131034376;
        public static final int magnifier = 2131034377;
        public static final int me_selected = 2131034378;
        public static final int me_unselected = 2131034379;
        public static final int menu_05 = 2131034380;
        public static final int mif = 2131034381;
        public static final int mm_listitem = 2131034382;
        public static final int moa = 2131034383;
        public static final int more_operation = 2131034384;
        public static final int mortgage_documents = 2131034385;
        public static final int my_document = 2131034386;
        public static final int new_password184 = 2131034387;
        public static final int new_password30 = 2131034388;
        public static final int no_data = 2131034389;
        public static final int no_notice = 2131034390;
        public static final int no_picture = 2131034391;
        public static final int notice = 2131034392;
        public static final int notice_icon = 2131034393;
        public static final int num_count = 2131034394;
        public static final int person_icon = 2131034395;
        public static final int placed_top = 2131034396;
        public static final int please_look_forward_to = 2131034397;
        public static final int point_blue_shang = 2131034398;
        public static final int point_blue_xia = 2131034399;
        public static final int preview_selected = 2131034400;
        public static final int preview_unselected = 2131034401;
        public static final int privacy = 2131034402;
        public static final int process_indicatior = 2131034403;
        public static final int process_indicator_current = 2131034404;
        public static final int process_state_current = 2131034405;
        public static final int process_state_old = 2131034406;
        public static final int pull_icon_big = 2131034407;
        public static final int pullup_icon_big = 2131034408;
        public static final int radio_button_checked = 2131034409;
        public static final int radio_button_unchecked = 2131034410;
        public static final int receipt_confirm = 2131034411;
        public static final int refresh_failed = 2131034412;
        public static final int refresh_succeed = 2131034413;
        public static final int refreshing = 2131034414;
        public static final int reimbursement_draw = 2131034415;
        public static final int reimbursement_draw_home = 2131034416;
        public static final int reject = 2131034417;
        public static final int report_count = 2131034418;
        public static final int report_form = 2131034419;
        public static final int reportform_selected = 2131034420;
        public static final int reportform_unselected = 2131034421;
        public static final int return_home = 2131034422;
        public static final int return_receipt_confirmation = 2131034423;
        public static final int right = 2131034424;
        public static final int right_arrow = 2131034425;
        public static final int screen = 2131034426;
        public static final int search = 2131034427;
        public static final int search_icon = 2131034428;
        public static final int search_nobill = 2131034429;
        public static final int select_bg = 2131034430;
        public static final int selector_indicator = 2131034431;
        public static final int selector_trans_divider = 2131034432;
        public static final int service = 2131034433;
        public static final int shortcut_select = 2131034434;
        public static final int shortcut_unselect = 2131034435;
        public static final int special_relief = 2131034436;
        public static final int special_relief_home = 2131034437;
        public static final int spinner_list = 2131034438;
        public static final int state_a = 2131034439;
        public static final int state_b = 2131034440;
        public static final int state_bj = 2131034441;
        public static final int state_bt = 2131034442;
        public static final int state_c = 2131034443;
        public static final int state_count = 2131034444;
        public static final int state_cz = 2131034445;
        public static final int state_d = 2131034446;
        public static final int state_dz = 2131034447;
        public static final int state_e = 2131034448;
        public static final int state_eh = 2131034449;
        public static final int state_ej = 2131034450;
        public static final int state_et = 2131034451;
        public static final int state_ez = 2131034452;
        public static final int state_f = 2131034453;
        public static final int state_fz = 2131034454;
        public static final int state_g = 2131034455;
        public static final int state_h = 2131034456;
        public static final int state_ht = 2131034457;
        public static final int state_hz = 2131034458;
        public static final int state_i = 2131034459;
        public static final int state_k = 2131034460;
        public static final int state_kt = 2131034461;
        public static final int state_kz = 2131034462;
        public static final int state_w = 2131034463;
        public static final int stop_loan = 2131034464;
        public static final int stop_loan_pressed = 2131034465;
        public static final int stroke = 2131034466;
        public static final int tab_selected_bg = 2131034467;
        public static final int telephone_icon = 2131034468;
        public static final int text_indicator = 2131034469;
        public static final int title_point = 2131034470;
        public static final int top_arrow = 2131034471;
        public static final int unread_icon = 2131034472;
        public static final int unselect_bg = 2131034473;
        public static final int up = 2131034474;
        public static final int update_dialog_bg = 2131034475;
        public static final int user_name = 2131034476;
        public static final int user_pwd = 2131034477;
        public static final int voice_is_read = 2131034478;
        public static final int voice_no_read = 2131034479;
        public static final int wait_approval = 2131034480;
        public static final int wait_approval_icon = 2131034481;
        public static final int wait_sign = 2131034482;
        public static final int warn = 2131034483;
        public static final int welcome10 = 2131034484;
        public static final int welcome11 = 2131034485;
        public static final int welcome8 = 2131034486;
        public static final int welcome9 = 2131034487;
        public static final int white_button_selecter = 2131034488;
        public static final int white_down = 2131034489;
        public static final int white_stroke = 2131034490;
        public static final int white_triangle = 2131034491;
        public static final int white_up = 2131034492;
        public static final int work_my_document = 2131034493;
        public static final int work_wait_apply = 2131034494;
        public static final int xdimgloading = 2131034495;
        public static final int zx_bg = 2131034496;
        public static final int zxjk_logo = 2131034497;
        public static final int zxjk_logo3 = 2131034498;
    }

    /**
     * 通用attr常量
     */
    public static final class attr
    {
        public static final int borderRadius = 2130837504;
        public static final int border_inside_color = 2130837505;
        public static final int border_outside_color = 2130837506;
        public static final int border_thickness = 2130837507;
        public static final int sb_background = 2130837508;
        public static final int sb_border_width = 2130837509;
        public static final int sb_button_color = 2130837510;
        public static final int sb_checked = 2130837511;
        public static final int sb_checked_color = 2130837512;
        public static final int sb_checkline_color = 2130837513;
        public static final int sb_checkline_width = 2130837514;
        public static final int sb_effect_duration = 2130837515;
        public static final int sb_enable_effect = 2130837516;
        public static final int sb_shadow_color = 2130837517;
        public static final int sb_shadow_effect = 2130837518;
        public static final int sb_shadow_offset = 2130837519;
        public static final int sb_shadow_radius = 2130837520;
        public static final int sb_show_indicator = 2130837521;
        public static final int sb_uncheck_color = 2130837522;
        public static final int sb_uncheckcircle_color = 2130837523;
        public static final int sb_uncheckcircle_radius = 2130837524;
        public static final int sb_uncheckcircle_width = 2130837525;
        public static final int type = 2130837526;
    }

    /**
     * 通用styleable常量
     */
    public static final class styleable
    {
        public static final int HDSwitchButton_sb_background = 0;
        public static final int HDSwitchButton_sb_border_width = 1;
        public static final int HDSwitchButton_sb_button_color = 2;
        public static final int HDSwitchButton_sb_checked = 3;
        public static final int HDSwitchButton_sb_checked_color = 4;
        public static final int HDSwitchButton_sb_checkline_color = 5;
        public static final int HDSwitchButton_sb_checkline_width = 6;
        public static final int HDSwitchButton_sb_effect_duration = 7;
        public static final int HDSwitchButton_sb_enable_effect = 8;
        public static final int HDSwitchButton_sb_shadow_color = 9;
        public static final int HDSwitchButton_sb_shadow_effect = 10;
        public static final int HDSwitchButton_sb_shadow_offset = 11;
        public static final int HDSwitchButton_sb_shadow_radius = 12;
        public static final int HDSwitchButton_sb_show_indicator = 13;
        public static final int HDSwitchButton_sb_uncheck_color = 14;
        public static final int HDSwitchButton_sb_uncheckcircle_color = 15;
        public static final int HDSwitchButton_sb_uncheckcircle_radius = 16;
        public static final int HDSwitchButton_sb_uncheckcircle_width = 17;
        public static final int RoundImageView_borderRadius = 0;
        public static final int RoundImageView_type = 1;
        public static final int roundedimageview_border_inside_color = 0;
        public static final int roundedimageview_border_outside_color = 1;
        public static final int roundedimageview_border_thickness = 2;
        public static final int[] HDSwitchButton = {2130837508, 2130837509, 2130837510, 2130837511, 2130837512,
                2130837513, 2130837514, 2130837515, 2130837516, 2130837517, 2130837518, 2130837519, 2130837520,
                2130837521, 2130837522, 2130837523, 2130837524, 2130837525};
        public static final int[] RoundImageView = {2130837504, 2130837526};
        public static final int[] roundedimageview = {2130837505, 2130837506, 2130837507};
    }

    /**
     * 通用anim常量
     */
    public static final class anim
    {
        public static final int activity_bottom_into = 2130771968;
        public static final int activity_bottom_out = 2130771969;
        public static final int anim_marquee_in = 2130771970;
        public static final int anim_marquee_out = 2130771971;
        public static final int animation_left_in = 2130771972;
        public static final int animation_left_out = 2130771973;
        public static final int animation_right_in = 2130771974;
        public static final int animation_right_out = 2130771975;
        public static final int customprogress_anim = 2130771976;
        public static final int reverse_anim = 2130771977;
        public static final int rotating = 2130771978;
        public static final int shake = 2130771979;
    }
}

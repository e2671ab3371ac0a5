package com.dalvora;

public final class R {
    public static final class anim {
        public static final int status_anim=0x7f040000;
    }
    public static final class array {
        public static final int transit_policy_des=0x7f060000;
        public static final int transit_policy_value=0x7f060001;
        public static final int UMageList=0x7f060002;
        public static final int UMgenderList=0x7f060003;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int bg=0x7f070000;
        public static final int white=0x7f070001;
        public static final int black=0x7f070002;
        public static final int light_black=0x7f070003;
        public static final int line_grey=0x7f070004;
        public static final int gradient_grey=0x7f070005;
    }
    public static final class drawable {
        public static final int busdog_splash_320_480=0x7f020000;
        public static final int busdog_splash_360=0x7f020001;
        public static final int dialog=0x7f020002;
        public static final int dialog_bg=0x7f020003;
        public static final int dog=0x7f020004;
        public static final int down_button=0x7f020005;
        public static final int edittext_bg=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int info_bg=0x7f020008;
        public static final int logo2=0x7f020009;
        public static final int map_mode_button=0x7f02000a;
        public static final int old_umeng_analyse_write_feedback_normal=0x7f02000b;
        public static final int old_umeng_analyse_write_feedback_pressed=0x7f02000c;
        public static final int result_bg=0x7f02000d;
        public static final int result_item_bg=0x7f02000e;
        public static final int search_button=0x7f02000f;
        public static final int search_button_down=0x7f020010;
        public static final int search_button_up=0x7f020011;
        public static final int sms_button=0x7f020012;
        public static final int status_anim0=0x7f020013;
        public static final int status_anim1=0x7f020014;
        public static final int status_anim2=0x7f020015;
        public static final int stop_alarm_button=0x7f020016;
        public static final int tips=0x7f020017;
        public static final int title=0x7f020018;
        public static final int title_bg=0x7f020019;
        public static final int title_icon=0x7f02001a;
        public static final int umeng_analyse_blank_selector=0x7f02001b;
        public static final int umeng_analyse_bottom_banner=0x7f02001c;
        public static final int umeng_analyse_dev_bubble=0x7f02001d;
        public static final int umeng_analyse_feedback_bar_bg=0x7f02001e;
        public static final int umeng_analyse_feedback_list_item=0x7f02001f;
        public static final int umeng_analyse_feedback_list_item_pressed=0x7f020020;
        public static final int umeng_analyse_feedback_list_item_selector=0x7f020021;
        public static final int umeng_analyse_gradient_green=0x7f020022;
        public static final int umeng_analyse_gradient_orange=0x7f020023;
        public static final int umeng_analyse_gray_frame=0x7f020024;
        public static final int umeng_analyse_point_new=0x7f020025;
        public static final int umeng_analyse_point_normal=0x7f020026;
        public static final int umeng_analyse_see_list_normal=0x7f020027;
        public static final int umeng_analyse_see_list_pressed=0x7f020028;
        public static final int umeng_analyse_see_list_selector=0x7f020029;
        public static final int umeng_analyse_submit_selector=0x7f02002a;
        public static final int umeng_analyse_top_banner=0x7f02002b;
        public static final int umeng_analyse_user_bubble=0x7f02002c;
        public static final int umeng_analyse_write_feedback_normal=0x7f02002d;
        public static final int umeng_analyse_write_feedback_pressed=0x7f02002e;
        public static final int umeng_analyse_write_feedback_selector=0x7f02002f;
    }
    public static final class id {
        public static final int linearLayout5=0x7f090005;
        public static final int linearLayout1=0x7f090006;
        public static final int textView1=0x7f090007;
        public static final int linearLayout2=0x7f090008;
        public static final int et_start=0x7f090009;
        public static final int TextView01=0x7f09000a;
        public static final int et_end=0x7f09000b;
        public static final int btn_search=0x7f09000c;
        public static final int linearLayout3=0x7f09000d;
        public static final int iv_status=0x7f09000e;
        public static final int tv_status=0x7f09000f;
        public static final int ll_results=0x7f090010;
        public static final int sv_result=0x7f090012;
        public static final int lv_results=0x7f090011;
        public static final int tv_result=0x7f090013;
        public static final int iv_stop_alarm=0x7f090014;
        public static final int iv_sms=0x7f090015;
        public static final int iv_map=0x7f090016;
        public static final int bmapView=0x7f090017;
        public static final int rl_base=0x7f090000;
        public static final int rl_titlebar=0x7f090001;
        public static final int imageView1=0x7f090002;
        public static final int tv_currentcity=0x7f090003;
        public static final int sv_search=0x7f090004;
        public static final int ll_bottombar=0x7f090018;
        public static final int pb_waiting=0x7f090019;
        public static final int tv_poidialog_title=0x7f09001a;
        public static final int lv_poidialog_list=0x7f09001b;
        public static final int tv_poi_list_item_title=0x7f09001c;
        public static final int tv_poi_list_item_address=0x7f09001d;
        public static final int ll_dialog=0x7f09001e;
        public static final int lv_dialog=0x7f09001f;
        public static final int tv_result_item_shorttitle=0x7f090020;
        public static final int tv_result_item_distance=0x7f090021;
        public static final int lv_result=0x7f090022;
        public static final int iv_splash=0x7f090023;
        public static final int umeng_analyse_app=0x7f090024;
        public static final int umeng_analyse_appIcon=0x7f090025;
        public static final int umeng_analyse_progress_text=0x7f090026;
        public static final int umeng_analyse_title=0x7f090028;
        public static final int umeng_analyse_description=0x7f090029;
        public static final int umeng_analyse_notification=0x7f090027;
        public static final int umeng_analyse_progress_bar=0x7f09002a;
        public static final int umeng_analyse_atom_left_margin=0x7f09002c;
        public static final int umeng_analyse_atomLinearLayout=0x7f09002b;
        public static final int umeng_analyse_bubble=0x7f09002d;
        public static final int umeng_analyse_atomtxt=0x7f09002e;
        public static final int umeng_analyse_stateOrTime=0x7f09002f;
        public static final int umeng_analyse_atom_right_margin=0x7f090030;
        public static final int umeng_analyse_bottom_sub=0x7f090032;
        public static final int umeng_analyse_feedback_conversation_title=0x7f090031;
        public static final int umeng_analyse_editTxtFb=0x7f090033;
        public static final int umeng_analyse_btnSendFb=0x7f090034;
        public static final int umeng_analyse_um_feedbacklist_title=0x7f090035;
        public static final int umeng_analyse_imgBtn_submitFb=0x7f090036;
        public static final int umeng_analyse_new_reply_notifier=0x7f090037;
        public static final int umeng_analyse_feedbackpreview=0x7f090038;
        public static final int umeng_analyse_dev_reply=0x7f090039;
        public static final int umeng_analyse_feedback_gender_spinner=0x7f090044;
        public static final int umeng_analyse_feedback_age_spinner=0x7f090043;
        public static final int umeng_analyse_new_reply_alert_title=0x7f09003b;
        public static final int umeng_analyse_state_or_date=0x7f09003a;
        public static final int umeng_analyse_new_dev_reply_box=0x7f09003c;
        public static final int umeng_analyse_exitBtn=0x7f09003d;
        public static final int umeng_analyse_see_detail_btn=0x7f09003e;
        public static final int umeng_analyse_rootId=0x7f09003f;
        public static final int umeng_analyse_feedback_umeng_title=0x7f090040;
        public static final int umeng_analyse_feedback_see_list_btn=0x7f090041;
        public static final int umeng_analyse_feedback_content=0x7f090042;
        public static final int umeng_analyse_feedback_submit=0x7f090045;
    }
    public static final class layout {
        public static final int bussearch=0x7f030000;
        public static final int main=0x7f030001;
        public static final int poi_dialog=0x7f030002;
        public static final int poi_stop_list_item=0x7f030003;
        public static final int pop_dialog=0x7f030004;
        public static final int result_item=0x7f030005;
        public static final int result_layout=0x7f030006;
        public static final int splash=0x7f030007;
        public static final int umeng_analyse_download_notification=0x7f030008;
        public static final int umeng_analyse_feedback_atom=0x7f030009;
        public static final int umeng_analyse_feedback_conversation=0x7f03000a;
        public static final int umeng_analyse_feedback_conversation_item=0x7f03000b;
        public static final int umeng_analyse_feedback_conversations=0x7f03000c;
        public static final int umeng_analyse_feedback_conversations_item=0x7f03000d;
        public static final int umeng_analyse_feedback_list_item=0x7f03000e;
        public static final int umeng_analyse_new_reply_alert_dialog=0x7f03000f;
        public static final int umeng_analyse_send_feedback=0x7f030010;
    }
    public static final class string {
        public static final int hello=0x7f080000;
        public static final int app_name=0x7f080001;
        public static final int settings_title=0x7f080002;
        public static final int cityname=0x7f080003;
        public static final int about=0x7f080004;
        public static final int app_info=0x7f080005;
        public static final int UMEmptyFbNotAllowed=0x7f080006;
        public static final int UMContentTooLong=0x7f080007;
        public static final int UMFbList_ListItem_State_ReSend=0x7f080008;
        public static final int UMFbList_ListItem_State_Sending=0x7f080009;
        public static final int UMFbList_ListItem_State_Fail=0x7f08000a;
        public static final int UMFb_Atom_State_Sending=0x7f08000b;
        public static final int UMFb_Atom_State_Resend=0x7f08000c;
        public static final int UMFeedbackUmengTitle=0x7f08000d;
        public static final int UMFeedbackListTitle=0x7f08000e;
        public static final int UMFeedbackConversationTitle=0x7f08000f;
        public static final int UMFeedbackTitle=0x7f080010;
        public static final int UMFeedbackContent=0x7f080011;
        public static final int UMFeedbackSummit=0x7f080012;
        public static final int UMViewThread=0x7f080013;
        public static final int UMDeleteThread=0x7f080015;
        public static final int UMNewReplyAlertTitle=0x7f080014;
        public static final int UMViewFeedback=0x7f080016;
        public static final int UMDeleteFeedback=0x7f080017;
        public static final int UMResendFeedback=0x7f080018;
        public static final int UMDeleteMsg=0x7f080019;
        public static final int UMNewReplyFlick=0x7f08001a;
        public static final int UMNewReplyTitle=0x7f08001b;
        public static final int UMNewReplyHint=0x7f08001c;
        public static final int UMBreak_Network=0x7f08001d;
        public static final int UMUpdateTitle=0x7f08001e;
        public static final int UMNewVersion=0x7f08001f;
        public static final int UMGprsCondition=0x7f080020;
        public static final int UMUpdateNow=0x7f080021;
        public static final int UMAppUpdate=0x7f080022;
        public static final int UMUpdatingNow=0x7f080023;
        public static final int UMNotNow=0x7f080024;
        public static final int UMToast_IsUpdating=0x7f080025;
        public static final int UMDialog_InstallAPK=0x7f080026;
    }
    public static final class xml {
        public static final int settings=0x7f050000;
    }
}

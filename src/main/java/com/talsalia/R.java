package com.talsalia;

public final class R {

    public static final class anim {

        public static final int blink_anim=0x7f040000;
        public static final int fade_in=0x7f040001;
        public static final int fade_out=0x7f040002;
        public static final int in_from_left=0x7f040003;
        public static final int in_from_right=0x7f040004;
        public static final int out_to_left=0x7f040005;
        public static final int out_to_right=0x7f040006;
    }

    public static final class array {

        public static final int arr_pay_options=0x7f060001;
        public static final int arr_withdraw_options=0x7f060002;
        public static final int state=0x7f060000;
    }

    public static final class attr {

    }

    public static final class dimen {

        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }

    public static final class drawable {

        public static final int background=0x7f020000;
        public static final int bg_green=0x7f020001;
        public static final int bg_red=0x7f020002;
        public static final int bg_transperent=0x7f020003;
        public static final int block_bg=0x7f020004;
        public static final int blue_btn=0x7f020005;
        public static final int blue_button=0x7f020006;
        public static final int btn_gray=0x7f020007;
        public static final int btn_hover_blue=0x7f020008;
        public static final int btn_hover_gray=0x7f020009;
        public static final int btn_hover_red=0x7f02000a;
        public static final int btn_red=0x7f02000b;
        public static final int button_red=0x7f02000c;
        public static final int cell_bg=0x7f02000d;
        public static final int cell_gray=0x7f02000e;
        public static final int commodity_bg=0x7f02000f;
        public static final int diamond_rice=0x7f020010;
        public static final int diamond_splash=0x7f020011;
        public static final int draw_bg=0x7f020012;
        public static final int dropdown_box=0x7f020013;
        public static final int footer_bg=0x7f020014;
        public static final int gold_rice=0x7f020015;
        public static final int gold_splash=0x7f020016;
        public static final int gray_button=0x7f020017;
        public static final int green_arrow=0x7f020018;
        public static final int green_edit_text=0x7f020019;
        public static final int header_bg=0x7f02001a;
        public static final int header_logo=0x7f02001b;
        public static final int ic_back=0x7f02001c;
        public static final int ic_error=0x7f02001d;
        public static final int ic_info=0x7f02001e;
        public static final int ic_launcher=0x7f02001f;
        public static final int ic_success=0x7f020020;
        public static final int ic_warning=0x7f020021;
        public static final int iso_img=0x7f020022;
        public static final int list_click=0x7f020023;
        public static final int logo=0x7f020024;
        public static final int logo_normal=0x7f020025;
        public static final int menu=0x7f020026;
        public static final int menu_btn=0x7f020027;
        public static final int menu_clicked_bg=0x7f020028;
        public static final int menu_list_button=0x7f020029;
        public static final int menu_pressed=0x7f02002a;
        public static final int open_price_bg=0x7f02002b;
        public static final int patent_img=0x7f02002c;
        public static final int platina_rice=0x7f02002d;
        public static final int platina_splash=0x7f02002e;
        public static final int powered_by=0x7f02002f;
        public static final int progress_dialog_bg=0x7f020030;
        public static final int red_arrow=0x7f020031;
        public static final int red_edit_text=0x7f020032;
        public static final int reg_txt_box=0x7f020033;
        public static final int silver_rice=0x7f020034;
        public static final int silver_splash=0x7f020035;
        public static final int skyblue_btn_click=0x7f020036;
        public static final int skyblue_btn_normal=0x7f020037;
        public static final int skyblue_button=0x7f020038;
        public static final int splash_bg=0x7f020039;
        public static final int splash_logo=0x7f02003a;
        public static final int stop_auction=0x7f02003b;
        public static final int text_box=0x7f02003c;
        public static final int white_edit_box=0x7f02003d;
    }

    public static final class id {

        public static final int action_settings=0x7f0a009b;
        public static final int btn_back=0x7f0a0043;
        public static final int btn_back1=0x7f0a0049;
        public static final int btn_buy=0x7f0a0032;
        public static final int btn_cancel=0x7f0a0033;
        public static final int btn_change_password=0x7f0a000f;
        public static final int btn_delivery=0x7f0a0085;
        public static final int btn_login=0x7f0a0014;
        public static final int btn_menu=0x7f0a0064;
        public static final int btn_next=0x7f0a0044;
        public static final int btn_ok=0x7f0a004f;
        public static final int btn_register=0x7f0a0015;
        public static final int btn_sale=0x7f0a0084;
        public static final int btn_submit=0x7f0a0056;
        public static final int btn_withdraw=0x7f0a003e;
        public static final int chkRememberMe=0x7f0a0039;
        public static final int dp_end_date=0x7f0a004e;
        public static final int dp_start_date=0x7f0a004c;
        public static final int dropdown_commodities=0x7f0a005e;
        public static final int dropdown_payment_options=0x7f0a003c;
        public static final int dropdown_states=0x7f0a0071;
        public static final int edt_acc_no=0x7f0a0076;
        public static final int edt_address=0x7f0a0073;
        public static final int edt_bank_name=0x7f0a0074;
        public static final int edt_branch_name=0x7f0a0075;
        public static final int edt_city=0x7f0a0072;
        public static final int edt_cpassword=0x7f0a000e;
        public static final int edt_down_1=0x7f0a0027;
        public static final int edt_down_10=0x7f0a0030;
        public static final int edt_down_2=0x7f0a0028;
        public static final int edt_down_3=0x7f0a0029;
        public static final int edt_down_4=0x7f0a002a;
        public static final int edt_down_5=0x7f0a002b;
        public static final int edt_down_6=0x7f0a002c;
        public static final int edt_down_7=0x7f0a002d;
        public static final int edt_down_8=0x7f0a002e;
        public static final int edt_down_9=0x7f0a002f;
        public static final int edt_email=0x7f0a0079;
        public static final int edt_end_date=0x7f0a004d;
        public static final int edt_first_name=0x7f0a006c;
        public static final int edt_ifsc_code=0x7f0a0077;
        public static final int edt_last_name=0x7f0a006e;
        public static final int edt_middle_name=0x7f0a006d;
        public static final int edt_mobile=0x7f0a0013;
        public static final int edt_mobile_no=0x7f0a006f;
        public static final int edt_new_password=0x7f0a000d;
        public static final int edt_old_pass=0x7f0a000c;
        public static final int edt_pan_no=0x7f0a0070;
        public static final int edt_password=0x7f0a0038;
        public static final int edt_payment_amount=0x7f0a003d;
        public static final int edt_referecnce_id=0x7f0a0078;
        public static final int edt_start_date=0x7f0a004b;
        public static final int edt_total_brokerage=0x7f0a0031;
        public static final int edt_up_1=0x7f0a0017;
        public static final int edt_up_10=0x7f0a0020;
        public static final int edt_up_2=0x7f0a0018;
        public static final int edt_up_3=0x7f0a0019;
        public static final int edt_up_4=0x7f0a001a;
        public static final int edt_up_5=0x7f0a001b;
        public static final int edt_up_6=0x7f0a001c;
        public static final int edt_up_7=0x7f0a001d;
        public static final int edt_up_8=0x7f0a001e;
        public static final int edt_up_9=0x7f0a001f;
        public static final int edt_username=0x7f0a0012;
        public static final int edt_withdraw_amount=0x7f0a0048;
        public static final int flipper_registration=0x7f0a0041;
        public static final int grid_commodity=0x7f0a0010;
        public static final int img_change_type=0x7f0a0069;
        public static final int img_changed_type=0x7f0a0086;
        public static final int img_commodity=0x7f0a0021;
        public static final int img_commodity_img=0x7f0a0067;
        public static final int img_mode=0x7f0a0057;
        public static final int img_up_down=0x7f0a0023;
        public static final int lay_img_holder=0x7f0a005f;
        public static final int layout_btns=0x7f0a0042;
        public static final int layout_footer=0x7f0a0000;
        public static final int layout_graph=0x7f0a006b;
        public static final int layout_header=0x7f0a0001;
        public static final int layout_index_holder=0x7f0a0005;
        public static final int layout_listheader=0x7f0a0046;
        public static final int layout_powered=0x7f0a0037;
        public static final int layout_products_row1=0x7f0a0034;
        public static final int layout_products_row2=0x7f0a0035;
        public static final int layout_products_row3=0x7f0a0036;
        public static final int layout_tbl=0x7f0a0047;
        public static final int lbl_amount=0x7f0a007c;
        public static final int lbl_app_username=0x7f0a0066;
        public static final int lbl_auction_time=0x7f0a0083;
        public static final int lbl_balance=0x7f0a0062;
        public static final int lbl_brokerage=0x7f0a0080;
        public static final int lbl_changed_per=0x7f0a008e;
        public static final int lbl_comm_name=0x7f0a0051;
        public static final int lbl_commodity_name=0x7f0a0016;
        public static final int lbl_company_amt=0x7f0a008a;
        public static final int lbl_count=0x7f0a007b;
        public static final int lbl_current_bal=0x7f0a000a;
        public static final int lbl_date=0x7f0a0006;
        public static final int lbl_dealer=0x7f0a0007;
        public static final int lbl_dont_have_acc=0x7f0a003b;
        public static final int lbl_draw_time=0x7f0a007d;
        public static final int lbl_forget_password=0x7f0a003a;
        public static final int lbl_game_time=0x7f0a0022;
        public static final int lbl_gross_total=0x7f0a008b;
        public static final int lbl_kg=0x7f0a0052;
        public static final int lbl_lott=0x7f0a0061;
        public static final int lbl_lott_played=0x7f0a0088;
        public static final int lbl_lotts=0x7f0a008d;
        public static final int lbl_message=0x7f0a005a;
        public static final int lbl_msg_title=0x7f0a0058;
        public static final int lbl_net_profit=0x7f0a008c;
        public static final int lbl_open_price=0x7f0a0025;
        public static final int lbl_open_price_tag=0x7f0a0060;
        public static final int lbl_opening_bal=0x7f0a000b;
        public static final int lbl_opening_price=0x7f0a0068;
        public static final int lbl_percentage=0x7f0a0024;
        public static final int lbl_prog_title=0x7f0a005d;
        public static final int lbl_rate=0x7f0a0053;
        public static final int lbl_report_title=0x7f0a0002;
        public static final int lbl_reverse_timer=0x7f0a0026;
        public static final int lbl_sale_out_amt=0x7f0a008f;
        public static final int lbl_saleout_percentage=0x7f0a006a;
        public static final int lbl_status=0x7f0a007a;
        public static final int lbl_steps=0x7f0a0040;
        public static final int lbl_subdealer_name=0x7f0a0050;
        public static final int lbl_timer=0x7f0a0063;
        public static final int lbl_tistatus=0x7f0a0087;
        public static final int lbl_total=0x7f0a0054;
        public static final int lbl_total_amount=0x7f0a0055;
        public static final int lbl_total_amt=0x7f0a0089;
        public static final int lbl_total_bro=0x7f0a0008;
        public static final int lbl_total_kg=0x7f0a0082;
        public static final int lbl_total_lotts=0x7f0a0081;
        public static final int lbl_total_saleout=0x7f0a0009;
        public static final int lbl_welcome=0x7f0a0011;
        public static final int lst_auction_history=0x7f0a0003;
        public static final int lst_auction_status=0x7f0a0004;
        public static final int lst_profit_history=0x7f0a003f;
        public static final int lst_saleout=0x7f0a0045;
        public static final int menu_auctionHistory=0x7f0a0090;
        public static final int menu_auctionStatus=0x7f0a0092;
        public static final int menu_business=0x7f0a0093;
        public static final int menu_changePassword=0x7f0a0099;
        public static final int menu_liveIndex=0x7f0a0095;
        public static final int menu_logout=0x7f0a009a;
        public static final int menu_payment=0x7f0a0096;
        public static final int menu_profitHistory=0x7f0a0091;
        public static final int menu_saleout=0x7f0a0094;
        public static final int menu_updateProfile=0x7f0a0098;
        public static final int menu_withdraw=0x7f0a0097;
        public static final int myWebView=0x7f0a004a;
        public static final int prog=0x7f0a005c;
        public static final int prog_backend=0x7f0a0065;
        public static final int tableRow1=0x7f0a007e;
        public static final int tableRow2=0x7f0a007f;
        public static final int view_line=0x7f0a0059;
        public static final int view_line1=0x7f0a005b;
    }

    public static final class layout {

        public static final int activity_sds_auction_history=0x7f030000;
        public static final int activity_sds_auction_status=0x7f030001;
        public static final int activity_sds_business=0x7f030002;
        public static final int activity_sds_change_password=0x7f030003;
        public static final int activity_sds_dashboard=0x7f030004;
        public static final int activity_sds_forgot_password=0x7f030005;
        public static final int activity_sds_game=0x7f030006;
        public static final int activity_sds_launcher=0x7f030007;
        public static final int activity_sds_live_index=0x7f030008;
        public static final int activity_sds_login=0x7f030009;
        public static final int activity_sds_payment=0x7f03000a;
        public static final int activity_sds_profit_hisotry=0x7f03000b;
        public static final int activity_sds_register=0x7f03000c;
        public static final int activity_sds_saleout_report=0x7f03000d;
        public static final int activity_sds_ticket_detail=0x7f03000e;
        public static final int activity_sds_withdrawal=0x7f03000f;
        public static final int activity_update_profile=0x7f030010;
        public static final int activity_webview=0x7f030011;
        public static final int dialog_auction_stopped=0x7f030012;
        public static final int dialog_aution_history=0x7f030013;
        public static final int dialog_delivery_invoice=0x7f030014;
        public static final int dialog_msgs=0x7f030015;
        public static final int dialog_progress=0x7f030016;
        public static final int dialog_saleout=0x7f030017;
        public static final int grid_item_commodity=0x7f030018;
        public static final int layout_commodity=0x7f030019;
        public static final int layout_footer=0x7f03001a;
        public static final int layout_header=0x7f03001b;
        public static final int layout_live_index_item=0x7f03001c;
        public static final int layout_reg_1=0x7f03001d;
        public static final int layout_reg_2=0x7f03001e;
        public static final int layout_reg_3=0x7f03001f;
        public static final int layout_reg_4=0x7f030020;
        public static final int layout_tblrow_ticket_details=0x7f030021;
        public static final int layout_ticket_header=0x7f030022;
        public static final int list_item_auction_history=0x7f030023;
        public static final int list_item_auction_status=0x7f030024;
        public static final int list_item_profit=0x7f030025;
        public static final int list_item_saleout=0x7f030026;
        public static final int menu_behind_left=0x7f030027;
        public static final int spinner_view=0x7f030028;
    }

    public static final class menu {

        public static final int sds__launcher=0x7f090000;
    }

    public static final class string {

        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070002;
        public static final int lbl_IFSC=0x7f07001d;
        public static final int lbl_account_no=0x7f07001c;
        public static final int lbl_address=0x7f070017;
        public static final int lbl_auction_stopped=0x7f07006c;
        public static final int lbl_back=0x7f070021;
        public static final int lbl_balance=0x7f070024;
        public static final int lbl_bankName=0x7f07001a;
        public static final int lbl_branchName=0x7f07001b;
        public static final int lbl_brokerage=0x7f07003a;
        public static final int lbl_btn_buy=0x7f070038;
        public static final int lbl_btn_cancel=0x7f070039;
        public static final int lbl_btn_delivery=0x7f070041;
        public static final int lbl_btn_forget=0x7f07000f;
        public static final int lbl_btn_ok=0x7f07003f;
        public static final int lbl_btn_payment=0x7f07004b;
        public static final int lbl_btn_sale=0x7f070040;
        public static final int lbl_btn_withdraw=0x7f070049;
        public static final int lbl_city=0x7f070018;
        public static final int lbl_commodity1=0x7f070025;
        public static final int lbl_commodity2=0x7f070026;
        public static final int lbl_commodity3=0x7f070027;
        public static final int lbl_commodity4=0x7f070028;
        public static final int lbl_commodity_name=0x7f070059;
        public static final int lbl_comp_profit_per_kg=0x7f070055;
        public static final int lbl_company_amt=0x7f070054;
        public static final int lbl_count=0x7f07004d;
        public static final int lbl_cpassword=0x7f070011;
        public static final int lbl_current_bal=0x7f070047;
        public static final int lbl_date=0x7f070044;
        public static final int lbl_dealer_name=0x7f070045;
        public static final int lbl_delivery_invoice=0x7f070057;
        public static final int lbl_dont_have_acc=0x7f07000d;
        public static final int lbl_email=0x7f070010;
        public static final int lbl_enter_amount=0x7f07004a;
        public static final int lbl_firm_name=0x7f070005;
        public static final int lbl_first_name=0x7f070012;
        public static final int lbl_forget=0x7f07000c;
        public static final int lbl_game_time=0x7f070037;
        public static final int lbl_gross_total=0x7f070051;
        public static final int lbl_kg=0x7f07005a;
        public static final int lbl_kilogram=0x7f07004f;
        public static final int lbl_last_name=0x7f070014;
        public static final int lbl_login=0x7f070009;
        public static final int lbl_lott_110kg=0x7f07002a;
        public static final int lbl_lott_played=0x7f070052;
        public static final int lbl_menu_auction_status=0x7f070063;
        public static final int lbl_menu_auctioning_history=0x7f070061;
        public static final int lbl_menu_business=0x7f070064;
        public static final int lbl_menu_change_pass=0x7f07006a;
        public static final int lbl_menu_live_index=0x7f070066;
        public static final int lbl_menu_logout=0x7f07006b;
        public static final int lbl_menu_payment=0x7f070067;
        public static final int lbl_menu_profit_history=0x7f070062;
        public static final int lbl_menu_sale_out=0x7f070065;
        public static final int lbl_menu_talsalia=0x7f070060;
        public static final int lbl_menu_update_profile=0x7f070069;
        public static final int lbl_menu_withdraw=0x7f070068;
        public static final int lbl_middle_name=0x7f070013;
        public static final int lbl_mobile_no=0x7f070015;
        public static final int lbl_msg_wait=0x7f07006d;
        public static final int lbl_net_profit=0x7f070050;
        public static final int lbl_new_password=0x7f070023;
        public static final int lbl_next=0x7f070020;
        public static final int lbl_old_password=0x7f070022;
        public static final int lbl_open_amount=0x7f070036;
        public static final int lbl_open_price=0x7f070029;
        public static final int lbl_opening_bal=0x7f070048;
        public static final int lbl_pan_no=0x7f070016;
        public static final int lbl_password=0x7f070008;
        public static final int lbl_per_1=0x7f07002b;
        public static final int lbl_per_10=0x7f070034;
        public static final int lbl_per_2=0x7f07002c;
        public static final int lbl_per_3=0x7f07002d;
        public static final int lbl_per_4=0x7f07002e;
        public static final int lbl_per_5=0x7f07002f;
        public static final int lbl_per_6=0x7f070030;
        public static final int lbl_per_7=0x7f070031;
        public static final int lbl_per_8=0x7f070032;
        public static final int lbl_per_9=0x7f070033;
        public static final int lbl_powered_by=0x7f070003;
        public static final int lbl_powered_sk=0x7f070004;
        public static final int lbl_rate=0x7f07005b;
        public static final int lbl_reference=0x7f07001e;
        public static final int lbl_register=0x7f07000a;
        public static final int lbl_request_fail=0x7f07006e;
        public static final int lbl_rs=0x7f070006;
        public static final int lbl_saleout=0x7f070043;
        public static final int lbl_saleout_amt=0x7f070042;
        public static final int lbl_select_end_date=0x7f07003e;
        public static final int lbl_select_start_date=0x7f07003d;
        public static final int lbl_state=0x7f070019;
        public static final int lbl_status=0x7f07004c;
        public static final int lbl_sub_dealer_name=0x7f070058;
        public static final int lbl_terms_and_cond=0x7f07005f;
        public static final int lbl_tos=0x7f07005e;
        public static final int lbl_tos_msg=0x7f07001f;
        public static final int lbl_total=0x7f07005c;
        public static final int lbl_total_amount=0x7f070053;
        public static final int lbl_total_brokerage=0x7f070035;
        public static final int lbl_total_kg=0x7f07003c;
        public static final int lbl_total_kg1=0x7f070056;
        public static final int lbl_total_lotts=0x7f07003b;
        public static final int lbl_total_saleout=0x7f070046;
        public static final int lbl_trading_amount=0x7f07004e;
        public static final int lbl_update_profile=0x7f07000b;
        public static final int lbl_username=0x7f070007;
        public static final int lbl_vat_cst=0x7f07005d;
        public static final int lbl_welcome=0x7f07000e;
    }

    public static final class style {

        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080007;
        public static final int behindMenuItemLabel=0x7f080004;
        public static final int behindMenuItemTitle=0x7f080003;
        public static final int behindMenuScrollContent=0x7f080002;
        public static final int leftBehindMenuScroll=0x7f080001;
        public static final int menuButton=0x7f080006;
        public static final int menuDivider=0x7f080005;
    }
}

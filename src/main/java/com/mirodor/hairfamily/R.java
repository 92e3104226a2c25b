package com.mirodor.hairfamily;

/**
 * Resource ids. The nested styleable class holds the attribute index constants
 * and the int arrays that map styleable attributes to resource ids.
 */
public final class R {

	public static final class anim {
		/** 
 * 动画
 */
		public static final int anim_progress_rotate=0x7f040000;
		public static final int fade_in=0x7f040001;
		public static final int fade_out=0x7f040002;
		public static final int head_in=0x7f040003;
		public static final int head_out=0x7f040004;
		public static final int hold=0x7f040005;
		public static final int home_pop_in=0x7f040006;
		public static final int home_pop_out=0x7f040007;
		public static final int loading=0x7f040008;
		public static final int pop_in=0x7f040009;
		public static final int pop_out=0x7f04000a;
		public static final int push_bottom_in=0x7f04000b;
		public static final int push_bottom_in_2=0x7f04000c;
		public static final int push_bottom_out=0x7f04000d;
		public static final int push_top_in=0x7f04000e;
		public static final int push_top_in2=0x7f04000f;
		public static final int push_top_out=0x7f040010;
		public static final int push_top_out2=0x7f040011;
		public static final int push_up_out=0x7f040012;
		public static final int slide_in_bottom=0x7f040013;
		public static final int slide_in_from_bottom=0x7f040014;
		public static final int slide_in_from_left=0x7f040015;
		public static final int slide_in_from_right=0x7f040016;
		public static final int slide_in_from_top=0x7f040017;
		public static final int slide_in_left=0x7f040018;
		public static final int slide_in_right=0x7f040019;
		public static final int slide_out_bottom=0x7f04001a;
		public static final int slide_out_left=0x7f04001b;
		public static final int slide_out_right=0x7f04001c;
		public static final int slide_out_to_bottom=0x7f04001d;
		public static final int slide_out_to_left=0x7f04001e;
		public static final int slide_out_to_right=0x7f04001f;
		public static final int slide_out_to_top=0x7f040020;
		public static final int spinner=0x7f040021;
		public static final int text=0x7f040022;
		public static final int texto=0x7f040023;
		public static final int textthree=0x7f040024;
		public static final int texttwo=0x7f040025;
		public static final int voice_from_icon=0x7f040026;
		public static final int voice_to_icon=0x7f040027;
	}

	public static final class array {
		public static final int arrayResource=0x7f060000;


		public static final int haircutter_service_array=0x7f060001;

		public static final int order_viewpage_arrays=0x7f060002;
	}

	public static final class attr {
		public static final int absListViewStyle=0x7f010058;


		public static final int accessibilityFocusable=0x7f0100a0;

		public static final int addStatesFromChildren=0x7f0100a8;


		public static final int allowWidthFull=0x7f010011;

		public static final int alpha=0x7f010090;

		public static final int alwaysDrawnWithCache=0x7f0100a7;

		public static final int animateLayoutChanges=0x7f0100a1;

		public static final int animationCache=0x7f0100a5;

		public static final int background_running=0x7f010030;

		public static final int bigEmojiconRows=0x7f01004e;

		public static final int border_color=0x7f010008;

		public static final int border_width=0x7f010007;

		public static final int cacheColorHint=0x7f0100b1;

		public static final int centered=0x7f0100c1;


		public static final int choiceMode=0x7f0100b4;

		public static final int civ_border_color=0x7f010004;

		public static final int civ_border_overlay=0x7f010005;

		public static final int civ_border_width=0x7f010003;

		public static final int civ_fill_color=0x7f010006;

		public static final int clickable=0x7f010082;

		public static final int clipChildren=0x7f0100a2;

		public static final int clipPadding=0x7f0100cc;

		public static final int clipToPadding=0x7f0100a3;

		public static final int contentDescription=0x7f01008d;

		public static final int countdown_length=0x7f01002d;


		public static final int ctsListInitialLetterBg=0x7f01004c;

		public static final int ctsListInitialLetterColor=0x7f01004d;

		public static final int ctsListPrimaryTextColor=0x7f010049;

		public static final int ctsListPrimaryTextSize=0x7f01004a;

		public static final int ctsListShowSiderBar=0x7f01004b;

		public static final int cvsListPrimaryTextColor=0x7f010043;

		public static final int cvsListPrimaryTextSize=0x7f010046;

		public static final int cvsListSecondaryTextColor=0x7f010044;

		public static final int cvsListSecondaryTextSize=0x7f010047;

		public static final int cvsListTimeTextColor=0x7f010045;

		public static final int cvsListTimeTextSize=0x7f010048;

		public static final int defaultColor=0x7f010026;

		public static final int defaultSize=0x7f010028;


		public static final int descendantFocusability=0x7f0100a9;

		public static final int disableViewPager=0x7f010012;

		public static final int dividerHeight=0x7f0100b6;


		public static final int dividerWidth=0x7f010031;

		public static final int drawSelectorOnTop=0x7f0100ac;

		public static final int drawingCacheQuality=0x7f010086;

		public static final int duplicateParentState=0x7f010088;

		public static final int emojiconColumns=0x7f01004f;

		public static final int fadeDelay=0x7f0100d8;

		public static final int fadeLength=0x7f0100d9;

		public static final int fadeScrollbars=0x7f010070;

		public static final int fades=0x7f0100d7;

		public static final int fadingEdge=0x7f01007a;

		public static final int fadingEdgeLength=0x7f01007c;

		public static final int fastScrollEnabled=0x7f0100b2;

		public static final int fastScrollAlwaysVisible=0x7f0100b5;

		public static final int fillColor=0x7f0100c5;

		public static final int filterTouchesWhenObscured=0x7f010085;

		public static final int fitsSystemWindows=0x7f01006c;

		public static final int focusable=0x7f010069;

		public static final int focusableInTouchMode=0x7f01006a;

		public static final int footerColor=0x7f0100cd;

		public static final int footerDividersEnabled=0x7f0100b8;

		public static final int footerIndicatorHeight=0x7f0100d0;

		public static final int footerIndicatorStyle=0x7f0100cf;

		public static final int footerIndicatorUnderlinePadding=0x7f0100d1;

		public static final int footerLineHeight=0x7f0100ce;

		public static final int footerPadding=0x7f0100d2;

		public static final int gapWidth=0x7f0100cb;

		public static final int gif=0x7f010032;

		public static final int gifMoviewViewStyle=0x7f010034;

		public static final int hapticFeedbackEnabled=0x7f01008c;

		public static final int headerDividersEnabled=0x7f0100b7;

		public static final int id=0x7f01005e;

		public static final int importantForAccessibility=0x7f01009f;

		public static final int isScrollContainer=0x7f01006f;

		public static final int keepScreenOn=0x7f010087;

		public static final int layerType=0x7f01009b;

		public static final int layoutAnimation=0x7f0100a4;

		public static final int layoutDirection=0x7f01009c;

		public static final int linePosition=0x7f0100d3;

		public static final int lineWidth=0x7f0100ca;

		public static final int listSelector=0x7f0100ab;

		public static final int listViewStyle=0x7f010059;

		public static final int longClickable=0x7f010083;

		public static final int margin=0x7f01002b;

		public static final int minHeight=0x7f010089;

		public static final int minWidth=0x7f01008a;

		public static final int mode=0x7f01002a;

		public static final int msgListMyBubbleBackground=0x7f01003f;

		public static final int msgListOtherBubbleBackground=0x7f010040;

		public static final int msgListShowUserAvatar=0x7f010041;

		public static final int msgListShowUserNick=0x7f010042;

		public static final int nextFocusDown=0x7f010080;

		public static final int nextFocusForward=0x7f010081;

		public static final int nextFocusLeft=0x7f01007d;

		public static final int nextFocusRight=0x7f01007e;

		public static final int nextFocusUp=0x7f01007f;

		public static final int numColumns=0x7f010050;

		public static final int onClick=0x7f01008e;

		public static final int outerStrokeWidth=0x7f010001;

		public static final int overScrollFooter=0x7f0100ba;

		public static final int overScrollHeader=0x7f0100b9;

		public static final int overScrollMode=0x7f01008f;

		public static final int padding=0x7f010062;

		public static final int paddingBottom=0x7f010066;

		public static final int paddingEnd=0x7f010068;

		public static final int paddingLeft=0x7f010063;

		public static final int paddingRight=0x7f010065;

		public static final int paddingStart=0x7f010067;

		public static final int paddingTop=0x7f010064;

		public static final int pageColor=0x7f0100c6;


		public static final int paused=0x7f010033;

		public static final int persistentDrawingCache=0x7f0100a6;

		public static final int plaColumnNumber=0x7f01005a;

		public static final int plaColumnPaddingLeft=0x7f01005c;

		public static final int plaColumnPaddingRight=0x7f01005d;

		public static final int plaLandscapeColumnNumber=0x7f01005b;

		public static final int progress=0x7f010039;

		public static final int progressbtn_backgroud_color=0x7f01003b;

		public static final int progressbtn_backgroud_second_color=0x7f01003c;

		public static final int progressbtn_radius=0x7f01003a;

		public static final int progressbtn_text_color=0x7f01003d;

		public static final int progressbtn_text_covercolor=0x7f01003e;

		public static final int ptrAdapterViewBackground=0x7f010023;

		public static final int ptrAnimationStyle=0x7f01001f;

		public static final int ptrDrawable=0x7f010019;

		public static final int ptrDrawableBottom=0x7f010025;

		public static final int ptrDrawableEnd=0x7f01001b;

		public static final int ptrDrawableStart=0x7f01001a;

		public static final int ptrDrawableTop=0x7f010024;

		public static final int ptrHeaderBackground=0x7f010014;

		public static final int ptrHeaderSubTextColor=0x7f010016;

		public static final int ptrHeaderTextAppearance=0x7f01001d;

		public static final int ptrHeaderTextColor=0x7f010015;

		public static final int ptrListViewExtrasEnabled=0x7f010021;

		public static final int ptrMode=0x7f010017;

		public static final int ptrOverScroll=0x7f01001c;

		public static final int ptrRefreshableViewBackground=0x7f010013;

		public static final int ptrRotateDrawableWhilePulling=0x7f010022;

		public static final int ptrScrollingWhileRefreshingEnabled=0x7f010020;

		public static final int ptrShowIndicator=0x7f010018;

		public static final int ptrSubHeaderTextAppearance=0x7f01001e;

		public static final int radius=0x7f0100c7;

		public static final int reachBarColor=0x7f010035;

		public static final int reachTextColor=0x7f010036;

		public static final int requiresFadingEdge=0x7f01007b;

		public static final int rotation=0x7f010095;

		public static final int rotationX=0x7f010096;

		public static final int rotationY=0x7f010097;

		public static final int saveEnabled=0x7f010084;

		public static final int scaleX=0x7f010098;

		public static final int scaleY=0x7f010099;

		public static final int scrollX=0x7f010060;

		public static final int scrollY=0x7f010061;

		public static final int scrollbarAlwaysDrawHorizontalTrack=0x7f010078;

		public static final int scrollbarAlwaysDrawVerticalTrack=0x7f010079;

		public static final int scrollbarDefaultDelayBeforeFade=0x7f010072;

		public static final int scrollbarFadeDuration=0x7f010071;

		public static final int scrollbarSize=0x7f010073;

		public static final int scrollbarStyle=0x7f01006e;

		public static final int scrollbarThumbHorizontal=0x7f010074;

		public static final int scrollbarThumbVertical=0x7f010075;

		public static final int scrollbarTrackHorizontal=0x7f010076;

		public static final int scrollbarTrackVertical=0x7f010077;

		public static final int scrollbars=0x7f01006d;

		public static final int scrollingCache=0x7f0100ae;

		public static final int selectedBold=0x7f0100d4;

		public static final int selectedColor=0x7f0100c2;

		public static final int selectedColorIb=0x7f010027;

		public static final int sectionHeight=0x7f01002c;


		public static final int selectedSize=0x7f010029;

		public static final int shadowSpace=0x7f010002;

		public static final int slidingBlock=0x7f010010;

		public static final int smoothScrollbar=0x7f0100b3;

		public static final int snap=0x7f0100c8;

		public static final int soundEffectsEnabled=0x7f01008b;

		public static final int splitMotionEvents=0x7f0100aa;

		public static final int sriv_border_color=0x7f01000e;

		public static final int sriv_border_width=0x7f01000d;

		public static final int sriv_left_bottom_corner_radius=0x7f01000b;

		public static final int sriv_left_top_corner_radius=0x7f010009;

		public static final int sriv_oval=0x7f01000f;

		public static final int sriv_right_bottom_corner_radius=0x7f01000c;

		public static final int sriv_right_top_corner_radius=0x7f01000a;

		public static final int stackFromBottom=0x7f0100ad;

		public static final int strokeColor=0x7f0100c9;

		public static final int strokeWidth=0x7f0100c3;

		public static final int switchCloseImage=0x7f010056;

		public static final int switchOpenImage=0x7f010055;

		public static final int switchStatus=0x7f010057;

		public static final int tag=0x7f01005f;

		public static final int textAlignment=0x7f01009e;

		public static final int textDirection=0x7f01009d;

		public static final int textFilterEnabled=0x7f0100af;

		public static final int text_color_running=0x7f01002f;

		public static final int text_running=0x7f01002e;

		public static final int tintColor=0x7f010000;

		public static final int titleBarBackground=0x7f010054;

		public static final int titleBarLeftImage=0x7f010052;

		public static final int titleBarRightImage=0x7f010053;

		public static final int titleBarTitle=0x7f010051;

		public static final int titlePadding=0x7f0100d5;

		public static final int topPadding=0x7f0100d6;

		public static final int transcriptMode=0x7f0100b0;

		public static final int transformPivotX=0x7f010093;

		public static final int transformPivotY=0x7f010094;

		public static final int translationX=0x7f010091;

		public static final int translationY=0x7f010092;

		public static final int unReachBarColor=0x7f010037;

		public static final int unReachTextColor=0x7f010038;

		public static final int unselectedColor=0x7f0100c4;

		public static final int verticalScrollbarPosition=0x7f01009a;

		public static final int visibility=0x7f01006b;

		public static final int vpiCirclePageIndicatorStyle=0x7f0100bb;

		public static final int vpiIconPageIndicatorStyle=0x7f0100bc;

		public static final int vpiLinePageIndicatorStyle=0x7f0100bd;

		public static final int vpiTabPageIndicatorStyle=0x7f0100bf;

		public static final int vpiTitlePageIndicatorStyle=0x7f0100be;

		public static final int vpiUnderlinePageIndicatorStyle=0x7f0100c0;
	}

	public static final class bool {
		public static final int default_circle_indicator_centered=0x7f0d0000;

		public static final int default_circle_indicator_snap=0x7f0d0001;

		public static final int default_line_indicator_centered=0x7f0d0002;

		public static final int default_title_indicator_selected_bold=0x7f0d0003;

		public static final int default_underline_indicator_fades=0x7f0d0004;
	}

	public static final class drawable {
		public static final int bottom_tab_individual_icon=0x7f02001e;
		public static final int bottom_tab_zone_icon=0x7f02001f;
		public static final int bottom_zone_focused=0x7f020020;
		public static final int bottom_zone_unfocused=0x7f020021;
		public static final int bqmm_emoji_loadfail=0x7f020022;
		public static final int bqmm_emoji_loading=0x7f020023;
		public static final int bqmm_pic_bg=0x7f020024;
		public static final int bqmm_pop_1=0x7f020025;
		public static final int bqmm_selector_tab_bg=0x7f020026;
		public static final int bt_add_pic=0x7f020027;
		public static final int bt_nobgd=0x7f020028;
		public static final int bt_queding=0x7f020029;
		public static final int bt_quxiao=0x7f02002a;
		public static final int bt_shanchu=0x7f02002b;
		public static final int btn_blue_normal_shape=0x7f02002c;
		public static final int btn_blue_pressed_shape=0x7f02002d;
		public static final int btn_blue_selector=0x7f02002e;
		public static final int btn_cancel=0x7f02002f;
		public static final int btn_cancel_bj=0x7f020030;
		public static final int btn_cancel_hit=0x7f020031;
		public static final int btn_cancel_normal_shape=0x7f020032;
		public static final int btn_cancel_pressed_shape=0x7f020033;
		public static final int btn_cancle_bg=0x7f020034;
		public static final int btn_cancle_hit_bg=0x7f020035;
		public static final int btn_light_blue_round_bg=0x7f020036;
		public static final int btn_light_blue_round_border=0x7f020037;
		public static final int btn_mobilefriend_add=0x7f020038;
		public static final int btn_mobilefriend_hasadded=0x7f020039;
		public static final int btn_mobilefriend_invite=0x7f02003a;
		public static final int btn_ok_bg=0x7f02003b;
		public static final int btn_ok_hit_bg=0x7f02003c;
		public static final int btn_red_shape=0x7f02003d;
		public static final int call_icon=0x7f02003e;
		public static final int car_or_ticket=0x7f02003f;
		public static final int card_detail=0x7f020040;
		public static final int card_ex_01=0x7f020041;
		public static final int card_ex_02=0x7f020042;
		public static final int card_ex_03=0x7f020043;
		public static final int card_item_common_bg=0x7f020044;
		public static final int card_item_common_bg_1=0x7f020045;
		public static final int card_item_common_bg_1_n=0x7f020046;
		public static final int card_item_common_bg_2=0x7f020047;
		public static final int card_item_common_bg_2_n=0x7f020048;
		public static final int card_item_common_bg_3=0x7f020049;
		public static final int card_item_common_bg_3_n=0x7f02004a;
		public static final int card_item_common_bg_4=0x7f02004b;
		public static final int card_item_common_bg_4_n=0x7f02004c;
		public static final int card_or_ticket_default=0x7f02004d;
		public static final int card_use=0x7f02004e;
		public static final int cardtitleleft=0x7f02004f;
		public static final int cardtitleleft_e=0x7f020050;
		public static final int cardtitleright=0x7f020051;
		public static final int cardtitleright_e=0x7f020052;
		public static final int center_toggle_friend_bg=0x7f020053;
		public static final int center_toggle_friend_focused=0x7f020054;
		public static final int center_toggle_friend_unfocused=0x7f020055;
		public static final int center_toggle_zone_bg=0x7f020056;
		public static final int center_toggle_zone_focused=0x7f020057;
		public static final int center_toggle_zone_unfocused=0x7f020058;
		public static final int chat_location=0x7f020059;
		public static final int chat_pic=0x7f02005a;
		public static final int chat_red_package=0x7f02005b;
		public static final int chat_transfer=0x7f02005c;
		public static final int chat_transfer_received=0x7f02005d;
		public static final int choice=0x7f02005e;
		public static final int choose_city_search=0x7f02005f;
		public static final int circle=0x7f020060;
		public static final int circle_40=0x7f020061;
		public static final int click_upload=0x7f020062;
		public static final int client_icon=0x7f020063;
		public static final int client_pre_icon=0x7f020064;
		public static final int close=0x7f020065;
		public static final int close_icon=0x7f020066;
		public static final int close_icon_n=0x7f020067;
		public static final int close_icon_n_n=0x7f020068;
		public static final int code_btn_pressed=0x7f020069;
		public static final int code_btn_selector=0x7f02006a;
		public static final int code_btn_unpressed=0x7f02006b;
		public static final int complaint_icon=0x7f02006c;
		public static final int context_menu_item_bg=0x7f02006d;
		public static final int custom_btn_clc_selector=0x7f02006e;
		public static final int custom_btn_white_clc_selector=0x7f02006f;
		public static final int custom_btn_zhiding=0x7f020070;
		public static final int custom_tab_indicator_divider=0x7f020071;
		public static final int custom_tab_indicator_selected=0x7f020072;
		public static final int custom_tab_indicator_selected_focused=0x7f020073;
		public static final int custom_tab_indicator_selected_pressed=0x7f020074;
		public static final int custom_tab_indicator_unselected=0x7f020075;
		public static final int custom_tab_indicator_unselected_focused=0x7f020076;
		public static final int custom_tab_indicator_unselected_pressed=0x7f020077;
		public static final int dashang=0x7f020078;
		public static final int dashang_n=0x7f020079;
		public static final int default_avatar=0x7f02007a;
		public static final int default_load_img=0x7f02007b;
		public static final int default_ptr_flip=0x7f02007c;
		public static final int default_ptr_rotate=0x7f02007d;
		public static final int del=0x7f02007e;
		public static final int delete_expression=0x7f02007f;
		public static final int delete_selector=0x7f020080;
		public static final int dialog_bg=0x7f020081;
		public static final int dialog_pay_password_close=0x7f020082;
		public static final int dialog_pay_psw_border=0x7f020083;
		public static final int didi_icon=0x7f020084;
		public static final int dot_blur=0x7f020085;
		public static final int dot_focus=0x7f020086;
		public static final int down_pull=0x7f020087;
		public static final int dynamic_publish_location=0x7f020088;
		public static final int ease_app_panel_video_icon=0x7f020089;
		public static final int ease_appitem_del_btn_normal=0x7f02008a;
		public static final int ease_appitem_del_btn_pressed=0x7f02008b;
		public static final int ease_back=0x7f02008c;
		public static final int ease_blue_add=0x7f02008d;
		public static final int ease_btn_blue_normal_shape=0x7f02008e;
		public static final int ease_btn_blue_pressed_shape=0x7f02008f;
		public static final int ease_btn_blue_selector=0x7f020090;
		public static final int ease_btn_cancel_bj=0x7f020091;
		public static final int ease_btn_cancel_normal_shape=0x7f020092;
		public static final int ease_btn_cancel_pressed_shape=0x7f020093;
		public static final int ease_chat_edit_normal=0x7f020094;
		public static final int ease_chat_face_normal=0x7f020095;
		public static final int ease_chat_face_pressed=0x7f020096;
		public static final int ease_chat_image_normal=0x7f020097;
		public static final int ease_chat_image_pressed=0x7f020098;
		public static final int ease_chat_image_selector=0x7f020099;
		public static final int ease_chat_item_file=0x7f02009a;
		public static final int ease_chat_location_normal=0x7f02009b;
		public static final int ease_chat_location_pressed=0x7f02009c;
		public static final int ease_chat_location_selector=0x7f02009d;
		public static final int ease_chat_press_speak_btn=0x7f02009e;
		public static final int ease_chat_press_speak_btn_normal=0x7f02009f;
		public static final int ease_chat_press_speak_btn_pressed=0x7f0200a0;
		public static final int ease_chat_send_btn_normal=0x7f0200a1;
		public static final int ease_chat_send_btn_pressed=0x7f0200a2;
		public static final int ease_chat_send_btn_selector=0x7f0200a3;
		public static final int ease_chat_takepic_normal=0x7f0200a4;
		public static final int ease_chat_takepic_pressed=0x7f0200a5;
		public static final int ease_chat_takepic_selector=0x7f0200a6;
		public static final int ease_chat_video_call_receive=0x7f0200a7;
		public static final int ease_chat_video_call_self=0x7f0200a8;
		public static final int ease_chat_video_mask_to=0x7f0200a9;
		public static final int ease_chat_voice_call_receive=0x7f0200aa;
		public static final int ease_chat_voice_call_self=0x7f0200ab;
		public static final int ease_chatfrom_bg=0x7f0200ac;
		public static final int ease_chatfrom_bg_focused=0x7f0200ad;
		public static final int ease_chatfrom_bg_normal=0x7f0200ae;
		public static final int ease_chatfrom_voice_playing=0x7f0200af;
		public static final int ease_chatfrom_voice_playing_f1=0x7f0200b0;
		public static final int ease_chatfrom_voice_playing_f2=0x7f0200b1;
		public static final int ease_chatfrom_voice_playing_f3=0x7f0200b2;
		public static final int ease_chatting_biaoqing_btn_enable=0x7f0200b3;
		public static final int ease_chatting_biaoqing_btn_normal=0x7f0200b4;
		public static final int ease_chatting_setmode_keyboard_btn=0x7f0200b5;
		public static final int ease_chatting_setmode_keyboard_btn_normal=0x7f0200b6;
		public static final int ease_chatting_setmode_keyboard_btn_pressed=0x7f0200b7;
		public static final int ease_chatting_setmode_voice_btn=0x7f0200b8;
		public static final int ease_chatting_setmode_voice_btn_normal=0x7f0200b9;
		public static final int ease_chatting_setmode_voice_btn_pressed=0x7f0200ba;
		public static final int ease_chatto_bg=0x7f0200bb;
		public static final int ease_chatto_bg_focused=0x7f0200bc;
		public static final int ease_chatto_bg_normal=0x7f0200bd;
		public static final int ease_chatto_voice_playing=0x7f0200be;
		public static final int ease_chatto_voice_playing_f1=0x7f0200bf;
		public static final int ease_chatto_voice_playing_f2=0x7f0200c0;
		public static final int ease_chatto_voice_playing_f3=0x7f0200c1;
		public static final int ease_close_icon=0x7f0200c2;
		public static final int ease_common_tab_bg=0x7f0200c3;
		public static final int ease_contact_list_normal=0x7f0200c4;
		public static final int ease_contact_list_selected=0x7f0200c5;
		public static final int ease_conversation_normal=0x7f0200c6;
		public static final int ease_conversation_selected=0x7f0200c7;
		public static final int ease_default_avatar=0x7f0200c8;
		public static final int ease_default_expression=0x7f0200c9;
		public static final int ease_default_image=0x7f0200ca;
		public static final int ease_delete_expression=0x7f0200cb;
		public static final int ease_dot_emojicon_selected=0x7f0200cc;
		public static final int ease_dot_emojicon_unselected=0x7f0200cd;
		public static final int ease_dx_checkbox_gray_on=0x7f0200ce;
		public static final int ease_dx_checkbox_off=0x7f0200cf;
		public static final int ease_dx_checkbox_on=0x7f0200d0;
		public static final int ease_edit_text_bg=0x7f0200d1;
		public static final int ease_group_icon=0x7f0200d2;
		public static final int ease_groups_icon=0x7f0200d3;
		public static final int ease_ic_launcher=0x7f0200d4;
		public static final int ease_icon_marka=0x7f0200d5;
		public static final int ease_input_bar_bg_active=0x7f0200d6;
		public static final int ease_input_bar_bg_normal=0x7f0200d7;
		public static final int ease_location_msg=0x7f0200d8;
		public static final int ease_login_error_icon=0x7f0200d9;
		public static final int ease_mm_listitem=0x7f0200da;
		public static final int ease_mm_listitem_disable=0x7f0200db;
		public static final int ease_mm_listitem_grey=0x7f0200dc;
		public static final int ease_mm_listitem_grey_normal=0x7f0200dd;
		public static final int ease_mm_listitem_pressed=0x7f0200de;
		public static final int ease_mm_listitem_simple=0x7f0200df;
		public static final int ease_mm_title_back=0x7f0200e0;
		public static final int ease_mm_title_remove=0x7f0200e1;
		public static final int ease_msg_state_fail_resend=0x7f0200e2;
		public static final int ease_msg_state_fail_resend_pressed=0x7f0200e3;
		public static final int ease_msg_state_failed_resend=0x7f0200e4;
		public static final int ease_new_friends_icon=0x7f0200e5;
		public static final int ease_open_icon=0x7f0200e6;
		public static final int ease_record_animate_01=0x7f0200e7;
		public static final int ease_record_animate_02=0x7f0200e8;
		public static final int ease_record_animate_03=0x7f0200e9;
		public static final int ease_record_animate_04=0x7f0200ea;
		public static final int ease_record_animate_05=0x7f0200eb;
		public static final int ease_record_animate_06=0x7f0200ec;
		public static final int ease_record_animate_07=0x7f0200ed;
		public static final int ease_record_animate_08=0x7f0200ee;
		public static final int ease_record_animate_09=0x7f0200ef;
		public static final int ease_record_animate_10=0x7f0200f0;
		public static final int ease_record_animate_11=0x7f0200f1;
		public static final int ease_record_animate_12=0x7f0200f2;
		public static final int ease_record_animate_13=0x7f0200f3;
		public static final int ease_record_animate_14=0x7f0200f4;
		public static final int ease_recording_hint_bg=0x7f0200f5;
		public static final int ease_recording_text_hint_bg=0x7f0200f6;
		public static final int ease_seabar_input=0x7f0200f7;
		public static final int ease_search_bar_icon_normal=0x7f0200f8;
		public static final int ease_search_clear=0x7f0200f9;
		public static final int ease_search_clear_normal=0x7f0200fa;
		public static final int ease_search_clear_pressed=0x7f0200fb;
		public static final int ease_settings_normal=0x7f0200fc;
		public static final int ease_settings_selected=0x7f0200fd;
		public static final int ease_show_head_toast_bg=0x7f0200fe;
		public static final int ease_sidebar_background_pressed=0x7f0200ff;
		public static final int ease_slidetab_bg_press=0x7f020100;
		public static final int ease_timestampe_bg=0x7f020101;
		public static final int ease_to_group_details_normal=0x7f020102;
		public static final int ease_type_select_btn=0x7f020103;
		public static final int ease_type_select_btn_nor=0x7f020104;
		public static final int ease_type_select_btn_pressed=0x7f020105;
		public static final int ease_unread_count_bg=0x7f020106;
		public static final int ease_unread_dot=0x7f020107;
		public static final int ease_video_download_btn_nor=0x7f020108;
		public static final int ease_video_play_btn_small_nor=0x7f020109;
		public static final int ease_video_recorder_start_btn=0x7f02010a;
		public static final int ease_video_recorder_stop_btn=0x7f02010b;
		public static final int ease_voice_unread=0x7f02010c;
		public static final int editext_bg_press=0x7f02010d;
		public static final int edittext_bg_nor=0x7f02010e;
		public static final int ee_1=0x7f02010f;
		public static final int ee_10=0x7f020110;
		public static final int ee_11=0x7f020111;
		public static final int ee_12=0x7f020112;
		public static final int ee_13=0x7f020113;
		public static final int ee_14=0x7f020114;
		public static final int ee_15=0x7f020115;
		public static final int ee_16=0x7f020116;
		public static final int ee_17=0x7f020117;
		public static final int ee_18=0x7f020118;
		public static final int ee_19=0x7f020119;
		public static final int ee_2=0x7f02011a;
		public static final int ee_20=0x7f02011b;
		public static final int ee_21=0x7f02011c;
		public static final int ee_22=0x7f02011d;
		public static final int ee_23=0x7f02011e;
		public static final int ee_24=0x7f02011f;
		public static final int ee_25=0x7f020120;
		public static final int ee_26=0x7f020121;
		public static final int ee_27=0x7f020122;
		public static final int ee_28=0x7f020123;
		public static final int ee_29=0x7f020124;
		public static final int ee_3=0x7f020125;
		public static final int ee_30=0x7f020126;
		public static final int ee_31=0x7f020127;
		public static final int ee_32=0x7f020128;
		public static final int ee_33=0x7f020129;
		public static final int ee_34=0x7f02012a;
		public static final int ee_35=0x7f02012b;
		public static final int ee_4=0x7f02012c;
		public static final int ee_5=0x7f02012d;
		public static final int ee_6=0x7f02012e;
		public static final int ee_7=0x7f02012f;
		public static final int ee_8=0x7f020130;
		public static final int ee_9=0x7f020131;
		public static final int em_add_public_group=0x7f020132;
		public static final int em_app_pref_bg=0x7f020133;
		public static final int em_appitem_del_btn=0x7f020134;
		public static final int em_btn_logout_normal_shape=0x7f020135;
		public static final int em_btn_logout_pressed_shape=0x7f020136;
		public static final int em_btn_style_alert_dialog_special=0x7f020137;
		public static final int em_button_bg=0x7f020138;
		public static final int em_button_myprofile_selector=0x7f020139;
		public static final int em_button_normal_shape=0x7f02013a;
		public static final int em_button_selector_shape=0x7f02013b;
		public static final int em_chat_error_item_bg=0x7f02013c;
		public static final int em_checkbox_bg_selector=0x7f02013d;
		public static final int em_create_group=0x7f02013e;
		public static final int em_dx_checkbox_off=0x7f02013f;
		public static final int em_dx_checkbox_on=0x7f020140;
		public static final int em_group_icon=0x7f020141;
		public static final int em_groups_icon=0x7f020142;
		public static final int em_login_error_icon=0x7f020143;
		public static final int em_msg_state_fail_resend=0x7f020144;
		public static final int em_msg_state_fail_resend_pressed=0x7f020145;
		public static final int em_roominfo_add_btn=0x7f020146;
		public static final int em_roominfo_add_btn_normal=0x7f020147;
		public static final int em_roominfo_add_btn_pressed=0x7f020148;
		public static final int em_seabar_input=0x7f020149;
		public static final int em_search_bar_icon_normal=0x7f02014a;
		public static final int em_show_head_toast_bg=0x7f02014b;
		public static final int em_smiley_add_btn=0x7f02014c;
		public static final int em_smiley_minus_btn=0x7f02014d;
		public static final int em_smiley_minus_btn_nor=0x7f02014e;
		public static final int em_smiley_minus_btn_pressed=0x7f02014f;
		public static final int fabu_button=0x7f020150;
		public static final int fenxiang=0x7f020151;
		public static final int fire_msg=0x7f020152;
		public static final int food_icon=0x7f020153;
		public static final int footer=0x7f020154;
		public static final int fragment_home_weather_info=0x7f020155;
		public static final int freepark_icon=0x7f020156;
		public static final int freewifi_icon=0x7f020157;
		public static final int friend_personal_bg=0x7f020158;
		public static final int friend_personal_item=0x7f020159;
		public static final int fujin_bg=0x7f02015a;
		public static final int gesture_node_highlighted=0x7f02015b;
		public static final int gesture_node_normal=0x7f02015c;
		public static final int gesture_psw_example=0x7f02015d;
		public static final int goods_more=0x7f02015e;
		public static final int goods_pop=0x7f02015f;
		public static final int goods_up=0x7f020160;
		public static final int gouxuan=0x7f020161;
		public static final int grid_find_haircutter=0x7f020162;
		public static final int grid_find_sale=0x7f020163;
		public static final int grid_shop_center=0x7f020164;
		public static final int grid_shop_haircutter=0x7f020165;
		public static final int grid_shop_one=0x7f020166;
		public static final int grid_shop_open=0x7f020167;
		public static final int grid_shop_rent=0x7f020168;
		public static final int grid_shop_school=0x7f020169;
		public static final int grid_shop_special=0x7f02016a;
		public static final int group_chat=0x7f02016b;
		public static final int group_chat_detail=0x7f02016c;
		public static final int guankan=0x7f02016d;
		public static final int guidepage1_1=0x7f02016e;
		public static final int guidepage2_1=0x7f02016f;
		public static final int guidepage3_1=0x7f020170;
		public static final int hair_cutter=0x7f020171;
		public static final int haircutter_authorization_cancel_pressed=0x7f020172;
		public static final int haircutter_authorization_cancel_selector=0x7f020173;
		public static final int haircutter_authorization_cancel_unpressed=0x7f020174;
		public static final int half_transparent=0x7f0202ff;
		public static final int history_agree=0x7f020175;
		public static final int history_item=0x7f020176;
		public static final int history_prise=0x7f020177;
		public static final int home_grid_item_border=0x7f020178;
		public static final int home_item_normal=0x7f020179;
		public static final int home_location=0x7f02017a;
		public static final int home_menu=0x7f02017b;
		public static final int hot_city_pressed=0x7f02017c;
		public static final int hot_city_selector=0x7f02017d;
		public static final int hot_city_unpressed=0x7f02017e;
		public static final int ic_cancel_grey600_24dp=0x7f02017f;
		public static final int ic_launcher=0x7f020180;
		public static final int ic_live_flash=0x7f020181;
		public static final int ico_user_default_small=0x7f020182;
		public static final int icon_addpic_focused=0x7f020183;
		public static final int icon_addpic_unfocused=0x7f020184;
		public static final int icon_checked=0x7f020185;
		public static final int icon_data_select=0x7f020186;
		public static final int icon_dynamic=0x7f020187;
		public static final int icon_dynamic_n=0x7f020188;
		public static final int icon_dynamic_new=0x7f020189;
		public static final int icon_dynamic_p=0x7f02018a;
        public static final int icon_emoticon_loading = 2130837899;
        public static final int icon_forward_n = 2130837900;
        public static final int icon_forward_p = 2130837901;
        public static final int icon_look = 2130837902;
        public static final int icon_money = 2130837903;
        public static final int icon_money_n = 2130837904;
        public static final int icon_money_p = 2130837905;
        public static final int icon_queding_focused = 2130837906;
        public static final int icon_queding_unfocused = 2130837907;
        public static final int icon_quxiao_focused = 2130837908;
        public static final int icon_quxiao_unfocused = 2130837909;
        public static final int icon_shanchu_focused = 2130837910;
        public static final int icon_shanchu_unfocused = 2130837911;
        public static final int icon_shop_default_avatar = 2130837912;
        public static final int icon_unchecked = 2130837913;
        public static final int icon_zambia = 2130837914;
        public static final int icon_zambia_n = 2130837915;
        public static final int icon_zambia_p = 2130837916;
        public static final int image_icon = 2130837917;
        public static final int image_loading = 2130837918;
        public static final int image_sliding_block = 2130837919;
        public static final int indicator_arrow = 2130837920;
        public static final int indicator_bg_bottom = 2130837921;
        public static final int indicator_bg_top = 2130837922;
        public static final int individual_being_haircutter = 2130837923;
        public static final int individual_being_shopper = 2130837924;
        public static final int individual_coins = 2130837925;
        public static final int individual_collections = 2130837926;
        public static final int individual_dairy = 2130837927;
        public static final int individual_equal = 2130837928;
        public static final int individual_fans = 2130837929;
        public static final int individual_history = 2130837930;
        public static final int individual_my_comments = 2130837931;
        public static final int individual_my_order = 2130837932;
        public static final int individual_my_partner = 2130837933;
        public static final int individual_my_safe = 2130837934;
        public static final int individual_my_shops = 2130837935;
        public static final int individual_my_works = 2130837936;
        public static final int individual_remains = 2130837937;
        public static final int invidual_bg = 2130837938;
        public static final int item_collection_default = 2130837939;
        public static final int item_friend_zone_comment = 2130837940;
        public static final int item_shop_detail_avatar = 2130837941;
        public static final int item_shop_overlap = 2130837942;
        public static final int item_shops_authorizationed = 2130837943;
        public static final int item_shops_unauthorizationed = 2130837944;
        public static final int item_zone_default_detail_img = 2130837945;
        public static final int jingyin = 2130837946;
        public static final int keyboard_del = 2130837947;
        public static final int keyboard_del_press = 2130837948;
        public static final int keyboard_del_selector = 2130837949;
        public static final int keyboard_eight = 2130837950;
        public static final int keyboard_eight_press = 2130837951;
        public static final int keyboard_eight_selector = 2130837952;
        public static final int keyboard_five = 2130837953;
        public static final int keyboard_five_press = 2130837954;
        public static final int keyboard_five_selector = 2130837955;
        public static final int keyboard_four = 2130837956;
        public static final int keyboard_four_press = 2130837957;
        public static final int keyboard_four_selector = 2130837958;
        public static final int keyboard_nine = 2130837959;
        public static final int keyboard_nine_press = 2130837960;
        public static final int keyboard_nine_selector = 2130837961;
        public static final int keyboard_one = 2130837962;
        public static final int keyboard_one_press = 2130837963;
        public static final int keyboard_one_selector = 2130837964;
        public static final int keyboard_seven = 2130837965;
        public static final int keyboard_seven_press = 2130837966;
        public static final int keyboard_seven_selector = 2130837967;
        public static final int keyboard_sex = 2130837968;
        public static final int keyboard_sex_press = 2130837969;
        public static final int keyboard_sex_selector = 2130837970;
        public static final int keyboard_space = 2130837971;
        public static final int keyboard_space_press = 2130837972;
        public static final int keyboard_three = 2130837973;
        public static final int keyboard_three_press = 2130837974;
        public static final int keyboard_three_selector = 2130837975;
        public static final int keyboard_two = 2130837976;
        public static final int keyboard_two_press = 2130837977;
        public static final int keyboard_two_selector = 2130837978;
        public static final int keyboard_zero = 2130837979;
        public static final int keyboard_zero_press = 2130837980;
        public static final int keyboard_zero_selector = 2130837981;
        public static final int lianmeng_icon = 2130837982;
        public static final int linear_background = 2130837983;
        public static final int live_icon_cut = 2130837984;
        public static final int live_icon_end = 2130837985;
        public static final int live_icon_flash = 2130837986;
        public static final int live_icon_flash_nor = 2130837987;
        public static final int live_icon_flash_nor_disabled = 2130837988;
        public static final int living_action = 2130837989;
        public static final int loading = 2130837990;
        public static final int loading_0 = 2130837991;
        public static final int loading_1 = 2130837992;
        public static final int loading_2 = 2130837993;
        public static final int loading_3 = 2130837994;
        public static final int loading_4 = 2130837995;
        public static final int loading_5 = 2130837996;
        public static final int loading_6 = 2130837997;
        public static final int loading_7 = 2130837998;
        public static final int loading_dialog_bg = 2130837999;
        public static final int location = 2130838000;
        public static final int log_out_btn_pressed = 2130838001;
        public static final int log_out_btn_selector = 2130838002;
        public static final int log_out_btn_unpressed = 2130838003;
        public static final int login_avatar = 2130838004;
        public static final int login_bg = 2130838005;
        public static final int login_btn_pressed = 2130838006;
        public static final int login_btn_selector = 2130838007;
        public static final int login_btn_unpressed = 2130838008;
        public static final int login_psw = 2130838009;
        public static final int login_textview_bg = 2130838010;
        public static final int login_user = 2130838011;
        public static final int main_top_add_friend = 2130838012;
        public static final int main_top_group_chat = 2130838013;
        public static final int main_top_receive = 2130838014;
        public static final int main_top_scan = 2130838015;
        public static final int message_icon = 2130838016;
        public static final int messagecenter = 2130838017;
        public static final int mm_title_functionframe_line = 2130838018;
        public static final int modify_individual_common_gray_pressed = 2130838019;
        public static final int modify_individual_common_gray_selector = 2130838020;
        public static final int modify_individual_common_gray_unpressed = 2130838021;
        public static final int modify_individual_common_nocorner_pressed = 2130838022;
        public static final int modify_individual_common_nocorner_selector = 2130838023;
        public static final int modify_individual_common_nocorner_unpressed = 2130838024;
        public static final int modify_individual_common_pressed = 2130838025;
        public static final int modify_individual_common_selector = 2130838026;
        public static final int modify_individual_common_unpressed = 2130838027;
        public static final int msg_shape = 2130838028;
        public static final int my_card_or_ticket_top_left_btn_pressed = 2130838029;
        public static final int my_card_or_ticket_top_left_btn_selector = 2130838030;
        public static final int my_card_or_ticket_top_left_btn_unpressed = 2130838031;
        public static final int my_card_or_ticket_top_right_btn_pressed = 2130838032;
        public static final int my_card_or_ticket_top_right_btn_selector = 2130838033;
        public static final int my_card_or_ticket_top_right_btn_unpressed = 2130838034;
        public static final int my_coins = 2130838035;
        public static final int my_collections_rating_bg = 2130838036;
        public static final int my_comment_share_selector = 2130838037;
        public static final int my_comments_avatar_bg = 2130838038;
        public static final int my_comments_head = 2130838039;
        public static final int my_comments_item_selector = 2130838040;
        public static final int my_comments_seller = 2130838041;
        public static final int my_comments_share_pressed = 2130838042;
        public static final int my_comments_share_unpressed = 2130838043;
        public static final int my_comments_top_bg = 2130838044;
        public static final int my_comments_wechat = 2130838045;
        public static final int my_equal_round_ro_remains_selector = 2130838046;
        public static final int my_equal_round_to_remains_pressed = 2130838047;
        public static final int my_equal_round_to_remains_unpressed = 2130838048;
        public static final int my_equal_round_withdraw_pressed = 2130838049;
        public static final int my_equal_round_withdraw_selector = 2130838050;
        public static final int my_equal_round_withdraw_unpressed = 2130838051;
        public static final int my_friend = 2130838052;
        public static final int my_publish_plus = 2130838053;
        public static final int my_rating_bar = 2130838054;
        public static final int my_remains_btn_selector = 2130838055;
        public static final int my_remains_top_gradient = 2130838056;
        public static final int my_remians_btn_pressed = 2130838057;
        public static final int my_remians_btn_unpressed = 2130838058;
        public static final int my_reservation_cancel_unpressed = 2130838059;
        public static final int my_reservation_unpressed = 2130838060;
        public static final int near_by = 2130838061;
        public static final int near_by_ex = 2130838062;
        public static final int next_page_black = 2130838063;
        public static final int num_r = 2130838064;
        public static final int num_shape = 2130838065;
        public static final int num_w = 2130838066;
        public static final int open_icon = 2130838067;
        public static final int partner_icon = 2130838068;
        public static final int partner_pre_icon = 2130838069;
        public static final int pay_button_nor = 2130838070;
        public static final int pay_button_press = 2130838071;
        public static final int pay_error = 2130838072;
        public static final int pay_scan = 2130838073;
        public static final int pay_success = 2130838074;
        public static final int paychecks_send_btn_pressed = 2130838075;
        public static final int paychecks_send_btn_selector = 2130838076;
        public static final int paychecks_send_btn_unpressed = 2130838077;
        public static final int paychecks_send_lin_bg = 2130838078;
        public static final int payment_qr_bg = 2130838079;
        public static final int payment_qr_example = 2130838080;
        public static final int payment_qr_qr_bg = 2130838081;
        public static final int pengyouquan = 2130838082;
        public static final int photograph_icon = 2130838083;
        public static final int pop_share_bg = 2130838084;
        public static final int pop_share_weixin = 2130838085;
        public static final int pop_share_weixin_friend = 2130838086;
        public static final int progressloading = 2130838087;
        public static final int publish_hairstyle_next_time_pressed = 2130838088;
        public static final int publish_hairstyle_next_time_selector = 2130838089;
        public static final int publish_hairstyle_next_time_unpressed = 2130838090;
        public static final int qr_back = 2130838091;
        public static final int qr_choose = 2130838092;
        public static final int qr_example = 2130838093;
        public static final int qr_lighting = 2130838094;
        public static final int quan = 2130838095;
        public static final int quan_pre = 2130838096;
        public static final int quan_red = 2130838097;
        public static final int re = 2130838098;
        public static final int red_package_detail_top = 2130838099;
        public static final int red_package_left = 2130838100;
        public static final int red_package_msg = 2130838101;
        public static final int red_package_right = 2130838102;
        public static final int register_code = 2130838103;
        public static final int renzheng = 2130838104;
        public static final int reservation_item_default_img = 2130838105;
        public static final int right_zone_take_pic = 2130838106;
        public static final int round_live_info_bg = 2130838107;
        public static final int round_login_btn = 2130838108;
        public static final int round_login_btn_enable = 2130838109;
        public static final int round_login_btn_unenable = 2130838110;
        public static final int scan_qr = 2130838111;
        public static final int seabar_input = 2130838112;
        public static final int search_bar_icon_normal = 2130838113;
        public static final int search_clear = 2130838114;
        public static final int search_clear_normal = 2130838115;
        public static final int search_clear_pressed = 2130838116;
        public static final int search_n = 2130838117;
        public static final int selector_dialog_cancle = 2130838118;
        public static final int selector_dialog_ok = 2130838119;
        public static final int selector_hairclassify_item_bg = 2130838120;
        public static final int selector_pay_mode = 2130838121;
        public static final int send_shape = 2130838122;
        public static final int sends_icon = 2130838123;
        public static final int set_item_bg = 2130838124;
        public static final int set_item_bg_default = 2130838125;
        public static final int set_item_bg_pressed = 2130838126;
        public static final int sex_box_bg = 2130838127;
        public static final int sex_boxline_bg = 2130838128;
        public static final int shadow = 2130838129;
        public static final int shangjia = 2130838130;
        public static final int shangjia_background = 2130838131;
        public static final int shape_search_auth_pro = 2130838132;
        public static final int shape_validation_btn_select = 2130838133;
        public static final int shape_xiubi = 2130838134;
        public static final int shape_zhibo = 2130838135;
        public static final int shape_zhibo_n = 2130838136;
        public static final int share = 2130838137;
        public static final int share_gold_icon = 2130838138;
        public static final int shop_management = 2130838139;
        public static final int show_head_toast_bg = 2130838140;
        public static final int sidebar_background = 2130838141;
        public static final int sidebar_background_pressed = 2130838142;
        public static final int spinner_0 = 2130838143;
        public static final int spinner_1 = 2130838144;
        public static final int spinner_10 = 2130838145;
        public static final int spinner_11 = 2130838146;
        public static final int spinner_2 = 2130838147;
        public static final int spinner_3 = 2130838148;
        public static final int spinner_4 = 2130838149;
        public static final int spinner_5 = 2130838150;
        public static final int spinner_6 = 2130838151;
        public static final int spinner_7 = 2130838152;
        public static final int spinner_8 = 2130838153;
        public static final int spinner_9 = 2130838154;
        public static final int splash_bg = 2130838155;
        public static final int staff_icon = 2130838156;
        public static final int staff_pre_icon = 2130838157;
        public static final int star_click = 2130838158;
        public static final int star_normal = 2130838159;
        public static final int suo = 2130838160;
        public static final int tabshcircle = 2130838161;
        public static final int tabweixinfriends = 2130838162;
        public static final int tabweixinfriendscricle = 2130838163;
        public static final int taxi_icon = 2130838164;
        public static final int tb_munion_icon = 2130838165;
        public static final int tb_munion_item_selector = 2130838166;
        public static final int tea_icon = 2130838167;
        public static final int text_while = 2130838168;
        public static final int time = 2130838169;
        public static final int timeline_color = 2130838170;
        public static final int title_bar = 2130838171;
        public static final int title_function_bg = 2130838172;
        public static final int title_list_selector = 2130838173;
        public static final int top_right_account = 2130838174;
        public static final int top_right_more = 2130838175;
        public static final int top_right_plus = 2130838176;
        public static final int top_right_search = 2130838177;
        public static final int transfer_send_btn_pressed = 2130838178;
        public static final int transfer_send_btn_selector = 2130838179;
        public static final int transfer_send_btn_unpressed = 2130838180;
        public static final int umeng_common_gradient_green = 2130838181;
        public static final int umeng_common_gradient_orange = 2130838182;
        public static final int umeng_common_gradient_red = 2130838183;
        public static final int umeng_socialize_light_bar_bg_pad = 2130838184;
        public static final int umeng_socialize_nav_bar_bg_pad = 2130838185;
        public static final int umeng_socialize_oauth_check_off = 2130838186;
        public static final int umeng_socialize_oauth_check_on = 2130838187;
        public static final int umeng_socialize_share_music = 2130838188;
        public static final int umeng_socialize_share_pic = 2130838189;
        public static final int umeng_socialize_share_video = 2130838190;
        public static final int umeng_socialize_wechat = 2130838191;
        public static final int umeng_socialize_wechat_gray = 2130838192;
        public static final int umeng_socialize_wxcircle = 2130838193;
        public static final int umeng_socialize_wxcircle_gray = 2130838194;
        public static final int umeng_update_btn_check_off_focused_holo_light = 2130838195;
        public static final int umeng_update_btn_check_off_holo_light = 2130838196;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 2130838197;
        public static final int umeng_update_btn_check_on_focused_holo_light = 2130838198;
        public static final int umeng_update_btn_check_on_holo_light = 2130838199;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 2130838200;
        public static final int umeng_update_button_cancel_bg_focused = 2130838201;
        public static final int umeng_update_button_cancel_bg_normal = 2130838202;
        public static final int umeng_update_button_cancel_bg_selector = 2130838203;
        public static final int umeng_update_button_cancel_bg_tap = 2130838204;
        public static final int umeng_update_button_check_selector = 2130838205;
        public static final int umeng_update_button_close_bg_selector = 2130838206;
        public static final int umeng_update_button_ok_bg_focused = 2130838207;
        public static final int umeng_update_button_ok_bg_normal = 2130838208;
        public static final int umeng_update_button_ok_bg_selector = 2130838209;
        public static final int umeng_update_button_ok_bg_tap = 2130838210;
        public static final int umeng_update_close_bg_normal = 2130838211;
        public static final int umeng_update_close_bg_tap = 2130838212;
        public static final int umeng_update_dialog_bg = 2130838213;
        public static final int umeng_update_title_bg = 2130838214;
        public static final int umeng_update_wifi_disable = 2130838215;
        public static final int undefined = 2130838216;
        public static final int unpack_red_circle_bg = 2130838217;
        public static final int unpack_red_close = 2130838218;
        public static final int unpack_red_single = 2130838219;
        public static final int unpack_user_bg = 2130838220;
        public static final int unpackage_red_top = 2130838221;
        public static final int upload_pic = 2130838222;
        public static final int video_call = 2130838223;
        public static final int voip_call = 2130838224;
        public static final int vpi__tab_indicator = 2130838225;
        public static final int vpi__tab_selected_focused_holo = 2130838226;
        public static final int vpi__tab_selected_holo = 2130838227;
        public static final int vpi__tab_selected_pressed_holo = 2130838228;
        public static final int vpi__tab_unselected_focused_holo = 2130838229;
        public static final int vpi__tab_unselected_holo = 2130838230;
        public static final int vpi__tab_unselected_pressed_holo = 2130838231;
        public static final int wechat = 2130838232;
        public static final int weixin = 2130838233;
        public static final int wheel_val = 2130838234;
        public static final int works_default_img = 2130838235;
        public static final int works_item_eye = 2130838236;
        public static final int works_item_heart = 2130838237;
        public static final int works_item_img = 2130838238;
        public static final int xb_bluexin = 2130838239;
        public static final int xb_fenxin = 2130838240;
        public static final int xb_greenxin = 2130838241;
        public static final int xb_support = 2130838242;
        public static final int xb_zixin = 2130838243;
        public static final int xiajia = 2130838244;
        public static final int xiajia_background = 2130838245;
        public static final int xiaoxi = 2130838246;
        public static final int xin = 2130838247;
        public static final int xiubi_coin_icon = 2130838248;
        public static final int xlistview_arrow = 2130838249;
        public static final int yanjing = 2130838250;
        public static final int youyin = 2130838251;
        public static final int yzb_dashang = 2130838252;
        public static final int yzb_friends_icon = 2130838253;
        public static final int yzb_fufei = 2130838254;
        public static final int yzb_lock_icon = 2130838255;
        public static final int yzb_taoxin = 2130838256;
        public static final int yzb_yanjing = 2130838257;
        public static final int zan_icon = 2130838258;
        public static final int zhibo = 2130838259;
        public static final int zhuanfa = 2130838260;
        public static final int zone_comment = 2130838261;
        public static final int zone_comment_btn_pop_bg = 2130838262;
        public static final int zone_reply = 2130838263;
        public static final int zone_send_paycheck_bg = 2130838264;
        public static final int zone_send_paycheck_pop_btn_pressed = 2130838265;
        public static final int zone_send_paycheck_pop_btn_selector = 2130838266;
        public static final int zone_send_paycheck_pop_btn_unpressed = 2130838267;
        public static final int zone_support = 2130838268;
        public static final int transparent = 2130838269;
        public static final int white = 2130838270;
	}

	public static final class id {
        public static final int about_version_code = 2131165211;
        public static final int account = 2131166120;
        public static final int activity_root = 2131165626;
        public static final int ad_image = 2131166114;
        public static final int addBtn = 2131165696;
        public static final int add_by_scan = 2131165272;
        public static final int add_contact = 2131165273;
        public static final int add_conversation = 2131166158;
        public static final int add_friend = 2131165878;
        public static final int add_notify_list = 2131165274;
        public static final int add_or_send = 2131165387;
        public static final int add_reason = 2131165276;

        public static final int vPager=0x7f070227;
        public static final int v_dot1=0x7f070367;
        public static final int v_dot2=0x7f070368;
        public static final int validation_code=0x7f070198;
        public static final int verify_code=0x7f0701c8;
        public static final int verify_layout=0x7f0701c7;
        public static final int vertical=0x7f070023;
        public static final int viewEnd=0x7f07003e;
        public static final int viewStart=0x7f07003d;
        public static final int view_count=0x7f070352;
        public static final int view_name=0x7f07035e;
        public static final int view_num=0x7f07035f;
        public static final int viewfinder_view=0x7f070065;
        public static final int viewpager=0x7f07015c;
        public static final int visible=0x7f07001e;
        public static final int voice_recorder=0x7f07022c;
        public static final int vp=0x7f070365;
        public static final int watch_options_right_ll=0x7f070169;
        public static final int watch_stop_iv=0x7f07016a;
        public static final int weather_aqi=0x7f0702c7;
        public static final int weather_des=0x7f0702c4;
        public static final int weather_hum=0x7f0702c6;
        public static final int weather_time=0x7f0702c5;
        public static final int weather_tmp=0x7f0702c2;
        public static final int web=0x7f0700b3;
        public static final int webview=0x7f07001a;
        public static final int withdraw_type=0x7f0700b4;
        public static final int withdrawl_finish=0x7f0701ca;
        public static final int withdrawl_money=0x7f0701c5;
        public static final int withdrawl_type_account=0x7f0701c4;
        public static final int wx=0x7f0703a0;
        public static final int wxpay_result_img=0x7f070121;
        public static final int wxpay_result_text=0x7f070122;
        public static final int xiaofei_ll=0x7f070072;
        public static final int xiaoxi=0x7f07016e;
        public static final int xiuba_list=0x7f0702e3;
        public static final int xlistview_footer_content=0x7f0703ba;
        public static final int xlistview_footer_hint_textview=0x7f0703bc;
        public static final int xlistview_footer_progressbar=0x7f0703bb;
        public static final int xlistview_header_arrow=0x7f0703c1;
        public static final int xlistview_header_content=0x7f0703bd;
        public static final int xlistview_header_hint_textview=0x7f0703bf;
        public static final int xlistview_header_progressbar=0x7f0703c2;
        public static final int xlistview_header_text=0x7f0703be;
        public static final int xlistview_header_time=0x7f0703c0;
        public static final int yes=0x7f07003f;
        public static final int yhq=0x7f0701fe;
        public static final int yinhang_name=0x7f0700b8;
        public static final int youhui_money=0x7f07010f;
        public static final int yuer=0x7f07006f;
        public static final int zambia=0x7f0701e0;
        public static final int zambia_ll=0x7f0701df;
        public static final int zambia_tv=0x7f0701e1;
        public static final int zan=0x7f07016f;
        public static final int zan_num=0x7f070361;
        public static final int zeng=0x7f070069;
        public static final int zhibo=0x7f0701d3;
        public static final int zhibo_line=0x7f0701d4;
        public static final int zhibo_ll=0x7f07035b;
        public static final int zhiding=0x7f070298;
        public static final int zhiding_o=0x7f070299;
        public static final int zhidingimg=0x7f07029a;
        public static final int zone=0x7f0700c7;
        public static final int zone_comment=0x7f0703c7;
        public static final int zone_dynamic_reply=0x7f0702ba;
        public static final int zone_img_1=0x7f0700c8;
        public static final int zone_img_2=0x7f0700c9;
        public static final int zone_img_3=0x7f0700ca;
        public static final int zone_list=0x7f0702b8;
        public static final int zone_pay=0x7f0703c3;
        public static final int zone_reply_edit=0x7f0702bb;
        public static final int zone_send_paycheck_avatar=0x7f0703c9;
        public static final int zone_send_paycheck_close=0x7f0703c8;
        public static final int zone_send_paycheck_other_num=0x7f0703cc;
        public static final int zone_send_paycheck_send_btn=0x7f0703cd;
        public static final int zone_send_paychecks_edit=0x7f0703cb;
        public static final int zone_send_paychecks_money_num=0x7f0703ca;
        public static final int zone_support=0x7f0703c5;
        public static final int zone_take_pic=0x7f0703a6;
	}

	public static final class raw {
        public static final int beep=0x7f050000;
        public static final int district=0x7f050001;
        public static final int realm_properties=0x7f050002;
	}

	public static final class menu {
        public static final int delete_messag_add=0x7f0e0000;
        public static final int delete_message=0x7f0e0001;
        public static final int delete_message_d=0x7f0e0002;
	}

	public static final class layout {
        public static final int activity_account_safe=0x7f030000;
        public static final int activity_add_friend=0x7f030001;
        public static final int activity_add_friend_reason=0x7f030002;
        public static final int activity_batch_transfer=0x7f030003;
        public static final int activity_batch_transfer_money_ensure=0x7f030004;
        public static final int activity_capture=0x7f030005;
        public static final int activity_card_detail=0x7f030006;
        public static final int activity_card_or_tickets=0x7f030007;
        public static final int activity_change_publish=0x7f030008;
        public static final int activity_chat=0x7f030009;
        public static final int activity_choose_city=0x7f03000a;
        public static final int activity_choose_payment_method=0x7f03000b;
        public static final int activity_choose_withdrawl_method=0x7f03000c;
        public static final int activity_coins=0x7f03000d;
        public static final int activity_comments=0x7f03000e;
        public static final int activity_common_edit=0x7f03000f;
        public static final int activity_common_ui=0x7f030010;
        public static final int activity_detail=0x7f030011;
        public static final int activity_dynamics_personal=0x7f030012;
        public static final int activity_equals=0x7f030013;
        public static final int activity_friend_information=0x7f030014;
        public static final int activity_gesture=0x7f030015;
        public static final int activity_gesture_psw=0x7f030016;
        public static final int activity_group_qrcode=0x7f030017;
        public static final int activity_guide=0x7f030018;
        public static final int activity_haircutter_authorization=0x7f030019;
        public static final int activity_history=0x7f03001a;
        public static final int activity_image_bucket=0x7f03001b;
        public static final int activity_image_grid=0x7f03001c;
        public static final int activity_jubao_fragment_layout=0x7f03001d;
        public static final int activity_listview=0x7f03001e;
        public static final int activity_listview_new=0x7f03001f;
        public static final int activity_login=0x7f030020;
        public static final int activity_main=0x7f030021;
        public static final int activity_mobilefriend=0x7f030022;
        public static final int activity_msg_list=0x7f030023;
        public static final int activity_my_friend=0x7f030024;
        public static final int activity_my_friend_n=0x7f030025;
        public static final int activity_my_order=0x7f030026;
        public static final int activity_my_shop_detail=0x7f030027;
        public static final int activity_my_shop_list=0x7f030028;
        public static final int activity_mypublish_detail=0x7f030029;
        public static final int activity_new_request_friend=0x7f03002a;
        public static final int activity_order_goodsl_qrcode=0x7f03002b;
        public static final int activity_pay_group=0x7f03002c;
        public static final int activity_pay_qrcode=0x7f03002d;
        public static final int activity_pay_success=0x7f03002e;
        public static final int activity_paychecks=0x7f03002f;
        public static final int activity_payment=0x7f030030;
        public static final int activity_payment_forget_psw=0x7f030031;
        public static final int activity_payment_modify_psw=0x7f030032;
        public static final int activity_payment_qr=0x7f030033;
        public static final int activity_payment_reset_type=0x7f030034;
        public static final int activity_payment_set=0x7f030035;
        public static final int activity_personal_bind_card=0x7f030036;
        public static final int activity_personal_bind_paypal=0x7f030037;
        public static final int activity_personal_choose_shop=0x7f030038;
        public static final int activity_personal_information=0x7f030039;
        public static final int activity_personal_modify_location=0x7f03003a;
        public static final int activity_personal_modify_nickname=0x7f03003b;
        public static final int activity_personal_modify_signal=0x7f03003c;
        public static final int activity_personal_qrcode=0x7f03003d;
        public static final int activity_personal_qrcode_n=0x7f03003e;
        public static final int activity_photo=0x7f03003f;
        public static final int activity_photoview=0x7f030040;
        public static final int activity_pinglun=0x7f030041;
        public static final int activity_player=0x7f030042;
        public static final int activity_publish_dynamic=0x7f030043;
        public static final int activity_publish_hairstyle=0x7f030044;
        public static final int activity_receive_money=0x7f030045;
        public static final int activity_recorder=0x7f030046;
        public static final int activity_red_package_detail=0x7f030047;
        public static final int activity_register=0x7f030048;
        public static final int activity_remains=0x7f030049;
        public static final int activity_shop_authorization=0x7f03004a;
        public static final int activity_shop_detail=0x7f03004b;
        public static final int activity_shopper_authorization=0x7f03004c;
        public static final int activity_simple_fragment=0x7f03004d;
        public static final int activity_transfer=0x7f03004e;
        public static final int activity_transfer_ka=0x7f03004f;
        public static final int activity_transfer_xiubi=0x7f030050;
        public static final int activity_tuikuan_view=0x7f030051;
        public static final int activity_user_register=0x7f030052;
        public static final int activity_withdraw=0x7f030053;
        public static final int activity_xiuba_fragment_layout=0x7f030054;
        public static final int activity_xiuba_search_fragment_layout=0x7f030055;
        public static final int activity_zone_detail_fragment_layout=0x7f030056;
        public static final int activity_zone_fragment_layout=0x7f030057;
        public static final int alert_dialog=0x7f030058;
        public static final int base_tab_hair=0x7f030059;
        public static final int base_viewpage_fragment=0x7f03005a;
        public static final int base_viewpager_fragment_tab_item=0x7f03005b;
        public static final int bqmm_item_emoji=0x7f03005c;
        public static final int bqmm_item_face=0x7f03005d;
        public static final int contact_row_item=0x7f03005e;
        public static final int contact_section_item=0x7f03005f;
        public static final int context_menu_for_image=0x7f030060;
        public static final int context_menu_for_text=0x7f030061;
        public static final int context_menu_for_voice=0x7f030062;
        public static final int custom_title_bar=0x7f030063;
        public static final int delete_layout=0x7f030064;
        public static final int dialog_pay_password=0x7f030065;
        public static final int dialog_select_hairclassify=0x7f030066;
        public static final int dynamic_item_layout=0x7f030067;
        public static final int ease_activity_baidumap=0x7f030068;
        public static final int ease_activity_show_big_image=0x7f030069;
        public static final int ease_activity_show_file=0x7f03006a;
        public static final int ease_alert_dialog=0x7f03006b;
        public static final int ease_chat_menu_item=0x7f03006c;
        public static final int ease_chat_message_list=0x7f03006d;
        public static final int ease_commom_back_btn=0x7f03006e;
        public static final int ease_conversation_item=0x7f03006f;
        public static final int ease_emojicon=0x7f030070;
        public static final int ease_expression_gridview=0x7f030071;
        public static final int ease_fragment_chat=0x7f030072;
        public static final int ease_fragment_contact_list=0x7f030073;
        public static final int ease_fragment_conversation_list=0x7f030074;
        public static final int ease_layout_chat_primary_menu=0x7f030075;
        public static final int ease_layout_emojicon_menu=0x7f030076;
        public static final int ease_row_big_expression=0x7f030077;
        public static final int ease_row_chat_history=0x7f030078;
        public static final int ease_row_contact=0x7f030079;
        public static final int ease_row_expression=0x7f03007a;
        public static final int ease_row_received_bigexpression=0x7f03007b;
        public static final int ease_row_received_file=0x7f03007c;
        public static final int ease_row_received_location=0x7f03007d;
        public static final int ease_row_received_message=0x7f03007e;
        public static final int ease_row_received_picture=0x7f03007f;
        public static final int ease_row_received_red_package=0x7f030080;
        public static final int ease_row_received_transfer=0x7f030081;
        public static final int ease_row_received_transfer_ka=0x7f030082;
        public static final int ease_row_received_transfer_xiubi=0x7f030083;
        public static final int ease_row_received_video=0x7f030084;
        public static final int ease_row_received_video_call=0x7f030085;
        public static final int ease_row_received_voice=0x7f030086;
        public static final int ease_row_received_voice_call=0x7f030087;
        public static final int ease_row_send_package_meg=0x7f030088;
        public static final int ease_row_sent_bigexpression=0x7f030089;
        public static final int ease_row_sent_file=0x7f03008a;
        public static final int ease_row_sent_location=0x7f03008b;
        public static final int ease_row_sent_message=0x7f03008c;
        public static final int ease_row_sent_picture=0x7f03008d;
        public static final int ease_row_sent_red_package=0x7f03008e;
        public static final int ease_row_sent_red_package_new=0x7f03008f;
        public static final int ease_row_sent_transfer=0x7f030090;
        public static final int ease_row_sent_transfer_new=0x7f030091;
        public static final int ease_row_sent_transfer_new_ka=0x7f030092;
        public static final int ease_row_sent_transfer_new_xiubi=0x7f030093;
        public static final int ease_row_sent_video=0x7f030094;
        public static final int ease_row_sent_video_call=0x7f030095;
        public static final int ease_row_sent_voice=0x7f030096;
        public static final int ease_row_sent_voice_call=0x7f030097;
        public static final int ease_scroll_tab_item=0x7f030098;
        public static final int ease_search_bar=0x7f030099;
        public static final int ease_search_bar_with_padding=0x7f03009a;
        public static final int ease_showvideo_activity=0x7f03009b;
        public static final int ease_widget_chat_input_menu=0x7f03009c;
        public static final int ease_widget_chat_primary_menu=0x7f03009d;
        public static final int ease_widget_contact_list=0x7f03009e;
        public static final int ease_widget_emojicon=0x7f03009f;
        public static final int ease_widget_emojicon_tab_bar=0x7f0300a0;
        public static final int ease_widget_switch_button=0x7f0300a1;
        public static final int ease_widget_title_bar=0x7f0300a2;
        public static final int ease_widget_voice_recorder=0x7f0300a3;
        public static final int em_activity_group_details=0x7f0300a4;
        public static final int em_activity_group_pick_contacts=0x7f0300a5;
        public static final int em_activity_group_simle_details=0x7f0300a6;
        public static final int em_activity_new_group=0x7f0300a7;
        public static final int em_chat_neterror_item=0x7f0300a8;
        public static final int em_fragment_groups=0x7f0300a9;
        public static final int em_grid=0x7f0300aa;
        public static final int em_member=0x7f0300ab;
        public static final int em_row_add_group=0x7f0300ac;
        public static final int em_row_contact_with_checkbox=0x7f0300ad;
        public static final int em_row_group=0x7f0300ae;
        public static final int em_row_invite_msg=0x7f0300af;
        public static final int em_search_bar_with_padding=0x7f0300b0;
        public static final int fragment_friend=0x7f0300b1;
        public static final int fragment_friend_=0x7f0300b2;
        public static final int fragment_home=0x7f0300b3;
        public static final int fragment_individual=0x7f0300b4;
        public static final int fragment_loading=0x7f0300b5;
        public static final int fragment_order=0x7f0300b6;
        public static final int fragment_pull_refresh_listview=0x7f0300b7;
        public static final int fragment_xiuba=0x7f0300b8;
        public static final int fragment_xiuba_one=0x7f0300b9;
        public static final int fragment_zone=0x7f0300ba;
        public static final int fuzhi_pop=0x7f0300bb;
        public static final int guidepage1=0x7f0300bc;
        public static final int guidepage2=0x7f0300bd;
        public static final int guidepage3=0x7f0300be;
        public static final int guize_item_layout=0x7f0300bf;
        public static final int huati_layout=0x7f0300c0;
        public static final int individual_head_layout=0x7f0300c1;
        public static final int individual_head_layout_new=0x7f0300c2;
        public static final int item_balance_detail=0x7f0300c3;
        public static final int item_batch_friend=0x7f0300c4;
        public static final int item_batch_friend_ensure=0x7f0300c5;
        public static final int item_bottom_tab_view=0x7f0300c6;
        public static final int item_break=0x7f0300c7;
        public static final int item_card=0x7f0300c8;
        public static final int item_card_n=0x7f0300c9;
        public static final int item_coins_detail=0x7f0300ca;
        public static final int item_collections=0x7f0300cb;
        public static final int item_comment=0x7f0300cc;
        public static final int item_comment_new=0x7f0300cd;
        public static final int item_coupon=0x7f0300ce;
        public static final int item_equal_detail=0x7f0300cf;
        public static final int item_fans=0x7f0300d0;
        public static final int item_friend=0x7f0300d1;
        public static final int item_gesture_point=0x7f0300d2;
        public static final int item_goods=0x7f0300d3;
        public static final int item_hair_classify=0x7f0300d4;
        public static final int item_hair_style_zone=0x7f0300d5;
        public static final int item_hair_style_zone_new=0x7f0300d6;
        public static final int item_history=0x7f0300d7;
        public static final int item_home_grid=0x7f0300d8;
        public static final int item_hot_city=0x7f0300d9;
        public static final int item_hot_city_n=0x7f0300da;
        public static final int item_huati_layout=0x7f0300db;
        public static final int item_image_bucket=0x7f0300dc;
        public static final int item_image_grid=0x7f0300dd;
        public static final int item_message_list=0x7f0300de;
        public static final int item_near_by=0x7f0300df;
        public static final int item_order_listview=0x7f0300e0;
        public static final int item_personal_dynamic=0x7f0300e1;
        public static final int item_pinlun=0x7f0300e2;
        public static final int item_popupwindows=0x7f0300e3;
        public static final int item_publish=0x7f0300e4;
        public static final int item_published_grida=0x7f0300e5;
        public static final int item_red_package_detail=0x7f0300e6;
        public static final int item_reservation=0x7f0300e7;
        public static final int item_search_friend=0x7f0300e8;
        public static final int item_shop_detail=0x7f0300e9;
        public static final int item_shops=0x7f0300ea;
        public static final int item_xiuba_layout=0x7f0300eb;
        public static final int item_zone_gridview=0x7f0300ec;
        public static final int kanner_layout=0x7f0300ed;
        public static final int layout_common_dialog=0x7f0300ee;
        public static final int layout_common_one_dialog=0x7f0300ef;
        public static final int layout_share_dialog=0x7f0300f0;
        public static final int list_cell_footer=0x7f0300f1;
        public static final int list_item_spinner=0x7f0300f2;
        public static final int live_info=0x7f0300f3;
        public static final int member_layout=0x7f0300f4;
        public static final int message_layout=0x7f0300f5;
        public static final int mingxi_item_layout=0x7f0300f6;
        public static final int new_activity_recorder=0x7f0300f7;
        public static final int onlinelayout=0x7f0300f8;
        public static final int pop_adapter=0x7f0300f9;
        public static final int pop_delete_mes=0x7f0300fa;
        public static final int pop_individual_takephoto=0x7f0300fb;
        public static final int pop_pay_mode=0x7f0300fc;
        public static final int pop_personal_choose_gendar=0x7f0300fd;
        public static final int pop_personal_modify_location=0x7f0300fe;
        public static final int pop_qrcode=0x7f0300ff;
        public static final int pop_unpack_red=0x7f030100;
        public static final int popup_window_share=0x7f030101;
        public static final int progress_hud=0x7f030102;
        public static final int pull_to_refresh_header_horizontal=0x7f030103;
        public static final int pull_to_refresh_header_vertical=0x7f030104;
        public static final int qr_title=0x7f030105;
        public static final int quanxian_layout=0x7f030106;
        public static final int red_package_item_view=0x7f030107;
        public static final int search_bar=0x7f030108;
        public static final int share_layout=0x7f030109;
        public static final int share_layout_n=0x7f03010a;
        public static final int tb_munion_aditem=0x7f03010b;
        public static final int title_popup=0x7f03010c;
        public static final int top_title_bar=0x7f03010d;
        public static final int umeng_common_download_notification=0x7f03010e;
        public static final int umeng_update_dialog=0x7f03010f;
        public static final int xlistview_footer=0x7f030110;
        public static final int xlistview_header=0x7f030111;
        public static final int zone_comment_btn_pop=0x7f030112;
        public static final int zone_send_paychecks_pop=0x7f030113;
	}

	public static final class string {
        public static final int Add_a_button_was_clicked = 0x7f0c026c;
        public static final int Add_a_friend = 0x7f0c0232;
        public static final int Add_group_members_fail = 0x7f0c0265;
        public static final int Agree_with_failure = 0x7f0c02af;
        public static final int Agreed_to_your_group_chat_application = 0x7f0c0284;
        public static final int Application_and_notify = 0x7f0c0200;
        public static final int Apply_to_the_group_of = 0x7f0c02a9;
        public static final int Are_agree_with = 0x7f0c02ac;
        public static final int Are_connected_to_each_other = 0x7f0c029a;
        public static final int Are_logged_out = 0x7f0c0295;
        public static final int Are_moving_to_blacklist = 0x7f0c0261;
        public static final int Are_removed = 0x7f0c026e;
        public static final int Cant_chat_with_yourself = 0x7f0c0252;
        public static final int Change_the_group_name = 0x7f0c02b5;
        public static final int Confirm_password_cannot_be_empty = 0x7f0c028d;
        public static final int Connection_failure = 0x7f0c029f;
        public static final int Current_version = 0x7f0c020a;
        public static final int Delete_failed = 0x7f0c0254;
        public static final int Delete_the_contact = 0x7f0c02b3;
        public static final int Did_not_download = 0x7f0c02a6;
	}

	public static final class integer {
        public static final int abc_max_action_buttons = 0x7f0b0000;
        public static final int animation_default_duration = 0x7f0b0002;
        public static final int config_slideAnimTime = 0x7f0b0001;
        public static final int default_circle_indicator_orientation = 0x7f0b0003;
        public static final int default_title_indicator_footer_indicator_style = 0x7f0b0004;
        public static final int default_title_indicator_line_position = 0x7f0b0005;
        public static final int default_underline_indicator_fade_delay = 0x7f0b0006;
        public static final int default_underline_indicator_fade_length = 0x7f0b0007;
	}

	public static final class styleable {
		public static final int AbsListView_cacheColorHint = 6;
		public static final int AbsListView_choiceMode = 9;
		public static final int AbsListView_drawSelectorOnTop = 1;
		public static final int AbsListView_fastScrollAlwaysVisible = 10;
		public static final int AbsListView_fastScrollEnabled = 7;
		public static final int AbsListView_listSelector = 0;
		public static final int AbsListView_scrollingCache = 3;
		public static final int AbsListView_smoothScrollbar = 8;
		public static final int AbsListView_stackFromBottom = 2;
		public static final int AbsListView_textFilterEnabled = 4;
		public static final int AbsListView_transcriptMode = 5;
		public static final int AnimDownloadProgressButton_progressbtn_backgroud_color = 1;
		public static final int AnimDownloadProgressButton_progressbtn_backgroud_second_color = 2;
		public static final int AnimDownloadProgressButton_progressbtn_radius = 0;
		public static final int AnimDownloadProgressButton_progressbtn_text_color = 3;
		public static final int AnimDownloadProgressButton_progressbtn_text_covercolor = 4;
		public static final int CircleImageView_civ_border_color = 1;
		public static final int CircleImageView_civ_border_overlay = 2;
		public static final int CircleImageView_civ_border_width = 0;
		public static final int CircleImageView_civ_fill_color = 3;
		public static final int CirclePageIndicator_android_background = 1;
		public static final int CirclePageIndicator_android_orientation = 0;
		public static final int CirclePageIndicator_centered = 2;
		public static final int CirclePageIndicator_fillColor = 4;
		public static final int CirclePageIndicator_pageColor = 5;
		public static final int CirclePageIndicator_radius = 6;
		public static final int CirclePageIndicator_snap = 7;
		public static final int CirclePageIndicator_strokeColor = 8;
		public static final int CirclePageIndicator_strokeWidth = 3;
		public static final int CustomTheme_gifMoviewViewStyle = 0;
		public static final int EaseChatExtendMenu_numColumns = 0;
		public static final int EaseChatMessageList_msgListMyBubbleBackground = 0;
		public static final int EaseChatMessageList_msgListOtherBubbleBackground = 1;
		public static final int EaseChatMessageList_msgListShowUserAvatar = 2;
		public static final int EaseChatMessageList_msgListShowUserNick = 3;
		public static final int EaseContactList_ctsListInitialLetterBg = 3;
		public static final int EaseContactList_ctsListInitialLetterColor = 4;
		public static final int EaseContactList_ctsListPrimaryTextColor = 0;
		public static final int EaseContactList_ctsListPrimaryTextSize = 1;
		public static final int EaseContactList_ctsListShowSiderBar = 2;
		public static final int EaseConversationList_cvsListPrimaryTextColor = 0;
		public static final int EaseConversationList_cvsListPrimaryTextSize = 3;
		public static final int EaseConversationList_cvsListSecondaryTextColor = 1;
		public static final int EaseConversationList_cvsListSecondaryTextSize = 4;
		public static final int EaseConversationList_cvsListTimeTextColor = 2;
		public static final int EaseConversationList_cvsListTimeTextSize = 5;
		public static final int EaseEmojiconMenu_bigEmojiconRows = 0;
		public static final int EaseEmojiconMenu_emojiconColumns = 1;
		public static final int EaseSwitchButton_switchCloseImage = 1;
		public static final int EaseSwitchButton_switchOpenImage = 0;
		public static final int EaseSwitchButton_switchStatus = 2;
		public static final int EaseTitleBar_titleBarBackground = 3;
		public static final int EaseTitleBar_titleBarLeftImage = 1;
		public static final int EaseTitleBar_titleBarRightImage = 2;
		public static final int EaseTitleBar_titleBarTitle = 0;
		public static final int GifMoviewView_gif = 0;
		public static final int GifMoviewView_paused = 1;
		public static final int HorizontalListView_android_divider = 1;
		public static final int HorizontalListView_android_fadingEdgeLength = 0;
		public static final int HorizontalListView_android_requiresFadingEdge = 2;
		public static final int HorizontalListView_dividerWidth = 3;
		public static final int IndexBar_defaultColor = 0;
		public static final int IndexBar_defaultSize = 2;
		public static final int IndexBar_margin = 5;
		public static final int IndexBar_mode = 4;
		public static final int IndexBar_sectionHeight = 6;
		public static final int IndexBar_selectedColorIb = 1;
		public static final int IndexBar_selectedSize = 3;
		public static final int LinePageIndicator_android_background = 0;
		public static final int LinePageIndicator_centered = 1;
		public static final int LinePageIndicator_gapWidth = 6;
		public static final int LinePageIndicator_lineWidth = 5;
		public static final int LinePageIndicator_selectedColor = 2;
		public static final int LinePageIndicator_strokeWidth = 3;
		public static final int LinePageIndicator_unselectedColor = 4;
		public static final int ListView_dividerHeight = 0;
		public static final int ListView_footerDividersEnabled = 2;
		public static final int ListView_headerDividersEnabled = 1;
		public static final int ListView_overScrollFooter = 4;
		public static final int ListView_overScrollHeader = 3;
		public static final int PagerSlidingTabStrip_allowWidthFull = 1;
		public static final int PagerSlidingTabStrip_disableViewPager = 2;
		public static final int PagerSlidingTabStrip_slidingBlock = 0;
		public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
		public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
		public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
		public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
		public static final int ProgressTextView_progress = 4;
		public static final int ProgressTextView_reachBarColor = 0;
		public static final int ProgressTextView_reachTextColor = 1;
		public static final int ProgressTextView_unReachBarColor = 2;
		public static final int ProgressTextView_unReachTextColor = 3;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int RCircleImageView_border_color = 1;
		public static final int RCircleImageView_border_width = 0;
		public static final int SelectableRoundedImageView_android_scaleType = 0;
		public static final int SelectableRoundedImageView_sriv_border_color = 6;
		public static final int SelectableRoundedImageView_sriv_border_width = 5;
		public static final int SelectableRoundedImageView_sriv_left_bottom_corner_radius = 3;
		public static final int SelectableRoundedImageView_sriv_left_top_corner_radius = 1;
		public static final int SelectableRoundedImageView_sriv_oval = 7;
		public static final int SelectableRoundedImageView_sriv_right_bottom_corner_radius = 4;
		public static final int SelectableRoundedImageView_sriv_right_top_corner_radius = 2;
		public static final int ShSwitchView_outerStrokeWidth = 1;
		public static final int ShSwitchView_shadowSpace = 2;
		public static final int ShSwitchView_tintColor = 0;
		public static final int TimeButton_background_running = 3;
		public static final int TimeButton_countdown_length = 0;
		public static final int TimeButton_text_color_running = 2;
		public static final int TimeButton_text_running = 1;
		public static final int TitlePageIndicator_android_background = 2;
		public static final int TitlePageIndicator_android_textColor = 1;
		public static final int TitlePageIndicator_android_textSize = 0;
		public static final int TitlePageIndicator_clipPadding = 4;
		public static final int TitlePageIndicator_footerColor = 5;
		public static final int TitlePageIndicator_footerIndicatorHeight = 8;
		public static final int TitlePageIndicator_footerIndicatorStyle = 7;
		public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
		public static final int TitlePageIndicator_footerLineHeight = 6;
		public static final int TitlePageIndicator_footerPadding = 10;
		public static final int TitlePageIndicator_linePosition = 11;
		public static final int TitlePageIndicator_selectedBold = 12;
		public static final int TitlePageIndicator_selectedColor = 3;
		public static final int TitlePageIndicator_titlePadding = 13;
		public static final int TitlePageIndicator_topPadding = 14;
		public static final int UnderlinePageIndicator_android_background = 0;
		public static final int UnderlinePageIndicator_fadeDelay = 3;
		public static final int UnderlinePageIndicator_fadeLength = 4;
		public static final int UnderlinePageIndicator_fades = 2;
		public static final int UnderlinePageIndicator_selectedColor = 1;
		public static final int ViewGroup_addStatesFromChildren = 7;
		public static final int ViewGroup_alwaysDrawnWithCache = 6;
		public static final int ViewGroup_animateLayoutChanges = 0;
		public static final int ViewGroup_animationCache = 4;
		public static final int ViewGroup_clipChildren = 1;
		public static final int ViewGroup_clipToPadding = 2;
		public static final int ViewGroup_descendantFocusability = 8;
		public static final int ViewGroup_layoutAnimation = 3;
		public static final int ViewGroup_persistentDrawingCache = 5;
		public static final int ViewGroup_splitMotionEvents = 9;
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
		public static final int View_accessibilityFocusable = 66;
		public static final int View_alpha = 50;
		public static final int View_clickable = 36;
		public static final int View_contentDescription = 47;
		public static final int View_drawingCacheQuality = 40;
		public static final int View_duplicateParentState = 42;
		public static final int View_fadeScrollbars = 18;
		public static final int View_fadingEdge = 28;
		public static final int View_fadingEdgeLength = 30;
		public static final int View_filterTouchesWhenObscured = 39;
		public static final int View_fitsSystemWindows = 14;
		public static final int View_focusable = 11;
		public static final int View_focusableInTouchMode = 12;
		public static final int View_hapticFeedbackEnabled = 46;
		public static final int View_id = 0;
		public static final int View_importantForAccessibility = 65;
		public static final int View_isScrollContainer = 17;
		public static final int View_keepScreenOn = 41;
		public static final int View_layerType = 61;
		public static final int View_layoutDirection = 62;
		public static final int View_longClickable = 37;
		public static final int View_minHeight = 43;
		public static final int View_minWidth = 44;
		public static final int View_nextFocusDown = 34;
		public static final int View_nextFocusForward = 35;
		public static final int View_nextFocusLeft = 31;
		public static final int View_nextFocusRight = 32;
		public static final int View_nextFocusUp = 33;
		public static final int View_onClick = 48;
		public static final int View_overScrollMode = 49;
		public static final int View_padding = 4;
		public static final int View_paddingBottom = 8;
		public static final int View_paddingEnd = 10;
		public static final int View_paddingLeft = 5;
		public static final int View_paddingRight = 7;
		public static final int View_paddingStart = 9;
		public static final int View_paddingTop = 6;
		public static final int View_requiresFadingEdge = 29;
		public static final int View_rotation = 55;
		public static final int View_rotationX = 56;
		public static final int View_rotationY = 57;
		public static final int View_saveEnabled = 38;
		public static final int View_scaleX = 58;
		public static final int View_scaleY = 59;
		public static final int View_scrollX = 2;
		public static final int View_scrollY = 3;
		public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
		public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
		public static final int View_scrollbarDefaultDelayBeforeFade = 20;
		public static final int View_scrollbarFadeDuration = 19;
		public static final int View_scrollbarSize = 21;
		public static final int View_scrollbarStyle = 16;
		public static final int View_scrollbarThumbHorizontal = 22;
		public static final int View_scrollbarThumbVertical = 23;
		public static final int View_scrollbarTrackHorizontal = 24;
		public static final int View_scrollbarTrackVertical = 25;
		public static final int View_scrollbars = 15;
		public static final int View_soundEffectsEnabled = 45;
		public static final int View_tag = 1;
		public static final int View_textAlignment = 64;
		public static final int View_textDirection = 63;
		public static final int View_transformPivotX = 53;
		public static final int View_transformPivotY = 54;
		public static final int View_translationX = 51;
		public static final int View_translationY = 52;
		public static final int View_verticalScrollbarPosition = 60;
		public static final int View_visibility = 13;
		public static final int[] AbsListView = { 0x7f0100ab, 0x7f0100ac,
				0x7f0100ad, 0x7f0100ae, 0x7f0100af, 0x7f0100b0, 0x7f0100b1,
				0x7f0100b2, 0x7f0100b3, 0x7f0100b4, 0x7f0100b5 };
		public static final int[] AnimDownloadProgressButton = { 0x7f01003a,
				0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e };
		public static final int[] CircleImageView = { 0x7f010003, 0x7f010004,
				0x7f010005, 0x7f010006 };
		public static final int[] CirclePageIndicator = { 0x010100c4,
				0x010100d4, 0x7f0100c1, 0x7f0100c3, 0x7f0100c5, 0x7f0100c6,
				0x7f0100c7, 0x7f0100c8, 0x7f0100c9 };
		public static final int[] CustomTheme = { 0x7f010034 };
		public static final int[] EaseChatExtendMenu = { 0x7f010050 };
		public static final int[] EaseChatMessageList = { 0x7f01003f,
				0x7f010040, 0x7f010041, 0x7f010042 };
		public static final int[] EaseContactList = { 0x7f010049, 0x7f01004a,
				0x7f01004b, 0x7f01004c, 0x7f01004d };
		public static final int[] EaseConversationList = { 0x7f010043,
				0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048 };
		public static final int[] EaseEmojiconMenu = { 0x7f01004e, 0x7f01004f };
		public static final int[] EaseSwitchButton = { 0x7f010055, 0x7f010056,
				0x7f010057 };
		public static final int[] EaseTitleBar = { 0x7f010051, 0x7f010052,
				0x7f010053, 0x7f010054 };
		public static final int[] GifMoviewView = { 0x7f010032, 0x7f010033 };
		public static final int[] HorizontalListView = { 0x010100e0,
				0x01010129, 0x010103a5, 0x7f010031 };
		public static final int[] IndexBar = { 0x7f010026, 0x7f010027,
				0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c };
		public static final int[] LinePageIndicator = { 0x010100d4, 0x7f0100c1,
				0x7f0100c2, 0x7f0100c3, 0x7f0100c4, 0x7f0100ca, 0x7f0100cb };
		public static final int[] ListView = { 0x7f0100b6, 0x7f0100b7,
				0x7f0100b8, 0x7f0100b9, 0x7f0100ba };
		public static final int[] PagerSlidingTabStrip = { 0x7f010010,
				0x7f010011, 0x7f010012 };
		public static final int[] PinterestLikeAdapterView = { 0x7f01005a,
				0x7f01005b, 0x7f01005c, 0x7f01005d };
		public static final int[] ProgressTextView = { 0x7f010035, 0x7f010036,
				0x7f010037, 0x7f010038, 0x7f010039 };
		public static final int[] PullToRefresh = { 0x7f010013, 0x7f010014,
				0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
				0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
				0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
				0x7f010024, 0x7f010025 };
		public static final int[] RCircleImageView = { 0x7f010007, 0x7f010008 };
		public static final int[] SelectableRoundedImageView = { 0x0101011d,
				0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
				0x7f01000e, 0x7f01000f };
		public static final int[] ShSwitchView = { 0x7f010000, 0x7f010001,
				0x7f010002 };
		public static final int[] TimeButton = { 0x7f01002d, 0x7f01002e,
				0x7f01002f, 0x7f010030 };
		public static final int[] TitlePageIndicator = { 0x01010095,
				0x01010098, 0x010100d4, 0x7f0100c2, 0x7f0100cc, 0x7f0100cd,
				0x7f0100ce, 0x7f0100cf, 0x7f0100d0, 0x7f0100d1, 0x7f0100d2,
				0x7f0100d3, 0x7f0100d4, 0x7f0100d5, 0x7f0100d6 };
		public static final int[] UnderlinePageIndicator = { 0x010100d4,
				0x7f0100c2, 0x7f0100d7, 0x7f0100d8, 0x7f0100d9 };
		public static final int[] View = { 0x7f01005e, 0x7f01005f, 0x7f010060,
				0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065,
				0x7f010066, 0x7f010067, 0x7f010068, 0x7f010069, 0x7f01006a,
				0x7f01006b, 0x7f01006c, 0x7f01006d, 0x7f01006e, 0x7f01006f,
				0x7f010070, 0x7f010071, 0x7f010072, 0x7f010073, 0x7f010074,
				0x7f010075, 0x7f010076, 0x7f010077, 0x7f010078, 0x7f010079,
				0x7f01007a, 0x7f01007b, 0x7f01007c, 0x7f01007d, 0x7f01007e,
				0x7f01007f, 0x7f010080, 0x7f010081, 0x7f010082, 0x7f010083,
				0x7f010084, 0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088,
				0x7f010089, 0x7f01008a, 0x7f01008b, 0x7f01008c, 0x7f01008d,
				0x7f01008e, 0x7f01008f, 0x7f010090, 0x7f010091, 0x7f010092,
				0x7f010093, 0x7f010094, 0x7f010095, 0x7f010096, 0x7f010097,
				0x7f010098, 0x7f010099, 0x7f01009a, 0x7f01009b, 0x7f01009c,
				0x7f01009d, 0x7f01009e, 0x7f01009f, 0x7f0100a0 };
		public static final int[] ViewGroup = { 0x7f0100a1, 0x7f0100a2,
				0x7f0100a3, 0x7f0100a4, 0x7f0100a5, 0x7f0100a6, 0x7f0100a7,
				0x7f0100a8, 0x7f0100a9, 0x7f0100aa };
		public static final int[] ViewPagerIndicator = { 0x7f0100bb,
				0x7f0100bc, 0x7f0100bd, 0x7f0100be, 0x7f0100bf, 0x7f0100c0 };
	}
}

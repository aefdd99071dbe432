package com.draterex.mm;

public final class R {
    public static final class string {
		public static final int weibosdk_demo_token_has_existed = 2131231044;
		public static final int weibosdk_demo_token_info = 2131231043;
		public static final int weibosdk_demo_token_text_hint = 2131231051;
		public static final int weibosdk_demo_token_to_string_format = 2131231052;
		public static final int weibosdk_demo_token_to_string_format_1 = 2131231053;
		public static final int xlistview_footer_hint_normal = 2131231029;
		public static final int xlistview_footer_hint_ready = 2131231030;
        public static final int yangshengqi=2131230793;
	      public static final int you_are_group = 2131230875;
        
    }
    public static final class style {
        public static final int Animation =	0x7f0a001d;
        public static final int AnimBottom = 0x7f0a0007;
        public static final int AnimFade = 0x7f0a0005;
        public static final int AnimFade2 = 0x7f0a0006;
        public static final int AnimHead = 0x7f0a000a;
        public static final int AnimTop = 0x7f0a0008;
        public static final int AnimTop2 = 0x7f0a0009;
        public static final int Anim_style = 0x7f0a000b;
        public static final int Anim_style2 = 0x7f0a000c;
        public static final int AppBaseTheme = 0x7f0a0000;
        public static final int AppTheme = 0x7f0a0001;
        public static final int HeadScale = 0x7f0a0013;
        public static final int MyAlertDialog = 0x7f0a0010;
        public static final int MyDialog = 0x7f0a0019;
        public static final int MyDialogStyle = 0x7f0a000f;
        public static final int MyDialogStyleBottom = 0x7f0a0011;
        public static final int MyDialogStyleTop = 0x7f0a0012;
        public static final int Theme = 0x7f0a001c;
        public static final int add_recruit_left_text_style = 0x7f0a001a;
        public static final int add_recruit_right_text_style = 0x7f0a001b;
        public static final int bottom_line_edit_text_style = 0x7f0a0015;
        public static final int chat_content_date_style = 0x7f0a0002;
        public static final int chat_text_date_style = 0x7f0a0004;
        public static final int chat_text_name_style = 0x7f0a0003;
        public static final int devide_line_eee = 0x7f0a0014;
        public static final int horizontal_slide = 0x7f0a000d;
        public static final int main_menu_animstyle = 0x7f0a0017;
        public static final int nornal_style = 0x7f0a000e;
        public static final int transparentFrameWindowStyle = 0x7f0a0016;
        public static final int transparentFrameWindowStylePhoto = 0x7f0a0018;
    }

    public static final class styleable {
        public static final int[] BootstrapButton = { 16842766, 16842901, 16842996, 16843087, 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974 };
        public static final int BootstrapButton_android_enabled = 0;
        public static final int BootstrapButton_android_layout_width = 2;
        public static final int BootstrapButton_android_text = 3;
        public static final int BootstrapButton_android_textSize = 1;
        public static final int BootstrapButton_bb_icon_left = 5;
        public static final int BootstrapButton_bb_icon_right = 6;
        public static final int BootstrapButton_bb_roundedCorners = 7;
        public static final int BootstrapButton_bb_size = 9;
        public static final int BootstrapButton_bb_text_alignment = 8;
        public static final int BootstrapButton_bb_text_gravity = 10;
        public static final int BootstrapButton_bb_type = 4;
        public static final int[] BootstrapCircleThumbnail = { 16843087, 2130771983, 2130771984, 2130771985 };
        public static final int BootstrapCircleThumbnail_android_text = 0;
        public static final int BootstrapCircleThumbnail_bct_image = 1;
        public static final int BootstrapCircleThumbnail_bct_minimal = 3;
        public static final int BootstrapCircleThumbnail_bct_size = 2;
        public static final int[] BootstrapEditText = { 16842766, 16842901, 16843087, 16843088, 2130771976, 2130771977 };
        public static final int BootstrapEditText_android_enabled = 0;
        public static final int BootstrapEditText_android_hint = 3;
        public static final int BootstrapEditText_android_text = 2;
        public static final int BootstrapEditText_android_textSize = 1;
        public static final int BootstrapEditText_be_roundedCorners = 4;
        public static final int BootstrapEditText_be_state = 5;
        public static final int[] BootstrapThumbnail = { 16843087, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, };
        public static final int BootstrapThumbnail_android_text = 0;
        public static final int BootstrapThumbnail_bt_height = 4;
        public static final int BootstrapThumbnail_bt_image = 2;
        public static final int BootstrapThumbnail_bt_inside_padding = 5;
        public static final int BootstrapThumbnail_bt_roundedCorners = 1;
        public static final int BootstrapThumbnail_bt_width = 3;
        public static final int[] ContactItemView = {
            2130772025, 2130772026
        };
        public static final int ContactItemView_contactItemImage = 0x00000000;
        public static final int ContactItemView_contactItemName = 0x00000001;
        public static final int[] EaseChatExtendMenu = {
            2130772003
        };
        public static final int EaseChatExtendMenu_numColumns = 0x00000000;
        public static final int[] EaseChatMessageList = {
            2130771986, 2130771987, 2130771988, 2130771989
        };
        public static final int EaseChatMessageList_msgListMyBubbleBackground = 0x00000000;
        public static final int EaseChatMessageList_msgListOtherBubbleBackground = 0x00000001;
        public static final int EaseChatMessageList_msgListShowUserAvatar = 0x00000002;
        public static final int EaseChatMessageList_msgListShowUserNick = 0x00000003;
        public static final int[] EaseContactList = {
            2130771996, 2130771997, 2130771998, 2130771999, 2130772000
        };
        public static final int EaseContactList_ctsListInitialLetterBg = 0x00000003;
        public static final int EaseContactList_ctsListInitialLetterColor = 0x00000004;
        public static final int EaseContactList_ctsListPrimaryTextColor = 0x00000000;
        public static final int EaseContactList_ctsListPrimaryTextSize = 0x00000001;
        public static final int EaseContactList_ctsListShowSiderBar = 0x00000002;
        public static final int[] EaseConversationList = {
            2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995
        };
        public static final int EaseConversationList_cvsListPrimaryTextColor = 0x00000000;
        public static final int EaseConversationList_cvsListPrimaryTextSize = 0x00000003;
        public static final int EaseConversationList_cvsListSecondaryTextColor = 0x00000001;
        public static final int EaseConversationList_cvsListSecondaryTextSize = 0x00000004;
        public static final int EaseConversationList_cvsListTimeTextColor = 0x00000002;
        public static final int EaseConversationList_cvsListTimeTextSize = 0x00000005;
        public static final int[] EaseEmojiconMenu = {
            2130772001, 2130772002
        };
        public static final int EaseEmojiconMenu_bigEmojiconRows = 0x00000000;
        public static final int EaseEmojiconMenu_emojiconColumns = 0x00000001;
        public static final int[] EaseSwitchButton = {
            2130772008, 2130772009, 2130772010
        };
        public static final int EaseSwitchButton_switchCloseImage = 0x00000001;
        public static final int EaseSwitchButton_switchOpenImage = 0x00000000;
        public static final int EaseSwitchButton_switchStatus = 0x00000002;
        public static final int[] EaseTitleBar = {
            2130772004, 2130772005, 2130772006, 2130772007
        };
        public static final int EaseTitleBar_titleBarBackground = 0x00000003;
        public static final int EaseTitleBar_titleBarLeftImage = 0x00000001;
        public static final int EaseTitleBar_titleBarRightImage = 0x00000002;
        public static final int EaseTitleBar_titleBarTitle = 0x00000000;
        public static final int[] FontAwesomeText = { 16842901, 16842904, 2130771975 }; // android:textSize, android:textColor
        public static final int FontAwesomeText_android_textColor = 1;
        public static final int FontAwesomeText_android_textSize = 0;
        public static final int FontAwesomeText_fa_icon = 2;
        public static final int[] SlidingMenu = { 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024 };
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
    }
}

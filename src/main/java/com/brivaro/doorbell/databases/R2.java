/*
 * Groups int constants into nested classes by kind, one class each for styles, strings, layouts,
 * integers, ids, drawables, dimensions, colors, attributes and styleable positions, with no
 * methods beyond empty constructors. Other code reads them as static fields, for example
 * R2.id.title, and nothing here changes at run time. Every field is a static final int set from a
 * literal, so the Java compiler copies its value into each class that uses it. A changed value
 * reaches a user only when that user is compiled again.
 */
package com.brivaro.doorbell.databases;

public final class R2
{

	/**
	 * In each class except styleable, the values rise by exactly one in the order the names are
	 * listed, and the names are in alphabetical order; here the thirteen styles run from
	 * 2132148225 to 2132148237. No value in one of these classes repeats in another, so a value
	 * also tells which class it came from.
	 */
	public static final class style
	{
		public static final int TextAppearance_Compat_Notification = 2132148225;
		public static final int TextAppearance_Compat_Notification_Info = 2132148226;
		public static final int TextAppearance_Compat_Notification_Info_Media = 2132148227;
		public static final int TextAppearance_Compat_Notification_Line2 = 2132148228;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 2132148229;
		public static final int TextAppearance_Compat_Notification_Media = 2132148230;
		public static final int TextAppearance_Compat_Notification_Time = 2132148231;
		public static final int TextAppearance_Compat_Notification_Time_Media = 2132148232;
		public static final int TextAppearance_Compat_Notification_Title = 2132148233;
		public static final int TextAppearance_Compat_Notification_Title_Media = 2132148234;
		public static final int Widget_Compat_NotificationActionContainer = 2132148235;
		public static final int Widget_Compat_NotificationActionText = 2132148236;
		public static final int Widget_Support_CoordinatorLayout = 2132148237;

		public style()
		{
		}
	}

	public static final class string
	{

		/**
		 * The only string constant, so this class's run is the single value 2132082689.
		 */
		public static final int status_bar_notification_info_overflow = 2132082689;

		public string()
		{
		}
	}

	public static final class layout
	{

		/**
		 * Fifteen layout values, 2131689473 through 2131689487; adding a name in its sorted place
		 * while keeping the one-step run would mean moving every value after it.
		 */
		public static final int notification_action = 2131689473;
		public static final int notification_action_tombstone = 2131689474;
		public static final int notification_media_action = 2131689475;
		public static final int notification_media_cancel_action = 2131689476;
		public static final int notification_template_big_media = 2131689477;
		public static final int notification_template_big_media_custom = 2131689478;
		public static final int notification_template_big_media_narrow = 2131689479;
		public static final int notification_template_big_media_narrow_custom = 2131689480;
		public static final int notification_template_custom_big = 2131689481;
		public static final int notification_template_icon_group = 2131689482;
		public static final int notification_template_lines_media = 2131689483;
		public static final int notification_template_media = 2131689484;
		public static final int notification_template_media_custom = 2131689485;
		public static final int notification_template_part_chronometer = 2131689486;
		public static final int notification_template_part_time = 2131689487;

		public layout()
		{
		}
	}

	public static final class integer
	{
		/**
		 * Two values, 2131558401 and 2131558402, one apart like the other runs.
		 */
		public static final int cancel_button_image_alpha = 2131558401;
		public static final int status_bar_notification_info_maxnum = 2131558402;

		public integer()
		{
		}
	}

	public static final class id
	{
		/**
		 * Forty id values from 2131492865 to 2131492904. The digit 0 comes before the underscore
		 * in character order, so action0 sorts ahead of action_container and holds the lowest
		 * value under the alphabetical pattern.
		 */
		public static final int action0 = 2131492865;
		public static final int action_container = 2131492866;
		public static final int action_divider = 2131492867;
		public static final int action_image = 2131492868;
		public static final int action_text = 2131492869;
		public static final int actions = 2131492870;
		public static final int async = 2131492871;
		public static final int blocking = 2131492872;
		public static final int bottom = 2131492873;
		public static final int cancel_action = 2131492874;
		public static final int chronometer = 2131492875;
		public static final int end = 2131492876;
		public static final int end_padder = 2131492877;
		public static final int forever = 2131492878;
		public static final int icon = 2131492879;
		public static final int icon_group = 2131492880;
		public static final int info = 2131492881;
		public static final int italic = 2131492882;
		public static final int left = 2131492883;
		public static final int line1 = 2131492884;
		public static final int line3 = 2131492885;
		public static final int media_actions = 2131492886;
		public static final int none = 2131492887;
		public static final int normal = 2131492888;
		public static final int notification_background = 2131492889;
		public static final int notification_main_column = 2131492890;
		public static final int notification_main_column_container = 2131492891;
		public static final int right = 2131492892;
		public static final int right_icon = 2131492893;
		public static final int right_side = 2131492894;
		public static final int start = 2131492895;
		public static final int status_bar_latest_event_content = 2131492896;
		public static final int tag_transition_group = 2131492897;
		public static final int tag_unhandled_key_event_manager = 2131492898;
		public static final int tag_unhandled_key_listeners = 2131492899;
		public static final int text = 2131492900;
		public static final int text2 = 2131492901;
		public static final int time = 2131492902;
		public static final int title = 2131492903;
		public static final int top = 2131492904;

		public id()
		{
		}
	}

	public static final class drawable
	{
		/**
		 * Twelve drawable values, 2131296257 to 2131296268, with plain names such as
		 * notification_bg placed ahead of suffixed forms like notification_bg_low.
		 */
		public static final int notification_action_background = 2131296257;
		public static final int notification_bg = 2131296258;
		public static final int notification_bg_low = 2131296259;
		public static final int notification_bg_low_normal = 2131296260;
		public static final int notification_bg_low_pressed = 2131296261;
		public static final int notification_bg_normal = 2131296262;
		public static final int notification_bg_normal_pressed = 2131296263;
		public static final int notification_icon_background = 2131296264;
		public static final int notification_template_icon_bg = 2131296265;
		public static final int notification_template_icon_low_bg = 2131296266;
		public static final int notification_tile_bg = 2131296267;
		public static final int notify_panel_notification_icon_bg = 2131296268;

		public drawable()
		{
		}
	}

	public static final class dimen
	{
		/**
		 * Twenty-six dimension values, 2131230721 to 2131230746; the compat_ names come first,
		 * then notification_, then subtitle_, following the sort order.
		 */
		public static final int compat_button_inset_horizontal_material = 2131230721;
		public static final int compat_button_inset_vertical_material = 2131230722;
		public static final int compat_button_padding_horizontal_material = 2131230723;
		public static final int compat_button_padding_vertical_material = 2131230724;
		public static final int compat_control_corner_material = 2131230725;
		public static final int compat_notification_large_icon_max_height = 2131230726;
		public static final int compat_notification_large_icon_max_width = 2131230727;
		public static final int notification_action_icon_size = 2131230728;
		public static final int notification_action_text_size = 2131230729;
		public static final int notification_big_circle_margin = 2131230730;
		public static final int notification_content_margin_start = 2131230731;
		public static final int notification_large_icon_height = 2131230732;
		public static final int notification_large_icon_width = 2131230733;
		public static final int notification_main_column_padding_top = 2131230734;
		public static final int notification_media_narrow_margin = 2131230735;
		public static final int notification_right_icon_size = 2131230736;
		public static final int notification_right_side_padding_top = 2131230737;
		public static final int notification_small_icon_background_padding = 2131230738;
		public static final int notification_small_icon_size_as_large = 2131230739;
		public static final int notification_subtext_size = 2131230740;
		public static final int notification_top_pad = 2131230741;
		public static final int notification_top_pad_large_text = 2131230742;
		public static final int subtitle_corner_radius = 2131230743;
		public static final int subtitle_outline_width = 2131230744;
		public static final int subtitle_shadow_offset = 2131230745;
		public static final int subtitle_shadow_radius = 2131230746;

		public dimen()
		{
		}
	}

	public static final class color
	{
		/**
		 * Seven color values, 2131099649 to 2131099655, where the dark and light forms of
		 * secondary_text_default_material sit one apart at the end.
		 */
		public static final int notification_action_color_filter = 2131099649;
		public static final int notification_icon_bg_color = 2131099650;
		public static final int notification_material_background_media_default_color = 2131099651;
		public static final int primary_text_default_material_dark = 2131099652;
		public static final int ripple_material_light = 2131099653;
		public static final int secondary_text_default_material_dark = 2131099654;
		public static final int secondary_text_default_material_light = 2131099655;

		public color()
		{
		}
	}

	public static final class attr
	{

		/**
		 * Twenty-one attribute values, 2130968577 to 2130968597. These are ids, while the same
		 * words reappear below in styleable as small position numbers; for example, alpha here is
		 * 2130968577 but ColorStateListItem_alpha is 0.
		 */
		public static final int alpha = 2130968577;
		public static final int coordinatorLayoutStyle = 2130968578;
		public static final int font = 2130968579;
		public static final int fontProviderAuthority = 2130968580;
		public static final int fontProviderCerts = 2130968581;
		public static final int fontProviderFetchStrategy = 2130968582;
		public static final int fontProviderFetchTimeout = 2130968583;
		public static final int fontProviderPackage = 2130968584;
		public static final int fontProviderQuery = 2130968585;
		public static final int fontStyle = 2130968586;
		public static final int fontVariationSettings = 2130968587;
		public static final int fontWeight = 2130968588;
		public static final int keylines = 2130968589;
		public static final int layout_anchor = 2130968590;
		public static final int layout_anchorGravity = 2130968591;
		public static final int layout_behavior = 2130968592;
		public static final int layout_dodgeInsetEdges = 2130968593;
		public static final int layout_insetEdge = 2130968594;
		public static final int layout_keyline = 2130968595;
		public static final int statusBarBackground = 2130968596;
		public static final int ttcIndex = 2130968597;

		public attr()
		{
		}
	}






	/**
	 * Unlike the classes above, these values are positions counted from 0 within each group, the
	 * group being the leading name such as ColorStateListItem or CoordinatorLayout_Layout. They
	 * repeat freely across groups, so a value must be read only together with the group it belongs
	 * to.
	 */
	public static final class styleable
	{
		/**
		 * ColorStateListItem uses 0 to 2, so it has three positions; the plain alpha entry takes 0
		 * and the android_ entries follow.
		 */
		public static final int ColorStateListItem_alpha = 0;
		public static final int ColorStateListItem_android_alpha = 1;
		public static final int ColorStateListItem_android_color = 2;
		/**
		 * CoordinatorLayout_Layout and CoordinatorLayout are separate groups, each starting again
		 * at 0: seven positions, 0 to 6, here, then two, with keylines at 0 and
		 * statusBarBackground at 1.
		 */
		public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
		public static final int CoordinatorLayout_Layout_layout_anchor = 1;
		public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
		public static final int CoordinatorLayout_Layout_layout_behavior = 3;
		public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
		public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
		public static final int CoordinatorLayout_Layout_layout_keyline = 6;
		public static final int CoordinatorLayout_keylines = 0;
		public static final int CoordinatorLayout_statusBarBackground = 1;
		/**
		 * FontFamilyFont has ten positions, 0 to 9. The five android_ entries come first and the
		 * five unprefixed entries with the same suffixes follow, so fontWeight is 8 while
		 * android_fontWeight is 3.
		 */
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontStyle = 1;
		public static final int FontFamilyFont_android_fontVariationSettings = 2;
		public static final int FontFamilyFont_android_fontWeight = 3;
		public static final int FontFamilyFont_android_ttcIndex = 4;
		public static final int FontFamilyFont_font = 5;
		public static final int FontFamilyFont_fontStyle = 6;
		public static final int FontFamilyFont_fontVariationSettings = 7;
		public static final int FontFamilyFont_fontWeight = 8;
		public static final int FontFamilyFont_ttcIndex = 9;
		/**
		 * FontFamily holds six positions, 0 to 5, and every suffix matches a field name in attr,
		 * for example fontProviderQuery.
		 */
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		/**
		 * GradientColorItem has two positions; GradientColor then restarts at 0 and runs to 11,
		 * twelve positions, with centerColor first and type last in alphabetical order.
		 */
		public static final int GradientColorItem_android_color = 0;
		public static final int GradientColorItem_android_offset = 1;
		public static final int GradientColor_android_centerColor = 0;
		public static final int GradientColor_android_centerX = 1;
		public static final int GradientColor_android_centerY = 2;
		public static final int GradientColor_android_endColor = 3;
		public static final int GradientColor_android_endX = 4;
		public static final int GradientColor_android_endY = 5;
		public static final int GradientColor_android_gradientRadius = 6;
		public static final int GradientColor_android_startColor = 7;
		public static final int GradientColor_android_startX = 8;
		public static final int GradientColor_android_startY = 9;
		public static final int GradientColor_android_tileMode = 10;
		public static final int GradientColor_android_type = 11;

		public styleable()
		{
		}
	}

}

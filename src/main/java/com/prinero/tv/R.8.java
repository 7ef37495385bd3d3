package com.prinero.tv;

public final class R {
	public static final class styleable {
		
		public static final int[] AVLoadingIndicatorView = { 2130771990, 2130771991 };
		public static final int AVLoadingIndicatorView_indicator = 0;
		public static final int AVLoadingIndicatorView_indicator_color = 1;
		
		public static final int[] AbstractWheelView = {
		        2130772047, 2130772048, 2130772049, 2130772050, 2130772051,
		        2130772052, 2130772053, 2130772054, 2130772055};
		public static final int AbstractWheelView_visibleItems = 0;
		public static final int AbstractWheelView_isAllVisible = 1;
		public static final int AbstractWheelView_itemOffsetPercent = 2;
		public static final int AbstractWheelView_itemsPadding = 3;
		public static final int AbstractWheelView_selectionDividerDimmedAlpha = 4;
		public static final int AbstractWheelView_selectionDividerActiveAlpha = 5;
		public static final int AbstractWheelView_selectionDivider = 6;
		public static final int AbstractWheelView_itemsDimmedAlpha = 7;
		public static final int AbstractWheelView_isCyclic = 8;
		
		public static final int[] AutofitTextView = { 2130771997, 2130771998, 2130771999 };
		public static final int AutofitTextView_minTextSize = 0;
		public static final int AutofitTextView_precision = 1;
		public static final int AutofitTextView_sizeToFit = 2;
		
		public static final int[] ChatPlayBtn = { 2130772059 };
		public static final int ChatPlayBtn_left = 0;
		
		public static final int[] CircleIndicator = { 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036 };
		public static final int CircleIndicator_ci_width = 0;
		public static final int CircleIndicator_ci_height = 1;
		public static final int CircleIndicator_ci_margin = 2;
		public static final int CircleIndicator_ci_animator = 3;
		public static final int CircleIndicator_ci_animator_reverse = 4;
		public static final int CircleIndicator_ci_drawable = 5;
		public static final int CircleIndicator_ci_drawable_unselected = 6;
		
		public static final int[] ConvenientBanner = { 2130772037 };
		public static final int ConvenientBanner_canLoop = 0;
		
		public static final int[] CropImageView = { 2130771993, 2130771994, 2130771995, 2130771996 };
		public static final int CropImageView_highlightColor = 0;
		public static final int CropImageView_showThirds = 1;
		public static final int CropImageView_showCircle = 2;
		public static final int CropImageView_showHandles = 3;
		
		public static final int[] DropDownMenu = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976 };
		public static final int DropDownMenu_ddunderlineColor = 0;
		public static final int DropDownMenu_dddividerColor = 1;
		public static final int DropDownMenu_ddtextSelectedColor = 2;
		public static final int DropDownMenu_ddtextUnselectedColor = 3;
		public static final int DropDownMenu_ddmenuBackgroundColor = 4;
		public static final int DropDownMenu_ddmaskColor = 5;
		public static final int DropDownMenu_ddmenuTextSize = 6;
		public static final int DropDownMenu_ddmenuSelectedIcon = 7;
		public static final int DropDownMenu_ddmenuUnselectedIcon = 8;
		
		public static final int[] EditItemLayout = { 2130772064, 2130772065 };
		public static final int EditItemLayout_lefTitelname = 0;
		public static final int EditItemLayout_rigthContent = 1;
		
		public static final int[] FloatingActionButton = { 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982 };
		public static final int FloatingActionButton_fab_colorPressed = 0;
		public static final int FloatingActionButton_fab_colorNormal = 1;
		public static final int FloatingActionButton_fab_colorRipple = 2;
		public static final int FloatingActionButton_fab_colorDisabled = 3;
		public static final int FloatingActionButton_fab_shadow = 4;
		public static final int FloatingActionButton_fab_type = 5;
		
		
		
		public static final int[] MovieRecorderView = { 2130772066, 2130772067, 2130772068, 2130772069 };
		public static final int MovieRecorderView_is_open_camera = 0;
		public static final int MovieRecorderView_record_max_time = 1;
		public static final int MovieRecorderView_width = 2;
		public static final int MovieRecorderView_height = 3;
		
		public static final int[] PagerSlidingTabStrip = { 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029 };
		public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
		public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
		public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
		public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
		public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
		public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
		public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
		public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
		public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
		public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
		
		public static final int[] PtrClassicHeader = { 2130772046 };
		public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
		
		public static final int[] PtrFrameLayout = { 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045 };
		public static final int PtrFrameLayout_ptr_header = 0;
		public static final int PtrFrameLayout_ptr_content = 1;
		public static final int PtrFrameLayout_ptr_resistance = 2;
		public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
		public static final int PtrFrameLayout_ptr_duration_to_close = 4;
		public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
		public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
		public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
		
		public static final int[] PullScrollView = { 2130772060, 2130772061, 2130772062 };
		public static final int PullScrollView_header = 0;
		public static final int PullScrollView_headerHeight = 1;
		public static final int PullScrollView_headerVisibleHeight = 2;
		
		public static final int[] PullToZoomView = { 2130771986, 2130771987, 2130771988, 2130771989 };
		public static final int PullToZoomView_headerView = 0;
		public static final int PullToZoomView_contentView = 1;
		public static final int PullToZoomView_zoomView = 2;
		public static final int PullToZoomView_isHeaderParallax = 3;
		
		public static final int[] RippleView = { 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016 };
		public static final int RippleView_rv_alpha = 0;
		public static final int RippleView_rv_framerate = 1;
		public static final int RippleView_rv_rippleDuration = 2;
		public static final int RippleView_rv_zoomDuration = 3;
		public static final int RippleView_rv_color = 4;
		public static final int RippleView_rv_centered = 5;
		public static final int RippleView_rv_type = 6;
		public static final int RippleView_rv_ripplePadding = 7;
		public static final int RippleView_rv_zoom = 8;
		public static final int RippleView_rv_zoomScale = 9;
		
		public static final int[] SelectableRoundedImageView = { 16843037, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006 };
		public static final int SelectableRoundedImageView_android_scaleType = 0;
		public static final int SelectableRoundedImageView_sriv_left_top_corner_radius = 1;
		public static final int SelectableRoundedImageView_sriv_right_top_corner_radius = 2;
		public static final int SelectableRoundedImageView_sriv_left_bottom_corner_radius = 3;
		public static final int SelectableRoundedImageView_sriv_right_bottom_corner_radius = 4;
		public static final int SelectableRoundedImageView_sriv_border_width = 5;
		public static final int SelectableRoundedImageView_sriv_border_color = 6;
		public static final int SelectableRoundedImageView_sriv_oval = 7;
		
		public static final int[] StickyListHeadersListView = { 16842879, 16842965, 16842966, 16842967, 16842968, 16842969, 16842974, 16842976, 16842987, 16843003, 16843004, 16843005, 16843006, 16843008, 16843009, 16843049, 16843050, 16843051, 16843302, 16843457, 16843573, 16843685, 2130771983, 2130771984, 2130771985 };
		public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
		public static final int StickyListHeadersListView_android_padding = 1;
		public static final int StickyListHeadersListView_android_paddingLeft = 2;
		public static final int StickyListHeadersListView_android_paddingTop = 3;
		public static final int StickyListHeadersListView_android_paddingRight = 4;
		public static final int StickyListHeadersListView_android_paddingBottom = 5;
		public static final int StickyListHeadersListView_android_scrollbars = 6;
		public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
		public static final int StickyListHeadersListView_android_clipToPadding = 8;
		public static final int StickyListHeadersListView_android_listSelector = 9;
		public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
		public static final int StickyListHeadersListView_android_stackFromBottom = 11;
		public static final int StickyListHeadersListView_android_scrollingCache = 12;
		public static final int StickyListHeadersListView_android_transcriptMode = 13;
		public static final int StickyListHeadersListView_android_cacheColorHint = 14;
		public static final int StickyListHeadersListView_android_divider = 15;
		public static final int StickyListHeadersListView_android_dividerHeight = 16;
		public static final int StickyListHeadersListView_android_choiceMode = 17;
		public static final int StickyListHeadersListView_android_fastScrollEnabled = 18;
		public static final int StickyListHeadersListView_android_overScrollMode = 19;
		public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 20;
		public static final int StickyListHeadersListView_android_requiresFadingEdge = 21;
		public static final int StickyListHeadersListView_stickyListHeadersListViewStyle = 22;
		public static final int StickyListHeadersListView_hasStickyHeaders = 23;
		public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 24;
		
		public static final int[] TagFlowLayout = { 2130772017, 2130772018 };
		public static final int TagFlowLayout_auto_select_effect = 0;
		public static final int TagFlowLayout_max_select = 1;
		
		public static final int[] WheelHorizontalView = { 2130772057 };
		public static final int WheelHorizontalView_selectionDividerWidth = 0;
		
		public static final int[] WheelVerticalView = { 2130772056 };
		public static final int WheelVerticalView_selectionDividerHeight = 0;
		
		public static final int[] XHeadListView = { 2130772063 };
		public static final int XHeadListView_itemCount = 0;
	}
}

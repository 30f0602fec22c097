package com.teldanex.miss8;

public final class R {
	public static final class styleable {
		/** Attributes that can be used with a ButtonBarContainerTheme.
		 * @attr ref com.teldanex.miss8.R.styleable#ButtonBarContainerTheme_metaButtonBarButtonStyle com.teldanex.miss8:metaButtonBarButtonStyle
		 * @attr ref com.teldanex.miss8.R.styleable#ButtonBarContainerTheme_metaButtonBarStyle com.teldanex.miss8:metaButtonBarStyle
		 */
		public static final int[] ButtonBarContainerTheme = {
			0x7f010000, 0x7f010001
		};
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:metaButtonBarButtonStyle
		  </code>
		   attribute's value can be found in the 
		  
		  ButtonBarContainerTheme
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:metaButtonBarButtonStyle
		*/
		public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:metaButtonBarStyle
		  </code>
		   attribute's value can be found in the 
		  
		  ButtonBarContainerTheme
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:metaButtonBarStyle
		*/
		public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
		/** Attributes that can be used with a CircleAdvertIndicator.
		 * @attr ref com.teldanex.miss8.R.styleable#CircleAdvertIndicator_interval com.teldanex.miss8:interval
		 * @attr ref com.teldanex.miss8.R.styleable#CircleAdvertIndicator_selectedDrawable com.teldanex.miss8:selectedDrawable
		 * @attr ref com.teldanex.miss8.R.styleable#CircleAdvertIndicator_unSelectedDrawable com.teldanex.miss8:unSelectedDrawable
		 */
		public static final int[] CircleAdvertIndicator = {
			0x7f010002, 0x7f010003, 0x7f010004
		};
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:interval
		  </code>
		   attribute's value can be found in the 
		  
		  CircleAdvertIndicator
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:interval
		*/
		public static final int CircleAdvertIndicator_interval = 2;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:selectedDrawable
		  </code>
		   attribute's value can be found in the 
		  
		  CircleAdvertIndicator
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:selectedDrawable
		*/
		public static final int CircleAdvertIndicator_selectedDrawable = 0;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:unSelectedDrawable
		  </code>
		   attribute's value can be found in the 
		  
		  CircleAdvertIndicator
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:unSelectedDrawable
		*/
		public static final int CircleAdvertIndicator_unSelectedDrawable = 1;
		/** Attributes that can be used with a CircleImageView.
		 * @attr ref com.teldanex.miss8.R.styleable#CircleImageView_border_color com.teldanex.miss8:border_color
		 * @attr ref com.teldanex.miss8.R.styleable#CircleImageView_border_width com.teldanex.miss8:border_width
		 */
		public static final int[] CircleImageView = {
			0x7f010005, 0x7f010006
		};
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:border_color
		  </code>
		   attribute's value can be found in the 
		  
		  CircleImageView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:border_color
		*/
		public static final int CircleImageView_border_color = 1;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:border_width
		  </code>
		   attribute's value can be found in the 
		  
		  CircleImageView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:border_width
		*/
		public static final int CircleImageView_border_width = 0;
		/** Attributes that can be used with a DynamicHeightImageView.
		 * @attr ref com.teldanex.miss8.R.styleable#DynamicHeightImageView_ratio com.teldanex.miss8:ratio
		 */
		public static final int[] DynamicHeightImageView = {
			0x7f010007
		};
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:ratio
		  </code>
		   attribute's value can be found in the 
		  
		  DynamicHeightImageView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:ratio
		*/
		public static final int DynamicHeightImageView_ratio = 0;
		/** Attributes that can be used with a FixedViewPager.
		 * @attr ref com.teldanex.miss8.R.styleable#FixedViewPager_enableFling com.teldanex.miss8:enableFling
		 */
		public static final int[] FixedViewPager = {
			0x7f010008
		};
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:enableFling
		  </code>
		   attribute's value can be found in the 
		  
		  FixedViewPager
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:enableFling
		*/
		public static final int FixedViewPager_enableFling = 0;
		/** Attributes that can be used with a GenericDraweeView.
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_actualImageScaleType com.teldanex.miss8:actualImageScaleType
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_backgroundImage com.teldanex.miss8:backgroundImage
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_fadeDuration com.teldanex.miss8:fadeDuration
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_failureImage com.teldanex.miss8:failureImage
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_failureImageScaleType com.teldanex.miss8:failureImageScaleType
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_overlayImage com.teldanex.miss8:overlayImage
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_placeholderImage com.teldanex.miss8:placeholderImage
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_placeholderImageScaleType com.teldanex.miss8:placeholderImageScaleType
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_pressedStateOverlayImage com.teldanex.miss8:pressedStateOverlayImage
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_progressBarAutoRotateInterval com.teldanex.miss8:progressBarAutoRotateInterval
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_progressBarImage com.teldanex.miss8:progressBarImage
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_progressBarImageScaleType com.teldanex.miss8:progressBarImageScaleType
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_retryImage com.teldanex.miss8:retryImage
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_retryImageScaleType com.teldanex.miss8:retryImageScaleType
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_roundAsCircle com.teldanex.miss8:roundAsCircle
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_roundBottomLeft com.teldanex.miss8:roundBottomLeft
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_roundBottomRight com.teldanex.miss8:roundBottomRight
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_roundTopLeft com.teldanex.miss8:roundTopLeft
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_roundTopRight com.teldanex.miss8:roundTopRight
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_roundWithOverlayColor com.teldanex.miss8:roundWithOverlayColor
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_roundedCornerRadius com.teldanex.miss8:roundedCornerRadius
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_roundingBorderColor com.teldanex.miss8:roundingBorderColor
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_roundingBorderPadding com.teldanex.miss8:roundingBorderPadding
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_roundingBorderWidth com.teldanex.miss8:roundingBorderWidth
		 * @attr ref com.teldanex.miss8.R.styleable#GenericDraweeView_viewAspectRatio com.teldanex.miss8:viewAspectRatio
		 */
		public static final int[] GenericDraweeView = {
			0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
			0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
			0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
			0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
			0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
			0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
			0x7f010021
		};
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:actualImageScaleType
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:actualImageScaleType
		*/
		public static final int GenericDraweeView_actualImageScaleType = 11;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:backgroundImage
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:backgroundImage
		*/
		public static final int GenericDraweeView_backgroundImage = 12;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:fadeDuration
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:fadeDuration
		*/
		public static final int GenericDraweeView_fadeDuration = 0;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:failureImage
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:failureImage
		*/
		public static final int GenericDraweeView_failureImage = 6;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:failureImageScaleType
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:failureImageScaleType
		*/
		public static final int GenericDraweeView_failureImageScaleType = 7;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:overlayImage
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:overlayImage
		*/
		public static final int GenericDraweeView_overlayImage = 13;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:placeholderImage
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:placeholderImage
		*/
		public static final int GenericDraweeView_placeholderImage = 2;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:placeholderImageScaleType
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:placeholderImageScaleType
		*/
		public static final int GenericDraweeView_placeholderImageScaleType = 3;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:pressedStateOverlayImage
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:pressedStateOverlayImage
		*/
		public static final int GenericDraweeView_pressedStateOverlayImage = 14;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:progressBarAutoRotateInterval
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:progressBarAutoRotateInterval
		*/
		public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:progressBarImage
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:progressBarImage
		*/
		public static final int GenericDraweeView_progressBarImage = 8;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:progressBarImageScaleType
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:progressBarImageScaleType
		*/
		public static final int GenericDraweeView_progressBarImageScaleType = 9;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:retryImage
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:retryImage
		*/
		public static final int GenericDraweeView_retryImage = 4;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:retryImageScaleType
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:retryImageScaleType
		*/
		public static final int GenericDraweeView_retryImageScaleType = 5;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:roundAsCircle
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:roundAsCircle
		*/
		public static final int GenericDraweeView_roundAsCircle = 15;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:roundBottomLeft
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:roundBottomLeft
		*/
		public static final int GenericDraweeView_roundBottomLeft = 20;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:roundBottomRight
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:roundBottomRight
		*/
		public static final int GenericDraweeView_roundBottomRight = 19;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:roundTopLeft
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:roundTopLeft
		*/
		public static final int GenericDraweeView_roundTopLeft = 17;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:roundTopRight
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:roundTopRight
		*/
		public static final int GenericDraweeView_roundTopRight = 18;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:roundWithOverlayColor
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:roundWithOverlayColor
		*/
		public static final int GenericDraweeView_roundWithOverlayColor = 21;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:roundedCornerRadius
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:roundedCornerRadius
		*/
		public static final int GenericDraweeView_roundedCornerRadius = 16;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:roundingBorderColor
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:roundingBorderColor
		*/
		public static final int GenericDraweeView_roundingBorderColor = 23;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:roundingBorderPadding
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:roundingBorderPadding
		*/
		public static final int GenericDraweeView_roundingBorderPadding = 24;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:roundingBorderWidth
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:roundingBorderWidth
		*/
		public static final int GenericDraweeView_roundingBorderWidth = 22;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:viewAspectRatio
		  </code>
		   attribute's value can be found in the 
		  
		  GenericDraweeView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:viewAspectRatio
		*/
		public static final int GenericDraweeView_viewAspectRatio = 1;
		/** Attributes that can be used with a ImageViewCheckbox.
		 * @attr ref com.teldanex.miss8.R.styleable#ImageViewCheckbox_checked com.teldanex.miss8:checked
		 * @attr ref com.teldanex.miss8.R.styleable#ImageViewCheckbox_checked_src com.teldanex.miss8:checked_src
		 * @attr ref com.teldanex.miss8.R.styleable#ImageViewCheckbox_unchecked_src com.teldanex.miss8:unchecked_src
		 */
		public static final int[] ImageViewCheckbox = {
			0x7f010022, 0x7f010023, 0x7f010024
		};
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:checked
		  </code>
		   attribute's value can be found in the 
		  
		  ImageViewCheckbox
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:checked
		*/
		public static final int ImageViewCheckbox_checked = 2;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:checked_src
		  </code>
		   attribute's value can be found in the 
		  
		  ImageViewCheckbox
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:checked_src
		*/
		public static final int ImageViewCheckbox_checked_src = 0;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:unchecked_src
		  </code>
		   attribute's value can be found in the 
		  
		  ImageViewCheckbox
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:unchecked_src
		*/
		public static final int ImageViewCheckbox_unchecked_src = 1;
		/** Attributes that can be used with a ImgExamView.
		 * @attr ref com.teldanex.miss8.R.styleable#ImgExamView_option_horizontal_space com.teldanex.miss8:option_horizontal_space
		 * @attr ref com.teldanex.miss8.R.styleable#ImgExamView_option_vertical_space com.teldanex.miss8:option_vertical_space
		 * @attr ref com.teldanex.miss8.R.styleable#ImgExamView_space_between_head_and_body com.teldanex.miss8:space_between_head_and_body
		 */
		public static final int[] ImgExamView = {
			0x7f010025, 0x7f010026, 0x7f010027
		};
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:option_horizontal_space
		  </code>
		   attribute's value can be found in the 
		  
		  ImgExamView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:option_horizontal_space
		*/
		public static final int ImgExamView_option_horizontal_space = 0;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:option_vertical_space
		  </code>
		   attribute's value can be found in the 
		  
		  ImgExamView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:option_vertical_space
		*/
		public static final int ImgExamView_option_vertical_space = 1;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:space_between_head_and_body
		  </code>
		   attribute's value can be found in the 
		  
		  ImgExamView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:space_between_head_and_body
		*/
		public static final int ImgExamView_space_between_head_and_body = 2;
		/** Attributes that can be used with a PtrClassicHeader.
		 * @attr ref com.teldanex.miss8.R.styleable#PtrClassicHeader_ptr_rotate_ani_time com.teldanex.miss8:ptr_rotate_ani_time
		 */
		public static final int[] PtrClassicHeader = {
			0x7f010028
		};
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:ptr_rotate_ani_time
		  </code>
		   attribute's value can be found in the 
		  
		  PtrClassicHeader
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:ptr_rotate_ani_time
		*/
		public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
		/** Attributes that can be used with a PtrFrameLayout.
		 * @attr ref com.teldanex.miss8.R.styleable#PtrFrameLayout_ptr_content com.teldanex.miss8:ptr_content
		 * @attr ref com.teldanex.miss8.R.styleable#PtrFrameLayout_ptr_duration_to_close com.teldanex.miss8:ptr_duration_to_close
		 * @attr ref com.teldanex.miss8.R.styleable#PtrFrameLayout_ptr_duration_to_close_header com.teldanex.miss8:ptr_duration_to_close_header
		 * @attr ref com.teldanex.miss8.R.styleable#PtrFrameLayout_ptr_header com.teldanex.miss8:ptr_header
		 * @attr ref com.teldanex.miss8.R.styleable#PtrFrameLayout_ptr_keep_header_when_refresh com.teldanex.miss8:ptr_keep_header_when_refresh
		 * @attr ref com.teldanex.miss8.R.styleable#PtrFrameLayout_ptr_pull_to_fresh com.teldanex.miss8:ptr_pull_to_fresh
		 * @attr ref com.teldanex.miss8.R.styleable#PtrFrameLayout_ptr_ratio_of_header_height_to_refresh com.teldanex.miss8:ptr_ratio_of_header_height_to_refresh
		 * @attr ref com.teldanex.miss8.R.styleable#PtrFrameLayout_ptr_resistance com.teldanex.miss8:ptr_resistance
		 */
		public static final int[] PtrFrameLayout = {
			0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c,
			0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030
		};
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:ptr_content
		  </code>
		   attribute's value can be found in the 
		  
		  PtrFrameLayout
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:ptr_content
		*/
		public static final int PtrFrameLayout_ptr_content = 1;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:ptr_duration_to_close
		  </code>
		   attribute's value can be found in the 
		  
		  PtrFrameLayout
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:ptr_duration_to_close
		*/
		public static final int PtrFrameLayout_ptr_duration_to_close = 4;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:ptr_duration_to_close_header
		  </code>
		   attribute's value can be found in the 
		  
		  PtrFrameLayout
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:ptr_duration_to_close_header
		*/
		public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:ptr_header
		  </code>
		   attribute's value can be found in the 
		  
		  PtrFrameLayout
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:ptr_header
		*/
		public static final int PtrFrameLayout_ptr_header = 0;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:ptr_keep_header_when_refresh
		  </code>
		   attribute's value can be found in the 
		  
		  PtrFrameLayout
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:ptr_keep_header_when_refresh
		*/
		public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:ptr_pull_to_fresh
		  </code>
		   attribute's value can be found in the 
		  
		  PtrFrameLayout
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:ptr_pull_to_fresh
		*/
		public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:ptr_ratio_of_header_height_to_refresh
		  </code>
		   attribute's value can be found in the 
		  
		  PtrFrameLayout
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:ptr_ratio_of_header_height_to_refresh
		*/
		public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:ptr_resistance
		  </code>
		   attribute's value can be found in the 
		  
		  PtrFrameLayout
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:ptr_resistance
		*/
		public static final int PtrFrameLayout_ptr_resistance = 2;
		/** Attributes that can be used with a PullToZoomView.
		 * @attr ref com.teldanex.miss8.R.styleable#PullToZoomView_contentView com.teldanex.miss8:contentView
		 * @attr ref com.teldanex.miss8.R.styleable#PullToZoomView_headerView com.teldanex.miss8:headerView
		 * @attr ref com.teldanex.miss8.R.styleable#PullToZoomView_isHeaderParallax com.teldanex.miss8:isHeaderParallax
		 * @attr ref com.teldanex.miss8.R.styleable#PullToZoomView_zoomView com.teldanex.miss8:zoomView
		 */
		public static final int[] PullToZoomView = {
			0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034
		};
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:contentView
		  </code>
		   attribute's value can be found in the 
		  
		  PullToZoomView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:contentView
		*/
		public static final int PullToZoomView_contentView = 1;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:headerView
		  </code>
		   attribute's value can be found in the 
		  
		  PullToZoomView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:headerView
		*/
		public static final int PullToZoomView_headerView = 0;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:isHeaderParallax
		  </code>
		   attribute's value can be found in the 
		  
		  PullToZoomView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:isHeaderParallax
		*/
		public static final int PullToZoomView_isHeaderParallax = 3;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:zoomView
		  </code>
		   attribute's value can be found in the 
		  
		  PullToZoomView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:zoomView
		*/
		public static final int PullToZoomView_zoomView = 2;
		/** Attributes that can be used with a RecyclerView.
		 * @attr ref com.teldanex.miss8.R.styleable#RecyclerView_android_orientation android:orientation
		 * @attr ref com.teldanex.miss8.R.styleable#RecyclerView_layoutManager com.teldanex.miss8:layoutManager
		 * @attr ref com.teldanex.miss8.R.styleable#RecyclerView_reverseLayout com.teldanex.miss8:reverseLayout
		 * @attr ref com.teldanex.miss8.R.styleable#RecyclerView_spanCount com.teldanex.miss8:spanCount
		 * @attr ref com.teldanex.miss8.R.styleable#RecyclerView_stackFromEnd com.teldanex.miss8:stackFromEnd
		 */
		public static final int[] RecyclerView = {
			0x010100c4, 0x7f010035, 0x7f010036, 0x7f010037,
			0x7f010038
		};
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  android:orientation
		  </code>
		   attribute's value can be found in the 
		  
		  RecyclerView
		  
		   array.
		  
		  @attr name
		  android:orientation
		*/
		public static final int RecyclerView_android_orientation = 0;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:layoutManager
		  </code>
		   attribute's value can be found in the 
		  
		  RecyclerView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:layoutManager
		*/
		public static final int RecyclerView_layoutManager = 1;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:reverseLayout
		  </code>
		   attribute's value can be found in the 
		  
		  RecyclerView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:reverseLayout
		*/
		public static final int RecyclerView_reverseLayout = 3;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:spanCount
		  </code>
		   attribute's value can be found in the 
		  
		  RecyclerView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:spanCount
		*/
		public static final int RecyclerView_spanCount = 2;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:stackFromEnd
		  </code>
		   attribute's value can be found in the 
		  
		  RecyclerView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:stackFromEnd
		*/
		public static final int RecyclerView_stackFromEnd = 4;
		/** Attributes that can be used with a RoundImageView.
		 * @attr ref com.teldanex.miss8.R.styleable#RoundImageView_borderRadius com.teldanex.miss8:borderRadius
		 */
		public static final int[] RoundImageView = {
			0x7f010039
		};
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:borderRadius
		  </code>
		   attribute's value can be found in the 
		  
		  RoundImageView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:borderRadius
		*/
		public static final int RoundImageView_borderRadius = 0;
		/** Attributes that can be used with a TagFlowLayout.
		 * @attr ref com.teldanex.miss8.R.styleable#TagFlowLayout_auto_select_effect com.teldanex.miss8:auto_select_effect
		 * @attr ref com.teldanex.miss8.R.styleable#TagFlowLayout_gravity com.teldanex.miss8:gravity
		 * @attr ref com.teldanex.miss8.R.styleable#TagFlowLayout_max_select com.teldanex.miss8:max_select
		 */
		public static final int[] TagFlowLayout = {
			0x7f01003a, 0x7f01003b, 0x7f01003c
		};
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:auto_select_effect
		  </code>
		   attribute's value can be found in the 
		  
		  TagFlowLayout
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:auto_select_effect
		*/
		public static final int TagFlowLayout_auto_select_effect = 0;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:gravity
		  </code>
		   attribute's value can be found in the 
		  
		  TagFlowLayout
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:gravity
		*/
		public static final int TagFlowLayout_gravity = 2;
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:max_select
		  </code>
		   attribute's value can be found in the 
		  
		  TagFlowLayout
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:max_select
		*/
		public static final int TagFlowLayout_max_select = 1;
		/** Attributes that can be used with a UniversalMediaController.
		 * @attr ref com.teldanex.miss8.R.styleable#UniversalMediaController_uvv_scalable com.teldanex.miss8:uvv_scalable
		 */
		public static final int[] UniversalMediaController = {
			0x7f01003d
		};
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:uvv_scalable
		  </code>
		   attribute's value can be found in the 
		  
		  UniversalMediaController
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:uvv_scalable
		*/
		public static final int UniversalMediaController_uvv_scalable = 0;
		/** Attributes that can be used with a UniversalVideoView.
		 * @attr ref com.teldanex.miss8.R.styleable#UniversalVideoView_uvv_fitXY com.teldanex.miss8:uvv_fitXY
		 */
		public static final int[] UniversalVideoView = {
			0x7f01003e
		};
		/**
		  <p>This symbol is the offset where the 
		  <code>
		  com.teldanex.miss8:uvv_fitXY
		  </code>
		   attribute's value can be found in the 
		  
		  UniversalVideoView
		  
		   array.
		  
		  @attr name
		  com.teldanex.miss8:uvv_fitXY
		*/
		public static final int UniversalVideoView_uvv_fitXY = 0;
	};
	public static final class anim {
		public static final int get_money_anim = 0x7f050000;
		public static final int loading = 0x7f050001;
		public static final int login_dialog_in_anim = 0x7f050002;
		public static final int login_dialog_out_anim = 0x7f050003;
		public static final int push_left_in = 0x7f050004;
		public static final int push_left_out = 0x7f050005;
		public static final int slide_in = 0x7f050006;
		public static final int slide_out = 0x7f050007;
		public static final int umeng_socialize_fade_in = 0x7f050008;
		public static final int umeng_socialize_fade_out = 0x7f050009;
		public static final int umeng_socialize_shareboard_animation_in = 0x7f05000a;
		public static final int umeng_socialize_shareboard_animation_out = 0x7f05000b;
		public static final int umeng_socialize_slide_in_from_bottom = 0x7f05000c;
		public static final int umeng_socialize_slide_out_from_bottom = 0x7f05000d;
	};
	public static final class array {
		public static final int post_classify = 0x7f080000;
		public static final int sign_in_days = 0x7f080001;
	};
	public static final class attr {
		public static final int actualImageScaleType = 0x7f010014;
		public static final int auto_select_effect = 0x7f01003a;
		public static final int backgroundImage = 0x7f010015;
		public static final int borderRadius = 0x7f010039;
		public static final int border_color = 0x7f010006;
		public static final int border_width = 0x7f010005;
		public static final int checked = 0x7f010024;
		public static final int checked_src = 0x7f010022;
		public static final int contentView = 0x7f010032;
		public static final int enableFling = 0x7f010008;
		public static final int fadeDuration = 0x7f010009;
		public static final int failureImage = 0x7f01000f;
		public static final int failureImageScaleType = 0x7f010010;
		public static final int gravity = 0x7f01003c;
		public static final int headerView = 0x7f010031;
		public static final int interval = 0x7f010004;
		public static final int isHeaderParallax = 0x7f010034;
		public static final int layoutManager = 0x7f010035;
		public static final int max_select = 0x7f01003b;
		public static final int metaButtonBarButtonStyle = 0x7f010001;
		public static final int metaButtonBarStyle = 0x7f010000;
		public static final int option_horizontal_space = 0x7f010025;
		public static final int option_vertical_space = 0x7f010026;
		public static final int overlayImage = 0x7f010016;
		public static final int placeholderImage = 0x7f01000b;
		public static final int placeholderImageScaleType = 0x7f01000c;
		public static final int pressedStateOverlayImage = 0x7f010017;
		public static final int progressBarAutoRotateInterval = 0x7f010013;
		public static final int progressBarImage = 0x7f010011;
		public static final int progressBarImageScaleType = 0x7f010012;
		public static final int ptr_content = 0x7f01002a;
		public static final int ptr_duration_to_close = 0x7f01002d;
		public static final int ptr_duration_to_close_header = 0x7f01002e;
		public static final int ptr_header = 0x7f010029;
		public static final int ptr_keep_header_when_refresh = 0x7f010030;
		public static final int ptr_pull_to_fresh = 0x7f01002f;
		public static final int ptr_ratio_of_header_height_to_refresh = 0x7f01002c;
		public static final int ptr_resistance = 0x7f01002b;
		public static final int ptr_rotate_ani_time = 0x7f010028;
		public static final int ratio = 0x7f010007;
		public static final int retryImage = 0x7f01000d;
		public static final int retryImageScaleType = 0x7f01000e;
		public static final int reverseLayout = 0x7f010037;
		public static final int roundAsCircle = 0x7f010018;
		public static final int roundBottomLeft = 0x7f01001d;
		public static final int roundBottomRight = 0x7f01001c;
		public static final int roundTopLeft = 0x7f01001a;
		public static final int roundTopRight = 0x7f01001b;
		public static final int roundWithOverlayColor = 0x7f01001e;
		public static final int roundedCornerRadius = 0x7f010019;
		public static final int roundingBorderColor = 0x7f010020;
		public static final int roundingBorderPadding = 0x7f010021;
		public static final int roundingBorderWidth = 0x7f01001f;
		public static final int selectedDrawable = 0x7f010002;
		public static final int space_between_head_and_body = 0x7f010027;
		public static final int spanCount = 0x7f010036;
		public static final int stackFromEnd = 0x7f010038;
		public static final int unSelectedDrawable = 0x7f010003;
		public static final int unchecked_src = 0x7f010023;
		public static final int uvv_fitXY = 0x7f01003e;
		public static final int uvv_scalable = 0x7f01003d;
		public static final int viewAspectRatio = 0x7f01000a;
		public static final int zoomView = 0x7f010033;
	};
	public static final class color {
		public static final int background_gray = 0x7f090000;
		public static final int bg_title = 0x7f090001;
		public static final int black_overlay = 0x7f090002;
		public static final int c_gray = 0x7f090003;
		public static final int c_gray_deep = 0x7f090004;
		public static final int c_gray_ea = 0x7f090005;
		public static final int c_gray_f4 = 0x7f090006;
		public static final int c_gray_personal_item = 0x7f090007;
		public static final int c_pink = 0x7f090008;
		public static final int c_yellow = 0x7f090009;
		public static final int detail_author = 0x7f09000a;
		public static final int detail_checkbox_checked = 0x7f09000b;
		public static final int detail_checkbox_normal = 0x7f09000c;
		public static final int detail_comment_thunmb_up_selected = 0x7f09000d;
		public static final int detail_comment_thunmb_up_unselected = 0x7f09000e;
		public static final int detail_exam_option_tv = 0x7f09000f;
		public static final int detail_exam_title = 0x7f090010;
		public static final int detail_guess_layout_bg = 0x7f090011;
		public static final int detail_head_date = 0x7f090012;
		public static final int detail_img_option_tv_percent = 0x7f090013;
		public static final int detail_none_comment_tip = 0x7f090014;
		public static final int detail_reply_txt = 0x7f090015;
		public static final int detail_share_tip = 0x7f090016;
		public static final int detail_sub_title = 0x7f090017;
		public static final int detail_title = 0x7f090018;
		public static final int dialog_msg_negative_btn = 0x7f090019;
		public static final int dialog_msg_positive_btn = 0x7f09001a;
		public static final int gray_dim = 0x7f09001b;
		public static final int post_progress1 = 0x7f09001c;
		public static final int post_progress2 = 0x7f09001d;
		public static final int post_progress3 = 0x7f09001e;
		public static final int post_progress4 = 0x7f09001f;
		public static final int red = 0x7f090020;
		public static final int semi_transparent = 0x7f090021;
		public static final int text_color_black = 0x7f090022;
		public static final int text_color_gray = 0x7f090023;
		public static final int umeng_socialize_color_group = 0x7f090024;
		public static final int umeng_socialize_comments_bg = 0x7f090025;
		public static final int umeng_socialize_divider = 0x7f090026;
		public static final int umeng_socialize_edit_bg = 0x7f090027;
		public static final int umeng_socialize_grid_divider_line = 0x7f090028;
		public static final int umeng_socialize_list_item_bgcolor = 0x7f090029;
		public static final int umeng_socialize_list_item_textcolor = 0x7f09002a;
		public static final int umeng_socialize_text_friends_list = 0x7f09002b;
		public static final int umeng_socialize_text_share_content = 0x7f09002c;
		public static final int umeng_socialize_text_time = 0x7f09002d;
		public static final int umeng_socialize_text_title = 0x7f09002e;
		public static final int umeng_socialize_text_ucenter = 0x7f09002f;
		public static final int umeng_socialize_ucenter_bg = 0x7f090030;
		public static final int unallowable_bg = 0x7f090031;
		public static final int uvv_black = 0x7f090032;
		public static final int uvv_gray = 0x7f090033;
		public static final int uvv_light_gray = 0x7f090034;
		public static final int uvv_titlebar_bg = 0x7f090035;
	};
	public static final class dimen {
		public static final int activity_horitzontal_padding = 0x7f0a0000;
		public static final int activity_horizontal_margin = 0x7f0a0001;
		public static final int activity_top_padding = 0x7f0a0002;
		public static final int activity_vertical_margin = 0x7f0a0003;
		public static final int alphabet_size = 0x7f0a0004;
		public static final int answer_question_look_result_top_padding = 0x7f0a0005;
		public static final int detail_recycler_item_padding_left = 0x7f0a0006;
		public static final int detail_recycler_item_padding_right = 0x7f0a0007;
		public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0a0008;
		public static final int item_view_paddingLeft = 0x7f0a0009;
		public static final int item_view_paddingRight = 0x7f0a000a;
		public static final int item_view_paddingTop = 0x7f0a000b;
		public static final int share_item_view_margin = 0x7f0a000c;
		public static final int share_item_view_size = 0x7f0a000d;
		public static final int top_bar_left_padding = 0x7f0a000e;
		public static final int top_bar_top_padding = 0x7f0a000f;
		public static final int umeng_socialize_pad_window_height = 0x7f0a0010;
		public static final int umeng_socialize_pad_window_width = 0x7f0a0011;
	};
	public static final class drawable {
		public static final int advert_dot_normal = 0x7f020000;
		public static final int advert_dot_selected = 0x7f020001;
		public static final int answer_question_start_selector = 0x7f020002;
		public static final int bg_age_female = 0x7f020003;
		public static final int bg_age_male = 0x7f020004;
		public static final int bg_button_cancel_selector = 0x7f020005;
		public static final int bg_button_selector = 0x7f020006;
		public static final int bg_button_send = 0x7f020007;
		public static final int bg_button_send_disabled = 0x7f020008;
		public static final int bg_button_send_normal = 0x7f020009;
		public static final int bg_buy_content = 0x7f02000a;
		public static final int bg_buy_dialog = 0x7f02000b;
		public static final int bg_buy_dialog_title = 0x7f02000c;
		public static final int bg_buy_item = 0x7f02000d;
		public static final int bg_buy_quick_time = 0x7f02000e;
		public static final int bg_dialog = 0x7f02000f;
		public static final int bg_edittext = 0x7f020010;
		public static final int bg_edittext_shape = 0x7f020011;
		public static final int bg_gray_image_layer = 0x7f020012;
		public static final int bg_gray_image_layer_top_corner = 0x7f020013;
		public static final int bg_gray_oval = 0x7f020014;
		public static final int bg_gray_round_corner_image_layer = 0x7f020015;
		public static final int bg_list_item = 0x7f020016;
		public static final int bg_list_item_pressed = 0x7f020017;
		public static final int bg_login = 0x7f020018;
		public static final int bg_login_frame = 0x7f020019;
		public static final int bg_new_vote_selected = 0x7f02001a;
		public static final int bg_new_vote_unselected = 0x7f02001b;
		public static final int bg_news_advert = 0x7f02001c;
		public static final int bg_rank = 0x7f02001d;
		public static final int bg_splash_timer = 0x7f02001e;
		public static final int bg_star_head_default = 0x7f02001f;
		public static final int bg_tab = 0x7f020020;
		public static final int bg_vote_item_indicator = 0x7f020021;
		public static final int bg_vote_item_selector1 = 0x7f020022;
		public static final int bg_vote_item_selector2 = 0x7f020023;
		public static final int bg_yellow_oval = 0x7f020024;
		public static final int btn_center_play_normal = 0x7f020025;
		public static final int btn_center_play_pressed = 0x7f020026;
		public static final int btn_center_play_selector = 0x7f020027;
		public static final int btn_check_off_holo_dark = 0x7f020028;
		public static final int btn_check_on_holo_dark = 0x7f020029;
		public static final int btn_close_selector = 0x7f02002a;
		public static final int btn_goback_normal = 0x7f02002b;
		public static final int btn_goback_pressed = 0x7f02002c;
		public static final int btn_goback_selector = 0x7f02002d;
		public static final int btn_login_close = 0x7f02002e;
		public static final int btn_login_close_pressed = 0x7f02002f;
		public static final int btn_login_close_selector = 0x7f020030;
		public static final int btn_login_qq = 0x7f020031;
		public static final int btn_login_qq_pressed = 0x7f020032;
		public static final int btn_login_qq_selector = 0x7f020033;
		public static final int btn_login_sina = 0x7f020034;
		public static final int btn_login_sina_pressed = 0x7f020035;
		public static final int btn_login_sina_selector = 0x7f020036;
		public static final int btn_login_wechat = 0x7f020037;
		public static final int btn_login_wechat_pressed = 0x7f020038;
		public static final int btn_login_wechat_selector = 0x7f020039;
		public static final int btn_new_normal_post_selector = 0x7f02003a;
		public static final int btn_new_vote_post_selector = 0x7f02003b;
		public static final int btn_title_goback_normal = 0x7f02003c;
		public static final int btn_title_goback_pressed = 0x7f02003d;
		public static final int btn_title_goback_selector = 0x7f02003e;
		public static final int button_back_black = 0x7f02003f;
		public static final int button_back_white = 0x7f020040;
		public static final int button_disabled = 0x7f020041;
		public static final int button_download_normal = 0x7f020042;
		public static final int button_download_pressed = 0x7f020043;
		public static final int button_goback_selector = 0x7f020044;
		public static final int button_image_download = 0x7f020045;
		public static final int button_more = 0x7f020046;
		public static final int cb_remind_next_time_selector = 0x7f020047;
		public static final int circle_gray_stroke_white_solid = 0x7f020048;
		public static final int circle_white_stroke_yellow_solid = 0x7f020049;
		public static final int close_normal = 0x7f02004a;
		public static final int close_pressed = 0x7f02004b;
		public static final int color_button_send_text = 0x7f02004c;
		public static final int color_tab_text = 0x7f02004d;
		public static final int color_title_text = 0x7f02004e;
		public static final int column_item_frame = 0x7f02004f;
		public static final int corner_stroke_layout_bg = 0x7f020050;
		public static final int custom_progress_dialog = 0x7f020051;
		public static final int default_avatar = 0x7f020052;
		public static final int detail_btn_guess_correct = 0x7f020053;
		public static final int detail_btn_guess_incorrect = 0x7f020054;
		public static final int detail_btn_send_leftdrawable = 0x7f020055;
		public static final int detail_cb_checked = 0x7f020056;
		public static final int detail_cb_normal = 0x7f020057;
		public static final int detail_comment_count = 0x7f020058;
		public static final int detail_comment_delete = 0x7f020059;
		public static final int detail_comment_et_bg = 0x7f02005a;
		public static final int detail_comment_thumbup_checked = 0x7f02005b;
		public static final int detail_comment_thumbup_normal = 0x7f02005c;
		public static final int detail_exam_cb_rectangle_bg = 0x7f02005d;
		public static final int detail_exam_cb_selector = 0x7f02005e;
		public static final int detail_exam_checkbox_bg = 0x7f02005f;
		public static final int detail_look_result_bg = 0x7f020060;
		public static final int detail_none_comment = 0x7f020061;
		public static final int detail_share_qq_normal = 0x7f020062;
		public static final int detail_share_qq_pressed = 0x7f020063;
		public static final int detail_share_qq_selector = 0x7f020064;
		public static final int detail_share_qq_space_normal = 0x7f020065;
		public static final int detail_share_qq_space_pressed = 0x7f020066;
		public static final int detail_share_qq_space_selector = 0x7f020067;
		public static final int detail_share_sina_normal = 0x7f020068;
		public static final int detail_share_sina_pressed = 0x7f020069;
		public static final int detail_share_sina_selector = 0x7f02006a;
		public static final int detail_share_wx_friends_circle_selector = 0x7f02006b;
		public static final int detail_share_wx_friends_normal = 0x7f02006c;
		public static final int detail_share_wx_friends_pressed = 0x7f02006d;
		public static final int detail_share_wx_normal = 0x7f02006e;
		public static final int detail_share_wx_pressed = 0x7f02006f;
		public static final int detail_share_wx_selector = 0x7f020070;
		public static final int detail_test_input_et_bg = 0x7f020071;
		public static final int detail_test_result_bg = 0x7f020072;
		public static final int detail_test_result_content_bg = 0x7f020073;
		public static final int detail_test_result_left_drawable = 0x7f020074;
		public static final int detail_txt_option_correct = 0x7f020075;
		public static final int detail_txt_option_normal = 0x7f020076;
		public static final int detail_txt_option_selected = 0x7f020077;
		public static final int divider_line = 0x7f020078;
		public static final int draw_test_def_gif_picture = 0x7f020079;
		public static final int draw_test_def_static_picture = 0x7f02007a;
		public static final int feedback_bg = 0x7f02007b;
		public static final int icon_activity_reward = 0x7f02007c;
		public static final int icon_arrow = 0x7f02007d;
		public static final int icon_button_news_answer = 0x7f02007e;
		public static final int icon_buy_history_quick = 0x7f02007f;
		public static final int icon_buy_quick_time = 0x7f020080;
		public static final int icon_content_loading = 0x7f020081;
		public static final int icon_copyright = 0x7f020082;
		public static final int icon_empty_change_detail = 0x7f020083;
		public static final int icon_empty_comment = 0x7f020084;
		public static final int icon_empty_gossip = 0x7f020085;
		public static final int icon_empty_no_purchased = 0x7f020086;
		public static final int icon_empty_notification = 0x7f020087;
		public static final int icon_female = 0x7f020088;
		public static final int icon_female2 = 0x7f020089;
		public static final int icon_male = 0x7f02008a;
		public static final int icon_male2 = 0x7f02008b;
		public static final int icon_money_detail_account = 0x7f02008c;
		public static final int icon_money_detail_code = 0x7f02008d;
		public static final int icon_money_detail_money = 0x7f02008e;
		public static final int icon_money_detail_password = 0x7f02008f;
		public static final int icon_money_detail_phone = 0x7f020090;
		public static final int icon_money_detail_weixin = 0x7f020091;
		public static final int icon_money_detail_weixin_select = 0x7f020092;
		public static final int icon_money_detail_withdraw_indo = 0x7f020093;
		public static final int icon_money_detail_zhifubao = 0x7f020094;
		public static final int icon_money_detail_zhifubao_select = 0x7f020095;
		public static final int icon_my_change_pocket = 0x7f020096;
		public static final int icon_my_gossip = 0x7f020097;
		public static final int icon_my_notifications = 0x7f020098;
		public static final int icon_my_purchase = 0x7f020099;
		public static final int icon_my_settings = 0x7f02009a;
		public static final int icon_new_normal_post_normal = 0x7f02009b;
		public static final int icon_new_normal_post_pressed = 0x7f02009c;
		public static final int icon_new_vote_post_normal = 0x7f02009d;
		public static final int icon_new_vote_post_pressed = 0x7f02009e;
		public static final int icon_new_vote_selected = 0x7f02009f;
		public static final int icon_new_vote_unselected = 0x7f0200a0;
		public static final int icon_news_hits = 0x7f0200a1;
		public static final int icon_news_money = 0x7f0200a2;
		public static final int icon_news_replies = 0x7f0200a3;
		public static final int icon_news_vote = 0x7f0200a4;
		public static final int icon_post_asc = 0x7f0200a5;
		public static final int icon_post_desc = 0x7f0200a6;
		public static final int icon_post_favor_checked = 0x7f0200a7;
		public static final int icon_post_favor_normal = 0x7f0200a8;
		public static final int icon_post_reply = 0x7f0200a9;
		public static final int icon_post_report = 0x7f0200aa;
		public static final int icon_post_share = 0x7f0200ab;
		public static final int icon_rank_1 = 0x7f0200ac;
		public static final int icon_rank_2 = 0x7f0200ad;
		public static final int icon_rank_3 = 0x7f0200ae;
		public static final int icon_refresh = 0x7f0200af;
		public static final int icon_refresh_normal = 0x7f0200b0;
		public static final int icon_refresh_press = 0x7f0200b1;
		public static final int icon_reply = 0x7f0200b2;
		public static final int icon_right_arrow = 0x7f0200b3;
		public static final int icon_tab_column = 0x7f0200b4;
		public static final int icon_tab_column_1 = 0x7f0200b5;
		public static final int icon_tab_column_2 = 0x7f0200b6;
		public static final int icon_tab_community = 0x7f0200b7;
		public static final int icon_tab_community_1 = 0x7f0200b8;
		public static final int icon_tab_community_2 = 0x7f0200b9;
		public static final int icon_tab_me = 0x7f0200ba;
		public static final int icon_tab_me_1 = 0x7f0200bb;
		public static final int icon_tab_me_2 = 0x7f0200bc;
		public static final int icon_tab_news = 0x7f0200bd;
		public static final int icon_tab_news_1 = 0x7f0200be;
		public static final int icon_tab_news_2 = 0x7f0200bf;
		public static final int icon_toast_error = 0x7f0200c0;
		public static final int icon_toast_success = 0x7f0200c1;
		public static final int icon_trumpet = 0x7f0200c2;
		public static final int icon_upload_image = 0x7f0200c3;
		public static final int image_show_bottom_bg = 0x7f0200c4;
		public static final int input_personalinvitedcode = 0x7f0200c5;
		public static final int input_test_default_static_picture = 0x7f0200c6;
		public static final int input_test_gif_picture = 0x7f0200c7;
		public static final int list_selector_white = 0x7f0200c8;
		public static final int loading_01 = 0x7f0200c9;
		public static final int loading_02 = 0x7f0200ca;
		public static final int loading_03 = 0x7f0200cb;
		public static final int loading_04 = 0x7f0200cc;
		public static final int loading_05 = 0x7f0200cd;
		public static final int loading_06 = 0x7f0200ce;
		public static final int loading_07 = 0x7f0200cf;
		public static final int loading_08 = 0x7f0200d0;
		public static final int loading_09 = 0x7f0200d1;
		public static final int loading_10 = 0x7f0200d2;
		public static final int loading_11 = 0x7f0200d3;
		public static final int loading_12 = 0x7f0200d4;
		public static final int login_cancel_btn_bg = 0x7f0200d5;
		public static final int main_tab_text = 0x7f0200d6;
		public static final int navigation_dot_blue = 0x7f0200d7;
		public static final int navigation_dot_normal = 0x7f0200d8;
		public static final int navigation_dot_selected = 0x7f0200d9;
		public static final int navigation_dot_unselected = 0x7f0200da;
		public static final int navigation_dot_yellow = 0x7f0200db;
		public static final int navigation_page1 = 0x7f0200dc;
		public static final int navigation_page2 = 0x7f0200dd;
		public static final int navigation_page3 = 0x7f0200de;
		public static final int navigation_page4 = 0x7f0200df;
		public static final int new_content_hint = 0x7f0200e0;
		public static final int option_checked_bg = 0x7f0200e1;
		public static final int option_normal_bg = 0x7f0200e2;
		public static final int photo_camera_normal = 0x7f0200e3;
		public static final int photo_camera_pressed = 0x7f0200e4;
		public static final int photo_camera_selector = 0x7f0200e5;
		public static final int photo_cancel_normal = 0x7f0200e6;
		public static final int photo_cancel_pressed = 0x7f0200e7;
		public static final int photo_cancel_selector = 0x7f0200e8;
		public static final int photo_gallery_normal = 0x7f0200e9;
		public static final int photo_gallery_pressed = 0x7f0200ea;
		public static final int photo_gallery_selector = 0x7f0200eb;
		public static final int pop_window_bg = 0x7f0200ec;
		public static final int post_activity_marker_bg = 0x7f0200ed;
		public static final int post_host_marker_bg = 0x7f0200ee;
		public static final int post_icon = 0x7f0200ef;
		public static final int post_image_delete = 0x7f0200f0;
		public static final int post_item_divider_bg = 0x7f0200f1;
		public static final int post_pageview = 0x7f0200f2;
		public static final int post_quality_marker_bg = 0x7f0200f3;
		public static final int post_tab_indicator_selector = 0x7f0200f4;
		public static final int post_tab_normal_indicator = 0x7f0200f5;
		public static final int post_tab_selected_indicator = 0x7f0200f6;
		public static final int post_top_marker_bg = 0x7f0200f7;
		public static final int post_vote_item_bg = 0x7f0200f8;
		public static final int post_vote_marker_bg = 0x7f0200f9;
		public static final int ptr_teldanex_anim = 0x7f0200fa;
		public static final int ptr_teldanex_header_01 = 0x7f0200fb;
		public static final int ptr_teldanex_header_02 = 0x7f0200fc;
		public static final int ptr_teldanex_header_03 = 0x7f0200fd;
		public static final int ptr_teldanex_header_04 = 0x7f0200fe;
		public static final int ptr_teldanex_header_05 = 0x7f0200ff;
		public static final int ptr_teldanex_header_06 = 0x7f020100;
		public static final int ptr_teldanex_header_07 = 0x7f020101;
		public static final int ptr_teldanex_header_08 = 0x7f020102;
		public static final int ptr_teldanex_header_09 = 0x7f020103;
		public static final int ptr_teldanex_header_10 = 0x7f020104;
		public static final int ptr_teldanex_header_11 = 0x7f020105;
		public static final int ptr_teldanex_header_12 = 0x7f020106;
		public static final int ptr_rotate_arrow = 0x7f020107;
		public static final int rectangle_stroke_bg = 0x7f020108;
		public static final int red_envelope_closed = 0x7f020109;
		public static final int red_envelope_opened = 0x7f02010a;
		public static final int scrabble_bg = 0x7f02010b;
		public static final int search_edittext_bg = 0x7f02010c;
		public static final int select_stars = 0x7f02010d;
		public static final int shadow_horizontal = 0x7f02010e;
		public static final int share_circle = 0x7f02010f;
		public static final int share_qq = 0x7f020110;
		public static final int share_qq_space = 0x7f020111;
		public static final int share_sina = 0x7f020112;
		public static final int share_wechat = 0x7f020113;
		public static final int share_wx = 0x7f020114;
		public static final int share_wx_friends = 0x7f020115;
		public static final int share_xinlang = 0x7f020116;
		public static final int sign_in_btn_normal = 0x7f020117;
		public static final int sign_in_btn_pressed = 0x7f020118;
		public static final int sign_in_btn_selector = 0x7f020119;
		public static final int splash_advert_bottom_logo = 0x7f02011a;
		public static final int splash_anim = 0x7f02011b;
		public static final int splash_anim_frame1 = 0x7f02011c;
		public static final int splash_anim_frame10 = 0x7f02011d;
		public static final int splash_anim_frame11 = 0x7f02011e;
		public static final int splash_anim_frame12 = 0x7f02011f;
		public static final int splash_anim_frame13 = 0x7f020120;
		public static final int splash_anim_frame14 = 0x7f020121;
		public static final int splash_anim_frame15 = 0x7f020122;
		public static final int splash_anim_frame16 = 0x7f020123;
		public static final int splash_anim_frame17 = 0x7f020124;
		public static final int splash_anim_frame18 = 0x7f020125;
		public static final int splash_anim_frame19 = 0x7f020126;
		public static final int splash_anim_frame2 = 0x7f020127;
		public static final int splash_anim_frame20 = 0x7f020128;
		public static final int splash_anim_frame21 = 0x7f020129;
		public static final int splash_anim_frame22 = 0x7f02012a;
		public static final int splash_anim_frame23 = 0x7f02012b;
		public static final int splash_anim_frame24 = 0x7f02012c;
		public static final int splash_anim_frame25 = 0x7f02012d;
		public static final int splash_anim_frame26 = 0x7f02012e;
		public static final int splash_anim_frame27 = 0x7f02012f;
		public static final int splash_anim_frame28 = 0x7f020130;
		public static final int splash_anim_frame29 = 0x7f020131;
		public static final int splash_anim_frame3 = 0x7f020132;
		public static final int splash_anim_frame30 = 0x7f020133;
		public static final int splash_anim_frame31 = 0x7f020134;
		public static final int splash_anim_frame32 = 0x7f020135;
		public static final int splash_anim_frame33 = 0x7f020136;
		public static final int splash_anim_frame34 = 0x7f020137;
		public static final int splash_anim_frame35 = 0x7f020138;
		public static final int splash_anim_frame36 = 0x7f020139;
		public static final int splash_anim_frame37 = 0x7f02013a;
		public static final int splash_anim_frame38 = 0x7f02013b;
		public static final int splash_anim_frame39 = 0x7f02013c;
		public static final int splash_anim_frame4 = 0x7f02013d;
		public static final int splash_anim_frame40 = 0x7f02013e;
		public static final int splash_anim_frame41 = 0x7f02013f;
		public static final int splash_anim_frame42 = 0x7f020140;
		public static final int splash_anim_frame43 = 0x7f020141;
		public static final int splash_anim_frame44 = 0x7f020142;
		public static final int splash_anim_frame45 = 0x7f020143;
		public static final int splash_anim_frame46 = 0x7f020144;
		public static final int splash_anim_frame47 = 0x7f020145;
		public static final int splash_anim_frame48 = 0x7f020146;
		public static final int splash_anim_frame49 = 0x7f020147;
		public static final int splash_anim_frame5 = 0x7f020148;
		public static final int splash_anim_frame50 = 0x7f020149;
		public static final int splash_anim_frame51 = 0x7f02014a;
		public static final int splash_anim_frame52 = 0x7f02014b;
		public static final int splash_anim_frame53 = 0x7f02014c;
		public static final int splash_anim_frame54 = 0x7f02014d;
		public static final int splash_anim_frame55 = 0x7f02014e;
		public static final int splash_anim_frame6 = 0x7f02014f;
		public static final int splash_anim_frame7 = 0x7f020150;
		public static final int splash_anim_frame8 = 0x7f020151;
		public static final int splash_anim_frame9 = 0x7f020152;
		public static final int star_head_default = 0x7f020153;
		public static final int tag_bg = 0x7f020154;
		public static final int tag_normal_bg = 0x7f020155;
		public static final int tag_pressed_bg = 0x7f020156;
		public static final int talk_send_bg = 0x7f020157;
		public static final int talk_send_input = 0x7f020158;
		public static final int toast_bg = 0x7f020159;
		public static final int toggle_btn = 0x7f02015a;
		public static final int toggle_btn_checked = 0x7f02015b;
		public static final int toggle_btn_unchecked = 0x7f02015c;
		public static final int umeng_common_gradient_green = 0x7f02015d;
		public static final int umeng_common_gradient_orange = 0x7f02015e;
		public static final int umeng_common_gradient_red = 0x7f02015f;
		public static final int umeng_socialize_action_back = 0x7f020160;
		public static final int umeng_socialize_action_back_normal = 0x7f020161;
		public static final int umeng_socialize_action_back_selected = 0x7f020162;
		public static final int umeng_socialize_at_button = 0x7f020163;
		public static final int umeng_socialize_at_normal = 0x7f020164;
		public static final int umeng_socialize_at_selected = 0x7f020165;
		public static final int umeng_socialize_bind_bg = 0x7f020166;
		public static final int umeng_socialize_button_blue = 0x7f020167;
		public static final int umeng_socialize_button_grey = 0x7f020168;
		public static final int umeng_socialize_button_grey_blue = 0x7f020169;
		public static final int umeng_socialize_button_login = 0x7f02016a;
		public static final int umeng_socialize_button_login_normal = 0x7f02016b;
		public static final int umeng_socialize_button_login_pressed = 0x7f02016c;
		public static final int umeng_socialize_button_red = 0x7f02016d;
		public static final int umeng_socialize_button_red_blue = 0x7f02016e;
		public static final int umeng_socialize_button_white = 0x7f02016f;
		public static final int umeng_socialize_button_white_blue = 0x7f020170;
		public static final int umeng_socialize_default_avatar = 0x7f020171;
		public static final int umeng_socialize_douban_off = 0x7f020172;
		public static final int umeng_socialize_douban_on = 0x7f020173;
		public static final int umeng_socialize_fetch_image = 0x7f020174;
		public static final int umeng_socialize_follow_check = 0x7f020175;
		public static final int umeng_socialize_follow_off = 0x7f020176;
		public static final int umeng_socialize_follow_on = 0x7f020177;
		public static final int umeng_socialize_light_bar_bg = 0x7f020178;
		public static final int umeng_socialize_light_bar_bg_pad = 0x7f020179;
		public static final int umeng_socialize_location_ic = 0x7f02017a;
		public static final int umeng_socialize_location_off = 0x7f02017b;
		public static final int umeng_socialize_location_on = 0x7f02017c;
		public static final int umeng_socialize_nav_bar_bg = 0x7f02017d;
		public static final int umeng_socialize_nav_bar_bg_pad = 0x7f02017e;
		public static final int umeng_socialize_oauth_check = 0x7f02017f;
		public static final int umeng_socialize_oauth_check_off = 0x7f020180;
		public static final int umeng_socialize_oauth_check_on = 0x7f020181;
		public static final int umeng_socialize_qq_off = 0x7f020182;
		public static final int umeng_socialize_qq_on = 0x7f020183;
		public static final int umeng_socialize_qzone_off = 0x7f020184;
		public static final int umeng_socialize_qzone_on = 0x7f020185;
		public static final int umeng_socialize_refersh = 0x7f020186;
		public static final int umeng_socialize_search_icon = 0x7f020187;
		public static final int umeng_socialize_shape_solid_black = 0x7f020188;
		public static final int umeng_socialize_shape_solid_grey = 0x7f020189;
		public static final int umeng_socialize_share_music = 0x7f02018a;
		public static final int umeng_socialize_share_pic = 0x7f02018b;
		public static final int umeng_socialize_share_to_button = 0x7f02018c;
		public static final int umeng_socialize_share_transparent_corner = 0x7f02018d;
		public static final int umeng_socialize_share_video = 0x7f02018e;
		public static final int umeng_socialize_shareboard_item_background = 0x7f02018f;
		public static final int umeng_socialize_sidebar_normal = 0x7f020190;
		public static final int umeng_socialize_sidebar_selected = 0x7f020191;
		public static final int umeng_socialize_sidebar_selector = 0x7f020192;
		public static final int umeng_socialize_sina_off = 0x7f020193;
		public static final int umeng_socialize_sina_on = 0x7f020194;
		public static final int umeng_socialize_title_back_bt = 0x7f020195;
		public static final int umeng_socialize_title_back_bt_normal = 0x7f020196;
		public static final int umeng_socialize_title_back_bt_selected = 0x7f020197;
		public static final int umeng_socialize_title_right_bt = 0x7f020198;
		public static final int umeng_socialize_title_right_bt_normal = 0x7f020199;
		public static final int umeng_socialize_title_right_bt_selected = 0x7f02019a;
		public static final int umeng_socialize_title_tab_button_left = 0x7f02019b;
		public static final int umeng_socialize_title_tab_button_right = 0x7f02019c;
		public static final int umeng_socialize_title_tab_left_normal = 0x7f02019d;
		public static final int umeng_socialize_title_tab_left_pressed = 0x7f02019e;
		public static final int umeng_socialize_title_tab_right_normal = 0x7f02019f;
		public static final int umeng_socialize_title_tab_right_pressed = 0x7f0201a0;
		public static final int umeng_socialize_wechat = 0x7f0201a1;
		public static final int umeng_socialize_wechat_gray = 0x7f0201a2;
		public static final int umeng_socialize_window_shadow_pad = 0x7f0201a3;
		public static final int umeng_socialize_wxcircle = 0x7f0201a4;
		public static final int umeng_socialize_wxcircle_gray = 0x7f0201a5;
		public static final int umeng_socialize_x_button = 0x7f0201a6;
		public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f0201a7;
		public static final int umeng_update_btn_check_off_holo_light = 0x7f0201a8;
		public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f0201a9;
		public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f0201aa;
		public static final int umeng_update_btn_check_on_holo_light = 0x7f0201ab;
		public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f0201ac;
		public static final int umeng_update_button_cancel_bg_focused = 0x7f0201ad;
		public static final int umeng_update_button_cancel_bg_normal = 0x7f0201ae;
		public static final int umeng_update_button_cancel_bg_selector = 0x7f0201af;
		public static final int umeng_update_button_cancel_bg_tap = 0x7f0201b0;
		public static final int umeng_update_button_check_selector = 0x7f0201b1;
		public static final int umeng_update_button_close_bg_selector = 0x7f0201b2;
		public static final int umeng_update_button_ok_bg_focused = 0x7f0201b3;
		public static final int umeng_update_button_ok_bg_normal = 0x7f0201b4;
		public static final int umeng_update_button_ok_bg_selector = 0x7f0201b5;
		public static final int umeng_update_button_ok_bg_tap = 0x7f0201b6;
		public static final int umeng_update_close_bg_normal = 0x7f0201b7;
		public static final int umeng_update_close_bg_tap = 0x7f0201b8;
		public static final int umeng_update_dialog_bg = 0x7f0201b9;
		public static final int umeng_update_title_bg = 0x7f0201ba;
		public static final int umeng_update_wifi_disable = 0x7f0201bb;
		public static final int upload_image_frame = 0x7f0201bc;
		public static final int upload_image_icon = 0x7f0201bd;
		public static final int user_comment_left_side = 0x7f0201be;
		public static final int uvv_back_btn = 0x7f0201bf;
		public static final int uvv_btn_seek_bar = 0x7f0201c0;
		public static final int uvv_common_ic_loading_icon = 0x7f0201c1;
		public static final int uvv_itv_player_play = 0x7f0201c2;
		public static final int uvv_loading_bg = 0x7f0201c3;
		public static final int uvv_on_error = 0x7f0201c4;
		public static final int uvv_palyer_pause_btn = 0x7f0201c5;
		public static final int uvv_play_vb_bg = 0x7f0201c6;
		public static final int uvv_play_vb_bg_progress = 0x7f0201c7;
		public static final int uvv_player_pause = 0x7f0201c8;
		public static final int uvv_player_play = 0x7f0201c9;
		public static final int uvv_player_playing_btn = 0x7f0201ca;
		public static final int uvv_player_zoom_in = 0x7f0201cb;
		public static final int uvv_player_zoom_out = 0x7f0201cc;
		public static final int uvv_progress_rotate = 0x7f0201cd;
		public static final int uvv_star_play_progress_seek = 0x7f0201ce;
		public static final int write_post_normal = 0x7f0201cf;
		public static final int write_post_pressed = 0x7f0201d0;
		public static final int write_post_selector = 0x7f0201d1;
	};
	public static final class id {
		public static final int addVoteItem = 0x7f0b01b1;
		public static final int addVoteItemBtn = 0x7f0b01b2;
		public static final int advertFrame = 0x7f0b00ef;
		public static final int advertImage = 0x7f0b00f0;
		public static final int advert_image = 0x7f0b0128;
		public static final int advert_indicator = 0x7f0b0127;
		public static final int advert_viewpager = 0x7f0b0126;
		public static final int animateFrame = 0x7f0b00f2;
		public static final int animateImage = 0x7f0b00f3;
		public static final int authEditText = 0x7f0b00e2;
		public static final int authImage = 0x7f0b00e4;
		public static final int authTitle = 0x7f0b00e1;
		public static final int backButton = 0x7f0b003d;
		public static final int backImage = 0x7f0b011f;
		public static final int back_btn = 0x7f0b0215;
		public static final int bottomBar = 0x7f0b0043;
		public static final int bottomSpace = 0x7f0b010a;
		public static final int bt_address_save = 0x7f0b007e;
		public static final int btn_bind = 0x7f0b0067;
		public static final int btn_btn_detail_test_send = 0x7f0b00d1;
		public static final int btn_buy = 0x7f0b0022;
		public static final int btn_cancel = 0x7f0b00e7;
		public static final int btn_center_play = 0x7f0b0091;
		public static final int btn_close = 0x7f0b00d8;
		public static final int btn_comment = 0x7f0b0035;
		public static final int btn_detail_comment_delete = 0x7f0b00de;
		public static final int btn_detail_comment_thumbsup = 0x7f0b00dd;
		public static final int btn_goback = 0x7f0b0000;
		public static final int btn_logout = 0x7f0b008a;
		public static final int btn_ok = 0x7f0b0027;
		public static final int btn_share_qq = 0x7f0b0039;
		public static final int btn_share_qq_space = 0x7f0b003b;
		public static final int btn_share_sina = 0x7f0b003a;
		public static final int btn_share_wx = 0x7f0b0038;
		public static final int btn_share_wx_friends = 0x7f0b0037;
		public static final int btn_start_answer = 0x7f0b00a4;
		public static final int btn_uvv_zoom = 0x7f0b0219;
		public static final int btn_withdraw = 0x7f0b006c;
		public static final int buttonBack = 0x7f0b004d;
		public static final int buttonSubmit = 0x7f0b004f;
		public static final int cancel_button = 0x7f0b0046;
		public static final int cancle_button = 0x7f0b01bb;
		public static final int cb_option = 0x7f0b0001;
		public static final int cb_remind_next_time = 0x7f0b00e9;
		public static final int center = 0x7f0b0009;
		public static final int centerCrop = 0x7f0b000a;
		public static final int centerInside = 0x7f0b000b;
		public static final int center_play_btn = 0x7f0b0216;
		public static final int checkedButton = 0x7f0b010c;
		public static final int checkedImage = 0x7f0b00a8;
		public static final int column = 0x7f0b0125;
		public static final int commentContentFrame = 0x7f0b00b1;
		public static final int commentCountText = 0x7f0b0139;
		public static final int commentFavorText = 0x7f0b016e;
		public static final int commentFrame = 0x7f0b0138;
		public static final int commentImageFrame = 0x7f0b0145;
		public static final int commentReplyFrame = 0x7f0b0144;
		public static final int content = 0x7f0b00b6;
		public static final int contentText = 0x7f0b00b7;
		public static final int contentView = 0x7f0b00ee;
		public static final int content_container = 0x7f0b0061;
		public static final int control_layout = 0x7f0b0217;
		public static final int count = 0x7f0b0113;
		public static final int counterText = 0x7f0b00f1;
		public static final int dashFrameImage = 0x7f0b010d;
		public static final int date = 0x7f0b010f;
		public static final int dateText = 0x7f0b016c;
		public static final int delGlobalImage = 0x7f0b01a0;
		public static final int delItemImage1 = 0x7f0b01a4;
		public static final int delItemImage2 = 0x7f0b01a8;
		public static final int delItemImage3 = 0x7f0b01ac;
		public static final int delItemImage4 = 0x7f0b01b0;
		public static final int deleteImageButton = 0x7f0b0174;
		public static final int deleteReplyButton = 0x7f0b0155;
		public static final int desc = 0x7f0b005a;
		public static final int descText = 0x7f0b0121;
		public static final int detail_exam_title = 0x7f0b00d9;
		public static final int diy_camera_button = 0x7f0b01b5;
		public static final int diy_cancel = 0x7f0b01b6;
		public static final int diy_gallery_button = 0x7f0b01b4;
		public static final int diy_image = 0x7f0b0048;
		public static final int download_button = 0x7f0b004c;
		public static final int drawLotsGifImage = 0x7f0b00b8;
		public static final int drawLotsImage = 0x7f0b00b9;
		public static final int duration = 0x7f0b021c;
		public static final int editDivider = 0x7f0b0199;
		public static final int editFrame = 0x7f0b019e;
		public static final int editText = 0x7f0b00e8;
		public static final int enjoydetailcomment_edittext_comment = 0x7f0b00ed;
		public static final int enjoydetailcomment_imageview_back = 0x7f0b00eb;
		public static final int enjoydetailcomment_imageview_send = 0x7f0b00ec;
		public static final int enjoydetailcomment_relativelayout = 0x7f0b00ea;
		public static final int error_layout = 0x7f0b0213;
		public static final int error_text = 0x7f0b020f;
		public static final int et_account = 0x7f0b0024;
		public static final int et_address = 0x7f0b007d;
		public static final int et_age = 0x7f0b007b;
		public static final int et_code = 0x7f0b0066;
		public static final int et_comment = 0x7f0b0034;
		public static final int et_detail_test_input = 0x7f0b00d0;
		public static final int et_money = 0x7f0b006b;
		public static final int et_name = 0x7f0b0077;
		public static final int et_opinioncontent = 0x7f0b0071;
		public static final int et_password = 0x7f0b0025;
		public static final int et_phone = 0x7f0b0064;
		public static final int et_sex = 0x7f0b0079;
		public static final int favorCheckbox = 0x7f0b0136;
		public static final int favorCountText = 0x7f0b0137;
		public static final int favorFrame = 0x7f0b0135;
		public static final int fileCountText = 0x7f0b00a7;
		public static final int filler = 0x7f0b0036;
		public static final int fitCenter = 0x7f0b000c;
		public static final int fitEnd = 0x7f0b000d;
		public static final int fitStart = 0x7f0b000e;
		public static final int fitXY = 0x7f0b000f;
		public static final int flag = 0x7f0b0112;
		public static final int fliker_hide = 0x7f0b008e;
		public static final int floorText = 0x7f0b016d;
		public static final int flowlayout_tags = 0x7f0b0002;
		public static final int focusCrop = 0x7f0b0010;
		public static final int folderImage = 0x7f0b00a5;
		public static final int folderNameText = 0x7f0b00a6;
		public static final int folderText = 0x7f0b0044;
		public static final int formclient_btsend = 0x7f0b0070;
		public static final int formclient_text = 0x7f0b006f;
		public static final int fra_message_item_tv_name = 0x7f0b0015;
		public static final int fragment_frame = 0x7f0b005e;
		public static final int frame = 0x7f0b0080;
		public static final int full_image = 0x7f0b0122;
		public static final int full_image_root = 0x7f0b0049;
		public static final int getMoneyText = 0x7f0b00fc;
		public static final int globalItem = 0x7f0b0197;
		public static final int gridView = 0x7f0b0042;
		public static final int has_played = 0x7f0b021a;
		public static final int headFrame = 0x7f0b00f4;
		public static final int headImage = 0x7f0b00f7;
		public static final int hits_monry = 0x7f0b0129;
		public static final int hostMarkText = 0x7f0b016a;
		public static final int icon_buy_quick_time = 0x7f0b0116;
		public static final int il_title = 0x7f0b0012;
		public static final int im_image = 0x7f0b0075;
		public static final int im_title_left = 0x7f0b002e;
		public static final int im_title_right = 0x7f0b01bf;
		public static final int image = 0x7f0b0020;
		public static final int image1 = 0x7f0b013b;
		public static final int image2 = 0x7f0b013c;
		public static final int image3 = 0x7f0b013d;
		public static final int image4 = 0x7f0b013e;
		public static final int image5 = 0x7f0b013f;
		public static final int image6 = 0x7f0b0140;
		public static final int image7 = 0x7f0b0141;
		public static final int image8 = 0x7f0b0142;
		public static final int image9 = 0x7f0b0143;
		public static final int imageCountText = 0x7f0b0171;
		public static final int imageFrame = 0x7f0b0170;
		public static final int imageFrame1 = 0x7f0b0146;
		public static final int imageFrame2 = 0x7f0b0147;
		public static final int imageFrame3 = 0x7f0b0148;
		public static final int imageView = 0x7f0b0057;
		public static final int imageView1 = 0x7f0b0014;
		public static final int imageView2 = 0x7f0b001a;
		public static final int image_pager = 0x7f0b004a;
		public static final int img_cover = 0x7f0b0090;
		public static final int img_detail_comment_user_icon = 0x7f0b00da;
		public static final int img_detail_exam_option = 0x7f0b00bd;
		public static final int img_detail_head_img = 0x7f0b00e0;
		public static final int img_guess_result = 0x7f0b00c1;
		public static final int img_input_gif_bg = 0x7f0b00ce;
		public static final int img_input_static_bg = 0x7f0b00cf;
		public static final int img_option_status = 0x7f0b00bf;
		public static final int img_ptr_teldanex_header_bapi_logo = 0x7f0b00b0;
		public static final int img_question = 0x7f0b00c9;
		public static final int img_result = 0x7f0b00d2;
		public static final int info = 0x7f0b0063;
		public static final int informOption1 = 0x7f0b0050;
		public static final int informOption2 = 0x7f0b0053;
		public static final int informOption3 = 0x7f0b0051;
		public static final int informOption4 = 0x7f0b0054;
		public static final int informOption5 = 0x7f0b0052;
		public static final int informOption6 = 0x7f0b0055;
		public static final int itemImage = 0x7f0b010b;
		public static final int item_touch_helper_previous_elevation = 0x7f0b0003;
		public static final int iv_messagenotify_header = 0x7f0b0095;
		public static final int keyboard_resize_layout = 0x7f0b0032;
		public static final int layout_address_add = 0x7f0b0072;
		public static final int layout_author_date_view = 0x7f0b0092;
		public static final int layout_bottom = 0x7f0b00be;
		public static final int layout_detail_explanation = 0x7f0b0004;
		public static final int layout_image = 0x7f0b0110;
		public static final int layout_img_wrapper = 0x7f0b00bc;
		public static final int layout_input_bar = 0x7f0b0033;
		public static final int layout_item = 0x7f0b001f;
		public static final int layout_item_view = 0x7f0b00ba;
		public static final int layout_load_more_error = 0x7f0b0178;
		public static final int layout_load_more_loading = 0x7f0b017a;
		public static final int layout_load_more_no_more = 0x7f0b017c;
		public static final int layout_option = 0x7f0b012a;
		public static final int layout_radio1 = 0x7f0b012b;
		public static final int layout_radio2 = 0x7f0b012f;
		public static final int layout_replies_container = 0x7f0b00b4;
		public static final int layout_reply_container = 0x7f0b00b3;
		public static final int layout_share = 0x7f0b01bc;
		public static final int layout_share_items = 0x7f0b00d7;
		public static final int layout_share_line = 0x7f0b00d6;
		public static final int layout_share_reward_item = 0x7f0b00c4;
		public static final int layout_share_reward_tip = 0x7f0b00c5;
		public static final int layout_video_item_description = 0x7f0b018f;
		public static final int levelMarkText = 0x7f0b016b;
		public static final int line = 0x7f0b010e;
		public static final int list = 0x7f0b001d;
		public static final int listview = 0x7f0b00a9;
		public static final int ll_about = 0x7f0b0013;
		public static final int ll_adapter_messagenotifyhead = 0x7f0b009e;
		public static final int ll_adpter_feedback = 0x7f0b0094;
		public static final int ll_check_update = 0x7f0b0088;
		public static final int ll_clear_disk_caches = 0x7f0b002d;
		public static final int ll_clear_memory_caches = 0x7f0b002c;
		public static final int ll_clearcache = 0x7f0b0084;
		public static final int ll_feedback = 0x7f0b0089;
		public static final int ll_image = 0x7f0b0074;
		public static final int ll_info = 0x7f0b0059;
		public static final int ll_input = 0x7f0b006e;
		public static final int ll_memory = 0x7f0b0029;
		public static final int ll_name_time = 0x7f0b0096;
		public static final int ll_praise = 0x7f0b0086;
		public static final int ll_push = 0x7f0b0082;
		public static final int ll_share_app = 0x7f0b0087;
		public static final int ll_sp = 0x7f0b002b;
		public static final int ll_webview = 0x7f0b003e;
		public static final int load_error_container = 0x7f0b001e;
		public static final int load_error_text = 0x7f0b0177;
		public static final int loadingText = 0x7f0b0172;
		public static final int loading_layout = 0x7f0b0212;
		public static final int loading_process_dialog_progressBar = 0x7f0b017f;
		public static final int loading_process_dialog_view = 0x7f0b017e;
		public static final int loading_text = 0x7f0b0211;
		public static final int loginFrame = 0x7f0b00f5;
		public static final int lv_systemmessagenotify = 0x7f0b008c;
		public static final int main_tab_image = 0x7f0b005f;
		public static final int media_controller = 0x7f0b008f;
		public static final int messagenotifyunderline = 0x7f0b009d;
		public static final int money = 0x7f0b0028;
		public static final int moneyHintText = 0x7f0b00fa;
		public static final int money_datail_header = 0x7f0b006d;
		public static final int moreOptionFrame = 0x7f0b0192;
		public static final int myChangePocketBtn = 0x7f0b0102;
		public static final int myGossipBtn = 0x7f0b0106;
		public static final int myMoneyText = 0x7f0b00fb;
		public static final int myNotificationsBtn = 0x7f0b0100;
		public static final int myPurchaseBtn = 0x7f0b0104;
		public static final int mySettingsBtn = 0x7f0b0108;
		public static final int name = 0x7f0b0058;
		public static final int nameText = 0x7f0b0120;
		public static final int navagation_enter_btn = 0x7f0b018a;
		public static final int navagation_image = 0x7f0b0189;
		public static final int navigation_indicator = 0x7f0b0188;
		public static final int navigation_viewpager = 0x7f0b0187;
		public static final int negativeButton = 0x7f0b00e5;
		public static final int newChangePocketHint = 0x7f0b0103;
		public static final int newGossipHint = 0x7f0b0107;
		public static final int newNormalPostBtn = 0x7f0b018b;
		public static final int newNotificationsHint = 0x7f0b0101;
		public static final int newPurchaseHint = 0x7f0b0105;
		public static final int newSettingsHint = 0x7f0b0109;
		public static final int newVotePostBtn = 0x7f0b018c;
		public static final int new_hint_image = 0x7f0b0060;
		public static final int no_comment = 0x7f0b0149;
		public static final int none = 0x7f0b0011;
		public static final int number1 = 0x7f0b012e;
		public static final int number2 = 0x7f0b0132;
		public static final int option1 = 0x7f0b002f;
		public static final int option2 = 0x7f0b0030;
		public static final int option3 = 0x7f0b0031;
		public static final int page_number = 0x7f0b004b;
		public static final int pageviewFrame = 0x7f0b0133;
		public static final int pageviewText = 0x7f0b0134;
		public static final int phone = 0x7f0b0068;
		public static final int popWindowAnchor = 0x7f0b007f;
		public static final int positiveButton = 0x7f0b00e6;
		public static final int postContentEditText = 0x7f0b019a;
		public static final int postFavorButton = 0x7f0b0193;
		public static final int postOrderButton = 0x7f0b0195;
		public static final int postReplyButton = 0x7f0b0194;
		public static final int postShareButton = 0x7f0b0196;
		public static final int postTitleEditText = 0x7f0b0198;
		public static final int previewText = 0x7f0b0045;
		public static final int price = 0x7f0b0023;
		public static final int progress = 0x7f0b0123;
		public static final int progress_bar_parent = 0x7f0b01ed;
		public static final int ptrFrameLayout = 0x7f0b0062;
		public static final int ptr_classic_header_rotate_view = 0x7f0b00ad;
		public static final int ptr_classic_header_rotate_view_header_last_update = 0x7f0b00ac;
		public static final int ptr_classic_header_rotate_view_header_text = 0x7f0b00aa;
		public static final int ptr_classic_header_rotate_view_header_title = 0x7f0b00ab;
		public static final int ptr_classic_header_rotate_view_progressbar = 0x7f0b00ae;
		public static final int ptr_main = 0x7f0b001c;
		public static final int qqLoginBtn = 0x7f0b005b;
		public static final int radio1 = 0x7f0b012c;
		public static final int radio2 = 0x7f0b0130;
		public static final int rank = 0x7f0b0124;
		public static final int recyclerView = 0x7f0b003c;
		public static final int refreshButton = 0x7f0b00e3;
		public static final int replyEditText = 0x7f0b0081;
		public static final int replyText = 0x7f0b0153;
		public static final int replyTimeText = 0x7f0b0154;
		public static final int result1 = 0x7f0b012d;
		public static final int result2 = 0x7f0b0131;
		public static final int rl_content = 0x7f0b0114;
		public static final int rl_image2 = 0x7f0b0017;
		public static final int rl_quick_info = 0x7f0b0115;
		public static final int rl_weixin = 0x7f0b0069;
		public static final int rl_zhifubao = 0x7f0b006a;
		public static final int rv_list = 0x7f0b0005;
		public static final int scrollView = 0x7f0b019d;
		public static final int scroll_view = 0x7f0b0006;
		public static final int seekbar = 0x7f0b021b;
		public static final int sexAgeText = 0x7f0b00f9;
		public static final int signInFrame = 0x7f0b00fd;
		public static final int signProgressView = 0x7f0b00fe;
		public static final int sinaLoginBtn = 0x7f0b005c;
		public static final int singInBtn = 0x7f0b00ff;
		public static final int space1 = 0x7f0b0118;
		public static final int space2 = 0x7f0b011a;
		public static final int splash_frame = 0x7f0b008b;
		public static final int status = 0x7f0b0111;
		public static final int stub_image1 = 0x7f0b014a;
		public static final int stub_image2 = 0x7f0b014b;
		public static final int stub_image3 = 0x7f0b014c;
		public static final int stub_image4 = 0x7f0b014d;
		public static final int stub_image5 = 0x7f0b014e;
		public static final int stub_image6 = 0x7f0b014f;
		public static final int stub_image7 = 0x7f0b0150;
		public static final int stub_image8 = 0x7f0b0151;
		public static final int stub_image9 = 0x7f0b0152;
		public static final int submit_button = 0x7f0b0047;
		public static final int systemmessagecontent = 0x7f0b00a0;
		public static final int systemmessagenotifydate = 0x7f0b00a1;
		public static final int tab_text = 0x7f0b01b3;
		public static final int textView = 0x7f0b011e;
		public static final int textView_declare = 0x7f0b0019;
		public static final int textView_policy = 0x7f0b0018;
		public static final int title = 0x7f0b0021;
		public static final int titleText = 0x7f0b004e;
		public static final int title_address = 0x7f0b007c;
		public static final int title_age = 0x7f0b007a;
		public static final int title_content = 0x7f0b01be;
		public static final int title_image = 0x7f0b0073;
		public static final int title_left = 0x7f0b0040;
		public static final int title_name = 0x7f0b0076;
		public static final int title_part = 0x7f0b0214;
		public static final int title_right = 0x7f0b0041;
		public static final int title_sex = 0x7f0b0078;
		public static final int toast_image = 0x7f0b01c1;
		public static final int toast_text = 0x7f0b01c2;
		public static final int togglebutton_memory = 0x7f0b002a;
		public static final int togglebutton_message = 0x7f0b0083;
		public static final int topDivider = 0x7f0b016f;
		public static final int turn_button = 0x7f0b0218;
		public static final int tv_cachesize = 0x7f0b0085;
		public static final int tv_circle = 0x7f0b01b7;
		public static final int tv_click_retry = 0x7f0b0210;
		public static final int tv_close = 0x7f0b0181;
		public static final int tv_content = 0x7f0b00d5;
		public static final int tv_count = 0x7f0b0190;
		public static final int tv_detail_comment_content = 0x7f0b00b2;
		public static final int tv_detail_comment_delete = 0x7f0b0007;
		public static final int tv_detail_comment_time = 0x7f0b00dc;
		public static final int tv_detail_comment_user_nickname = 0x7f0b00db;
		public static final int tv_detail_report = 0x7f0b00df;
		public static final int tv_detail_sub_title = 0x7f0b00a3;
		public static final int tv_detail_title = 0x7f0b00a2;
		public static final int tv_editor_summary = 0x7f0b00bb;
		public static final int tv_forget_password = 0x7f0b0026;
		public static final int tv_free_memory = 0x7f0b0185;
		public static final int tv_hh = 0x7f0b0117;
		public static final int tv_load_error = 0x7f0b0179;
		public static final int tv_loading = 0x7f0b017b;
		public static final int tv_look_result = 0x7f0b00ca;
		public static final int tv_max_memory = 0x7f0b0182;
		public static final int tv_mem_info_help = 0x7f0b0180;
		public static final int tv_mesagenotify_content = 0x7f0b009a;
		public static final int tv_mesagenotify_replycontent = 0x7f0b009c;
		public static final int tv_mesagenotify_username = 0x7f0b0097;
		public static final int tv_messagenotify_date = 0x7f0b0098;
		public static final int tv_messagenotify_number = 0x7f0b009f;
		public static final int tv_messagenotify_reply = 0x7f0b0099;
		public static final int tv_mm = 0x7f0b0119;
		public static final int tv_money = 0x7f0b0191;
		public static final int tv_native_memory = 0x7f0b0186;
		public static final int tv_next_part_prompt = 0x7f0b00b5;
		public static final int tv_no_more = 0x7f0b017d;
		public static final int tv_none_comment = 0x7f0b00cc;
		public static final int tv_option_desc = 0x7f0b00c0;
		public static final int tv_percent = 0x7f0b0008;
		public static final int tv_ptr_teldanex_header_tip = 0x7f0b00af;
		public static final int tv_public_author = 0x7f0b0175;
		public static final int tv_public_date_time = 0x7f0b0176;
		public static final int tv_qq = 0x7f0b01b9;
		public static final int tv_question_title = 0x7f0b00c8;
		public static final int tv_quick_count = 0x7f0b011d;
		public static final int tv_quick_info = 0x7f0b011c;
		public static final int tv_reply_content = 0x7f0b00cd;
		public static final int tv_replytype = 0x7f0b009b;
		public static final int tv_result = 0x7f0b00c2;
		public static final int tv_result_explanation = 0x7f0b00c3;
		public static final int tv_result_stat = 0x7f0b00d4;
		public static final int tv_send_code = 0x7f0b0065;
		public static final int tv_share_reward_prompt = 0x7f0b00c6;
		public static final int tv_share_reward_rest_tip = 0x7f0b00c7;
		public static final int tv_share_tip = 0x7f0b01bd;
		public static final int tv_ss = 0x7f0b011b;
		public static final int tv_title = 0x7f0b00d3;
		public static final int tv_title_right = 0x7f0b01c0;
		public static final int tv_total_memory = 0x7f0b0183;
		public static final int tv_used_memory = 0x7f0b0184;
		public static final int tv_version = 0x7f0b0016;
		public static final int tv_wechat = 0x7f0b01b8;
		public static final int tv_xinlang = 0x7f0b01ba;
		public static final int umeng_common_icon_view = 0x7f0b01d1;
		public static final int umeng_common_notification = 0x7f0b01d5;
		public static final int umeng_common_notification_controller = 0x7f0b01d2;
		public static final int umeng_common_progress_bar = 0x7f0b01d8;
		public static final int umeng_common_progress_text = 0x7f0b01d7;
		public static final int umeng_common_rich_notification_cancel = 0x7f0b01d4;
		public static final int umeng_common_rich_notification_continue = 0x7f0b01d3;
		public static final int umeng_common_title = 0x7f0b01d6;
		public static final int umeng_socialize_alert_body = 0x7f0b01da;
		public static final int umeng_socialize_alert_button = 0x7f0b01dc;
		public static final int umeng_socialize_alert_footer = 0x7f0b01db;
		public static final int umeng_socialize_avatar_imv = 0x7f0b01c8;
		public static final int umeng_socialize_bind_cancel = 0x7f0b01e3;
		public static final int umeng_socialize_bind_douban = 0x7f0b01e1;
		public static final int umeng_socialize_bind_no_tip = 0x7f0b01e2;
		public static final int umeng_socialize_bind_qzone = 0x7f0b01dd;
		public static final int umeng_socialize_bind_renren = 0x7f0b01e0;
		public static final int umeng_socialize_bind_sina = 0x7f0b01df;
		public static final int umeng_socialize_bind_tel = 0x7f0b01de;
		public static final int umeng_socialize_first_area = 0x7f0b01e6;
		public static final int umeng_socialize_first_area_title = 0x7f0b01e5;
		public static final int umeng_socialize_follow = 0x7f0b01eb;
		public static final int umeng_socialize_follow_check = 0x7f0b01ec;
		public static final int umeng_socialize_follow_layout = 0x7f0b01f1;
		public static final int umeng_socialize_full_alert_dialog_divider = 0x7f0b01e9;
		public static final int umeng_socialize_full_alert_dialog_item_icon = 0x7f0b01ca;
		public static final int umeng_socialize_full_alert_dialog_item_status = 0x7f0b01cc;
		public static final int umeng_socialize_full_alert_dialog_item_text = 0x7f0b01cb;
		public static final int umeng_socialize_list_fds = 0x7f0b01c5;
		public static final int umeng_socialize_list_fds_root = 0x7f0b01c7;
		public static final int umeng_socialize_list_progress = 0x7f0b01c6;
		public static final int umeng_socialize_list_recently_fds_root = 0x7f0b01c4;
		public static final int umeng_socialize_location_ic = 0x7f0b01f3;
		public static final int umeng_socialize_location_progressbar = 0x7f0b01f4;
		public static final int umeng_socialize_platforms_lv = 0x7f0b01cf;
		public static final int umeng_socialize_platforms_lv_second = 0x7f0b01d0;
		public static final int umeng_socialize_second_area = 0x7f0b01e8;
		public static final int umeng_socialize_second_area_title = 0x7f0b01e7;
		public static final int umeng_socialize_share_at = 0x7f0b01f5;
		public static final int umeng_socialize_share_bottom_area = 0x7f0b01f0;
		public static final int umeng_socialize_share_edittext = 0x7f0b01fa;
		public static final int umeng_socialize_share_image = 0x7f0b01f6;
		public static final int umeng_socialize_share_info = 0x7f0b01ce;
		public static final int umeng_socialize_share_location = 0x7f0b01f2;
		public static final int umeng_socialize_share_previewImg = 0x7f0b01f7;
		public static final int umeng_socialize_share_previewImg_progressbar = 0x7f0b01f9;
		public static final int umeng_socialize_share_previewImg_remove = 0x7f0b01f8;
		public static final int umeng_socialize_share_root = 0x7f0b01ee;
		public static final int umeng_socialize_share_titlebar = 0x7f0b01ef;
		public static final int umeng_socialize_share_word_num = 0x7f0b01fb;
		public static final int umeng_socialize_shareboard_image = 0x7f0b01fc;
		public static final int umeng_socialize_shareboard_pltform_name = 0x7f0b01fd;
		public static final int umeng_socialize_spinner_img = 0x7f0b01fe;
		public static final int umeng_socialize_spinner_txt = 0x7f0b01ff;
		public static final int umeng_socialize_switcher = 0x7f0b01c3;
		public static final int umeng_socialize_text_view = 0x7f0b01c9;
		public static final int umeng_socialize_tipinfo = 0x7f0b01d9;
		public static final int umeng_socialize_title = 0x7f0b01cd;
		public static final int umeng_socialize_title_bar_leftBt = 0x7f0b0200;
		public static final int umeng_socialize_title_bar_middleTv = 0x7f0b0201;
		public static final int umeng_socialize_title_bar_middle_tab = 0x7f0b0202;
		public static final int umeng_socialize_title_bar_rightBt = 0x7f0b0205;
		public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f0b0206;
		public static final int umeng_socialize_title_middle_left = 0x7f0b0203;
		public static final int umeng_socialize_title_middle_right = 0x7f0b0204;
		public static final int umeng_socialize_titlebar = 0x7f0b01ea;
		public static final int umeng_update_content = 0x7f0b020a;
		public static final int umeng_update_frame = 0x7f0b0207;
		public static final int umeng_update_id_cancel = 0x7f0b020d;
		public static final int umeng_update_id_check = 0x7f0b020b;
		public static final int umeng_update_id_close = 0x7f0b0209;
		public static final int umeng_update_id_ignore = 0x7f0b020e;
		public static final int umeng_update_id_ok = 0x7f0b020c;
		public static final int umeng_update_wifi_indicator = 0x7f0b0208;
		public static final int umeng_xp_ScrollView = 0x7f0b01e4;
		public static final int uploadHintText = 0x7f0b019c;
		public static final int uploadImage = 0x7f0b0173;
		public static final int uploadImageGrid = 0x7f0b0056;
		public static final int upload_image_grid = 0x7f0b019b;
		public static final int userInfoFrame = 0x7f0b00f6;
		public static final int userNameText = 0x7f0b00f8;
		public static final int video_container = 0x7f0b008d;
		public static final int video_player_content = 0x7f0b018e;
		public static final int video_player_decorator = 0x7f0b018d;
		public static final int video_wrapper = 0x7f0b021d;
		public static final int voteGlobalImage = 0x7f0b0163;
		public static final int voteGlobalImageFrame = 0x7f0b019f;
		public static final int voteGlobalText = 0x7f0b0156;
		public static final int voteItem1 = 0x7f0b01a1;
		public static final int voteItem2 = 0x7f0b01a5;
		public static final int voteItem3 = 0x7f0b01a9;
		public static final int voteItem4 = 0x7f0b01ad;
		public static final int voteItemEdit1 = 0x7f0b01a2;
		public static final int voteItemEdit2 = 0x7f0b01a6;
		public static final int voteItemEdit3 = 0x7f0b01aa;
		public static final int voteItemEdit4 = 0x7f0b01ae;
		public static final int voteItemFrame1 = 0x7f0b0157;
		public static final int voteItemFrame2 = 0x7f0b015a;
		public static final int voteItemFrame3 = 0x7f0b015d;
		public static final int voteItemFrame4 = 0x7f0b0160;
		public static final int voteItemImage1 = 0x7f0b0165;
		public static final int voteItemImage2 = 0x7f0b0166;
		public static final int voteItemImage3 = 0x7f0b0168;
		public static final int voteItemImage4 = 0x7f0b0169;
		public static final int voteItemImageFrame1 = 0x7f0b01a3;
		public static final int voteItemImageFrame2 = 0x7f0b01a7;
		public static final int voteItemImageFrame3 = 0x7f0b01ab;
		public static final int voteItemImageFrame4 = 0x7f0b01af;
		public static final int voteItemLine1 = 0x7f0b0164;
		public static final int voteItemLine2 = 0x7f0b0167;
		public static final int voteItemPercent1 = 0x7f0b0159;
		public static final int voteItemPercent2 = 0x7f0b015c;
		public static final int voteItemPercent3 = 0x7f0b015f;
		public static final int voteItemPercent4 = 0x7f0b0162;
		public static final int voteItemText1 = 0x7f0b0158;
		public static final int voteItemText2 = 0x7f0b015b;
		public static final int voteItemText3 = 0x7f0b015e;
		public static final int voteItemText4 = 0x7f0b0161;
		public static final int vp = 0x7f0b001b;
		public static final int webView = 0x7f0b003f;
		public static final int webview = 0x7f0b00cb;
		public static final int wechatLoginBtn = 0x7f0b005d;
		public static final int wv_webview = 0x7f0b0093;
	};
	public static final class layout {
		public static final int activity_about = 0x7f040000;
		public static final int activity_answer_question_aty = 0x7f040001;
		public static final int activity_base_recyclerview = 0x7f040002;
		public static final int activity_buy = 0x7f040003;
		public static final int activity_debug = 0x7f040004;
		public static final int activity_debug_sp = 0x7f040005;
		public static final int activity_detail_base_aty = 0x7f040006;
		public static final int activity_editor_detail = 0x7f040007;
		public static final int activity_huodongdetail = 0x7f040008;
		public static final int activity_image_browser = 0x7f040009;
		public static final int activity_image_crop = 0x7f04000a;
		public static final int activity_image_show = 0x7f04000b;
		public static final int activity_inform = 0x7f04000c;
		public static final int activity_login = 0x7f04000d;
		public static final int activity_main = 0x7f04000e;
		public static final int activity_main_tab = 0x7f04000f;
		public static final int activity_main_tab_news = 0x7f040010;
		public static final int activity_messagenotify = 0x7f040011;
		public static final int activity_money_datail_bind = 0x7f040012;
		public static final int activity_money_datail_bind_password = 0x7f040013;
		public static final int activity_money_datail_withdraw = 0x7f040014;
		public static final int activity_money_datail_withdraw_info = 0x7f040015;
		public static final int activity_my_post = 0x7f040016;
		public static final int activity_opinion = 0x7f040017;
		public static final int activity_personal = 0x7f040018;
		public static final int activity_post_detail = 0x7f040019;
		public static final int activity_post_edit = 0x7f04001a;
		public static final int activity_reply = 0x7f04001b;
		public static final int activity_settings = 0x7f04001c;
		public static final int activity_single_column = 0x7f04001d;
		public static final int activity_splash = 0x7f04001e;
		public static final int activity_systemmessagenotify = 0x7f04001f;
		public static final int activity_video_detail = 0x7f040020;
		public static final int activity_webview = 0x7f040021;
		public static final int adapter_feedback = 0x7f040022;
		public static final int adapter_messagenotifyhead = 0x7f040023;
		public static final int adapter_systemmessage = 0x7f040024;
		public static final int answer_question_home_view = 0x7f040025;
		public static final int browse_folder_pop_window_item = 0x7f040026;
		public static final int browser_folder_pop_window = 0x7f040027;
		public static final int cube_ptr_classic_default_header = 0x7f040028;
		public static final int cube_ptr_teldanex_header = 0x7f040029;
		public static final int cube_ptr_simple_loading = 0x7f04002a;
		public static final int detail_comment_item = 0x7f04002b;
		public static final int detail_comment_item2 = 0x7f04002c;
		public static final int detail_comment_prompt_item = 0x7f04002d;
		public static final int detail_draw_lost_item_view = 0x7f04002e;
		public static final int detail_editor_summary_view = 0x7f04002f;
		public static final int detail_exam_img_style_option_view = 0x7f040030;
		public static final int detail_exam_txt_style_option_view = 0x7f040031;
		public static final int detail_guess_img_item_view = 0x7f040032;
		public static final int detail_guess_txt_item_view = 0x7f040033;
		public static final int detail_head_view = 0x7f040034;
		public static final int detail_img_exam_item_view = 0x7f040035;
		public static final int detail_look_result_view = 0x7f040036;
		public static final int detail_news_item_view = 0x7f040037;
		public static final int detail_no_exam_view = 0x7f040038;
		public static final int detail_none_comment_view = 0x7f040039;
		public static final int detail_reply_comment_item = 0x7f04003a;
		public static final int detail_reply_comment_item2 = 0x7f04003b;
		public static final int detail_tag_group_item = 0x7f04003c;
		public static final int detail_test_input_type_view = 0x7f04003d;
		public static final int detail_test_result_dialog = 0x7f04003e;
		public static final int detail_txt_exam_item_view = 0x7f04003f;
		public static final int detail_unknow_item_view = 0x7f040040;
		public static final int detail_user_comment_head = 0x7f040041;
		public static final int detail_zoom_head_view = 0x7f040042;
		public static final int dialog_activity_reward = 0x7f040043;
		public static final int dialog_auth_code = 0x7f040044;
		public static final int dialog_buy_password = 0x7f040045;
		public static final int dialog_edit_view = 0x7f040046;
		public static final int dialog_message = 0x7f040047;
		public static final int enjoydetailcomment = 0x7f040048;
		public static final int fragment_advert_splash = 0x7f040049;
		public static final int fragment_columns_home = 0x7f04004a;
		public static final int fragment_me = 0x7f04004b;
		public static final int fragment_news = 0x7f04004c;
		public static final int fragment_post_list = 0x7f04004d;
		public static final int image_browser_item = 0x7f04004e;
		public static final int item_add_upload_image = 0x7f04004f;
		public static final int item_address = 0x7f040050;
		public static final int item_buy = 0x7f040051;
		public static final int item_buy_history = 0x7f040052;
		public static final int item_buy_quick = 0x7f040053;
		public static final int item_columns_category = 0x7f040054;
		public static final int item_columns_editor = 0x7f040055;
		public static final int item_columns_label = 0x7f040056;
		public static final int item_columns_title = 0x7f040057;
		public static final int item_editor_head = 0x7f040058;
		public static final int item_image_show = 0x7f040059;
		public static final int item_money_datail = 0x7f04005a;
		public static final int item_money_datail_header = 0x7f04005b;
		public static final int item_money_datail_rank = 0x7f04005c;
		public static final int item_money_datail_withdraw_info = 0x7f04005d;
		public static final int item_news = 0x7f04005e;
		public static final int item_news_advert_header = 0x7f04005f;
		public static final int item_news_advert_pager_item = 0x7f040060;
		public static final int item_news_big = 0x7f040061;
		public static final int item_news_vote = 0x7f040062;
		public static final int item_post_bottom = 0x7f040063;
		public static final int item_post_content_addcontent_ = 0x7f040064;
		public static final int item_post_content_comment = 0x7f040065;
		public static final int item_post_content_no_comment = 0x7f040066;
		public static final int item_post_content_normal = 0x7f040067;
		public static final int item_post_content_reply = 0x7f040068;
		public static final int item_post_content_single_image = 0x7f040069;
		public static final int item_post_content_vote0 = 0x7f04006a;
		public static final int item_post_content_vote1 = 0x7f04006b;
		public static final int item_post_content_vote2 = 0x7f04006c;
		public static final int item_post_head = 0x7f04006d;
		public static final int item_post_list_normal = 0x7f04006e;
		public static final int item_post_list_topped = 0x7f04006f;
		public static final int item_post_list_vote0 = 0x7f040070;
		public static final int item_post_list_vote1 = 0x7f040071;
		public static final int item_post_list_vote2 = 0x7f040072;
		public static final int item_recycler_view_loading = 0x7f040073;
		public static final int item_single_column_title = 0x7f040074;
		public static final int item_upload_image = 0x7f040075;
		public static final int layout_author_datetime_view = 0x7f040076;
		public static final int load_error = 0x7f040077;
		public static final int load_foot_view = 0x7f040078;
		public static final int load_more_error_view = 0x7f040079;
		public static final int load_more_loading_view = 0x7f04007a;
		public static final int load_more_no_more_view = 0x7f04007b;
		public static final int loading_process_dialog = 0x7f04007c;
		public static final int mem_info_help_view = 0x7f04007d;
		public static final int memory_info_view = 0x7f04007e;
		public static final int navigation_fragment = 0x7f04007f;
		public static final int navigation_page_item = 0x7f040080;
		public static final int navigation_page_item2 = 0x7f040081;
		public static final int new_post_pop_window = 0x7f040082;
		public static final int news_video_item = 0x7f040083;
		public static final int pop_window_address = 0x7f040084;
		public static final int pop_window_text_item = 0x7f040085;
		public static final int post_detail_fragment = 0x7f040086;
		public static final int post_edit_text_fragment = 0x7f040087;
		public static final int post_edit_vote_fragment = 0x7f040088;
		public static final int post_type_tab = 0x7f040089;
		public static final int report_image_add_item = 0x7f04008a;
		public static final int report_image_item = 0x7f04008b;
		public static final int scrabble_diy_dialog = 0x7f04008c;
		public static final int share_dialog = 0x7f04008d;
		public static final int share_layout = 0x7f04008e;
		public static final int tag_view = 0x7f04008f;
		public static final int title_bar = 0x7f040090;
		public static final int toast_alert = 0x7f040091;
		public static final int toast_location = 0x7f040092;
		public static final int toast_news = 0x7f040093;
		public static final int tv_item = 0x7f040094;
		public static final int umeng_bak_at_list = 0x7f040095;
		public static final int umeng_bak_at_list_item = 0x7f040096;
		public static final int umeng_bak_platform_item_simple = 0x7f040097;
		public static final int umeng_bak_platform_selector_dialog = 0x7f040098;
		public static final int umeng_common_download_notification = 0x7f040099;
		public static final int umeng_socialize_base_alert_dialog = 0x7f04009a;
		public static final int umeng_socialize_base_alert_dialog_button = 0x7f04009b;
		public static final int umeng_socialize_bind_select_dialog = 0x7f04009c;
		public static final int umeng_socialize_failed_load_page = 0x7f04009d;
		public static final int umeng_socialize_full_alert_dialog = 0x7f04009e;
		public static final int umeng_socialize_full_alert_dialog_item = 0x7f04009f;
		public static final int umeng_socialize_full_curtain = 0x7f0400a0;
		public static final int umeng_socialize_oauth_dialog = 0x7f0400a1;
		public static final int umeng_socialize_post_share = 0x7f0400a2;
		public static final int umeng_socialize_shareboard_item = 0x7f0400a3;
		public static final int umeng_socialize_simple_spinner_item = 0x7f0400a4;
		public static final int umeng_socialize_titile_bar = 0x7f0400a5;
		public static final int umeng_update_dialog = 0x7f0400a6;
		public static final int uvv_on_error_layout = 0x7f0400a7;
		public static final int uvv_on_loading_layout = 0x7f0400a8;
		public static final int uvv_player_controller = 0x7f0400a9;
		public static final int video_player_view_wrapper = 0x7f0400aa;
	};
	public static final class mipmap {
		public static final int ic_launcher = 0x7f030000;
	};
	public static final class raw {
		public static final int umeng_push_notification_default_sound = 0x7f060000;
	};
	public static final class string {
		public static final int Nduo = 0x7f070009;
		public static final int UMAppUpdate = 0x7f07000a;
		public static final int UMBreak_Network = 0x7f07000b;
		public static final int UMDialog_InstallAPK = 0x7f07000c;
		public static final int UMGprsCondition = 0x7f07000d;
		public static final int UMIgnore = 0x7f07000e;
		public static final int UMNewVersion = 0x7f07000f;
		public static final int UMNotNow = 0x7f070010;
		public static final int UMTargetSize = 0x7f070011;
		public static final int UMToast_IsUpdating = 0x7f070012;
		public static final int UMUpdateContent = 0x7f070013;
		public static final int UMUpdateNow = 0x7f070014;
		public static final int UMUpdateSize = 0x7f070015;
		public static final int UMUpdateTitle = 0x7f070016;
		public static final int about_disclaimer = 0x7f070017;
		public static final int about_hezuo_content = 0x7f070018;
		public static final int about_hezuo_title = 0x7f070019;
		public static final int about_policy = 0x7f07001a;
		public static final int about_qq_content = 0x7f07001b;
		public static final int about_qq_title = 0x7f07001c;
		public static final int about_title = 0x7f07001d;
		public static final int about_weibo_content = 0x7f07001e;
		public static final int about_weibo_title = 0x7f07001f;
		public static final int about_weixin_content = 0x7f070020;
		public static final int about_weixin_title = 0x7f070021;
		public static final int all_pictures = 0x7f070022;
		public static final int anonymity = 0x7f070023;
		public static final int anzhi = 0x7f070024;
		public static final int anzhuo = 0x7f070025;
		public static final int app_name = 0x7f070026;
		public static final int auth_dialog_prefix = 0x7f070027;
		public static final int auth_dialog_refresh = 0x7f070028;
		public static final int auth_dialog_title = 0x7f070029;
		public static final int baidu = 0x7f07002a;
		public static final int ban_user = 0x7f07002b;
		public static final int button_cancel = 0x7f07002c;
		public static final int button_ok = 0x7f07002d;
		public static final int cancel = 0x7f07002e;
		public static final int cannotbenull = 0x7f07002f;
		public static final int columns_label1 = 0x7f070030;
		public static final int columns_label2 = 0x7f070031;
		public static final int columns_title = 0x7f070032;
		public static final int comment = 0x7f070033;
		public static final int commentsuccess = 0x7f070034;
		public static final int cube_ptr_hours_ago = 0x7f070000;
		public static final int cube_ptr_last_update = 0x7f070001;
		public static final int cube_ptr_minutes_ago = 0x7f070002;
		public static final int cube_ptr_pull_down = 0x7f070003;
		public static final int cube_ptr_pull_down_to_refresh = 0x7f070004;
		public static final int cube_ptr_refresh_complete = 0x7f070005;
		public static final int cube_ptr_refreshing = 0x7f070006;
		public static final int cube_ptr_release_to_refresh = 0x7f070007;
		public static final int cube_ptr_seconds_ago = 0x7f070008;
		public static final int delete = 0x7f070035;
		public static final int delete_my_post = 0x7f070036;
		public static final int delete_my_supplement = 0x7f070037;
		public static final int delete_post_hint = 0x7f070038;
		public static final int detail_news_img_ratio = 0x7f070039;
		public static final int detail_replay_delete_contentDescription = 0x7f07003a;
		public static final int detail_share_tip = 0x7f07003b;
		public static final int detail_tv_author = 0x7f07003c;
		public static final int detail_video_ratio = 0x7f07003d;
		public static final int detail_zoom_img_ratio = 0x7f07003e;
		public static final int dialog_negative = 0x7f07003f;
		public static final int download_success_with_path = 0x7f070040;
		public static final int dummy_button = 0x7f070041;
		public static final int dummy_content = 0x7f070042;
		public static final int empty_change = 0x7f070043;
		public static final int empty_comment = 0x7f070044;
		public static final int empty_gossip = 0x7f070045;
		public static final int empty_notification = 0x7f070046;
		public static final int empty_purchased = 0x7f070047;
		public static final int exit_remind = 0x7f070048;
		public static final int fansbookoffcial = 0x7f070049;
		public static final int feedback_title = 0x7f07004a;
		public static final int gravity_center = 0x7f07004b;
		public static final int gravity_left = 0x7f07004c;
		public static final int gravity_right = 0x7f07004d;
		public static final int guangdiantong = 0x7f07004e;
		public static final int hintword = 0x7f07004f;
		public static final int huawei = 0x7f070050;
		public static final int image_contentDescription = 0x7f070051;
		public static final int image_select_title = 0x7f070052;
		public static final int imageview_crop = 0x7f070053;
		public static final int teldanex = 0x7f070054;
		public static final int inform = 0x7f070055;
		public static final int inform_reason1 = 0x7f070056;
		public static final int inform_reason2 = 0x7f070057;
		public static final int inform_reason3 = 0x7f070058;
		public static final int inform_reason4 = 0x7f070059;
		public static final int inform_reason5 = 0x7f07005a;
		public static final int inform_reason6 = 0x7f07005b;
		public static final int inform_reason_chose = 0x7f07005c;
		public static final int inputcomment = 0x7f07005d;
		public static final int is_negative = 0x7f07005e;
		public static final int is_positive = 0x7f07005f;
		public static final int item_loading = 0x7f070060;
		public static final int jifeng = 0x7f070061;
		public static final int jinli = 0x7f070062;
		public static final int kupai = 0x7f070063;
		public static final int lenovo = 0x7f070064;
		public static final int liqu = 0x7f070065;
		public static final int list_video_ratio = 0x7f070066;
		public static final int load_error = 0x7f070067;
		public static final int login_failed = 0x7f070068;
		public static final int login_hint = 0x7f070069;
		public static final int m360 = 0x7f07006a;
		public static final int m91 = 0x7f07006b;
		public static final int mayi = 0x7f07006c;
		public static final int me_buy_button = 0x7f07006d;
		public static final int me_buy_button_ok = 0x7f07006e;
		public static final int me_buy_dialog_title = 0x7f07006f;
		public static final int me_buy_hint_account = 0x7f070070;
		public static final int me_buy_hint_password = 0x7f070071;
		public static final int me_buy_hint_phone = 0x7f070072;
		public static final int me_buy_history_progress = 0x7f070073;
		public static final int me_buy_history_success = 0x7f070074;
		public static final int me_buy_history_title = 0x7f070075;
		public static final int me_buy_list_title = 0x7f070076;
		public static final int me_buy_title = 0x7f070077;
		public static final int me_item_change_pocket = 0x7f070078;
		public static final int me_item_gossip = 0x7f070079;
		public static final int me_item_notifications = 0x7f07007a;
		public static final int me_item_purchase = 0x7f07007b;
		public static final int me_item_settings = 0x7f07007c;
		public static final int me_login_hint = 0x7f07007d;
		public static final int me_money_detail_bind_error_code = 0x7f07007e;
		public static final int me_money_detail_bind_error_password = 0x7f07007f;
		public static final int me_money_detail_bind_error_phone = 0x7f070080;
		public static final int me_money_detail_bind_hint_code = 0x7f070081;
		public static final int me_money_detail_bind_hint_password = 0x7f070082;
		public static final int me_money_detail_bind_hint_phone = 0x7f070083;
		public static final int me_money_detail_bind_info_buy = 0x7f070084;
		public static final int me_money_detail_bind_info_withdraw = 0x7f070085;
		public static final int me_money_detail_bind_password = 0x7f070086;
		public static final int me_money_detail_bind_send = 0x7f070087;
		public static final int me_money_detail_bind_send_time = 0x7f070088;
		public static final int me_money_detail_bind_success = 0x7f070089;
		public static final int me_money_detail_bind_title = 0x7f07008a;
		public static final int me_money_detail_forget_password_info = 0x7f07008b;
		public static final int me_money_detail_forget_password_success = 0x7f07008c;
		public static final int me_money_detail_forget_password_title = 0x7f07008d;
		public static final int me_money_detail_rank_title = 0x7f07008e;
		public static final int me_money_detail_title = 0x7f07008f;
		public static final int me_money_detail_totle = 0x7f070090;
		public static final int me_money_detail_withdraw = 0x7f070091;
		public static final int me_money_detail_withdraw_error_account = 0x7f070092;
		public static final int me_money_detail_withdraw_error_money = 0x7f070093;
		public static final int me_money_detail_withdraw_error_money_max = 0x7f070094;
		public static final int me_money_detail_withdraw_error_money_min = 0x7f070095;
		public static final int me_money_detail_withdraw_error_password = 0x7f070096;
		public static final int me_money_detail_withdraw_error_type = 0x7f070097;
		public static final int me_money_detail_withdraw_forget_password = 0x7f070098;
		public static final int me_money_detail_withdraw_hint_account = 0x7f070099;
		public static final int me_money_detail_withdraw_hint_money = 0x7f07009a;
		public static final int me_money_detail_withdraw_hint_password = 0x7f07009b;
		public static final int me_money_detail_withdraw_info = 0x7f07009c;
		public static final int me_money_detail_withdraw_select = 0x7f07009d;
		public static final int me_money_detail_withdraw_success = 0x7f07009e;
		public static final int me_money_detail_withdraw_title = 0x7f07009f;
		public static final int me_money_detail_withdraw_weixin = 0x7f0700a0;
		public static final int me_money_detail_withdraw_zhifubao = 0x7f0700a1;
		public static final int me_money_hint = 0x7f0700a2;
		public static final int meizu = 0x7f0700a3;
		public static final int mem_info_help_txt = 0x7f0700a4;
		public static final int message_notify = 0x7f0700a5;
		public static final int my_gossip = 0x7f0700a6;
		public static final int netloading = 0x7f0700a7;
		public static final int new_post_hint = 0x7f0700a8;
		public static final int new_post_title = 0x7f0700a9;
		public static final int new_post_title_hint = 0x7f0700aa;
		public static final int no_data_error = 0x7f0700ab;
		public static final int normal_post = 0x7f0700ac;
		public static final int notify = 0x7f0700ad;
		public static final int ok = 0x7f0700ae;
		public static final int oppo = 0x7f0700af;
		public static final int pic_number = 0x7f0700b0;
		public static final int play_video_content = 0x7f0700b1;
		public static final int play_video_title = 0x7f0700b2;
		public static final int post_detail = 0x7f0700b3;
		public static final int post_floor = 0x7f0700b4;
		public static final int post_host = 0x7f0700b5;
		public static final int post_order_desc = 0x7f0700b6;
		public static final int post_vote_item1 = 0x7f0700b7;
		public static final int post_vote_item2 = 0x7f0700b8;
		public static final int post_vote_item3 = 0x7f0700b9;
		public static final int post_vote_item4 = 0x7f0700ba;
		public static final int post_vote_item_add = 0x7f0700bb;
		public static final int praise_repetition_hint = 0x7f0700bc;
		public static final int preview = 0x7f0700bd;
		public static final int pull_to_refresh_pull_label = 0x7f0700be;
		public static final int pull_to_refresh_refreshing_label = 0x7f0700bf;
		public static final int pull_to_refresh_release_label = 0x7f0700c0;
		public static final int pull_to_refresh_tap_label = 0x7f0700c1;
		public static final int reply = 0x7f0700c2;
		public static final int reply_comment = 0x7f0700c3;
		public static final int reply_comment_format = 0x7f0700c4;
		public static final int reply_comment_hint = 0x7f0700c5;
		public static final int reply_comment_title = 0x7f0700c6;
		public static final int reply_comment_user_span_format = 0x7f0700c7;
		public static final int reply_hint = 0x7f0700c8;
		public static final int reply_post_hint = 0x7f0700c9;
		public static final int reply_post_title = 0x7f0700ca;
		public static final int replyfail = 0x7f0700cb;
		public static final int replymycommet = 0x7f0700cc;
		public static final int replymypost = 0x7f0700cd;
		public static final int scrabble_diy_option_camera = 0x7f0700ce;
		public static final int scrabble_diy_option_gallery = 0x7f0700cf;
		public static final int sd_card_error = 0x7f0700d0;
		public static final int sd_card_no_image = 0x7f0700d1;
		public static final int send = 0x7f0700d2;
		public static final int send_image_count = 0x7f0700d3;
		public static final int sendfail = 0x7f0700d4;
		public static final int sendok = 0x7f0700d5;
		public static final int server_save_exception = 0x7f0700d6;
		public static final int serverexception = 0x7f0700d7;
		public static final int service = 0x7f0700d8;
		public static final int setting_about = 0x7f0700d9;
		public static final int setting_check_update = 0x7f0700da;
		public static final int setting_clearcache = 0x7f0700db;
		public static final int setting_docleancache = 0x7f0700dc;
		public static final int setting_dologout = 0x7f0700dd;
		public static final int setting_feedback = 0x7f0700de;
		public static final int setting_hint = 0x7f0700df;
		public static final int setting_logout = 0x7f0700e0;
		public static final int setting_praise = 0x7f0700e1;
		public static final int setting_push = 0x7f0700e2;
		public static final int setting_share = 0x7f0700e3;
		public static final int setting_title = 0x7f0700e4;
		public static final int share = 0x7f0700e5;
		public static final int share_cancel = 0x7f0700e6;
		public static final int share_content_default = 0x7f0700e7;
		public static final int share_content_sina = 0x7f0700e8;
		public static final int share_draw_result = 0x7f0700e9;
		public static final int share_draw_result_sina = 0x7f0700ea;
		public static final int share_hint = 0x7f0700eb;
		public static final int share_platform_circle = 0x7f0700ec;
		public static final int share_platform_qq = 0x7f0700ed;
		public static final int share_platform_sina = 0x7f0700ee;
		public static final int share_platform_weChat = 0x7f0700ef;
		public static final int share_title_default = 0x7f0700f0;
		public static final int sign_btn_completed = 0x7f0700f1;
		public static final int sign_btn_days = 0x7f0700f2;
		public static final int sign_btn_hint = 0x7f0700f3;
		public static final int sign_btn_open = 0x7f0700f4;
		public static final int sign_interrupt = 0x7f0700f5;
		public static final int sougou = 0x7f0700f6;
		public static final int splash_enter = 0x7f0700f7;
		public static final int submit = 0x7f0700f8;
		public static final int suning = 0x7f0700f9;
		public static final int supplement_hint = 0x7f0700fa;
		public static final int system_notify = 0x7f0700fb;
		public static final int tab_me = 0x7f0700fc;
		public static final int taobao = 0x7f0700fd;
		public static final int tencent = 0x7f0700fe;
		public static final int test = 0x7f0700ff;
		public static final int test_result_stat = 0x7f070100;
		public static final int testin = 0x7f070101;
		public static final int title_activity_test_activity_entry = 0x7f070102;
		public static final int title_activity_video_detail_aty = 0x7f070103;
		public static final int toast_account_set_error = 0x7f070104;
		public static final int toast_delete_post_failed = 0x7f070105;
		public static final int toast_delete_post_success = 0x7f070106;
		public static final int toast_empty_post_content = 0x7f070107;
		public static final int toast_have_sensitive_word = 0x7f070108;
		public static final int toast_inform_failed = 0x7f070109;
		public static final int toast_inform_success = 0x7f07010a;
		public static final int toast_input_auth = 0x7f07010b;
		public static final int toast_less_post_content = 0x7f07010c;
		public static final int toast_network_unavailable = 0x7f07010d;
		public static final int toast_post_failed = 0x7f07010e;
		public static final int toast_post_success = 0x7f07010f;
		public static final int toast_post_vote_over_time = 0x7f070110;
		public static final int toast_post_vote_repeated = 0x7f070111;
		public static final int toast_publish_vote_error2 = 0x7f070112;
		public static final int toast_publish_vote_error3 = 0x7f070113;
		public static final int tv_detail_none_comment_tip = 0x7f070114;
		public static final int tv_detail_share_reward_rest = 0x7f070115;
		public static final int tv_detail_share_reward_tip = 0x7f070116;
		public static final int tv_detail_user_comment = 0x7f070117;
		public static final int tv_load_error_tip = 0x7f070118;
		public static final int tv_loading_tip = 0x7f070119;
		public static final int tv_no_more_tip = 0x7f07011a;
		public static final int uc = 0x7f07011b;
		public static final int umeng_common_action_cancel = 0x7f07011c;
		public static final int umeng_common_action_continue = 0x7f07011d;
		public static final int umeng_common_action_info_exist = 0x7f07011e;
		public static final int umeng_common_action_pause = 0x7f07011f;
		public static final int umeng_common_download_failed = 0x7f070120;
		public static final int umeng_common_download_finish = 0x7f070121;
		public static final int umeng_common_download_notification_prefix = 0x7f070122;
		public static final int umeng_common_icon = 0x7f070123;
		public static final int umeng_common_info_interrupt = 0x7f070124;
		public static final int umeng_common_network_break_alert = 0x7f070125;
		public static final int umeng_common_patch_finish = 0x7f070126;
		public static final int umeng_common_pause_notification_prefix = 0x7f070127;
		public static final int umeng_common_silent_download_finish = 0x7f070128;
		public static final int umeng_common_start_download_notification = 0x7f070129;
		public static final int umeng_common_start_patch_notification = 0x7f07012a;
		public static final int umeng_example_home_btn_plus = 0x7f07012b;
		public static final int umeng_socialize_back = 0x7f07012c;
		public static final int umeng_socialize_cancel_btn_str = 0x7f07012d;
		public static final int umeng_socialize_comment = 0x7f07012e;
		public static final int umeng_socialize_comment_detail = 0x7f07012f;
		public static final int umeng_socialize_content_hint = 0x7f070130;
		public static final int umeng_socialize_friends = 0x7f070131;
		public static final int umeng_socialize_img_des = 0x7f070132;
		public static final int umeng_socialize_login = 0x7f070133;
		public static final int umeng_socialize_login_qq = 0x7f070134;
		public static final int umeng_socialize_msg_hor = 0x7f070135;
		public static final int umeng_socialize_msg_min = 0x7f070136;
		public static final int umeng_socialize_msg_sec = 0x7f070137;
		public static final int umeng_socialize_near_At = 0x7f070138;
		public static final int umeng_socialize_network_break_alert = 0x7f070139;
		public static final int umeng_socialize_send = 0x7f07013a;
		public static final int umeng_socialize_send_btn_str = 0x7f07013b;
		public static final int umeng_socialize_share = 0x7f07013c;
		public static final int umeng_socialize_share_content = 0x7f07013d;
		public static final int umeng_socialize_text_add_custom_platform = 0x7f07013e;
		public static final int umeng_socialize_text_authorize = 0x7f07013f;
		public static final int umeng_socialize_text_choose_account = 0x7f070140;
		public static final int umeng_socialize_text_comment_hint = 0x7f070141;
		public static final int umeng_socialize_text_douban_key = 0x7f070142;
		public static final int umeng_socialize_text_friend_list = 0x7f070143;
		public static final int umeng_socialize_text_loading_message = 0x7f070144;
		public static final int umeng_socialize_text_login_fail = 0x7f070145;
		public static final int umeng_socialize_text_qq_key = 0x7f070146;
		public static final int umeng_socialize_text_qq_zone_key = 0x7f070147;
		public static final int umeng_socialize_text_renren_key = 0x7f070148;
		public static final int umeng_socialize_text_sina_key = 0x7f070149;
		public static final int umeng_socialize_text_tencent_key = 0x7f07014a;
		public static final int umeng_socialize_text_tencent_no_connection = 0x7f07014b;
		public static final int umeng_socialize_text_tencent_no_install = 0x7f07014c;
		public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f07014d;
		public static final int umeng_socialize_text_tencent_version_no_match = 0x7f07014e;
		public static final int umeng_socialize_text_ucenter = 0x7f07014f;
		public static final int umeng_socialize_text_unauthorize = 0x7f070150;
		public static final int umeng_socialize_text_visitor = 0x7f070151;
		public static final int umeng_socialize_text_waitting = 0x7f070152;
		public static final int umeng_socialize_text_waitting_message = 0x7f070153;
		public static final int umeng_socialize_text_waitting_qq = 0x7f070154;
		public static final int umeng_socialize_text_waitting_qzone = 0x7f070155;
		public static final int umeng_socialize_text_waitting_redirect = 0x7f070156;
		public static final int umeng_socialize_text_waitting_share = 0x7f070157;
		public static final int umeng_socialize_text_waitting_weixin = 0x7f070158;
		public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f070159;
		public static final int umeng_socialize_text_waitting_yixin = 0x7f07015a;
		public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f07015b;
		public static final int umeng_socialize_text_weixin_circle_key = 0x7f07015c;
		public static final int umeng_socialize_text_weixin_key = 0x7f07015d;
		public static final int umeng_socialize_tip_blacklist = 0x7f07015e;
		public static final int umeng_socialize_tip_loginfailed = 0x7f07015f;
		public static final int umeng_socialize_ucenter_login_title_guide = 0x7f070160;
		public static final int umeng_socialize_ucenter_login_title_platform = 0x7f070161;
		public static final int upload_image_hint = 0x7f070162;
		public static final int vivo = 0x7f070163;
		public static final int vote_post = 0x7f070164;
		public static final int vote_post_hint = 0x7f070165;
		public static final int wandoujia = 0x7f070166;
		public static final int wangyi = 0x7f070167;
		public static final int xiaomi = 0x7f070168;
		public static final int yingyonghui = 0x7f070169;
		public static final int yiyou = 0x7f07016a;
	};
	public static final class style {
		public static final int ACPLDialog = 0x7f0c0000;
		public static final int ActivityGrayTheme = 0x7f0c0001;
		public static final int ActivityTheme_Transparent = 0x7f0c0002;
		public static final int ActivityWhiteTheme = 0x7f0c0003;
		public static final int AppBaseTheme = 0x7f0c0004;
		public static final int AppTheme = 0x7f0c0005;
		public static final int FullscreenActionBarStyle = 0x7f0c0006;
		public static final int FullscreenTheme = 0x7f0c0007;
		public static final int PopWindownAnimation = 0x7f0c0008;
		public static final int Theme_UMDefault = 0x7f0c0009;
		public static final int Theme_UMDialog = 0x7f0c000a;
		public static final int Theme_dialog = 0x7f0c000b;
		public static final int Theme_test_dialog = 0x7f0c000c;
		public static final int Universal_Widget_ProgressBar = 0x7f0c000d;
		public static final int cb_remind_next_time_style = 0x7f0c000e;
		public static final int custom_dialog = 0x7f0c000f;
		public static final int detailExamOptionDescStyle = 0x7f0c0010;
		public static final int detailExamTitleStyle = 0x7f0c0011;
		public static final int detail_author = 0x7f0c0012;
		public static final int detail_look_result = 0x7f0c0013;
		public static final int item_view_style = 0x7f0c0014;
		public static final int line = 0x7f0c0015;
		public static final int line_news = 0x7f0c0016;
		public static final int load_more_tv_view_style = 0x7f0c0017;
		public static final int login_dialog_animstyle = 0x7f0c0018;
		public static final int place_holder_image_head_style = 0x7f0c0019;
		public static final int place_holder_image_style = 0x7f0c001a;
		public static final int place_holder_image_top_corner_style = 0x7f0c001b;
		public static final int setting_arrow = 0x7f0c001c;
		public static final int setting_layout_linearlayout = 0x7f0c001d;
		public static final int setting_textview = 0x7f0c001e;
		public static final int transparentFrameWindowStyle = 0x7f0c001f;
		public static final int umeng_socialize_action_bar_item_im = 0x7f0c0020;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f0c0021;
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f0c0022;
		public static final int umeng_socialize_dialog_anim_fade = 0x7f0c0023;
		public static final int umeng_socialize_dialog_animations = 0x7f0c0024;
		public static final int umeng_socialize_divider = 0x7f0c0025;
		public static final int umeng_socialize_edit_padding = 0x7f0c0026;
		public static final int umeng_socialize_list_item = 0x7f0c0027;
		public static final int umeng_socialize_popup_dialog = 0x7f0c0028;
		public static final int umeng_socialize_popup_dialog_anim = 0x7f0c0029;
		public static final int umeng_socialize_shareboard_animation = 0x7f0c002a;
	};
}

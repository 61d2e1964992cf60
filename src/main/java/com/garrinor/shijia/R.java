package com.garrinor.shijia;

public final class R {
    public static final class styleable {
        /**
         * Attributes that can be used with a AppRowView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #AppRowView_leftTitle com.garrinor.shijia:leftTitle}</code></td><td></td></tr>
         * <tr><td><code>{@link #AppRowView_leftIcon com.garrinor.shijia:leftIcon}</code></td><td></td></tr>
         * <tr><td><code>{@link #AppRowView_alignLeftTitleWidth com.garrinor.shijia:alignLeftTitleWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #AppRowView_midLayout com.garrinor.shijia:midLayout}</code></td><td></td></tr>
         * <tr><td><code>{@link #AppRowView_midText com.garrinor.shijia:midText}</code></td><td></td></tr>
         * <tr><td><code>{@link #AppRowView_midHint com.garrinor.shijia:midHint}</code></td><td></td></tr>
         * <tr><td><code>{@link #AppRowView_midInputText com.garrinor.shijia:midInputText}</code></td><td></td></tr>
         * <tr><td><code>{@link #AppRowView_midInputHint com.garrinor.shijia:midInputHint}</code></td><td></td></tr>
         * <tr><td><code>{@link #AppRowView_rightIcon com.garrinor.shijia:rightIcon}</code></td><td></td></tr>
         * <tr><td><code>{@link #AppRowView_bottomDivEnable com.garrinor.shijia:bottomDivEnable}</code></td><td></td></tr>
         * </table>
         */
        public static final int[] AppRowView =  {
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
            0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
            0x7f010027, 0x7f010028
        };
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#leftTitle}
         * attribute's value can be found in the {@link #AppRowView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:leftTitle
         */
        public static final int AppRowView_leftTitle = 0;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#leftIcon}
         * attribute's value can be found in the {@link #AppRowView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:leftIcon
         */
        public static final int AppRowView_leftIcon = 1;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#alignLeftTitleWidth}
         * attribute's value can be found in the {@link #AppRowView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:alignLeftTitleWidth
         */
        public static final int AppRowView_alignLeftTitleWidth = 2;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#midLayout}
         * attribute's value can be found in the {@link #AppRowView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:midLayout
         */
        public static final int AppRowView_midLayout = 3;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#midText}
         * attribute's value can be found in the {@link #AppRowView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:midText
         */
        public static final int AppRowView_midText = 4;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#midHint}
         * attribute's value can be found in the {@link #AppRowView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:midHint
         */
        public static final int AppRowView_midHint = 5;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#midInputText}
         * attribute's value can be found in the {@link #AppRowView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:midInputText
         */
        public static final int AppRowView_midInputText = 6;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#midInputHint}
         * attribute's value can be found in the {@link #AppRowView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:midInputHint
         */
        public static final int AppRowView_midInputHint = 7;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#rightIcon}
         * attribute's value can be found in the {@link #AppRowView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:rightIcon
         */
        public static final int AppRowView_rightIcon = 8;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#bottomDivEnable}
         * attribute's value can be found in the {@link #AppRowView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:bottomDivEnable
         */
        public static final int AppRowView_bottomDivEnable = 9;
        /**
         * Attributes that can be used with a ArcMotion.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #ArcMotion_maximumAngle com.garrinor.shijia:maximumAngle}</code></td><td></td></tr>
         * <tr><td><code>{@link #ArcMotion_minimumHorizontalAngle com.garrinor.shijia:minimumHorizontalAngle}</code></td><td></td></tr>
         * <tr><td><code>{@link #ArcMotion_minimumVerticalAngle com.garrinor.shijia:minimumVerticalAngle}</code></td><td></td></tr>
         * </table>
         * @see #ArcMotion_maximumAngle
         * @see #ArcMotion_minimumHorizontalAngle
         * @see #ArcMotion_minimumVerticalAngle
         */
        public static final int[] ArcMotion =  {
            0x7f010029, 0x7f01002a, 0x7f01002b
        };
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#maximumAngle}
         * attribute's value can be found in the {@link #ArcMotion} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:maximumAngle
         */
        public static final int ArcMotion_maximumAngle = 2;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#minimumHorizontalAngle}
         * attribute's value can be found in the {@link #ArcMotion} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:minimumHorizontalAngle
         */
        public static final int ArcMotion_minimumHorizontalAngle = 0;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#minimumVerticalAngle}
         * attribute's value can be found in the {@link #ArcMotion} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:minimumVerticalAngle
         */
        public static final int ArcMotion_minimumVerticalAngle = 1;
        /**
         * Attributes that can be used with a ChangeBounds.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #ChangeBounds_resizeClip com.garrinor.shijia:resizeClip}</code></td><td></td></tr>
         * </table>
         * @see #ChangeBounds_resizeClip
         */
        public static final int[] ChangeBounds =  {
            0x7f01002c
        };
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#resizeClip}
         * attribute's value can be found in the {@link #ChangeBounds} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:resizeClip
         */
        public static final int ChangeBounds_resizeClip = 0;
        /**
         * Attributes that can be used with a ChangeTransform.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #ChangeTransform_reparent com.garrinor.shijia:reparent}</code></td><td></td></tr>
         * <tr><td><code>{@link #ChangeTransform_reparentWithOverlay com.garrinor.shijia:reparentWithOverlay}</code></td><td></td></tr>
         * </table>
         * @see #ChangeTransform_reparent
         * @see #ChangeTransform_reparentWithOverlay
         */
        public static final int[] ChangeTransform =  {
            0x7f01002d, 0x7f01002e
        };
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#reparent}
         * attribute's value can be found in the {@link #ChangeTransform} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:reparent
         */
        public static final int ChangeTransform_reparent = 1;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#reparentWithOverlay}
         * attribute's value can be found in the {@link #ChangeTransform} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:reparentWithOverlay
         */
        public static final int ChangeTransform_reparentWithOverlay = 0;
        /**
         * Attributes that can be used with a Fade.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #Fade_fadingMode com.garrinor.shijia:fadingMode}</code></td><td></td></tr>
         * </table>
         * @see #Fade_fadingMode
         */
        public static final int[] Fade =  {
            0x7f01002f
        };
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#fadingMode}
         * attribute's value can be found in the {@link #Fade} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:fadingMode
         */
        public static final int Fade_fadingMode = 0;
        /**
         * Attributes that can be used with a FitScaleContain.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #FitScaleContain_fitScale com.garrinor.shijia:fitScale}</code></td><td></td></tr>
         * </table>
         * @see #FitScaleContain_fitScale
         */
        public static final int[] FitScaleContain =  {
            0x7f010030
        };
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#fitScale}
         * attribute's value can be found in the {@link #FitScaleContain} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:fitScale
         */
        public static final int FitScaleContain_fitScale = 0;
        /**
         * Attributes that can be used with a MultiStyleTextView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #MultiStyleTextView_color1 com.garrinor.shijia:color1}</code></td><td></td></tr>
         * <tr><td><code>{@link #MultiStyleTextView_color2 com.garrinor.shijia:color2}</code></td><td></td></tr>
         * <tr><td><code>{@link #MultiStyleTextView_color3 com.garrinor.shijia:color3}</code></td><td></td></tr>
         * <tr><td><code>{@link #MultiStyleTextView_color4 com.garrinor.shijia:color4}</code></td><td></td></tr>
         * <tr><td><code>{@link #MultiStyleTextView_color5 com.garrinor.shijia:color5}</code></td><td></td></tr>
         * <tr><td><code>{@link #MultiStyleTextView_color6 com.garrinor.shijia:color6}</code></td><td></td></tr>
         * <tr><td><code>{@link #MultiStyleTextView_size1 com.garrinor.shijia:size1}</code></td><td></td></tr>
         * <tr><td><code>{@link #MultiStyleTextView_size2 com.garrinor.shijia:size2}</code></td><td></td></tr>
         * <tr><td><code>{@link #MultiStyleTextView_size3 com.garrinor.shijia:size3}</code></td><td></td></tr>
         * <tr><td><code>{@link #MultiStyleTextView_format com.garrinor.shijia:format}</code></td><td></td></tr>
         * </table>
         * @see #MultiStyleTextView_color1
         * @see #MultiStyleTextView_color2
         * @see #MultiStyleTextView_color3
         * @see #MultiStyleTextView_color4
         * @see #MultiStyleTextView_color5
         * @see #MultiStyleTextView_color6
         * @see #MultiStyleTextView_format
         * @see #MultiStyleTextView_size1
         * @see #MultiStyleTextView_size2
         * @see #MultiStyleTextView_size3
         */
        public static final int[] MultiStyleTextView =  {
            0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034,
            0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038,
            0x7f010039, 0x7f01003a
        };
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#color1}
         * attribute's value can be found in the {@link #MultiStyleTextView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:color1
         */
        public static final int MultiStyleTextView_color1 = 0;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#color2}
         * attribute's value can be found in the {@link #MultiStyleTextView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:color2
         */
        public static final int MultiStyleTextView_color2 = 1;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#color3}
         * attribute's value can be found in the {@link #MultiStyleTextView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:color3
         */
        public static final int MultiStyleTextView_color3 = 2;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#color4}
         * attribute's value can be found in the {@link #MultiStyleTextView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:color4
         */
        public static final int MultiStyleTextView_color4 = 3;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#color5}
         * attribute's value can be found in the {@link #MultiStyleTextView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:color5
         */
        public static final int MultiStyleTextView_color5 = 4;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#color6}
         * attribute's value can be found in the {@link #MultiStyleTextView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:color6
         */
        public static final int MultiStyleTextView_color6 = 5;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#size1}
         * attribute's value can be found in the {@link #MultiStyleTextView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:size1
         */
        public static final int MultiStyleTextView_size1 = 6;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#size2}
         * attribute's value can be found in the {@link #MultiStyleTextView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:size2
         */
        public static final int MultiStyleTextView_size2 = 7;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#size3}
         * attribute's value can be found in the {@link #MultiStyleTextView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:size3
         */
        public static final int MultiStyleTextView_size3 = 8;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#format}
         * attribute's value can be found in the {@link #MultiStyleTextView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:format
         */
        public static final int MultiStyleTextView_format = 9;
        /**
         * Attributes that can be used with a NumberPicker.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #NumberPicker_textColor com.garrinor.shijia:textColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_solidColor com.garrinor.shijia:solidColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_selectionDivider com.garrinor.shijia:selectionDivider}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_selectionDividerHeight com.garrinor.shijia:selectionDividerHeight}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_selectionDividersDistance com.garrinor.shijia:selectionDividersDistance}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_internalMinHeight com.garrinor.shijia:internalMinHeight}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_internalMaxHeight com.garrinor.shijia:internalMaxHeight}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_internalMinWidth com.garrinor.shijia:internalMinWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_internalMaxWidth com.garrinor.shijia:internalMaxWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_internalLayout com.garrinor.shijia:internalLayout}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_virtualButtonPressedDrawable com.garrinor.shijia:virtualButtonPressedDrawable}</code></td><td></td></tr>
         * </table>
         * @see #NumberPicker_internalLayout
         * @see #NumberPicker_internalMaxHeight
         * @see #NumberPicker_internalMaxWidth
         * @see #NumberPicker_internalMinHeight
         * @see #NumberPicker_internalMinWidth
         * @see #NumberPicker_selectionDivider
         * @see #NumberPicker_selectionDividerHeight
         * @see #NumberPicker_selectionDividersDistance
         * @see #NumberPicker_solidColor
         * @see #NumberPicker_textColor
         * @see #NumberPicker_virtualButtonPressedDrawable
         */
        public static final int[] NumberPicker =  {
            0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e,
            0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042,
            0x7f010043, 0x7f010044, 0x7f010045
        };
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#textColor}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:textColor
         */
        public static final int NumberPicker_textColor = 0;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#solidColor}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:solidColor
         */
        public static final int NumberPicker_solidColor = 1;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#selectionDivider}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:selectionDivider
         */
        public static final int NumberPicker_selectionDivider = 2;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#selectionDividerHeight}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:selectionDividerHeight
         */
        public static final int NumberPicker_selectionDividerHeight = 3;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#selectionDividersDistance}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:selectionDividersDistance
         */
        public static final int NumberPicker_selectionDividersDistance = 4;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#internalMinHeight}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:internalMinHeight
         */
        public static final int NumberPicker_internalMinHeight = 5;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#internalMaxHeight}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:internalMaxHeight
         */
        public static final int NumberPicker_internalMaxHeight = 6;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#internalMinWidth}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:internalMinWidth
         */
        public static final int NumberPicker_internalMinWidth = 7;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#internalMaxWidth}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:internalMaxWidth
         */
        public static final int NumberPicker_internalMaxWidth = 8;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#internalLayout}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:internalLayout
         */
        public static final int NumberPicker_internalLayout = 9;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#virtualButtonPressedDrawable}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:virtualButtonPressedDrawable
         */
        public static final int NumberPicker_virtualButtonPressedDrawable = 10;
        /**
         * Attributes that can be used with a PageCardView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #PageCardView_titleBgColor com.garrinor.shijia:titleBgColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #PageCardView_titleColor com.garrinor.shijia:titleColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #PageCardView_titleSize com.garrinor.shijia:titleSize}</code></td><td></td></tr>
         * <tr><td><code>{@link #PageCardView_titleText com.garrinor.shijia:titleText}</code></td><td></td></tr>
         * <tr><td><code>{@link #PageCardView_titleIcon com.garrinor.shijia:titleIcon}</code></td><td></td></tr>
         * <tr><td><code>{@link #PageCardView_contentLayout com.garrinor.shijia:contentLayout}</code></td><td></td></tr>
         * <tr><td><code>{@link #PageCardView_messageText com.garrinor.shijia:messageText}</code></td><td></td></tr>
         * <tr><td><code>{@link #PageCardView_messageTextSize com.garrinor.shijia:messageTextSize}</code></td><td></td></tr>
         * <tr><td><code>{@link #PageCardView_messageTextColor com.garrinor.shijia:messageTextColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #PageCardView_summaryText com.garrinor.shijia:summaryText}</code></td><td></td></tr>
         * <tr><td><code>{@link #PageCardView_alignScrollBottom com.garrinor.shijia:alignScrollBottom}</code></td><td></td></tr>
         * </table>
         * @see #PageCardView_alignScrollBottom
         * @see #PageCardView_contentLayout
         * @see #PageCardView_messageText
         * @see #PageCardView_messageTextColor
         * @see #PageCardView_messageTextSize
         * @see #PageCardView_summaryText
         * @see #PageCardView_titleBgColor
         * @see #PageCardView_titleColor
         * @see #PageCardView_titleIcon
         * @see #PageCardView_titleSize
         * @see #PageCardView_titleText
         */
        public static final int[] PageCardView =  {
            0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049,
            0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d,
            0x7f01004e, 0x7f01004f, 0x7f010050
        };
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#titleBgColor}
         * attribute's value can be found in the {@link #PageCardView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:titleBgColor
         */
        public static final int PageCardView_titleBgColor = 0;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#titleColor}
         * attribute's value can be found in the {@link #PageCardView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:titleColor
         */
        public static final int PageCardView_titleColor = 1;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#titleSize}
         * attribute's value can be found in the {@link #PageCardView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:titleSize
         */
        public static final int PageCardView_titleSize = 2;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#titleText}
         * attribute's value can be found in the {@link #PageCardView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:titleText
         */
        public static final int PageCardView_titleText = 3;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#titleIcon}
         * attribute's value can be found in the {@link #PageCardView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:titleIcon
         */
        public static final int PageCardView_titleIcon = 4;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#contentLayout}
         * attribute's value can be found in the {@link #PageCardView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:contentLayout
         */
        public static final int PageCardView_contentLayout = 5;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#messageText}
         * attribute's value can be found in the {@link #PageCardView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:messageText
         */
        public static final int PageCardView_messageText = 6;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#messageTextSize}
         * attribute's value can be found in the {@link #PageCardView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:messageTextSize
         */
        public static final int PageCardView_messageTextSize = 7;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#messageTextColor}
         * attribute's value can be found in the {@link #PageCardView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:messageTextColor
         */
        public static final int PageCardView_messageTextColor = 8;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#summaryText}
         * attribute's value can be found in the {@link #PageCardView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:summaryText
         */
        public static final int PageCardView_summaryText = 9;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#alignScrollBottom}
         * attribute's value can be found in the {@link #PageCardView} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:alignScrollBottom
         */
        public static final int PageCardView_alignScrollBottom = 10;
        /**
         * Attributes that can be used with a PatternPathMotion.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #PatternPathMotion_patternPathData com.garrinor.shijia:patternPathData}</code></td><td></td></tr>
         * </table>
         * @see #PatternPathMotion_patternPathData
         */
        public static final int[] PatternPathMotion =  {
            0x7f010051
        };
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#patternPathData}
         * attribute's value can be found in the {@link #PatternPathMotion} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:patternPathData
         */
        public static final int PatternPathMotion_patternPathData = 0;
        /**
         * Attributes that can be used with a PointIndicator.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #PointIndicator_normalColor com.garrinor.shijia:normalColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #PointIndicator_selectColor com.garrinor.shijia:selectColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #PointIndicator_pointSize com.garrinor.shijia:pointSize}</code></td><td></td></tr>
         * </table>
         * @see #PointIndicator_normalColor
         * @see #PointIndicator_pointSize
         * @see #PointIndicator_selectColor
         */
        public static final int[] PointIndicator =  {
            0x7f010052, 0x7f010053, 0x7f010054
        };
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#normalColor}
         * attribute's value can be found in the {@link #PointIndicator} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:normalColor
         */
        public static final int PointIndicator_normalColor = 0;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#selectColor}
         * attribute's value can be found in the {@link #PointIndicator} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:selectColor
         */
        public static final int PointIndicator_selectColor = 1;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#pointSize}
         * attribute's value can be found in the {@link #PointIndicator} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:pointSize
         */
        public static final int PointIndicator_pointSize = 2;
        /**
         * Attributes that can be used with a RelativeLayoutWithRelativeScreenRatio.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #RelativeLayoutWithRelativeScreenRatio_orientation com.garrinor.shijia:orientation}</code></td><td></td></tr>
         * <tr><td><code>{@link #RelativeLayoutWithRelativeScreenRatio_ratio com.garrinor.shijia:ratio}</code></td><td></td></tr>
         * <tr><td><code>{@link #RelativeLayoutWithRelativeScreenRatio_relativeWidth com.garrinor.shijia:relativeWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #RelativeLayoutWithRelativeScreenRatio_relativeHeight com.garrinor.shijia:relativeHeight}</code></td><td></td></tr>
         * </table>
         * @see #RelativeLayoutWithRelativeScreenRatio_orientation
         * @see #RelativeLayoutWithRelativeScreenRatio_ratio
         * @see #RelativeLayoutWithRelativeScreenRatio_relativeHeight
         * @see #RelativeLayoutWithRelativeScreenRatio_relativeWidth
         */
        public static final int[] RelativeLayoutWithRelativeScreenRatio =  {
            0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058
        };
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#orientation}
         * attribute's value can be found in the {@link #RelativeLayoutWithRelativeScreenRatio} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:orientation
         */
        public static final int RelativeLayoutWithRelativeScreenRatio_orientation = 0;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#ratio}
         * attribute's value can be found in the {@link #RelativeLayoutWithRelativeScreenRatio} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:ratio
         */
        public static final int RelativeLayoutWithRelativeScreenRatio_ratio = 1;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#relativeWidth}
         * attribute's value can be found in the {@link #RelativeLayoutWithRelativeScreenRatio} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:relativeWidth
         */
        public static final int RelativeLayoutWithRelativeScreenRatio_relativeWidth = 2;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#relativeHeight}
         * attribute's value can be found in the {@link #RelativeLayoutWithRelativeScreenRatio} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:relativeHeight
         */
        public static final int RelativeLayoutWithRelativeScreenRatio_relativeHeight = 3;
        /**
         * Attributes that can be used with a RoundAngle.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #RoundAngle_halfRound com.garrinor.shijia:halfRound}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundAngle_adjustRoundSize com.garrinor.shijia:adjustRoundSize}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundAngle_roundWidth com.garrinor.shijia:roundWidth}</code></td><td>圆角宽度</td></tr>
         * <tr><td><code>{@link #RoundAngle_roundHeight com.garrinor.shijia:roundHeight}</code></td><td>圆角高度</td></tr>
         * <tr><td><code>{@link #RoundAngle_borderWidth com.garrinor.shijia:borderWidth}</code></td><td>边框宽度</td></tr>
         * <tr><td><code>{@link #RoundAngle_borderColor com.garrinor.shijia:borderColor}</code></td><td>边框颜色</td></tr>
         * <tr><td><code>{@link #RoundAngle_corner com.garrinor.shijia:corner}</code></td><td>圆角位置</td></tr>
         * </table>
         * @see #RoundAngle_adjustRoundSize
         * @see #RoundAngle_borderColor
         * @see #RoundAngle_borderWidth
         * @see #RoundAngle_corner
         * @see #RoundAngle_halfRound
         * @see #RoundAngle_roundHeight
         * @see #RoundAngle_roundWidth
         */
        public static final int[] RoundAngle =  {
            0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c,
            0x7f01005d, 0x7f01005e, 0x7f01005f
        };
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#halfRound}
         * attribute's value can be found in the {@link #RoundAngle} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:halfRound
         */
        public static final int RoundAngle_halfRound = 0;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#adjustRoundSize}
         * attribute's value can be found in the {@link #RoundAngle} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:adjustRoundSize
         */
        public static final int RoundAngle_adjustRoundSize = 1;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#roundWidth}
         * attribute's value can be found in the {@link #RoundAngle} array.
         * </p>
         *
         * <p>圆角宽度
         *
         * @attr name com.garrinor.shijia:roundWidth
         */
        public static final int RoundAngle_roundWidth = 2;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#roundHeight}
         * attribute's value can be found in the {@link #RoundAngle} array.
         * </p>
         *
         * <p>圆角高度
         *
         * @attr name com.garrinor.shijia:roundHeight
         */
        public static final int RoundAngle_roundHeight = 3;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#borderWidth}
         * attribute's value can be found in the {@link #RoundAngle} array.
         * </p>
         *
         * <p>边框宽度
         *
         * @attr name com.garrinor.shijia:borderWidth
         */
        public static final int RoundAngle_borderWidth = 4;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#borderColor}
         * attribute's value can be found in the {@link #RoundAngle} array.
         * </p>
         *
         * <p>边框颜色
         *
         * @attr name com.garrinor.shijia:borderColor
         */
        public static final int RoundAngle_borderColor = 5;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#corner}
         * attribute's value can be found in the {@link #RoundAngle} array.
         * </p>
         *
         * <p>圆角位置
         *
         * @attr name com.garrinor.shijia:corner
         */
        public static final int RoundAngle_corner = 6;
        /**
         * Attributes that can be used with a Slide.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #Slide_slideEdge com.garrinor.shijia:slideEdge}</code></td><td></td></tr>
         * </table>
         * @see #Slide_slideEdge
         */
        public static final int[] Slide =  {
            0x7f010060
        };
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#slideEdge}
         * attribute's value can be found in the {@link #Slide} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:slideEdge
         */
        public static final int Slide_slideEdge = 0;
        /**
         * Attributes that can be used with a SwipeLayout.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #SwipeLayout_drag_edge com.garrinor.shijia:drag_edge}</code></td><td></td></tr>
         * <tr><td><code>{@link #SwipeLayout_leftEdgeSwipeOffset com.garrinor.shijia:leftEdgeSwipeOffset}</code></td><td></td></tr>
         * <tr><td><code>{@link #SwipeLayout_rightEdgeSwipeOffset com.garrinor.shijia:rightEdgeSwipeOffset}</code></td><td></td></tr>
         * <tr><td><code>{@link #SwipeLayout_topEdgeSwipeOffset com.garrinor.shijia:topEdgeSwipeOffset}</code></td><td></td></tr>
         * <tr><td><code>{@link #SwipeLayout_bottomEdgeSwipeOffset com.garrinor.shijia:bottomEdgeSwipeOffset}</code></td><td></td></tr>
         * <tr><td><code>{@link #SwipeLayout_show_mode com.garrinor.shijia:show_mode}</code></td><td></td></tr>
         * <tr><td><code>{@link #SwipeLayout_clickToClose com.garrinor.shijia:clickToClose}</code></td><td></td></tr>
         * </table>
         * @see #SwipeLayout_bottomEdgeSwipeOffset
         * @see #SwipeLayout_clickToClose
         * @see #SwipeLayout_drag_edge
         * @see #SwipeLayout_leftEdgeSwipeOffset
         * @see #SwipeLayout_rightEdgeSwipeOffset
         * @see #SwipeLayout_show_mode
         * @see #SwipeLayout_topEdgeSwipeOffset
         */
        public static final int[] SwipeLayout =  {
            0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064,
            0x7f010065, 0x7f010066, 0x7f010067
        };
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#drag_edge}
         * attribute's value can be found in the {@link #SwipeLayout} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:drag_edge
         */
        public static final int SwipeLayout_drag_edge = 0;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#leftEdgeSwipeOffset}
         * attribute's value can be found in the {@link #SwipeLayout} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:leftEdgeSwipeOffset
         */
        public static final int SwipeLayout_leftEdgeSwipeOffset = 1;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#rightEdgeSwipeOffset}
         * attribute's value can be found in the {@link #SwipeLayout} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:rightEdgeSwipeOffset
         */
        public static final int SwipeLayout_rightEdgeSwipeOffset = 2;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#topEdgeSwipeOffset}
         * attribute's value can be found in the {@link #SwipeLayout} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:topEdgeSwipeOffset
         */
        public static final int SwipeLayout_topEdgeSwipeOffset = 3;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#bottomEdgeSwipeOffset}
         * attribute's value can be found in the {@link #SwipeLayout} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:bottomEdgeSwipeOffset
         */
        public static final int SwipeLayout_bottomEdgeSwipeOffset = 4;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#show_mode}
         * attribute's value can be found in the {@link #SwipeLayout} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:show_mode
         */
        public static final int SwipeLayout_show_mode = 5;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#clickToClose}
         * attribute's value can be found in the {@link #SwipeLayout} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:clickToClose
         */
        public static final int SwipeLayout_clickToClose = 6;
        /**
         * Attributes that can be used with a Transition.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #Transition_android_interpolator android:interpolator}</code></td><td></td></tr>
         * <tr><td><code>{@link #Transition_android_duration android:duration}</code></td><td></td></tr>
         * <tr><td><code>{@link #Transition_duration com.garrinor.shijia:duration}</code></td><td></td></tr>
         * <tr><td><code>{@link #Transition_startDelay com.garrinor.shijia:startDelay}</code></td><td></td></tr>
         * <tr><td><code>{@link #Transition_interpolator com.garrinor.shijia:interpolator}</code></td><td></td></tr>
         * <tr><td><code>{@link #Transition_matchOrder com.garrinor.shijia:matchOrder}</code></td><td></td></tr>
         * </table>
         * @see #Transition_android_duration
         * @see #Transition_android_interpolator
         * @see #Transition_duration
         * @see #Transition_interpolator
         * @see #Transition_matchOrder
         * @see #Transition_startDelay
         */
        public static final int[] Transition =  {
            0x1010141, 0x1010198, 0x7f010068, 0x7f010069,
            0x7f01006a, 0x7f01006b
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#interpolator}
         * attribute's value can be found in the {@link #Transition} array.
         * </p>
         *
         *
         * @attr name android:interpolator
         */
        public static final int Transition_android_interpolator = 0;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#duration}
         * attribute's value can be found in the {@link #Transition} array.
         * </p>
         *
         *
         * @attr name android:duration
         */
        public static final int Transition_android_duration = 1;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#duration}
         * attribute's value can be found in the {@link #Transition} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:duration
         */
        public static final int Transition_duration = 2;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#startDelay}
         * attribute's value can be found in the {@link #Transition} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:startDelay
         */
        public static final int Transition_startDelay = 3;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#interpolator}
         * attribute's value can be found in the {@link #Transition} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:interpolator
         */
        public static final int Transition_interpolator = 4;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#matchOrder}
         * attribute's value can be found in the {@link #Transition} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:matchOrder
         */
        public static final int Transition_matchOrder = 5;
        /**
         * Attributes that can be used with a TransitionManager.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #TransitionManager_transition com.garrinor.shijia:transition}</code></td><td></td></tr>
         * <tr><td><code>{@link #TransitionManager_fromScene com.garrinor.shijia:fromScene}</code></td><td></td></tr>
         * <tr><td><code>{@link #TransitionManager_toScene com.garrinor.shijia:toScene}</code></td><td></td></tr>
         * </table>
         * @see #TransitionManager_fromScene
         * @see #TransitionManager_toScene
         * @see #TransitionManager_transition
         */
        public static final int[] TransitionManager =  {
            0x7f01006c, 0x7f01006d, 0x7f01006e
        };
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#transition}
         * attribute's value can be found in the {@link #TransitionManager} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:transition
         */
        public static final int TransitionManager_transition = 0;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#fromScene}
         * attribute's value can be found in the {@link #TransitionManager} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:fromScene
         */
        public static final int TransitionManager_fromScene = 1;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#toScene}
         * attribute's value can be found in the {@link #TransitionManager} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:toScene
         */
        public static final int TransitionManager_toScene = 2;
        /**
         * Attributes that can be used with a TransitionSet.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #TransitionSet_transitionOrdering com.garrinor.shijia:transitionOrdering}</code></td><td></td></tr>
         * </table>
         * @see #TransitionSet_transitionOrdering
         */
        public static final int[] TransitionSet =  {
            0x7f01006f
        };
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#transitionOrdering}
         * attribute's value can be found in the {@link #TransitionSet} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:transitionOrdering
         */
        public static final int TransitionSet_transitionOrdering = 0;
        /**
         * Attributes that can be used with a TransitionTarget.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #TransitionTarget_targetId com.garrinor.shijia:targetId}</code></td><td></td></tr>
         * <tr><td><code>{@link #TransitionTarget_excludeId com.garrinor.shijia:excludeId}</code></td><td></td></tr>
         * <tr><td><code>{@link #TransitionTarget_targetClass com.garrinor.shijia:targetClass}</code></td><td></td></tr>
         * <tr><td><code>{@link #TransitionTarget_excludeClass com.garrinor.shijia:excludeClass}</code></td><td></td></tr>
         * <tr><td><code>{@link #TransitionTarget_targetName com.garrinor.shijia:targetName}</code></td><td></td></tr>
         * <tr><td><code>{@link #TransitionTarget_excludeName com.garrinor.shijia:excludeName}</code></td><td></td></tr>
         * </table>
         * @see #TransitionTarget_excludeClass
         * @see #TransitionTarget_excludeId
         * @see #TransitionTarget_excludeName
         * @see #TransitionTarget_targetClass
         * @see #TransitionTarget_targetId
         * @see #TransitionTarget_targetName
         */
        public static final int[] TransitionTarget =  {
            0x7f010070, 0x7f010071, 0x7f010072, 0x7f010073,
            0x7f010074, 0x7f010075
        };
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#targetId}
         * attribute's value can be found in the {@link #TransitionTarget} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:targetId
         */
        public static final int TransitionTarget_targetId = 0;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#excludeId}
         * attribute's value can be found in the {@link #TransitionTarget} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:excludeId
         */
        public static final int TransitionTarget_excludeId = 1;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#targetClass}
         * attribute's value can be found in the {@link #TransitionTarget} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:targetClass
         */
        public static final int TransitionTarget_targetClass = 2;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#excludeClass}
         * attribute's value can be found in the {@link #TransitionTarget} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:excludeClass
         */
        public static final int TransitionTarget_excludeClass = 3;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#targetName}
         * attribute's value can be found in the {@link #TransitionTarget} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:targetName
         */
        public static final int TransitionTarget_targetName = 4;
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#excludeName}
         * attribute's value can be found in the {@link #TransitionTarget} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:excludeName
         */
        public static final int TransitionTarget_excludeName = 5;
        /**
         * Attributes that can be used with a VisibilityTransition.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #VisibilityTransition_transitionVisibilityMode com.garrinor.shijia:transitionVisibilityMode}</code></td><td></td></tr>
         * </table>
         * @see #VisibilityTransition_transitionVisibilityMode
         */
        public static final int[] VisibilityTransition =  {
            0x7f010076
        };
        /**
         * <p>This symbol is the offset where the {@link com.garrinor.shijia.R.attr#transitionVisibilityMode}
         * attribute's value can be found in the {@link #VisibilityTransition} array.
         * </p>
         *
         *
         * @attr name com.garrinor.shijia:transitionVisibilityMode
         */
        public static final int VisibilityTransition_transitionVisibilityMode = 0;
    }
    public static final class transition {
        public static final int scene1_text_transition=0x7f050000;
        public static final int scene2_text_transition=0x7f050001;
        public static final int scene3_text_transition=0x7f050002;
        public static final int scene_text_manager=0x7f050003;
    }
    public static final class style {
        public static final int ActivityNoAnimation=0x7f090001;
        public static final int Aliwx_ChattingDetailStyle_default=0x7f090002;
        public static final int Aliwx_ChattingDetailStyle_green=0x7f090003;
        public static final int Aliwx_ChattingDetailStyle_orange=0x7f090004;
        public static final int Aliwx_ContentOverlay=0x7f090005;
        public static final int Aliwx_ContentOverlay_default=0x7f090006;
        public static final int Aliwx_ConverationStyle_default=0x7f090007;
        public static final int Aliwx_DialogWindowTitle=0x7f090008;
        public static final int Aliwx_Theme_Translucent=0x7f090009;
        public static final int Aliwx_WXAnimation_Activity=0x7f09000a;
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f09000b;
        public static final int BottomTabBtn=0x7f09000c;
        public static final int BottomTabBtnDriver=0x7f09000d;
        public static final int BottomTabRedPoint=0x7f09000e;
        public static final int Chehou_Tour_Item_Vice_Txt=0x7f09000f;
        public static final int CommonRadioBtn=0x7f090010;
        public static final int DataSheetAnimation=0x7f090011;
        public static final int DataSheetDialog=0x7f090012;
        public static final int DriverOrderTextLabel=0x7f090013;
        public static final int DriverQiangListText=0x7f090014;
        public static final int FloatTheme=0x7f090015;
        public static final int FloatThemeNoAnim=0x7f090016;
        public static final int FullDialog=0x7f090017;
        public static final int NPWidget=0x7f090018;
        public static final int NPWidget_Holo_Dark_NumberPicker=0x7f090019;
        public static final int NPWidget_Holo_Light_NumberPicker=0x7f09001a;
        public static final int NPWidget_Holo_NumberPicker=0x7f09001b;
        public static final int NPWidget_NumberPicker=0x7f09001c;
        public static final int PopTheme=0x7f09001d;
        public static final int Purchaser_info_Edt=0x7f09001e;
        public static final int Self_Tour_Add_Order_Edt=0x7f09001f;
        public static final int Self_Tour_Add_Order_Txt=0x7f090020;
        public static final int StartTheme=0x7f090021;
        public static final int Theme_Dialog=0x7f090022;
        public static final int TopTabBtn=0x7f090023;
        public static final int WhiteBtnLine=0x7f090024;
        public static final int aliwx_My_Theme_Dialog_Alert=0x7f090025;
        public static final int aliwx_chatting_detail_chat_send_style=0x7f090026;
        public static final int aliwx_chatting_detail_expand_style=0x7f090027;
        public static final int aliwx_chatting_detail_input_text_style=0x7f090028;
        public static final int aliwx_chatting_detail_item_style=0x7f090029;
        public static final int aliwx_chatting_detail_phrase_style=0x7f09002a;
        public static final int aliwx_chatting_detail_record_button_style=0x7f09002b;
        public static final int aliwx_chatting_detail_record_style=0x7f09002c;
        public static final int aliwx_chatting_detail_show_time_style=0x7f09002d;
        public static final int aliwx_chatting_detail_sysmsg_style=0x7f09002e;
        public static final int aliwx_chatting_detail_text_left_style=0x7f09002f;
        public static final int aliwx_chatting_detail_text_right_style=0x7f090030;
        public static final int aliwx_check_code_question_style=0x7f090031;
        public static final int aliwx_column_first_grade_style=0x7f090032;
        public static final int aliwx_column_first_grade_with_click_style=0x7f090033;
        public static final int aliwx_column_msg_style_1_line=0x7f090034;
        public static final int aliwx_column_msg_time_style=0x7f090035;
        public static final int aliwx_column_msg_title_style=0x7f090036;
        public static final int aliwx_column_second_grade_style=0x7f090037;
        public static final int aliwx_column_second_grade_with_click_style=0x7f090038;
        public static final int aliwx_column_third_grade_style=0x7f090039;
        public static final int aliwx_column_third_grade_with_click_style=0x7f09003a;
        public static final int aliwx_common_first_text_style=0x7f09003b;
        public static final int aliwx_common_head_style=0x7f09003c;
        public static final int aliwx_common_head_view_style=0x7f09003d;
        public static final int aliwx_common_head_view_style_external=0x7f09003e;
        public static final int aliwx_common_popup_bg_animation=0x7f09003f;
        public static final int aliwx_common_text_shadow_white_offset_0_2_75_down=0x7f090040;
        public static final int aliwx_common_title_left_btn_shadow=0x7f090041;
        public static final int aliwx_common_title_right_btn_shadow=0x7f090042;
        public static final int aliwx_common_title_style=0x7f090043;
        public static final int aliwx_common_title_style_blue=0x7f090044;
        public static final int aliwx_common_title_text_shadow=0x7f090045;
        public static final int aliwx_common_white_btn_text_style=0x7f090046;
        public static final int aliwx_dividedListStyle=0x7f090047;
        public static final int aliwx_messageactivity_menu_animation=0x7f090048;
        public static final int aliwx_pull_to_refresh_text_sytle=0x7f090049;
        public static final int aliwx_radio_button_style=0x7f09004a;
        public static final int aliwx_self_title_text_shadow=0x7f09004b;
        public static final int bigIconArrowWhiteBtnLine=0x7f09004c;
        public static final int bigIconWhiteBtnLine=0x7f09004d;
        public static final int blueBtn=0x7f09004e;
        public static final int blueBtnFill=0x7f09004f;
        public static final int blueBtnLine=0x7f090050;
        public static final int divBgColorLine=0x7f090051;
        public static final int divHorizontal=0x7f090052;
        public static final int divVertical=0x7f090053;
        public static final int goods_focus_price_style=0x7f090054;
        public static final int grayBordBtn=0x7f090055;
        public static final int grayBordBtn2=0x7f090056;
        public static final int grayBordBtnLine=0x7f090057;
        public static final int grayBordBtnMini=0x7f090058;
        public static final int grayBordBtnMini2=0x7f090059;
        public static final int greenBtn=0x7f09005a;
        public static final int greenBtnFill=0x7f09005b;
        public static final int greenBtnLine=0x7f09005c;
        public static final int iconArrowBtnLine=0x7f09005d;
        public static final int iconBtnLine=0x7f09005e;
        public static final int myRatingBar=0x7f09005f;
        public static final int myRatingBarBig=0x7f090060;
        public static final int myRatingBarIndicator=0x7f090061;
        public static final int noiconArrowWhiteBtnLine=0x7f090062;
        public static final int orangeBtn=0x7f090063;
        public static final int orangeBtnFill=0x7f090064;
        public static final int orangeBtnLine=0x7f090065;
        public static final int order_focus_grey_style=0x7f090066;
        public static final int order_focus_id_grey_style=0x7f090067;
        public static final int order_focus_id_style=0x7f090068;
        public static final int redBordBtn=0x7f090069;
        public static final int redBordBtnLine=0x7f09006a;
        public static final int redBtn=0x7f09006b;
        public static final int redBtnLine=0x7f09006c;
        public static final int redBtnLong=0x7f09006d;
        public static final int spaceExpand=0x7f09006e;
        public static final int tableRowIndicator=0x7f09006f;
        public static final int tableRowLeft=0x7f090070;
        public static final int tableRowRight=0x7f090071;
        public static final int tableRowRightAlignRight=0x7f090072;
        public static final int tableRowRightEdit=0x7f090073;
        public static final int tableRowSingle=0x7f090074;
        public static final int trade_focus_title_style=0x7f090075;
        public static final int ump_translucent=0x7f090076;
        public static final int whiteArrowBtnLine=0x7f090077;
        public static final int whiteBordBtnLine=0x7f090078;
    }
}

/*
 * Pairs each custom view's attribute set with index constants: each int[] lists attribute IDs in
 * ascending order, and each Name_attr field gives the position of one attribute in its array. A
 * view passes the array to Context.obtainStyledAttributes(attrs, array), then reads values from
 * the returned TypedArray using the matching index, and the TypedArray should be recycled after
 * reading. The array order and the index values must stay in step, so inserting an attribute means
 * renumbering every index after it.
 */
package com.zaltero.mobile.pdf.lite;

public final class R$styleable {
  /**
   * The array has one entry, so its only index constant is 0.
   */
  public static int[] AddFloatingActionButton = new int[] { 2130968908 };
  
  public static int AddFloatingActionButton_fab_plusIconColor = 0;
  
  public static int[] CustomAbsSpinner = new int[] { 2130968870 };
  
  public static int CustomAbsSpinner_entries = 0;
  
  /**
   * 24 entries, with indices 0 to 23. The first, 16842766, is the only value below 2130706432
   * (0x7F000000), which keeps it first in ascending order. The rest carry the 0x7F04 prefix; for
   * example, 2130968653 is 0x7F04004D.
   */
  public static int[] FloatingActionButton = new int[] { 
      16842766, 2130968653, 2130968654, 2130968678, 2130968856, 2130968869, 2130968894, 2130968895, 2130968901, 2130968902, 
      2130968903, 2130968905, 2130968909, 2130968910, 2130968911, 2130968951, 2130968961, 2130969122, 2130969166, 2130969185, 
      2130969203, 2130969206, 2130969211, 2130969430 };
  
  public static int FloatingActionButton_android_enabled = 0;
  
  public static int FloatingActionButton_backgroundTint = 1;
  
  public static int FloatingActionButton_backgroundTintMode = 2;
  
  public static int FloatingActionButton_borderWidth = 3;
  
  public static int FloatingActionButton_elevation = 4;
  
  public static int FloatingActionButton_ensureMinTouchTargetSize = 5;
  
  public static int FloatingActionButton_fabCustomSize = 6;
  
  public static int FloatingActionButton_fabSize = 7;
  
  public static int FloatingActionButton_fab_colorDisabled = 8;
  
  public static int FloatingActionButton_fab_colorNormal = 9;
  
  public static int FloatingActionButton_fab_colorPressed = 10;
  
  /**
   * Worked lookup: index 11 selects FloatingActionButton[11], which is 2130968905. A TypedArray
   * read at 11 therefore returns whatever value the layout gave for that attribute.
   */
  public static int FloatingActionButton_fab_icon = 11;
  
  /**
   * Index 12 (2130968909) and FloatingActionButton_fabSize at index 7 (2130968895) are distinct
   * attributes. Reading with one index in place of the other returns the other attribute's value.
   */
  public static int FloatingActionButton_fab_size = 12;
  
  public static int FloatingActionButton_fab_stroke_visible = 13;
  
  public static int FloatingActionButton_fab_title = 14;
  
  public static int FloatingActionButton_hideMotionSpec = 15;
  
  public static int FloatingActionButton_hoveredFocusedTranslationZ = 16;
  
  public static int FloatingActionButton_maxImageSize = 17;
  
  public static int FloatingActionButton_pressedTranslationZ = 18;
  
  public static int FloatingActionButton_rippleColor = 19;
  
  public static int FloatingActionButton_shapeAppearance = 20;
  
  public static int FloatingActionButton_shapeAppearanceOverlay = 21;
  
  public static int FloatingActionButton_showMotionSpec = 22;
  
  public static int FloatingActionButton_useCompatPadding = 23;
  
  /**
   * Eight attributes, with indices 0 to 7. The IDs are not consecutive (2130968900 is followed by
   * 2130968904), so an index cannot be computed from an attribute ID and must be looked up through
   * these constants.
   */
  public static int[] FloatingActionsMenu = new int[] { 
      2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968904, 2130968906, 2130968907 };
  
  public static int FloatingActionsMenu_fab_addButtonColorNormal = 0;
  
  public static int FloatingActionsMenu_fab_addButtonColorPressed = 1;
  
  public static int FloatingActionsMenu_fab_addButtonPlusIconColor = 2;
  
  public static int FloatingActionsMenu_fab_addButtonSize = 3;
  
  public static int FloatingActionsMenu_fab_addButtonStrokeVisible = 4;
  
  public static int FloatingActionsMenu_fab_expandDirection = 5;
  
  public static int FloatingActionsMenu_fab_labelStyle = 6;
  
  public static int FloatingActionsMenu_fab_labelsPosition = 7;
  
  /**
   * Four entries. For example, index 1 selects 2130969202.
   */
  public static int[] HM_ScrollGallery = new int[] { 2130968940, 2130969202, 2130969223, 2130969429 };
  
  public static int HM_ScrollGallery_gravity = 0;
  
  public static int HM_ScrollGallery_sg_animationDuration = 1;
  
  public static int HM_ScrollGallery_spacing = 2;
  
  public static int HM_ScrollGallery_unselectedAlpha = 3;
  
  /**
   * Two entries: borderColor reads position 0 (2130968675) and borderThickness reads position 1
   * (2130968677).
   */
  public static int[] PB_ThicknessImage = new int[] { 2130968675, 2130968677 };
  
  public static int PB_ThicknessImage_borderColor = 0;
  
  public static int PB_ThicknessImage_borderThickness = 1;
  
  /**
   * Ten entries, with indices 0 to 9. text_color_attr at 9 selects the last ID, 2130969335.
   */
  public static int[] UIThemeLayout = new int[] { 2130968655, 2130968656, 2130968657, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130969200, 2130969335 };
  
  public static int UIThemeLayout_background_attr = 0;
  
  public static int UIThemeLayout_background_radius = 1;
  
  public static int UIThemeLayout_background_type = 2;
  
  public static int UIThemeLayout_icon_color_attr = 3;
  
  public static int UIThemeLayout_icon_day_normal_id = 4;
  
  public static int UIThemeLayout_icon_day_selected_id = 5;
  
  public static int UIThemeLayout_icon_night_normal_id = 6;
  
  public static int UIThemeLayout_icon_night_selected_id = 7;
  
  public static int UIThemeLayout_selected_color_attr = 8;
  
  public static int UIThemeLayout_text_color_attr = 9;
  
  /**
   * The array has one entry, so sidebuffer reads position 0.
   */
  public static int[] UIViewFlow = new int[] { 2130969215 };
  
  public static int UIViewFlow_sidebuffer = 0;
  
  /**
   * Twelve entries, with indices 0 to 11. For example, sd_direction at 9 selects 2130969190, and
   * weight at 11 selects 2130969436.
   */
  public static int[] sd_slidingdoor = new int[] { 
      2130968620, 2130968625, 2130968627, 2130968682, 2130968762, 2130968793, 2130968944, 2130969081, 2130969137, 2130969190, 
      2130969419, 2130969436 };
  
  public static int sd_slidingdoor_allowSingleTap = 0;
  
  public static int sd_slidingdoor_animateOnClick = 1;
  
  public static int sd_slidingdoor_animationDuration = 2;
  
  public static int sd_slidingdoor_bottomOffset = 3;
  
  public static int sd_slidingdoor_closedHandle = 4;
  
  public static int sd_slidingdoor_content = 5;
  
  public static int sd_slidingdoor_handle = 6;
  
  public static int sd_slidingdoor_linearFlying = 7;
  
  public static int sd_slidingdoor_openedHandle = 8;
  
  public static int sd_slidingdoor_sd_direction = 9;
  
  public static int sd_slidingdoor_topOffset = 10;
  
  public static int sd_slidingdoor_weight = 11;
  
  private R$styleable() {}
}

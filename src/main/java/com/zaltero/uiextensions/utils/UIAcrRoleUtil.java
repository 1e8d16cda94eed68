/*
 * Gives plain Views the accessibility semantics of standard widgets, and adds a few view and
 * bitmap helpers. Each public setXxxRole method passes a role name, and optionally a value getter,
 * to setAccessibilityRole, which installs an AccessibilityDelegate. Each time the node info is
 * built, the delegate reports the widget class name, marks the checkable roles, and asks the
 * getter for the current state, so the announced state follows the live value. The other helpers
 * format a colour as spaced hex digits, test whether two shown views overlap on screen, pad a
 * title so it clears its neighbours, and copy a bitmap with pixels near one gray level replaced.
 */
package com.zaltero.uiextensions.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.annotation.NonNull;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.theme.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

public class UIAcrRoleUtil {

    /**
     * Called whenever the node info is built, so the checked state is read fresh each time rather
     * than captured when the role is set.
     */
    static public interface IBoolValueGetter {
        boolean getRoleValue();
    }

    /**
     * Supplies the state text on demand; for RadioButton an empty value means unchecked.
     */
    static public interface IStringValueGetter {
        String getRoleValue();
    }

    /**
     * Replaces any delegate already on the view. Button, SeekBar, View and unknown role names
     * return after setting the class name; only the checkable roles continue to the state
     * reporting, and if both getters are given the bool getter wins.
     */
    private static void setAccessibilityRole(View view, String roleName, IBoolValueGetter boolValueGetter, final IStringValueGetter stringValueGetter) {
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                switch (roleName) {
                    case "Button":
                        info.setClassName(Button.class.getName());
                        return;
                    case "RadioButton":
                        info.setClassName(RadioButton.class.getName());
                        info.setCheckable(true);
                        break;
                    case "Switch":
                        info.setClassName(Switch.class.getName());
                        info.setCheckable(true);
                        break;
                    case "SeekBar":
                        info.setClassName(SeekBar.class.getName());
                        return;
                    case "CheckBox":
                        info.setClassName(CheckBox.class.getName());
                        info.setCheckable(true);
                        break;
                    case "View":
                        info.setClassName(View.class.getName());
                        return;
                    default:
                        return;
                }
                if (boolValueGetter != null) {
                    boolean checked = boolValueGetter.getRoleValue();
                    String stateDescription = "";
                    // Of the bool-backed roles, only Switch falls through to set a state text;
                    // RadioButton and CheckBox return right after setChecked.
                    switch (roleName) {
                        case "RadioButton":
                            info.setChecked(checked);
                            stateDescription = checked ? AppResource.getString(ThemeConfig.getContext(), R.string.atb_selected) : AppResource.getString(ThemeConfig.getContext(), R.string.atb_unselected);
                            return;
                        case "Switch":
                            info.setChecked(checked);
                            stateDescription = checked ? AppResource.getString(ThemeConfig.getContext(), R.string.switch_on) : AppResource.getString(ThemeConfig.getContext(), R.string.switch_off);
                            break;
                        case "CheckBox":
                            info.setChecked(checked);
                            return;
                    }

                    // API 30+ has a dedicated state description; older releases fold the state
                    // into the content description instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        info.setStateDescription(stateDescription);
                    } else {
                        // android 10
                        // android system only read 'contentDescription' child of Accessibility Node on Android 10. but TalkBack read state by StateDescription on Android 11, it's good.
                        CharSequence contentDescription = view.getContentDescription();
                        // An existing content description is kept unchanged; only a view without
                        // one gets the connector string followed by the state text.
                        if (contentDescription == null) {
                            contentDescription = AppResource.getString(ThemeConfig.getContext(), R.string.atb_connector_char) + stateDescription;
                        }
                        info.setContentDescription(contentDescription);
                    }
                } else if (stringValueGetter != null) {
                    // The string serves as the spoken state and, for RadioButton, as the checked
                    // flag: the button is checked when AppUtil.isEmpty reports the string as not
                    // empty.
                    String checked = stringValueGetter.getRoleValue();
                    switch (roleName) {
                        case "RadioButton":
                            info.setChecked(!AppUtil.isEmpty(checked));
                            break;
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        info.setStateDescription(checked);
                    } else {
                        CharSequence contentDescription = view.getContentDescription();
                        if (contentDescription == null) {
                            contentDescription = AppResource.getString(ThemeConfig.getContext(), R.string.atb_connector_char) + checked;
                        }
                        info.setContentDescription(contentDescription);
                    }
                }
            }
        });
    }

    public static void setViewRole(View view) {
        setAccessibilityRole(view, "View", null, null);
    }

    public static void setSwitchRole(View view, IBoolValueGetter boolValueGetter) {
        setAccessibilityRole(view, "Switch", boolValueGetter, null);
    }

    public static void setRadioButtonRole(View view, IBoolValueGetter boolValueGetter) {
        setAccessibilityRole(view, "RadioButton", boolValueGetter, null);
    }

    public static void setRadioButtonRole(View view, IStringValueGetter stringValueGetter) {
        setAccessibilityRole(view, "RadioButton", null, stringValueGetter);
    }

    public static void setButtonRole(View view) {
        setAccessibilityRole(view, "Button", null, null);
    }

    public static void setCheckBoxRole(View view, IBoolValueGetter boolValueGetter) {
        setAccessibilityRole(view, "CheckBox", boolValueGetter, null);
    }

    public static void setSeekBarRole(View view) {
        setAccessibilityRole(view, "SeekBar", null, null);
    }

    /**
     * Produces upper-case hex, eight digits with alpha or six with the alpha byte masked off, then
     * separates the digits with spaces; for example, 0xFF12AB34 without alpha gives "12AB34", then
     * "1 2 A B 3 4", or "#1 2 A B 3 4" with the prefix.
     */
    private static String formatColorHex(int color, boolean withPrefix, boolean alpha) {
        String hex;
        if (alpha) {
            hex = String.format("%08X", color);
        } else {
            hex = String.format("%06X", color & 0x00FFFFFF); // 仅保留 RGB
        }

        List<String> hexChars = new ArrayList<>();
        for (int i = 0; i < hex.length(); i++) {
            hexChars.add(hex.substring(i, i + 1));
        }
        String spacedHex = String.join(" ", hexChars);

        return withPrefix ? "#" + spacedHex : spacedHex;
    }

    /**
     * Always prefixed and without alpha; for example, 0x80FF0000 gives "#F F 0 0 0 0".
     */
    public static String intColorToHex6(int color) {
        return formatColorHex(color, true, false);
    }

    /**
     * Both views must be shown, meaning visible through their whole ancestor chain; the test
     * compares each view's visible rectangle in root coordinates, so clipped-off parts do not
     * count as overlapping.
     */
    public static boolean isViewOverlap(View v1, View v2) {
        if (!v1.isShown() || !v2.isShown()) {
            return false;
        }
        Rect rect1 = new Rect();
        Rect rect2 = new Rect();
        v1.getGlobalVisibleRect(rect1);
        v2.getGlobalVisibleRect(rect2);
        return Rect.intersects(rect1, rect2);
    }
    /**
     * Reads left/right positions from the last layout pass, so it has an effect only after the
     * views are laid out. A null or non-visible setting view counts as right edge 0, and a missing
     * or hidden quick-switch view counts as starting at the container's right edge.
     */
    public static void layoutTitleAvoidOverlap(View container,
                                               View settingView,
                                               View targetView,
                                               View quickSwitchView) {
        if (targetView == null || container == null) return;

        int containerWidth = container.getWidth();
        int targetWidth = targetView.getWidth();

        int settingRight = 0;
        int settingLeft = 0;
        if (settingView != null && settingView.getVisibility() == View.VISIBLE) {
            settingLeft = settingView.getLeft();
            settingRight = settingView.getRight();
        }

        int targetLeft = targetView.getLeft();
        int targetRight = targetView.getRight();

        // quickSwitch item 的左右边界（容器坐标系下的 left/right）
        int quickSwitchLeft = containerWidth;
        int quickSwitchRight = containerWidth;
        int quickSwitchWidth = 0;
        if (quickSwitchView != null && quickSwitchView.getVisibility() == View.VISIBLE) {
            quickSwitchLeft = quickSwitchView.getLeft();
            quickSwitchRight = quickSwitchView.getRight();
            quickSwitchWidth = quickSwitchView.getWidth();
        }


        // Titles 40dp wide or narrower are left as they are.
        if (targetWidth > AppDisplay.dp2px(40)) {
            if (quickSwitchLeft < 0 || targetLeft < 0) {


            } else if (targetLeft >= settingRight && targetRight <= quickSwitchLeft) {
                // 无重叠，无需调整 padding
                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                int lpWidth = params.width; // MATCH_PARENT, WRAP_CONTENT 或具体像素

            } else {
                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                // Only a WRAP_CONTENT title is widened to MATCH_PARENT, with padding covering the
                // setting view on the left and the quick-switch area on the right, plus 4dp each;
                // for example, with container 1000px, settingRight 120, quickSwitchLeft 880 and
                // 4dp = 12px, the padding is 132 on the left and 132 on the right.
                if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    targetView.setLayoutParams(params);
                    int leftPadding = settingRight + AppDisplay.dp2px(4);
                    int rightPadding = containerWidth - quickSwitchLeft + AppDisplay.dp2px(4);
                    targetView.setPadding(leftPadding, 0, rightPadding, 0);
                }
            }
        }
    }
    /**
     * Returns a new bitmap in the source's config and only reads the source; the pixel buffer
     * holds width*height ints.
     */
    public static Bitmap replaceBitmapColor(Bitmap originBitmap,int intColor, int replaceInt) {
        // every channel is compared against the lowest byte of intColor
        int gray = intColor & 0xFF;
        int width = originBitmap.getWidth();
        int height = originBitmap.getHeight();
        int[] oldPx = new int[width * height];
        //将原始bitmap的像素值放到数组中
        originBitmap.getPixels(oldPx, 0, width, 0, 0, width, height);
        //依次循环对像素点的RGB值进行修改
        for (int i = 0; i < oldPx.length; i++) {
            // A pixel matches only if red, green and blue are each strictly less than 10 away from
            // gray. Alpha is ignored, and a match is overwritten with replaceInt including its
            // alpha. For example, with gray 128, RGB (135,120,128) matches but (138,128,128) does
            // not.
            int deltaRed = Math.abs(((oldPx[i] >> 16) & 0xFF) - gray);
            int deltaGreen = Math.abs(((oldPx[i] >> 8) & 0xFF) - gray);
            int deltaBlue = Math.abs((oldPx[i] & 0xFF) - gray);
            int Thresh = 10;
            if (deltaRed < Thresh && deltaGreen < Thresh && deltaBlue < Thresh) {
                oldPx[i] = replaceInt;
            }
        }
        //根据原始图片的bits新建一个空白bitmap
        Bitmap newBitmap = Bitmap.createBitmap(width, height, originBitmap.getConfig());
        //将上边修改完的像素值放到空白bitmap中
        newBitmap.setPixels(oldPx, 0, width, 0, 0, width, height);
        return newBitmap;
    }
}

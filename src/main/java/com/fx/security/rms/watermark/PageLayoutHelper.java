package com.fx.security.rms.watermark;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;

import java.util.Date;

import app.rms.template.DateUtils;

import app.file.FileUtils2;

import app.module.AppController;

import app.ui.support.CommonUtil;

import app.watermark.PageRangeInfo;

import app.watermark.Watermark;

import ui.DeviceIdProvider;

import ui.DisplayUtil;

/**
 * Provides helpers for page layout.
 */
public class PageLayoutHelper
{

    /**
     * Alignment constraints along one axis (left/top, center, right/bottom).
     */
    private final int alignLeft = 0;
    private final int alignCenter = 1;
    private final int alignRight = 2;

    /**
     * Paper size in centimetres, height by width (A4 portrait); kept beside the unit helpers.
     */
    private final float paperHeightCm = 29.7f;
    private final float paperWidthCm = 21.0f;
    /**
     * One point is 1/72 inch, so points times this times pixels per inch gives device pixels.
     */
    private final float pointToInch = 0.013888889f;
    private Rect pageBounds;
    private float fitScale = 1.0f;
    private float pixelScale = 1.0f;
    private int diagonal;
    private boolean sizeSet = false;
    /**
     * The paint, layout, matrix and both point arrays are shared scratch state that every layout
     * method overwrites. Calls on one instance must not overlap, and a result read from these
     * fields is only valid until the next call.
     */
    private TextPaint paint = new TextPaint();
    private DynamicLayout layout;
    private Matrix rotationMatrix = new Matrix();
    /**
     * Corners of the current item, from computeItemCorners, as x,y pairs in the order top-left,
     * top-right, bottom-right, bottom-left. applyOffset reads indices 0, 1, 2 and 5 by that order.
     */
    private float[] boxPoints = new float[8];
    /**
     * Kept apart from boxPoints so fitWidth can rotate a measuring box without clobbering item
     * corners.
     */
    private float[] rotatedPoints = new float[8];
    

    /**
     * Moves the item corners by an offset and maps them back into the item bounds.
     * @param item the item whose bounds are updated
     * @param x the horizontal offset
     * @param y the vertical offset
     */
    private void applyOffset(Watermark item, float x, float y)
    {
        // Precondition: computeItemCorners ran just before, so boxPoints and rotationMatrix
        // describe this item. The offset is added in rotated page space, where the page edges are
        // axis-aligned.
        for (int i = 0; i < boxPoints.length; i += 2)
        {
            boxPoints[i] += x;
        }

        for (int i = 1; i < boxPoints.length; i += 2)
        {
            boxPoints[i] += y;
        }

        // Inverting in place replaces the -rotation matrix with +rotation. This turns the shifted
        // corners back into the item's own unrotated frame, so the matrix is no longer usable for
        // a forward mapping after this call.
        rotationMatrix.invert(rotationMatrix);
        rotationMatrix.mapPoints(boxPoints);

        // The unrotated corners are axis-aligned again: index 0 is left, 1 top, 2 right and 5
        // bottom.
        item.getBounds().set(boxPoints[0], boxPoints[1], boxPoints[2], boxPoints[5]);
    }

    /**
     * Computes the corners of a box given the box bounds and angle of rotation.
     * @param degrees the angle of rotation, in degrees
     * @param width the width of the box
     * @param height the height of the box
     */
    private void rotateCorners(int degrees, float width, float height)
    {
        rotationMatrix.reset();
        // Rotates about the box centre, so the corners can land at negative coordinates; callers
        // only use their extent.
        rotationMatrix.setRotate(degrees, width / 2, height / 2);

        rotatedPoints[0] = 0;
        rotatedPoints[1] = 0;
        rotatedPoints[2] = width;
        rotatedPoints[3] = 0;
        rotatedPoints[4] = width;
        rotatedPoints[5] = height;
        rotatedPoints[6] = 0;
        rotatedPoints[7] = height;

        rotationMatrix.mapPoints(rotatedPoints);
    }

    /**
     * Converts from the given unit to points.
     * @param type the unit of the value
     * @param value the value to convert
     * @return the value in points
     */
    private float toPoints(int type, float value)
    {
        // Unit codes: 0 inches, 2 cm, 3 mm, 4 picas. Code 1 and any unknown code are taken as
        // points already.
        switch (type)
        {
            case 0: // inches
                return inchesToPoints(value);

            case 2: // centimeters
                return cmToPoints(value);

            case 3: // millimeters
                return mmToPoints(value);

            case 4: // picas
                return picasToPoints(value);

            default:
                return value;
        }
    }

    /**
     * Aligns the item bounds to the page bounds for rotated items.
     * @param item the item to align
     */
    private void alignToPage(Watermark item)
    {
        // A rotation of 360 or -720 counts as unrotated too, since only the remainder is tested.
        if (item.getRotation() % 360 == 0)
        {
            // Alignment is done automatically already for unrotated elements
            return;
        }

        computeItemCorners(item);

        // Location type packs both axes as horizontal * 3 + vertical, each 0 for left/top, 1 for
        // centre, 2 for right/bottom. For example, 5 is horizontal 1 (centre) and vertical 2
        // (bottom).
        int horizontalConstraint = item.getLocationType() / 3;
        int verticalConstraint = item.getLocationType() % 3;

        float x = 0f;
        float y = 0f;

        // Left-aligned: shift so the leftmost rotated corner lands on x = 0, then move inward by
        // the offset in pixels. A centre constraint leaves x at 0, keeping the centring already
        // set by placeWatermark.
        if (horizontalConstraint == alignLeft)
        {
            x = Float.POSITIVE_INFINITY;
            for (int i = 0; i < boxPoints.length; i += 2)
            {
                x = Math.min(x, boxPoints[i]);
            }

            x = 0f - x;
            x += toPoints(item.getLocationUnit(), item.getHorizontalOffset()) * pixelScale;
        }
        else if (horizontalConstraint == alignRight)
        {
            x = Float.NEGATIVE_INFINITY;
            for (int i = 0; i < boxPoints.length; i += 2)
            {
                x = Math.max(x, boxPoints[i]);
            }

            // Right-aligned: shift so the rightmost rotated corner touches the right page edge,
            // then move inward by the offset.
            x = pageBounds.width() - x;
            x -= toPoints(item.getLocationUnit(), item.getHorizontalOffset()) * pixelScale;
        }

        // The vertical axis reuses the horizontal constants, with 0 meaning top and 2 meaning
        // bottom.
        if (verticalConstraint == alignLeft)
        {
            y = Float.POSITIVE_INFINITY;
            for (int i = 1; i < boxPoints.length; i += 2)
            {
                y = Math.min(y, boxPoints[i]);
            }

            y = 0f - y;
            y += toPoints(item.getLocationUnit(), item.getVerticalOffset()) * pixelScale;
        }
        else if (verticalConstraint == alignRight)
        {
            y = Float.NEGATIVE_INFINITY;
            for (int i = 1; i < boxPoints.length; i += 2)
            {
                y = Math.max(y, boxPoints[i]);
            }

            y = pageBounds.height() - y;
            y -= toPoints(item.getLocationUnit(), item.getVerticalOffset()) * pixelScale;
        }

        applyOffset(item, x, y);
    }

    /**
     * Only called from setPageSize with non-zero width and height, so neither division here is by
     * zero.
     */
    private void computeScale(int width, int height)
    {
        // Figure out page scale
        float scaleHeight = (float) (11.692913686196635 * DisplayUtil.getDpi()) / height;
        // The paper-size literals are the full A4 dimensions in inches. Example: 160 ppi on a
        // page of 800 by 1200 gives heights about 1870.9 / 1200 ≈ 1.56 and widths about
        // 1322.8 / 800 ≈ 1.65.
        float scaleWidth = (float) (8.26771653543307 * DisplayUtil.getDpi()) / width;
        // The smaller ratio wins, so the page fits on both axes; 1.56 in the example above.
        fitScale = Math.min(scaleHeight, scaleWidth);

        // Compute the pixel scale for points to pixels
        pixelScale = (pointToInch * DisplayUtil.getDpi()) / fitScale;
    }

    /**
     * Computes the corners of an item on the page.
     * @param item the item whose corners are computed
     */
    private void computeItemCorners(Watermark item)
    {
        rotationMatrix.reset();
        // Rotating by the negative item angle about the item centre gives the corners as they
        // appear on the page.
        rotationMatrix.setRotate(-item.getRotation(), item.getCenter().x, item.getCenter().y);

        boxPoints[0] = item.getBounds().left;
        boxPoints[1] = item.getBounds().top;
        boxPoints[2] = item.getBounds().right;
        boxPoints[3] = item.getBounds().top;
        boxPoints[4] = item.getBounds().right;
        boxPoints[5] = item.getBounds().bottom;
        boxPoints[6] = item.getBounds().left;
        boxPoints[7] = item.getBounds().bottom;

        rotationMatrix.mapPoints(boxPoints);
    }

    /**
     * Checks if a string has macros.  A macro is a sequence of characters enclosed within dollar signs 
     * @param text the string to check.
     * @return true if there are macros, false if not.
     */
    public static boolean hasMacro(String text)
    {
        // Only the fixed tokens below count; any other text between dollar signs is not treated as
        // a macro.
        if (CommonUtil.isEmpty(text))
        {
            return false;
        }

        if (text.contains("$AUTHOR$"))
        {
            return true;
        }

        if (text.contains("$AUTHOR_EMAIL$"))
        {
            return true;
        }

        if (text.contains("$CONTENTID$"))
        {
            return true;
        }

        if (text.contains("$CURRENTUSER$"))
        {
            return true;
        }

        if (text.contains("$CURRENTUSER_EMAIL$"))
        {
            return true;
        }

        if (text.contains("$DATE$"))
        {
            return true;
        }

        if (text.contains("$DAY$"))
        {
            return true;
        }

        if (text.contains("$DOCUMENTTITLE$"))
        {
            return true;
        }

        if (text.contains("$HOUR$"))
        {
            return true;
        }

        if (text.contains("$MINUTE$"))
        {
            return true;
        }

        if (text.contains("$SECOND$"))
        {
            return true;
        }

        if (text.contains("$TIME$"))
        {
            return true;
        }

        if (text.contains("$YEAR$"))
        {
            return true;
        }

        if (text.contains("$MONTH$"))
        {
            return true;
        }

        return false;
    }

    /**
     * Expands macros in a string to their values.  A macro is a sequence of characters enclosed within dollar signs 
     * @param text the string to expand.
     * @return the string with known macros expanded, the string itself if it has none, or an empty string.
     */
    public static String expandMacros(String text)
    {
        // Empty or null input yields an empty string rather than null.
        String result = "";

        if (CommonUtil.isEmpty(text))
        {
            return result;
        }

        result = text;

        // Text with neither a macro nor the encoded CR LF is returned as is. A lone tab-newline is
        // then left untouched.
        if (!hasMacro(text) && !text.contains("&#x0D;&#x0A;"))
        {
            return result;
        }

        // The encoded CR LF must become a newline before the tab-newline pass, so that pass also
        // sees tabs in front of former entities.
        if (text.contains("&#x0D;&#x0A;"))
        {
            result = text.replace("&#x0D;&#x0A;", "\n");
            text = result;
        }
        if(text.contains("\t\n"))
        {
            result = text.replace("\t\n", "\n");
            text = result;
        }

        // "$AUTHOR$" cannot match inside "$AUTHOR_EMAIL$", because the underscore follows AUTHOR
        // there, so both tokens can be replaced independently. The same holds for $CURRENTUSER$.
        if (text.contains("$AUTHOR$"))
        {
            String value = AppController.getInstance().getSettings().getAuthor();
            if (CommonUtil.isEmpty(value))
            {
                value = "author_email@domain.com";
            }
            result = text.replace("$AUTHOR$", value);
            text = result;
        }

        if (text.contains("$AUTHOR_EMAIL$"))
        {
            String value = AppController.getInstance().getSettings().getAuthor();
            if (CommonUtil.isEmpty(value))
            {
                value = "author_email@domain.com";
            }
            result = text.replace("$AUTHOR_EMAIL$", value);
            text = result;
        }

        if (text.contains("$CURRENTUSER$"))
        {
            String value = AppController.getInstance().getSettings().getRmsCurUser();
            if (CommonUtil.isEmpty(value))
            {
                value = "user_email@domain.com";
            }
            result = text.replace("$CURRENTUSER$", value);
            text = result;
        }

        if (text.contains("$CURRENTUSER_EMAIL$"))
        {
            String value = AppController.getInstance().getSettings().getRmsCurUser();
            if (CommonUtil.isEmpty(value))
            {
                value = "user_email@domain.com";
            }
            result = text.replace("$CURRENTUSER_EMAIL$", value);
            text = result;
        }

        if (text.contains("$CONTENTID$"))
        {
            String value = AppController.getInstance().getSettings().getRmsContentId();
            if (CommonUtil.isEmpty(value))
            {
                value = "Content Id";
            }
            result = text.replace("$CONTENTID$", value);
            text = result;
        }

        if (text.contains("$DOCUMENTTITLE$"))
        {
            // Needs a current document in the reader whenever the title macro is present.
            String filename = FileUtils2.getBaseName(AppController.getInstance().getReader().getViewCtrl().getFilePath());
            result = text.replace("$DOCUMENTTITLE$", filename);
            text = result;
        }

        // Read the clock once so every date and time macro in the string comes from the same
        // instant.
        Date now = new Date();

        if (text.contains("$DATE$"))
        {
            result = text.replace("$DATE$", DateUtils.formatLocalizedDateTime(now));
            text = result;
        }

        if (text.contains("$YEAR$"))
        {
            result = text.replace("$YEAR$", DateUtils.formatYear(now));
            text = result;
        }

        if (text.contains("$MONTH$"))
        {
            result = text.replace("$MONTH$", DateUtils.formatMonth(now));
            text = result;
        }

        if (text.contains("$DAY$"))
        {
            result = text.replace("$DAY$", DateUtils.formatDay(now));
            text = result;
        }

        if (text.contains("$TIME$"))
        {
            result = text.replace("$TIME$", DateUtils.formatTimeWithSeconds(now));
            text = result;
        }

        if (text.contains("$HOUR$"))
        {
            result = text.replace("$HOUR$", DateUtils.formatHour(now));
            text = result;
        }

        if (text.contains("$MINUTE$"))
        {
            result = text.replace("$MINUTE$", DateUtils.formatMinute(now));
            text = result;
        }

        if (text.contains("$SECOND$"))
        {
            result = text.replace("$SECOND$", DateUtils.formatSecond(now));
            text = result;
        }

        return result;
    }

    /**
     * Converts centimeters to points.
     * @param value the centimeter to convert
     * @return the value in points
     */
    private float cmToPoints(float value)
    {
        return inchesToPoints(value / 2.54f);
    }

    /**
     * Converts inches to points.
     * @param value the inches to convert
     * @return the value in points
     */
    private float inchesToPoints(float value)
    {
        return value * 72f;
    }

    /**
     * Converts millimeters to points.
     * @param value the mm to convert
     * @return the value in points
     */
    private float mmToPoints(float value)
    {
        return inchesToPoints(value / 25.4f);
    }

    /**
     * Converts picas to points.
     * @param value the picas to convert
     * @return the value in points
     */
    private float picasToPoints(float value)
    {
        return value * 12.0f;
    }

    /**
     * Converts points to centimeters.
     * @param value the points to convert
     * @return the value in centimeters
     */
    private float pointsToCm(float value)
    {
        return value * 2.54f / 72f;
    }

    /**
     * Converts points to inches.
     * @param value the points to convert
     * @return the value in inches
     */
    private float pointsToInches(float value)
    {
        return value / 72f;
    }

    /**
     * Converts points to mm.
     * @param value the points to convert
     * @return the value in mm
     */
    private float pointsToMm(float value)
    {
        return value * 25.4f / 72f;
    }

    /**
     * Converts points to picas.
     * @param value the points to convert
     * @return the value in picas
     */
    private float pointsToPicas(float value)
    {
        return value / 12.0f;
    }

    /**
     * Converts from pixels to the given unit.
     * @param type the unit to convert to
     * @param value the value in pixels
     * @return the value in the given unit
     */
    private float fromPoints(int type, float value)
    {
        float result = value / pixelScale;
        switch (type)
        {
            case 0: // inches
                return pointsToInches(result);

            case 2: // centimeters
                return pointsToCm(result);

            case 3: // millimeters
                return pointsToMm(result);

            case 4: // picas
                return pointsToPicas(result);

            default:
                return result;
        }
    }

    /**
     * Adjusts text size to fit to a given margin.
     * @param item the item to adjust
     * @param percent the percentage of the page width the text should fill
     * @param bestWidth the initial layout width
     */
    public void fitWidth(Watermark item, int percent, int bestWidth)
    {
        // A zero percent leaves the padding, which is the text size, unchanged.
        if (percent == 0)
        {
            return;
        }

        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(item.getPadding());
        applyTypeface(paint, item.getFontName());
        // The padding is used as the text size throughout this class.
        layout = new DynamicLayout(item.getEncodedContent(), paint, bestWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, true);

        int newLineCount = layout.getLineCount();
        float newWidth = 0f;

        for (int i = 0; i < layout.getLineCount(); ++i)
        {
            newWidth = Math.max(newWidth, layout.getLineWidth(i));
        }

        // Widest line times line count gives a width large enough to put the wrapped text back on
        // about one line. For example, 3 lines of at most 120 px become a 360 px layout.
        bestWidth = (int) Math.ceil(newWidth * newLineCount);
        layout = new DynamicLayout(item.getEncodedContent(), paint, bestWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, true);

        newWidth = 0f;
        for (int i = 0; i < layout.getLineCount(); ++i)
        {
            newWidth = Math.max(newWidth, layout.getLineWidth(i));
        }

        // For a rotated item, the horizontal extent of the rotated box is what must fit the page.
        if (item.getRotation() % 360 != 0)
        {
            rotateCorners(item.getRotation(), newWidth, layout.getHeight());
            float boxMinX = rotatedPoints[0];
            float boxMaxX = rotatedPoints[2];

            for (int i = 0; i < rotatedPoints.length; i += 2)
            {
                boxMinX = Math.min(boxMinX, rotatedPoints[i]);
                boxMaxX = Math.max(boxMaxX, rotatedPoints[i]);
            }

            newWidth = Math.abs(boxMaxX - boxMinX);
        }

        // The text size scales with the width ratio. For example, size 20, measured width 400,
        // page 800 and 50% gives 20 / 400 * 800 * 0.5 = 20.
        item.setPadding(item.getPadding() / newWidth * pageBounds.width() * (percent / 100f));
    }

    /**
     * Applies a font face to a text paint.
     * @param paint the paint to update
     * @param fontName the font name, matched against Courier, Helvetica and Times
     */
    public void applyTypeface(Paint paint, String fontName)
    {
        // Exact names are checked before substrings, and anything unmatched falls back to sans
        // serif, as empty does.
        if (CommonUtil.isEmpty(fontName))
        {
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        }
        else if (fontName.equals("Courier"))
        {
            paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
        }
        else if (fontName.equals("Helvetica"))
        {
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        }
        else if (fontName.equals("Times"))
        {
            paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
        }
        else if (fontName.contains("Courier"))
        {
            paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
        }
        else if (fontName.contains("Helvetica"))
        {
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        }
        else if (fontName.contains("Times"))
        {
            paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
        }
        else
        {
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        }
    }

    /**
     * Wraps the content of the item.
     * @param item the item to wrap.
     */
    public void wrapText(Watermark item)
    {
        if (hasMacro(item.getContent()))
        {
            // It's not possible to determine the size of macros until they are resolved.
            return;
        }

        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(item.getPadding());
        applyTypeface(paint, item.getFontName());
        // Wraps at the item's current width, rounded up to whole pixels.
        layout = new DynamicLayout(item.getEncodedContent(), paint, (int) Math.ceil(item.getBounds().width()), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        StringBuilder text = new StringBuilder();

        for (int i = 0; i < layout.getLineCount(); ++i)
        {
            // Line offsets come from the encoded content but are used to slice the plain content,
            // which assumes both have the same length and indices.
            String part = item.getContent().subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
            // Soft wraps become explicit newlines so the breaks survive later layouts. Lines
            // already ending in a newline, and the last line, get none added.
            if (part.endsWith("\n") || part.endsWith("\r\n") || i == layout.getLineCount() - 1)
            {
                text.append(part);
            }
            else
            {
                text.append(part);
                text.append("\n");
            }
        }

        item.setContent(text.toString());
    }

    /**
     * Applies style to a watermark.
     * @param item the watermark to apply the style to.
     * @param style to apply style from.
     */
    public void applyStyle(Watermark item, PageRangeInfo style)
    {
        item.setRangeType(style.getRangeType());
        item.setRangeSubtype(style.getRangeSubtype());
        item.setPages(style.getPages());
        item.setRangeFrom(style.getRangeFrom());
        item.setRangeTo(style.getRangeTo());
    }

    /**
     * Computes the item offsets from its aligned page edges in the item's unit.
     * @param item the item to snap
     */
    public void snapPosition(Watermark item)
    {
        float left;
        float top;
        float right;
        float bottom;

        // For rotated items, the axis-aligned bounding box of the rotated corners is used,
        // mirroring alignToPage.
        if (item.getRotation() % 360 != 0)
        {
            computeItemCorners(item);

            left = boxPoints[0];
            top = boxPoints[1];
            right = boxPoints[2];
            bottom = boxPoints[5];

            for (int i = 0; i < boxPoints.length; i += 2)
            {
                left = Math.min(left, boxPoints[i]);
                right = Math.max(right, boxPoints[i]);
            }

            for (int i = 1; i < boxPoints.length; i += 2)
            {
                top = Math.min(top, boxPoints[i]);
                bottom = Math.max(bottom, boxPoints[i]);
            }
        }
        else
        {
            left = item.getBounds().left;
            top = item.getBounds().top;
            right = item.getBounds().right;
            bottom = item.getBounds().bottom;
        }

        // Same packing as in alignToPage: horizontal * 3 + vertical.
        int horizontalConstraint = item.getLocationType() / 3;
        int verticalConstraint = item.getLocationType() % 3;

        float x = 0;
        float y = 0;

        switch (horizontalConstraint)
        {
            case alignLeft:
                x = left - 0;
                break;

            case alignCenter:
                // Centre offset is positive when the item lies right of the page centre.
                x = ((left + right) / 2f) - (pageBounds.width() / 2);
                break;

            case alignRight:
                x = pageBounds.width() - right;
        }

        switch (verticalConstraint)
        {
            case alignLeft:
                y = top - 0;
                break;

            case alignCenter:
                // The vertical centre offset has the opposite sign: it is positive when the item
                // lies above the page centre. placeWatermark undoes this with verticalSign = -1.
                y = (pageBounds.height() / 2) - ((top + bottom) / 2);
                break;

            case alignRight:
                y = pageBounds.height() - bottom;
                break;
        }

        // Convert the values to the item's unit
        x = fromPoints(item.getLocationUnit(), x);
        y = fromPoints(item.getLocationUnit(), y);

        // Round the values
        x = ((float) Math.round(x * 100f)) / 100;
        y = ((float) Math.round(y * 100f)) / 100;

        // Apply values to the item
        item.setHorizontalOffset(x);
        item.setVerticalOffset(y);
    }

    /**
     * Gets the page bounds.
     * @return the page bounds, or null before the page size is set
     */
    public Rect getBounds()
    {
        // Null until a setPageSize call with a non-zero size.
        return pageBounds;
    }

    /**
     * Measures a string
     * @param item the item containing the string to measure.
     * @param container the container in which the string will be fit.
     * @return the resulting bounds of the measured string.
     */
    public RectF measureText(Watermark item, RectF container)
    {
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(item.getPadding());
        applyTypeface(paint, item.getFontName());
        // The first layout wraps within the container; the second, at the widest line, gives the
        // height the text really takes.
        layout = new DynamicLayout(item.getEncodedContent(), paint, (int) Math.ceil(container.width()), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        float width = 0;

        for (int i = 0; i < layout.getLineCount(); ++i)
        {
            width = Math.max(width, layout.getLineWidth(i));
        }

        layout = new DynamicLayout(item.getEncodedContent(), paint, (int) Math.ceil(width), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        float left = container.left;
        float top = container.top;
        float right = container.left + width;
        float bottom = top + layout.getHeight();

        // The container is changed in place and returned, so the caller's rectangle holds the
        // result.
        container.set(left, top, right, bottom);

        return container;
    }

    /**
     * Sets the page size for the layout.
     * @param width the width of the page.
     * @param height the height of the page
     * @param listener notified once the size is applied, may be null
     */
    public void setPageSize(int width, int height, SizeListener listener)
    {
        // After the first successful call, later sizes are ignored unless DeviceIdProvider reports
        // availability.
        if (sizeSet && !DeviceIdProvider.isFoldable())
        {
            return;
        }

        // A zero dimension is ignored and the listener is not notified.
        if (width == 0 || height == 0)
        {
            return;
        }

        computeScale(width, height);
        pageBounds = new Rect(0, 0, width, height);
        diagonal = (int) Math.sqrt(Math.pow(pageBounds.width(), 2) + Math.pow(pageBounds.height(), 2));
        // At least 100 px, since the diagonal serves as the layout width in placeWatermark.
        if (diagonal < 100)
        {
            diagonal = 100;
        }

        sizeSet = true;
        if (listener != null)
        {
            listener.onSizeReady();
        }
    }

    /**
     * Checks if it is possible to create a default view for a Watermark.
     * @param item the watermark to check
     * @return true if the item has no macros and no scale, false otherwise
     */
    public boolean canRender(Watermark item)
    {

        if (item == null)
        {
            return false;
        }

        if (hasMacro(item.getContent()))
        {
            return false;
        }

        // Any non-zero scale makes the item fail this check, even if it has no macros.
        if (item.getScale() != 0)
        {
            return false;
        }

        return true;
    }

    public float toPixels(float centimeters)
    {
        return centimeters * pixelScale;
    }

    /**
     * Auto-places a watermark.
     * @param item the watermark to place
     */
    public void placeWatermark(Watermark item)
    {
        int horizontalConstraint = item.getLocationType() / 3;
        int verticalConstraint = item.getLocationType() % 3;
        float left = 0f;
        float top = 0f;
        int horizontalSign = 1;
        int verticalSign = 1;

        RectF rect = new RectF();
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // The scale is used as the percentage of page width for fitWidth; 0 keeps the current text
        // size.
        int scale = item.getScale();

        // This must come before the text size is read, since fitWidth rewrites the item padding
        // and reuses the shared paint.
        fitWidth(item, scale, diagonal);
        paint.setTextSize(item.getPadding());
        applyTypeface(paint, item.getFontName());
        // The layout wraps at the page diagonal, so text only wraps if it is longer than that.
        layout = new DynamicLayout(item.getEncodedContent(), paint, diagonal, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        float rawWidth = 0;

        for (int i = 0; i < layout.getLineCount(); ++i)
        {
            rawWidth = Math.max(rawWidth, layout.getLineWidth(i));
        }

        rect.set(0, 0, rawWidth, layout.getHeight());

        float width = rect.width();
        float height = rect.height();

        // Offsets point away from the aligned edge; the sign gives their direction
        switch (horizontalConstraint)
        {
            case alignCenter:
                // Left alignment needs no case here: left stays 0 and the sign stays positive.
                left = (pageBounds.width() / 2f) - (rect.width() / 2f);
                break;

            case alignRight:
                left = pageBounds.width() - width;
                horizontalSign = -1;
                break;
        }

        switch (verticalConstraint)
        {
            case alignLeft:
                break;

            case alignCenter:
                top = (pageBounds.height() / 2f) - (rect.height() / 2f);
                // Negative so that a positive vertical offset moves a centred item up, matching
                // snapPosition.
                verticalSign = -1;
                break;

            case alignRight:
                top = pageBounds.height() - height;
                verticalSign = -1;
                break;

            default:
                // Reached only for a negative location type, where Java's remainder is negative
                // (for example, -1 % 3 is -1). It copies the horizontal result.
                top = left;
                verticalSign = horizontalSign;
                break;
        }

        float offsetX = toPoints(item.getLocationUnit(), item.getHorizontalOffset());
        float offsetY = toPoints(item.getLocationUnit(), item.getVerticalOffset());

        // Offsets convert from the item's unit to points and then to pixels, so for example 1 inch
        // at pixelScale 1.5 moves 108 px.
        left += horizontalSign * offsetX * pixelScale;
        top += verticalSign * offsetY * pixelScale;

        item.setBounds(new RectF(left, top, left + width, top + height));
        item.setCenter(item.getBounds().centerX(), item.getBounds().centerY());
        // The centre is set before aligning, because alignToPage rotates about it. Unrotated items
        // keep the bounds computed above.
        alignToPage(item);
    }

    interface SizeListener
    {
        public void onSizeReady();
    }
}

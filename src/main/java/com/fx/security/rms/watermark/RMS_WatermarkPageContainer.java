/*
 * Draws the page's watermark text items and turns touches into the creation or selection of items.
 * Creation defaults (color, font, size, scale, opacity) are loaded from the WATERMARK property
 * group at construction and written back by saveSettings. On layout, the view passes its size to
 * the render helper, whose ready callback computes each item's pixel text size and placement. In a
 * creation mode, a down touch builds a new Watermark and opens a text dialog, either directly or
 * after DynamicTextDialog supplies a token. The finished item comes back through
 * textMarkupCallback, where it is styled and added. Other touches go to the selection controller
 * or hit-test existing items.
 */
package com.fx.security.rms.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.zaltero.mobile.pdf.lite.R;

import app.module.AppController;
import app.log.AppLog;
import app.ui.support.CommonUtil;
import theme.ThemeUtil2;
import ui.DeviceIdProvider;
import ui.DisplayUtil;
import app.pdf.AnnotPropertyReader;
import app.pdf.PdfDocumentUtil;
import app.watermark.PageRangeInfo;
import app.watermark.WatermarkEditPanel;
import app.watermark.Watermark;
import app.watermark.WatermarkSettings;

import java.util.ArrayList;
import java.util.Date;

public class RMS_WatermarkPageContainer extends View
{
	/**
	 * This view's own list of items, seeded from the settings. textMarkupCallback appends to it,
	 * and getTextMarkupList returns it live.
	 */
	private ArrayList<Watermark>	textMarkupList	= new ArrayList<>();
	/**
	 * Shared by every item draw; drawTextMarkup resets size, typeface, color and alpha for each
	 * item before using it.
	 */
	private TextPaint					textPaint;
	private Paint						backgroundPaint;

	/**
	 * isCreating and isDynamicTextCreating choose which dialog a down touch opens; if both are
	 * set, the plain text dialog wins.
	 */
	private boolean						isCreating;
	/**
	 * Derived in initPageRange as createScale != 0; after that, only setIsCreateUseScale changes
	 * it.
	 */
	private boolean						isCreateUseScale;
	private boolean						isDynamicTextCreating;
	private PageRangeInfo				createPageRange;
	private int							createColor;
	private int							createScale;
	private int							createOpacity;
	private String						createFontName;
	private float						createFontSize;

	/**
	 * Scratch objects reused by the rotation hit test; touchPoint holds the latest touch, mapped
	 * into an item's unrotated frame while testing.
	 */
	private Matrix						matrix			= new Matrix();
	private float[]						pointBuffer		= new float[2];
	private PointF						touchPoint		= new PointF();
	private PageLayoutHelper		renderHost;
	private WatermarkEditPanel watermarkInterface;

	public RMS_WatermarkPageContainer(Context context, WatermarkEditPanel panel, WatermarkSettings settings, PageLayoutHelper renderer)
	{
		super(context);
		renderHost = renderer;
		watermarkInterface = panel;
		textMarkupList.clear();
		textMarkupList.addAll(settings.getTextMarkups());

		setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b1_white));
		initPaints();
		initPageRange();
	}

	// draw In PageView
	private void drawTextMarkup(Canvas canvas, Watermark textMarkupItem)
	{
		// Saving the canvas state keeps the rotation and translation below limited to this item.
		canvas.save();

		// Rotation is negated and applied about the item's center; multiples of 360, such as 0 or
		// 720, skip the rotate call.
		if (!(textMarkupItem.getRotation() % 360 == 0))
		{
			canvas.rotate(-textMarkupItem.getRotation(), textMarkupItem.getCenter().x, textMarkupItem.getCenter().y);
		}
		// Padding holds the item's font size already converted to pixels, by applyTextMarkups or
		// at creation, so it serves as the text size.
		textPaint.setTextSize(textMarkupItem.getPadding());

		renderHost.applyTypeface(textPaint, textMarkupItem.getFontName());
		textPaint.setColor(textMarkupItem.getColor());
		// Opacity is stored on a 0 to 100 scale and converted to a 0 to 255 alpha; calling
		// setAlpha after setColor replaces the color's own alpha.
		textPaint.setAlpha(PdfDocumentUtil.opacity100To255(textMarkupItem.getOpacity()));

		// Text wraps at the item's bounds width rounded up, with normal alignment, no extra line
		// spacing and font padding included.
		Layout layout = new DynamicLayout(textMarkupItem.getEncodedContent(), textPaint, (int) Math.ceil(textMarkupItem.getBounds().width()),
				Layout.Alignment.ALIGN_NORMAL, 1, 0, true);

		// Translating after rotating keeps the rotation pivot in page coordinates, while the
		// layout draws from the bounds' top-left corner.
		canvas.translate(textMarkupItem.getBounds().left, textMarkupItem.getBounds().top);
		layout.draw(canvas);
		canvas.restore();
	}

	// -------------------------------------------------------- load & save settings
	public void loadSettings()
	{
		// Zero or null counts as unset, so a stored 0 for color, opacity or font size becomes a
		// default again on the next load.
		createColor = AnnotPropertyReader.getIntProperty("WATERMARK", "COLOR");
		createFontName = AnnotPropertyReader.getStringProperty("WATERMARK", "FontName");
		createFontSize = AnnotPropertyReader.getFloatProperty("WATERMARK", "FontSize");
		createScale = AnnotPropertyReader.getIntProperty("WATERMARK", "FontScale");
		createOpacity = AnnotPropertyReader.getIntProperty("WATERMARK", "Opacity");

		if (createColor == 0)
		{
			createColor = com.zaltero.uiextensions.controls.propertybar.PropertyBar.COLORS[0];
		}
		if (createOpacity == 0)
		{
			createOpacity = 50;
		}
		if (createFontName == null)
		{
			createFontName = "Helvetica";
		}
		if (createFontSize == 0f)
		{
			createFontSize = 24f;
		}
		// Scale is kept only within 0 to 100; for example, a stored 150 or -5 becomes 0, which
		// turns scale use off in initPageRange.
		if (createScale < 0 || createScale > 100)
		{
			createScale = 0;
		}
	}

	public void saveSettings()
	{
		// Writes to the same keys that loadSettings reads; the setters alone store nothing.
		AnnotPropertyReader.setIntProperty("WATERMARK", "COLOR", createColor);
		AnnotPropertyReader.setIntProperty("WATERMARK", "Opacity", createOpacity);
		AnnotPropertyReader.setStringProperty("WATERMARK", "FontName", createFontName);
		AnnotPropertyReader.setFloatProperty("WATERMARK", "FontSize", createFontSize);
		AnnotPropertyReader.setIntProperty("WATERMARK", "FontScale", createScale);
	}

	// ----------------------------------------------------------------- init models
	private void initPageRange()
	{
		createPageRange = new PageRangeInfo();
		loadSettings();
		// True exactly when the loaded scale is nonzero; for example, 40 enables it and 0 disables
		// it.
		isCreateUseScale = (0 != createScale);
	}

	private void initPaints()
	{
		textPaint = new TextPaint();
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
		textPaint.setColor(Color.BLACK);

		backgroundPaint = new Paint();
		backgroundPaint.setStyle(Paint.Style.FILL);
		// Used by onDraw to fill the page rectangle with the theme background color.
		backgroundPaint.setColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b1_white));
	}

	public int getCreateColor()
	{
		return createColor;
	}

	public String getCreateFontName()
	{
		return createFontName;
	}

	public float getCreateFontSize()
	{
		return createFontSize;
	}

	public int getCreateOpacity()
	{
		return createOpacity;
	}

	public PageRangeInfo getCreatePageRange()
	{
		return createPageRange;
	}

	public int getCreateScale()
	{
		return createScale;
	}

	public boolean getIsCreateUseScale()
	{
		return isCreateUseScale;
	}

	public boolean getIsCreating()
	{
		return isCreating;
	}

	public boolean getIsDynamicTextCreating()
	{
		return isDynamicTextCreating;
	}

	public ArrayList<Watermark> getTextMarkupList()
	{
		// Returns the field itself, so callers' changes show on the next draw.
		return textMarkupList;
	}

	// apply each item style
	private void applyTextMarkups()
	{
		// Runs from the size-ready callback, so pixel conversion and placement use the new page
		// size; each item's padding becomes its font size in pixels.
		for (Watermark textMarkup : textMarkupList)
		{
			textMarkup.setPadding(renderHost.toPixels(textMarkup.getFontSize()));
			renderHost.placeWatermark(textMarkup);
		}
	}

	// -------------------------------------------------------------------------------- draw
	@Override
	protected void onDraw(Canvas canvas)
	{
		// The background covers only the render helper's page bounds; before bounds exist, only
		// the view's own background shows.
		if (renderHost.getBounds() != null)
		{
			canvas.save();
			canvas.drawRect(renderHost.getBounds(), backgroundPaint);
			canvas.restore();
		}

		// the selected text markup is drawn by the selection controller
		for (Watermark textMarkup : textMarkupList)
		{

			if (textMarkup.equals(watermarkInterface.getSelectedWatermark()))
			{
				watermarkInterface.getSelectionController().drawWatermark(canvas, textMarkup);
			}
			else
			{
				drawTextMarkup(canvas, textMarkup);
			}
		}
	}

	// pass the page size to the renderer
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		int height = getHeight();
		int width = getWidth();

		// Phones whose height is less than their width skip page sizing and item placement; pads
		// always pass the size on.
		if (height < width && !DisplayUtil.isPad())
		{
			return;
		}

		renderHost.setPageSize(width, height, new PageLayoutHelper.SizeListener()
		{
			@Override
			public void onSizeReady()
			{
				applyTextMarkups();
			}

		});
	}

	// -------------------------------------------------------------------------------- event
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		AppLog.info("R_W_P_C_X&Y", "X=" + x + " , Y=" + y);
		touchPoint.set(x, y);
		int action = event.getAction();
		// ACTION_DOWN and the two other listed codes take the creation and selection path. Every
		// other action goes to the selection controller when an item is selected; otherwise it
		// goes to the default handler.
		if (action != MotionEvent.ACTION_DOWN && action != 100 && action != 101)
		{
			// hand the event to the selection controller
			if (watermarkInterface.getSelectedWatermark() != null && watermarkInterface.getSelectionController() != null)
			{
				return watermarkInterface.getSelectionController().onTouchEvent(this, event, event.getAction(),
						event.getX(), event.getY());
			}
		}
		else
		{
			if (isCreating || isDynamicTextCreating)
			{
				// A tap below the page bounds' height creates nothing and falls through to the
				// default handler.
				if (touchPoint.y > renderHost.getBounds().height())
				{
					return super.onTouchEvent(event);
				}
				// quick style apply to text markup
				final Watermark watermark = new Watermark();
				// The name is tagged with the current time in milliseconds.
				watermark.setName("androidTextMarkup-" + new Date().getTime());
				watermark.setFontSize(createFontSize);
				watermark.setFontName(createFontName);
				watermark.setRotation(0);
				// Same pixel conversion that applyTextMarkups uses for loaded items.
				watermark.setPadding(renderHost.toPixels(watermark.getFontSize()));
				if (isCreateUseScale)
					watermark.setScale(createScale);
				else
					watermark.setScale(0);
				// The plain mode opens the text dialog at the touch point at once; the dynamic
				// mode first asks DynamicTextDialog for a placeholder token.
				if (isCreating)
				{
					new WatermarkTextDialog(AppController.getInstance().getActivity(), touchPoint, watermark, renderHost, renderHost.getBounds()
							.width(), renderHost.getBounds().height(), textMarkupCallback).show();
				}
				else
				{
					DynamicTextDialog dynamicTextDialog = new DynamicTextDialog(AppController.getInstance().getActivity());
					dynamicTextDialog.setCallback(new DynamicTextCallback()
					{
						@Override
						public void onContentChosen(String data)
						{
							// An empty token produces no text dialog and no item.
							if (!CommonUtil.isEmpty(data))
							{
								new WatermarkTextDialog(AppController.getInstance().getActivity(), touchPoint, watermark, data, renderHost,
										renderHost.getBounds().width(), renderHost.getBounds().height(), textMarkupCallback);
							}
						}
					});
					dynamicTextDialog.show();
				}

				return super.onTouchEvent(event);
			}
			// With an item selected, down touches go to the selection controller before any hit
			// test.
			if (watermarkInterface.getSelectedWatermark() != null && watermarkInterface.getSelectionController() != null)
			{
				return watermarkInterface.getSelectionController().onTouchEvent(this, event, event.getAction(),
						event.getX(), event.getY());
			}
			// select the text markup under the touch point, undoing its rotation first
			for (Watermark textMarkup : textMarkupList)
			{
				// Items are drawn rotated by minus their rotation about their center, so the
				// inverted matrix rotates the touch forward by the same angle into the unrotated
				// frame. For example, with rotation 90 about (100, 100), a touch at (100, 50) maps
				// to (150, 100), which is then tested against the plain bounds.
				if (textMarkup.getRotation() != 0)
				{
					matrix.reset();
					matrix.setRotate(-textMarkup.getRotation(), textMarkup.getCenter().x, textMarkup.getCenter().y);
					pointBuffer[0] = x;
					pointBuffer[1] = y;
					matrix.invert(matrix);
					matrix.mapPoints(pointBuffer);
					touchPoint.set(pointBuffer[0], pointBuffer[1]);
					AppLog.info("R_W_RotatePoint", "X=" + touchPoint.x + " , Y=" + touchPoint.y);
				}
				else
				{
					touchPoint.set(x, y);
				}
				// The first item in list order whose bounds contain the point becomes selected and
				// false is returned; with no hit, the default handler decides.
				if (textMarkup.getBounds().contains(touchPoint.x, touchPoint.y))
				{

					watermarkInterface.setSelectedWatermark(textMarkup);
					return false;
				}
			}
		}
		return super.onTouchEvent(event);
	}

	// called when the text dialog has created a text markup
	private TextMarkupCallback	textMarkupCallback	= new TextMarkupCallback()
																								{
																									@Override
																									public void onTextMarkupCreated(Watermark textMarkup)
																									{
																										// Sets the panel's creation mode to 0, applies the
																										// page-range style and the current creation color
																										// and opacity, then adds the item and redraws. Later
																										// changes to the defaults do not touch items already
																										// added.
																										watermarkInterface
																												.setCreationMode(0);

																										renderHost.applyStyle(textMarkup, createPageRange);
																										textMarkup.setColor(createColor);
																										textMarkup.setOpacity(createOpacity);
																										textMarkupList.add(textMarkup);
																										invalidate();
																									}
																								};

	public void setCreateColor(int createColor)
	{
		// Setters change only the in-memory defaults for the next created item; saveSettings
		// persists them.
		this.createColor = createColor;
	}

	public void setCreateFontName(String createFontName)
	{
		this.createFontName = createFontName;
	}

	public void setCreateFontSize(float createFontSize)
	{
		this.createFontSize = createFontSize;
	}

	public void setCreateOpacity(int createOpacity)
	{
		this.createOpacity = createOpacity;
	}

	public void setCreatePageRange(PageRangeInfo createPageRange)
	{
		this.createPageRange = createPageRange;
	}

	public void setCreateScale(int createScale)
	{
		this.createScale = createScale;
	}

	public void setIsCreateUseScale(boolean isCreateUseScale)
	{
		this.isCreateUseScale = isCreateUseScale;
	}

	public WatermarkEditPanel getWatermarkInterface()
	{
		return watermarkInterface;
	}

	public void setIsCreating(boolean isCreating)
	{
		this.isCreating = isCreating;
	}

	public void setIsDynamicTextCreating(boolean isDynamicTextCreating)
	{
		this.isDynamicTextCreating = isDynamicTextCreating;
	}

}

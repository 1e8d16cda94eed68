/*
 * Draws a draggable page handle over the main frame's content view and keeps it in step with the
 * PDF view in both directions. initLayout and updateLayout work out a track from the content size,
 * toolbar heights and margins: vertical on the right or left, or horizontal at the bottom. They
 * store the track as startPoint/endPoint and then call computePageStep to set pageStep. The touch
 * listener turns drag positions into pages with getPageIndexForPosition or getPageForPosition and
 * scrolls or jumps the view. onPageChanged and onScrollChanged place the handle back with
 * getPositionForPage, except while the scrolling flag shows a drag is in progress.
 */
package com.zaltero.uiextensions.modules.pagenavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.IThemeEventListener;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.pdfreader.impl.MainFrame;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppDevice;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.SystemUiHelper;
import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PageNavigationBar {
    private Context context;
    private RelativeLayout navLayout;
    private ImageView navButton;
    /**
     * Usable track length in pixels along the bar's axis; computePageStep subtracts navWidth from
     * it to get the span that pages are spread over.
     */
    private float availableLength;
    /**
     * A positive pageStep is pixels per page. A negative pageStep means there are more pages than
     * pixels, and its magnitude is then pages per pixel. halfPageStep is only updated in the
     * positive case.
     */
    private float pageStep, halfPageStep;
    private final float halfRatio = 0.5f;
    /**
     * Track ends in content-view pixel coordinates; page 1 and the last page map exactly onto
     * these points, so they are compared with == in the mapping methods.
     */
    private PointF startPoint, endPoint;
    private View parentView;
    /**
     * Values above 1 select a vertical bar (2 on the left edge, 3 on the right in updateLayout and
     * adjustPadLayout); 1 selects the horizontal bottom bar.
     */
    public int layoutMode;
    /**
     * Scratch fields written by the mapping methods and the move handler; their values only matter
     * within one call.
     */
    float positionDelta;
    int pageIndexDelta;
    private float currentPosition;
    /**
     * Holds the 1-based page number, so callers subtract one before passing it to the view.
     */
    private int targetPage;// page that the bar or the touch position points to
    int pageCount;
    int pageOffsetFlag;
    float pageFloat;
    int currentPageIndex;
    float contentHeight;
    private int lastMode;
    /**
     * Thickness of a vertical bar and height of a horizontal one, 31 dp; horizontalWidthDp is the
     * 39 dp length of the handle along its axis.
     */
    private final int verticalWidthDp = 8 + 19 + 4;
    private final int horizontalWidthDp = 8 + 23 + 8;
    /**
     * Set on every ACTION_MOVE and cleared on ACTION_UP; while true, page and scroll callbacks
     * leave the handle where the finger put it.
     */
    private boolean scrolling;
    private final int minMarginDp = 8;
    /**
     * Margins in pixels around the track; updateLayout widens the bottom and right ones when the
     * PDF view has a previous or next view.
     */
    private int marginLeft, marginTop, marginBottom, marginRight;
    int viewWidth, viewHeight;
    /**
     * PDF view x offset captured at ACTION_DOWN, passed negated to gotoPosition so vertical jumps
     * keep the horizontal scroll.
     */
    private float startOffsetX;
    int navWidth = 0, navHeight = 0;
    /**
     * Global visible rectangle of the content view, used to turn raw screen touch coordinates into
     * the content-view coordinates the track uses.
     */
    Rect visibleRect;
    private int startPage;
    /**
     * Written only by getPageForPosition: the vertical offset within the target page passed to
     * gotoPosition.
     */
    private float scrollOffset;
    private int lastState;
    private PDFViewCtrl pdfView;
    private UIExtensionsManager extensionsManager;
    /**
     * Pixels taken off the bar's thickness in both orientations.
     */
    int offsetAdjust = 0;
    /**
     * Value 2 on pads places the vertical bar at the left margin; it is read at the next
     * initLayout or updateLayout.
     */
    private int displayMode = 0;
    /**
     * Raw Y of the last processed move, so vertical continuous scrolling uses the change since the
     * previous event and not since ACTION_DOWN.
     */
    private float lastTouchY = 0;
    private PointF touchPoint;
    /**
     * Raw position at ACTION_DOWN; moves within 4 px of it along the axis do not count as a drag.
     */
    private PointF downPoint;
    /**
     * Difference between the activity and the content view, set by hasExtraWidth and applied on
     * pads in updateLayout.
     */
    private int extraWidth;


    /**
     * Returns the touch position relative to the visible rectangle, clamped between the start and end point along the bar's axis.
     */
    private float clampPosition() {
        // Example with vertical mode, visibleRect.top 100, startPoint.y 50 and endPoint.y 900: a
        // raw y of 120 gives 20, which clamps to 50; a raw y of 600 gives 500, which is returned
        // as is.
        float rawPosition = 0;
        if (layoutMode > 1) {
            rawPosition = touchPoint.y;
            if (rawPosition - visibleRect.top <= startPoint.y)
                return startPoint.y;
            if (rawPosition - visibleRect.top >= endPoint.y)
                return endPoint.y;
            return rawPosition - visibleRect.top;
        }//vertical
        rawPosition = touchPoint.x;
        if (rawPosition - visibleRect.left <= startPoint.x)
            return startPoint.x;
        if (rawPosition - visibleRect.left >= endPoint.x)
            return endPoint.x;
        return rawPosition - visibleRect.left;
    }

    /**
     * Splits the track span among the gaps between pages. With a span of 1000 px and 11 pages,
     * pageStep is 100 and halfPageStep is 50. With 5001 pages, pageStep becomes -(5000/1000) = -5,
     * meaning five pages per pixel. A single page gives pageStep 1. It must run after navWidth and
     * availableLength are set, and again whenever they change.
     */
    private void computePageStep() {
        float length = availableLength;
        int count = pdfView.getPageCount();
        float totalStep = length - navWidth;
        if (count == 1) {
            pageStep = 1;
        } else if (count - 1 > totalStep) {
            pageStep = -(count - 1) / totalStep;
        } else {
            pageStep = totalStep / (count - 1);
            halfPageStep = (float) (pageStep * halfRatio);
        }
    }

    /**
     * Used only by vertical continuous dragging when the page under the handle is not laid out.
     * Returns a 1-based page and sets scrollOffset as a side effect; the track ends return page 1
     * or the last page with scrollOffset 0. Past halfPageStep the offset is pushed forward by half
     * a step. With pageStep 100, a delta of 30 gives 0.3 and page 1; a delta of 120 becomes 170,
     * giving 1.7, page 2 and a fraction of 0.7.
     */
    private int getPageForPosition(float position) {
        scrollOffset = 0;
        if (position == startPoint.y)
            return 1;
        if (position == endPoint.y)
            return pdfView.getPageCount();

        positionDelta = position - startPoint.y;
        positionDelta = (positionDelta >= halfPageStep ? positionDelta + halfPageStep : positionDelta);
        pageFloat = positionDelta / pageStep;
        currentPageIndex = (int) pageFloat;
        contentHeight = extensionsManager.getMainFrame().getContentView().getHeight();
        if (pdfView.isPageVisible(currentPageIndex)) {
            if (currentPageIndex == 0)
                scrollOffset = contentHeight / 2 + (pageFloat - currentPageIndex) * (float) pdfView.getPageViewHeight(currentPageIndex);
            else
                scrollOffset = (pageFloat - currentPageIndex) * (float) pdfView.getPageViewHeight(currentPageIndex);
            scrollOffset = scrollOffset - (contentHeight / 2);

        } else {
            // page is not laid out, use an estimated page height
            if (currentPageIndex == 0)
                scrollOffset = contentHeight / 2 + (pageFloat - currentPageIndex) * 279.0f;
            else
                scrollOffset = (pageFloat - currentPageIndex) * 279.0f;
            scrollOffset = scrollOffset - (contentHeight / 2);
        }
        return currentPageIndex + 1;
    }

    /**
     * Returns a 1-based page clamped to 1..pageCount. For a positive step the index is
     * delta/pageStep plus one. For a negative step it is delta times the pages-per-pixel count,
     * with no extra one. When getPageBinding is not 0 on a horizontal bar, the start point maps to
     * the last page and the mapping runs backwards.
     */
    private int getPageIndexForPosition(float position) {
        pageCount = pdfView.getPageCount();

        if (pageStep > 0) {
            // The truncated index is shifted up by one so that it is 1-based.
            pageOffsetFlag = 1;
            if (layoutMode <= 1) {
                if (pdfView.getPageBinding() == 0) {
                    if (position == startPoint.x) {
                        return 1;
                    }
                    if (position == endPoint.x) {
                        return pageCount;
                    }
                    positionDelta = position - startPoint.x;
                    // With pageStep 100 and a delta of 250, the value is 2.5 + 1 = 3.5, which
                    // truncates to page 3.
                    pageIndexDelta = (int) (positionDelta / pageStep + pageOffsetFlag);
                } else {
                    if (position == startPoint.x) {
                        return pageCount;
                    }
                    if (position == endPoint.x) {
                        return 1;
                    }
                    positionDelta = position - startPoint.x;
                    // The US symbols guarantee a '.' decimal separator, so the split below always
                    // yields an integer part and a two-digit fraction.
                    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    float deltaPosition = positionDelta / pageStep;
                    String deltaPositionStr = df.format(deltaPosition);

                    String finalNum[] = deltaPositionStr.split("\\.");
                    // Counts back from the last page, and rounds one more page back when the
                    // fraction is above .50. With 10 pages and 2.75, the result is 10 - 2 = 8,
                    // then 7.
                    pageIndexDelta = pageCount - Integer.parseInt(finalNum[0]);
                    if (Integer.parseInt(finalNum[1]) > 50) {
                        pageIndexDelta = Math.max(0, pageIndexDelta - 1);
                    }
                }
            } else {
                // vertical
                if (position == startPoint.y) {
                    return 1;
                }
                if (position == endPoint.y) {
                    return pageCount;
                }
                positionDelta = position - startPoint.y;
                pageIndexDelta = (int) (positionDelta / pageStep + pageOffsetFlag);
            }
        } else {
            if (layoutMode <= 1) {
                if (pdfView.getPageBinding() == 0) {
                    if (position == startPoint.x) {
                        return 1;
                    }
                    if (position == endPoint.x) {
                        return pageCount;
                    }
                    positionDelta = position - startPoint.x;
                    // With pageStep -5 and a delta of 30 px, the result is 150 pages, clamped
                    // below to pageCount.
                    pageIndexDelta = (int) (positionDelta * Math.abs(pageStep));
                } else {
                    if (position == startPoint.x) {
                        return pageCount;
                    }
                    if (position == endPoint.x) {
                        return 1;
                    }
                    positionDelta = position - startPoint.x;
                    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    float deltaPosition = positionDelta * Math.abs(pageStep);
                    String deltaPositionStr = df.format(deltaPosition);

                    String finalNum[] = deltaPositionStr.split("\\.");
                    pageIndexDelta = pageCount - Integer.parseInt(finalNum[0]);
                    if (Integer.parseInt(finalNum[1]) > 50) {
                        pageIndexDelta = Math.max(0, pageIndexDelta - 1);
                    }
                }
            } else {
                if (position == startPoint.y) {
                    return 1;
                }
                if (position == endPoint.y) {
                    return pageCount;
                }
                positionDelta = position - startPoint.y;
                pageIndexDelta = (int) (positionDelta * Math.abs(pageStep));
            }
        }

        // The result is kept between 1 and pageCount.
        return pageIndexDelta > pageCount ? pageCount : Math.max(1, pageIndexDelta);
    }

    /*
     * Maps a page number to the bar position, based on layout mode and page binding.
     */
    private float getPositionForPage(int page) {
        // Takes a 1-based page. The last page and page 1 pin to the track ends (swapped for a
        // horizontal bar when binding is not 0). Other pages are offset from startPoint by their
        // page count times pageStep, capped at endPoint. With pageStep 100, startPoint.x 20 and
        // page 4, the result is 20 + 300 = 320. With a single page, page 1 takes the last-page
        // branch.
        float position;
        if (page == pdfView.getPageCount()) {
            if (layoutMode > 1) {
                position = endPoint.y;
            } else {
                if (pdfView.getPageBinding() == 0) {
                    position = endPoint.x;
                } else {
                    position = startPoint.x;
                }
            }
        } else if (page == 1) {
            if (layoutMode > 1) {
                position = startPoint.y;
            } else {
                if (pdfView.getPageBinding() == 0) {
                    position = startPoint.x;
                } else {
                    position = endPoint.x;
                }
            }
        } else {
            float delta;
            if (pageStep > 0) {
                if (layoutMode <= 1 && pdfView.getPageBinding() != 0) {
                    delta = (pdfView.getPageCount() - page) * pageStep;
                    // Page layout mode 4 shifts interior pages by one step relative to the other
                    // modes.
                    if (pdfView.getPageLayoutMode() == 4) {
                        delta = (pdfView.getPageCount() - (page + 1)) * pageStep;
                    }
                } else {
                    delta = (page - 1) * pageStep;
                    if (pdfView.getPageLayoutMode() == 4) {
                        delta = page * pageStep;
                    }
                }
            } else {
                // With a negative step the page number is divided by pages per pixel: page 500 at
                // -5 gives 100 px from the start.
                delta = page / Math.abs(pageStep);
            }
            if (layoutMode > 1)
                position = Math.min(startPoint.y + delta, endPoint.y);
            else
                position = Math.min(startPoint.x + delta, endPoint.x);
        }
        return position;
    }

    /**
     * Builds the handle from scratch and attaches it; the constructor and reinitLayout call it.
     * startPoint and endPoint must already exist because it writes into them. As a vertical
     * example, a 2000 px view with topHeight 150, no bottom height and 24 px margins gives
     * availableLength 1802, startPoint.y 174 and endPoint.y 1976 minus navHeight.
     */
    private void initLayout() {
        lastMode = 0;
        // Only layout modes 3 and 1 are chosen here; mode 2 is reached through adjustPadLayout.
        if (extensionsManager.getState() == 2 || pdfView.isContinuous())
            layoutMode = 3;
        else
            layoutMode = 1;

        marginTop = AppDisplay.dp2px(minMarginDp);
        marginLeft = AppDisplay.dp2px(minMarginDp);
        marginBottom = AppDisplay.dp2px(minMarginDp);
        marginRight = AppDisplay.dp2px(minMarginDp);

        viewHeight = extensionsManager.getMainFrame().getContentView().getHeight();
        viewWidth = extensionsManager.getMainFrame().getContentView().getWidth();

        visibleRect = new Rect();
        extensionsManager.getContentView().getGlobalVisibleRect(visibleRect);
        MainFrame mainFrame = (MainFrame) extensionsManager.getMainFrame();
        int topBar = mainFrame.getTopBarHeight();
        int currentState = extensionsManager.getState();
        // These states share the same toolbar-height adjustments below.
        boolean showHide = (currentState == 2) || (currentState == 4) || (currentState == 6) || (currentState == 8) || (currentState == 9);
        int topHeight = topBar;
        int bottomHeight = 0;
        int bottomLayoutHeight = 0;
        // The top and bottom heights reserve room for visible toolbars so the track does not run
        // under them; the content padding is also subtracted from the horizontal bar's y.
        if (extensionsManager.getMainFrame().isToolbarsVisible()) {
            if (!AppDisplay.isPad()) {
                if (mainFrame.isShowTopToolbar()) {
                    if (showHide) {
                        topHeight = topBar - mainFrame.getDragToolBar().getToolbarRealHeight();
                    }
                } else {
                    if (showHide) {
                        topHeight = AppResource.getDimensionPixelSize(context, R.dimen.ux_topbar_height);
                    } else {
                        topHeight = 0;
                    }
                }
                if (mainFrame.isShowBottomToolbar())
                    bottomHeight = AppResource.getDimensionPixelSize(context, R.dimen.ui_bottombar_height);
                else if (showHide) {
                    bottomHeight = AppResource.getDimensionPixelSize(context, R.dimen.ux_tab_height);
                }
            }
            View content = extensionsManager.getMainFrame().getContentView();
            bottomLayoutHeight = content.getPaddingBottom() + content.getPaddingTop();
        } else {
            // With toolbars hidden, 20 dp is reserved at top or bottom only when fullscreen is
            // configured and the small toolbar on that side is enabled.
            if ((((UIExtensionsManager) pdfView.getUIExtensionsManager()).getConfig().uiSettings.fullscreen) && ((MainFrame) mainFrame).isSmallTopToolbarEnabled()) {
                topHeight = AppResource.getDimensionPixelSize(context, R.dimen.ux_margin_20dp);
            } else {
                topHeight = 0;
            }
            if ((((UIExtensionsManager) pdfView.getUIExtensionsManager()).getConfig().uiSettings.fullscreen) && ((MainFrame) mainFrame).isSmallBottomToolbarEnabled()) {
                bottomHeight = AppResource.getDimensionPixelSize(context, R.dimen.ux_margin_20dp);
            }

            if (!AppDisplay.isPad()) {
                if (showHide) {
                    topHeight = bottomHeight = 0;
                }
            } else {
                if (currentState == 9) {
                    bottomHeight = 0;
                }
            }
        }

        // State 5 reserves nothing at the bottom, whatever the toolbars do.
        if (currentState == 5) {
            bottomHeight = 0;
        }
        availableLength = viewHeight - topHeight - bottomHeight;

        int avialableWidth = viewWidth;
        if (layoutMode > 1) {// vertical bar
            navWidth = AppDisplay.dp2px(verticalWidthDp) - offsetAdjust;
            navHeight = AppDisplay.dp2px(horizontalWidthDp);
            availableLength -= (marginTop + marginBottom);
            // The vertical bar sits against the right edge, inset by its own width and the right
            // margin.
            startPoint.x = avialableWidth - navWidth - marginRight;
            startPoint.y = topHeight + marginTop;
            endPoint.x = startPoint.x;
            endPoint.y = startPoint.y + availableLength - navHeight;

            if (AppDisplay.isPad() && displayMode == 2) {
                startPoint.x = marginLeft;
                endPoint.x = startPoint.x;
            }
        } else {
            navWidth = AppDisplay.dp2px(horizontalWidthDp);
            navHeight = AppDisplay.dp2px(verticalWidthDp) - offsetAdjust;
            availableLength = avialableWidth - marginLeft - marginRight;
            startPoint.x = marginLeft;
            startPoint.y = viewHeight - bottomHeight - navHeight - marginBottom - bottomLayoutHeight;
            endPoint.x = marginLeft + availableLength - navWidth;
            endPoint.y = startPoint.y;
        }
        navLayout = new MAMRelativeLayout(context);
        navLayout.setId(R.id.rd_pagenavigationbar_num);
        navLayout.setLayoutParams(new RelativeLayout.LayoutParams(navWidth, navHeight));
        // Every insets dispatch recomputes the track and repositions the handle; the insets are
        // consumed, so the button inside gets none.
        ViewCompat.setOnApplyWindowInsetsListener(navLayout, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                updateLayout();
                return WindowInsetsCompat.CONSUMED;
            }
        });

        navButton = new ImageView(context);
        if (layoutMode > 1) {// vertical bar
            if(layoutMode == 2) {
                navLayout.setBackgroundResource(R.drawable.page_num_background_v);
            } else {
                navLayout.setBackgroundResource(R.drawable.page_num_background_v);
            }
            navButton.setImageResource(R.drawable.page_num_btn_v);
        } else {
            navLayout.setBackgroundResource(R.drawable.page_num_background_h);
            navButton.setImageResource(R.drawable.page_num_btn_h);
        }
        int tintNormalColor = ThemeConfig.getInstance().getPrimaryColor();
        ThemeUtil.setTintList(navButton, ColorStateList.valueOf(tintNormalColor));
        int b2Color = ThemeConfig.getInstance().getB2();
        ThemeUtil.setTintList(navLayout, ColorStateList.valueOf(b2Color));
        navLayout.addView(navButton);
        // This starting x matches where getPositionForPage puts page 1; in vertical mode start and
        // end share the same x, so the binding has no effect.
        if (pdfView.getPageBinding() == 0) {
            navLayout.setX(startPoint.x);
        } else {
            navLayout.setX(endPoint.x);
        }
        navLayout.setY(startPoint.y);
        // Single-page documents never get the handle attached to the content view.
        if (pdfView.getPageCount() > 1) {
            ViewGroup parent = extensionsManager.getMainFrame().getContentView();
            if (extensionsManager.getMainFrame().isMaskViewShowing()) {
                // Inserting before the mask's index keeps the handle below the mask view in
                // drawing order.
                parent.addView(navLayout, extensionsManager.getMainFrame().getMaskViewIndex() - 1);
            } else {
                parent.addView(navLayout);
            }
        }
        // Must follow the point and size setup above, since the step depends on availableLength
        // and navWidth.
        computePageStep();
        navLayout.setOnTouchListener(touchListener);
        extensionsManager.registerThemeEventListener(themeListener);
    }


    /**
     * Re-tints the button with the primary color and the background with the B2 color whenever the
     * theme changes, and refreshes the context from ThemeConfig.
     */
    private final IThemeEventListener themeListener = new IThemeEventListener() {
        @Override
        public void onThemeColorChanged(String colorID, int color) {
            context = ThemeConfig.getContext();
            if (navButton != null) {
                int tintNormalColor = ThemeConfig.getInstance().getPrimaryColor();
                ThemeUtil.setTintList(navButton, ColorStateList.valueOf(tintNormalColor));
            }
            if (navLayout != null) {
                int b2Color = ThemeConfig.getInstance().getB2();
                ThemeUtil.setTintList(navLayout, ColorStateList.valueOf(b2Color));
            }
        }
    };

    // Checks whether the activity is larger than the content view and stores the difference.
    private boolean hasExtraWidth() {
        // Width is checked first. If it is not larger, extraWidth is left holding the height
        // difference, whether or not that is positive. For example, an activity width of 1200 and
        // a view width of 1000 give 200 and true.
        extraWidth = AppDisplay.getActivityWidth() - viewWidth;
        if (extraWidth > 0) return true;
        extraWidth = AppDisplay.getActivityHeight() - viewHeight;
        return extraWidth > 0;
    }

    /**
     * Set x or y position of the navigation depend on layout mode.
     */
    private void setNavPosition(float position) {
        if (layoutMode > 1)
            navLayout.setY(position);
        else
            navLayout.setX(position);
    }

    /**
     * Returns true for every event so the handle keeps receiving the whole gesture. The toolbar
     * hide timer is stopped on down and restarted on up, so toolbars stay visible while dragging.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    extensionsManager.stopHideToolbarsTimer();
                    scrolling = false;
                    startOffsetX = pdfView.getOffset().x;
                    // Raw screen coordinates are kept, because clampPosition subtracts visibleRect
                    // itself.
                    downPoint.set(event.getRawX(), event.getRawY());
                    lastTouchY = event.getRawY();
                    startPage = pdfView.getCurrentPage();
                    break;
                case MotionEvent.ACTION_UP:
                    extensionsManager.startHideToolbarsTimer();
                    // A tap, or a drag under 4 px along the bar's axis, is ignored and leaves the
                    // handle where it is.
                    if (!scrolling || Math.abs(layoutMode > 1 ? downPoint.y - touchPoint.y : downPoint.x - touchPoint.x) < 4) {
                        scrolling = false;
                        break;
                    }
                    // In vertical positive-step mode the handle stays where it was dropped.
                    // Otherwise it snaps to the current page: getCurrentPage is 0-based, hence the
                    // +1 for the 1-based getPositionForPage.
                    if (layoutMode > 1 && pageStep > 0) {
                        //do nothing
                    } else {
                        setNavPosition(getPositionForPage(pdfView.getCurrentPage() + 1));
                    }
                    scrolling = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    scrolling = true;
                    touchPoint.x = event.getRawX();
                    touchPoint.y = event.getRawY();
                    // Moves of under 4 px along the bar's axis from the down point are swallowed.
                    if (Math.abs(layoutMode > 1 ? downPoint.y - touchPoint.y : downPoint.x - touchPoint.x) < 4)
                        return true;
                    // The handle follows the clamped finger position before the document is moved.
                    currentPosition = clampPosition();
                    setNavPosition(currentPosition);
                    // Vertical positive-step dragging scrolls the document by the finger's change
                    // since the last event. With pageStep 100 and a page height of 2000, a 10 px
                    // downward move gives -0.1 pages and scrollPage -200, so scrollView gets (0,
                    // 200). When the page under the handle is not laid out, the view jumps with
                    // gotoPosition instead.
                    if (layoutMode > 1 && pageStep > 0) {
                        // This local shadows the field; it holds the raw pixel change since the
                        // previous move, while the field below holds the handle offset from the
                        // track start.
                        float positionDelta = lastTouchY - touchPoint.y;
                        if (Math.abs(positionDelta) > 0f) {
                            PageNavigationBar.this.positionDelta = currentPosition - startPoint.y;
                            pageFloat = PageNavigationBar.this.positionDelta / pageStep;
                            currentPageIndex = (int) pageFloat;
                            if (pdfView.isPageVisible(currentPageIndex)) {
                                float pageHeight = pdfView.getPageViewHeight(currentPageIndex);
                                float deltaPage = positionDelta / (pageStep * 1.0f);
                                float scrollPage = deltaPage * pageHeight;
                                pdfView.scrollView(0, -scrollPage);
                            } else {
                                // getPageForPosition must run first, because it computes the
                                // scrollOffset read on the next line.
                                targetPage = getPageForPosition(currentPosition);
                                pdfView.gotoPosition(targetPage - 1, -startOffsetX, scrollOffset);
                            }
                        }
                    } else {
                        // In the other modes the view only jumps when the target differs from the
                        // current page, comparing 0-based indexes. The offsets are the coordinates
                        // convertDisplayViewPtToPageViewPt gives for point (0,0) on the current
                        // page.
                        targetPage = getPageIndexForPosition(currentPosition);
                        int currentPage = pdfView.getCurrentPage();
                        if (targetPage - 1 != currentPage) {
                            PointF pdfPoint = new PointF(0, 0);
                            PointF viewPoint = new PointF();
                            pdfView.convertDisplayViewPtToPageViewPt(pdfPoint, viewPoint, currentPage);
                            float pindex = viewPoint.y;
                            float x = viewPoint.x;
                            pdfView.gotoPage(targetPage - 1, x, pindex);
                        }
                    }
                    // Swallowed small moves return early and skip this, so the next delta is
                    // measured from the last processed move.
                    lastTouchY = touchPoint.y;
                    break;
            }

            return true;
        }
    };

    /**
     * The points are allocated before initLayout writes into them; the given view is the panel
     * that adjustPadLayout moves.
     */
    public PageNavigationBar(Context context, PDFViewCtrl pdfView, View view) {
        this.context = context;
        this.pdfView = pdfView;
        this.extensionsManager = (UIExtensionsManager) pdfView.getUIExtensionsManager();
        startPoint = new PointF();
        endPoint = new PointF();
        touchPoint = new PointF();
        downPoint = new PointF();
        parentView = view;
        lastState = 1;
        initLayout();
    }

    /**
     * Pads only. For the horizontal bar, flags other than 1 drop the track to the bottom edge and
     * move parentView flush with the bottom; flag 1 lifts it above the bottom bar height. Example:
     * viewHeight 1600, navHeight 117 and a 150 px bar give startPoint.y 1333. Flags 2 and 3 swap a
     * vertical bar between the right (mode 3) and left (mode 2) edges.
     */
    public void adjustPadLayout(int flowenable, int flags) {
        if (AppDisplay.isPad() == false) return;
        int bottomHeight;
        bottomHeight = AppResource.getDimensionPixelSize(context, R.dimen.ui_bottombar_height);
        if (flags != 1 && layoutMode == 1) {
            startPoint.y = viewHeight - navHeight;
            endPoint.y = startPoint.y;
            navLayout.setY(startPoint.y);
            bottomHeight = viewHeight - parentView.getHeight();
            parentView.setY(bottomHeight);
        } else if (flags == 1 && layoutMode == 1) {
            startPoint.y = viewHeight - bottomHeight - navHeight;
            endPoint.y = startPoint.y;
            navLayout.setY(startPoint.y);
            parentView.getHeight();
        } else if (flags == 1 && layoutMode > 1) {
            // With a vertical bar, only parentView moves, to sit just above the bottom bar.
            bottomHeight = viewHeight - bottomHeight - parentView.getHeight();
            parentView.setY(bottomHeight);
        } else if (flags == 2 && layoutMode == 2) {
            startPoint.x = viewWidth - navWidth;
            endPoint.x = startPoint.x;
            navLayout.setX(startPoint.x);
            layoutMode = 3;
            navLayout.setBackgroundResource(R.drawable.page_number_v);
        } else if (flags == 3 && layoutMode == 3) {
            startPoint.x = 0;
            endPoint.x = startPoint.x;
            navLayout.setX(startPoint.x);
            layoutMode = 2;
            navLayout.setBackgroundResource(R.drawable.page_number_v);
        }
    }

    /**
     * Does nothing if no handle exists. Unregistering here keeps reinitLayout from registering the
     * theme listener twice.
     */
    public void destroy() {
        if (navLayout == null) return;
        extensionsManager.getMainFrame().getContentView().removeView(navLayout);
        extensionsManager.unregisterThemeEventListener(themeListener);
    }

    /**
     * Returns the bar's thickness across its axis, as laid out; before layout Android reports 0.
     */
    public int getNavSize() {
        if (layoutMode > 1) {
            return navLayout.getWidth();
        } else {
            return navLayout.getHeight();
        }
    }

    public void hide() {
        navLayout.setVisibility(View.GONE);
    }

    public boolean isSmallMargin() {
        return marginRight == AppDisplay.dp2px(10);
    }

    public boolean isShown() {
        return navLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Recomputes the track for the existing handle, with the same toolbar rules as initLayout,
     * plus wider margins when the view has a previous or next view and the pad extra-width
     * correction. With toolbars hidden, fullscreen alone reserves 20 dp at top and bottom. Mode 2
     * places a vertical bar at the left margin. It ends with computePageStep, since the span may
     * have changed.
     */
    protected void updateLayout() {
        View contentView = extensionsManager.getMainFrame().getContentView();
        // viewHeight and viewWidth take the content view's own height and width in either
        // orientation.
        viewHeight = contentView.getHeight();
        viewWidth = contentView.getWidth();
        // On pads other than Chrome OS, the extra amount moves from height to width. A 1000x1600
        // view in a 1200 px wide activity becomes 1200x1400.
        if (AppDisplay.isPad() && hasExtraWidth() && !AppDevice.isChromeOs(extensionsManager.getAttachedActivity())) {
            viewWidth += extraWidth;
            viewHeight -= extraWidth;
        }
        if (pdfView.hasPrevView() || pdfView.hasNextView()) {
            marginBottom = AppDisplay.dp2px(60f);
            marginRight = AppDisplay.dp2px(98f);
        } else {
            marginBottom = AppDisplay.dp2px(minMarginDp);
            marginRight = AppDisplay.dp2px(minMarginDp);
        }
        marginTop = AppDisplay.dp2px(minMarginDp);
        marginLeft = AppDisplay.dp2px(minMarginDp);
        MainFrame mainFrame = (MainFrame) extensionsManager.getMainFrame();
        int topBar = mainFrame.getTopBarHeight();
        int currentState = extensionsManager.getState();
        boolean showHide = (currentState == 2) || (currentState == 4) || (currentState == 6) || (currentState == 8) || (currentState == 9);

        int topHeight = topBar;
        int bottomHeight = 0;
        int bottomLayoutHeight = 0;
        if (extensionsManager.getMainFrame().isToolbarsVisible()) {
            if (!AppDisplay.isPad()) {
                if (mainFrame.isShowTopToolbar()) {
                    if (showHide)
                        topHeight = topBar - mainFrame.getDragToolBar().getToolbarRealHeight();
                } else {
                    if (showHide)
                        topHeight = AppResource.getDimensionPixelSize(context, R.dimen.ux_topbar_height);
                    else
                        topHeight = 0;
                }
                if (mainFrame.isShowBottomToolbar())
                    bottomHeight = AppResource.getDimensionPixelSize(context, R.dimen.ui_bottombar_height);
                else if (showHide)
                    bottomHeight = AppResource.getDimensionPixelSize(context, R.dimen.ux_tab_height);
            }
            View content = extensionsManager.getMainFrame().getContentView();
            bottomLayoutHeight = content.getPaddingBottom() + content.getPaddingTop();
        } else {
            if (((UIExtensionsManager) pdfView.getUIExtensionsManager()).getConfig().uiSettings.fullscreen) {
                topHeight = AppResource.getDimensionPixelSize(context, R.dimen.ux_margin_20dp);
            } else {
                topHeight = 0;
            }
            if (((UIExtensionsManager) pdfView.getUIExtensionsManager()).getConfig().uiSettings.fullscreen) {
                bottomHeight = AppResource.getDimensionPixelSize(context, R.dimen.ux_margin_20dp);
            }

            if (!AppDisplay.isPad()) {
                if (showHide) {
                    topHeight = bottomHeight = 0;
                }
            } else {
                if (currentState == 9) {
                    bottomHeight = 0;
                }
            }
        }

        if (currentState == 5) {
            bottomHeight = 0;
        }
        availableLength = viewHeight - topHeight - bottomHeight;
        int avialableWidth = viewWidth;
        if (layoutMode > 1) {// vertical bar
            navWidth = AppDisplay.dp2px(verticalWidthDp) - offsetAdjust;
            navHeight = AppDisplay.dp2px(horizontalWidthDp);
            if (layoutMode == 2) {
                startPoint.x = marginLeft;
                endPoint.x = startPoint.x;
            } else {
                startPoint.x = avialableWidth - navWidth - marginRight;
                endPoint.x = startPoint.x;
            }
            if (AppDisplay.isPad() && displayMode == 2) {
                startPoint.x = marginLeft;
                endPoint.x = startPoint.x;
            }
            availableLength -= (marginTop + marginBottom);
            startPoint.y = topHeight + marginTop;
            endPoint.y = startPoint.y + availableLength - navHeight;
        } else {
            navWidth = AppDisplay.dp2px(horizontalWidthDp);
            navHeight = AppDisplay.dp2px(verticalWidthDp) - offsetAdjust;
            availableLength = avialableWidth - marginLeft - marginRight;
            startPoint.x = marginLeft;
            startPoint.y = viewHeight - bottomHeight - navHeight - marginBottom - bottomLayoutHeight;
            endPoint.x = marginLeft + availableLength - navWidth;
            endPoint.y = startPoint.y;
        }
        if (pdfView.getPageBinding() == 0) {
            navLayout.setX(startPoint.x);
        } else {
            navLayout.setX(endPoint.x);
        }
        navLayout.setY(startPoint.y);
        computePageStep();
    }

    /**
     * Pads only. lastState is reset to 1, so any state other than 1 triggers this again on the
     * next call. A mode 2 bar is moved right and becomes mode 3, so the mode 1 check that follows
     * does not fire for it.
     */
    public void onConfigChanged() {
        if (AppDisplay.isPad() && lastState != extensionsManager.getState()) {
            lastState = 1;
            if (layoutMode == 2)
                adjustPadLayout(0, 2);
            if (layoutMode == 1)
                adjustPadLayout(0, 1);
        }
    }

    /**
     * page is 1-based; while dragging, the handle is left under the finger.
     */
    public void onPageChanged(int page) {
        if (scrolling)
            return;

        setNavPosition(getPositionForPage(page));
    }

    /**
     * Rebuilds the track on every scroll, then places the handle for the 0-based current page plus
     * one.
     */
    public void onScrollChanged() {
        if (scrolling) {
            return;
        }
        updateLayout();
        setNavPosition(getPositionForPage(pdfView.getCurrentPage() + 1));
    }

    /**
     * Creates fresh views and re-registers the theme listener, then places the handle for the
     * current page.
     */
    public void reinitLayout() {
        destroy();
        initLayout();
        setNavPosition(getPositionForPage(pdfView.getCurrentPage() + 1));
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    void setVisibleFlag(boolean visible) {
        visibleFlag = visible;
    }

    private boolean visibleFlag = true;

    /**
     * The handle is shown only when SystemUiHelper is not in full screen and visibleFlag is set;
     * hide applies unconditionally.
     */
    public void show() {
        if (!SystemUiHelper.getInstance().isFullScreen() && visibleFlag) {
            navLayout.setVisibility(View.VISIBLE);
        }
    }
}

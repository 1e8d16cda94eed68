/*
 * Draws a blinking text caret over a page. show stores the caret's page and PDF-space rectangle
 * and, on first use, starts a one-thread scheduler that runs blinkTask every 500 ms. Each tick
 * repaints the caret's area on the UI thread and flips visible, and draw paints the rectangle only
 * while visible is true. hide runs one last tick to repaint the old spot, then clears active and
 * visible. The scheduler keeps ticking, but a tick does nothing while active is false.
 */
package com.fx.module.editor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class Caret2 {
    PDFViewCtrl pdfViewCtrl;
    RectF caretRect;
    Paint paint;
    int pageIndex;
    boolean active;
    boolean visible;
    ScheduledExecutorService scheduler;
    // Repaints the caret area and toggles its visibility (blinking)
    TimerTask blinkTask = new TimerTask() {
        @Override
        public void run() {
            // Ticks do nothing before show, after hide, or once the view has no document.
            if (scheduler != null && active && pdfViewCtrl.getDoc() != null) {
                if (pdfViewCtrl.isPageVisible(pageIndex)) {
                    // Copies the rectangle so the conversion does not overwrite caretRect, which
                    // must stay in PDF coordinates.
                    final RectF rect = new RectF(caretRect.left, caretRect.top, caretRect.right, caretRect.bottom);
                    pdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
                    AppThreadManager.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pdfViewCtrl.invalidate(AppDmUtil.rectFToRect(rect));
                        }
                    });
                }
                // The flag flips even when the page is off screen, so the blink phase keeps
                // advancing.
                visible = !visible;
            }
        }
    };

    Caret2(PDFViewCtrl ctrl) {
        pdfViewCtrl = ctrl;
        paint = new Paint();
        paint.setColor(Color.argb(255, 26, 128, 255));
    }

    void draw(int pageIndex, Canvas canvas) {
        // Paints nothing in the off half of the blink cycle.
        if (!visible) return;
        final RectF rect = new RectF(caretRect.left, caretRect.top, caretRect.right, caretRect.bottom);
        pdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
        canvas.drawRect(rect, paint);
    }

    void show(int pageIndex, RectF rect) {
        // When the caret moves to a new rectangle while blinking, one tick runs first so the old
        // position is invalidated before caretRect is replaced.
        if (caretRect != null && scheduler != null && !rect.equals(caretRect))
            blinkTask.run();
        this.pageIndex = pageIndex;
        caretRect = rect;
        if (scheduler == null) {
            ThreadFactory threadFactory = new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = Executors.defaultThreadFactory().newThread(r);
                    t.setName("task-pool");
                    return t;
                }
            };
            // Created only once; later calls to show reuse this scheduler and its running task.
            scheduler = new ScheduledThreadPoolExecutor(1, threadFactory);
            // No initial delay and a 500 ms period, so the caret is drawn for 500 ms and hidden
            // for 500 ms in each one-second cycle.
            scheduler.scheduleAtFixedRate(blinkTask, 0, 500, TimeUnit.MILLISECONDS);
        }
        active = true;
    }

    void hide(int pageIndex, RectF rect) {
        this.pageIndex = pageIndex;
        // The tick runs before active is cleared, so its guard still passes and the caret's last
        // area is repainted. The rect argument is not used.
        blinkTask.run();
        active = false;
        visible = false;
    }

    boolean isActive() {
        return active;
    }
}

/*
 * Posted 300 ms after a smooth scroll starts, it re-reads the anchor item's on-screen bounds into
 * the shared rect and shows the sheet menu there, at the controller's mapped position.
 */
package com.zaltero.uiextensions.modules.tts;

class DelayedSheetShow implements Runnable {
    final SheetScrollAndShow sheetScrollAndShow;

    DelayedSheetShow(SheetScrollAndShow sheetScrollAndShow) {
        this.sheetScrollAndShow = sheetScrollAndShow;
    }

    public void run() {
        sheetScrollAndShow.waiter.item.getContentView().getGlobalVisibleRect(sheetScrollAndShow.rect);
        sheetScrollAndShow.waiter.controller.sheetMenu.show(sheetScrollAndShow.waiter.controller.uiManager.getRootView(), sheetScrollAndShow.rect, sheetScrollAndShow.waiter.controller.getSheetPosition(), 0);
    }
}

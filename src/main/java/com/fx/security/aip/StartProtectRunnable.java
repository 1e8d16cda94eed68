/*
 * Worker-thread task from MipDocListener.onDocOpened. It has the protection manager load label
 * data from the opened document and hand the outcome to the given handler, an OpenLabelCallback.
 */
package com.fx.security.aip;

import com.zaltero.sdk.pdf.PDFDoc;
import com.fx.data.ResultHandlerBase;

class StartProtectRunnable
  implements Runnable
{
  final MipDocListener listener;
  final PDFDoc doc;
  final ResultHandlerBase callback;
  
  StartProtectRunnable(MipDocListener docListener, PDFDoc pdfDoc, ResultHandlerBase resultHandler)
  {
    this.listener = docListener;
    this.doc = pdfDoc;
    this.callback = resultHandler;
  }
  
  @Override
  public void run()
  {
    this.listener.owner.mipController.loadFromDoc(this.doc, this.callback);
  }
}

/*
 * Shows the label read for the opened document on the main thread; showLabelInfo ignores a null
 * label.
 */
package com.fx.security.aip;

class OpenLabelRunnable
  implements Runnable
{
  final OpenLabelCallback callback;
  final ProtectionInfo info;
  
  OpenLabelRunnable(OpenLabelCallback callback, ProtectionInfo info)
  {
    this.callback = callback;
    this.info = info;
  }
  
  @Override
  public void run()
  {
    this.callback.listener.owner.showLabelInfo(this.callback.doc, this.info);
  }
}

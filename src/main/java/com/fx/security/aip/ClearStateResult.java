/*
 * Wraps the caller's TaskResult for a request started by encryptDocument. When the request ends,
 * it empties the module's pending document, name and result and sets pendingFlag back to true.
 * Only then does it forward the success value.
 */
package com.fx.security.aip;

import com.zaltero.sdk.TaskResult;

class ClearStateResult
  implements TaskResult
{
  final LabelQueryListener listener;
  
  ClearStateResult(LabelQueryListener listener)
  {
    this.listener = listener;
  }
  
  public void onFinished(boolean success, Void extra1, Void extra2, Void extra3)
  {
    this.listener.owner.pendingDoc = null;
    this.listener.owner.pendingName = null;
    this.listener.owner.pendingResult = null;
    this.listener.owner.pendingFlag = true;
    this.listener.result.onResult(success, null, null, null);
  }
  
  @Override
  public void onResult(boolean success, Object extra1, Object extra2, Object extra3)
  {
    onFinished(success, (Void)extra1, (Void)extra2, (Void)extra3);
  }
}

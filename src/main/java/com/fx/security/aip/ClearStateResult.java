package com.fx.security.aip;

import com.zaltero.sdk.TaskResult;

/**
 * Resets the pending fields to their defaults before notifying the original TaskResult.
 */
class ClearStateResult
  implements TaskResult
{
  final LabelQueryListener listener;
  
  ClearStateResult(LabelQueryListener paramLabelQueryListener)
  {
    this.listener = paramLabelQueryListener;
  }
  
  public void onFinished(boolean paramBoolean, Void paramVoid1, Void paramVoid2, Void paramVoid3)
  {
    this.listener.owner.pendingDoc = null;
    this.listener.owner.pendingName = null;
    this.listener.owner.pendingResult = null;
    this.listener.owner.pendingFlag = true;
    this.listener.result.onResult(paramBoolean, null, null, null);
  }
  
  @Override
  public void onResult(boolean paramBoolean, Object paramObject1, Object paramObject2, Object paramObject3)
  {
    onFinished(paramBoolean, (Void)paramObject1, (Void)paramObject2, (Void)paramObject3);
  }
}

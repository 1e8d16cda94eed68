/*
 * Declares the contract for named actions: handle takes parameters and a result callback and
 * returns an int status, while PanelHost2 lets a panel expose its view, loading state and close
 * listener.
 */
package app.dispatch;

import android.view.View;

import com.fx.data.FmParams;
import com.fx.data.ResultCallback;

public interface ActionHandler {
  int handle(FmParams paramFmParams, ResultCallback paramResultCallback);
  
  public static interface PanelHost2 {
    void setLoading(boolean param1Boolean);
    
    void setCloseListener(View.OnClickListener param1OnClickListener);
    
    View getView();
  }
}

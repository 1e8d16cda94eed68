package app.dispatch;

import com.fx.data.FmParams;
import com.fx.data.ResultCallback;

import java.util.HashMap;

/**
 * Maps action names to handlers; at most one handler is kept per name.
 */
public class ActionRegistry {
  private HashMap handlers = new HashMap();
  
  /**
   * An unknown name returns 10 and is not passed on, so callers can tell "no handler" from a
   * handler's own result code.
   */
  public int execute(String paramString, FmParams paramFmParams, ResultCallback paramResultCallback) {
    ActionHandler actionHandler = (ActionHandler)this.handlers.get(paramString);
    return (actionHandler == null) ? 10 : actionHandler.handle(paramFmParams, paramResultCallback);
  }
  
  /**
   * Registering an existing name replaces the old handler. This always returns true.
   */
  public boolean register(String paramString, ActionHandler paramActionHandler) {
    if (this.handlers.get(paramString) != null)
      unregister(paramString); 
    this.handlers.put(paramString, paramActionHandler);
    return true;
  }
  
  /**
   * Removing an unknown name is a no-op and still returns true.
   */
  public boolean unregister(String paramString) {
    this.handlers.remove(paramString);
    return true;
  }
}

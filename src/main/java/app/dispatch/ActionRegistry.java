/*
 * Maps action names to ActionHandlers and dispatches execute to them; an unknown name returns 10
 * without calling anything, and registering a taken name replaces its handler.
 */
package app.dispatch;

import com.fx.data.FmParams;
import com.fx.data.ResultCallback;

import java.util.HashMap;

public class ActionRegistry {
  private HashMap handlers = new HashMap();
  
  public int execute(String name, FmParams params, ResultCallback callback) {
    ActionHandler actionHandler = (ActionHandler)this.handlers.get(name);
    return (actionHandler == null) ? 10 : actionHandler.handle(params, callback);
  }
  
  public boolean register(String name, ActionHandler handler) {
    if (this.handlers.get(name) != null)
      unregister(name); 
    this.handlers.put(name, handler);
    return true;
  }
  
  public boolean unregister(String name) {
    this.handlers.remove(name);
    return true;
  }
}

/*
 * Abstract Event subtype for signature work. Its Listener interface declares no methods.
 */
package com.zaltero.uiextensions.modules.signature;

import com.zaltero.uiextensions.utils.Event;

abstract class SignatureEvent extends Event {

  public interface Listener {

  }
}

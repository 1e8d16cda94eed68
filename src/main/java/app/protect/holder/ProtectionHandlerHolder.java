/*
 * Holds one MIP_ProtectionHandler, set once in the constructor, as a MipResult; a handleResult
 * receiver gets it typed as MipResult and reaches the handler through getProtectionHandler.
 */
package app.protect.holder;

import com.microsoft.mip.MIP_ProtectionHandler;

public class ProtectionHandlerHolder implements MipResult {
        private final MIP_ProtectionHandler protectionHandler;

        public ProtectionHandlerHolder(MIP_ProtectionHandler protectionHandler) {
            this.protectionHandler = protectionHandler;
        }

        public MIP_ProtectionHandler getProtectionHandler() {
            return protectionHandler;
        }
    }

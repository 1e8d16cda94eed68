/*
 * Receives either a MIPException through onFailure or a MipResult holder through handleResult.
 */
package app.protect.holder;

import com.microsoft.mip.MIPException;

public interface ProtectionCallback {
        void onFailure(MIPException error);

        void handleResult(MipResult result);
    }

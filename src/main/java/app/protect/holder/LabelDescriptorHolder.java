/*
 * Holds one MIP_LabelDescriptor, set once in the constructor, as a MipResult, so a label
 * descriptor can be delivered through ProtectionCallback.handleResult alongside the other holders.
 */
package app.protect.holder;

import com.microsoft.mip.MIP_LabelDescriptor;

public class LabelDescriptorHolder implements MipResult {
        private final MIP_LabelDescriptor labelDescriptor;

        public LabelDescriptorHolder(MIP_LabelDescriptor labelDescriptor) {
            this.labelDescriptor = labelDescriptor;
        }

        public MIP_LabelDescriptor getLabelDescriptor() {
            return labelDescriptor;
        }
    }

/*
 * Wraps a raw ArrayList reference as a MipResult so it can be passed through
 * ProtectionCallback.handleResult.
 */
package app.protect.holder;

import java.util.ArrayList;

public class ItemListHolder implements MipResult {
        private final ArrayList items;

        public ItemListHolder(ArrayList items) {
            this.items = items;
        }

        public ArrayList getItems() {
            return items;
        }
    }

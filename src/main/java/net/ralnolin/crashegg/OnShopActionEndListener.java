/*
 * Completion callback passed to purchase and inventory requests.
 */
package net.ralnolin.crashegg;

import java.util.Map;

public interface OnShopActionEndListener {
    public void onActionEnd(String sku, boolean isSuccesfull, Map<String, String> extra);
}

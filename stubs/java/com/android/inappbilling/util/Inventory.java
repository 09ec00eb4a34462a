// Stand-in for the in-app billing helper (IabHelper family): Inventory, the owned purchases by SKU.
// The stand-in's inventory is always empty.
package com.android.inappbilling.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}

/*
 * The platform's store: it hands each product still held in the store inventory to a maker, which
 * returns the task that grants the product (or null for an unknown product).
 */
package com.talvovex.jarvis.platform.shared;

import com.talvovex.jarvis.core.ExecutableTask;

public interface JPurchaseHelper {

	interface JProductInInventoryCosumerMaker {
		ExecutableTask make(String packageLid, String price);
	}

	void consumeProductsInInventory(JProductInInventoryCosumerMaker maker);
}

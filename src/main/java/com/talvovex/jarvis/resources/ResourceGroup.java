/*
 * A plain list of resource pointers that a scene hands to ResourceManager.add to get one bag.
 */
package com.talvovex.jarvis.resources;

import java.util.ArrayList;

public class ResourceGroup {

	public final ArrayList<JResourcePointer> pointers = new ArrayList<JResourcePointer>();

	/** Null pointers are skipped. */
	public ResourceGroup add(JResourcePointer... list) {
		for (int i = 0; i < list.length; i++) {
			if (list[i] != null) pointers.add(list[i]);
		}
		return this;
	}
}

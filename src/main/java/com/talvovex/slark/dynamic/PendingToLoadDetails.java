package com.talvovex.slark.dynamic;

/**
 * A data entry whose details (resource pointers of its parts) are resolved on first use or,
 * one entry per frame, by the home screen (DynamicIndex.pendingToLoadDetails).
 */
public interface PendingToLoadDetails {

    /** Resolves the details once; later calls do nothing. */
    void loadDetails();
}

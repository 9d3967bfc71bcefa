package com.talvovex.slark.dynamic.model;

/**
 * A time window of a day, as the server sends it. Nothing in the tree reads its fields yet.
 */
public class TimeRangeText {
}

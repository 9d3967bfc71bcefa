package com.talvovex.slark.common.model;

/**
 * The guild shop's current offer; it keeps the same lists and hashes as the ad shop.
 */
public class GuildShopUserData extends AdShopUserData {
}

package com.talvovex.slark.common;

import java.nio.charset.StandardCharsets;

/**
 * Build-wide settings: the virtual screen size, the TV overscan pads, the keys of local saves
 * and internal resources, and the developer switches. A release build has every DEV switch off
 * except DEV_NOT_ENCRYPT_INTERNAL_RESOURCE, since the shipped resources are plain files.
 */
public class CommonConfig {

    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    public static final float WIDTH_F = WIDTH;
    public static final float HEIGHT_F = HEIGHT;

    /**
     * Space kept free along the screen edges; 0 until setAvoidOverscan is called.
     */
    public static float OVERSCAN_HPAD = 0;
    public static float OVERSCAN_VPAD = 0;

    /**
     * Keeps the UI inside the part of a TV picture that every set shows: 5% of each side.
     */
    public static void setAvoidOverscan() {
        OVERSCAN_HPAD = WIDTH_F * 0.05f;
        OVERSCAN_VPAD = HEIGHT_F * 0.05f;
    }

    // Keys and file name postfixes of the local saves and the internal resources

    public static final byte[] LOCAL_SAVING_KEY = "warcry.local".getBytes(StandardCharsets.UTF_8);
    public static final byte[] INTERNAL_RESOURCE_KEY = "warcry.internal".getBytes(StandardCharsets.UTF_8);
    public static final boolean USE_SUPER_ENCRYPT_FOR_INTERNAL_RESOURCE = false;
    public static final String[] ENCRYPT_EXCLUDE_POSTFIXES = {".ogg", ".mp3", ".wav"};
    public static final String[] COMPRESS_POSTFIXES = {".json", ".p", ".atlas"};

    // Developer switches

    public static final boolean DEV = false;
    public static final boolean DEV_PRINT_DEBUG_LOG = false;
    public static final boolean DEV_NOT_ENCRYPT_INTERNAL_RESOURCE = true;
    public static final boolean DEV_DISABLE_ONLINE = false;
    public static final boolean DEV_CHECK_BETA_ENTRACE = false;
    public static final boolean DEV_USE_FAKE_PING_COOLDOWN = false;
    public static final float DEV_FAKE_PING_COOLDOWN = 0;
    public static final boolean DEV_USE_FAKE_GAME_CODE_VERSION = false;
    public static final int DEV_FAKE_GAME_CODE_VERSION = 0;
    public static final boolean DEV_USE_FAKE_DYNAMIC_DATA_VERSION = false;
    public static final int DEV_FAKE_DYNAMIC_DATA_VERSION = 0;
    public static final boolean DEV_MUTE_MUSIC = false;
    public static final boolean DEV_IGNORE_SAVE_PROFILE = false;
    public static final boolean DEV_IGNORE_PROFILE_SUBFILE = false;
    public static final boolean DEV_IGNORE_LOAD_PROFILE = false;
    public static final boolean DEV_IGNORE_PAUSE_RESUME_ON_DESKTOP = false;
    public static final boolean DEV_FORCE_OVERSCAN = false;
    public static boolean DEV_INGORE_PREPARE_DYNAMIC_DATA = false;
    public static final boolean DEV_IGNORE_MENU_SCENE = false;
    public static final boolean DEV_ALWAYS_SHOW_ALL_BUTTONS_IN_HOME = false;
    public static final boolean DEV_ALWAYS_SHOW_RATE_SCENE = false;
    public static final boolean DEV_QUICK_UP_DOWN_HERO_TIER = false;
    public static final boolean DEV_PREFER_AD_SETUP_TEST_BATTLE = false;
    public static final boolean DEV_FORCE_ALLOW_GO_TO_AD_REGION_CHOOSE_SCENE = false;
    public static final boolean DEV_IGNORE_WIN_CAMPAIGN_LEVEL_TO_JOIN_ONLINE = false;

    /**
     * The developer preview: DEV_TEST_VISUAL with a hero lid opens DevVisualScene on that hero,
     * and the compare list adds more heroes beside it when shown.
     */
    public static boolean DEV_TEST_VISUAL = false;
    public static String DEV_TEST_VISUAL_HERO = "";
    public static boolean DEV_TEST_VISUAL_HERO_SHOW_COMPARE_LIST = false;
    public static String[] DEV_TEST_VISUAL_HEROES_COMPARE_LIST = {};
}

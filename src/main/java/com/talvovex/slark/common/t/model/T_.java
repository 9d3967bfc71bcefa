/*
 * Builds the game's texts in several steps. read merges the English properties file into one
 * Properties, then the requested language's file on top. create copies each non-static String
 * field's value out of it by reflection. The template accessors then substitute their arguments
 * into the private templates with fill. create is the only way to get a filled instance; new T_()
 * would leave every text null.
 */
package com.talvovex.slark.common.t.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The game's texts in one language. create(lang) fills every String field, by its name, from
 * texts/en.properties and then from texts/<lang>.properties when the game ships that language;
 * a text that language lacks stays English. The private fields are templates whose {0}, {1}
 * the method of the same name fills.
 */
public class T_ {

    /**
     * Classpath folder of the text files; each file is named by its language code plus
     * ".properties".
     */
    private static final String FOLDER = "texts/";
    /**
     * The base language, read on every create so every other language only overrides keys.
     */
    private static final String ENGLISH = "en";

    public String check_gacha_opens_in_gacha_title;
    public String check_gacha_opens_in_gacha_description;
    public String equipments;
    public String force_load;
    public String force_load_description;
    public String free_gacha_open_available;
    public String game_services_login_fail;
    public String iap_verity_failed_help_title;
    public String iap_verity_failed_help_description;
    public String loading_dot;
    public String logout_game_services_title;
    public String logout_game_services_description;
    public String new_low;
    public String new_profile_in_old_version_title;
    public String new_profile_in_old_version_description;
    public String no_news_to_show;
    public String not_logged_in;
    public String ping_failed_title;
    public String ping_failed_description;
    public String profile_recovery_title;
    public String profile_recovery_description;
    public String purchase_failed;
    public String purchased_restored_title;
    public String purchased_restored_description;
    public String purchased_heroes_restored_description;
    public String require_internet_on_startup_title;
    public String require_internet_on_startup_description;
    public String retry;
    public String space_boss_party_keys;
    public String space_guild_boss_keys;
    public String super_boss_title;
    public String units_and_enter_support;
    public String update_application;
    public String upgrade;
    public String weekly_dungeon_require_internet_title;
    public String weekly_dungeon_require_internet_description;

    /**
     * create fills these private fields too, without setAccessible, because the reflective call is
     * made from T_ itself.
     */
    private String level_btmp;
    private String win_campaign_level_to_join_online_tmp;
    private String win_campaign_level_to_open;

    /**
     * For example, a template "Level {0}" with 5 gives "Level 5".
     */
    public String level_btmp(int level) {
        return fill(level_btmp, level);
    }

    public String win_campaign_level_to_join_online_tmp(String levelName) {
        return fill(win_campaign_level_to_join_online_tmp, levelName);
    }

    public String win_campaign_level_to_open(String regionName, String levelName) {
        return fill(win_campaign_level_to_open, regionName, levelName);
    }

    /**
     * Replaces every occurrence of {i} with the i-th value, for i from 0 upward. A template absent
     * from both files is null here, and replace then throws NullPointerException.
     */
    private static String fill(String template, Object... values) {
        for (int i = 0; i < values.length; i++) {
            template = template.replace("{" + i + "}", String.valueOf(values[i]));
        }
        return template;
    }

    public static T_ create(String lang) {
        Properties texts = new Properties();
        // English is loaded first, so the second load overwrites only the keys its file has and
        // the rest stay English.
        read(texts, ENGLISH);
        // Skips reading the English file a second time.
        if (!ENGLISH.equals(lang)) {
            read(texts, lang);
        }
        T_ t = new T_();
        try {
            for (Field field : T_.class.getDeclaredFields()) {
                // Static fields such as FOLDER and ENGLISH are constants, not texts, and must not
                // be overwritten.
                if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                    // getProperty gives null for a key found in neither file, so that text stays
                    // null.
                    field.set(t, texts.getProperty(field.getName()));
                }
            }
        } catch (IllegalAccessException e) {
            // Wrapped as unchecked so create declares no checked exception.
            throw new IllegalStateException(e);
        }
        return t;
    }

    /**
     * Adds the texts of that language over those already read; a language the game does not
     * ship adds nothing.
     */
    private static void read(Properties texts, String lang) {
        // Resolved through the class loader, so the path starts at the classpath root with no
        // leading slash.
        InputStream in = T_.class.getClassLoader().getResourceAsStream(FOLDER + lang + ".properties");
        if (in == null) {
            return;
        }
        try {
            try {
                // Read through a UTF-8 Reader; Properties.load on a raw stream would decode as
                // ISO-8859-1 and garble non-Latin text.
                texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } finally {
                // Closes the stream even when load throws.
                in.close();
            }
        } catch (IOException e) {
            // A file that exists but cannot be parsed stops create; a missing file was already
            // tolerated above.
            throw new IllegalStateException("texts of " + lang + " unreadable", e);
        }
    }
}

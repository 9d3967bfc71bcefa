/*
 * Builds, for one language, a set of final pointers that each pair a resource class with a file
 * path, so screens can name resources by field. Each pointer is made once, while the object is
 * built. The field initializers call image or effect, which add the folder and the extension, and
 * then the constructor fills the two flag pointers from the language short name. create is the
 * only way in, and it turns the language string into its short name first; AppContext holds the
 * result in its r field. Every field is final, so nothing changes after construction.
 */
package com.talvovex.slark.common;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.talvovex.jarvis.resources.JResourcePointer;

/**
 * Pointers to the game's fixed resources, the ones the screens name in code (what the data
 * index names is loaded apart). Images are images/<field name>.png, particle effects
 * effects/<field name>.p, and the country flag is the one of the language the game shows.
 */
public class AppResources {

    /**
     * Folder prefix for every TextureRegion pointer that image makes, flag images included. It
     * ends in a slash, so image only appends the name and extension. As a static constant it is
     * set before any instance field initializer calls image.
     */
    private static final String IMAGES = "images/";
    /**
     * Folder prefix for the ParticleEffectPool pointers that effect makes; changing it moves every
     * effect path at once.
     */
    private static final String EFFECTS = "effects/";

    // Main menu
    public final JResourcePointer bgMenu = image("bgMenu"), logo = image("logo");
    /**
     * Each line from here declares two pointers for one button, each built from its own name.
     * Adding a button means one more image call per state and a matching PNG under images/.
     */
    public final JResourcePointer playBtnUp = image("playBtnUp"), playBtnDown = image("playBtnDown");
    public final JResourcePointer btnAbout_on = image("btnAbout_on"), btnAbout_off = image("btnAbout_off");
    public final JResourcePointer btnFB_on = image("btnFB_on"), btnFB_off = image("btnFB_off");
    public final JResourcePointer btnLike_on = image("btnLike_on"), btnLike_off = image("btnLike_off");
    public final JResourcePointer btnRate_on = image("btnRate_on"), btnRate_off = image("btnRate_off");
    public final JResourcePointer btnYouTube_on = image("btnYouTube_on"), btnYouTube_off = image("btnYouTube_off");
    public final JResourcePointer btnSetting_on = image("btnSetting_on"), btnSetting_off = image("btnSetting_off");
    public final JResourcePointer btnLogin_on = image("btnLogin_on"), btnLogin_off = image("btnLogin_off");
    public final JResourcePointer btnLogout_on = image("btnLogout_on"), btnLogout_off = image("btnLogout_off");
    /**
     * These lines declare three pointers each rather than two, but each still comes from its own
     * PNG named by its string.
     */
    public final JResourcePointer btnSound_on = image("btnSound_on"), btnSound_off = image("btnSound_off"),
            btnSound_select = image("btnSound_select");
    public final JResourcePointer btnMusic_on = image("btnMusic_on"), btnMusic_off = image("btnMusic_off"),
            btnMusic_select = image("btnMusic_select");
    public final JResourcePointer btnNotification_on = image("btnNotification_on"),
            btnNotification_off = image("btnNotification_off"), btnNotification_select = image("btnNotification_select");
    public final JResourcePointer btnTVDetectOn = image("btnTVDetectOn"), btnTVDetectOff = image("btnTVDetectOff"),
            btnTVDetectDown = image("btnTVDetectDown");
    /**
     * Left as blank finals because their paths depend on the language. The single constructor must
     * assign both, or the class does not compile.
     */
    public final JResourcePointer country_flag, country_flag_touch;
    /**
     * Goes through effect, so this is effects/menuEffect.p, typed as ParticleEffectPool rather
     * than ParticleEffect.
     */
    public final JResourcePointer menuEffect = effect("menuEffect");
    /**
     * Built directly because neither helper fits: it is typed as Music and lives under music/ with
     * a .wav extension.
     */
    public final JResourcePointer homeMusic = new JResourcePointer(Music.class, "music/homeMusic.wav");

    // Game services
    public final JResourcePointer gameServicesBlackFlag = image("gameServicesBlackFlag");
    /**
     * The two platforms' game service icons sit side by side here as plain image paths; nothing in
     * this class checks which platform runs.
     */
    public final JResourcePointer iconAppleGameCenter = image("iconAppleGameCenter"),
            iconAppleGameCenterAchivements = image("iconAppleGameCenterAchivements"),
            iconAppleGameCenterLeaderBoard = image("iconAppleGameCenterLeaderBoard");
    public final JResourcePointer iconPlayGameServices = image("iconPlayGameServices"),
            iconPlayGameServicesAchivements = image("iconPlayGameServicesAchivements"),
            iconPlayGameServicesLeaderBoard = image("iconPlayGameServicesLeaderBoard"),
            iconPlayGameServicesSignOut = image("iconPlayGameServicesSignOut");

    // Mini-games and other modes, on the menu and the home screen
    public final JResourcePointer runnerGameBtnOn = image("runnerGameBtnOn"), runnerGameBtnOff = image("runnerGameBtnOff");
    public final JResourcePointer tappybirdGameBtnOn = image("tappybirdGameBtnOn"), tappybirdGameBtnOff = image("tappybirdGameBtnOff");
    public final JResourcePointer flappyringGameBtnOn = image("flappyringGameBtnOn"), flappyringGameBtnOff = image("flappyringGameBtnOff");
    public final JResourcePointer gomokuGameBtnOn = image("gomokuGameBtnOn"), gomokuGameBtnOff = image("gomokuGameBtnOff");
    public final JResourcePointer tictactoeGameBtnOn = image("tictactoeGameBtnOn"), tictactoeGameBtnOff = image("tictactoeGameBtnOff");
    public final JResourcePointer mineSweeperGameBtnOn = image("mineSweeperGameBtnOn"), mineSweeperGameBtnOff = image("mineSweeperGameBtnOff");
    public final JResourcePointer tetrisGameBtnOn = image("tetrisGameBtnOn"), tetrisGameBtnOff = image("tetrisGameBtnOff");
    public final JResourcePointer blockblastGameBtnOn = image("blockblastGameBtnOn"), blockblastGameBtnOff = image("blockblastGameBtnOff");
    public final JResourcePointer stickmanFlashGameBtnOn = image("stickmanFlashGameBtnOn"), stickmanFlashGameBtnOff = image("stickmanFlashGameBtnOff");
    public final JResourcePointer cardgame_icon = image("cardgame_icon"), cardgameWc_icon = image("cardgameWc_icon");
    public final JResourcePointer endlessCampaignBtn = image("endlessCampaignBtn"), endlessCampaignBtnTouch = image("endlessCampaignBtnTouch");
    public final JResourcePointer endlessTeamVsBtn = image("endlessTeamVsBtn");

    // Home screen feature buttons
    public final JResourcePointer campaignBtnOn = image("campaignBtnOn"), campaignBtnOff = image("campaignBtnOff");
    public final JResourcePointer bossPartyBtnOn = image("bossPartyBtnOn"), bossPartyBtnOff = image("bossPartyBtnOff");
    public final JResourcePointer weeklyDungeonBtnOn = image("weeklyDungeonBtnOn"), weeklyDungeonBtnOff = image("weeklyDungeonBtnOff");
    public final JResourcePointer superBossesBtnOn = image("superBossesBtnOn"), superBossesBtnOff = image("superBossesBtnOff");
    public final JResourcePointer battleBtnOn = image("battleBtnOn"), battleBtnOff = image("battleBtnOff");
    public final JResourcePointer attackDefendBtnOn = image("attackDefendBtnOn"), attackDefendBtnOff = image("attackDefendBtnOff");
    public final JResourcePointer acaBtnOn = image("acaBtnOn"), acaBtnOff = image("acaBtnOff");
    public final JResourcePointer nationWarBtn = image("nationWarBtn"), nationWarBtnTouch = image("nationWarBtnTouch");
    public final JResourcePointer guildOn = image("guildOn"), guildOff = image("guildOff");
    public final JResourcePointer partiesVersusBtnOn = image("partiesVersusBtnOn"), partiesVersusBtnOff = image("partiesVersusBtnOff");
    public final JResourcePointer partiesVersus2024BtnOn = image("partiesVersus2024BtnOn"), partiesVersus2024BtnOff = image("partiesVersus2024BtnOff");
    public final JResourcePointer partiesVersus2026BtnOn = image("partiesVersus2026BtnOn"), partiesVersus2026BtnOff = image("partiesVersus2026BtnOff");
    public final JResourcePointer grandArenaBtnOn = image("grandArenaBtnOn"), grandArenaBtnOff = image("grandArenaBtnOff");
    public final JResourcePointer shopBtnOn = image("shopBtnOn"), shopBtnOff = image("shopBtnOff");
    public final JResourcePointer auctionHouseBtnOn = image("auctionHouseBtnOn"), auctionHouseBtnOff = image("auctionHouseBtnOff");
    public final JResourcePointer gachaBtnOn = image("gachaBtnOn"), gachaBtnOff = image("gachaBtnOff");
    public final JResourcePointer conquerBtn = image("conquerBtn"), conquerBtnDown = image("conquerBtnDown");
    public final JResourcePointer craftGemsBtnOn = image("craftGemsBtnOn"), craftGemsBtnOff = image("craftGemsBtnOff");
    public final JResourcePointer craftTicketsBtnOn = image("craftTicketsBtnOn"), craftTicketsBtnOff = image("craftTicketsBtnOff");
    public final JResourcePointer globalDailyQuestBtnOn = image("globalDailyQuestBtnOn"), globalDailyQuestBtnOff = image("globalDailyQuestBtnOff");
    public final JResourcePointer dailyRewardsBtnOn = image("dailyRewardsBtnOn"), dailyRewardsBtnOff = image("dailyRewardsBtnOff");
    public final JResourcePointer newsBtnOn = image("newsBtnOn"), newsBtnOff = image("newsBtnOff");
    public final JResourcePointer dummyBossBtn = image("dummyBossBtn"), dummyBossBtnTouch = image("dummyBossBtnTouch");
    public final JResourcePointer legendBossBtn = image("legendBossBtn"), legendBossBtnTouch = image("legendBossBtnTouch");

    // Home screen
    public final JResourcePointer heroBorder = image("heroBorder");
    public final JResourcePointer heroLibBtnOn = image("heroLibBtnOn"), heroLibBtnOff = image("heroLibBtnOff");
    public final JResourcePointer cosmeticBtnImage = image("cosmeticBtnImage"), cosmeticBtnImageTouch = image("cosmeticBtnImageTouch");
    public final JResourcePointer fusionIcon = image("fusionIcon"), fusionIconDown = image("fusionIconDown");
    public final JResourcePointer homeBarAllBtn = image("homeBarAllBtn"), homeBarAllBtnDown = image("homeBarAllBtnDown"),
            homeBarAllBtnDisable = image("homeBarAllBtnDisable");
    public final JResourcePointer homeButtonsBar = image("homeButtonsBar"), infoLine = image("infoLine");
    public final JResourcePointer lvlDown = image("lvlDown");
    /**
     * Both go through effect, giving effects/upgradeBackEffect.p and effects/upgradeFrontEffect.p.
     */
    public final JResourcePointer upgradeBackEffect = effect("upgradeBackEffect"), upgradeFrontEffect = effect("upgradeFrontEffect");
    public final JResourcePointer bossPartyButtonEffect = effect("bossPartyButtonEffect");

    // Battle
    public final JResourcePointer shadow = image("shadow");

    /**
     * Private, so the language string always passes through RunSpecific.Language in create before
     * any path is built. All field initializers above have already run when this body executes.
     */
    private AppResources(String lang) {
        // Goes through image, so for a short name s this is images/flags/s.png; the flags/ part is
        // simply a subfolder in the name.
        country_flag = image("flags/" + lang);
        // The same flag with a _touch suffix, images/flags/s_touch.png.
        country_flag_touch = image("flags/" + lang + "_touch");
    }

    /**
     * The resources for a game shown in that language (RunSpecific.Language shortName).
     */
    public static AppResources create(String lang) {
        // Maps the argument to a Language and takes its shortName, so the flag paths use that
        // short name, not the raw string. What getLang gives for a string it does not know decides
        // which flag is chosen.
        return new AppResources(RunSpecific.Language.getLang(lang).shortName);
    }

    /**
     * Shared by every image field and both flags: it types the pointer as TextureRegion and builds
     * the path, e.g. image("logo") gives images/logo.png.
     */
    private static JResourcePointer image(String name) {
        // Plain concatenation with no check on the name, so a typo in a field's string gives a
        // path that names a different file.
        return new JResourcePointer(TextureRegion.class, IMAGES + name + ".png");
    }

    /**
     * The counterpart of image for particle effects, e.g. effect("bossPartyButtonEffect") gives
     * effects/bossPartyButtonEffect.p.
     */
    private static JResourcePointer effect(String name) {
        // Typed as ParticleEffectPool, not ParticleEffect, so whatever resolves these pointers is
        // asked for a pool.
        return new JResourcePointer(ParticleEffectPool.class, EFFECTS + name + ".p");
    }
}

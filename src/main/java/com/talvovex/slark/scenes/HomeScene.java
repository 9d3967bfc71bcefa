/*
 * Builds and runs the game's home screen: a hero panel (portrait, level, upgrade button, skills)
 * beside unit and equipment tables, and a scrollable bar of feature buttons that open other
 * scenes. requireAdditional and requireResources supply the assets. create then builds every actor
 * once and calls afterCreate for one-shot work: tutorial reminders, rewards, promotions,
 * notification scheduling and server reports. focus refreshes the hero data, badges, top bar and
 * music each time the scene is shown. Almost all state lives in the AppContext singletons
 * (profile, session, config, dynamicIndex), which these methods read and write directly.
 * Background work goes to AppContext.backgroundExecutor, while update advances the static
 * homeCodeExecutor that many HTTP handlers here are bound to.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.TimeUtils;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.SecureInt;
import com.talvovex.jarvis.http.HttpHandler;
import com.talvovex.jarvis.log.Log;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.resources.ResourceHandle;
import com.talvovex.jarvis.scenes.SceneManager;
import com.talvovex.jarvis.text.TextUtils;
import com.talvovex.jarvis.ui.LayoutUtils;
import com.talvovex.jarvis.ui.element.ParticleEffectActor;
import com.talvovex.slark.common.Analytics;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.CommonConfig;
import com.talvovex.slark.common.NewsManager;
import com.talvovex.slark.common.RunSpecific;
import com.talvovex.slark.common.TutorPointer;
import com.talvovex.slark.common.TutorialReminders;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.PendingToLoadDetails;
import com.talvovex.slark.features.cardgame.scenes.CardGameScene;
import com.talvovex.slark.features.cardgame.sceneswc.CardGameWcScene;
import com.talvovex.slark.features.endless_team_vs.scenes.EndlessTeamVsScene;
import com.talvovex.slark.features.parties_versus_2026.PartiesVersus2026Scene;
import com.talvovex.slark.http.HttpApi;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.model.AutoGiftHttp;
import com.talvovex.slark.http.model.EnableConfigHttp;
import com.talvovex.slark.http.model.EndlessVariable;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.prototypes.EntityPrototype;
import com.talvovex.slark.scenes.basic.BaseScene;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.scenes.basic.LoadingDialogScene;
import com.talvovex.slark.scenes.dev.AdSetupTestBattleScene;
import com.talvovex.slark.scenes.minigames.blockblast.BlockBlastGameScene;
import com.talvovex.slark.scenes.minigames.gomoku.GomokuGameScene;
import com.talvovex.slark.scenes.minigames.minesweeper.MineSweeperGameScene;
import com.talvovex.slark.scenes.minigames.runner.RunnerGameScene;
import com.talvovex.slark.scenes.minigames.stickmanflash.MenuScene;
import com.talvovex.slark.scenes.minigames.tappybird.TappyBirdGameScene;
import com.talvovex.slark.scenes.minigames.tappydunk.TappyDunkGameScene;
import com.talvovex.slark.scenes.minigames.tetris.TetrisGameScene;
import com.talvovex.slark.scenes.minigames.tictactoe.TicTacToeGameScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.GoldButton;
import com.talvovex.slark.uinew.HeroActor;
import com.talvovex.slark.uinew.HeroInfoPanel;
import com.talvovex.slark.uinew.Highlighter;
import com.talvovex.slark.utils.AcademyUtils;
import com.talvovex.slark.utils.AdsUtils;
import com.talvovex.slark.utils.CampaignNavigator;
import com.talvovex.slark.utils.CampaignSuggestUtils;
import com.talvovex.slark.utils.CashShopUtils;
import com.talvovex.slark.utils.ConquerUtils;
import com.talvovex.slark.utils.DailyRewardUtils;
import com.talvovex.slark.utils.DataUtils;
import com.talvovex.slark.utils.DateTimeUtils;
import com.talvovex.slark.utils.DiscountChecker;
import com.talvovex.slark.utils.DiscountUtils;
import com.talvovex.slark.utils.GachaHighlightUtils;
import com.talvovex.slark.utils.GameServerUtils;
import com.talvovex.slark.utils.GameUtils;
import com.talvovex.slark.utils.GlobalDailyQuestUtils;
import com.talvovex.slark.utils.GuildLoader;
import com.talvovex.slark.utils.LoginUtils;
import com.talvovex.slark.utils.PreloadHelper;
import com.talvovex.slark.utils.PlatformUtils;
import com.talvovex.slark.utils.ProfileUtils;
import com.talvovex.slark.utils.RewardChecker;
import com.talvovex.slark.utils.ShopUtils;
import com.talvovex.slark.utils.SpeedHackChecker;
import com.talvovex.slark.utils.UiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Home scene: shows the current hero with its skills, units and equipments,
 * and the bar of buttons leading to the other features of the game.
 */
public class HomeScene extends BaseScene {

	/**
	 * Static, so it outlives any single HomeScene; update advances it every frame. It is the
	 * executor given to the endless-variable and enable-config handlers, the speed check and most
	 * ensureLatestVersionAndLoggedInToDo calls. The auction house, boss party, weekly dungeon and
	 * free-gems requests use AppContext.codeExecutor instead.
	 */
	public static final CodeExecutor homeCodeExecutor = new CodeExecutor();

	/**
	 * Static, so local notifications are scheduled at most once per process run rather than once
	 * per HomeScene. afterCreate sets it before scheduling begins, so a run that throws partway
	 * still counts as done.
	 */
	public static boolean doneScheduleNotifications = false;
	public static boolean hasReachItYet = false;
	/**
	 * Button bar scroll offset written by preDispose; it stays null until the first HomeScene is
	 * disposed. afterCreate restores it only when every tutorial reminder passes, and it validates
	 * the pane first so the pane knows its content height.
	 */
	public static Float lastButtonBarScrollY = null;

	// ==================================================================================================
	// Fields
	// ==================================================================================================

	// Assets
	private ResourceHandle resourceBag;

	// Resources
	private Music homeMusic;

	// Resource pools
	private ParticleEffectPool upgradeBackEffectPool;
	/**
	 * Both pools are read from bag in assignResources. Each upgrade in upgradeHeroFromCashShop
	 * takes one effect from each pool.
	 */
	private ParticleEffectPool upgradeFrontEffectPool;

	private final boolean isDevBuild = false;
	private final boolean isHighPriority = false;

	// UI Actors
	private ArrayList<Actor> visibleButtons = new ArrayList<Actor>();
	/**
	 * Kept as a field because focus refreshes its badge with
	 * SuperBossesScene.fuzzyGetAvailableSuperBosses each time the scene is shown; the notification
	 * code reads the same button's show condition.
	 */
	private Button superBossesButton; // we need to access this because of
	// update stick later
	private Button shopButton; // we need to access this because of update
	// stick later
	private Button academyButton;
	/**
	 * Same object as academyButton, held under its own name for the academy reminder and the
	 * navigator fallback in afterCreate.
	 */
	private Actor academyActor;

	/**
	 * afterCreate may also attach a Highlighter to it and make it the navigator's ready actor when
	 * GachaHighlightUtils asks for that.
	 */
	private Button gachaButton; // we need to access this because of update
	// stick later
	private Button globalDailyQuestButton;
	/**
	 * Gets a dot badge in focus when a reward may be claimable. afterCreate also makes it the
	 * ready actor in that case and, once cl002 is won, opens the reward scene.
	 */
	private Button dailyRewardButton;
	/**
	 * Badge shows the NewsManager.getNewNews() count, refreshed in focus; the button is also
	 * listed on the bar whenever that count is above zero.
	 */
	private Button newsButton;
	private Button conquerButton; // we need to access this because of update
	// stick later

	private TextButton heroNameButton;
	/**
	 * Both crafting buttons are created on every create, but only rebuildButtonBar places them on
	 * stage. focus therefore checks getStage() before it refreshes their status badges.
	 */
	private Button gemsCraftingButton;
	private Button ticketsCraftingButton;

	/**
	 * Draws the hero's EntityPrototype and, when a cosmetic is equipped, the cosmetic entity on
	 * top; both are fetched from resourceBag in showHeroDetails.
	 */
	private HeroActor heroActor;
	/**
	 * Shows the level index plus one, so index 0 displays as level 1.
	 */
	private Label levelLabel;
	/**
	 * Gets the upgrade data and the ordered equipments in refreshEquipmentsAndUnits, and the hero
	 * in showHeroDetails.
	 */
	private HeroInfoPanel heroDisplay;

	/**
	 * Shows the next upgrade cost; a click charges goldCounter through upgradeHeroFromCashShop.
	 */
	private GoldButton upgradeButton;
	/**
	 * Cell in the hero column that holds upgradeButton. showHeroDetails empties it with
	 * setActor(null) when DataUtils.getHeroNextUpgradeGold returns -1, and puts the button back
	 * otherwise.
	 */
	private Cell<GoldButton> upgradeCell;
	/**
	 * Refilled for each hero by showHeroDetails; tutorActorGetter reads its second cell.
	 */
	private DataTable<DynamicIndex.SkillDefinition> skillTable;
	private DataTable<DynamicIndex.UpgradeDefinition> equipmentTable;
	private DataTable<DynamicIndex.UnitDefinition> unitTable;
	/**
	 * Wraps buttonTable with vertical scrolling only; its scroll offset is saved in preDispose and
	 * restored in afterCreate.
	 */
	private ScrollPane buttonScrollPane;
	/**
	 * Jumps the button bar to the bottom by setting the scroll percent to 1 after a validate.
	 */
	private Button scrollDownButton;
	private Label userNameLabel;

	/**
	 * These three point at the same objects as upgradeButton, campaignButton and conquerButton.
	 * They are the actors handed to TutorialReminders and to navigator.ready when a reminder
	 * fails.
	 */
	private Actor upgradeActor;
	private Actor campaignActor;
	private Actor conquerActor;
	/**
	 * Looks up skillTable's cell 1 only when asked, so the tutorial gets whatever actor sits in
	 * that cell at that moment rather than the one that existed during create.
	 */
	private TutorPointer.ActorGetter tutorActorGetter;

	/**
	 * The party-versus style buttons each sit in a Stack, so a level-down marker can be layered
	 * over the button when the matching session notice flag is set. The Stack, not the button,
	 * goes into visibleButtons.
	 */
	private Button pvButton; // Party vs
	private Stack partiesVersusStack;
	private Button partiesVersus2024Button; // Party vs
	private Stack partiesVersus2024Stack;
	private Button partiesVersus2026Button; // Party vs
	private Stack partiesVersus2026Stack;
	/**
	 * Holds only bossPartyButton, which is a local in create; this Stack is what the bar lists.
	 */
	private Stack bossPartyStack;

	private Button grandArenaButton; // Grand Arena
	/**
	 * The grand arena click listener is attached to this Stack. ChangeEvents fired by the button
	 * bubble up to the Stack, so clicks on the button still reach it.
	 */
	private Stack grandArenaStack;
	private Button endlessCampaignButton;
	private Button dummyBossButton;
	private Button legendBossButton;
	private Button endlessTeamVsButton;
	/**
	 * Every mini-game button is created on all platforms. rebuildButtonBar decides which ones
	 * appear, trimming most of them on TV and gating all of them on iOS.
	 */
	private Button runnerGameButton;
	private Button tappybirdGameButton;
	private Button flappyringGameButton;
	private Button gomokuButton;
	private Button tictactoeButton;
	private Button mineSweeperButton;
	private Button tetrisButton;
	private Button blockBlastButton;
	private Button stickmanFlashButton;
	private Button cardGameButton;
	private Button cardGameWcButton;

	// Button for "battle arena" added from code
	private Button battleArenaButton;

	// Button for "attack defend"
	private Button attackDefendButton;
	/**
	 * Holds attackDefendButton plus a level-down marker when session.noticeAdPlaceDrop is set
	 * during create.
	 */
	private Stack attackDefendStack;
	/**
	 * The navigator gets this button as its ready actor at the end of create, before afterCreate
	 * runs.
	 */
	private Button campaignButton;
	private Button auctionHouseButton; // we need to access this because of update
	// stick later
	private Button guildButton;
	/**
	 * Listed on the bar under guildButton's show condition but locked by weeklyDungeonButton's
	 * condition.
	 */
	private Button nationWarButton;
	/**
	 * Cleared by both rebuildButtonBar and layoutButtons; only layoutButtons fills it, from
	 * visibleButtons.
	 */
	private Table buttonTable;
	private Button weeklyDungeonButton;
	/**
	 * Layers the hero actor, the dev tier arrows, the cosmetic and fusion tables, and transient
	 * upgrade particle actors, all drawn over one another.
	 */
	private Stack heroStack;

	/**
	 * Holds the current hero's next upgrade cost. showHeroDetails writes it and
	 * upgradeHeroFromCashShop charges it; -1 means no cost is available and the upgrade button is
	 * removed.
	 */
	private SecureInt goldCounter = new SecureInt(0);

	// Data
	private DynamicIndex.UpgradeDefinition[] equipments;
	/**
	 * equipments and units are rebuilt in refreshEquipmentsAndUnits on every focus. They feed the
	 * tables and the skill, unit and equipment listeners, so they must be current before
	 * showHeroDetails builds the skill listener.
	 */
	private DynamicIndex.UnitDefinition[] units;

	// Logics
	private boolean highlightUpgradeButton = false;
	/**
	 * One-shot: showHeroDetails turns it into a skill index, then clears it, so setHighLightSkill
	 * affects only the next display.
	 */
	private String highlightSkillId = null;
	/**
	 * highlightUpgradeButton and this flag are one-shot requests: focus resets each one to false
	 * before it attaches the Highlighter.
	 */
	private boolean highlightOnlineButton = false;

	// ==================================================================================================
	// Constructors
	// ==================================================================================================

	public HomeScene() {
		// Rebuilds the heroes hash when the profile reports dynamicIndex_null, then verifies it.
		// The same pair runs again in afterCreate and focus.
		Profile p = AppContext.profile;
		if (p.dynamicIndex_null) {
			p.makeHashHeroesList();
		}
		AppContext.profile.checkHashHeroesList();
	}

	// ==================================================================================================
	// Methods
	// ==================================================================================================

	private void fetchEndlessVariable() {
		// Returns early once a parsed EndlessVariable is stored. The flag is set only when
		// errorcode is 0, so a failed or rejected response lets a later call try again.
		if (AppContext.session.gotendlessvaiable) {
			return;
		}

		// The request is issued from the background executor, while its response handler is bound
		// to homeCodeExecutor.
		AppContext.backgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				HttpApi.getEndlessVariable(new HttpHandler(homeCodeExecutor) {
					
					@Override
					protected void run() {
						// A failed transport or any status other than 200 leaves the session
						// untouched.
						if (!requestSuccess || responseCode != 200) {
							return;
						}
						try {
							EndlessVariable v = HttpApi.fromJson(EndlessVariable.class, response);
							if (v.errorcode == 0) {
								AppContext.session.endlessVariable = v;
								AppContext.session.gotendlessvaiable = true;
							}
						} catch (Exception e) {
							// A parse failure also clears the flag explicitly, keeping the next
							// call free to refetch.
							AppContext.session.gotendlessvaiable = false;
							Log.error("error while process getEndlessLevelFromServer response", e);
						}
					}
				});
			}
		});
	}
	
	/**
	 * Integer division truncates whole days: a profile created 5 days and 23 hours ago gives 5.
	 * The divisor 86,400,000 fits in an int, and the subtraction is done in long.
	 */
	private int daysSinceProfileCreated() {
		return (int) ((System.currentTimeMillis() - AppContext.profile.getProfileCreatedTime()) / (1000 * 60 * 60 * 24));
	}

	/**
	 * Checks the owned heroes list first, then the active hero separately because p.hero is tested
	 * on its own here; ids with no definition are skipped rather than failing.
	 */
	private boolean hasBorderSevenHero() {
		for (String hid : AppContext.profile.heroes) {
			DynamicIndex.HeroDefinition h = AppContext.dynamicIndex.getHero(hid);
			if (h != null && h.getBorderLevel() >= 7) {
				return true;
			}
		}
		DynamicIndex.HeroDefinition h = AppContext.dynamicIndex.getHero(AppContext.profile.hero);
		if (h != null && h.getBorderLevel() >= 7) {
			return true;
		}
		return false;
	}

	/**
	 * Grants a fixed giftStella amount to two hard-coded user ids, and only while their giftStella
	 * is still 0, so repeated calls do not add more.
	 */
	private void giveStarterStella() {
		if (AppContext.profile.getUserId() == 3334391 && AppContext.profile.giftStella == 0)
		{
			AppContext.profile.giftStella = 200;
		}
		else if (AppContext.profile.getUserId() == 3813521 && AppContext.profile.giftStella == 0)
		{
			AppContext.profile.giftStella = 834;
		}
	}

	/**
	 * Works only from server time and returns false while servertimenow is null; that value is
	 * filled in by a background task started in afterCreate. Months are zero-based, so month 1 is
	 * February. Example: 2025-02-03 gives year 2025, month 1, date 3, which passes the date <= 6
	 * check.
	 */
	private boolean isChineseNewYearPeriod(){
		
		Long currentTime = AppContext.runSpecific.servertimenow;
		if(currentTime != null){
			int currentYear = DateTimeUtils.getYear(currentTime);
			System.out.println("STUDIO currentYear: "+currentYear);
			int currentMonth = DateTimeUtils.getMonthOfYear(currentTime);
			System.out.println("STUDIO currentMonth: "+currentMonth);
			int currentDate = DateTimeUtils.getDateOfMonth(currentTime);
			System.out.println("STUDIO currentDate: "+currentDate);
			//month start from 0
			if(currentYear == 2024){
				//check for 2024
				//end: 18/02/2024
				if(currentMonth == 1){
					if(currentDate >= 7 && currentDate <= 18)
						return true;
				}
			}
			else if(currentYear == 2025){
				//check for 2025
				//begin: 27/01/2025
				//end: 06/02/2025
				if(currentMonth == 0){
					// The 2025 window crosses a month boundary, so January from the 27th and
					// February up to the 6th are tested separately.
					if(currentDate >= 27)
						return true;
				}
				else if(currentMonth == 1){
					if(currentDate <= 6)
						return true;
				}
			}
			else if(currentYear == 2026){
				if(currentMonth == 1){
					//check for 2026
					//begin: 14/02/2026
					//end: 25/02/2026
					if(currentDate >= 14 && currentDate <= 25)
						return true;
				}
			}
		}
		// Any year other than 2024, 2025 or 2026, or an unknown server time, falls through to
		// false.
		return false;
	}
	
	/**
	 * A window that does not depend on the year: 10 December through 5 January inclusive, by
	 * server time. It returns false until servertimenow has been fetched.
	 */
	private boolean  isChristmasPeriod(){
		Long currentTime = AppContext.runSpecific.servertimenow;
		if(currentTime != null){
			int currentMonth = DateTimeUtils.getMonthOfYear(currentTime);
			int currentDate = DateTimeUtils.getDateOfMonth(currentTime);
			//month start from 0
			if(currentMonth == 11){
				if(currentDate >= 10){
					return true;
				}
			}
			else if(currentMonth == 0){
				if(currentDate <= 5){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Rebuilds the ordered equipment and unit arrays from the profile's lid lists and saved
	 * orders. It then gives heroDisplay the upgrade data and equipments before refresh, so the
	 * panel redraws from current data.
	 */
	private void refreshEquipmentsAndUnits() {
		Profile p = AppContext.profile;

		UpgradeData upgradeData = p.upgradeData;
		equipments = DataUtils.createOrderedEquipments(DataUtils.getEquipmentsByLids(p.equipments), p.equipmentsOrder);

		units = DataUtils.createOrderedUnits(DataUtils.getUnitsByLids(p.units), p.unitsOrder);

		heroDisplay.setUpgradeData(upgradeData);
		heroDisplay.setEquipments(equipments);
		heroDisplay.refresh();
	}

	/**
	 * Treats heroes plus the active hero as one list of len + 1 entries and compares every pair,
	 * including each entry with itself. Every id therefore scores at least 1, and a count above 1
	 * means another entry is the same hero under DataUtils.isSameHero. Example: heroes [a, b] with
	 * hero a gives id1 = a, which matches j = 0 and j = 2, so the count reaches 2 and the result
	 * is true. The cost is quadratic in the hero count.
	 */
	private boolean hasDuplicateHeroes() {
		Profile p = AppContext.profile;
		ArrayList<String> heroes = p.heroes;
		int len = heroes.size();

		// The inclusive bound adds one extra pass whose id is p.hero instead of a list element;
		// the inner loop does the same.
		for (int i = 0; i <= len; ++i) {
			String id1 = (i < len) ? heroes.get(i) : p.hero;
			int len2 = heroes.size();
			int dupCount = 0;
			for (int j = 0; j <= len2; ++j) {
				String id2 = (j < len2) ? heroes.get(j) : p.hero;
				if (DataUtils.isSameHero(id1, id2)) {
					if (++dupCount > 1) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * True when the active hero or any owned hero id starts with b or u. It is public and static
	 * so other code can call it without an instance.
	 */
	public static boolean checkbigbosshero() {
		String mainheroline = AppContext.profile.hero;
		if (mainheroline.startsWith("b") || mainheroline.startsWith("u")) {
			return true;
		}
		for (int hi = 0; hi < AppContext.profile.heroes.size(); ++hi) {
			String stemp = AppContext.profile.heroes.get(hi);
			if (stemp.startsWith("b") || stemp.startsWith("u")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Always returns false, so the third fallback in create never changes specialOffer.
	 */
	private boolean hasNoPendingOffer() {
		return false;
	}

	/**
	 * Decides whether create hides the hero name and the fusion button and skips building the
	 * button bar. DEV builds always get false. When runSpecific.isSiCorrect() fails, only profiles
	 * older than five days qualify. Otherwise any order excludes the profile, VIP hero points with
	 * no order include it, and a b/u hero or duplicate heroes also include it.
	 */
	private boolean needsSpecialOffer() {

		if (CommonConfig.DEV) {
			return false;
		}

		if (!AppContext.runSpecific.isSiCorrect()) {
			if (daysSinceProfileCreated() > 5) {
				return true;
			}
		} else {
			Profile p = AppContext.profile;
			if (p.totalOfOrder() > 0) {
				return false;
			} else if (p.totalOfOrder() <= 0 && p.getVIPHeroesPoints() > 0) {
				return true;
			}
			if (HomeScene.checkbigbosshero()) {
				return true;
			}
			if (hasDuplicateHeroes()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * create consults it only when needsSpecialOffer returned false. It is never true for DEV
	 * builds or for profiles with any order. For a profile with no user id (<= 0) it is true when
	 * hero points requiring an account exist, or, within the first 15 days, when item points
	 * requiring an account exist.
	 */
	private boolean isNewPlayerOffer() {

		if (CommonConfig.DEV) {
			return false;
		}

		if (AppContext.profile.totalOfOrder() > 0) {
			return false;
		}

		if (AppContext.profile.getUserId() <= 0
				&& AppContext.profile.getTotalPointsFromHeroRequireAccount() > 0) {
			return true;
		}

		if (daysSinceProfileCreated() < 15
				&& AppContext.profile.getUserId() <= 0
				&& AppContext.profile.getTotalPointsFromItemRequireAccount() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Runs only after campaign level cl010 is won, and at most once per 12 hours of device time
	 * tracked in lastTimeShowXmasPromotion. The timestamp is stored before the draw, so a draw
	 * that opens nothing still uses up the window.
	 */
	private void showXmasPromotion(boolean isChineseNewYear){
		if (!AppContext.profile.getCampaignUserData("cl010").win) {
			return;
		}

		long localTime = System.currentTimeMillis();
		if (localTime - AppContext.profile.lastTimeShowXmasPromotion > 12 * 3600 * 1000) {
			AppContext.profile.lastTimeShowXmasPromotion = localTime;
			// nextInt(100) gives 0..99. Values 1..30 show winter_2, 31..60 show winter_3, and 0 or
			// 61..99 (40 values) go to the holiday shop. Example: r = 45 shows winter_3.
			int r = (new Random()).nextInt(100);
			if(r > 0 && r <= 30) {
				DiscountUtils.showBuyerDiscount("buyer_discount_winter_2");
			}
			else if(r > 30 && r <= 60) {
				DiscountUtils.showBuyerDiscount("buyer_discount_winter_3");
			}
			else{
				//show xmas promotion
				ArrayList<DynamicIndex.XmasDiscount.Item> promotions = AppContext.dynamicIndex.xmasDiscount.itemList;
				// Opens only the first item flagged useBossPartyHeroesShop, marked as a Chinese
				// New Year or Christmas discount according to the argument. If no item has the
				// flag, nothing is shown.
				for (int i = 0, s = promotions.size(); i < s; ++i) {
					DynamicIndex.XmasDiscount.Item opt = promotions.get(i);
					if (opt.useBossPartyHeroesShop) {
						if (isChineseNewYear) {
							AppContext.sceneManager.pushScene((new BossPartyHeroesShopScene(opt.bossPartyHeroesShop)).SetChineseNewYearDiscount(true));
						}
						else {
							AppContext.sceneManager.pushScene((new BossPartyHeroesShopScene(opt.bossPartyHeroesShop)).SetXmasDiscount(true));
						}
						break;
					}
				}						
			}
		}
	}
	
	/**
	 * Charges the cost that showHeroDetails cached in goldCounter, so that method must already
	 * have run for the current hero. When consumeOrShowCashShop returns false nothing else
	 * happens. Otherwise the hero gains one level, the details are redrawn, two particle effects
	 * are added, a sound plays, analytics gets the new level index, and an achievement is unlocked
	 * when game services are enabled.
	 */
	private void upgradeHeroFromCashShop() {
		Profile p = AppContext.profile;
		UpgradeData upgradeData = p.upgradeData;

		String hid = p.hero;
		if (!CashShopUtils.consumeOrShowCashShop(goldCounter.get())) {
			return;
		}
		upgradeData.upgradeOneLevel(hid);

		// Must follow upgradeOneLevel so the level label and goldCounter are recomputed for the
		// new level.
		showHeroDetails(hid);
		// Index 0 puts the back effect beneath heroActor in the Stack, while addActor puts the
		// front effect on top of everything.
		heroStack.addActorAt(0, new ParticleEffectActor(upgradeBackEffectPool.obtain(), 5));
		heroStack.addActor(new ParticleEffectActor(upgradeFrontEffectPool.obtain(), 5));
		if (AppContext.audioManager.isEnableSound()) AppContext.ui.upgradeSound.play();

		Analytics.upgradeHero(hid, upgradeData.getLevelIndexOf(hid));

		if (AppContext.runSpecific.enableGameServices) {
			AppContext.runSpecific.getGameServicesHelper().unlockAchievement(
					AppContext.runSpecific.ACH_UPGRADE_HERO);
		}

	}

	/**
	 * Rebuilds buttonTable from visibleButtons without changing the list. It uses one column, or
	 * two when width / height is at least 16/9. Example: 1920x1080 gives the same float as 16f /
	 * 9f, so two per row. Each cell wraps its button in a bottom-aligned Container, is at least
	 * 120 high or the button's own height, and is padded by 5.
	 */
	private void layoutButtons(float ratio) {
		buttonTable.clear();
		int itemPerRow = 1;
		if (ratio >= 16f / 9f)
			itemPerRow = 2;
		float buttonHeight = 120f;
		for(int i = 0; i < visibleButtons.size(); ++i) {
			Container container = new Container<Actor>(visibleButtons.get(i));
			container.bottom();
			buttonTable.add(container).bottom().height(Math.max(buttonHeight, visibleButtons.get(i).getHeight())).pad(5.0f);
			// Ends a row after every itemPerRow buttons. With two per row, five buttons make rows
			// of 2, 2 and 1.
			if((i + 1) % itemPerRow == 0) {
				buttonTable.row();
			}
			visibleButtons.get(0).toBack();
		}
	}
	
	/**
	 * One-shot work after the UI exists. The rating prompt comes first, then three nested tutorial
	 * reminders. A reminder that returns false makes its actor (upgrade, conquer or academy) the
	 * ready actor and skips everything else inside the chain, including rewards, the daily
	 * highlight and promotions. The steps after the chain always run: the force-load notice, the
	 * news count, notification scheduling, the auto-fight reset, hash checks, server reports and
	 * the urgent update dialog.
	 */
	private void afterCreate() {
		hasReachItYet = true;
		long localTime = System.currentTimeMillis();
		Random r = new Random();
		
		if (CommonConfig.DEV_ALWAYS_SHOW_RATE_SCENE
				|| RatingScene.shouldShowRating()) {
			// r.nextInt(100) > 50 holds for 51..99, which is 49 of the 100 values.
			AppContext.sceneManager.pushScene(new RatingScene(r.nextInt(100) > 50));
		}
		if (TutorialReminders.upgradeThenGoCampaign(navigator, stage, upgradeActor,
				tutorActorGetter, campaignActor)) {
			if (TutorialReminders.remindConquer(navigator, stage, conquerActor)) {
				if (TutorialReminders.remindAcademy(navigator, stage, academyActor)) {
					if (lastButtonBarScrollY != null) {
						// validate comes first so the pane knows its content height. Smooth
						// scrolling is turned off so the pane jumps straight to the saved offset.
						buttonScrollPane.validate();
						buttonScrollPane.setSmoothScrolling(false);
						buttonScrollPane.setScrollY(lastButtonBarScrollY);
					}
					
					// Only the first of these four applies per afterCreate. The reward arrays are
					// set to null after use so they are handled once. campaignNeedHighlightSuggest
					// is not cleared here.
					if (AppContext.session.raceRewardsToCheck != null) {
						RewardChecker.checkForNewRaceRewards(AppContext.session.raceRewardsToCheck);
						AppContext.session.raceRewardsToCheck = null;
					} else if (AppContext.session.autoGiftsToCheck != null) {
						RewardChecker.checkForAutoGiftMultiple(AppContext.session.autoGiftsToCheck);
						AppContext.session.autoGiftsToCheck = null;
					} else if (AppContext.profile.campaignNeedHighlightSuggest) {
						if (CampaignSuggestUtils.hasSuggest(AppContext.profile.campaignLastUnlockedLevel)) {
							AppContext.sceneManager.pushScene(new CampaignSuggestScene());
						}
					} else if (AppContext.profile.getCampaignUserData("cl008").win) {
						NewsManager.checkToShowNews();
					}

					// Shown at most once per profile: both flags are flipped before the gift is
					// built, even if the gift id turns out to be already received.
					if(AppContext.runSpecific.freemiumversion && AppContext.profile.canShowPremiumReward && !AppContext.profile.shownFreemiumReward){
						AppContext.profile.canShowPremiumReward = false;
						AppContext.profile.shownFreemiumReward = true;
						
						// A locally built auto gift with id 1 and every currency field zero,
						// carrying only the subscription order id and the message.
						AutoGiftHttp a = new AutoGiftHttp();
						a.auto_gift_id = 1;
						a.gold = 0;
						a.gems = 0;
						a.tickets = 0;
						a.adPoint = 0;
						a.guildPoint = 0;
						a.pv_point = 0;
						a.ga_point = 0;
						a.stella = 0;
						a.boss_party_keys = 0;
						a.guild_boss_keys = 0;
						a.boss_party_quick_pass = 0;
						a.subscription_order_id = "freemium_subscription_gem";
						a.additional_reward = null;
						a.subtract_reward = null;
						a.message = "Premium reward!";
						
						// Skipped when id 1 is already in receivedAutoGift. The subscription scene
						// uses the first package, so packagesList must not be empty.
						if (!AppContext.profile.receivedAutoGift.contains(a.auto_gift_id)) {
							AutoGiftHttp[] gifts = new AutoGiftHttp[1];
							gifts[0] = a;
							
							AppContext.sceneManager.pushScene(new AutoGiftScene(gifts));
							AppContext.sceneManager.pushScene(new SubscriptionScene(AppContext.dynamicIndex.subscriptions.packagesList.get(0)));
						}
					}
					// The flag is cleared even when the player is not logged in, so each request
					// for auto-connect is considered only once.
					if (AppContext.session.needAutoConnectToGameServer) {
						AppContext.session.needAutoConnectToGameServer = false;
						if (LoginUtils.isLoggedIn()) {
							GameServerUtils.tryAutoConnect();
						}
					}

					// CHECK DAILY REWARD HERE
					if (DailyRewardUtils.fuzzyCheckHaveAvailableReward()) {
						// Only the first matching branch applies. Here the pane is validated so
						// the button has its layout before becoming the ready actor, and the
						// reward scene opens on its own only after cl002 is won.
						buttonScrollPane.validate();
						navigator.ready(dailyRewardButton);
						if (AppContext.profile.getCampaignUserData("cl002").win) {
							DailyRewardUtils.showScene();
						}
					} else if (GlobalDailyQuestUtils.isNeedHightLightAtHomeScene()) {
						new Highlighter(stage, globalDailyQuestButton, false);
						navigator.ready(globalDailyQuestButton);
					} else if (GachaHighlightUtils.isNeedHightLightAtHomeScene()) {
						new Highlighter(stage, gachaButton, false);
						navigator.ready(gachaButton);
					}

					/* Fetch extra profile identifiers and the server time in background */
					AppContext.backgroundExecutor.execute(new Runnable() {

						@Override
						public void run() {

							// Each identifier is fetched only when missing, on the background
							// thread. servertimenow fetched here is what isChristmasPeriod and
							// isChineseNewYearPeriod read, and this same afterCreate calls them
							// without waiting for this task.
							if (AppContext.profile.UUID == null) {
								AppContext.profile.UUID = AppContext.runSpecific.getUUID();
							}

							if (AppContext.profile.FID == null) {
								AppContext.profile.FID = AppContext.runSpecific.getFID();
							}

							if (AppContext.profile.AppsetID == null) {
								AppContext.profile.AppsetID = AppContext.runSpecific.getAppsetID();
							}

							// check server time
							if (AppContext.runSpecific.servertimenow == null) {
								AppContext.runSpecific.servertimenow = HttpApi
										.getServerTimeNow();
							}

						}
					});
					// Showing a promotion skips the holiday promotion check
					promotions: {
						// Everything below needs cl003 won. Any branch that shows an offer leaves
						// the labelled block; when none does, control reaches the holiday checks
						// at the end, where Christmas takes priority over Chinese New Year.
						if (AppContext.profile.getCampaignUserData("cl003").win) {
							// starttoshowpromotionevent fires once per profile, guarded by
							// log_showpromo_once.
							if (!AppContext.profile.log_showpromo_once) {
								AppContext.profile.log_showpromo_once = true;
								AppContext.runSpecific.starttoshowpromotionevent();

							}

							if (!AppContext.profile.isPaid()) {
								// Players who have not paid get at most one draw per 12 hours
								// (43,200,000 ms). rand 10..59 (50%) shows winter_4, 60..79 the
								// boss party shop and 80..99 the special offer. 0..9 falls through
								// to the single-price heroes offer if none was bought and it is
								// configured; otherwise nothing shows, but the timestamp has
								// already been updated.
								if (localTime - AppContext.profile.lastTimeShowPromotion > 12 * 3600 * 1000) {
									AppContext.profile.lastTimeShowPromotion = localTime;
									int rand = r.nextInt(100);
									if(rand >= 10){
										if(rand < 60) {
											DiscountUtils.showBuyerDiscount("buyer_discount_winter_4");
										}
										else if(rand < 80){
											AppContext.sceneManager.pushScene(new BossPartyHeroesShopScene(true));
										}else{
											AppContext.sceneManager.pushScene(new SpecialOfferScene());
										}
										break promotions;
									}
									if(AppContext.profile.boughtSinglePriceHeroOneTimeOnly.size() <=0){
										DynamicIndex.Discount.DiscountPack opt = AppContext.dynamicIndex.discount.map.get("single_price_heroes_once");
										if(opt!= null){
											AppContext.sceneManager.pushScene(new SinglePriceHeroesScene(opt));
											break promotions;
										}
									}
								}
							} else {
								// Paying players: lastPurchasedTime is parsed as yyyy-MM-dd
								// HH:mm:ss with Locale.US in the device's default time zone. A
								// missing value or a parse failure leaves todaytime 0 and skips
								// both windows below.
								if (AppContext.profile.lastPurchasedTime != null) {
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss", Locale.US);

									Date date = null;
									try {
										date = sdf.parse(AppContext.profile.lastPurchasedTime);
									} catch (ParseException e) {
										e.printStackTrace();
									}
									long todaytime = 0;
									if (date != null) {
										todaytime = date.getTime();
									}
									// The over-600-hours branch is tested first, so the 7-day
									// branch covers 168 to 600 hours. 24 * 3600 * 1000 * 7 is
									// evaluated in int as 604,800,000, which is within int range.
									if (todaytime  > 0
											&& localTime- todaytime > 600L * 3600 * 1000) {
										// over 25 days (600h) no buy more
										if (localTime - AppContext.profile.lastTimeShowPromotion > 12 * 3600 * 1000) {
											AppContext.profile.lastTimeShowPromotion = localTime;
											DiscountUtils.showBuyerDiscount("buyer_discount_winter_4");
											break promotions;
										}
									} else if (todaytime > 0
											&& localTime - todaytime > 24 * 3600 * 1000 * 7) {
										if (localTime - AppContext.profile.lastTimeShowPromotion > 12 * 3600 * 1000) {
											// With three or fewer orders one of three offers is
											// chosen. nextInt(3) covers 0..2, so one branch always
											// fires and always updates the timestamp.
											if (AppContext.profile.totalOfOrder() <= 3) {
												int recommnow = r.nextInt(3);
												if (recommnow == 0) {
													AppContext.profile.lastTimeShowPromotion = localTime;
													AppContext.sceneManager.pushScene(new PromotionOfferScene());
												} else if (recommnow == 1) {
													AppContext.profile.lastTimeShowPromotion = localTime;
													DiscountUtils.showBuyerDiscount("buyer_discount_winter_2");
												} else if (recommnow == 2) {
													AppContext.profile.lastTimeShowPromotion = localTime;
													AppContext.sceneManager.pushScene(new BossPartyHeroesShopScene());
												}
												break promotions;
											} else {
												
												// With more orders nextInt(7) picks one of seven.
												// Cases 1 to 4 depend on hero ownership. When the
												// player already owns those heroes, neither the
												// timestamp is updated nor the block left, so the
												// holiday checks run next.
												int recommnow = r.nextInt(7);
												if (recommnow == 0) {
													AppContext.profile.lastTimeShowPromotion = localTime;
													AppContext.sceneManager.pushScene(new PromotionOfferScene());
													break promotions;
												} else if (recommnow == 1) {
													if (!ProfileUtils.hasHero("h032d1")
															&& !ProfileUtils.hasHero("h033d1")) {
														AppContext.profile.lastTimeShowPromotion = localTime;
														DiscountUtils.showBuyerDiscount("buyer_discount_ninetails_poisedon");
														break promotions;
													}
												} else if (recommnow == 2) {
													if (!ProfileUtils.hasHero("h033d1")) {
														AppContext.profile.lastTimeShowPromotion = localTime;
														DiscountUtils.showBuyerDiscount("buyer_discount_winter_1");
														break promotions;
													}
												} else if (recommnow == 3) {
													if (!ProfileUtils.hasHero("h046d1")
															&& !ProfileUtils.hasHero("h034u1")) {
														AppContext.profile.lastTimeShowPromotion = localTime;
														DiscountUtils.showBuyerDiscount("buyer_discount_noel");
														break promotions;
													}
												} else if (recommnow == 4) {
													if (!ProfileUtils.hasHero("h032d1")) {
														AppContext.profile.lastTimeShowPromotion = localTime;
														DiscountUtils.showBuyerDiscount("buyer_discount_winter_h032");
														break promotions;
													}
												} else if (recommnow == 5) {
													AppContext.profile.lastTimeShowPromotion = localTime;
													DiscountUtils.showBuyerDiscount("buyer_discount_winter_2");
													break promotions;
												} else if (recommnow == 6) {
													AppContext.profile.lastTimeShowPromotion = localTime;
													AppContext.sceneManager.pushScene(new BossPartyHeroesShopScene());
													break promotions;
												}

											}
										}
									}
								}
							}
						}
						if(isChristmasPeriod()){
							//show xmas promotion
							showXmasPromotion(false);
						}else if(this.isChineseNewYearPeriod()){
							showXmasPromotion(true);
						}
					}
				} else {
					navigator.ready(academyActor);
				}
			} else {
				navigator.ready(conquerActor);
			}
		} else {
			navigator.ready(upgradeActor);
		}
		// forceLoaded is cleared as the dialog is shown, so the notice appears once per forced
		// load.
		if (LoginUtils.isLoggedIn() && AppContext.session.forceLoaded) {
			AppContext.session.forceLoaded = false;
			UiUtils.showMessageDialog(AppContext.t.force_load,
					AppContext.t.force_load_description);
		}
		// Compares the current count with the one saved last time. The pane is revalidated only
		// when the count grew, and the new count always replaces the saved one.
		int newNewsCount = NewsManager.getNewNews();
		if (newNewsCount > AppContext.config.newNews) {
			buttonScrollPane.validate ();
		}
		AppContext.config.newNews = newNewsCount;

		GameUtils.countdownToRecalculateSpecialOffers();

		// Schedule local notifications
		if (AppContext.config.enableNotification
				&& !doneScheduleNotifications
				&& HttpApi.isLastServerTimeOkToUse()) {
			// Runs once per process and needs notifications enabled plus a server time that
			// HttpApi considers usable. timeNow is that server time converted to local time.
			doneScheduleNotifications = true;
			DynamicIndex ind = AppContext.dynamicIndex;
			long timeNow = DateTimeUtils.calcLocalTime(HttpApi.lastServerTime);
			try {
				// Starts at range index 1, so range 0 never gets a notification. It stops at the
				// shorter of the gacha ranges and the saved timestamp array, so a short config
				// array cannot be overrun.
				for (int i = 1, len = Math.min(ind.gacha.ranges.length,
						AppContext.config.gachaLastNotificationTimes.length); i < len; ++i) {
					DynamicIndex.Gacha.Range range = ind.gacha.ranges[i];
					DynamicIndex.Gacha.Pack pack = range.packs[0];
					String lid = DataUtils.getGachaRangePackId(range, pack);
					long interval = TimeUnit.SECONDS
							.toMillis(pack.freeOpenInterval);
					long lastFreeOpen = AppContext.profile
							.getGachaRangePackUserData(lid).lastFreeOpenTime;
					long lastNoti = AppContext.config.gachaLastNotificationTimes[i];
					// Schedules only when the pack was opened free before (lastFreeOpen > 0) and no
					// later notification is recorded. Example: last free open at T, interval 3600
					// s, now T + 600,000 ms. newNoti is T + 3,600,000, which is in the future, so
					// the delay is 3000 s and the array stores T + 3,600,000.
					if (lastFreeOpen > 0 && lastNoti <= lastFreeOpen) {
						long newNoti = lastFreeOpen + interval;
						if (newNoti > timeNow) {
							AppContext.config.gachaLastNotificationTimes[i] = newNoti;
							int seconds = (int) TimeUnit.MILLISECONDS
									.toSeconds(AppContext.config.gachaLastNotificationTimes[i]
											- timeNow);
							AppContext.runSpecific.scheduleLocalNotification(
									seconds,
									AppContext.t.free_gacha_open_available,
									range.name,
									TextUtils.appendTmp(new Object[] { "gacha_free ", lid }));
							Log
									.info(
											"Schedule notification for gacha free open: ",
											lid, " after ", seconds, "s");
						}
					}
				}
				// Super boss notifications run only when that button's condition shows it. The map
				// keeps the last scheduled time per boss lid, and a boss is scheduled again only
				// after that time has passed.
				if(AppContext.dynamicIndex.homeButtonsShowHideCondition.superBossesButton.isShow()){
					for (int i = 0, len = ind.superBosses.bosses.length; i < len; ++i) {
						DynamicIndex.SuperBosses.Boss sb = ind.superBosses.bosses[i];
						if (DataUtils.checkCondition(sb.fightCondition)) {
							Long last = AppContext.config.superBossesLastNotificationTimeMap
									.get(sb.lid);
							if (last == null)
								last = 0L;
							if (last < timeNow) {
								int seconds = (int) DateTimeUtils
										.remainSecondsToNextTimeRange(
												timeNow, sb.openDaysOfWeek,
												sb.openTimeRanges);
								// A remaining time of 0 or less schedules nothing and leaves the
								// map unchanged.
								if (seconds > 0) {
									AppContext.config.superBossesLastNotificationTimeMap
									.put(sb.lid, TimeUnit.SECONDS.toMillis(seconds) + timeNow);
									AppContext.runSpecific
									.scheduleLocalNotification(
											seconds,
											AppContext.t.super_boss_title,
											ind.getBossLevel(
													sb.bossLevel).name,
											"super_bosses");
									Log
									.info(
											"Schedule notification for super boss available: ",
											sb.lid, " after ", seconds,
											"s");
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// An exception in either loop skips the rest of both loops.
				// doneScheduleNotifications stays true and the config is still saved below.
				Log.error(
						"error while check & schedule local notifications",
						e);
			}

			AppContext.configSaver.save();

		}
		{
			// The auto-fight count resets whenever the local calendar date differs from the last
			// stored one, and the stored time moves to now.
			long timeNow = TimeUtils.millis();
			if (!DateTimeUtils.isSameDate(
					AppContext.profile.lastAutoFightLocalTime, timeNow)) {
				AppContext.profile.lastAutoFightLocalTime = timeNow;
				AppContext.profile.resetAutoFightCount();
			}
		}

		// While the mod-version check holds, usedModVersion is set and firstSeenSi is overwritten
		// on every afterCreate.
		if(AppContext.runSpecific.isUsingModVersion()){
			AppContext.profile.usedModVersion = true;
			
			AppContext.profile.firstSeenSi = System.currentTimeMillis();
		}

		if (AppContext.profile.dynamicIndex_null) {
			AppContext.profile.makeHashHeroesList();
		}
		AppContext.profile.nwData.checkHashAll();
		AppContext.profile.checkHashHeroesList();
		AppContext.profile.hashUname();
		AppContext.profile.checkHashuname();
		AppContext.profile.hashUID();
		AppContext.profile.checkHashuid();
		
		if (!CommonConfig.DEV) {
			//this is sending notification
			sendServerNotifications();
		}
		
		GameUtils.checkHackedNormalPayments();
		GameUtils.checkHackBigBoss();
		
		// urgentupdateurl must be non-null because isEmpty is called on it. Any non-empty value
		// pushes a confirm dialog that opens that url.
		if(!AppContext.session.urgentupdateurl.isEmpty()){
			AppContext.sceneManager.pushScene(new ConfirmDialogScene(AppContext.t.update_application, AppContext.t.update_application, new Runnable() {
				
				@Override
				public void run() {
					AppContext.runSpecific.gotoUrl(AppContext.session.urgentupdateurl);
				}
			}));
		}
	}

	private void assignResources() {

		// Music is optional: if reading it fails, music is switched off in the config and saved,
		// and focus then skips playback. The particle pools are always read.
		if (AppContext.config.enableMusic) {
			try {
				homeMusic = (Music) bag.get(AppContext.r.homeMusic);
			} catch (Exception e) {
				AppContext.config.enableMusic = false;
				AppContext.configSaver.save();
			}
		}

		upgradeBackEffectPool = bag.get(AppContext.r.upgradeBackEffect,
				ParticleEffectPool.class);
		upgradeFrontEffectPool = bag.get(AppContext.r.upgradeFrontEffect,
				ParticleEffectPool.class);
	}
	
	/**
	 * Does nothing unless the condition reports locked, and DEV builds never lock. A locked button
	 * is disabled and gets an extra ClickListener that shows a toast naming the region and
	 * campaign level that unlock it. The listener checks isDisabled at click time, so a button
	 * enabled later stops showing the toast. The condition's level must be present in
	 * levelToMapPointerMap for the name lookup.
	 */
	private void lockButtonIfRequired(final Button btn,
			final DynamicIndex.HomeButtonsShowHideCondition.ButtonCondition condition) {
		if (!condition.isLocked() || CommonConfig.DEV) {
			return;
		}
		btn.setDisabled(true);
		btn.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (btn.isDisabled()) {
					String regionName = AppContext.dynamicIndex.levelToMapPointerMap
					.get(condition.showAfterWinCampaignLevel).name;
					String levelName = AppContext.dynamicIndex.getCampaignLevel(
							condition.showAfterWinCampaignLevel).name;
					UiUtils.showToast(AppContext.t
							.win_campaign_level_to_open(regionName, levelName));
				}
			}
		});
	}

	/**
	 * Fills visibleButtons in a fixed order, then lays them out. create passes true, which makes
	 * showAll true, so every condition-gated button is listed whatever its isShow says. On devices
	 * where isDeviceRooted2 is true, several online buttons are listed only for paying profiles or
	 * after cl050 is won.
	 */
	private void rebuildButtonBar(boolean recheckButtonVisibility) {

		buttonTable.clear();
		visibleButtons.clear();

		Log.debug(String.format("screenSize:%d %d", Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight()));

		boolean showAll = recheckButtonVisibility || CommonConfig.DEV_ALWAYS_SHOW_ALL_BUTTONS_IN_HOME;
		DynamicIndex.HomeButtonsShowHideCondition conditions = AppContext.dynamicIndex.homeButtonsShowHideCondition;

		if (showAll || conditions.campaignButton.isShow()) {
			visibleButtons.add(campaignButton);
		}

		boolean canShowBossPartyHomeButton = true;
		if (AppContext.runSpecific.isDeviceRooted2()) {
			canShowBossPartyHomeButton = AppContext.profile.isPaid();
			if (AppContext.profile.getCampaignUserData("cl050").win)
				canShowBossPartyHomeButton = true;
		}

		if (canShowBossPartyHomeButton) {
			if (showAll || conditions.bossPartyButton.isShow()) {
				visibleButtons.add(bossPartyStack);
			}
		}

		if (showAll || conditions.weeklyDungeonButton.isShow()) {
			visibleButtons.add(weeklyDungeonButton);
		}

		if (showAll || conditions.superBossesButton.isShow()) {
			visibleButtons.add(superBossesButton);
		}

		if (canShowBossPartyHomeButton) {
			if (showAll || conditions.battleArenaButton.isShow()) {
				visibleButtons.add(battleArenaButton);
			}
		}

		if (canShowBossPartyHomeButton) {
			if (showAll || conditions.attackDefendButton.isShow()) {
				visibleButtons.add(attackDefendStack);
			}
		}

		// The academy button is always listed, with no show condition or rooted-device check.
		visibleButtons.add(academyButton);

		if (canShowBossPartyHomeButton) {
			if (showAll || conditions.guildButton.isShow()) {
				// The nation war and guild buttons both follow guildButton's condition, just as
				// the two stacks further down both follow pvButton's.
				visibleButtons.add(nationWarButton);
			}
		}

		if (canShowBossPartyHomeButton) {
			if (showAll || conditions.guildButton.isShow()) {
				visibleButtons.add(guildButton);
			}
		}

		if (canShowBossPartyHomeButton) {
			if (showAll || conditions.pvButton.isShow()) {
				visibleButtons.add(partiesVersusStack);
			}
		}

		if (canShowBossPartyHomeButton) {
			if (showAll || conditions.pvButton.isShow()) {
				visibleButtons.add(grandArenaStack);
			}
		}

		if (showAll || conditions.shopButton.isShow()) {
			visibleButtons.add(shopButton);
		}

		if (canShowBossPartyHomeButton) {
			if (showAll || conditions.shopButton.isShow()) {
				visibleButtons.add(auctionHouseButton);
			}
		}

		if (showAll || conditions.gachaButton.isShow()) {
			visibleButtons.add(gachaButton);
		}

		// Conquer, the two crafting buttons, daily reward and news are also listed when they have
		// something pending, even when their own condition would hide them.
		if (showAll || conditions.conquerButton.isShow()
				|| ConquerUtils.getCompletedQuests() > 0) {
			visibleButtons.add(conquerButton);
		}

		if (showAll || conditions.gemsCraftingButton.isShow()
				|| CraftingScene.calcCraftStatus(CraftingScene.CraftType.Gems) != null) {
			visibleButtons.add(gemsCraftingButton);
		}

		if (showAll
				|| conditions.ticketsCraftingButton.isShow()
				|| CraftingScene.calcCraftStatus(CraftingScene.CraftType.Tickets) != null) {
			visibleButtons.add(ticketsCraftingButton);
		}

		// globalDailyQuestButton is null when the feature is disabled in dynamicIndex, so the null
		// check keeps it out of the list.
		if (globalDailyQuestButton != null) {
			if (showAll || conditions.globalDailyQuestButton.isShow()) {
				visibleButtons.add(globalDailyQuestButton);
			}
		}
		
		if (showAll || conditions.dailyRewardButton.isShow()
				|| DailyRewardUtils.fuzzyCheckHaveAvailableReward()) {
			visibleButtons.add(dailyRewardButton);
		}

		if (showAll || conditions.newsButton.isShow() || NewsManager.getNewNews() > 0) {
			visibleButtons.add(newsButton);
		}

		visibleButtons.add(endlessCampaignButton);
		visibleButtons.add(dummyBossButton);
		visibleButtons.add(legendBossButton);
		visibleButtons.add(partiesVersus2024Stack);
		visibleButtons.add(partiesVersus2026Stack);
		visibleButtons.add(endlessTeamVsButton);

		// On iOS all eleven mini-games appear only when the server flag enable_minigamesios is 1
		// or the profile is more than 10 days old; this reads session.enableConfig, which must be
		// non-null. On other platforms TV devices keep only the runner, tappy bird, flappy ring
		// and tetris buttons.
		if (AppContext.runSpecific.platform == RunSpecific.Platform.iOS) {
			if (AppContext.session.enableConfig.enable_minigamesios == 1
					|| ProfileUtils.getProfileAgeByDay() > 10) {
				visibleButtons.add(runnerGameButton);
				visibleButtons.add(tappybirdGameButton);
				visibleButtons.add(flappyringGameButton);
				visibleButtons.add(gomokuButton);
				visibleButtons.add(tictactoeButton);
				visibleButtons.add(mineSweeperButton);
				visibleButtons.add(tetrisButton);
				visibleButtons.add(blockBlastButton);
				visibleButtons.add(stickmanFlashButton);
				visibleButtons.add(cardGameButton);
				visibleButtons.add(cardGameWcButton);

			}
		} else {
			visibleButtons.add(runnerGameButton);
			visibleButtons.add(tappybirdGameButton);
			visibleButtons.add(flappyringGameButton);
			if (!PlatformUtils.isTv())	visibleButtons.add(gomokuButton);
			if (!PlatformUtils.isTv())	visibleButtons.add(tictactoeButton);
			if (!PlatformUtils.isTv())	visibleButtons.add(mineSweeperButton);
			visibleButtons.add(tetrisButton);
			if (!PlatformUtils.isTv())	visibleButtons.add(blockBlastButton);
			if (!PlatformUtils.isTv())	visibleButtons.add(stickmanFlashButton);
			if (!PlatformUtils.isTv())	visibleButtons.add(cardGameButton);
			if (!PlatformUtils.isTv())	visibleButtons.add(cardGameWcButton);
		}

		// Uses the current window size; resize calls layoutButtons again with the new ratio
		// without rebuilding the list.
		float ratio = (float) Gdx.graphics.getWidth()
				/ (float) Gdx.graphics.getHeight();
		layoutButtons(ratio);
	}

	/**
	 * Loads the hero entity, the cosmetic entity and the skill icons into resourceBag and waits
	 * for them. It then fills in the name, the level, heroDisplay, the upgrade cost and the
	 * skills, and draws the hero actor last. hid must exist in heroMap.
	 */
	private void showHeroDetails(String hid) {
		Profile p = AppContext.profile;

		// Update hero info
		DynamicIndex.HeroDefinition hero = AppContext.dynamicIndex.heroMap.get(hid);
		DynamicIndex.HeroDetails details = hero.details();
		int heroLevel = p.upgradeData.getLevelIndexOf(hid);

		// Read cosmetics
		DynamicIndex.CosmeticCollectionDefinition cosmetic = AppContext.dynamicIndex.cosmeticMap
				.get(AppContext.profile.getCosmeticOfHero(hid));

		// Load and show data
		ResourceGroup resources = new ResourceGroup();

		// Load hero effect
		resources.add(hero.entityLightProto);

		// Load cosmetic effect
		if (cosmetic != null) {
			resources.add(cosmetic.entityLightProto);
		}

		// Load hero skills icons
		for (int i = 0, len = details.skills.length; i < len; ++i) {
			resources.add(details.skills[i].icon);
		}

		// finishLoading waits until everything is loaded, so the resourceBag.get calls below find
		// their assets ready.
		loadHeroResources(resources);

		heroNameButton.setText(hero.name);
		levelLabel.setText(AppContext.t.level_btmp(heroLevel + 1));

		heroDisplay.showHero(hero, true);

		int heroUpgradeCost = DataUtils.getHeroNextUpgradeGold(hero,
				AppContext.profile.upgradeData);
		// Caches the cost so upgradeHeroFromCashShop charges exactly what the button displays.
		goldCounter.set(heroUpgradeCost);
		int gold = goldCounter.get();
		if (gold != -1) {
			upgradeButton.setText(AppContext.t.upgrade);
			upgradeButton.setGold(goldCounter.get());
			upgradeCell.setActor(upgradeButton);
		} else {
			upgradeCell.setActor(null);
		}

		// -1 means no skill is highlighted; an id that matches no skill of this hero also leaves
		// -1.
		int highlightSkillIndex = -1;
		if (highlightSkillId != null) {
			for (int i = 0, len = details.skills.length; i < len; ++i) {
				if (details.skills[i].lid.equals(highlightSkillId)) {
					highlightSkillIndex = i;
					break;
				}
			}
			highlightSkillId = null;
		}
		skillTable.show(
				resourceBag,
				details.skills,
				highlightSkillIndex,
				p.upgradeData,
				UiUtils.skillListener(details.skills,
						heroLevel, AppContext.profile.upgradeData, equipments, true));
		EntityPrototype heroEntity = resourceBag.get(
				hero.entityLightProto, EntityPrototype.class);

		// Show hero on its actor
		heroActor.showHero(heroEntity);
		if (cosmetic != null) {
			EntityPrototype cosmeticEntity = resourceBag
					.get(cosmetic.entityLightProto,
							EntityPrototype.class);
			heroActor.setCosmetic(cosmetic, cosmeticEntity);
		}

	}

	// hàm count số spin
	private void notifySpinCount() {
		// Counts entries in both item source lists that contain paidwheel. When that count exceeds
		// profile.spincount, it reports both numbers to the server from a background task.
		int count = 0;
		if (AppContext.profile.heroesitem_source != null
				&& AppContext.profile.heroesitem_source.size() > 0) {
			for (int i = 0; i < AppContext.profile.heroesitem_source.size(); ++i) {
				String source = AppContext.profile.heroesitem_source.get(i);
				if (source.contains("paidwheel")) {
					++count;
				}
			}
		}

		if (AppContext.profile.heroesitemvip_source != null
				&& AppContext.profile.heroesitemvip_source.size() > 0) {
			for (int i = 0; i < AppContext.profile.heroesitemvip_source.size(); ++i) {
				String source = AppContext.profile.heroesitemvip_source.get(i);
				if (source.contains("paidwheel")) {
					++count;
				}
			}
		}

		final int total = count;

		if (count > AppContext.profile.spincount) {

			AppContext.backgroundExecutor.execute(new Runnable() {

				@Override
				public void run() {
					HttpApi.notifyResourcesTooMuch(null, total,
							AppContext.profile.spincount, 1, 0);
				}
			});

		}

	}

	// ham check item sources
	private void checkItemSources() {
		// vipitems collects every VIP source up to and including the first flagged one, each
		// followed by a semicolon. A source is flagged when the part after its first hyphen
		// mentions pv2026wheel, comos or adswheel; the list so far is then sent with that source
		// and the loop stops. Each source needs a hyphen for temp[1] to exist.
		String vipitems = "";
		// check vip items
		if (AppContext.profile.heroesitemvip_source != null
				&& AppContext.profile.heroesitemvip_source.size() > 0) {
			for (int i = 0; i < AppContext.profile.heroesitemvip_source.size(); ++i) {
				vipitems += AppContext.profile.heroesitemvip_source.get(i)
						+ ";";
				boolean shouldmoderate = false;
				String[] temp = AppContext.profile.heroesitemvip_source
						.get(i).split("-", 2);
				if (temp[1].contains("pv2026wheel")
						|| temp[1]
								.contains("comos")
						|| temp[1]
								.contains("adswheel")) {
					shouldmoderate = true;
				}
				if (shouldmoderate) {
					HttpApi.checkItemsSource(null, vipitems,
							AppContext.profile.heroesitemvip_source.get(i));
					break;
				}
			}
		}
		// Drops the trailing semicolon only when more than 5 characters were collected; for
		// example a;b; (4 characters) keeps it.
		if (vipitems.length() > 5) {
			vipitems = vipitems.substring(0, vipitems.length() - 1);
		}
		// check normal items
		if (AppContext.profile.heroesitem_source != null
				&& AppContext.profile.heroesitem_source.size() > 0) {
			for (int i = 0; i < AppContext.profile.heroesitem_source.size(); ++i) {
				boolean shouldmoderate = false;
				String[] temp = AppContext.profile.heroesitem_source.get(i)
						.split("-", 2);
				temp[0].substring(0, 2);
				// Only the listed item ids are checked. An item is flagged when its source
				// contains none of pboss, combine, gift or auction; for ewar070 a paidwheel source
				// also exempts it. The first flagged item is sent with the VIP list and the loop
				// stops.
				if (temp[0].equals("ew067")
						|| temp[0].equals("ee067")
						|| temp[0].equals("ea067")
						|| temp[0].equals("ew064")
						|| temp[0].equals("ee064")
						|| temp[0].equals("ea064")
						|| temp[0].equals("ew065")
						|| temp[0].equals("ee065")
						|| temp[0].equals("ea065")
						|| temp[0].equals("ew066")
						|| temp[0].equals("ee066")
						|| temp[0].equals("ea066")
						|| temp[0].equals("ewar070")
						|| temp[0].equals("ew069")
						|| temp[0].equals("ee069")
						|| temp[0].equals("ewa069"))
				{
					if (!temp[1].contains("pboss")
							&& !temp[1].contains("combine")
							&& !temp[1].contains("gift")
							&& !temp[1].contains("auction")
							&& (!temp[0].equals("ewar070")
									|| !temp[1].contains("paidwheel"))) {
						shouldmoderate = true;
					}
				}
				if (shouldmoderate) {
					HttpApi.checkItemsSource(null, vipitems,
							AppContext.profile.heroesitem_source.get(i));
					break;
				}
			}
		}
		// The VIP list is sent once more on its own when it is longer than 5 characters, so one
		// call can produce up to three requests.
		if (vipitems.length() > 5) {
			HttpApi.checkItemsSource(null, vipitems, null);
		}
	}

	/**
	 * Called from afterCreate outside DEV builds. The h078 exit check and the first background
	 * task run every time. Everything after the throttle runs at most once per 300,000 ms of
	 * device time, recorded in session.lasttimesendnotify, and sends several reports, most of them
	 * from background tasks.
	 */
	private void sendServerNotifications() {
		AppContext.session.enableConfig.enable_lucifer2.intValue();
		if (AppContext.profile.heroes.contains("h078d1")
				|| AppContext.profile.heroes.contains("h078")
				|| AppContext.profile.hero.equals("h078d1")
				|| AppContext.profile.hero.equals("h078")) {
			// The process exits when the profile owns h078 or h078d1 as a listed or active hero,
			// ProfileUtils reports a year-age below 5, and the day-age is above 10.
			if(ProfileUtils.getProfileAgeByYear2() < 5){
				if(ProfileUtils.getProfileAgeByDay() > 10){
					System.exit(0);
				}
			}
		}

		AppContext.backgroundExecutor.execute(new Runnable() {
			public void run() {
				// On the background thread, the process exits when the ew070 count is positive
				// with fewer than 3 orders, or above 2, or when the ewa070 count is above 2. Full
				// card collections in either card game are reported.
				AppContext.profile.compare_map_before_and_after2();
				int oddAvatarCount = AppContext.profile
						.getItemCount("ew070");
				if (oddAvatarCount > 0) {
					if(AppContext.profile.totalOfOrder() < 3){
						System.exit(0);
					}
					if(oddAvatarCount > 2){
						System.exit(0);
					}
				}
				if (AppContext.profile.getItemCount("ewa070") > 2) {
					System.exit(0);
				}
				if (AppContext.profile.cardGameUserdata.isFullCard()) {
					HttpApi.notifyFullcard(null);
				}
				if (AppContext.profile.cardGameWCUserdata.isFullCard()) {
					HttpApi.notifyFullcard(null);
				}
			}

		});

		// 300000 ms = 5 minutes

		long timeNow = System.currentTimeMillis();
		if (timeNow - AppContext.session.lasttimesendnotify < 300000) {
			return;
		}
		AppContext.session.lasttimesendnotify = timeNow;

		// getHero must return a definition for the active hero, since lid is read directly.
		DynamicIndex.HeroDefinition mainhero = AppContext.dynamicIndex
				.getHero(AppContext.profile.hero);

		if (mainhero.lid.startsWith("b") || mainhero.lid.startsWith("u")) {
			AppContext.backgroundExecutor.execute(new Runnable() {
				public void run() {
					HttpApi.notifyBHero(null);
				}
			});
		}
		// One background report per owned hero starting with b or u, so several such heroes send
		// several identical requests.
		for (int hi = 0; hi < AppContext.profile.heroes.size(); ++hi) {
			String id = AppContext.profile.heroes.get(hi);
			if (id.startsWith("b") || id.startsWith("u")) {
				AppContext.backgroundExecutor.execute(new Runnable() {
					public void run() {
						HttpApi.notifyBHero(null);
					}
				});
			}
		}
		if (AppContext.profile.getVIPHeroesPoints() > AppContext.profile.totalOfOrder()) {
			AppContext.backgroundExecutor.execute(new Runnable() {

				public void run() {
					HttpApi.notifyNumberOfHeroes(null, 0,
							0, 0, 0, 0, 0, 0, null, 0, 0, 0, 0, 0);
				}
			});
		}
		// nếu tiền bất chính quá nhiều
		if (AppContext.profile.getUserId() > 0) {
			// Any single balance over its limit (stella 10,000; the others 10,000,000) sends one
			// report, and only for accounts with a user id above 0.
			if (AppContext.profile.stella.get() > 10000
					|| AppContext.profile.gems.get() > 10000000
					|| AppContext.profile.gaPoint.get() > 10000000
					|| AppContext.profile.pvPoint.get() > 10000000
					|| AppContext.profile.nwCoin.get() > 10000000) {
				AppContext.backgroundExecutor.execute(new Runnable() {
					public void run() {
						HttpApi.notifyResourcesTooMuch(null,
								0, 0, 1, 0);
					}
				});

			}
		}
		if (AppContext.profile.getUserId() > 0) {
			if (AppContext.profile.totalOfOrder() > 0) {
				// getSuspiciousOrderID must return non-null because length() is called on it. A
				// report is sent when any of the three values has something to send.
				final String gpa = AppContext.profile.getRandomGPA();
				final String autogift = AppContext.profile
						.getRandomAutogift();
				final String suspiciousIDs = AppContext.profile
						.getSuspiciousOrderID();

				if (gpa != null || autogift != null
						|| suspiciousIDs.length() > 0) {
					AppContext.backgroundExecutor.execute(new Runnable() {

						public void run() {
							HttpApi
									.checkUserGPAandAutogift(gpa,
											autogift, suspiciousIDs, null);
						}
					});
				}
			}
		}
		AppContext.backgroundExecutor.execute(new Runnable() {

			public void run() {
				// countVipItems must return at least six counts. Index 3 reports only above 5,
				// while the others report on any positive count.
				int[] itemCount = ProfileUtils.countVipItems();
				if (itemCount[0] > 0 || itemCount[1] > 0 || itemCount[2] > 0 || itemCount[3] > 5 || itemCount[4] > 0 || itemCount[5] > 0) { 
					HttpApi.notifyNumberOfHeroes(null, itemCount[0],
							itemCount[1], itemCount[2],itemCount[3],itemCount[4],itemCount[5], 0, null, 0, 0, 0, 0, 0);
				}
			}
		});
		AppContext.backgroundExecutor.execute(new Runnable() {

			public void run() {

				int swCount = 0;
				int cungCount = 0;
				int trCount = 0;
				int aCount = 0;
				int taCount = 0;

				swCount = AppContext.profile.getItemCount("ew067");
				cungCount = AppContext.profile.getItemCount("ee067");
				aCount = AppContext.profile.getItemCount("ea067");
				trCount = AppContext.profile.getItemCount("ewa068");
				taCount = AppContext.profile.getItemCount("eaa068");

				// Reports all five counts together when any sword, bow or armor count reaches 5 or
				// either 068 item reaches 10.
				if (swCount >= 5 || cungCount >= 5 || aCount >= 5
						|| trCount >= 10 || taCount >= 10) {
					HttpApi.notifyNumberOfHeroes(null, 0,
							0, 0, 0, 0, 0, 0, null, aCount, cungCount,
							swCount, taCount, trCount);
				}
			}
		});

		// Runs on every call that passes the throttle: the item source and empty-log checks, then
		// the two speed checks on homeCodeExecutor.
		checkItemSources();
		checkLogisEmpty();
		SpeedHackChecker.getServerTimeCheckpoint(HomeScene.homeCodeExecutor);
		SpeedHackChecker.checkHackSpeed();

		AppContext.backgroundExecutor.execute(new Runnable() {

			public void run() {
				String duplicateIDs = ProfileUtils.checkDuplicateOrderId();
				if (duplicateIDs.length() > 0) {
					HttpApi.notifyhckiap(null, null, null,
							null, null, 0, null, true, duplicateIDs, 0, null, 0);
				}
			}
		});

		// check số lượng spin
		AppContext.backgroundExecutor.execute(new Runnable() {

			public void run() {
				int spin = ProfileUtils.countPaidWheel();
				if (spin > 50) {
					HttpApi.notifyResourcesTooMuch(null, 0,
							AppContext.profile.spincount, 1, spin);
				}
			}
		});

		AppContext.backgroundExecutor.execute(new Runnable() {

			public void run() {
				// Reports only the newest order id, and only when the list holds more than 5
				// entries and has grown past lastordersize. lastordersize then catches up, so each
				// new size is checked once.
				if (AppContext.profile.normalPaymentOrdersId.size() > 5
						&& AppContext.profile.lastordersize < AppContext.profile.normalPaymentOrdersId
								.size()) {
					AppContext.profile.lastordersize = AppContext.profile.normalPaymentOrdersId
							.size();
					String lastorderid = AppContext.profile.normalPaymentOrdersId
							.get(AppContext.profile.normalPaymentOrdersId
									.size() - 1);
					HttpApi.checkorderid(null, lastorderid);
				}
				// Guarantees enableConfig is non-null before the request, since rebuildButtonBar
				// reads it. A successful response with errorcode 0 replaces it.
				if(AppContext.session.enableConfig==null){
					AppContext.session.enableConfig = new EnableConfigHttp();
				}
				HttpApi.getEnableConfig(new HttpHandler(
						HomeScene.homeCodeExecutor) {
					@Override
					protected void run() {
						if (!requestSuccess || responseCode != 200) {
							return;
						}
						try {
							EnableConfigHttp config = HttpApi
									.fromJson(
											EnableConfigHttp.class,
											response);
							if (config.errorcode == 0) {
								AppContext.session.enableConfig = config;
							}
						} catch (Exception e) {
							Log
									.error(
											"error while process getEnableConfig response",
											e);
						}
					}
				});
			}
		});
	}

	/**
	 * Four checks on the two item source lists. With no VIP sources, a background task reports
	 * when any hero has border 7 or more, or any equipable equipment or inventory item has border
	 * 8 or more. With 1 to 5 sources, the same items are counted on the calling thread, and a
	 * report goes out once the count exceeds sourcesize + 3; for example 2 sources need 6.
	 */
	private void checkLogisEmpty() {
		if (AppContext.profile.heroesitemvip_source.size() <= 0) {
			// check 7 và 8 sao
			AppContext.backgroundExecutor.execute(new Runnable() {
				public void run() {
					boolean canViewItem = false;
					for (int hi = 0; hi < AppContext.profile.heroes.size(); ++hi) {
						String id = AppContext.profile.heroes.get(hi);
						DynamicIndex.HeroDefinition h = AppContext.dynamicIndex
								.getHero(id);
						if (h.getBorderLevel() >= 7) {
							canViewItem = true;
							break;
						}
					}
					for (int e = 0; e < AppContext.profile.equipments.size(); ++e) {
						String id = AppContext.profile.equipments.get(e);
						DynamicIndex.UpgradeDefinition u = AppContext.dynamicIndex
								.getEquipment(id);
						if (u.getBorderLevel() >= 8
								&& u.details().kind.equipable) {
							canViewItem = true;
							break;
						}
					}
					for (int n = 0; n < AppContext.profile.inventory.size(); ++n) {
						String id = AppContext.profile.inventory.get(n);
						DynamicIndex.UpgradeDefinition u = AppContext.dynamicIndex
								.getEquipment(id);
						if (u.getBorderLevel() >= 8
								&& u.details().kind.equipable) {
							canViewItem = true;
							break;
						}
					}
					if (canViewItem) {
						HttpApi.notifyLogisEmpty(1, 0,
								null);
					}
				}
			});
		} else if (AppContext.profile.heroesitemvip_source.size() <= 5) {
			int sourcesize = AppContext.profile.heroesitemvip_source.size();
			int count = 0;
			boolean canViewItem = false;
			// check 7 và 8 sao
			for (int hi = 0; hi < AppContext.profile.heroes.size(); ++hi) {
				String id = AppContext.profile.heroes.get(hi);
				DynamicIndex.HeroDefinition h = AppContext.dynamicIndex
						.getHero(id);
				if (h.getBorderLevel() >= 7) {
					++count;
					// break leaves only the current loop. count carries into the next loops, and
					// once canViewItem is true the report is sent.
					if (count > sourcesize + 3) {
						canViewItem = true;
						break;
					}
				}
			}
			for (int e = 0; e < AppContext.profile.equipments.size(); ++e) {
				String id = AppContext.profile.equipments.get(e);
				DynamicIndex.UpgradeDefinition u = AppContext.dynamicIndex
						.getEquipment(id);
				if (u.getBorderLevel() >= 8
						&& u.details().kind.equipable) {
					++count;
					if (count > sourcesize + 3) {
						canViewItem = true;
						break;
					}
				}
			}
			for (int n = 0; n < AppContext.profile.inventory.size(); ++n) {
				String id = AppContext.profile.inventory.get(n);
				DynamicIndex.UpgradeDefinition u = AppContext.dynamicIndex
						.getEquipment(id);
				if (u.getBorderLevel() >= 8 && u.details().kind.equipable) {
					++count;
					if (count > sourcesize + 3) {
						canViewItem = true;
						break;
					}
				}
			}
			if (canViewItem) {
				HttpApi.notifyLogisEmpty(1, 0, null);
			}
		}
		// Same pattern for normal item sources, but it counts only equipment and inventory items
		// whose border is exactly 7.
		if (AppContext.profile.heroesitem_source.size() <= 0) {
			AppContext.backgroundExecutor.execute(new Runnable() {
				public void run() {
					boolean canViewItem = false;
					for (int e = 0; e < AppContext.profile.equipments.size(); ++e) {
						String id = AppContext.profile.equipments.get(e);
						DynamicIndex.UpgradeDefinition u = AppContext.dynamicIndex
								.getEquipment(id);
						if (u.getBorderLevel() == 7) {
							canViewItem = true;
							break;
						}
					}
					for (int n = 0; n < AppContext.profile.inventory.size(); ++n) {
						String id = AppContext.profile.inventory.get(n);
						DynamicIndex.UpgradeDefinition u = AppContext.dynamicIndex
								.getEquipment(id);
						if (u.getBorderLevel() == 7) {
							canViewItem = true;
							break;
						}
					}
					if (canViewItem) {
						HttpApi.notifyLogisEmpty(0, 1,
								null);
					}
				}
			});
		} else if (AppContext.profile.heroesitem_source.size() <= 5) {
			int sourcesize = AppContext.profile.heroesitem_source.size();
			int count = 0;
			boolean canViewItem = false;
			for (int e = 0; e < AppContext.profile.equipments.size(); ++e) {
				String id = AppContext.profile.equipments.get(e);
				DynamicIndex.UpgradeDefinition u = AppContext.dynamicIndex
						.getEquipment(id);
				if (u.getBorderLevel() == 7) {
					++count;
					if (count > sourcesize + 3) {
						canViewItem = true;
						break;
					}
				}
			}
			for (int n = 0; n < AppContext.profile.inventory.size(); ++n) {
				String id = AppContext.profile.inventory.get(n);
				DynamicIndex.UpgradeDefinition u = AppContext.dynamicIndex
						.getEquipment(id);
				if (u.getBorderLevel() == 7) {
					++count;
					if (count > sourcesize + 3) {
						canViewItem = true;
						break;
					}
				}
			}
			if (canViewItem) {
				HttpApi.notifyLogisEmpty(0, 1, null);
			}
		}
	}

	/**
	 * Adds the group to resourceBag through dynamicManager and waits for it to load. Both focus
	 * and showHeroDetails call it, so resourceBag must already have been created by
	 * requireAdditional.
	 */
	private void loadHeroResources(ResourceGroup resources) {
		AppContext.dynamicManager.append(resourceBag, resources);
		resourceBag.finishLoading();
	}
	
	// ==================================================================================================
	// States
	// ==================================================================================================

	@Override
	public boolean back() {
		// Always reports the back key as handled. The DEV_IGNORE_MENU_SCENE config exits the app;
		// otherwise the main menu scene takes this scene's place through gotoScene.
		if (CommonConfig.DEV_IGNORE_MENU_SCENE) {
			Gdx.app.exit();
		} else {
			// Go to main menu
			AppContext.sceneManager.gotoScene(new MainMenuScene());
		}
		return true;
	}

	// ==================================================================================================
	// Scene callbacks
	// ==================================================================================================

	@Override
	public void create() {

		// assignResources runs before any UI is built, so the music and particle pools exist
		// before afterCreate or the first upgrade.
		super.create();
		assignResources();

		// Create UI

		// check special offer
		boolean specialOffer = needsSpecialOffer();

		// Full-screen background scaled to fill, added first so every later actor draws over it.
		Image bkg = new Image(bag.get(UiUtils.getSuitableBackground(),
				TextureRegion.class));
		bkg.setFillParent(true);
		bkg.setScaling(Scaling.fill);
		stage.addActor(bkg);

		levelLabel = AppContext.ui.createLabel(null);
		heroActor = new HeroActor();
		heroNameButton = AppContext.ui.createTextButton("");

		heroNameButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Opens the hero library on top of this scene; focus then refreshes the hero panel
				// when this scene is shown again.
				AppContext.sceneManager.pushScene((new HeroLibraryScene()).showHeroLib().setShowSellLowBorder(true));
			}
		});
		navigator.add(heroNameButton);

		heroStack = new Stack();
		heroStack.add(heroActor);

		// Dev arrows step through heroList for a hero that DataUtils counts as the same hero and
		// whose comparison with the current one equals +1 (up) or -1 (down). The first match
		// becomes the active hero and focus redraws the panel; no match shows a failure toast.
		if (CommonConfig.DEV_QUICK_UP_DOWN_HERO_TIER) {
			Actor tierDownButton = AppContext.ui.createTextButton(" v ");
			final Button tierUpButton = AppContext.ui.createTextButton("^");
			Table t = AppContext.ui.createTable();
			t.add().colspan(3).expand().fill();
			t.row();
			t.add(tierDownButton);
			t.add().expandX();
			t.add(tierUpButton);
			heroStack.add(t);
			ChangeListener listener = new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					DynamicIndex index = AppContext.dynamicIndex;
					int upOrDown = actor == tierUpButton ? 1 : -1;
					DynamicIndex.HeroDefinition hero = index.getHero(AppContext.profile.hero);
					for (DynamicIndex.HeroDefinition h : index.heroList) {
						if (DataUtils.isSameHero(h.lid, hero.lid)) {
							if (DataUtils.compareTwoSameHeroes(
									h.lid, hero.lid) == upOrDown) {
								AppContext.profile.hero = h.lid;
								UiUtils.showToast("dev change hero tier success");
								focus();
								return;
							}
						}
					}
					UiUtils.showToast("dev change hero tier failed");
				}
			};
			tierDownButton.addListener(listener);
			tierUpButton.addListener(listener);
		}

		// The cosmetic button is added only after cl040 is won, placed bottom-left in its own
		// table layered on heroStack.
		if (AppContext.profile.getCampaignUserData("cl040").win) {
			Actor cosmeticButton = AppContext.ui.createButtonWithTexr(
					bag.get(
							AppContext.r.cosmeticBtnImage,
							TextureRegion.class),
					bag.get(
							AppContext.r.cosmeticBtnImageTouch,
							TextureRegion.class));
			cosmeticButton.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					AppContext.sceneManager.pushScene(new CosmeticScene());
				}
			});

			navigator.add(cosmeticButton);
			Table t = AppContext.ui.createTable();
			t.add().colspan(2).fill();
			t.row();
			t.add(cosmeticButton).padLeft(5f).center();
			t.add().expand().fill();

			heroStack.add(t);
		}

		// Each later offer check runs only while specialOffer is still false; hasNoPendingOffer
		// always returns false, so it never changes the result.
		if (!specialOffer) {
			specialOffer = isNewPlayerOffer();
		}
		if (!specialOffer) {
			specialOffer = hasNoPendingOffer();
		}
		// The fusion button is built in DEV builds or after cl001, and is always added to the
		// navigator. It is placed in its table only when no special offer is active.
		if (CommonConfig.DEV || AppContext.profile.getCampaignUserData("cl001").win) {
			// Fusion button
			Actor fusionButton = AppContext.ui.createButtonWithTexr(
					bag.get(
							AppContext.r.fusionIcon,
							TextureRegion.class),
					bag.get(
							AppContext.r.fusionIconDown,
							TextureRegion.class));

			fusionButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					if (GameUtils.isPreventFromOnlineFeatures()) {
						return;
					}
					AppContext.sceneManager.pushScene((new FusionScene()));
				}
			});
			navigator.add(fusionButton);

			Table t = AppContext.ui.createTable();
			t.add().expandX().fill().row();
			t.add().expand().colspan(2).fill();

			if (!specialOffer) {
				t.add(fusionButton).padLeft(5f).center();
			}

			heroStack.add(t);
		}

		upgradeButton = new GoldButton("", 0, 0,
				GoldButton.Type.Upgrade);
		upgradeButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				upgradeHeroFromCashShop();
			}

		});
		navigator.add(upgradeButton);
		upgradeActor = upgradeButton;

		DynamicIndex.HomeButtonsShowHideCondition conditions = AppContext.dynamicIndex.homeButtonsShowHideCondition;

		auctionHouseButton = AppContext.ui
				.createButtonWith(new ButtonStyle(new TextureRegionDrawable(
						bag.get(
								AppContext.r.auctionHouseBtnOn,
								TextureRegion.class)),
						new TextureRegionDrawable(
								bag.get(
										AppContext.r.auctionHouseBtnOff,
										TextureRegion.class)), null));
		// Both disabled-online paths return before the loading dialog is pushed. Otherwise the
		// dialog goes up first and is handed to the version and login check along with
		// AppContext.codeExecutor.
		auctionHouseButton.addListener(new ChangeListener() {

					@Override
					public void changed(ChangeEvent event, Actor actor) {
						if (CommonConfig.DEV_DISABLE_ONLINE) {
							Log.debug("online feature is disabled");
							return;
						}
						if (GameUtils.isPreventFromOnlineFeatures()) {
							return;
						}
						SceneManager sceneManager = AppContext.sceneManager;
						LoadingDialogScene loadingScene = new LoadingDialogScene(
								AppContext.t.loading_dot);
						sceneManager.pushScene(loadingScene);
						GameUtils.ensureLatestVersionAndLoggedInToDo("auction",
								AppContext.codeExecutor, auctionHouseButton, loadingScene,
								new Runnable() {

									@Override
									public void run() {
										AppContext.sceneManager.gotoScene(new AuctionHouseScene());
									}
								});
					}
				});
		navigator.add(auctionHouseButton);
		lockButtonIfRequired(auctionHouseButton, conditions.auctionHouseButton);

		campaignButton = AppContext.ui
				.createButtonWith(new ButtonStyle(new TextureRegionDrawable(
						bag.get(
								AppContext.r.campaignBtnOn,
								TextureRegion.class)),
						new TextureRegionDrawable(
								bag.get(
										AppContext.r.campaignBtnOff,
										TextureRegion.class)), null));
		campaignButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CampaignNavigator.gotoCampaignMap();
				Analytics.campaign();
			}

		});
		navigator.add(campaignButton);
		lockButtonIfRequired(campaignButton, conditions.campaignButton);
		campaignActor = campaignButton;

		final Button bossPartyButton = AppContext.ui
				.createButtonWith(new ButtonStyle(new TextureRegionDrawable(
						bag.get(
								AppContext.r.bossPartyBtnOn,
								TextureRegion.class)),
						new TextureRegionDrawable(
								bag.get(
										AppContext.r.bossPartyBtnOff,
										TextureRegion.class)), null));
		bossPartyButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (GameUtils.isPreventFromOnlineFeatures()) {
					return;
				}
				if (CommonConfig.DEV_DISABLE_ONLINE) {
					Log.debug("online feature is disabled");
					return;
				}
				SceneManager sceneManager = AppContext.sceneManager;
				LoadingDialogScene loadingScene = new LoadingDialogScene(
						AppContext.t.loading_dot);
				sceneManager.pushScene(loadingScene);
				// DEV builds go straight to the boss party scene with the loading dialog still
				// pushed; other builds run the version and login check first.
				if (CommonConfig.DEV) {
					AppContext.sceneManager.gotoScene(new BossPartyScene());
				} else {
					GameUtils.ensureLatestVersionAndLoggedInToDo("boss_party",
							AppContext.codeExecutor, bossPartyButton, loadingScene,
							new Runnable() {

								@Override
								public void run() {
									AppContext.sceneManager.gotoScene(new BossPartyScene());
								}
							});
				}
			}
		});
		navigator.add(bossPartyButton);
		lockButtonIfRequired(bossPartyButton, conditions.bossPartyButton);

		bossPartyStack = new Stack();
		bossPartyStack.add(bossPartyButton);

		superBossesButton = AppContext.ui
				.createButtonWith(new ButtonStyle(new TextureRegionDrawable(
						bag.get(
								AppContext.r.superBossesBtnOn,
								TextureRegion.class)),
						new TextureRegionDrawable(
								bag.get(
										AppContext.r.superBossesBtnOff,
										TextureRegion.class)), null));
		superBossesButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (GameUtils.isPreventFromOnlineFeatures()) {
					return;
				}
				AppContext.sceneManager.gotoScene(new SuperBossesScene());
			}
		});
		navigator.add(superBossesButton);
		// The super bosses button is locked by the boss party button's condition, not by its own.
		lockButtonIfRequired(superBossesButton, conditions.bossPartyButton);

		weeklyDungeonButton = AppContext.ui
				.createButtonWith(new ButtonStyle(new TextureRegionDrawable(
						bag.get(
								AppContext.r.weeklyDungeonBtnOn,
								TextureRegion.class)),
						new TextureRegionDrawable(
								bag.get(
										AppContext.r.weeklyDungeonBtnOff,
										TextureRegion.class)), null));
		weeklyDungeonButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Uses the cached server time when HttpApi considers it usable. Otherwise the
				// button is disabled while the time is requested, and a failure enables it again
				// and shows the internet-required dialog.
				HttpServerTimeHandler handler = new HttpServerTimeHandler() {

					@Override
					public void failed() {
						weeklyDungeonButton.setDisabled(false);
						UiUtils.showMessageDialog(
								AppContext.t.weekly_dungeon_require_internet_title,
								AppContext.t.weekly_dungeon_require_internet_description);
					}

					@Override
					public void success(long serverTime) {
						CampaignNavigator.gotoCampaignMap(
								AppContext.dynamicIndex.weeklyDungeon.useCampaignMap);
					}
				};
				if (HttpApi.isLastServerTimeOkToUse()) {
					handler.success(HttpApi.lastServerTime);
				} else {
					weeklyDungeonButton.setDisabled(true);
					HttpApi.getServerTime(AppContext.codeExecutor, handler);
				}
			}
		});
		navigator.add(weeklyDungeonButton);
		lockButtonIfRequired(weeklyDungeonButton, conditions.weeklyDungeonButton);

		conquerButton = AppContext.ui
				.createButtonWith(new ButtonStyle(new TextureRegionDrawable(
						bag.get(
								AppContext.r.conquerBtn,
								TextureRegion.class)),
						new TextureRegionDrawable(
								bag.get(
										AppContext.r.conquerBtnDown,
										TextureRegion.class)), null));
		conquerButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Pushed over this scene rather than replacing it.
				AppContext.sceneManager.pushScene((new ConquerScene()));
				Analytics.conquer();
			}
		});
		navigator.add(conquerButton);
		lockButtonIfRequired(conquerButton, conditions.conquerButton);
		conquerActor = conquerButton;

		battleArenaButton = AppContext.ui
				.createButtonWith(new ButtonStyle(new TextureRegionDrawable(
						bag.get(
								AppContext.r.battleBtnOn,
								TextureRegion.class)),
						new TextureRegionDrawable(
								bag.get(
										AppContext.r.battleBtnOff,
										TextureRegion.class)), null));
		battleArenaButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// A null level id means no campaign requirement. Otherwise the level must be won,
				// unless the dev flag overrides, before the login check runs.
				String levelLid = AppContext.dynamicIndex.constants.winCampaignLevelToJoinOnline;
				if (CommonConfig.DEV_IGNORE_WIN_CAMPAIGN_LEVEL_TO_JOIN_ONLINE
						|| levelLid == null
						|| AppContext.profile.getCampaignUserData(
								levelLid).win) {
					LoginUtils.ensureLoggedInToRun(new Runnable() {

						@Override
						public void run() {
							AppContext.sceneManager.pushScene((new BattleArenaScene()));
						}
					});
				} else {
					UiUtils.showToast(AppContext.t.win_campaign_level_to_join_online_tmp(
							
							AppContext.dynamicIndex.getCampaignLevel(levelLid).name));
				}
			}
		});
		navigator.add(battleArenaButton);
		lockButtonIfRequired(battleArenaButton, conditions.battleArenaButton);

		attackDefendButton = AppContext.ui
				.createButtonWith(new ButtonStyle(new TextureRegionDrawable(
						bag.get(
								AppContext.r.attackDefendBtnOn,
								TextureRegion.class)),
						new TextureRegionDrawable(
								bag.get(
										AppContext.r.attackDefendBtnOff,
										TextureRegion.class)), null));
		attackDefendStack = new Stack();
		attackDefendStack.add(attackDefendButton);

		attackDefendButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (GameUtils.isPreventFromOnlineFeatures()) {
					return;
				}
				// The level-down notice clears as soon as the button is clicked, on every path, so
				// its marker is not added again on the next create.
				AppContext.session.noticeAdPlaceDrop = false;
				
				// With the dev flag set, holding left Ctrl skips the ad setup test scene and takes
				// the normal path.
				if (CommonConfig.DEV_PREFER_AD_SETUP_TEST_BATTLE
						&& !Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT)) {
					AppContext.sceneManager
							.pushScene((new AdSetupTestBattleScene()));
				} else {
					if (CommonConfig.DEV_FORCE_ALLOW_GO_TO_AD_REGION_CHOOSE_SCENE) {
						AppContext.sceneManager.gotoScene((new AttackDefendRegionScene()));
					} else if (CommonConfig.DEV_DISABLE_ONLINE) {
						Log.debug("online feature is disabled");
					} else {
						GameUtils.ensureLatestVersionAndLoggedInToDo("ad_domination",
								homeCodeExecutor, attackDefendButton,
								new Runnable() {

									@Override
									public void run() {
										AppContext.sceneManager.gotoScene(new AttackDefendRegionScene());
									}
								});
					}
				}
			}
		});
		navigator.add(attackDefendButton);

		
		// Marker anchored center-right; the -15 right pad pushes it past the button's edge.
		if (AppContext.session.noticeAdPlaceDrop) {
			Image lvlDownImage = new Image(bag.get(AppContext.r.lvlDown, TextureRegion.class));
			Container lvlDownContainer = new Container<Image>(lvlDownImage);
			lvlDownContainer.center().right().padRight(-15).padBottom(40f)
					.minSize(48, 56);
			attackDefendStack.add(lvlDownContainer);

		}

		lockButtonIfRequired(attackDefendButton, conditions.attackDefendButton);

		academyButton = AppContext.ui.createButtonWith(new ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.acaBtnOn,
						TextureRegion.class)), // Up
				new TextureRegionDrawable(bag.get(AppContext.r.acaBtnOff,
						TextureRegion.class)), // Down
				null));

		academyButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (GameUtils.isPreventFromOnlineFeatures()) {
					return;
				}
				AppContext.sceneManager
						.gotoScene((new AcademyScene()));
			}
		});
		lockButtonIfRequired(academyButton, conditions.academyButton);
		navigator.add(academyButton);
		academyActor = academyButton;

		// The academy, shop and gacha badges are added only here in create; focus does not refresh
		// them.
		int academyAvailableCount = AcademyUtils.getCompletedCombinationCount();
		if (academyAvailableCount > 0) {
			academyButton.addActor(AppContext.ui.createStickLabel(
					academyAvailableCount, 17));
		}

		shopButton = AppContext.ui.createButtonWith(new ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.shopBtnOn,
						TextureRegion.class)), // Up
				new TextureRegionDrawable(bag.get(AppContext.r.shopBtnOff,
						TextureRegion.class)), // Down
				null));

		// Shop button
		shopButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AppContext.sceneManager.gotoScene(new ShopScene());
				Analytics.log_iapshop_click();
			}
		});
		lockButtonIfRequired(shopButton, conditions.shopButton);
		navigator.add(shopButton);

		int shopAvailableCount = ShopUtils.getAvailableShopItems();
		if (shopAvailableCount > 0) {
			shopButton.addActor(AppContext.ui.createStickLabel(shopAvailableCount,
					17));
		}

		gachaButton = AppContext.ui.createButtonWith(new ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.gachaBtnOn,
						TextureRegion.class)), // Up
				new TextureRegionDrawable(bag.get(AppContext.r.gachaBtnOff,
						TextureRegion.class)), // Down
				null));

		gachaButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AppContext.sceneManager.gotoScene((new GachaScene()));
			}
		});
		lockButtonIfRequired(gachaButton, conditions.gachaButton);
		navigator.add(gachaButton);

		String gachaStatus = GachaScene.getGachaStatus();
		if (gachaStatus != null) {
			gachaButton.addActor(AppContext.ui.createStickLabel(gachaStatus,
					17));
		}

		gemsCraftingButton = AppContext.ui.createButtonWith(new ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.craftGemsBtnOn,
						TextureRegion.class)), // Up
				new TextureRegionDrawable(bag.get(
						AppContext.r.craftGemsBtnOff, TextureRegion.class)), // Down
				null));

		gemsCraftingButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (GameUtils.isPreventFromOnlineFeatures()) {
					return;
				}
				AppContext.sceneManager.pushScene((new CraftingScene(
						CraftingScene.CraftType.Gems)));
			}
		});
		lockButtonIfRequired(gemsCraftingButton, conditions.gemsCraftingButton);
		navigator.add(gemsCraftingButton);

		ticketsCraftingButton = AppContext.ui.createButtonWith(new ButtonStyle(
				new TextureRegionDrawable(bag.get(
						AppContext.r.craftTicketsBtnOn, TextureRegion.class)), // Up
				new TextureRegionDrawable(bag.get(
						AppContext.r.craftTicketsBtnOff, TextureRegion.class)), // Down
				null));

		ticketsCraftingButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (GameUtils.isPreventFromOnlineFeatures()) {
					return;
				}
				AppContext.sceneManager.pushScene((new CraftingScene(
						CraftingScene.CraftType.Tickets)));
			}
		});
		navigator.add(ticketsCraftingButton);
		lockButtonIfRequired(ticketsCraftingButton, conditions.ticketsCraftingButton);

		guildButton = AppContext.ui.createButtonWith(new ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.guildOn,
						TextureRegion.class)), // Up
				new TextureRegionDrawable(bag.get(AppContext.r.guildOff,
						TextureRegion.class)), // Down
				null));

		guildButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (GameUtils.isPreventFromOnlineFeatures()) {
					return;
				}
				// Disabled before the guild loads; in non-DEV builds the button is also handed to
				// the version and login check.
				guildButton.setDisabled(true);
				if (CommonConfig.DEV) {
					GuildLoader.loadGuild();
				} else {
					GameUtils.ensureLatestVersionAndLoggedInToDo(
							"guild", 
							homeCodeExecutor, guildButton, new Runnable() {
							@Override
							public void run() {
								GuildLoader.loadGuild();
							}
						});
				}
			}
		});
		navigator.add(guildButton);
		lockButtonIfRequired(guildButton, conditions.guildButton);

		// Party versus button
		pvButton = AppContext.ui
				.createButtonWith(new ButtonStyle(new TextureRegionDrawable(
						bag.get(
								AppContext.r.partiesVersusBtnOn,
								TextureRegion.class)), new TextureRegionDrawable(
						bag.get(
								AppContext.r.partiesVersusBtnOff,
								TextureRegion.class)), null));
		partiesVersusStack = new Stack();
		partiesVersusStack.add(pvButton);
		pvButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (GameUtils.isPreventFromOnlineFeatures()) {
					return;
				}
				// The notice flag is cleared before any online check, so the marker is not added
				// on the next create even if the scene does not open.
				AppContext.session.noticePvPlaceDrop = false;
				if (CommonConfig.DEV_FORCE_ALLOW_GO_TO_AD_REGION_CHOOSE_SCENE) {
					AppContext.sceneManager
							.gotoScene((new PartiesVersusScene()));
				} else if (CommonConfig.DEV_DISABLE_ONLINE) {
					Log.debug("online feature is disabled");
				} else {
					GameUtils.ensureLatestVersionAndLoggedInToDo(
							"party_versus", 
							homeCodeExecutor, pvButton,
							new Runnable() {

								@Override
								public void run() {

									AppContext.sceneManager
											.gotoScene((new PartiesVersusScene()));
								}
							});
				}
			}
		});
		navigator.add(pvButton);
		lockButtonIfRequired(pvButton, conditions.pvButton);
		if (AppContext.session.noticePvPlaceDrop) {
			Image lvlDownImage = new Image(bag.get(AppContext.r.lvlDown, TextureRegion.class));
			Container lvlDownContainer = new Container<Image>(lvlDownImage);
			lvlDownContainer.center().right().padRight(-15).padBottom(40f)
					.minSize(48, 56);
			partiesVersusStack.add(lvlDownContainer);
		}

		// new Parties versus 2024 button
		partiesVersus2024Button = AppContext.ui
				.createButtonWith(new ButtonStyle(
						new TextureRegionDrawable(bag.get(
								AppContext.r.partiesVersus2024BtnOn,
								TextureRegion.class)),
						new TextureRegionDrawable(bag.get(
								AppContext.r.partiesVersus2024BtnOff,
								TextureRegion.class)), null));
		partiesVersus2024Stack = new Stack();
		partiesVersus2024Stack.add(partiesVersus2024Button);
		partiesVersus2024Button.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (GameUtils.isPreventFromOnlineFeatures()) {
					return;
				}

				AppContext.session.noticePvPlaceDrop2024 = false;
				if (CommonConfig.DEV_FORCE_ALLOW_GO_TO_AD_REGION_CHOOSE_SCENE) {
					AppContext.sceneManager
							.gotoScene((new PartiesVersus2024Scene()));
				} else if (CommonConfig.DEV_DISABLE_ONLINE) {
					Log.debug("online feature is disabled");
				} else {
					GameUtils.ensureLatestVersionAndLoggedInToDo(
							"party_versus", 
							homeCodeExecutor, partiesVersus2024Button,
							new Runnable() {

								@Override
								public void run() {
									AppContext.sceneManager
											.gotoScene((new PartiesVersus2024Scene()));
								}
							});
				}
			}
		});
		navigator.add(partiesVersus2024Button);
		lockButtonIfRequired(partiesVersus2024Button, conditions.pvButton);
		if (AppContext.session.noticePvPlaceDrop2024) {
			Image lvlDownImage = new Image(bag.get(AppContext.r.lvlDown, TextureRegion.class));
			Container lvlDownContainer = new Container<Image>(lvlDownImage);
			lvlDownContainer.center().right().padRight(-15).padBottom(40f)
					.minSize(48, 56);
			partiesVersus2024Stack.add(lvlDownContainer);

		}


		// new Parties versus 2026 button
		partiesVersus2026Button = AppContext.ui
				.createButtonWith(new ButtonStyle(
						new TextureRegionDrawable(bag.get(
								AppContext.r.partiesVersus2026BtnOn,
								TextureRegion.class)),
						new TextureRegionDrawable(bag.get(
								AppContext.r.partiesVersus2026BtnOff,
								TextureRegion.class)), null));
		partiesVersus2026Stack = new Stack();
		partiesVersus2026Stack.add(partiesVersus2026Button);
		partiesVersus2026Button.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (GameUtils.isPreventFromOnlineFeatures()) {
					return;
				}

				AppContext.session.noticePvPlaceDrop2026 = false;
				if (CommonConfig.DEV_FORCE_ALLOW_GO_TO_AD_REGION_CHOOSE_SCENE) {
					AppContext.sceneManager
							.gotoScene((new PartiesVersus2026Scene()));
				} else if (CommonConfig.DEV_DISABLE_ONLINE) {
					Log.debug("online feature is disabled");
				} else {
					GameUtils.ensureLatestVersionAndLoggedInToDo(
							"party_versus_2026", 
							homeCodeExecutor, partiesVersus2026Button,
							new Runnable() {

								@Override
								public void run() {
									AppContext.sceneManager
											.gotoScene((new PartiesVersus2026Scene()));
								}
							});
				}
			}
		});
		navigator.add(partiesVersus2026Button);
		lockButtonIfRequired(partiesVersus2026Button, conditions.pvButton);
		if (AppContext.session.noticePvPlaceDrop2026) {
			Image lvlDownImage = new Image(bag.get(AppContext.r.lvlDown, TextureRegion.class));
			Container lvlDownContainer = new Container<Image>(lvlDownImage);
			lvlDownContainer.center().right().padRight(-15).padBottom(40f)
					.minSize(48, 56);
			partiesVersus2026Stack.add(lvlDownContainer);

		}

		// Ga button
		grandArenaButton = AppContext.ui
				.createButtonWith(new ButtonStyle(new TextureRegionDrawable(
						bag.get(
								AppContext.r.grandArenaBtnOn,
								TextureRegion.class)), new TextureRegionDrawable(
						bag.get(
								AppContext.r.grandArenaBtnOff,
								TextureRegion.class)), null));
		grandArenaStack = new Stack();
		grandArenaStack.add(grandArenaButton);
		// The listener sits on the Stack, and ChangeEvents fired by grandArenaButton bubble up to
		// it.
		grandArenaStack.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (GameUtils.isPreventFromOnlineFeatures()) {
					return;
				}
				AppContext.session.noticeGaPlaceDrop = false;
				if (CommonConfig.DEV_FORCE_ALLOW_GO_TO_AD_REGION_CHOOSE_SCENE) {
					AppContext.sceneManager
							.gotoScene((new GrandArenaScene()));
				} else if (CommonConfig.DEV_DISABLE_ONLINE) {
					Log.debug("online feature is disabled");
				} else {
					GameUtils.ensureLatestVersionAndLoggedInToDo(
							"grand_arena", 
							homeCodeExecutor, grandArenaButton,
							new Runnable() {

								@Override
								public void run() {
									AppContext.sceneManager
											.gotoScene((new GrandArenaScene()));
								}
							});
				}
			}
		});
		navigator.add(grandArenaButton);
		lockButtonIfRequired(grandArenaButton, conditions.pvButton);
		if (AppContext.session.noticeGaPlaceDrop) {
			Image lvlDownImage = new Image(bag.get(AppContext.r.lvlDown, TextureRegion.class));
			Container lvlDownContainer = new Container<Image>(lvlDownImage);
			lvlDownContainer.center().right().padRight(-15).padBottom(40f)
					.minSize(48, 56);
			grandArenaStack.add(lvlDownContainer);
		}

		// When the feature is disabled this button is never created and stays null, which is why
		// rebuildButtonBar, afterCreate and focus check it for null.
		if (AppContext.dynamicIndex.globalDailyQuest.enable) {
			globalDailyQuestButton = AppContext.ui
					.createButtonWith(new ButtonStyle(new TextureRegionDrawable(
							bag.get(
									AppContext.r.globalDailyQuestBtnOn,
									TextureRegion.class)),
							new TextureRegionDrawable(
									bag.get(
											AppContext.r.globalDailyQuestBtnOff,
											TextureRegion.class)), null));

			globalDailyQuestButton.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// Stays disabled until openQuestScene calls back, and the callback re-enables
					// it through enableButtonAfterWhile.
					globalDailyQuestButton.setDisabled(true);
					GlobalDailyQuestUtils.openQuestScene(new Runnable() {

						@Override
						public void run() {
							UiUtils.enableButtonAfterWhile(globalDailyQuestButton);
						}
					});
				}
			});
			navigator.add(globalDailyQuestButton);
			lockButtonIfRequired(globalDailyQuestButton,
					conditions.globalDailyQuestButton);
		}

		dailyRewardButton = AppContext.ui
				.createButtonWith(new ButtonStyle(new TextureRegionDrawable(
						bag.get(
								AppContext.r.dailyRewardsBtnOn,
								TextureRegion.class)),
						new TextureRegionDrawable(
								bag.get(
										AppContext.r.dailyRewardsBtnOff,
										TextureRegion.class)), null));
		dailyRewardButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				DailyRewardUtils.showScene();
				// Disabled for half a second after each click.
				UiUtils.disableButtonForWhile(dailyRewardButton,
						0.5f);
			}
		});
		navigator.add(dailyRewardButton);
		lockButtonIfRequired(dailyRewardButton, conditions.dailyRewardButton);

		newsButton = AppContext.ui
				.createButtonWith(new ButtonStyle(new TextureRegionDrawable(
						bag.get(
								AppContext.r.newsBtnOn,
								TextureRegion.class)),
						new TextureRegionDrawable(
								bag.get(
										AppContext.r.newsBtnOff,
										TextureRegion.class)), null));
		newsButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (!NewsManager.showNews()) {
					UiUtils.showToast(AppContext.t.no_news_to_show);
				}
			}
		});
		navigator.add(newsButton);
		lockButtonIfRequired(newsButton, conditions.newsButton);

		nationWarButton = AppContext.ui
				.createButtonWith(new ButtonStyle(new TextureRegionDrawable(
						bag.get(
								AppContext.r.nationWarBtn,
								TextureRegion.class)),
						new TextureRegionDrawable(
								bag.get(
										AppContext.r.nationWarBtnTouch,
										TextureRegion.class)), null));
		nationWarButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (GameUtils.isPreventFromOnlineFeatures()) {
					return;
				}
				if (CommonConfig.DEV) {
					LoginUtils.ensureLoggedInToRun(new Runnable() {

						@Override
						public void run() {
							AppContext.sceneManager
									.gotoScene((new NationWarScene()));
						}
					});
				} else {
					GameUtils.ensureLatestVersionAndLoggedInToDo(
							"nation_war", 
							homeCodeExecutor, nationWarButton,
							new Runnable() {

								@Override
								public void run() {
									AppContext.sceneManager
											.gotoScene((new NationWarScene()));
								}
							});
				}
			}
		});
		navigator.add(nationWarButton);
		// The nation war button is locked by the weekly dungeon condition.
		lockButtonIfRequired(nationWarButton, conditions.weeklyDungeonButton);

		endlessCampaignButton = AppContext.ui
				.createButtonWith(new ButtonStyle(new TextureRegionDrawable(
						bag.get(
								AppContext.r.endlessCampaignBtn,
								TextureRegion.class)),
						new TextureRegionDrawable(
								bag.get(
										AppContext.r.endlessCampaignBtnTouch,
										TextureRegion.class)), null));
		endlessCampaignButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (GameUtils.isPreventFromOnlineFeatures()) {
					return;
				}
				if (CommonConfig.DEV) {
					LoginUtils.ensureLoggedInToRun(new Runnable() {
						@Override
						public void run() {
							AppContext.sceneManager
									.gotoScene((new EndlessCampaignScene()));
						}
					});
				} else {
					GameUtils.ensureLatestVersionAndLoggedInToDo(
							"endless_campaign", 
							homeCodeExecutor, endlessCampaignButton,
							new Runnable() {
								@Override
								public void run() {
									AppContext.sceneManager
											.gotoScene((new EndlessCampaignScene()));
								}
							});
				}
			}
		});
		navigator.add(endlessCampaignButton);
		// The endless campaign button is locked by the guild condition; the dummy and legend boss
		// buttons below use the super bosses condition.
		lockButtonIfRequired(endlessCampaignButton, conditions.guildButton);

		dummyBossButton = AppContext.ui
				.createButtonWith(new ButtonStyle(new TextureRegionDrawable(
						bag.get(
								AppContext.r.dummyBossBtn,
								TextureRegion.class)),
						new TextureRegionDrawable(
								bag.get(
										AppContext.r.dummyBossBtnTouch,
										TextureRegion.class)), null));
		dummyBossButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (GameUtils.isPreventFromOnlineFeatures()) {
					return;
				}
				if (CommonConfig.DEV) {
					LoginUtils.ensureLoggedInToRun(new Runnable() {
						@Override
						public void run() {
							AppContext.sceneManager
									.gotoScene((new DummyBossScene()));
						}
					});
				} else {
					GameUtils.ensureLatestVersionAndLoggedInToDo(
							"endless_campaign", 
							homeCodeExecutor, dummyBossButton,
							new Runnable() {
								@Override
								public void run() {
									AppContext.sceneManager
									.gotoScene((new DummyBossScene()));
								}
							});
				}
			}
		});
		navigator.add(dummyBossButton);
		lockButtonIfRequired(dummyBossButton, conditions.superBossesButton);

		legendBossButton = AppContext.ui
				.createButtonWith(new ButtonStyle(new TextureRegionDrawable(
						bag.get(
								AppContext.r.legendBossBtn,
								TextureRegion.class)),
						new TextureRegionDrawable(
								bag.get(
										AppContext.r.legendBossBtnTouch,
										TextureRegion.class)), null));
		legendBossButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (GameUtils.isPreventFromOnlineFeatures()) {
					return;
				}
				if (CommonConfig.DEV) {
					LoginUtils.ensureLoggedInToRun(new Runnable() {
						@Override
						public void run() {
							AppContext.sceneManager
									.gotoScene((new LegendBossScene()));
						}
					});
				} else {
					GameUtils.ensureLatestVersionAndLoggedInToDo(
							"endless_campaign", 
							homeCodeExecutor, legendBossButton,
							new Runnable() {
								@Override
								public void run() {
									AppContext.sceneManager
									.gotoScene((new LegendBossScene()));
								}
							});
				}
			}
		});
		navigator.add(legendBossButton);
		lockButtonIfRequired(legendBossButton, conditions.superBossesButton);

		// Built from a single texture through createTintableButton rather than an up and down
		// style pair, and no lock condition is applied.
		endlessTeamVsButton = AppContext.ui.createTintableButton(
				bag
						.get(AppContext.r.endlessTeamVsBtn,
								TextureRegion.class));
		endlessTeamVsButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (GameUtils.isPreventFromOnlineFeatures()) {
					return;
				}
				if (CommonConfig.DEV) {
					LoginUtils.ensureLoggedInToRun(new Runnable() {
						@Override
						public void run() {
							AppContext.sceneManager
									.gotoScene((new EndlessTeamVsScene()));
						}
					});
				} else {
					GameUtils.ensureLatestVersionAndLoggedInToDo(
							"endless_team_vs", 
							homeCodeExecutor, endlessTeamVsButton,
							new Runnable() {
								@Override
								public void run() {
									AppContext.sceneManager
											.gotoScene((new EndlessTeamVsScene()));
								}
							});
				}
			}
		});
		navigator.add(endlessTeamVsButton);

		runnerGameButton = AppContext.ui.createButtonWith(new ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.runnerGameBtnOn,
						TextureRegion.class)), // Up
				new TextureRegionDrawable(bag.get(
						AppContext.r.runnerGameBtnOff, TextureRegion.class)), // Down
				null));
		runnerGameButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AppContext.sceneManager
						.gotoScene((new RunnerGameScene()));
			}
		});
		navigator.add(runnerGameButton);

		tappybirdGameButton = AppContext.ui.createButtonWith(new ButtonStyle(
				new TextureRegionDrawable(bag
						.get(AppContext.r.tappybirdGameBtnOn,
								TextureRegion.class)), // Up
				new TextureRegionDrawable(bag.get(
						AppContext.r.tappybirdGameBtnOff, TextureRegion.class)), // Down
				null));
		tappybirdGameButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AppContext.sceneManager
						.gotoScene((new TappyBirdGameScene()));
			}
		});
		navigator.add(tappybirdGameButton);

		flappyringGameButton = AppContext.ui.createButtonWith(new ButtonStyle(new TextureRegionDrawable(
				bag.get(AppContext.r.flappyringGameBtnOn, TextureRegion.class)), // Up
				new TextureRegionDrawable(bag.get(AppContext.r.flappyringGameBtnOff, TextureRegion.class)), // Down
				null));
		flappyringGameButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AppContext.sceneManager
						.gotoScene((new TappyDunkGameScene()));
			}
		});
		navigator.add(flappyringGameButton);

		gomokuButton = AppContext.ui.createButtonWith(new ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.gomokuGameBtnOn,
						TextureRegion.class)), // Up
				new TextureRegionDrawable(bag.get(AppContext.r.gomokuGameBtnOff,
						TextureRegion.class)), // Down
				null));
		gomokuButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AppContext.sceneManager
						.gotoScene((new GomokuGameScene()));
			}
		});
		
		if (!PlatformUtils.isTv())	navigator.add(gomokuButton);
		
		tictactoeButton = AppContext.ui.createButtonWith(new ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.tictactoeGameBtnOn,
						TextureRegion.class)), // Up
				new TextureRegionDrawable(bag.get(AppContext.r.tictactoeGameBtnOff,
						TextureRegion.class)), // Down
				null));
		tictactoeButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AppContext.sceneManager
						.gotoScene((new TicTacToeGameScene()));
			}
		});
		
		if (!PlatformUtils.isTv())	navigator.add(tictactoeButton);
		
		mineSweeperButton = AppContext.ui.createButtonWith(new ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.mineSweeperGameBtnOn,
						TextureRegion.class)), // Up
				new TextureRegionDrawable(bag.get(AppContext.r.mineSweeperGameBtnOff,
						TextureRegion.class)), // Down
				null));
		mineSweeperButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AppContext.sceneManager
						.gotoScene((new MineSweeperGameScene(0)));
			}
		});
		
		if (!PlatformUtils.isTv())navigator.add(mineSweeperButton);

		tetrisButton = AppContext.ui.createButtonWith(new ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.tetrisGameBtnOn,
						TextureRegion.class)), // Up
				new TextureRegionDrawable(bag.get(AppContext.r.tetrisGameBtnOff,
						TextureRegion.class)), // Down
				null));
		tetrisButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AppContext.sceneManager
						.gotoScene((new TetrisGameScene()));
			}
		});
		navigator.add(tetrisButton);
		
		blockBlastButton = AppContext.ui.createButtonWith(new ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.blockblastGameBtnOn,
						TextureRegion.class)), // Up
				new TextureRegionDrawable(bag.get(AppContext.r.blockblastGameBtnOff,
						TextureRegion.class)), // Down
				null));
		blockBlastButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AppContext.sceneManager
						.gotoScene((new BlockBlastGameScene()));
			}
		});
		
		if (!PlatformUtils.isTv())	navigator.add(blockBlastButton);
		
		stickmanFlashButton = AppContext.ui.createButtonWith(new ButtonStyle(
		new TextureRegionDrawable(bag.get(AppContext.r.stickmanFlashGameBtnOn,
		TextureRegion.class)), // Up
		new TextureRegionDrawable(bag.get(AppContext.r.stickmanFlashGameBtnOff,
		TextureRegion.class)), // Down
		null));
		stickmanFlashButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AppContext.sceneManager.gotoScene((new MenuScene()));
			}
		});
		
		if (!PlatformUtils.isTv())	navigator.add(stickmanFlashButton);
		
		// The card game buttons have only an up image, and their down and checked drawables are
		// null.
		cardGameButton = AppContext.ui.createButtonWith(new ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.cardgame_icon,
						TextureRegion.class)), // Up
				null, // Down
				null));
		cardGameWcButton = AppContext.ui.createButtonWith(new ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.cardgameWc_icon,
						TextureRegion.class)), // Up
				null, // Down
				null));
		cardGameButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AppContext.sceneManager
						.gotoScene((new CardGameScene()).setOpenFrom(2));
			}
		});
		cardGameWcButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AppContext.sceneManager
						.gotoScene((new CardGameWcScene()).setOpenFrom(2));
			}
		});
		
		if (!PlatformUtils.isTv()) {
			navigator.add(cardGameButton);
			navigator.add(cardGameWcButton);
		}
		
		// heroDisplay, skillTable, equipmentTable and unitTable share the scene's navigator.
		heroDisplay = new HeroInfoPanel(navigator);

		skillTable = new DataTable<DynamicIndex.SkillDefinition>(false, navigator)
				.setDefaultSpaceLeft(9f);
		skillTable.setIconSize(90);
		// Read by afterCreate's first reminder through TutorialReminders.upgradeThenGoCampaign.
		tutorActorGetter = new TutorPointer.ActorGetter() {
			
			@Override
			public Actor getActor() {
				return skillTable.getCellActor(1);
			}
		};

		equipmentTable = new DataTable<DynamicIndex.UpgradeDefinition>(navigator);
		unitTable = new DataTable<DynamicIndex.UnitDefinition>(navigator);

		// Hero column: name (omitted during a special offer), level, heroStack stretched to fill,
		// then the upgrade cell. upgradeCell keeps a handle so showHeroDetails can swap the button
		// in and out.
		Table heroColumnTable = AppContext.ui.createTable();
		if (!specialOffer) {
			heroColumnTable.add(heroNameButton).padTop(5);
		}
		heroColumnTable.row();
		heroColumnTable.add(levelLabel);
		heroColumnTable.row();
		heroColumnTable.add(heroStack).expand().fill();
		heroColumnTable.row();
		upgradeCell = heroColumnTable.add(upgradeButton).pad(5);
		upgradeButton.toBack();
		// NinePatch takes the left, right, top and bottom split widths: 10, 10, 5, 5.
		heroColumnTable.setBackground(new NinePatchDrawable(new NinePatch(
				bag.get(AppContext.r.heroBorder,
						TextureRegion.class), 10, 10, 5, 5)));
		heroColumnTable.pad(0f);
		levelLabel.toFront();

		Table heroDetailsTable = AppContext.ui.createTable().top().left();
		heroDetailsTable.add(heroDisplay).top().left().expand().fill();
		heroDetailsTable.row().spaceTop(15);

		heroDetailsTable.add(skillTable).left().bottom().expandX().fillX().padBottom(10);

		Table heroTable = AppContext.ui.createTable().left();

		heroTable.add(heroColumnTable).left().pad(5).fill();
		heroTable.add(heroDetailsTable).expand().fill().padRight(10);
		heroTable.setBackground(new NinePatchDrawable(AppContext.ui.getTableBorder()));
		heroTable.pad(10f);

		Table unitAndEquipmentTable = AppContext.ui.createTable().left();
		Label unitLabel = AppContext.ui.createLabelLarge(AppContext.t.units_and_enter_support);
		Label equipLabel = AppContext.ui.createLabelLarge(AppContext.t.equipments);
		unitLabel.setAlignment(Align.center);
		equipLabel.setAlignment(Align.center);
		unitAndEquipmentTable.add(unitLabel).padLeft(20).padTop(12).fill();
		unitAndEquipmentTable.add(unitTable).left().spaceLeft(20).expandX();
		unitAndEquipmentTable.row().spaceTop(15);
		unitAndEquipmentTable.add(equipLabel).fill().padLeft(20);
		unitAndEquipmentTable.add(equipmentTable).left().spaceLeft(20).expandX();
		unitAndEquipmentTable.setBackground(new NinePatchDrawable(
				AppContext.ui.getTableBorder()));
		unitAndEquipmentTable.pad(10f);

		// Both tables are validated first so unitLabel's width is set before the red divider line
		// is positioned from it.
		unitLabel.validate();
		unitAndEquipmentTable.validate();

		Actor line= new Image(AppContext.ui.createWhiteDrawable());
		line.setColor(1,0,0,0.4f);
		line.setSize(3,60);
		// Absolute position inside unitAndEquipmentTable, offset from unitLabel's measured width.
		line.setPosition(unitLabel.getWidth() + 371, 113);
		unitAndEquipmentTable.addActor(line);

		Table heroAndEquipmentsTable = AppContext.ui.createTable().left().top();
		// The hero block is fixed at 700 by 340; the unit and equipment block below spans 2
		// columns at the same width.
		heroAndEquipmentsTable.add(heroTable).width(700f).height(340f);
		heroAndEquipmentsTable.row().spaceTop(5f);
		heroAndEquipmentsTable.add(unitAndEquipmentTable).colspan(2).left()
				.width(700f).expand().fill();

		buttonTable = AppContext.ui.createTable();

		// With a special offer the bar is never built, so visibleButtons stays empty. resize still
		// calls layoutButtons, which then produces an empty table.
		if (!specialOffer) {
			// Build button bar
			rebuildButtonBar(true);
		}

		buttonScrollPane = AppContext.ui.createScrollPane(true, buttonTable);
		buttonScrollPane.setupFadeScrollBars(0f, 0f);
		// Horizontal scrolling is disabled, leaving vertical scrolling only; fade scroll bars are
		// set up with zero times.
		buttonScrollPane.setScrollingDisabled(true, false);

		// Scroll down button
		TextureRegionDrawable buttonUpRes = new TextureRegionDrawable(
				bag.get(AppContext.r.homeBarAllBtn,
						TextureRegion.class));
		TextureRegionDrawable buttonDownRes = new TextureRegionDrawable(
				bag.get(AppContext.r.homeBarAllBtnDown,
						TextureRegion.class));
		ButtonStyle buttonAllStyle = new ButtonStyle(buttonUpRes, buttonDownRes,
				null);
		buttonAllStyle.disabled = new TextureRegionDrawable(
				bag.get(
						AppContext.r.homeBarAllBtnDisable,
						TextureRegion.class));

		Table buttonBarNbutton = AppContext.ui.createTable();
		buttonBarNbutton.row().padTop(15);

		buttonBarNbutton.add(buttonScrollPane).expandX().fill();
		buttonBarNbutton.row().spaceTop(10f);
		scrollDownButton = new Button(buttonAllStyle);
		buttonBarNbutton.add(scrollDownButton).size(60, 25).padBottom(-10);

		Container buttonBarContainer = new Container<Table>(buttonBarNbutton).fill();
		buttonBarContainer.setBackground(new NinePatchDrawable(AppContext.ui
				.getTableBorder()));
		buttonBarContainer.pad(0, 20, 0, 20);

		scrollDownButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				buttonScrollPane.validate();
				// validate first so the content height is current; percent 1 is the bottom.
				buttonScrollPane.setScrollPercentY(1f);
			}
		});
		navigator.add(scrollDownButton);

		Table backgroundTable = AppContext.ui.createTable();
		backgroundTable.pad(CommonConfig.OVERSCAN_VPAD, 
				CommonConfig.OVERSCAN_HPAD, 
				CommonConfig.OVERSCAN_VPAD, 
				CommonConfig.OVERSCAN_HPAD);
		backgroundTable.setFillParent(true);
		backgroundTable.top().left();

		float screenRatio = (float) Gdx.graphics.getWidth()
				/ Gdx.graphics.getHeight();
		// On screens wider than 16:9 both sides get extra padding, so the content keeps a centered
		// 16:9 width: half of (height times ratio minus height times 16/9). Example: with HEIGHT_F
		// = 720 on a 2:1 screen, 15 + (1440 - 1280) / 2 = 95.
		float spaceModifier = 15f;
		if (screenRatio >= 16f / 9f) {
			float appHeight = CommonConfig.HEIGHT_F;
			spaceModifier += (appHeight * screenRatio - 16f * appHeight / 9f)
					/ 2;
		}

		backgroundTable.add(heroAndEquipmentsTable).expandX().fill().top().left()
				.padLeft(spaceModifier).padBottom(30f).padTop(67f).spaceRight(10f);
		backgroundTable.add(buttonBarContainer).expand().fillX().top().right()
				.padRight(spaceModifier).padBottom(30f).padTop(67f);

		stage.addActor(backgroundTable);

		userNameLabel = AppContext.ui.createLabelStroke(null);
		stage.addActor(userNameLabel);
		LayoutUtils.insideBottomLeft(userNameLabel, stage,
				CommonConfig.OVERSCAN_VPAD + 10, CommonConfig.OVERSCAN_HPAD);

		// Start scene
		navigator.ready(campaignButton);
		// Runs last so every actor it targets already exists. Its navigator.ready calls come after
		// the campaign button's.
		afterCreate();
	}

	@Override
	public void dispose() {
		// resourceBag is created only in requireAdditional and is released here.
		super.dispose();
		resourceBag.dispose();
	}

	@Override
	public void focus() {

		// Important item, do it at first
		super.focus();

		// Order matters: the arrays are rebuilt first, their icons are preloaded, then the tables,
		// the hero details, the badges, the top bar, free gems, the profile update countdown, the
		// user name, music, one-shot highlights, hash checks and the profile save follow.
		refreshEquipmentsAndUnits();

		// Copy data
		Profile p = AppContext.profile;
		UpgradeData data = p.upgradeData;

		// Load common resources
		ResourceGroup resources = new ResourceGroup();
		// Unit and equipment icons are loaded into resourceBag before the tables are shown from
		// it.
		PreloadHelper.dataIcons(resources, equipments);
		PreloadHelper.dataIcons(resources, units);
		loadHeroResources(resources);

		// Update equipment and unit table
		equipmentTable.setUnlockedSlots(p.getEquipmentSlots());
		equipmentTable.show(resourceBag, equipments, UiUtils.equipmentListener(equipments, true));
		unitTable.setUnlockedSlots(p.getUnitSlots());
		unitTable.show(resourceBag, units, data,
				UiUtils.unitListener(units, data, equipments, true));

		// Update current hero info
		showHeroDetails(p.hero);

		// Each badge is removed before it is conditionally added again, so repeated focus calls
		// never stack duplicate labels.
		UiUtils.removeStickLabel(heroNameButton);
		if (p.hasNewHero) {
			heroNameButton.addActor(AppContext.ui.createStickLabel(AppContext.t.new_low));
		}

		// Update new unit and equipment mark on table
		UiUtils.removeStickLabel(unitTable);
		if (p.hasNewUnit) {
			unitTable.addActor(AppContext.ui.createStickLabel(AppContext.t.new_low, 10));
		}
		UiUtils.removeStickLabel(equipmentTable);
		if (p.hasNewEquipment) {
			equipmentTable.addActor(AppContext.ui.createStickLabel(AppContext.t.new_low, 10));
		}

		// Refresh super bosses number
		if (superBossesButton != null) {
			// The superBossesButton and conquerButton badges are refreshed whenever the buttons
			// exist, whether or not the bar currently shows them.
			UiUtils.removeStickLabel(superBossesButton);
			int c = SuperBossesScene.fuzzyGetAvailableSuperBosses();
			if (c > 0) {

				superBossesButton.addActor(AppContext.ui.createStickLabel(c,
						17));
			}
		}

		// Refresh conquer number
		if (conquerButton != null) {
			UiUtils.removeStickLabel(conquerButton);
			int c = ConquerUtils.getCompletedQuests();
			if (c > 0) {
				conquerButton.addActor(AppContext.ui.createStickLabel(c,
						17));
			}
		}

		// Buttons not placed on the bar have no stage and are skipped.
		if (gemsCraftingButton.getStage() != null) {
			UiUtils.removeStickLabel(gemsCraftingButton);
			String status = CraftingScene.calcCraftStatus(CraftingScene.CraftType.Gems);
			if (status != null) {
				gemsCraftingButton.addActor(AppContext.ui.createStickLabel(status,
						17));
			}
		}

		if (ticketsCraftingButton.getStage() != null) {
			UiUtils.removeStickLabel(ticketsCraftingButton);
			String status = CraftingScene
					.calcCraftStatus(CraftingScene.CraftType.Tickets);
			if (status != null) {
				ticketsCraftingButton.addActor(AppContext.ui.createStickLabel(status,
						17));
			}
		}

		if (globalDailyQuestButton != null
				&& globalDailyQuestButton.getStage() != null) {
			UiUtils.removeStickLabel(globalDailyQuestButton);
			if (GlobalDailyQuestUtils.isNeedNoticeAtHomeScene()) {
				globalDailyQuestButton.addActor(AppContext.ui.createStickLabel(
						(String) null, 17));
			}
		}

		if (dailyRewardButton != null
				&& dailyRewardButton.getStage() != null) {
			UiUtils.removeStickLabel(dailyRewardButton);
			if (DailyRewardUtils.fuzzyCheckHaveAvailableReward()) {
				dailyRewardButton.addActor(AppContext.ui.createStickLabel(
						(String) null, 17));
			}
		}

		if (newsButton != null) {
			UiUtils.removeStickLabel(newsButton);
			int newNewsCount = NewsManager.getNewNews();
			if (newNewsCount > 0) {
				newsButton.addActor(AppContext.ui.createStickLabel(newNewsCount,
						17));
			}
		}

		boolean showDiscount = DiscountChecker
				.checkShowDiscount();
		// The holiday discount flag stays true only until xmasDiscount.expiredDate, compared with
		// the device clock.
		boolean vietNamXMasDiscount = true;
		if (vietNamXMasDiscount) {
			vietNamXMasDiscount = TimeUtils.millis() <= AppContext.dynamicIndex.xmasDiscount.expiredDate;
		}
		// The VIP flag needs more than 9 orders.
		boolean showVip = AppContext.profile.totalOfOrder() > 9;
		AppContext.topUi.superBar.show(true, true, true, false, false, false, false, false,false, false, 0f, true, showDiscount, true, vietNamXMasDiscount, showVip);

		checkFreeGems();
		
		if (LoginUtils.isLoggedIn()) {
			// Decrements the session countdown each focus while logged in. At 0 or below it sends
			// the profile and resets the countdown inside the log call.
			if (--AppContext.session.countdownToUpdateProfile <= 0) {
				HttpApi.updateProfile();
				Log.info(
						"update profile, new countdown: ",
						AppContext.session.countdownToUpdateProfile = AppContext.session.nextCountDownToUpdateProfile);
			}
		}
		userNameLabel
				.setText(LoginUtils.isLoggedIn() ? AppContext.profile
						.getUserName() : AppContext.t.not_logged_in);

		// A playback failure disables music in the config and saves it, so later focus calls skip
		// playback.
		if (AppContext.config.enableMusic) {
			try {
				homeMusic.setVolume(1f);
				AppContext.audioManager
						.playBackgroundMusic((homeMusic));
			} catch (Exception e) {
				AppContext.config.enableMusic = false;
				AppContext.configSaver.save();
			}
		}

		// Each highlight request is cleared before its Highlighter is created, so it appears once.
		if (highlightUpgradeButton) {
			highlightUpgradeButton = false;
			new Highlighter(stage, upgradeButton, false);
		}

		if (highlightOnlineButton) {
			highlightOnlineButton = false;
			new Highlighter(stage, battleArenaButton, false);
		}

		if (AppContext.profile.dynamicIndex_null) {
			AppContext.profile.makeHashHeroesList();
		}
		AppContext.profile.nwData.checkHashAllEquipments();
		AppContext.profile.checkHashHeroesList();
		// Saved after the hash checks, so the saved profile carries the rebuilt hashes.
		AppContext.profileSaver.save();
		AdsUtils.hideBanner();
		
		AppContext.backgroundExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				// Runs compare_map_before_and_after2 on the background thread after every focus,
				// in addition to the one in sendServerNotifications.
				AppContext.profile.compare_map_before_and_after2();
			}
		});
	}
	
	/**
	 * Requests server time on AppContext.codeExecutor. Failure hides the notification. Success
	 * resets today's claims when the stored claim time is on another local date. While claims
	 * remain, it shows the gems for the current index with the remaining wait (waitDuration minus
	 * seconds since the last claim), or 0 once the wait is over. Example: waitDuration 3600 and a
	 * claim 1000 s ago shows 2600 s.
	 */
	private void checkFreeGems() {
		final SecureInt[] claims = AppContext.runSpecific.everydayGemsEachClaim;
		final int waitDuration = AppContext.runSpecific.everydayGemsWaitDuration;
		
		HttpServerTimeHandler listener = new HttpServerTimeHandler() {
			@Override
			public void failed() {
				AppContext.topUi.superBar.hideFreeGemsNotif();
			}

			@Override
			public void success(long serverTime) {
				Profile p = AppContext.profile;
				long nowLocalTime = DateTimeUtils.calcLocalTime(serverTime);
				if (!DateTimeUtils.isSameDate(nowLocalTime, p.everydayGemsLastClaimTime)) {
					p.everydayGemsTodayClaimIndex.set(0);
					// After the reset the stored claim time is 0, so the elapsed time is huge and
					// the first claim shows as ready.
					p.everydayGemsLastClaimTime = 0L;
					p.everydayGemsClaimed.set(0);
				}
				if (p.everydayGemsTodayClaimIndex.get() < claims.length) {
					long timeSinceLastGemsClaim = TimeUnit.MILLISECONDS.toSeconds(nowLocalTime
							- p.everydayGemsLastClaimTime);
					int gemsToClaim = claims[Math.max(0, p.everydayGemsTodayClaimIndex.get())].get();
					if (timeSinceLastGemsClaim < waitDuration) {
						AppContext.topUi.superBar.showFreeGemsNotif(waitDuration - timeSinceLastGemsClaim, gemsToClaim);
					} else {
						AppContext.topUi.superBar.showFreeGemsNotif(0L, gemsToClaim);
					}
				} else {
					AppContext.topUi.superBar.hideFreeGemsNotif();
				}
			}
		};
		
		HttpApi.getServerTime(AppContext.codeExecutor,
				listener);
		
	}

	@Override
	public void preDispose() {
		AppContext.profile.nwData.checkHashAllEquipments();
		AppContext.profile.checkHashHeroesList();
		AppContext.profileSaver.save();
		// Saves the profile with fresh hashes and records the bar's scroll offset for the next
		// HomeScene's afterCreate.
		lastButtonBarScrollY = buttonScrollPane.getScrollY();
	}

	@Override
	public float requireAdditional(boolean process) {
		if (process) {
			// resourceBag is created only on the processing call; the return value is 1 either
			// way.
			resourceBag = AppContext.dynamicManager.add();
		}
		return 1;
	}

	@Override
	public com.talvovex.jarvis.scenes.LoadingScene requireLoadingScene() {
		return (new LoadingScene());
	}

	@Override
	public ResourceHandle requireResources() {

		// Lists the assets that create and assignResources read from bag.
		ResourceGroup resources = new ResourceGroup();

		// Add background
		resources.add(UiUtils.getSuitableBackground());

		// Add homeMusic
		resources.add(AppContext.r.homeMusic);

		// Add border
		resources.add(AppContext.r.heroBorder);

		// Add buttons
		resources.add(AppContext.r.homeButtonsBar,
				AppContext.r.homeBarAllBtn,
				AppContext.r.homeBarAllBtnDown,
				AppContext.r.homeBarAllBtnDisable,
				AppContext.r.campaignBtnOn, AppContext.r.campaignBtnOff,
				AppContext.r.bossPartyBtnOn, AppContext.r.bossPartyBtnOff,
				AppContext.r.superBossesBtnOn,
				AppContext.r.superBossesBtnOff,
				AppContext.r.weeklyDungeonBtnOn,
				AppContext.r.weeklyDungeonBtnOff,
				AppContext.r.conquerBtn, AppContext.r.conquerBtnDown,
				AppContext.r.battleBtnOn, AppContext.r.battleBtnOff,

				AppContext.r.acaBtnOn, AppContext.r.acaBtnOff,
				AppContext.r.shopBtnOn, AppContext.r.shopBtnOff,
				AppContext.r.gachaBtnOn, AppContext.r.gachaBtnOff,
				AppContext.r.craftGemsBtnOn,
				AppContext.r.craftGemsBtnOff,
				AppContext.r.craftTicketsBtnOn,
				AppContext.r.craftTicketsBtnOff,
				AppContext.r.globalDailyQuestBtnOn,
				AppContext.r.globalDailyQuestBtnOff,
				AppContext.r.dailyRewardsBtnOn,
				AppContext.r.dailyRewardsBtnOff,
				AppContext.r.newsBtnOn, AppContext.r.newsBtnOff,
				AppContext.r.attackDefendBtnOn,
				AppContext.r.attackDefendBtnOff);

		resources.add(
				AppContext.r.infoLine,
				AppContext.r.upgradeBackEffect,
				AppContext.r.upgradeFrontEffect, AppContext.r.lvlDown,
				AppContext.r.bossPartyButtonEffect,
				AppContext.r.cosmeticBtnImage,
				AppContext.r.cosmeticBtnImageTouch,
				AppContext.r.heroLibBtnOn, AppContext.r.heroLibBtnOff,
				AppContext.r.guildOn, AppContext.r.guildOff,
				AppContext.r.partiesVersusBtnOn,
				AppContext.r.partiesVersusBtnOff,
				AppContext.r.partiesVersus2024BtnOn,
				AppContext.r.partiesVersus2024BtnOff,
				AppContext.r.partiesVersus2026BtnOn,
				AppContext.r.partiesVersus2026BtnOff,
				AppContext.r.grandArenaBtnOn,
				AppContext.r.grandArenaBtnOff, AppContext.r.fusionIcon,
				AppContext.r.fusionIconDown,
				AppContext.r.auctionHouseBtnOn,
				AppContext.r.auctionHouseBtnOff, AppContext.r.nationWarBtn,
				AppContext.r.nationWarBtnTouch,
				
				AppContext.r.endlessCampaignBtn,
				AppContext.r.endlessCampaignBtnTouch,
				AppContext.r.dummyBossBtnTouch,
				AppContext.r.dummyBossBtn,
				AppContext.r.legendBossBtn,
				AppContext.r.legendBossBtnTouch,
				
				AppContext.r.runnerGameBtnOn,
				AppContext.r.runnerGameBtnOff,
				AppContext.r.tappybirdGameBtnOn,
				AppContext.r.tappybirdGameBtnOff,
				AppContext.r.flappyringGameBtnOn,
				AppContext.r.flappyringGameBtnOff,
				AppContext.r.gomokuGameBtnOn,
				AppContext.r.gomokuGameBtnOff,
				AppContext.r.tictactoeGameBtnOn,
				AppContext.r.tictactoeGameBtnOff,
				AppContext.r.mineSweeperGameBtnOn,
				AppContext.r.mineSweeperGameBtnOff,
				AppContext.r.tetrisGameBtnOn,
				AppContext.r.tetrisGameBtnOff,
				AppContext.r.blockblastGameBtnOn,
				AppContext.r.blockblastGameBtnOff,
				AppContext.r.stickmanFlashGameBtnOn,
				AppContext.r.stickmanFlashGameBtnOff,
				AppContext.r.endlessTeamVsBtn,
				AppContext.r.cardgame_icon,
				AppContext.r.cardgameWc_icon
		);
				
		// Return loader
		return AppContext.resourceManager.add(resources);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Re-lays out the existing visibleButtons for the new aspect ratio without re-evaluating
		// which buttons show.
		float ratio = ((float) width) / ((float) height);
		layoutButtons(ratio);
	}

	public void setHighLightSkill(String sid) {
		// Read once by the next showHeroDetails, which then clears it.
		highlightSkillId = sid;
	}

	public void setHighLightUpgradeButton(boolean highlight) {
		highlightUpgradeButton = highlight;
	}

	public void setHightLightOnlineButton(boolean highlight) {
		highlightOnlineButton = highlight;
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		
		// Advances the shared executor that the HTTP handlers and checks bound to homeCodeExecutor
		// were given.
		homeCodeExecutor.update(dt);

		// Loads at most one pending details entry per frame, taken from the end of the list,
		// spreading the work over frames. Once the list is empty the index field is set to null,
		// so later frames skip this block.
		ArrayList<PendingToLoadDetails> ptls = AppContext.dynamicIndex.pendingToLoadDetails;
		if (ptls != null) {
			if (ptls.size() > 0) {
				ptls.remove(ptls.size() - 1).loadDetails();
			}
			if (ptls.isEmpty()) {
				AppContext.dynamicIndex.pendingToLoadDetails = null;
			}
		}
	}

}

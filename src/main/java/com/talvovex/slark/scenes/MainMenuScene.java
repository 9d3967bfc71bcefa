/*
 * Builds and runs the main menu. It loads the menu textures, music and particle effect, then lays
 * out a play button, a row of mini-game buttons, a bottom row of social and settings buttons, and
 * a column of toggle buttons. On the first build in a process it also restores unfinished in-app
 * purchases and checks the stored account. requireResources and create must agree on endlessMode,
 * because create fetches every texture from bag and only the textures that requireResources listed
 * are there. Purchase restore jobs run on HomeScene.homeCodeExecutor, while sign-in callbacks run
 * on this scene's own executor, which update advances each frame.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.ExecutableTask;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.resources.ResourceHandle;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.text.TextUtils;
import com.talvovex.jarvis.ui.LayoutUtils;
import com.talvovex.jarvis.ui.action.UiActions;
import com.talvovex.jarvis.ui.element.ParticleEffectActor;
import com.talvovex.jarvis.utils.WidgetUtils;
import com.talvovex.slark.common.Analytics;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.AppResources;
import com.talvovex.slark.common.CommonConfig;
import com.talvovex.slark.common.GameProgress;
import com.talvovex.slark.common.RunSpecific;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.cardgame.scenes.CardGameScene;
import com.talvovex.slark.features.cardgame.sceneswc.CardGameWcScene;
import com.talvovex.slark.scenes.basic.BaseScene;
import com.talvovex.slark.scenes.minigames.stickmanflash.MenuScene;
import com.talvovex.slark.uinew.ButtonBar;
import com.talvovex.slark.utils.LoginUtils;
import com.talvovex.slark.utils.AdsUtils;
import com.talvovex.slark.utils.CampaignUtils;
import com.talvovex.slark.utils.ControllerUtils;
import com.talvovex.slark.utils.UiUtils;
import com.talvovex.slark.utils.PlatformUtils;
import com.talvovex.slark.utils.ProfileUtils;
import com.talvovex.slark.utils.PurchaseUtils;

import java.util.ArrayList;
import java.util.Map;

public class MainMenuScene extends BaseScene {

	/**
	 * Static, so it survives rebuilding the menu: purchase restore in afterCreate runs only for
	 * the first menu built in this process.
	 */
	public static boolean hasReachItYet = false;
	/**
	 * Work deferred until the menu is built again; afterCreate runs it once and clears it, unless
	 * the stored account sends the player to the login flow first.
	 */
	public static Runnable pendingJob = null;

	private Music menuMusic;
	private ParticleEffectPool menuEffectPool;

	private Image logoImage;
	private Table menuTable;
	private Button soundButton;
	private Button musicButton;
	private Button loginButton;
	private Button notificationButton;
	private Button controllerButton;
	private Button spareButtonA;
	//MiniGames
	private Button stickmanFlashButton;
	private Button spareButtonB;
	private Button cardGameButton;
	private Button cardGameWcButton;
	private Button endlessCampaignButton;
	

	/**
	 * Base step in seconds for the settings column animation: button i takes (i + 1) * 0.1 s to
	 * move.
	 */
	private final float fadeDelay = 0.1f;
	private final float fadeStep = 0.05f;
	/**
	 * Vertical distance per slot in the settings column: button i moves (i + 1) * 90 units, so the
	 * fourth button (i = 3) rises 360.
	 */
	private final float settingRowHeight = 90;
	/**
	 * Flipped by every showSetting call; true means the column is opening or open.
	 */
	private boolean settingsShown = false;
	/**
	 * Package-private so SettingsToggleRunnable can read and flip it.
	 */
	boolean settingsExpanded = false;
	/**
	 * Only withLoading sets this; requireLoadingScene returns a LoadingScene only when it is true.
	 */
	private boolean loadingEnabled = false;

	/**
	 * Runs the jobs created by the sign-in helpers and the listener classes; update advances it
	 * each frame and dispose releases it, so those jobs complete only while this scene is being
	 * updated.
	 */
	final CodeExecutor executor = new CodeExecutor();

	/**
	 * Buttons of the vertical settings column, bottom first; a button's index decides how far and
	 * how long it moves in showSetting.
	 */
	private ArrayList<Actor> settingsButtons = new ArrayList<Actor>();
	/**
	 * True only for the GooglePlay_EN_TCG store; it changes which buttons exist and what the play
	 * button opens.
	 */
	private boolean endlessMode = false;
	
	// -----------------------------------------------------------------------
	// Private methods
	// -----------------------------------------------------------------------

	private void afterCreate() {

		// The flag is set before any restore work, so even if that work throws, a later menu in
		// the same process does not try again.
		if (!hasReachItYet) {
			hasReachItYet = true;

			// Counts only lids whose restore job could be built; lids that no catalog knows are
			// left pending in the profile.
			int count_checkProductPendingPayment = 0;
			if (AppContext.profile.getPendingPurchasedLids().size() > 0) {

				// Restore iAPs
				for (Map.Entry<String, String> e : AppContext.profile.getPendingPurchasedLids().entrySet()) {
					// Each entry pairs a package lid with its price string, and both are handed to
					// the restore job.
					String packageLid = e.getKey();
					String price = e.getValue();
					ExecutableTask job = createPurchaseRestoreJob(packageLid, price);
					if (job != null) {
						// Queues the job on HomeScene.homeCodeExecutor rather than running it
						// here; when it runs, it removes its lid from the pending map (except a
						// same-price heroes pack whose link lacks single_price_heroes).
						job.addToExecutor();
						++count_checkProductPendingPayment;
					}
				} 
			}
			
			// Only check the store inventory when nothing was restored from the profile
			if (count_checkProductPendingPayment <= 0) {

				// iAPs can't be restored, maybe they are in inventory then
				AppContext.runSpecific.consumeProductsInInventory(new JPurchaseHelper.JProductInInventoryCosumerMaker() {

					@Override
					public ExecutableTask make(String packageLid, String price) {
						// Called for each product the store still holds; the Job returned here,
						// which may be null, goes back to the purchase helper.
						ExecutableTask job = createPurchaseRestoreJob(packageLid, price);
						if (job != null) {
							
							// Restore action is ready, then save restore list to the profile
							if (!AppContext.profile.getPendingPurchasedLids().containsKey(packageLid)) {
								AppContext.profile.getPendingPurchasedLids().put(packageLid, price);
								AppContext.profileSaver.save();
							}
							
						} else {
							// Unknown lid: it is recorded as pending but not saved here, so it is
							// kept only if some later save writes the profile.
							AppContext.profile.getPendingPurchasedLids().put(packageLid, price);
						}
						return job;
					}

				});
			}
		}

		// When this holds, the account check and pendingJob are skipped; only the dialog is shown,
		// and its callback closes the app.
		if (AppContext.session.newProfileForOldVersion) {
			// The profile was made by a newer version: tell the user and exit
			UiUtils.showMessageDialog(AppContext.t.new_profile_in_old_version_title,
					AppContext.t.new_profile_in_old_version_description,
					new Runnable() {
						@Override
						public void run() {
							Gdx.app.exit();
						}
					});

		} else {
			// Not logged in but a user id is stored: reset local data and ask for login
			if (!LoginUtils.isLoggedIn() && AppContext.runSpecific.getUserIdInPreferences() != 0) {
				// Session caches are cleared first, so nothing from the old account carries over
				// into the renewed profile.
				AppContext.session.raceRewardsToCheck = null;
				AppContext.session.autoGiftToCheck = null;
				AppContext.session.autoGiftsToCheck = null;
				AppContext.session.gotendlessvaiable = false;
				if(AppContext.session.endlessVariable != null){
					AppContext.session.endlessVariable.reset();
				}
				AppContext.session.reset();
				DailyRewardScene.readyOnDate = null;
				// Replaces the saved profile with a fresh one; AppContext.profile is reassigned on
				// the next line so later code stops using the old object.
				AppContext.profileSaver.renew();
				AppContext.profile = AppContext.profileSaver.getData();
				ProfileUtils.ensureReceivedFirstData();

				AppContext.config.clearProfileRelevantStuff();
				AppContext.configSaver.save();
				AppContext.runSpecific.cancelAllScheduledNotifications();

				// Zeroing the stored user id keeps this branch from running again on the next menu
				// build, since the check needs a non-zero id.
				AppContext.runSpecific.setUserIdInPreferences(0);
				AppContext.runSpecific.setUserNameInPreferences(null);

				AppContext.sceneManager.pushScene(new LoginScene(false, null));
				UiUtils.showMessageDialog(AppContext.t.profile_recovery_title, AppContext.t.profile_recovery_description);

			}
			else {
				// There is part of code which will be run after login scene
				if (pendingJob != null) {
					// Cleared after it runs, so the job runs once even if the menu is built again.
					pendingJob.run();
					pendingJob = null;
				}
			}

		}
		// Runs on every path, including the one that only shows the exit dialog.
		AppContext.profile.hashUname();
		AppContext.profile.checkHashuname();
		AppContext.profile.hashUID();
		AppContext.profile.checkHashuid();
	
		
		
		//request tracking
		if(AppContext.runSpecific.platform == RunSpecific.Platform.iOS) AppContext.runSpecific.requestiOSTracking();
		AppContext.runSpecific.getAndroidAdvertisingId();
		// Reset on every menu build, whatever value was stored.
		AppContext.profile.lastTimeShowXmasPromotion = 0;
		AppContext.session.isdeviceroot2 = AppContext.runSpecific.isDeviceRooted2();
		
		// Called last, so any scene it pushes comes after the login or restore scenes pushed
		// above.
		showScamWarning();
		
	}

	/**
	 * Music is optional: if fetching it throws, music is turned off and the config saved, so later
	 * builds skip it; the particle effect has no such guard.
	 */
	private void assignResources() {
		if (AppContext.config.enableMusic) {
			try {
				menuMusic = (Music) bag.get(AppContext.r.homeMusic);
			} catch (Exception ex) {
				AppContext.config.enableMusic = false;
				AppContext.configSaver.save();
			}
		}
		menuEffectPool = (ParticleEffectPool) bag.get(AppContext.r.menuEffect);
	}

	/**
	 * Maps a product lid to a Job that grants it again, or returns null when no catalog knows the
	 * lid. All lookups run first, then the if chain takes the first match in a fixed order: cash,
	 * combo, special offer, iap-ads pack, guild keys, boss party keys, heroes package, special
	 * event pack, cosmetic, subscriptions, hero subscription, same-price heroes, boss party hero,
	 * boss party xmas item, xmas discount. For example, a lid found both in packageMap and among
	 * the combos becomes a cash-package restore.
	 */
	private ExecutableTask createPurchaseRestoreJob(final String lid, final String price) {

		// Some of item maybe null
		final DynamicIndex.CashShop.CashPackage cashPackage = AppContext.dynamicIndex.cashShop.packageMap.get(lid);
		final DynamicIndex.Shop.Combo combo = AppContext.dynamicIndex.shop.getCombo(lid);
		final DynamicIndex.SpecialOfferShop.Offer specialOffer = AppContext.dynamicIndex.specialOfferShop.offerMap.get(lid);
		final DynamicIndex.IapAds.Pack iapAdsPack = AppContext.dynamicIndex.iapAds.getPack(lid);
		final DynamicIndex.BossParty.KeysPack bossPartyKeys = AppContext.dynamicIndex.bossParty.getKeysPack(lid);
		final DynamicIndex.Guild.KeysPack guildKeys = AppContext.dynamicIndex.guild.getKeysPack(lid);
		final DynamicIndex.CosmeticShop.CosmeticItem cosmeticPack = AppContext.dynamicIndex.cosmeticShop.cosmeticShopMap.get(lid);
		// These two lookups read indexes 0 and 1, so subscriptions.packagesList must hold at least
		// two entries or get throws before any job is made.
		final boolean isSubscription = AppContext.dynamicIndex.subscriptions.packagesList.get(0).packageLid.equals(lid);
		final boolean isSubscription2 = AppContext.dynamicIndex.subscriptions.packagesList.get(1).packageLid.equals(lid);
		final boolean isHeroesPackage = AppContext.dynamicIndex.shop.heroesPackage.lid.equals(lid);
		final DynamicIndex.Discount.DiscountPack specialHeroesSamePricePack = AppContext.dynamicIndex.discount.map.get(lid);
		final DynamicIndex.BossParty.HeroesShop.HeroItem specialBossPartySamePricePack = AppContext.dynamicIndex.bossParty.heroesShop.map.get(lid);
		final DynamicIndex.BossParty.HeroesShop.HeroItem xmasBossPartyHeroShopItem = findBossPartyHeroShopItem(lid);
		final DynamicIndex.XmasDiscount.Item xmasDiscountItem = AppContext.dynamicIndex.xmasDiscount.getItem(lid);
		final boolean isHeroSubscriptionPack = AppContext.dynamicIndex.heroSubscriptions.packageLid.equals(lid);
		// A missing special event pack counts as no match instead of being dereferenced.
		final boolean isSpecialRamadanHeroesPackage = AppContext.dynamicIndex.discount.specialEventHeroPack != null
				? lid.equals(AppContext.dynamicIndex.discount.specialEventHeroPack.lid) : false;

		if (cashPackage != null) {
			// Each job grants the item, then removes the lid from the pending map, then saves, so
			// the lid leaves the saved pending list only after the grant call has run.
			return new ExecutableTask(HomeScene.homeCodeExecutor) {
				@Override
				protected void run() {
					
					PurchaseUtils.cashPackage(cashPackage, price);
					
					AppContext.profile.getPendingPurchasedLids().remove(lid);
					AppContext.profileSaver.save();

					// Notify user
					AppContext.sceneManager.pushScene(new PurchaseRestoredScene(
							AppContext.t.purchased_restored_title,
							AppContext.t.purchased_restored_description,
							cashPackage));
				}

			};
		}

		if (combo != null) {
			return new ExecutableTask(HomeScene.homeCodeExecutor) {
				@Override
				protected void run() {

					PurchaseUtils.shopCombo(combo, price);

					AppContext.profile.getPendingPurchasedLids().remove(lid);
					AppContext.profileSaver.save();

					// Notify user
					AppContext.sceneManager.pushScene(new PurchaseRestoredScene(
							AppContext.t.purchased_restored_title,
							AppContext.t.purchased_restored_description,
							combo));
				}

			};
		}

		if (specialOffer != null) {
			return new ExecutableTask(HomeScene.homeCodeExecutor) {
				@Override
				protected void run() {

					PurchaseUtils.specialOffer(specialOffer, price);

					AppContext.profile.getPendingPurchasedLids().remove(lid);
					AppContext.profileSaver.save();

					// Notify user
					AppContext.sceneManager.pushScene(new PurchaseRestoredScene(
							AppContext.t.purchased_restored_title,
							AppContext.t.purchased_restored_description,
							specialOffer));
				}

			};
		}

		if (iapAdsPack != null) {
			return new ExecutableTask(HomeScene.homeCodeExecutor) {
				@Override
				protected void run() {
					PurchaseUtils.iapAdsPack(iapAdsPack, price);

					AppContext.profile.getPendingPurchasedLids().remove(lid);
					AppContext.profileSaver.save();

					// Notify user
					AppContext.sceneManager.pushScene(new PurchaseRestoredScene(
							AppContext.t.purchased_restored_title,
							AppContext.t.purchased_restored_description,
							iapAdsPack));

					// Notify user if the pack come with gacha
					DynamicIndex.GachaContent[] gainedGachaItems = iapAdsPack.contentsGacha;
					// Null or empty gacha content skips the extra dialog.
					if (gainedGachaItems != null && gainedGachaItems.length > 0) {
						UiUtils.showMessageDialog(
								AppContext.t.purchased_restored_title,
								AppContext.t.check_gacha_opens_in_gacha_description);
					}
				}

			};
		}

		if (guildKeys != null) {
			return new ExecutableTask(HomeScene.homeCodeExecutor) {
				@Override
				protected void run() {
					PurchaseUtils.guildBossKeys(guildKeys, price);

					AppContext.profile.getPendingPurchasedLids().remove(lid);
					AppContext.profileSaver.save();

					// Notify user
					UiUtils.showMessageDialog(
							AppContext.t.purchased_restored_title,
							TextUtils.appendTmp(guildKeys.value.get(), AppContext.t.space_guild_boss_keys));
				}
			};
		}

		if (bossPartyKeys != null) {
			return new ExecutableTask(HomeScene.homeCodeExecutor) {
				@Override
				protected void run() {
					PurchaseUtils.bossPartyKeys(bossPartyKeys, price);

					AppContext.profile.getPendingPurchasedLids().remove(lid);
					AppContext.profileSaver.save();

					// Notify user
					UiUtils.showMessageDialog(
							AppContext.t.purchased_restored_title,
							TextUtils.appendTmp(bossPartyKeys.value.get(), AppContext.t.space_boss_party_keys));
				}
			};
		}

		if (isHeroesPackage) {
			return new ExecutableTask(HomeScene.homeCodeExecutor) {
				@Override
				protected void run() {
					// Only heroes recorded as failed are granted again and the list is cleared
					// afterwards; an empty list still removes the lid and shows the message.
					ArrayList<String> itemList = AppContext.profile.boughtHeroesInHeroesPackageFailed;
					if (itemList.size() > 0) {
						PurchaseUtils.heroesPackages(itemList.toArray(new String[itemList.size()]), price);
						itemList.clear();
					}

					AppContext.profile.getPendingPurchasedLids().remove(lid);
					AppContext.profileSaver.save();

					// Notify user
					UiUtils.showMessageDialog(
							AppContext.t.purchased_restored_title,
							AppContext.t.purchased_heroes_restored_description);
				}
			};
		}

		if (isSpecialRamadanHeroesPackage) {
			return new ExecutableTask(HomeScene.homeCodeExecutor) {
				@Override
				protected void run() {
					PurchaseUtils.specialEventRamadan(price);

					AppContext.profile.getPendingPurchasedLids().remove(lid);
					AppContext.profileSaver.save();

					// Notify user
					UiUtils.showMessageDialog(
							AppContext.t.purchased_restored_title,
							AppContext.t.purchased_restored_description);
				}
			};
		}

		if (cosmeticPack != null) {
			return new ExecutableTask(HomeScene.homeCodeExecutor) {
				@Override
				protected void run() {
					PurchaseUtils.cosmeticCash(cosmeticPack, price);

					AppContext.profile.getPendingPurchasedLids().remove(lid);
					AppContext.profileSaver.save();

					// Notify user
					DynamicIndex.RewardBundle gainedCosmetic = new DynamicIndex.RewardBundle();
					gainedCosmetic.cosmeticUseMap.put(cosmeticPack.cosmetic, cosmeticPack.use_count);
					AppContext.sceneManager.pushScene(new PurchaseRestoredScene(
							AppContext.t.purchased_restored_title,
							AppContext.t.purchased_restored_description,
							gainedCosmetic, true));
				}

			};
		}

		if (isSubscription || isSubscription2) {

			return new ExecutableTask(HomeScene.homeCodeExecutor) {
				@Override
				protected void run() {
					PurchaseUtils.purchaseSubscriptions(lid, price);
					
					AppContext.profile.getPendingPurchasedLids().remove(lid);
					AppContext.profileSaver.save();
					
					// The body is the fixed text Subscription rather than a translated string.
					UiUtils.showMessageDialog(
							AppContext.t.purchased_restored_title,
							"Subscription");
				}
			};
		}

		if (isHeroSubscriptionPack) {

			return new ExecutableTask(HomeScene.homeCodeExecutor) {
				@Override
				protected void run() {
					PurchaseUtils.purchaseHeroSubscriptions(price);
					
					AppContext.profile.getPendingPurchasedLids().remove(lid);
					AppContext.profileSaver.save();
					
					UiUtils.showMessageDialog(
							AppContext.t.purchased_restored_title,
							"Subscription");
				}
			};
		}

		if (specialHeroesSamePricePack != null) {
			return new ExecutableTask(HomeScene.homeCodeExecutor) {
				@Override
				protected void run() {
					// Only links containing single_price_heroes are granted; any other link leaves
					// the lid pending. The _once variant is tested inside because its link also
					// contains the shorter text.
					if (specialHeroesSamePricePack.link.contains("single_price_heroes")) {

						if (specialHeroesSamePricePack.link.contains("single_price_heroes_once")) {
							PurchaseUtils.purchaseSpecialHeroSamePricePackOnce(specialHeroesSamePricePack, price, null);
						} else {
							PurchaseUtils.purchaseSpecialHeroSamePricePack(specialHeroesSamePricePack, price, null);
						}

						AppContext.profile.getPendingPurchasedLids().remove(lid);
						AppContext.profileSaver.save();
					}
				}
			};
		}

		if (specialBossPartySamePricePack != null) {
			return new ExecutableTask(HomeScene.homeCodeExecutor) {
				@Override
				protected void run() {
					PurchaseUtils.purchaseBossPartyShopHero(price, lid);

					AppContext.profile.getPendingPurchasedLids().remove(lid);
					AppContext.profileSaver.save();
				}
			};
		}

		if (xmasBossPartyHeroShopItem != null) {
			return new ExecutableTask(HomeScene.homeCodeExecutor) {
				@Override
				protected void run() {
					

					PurchaseUtils.purchaseXmasDiscountBossPartyShopHero(price, lid);

					AppContext.profile.getPendingPurchasedLids().remove(lid);
					AppContext.profileSaver.save();
				}
			};
		}
		
		if (xmasDiscountItem != null) {
			return new ExecutableTask(HomeScene.homeCodeExecutor) {
				@Override
				protected void run() {
					PurchaseUtils.purchaseXmasDiscount(lid, price);

					AppContext.profile.getPendingPurchasedLids().remove(lid);
					AppContext.profileSaver.save();
				}
			};
		}
		
		// No catalog matched; both callers treat null as not restorable.
		return null;
	}


	/**
	 * Looks the package up in the boss party hero shops of the xmas discount items.
	 * The lookup result is not used, so this always returns null.
	 */
	private DynamicIndex.BossParty.HeroesShop.HeroItem findBossPartyHeroShopItem(String lid) {
		int count = AppContext.dynamicIndex.xmasDiscount.itemList.size();
		for (int i = 0; i < count; i++) {
			DynamicIndex.XmasDiscount.Item iterItem = AppContext.dynamicIndex.xmasDiscount.itemList.get(i);
			if (iterItem.useBossPartyHeroesShop && iterItem.bossPartyHeroesShop.map.get(lid) != null) {
				iterItem.bossPartyHeroesShop.map.get(lid);
			}
		}

		return null;
	}
	
	/**
	 * Both card game variants open with setOpenFrom(1) and replace the menu through gotoScene.
	 */
	private void openCardGame(){
		AppContext.sceneManager.gotoScene(new CardGameScene().setOpenFrom(1));
	}
	private void openCardGameWc(){
		AppContext.sceneManager.gotoScene(new CardGameWcScene().setOpenFrom(1));
	}

	/**
	 * Back on the menu closes the app instead of leaving the scene.
	 */
	@Override
	public boolean back() {
		// Exit the game
		Gdx.app.exit();
		return true;
	}

	@Override
	public void create() {
		super.create();

		// Resources are read from bag before any UI is built, so menuEffectPool is ready for the
		// particle actor at the end.
		assignResources();
		
		// Same store test as in requireResources; the two must agree, because the endless campaign
		// textures are loaded only when endlessMode is already true there.
		if(AppContext.runSpecific.store == RunSpecific.Store.GooglePlay_EN_TCG){
			endlessMode = true;
		}

		// Final so the listeners can pass it to startGame, which checks it for null before reading
		// account ids.
		final GameServices.Helper gameServicesHelper = AppContext.runSpecific.getGameServicesHelper();

		// --------------------------------------------------
		// Creating game UI
		// --------------------------------------------------

		// Put background to the scene
		Image bgImage = new Image(bag.get(AppContext.r.bgMenu, TextureRegion.class));
		// fillY scales the image to the stage height while keeping its aspect ratio, and
		// fillParent sizes it to the stage.
		bgImage.setScaling(Scaling.fillY);
		bgImage.setFillParent(true);
		stage.addActor(bgImage);

		// Version label
		Actor debugLabel = AppContext.ui.createLabelStroke(TextUtils.builderTmp("s",
				AppContext.runSpecific.store.sourceId,
				"_v",
				AppContext.runSpecific.getApplicationVersion(),
				"_",
				(CommonConfig.DEV_USE_FAKE_GAME_CODE_VERSION ?
						CommonConfig.DEV_FAKE_GAME_CODE_VERSION : 257),
				"_",
				(CommonConfig.DEV_USE_FAKE_DYNAMIC_DATA_VERSION ?
						CommonConfig.DEV_FAKE_DYNAMIC_DATA_VERSION : AppContext.config.dynamicDataVersion)
				));

		// The label built above reads s, source id, _v, app version, _, code version, _, data
		// version; CommonConfig dev flags substitute fake code or data versions, and the label
		// sits at the overscan padding corner.
		debugLabel.setPosition(CommonConfig.OVERSCAN_HPAD, CommonConfig.OVERSCAN_VPAD);
		stage.addActor(debugLabel);

		// Logo
		logoImage = new Image(bag.get(AppContext.r.logo, TextureRegion.class));
		// Scaled to 75 percent and made untouchable, so it never intercepts touches meant for
		// buttons beneath it.
		logoImage.setScaling(Scaling.fillX);
		logoImage.setScale(0.75f);
		logoImage.setTouchable(Touchable.disabled);

		// Add play button
		Actor playButton = AppContext.ui.createButtonWithTexr(bag.get(AppContext.r.playBtnUp, TextureRegion.class),
				bag.get(AppContext.r.playBtnDown, TextureRegion.class));

		//MiniGames
		stickmanFlashButton = AppContext.ui.createButtonWith(new Button.ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.stickmanFlashGameBtnOn, TextureRegion.class)),
				new TextureRegionDrawable(bag.get(AppContext.r.stickmanFlashGameBtnOff, TextureRegion.class)),
				null));

		// The card game icons have only an up image, so they show no pressed state.
		cardGameButton = AppContext.ui.createButtonWith(new Button.ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.cardgame_icon, TextureRegion.class)),
				null,
				null));
		
		cardGameWcButton = AppContext.ui.createButtonWith(new Button.ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.cardgameWc_icon, TextureRegion.class)),
				null,
				null));
		
		// The endless campaign button exists only in endless mode; every later use of it is behind
		// the same check.
		if(endlessMode){
			endlessCampaignButton = AppContext.ui.createButtonWith(new Button.ButtonStyle(
					new TextureRegionDrawable(bag.get(AppContext.r.endlessCampaignBtn, TextureRegion.class)),
					new TextureRegionDrawable(bag.get(AppContext.r.endlessCampaignBtnTouch, TextureRegion.class)),
					null));
		}
		
		

		stickmanFlashButton.addListener(new ChangeListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				// Chooses which platform hook to call by whether campaign cl001 has been won, then
				// opens the mini-game menu either way.
				if (AppContext.profile.getCampaignUserData("cl001").win) {
					AppContext.runSpecific.openfromfirstscence_stickfight();
				} else {
					AppContext.runSpecific.openfromfirstscence_firsttime_stickfight();
				}
				AppContext.sceneManager.gotoScene(new MenuScene().setOpenFromMenu());
			}


		});
		
		cardGameButton.addListener(new ChangeListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				
				openCardGame();
			}
		});
		
		cardGameWcButton.addListener(new ChangeListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				openCardGameWc();
			}
		});
		
		if(endlessMode){
			endlessCampaignButton.addListener(new ChangeListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void changed(final ChangeEvent event, final Actor actor) {
					if(endlessMode){
						startGame(gameServicesHelper);	
					}else{
						openCardGame();
					}
				}


			});
		}
		

		// Add buttons in horizontal style
		// Common method for creating a button is:
		//		1. Add an up texture
		//		2. (optional) Add a down/touch/checked texture if needed
		//		3. Create actor with the textures
		//		4. Add listener
		//		5. Navigator will be handled by default
		ButtonBar settingsButtonRow = new ButtonBar().space(20);

		// Like Facebook
		Actor fbLikeButton = null;
		// Like and rate buttons are skipped on TV, while YouTube depends only on the platform
		// flag; a null button is left out of both the navigator and the bottom row.
		if(AppContext.runSpecific.hasLikeFb && !PlatformUtils.isTv()){
			fbLikeButton = AppContext.ui.createButtonWith(new Button.ButtonStyle(
					new TextureRegionDrawable(bag.get(AppContext.r.btnLike_on, TextureRegion.class)),
					new TextureRegionDrawable(bag.get(AppContext.r.btnLike_off, TextureRegion.class)),
					null));

		}



		// Rate
		Actor voteProjectButton = null;
		if(AppContext.runSpecific.hasVote && !PlatformUtils.isTv()){
			voteProjectButton = AppContext.ui.createButtonWith(new Button.ButtonStyle(
					new TextureRegionDrawable(bag.get(AppContext.r.btnRate_on, TextureRegion.class)),
					new TextureRegionDrawable(bag.get(AppContext.r.btnRate_off, TextureRegion.class)),
					null));

		}

		//YouTube
		Actor youtubeLikeButton = null;
		if(AppContext.runSpecific.hasYouTube){
			youtubeLikeButton = AppContext.ui.createButtonWith(new Button.ButtonStyle(
					new TextureRegionDrawable(bag.get(AppContext.r.btnYouTube_on, TextureRegion.class)),
					new TextureRegionDrawable(bag.get(AppContext.r.btnYouTube_off, TextureRegion.class)),
					null));

		}


		// Add settings
		Actor settingsButton = AppContext.ui.createButtonWith(new Button.ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.btnSetting_on, TextureRegion.class)),
				new TextureRegionDrawable(bag.get(AppContext.r.btnSetting_off, TextureRegion.class)),
				null));

		// Add about
		Actor aboutButton = AppContext.ui.createButtonWith(new Button.ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.btnAbout_on, TextureRegion.class)),
				new TextureRegionDrawable(bag.get(AppContext.r.btnAbout_off, TextureRegion.class)),
				null));

		// Add listener for the play button
		playButton.addListener(new ChangeListener() {

			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				// In endless mode the play button opens the card game, and the campaign is reached
				// through endlessCampaignButton instead.
				if(endlessMode){
					openCardGame();
				}else{
					startGame(gameServicesHelper);
				}
					

			}

		});
		navigator.add(playButton);
		// Mini-game buttons join the navigator only off TV and outside endless mode; endless mode
		// adds the endless campaign and card game Wc buttons instead.
		if(!PlatformUtils.isTv() && !endlessMode)	{
			navigator.add(stickmanFlashButton);
		}
		
		if(!endlessMode && !PlatformUtils.isTv()){
			navigator.add(cardGameButton);
			navigator.add(cardGameWcButton);
		}
		
		if(endlessMode){
			navigator.add(endlessCampaignButton);
			navigator.add(cardGameWcButton);
		}
		

		if(fbLikeButton!=null){
			// Add listener for the facebook button
			fbLikeButton.addListener(new ChangeListener() {
				@Override
				public void changed(final ChangeEvent event, final Actor actor) {
					PlatformUtils.processLikeFacebook();
				}

			});
			navigator.add(fbLikeButton);
		}


		if(voteProjectButton!=null){
			// Add listener for the vote button
			voteProjectButton.addListener(new ChangeListener() {
				@Override
				public void changed(final ChangeEvent event, final Actor actor) {
					PlatformUtils.processVote();
				}

			});
			navigator.add(voteProjectButton);
		}

		if(youtubeLikeButton!=null){
			// Add listener for the youtube button
			youtubeLikeButton.addListener(new ChangeListener() {
				@Override
				public void changed(final ChangeEvent event, final Actor actor) {
					AppContext.runSpecific.gotoUrl(AppContext.runSpecific.youtubeLink);
				}

			});
			navigator.add(youtubeLikeButton);
		}

		// Add listener for the settings button
		settingsButton.addListener(new ChangeListener() {

			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				showSetting();
				Analytics.setttings();
			}

		});
		navigator.add(settingsButton);


		// Add listener for the about button
		aboutButton.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {

				AppContext.sceneManager.pushScene(new AboutScene());
			}

		});
		navigator.add(aboutButton);

		// Add settings buttons in vertical style
		soundButton = AppContext.ui.createButtonWith(new Button.ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.btnSound_on, TextureRegion.class)),
				new TextureRegionDrawable(bag.get(AppContext.r.btnSound_off, TextureRegion.class)),
				new TextureRegionDrawable(bag.get(AppContext.r.btnSound_select, TextureRegion.class))));
		// Checked means disabled, so the button starts checked when sound is off. This is set
		// before the listener is attached, so the initial state change does not write the config.
		soundButton.setChecked(!AppContext.config.enableSound);

		musicButton = AppContext.ui.createButtonWith(new Button.ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.btnMusic_on, TextureRegion.class)),
				new TextureRegionDrawable(bag.get(AppContext.r.btnMusic_off, TextureRegion.class)),
				new TextureRegionDrawable(bag.get(AppContext.r.btnMusic_select, TextureRegion.class))));
		// Same inverse mapping as soundButton: checked when music is off.
		musicButton.setChecked(!AppContext.config.enableMusic);

		boolean isLoggedIn = LoginUtils.isLoggedIn();
		// Shows the logout icons when logged in, otherwise the login icons
		loginButton = AppContext.ui.createButtonWith(new Button.ButtonStyle(
				new TextureRegionDrawable(bag.get(isLoggedIn ? AppContext.r.btnLogout_on : AppContext.r.btnLogin_on, TextureRegion.class)),
				new TextureRegionDrawable(bag.get(isLoggedIn ? AppContext.r.btnLogout_off : AppContext.r.btnLogin_off, TextureRegion.class)),
				null));

		controllerButton = AppContext.ui.createButtonWith(new Button.ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.btnTVDetectOn, TextureRegion.class)),
				new TextureRegionDrawable(bag.get(AppContext.r.btnTVDetectDown, TextureRegion.class)),
				new TextureRegionDrawable(bag.get(AppContext.r.btnTVDetectOff, TextureRegion.class))));
		// Unlike the other toggles, checked here follows the flag directly: checked means the
		// controller is forced off.
		controllerButton.setChecked(AppContext.config.forceControllerDisabled);

		notificationButton = AppContext.ui.createButtonWith(new Button.ButtonStyle(
				new TextureRegionDrawable(bag.get(AppContext.r.btnNotification_on, TextureRegion.class)),
				new TextureRegionDrawable(bag.get(AppContext.r.btnNotification_off, TextureRegion.class)),
				new TextureRegionDrawable(bag.get(AppContext.r.btnNotification_select, TextureRegion.class))));
		notificationButton.setChecked(!AppContext.config.enableNotification);

		//Restore IAP Button (iOS)
		Actor restoreIAPButton = AppContext.ui.createTextButton("Restore\nIAP");

		restoreIAPButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AppContext.runSpecific.runIOSRestorePurchase();
			}
		});
		
		navigator.add(restoreIAPButton);
		// Collect settings buttons
		settingsButtons.clear();
		// The controller toggle is offered only off TV and only when a physical controller is
		// attached.
		if (!PlatformUtils.isTv() && ControllerUtils.hasRealController()) {
			settingsButtons.add(controllerButton);
		}
		settingsButtons.add(musicButton);
		settingsButtons.add(soundButton);
		settingsButtons.add(notificationButton);
		settingsButtons.add(loginButton);

		// The restore button joins the column only on iOS or dev builds and starts hidden;
		// showSetting makes it visible along with the rest.
		if(AppContext.runSpecific.platform == RunSpecific.Platform.iOS || CommonConfig.DEV){
			settingsButtons.add(restoreIAPButton);
			restoreIAPButton.setVisible(false);	
		}

		// Add settings buttons to the stage; showSetting() animates them
		for (int i = 0; i < settingsButtons.size(); i++) {
			stage.addActor(settingsButtons.get(i));
		}

		soundButton.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				// Reads the new checked state, where checked means sound is off; the config is not
				// saved here.
				AppContext.config.enableSound = !soundButton.isChecked();
				AppContext.audioManager.setEnableSound(AppContext.config.enableSound);
			}

		});
		navigator.add(soundButton);

		musicButton.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				AppContext.config.enableMusic = !musicButton.isChecked();
				AppContext.audioManager.setEnableMusic(AppContext.config.enableMusic);
			}

		});
		navigator.add(musicButton);

		// Toggle controller support
		controllerButton.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				// Flips the config flag itself rather than reading isChecked, then saves at once,
				// unlike sound and music; the navigator stays enabled only if ControllerUtils
				// still reports a controller.
				AppContext.config.forceControllerDisabled = !AppContext.config.forceControllerDisabled;

				AppContext.configSaver.save();
				navigator.setEnable(ControllerUtils.hasController());

				CommonConfig.setAvoidOverscan();
			}

		});
		navigator.add(controllerButton);

		loginButton.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {

				if (LoginUtils.isLoggedIn()) {
					AppContext.sceneManager.pushScene(new AccountScene());
				} else {
					// After login, a fresh MainMenuScene replaces this one; its create calls
					// isLoggedIn again, so the login button switches to the logout icons.
					Runnable afterLoginJob = new Runnable() {
						@Override
						public void run() {
							AppContext.sceneManager.gotoScene(new MainMenuScene());
						}

					};
					AppContext.sceneManager.pushScene(new LoginScene(true, afterLoginJob));
					Analytics.login();
				}
			}

		});
		navigator.add(loginButton);

		notificationButton.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				// Follows the button the same way as sound, where checked means off, and passes
				// the new value straight to the platform.
				AppContext.config.enableNotification = !notificationButton.isChecked();

				AppContext.runSpecific.setEnableAllNotification(AppContext.config.enableNotification);
			}
		});
		navigator.add(notificationButton);

		Actor countryFlagButton = AppContext.ui.createTintableButton(bag.get(AppContext.r.country_flag, TextureRegion.class));
		// Shrunk to 80 percent of its texture size before it is anchored at the top right.
		countryFlagButton.setSize(countryFlagButton.getWidth() * 0.8f, countryFlagButton.getHeight() * 0.8f);

		countryFlagButton.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {

				AppContext.sceneManager.pushScene(new CountrySelectScene());
			}

		});
		navigator.add(countryFlagButton);
		stage.addActor(countryFlagButton);

		// Bottom row order: about first, then the optional like, rate and YouTube buttons, with
		// settings last.
		settingsButtonRow.add(aboutButton);
		if(fbLikeButton!=null){
			settingsButtonRow.add(fbLikeButton);
		}
		if(voteProjectButton!=null){
			settingsButtonRow.add(voteProjectButton);
		}
		if(youtubeLikeButton!=null){
			settingsButtonRow.add(youtubeLikeButton);
		}
		settingsButtonRow.add(settingsButton);


		// Create table for the menu
		menuTable = AppContext.ui.createTable().top();
		// Padding by the overscan margins keeps every cell inside the area that TVs display.
		menuTable.pad(CommonConfig.OVERSCAN_VPAD, CommonConfig.OVERSCAN_HPAD, CommonConfig.OVERSCAN_VPAD, CommonConfig.OVERSCAN_HPAD);

		menuTable.setFillParent(true);

		// Put menu items onto the table
		// 1. Play button at center, near top
		// 2. Mini game buttons below play button
		// 3. Horizontal settings row at the bottom
		menuTable.add().height(300).row();
		menuTable.add(playButton).row();

		boolean isIos = false;

		if(AppContext.runSpecific.platform == RunSpecific.Platform.iOS) isIos = true;

		ButtonBar miniGameRow = new ButtonBar().space(20);
		if(isIos){
			// On iOS the mini games appear only when enable_minigamesios equals 1 or the profile
			// is more than 10 days old, and never in endless mode.
			if((AppContext.session.enableConfig.enable_minigamesios == 1
					|| ProfileUtils.getProfileAgeByDay() > 10)
					&& !endlessMode){
				miniGameRow.add(stickmanFlashButton).width(100).height(100);
				miniGameRow.add(cardGameButton).width(100).height(100);
				miniGameRow.add(cardGameWcButton).width(100).height(100);
			}
		}else{
			if(!PlatformUtils.isTv() && !endlessMode){
				miniGameRow.add(stickmanFlashButton).width(100).height(100);
				miniGameRow.add(cardGameButton).width(100).height(100);
				miniGameRow.add(cardGameWcButton).width(100).height(100);	
			}
			// Endless mode shows only the card game Wc and endless campaign buttons, each 100 by
			// 100 like the others.
			if(endlessMode){
				miniGameRow.add(cardGameWcButton).width(100).height(100);	
				miniGameRow.add(endlessCampaignButton).width(100).height(100);
			}

		}
			
		if(!isIos){
			menuTable.add(miniGameRow).center();	
		}
		else{
			menuTable.add(miniGameRow).center();
		}
		
		menuTable.row();

		// An empty expanding cell takes up the leftover height, which pushes the settings row down
		// to the bottom.
		menuTable.add().left().expand();
		menuTable.row().padBottom(10).padLeft(10).left();
		menuTable.add(settingsButtonRow).right().padRight(20);


		// Finally, add table to the stage
		stage.addActor(menuTable);

		// The logo sits in its own full-stage container aligned bottom-left, separate from
		// menuTable.
		Container<Actor> logo = new Container<Actor>(logoImage);
		logo.setFillParent(true);
		logo.bottom().left();
		stage.addActor(logo);
		logoImage.toBack();

		// Anchor settings buttons
		for (int i = 0; i < settingsButtons.size(); i++) {
			// All column buttons are anchored to the same bottom-right spot, so they start
			// stacked; showSetting spreads them upward by index.
			LayoutUtils.insideBottomRight(settingsButtons.get(i), stage, CommonConfig.OVERSCAN_VPAD + 20, CommonConfig.OVERSCAN_HPAD + 30);
		}

		LayoutUtils.insideTopRight(countryFlagButton, stage, CommonConfig.OVERSCAN_VPAD + 10, CommonConfig.OVERSCAN_HPAD + 20);

		// --------------------------------------------------
		// Adding particle effect to the scene
		// --------------------------------------------------
		// Added last so it is drawn on top of the other actors
		ParticleEffectActor effects = new ParticleEffectActor(menuEffectPool.obtain());
		stage.addActor(effects);
		LayoutUtils.insideTopLeft(effects, stage, 0, 0);

		navigator.ready(playButton);

		// Runs last, so any dialog or scene it pushes sits above a fully built menu.
		afterCreate();

	}

	@Override
	public void dispose() {
		super.dispose();
		// Releases this scene's executor after the base scene is disposed.
		executor.dispose();
	}

	// Runs the job now if connected, otherwise signs in first
	@SuppressWarnings("unchecked")
	final void signInThenRun(final GameServices.Helper gameServicesHelper, final ExecutableTask job) {

		// When connected, the job is simply queued on its own executor; otherwise signIn gets it
		// as the success job, plus a failure job on this scene's executor that shows a toast.
		if (gameServicesHelper.isConnected()) {
			job.addToExecutor();
		} else {
			gameServicesHelper.signIn(job, new ExecutableTask(executor) {

				@Override
				protected void run() {
					UiUtils.showToast(AppContext.t.game_services_login_fail);
				}

			});
		}
	}

	private void startGame(GameServices.Helper gameServicesHelper) {
		// --------------------------------------------------
		// Check previous session to go back to the correct scene
		// --------------------------------------------------

		if (GameProgress.goBattleLevel1()) {
			// Clears correctSi and stamps firstTimeSi at most once, because the flag stays false
			// afterwards.
			if(!AppContext.runSpecific.isSiCorrect() && AppContext.profile.correctSi){
				AppContext.profile.correctSi = false;
				AppContext.profile.firstTimeSi =  System.currentTimeMillis();
			}
			if (gameServicesHelper != null) { 
				String pgsUID = gameServicesHelper.getPGSUserID();
				String pgsDName = gameServicesHelper.getPGSUserDisplayName();
				AppContext.profile.PGSUserID = pgsUID;
				AppContext.profile.PGSUserDisplayName = pgsDName;
				// Ids are deduplicated, and a display name is appended only together with a new
				// id, which keeps both lists index-aligned.
				if(!AppContext.profile.PGSUserIDArr.contains(pgsUID)){
					AppContext.profile.PGSUserIDArr.add(pgsUID);
					AppContext.profile.PGSUserDisplayNameArr.add(pgsDName);
				}
			}
			AppContext.sceneManager.gotoScene(new HomeScene());
		} else {
			// New user
			AppContext.profile.canShowPremiumReward = true;
			if(AppContext.profile.installSource.equals("talvovex")){
				AppContext.profile.installSource = AppContext.runSpecific.getInstallerPackageName();
				if(!AppContext.profile.installSource.equals("com.android.vending")){
					AppContext.profile.canShowPremiumReward = false;
				}
			}
			// Each start version is written only while it is still unset (zero or less), so the
			// first value sticks. The v2 field also requires that no user id exists yet, and v2m
			// requires tutorial step 1 to be unset, with the size check preventing an index error.
			if(AppContext.profile.startGameCodeVersion<=0){
				AppContext.profile.startGameCodeVersion = 257;
			}
			if(AppContext.profile.startGameCodeVersionv2<=0 && AppContext.profile.getUserId()<=0){
				AppContext.profile.startGameCodeVersionv2 = 257;
			}
			if(AppContext.profile.tutorialStatus.size()>1){
				if(AppContext.profile.startGameCodeVersionv2m<=0 && AppContext.profile.tutorialStatus.get(1)<=0){
					AppContext.profile.startGameCodeVersionv2m = 257;
				}
			}
			if(!AppContext.profile.skipFirstHeroSelection){
				// A score of 1 or 2 picks index 0 or 1 of playerFirstHero and goes straight to
				// cl001; any other score opens FirstHeroSelectScene.
				int startingHero = AppContext.runSpecific.whichHeroShouldStart();
				if(startingHero == 1){
					// Start with the first hero
					ProfileUtils.switchCurrentHero( AppContext.dynamicIndex.constants.playerFirstHero[0]);
					CampaignUtils.gotoCampaign("cl001");
				}
				else if (startingHero == 2){
					// Start with the second hero
					ProfileUtils.switchCurrentHero( AppContext.dynamicIndex.constants.playerFirstHero[1]);
					CampaignUtils.gotoCampaign("cl001");
				}
				else AppContext.sceneManager.pushSceneReturnResult(new FirstHeroSelectScene(), new JSceneResultHandler<String>() {
					@Override
					public void handleSceneResult(Object sender, String data) {
						// A null result leaves skipFirstHeroSelection false, so the selection
						// appears again next time.
						if (data != null) {
							AppContext.profile.skipFirstHeroSelection = true;
							ProfileUtils.switchCurrentHero(data);
							CampaignUtils.gotoCampaign("cl001");
						}
					}
				});

			}else{
				//Just go to campaign 1
				CampaignUtils.gotoCampaign("cl001");	
			}

		}
	}

	@Override
	public void focus() {
		super.focus();

		// Hide top bar
		AppContext.topUi.superBar.hide();

		// Play background music
		if (AppContext.config.enableMusic && menuMusic != null) {
			// Volume is reset to full each time; if playback throws, music is disabled and the
			// setting saved, as in assignResources.
			try {
				menuMusic.setVolume(1f);
				AppContext.audioManager.playBackgroundMusic(menuMusic);
			} catch (Exception ex) {
				AppContext.config.enableMusic = false;
				AppContext.configSaver.save();
			}
		}
		
		AdsUtils.hideBanner();
		Analytics.screen("MENU_SCENE");

	}

	@Override
	public LoadingScene requireLoadingScene() {
		return loadingEnabled ? new LoadingScene() : null;
	}

	@Override
	public ResourceHandle requireResources() {
		// Sets endlessMode before the resources are listed, so the endless campaign textures are
		// included for the button that create builds.
		if(AppContext.runSpecific.store == RunSpecific.Store.GooglePlay_EN_TCG){
			endlessMode = true;
		}
		// Put resources to be loaded
		AppResources r = AppContext.r;
		ResourceGroup g = new ResourceGroup();
		g.add(r.bgMenu, r.logo, r.playBtnUp, r.playBtnDown);
		g.add(r.homeMusic);
		g.add(r.menuEffect);
		//Buttons
		g.add(r.btnAbout_off);
		g.add(r.btnAbout_on);
		g.add(r.btnFB_off);
		g.add(r.btnFB_on);
		g.add(r.btnLike_off);
		g.add(r.btnLike_on);
		g.add(r.btnLogin_off);
		g.add(r.btnLogin_on);
		g.add(r.btnLogout_off);
		g.add(r.btnLogout_on);
		g.add(r.btnMusic_off);
		g.add(r.btnMusic_on);
		g.add(r.btnMusic_select);
		g.add(r.btnRate_off, r.btnRate_on);
		g.add(r.btnYouTube_off, r.btnYouTube_on);
		g.add(r.btnSetting_off);
		g.add(r.btnSetting_on);
		g.add(r.btnSound_off);
		g.add(r.btnSound_on);
		g.add(r.btnSound_select);
		g.add(r.btnTVDetectOn);
		g.add(r.btnTVDetectOff);
		g.add(r.btnTVDetectDown);

		g.add(r.btnNotification_off, r.btnNotification_on, r.btnNotification_select);

		// Game services icons are loaded per platform: Game Center icons on iOS, Play Games icons
		// with a sign-out icon elsewhere.
		if (AppContext.runSpecific.enableGameServices) {
			g.add(r.gameServicesBlackFlag);
			if (AppContext.runSpecific.platform == RunSpecific.Platform.iOS) {
				g.add(r.iconAppleGameCenter, r.iconAppleGameCenterAchivements, r.iconAppleGameCenterLeaderBoard);
			} else {
				g.add(r.iconPlayGameServices, r.iconPlayGameServicesAchivements, r.iconPlayGameServicesLeaderBoard);
				g.add(r.iconPlayGameServicesSignOut);
			}
		}

		g.add(r.country_flag, r.country_flag_touch);

		g.add(r.runnerGameBtnOn, r.runnerGameBtnOff);
		g.add(r.tappybirdGameBtnOn, r.tappybirdGameBtnOff);
		g.add(r.flappyringGameBtnOn, r.flappyringGameBtnOff);
		g.add(r.gomokuGameBtnOn, r.gomokuGameBtnOff);
		g.add(r.tetrisGameBtnOn, r.tetrisGameBtnOff);
		g.add(r.blockblastGameBtnOn, r.blockblastGameBtnOff);
		g.add(r.stickmanFlashGameBtnOn, r.stickmanFlashGameBtnOff);	

		g.add(r.cardgame_icon);
		g.add(r.cardgameWc_icon);
		
		if(endlessMode){
			g.add(r.endlessCampaignBtn, r.endlessCampaignBtnTouch);
		}

		// The registered group is returned as the handle, and create reads the same resources back
		// through bag.
		return AppContext.resourceManager.add(g);
	}


	/**
	 * Each call flips settingsShown and moves every column button relative to its current spot:
	 * opening adds (i + 1) * 90 upward and closing subtracts the same amount, so each button
	 * returns to its anchor.
	 */
	protected void showSetting() {
		settingsShown = !settingsShown;

		if (settingsShown) {
			for (int i = 0, count = settingsButtons.size(); i < count; i++) {
				final MoveByAction action = new MoveByAction();
				// Example: the button at i = 2 rises 270 over 0.3 s.
				action.setAmountY((i + 1) * settingRowHeight);
				action.setDuration(i * fadeDelay + fadeDelay);
				// This delay works out to zero for every i, so all buttons start together and
				// differ only in distance and speed.
				DelayAction delay = new DelayAction(i * fadeDelay * 0);

				SequenceAction seq = new SequenceAction(delay, action);

				settingsButtons.get(i).addAction(seq);
				// Shown as soon as the move starts, while the closing branch hides a button only
				// after its move ends.
				settingsButtons.get(i).setVisible(true);
			}
		} else {
			for (int i = 0, count = settingsButtons.size(); i < count; i++) {
				final MoveByAction action = new MoveByAction();
				action.setAmountY((i + 1) * -settingRowHeight);
				action.setDuration(i * fadeDelay + fadeDelay);

				final int slot = i;
				Action run = new Action() {
					@Override
					public boolean act(float delta) {

						settingsButtons.get(slot).setVisible(false);

						return true;
					}

				};
				// Closing staggers the starts by 0.05 s per button: i = 2 waits 0.1 s, drops 270
				// over 0.3 s, then the run action hides it and returns true to end.
				DelayAction delay = new DelayAction(i * fadeDelay * 0.5f);
				SequenceAction seq = new SequenceAction(delay, action, run);

				settingsButtons.get(i).addAction(seq);
			}
		}
	}

	@Override
	public float transitionIn() {
		// Make the layout valid so actor sizes are known before animating
		WidgetUtils.validateAll(menuTable);

		// The logo animates from y = stage height - 100 and from alpha 0, 0.5 s for each;
		// validating first gives it its laid-out position.
		logoImage.addAction(UiActions.moveYFrom(stage.getHeight() - 100, 0.5f, Interpolation.pow4Out));

		logoImage.addAction(UiActions.alphaFrom(0, 0.5f, Interpolation.pow3Out));

		return 0f;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Advancing executor here is what runs the sign-in jobs created by this scene and its
		// listeners.
		executor.update(delta);
	}

	/**
	 * Must be called before requireLoadingScene is asked; returns this for chaining.
	 */
	public MainMenuScene withLoading() {
		loadingEnabled = true;
		return this;
	}

	private void showScamWarning() {
		// The warning needs a user id, one of four languages and a win on cl010. It then shows at
		// most once per 7 days, where 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, computed as a
		// long.
		if(AppContext.profile.getUserId() > 0){
			if(AppContext.profile.language == RunSpecific.Language.Vietnamese 
				|| AppContext.profile.language == RunSpecific.Language.Portugese
				|| AppContext.profile.language == RunSpecific.Language.Spanish
				|| AppContext.profile.language == RunSpecific.Language.Indonesian){
				if(AppContext.profile.getCampaignUserData("cl010").win){
					long millisNow = System.currentTimeMillis();
					if(millisNow - AppContext.profile.lastTimeShowScamWarning > 1000L*60*60*24*7){
						// The timestamp is set before the scene is pushed, so a later menu build
						// within the week skips the warning.
						AppContext.profile.lastTimeShowScamWarning = millisNow;
						AppContext.sceneManager.pushScene(new ScamWarningScene());
					}
				}
			}
		}
	}

}

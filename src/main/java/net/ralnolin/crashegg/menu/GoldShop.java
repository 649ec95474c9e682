/*
 * Builds and runs the yolk shop screen. It has four rows, for ice, rolling pin, spikes and energy,
 * and each row has an icon, title, description, price image, owned count and buy button. Around
 * them are a yolk total, two links to the bucks shop, a back button and, when a level was passed
 * in, a play button. setupStage creates every actor from atlas drawables appended to the inherited
 * mDrawables list, adds them to the stage and parks them off-screen with hideMenuNow, and show
 * then slides them in. Buy listeners check and spend YolkKeeper yolks, raise the matching keeper
 * count and refresh the on-screen labels, while back, bucks-shop and play slide everything out and
 * switch screens from the hideMenu callback, choosing the target from mLevel's runtime type.
 */
package net.ralnolin.crashegg.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.game.Level;
import net.ralnolin.crashegg.game.LevelBonus;
import net.ralnolin.crashegg.game.LevelStory;
import net.ralnolin.crashegg.game.LevelSurvive;
import net.ralnolin.crashegg.game.LevelTime;
import net.ralnolin.crashegg.utils.EnergyKeeper;
import net.ralnolin.crashegg.utils.IceKeeper;
import net.ralnolin.crashegg.utils.RollinPinKeeper;
import net.ralnolin.crashegg.utils.SpikeKeeper;
import net.ralnolin.crashegg.utils.YolkKeeper;
import net.ralnolin.crashegg.view.ButtonImage;
import net.ralnolin.crashegg.view.ButtonImageText;
import net.ralnolin.crashegg.view.ButtonImageText2;
import net.ralnolin.crashegg.view.NeedEnergyMessage;
import net.ralnolin.crashegg.view.help.LabelSizeable;

/**
 * Keeps no purchase counts of its own: it reads and writes them only through the keeper
 * singletons, so labels built in setupStage show the counts at that moment and stay current only
 * because the buy listeners rewrite them.
 */
public class GoldShop extends MenuScreen {

	/**
	 * Item icons, one per row from top to bottom: ice, rolling pin, spike, energy; the numbered
	 * field groups below follow the same row order.
	 */
	protected Image mWeapons1;
	protected Image mWeapons2;
	protected Image mWeapons3;
	protected Image mWeapons4;
	
	/**
	 * Panels behind each row; they are added to the stage before the icons and price images so
	 * those draw on top of them.
	 */
	protected Image mBackgroundGoods1;
	protected Image mBackgroundGoods2;
	protected Image mBackgroundGoods3;
	protected Image mBackgroundGoods4;
	
	/**
	 * Row titles filled from ResourcesKeeper.sStrings keys and not changed after setupStage.
	 */
	protected LabelSizeable mWeaponLabel1;
	protected LabelSizeable mWeaponLabel2;
	protected LabelSizeable mWeaponLabel3;
	protected LabelSizeable mWeaponLabel4;
	
	/**
	 * Images placed in rows one to four; the number in each name matches the yolk amount that
	 * row's buy listener checks and subtracts (5, 8, 10, 2).
	 */
	protected Image mCena5;
	protected Image mCena8;
	protected Image mCena10;
	protected Image mCena2;
		
	/**
	 * Buy buttons; each gets its own listener from mListeners, which does the yolk check and the
	 * purchase.
	 */
	protected ButtonImage mBuy1;
	protected ButtonImage mBuy2;
	protected ButtonImage mBuy3;
	protected ButtonImage mBuy4;
	

	/**
	 * mBack always reaches the stage, while mPlay is added only when mLevel is not null.
	 */
	protected ButtonImage mBack;
	protected ButtonImageText mPlay;
	
	/**
	 * Description text per row; they have no listener and use a transparent image, so only their
	 * text is seen.
	 */
	protected ButtonImageText mWeaponAbout1;
	protected ButtonImageText mWeaponAbout2;
	protected ButtonImageText mWeaponAbout3;
	protected ButtonImageText mWeaponAbout4;
	
	/**
	 * Fixed "+1" labels per row, matching the single unit each buy listener adds.
	 */
	protected ButtonImageText2 mWeaponBuy1;
	protected ButtonImageText2 mWeaponBuy2;
	protected ButtonImageText2 mWeaponBuy3;
	protected ButtonImageText2 mWeaponBuy4;

	/**
	 * Shows the level's energy cost as "-N"; it is put on the stage only when the level costs more
	 * than zero.
	 */
	protected ButtonImageText2 mDeleteEnergy;
	/**
	 * Despite the name, shows YolkKeeper's yolk count; every successful purchase rewrites its
	 * label.
	 */
	protected ButtonImageText2 mGold;
	/**
	 * Owned counts per row, read from IceKeeper, RollinPinKeeper, SpikeKeeper and EnergyKeeper's
	 * gold energy count, each refreshed by the matching buy listener.
	 */
	protected ButtonImageText2 mWeaponsAmt1;
	protected ButtonImageText2 mWeaponsAmt2;
	protected ButtonImageText2 mWeaponsAmt3;
	protected ButtonImageText2 mWeaponsAmt4;
	
	/**
	 * Icon and button that both carry BucksShopListener, so a click on either opens the bucks
	 * shop.
	 */
	protected ButtonImage mImageMore;
	
	protected ButtonImageText2 mMore;
	
	protected LabelSizeable mHeaderLabel;
	
	/**
	 * Inner-class instance whose listeners reach this screen's mLevel, game, mStage and labels
	 * directly.
	 */
	protected MenuListeners mListeners = new MenuListeners();
	
	/**
	 * Category, action and per-item labels passed to game.sendGaAction after each successful
	 * purchase.
	 */
	public final static String GA_CATEGORY = "SHOP";
	public final static String GA_ACTION = "BUY";
	public final static String GA_LABEL_ICE = "ICE";
	public final static String GA_LABEL_ROLLING_PIN = "ROLLING_PIN";
	public final static String GA_LABEL_SPIKE = "SPIKE";
	public final static String GA_LABEL_ENERGY = "ENERGY";
	
	/**
	 * Level the player came from; may be null, in which case no play button or energy cost is
	 * shown and back leads to the game mode menu.
	 */
	protected Level mLevel;

	/**
	 * Only stores the level; actors are created later in setupStage.
	 */
	public GoldShop(CrashEgg game, Level level) {        // конструктор
		super(game);
		mLevel = level;
	}

	@Override
	public void render(float delta) {
		super.render(delta);
	}

	@Override
	public void setupStage() {
		// The base setup runs first; the code below then uses the inherited mBackground, mStage,
		// mDrawables and mTranparentDrawableIndex.
		super.setupStage();

		// background
		mDrawables.add(new TextureRegionDrawable(new TextureRegion(ResourcesKeeper.sAssetManager.get("drawable/backs/back_1.jpg", Texture.class), 768, 1024)));
		// The background is a 768 by 1024 region from the top-left corner of back_1.jpg, fetched
		// from the shared asset manager, which must already hold that texture.
		mBackground.setDrawable(mDrawables.peek());

		// Header placed near the top of the stage, above the first row title at y 1145.
		mHeaderLabel = new LabelSizeable(ResourcesKeeper.sStrings.get("shop"), new Label.LabelStyle(ResourcesKeeper.sFontGreen, Color.WHITE));
		mHeaderLabel.setSize(450, 125);
		mHeaderLabel.setAlignment(Align.center, Align.center);
		mHeaderLabel.setPosition(255, 1200);
		mHeaderLabel.setTextSize(90);
		mHeaderLabel.checkTextWidth(0.95f);
		mStage.addActor(mHeaderLabel);
		
		// Row titles share one brown style and size; only the y position changes (1145, 910, 680,
		// 450).
		mWeaponLabel1 = new LabelSizeable(ResourcesKeeper.sStrings.get("weapon_ice"), new Label.LabelStyle(ResourcesKeeper.sFontBrown, Color.WHITE));
		mWeaponLabel1.setSize(200, 50);
		mWeaponLabel1.setAlignment(Align.center, Align.center);
		mWeaponLabel1.setPosition(205, 1145);
		mWeaponLabel1.setTextSize(30);
		mWeaponLabel1.checkTextWidth(1f);
		
		mWeaponLabel2 = new LabelSizeable(ResourcesKeeper.sStrings.get("weapon_rolling-pin"), new Label.LabelStyle(ResourcesKeeper.sFontBrown, Color.WHITE));
		mWeaponLabel2.setSize(200, 50);
		mWeaponLabel2.setAlignment(Align.center, Align.center);
		mWeaponLabel2.setPosition(205, 910);
		mWeaponLabel2.setTextSize(30);
		mWeaponLabel2.checkTextWidth(1f);
		
		mWeaponLabel3 = new LabelSizeable(ResourcesKeeper.sStrings.get("weapon_spikes"), new Label.LabelStyle(ResourcesKeeper.sFontBrown, Color.WHITE));
		mWeaponLabel3.setSize(200, 50);
		mWeaponLabel3.setAlignment(Align.center, Align.center);
		mWeaponLabel3.setPosition(205, 680);
		mWeaponLabel3.setTextSize(30);
		mWeaponLabel3.checkTextWidth(1f);
		
		mWeaponLabel4 = new LabelSizeable(ResourcesKeeper.sStrings.get("energy"), new Label.LabelStyle(ResourcesKeeper.sFontBrown, Color.WHITE));
		mWeaponLabel4.setSize(200, 50);
		mWeaponLabel4.setAlignment(Align.center, Align.center);
		mWeaponLabel4.setPosition(205, 450);
		mWeaponLabel4.setTextSize(30);
		mWeaponLabel4.checkTextWidth(1f);
		
		// yolk count	
		addDrawable("drawable/help_shop.pack", "back_gold");
		// Each widget follows one pattern: addDrawable appends a region and the constructor reads
		// it at mDrawables.size - 1, so that lookup must come straight after the matching
		// addDrawable. The first argument is the shared transparent drawable, and the text is the
		// yolk count as a string at build time.
		mGold = new ButtonImageText2(
				mDrawables.get(mTranparentDrawableIndex),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				ResourcesKeeper.sFontYellow, Color.WHITE,
				"" + YolkKeeper.get().getYolkCount());
		mGold.setSize(120, 150);
		mGold.setPosition(130, 1120);
		mGold.getLabel().setPosition(0, 13);
		mGold.setTextSize(35);
		mGold.getLabel().setAlignment(Align.center, Align.center);
		mGold.getLabel().checkTextWidth(1f);
		
		// Shares BucksShopListener with mMore, so the icon and the button beside it lead to the
		// same place.
		addDrawable("drawable/help_shop.pack", "image_more");
		mImageMore = new ButtonImage(
			mDrawables.get(mTranparentDrawableIndex),
			mDrawables.get(mDrawables.size - 1),
			mDrawables.get(mDrawables.size - 1),
			mDrawables.get(mDrawables.size - 1));
		mImageMore.setSize(90, 78);
		mImageMore.setPosition(723, 1185);
		mImageMore.addListener(mListeners.BucksShopListener);
		
		addDrawable("drawable/help_shop.pack", "button_more");
		addDrawable("drawable/help_shop.pack", "button_more_press");
		// Two appends in a row: size - 2 is button_more and size - 1 is button_more_press, so
		// swapping the two addDrawable calls would swap the images passed in those slots.
		mMore = new ButtonImageText2(
			mDrawables.get(mTranparentDrawableIndex),
			mDrawables.get(mDrawables.size - 2),
			mDrawables.get(mDrawables.size - 1),
			mDrawables.get(mDrawables.size - 2),
			ResourcesKeeper.sFontYellow, Color.WHITE, ResourcesKeeper.sStrings.get("button_more"));
		mMore.setSizes(120, 84, 120, 120);
		mMore.setPosition(710, 1115);
		mMore.getLabel().setPosition(0, 34);
		mMore.setTextSize(25);
		mMore.getLabel().setAlignment(Align.center, Align.center);
		mMore.getLabel().checkTextWidth(0.8f);
		mMore.addListener(mListeners.BucksShopListener);
		
		// One back_gun drawable serves all four panels; each row is 230 units below the last (910
		// - 680 = 230), and with a height of 222 adjacent panels leave an 8-unit gap.
		addDrawable("drawable/help_shop.pack", "back_gun");
		mBackgroundGoods1 = new Image(mDrawables.get(mDrawables.size - 1));
		mBackgroundGoods1.setScaling(Scaling.stretch);
		mBackgroundGoods1.setSize(580, 222);
		mBackgroundGoods1.setPosition(190, 910);
		
		mBackgroundGoods2 = new Image(mDrawables.get(mDrawables.size - 1));
		mBackgroundGoods2.setScaling(Scaling.stretch);
		mBackgroundGoods2.setSize(580, 222);
		mBackgroundGoods2.setPosition(190, 680);
		
		mBackgroundGoods3 = new Image(mDrawables.get(mDrawables.size - 1));
		mBackgroundGoods3.setScaling(Scaling.stretch);
		mBackgroundGoods3.setSize(580, 222);
		mBackgroundGoods3.setPosition(190, 450);
		
		mBackgroundGoods4 = new Image(mDrawables.get(mDrawables.size - 1));
		mBackgroundGoods4.setScaling(Scaling.stretch);
		mBackgroundGoods4.setSize(580, 222);
		mBackgroundGoods4.setPosition(190, 220);
		
		// A transparent region is appended and used as every image slot of all four description
		// buttons, so only their text shows.
		addDrawable("drawable/help_shop.pack", "transparent");
		// buy or about
		mWeaponAbout1 = new ButtonImageText(
				mDrawables.get(mTranparentDrawableIndex),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				ResourcesKeeper.sFontDefault, Color.WHITE,
				ResourcesKeeper.sStrings.get("weapon_ice_about"));
		mWeaponAbout1.setSize(275, 90);
		mWeaponAbout1.setPosition(400, 950);
		mWeaponAbout1.setTextSize(30);
		mWeaponAbout1.getShadowLabel().checkTextWidth(1f);
		
		mWeaponAbout2 = new ButtonImageText(
				mDrawables.get(mTranparentDrawableIndex),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				ResourcesKeeper.sFontDefault, Color.WHITE,
				ResourcesKeeper.sStrings.get("weapon_rolling-pin_about"));
		mWeaponAbout2.setSize(275, 90);
		mWeaponAbout2.setPosition(400, 720);
		mWeaponAbout2.setTextSize(30);
		mWeaponAbout2.getShadowLabel().checkTextWidth(1f);
		
		mWeaponAbout3 = new ButtonImageText(
				mDrawables.get(mTranparentDrawableIndex),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				ResourcesKeeper.sFontDefault, Color.WHITE,
				ResourcesKeeper.sStrings.get("weapon_spikes_about"));
		mWeaponAbout3.setSize(275, 90);
		mWeaponAbout3.setPosition(400, 490);
		mWeaponAbout3.setTextSize(30);
		mWeaponAbout3.getShadowLabel().checkTextWidth(1f);
		
		mWeaponAbout4 = new ButtonImageText(
				mDrawables.get(mTranparentDrawableIndex),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				ResourcesKeeper.sFontDefault, Color.WHITE,
				ResourcesKeeper.sStrings.get("energy_about"));
		mWeaponAbout4.setSize(275, 90);
		mWeaponAbout4.setPosition(400, 260);
		mWeaponAbout4.setTextSize(30);
		mWeaponAbout4.getShadowLabel().checkTextWidth(1f);
		
		// buy variants
		
		addDrawable("drawable/help_shop.pack", "transparent");
		// количество покупаемого оружия
		mWeaponBuy1 = new ButtonImageText2(
				mDrawables.get(mTranparentDrawableIndex),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				ResourcesKeeper.sFontBlue, Color.WHITE,
				"+" + 1);
		// The "+1" labels sit 107 units above each panel's y (910 + 107 = 1017) and keep the same
		// 230-unit step as the rows.
		mWeaponBuy1.setSize(70, 30);
		mWeaponBuy1.setPosition(295, 1017);
		mWeaponBuy1.setTextSize(20);
		
		mWeaponBuy2 = new ButtonImageText2(
				mDrawables.get(mTranparentDrawableIndex),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				ResourcesKeeper.sFontBlue, Color.WHITE,
				"+" + 1);
		mWeaponBuy2.setSize(70, 30);
		mWeaponBuy2.setPosition(295, 787);
		mWeaponBuy2.setTextSize(20);
		
		mWeaponBuy3 = new ButtonImageText2(
				mDrawables.get(mTranparentDrawableIndex),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				ResourcesKeeper.sFontBlue, Color.WHITE,
				"+" + 1);
		mWeaponBuy3.setSize(70, 30);
		mWeaponBuy3.setPosition(295, 557);
		mWeaponBuy3.setTextSize(20);
		
		mWeaponBuy4 = new ButtonImageText2(
				mDrawables.get(mTranparentDrawableIndex),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				ResourcesKeeper.sFontBlue, Color.WHITE,
				"+" + 1);
		mWeaponBuy4.setSize(70, 30);
		mWeaponBuy4.setPosition(295, 327);
		mWeaponBuy4.setTextSize(20);
		
		// image weapon
		addDrawable("drawable/game_interface.pack", "ice_icon");
		// Icons are stretched to fixed sizes; the rolling pin is 128 square and set lower and
		// further left than the 90-unit ice and spike icons, and the energy icon is 60 by 90.
		mWeapons1 = new Image(mDrawables.get(mDrawables.size - 1));
		mWeapons1.setScaling(Scaling.stretch);
		mWeapons1.setSize(90, 90);
		mWeapons1.setPosition(260, 1030);
		
		addDrawable("drawable/game_interface.pack", "rolling_pin_icon");
		mWeapons2 = new Image(mDrawables.get(mDrawables.size - 1));
		mWeapons2.setScaling(Scaling.stretch);
		mWeapons2.setSize(128, 128);
		mWeapons2.setPosition(235, 770);
		
		addDrawable("drawable/game_interface.pack", "spike_icon");
		mWeapons3 = new Image(mDrawables.get(mDrawables.size - 1));
		mWeapons3.setScaling(Scaling.stretch);
		mWeapons3.setSize(90, 90);
		mWeapons3.setPosition(260, 565);
		
		// The energy icon comes from menu.pack, not game_interface.pack like the other three.
		addDrawable("drawable/menu.pack", "energy_yellow_blick");
		mWeapons4 = new Image(mDrawables.get(mDrawables.size - 1));
		mWeapons4.setScaling(Scaling.stretch);
		mWeapons4.setSize(60, 90);
		mWeapons4.setPosition(270, 340);
		
		// цена 
		addDrawable("drawable/help_shop.pack", "cena_n5");
		
		// Price images sit 5 units above each panel's bottom edge (910 + 5 = 915).
		mCena5 = new Image(mDrawables.get(mDrawables.size - 1));
		mCena5.setScaling(Scaling.stretch);
		mCena5.setSize(107, 74);
		mCena5.setPosition(230, 915);
		
		addDrawable("drawable/help_shop.pack", "cena_n8");
		mCena8 = new Image(mDrawables.get(mDrawables.size - 1));
		mCena8.setScaling(Scaling.stretch);
		mCena8.setSize(107, 74);
		mCena8.setPosition(230, 685);
		
		addDrawable("drawable/help_shop.pack", "cena_n10");
		mCena10 = new Image(mDrawables.get(mDrawables.size - 1));
		mCena10.setScaling(Scaling.stretch);
		mCena10.setSize(107, 74);
		mCena10.setPosition(230, 455);
		
		addDrawable("drawable/help_shop.pack", "cena_n2");
		mCena2 = new Image(mDrawables.get(mDrawables.size - 1));
		mCena2.setScaling(Scaling.stretch);
		mCena2.setSize(107, 74);
		mCena2.setPosition(230, 225);
		
		addDrawable("drawable/help_shop.pack", "button_buy"); // кнопка купить
		addDrawable("drawable/help_shop.pack", "button_buy_press");
		// All four buy buttons reuse the same pair: size - 2 is button_buy and size - 1 is
		// button_buy_press, which stays correct because nothing is appended between here and
		// mBuy4.
		mBuy1 = new ButtonImage(
				mDrawables.get(mTranparentDrawableIndex),
				mDrawables.get(mDrawables.size - 2),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 2));
		mBuy1.setSizes(147, 134, 140, 130);
		mBuy1.setPosition(660, 870);
		mBuy1.addListener(mListeners.buyIce);
		
		mBuy2 = new ButtonImage(
				mDrawables.get(mTranparentDrawableIndex),
				mDrawables.get(mDrawables.size - 2),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 2));
		mBuy2.setSizes(147, 134, 140, 130);
		mBuy2.setPosition(660, 640);
		mBuy2.addListener(mListeners.buyRollingPin);
		
		mBuy3 = new ButtonImage(
				mDrawables.get(mTranparentDrawableIndex),
				mDrawables.get(mDrawables.size - 2),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 2));
		mBuy3.setSizes(147, 134, 140, 130);
		mBuy3.setPosition(660, 410);
		mBuy3.addListener(mListeners.buySpike);
		
		mBuy4 = new ButtonImage(
				mDrawables.get(mTranparentDrawableIndex),
				mDrawables.get(mDrawables.size - 2),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 2));
		mBuy4.setSizes(147, 134, 140, 130);
		mBuy4.setPosition(660, 180);
		mBuy4.addListener(mListeners.buyEnergy);
		
		addDrawable("drawable/menu.pack", "button_back");
		addDrawable("drawable/menu.pack", "button_back_press");
		// Back uses the menu.pack pair the same way; its listener picks the screen to return to.
		mBack = new ButtonImage(
			mDrawables.get(mTranparentDrawableIndex),
			mDrawables.get(mDrawables.size - 2),
			mDrawables.get(mDrawables.size - 1),
			mDrawables.get(mDrawables.size - 2));
		mBack.setSizes(130, 130, 130, 130);
		mBack.setPosition(130, 90);
		mBack.addListener(mListeners.backListener);
		
		addDrawable("drawable/help_shop.pack", "back_shtuk");
		// Count badges share the back_shtuk drawable; each label starts from its keeper's count at
		// build time and is placed at y 32 inside the widget.
		mWeaponsAmt1 = new ButtonImageText2(
				mDrawables.get(mTranparentDrawableIndex),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				ResourcesKeeper.sFontBrown, Color.WHITE,
				""+IceKeeper.get().getIceCount());
		mWeaponsAmt1.setSizes(80, 70, 120, 90);
		mWeaponsAmt1.setPosition(670, 1050);
		mWeaponsAmt1.getLabel().setPosition(0, 32);
		mWeaponsAmt1.setTextSize(30);
		mWeaponsAmt1.getLabel().setAlignment(Align.center, Align.center);
		
		mWeaponsAmt2 = new ButtonImageText2(
				mDrawables.get(mTranparentDrawableIndex),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				ResourcesKeeper.sFontBrown, Color.WHITE,
				""+RollinPinKeeper.get().getRollingPinCount());
		mWeaponsAmt2.setSizes(80, 70, 120, 90);
		mWeaponsAmt2.setPosition(670, 820);
		mWeaponsAmt2.getLabel().setPosition(0, 32);
		mWeaponsAmt2.setTextSize(30);
		mWeaponsAmt2.getLabel().setAlignment(Align.center, Align.center);
		
		mWeaponsAmt3 = new ButtonImageText2(
				mDrawables.get(mTranparentDrawableIndex),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				ResourcesKeeper.sFontBrown, Color.WHITE,
				""+SpikeKeeper.get().getSpikeCount());
		mWeaponsAmt3.setSizes(80, 70, 120, 90);
		mWeaponsAmt3.setPosition(670, 590);
		mWeaponsAmt3.getLabel().setPosition(0, 32);
		mWeaponsAmt3.setTextSize(30);
		mWeaponsAmt3.getLabel().setAlignment(Align.center, Align.center);
		
		mWeaponsAmt4 = new ButtonImageText2(
				mDrawables.get(mTranparentDrawableIndex),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				ResourcesKeeper.sFontBrown, Color.WHITE,
				""+EnergyKeeper.get().getEnergyGoldCount());
		mWeaponsAmt4.setSizes(80, 70, 120, 90);
		mWeaponsAmt4.setPosition(670, 360);
		mWeaponsAmt4.getLabel().setPosition(0, 32);
		mWeaponsAmt4.setTextSize(30);
		mWeaponsAmt4.getLabel().setAlignment(Align.center, Align.center);
		
		// play
		
		addDrawable("drawable/help_shop.pack", "button_more");
		// button_more and its pressed image are appended again for mPlay, so size - 2 and size - 1
		// name this fresh pair rather than the badge drawable added just before.
		addDrawable("drawable/help_shop.pack", "button_more_press");
		mPlay = new ButtonImageText(
			mDrawables.get(mTranparentDrawableIndex),
			mDrawables.get(mDrawables.size - 2),
			mDrawables.get(mDrawables.size - 1),
			mDrawables.get(mDrawables.size - 2),
			ResourcesKeeper.sFontDefault, Color.WHITE, ResourcesKeeper.sStrings.get("play"));
		mPlay.setSizes(200, 150, 120, 90);
		mPlay.setPosition(390, 60);
		mPlay.setTextSize(50);
		mPlay.getShadowLabel().setPosition(0, 35);
		mPlay.getShadowLabel().checkTextWidth(0.8f);
		// playListener calls mLevel.getEnergy() directly; mPlay is put on the stage only when
		// mLevel is not null, so its click can only come with a level present.
		mPlay.addListener(mListeners.playListener);


		// The cost text is "-" followed by the level's energy, or empty when there is no level;
		// with energy 3 it reads "-3".
		addDrawable("drawable/help_shop.pack", "back_energy");
		mDeleteEnergy = new ButtonImageText2(
				mDrawables.get(mTranparentDrawableIndex),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				mDrawables.get(mDrawables.size - 1),
				ResourcesKeeper.sFontBlue, Color.WHITE,
				mLevel!=null?"-"+mLevel.getEnergy():"");
		mDeleteEnergy.setSizes(110, 70, 0, 0);
		mDeleteEnergy.setPosition(505, 123);
		mDeleteEnergy.setTextSize(20);
		mDeleteEnergy.getLabel().setPosition(-10, 5);
		mDeleteEnergy.getLabel().setAlignment(Align.right, Align.bottomRight);
		
		// Actors added later draw over earlier ones and are hit-tested first, so each panel goes
		// in before its icon and price image, and buttons, counts and text come after all panels.
		mStage.addActor(mBackgroundGoods1);
		mStage.addActor(mWeapons1);
		mStage.addActor(mCena5);
		mStage.addActor(mBackgroundGoods2);
		mStage.addActor(mWeapons2);
		mStage.addActor(mCena8);
		mStage.addActor(mBackgroundGoods3);
		mStage.addActor(mWeapons3);
		mStage.addActor(mCena10);
		mStage.addActor(mBackgroundGoods4);
		mStage.addActor(mWeapons4);
		mStage.addActor(mCena2);
		mStage.addActor(mGold);
		mStage.addActor(mMore);
		mStage.addActor(mImageMore);
		mStage.addActor(mWeaponLabel4);
		mStage.addActor(mWeaponLabel1);
		mStage.addActor(mWeaponLabel3);
		mStage.addActor(mWeaponLabel2);
		mStage.addActor(mBuy1);
		mStage.addActor(mBuy2);
		mStage.addActor(mBuy3);
		mStage.addActor(mBuy4);
		mStage.addActor(mBack);
		// Without a level there is nothing to play, so neither the play button nor the cost
		// appears; the cost also stays off the stage when the level needs no energy.
		if (mLevel != null) {
			if (mLevel.getEnergy() > 0)
				mStage.addActor(mDeleteEnergy);
			mStage.addActor(mPlay);
		}
		mStage.addActor(mWeaponsAmt1);
		mStage.addActor(mWeaponsAmt2);
		mStage.addActor(mWeaponsAmt3);
		mStage.addActor(mWeaponsAmt4);

		mStage.addActor(mWeaponAbout1);
		mStage.addActor(mWeaponAbout2);
		mStage.addActor(mWeaponAbout3);
		mStage.addActor(mWeaponAbout4);
		
		mStage.addActor(mWeaponBuy1);
		mStage.addActor(mWeaponBuy2);
		mStage.addActor(mWeaponBuy3);
		mStage.addActor(mWeaponBuy4);
		// Everything starts off-screen so show can slide it in; this call comes last, after every
		// actor exists.
		hideMenuNow();
	}

	@Override
	public void show() {
		// Runs the base show, then game.showAd, then the slide-in with a null listener since
		// nothing has to follow the animation.
		super.show();
		game.showAd();
		showMenu(null);
	}

	/**
	 * Each actor slides in from the side hideMenuNow parked it on: the top two rows from the top,
	 * the bottom two from the bottom. Outer rows get 0.8, inner rows 0.6, and the header, play,
	 * cost and back get 1.0.
	 */
	@Override
	public void showMenu(OnMenuActionListener listener) {
		super.showMenu(listener);
	
		slideInTop(mWeaponAbout1, 0.8f);
		slideInTop(mBuy1, 0.8f);
		slideInTop(mWeaponsAmt1, 0.8f);
		slideInTop(mWeaponBuy1, 0.8f);
		slideInTop(mWeaponLabel1, 0.8f);
		slideInTop(mWeapons1, 0.8f);
		slideInTop(mCena5, 0.8f);
		slideInTop(mBackgroundGoods1, 0.8f);
		
		slideInTop(mWeaponAbout2, 0.6f);
		slideInTop(mBuy2, 0.6f);
		slideInTop(mWeaponsAmt2, 0.6f);
		slideInTop(mWeaponBuy2, 0.6f);
		slideInTop(mWeaponLabel2, 0.6f);
		slideInTop(mWeapons2, 0.6f);
		slideInTop(mCena8, 0.6f);
		slideInTop(mBackgroundGoods2, 0.6f);
		
		slideInBot(mWeaponAbout3, 0.6f);
		slideInBot(mBuy3, 0.6f);
		slideInBot(mWeaponsAmt3, 0.6f);
		slideInBot(mWeaponBuy3, 0.6f);
		slideInBot(mWeaponLabel3, 0.6f);
		slideInBot(mWeapons3, 0.6f);
		slideInBot(mCena10, 0.6f);
		slideInBot(mBackgroundGoods3, 0.6f);

		slideInBot(mWeaponAbout4, 0.8f);
		slideInBot(mBuy4, 0.8f);
		slideInBot(mWeaponsAmt4, 0.8f);
		slideInBot(mWeaponBuy4, 0.8f);
		slideInBot(mWeaponLabel4, 0.8f);
		slideInBot(mWeapons4, 0.8f);
		slideInBot(mCena2, 0.8f);
		slideInBot(mBackgroundGoods4, 0.8f);
		
		
		slideInTop(mHeaderLabel, 1.0f);
		
		slideInLeft(mGold, 0.8f);
		slideInRight(mImageMore, 0.8f);
		slideInRight(mMore, 0.8f);
		
		slideInBot(mPlay, 1.0f);
		slideInBot(mDeleteEnergy, 1.0f);
		slideInLeft(mBack, 1.0f);
	}

	/**
	 * Mirror of showMenu, with outer rows now at 0.6, inner rows at 0.8 and the header at 0.5; the
	 * listener is passed on to the base hideMenu unchanged.
	 */
	@Override
	public void hideMenu(OnMenuActionListener listener) {
		super.hideMenu(listener);
		slideOutTop(mWeaponAbout1, 0.6f);
		slideOutTop(mBuy1, 0.6f);
		slideOutTop(mWeaponsAmt1, 0.6f);
		slideOutTop(mWeaponBuy1, 0.6f);
		slideOutTop(mWeaponLabel1, 0.6f);
		slideOutTop(mWeapons1, 0.6f);
		slideOutTop(mCena5, 0.6f);
		slideOutTop(mBackgroundGoods1, 0.6f);
		
		slideOutTop(mWeaponAbout2, 0.8f);
		slideOutTop(mBuy2, 0.8f);
		slideOutTop(mWeaponsAmt2, 0.8f);
		slideOutTop(mWeaponBuy2, 0.8f);
		slideOutTop(mWeaponLabel2, 0.8f);
		slideOutTop(mWeapons2, 0.8f);
		slideOutTop(mCena8, 0.8f);
		slideOutTop(mBackgroundGoods2, 0.8f);
		
		slideOutBot(mWeaponAbout3, 0.8f);
		slideOutBot(mBuy3, 0.8f);
		slideOutBot(mWeaponsAmt3, 0.8f);
		slideOutBot(mWeaponBuy3, 0.8f);
		slideOutBot(mWeaponLabel3, 0.8f);
		slideOutBot(mWeapons3, 0.8f);
		slideOutBot(mCena10, 0.8f);
		slideOutBot(mBackgroundGoods3, 0.8f);
		
		slideOutBot(mWeaponAbout4, 0.6f);
		slideOutBot(mBuy4, 0.6f);
		slideOutBot(mWeaponsAmt4, 0.6f);
		slideOutBot(mWeaponBuy4, 0.6f);
		slideOutBot(mWeaponLabel4, 0.6f);
		slideOutBot(mWeapons4, 0.6f);
		slideOutBot(mCena2, 0.6f);
		slideOutBot(mBackgroundGoods4, 0.6f);
		
		
		slideOutTop(mHeaderLabel, 0.5f);
		
		slideOutLeft(mGold, 0.6f);
		
		slideOutRight(mImageMore, 0.6f);
		slideOutRight(mMore, 0.6f);
		
		slideOutBot(mPlay, 1.0f);
		slideOutBot(mDeleteEnergy, 1.0f);
		slideOutLeft(mBack, 1.0f);
	}
	
	/**
	 * Moves every actor straight off-screen with no animation and marks the screen INVISIBLE; it
	 * returns false on both paths.
	 */
	@Override
	public boolean hideMenuNow() {
		// While the status is PROCESSED nothing is moved and the status is left as it is.
		if (mStatus == Status.PROCESSED) {
			return false;
		}
		hideOutTop(mWeaponAbout1);
		hideOutTop(mBuy1);
		hideOutTop(mWeaponsAmt1);
		hideOutTop(mWeaponBuy1);
		hideOutTop(mWeaponLabel1);
		hideOutTop(mWeapons1);
		hideOutTop(mCena5);
		hideOutTop(mBackgroundGoods1);
		
		hideOutTop(mWeaponAbout2);
		hideOutTop(mBuy2);
		hideOutTop(mWeaponsAmt2);
		hideOutTop(mWeaponBuy2);
		hideOutTop(mWeaponLabel2);
		hideOutTop(mWeapons2);
		hideOutTop(mCena8);
		hideOutTop(mBackgroundGoods2);
				
		hideOutBot(mWeaponAbout3);
		hideOutBot(mBuy3);
		hideOutBot(mWeaponsAmt3);
		hideOutBot(mWeaponBuy3);
		hideOutBot(mWeaponLabel3);
		hideOutBot(mWeapons3);
		hideOutBot(mCena10);
		hideOutBot(mBackgroundGoods3);
				
		hideOutBot(mWeaponAbout4);
		hideOutBot(mBuy4);
		hideOutBot(mWeaponsAmt4);
		hideOutBot(mWeaponBuy4);
		hideOutBot(mWeaponLabel4);
		hideOutBot(mWeapons4);
		hideOutBot(mCena2);
		hideOutBot(mBackgroundGoods4);
		
		hideOutLeft(mGold);
		hideOutRight(mImageMore);
		hideOutTop(mHeaderLabel);
		hideOutBot(mDeleteEnergy);
		hideOutLeft(mBack);
		hideOutRight(mMore);
		hideOutBot(mPlay);
		mStatus = Status.INVISIBLE;
		return false;
	}

	public static void setResourcesToLoad() {
	}

	/**
	 * Click handlers; as a non-static inner class, each one reads the enclosing screen's current
	 * fields, so a purchase updates the labels created in setupStage.
	 */
	private class MenuListeners {

		/**
		 * The return target depends on mLevel: a LevelBonus or LevelStory goes back to the levels
		 * menu for that level, and any other level, or null (instanceof is false for null), goes
		 * to the game mode menu.
		 */
		ClickListener backListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Navigation happens in the onMenuActionEnd callback passed to hideMenu rather
				// than right away, so the screen change waits for that callback.
				hideMenu(new OnMenuActionListener(){
					
					@Override
					public void onMenuActionEnd() {	
						// зависит от предыдущего меню
						if ((mLevel instanceof LevelBonus) || (mLevel instanceof LevelStory)) {
							// в случае перехода с уровней то показываем их же
							game.showLevelsMenu(mLevel);	
						} else
							game.showGameModeMenu();
					}
				});
				event.reset();
			}
		};
		
		/**
		 * Hides the shop, then calls game.bucksShop with the same mLevel, which may be null, so
		 * the level is carried on.
		 */
		ClickListener BucksShopListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hideMenu(new OnMenuActionListener(){
					
					@Override
					public void onMenuActionEnd() {	
						// вызываем bucksshop
						game.bucksShop(mLevel);
					}
				});
				event.reset();
			}
		};
		
		/**
		 * Play goes ahead only if EnergyKeeper's energy count is at least the level's cost; with a
		 * count of 2 against a cost of 3, the need_energy message appears and the shop stays open.
		 */
		ClickListener playListener = new ClickListener(){
			@Override
            public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				if (EnergyKeeper.get().getEnergyCount() >= mLevel.getEnergy())
					hideMenu(new OnMenuActionListener(){
					
						// Chooses the mode by mLevel's type; the story branch checks energy again
						// when the callback runs, the bonus, time and survive branches start
						// without that check, and any other type starts nothing.
						@Override
						public void onMenuActionEnd() {	
							// зависит от предыдущего меню
							
							if (((mLevel instanceof LevelStory) && 
									(EnergyKeeper.get().getEnergyCount() >= mLevel.getEnergy()))) {
								game.playStoryMode(mLevel);	
							} else if ((mLevel instanceof LevelBonus)) {
								game.playBonusMode(mLevel);	
							} else if ((mLevel instanceof LevelTime)) {// play time
								game.playTimeMode();	
							} else if ((mLevel instanceof LevelSurvive)) {
								game.playSurviveMode();	
							}
						}
					});
				else {
					// The message is placed at 230, 600 and added straight to the stage, on top of
					// the shop actors.
					NeedEnergyMessage message = NeedEnergyMessage.get(ResourcesKeeper.sStrings.get("need_energy"));
					message.setPosition(230, 600);
					mStage.addActor(message);
				}
				event.reset();
			}
		};
		
		/**
		 * One ice costs 5 yolks: with 7 yolks a click leaves 2 and raises the ice count by 1, and
		 * a second click then fails the check and shows need_yolks instead.
		 */
		ClickListener buyIce = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (YolkKeeper.get().getYolkCount() >= 5){
					IceKeeper.get().addIce(1);
					// Yolks are taken by adding a negative amount after the ice is granted; since
					// the check required at least 5, the count left after subtracting 5 is zero or
					// more.
					YolkKeeper.get().addYolk(-5);
					// Both labels are rewritten from the keepers rather than computed here, so
					// they show whatever the keepers now hold.
					mGold.getLabel().setText("" + YolkKeeper.get().getYolkCount());
					mWeaponsAmt1.getLabel().setText("" + IceKeeper.get().getIceCount());
					// The event is sent only on a successful purchase.
					game.sendGaAction(GA_CATEGORY, GA_ACTION, GA_LABEL_ICE);
				}
				else {
					// Reuses NeedEnergyMessage with the need_yolks string for the case of too few
					// yolks.
					NeedEnergyMessage message = NeedEnergyMessage.get(ResourcesKeeper.sStrings.get("need_yolks"));
					message.setPosition(230, 600);
					mStage.addActor(message);
				}
			}
		};
		
		/**
		 * Same flow as buyIce with a cost of 8 yolks and the rolling pin count in mWeaponsAmt2;
		 * exactly 8 yolks is enough and leaves 0.
		 */
		ClickListener buyRollingPin = new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (YolkKeeper.get().getYolkCount() >= 8){
					RollinPinKeeper.get().addRollingPin(1);
					YolkKeeper.get().addYolk(-8);
					mGold.getLabel().setText("" + YolkKeeper.get().getYolkCount());
					mWeaponsAmt2.getLabel().setText("" + RollinPinKeeper.get().getRollingPinCount());
					game.sendGaAction(GA_CATEGORY, GA_ACTION, GA_LABEL_ROLLING_PIN);
				}
				else {
					NeedEnergyMessage message = NeedEnergyMessage.get(ResourcesKeeper.sStrings.get("need_yolks"));
					message.setPosition(230, 600);
					mStage.addActor(message);
				}
			}
		};
		
		/**
		 * Same flow with a cost of 10 yolks for one spike, shown in mWeaponsAmt3; with 9 yolks the
		 * need_yolks message appears and nothing is spent.
		 */
		ClickListener buySpike = new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (YolkKeeper.get().getYolkCount() >= 10) {
					SpikeKeeper.get().addSpike(1);
					YolkKeeper.get().addYolk(-10);
					mGold.getLabel().setText("" + YolkKeeper.get().getYolkCount());
					mWeaponsAmt3.getLabel().setText("" + SpikeKeeper.get().getSpikeCount());
					game.sendGaAction(GA_CATEGORY, GA_ACTION, GA_LABEL_SPIKE);
				}
				else {
					NeedEnergyMessage message = NeedEnergyMessage.get(ResourcesKeeper.sStrings.get("need_yolks"));
					message.setPosition(230, 600);
					mStage.addActor(message);
				}
			}
		};
		
		/**
		 * Energy costs 2 yolks and adds through addGoldEnergy to the gold energy count that
		 * mWeaponsAmt4 shows; playListener checks getEnergyCount, a different getter.
		 */
		ClickListener buyEnergy = new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (YolkKeeper.get().getYolkCount() >= 2) {
					EnergyKeeper.get().addGoldEnergy(1);
					YolkKeeper.get().addYolk(-2);
					mGold.getLabel().setText("" + YolkKeeper.get().getYolkCount());
					mWeaponsAmt4.getLabel().setText("" + EnergyKeeper.get().getEnergyGoldCount());
					game.sendGaAction(GA_CATEGORY, GA_ACTION, GA_LABEL_ENERGY);
				}
				else {
					NeedEnergyMessage message = NeedEnergyMessage.get(ResourcesKeeper.sStrings.get("need_yolks"));
					message.setPosition(230, 600);
					mStage.addActor(message);
				}
			}
		};
		
	}

}

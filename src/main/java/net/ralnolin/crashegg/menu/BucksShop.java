/*
 * Runs an in-game shop screen with six paid packs that add yolk and gold energy, using the
 * purchase flow that `game` provides. `setupStage` builds every image, button and label at fixed
 * coordinates and then parks them all off-screen with `hideMenuNow`. `show` slides them in with
 * `showMenu`, and `hideMenu` slides them out. Each buy listener stores a fresh random token,
 * raises a shared in-flight flag and calls `game.launchPurchaseFlow`. The shared
 * `purchaseFinishedListener` then clears the flag, checks the returned token against the stored
 * one, credits the pack and refreshes the two counters. The bottom back-style button offers a
 * video ad on its first click and leaves for the gold shop on later ones.
 */
package net.ralnolin.crashegg.menu;

import com.badlogic.gdx.Gdx;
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

import java.math.BigInteger;
import java.util.Map;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.OnShopActionEndListener;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.game.Level;
import net.ralnolin.crashegg.utils.EnergyKeeper;
import net.ralnolin.crashegg.utils.YolkKeeper;
import net.ralnolin.crashegg.view.ButtonImage;
import net.ralnolin.crashegg.view.ButtonImageText2;
import net.ralnolin.crashegg.view.NeedEnergyMessage;
import net.ralnolin.crashegg.view.VideoAdRequest;
import net.ralnolin.crashegg.view.help.LabelSizeable;

/**
 * A shop screen on top of `MenuScreen`, whose `mDrawables`, `mStage`, `mBackground`, `mStatus` and
 * slide helpers it uses directly. The grid is two columns by three rows: the left column slides in
 * from the left edge and the right column from the right.
 */
public class BucksShop extends MenuScreen {

    public static final String KEY_ERROR = "ERROR";
    /**
     * Key in the purchase result's `extraData` map whose value must equal `mPurchaseToken` before
     * any goods are credited.
     */
    public static final String KEY_TOKEN = "TOKEN";
    /**
     * These SKUs go to `launchPurchaseFlow` and are compared against the `item` string in
     * `purchaseFinishedListener`; an item matching none of them is credited nothing.
     */
    public static final String SKU_GOLD_LITTLE_PACK = "gold_little_pack";
    public static final String SKU_GOLD_BIG_PACK = "gold_big_pack";
    public static final String SKU_ENERGY_LITTLE_PACK = "energy_little_pack";
    public static final String SKU_ENERGY_BIG_PACK = "energy_big_pack";
    public static final String SKU_ENERGY_GOLD_LITTLE_PACK = "energy_gold_little_pack";
    public static final String SKU_ENERGY_GOLD_BIG_PACK = "energy_gold_big_pack";
    /**
     * Analytics category and action sent through `game.sendGaAction` when a purchase result comes
     * back with a token that does not match.
     */
    public static final String GA_CATEGORY_SHOP = "BUCKS_SHOP";
	public static final String GA_ACTION_ERROR = "ERROR";

	public static void setResourcesToLoad() {

    }
    /**
     * Token of the most recently launched flow, null until the first buy click. Each new launch
     * overwrites it, and `purchaseFinishedListener` reads it to validate the result.
     */
    private String mPurchaseToken;
    /**
     * Created in the constructor; `setupStage` reads its listener fields when wiring the buttons,
     * so it must already exist by then.
     */
    protected MenuListeners mListeners;
    /**
     * Cell backgrounds, each 320x320. The columns are at x=160 and x=480 and the rows at y=800,
     * 500 and 200, so cell 1 is top-left and cell 6 is bottom-right.
     */
    protected Image mBackgroundGoods1;
    protected Image mBackgroundGoods2;
    protected Image mBackgroundGoods3;
    protected Image mBackgroundGoods4;
    protected Image mBackgroundGoods5;
    protected Image mBackgroundGoods6;
    /**
     * Goods icons: one each for cells 1 to 4 (`mGoods1` to `mGoods4`) and two each for the combo
     * cells 5 (`mGoods5`, `mGoods6`) and 6 (`mGoods7`, `mGoods8`).
     */
    protected Image mGoods1;
    protected Image mGoods2;
    protected Image mGoods3;
    protected Image mGoods4;
    protected Image mGoods5;
    protected Image mGoods6;
    protected Image mGoods7;
    protected Image mGoods8;
    /**
     * One buy button per cell, in the same numbering as the backgrounds; each gets a different
     * listener from `mListeners`.
     */
    protected ButtonImage mBuy1;
    protected ButtonImage mBuy2;
    protected ButtonImage mBuy3;
    protected ButtonImage mBuy4;
    protected ButtonImage mBuy5;
    protected ButtonImage mBuy6;
    /**
     * Back-style button at the bottom-left, driven by `shopListener`.
     */
    protected ButtonImage mShop;
    /**
     * `mEnergy` shows the gold-energy count and `mGold` the yolk count; both are read from the
     * keepers at setup and again after each purchase result.
     */
    protected ButtonImageText2 mEnergy;
    protected ButtonImageText2 mGold;
    /**
     * Price labels hold fixed text set in `setupStage`; nothing here reads prices back from the
     * store.
     */
    protected ButtonImageText2 mPrice1;
    protected ButtonImageText2 mPrice2;
    protected ButtonImageText2 mPrice3;
    protected ButtonImageText2 mPrice4;
    protected ButtonImageText2 mPrice5;
    protected ButtonImageText2 mPrice6;
    protected LabelSizeable mHeaderLabel;
    /**
     * Amount labels with fixed text such as "+100". These strings are separate from the amounts
     * credited in `purchaseFinishedListener`, so changing a pack means editing both places.
     */
    protected ButtonImageText2 mGoodsAmt1;
    protected ButtonImageText2 mGoodsAmt2;
    protected ButtonImageText2 mGoodsAmt3;
    protected ButtonImageText2 mGoodsAmt4;
    protected ButtonImageText2 mGoodsAmt5;
    protected ButtonImageText2 mGoodsAmt6;
    protected ButtonImageText2 mGoodsAmt7;
    protected ButtonImageText2 mGoodsAmt8;
    /**
     * Level handed back to `game.goldShop` whenever this screen leaves for the gold shop.
     */
    protected Level mLevel;
    /**
     * Shared by all six buy listeners so that only one purchase flow runs at a time. It is set
     * just before launching and cleared only when `purchaseFinishedListener` runs; until then
     * every buy click shows the "flow already in process" message instead.
     */
    private boolean mPurchaseFlowStarted = false;


    /**
     * Only stores the level and creates the listener holder; the actors are built later in
     * `setupStage`.
     */
    public BucksShop(CrashEgg game, Level level) {

        super(game);
        mListeners = new MenuListeners();
        mLevel = level;


    }

    @Override
    public void render(float delta) {

        super.render(delta);

    }

    /**
     * Every `addDrawable` call appends to `mDrawables`, and each widget is built from the last one
     * or two entries (`size - 1`, `size - 2`). The order of `addDrawable` calls and constructors
     * therefore decides which art a widget gets, and inserting a new `addDrawable` in between
     * would shift it.
     */
    @Override
    public void setupStage() {
        super.setupStage();

        // Cuts a 768x1024 region from the background texture; `peek` returns that just-appended
        // entry for `mBackground`.
        mDrawables.add(new TextureRegionDrawable(new TextureRegion(
                ResourcesKeeper.sAssetManager.get("drawable/backs/back_1.jpg", Texture.class), 768,1024)));
        mBackground.setDrawable(mDrawables.peek());

        // Header text comes from the localized "shop" string and is centred in a 450x125 box near
        // the top of the layout.
        mHeaderLabel = new LabelSizeable(ResourcesKeeper.sStrings.get("shop"),
                new Label.LabelStyle(ResourcesKeeper.sFontGreen, Color.WHITE));
        mHeaderLabel.setSize(450,125);
        mHeaderLabel.setAlignment(Align.center,Align.center);
        mHeaderLabel.setPosition(255, 1200);
        mHeaderLabel.setTextSize(90);
        mHeaderLabel.checkTextWidth(.95f);
        mStage.addActor(mHeaderLabel);

        // A single "button_baks" entry is shared by the four top and middle cell backgrounds,
        // since no other drawable is added between them.
        addDrawable("drawable/help_shop.pack", "button_baks");
        mBackgroundGoods1 = new Image(mDrawables.get(mDrawables.size-1));
        mBackgroundGoods1.setScaling(Scaling.stretch);
        mBackgroundGoods1.setSize(320, 320);
        mBackgroundGoods1.setPosition(160, 800);

        mBackgroundGoods2 = new Image(mDrawables.get(mDrawables.size-1));
        mBackgroundGoods2.setScaling(Scaling.stretch);
        mBackgroundGoods2.setSize(320, 320);
        mBackgroundGoods2.setPosition(480, 800);

        mBackgroundGoods3 = new Image(mDrawables.get(mDrawables.size-1));
        mBackgroundGoods3.setScaling(Scaling.stretch);
        mBackgroundGoods3.setSize(320, 320);
        mBackgroundGoods3.setPosition(160, 500);

        mBackgroundGoods4 = new Image(mDrawables.get(mDrawables.size-1));
        mBackgroundGoods4.setScaling(Scaling.stretch);
        mBackgroundGoods4.setSize(320, 320);
        mBackgroundGoods4.setPosition(480, 500);

        // The bottom row uses a different background drawable, shared by cells 5 and 6.
        addDrawable("drawable/help_shop.pack", "button_baks_n2");
        mBackgroundGoods5 = new Image(mDrawables.get(mDrawables.size-1));
        mBackgroundGoods5.setScaling(Scaling.stretch);
        mBackgroundGoods5.setSize(320, 320);
        mBackgroundGoods5.setPosition(160, 200);

        mBackgroundGoods6 = new Image(mDrawables.get(mDrawables.size-1));
        mBackgroundGoods6.setScaling(Scaling.stretch);
        mBackgroundGoods6.setSize(320, 320);
        mBackgroundGoods6.setPosition(480, 200);

        // Each icon gets its own entry and a size matching its art, placed inside its cell. For
        // example, `mGoods1` at (240,920) sits in cell 1, which spans x 160 to 480 and y 800 to
        // 1120.
        addDrawable("drawable/help_shop.pack", "goods_gold_n1");
        mGoods1 = new Image(mDrawables.get(mDrawables.size-1));
        mGoods1.setScaling(Scaling.stretch);
        mGoods1.setSize(157, 106);
        mGoods1.setPosition(240, 920);

        addDrawable("drawable/help_shop.pack", "goods_gold_n2");
        mGoods2 = new Image(mDrawables.get(mDrawables.size-1));
        mGoods2.setScaling(Scaling.stretch);
        mGoods2.setSize(133, 118);
        mGoods2.setPosition(575, 920);

        addDrawable("drawable/help_shop.pack", "goods_energy_n1");
        mGoods3 = new Image(mDrawables.get(mDrawables.size-1));
        mGoods3.setScaling(Scaling.stretch);
        mGoods3.setSize(64, 100);
        mGoods3.setPosition(285, 625);

        addDrawable("drawable/help_shop.pack", "goods_energy_n2");
        mGoods4 = new Image(mDrawables.get(mDrawables.size-1));
        mGoods4.setScaling(Scaling.stretch);
        mGoods4.setSize(83, 116);
        mGoods4.setPosition(600, 620);

        addDrawable("drawable/help_shop.pack", "goods_gold_n4");
        mGoods5 = new Image(mDrawables.get(mDrawables.size-1));
        mGoods5.setScaling(Scaling.stretch);
        mGoods5.setSize(93, 93);
        mGoods5.setPosition(227, 382);

        addDrawable("drawable/help_shop.pack", "goods_energy_n3");
        mGoods6 = new Image(mDrawables.get(mDrawables.size-1));
        mGoods6.setScaling(Scaling.stretch);
        mGoods6.setSize(80, 80);
        mGoods6.setPosition(230, 312);

        addDrawable("drawable/help_shop.pack", "goods_gold_n3");
        mGoods7 = new Image(mDrawables.get(mDrawables.size-1));
        mGoods7.setScaling(Scaling.stretch);
        mGoods7.setSize(93, 93);
        mGoods7.setPosition(545, 380);

        // The same atlas region as `mGoods4` is added again, so `mGoods8` reads its own fresh last
        // entry at a smaller size.
        addDrawable("drawable/help_shop.pack", "goods_energy_n2");
        mGoods8 = new Image(mDrawables.get(mDrawables.size-1));
        mGoods8.setScaling(Scaling.stretch);
        mGoods8.setSize(60, 84);
        mGoods8.setPosition(565, 310);

        // Adds the back and back-press pair right before the constructor, which reads them as
        // `size - 2` and `size - 1`; both calls must stay directly in front of it.
        addDrawable("drawable/menu.pack", "button_back");
        addDrawable("drawable/menu.pack", "button_back_press");
        mShop = new ButtonImage(mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mDrawables.size - 2),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 2));
        mShop.setSizes(120, 120, 120, 120);
        mShop.setPosition(125, 85);
        mShop.addListener(mListeners.shopListener);

        // One buy and buy-press pair serves all six buy buttons, because no drawable is added
        // between `mBuy1` and `mBuy6` and each reads the same `size - 2` and `size - 1` entries.
        addDrawable("drawable/help_shop.pack", "button_buy");
        addDrawable("drawable/help_shop.pack", "button_buy_press");
        mBuy1 = new ButtonImage(mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mDrawables.size - 2),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 2));
        // Buy buttons sit at the lower-right of their cell: x=355 in the left column (cell x 160)
        // and x=670 in the right column (cell x 480).
        mBuy1.setSizes(147, 134, 140, 130);
        mBuy1.setPosition(355, 785);
        mBuy1.addListener(mListeners.goldLittlePack);

        mBuy2 = new ButtonImage(mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mDrawables.size - 2),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 2));
        mBuy2.setSizes(147, 134, 140, 130);
        mBuy2.setPosition(670, 785);
        mBuy2.addListener(mListeners.goldBigPack);

        mBuy3 = new ButtonImage(mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mDrawables.size - 2),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 2));
        mBuy3.setSizes(147, 134, 140, 130);
        mBuy3.setPosition(355, 485);
        mBuy3.addListener(mListeners.enegyLittlePack);

        mBuy4 = new ButtonImage(mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mDrawables.size - 2),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 2));
        mBuy4.setSizes(147, 134, 140, 130);
        mBuy4.setPosition(670, 485);
        mBuy4.addListener(mListeners.energyBigPack);

        mBuy5 = new ButtonImage(mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mDrawables.size - 2),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 2));
        mBuy5.setSizes(147, 134, 140, 130);
        mBuy5.setPosition(355, 185);
        mBuy5.addListener(mListeners.enegyGoldLittlePack);

        mBuy6 = new ButtonImage(mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mDrawables.size - 2),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 2));
        mBuy6.setSizes(147, 134, 140, 130);
        mBuy6.setPosition(670, 185);
        mBuy6.addListener(mListeners.energyGoldBigPack);

        // "back_gold" fills all three non-transparent slots. The initial text is the yolk count at
        // build time, later replaced through `setText`.
        addDrawable("drawable/help_shop.pack", "back_gold");
        mGold = new ButtonImageText2(mDrawables.get(this.mTranparentDrawableIndex), //transparent
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                ResourcesKeeper.sFontYellow,
                Color.WHITE,
                "" + YolkKeeper.get().getYolkCount());
        mGold.setSize(120, 150);
        mGold.setPosition(130, 1120);
        // Lifts the label 14 units inside its 120x150 button so the number sits on the artwork.
        mGold.getLabel().setPosition(0, 14);
        mGold.setTextSize(35);
        mGold.getLabel().checkTextWidth(1);
        mGold.getLabel().setAlignment(Align.center,Align.center);

        // Same construction as `mGold`, using the energy backing and the current gold-energy
        // count.
        addDrawable("drawable/help_shop.pack", "back_energy_");
        mEnergy = new ButtonImageText2(mDrawables.get(this.mTranparentDrawableIndex), //transparent
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                ResourcesKeeper.sFontYellow,
                Color.WHITE,
                "" + EnergyKeeper.get().getEnergyGoldCount());
        mEnergy.setSizes(120, 150, 120, 150);
        mEnergy.setPosition(710, 1120);
        mEnergy.getLabel().setPosition(0, 14);
        mEnergy.setTextSize(35);
        mEnergy.getLabel().checkTextWidth(1);
        mEnergy.getLabel().setAlignment(Align.center,Align.center);

        // A transparent drawable backs all six price labels, so only their yellow text is visible.
        addDrawable("drawable/help_shop.pack", "transparent");
        mPrice1 = new ButtonImageText2(mDrawables.get(this.mTranparentDrawableIndex), //transparent
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                ResourcesKeeper.sFontYellow,
                Color.WHITE,
                "0.99");
        mPrice1.setSizes(50, 40, 0, 0);
        mPrice1.setPosition(310, 882);
        mPrice1.getLabel().setPosition(0, 23);
        mPrice1.setTextSize(30);
        mPrice1.getLabel().setAlignment(Align.center, Align.center);

        mPrice2 = new ButtonImageText2(mDrawables.get(this.mTranparentDrawableIndex), //transparent
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                ResourcesKeeper.sFontYellow,
                Color.WHITE,
                "2.49");
        mPrice2.setSizes(50, 40, 0, 0);
        mPrice2.setPosition(630, 882);
        mPrice2.getLabel().setPosition(0, 23);
        mPrice2.setTextSize(30);
        mPrice2.getLabel().setAlignment(Align.center, Align.center);

        mPrice3 = new ButtonImageText2(mDrawables.get(this.mTranparentDrawableIndex), //transparent
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                ResourcesKeeper.sFontYellow,
                Color.WHITE,
                "0.99");
        mPrice3.setSizes(50, 40, 0, 0);
        mPrice3.setPosition(310, 582);
        mPrice3.getLabel().setPosition(0, 23);
        mPrice3.setTextSize(30);
        mPrice3.getLabel().setAlignment(Align.center, Align.center);

        mPrice4 = new ButtonImageText2(mDrawables.get(this.mTranparentDrawableIndex), //transparent
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                ResourcesKeeper.sFontYellow,
                Color.WHITE,
                "2.49");
        mPrice4.setSizes(50, 40, 0, 0);
        mPrice4.setPosition(630, 582);
        mPrice4.getLabel().setPosition(0, 23);
        mPrice4.setTextSize(30);
        mPrice4.getLabel().setAlignment(Align.center, Align.center);

        mPrice5 = new ButtonImageText2(mDrawables.get(this.mTranparentDrawableIndex), //transparent
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                ResourcesKeeper.sFontYellow,
                Color.WHITE,
                "4.99");
        mPrice5.setSizes(50, 40, 0, 0);
        mPrice5.setPosition(310, 282);
        mPrice5.getLabel().setPosition(0, 23);
        mPrice5.setTextSize(30);
        mPrice5.getLabel().setAlignment(Align.center, Align.center);

        mPrice6 = new ButtonImageText2(mDrawables.get(this.mTranparentDrawableIndex), //transparent
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                ResourcesKeeper.sFontYellow,
                Color.WHITE,
                "9.99");
        mPrice6.setSizes(50, 40, 0, 0);
        mPrice6.setPosition(630, 282);
        mPrice6.getLabel().setPosition(0, 23);
        mPrice6.setTextSize(30);
        mPrice6.getLabel().setAlignment(Align.center, Align.center);

        // A second transparent entry is appended for the eight amount labels, which use the blue
        // font and smaller text.
        addDrawable("drawable/help_shop.pack", "transparent");
        mGoodsAmt1 = new ButtonImageText2(mDrawables.get(this.mTranparentDrawableIndex), //transparent
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                ResourcesKeeper.sFontBlue,
                Color.WHITE,
                "+100");
        mGoodsAmt1.setSize(70, 30);
        mGoodsAmt1.setPosition(290, 1075);
        mGoodsAmt1.setTextSize(20);

        mGoodsAmt2 = new ButtonImageText2(mDrawables.get(this.mTranparentDrawableIndex), //transparent
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                ResourcesKeeper.sFontBlue,
                Color.WHITE,
                "+300");
        mGoodsAmt2.setSize(70, 30);
        mGoodsAmt2.setPosition(610, 1075);
        mGoodsAmt2.setTextSize(20);

        mGoodsAmt3 = new ButtonImageText2(mDrawables.get(this.mTranparentDrawableIndex), //transparent
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                ResourcesKeeper.sFontBlue,
                Color.WHITE,
                "+75");
        mGoodsAmt3.setSize(70, 30);
        mGoodsAmt3.setPosition(290, 775);
        mGoodsAmt3.setTextSize(20);

        mGoodsAmt4 = new ButtonImageText2(mDrawables.get(this.mTranparentDrawableIndex), //transparent
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                ResourcesKeeper.sFontBlue,
                Color.WHITE,
                "+200");
        mGoodsAmt4.setSize(70, 30);
        mGoodsAmt4.setPosition(610, 775);
        mGoodsAmt4.setTextSize(20);

        mGoodsAmt5 = new ButtonImageText2(mDrawables.get(this.mTranparentDrawableIndex), //transparent
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                ResourcesKeeper.sFontBlue,
                Color.WHITE,
                "+250");
        // In the combo cells the two amount labels stack vertically: y=440 pairs with the upper
        // icon and y=365 with the lower one.
        mGoodsAmt5.setSize(70, 30);
        mGoodsAmt5.setPosition(345, 440);
        mGoodsAmt5.setTextSize(20);

        mGoodsAmt6 = new ButtonImageText2(mDrawables.get(this.mTranparentDrawableIndex), //transparent
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                ResourcesKeeper.sFontBlue,
                Color.WHITE,
                "+350");
        mGoodsAmt6.setSize(70, 30);
        mGoodsAmt6.setPosition(350, 365);
        mGoodsAmt6.setTextSize(20);

        mGoodsAmt7 = new ButtonImageText2(mDrawables.get(this.mTranparentDrawableIndex), //transparent
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                ResourcesKeeper.sFontBlue,
                Color.WHITE,
                "+777");
        mGoodsAmt7.setSize(70, 30);
        mGoodsAmt7.setPosition(660, 440);
        mGoodsAmt7.setTextSize(20);

        mGoodsAmt8 = new ButtonImageText2(mDrawables.get(this.mTranparentDrawableIndex), //transparent
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                mDrawables.get(mDrawables.size - 1),
                ResourcesKeeper.sFontBlue,
                Color.WHITE,
                "+555");
        mGoodsAmt8.setSize(70, 30);
        mGoodsAmt8.setPosition(660, 365);
        mGoodsAmt8.setTextSize(20);

        // In scene2d, actors added later draw on top and are hit-tested first. Backgrounds go in
        // first so that icons, buttons and labels draw over them.
        mStage.addActor(mBackgroundGoods1);
        mStage.addActor(mBackgroundGoods2);
        mStage.addActor(mBackgroundGoods3);
        mStage.addActor(mBackgroundGoods4);
        mStage.addActor(mBackgroundGoods5);
        mStage.addActor(mBackgroundGoods6);
        mStage.addActor(mShop);
        mStage.addActor(mGoods1);
        mStage.addActor(mGoods2);
        mStage.addActor(mGoods3);
        mStage.addActor(mGoods4);
        mStage.addActor(mGoods5);
        mStage.addActor(mGoods6);
        mStage.addActor(mGoods7);
        mStage.addActor(mGoods8);
        mStage.addActor(mBuy1);
        mStage.addActor(mBuy2);
        mStage.addActor(mBuy3);
        mStage.addActor(mBuy4);
        mStage.addActor(mBuy5);
        mStage.addActor(mBuy6);
        mStage.addActor(mGold);
        mStage.addActor(mEnergy);
        mStage.addActor(mPrice1);
        mStage.addActor(mPrice2);
        mStage.addActor(mPrice3);
        mStage.addActor(mPrice4);
        mStage.addActor(mPrice5);
        mStage.addActor(mPrice6);
        mStage.addActor(mGoodsAmt1);
        mStage.addActor(mGoodsAmt2);
        mStage.addActor(mGoodsAmt3);
        mStage.addActor(mGoodsAmt4);
        mStage.addActor(mGoodsAmt5);
        mStage.addActor(mGoodsAmt6);
        mStage.addActor(mGoodsAmt7);
        mStage.addActor(mGoodsAmt8);

        // Moves every actor off-screen and marks the status invisible, so the later `showMenu` has
        // a start position to slide from.
        hideMenuNow();
    }

    /**
     * Goes straight to the gold shop without the slide-out, so the `game.onComeOutShop` call made
     * in `hideMenu` does not run on this path.
     */
    @Override
    public void onBackKey() {

        game.goldShop(mLevel);

    }

    /**
     * Order on entry: base setup, the shop-entered notice to the game, an ad, then the slide-in.
     * `showMenu` gets null because nothing has to run when the animation ends.
     */
    @Override
    public void show() {

        super.show();
        game.onComeInShop();
        game.showAd();
        showMenu(null);
    }

    /**
     * All actors of one cell share one timing value so the cell moves as a unit: .6 for the top
     * row, 1 for the middle row and .8 for the bottom row. The header, back button and counters
     * come from the top or bottom edges. Any actor added in `setupStage` also needs a line here,
     * in `hideMenu` and in `hideMenuNow`.
     */
    @Override
    public void showMenu(MenuScreen.OnMenuActionListener listener) {

        super.showMenu(listener);
        slideInLeft(mBackgroundGoods1, .6f);
        slideInLeft(mGoods1, .6f);
        slideInLeft(mBuy1, .6f);
        slideInLeft(mPrice1, .6f);
        slideInLeft(mGoodsAmt1, .6f);

        slideInRight(mBackgroundGoods2, .6f);
        slideInRight(mGoods2, .6f);
        slideInRight(mBuy2, .6f);
        slideInRight(mPrice2, .6f);
        slideInRight(mGoodsAmt2, .6f);

        slideInLeft(mBackgroundGoods3, 1f);
        slideInLeft(mGoods3, 1f);
        slideInLeft(mBuy3, 1f);
        slideInLeft(mPrice3, 1f);
        slideInLeft(mGoodsAmt3, 1f);

        slideInRight(mBackgroundGoods4, 1f);
        slideInRight(mGoods4, 1f);
        slideInRight(mBuy4, 1f);
        slideInRight(mPrice4, 1f);
        slideInRight(mGoodsAmt4, 1f);

        slideInLeft(mBackgroundGoods5, .8f);
        slideInLeft(mGoods5, .8f);
        slideInLeft(mGoods6, .8f);
        slideInLeft(mBuy5, .8f);
        slideInLeft(mPrice5, .8f);
        slideInLeft(mGoodsAmt5, .8f);
        slideInLeft(mGoodsAmt6, .8f);

        slideInRight(mBackgroundGoods6, .8f);
        slideInRight(mGoods7, .8f);
        slideInRight(mGoods8, .8f);
        slideInRight(mBuy6, .8f);
        slideInRight(mPrice6, .8f);
        slideInRight(mGoodsAmt7, .8f);
        slideInRight(mGoodsAmt8, .8f);

        slideInTop(mHeaderLabel, 1f);
        slideInBot(mShop, 1f);
        slideInTop(mGold, .8f);
        slideInTop(mEnergy, .8f);

    }

    /**
     * Mirrors `showMenu` actor for actor, with the same timing values, so each actor leaves the
     * way it came in.
     */
    @Override
    public void hideMenu(MenuScreen.OnMenuActionListener listener) {

        super.hideMenu(listener);
        slideOutLeft(mBackgroundGoods1, .6f);
        slideOutLeft(mGoods1, .6f);
        slideOutLeft(mBuy1, .6f);
        slideOutLeft(mPrice1, .6f);
        slideOutLeft(mGoodsAmt1, .6f);

        slideOutRight(mBackgroundGoods2, .6f);
        slideOutRight(mGoods2, .6f);
        slideOutRight(mBuy2, .6f);
        slideOutRight(mPrice2, .6f);
        slideOutRight(mGoodsAmt2, .6f);

        slideOutLeft(mBackgroundGoods3, 1f);
        slideOutLeft(mGoods3, 1f);
        slideOutLeft(mBuy3, 1f);
        slideOutLeft(mPrice3, 1f);
        slideOutLeft(mGoodsAmt3, 1f);

        slideOutRight(mBackgroundGoods4, 1f);
        slideOutRight(mGoods4, 1f);
        slideOutRight(mBuy4, 1f);
        slideOutRight(mPrice4, 1f);
        slideOutRight(mGoodsAmt4, 1f);

        slideOutLeft(mBackgroundGoods5, .8f);
        slideOutLeft(mGoods5, .8f);
        slideOutLeft(mGoods6, .8f);
        slideOutLeft(mBuy5, .8f);
        slideOutLeft(mPrice5, .8f);
        slideOutLeft(mGoodsAmt5, .8f);
        slideOutLeft(mGoodsAmt6, .8f);

        slideOutRight(mBackgroundGoods6, .8f);
        slideOutRight(mGoods7, .8f);
        slideOutRight(mGoods8, .8f);
        slideOutRight(mBuy6, .8f);
        slideOutRight(mPrice6, .8f);
        slideOutRight(mGoodsAmt7, .8f);
        slideOutRight(mGoodsAmt8, .8f);

        slideOutTop(mHeaderLabel, 1f);
        slideOutBot(mShop, 1f);
        slideOutTop(mGold, .8f);
        slideOutTop(mEnergy, .8f);

        // Runs right after the slide-outs are started, not when they finish.
        game.onComeOutShop();
    }

    /**
     * Instant version of `hideMenu`. It returns false and moves nothing while the status is
     * PROCESSED; otherwise it snaps each actor off its own edge and returns true.
     */
    @Override
    public boolean hideMenuNow() {
        if (mStatus == Status.PROCESSED) {

            return false;
        }

        hideOutLeft(mBackgroundGoods1);
        hideOutLeft(mGoods1);
        hideOutLeft(mBuy1);
        hideOutLeft(mPrice1);
        hideOutLeft(mGoodsAmt1);

        hideOutRight(mBackgroundGoods2);
        hideOutRight(mGoods2);
        hideOutRight(mBuy2);
        hideOutRight(mPrice2);
        hideOutRight(mGoodsAmt2);

        hideOutLeft(mBackgroundGoods3);
        hideOutLeft(mGoods3);
        hideOutLeft(mBuy3);
        hideOutLeft(mPrice3);
        hideOutLeft(mGoodsAmt3);

        hideOutRight(mBackgroundGoods4);
        hideOutRight(mGoods4);
        hideOutRight(mBuy4);
        hideOutRight(mPrice4);
        hideOutRight(mGoodsAmt4);

        hideOutLeft(mBackgroundGoods5);
        hideOutLeft(mGoods5);
        hideOutLeft(mGoods6);
        hideOutLeft(mBuy5);
        hideOutLeft(mPrice5);
        hideOutLeft(mGoodsAmt5);
        hideOutLeft(mGoodsAmt6);

        hideOutRight(mBackgroundGoods6);
        hideOutRight(mGoods7);
        hideOutRight(mGoods8);
        hideOutRight(mBuy6);
        hideOutRight(mPrice6);
        hideOutRight(mGoodsAmt7);
        hideOutRight(mGoodsAmt8);

        hideOutTop(mHeaderLabel);
        hideOutBot(mShop);
        hideOutTop(mGold);
        hideOutTop(mEnergy);

        // Records that the screen is now off-screen, which the base class status logic relies on.
        mStatus = Status.INVISIBLE;

        return true;
    }

    /**
     * Non-static inner class, so its listeners read and write the outer screen's fields
     * (`mPurchaseFlowStarted`, `mPurchaseToken`, `mGold`, `mEnergy`, `mStage`) directly.
     */
    private class MenuListeners {

        /**
         * One callback serves all six purchase flows; the `item` argument tells them apart.
         */
        public OnShopActionEndListener purchaseFinishedListener = new OnShopActionEndListener() {

            @Override
            public void onActionEnd(String item, boolean success, Map<String, String> extraData) {

                // Cleared before anything else, for success and failure alike, so a failed or
                // rejected purchase still unblocks the buy buttons.
                mPurchaseFlowStarted = false;

                // When `success` is false nothing is credited, but `consumeItems`, the log line
                // and the counter refresh below still run.
                if (success) {

                    // the token must match the one generated when the flow was launched
                    if (!mPurchaseToken.equals(extraData.get(KEY_TOKEN))) {

                        NeedEnergyMessage message = NeedEnergyMessage.get(extraData.get("Purchase Error."));
                        message.setPosition(230, 600);
						// On this branch no goods are credited; the only other effect is the
						// analytics event tagged "TOKEN_ERROR".
						game.sendGaAction(GA_CATEGORY_SHOP, GA_ACTION_ERROR, "TOKEN_ERROR");
                    } else {

                        // Credits by SKU. For example, `SKU_ENERGY_GOLD_BIG_PACK` adds 777 gold
                        // energy and 555 yolk, while `SKU_GOLD_LITTLE_PACK` adds only 100 yolk. An
                        // unmatched SKU falls through all branches and credits nothing.
                        if (item.equals(SKU_GOLD_LITTLE_PACK)) {

                            YolkKeeper.get().addYolk(100);

                        } else if (item.equals(SKU_GOLD_BIG_PACK)) {


                            YolkKeeper.get().addYolk(300);

                        } else if (item.equals(SKU_ENERGY_LITTLE_PACK)) {


                            EnergyKeeper.get().addGoldEnergy(75);

                        } else if (item.equals(SKU_ENERGY_BIG_PACK)) {


                            EnergyKeeper.get().addGoldEnergy(200);

                        } else if (item.equals(SKU_ENERGY_GOLD_LITTLE_PACK)) {


                            EnergyKeeper.get().addGoldEnergy(350);
                            YolkKeeper.get().addYolk(250);

                        } else if (item.equals(SKU_ENERGY_GOLD_BIG_PACK)) {

                            EnergyKeeper.get().addGoldEnergy(777);
                            YolkKeeper.get().addYolk(555);
                        }
                    }
                }


                // Called on every result, whether it succeeded, failed or had a mismatched token.
                game.consumeItems();

                // Logs the item with both the locally stored token and the token returned in
                // `extraData`, for matching them by hand.
                Gdx.app.log("CRASH_", "ON BUY END: " + item + "; t=" + mPurchaseToken + "; gt=" + extraData.get(KEY_TOKEN));

                // Rereads both totals from the keepers so the counters show any amount credited
                // above.
                mGold.setText("" + YolkKeeper.get().getYolkCount());
                mEnergy.setText("" + EnergyKeeper.get().getEnergyGoldCount());
            }
        };
        /**
         * Two-stage back button. The first click opens a video ad offer and sets `clicked`; any
         * later click slides the menu out and opens the gold shop once the slide ends.
         */
        ClickListener shopListener  = new ClickListener() {
            // Kept per listener instance and never reset, so the ad is offered at most once for
            // the life of this screen object.
            private boolean clicked = false;

            @Override
            public void clicked(final InputEvent event, final float x, final float y) {

                super.clicked(event, x, y);
                if (clicked) {

                    hideMenu(new MenuScreen.OnMenuActionListener() {

                        @Override
                        public void onMenuActionEnd() {

                            game.goldShop(mLevel);
                        }
                    });
                } else {

                    // `onPositive` refreshes only the yolk counter and jumps to the gold shop
                    // without a slide-out. `onNegative` re-enters `clicked` with the saved
                    // arguments; because `clicked` is set to true right after the request is
                    // added, that later call takes the `hideMenu` branch.
                    VideoAdRequest request = new VideoAdRequest(game);
                    request.setObserver(new VideoAdRequest.Callback() {

                        @Override
                        public void onPositive() {

                            mGold.setText("" + YolkKeeper.get().getYolkCount());
                            game.goldShop(mLevel);
                        }

                        @Override
                        public void onNegative() {

                            clicked(event, x, y);
                        }
                    });
                    // The ad request is shown by adding it to this screen's stage, on top of every
                    // actor already there.
                    mStage.addActor(request);

                    clicked = true;
                }
                event.reset();

            }
        };

        /**
         * Starts the small gold pack purchase unless a flow is already running. The token is a
         * random integer in [0, 2^130) written in base 32, so it has at most 26 digits (130 / 5).
         * It is stored before `launchPurchaseFlow` so the callback can compare against it.
         */
        public ClickListener goldLittlePack = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                if (!mPurchaseFlowStarted) {
                    mPurchaseFlowStarted = true;
                    mPurchaseToken = new BigInteger(130, CrashEgg.RANDOM).toString(32);
                    game.launchPurchaseFlow(SKU_GOLD_LITTLE_PACK, purchaseFinishedListener, mPurchaseToken);
                } else {

                    // A second click while a flow is pending only shows this notice at (230,600);
                    // the first flow's token stays in place.
                    NeedEnergyMessage message = NeedEnergyMessage.get("flow already in process");
                    message.setPosition(230, 600);
                    mStage.addActor(message);
                }
            }
        };

        /**
         * Same pattern as `goldLittlePack` for the large gold pack, which the callback credits as
         * 300 yolk.
         */
        public ClickListener goldBigPack = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                if (!mPurchaseFlowStarted) {
                    mPurchaseFlowStarted = true;
                    mPurchaseToken = new BigInteger(130, CrashEgg.RANDOM).toString(32);
                    game.launchPurchaseFlow(SKU_GOLD_BIG_PACK, purchaseFinishedListener, mPurchaseToken);
                } else {

                    NeedEnergyMessage message = NeedEnergyMessage.get("flow already in process");
                    message.setPosition(230, 600);
                    mStage.addActor(message);
                }
            }
        };

        /**
         * Same pattern for the small energy pack, which the callback credits as 75 gold energy.
         */
        public ClickListener enegyLittlePack = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                if (!mPurchaseFlowStarted) {
                    mPurchaseFlowStarted = true;
                    mPurchaseToken = new BigInteger(130, CrashEgg.RANDOM).toString(32);
                    game.launchPurchaseFlow(SKU_ENERGY_LITTLE_PACK, purchaseFinishedListener, mPurchaseToken);
                } else {

                    NeedEnergyMessage message = NeedEnergyMessage.get("flow already in process");
                    message.setPosition(230, 600);
                    mStage.addActor(message);
                }
            }
        };
        /**
         * Same pattern for the large energy pack, which the callback credits as 200 gold energy.
         */
        public ClickListener energyBigPack = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                if (!mPurchaseFlowStarted) {
                    mPurchaseFlowStarted = true;
                    mPurchaseToken = new BigInteger(130, CrashEgg.RANDOM).toString(32);
                    game.launchPurchaseFlow(SKU_ENERGY_BIG_PACK, purchaseFinishedListener, mPurchaseToken);
                } else {

                    NeedEnergyMessage message = NeedEnergyMessage.get("flow already in process");
                    message.setPosition(230, 600);
                    mStage.addActor(message);
                }
            }
        };

        /**
         * Same pattern for the small combo pack, which the callback credits as 350 gold energy
         * plus 250 yolk.
         */
        public ClickListener enegyGoldLittlePack = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                if (!mPurchaseFlowStarted) {
                    mPurchaseFlowStarted = true;
                    mPurchaseToken = new BigInteger(130, CrashEgg.RANDOM).toString(32);
                    game.launchPurchaseFlow(SKU_ENERGY_GOLD_LITTLE_PACK, purchaseFinishedListener, mPurchaseToken);
                } else {

                    NeedEnergyMessage message = NeedEnergyMessage.get("flow already in process");
                    message.setPosition(230, 600);
                    mStage.addActor(message);
                }
            }
        };
        /**
         * Same pattern for the large combo pack, which the callback credits as 777 gold energy
         * plus 555 yolk.
         */
        public ClickListener energyGoldBigPack = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                if (!mPurchaseFlowStarted) {
                    mPurchaseFlowStarted = true;
                    mPurchaseToken = new BigInteger(130, CrashEgg.RANDOM).toString(32);
                    game.launchPurchaseFlow(SKU_ENERGY_GOLD_BIG_PACK, purchaseFinishedListener, mPurchaseToken);
                } else {

                    NeedEnergyMessage message = NeedEnergyMessage.get("flow already in process");
                    message.setPosition(230, 600);
                    mStage.addActor(message);
                }
            }
        };
    }
}

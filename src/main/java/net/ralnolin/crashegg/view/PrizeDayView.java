/*
 * Builds one card of a daily prize list: a background, a day caption, and either the amounts of
 * gold, energy and a weapon or an ok mark. Its images come from static drawables that loadStatic
 * must create before any card is constructed and that unloadStatic drops again. The constructor
 * creates every child but adds only those for the chosen case, and setSize lays out all children
 * in proportion to the card's size.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.view.help.LabelSizeable;

public class PrizeDayView extends WidgetGroup {

    public static void setResourcesToLoad() {

    }

    /**
     * Shared by every card; null until loadStatic runs and again after unloadStatic, so cards
     * should only be constructed in between.
     */
    protected static Drawable sBack;
    protected static Drawable sOk;
    protected static Drawable sGoldDrawable;
    protected static Drawable sEnergyDrawable;
    protected static Drawable sIceDrawable;
    protected static Drawable sRollingPinDrawable;
    protected static Drawable sSpikeDrawable;
    protected static Drawable sAllDrawable;

    public static void loadStatic() {
        sBack = new TextureRegionDrawable(ResourcesKeeper.getTextureRegion("drawable/menu.pack", "back_day"));
        sOk = new TextureRegionDrawable(ResourcesKeeper.getTextureRegion("drawable/menu.pack", "ok"));
        // Each icon gets its own TextureRegion copy of the atlas region, unlike the background and
        // ok drawables, which wrap the atlas regions directly.
        sGoldDrawable = new TextureRegionDrawable(new TextureRegion(ResourcesKeeper.getTextureRegion("drawable/menu.pack", "gold_egg")));
        sEnergyDrawable = new TextureRegionDrawable(new TextureRegion(ResourcesKeeper.getTextureRegion("drawable/menu.pack", "energy_yellow_blick")));
        sIceDrawable = new TextureRegionDrawable(new TextureRegion(ResourcesKeeper.getTextureRegion("drawable/game_interface.pack", "ice_icon")));
        sRollingPinDrawable = new TextureRegionDrawable(new TextureRegion(ResourcesKeeper.getTextureRegion("drawable/game_interface.pack", "rolling_pin_icon")));
        sSpikeDrawable = new TextureRegionDrawable(new TextureRegion(ResourcesKeeper.getTextureRegion("drawable/game_interface.pack", "spike_icon")));
        sAllDrawable = new TextureRegionDrawable(new TextureRegion(ResourcesKeeper.getTextureRegion("drawable/menu.pack", "weapon_all")));
    }

    public static void unloadStatic() {
        sBack = null;
        sOk = null;
        sGoldDrawable = null;
        sEnergyDrawable = null;
        sIceDrawable = null;
        sRollingPinDrawable = null;
        sSpikeDrawable = null;
        sAllDrawable = null;
    }

    private final Image mImageBackground;
    private final LabelSizeable mLabelDay;
    private final Image mImageOk;
    private final Image mImageYolk;
    private final LabelSizeable mLabelYolk;
    private final Image mImageEnergy;
    private final LabelSizeable mLabelEnergy;
    private final Image mImageWeapon;
    private final LabelSizeable mLabelWeapon;

    public PrizeDayView(int day, int prizeDay, int goldCount, int energyCount, int ice, int rollingPin, int spike) {
        super();

        mImageBackground = new Image(sBack);
        mImageBackground.setScaling(Scaling.stretch);
        addActor(mImageBackground);

        mImageOk = new Image(sOk);
        mImageOk.setScaling(Scaling.stretch);

        // Caption is the string stored under "prize_day" followed by a space and the day number,
        // e.g. day 3 appends " 3".
        mLabelDay = new LabelSizeable(ResourcesKeeper.sStrings.get("prize_day") + " " + day, new Label.LabelStyle(ResourcesKeeper.sFontGreen, Color.WHITE));
        mLabelDay.setAlignment(Align.center, Align.center);

        mImageYolk = new Image(sGoldDrawable);
        mImageYolk.setScaling(Scaling.stretch);

        // One style object is shared by the three prize labels.
        Label.LabelStyle prizeStyle = new Label.LabelStyle(ResourcesKeeper.sFontBrown, Color.WHITE);
        mLabelYolk = new LabelSizeable(" +" + goldCount, prizeStyle);
        mLabelYolk.setAlignment(Align.center, Align.center);

        mImageEnergy = new Image(sEnergyDrawable);
        mImageEnergy.setScaling(Scaling.stretch);

        mLabelEnergy = new LabelSizeable(" +" + energyCount, prizeStyle);
        mLabelEnergy.setAlignment(Align.center, Align.center);

        String weaponText;
        // A single weapon's icon is used only when exactly one of the three counts is positive and
        // the other two are zero; e.g. ice 2 with the others 0 shows the ice icon and "+2".
        if(ice > 0 && rollingPin == 0 && spike == 0) {
            mImageWeapon = new Image(sIceDrawable);
            weaponText = "+" +ice;
        } else if(ice == 0 && rollingPin > 0 && spike == 0) {
            mImageWeapon = new Image(sRollingPinDrawable);
            weaponText = "+" +rollingPin;
        } else if(ice == 0 && rollingPin == 0 && spike > 0) {
            mImageWeapon = new Image(sSpikeDrawable);
            weaponText = "+" +spike;
        } else {
            // Any other mix, including two positive counts or all three zero, shows the combined
            // icon with a fixed "+3" whatever the counts; e.g. ice 1 and spike 1 land here.
            mImageWeapon = new Image(sAllDrawable);
            weaponText = "+3";
        }
        mImageWeapon.setScaling(Scaling.stretch);
        mLabelWeapon = new LabelSizeable(weaponText, prizeStyle);
        mLabelWeapon.setAlignment(Align.center, Align.center);

        // Prize contents show when day - 1 exceeds prizeDay: day 5 with prizeDay 3 gives 4 > 3 and
        // shows them, while day 4 with prizeDay 3 gives 3 > 3, false, and shows the ok mark
        // instead.
        if(day - 1 > prizeDay) {
            addActor(mLabelDay);
            addActor(mImageYolk);
            addActor(mLabelYolk);
            addActor(mImageEnergy);
            addActor(mLabelEnergy);
            addActor(mLabelEnergy);
            addActor(mImageWeapon);
            addActor(mLabelWeapon);
        } else {
            addActor(mLabelDay);
            addActor(mImageOk);
        }
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        mImageBackground.setSize(width, height);
        mImageBackground.setPosition(0, 0);
        // Every child is sized and placed even if it was not added, so this method works the same
        // for both constructor branches.
        mImageOk.setSize(0.60f * width, 0.6f * height);
        mImageOk.setPosition(0.19f * width, 0.1f * height);
        mLabelDay.setSize(0.7f * width, 0.15f * height);
        mLabelDay.setPosition(0.08f * width, 0.92f * height);
        // Caption text scales with height, e.g. a 300-high card gets text size 51 with the label
        // placed at y = 276.
        mLabelDay.setTextSize(0.17f * height);
        mLabelDay.checkTextWidth(1.0f);
        // Icons use width for both sides so they keep their shape whatever the card's height; with
        // width 200 the yolk is 60 × 60 at x = 36.
        mImageYolk.setSize(0.3f * width, 0.3f * width);
        mImageYolk.setPosition(0.18f * width, 0.45f * height);
        mLabelYolk.setSize(0.2f * width , 0.2f * width);
        mLabelYolk.setPosition(0.48f * width , 0.68f * height);
        // Prize label text follows width at 0.12 × width, e.g. 24 for a 200-wide card.
        mLabelYolk.setTextSize(0.12f * width);
        // Energy icon is 0.2 by 0.3 of the width, so it is taller than wide: 40 × 60 for a
        // 200-wide card.
        mImageEnergy.setSize(0.2f * width, 0.3f * width);
        mImageEnergy.setPosition(0.12f * width , 0.1f * height);
        mLabelEnergy.setSize(0.2f * width , 0.2f * width);
        mLabelEnergy.setPosition(0.26f * width , 0.2f * height);
        mLabelEnergy.setTextSize(0.12f * width);
        mImageWeapon.setSize(0.28f * width, 0.28f * width);
        mImageWeapon.setPosition(0.44f * width, 0.24f * height);
        mLabelWeapon.setSize(0.2f * width , 0.2f * width);
        mLabelWeapon.setPosition(0.72f * width , 0.5f * height);
        mLabelWeapon.setTextSize(0.12f * width);
    }

}

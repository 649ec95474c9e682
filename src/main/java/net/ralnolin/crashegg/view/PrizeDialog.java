/*
 * Builds a full-screen daily-reward dialog over a shadow. It shows the reward for the current
 * streak day and a grid of all seven days. The streak index and the time of the last claim are
 * kept in preferences. The constructor and checkDay use them to decide whether a new day is due.
 * The click handler repeats that test, records the claim, credits yolk, gold energy, ice, rolling
 * pin and spike counts to their keepers, and removes the dialog. The five BONUS arrays are
 * parallel tables indexed by streak day, and every image takes its drawable from mDrawables, which
 * addDrawable fills from loaded atlases.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.utils.EnergyKeeper;
import net.ralnolin.crashegg.utils.IceKeeper;
import net.ralnolin.crashegg.utils.RollinPinKeeper;
import net.ralnolin.crashegg.utils.SpikeKeeper;
import net.ralnolin.crashegg.utils.YolkKeeper;
import net.ralnolin.crashegg.view.help.LabelSizeable;

public class PrizeDialog extends WidgetGroup
{

    /**
     * Parallel per-day tables: index 0 to 6 stands for days 1 to 7. The yolk table's length sets
     * the cycle length, so all five tables must keep the same length.
     */
    public static final int[] BONUS_YOLK_COUNT = {2, 4, 6, 8, 10, 15, 20};
    public static final int[] BONUS_ENERGY_COUNT = {1, 2, 3, 4, 5, 7, 10};
    public static final int[] BONUS_ICE_COUNT = {1, 0, 0, 2, 0, 0, 3};
    public static final int[] BONUS_ROLLING_COUNT = {0, 1, 0, 0, 2, 0, 3};
    public static final int[] BONUS_SPIKE_COUNT = {0, 0, 1, 0, 0, 2, 3};


    public static final float HEIGHT = 820;
    public static final float WIDTH = 700;
    public static final float HEIGHT_ROW = 95;
    public static final float WIDTH_COL = 95;
    public static final float TABLE_LEFT_OFFSET = 17.5f;
    public static final float TABLE_BOT_OFFSET = 100f;

    public static final String MENU_FOLDER = "drawable/menu_levels/";
    public static final String SHOP_FOLDER = "drawable/shops/";


    /**
     * Preference key for the last claimed index, 0 to 6; when the key is absent it reads as -1,
     * meaning no streak.
     */
    public static final String PREF_PRIZE_DAY = "PRIZE_LEVEL";
    /**
     * Preference key for the claim time in epoch milliseconds; when absent it reads as 0.
     */
    public static final String PREF_LAST_PRIZE_USE = "LAST_PRIZE_START";


    /**
     * Day length in milliseconds, held as a float, so each division below yields fractional days
     * and the difference is truncated rather than compared as calendar dates. A claim 30 hours ago
     * gives 1.25, cast to 1; 50 hours gives about 2.08, cast to 2, which breaks the streak.
     */
    public static final float NYCHTHEMERON_MILLIS = 1000 * 60 * 60 * 24;


    protected Image mShadow;
    protected WidgetGroup mContentGroup;
    protected Image mBackground;
    protected ButtonImageText mButtonGet;
    protected LabelShader mLabelHeader;

    protected LabelSizeable mLabelDay1;
    protected LabelSizeable mLabelDay2;
    protected String mWeapons;

    protected LabelSizeable mLabelGold, mLabelEnergy, mLabelWeapon;

    /**
     * Index of the day the dialog displays. After the constructor it is the day to claim when one
     * is due, or the day already claimed today.
     */
    private int mPrizeDay;

    protected Image mCurrPrizeBack;
    protected Image mImageGold;
    protected Image mImageEnergy;
    protected Image mImageWeapon;

    /**
     * Position of the transparent drawable in mDrawables, saved because later addDrawable calls
     * move peek past it.
     */
    protected int mTranparentDrawableIndex = 0;

    /**
     * Each addDrawable call appends here, and the code right after each call reads the new
     * drawable with peek.
     */
    protected Array<Drawable> mDrawables = new Array<Drawable>();


    public static void setResourcesToLoad()
    {


    }

    public PrizeDialog()
    {
        this.setSize(CrashEgg.SCREEN_WIDTH, CrashEgg.SCREEN_HEIGHT);

        // A missing value reads as -1 so that the increment below lands on index 0.
        mPrizeDay = ResourcesKeeper.getPrefs().getInteger(PREF_PRIZE_DAY, -1);

        long lastDay = ResourcesKeeper.getPrefs().getLong(PREF_LAST_PRIZE_USE, 0);
        long now = System.currentTimeMillis();

        // Whole days since the last prize; a gap of more than one day resets the streak
        long dayDifference = (long) (now / NYCHTHEMERON_MILLIS - lastDay / NYCHTHEMERON_MILLIS);


        if(dayDifference > 1)
        {

            mPrizeDay = -1;

        }

        // checkDay re-reads the stored day but applies the same reset, so both agree on whether a
        // day is due; with a broken streak both go to -1 and mPrizeDay becomes 0.
        if(checkDay())
        {

            mPrizeDay++;
            // Wraps the cycle, so a stored 6 claimed the next day becomes 7 and then 0.
            mPrizeDay = (mPrizeDay >= BONUS_YOLK_COUNT.length) ? 0 : mPrizeDay;

        }

        String weaponAtlas = "drawable/game_interface.pack";
        String weaponRegion;

        addDrawable("drawable/game_interface.pack", "background_shadow");
        mShadow = new Image(mDrawables.peek());
        mShadow.setScaling(Scaling.stretch);
        mShadow.setSize(CrashEgg.SCREEN_WIDTH, CrashEgg.SCREEN_HEIGHT);
        mShadow.setPosition(0f, 0f);
        WidgetGroup content;
        addActor(mShadow);

        mContentGroup = (content = new WidgetGroup());
        content.setSize(WIDTH, HEIGHT);
        // Centers the 700 by 820 panel on the screen.
        content.setPosition((CrashEgg.SCREEN_WIDTH - WIDTH) / 2f, (CrashEgg.SCREEN_HEIGHT - HEIGHT) / 2f);
        addActor(content);


        addDrawable("drawable/menu.pack", "background_prize");
        mBackground = new Image(mDrawables.peek());
        mBackground.setScaling(Scaling.stretch);
        mBackground.setFillParent(true);

        content.addActor(mBackground);

        addDrawable("drawable/menu.pack", "transparent");
        mTranparentDrawableIndex = mDrawables.size - 1;

        addDrawable("drawable/menu.pack", "button");
        addDrawable("drawable/menu.pack", "button_press");

        // The drawable at size - 2 is "button" and peek is "button_press", the last two added.
        mButtonGet = new ButtonImageText(
                mDrawables.get(mTranparentDrawableIndex),
                mDrawables.get(mDrawables.size - 2),
                mDrawables.peek(),
                mDrawables.get(mDrawables.size - 2),
                ResourcesKeeper.sFontDefault,
                Color.WHITE,
                ResourcesKeeper.sStrings.get("prize_get")
        );
        mButtonGet.setSizes(240f, 120f, 240f, 120f, 1);
        mButtonGet.getShadowLabel().setTextSize(50f);

        // A y of -40 puts the button partly below the panel's bottom edge.
        mButtonGet.setPosition(220f, -40f);
        mButtonGet.setTextSize(40);
        mButtonGet.getShadowLabel().checkTextWidth(0.8f);
        mButtonGet.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {

                // Re-reads preferences at click time instead of reusing mPrizeDay, so the grant
                // follows the stored state even if it changed after the dialog was built.
                int day = ResourcesKeeper.getPrefs().getInteger(PREF_PRIZE_DAY, -1);
                long lastDay = ResourcesKeeper.getPrefs().getLong(PREF_LAST_PRIZE_USE, 0);
                long now = System.currentTimeMillis();


                long dayDifference = (long) (now / NYCHTHEMERON_MILLIS - lastDay / NYCHTHEMERON_MILLIS);


                if(dayDifference > 1)
                {

                    day = -1;

                }


                // Same due test as checkDay. When no day is due, because one was already claimed
                // today, nothing is granted but the dialog still closes.
                if(day == -1 || dayDifference > 0)
                {
                    day++;

                    day = (day >= BONUS_YOLK_COUNT.length) ? 0 : day;
                    // The index and the claim time are written and flushed before the rewards, so
                    // a later checkDay sees this claim.
                    ResourcesKeeper.getPrefs().putInteger(PREF_PRIZE_DAY, day).flush();
                    ResourcesKeeper.getPrefs().putLong(PREF_LAST_PRIZE_USE, now).flush();

                    // Grants row day of every table; index 6 gives 20 yolk, 10 gold energy and 3
                    // of each weapon.
                    YolkKeeper.get().addYolk(BONUS_YOLK_COUNT[day]);
                    EnergyKeeper.get().addGoldEnergy(BONUS_ENERGY_COUNT[day]);
                    IceKeeper.get().addIce(BONUS_ICE_COUNT[day]);
                    RollinPinKeeper.get().addRollingPin(BONUS_ROLLING_COUNT[day]);
                    SpikeKeeper.get().addSpike(BONUS_SPIKE_COUNT[day]);


                }

                // Removes the whole dialog, shadow included, from its parent.
                PrizeDialog.this.remove();
            }
        });

        content.addActor(mButtonGet);

        mLabelHeader = new LabelShader(
                ResourcesKeeper.sStrings.get("prize_header"),
                new Label.LabelStyle(ResourcesKeeper.sFontDefault,
                        Color.WHITE)
        );
        mLabelHeader.setSize(400f, 125f);

        mLabelHeader.setAlignment(Align.center, Align.center);
        mLabelHeader.setPosition(150f, 710f);
        mLabelHeader.setTextSize(40f);
        mLabelHeader.checkTextWidth(1.0f);
        content.addActor(mLabelHeader);

        mLabelDay1 = new LabelSizeable(
                ResourcesKeeper.sStrings.get("prize_text_1") + ":",
                new Label.LabelStyle(ResourcesKeeper.sFontYellow, Color.WHITE)
        );
        mLabelDay1.setSize(640f, 60f);
        mLabelDay1.setPosition(20f, 685f);
        mLabelDay1.setTextSize(30f);
        mLabelDay1.setAlignment(Align.center, Align.center);
        mLabelDay1.checkTextWidth(0.9f);
        content.addActor(mLabelDay1);

        mLabelDay2 = new LabelSizeable(
                ResourcesKeeper.sStrings.get("prize_text_2"),
                new Label.LabelStyle(ResourcesKeeper.sFontBrown, Color.WHITE)
        );
        mLabelDay2.setSize(640f, 80f);
        mLabelDay2.setPosition(20f, 500f);
        mLabelDay2.setTextSize(25f);
        mLabelDay2.setAlignment(Align.center, Align.center);
        mLabelDay2.checkTextWidth(0.9f);
        content.addActor(mLabelDay2);

        // Shows a single weapon icon only when exactly one weapon count is non-zero, and needs
        // mPrizeDay in 0 to 6. With these tables, indices 0 to 5 each give one weapon (index 3
        // gives ice, "+2"). Only index 6, with three of each, reaches the combined icon and the
        // fixed "+3".
        if(BONUS_ICE_COUNT[mPrizeDay] > 0 && (BONUS_ROLLING_COUNT[mPrizeDay] == 0 && BONUS_SPIKE_COUNT[mPrizeDay] == 0))
        {

            mWeapons = "+" + BONUS_ICE_COUNT[mPrizeDay];
            weaponRegion = "ice_icon";

        }
        else if(BONUS_ICE_COUNT[mPrizeDay] == 0 && (BONUS_ROLLING_COUNT[mPrizeDay] > 0 && BONUS_SPIKE_COUNT[mPrizeDay] == 0))
        {

            mWeapons = "+" + BONUS_ROLLING_COUNT[mPrizeDay];
            weaponRegion = "rolling_pin_icon";

        }
        else if(BONUS_ICE_COUNT[mPrizeDay] == 0 && (BONUS_ROLLING_COUNT[mPrizeDay] == 0 && BONUS_SPIKE_COUNT[mPrizeDay] > 0))
        {
            mWeapons = "+" + BONUS_SPIKE_COUNT[mPrizeDay];
            weaponRegion = "spike_icon";

        }
        else
        {
            mWeapons = "+3";
            // The combined icon comes from the menu atlas, while the single-weapon icons come from
            // the game interface atlas.
            weaponAtlas = "drawable/menu.pack";
            weaponRegion = "weapon_all";
        }

        mLabelGold = new LabelSizeable("+" + BONUS_YOLK_COUNT[mPrizeDay],
                new Label.LabelStyle(ResourcesKeeper.sFontBrown, Color.WHITE));
        mLabelGold.setSize(220f, 80f);
        mLabelGold.setPosition(175f, 610f);
        mLabelGold.setTextSize(40f);
        mLabelGold.setAlignment(Align.left | Align.center);

        content.addActor(mLabelGold);

        mLabelEnergy = new LabelSizeable("+" + BONUS_ENERGY_COUNT[mPrizeDay],
                new Label.LabelStyle(ResourcesKeeper.sFontBrown, Color.WHITE));
        mLabelEnergy.setSize(220f, 80f);
        mLabelEnergy.setPosition(340f, 610f);
        mLabelEnergy.setTextSize(40f);
        mLabelEnergy.setAlignment(Align.left | Align.center);

        content.addActor(mLabelEnergy);

        mLabelWeapon = new LabelSizeable("" + mWeapons,
                new Label.LabelStyle(ResourcesKeeper.sFontBrown, Color.WHITE));
        mLabelWeapon.setSize(220f, 80f);
        mLabelWeapon.setPosition(520f, 610f);
        mLabelWeapon.setTextSize(40f);
        mLabelWeapon.setAlignment(Align.left | Align.center);

        content.addActor(mLabelWeapon);


        addDrawable("drawable/menu.pack", "gold_egg");
        mImageGold = new Image(mDrawables.peek());
        mImageGold.setScaling(Scaling.stretch);
        mImageGold.setSize(90f, 90f);
        mImageGold.setPosition(90f, 560f);
        content.addActor(mImageGold);

        addDrawable("drawable/menu.pack", "energy_yellow_blick");
        mImageEnergy = new Image(mDrawables.peek());
        mImageEnergy.setScaling(Scaling.stretch);
        mImageEnergy.setSize(67f, 100f);
        mImageEnergy.setPosition(270f, 560f);
        content.addActor(mImageEnergy);

        addDrawable(weaponAtlas, weaponRegion);
        mImageWeapon = new Image(mDrawables.peek());
        mImageWeapon.setScaling(Scaling.stretch);
        mImageWeapon.setSize(90f, 90f);
        mImageWeapon.setPosition(425f, 560f);
        content.addActor(mImageWeapon);

        PrizeDayView h1, h2, h3, h4, h5, h6, h7;
        // Each view gets its 1-based day number, the current index and that day's row of the
        // tables.
        h1 = new PrizeDayView(1,
                mPrizeDay,
                BONUS_YOLK_COUNT[0],
                BONUS_ENERGY_COUNT[0],
                BONUS_ICE_COUNT[0],
                BONUS_ROLLING_COUNT[0],
                BONUS_SPIKE_COUNT[0]
        );
        h1.setSize(180f, 180f);
        // Top row: days 1 to 4 sit at x 50, 190, 330 and 470, 140 apart, so their 180-wide boxes
        // overlap by 40.
        h1.setPosition(50f, 285f);

        h2 = new PrizeDayView(2,
                mPrizeDay,
                BONUS_YOLK_COUNT[1],
                BONUS_ENERGY_COUNT[1],
                BONUS_ICE_COUNT[1],
                BONUS_ROLLING_COUNT[1],
                BONUS_SPIKE_COUNT[1]
        );
        h2.setSize(180f, 180f);
        h2.setPosition(190f, 285f);

        h3 = new PrizeDayView(3,
                mPrizeDay,
                BONUS_YOLK_COUNT[2],
                BONUS_ENERGY_COUNT[2],
                BONUS_ICE_COUNT[2],
                BONUS_ROLLING_COUNT[2],
                BONUS_SPIKE_COUNT[2]
        );
        h3.setSize(180f, 180f);
        h3.setPosition(330f, 285f);

        h4 = new PrizeDayView(4,
                mPrizeDay,
                BONUS_YOLK_COUNT[3],
                BONUS_ENERGY_COUNT[3],
                BONUS_ICE_COUNT[3],
                BONUS_ROLLING_COUNT[3],
                BONUS_SPIKE_COUNT[3]
        );
        h4.setSize(180f, 180f);
        h4.setPosition(470f, 285f);

        h5 = new PrizeDayView(5,
                mPrizeDay,
                BONUS_YOLK_COUNT[4],
                BONUS_ENERGY_COUNT[4],
                BONUS_ICE_COUNT[4],
                BONUS_ROLLING_COUNT[4],
                BONUS_SPIKE_COUNT[4]
        );
        h5.setSize(180f, 180f);
        h5.setPosition(120f, 90f);

        h6 = new PrizeDayView(6,
                mPrizeDay,
                BONUS_YOLK_COUNT[5],
                BONUS_ENERGY_COUNT[5],
                BONUS_ICE_COUNT[5],
                BONUS_ROLLING_COUNT[5],
                BONUS_SPIKE_COUNT[5]
        );
        h6.setSize(180f, 180f);
        h6.setPosition(260f, 90f);

        h7 = new PrizeDayView(7,
                mPrizeDay,
                BONUS_YOLK_COUNT[6],
                BONUS_ENERGY_COUNT[6],
                BONUS_ICE_COUNT[6],
                BONUS_ROLLING_COUNT[6],
                BONUS_SPIKE_COUNT[6]
        );
        // Day 7 is 210 square and placed 15 lower, so its center stays at y 180, in line with days
        // 5 and 6.
        h7.setSize(210f, 210f);
        h7.setPosition(400f, 75f);


        // Each row is added right to left because later actors draw on top, so each day covers its
        // right neighbour where the boxes overlap.
        content.addActor(h4);
        content.addActor(h3);
        content.addActor(h2);
        content.addActor(h1);
        content.addActor(h7);
        content.addActor(h6);
        content.addActor(h5);


    }

    /**
     * Returns true when no streak is stored, when the streak has broken (difference over one), or
     * when at least one day has passed. It returns false only when a day is stored and the
     * difference truncates to 0, and it logs both values under CHECK_PRIZE.
     */
    public static boolean checkDay()
    {
        int day = ResourcesKeeper.getPrefs().getInteger(PREF_PRIZE_DAY, -1);
        long lastDay = ResourcesKeeper.getPrefs().getLong(PREF_LAST_PRIZE_USE, 0);
        long now = System.currentTimeMillis();

        long dayDifference = (long) (now / NYCHTHEMERON_MILLIS - lastDay / NYCHTHEMERON_MILLIS);

        Gdx.app.log("CHECK_PRIZE", "day=" + day + "; dayDiff=" + dayDifference);
        if(dayDifference > 1)
        {

            day = -1;

        }

        if(day == -1 || dayDifference > 0)
        {

            return true;

        }

        return false;


    }


    public void addDrawable(String atlas, String region)
    {
        // The atlas must already be loaded in the asset manager, or get throws; findRegion returns
        // null for an unknown region name.
        mDrawables.add(new TextureRegionDrawable(ResourcesKeeper.sAssetManager.get(atlas, TextureAtlas.class).findRegion(region)));
    }

}

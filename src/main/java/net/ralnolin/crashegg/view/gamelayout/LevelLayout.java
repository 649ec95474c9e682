/*
 * Builds the on-screen overlay for a level: a yolk count panel and an energy count panel across
 * the top, an energy countdown, a back button that returns to the game-mode menu, and an optional
 * help popup. The constructor only stores the game and the help actor, so setup() must run before
 * the group is acted on, because act and updateEnergy use labels created there. Every texture
 * passes through addDrawable, which appends to mDrawables, and setup fetches each one by its
 * distance from the end of that list, so the order of addDrawable calls matters.
 */
package net.ralnolin.crashegg.view.gamelayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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
import net.ralnolin.crashegg.utils.YolkKeeper;
import net.ralnolin.crashegg.view.ButtonImage;
import net.ralnolin.crashegg.view.LabelShader;
import net.ralnolin.crashegg.view.ShadowLabel;
import net.ralnolin.crashegg.view.help.HelpContainer;
import net.ralnolin.crashegg.view.help.HelpContentActor;

/**
 * A scene2d group sized to the virtual screen; it takes touches only through its children, so
 * empty areas pass input to whatever lies beneath.
 */
public class LevelLayout extends WidgetGroup {

    public static final float IMAGE_SIZE = 75f;
    public static final float IMAGE_BACKGROUND_SIZE_X = 200f;
    /**
     * Half the width, giving a 2:1 panel of 200 by 100.
     */
    public static final float IMAGE_BACKGROUND_SIZE_Y = IMAGE_BACKGROUND_SIZE_X / 2f;

    /**
     * Holds drawables in the order they were added; setup reads entries back as size - 1, size - 2
     * and so on, right after adding them.
     */
    protected Array<Drawable> mDrawables = new Array<Drawable>();
    protected CrashEgg mGame;
    protected float mInterfaceWidth;
    protected Image mImageBackYolk;
    protected Image mImageBackEnergy;
    protected ButtonImage mButtonBack;
    protected Image mImageYolk;
    protected Image mImageEnergyBlick;
    /**
     * Position of the transparent drawable; it is recorded because later additions move the end of
     * the list, and both the back button and the help container take it as their first drawable.
     */
    protected int mTransparentDrawableIndex;

    protected ShadowLabel mLabelYolk;
    protected ShadowLabel mLabelEnergy;
    protected LabelShader mLabelEnergyTimer;
    protected HelpContentActor mHelpContentActor;
    private HelpContainer mHelpContainer;
    /**
     * Scratch values that act overwrites on every frame.
     */
    private long mTmpLong1;
    private long mTmpLong2;

    public LevelLayout(CrashEgg game, HelpContentActor actor) {
        mGame = game;
        mHelpContentActor = actor;
    }

    public void setup() {
        setTransform(true);
        setTouchable(Touchable.childrenOnly);
        // Height stays at SCREEN_HEIGHT, and width follows the real screen's aspect ratio. On a
        // 9:16 screen the width is 0.5625 × SCREEN_HEIGHT.
        mInterfaceWidth = Gdx.graphics.getWidth() / (float) Gdx.graphics.getHeight() * CrashEgg.SCREEN_HEIGHT;
        setSize(mInterfaceWidth, CrashEgg.SCREEN_HEIGHT);
        addDrawable("drawable/menu.pack", "transparent");
        mTransparentDrawableIndex = mDrawables.size - 1;
        Gdx.app.log("LEVELINTERFACE","iw="+mInterfaceWidth);

        addDrawable("drawable/menu.pack","back_for_egg");
        mImageBackYolk = new Image(mDrawables.get(mDrawables.size - 1));
        mImageBackYolk.setScaling(Scaling.stretch);
        mImageBackYolk.setSize(IMAGE_BACKGROUND_SIZE_X,IMAGE_BACKGROUND_SIZE_Y);
        // The panel is 200 wide, so starting about 210 from the right edge leaves a 10-unit
        // margin, matching the left panel at x = 10. Its top sits at SCREEN_HEIGHT - 110 + 100,
        // which is 10 below the top edge.
        mImageBackYolk.setPosition(
            mInterfaceWidth - 209.99998f,
            CrashEgg.SCREEN_HEIGHT - 110f
        );
        mImageBackYolk.setTouchable(Touchable.disabled);
        addActor(mImageBackYolk);

        addDrawable("drawable/menu.pack","back_for_egg");
        mImageBackEnergy = new Image(mDrawables.get(mDrawables.size - 1));
        mImageBackEnergy.setScaling(Scaling.stretch);
        mImageBackEnergy.setSize(IMAGE_BACKGROUND_SIZE_X,IMAGE_BACKGROUND_SIZE_Y);
        mImageBackEnergy.setPosition(
            10f,
            CrashEgg.SCREEN_HEIGHT - 110f
        );
        mImageBackEnergy.setTouchable(Touchable.disabled);
        addActor(mImageBackEnergy);

        //egg
        addDrawable("drawable/menu.pack","gold_egg");
        mImageYolk = new Image(mDrawables.get(mDrawables.size - 1));
        mImageYolk.setScaling(Scaling.stretch);
        mImageYolk.setSize(IMAGE_SIZE,IMAGE_SIZE);
        // The egg image is drawn over the left panel, which starts at x = 10.
        mImageYolk.setPosition(30.000002f,CrashEgg.SCREEN_HEIGHT-99f);
        mImageYolk.setTouchable(Touchable.disabled);
        addActor(mImageYolk);

        //energy
        addDrawable("drawable/menu.pack","energy_yellow_blick");
        mImageEnergyBlick = new Image(mDrawables.get(mDrawables.size - 1));
        mImageEnergyBlick.setScaling(Scaling.stretch);
        // The energy image is 50 by 75 and spans from width - 198 to width - 148 on the right
        // panel.
        mImageEnergyBlick.setSize(IMAGE_SIZE/1.5f,IMAGE_SIZE);
        mImageEnergyBlick.setPosition(mInterfaceWidth - 198f,CrashEgg.SCREEN_HEIGHT-98f);
        mImageEnergyBlick.setTouchable(Touchable.disabled);
        addActor(mImageEnergyBlick);

        //labels
        mLabelYolk = new ShadowLabel("x"+YolkKeeper.get().getYolkCount(), ResourcesKeeper.sFontDefault, Color.WHITE);
        mLabelYolk.setSize(87.5f,IMAGE_BACKGROUND_SIZE_Y);
        mLabelYolk.setTextSize(37.5f);
        // Placed just right of the egg image on the left panel; y is a fixed 1175 rather than
        // being derived from SCREEN_HEIGHT the way the images are.
        mLabelYolk.setPosition(104f,1175f);
        mLabelYolk.setTouchable(Touchable.disabled);
        mLabelYolk.getLabelText().setAlignment(Align.center,Align.center);
        mLabelYolk.getLabelShadow().setAlignment(Align.center,Align.center);
        addActor(mLabelYolk);

        mLabelEnergy = new ShadowLabel(
            EnergyKeeper.get().getEnergyRegularCount()+"|"+EnergyKeeper.get().getEnergyGoldCount(), ResourcesKeeper.sFontDefault, Color.WHITE);
        mLabelEnergy.setSize(115f,IMAGE_BACKGROUND_SIZE_Y);
        mLabelEnergy.setTextSize(37.5f);
        mLabelEnergy.setPosition(
            mInterfaceWidth - 209.99998f + 65f,
            1175f
        );
        mLabelEnergy.setTouchable(Touchable.disabled);
        mLabelEnergy.getLabelText().setAlignment(Align.center,Align.center);
        mLabelEnergy.getLabelShadow().setAlignment(Align.center,Align.center);
        addActor(mLabelEnergy);

        mLabelEnergyTimer = new LabelShader("",
            new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        mLabelEnergyTimer.setSize(115f,IMAGE_BACKGROUND_SIZE_Y);
        mLabelEnergyTimer.setTextSize(37.5f);
        mLabelEnergyTimer.setPosition(
            mInterfaceWidth - 209.99998f + 65f,
            1175f - 77f
        );
        mLabelEnergyTimer.setTouchable(Touchable.disabled);
        mLabelEnergyTimer.setAlignment(Align.center | Align.right);
        addActor(mLabelEnergyTimer);

        addDrawable("drawable/menu.pack","button_back");
        addDrawable("drawable/menu.pack","button_back_press");
        // Reading from the end, size - 2 is button_back and size - 1 is button_back_press, so
        // button_back is passed twice.
        mButtonBack = new ButtonImage(mDrawables.get(mTransparentDrawableIndex),
            mDrawables.get(mDrawables.size - 2),
            mDrawables.get(mDrawables.size - 1),
            mDrawables.get(mDrawables.size - 2));
        mButtonBack.setSizes(110f,110f,110f,110f);
        mButtonBack.setPosition(0, 120f);
        mButtonBack.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                mGame.showGameModeMenu();
            }
        });
        addActor(mButtonBack);

        // The help popup is built only when a help actor was supplied; otherwise mHelpContainer
        // stays null.
        if (mHelpContentActor != null) {
            addDrawable("drawable/game_interface.pack", "background_help");

            addDrawable("drawable/help_shop.pack", "arrow_left");
            addDrawable("drawable/help_shop.pack", "arrow_left_press");
            addDrawable("drawable/help_shop.pack", "arrow_right");
            addDrawable("drawable/help_shop.pack", "arrow_right_press");

            // The five drawables just added, counted back from the end, are background_help,
            // arrow_left, arrow_left_press, arrow_right and arrow_right_press, in that order.
            mHelpContainer = new HelpContainer(
                    mDrawables.get(mTransparentDrawableIndex),
                    mDrawables.get(mDrawables.size - 5),
                    mDrawables.get(mDrawables.size - 4),
                    mDrawables.get(mDrawables.size - 3),
                    mDrawables.get(mDrawables.size - 2),
                    mDrawables.get(mDrawables.size - 1),
                    new HelpContentActor[] {mHelpContentActor},
                    null
            );
            mHelpContainer.setSize(640f, 780f, 607f, 734f);
            mHelpContainer.setTouchable(Touchable.childrenOnly);
            // Centred horizontally: on a 720-wide interface, x = (720 - 640) / 2 = 40.
            mHelpContainer.setPosition((mInterfaceWidth - 640f) / 2f, 270f);
            addActor(mHelpContainer);

            mHelpContainer.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // A click on the popup takes it out of this group; nothing in the shown code
                    // adds it back.
                    mHelpContainer.remove();
                }
            });

            addActor(mHelpContainer);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        mTmpLong1 = EnergyKeeper.get().getRegularEnergyTimer();
        // show the remaining time as m:ss only while it is below ten minutes
        if(mTmpLong1 < EnergyKeeper.REGULAR_ENERGY_PERIOD_MILLIS) {
            // Splits the milliseconds into minutes and seconds. For 125000 ms: 125000 / 60000 = 2
            // minutes, and (125000 % 60000) / 1000 = 5 seconds, shown as "2:05" with the zero
            // padding added below.
            mTmpLong2 = (mTmpLong1 % 60000) / 1000;
            mLabelEnergyTimer.setText("" + (mTmpLong1 / 60000) + ":"
                    + (mTmpLong2 < 10 ? "0" : "") + "" + mTmpLong2);
        } else {
            // At or above the period, the timer text is blank rather than a countdown.
            mLabelEnergyTimer.setText("");
        }
    }

    public static void setResourcesToLoad() {
    }

    public void updateEnergy(){
        // Uses the same "regular|gold" format as setup. act refreshes only the timer, so callers
        // must call this after the energy counts change or the label will show stale values.
        mLabelEnergy.setText(EnergyKeeper.get().getEnergyRegularCount() + "|" + EnergyKeeper.get().getEnergyGoldCount());
    }

    public void addDrawable(String atlasPath, String drawablePath) {
        // The atlas must already be loaded in the shared AssetManager, whose get throws if it is
        // not. The region is found by name within that atlas.
        mDrawables.add(new TextureRegionDrawable(
            ResourcesKeeper.sAssetManager.get(atlasPath, TextureAtlas.class).findRegion(drawablePath)
        ));
    }
}

/*
 * Builds a language picker as a scene2d group: a full-screen shadow, then a centred content box
 * holding a background, a header label and one flag button per code in LAGUAGE_CODES. Each
 * Drawable is created through addDrawable and then read back from mDrawables by peek or by a saved
 * index, so the order of those calls matters. Flags are laid out row by row, four per row, from
 * the top row down. Clicking a flag stores the code under "LOCALE", reloads the locale, notifies
 * the game and detaches the dialog.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.graphics.Color;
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
import net.ralnolin.crashegg.view.help.LabelSizeable;

/**
 * Диалог выбора языка: по нажатию на флаг меняется локаль игры.
 */
public class LanguageDialog extends WidgetGroup {

    public static final float WIDTH = 640;
    public static final float HEIGHT = 430;
    public static final float FLAGS_LEFT_OFFSET = 12.799988f;
    public static final float WIDTH_FLAG = 128;
    public static final float HEIGHT_FLAG = 128;
    public static final String PREF_RATE = "RATE";


    public static final int FLAGS_IN_LINE = 4;

    public static final String DRAW_FOLDER = "drawable/flags/";


    public static final String[] LAGUAGE_CODES =  {
            "en",
            "de",
            "es",
            "ru",
            "ua",
            "be"
    };

    /**
     * Vertical margin that centres all flag rows in the box: 6 codes at 4 per row give 1 + 1 = 2
     * rows, and (430 - 2 * 128) / 2 = 87.
     */
    public static final float FLAGS_BOT_OFFSET = (HEIGHT - (((LAGUAGE_CODES.length / FLAGS_IN_LINE) +
            (LAGUAGE_CODES.length%FLAGS_IN_LINE > 0 ? 1 : 0)) * HEIGHT_FLAG)) / 2;


    public static void setResourcesToLoad(){
    }

    /**
     * Массив для использования с функцией {@link #addDrawable(String, String)}.
     */
    protected Array<Drawable> mDrawables = new Array<Drawable>();
    protected WidgetGroup mContentGroup;
    protected Image mBackground, mShadow;
    protected LabelSizeable mLabelHeader;
    public ButtonImage[] mFlagImages;
    protected CrashEgg mGame;

    /**
     * Position of the transparent drawable in mDrawables; every flag button reuses it.
     */
    private int mTranparentDrawableIndex;


    /**
     * Простой конструктор.
     *
     * @param game игра, нужна для того, чтобы применить смену языка.
     */
    public LanguageDialog(CrashEgg game) {
        mGame = game;

        // Устанавливаем размеры.
        setSize(CrashEgg.SCREEN_WIDTH, CrashEgg.SCREEN_HEIGHT);

        // Добавляем затенение.
        addDrawable("drawable/game_interface.pack", "background_shadow");
        // peek returns the drawable that the line above appended last.
        mShadow = new Image(mDrawables.peek());
        mShadow.setScaling(Scaling.stretch);
        mShadow.setSize(CrashEgg.SCREEN_WIDTH, CrashEgg.SCREEN_HEIGHT);
        mShadow.setPosition(0, 0);
        addActor(mShadow);

        mContentGroup = new WidgetGroup();
        mContentGroup.setSize(WIDTH, HEIGHT);
        // Centres the content box horizontally and fixes its bottom edge at y = 425.
        mContentGroup.setPosition((CrashEgg.SCREEN_WIDTH - WIDTH)/2, 425);
        addActor(mContentGroup);

        // Устанавливаем размеры.
        setSize(WIDTH, HEIGHT);

        // Добавляем фон.
        addDrawable("drawable/menu.pack", "background_rate");
        mBackground = new Image(mDrawables.peek());
        mBackground.setScaling(Scaling.stretch);
        // Stretches the background over the whole 640 x 430 content box.
        mBackground.setFillParent(true);
        mContentGroup.addActor(mBackground);


        mLabelHeader = new LabelSizeable(ResourcesKeeper.sStrings.get("language"), new Label.LabelStyle(ResourcesKeeper.sFontGreen, Color.WHITE));
        mLabelHeader.setSize(  WIDTH, 125);
        mLabelHeader.setAlignment(Align.center, Align.center);
        // A y of HEIGHT places the 125-high header just above the box rather than inside it.
        mLabelHeader.setPosition(0, HEIGHT);
        mLabelHeader.setTextSize(90);
        mLabelHeader.checkTextWidth(1);
        mContentGroup.addActor(mLabelHeader);

        // One button per language code, in the same order as the codes.
        mFlagImages = new ButtonImage[LAGUAGE_CODES.length];
        // Флаги раскладываются по строкам сверху вниз.
        float currY = FLAGS_BOT_OFFSET + (LAGUAGE_CODES.length / FLAGS_IN_LINE - (LAGUAGE_CODES.length%FLAGS_IN_LINE > 0 ? 0 : 1)) * HEIGHT_FLAG;
        // Начальная позиция на один шаг левее первого флага в строке.
        float currX = -128.00002f;

        addDrawable("drawable/menu.pack", "transparent");
        // Saved now because every later addDrawable moves the end of the array, so peek would
        // return a flag instead.
        mTranparentDrawableIndex  = mDrawables.size - 1;


        for(int i = 0; i < LAGUAGE_CODES.length; i++){
            addDrawable("drawable/flags.pack", "flag_" + LAGUAGE_CODES[i]);

            // The flag drawable is passed for all three slots after the shared transparent one.
            mFlagImages[i] = new ButtonImage(
                    mDrawables.get(mTranparentDrawableIndex),
                    mDrawables.peek(), mDrawables.peek(), mDrawables.peek());

            mFlagImages[i].setSize(WIDTH_FLAG, HEIGHT_FLAG);
            mFlagImages[i].addListener(new LanguageListener(LAGUAGE_CODES[i]));
            // currX is advanced by 1.2 flag widths (153.6) before use, so the first row gets x of
            // about 25.6, 179.2, 332.8 and 486.4, leaving 25.6 on each side of 640.
            mFlagImages[i].setPosition(currX += WIDTH_FLAG * 1.2f, currY);

            // After every fourth flag, move down one row, from y = 215 to 87.
            if( (i+1) % FLAGS_IN_LINE == 0){
                currY -= HEIGHT_FLAG;

                // Counts the flags still to come; with 6 codes, after i = 3 this is 2 / 4 = 0.5,
                // so the else branch runs.
                if(((float) (LAGUAGE_CODES.length - 1 - i) / FLAGS_IN_LINE) >= 1)
                    currX = -128.00002f;
                else{
                    // Последняя неполная строка выравнивается по центру.
                    currX = (WIDTH - (LAGUAGE_CODES.length % FLAGS_IN_LINE) * WIDTH_FLAG * 1.2f)/ 2 - WIDTH_FLAG * 1.2f;
                }
            }


            mContentGroup.addActor(mFlagImages[i]);
        }
    }

    /**
     * Функция добавляет в массив {@code mDrawables} новый объект типа
     * {@link TextureRegionDrawable}, составленный на основе текстуры и имени региона.
     *
     * @param fileName название файла с текстурой.
     * @param regionName имя региона в текстуре.
     */
    public void addDrawable(String fileName, String regionName) {
        mDrawables.add(new TextureRegionDrawable(ResourcesKeeper.getTextureRegion(fileName, regionName)));
    }

    public class LanguageListener extends ClickListener{

        String language;

        public LanguageListener(String language){
            this.language = language;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);

            // The code is written and flushed before the locale is reloaded and the game is told
            // of the change.
            ResourcesKeeper.getPrefs().putString("LOCALE", language).flush();
            ResourcesKeeper.updateLocale();
            mGame.onLocaleChange();
            // Inside this inner listener, remove() is the enclosing dialog's method, so the whole
            // dialog leaves its parent.
            remove();
        }
    }
}

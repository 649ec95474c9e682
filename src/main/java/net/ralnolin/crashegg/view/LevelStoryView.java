package net.ralnolin.crashegg.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.eggs.EggMain;
import net.ralnolin.crashegg.game.Level;
import net.ralnolin.crashegg.menu.LevelScreen;
import net.ralnolin.crashegg.utils.LevelKeeper;

/**
 * На экране уровней может быть точка с таким состояним как НЕ ПРОЙДЕНА,
 * ПРОЙДЕНА, ЗАКРЫТА.
 */
public class LevelStoryView extends LevelView {

    /** Префикс для первого разблокирования уровня. */
    public static final String PREF_FIRST_UNLOCK = "FIRST_UNLOCK_S_";


    /**
     * Angle in degrees of the middle star on the arc. The side stars sit 40 degrees to either side
     * of it.
     */
    protected float mStarsAngle;
    protected LabelShader mLabel;
    protected Image[] mStars;


    /**
     * Прозрачное изображение-подложка кнопки уровня.
     */
    protected static Drawable sImageTransparent;

    /**
     * Изображение, которое появляется, когда уровнень закрыт.
     */
    protected static Drawable sImageLocked;

    /**
     * Изображение, которое появляется, когда уровнень пройден.
     */
    protected static Drawable sImageCompleted;

    /**
     * Изображение, которое появляется, когда уровнень пройден и нажат.
     */
    protected static Drawable sImageCompletedPress;

    /**
     * Изображение, которое появляется, когда уровнень открыт.
     */
    protected static Drawable sImageUnlocked;

    /**
     * Изображение, которое появляется, когда уровнень открыт и нажат.
     */
    protected static Drawable sImageUnlockedPress;

    /**
     * Изображение для точек пути.
     */
    protected static Drawable sImagePath;

    /**
     * Изображение для закрытой звезды.
     */
    protected static Drawable sImageStarLocked;

    /**
     * Изображение для открытой звезды.
     */
    protected static Drawable sImageStarUnlocked;


    /**
     * Метод, который следует вызвать при запуске приложения. Необходимо для
     * наполнения static-переменных.
     */
    public static void setStaticVariables(
            Drawable imageTransparent, Drawable imageLocked,
            Drawable imageUnlocked, Drawable imageUnlockedPress,
            Drawable imageCompleted, Drawable imageCompletedPress,
            Drawable imagePath, Drawable imageStarLocked, Drawable imageStarUnlocked) {
        sImageTransparent = imageTransparent;
        sImageLocked = imageLocked;
        sImageUnlocked = imageUnlocked;
        sImageUnlockedPress = imageUnlockedPress;
        sImageCompleted = imageCompleted;
        sImageCompletedPress = imageCompletedPress;
        sImagePath = imagePath;
        sImageStarLocked = imageStarLocked;
        sImageStarUnlocked = imageStarUnlocked;
    }


    /**
     * Distance of the stars from the arc centre, as a fraction of the view's width and height.
     */
    public static final float STAR_RADIUS = 0.65f;


    /**
     * Простой конструктор.
     *
     * @param position   позиция уровня.
     * @param levelScreen экран уровня (для загрузки локаций, которые будут идти
     *                   по пути эгг до этого уровня).
     */
    public LevelStoryView(Level level, Vector2 position, Vector2[] pathPoints, CrashEgg game, LevelScreen levelScreen, float starsAngle) {
        // Вызываем конструктор полкдласса.
        super(game, level, levelScreen, pathPoints);

        // Transform is enabled so that scaling or rotation of this group also applies to its
        // children.
        setTransform(true);
        setPosition(position.x, position.y);
        mStarsAngle = starsAngle;

        Level.Completion completion = mLevel.getCompletion();
        boolean isUnlocked = mLevel.isUnlocked();

        // В зависимости от значений создаем картинки.
        if (isUnlocked && completion != Level.Completion.NOT_COMPLETED) { // Открыт и пройден.
            // Completed and open levels each get a distinct pressed image. A locked level uses
            // sImageLocked for every state.
            mButtonImage = new ButtonImage(sImageTransparent, sImageCompleted, sImageCompletedPress, sImageCompleted);
        } else if (isUnlocked && completion == Level.Completion.NOT_COMPLETED) { // Открыт, но не пройден.
            mButtonImage = new ButtonImage(sImageTransparent, sImageUnlocked, sImageUnlockedPress, sImageUnlocked);
        } else { // Закрыт.
            mButtonImage = new ButtonImage(sImageTransparent, sImageLocked, sImageLocked, sImageLocked);
        }

        // Давим лисенер только если сама кнопка загрузилась.
        if (mButtonImage != null) {
            mButtonImage.setFillParent(true);
            addActor(mButtonImage);
            mButtonImage.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // The unlock check is repeated on arrival, because the egg's walk takes time
                    // before the shop opens.
                    if(mLevel.isUnlocked()){
                        mLevelScreen.moveMainEgg(mLevel, new EggMain.OnArriveListener() {
                            @Override
                            public void onArrive() {
                                if(mLevel.isUnlocked()){
                                    mGame.goldShop(mLevel);
                                }
                            }
                        });
                    } else{
                        // Stars still needed are twice the level number minus the stars earned on
                        // earlier levels. For number 5 with 7 stars the message ends in "(3)".
                        NeedEnergyMessage message = NeedEnergyMessage.get(
                                ResourcesKeeper.sStrings.get("need_stars") + "(" + (mLevel.mNumber * 2 - LevelKeeper.getInstance().getPrevStarsCount(mLevel)) +")");
                        message.setPosition(getStage().getCamera().position.x + (Gdx.graphics.getWidth()/Gdx.graphics.getHeight()*CrashEgg.SCREEN_WIDTH / 0.5625f - NeedEnergyMessage.WIDTH)/2, 600);
                        getStage().addActor(message);
                    }
                }
            });
        }

        // Добавляем номер уровня.
        mLabel = new LabelShader(mLevel.mNumber + 1 + "", new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE));
        // The label shows mNumber + 1, so number 0 displays as 1. It is raised 15 units above the
        // button's bottom edge.
        mLabel.setPosition(0, 15);
        mLabel.setSize(LevelScreen.LEVEL_VIEW_SIZE, LevelScreen.LEVEL_VIEW_SIZE);
        mLabel.setAlignment(Align.center, Align.center);
        mLabel.setTouchable(Touchable.disabled);
        addActor(mLabel);


        // Добавляем звезды
        if (mLevel.isUnlocked() && completion != Level.Completion.NOT_COMPLETED) {
            // Stars exist only for completed levels; otherwise mStars stays null, which setSize
            // checks. A getStarsCount() of 2 lights the first two stars and leaves the third
            // locked.
            mStars = new Image[3];
            for (int i = 0; i < mStars.length; i++) {
                mStars[i] = new Image();
                mStars[i].setScaling(Scaling.stretch);
                if (completion.getStarsCount() > i)
                    mStars[i].setDrawable(sImageStarUnlocked);
                else
                    mStars[i].setDrawable(sImageStarLocked);
                mStars[i].setTouchable(Touchable.disabled);
                addActor(mStars[i]);
            }
        }

        // Добавляем картинки путей.
        for (int i = 0; i < pathPoints.length; i++) {
            mPathPoints[i] = new Image();
            mPathPoints[i].setTouchable(Touchable.disabled);
            mPathPoints[i].setScaling(Scaling.stretch);
            if (mLevel.isUnlocked())
                mPathPoints[i].setDrawable(sImagePath);
            else
                mPathPoints[i].setVisible(false);
            mPathPoints[i].setPosition(pathPoints[i].x, pathPoints[i].y);
            mPathPoints[i].setSize(LevelScreen.PATH_POINT_SIZE, LevelScreen.PATH_POINT_SIZE);
            // The origin is at the dot's centre (16.5, 16.5), so any scale or rotation action
            // pivots on it.
            mPathPoints[i].setOrigin(LevelScreen.PATH_POINT_SIZE / 2, LevelScreen.PATH_POINT_SIZE / 2);
        }

        // Устанавливаем размеры.
        setSize(LevelScreen.LEVEL_VIEW_SIZE, LevelScreen.LEVEL_VIEW_SIZE);

        /**
         * Обрабатываем случай, когда уровень уже открыт, но первый раз. Делаем
         * анимацию и помечаем, что уже не первый.
         */
        mPrefLine = PREF_FIRST_UNLOCK + mLevel.mNumber;
        // Levels numbered 0 to 2 never play the first-unlock animation.
        if (isUnlocked && mLevel.mNumber > 2 && ResourcesKeeper.getPrefs().getBoolean(mPrefLine, true)) {
            onFirstUnlock();
        }
    }


    @Override
    public void setSize(float width, float height) {
        // The constructor's setSize(85, 85) runs after the stars and label exist, and that call is
        // what places them.
        super.setSize(width, height);

        // Расставляем звезды по дуге над уровнем.
        if (mStars != null) {
            // Example for an 85x85 view with mStarsAngle 0: each star is 42.5 wide. The middle
            // star sits at (21.25, 80.75), centred over the view. The side stars sit at about
            // (-14.3, 67.8) and (56.8, 67.8).
            for (int i = 0; i < mStars.length; i++) {
                mStars[i].setFillParent(false);
                mStars[i].setSize(width * 0.5f, height * 0.5f);
                mStars[i].setPosition(
                        width / 4 + width  * STAR_RADIUS * MathUtils.sin((mStarsAngle + (i-1) * 40) * MathUtils.degreesToRadians),
                        height * 0.3f + height  * STAR_RADIUS * MathUtils.cos((mStarsAngle + (i-1) * 40) * MathUtils.degreesToRadians));
            }
        }

        if(mLabel != null)
            mLabel.setSize(width, height);
    }


    /**
     * The level is shown locked while the path animation runs. It switches to the open images
     * after 0.5 s per path point, so 3 points take 1.5 s.
     */
    @Override
    protected void onFirstUnlock() {
        // До конца анимации пути показываем уровень закрытым.
        mButtonImage.setDrawables(sImageLocked, sImageLocked, sImageLocked);

        // Выполняем аниамцию как и у простого.
        super.onFirstUnlock();

        // После анимации пути показываем уровень открытым.
        mButtonImage.addAction(Actions.sequence(
                Actions.delay(mPathPoints.length * POINT_APPEAR_TIME),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        mButtonImage.setDrawables(sImageUnlocked, sImageUnlockedPress, sImageUnlocked);
                    }
                })));
    }
}

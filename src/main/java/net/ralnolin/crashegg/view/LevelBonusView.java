package net.ralnolin.crashegg.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.eggs.EggMain;
import net.ralnolin.crashegg.game.Level;
import net.ralnolin.crashegg.menu.LevelScreen;

/**
 * У бонусного уровня может быть такое состояние как НЕ ПРОЙДЕН,
 * закрытый и открытый.
 */
public class LevelBonusView extends LevelView {

    /** Префикс для первого разблокирования уровня. */
    public static final String PREF_FIRST_UNLOCK = "FIRST_UNLOCK_B_";


    /**
     * Изображение, которое появляется, когда уровнень еще закрыт.
     */
    protected static Drawable sImageTransparent;

    /**
     * Изображение, которое появляется, когда уровнень открыт и пройден.
     */
    protected static Drawable sImageUnlocked;

    /**
     * Pressed image for a bonus level that is open and completed.
     */
    protected static Drawable sImageUnlockedPress;

    /**
     * Изображение, которое появляется, когда уровнень открыт, но не пройден.
     */
    protected static Drawable sImageCompleted;

    /** Изображение для точек пути. */
    protected static Drawable sImagePath;


    /**
     * Метод, который следует вызвать при запуске приложения. Необходимо для
     * наполнения static-переменных.
     */
    public static void setStaticVariables(
            Drawable imageTransparent, Drawable imageUnlocked, Drawable imageUnlockedPress, Drawable imageCompleted,
            Drawable imagePath) {
        // Must run before any LevelBonusView is built, because the constructor reads these fields
        // directly.
        sImageTransparent = imageTransparent;
        sImageUnlocked = imageUnlocked;
        sImageUnlockedPress = imageUnlockedPress;
        sImageCompleted = imageCompleted;
        sImagePath = imagePath;
    }


    /**
     * Простой конструктор.
     *
     * @param position   позиция уровня.
     * @param levelScreen экран уровня (для загрузки локаций, которые будут идти
     *                   по пути эгг до этого уровня).
     */
    public LevelBonusView(Level level, Vector2 position, Vector2[] pathPoints, CrashEgg game, LevelScreen levelScreen) {
        // Вызываем конструктор полкдласса.
        super(game, level, levelScreen, pathPoints);

        setPosition(position.x, position.y);

        Level.Completion completion = mLevel.getCompletion();
        boolean isUnlocked = mLevel.isUnlocked();

        // В зависимости от значений создаем картинки.
        if (isUnlocked && completion != Level.Completion.NOT_COMPLETED) { // Открыт и пройден.
            // The image names do not match the states. Completed uses sImageUnlocked and
            // open-but-not-completed uses sImageCompleted, as the field comments describe.
            mButtonImage = new ButtonImage(sImageTransparent, sImageUnlocked, sImageUnlockedPress, sImageUnlocked);
        } else if (isUnlocked && completion == Level.Completion.NOT_COMPLETED) { // Открыт, но не пройден.
            mButtonImage = new ButtonImage(sImageTransparent, sImageCompleted, sImageCompleted, sImageCompleted);
        } else { // Закрыт.
            // A locked bonus level shows the transparent image in every state, so nothing is
            // visible there.
            mButtonImage = new ButtonImage(sImageTransparent, sImageTransparent, sImageTransparent, sImageTransparent);
        }

        // Давим лисенер только если сама кнопка загрузилась.
        if (mButtonImage != null) {
            mButtonImage.setFillParent(true);
            addActor(mButtonImage);
            mButtonImage.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // Если уровень не разблокирован, делать ничего не надо.
                    if (!mLevel.isUnlocked())
                        return;

                    // Past the early return the level is unlocked, so only completion decides the
                    // branch. A completed bonus shows the "bonus_completed" message when the egg
                    // arrives; otherwise the gold shop opens.
                    if (!mLevel.isUnlocked() || mLevel.getCompletion() != Level.Completion.NOT_COMPLETED) {
                        mLevelScreen.moveMainEgg(mLevel, new EggMain.OnArriveListener() {
                            @Override
                            public void onArrive() {
                                NeedEnergyMessage message = NeedEnergyMessage.get(ResourcesKeeper.sStrings.get("bonus_completed"));
                                // The message is placed relative to the camera position so it
                                // appears in the current view, at height 600.
                                message.setPosition(getStage().getCamera().position.x + (Gdx.graphics.getWidth()/Gdx.graphics.getHeight()*CrashEgg.SCREEN_WIDTH / 0.5625f - NeedEnergyMessage.WIDTH)/2, 600);
                                getStage().addActor(message);
                            }
                        });
                    } else {
                        mLevelScreen.moveMainEgg(mLevel, new EggMain.OnArriveListener() {
                            @Override
                            public void onArrive() {
                                mGame.goldShop(mLevel);
                            }
                        });
                    }
                }
            });
        }

        // Добавляем картинки путей.
        mPathPoints = new Image[pathPoints.length];
        for (int i = 0; i < pathPoints.length; i++) {
            mPathPoints[i] = new Image();
            // Path dots must not take touches away from the level button.
            mPathPoints[i].setTouchable(Touchable.disabled);
            mPathPoints[i].setScaling(Scaling.stretch);
            // On a locked level the dots get no drawable and stay hidden.
            if (mLevel.isUnlocked())
                mPathPoints[i].setDrawable(sImagePath);
            else
                mPathPoints[i].setVisible(false);
            mPathPoints[i].setPosition(pathPoints[i].x, pathPoints[i].y);
            mPathPoints[i].setSize(LevelScreen.PATH_POINT_SIZE, LevelScreen.PATH_POINT_SIZE);
        }

        // Устанавливаем размеры.
        setSize(LevelScreen.LEVEL_VIEW_SIZE, LevelScreen.LEVEL_VIEW_SIZE);

        /**
         * Обрабатываем случай, когда уровень уже открыт, но первый раз. Делаем
         * анимацию и помечаем, что уже не первый.
         */
        mPrefLine = PREF_FIRST_UNLOCK + mLevel.mNumber;
        // A missing key reads as true, so any unlocked level without a stored flag counts as a
        // first unlock. For level number 5 the key is "FIRST_UNLOCK_B_5".
        if (isUnlocked && ResourcesKeeper.getPrefs().getBoolean(mPrefLine, true)) {
            onFirstUnlock();
        }
    }


    /**
     * Анимация первого открытия: после анимации пути кнопка плавно
     * увеличивается до полного размера.
     */
    @Override
    protected void onFirstUnlock() {
        // Выполняем аниамцию как и у простого.
        super.onFirstUnlock();

        // Плавное увеличичение масштаба самого яйца.
        mButtonImage.setScale(0, 0);
        // The delay is 0.5 s per path point, so 4 points wait 2 s. The button then grows from zero
        // to full size in 0.5 s.
        mButtonImage.addAction(Actions.sequence(
                Actions.delay(mPathPoints.length * POINT_APPEAR_TIME),
                Actions.scaleTo(1f, 1f, 0.5f)));
    }
}

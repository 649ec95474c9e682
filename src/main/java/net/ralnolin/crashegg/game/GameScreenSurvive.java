/*
 * Runs an endless survive mode. Waves are drawn at random from LevelSurvive, good eggs are
 * stripped out, and every 50 crushed eggs raises the difficulty. Crushing a bad egg scores by
 * height and combo and may turn it gold, while each escaped bad egg costs a heart. When hearts run
 * out, complete() records the result, submits the online score, unlocks time-based achievements
 * from mTimer and shows the GameOverLayout. render advances mTimer only while playing, and addTime
 * does nothing in this mode.
 */
package net.ralnolin.crashegg.game;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.eggs.Egg;
import net.ralnolin.crashegg.eggs.EggBad2;
import net.ralnolin.crashegg.eggs.EggBad3;
import net.ralnolin.crashegg.eggs.EggBad4;
import net.ralnolin.crashegg.eggs.EggBad5;
import net.ralnolin.crashegg.eggs.EggBad6;
import net.ralnolin.crashegg.eggs.EggGood1;
import net.ralnolin.crashegg.eggs.Game;
import net.ralnolin.crashegg.eggs.Waves;
import net.ralnolin.crashegg.utils.ResultKeeper;
import net.ralnolin.crashegg.utils.VibrationController;
import net.ralnolin.crashegg.utils.YolkKeeper;
import net.ralnolin.crashegg.view.LabelCombo;
import net.ralnolin.crashegg.view.gamelayout.GameOverLayout;

public class GameScreenSurvive extends GameScreen2{
    /**
     * Counts crushed bad eggs; it drives both the difficulty steps and the yolk reward.
     */
    protected Score mCrushedEggCounter = new Score();
    /**
     * Next difficulty step, starting at 1; levelUp stops raising it at 31.
     */
    protected int mCurrentDifficultyLevel = 1;
    protected float mTimer = 0;
    protected int mTmpInt;

    public GameScreenSurvive(CrashEgg game) {
        super(game, new LevelSurvive());
    }

    @Override
    public void addTime() {

    }

    @Override
    public void addNewEgg(){
        if (mStatus == Status.PLAYING) {
            // Integer division gives one step per 50 crushed eggs. At 100 crushed with the step at
            // 2, 100/50 = 2 > 1, so levelUp runs once and moves the step to 3.
            if (mCrushedEggCounter.getScore() / 50 > mCurrentDifficultyLevel - 1 ) {
                levelUp();
            }
            mCurrentWave =  Waves.getWave(mLevel.getWaveCode(CrashEgg.RANDOM.nextFloat()), mLevel, this);
            // Only non-good eggs are shown and counted toward the max score and mEggCounter.
            for (Egg egg : mCurrentWave.eggs) {
                if (!(egg instanceof EggGood1)){
                    mGameScreen.addActor(egg);
                    mMaxScore += egg.getMaxScore();
                    mEggCounter++;
                }
            }
            // Good eggs are not used in this mode
            for (int i = 0; i < mCurrentWave.eggs.size; i++){
                // Removing an egg shifts later elements left, so i is decremented to revisit the
                // same index. Eggs that remain inherit an active ice effect while mLastIceUse is
                // under ICE_TIME.
                if (mCurrentWave.eggs.get(i) instanceof EggGood1){
                    mCurrentWave.eggs.removeValue(mCurrentWave.eggs.get(i), true);
                    i--;
                }
                else if (mLastIceUse < Egg.ICE_TIME)
                    mCurrentWave.eggs.get(i).onUseIce(mLastIceUse);
            }
            // If the new wave is still at or below getEggPrevFigureCount, for instance because
            // every egg was good and removed, this calls addNewEgg again.
            checkFigure(false);
        }
    }

    public void levelUp(){
        if (mCurrentDifficultyLevel < 31) {
            ((LevelSurvive) mLevel).setDifficulty(mCurrentDifficultyLevel / 15f);
            mGameInterface.levelUp(mCurrentDifficultyLevel);
            mCurrentDifficultyLevel++;
        }
    }

    @Override
    public void checkFigure(boolean endEgg){
        if(endEgg) {
            mComletedEggCounter++;
            mCrushedEggCounter.counterUp(1);
        }
        // This mode has no final wave: a new egg is requested whenever the wave is short, and
        // addNewEgg checks the status itself.
        if (mCurrentWave.eggs.size <= mLevel.getEggPrevFigureCount())
            addNewEgg();
    }

    @Override
    public void onBadEggCrushed(Egg egg, boolean combo){
            // Points are egg height over 1200 times its max score, plus combo/10 + 1 on a combo. A
            // y of 600, max score 100 and combo 25 give 50 + 3 = 53.
            mGameInterface.setScore(mScore.counterUp( (int) ( egg.getY() / 1200 * egg.getMaxScore() + (combo ? mComboCounter.getScore()/10 + 1 : 0))));
            if(combo)
                mGameInterface.onCombo(comboUp() - 1, egg.getX() + (egg.getWidth() - LabelCombo.WIDTH)/2, egg.getY() + egg.getHeight() * 0.9f);
            // One chance in 200 of turning the crushed egg gold.
            if (CrashEgg.RANDOM.nextInt(200) == 50)
                egg.setGold(true);
            if (egg instanceof EggBad2)
                mBad2Counter++;
            else if (egg instanceof EggBad3)
                mBad3Counter++;
            else if (egg instanceof EggBad4)
                mBad4Counter++;
            else if (egg instanceof EggBad5)
                mBad5Counter++;
            else if (egg instanceof EggBad6)
                mBad6Counter++;
            mBadCounter++;
        checkFigure(true);
    }

    @Override
    public void onBadEggRan(Egg egg){
        mGameInterface.lifeLost(mHeartKeeper.lifeLost());
        if(mStatus == Status.PLAYING)
            VibrationController.getInstance().vibrate(75);
        comboReset();
        // The game ends when hearts reach zero; otherwise the escaped egg counts as finished.
        if(mHeartKeeper.getCount() <= 0)
            complete();
        else
            checkFigure(true);
    }


    @Override
    public void complete() {
        if(mStatus == Status.PLAYING) {
            mStatus = Status.COMPLETED;
            // mTimer holds the seconds played: over 120 unlocks the first achievement, and over
            // 300 unlocks the second as well.
            if (mTimer > 120) {
                game.unlockAchiev("CgkI7MCtnMUNEAIQFw");
                if (mTimer > 300)
                    game.unlockAchiev("CgkI7MCtnMUNEAIQEA");
            }
            loadAchievsData();

            game.upAchiev("CgkI7MCtnMUNEAIQCA", 1);
            game.upAchiev("CgkI7MCtnMUNEAIQDw", 1);
            VibrationController.getInstance().vibrate(100);


            long score = mScore.getScore();
            ResultKeeper.get().addResult(Game.Mode.SURVIVE, score);
            game.submitOnlineScore("CgkI7MCtnMUNEAIQBA", score);
            // One yolk per 100 crushed eggs, so 250 crushed gives 2.
            mLevelCompleteLayout = new GameOverLayout(this, game, mLevel, score, (int) (mCrushedEggCounter.getScore() / 100));
            YolkKeeper.get().addYolk((int) (mCrushedEggCounter.getScore() / 100));
            mLevelCompleteLayout.setup();
            mLevelCompleteLayout.hideLayoutNow();
            mGameInterface.hideLayout(Actions.sequence(Actions.run(new Runnable() {
                @Override
                public void run() {
                    mStage.addActor(mLevelCompleteLayout);
                    mLevelCompleteLayout.showLayout(Actions.sequence());
                }
            })), true);
        }
    }

    @Override
    public void render(float delta){
        super.render(delta);
        if (mStatus == Status.PLAYING)
            mTimer += delta;
    }
}

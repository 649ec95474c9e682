/*
 * Runs a bonus level on top of GameScreen2. Eggs are added while the current wave is short, and
 * the level ends either when every egg has been served after the final wave starts, or through
 * loose(). Both ending paths mark the level with three stars, count the same achievement step,
 * award yolks and show a GameOverLayout once the game interface has hidden. Completion waits in
 * WAIT_GOLD while a gold egg that has not been taken is still on stage.
 */
package net.ralnolin.crashegg.game;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.eggs.Egg;
import net.ralnolin.crashegg.utils.VibrationController;
import net.ralnolin.crashegg.utils.YolkKeeper;
import net.ralnolin.crashegg.view.gamelayout.GameOverLayout;

public class GameScreenBonus extends GameScreen2{

    public GameScreenBonus(CrashEgg game , Level level) {
        super(game, level);
    }

    @Override
    public void checkFigure(boolean endEgg){
        // endEgg is true when an egg is finished. Progress is completed eggs over the level's egg
        // count, so 5 of 20 gives 0.25.
        if(endEgg) {
            mComletedEggCounter++;
            mGameInterface.setProgress((float) mComletedEggCounter / mLevel.getEggCount());
            mComboCounter.counterUp(1);
        }
        // A new egg is requested only before the final wave, while the wave has at most
        // getEggPrevFigureCount eggs left. After the final wave starts, completion needs an empty
        // wave and mEggCounter to reach the level's egg count.
        if (mCurrentWave.eggs.size <= mLevel.getEggPrevFigureCount() && !mFinalWaveStarted && mStatus == Status.PLAYING)
            addNewEgg();
        else if (mCurrentWave.eggs.size == 0 && mLevel.getEggCount() <= mEggCounter && mFinalWaveStarted)
            complete();
    }

    @Override
    public void complete() {
        // A gold egg still on screen delays completion until it is taken
        boolean goldSpawned = false;
        for(Egg egg : mEggArray){
            // getParent() != null limits the check to gold eggs still attached to the stage.
            if(egg.mGold && !egg.mGoldTaken && egg.getParent() != null){
                goldSpawned = true;
                break;
            }
        }
        // From WAIT_GOLD, completion happens only when complete() runs again after the gold egg is
        // gone.
        if((mStatus == Status.PLAYING || mStatus == Status.WAIT_GOLD) && !goldSpawned){
            mStatus = Status.COMPLETED;
            game.upAchiev("CgkI7MCtnMUNEAIQCA", 1);
            loadAchievsData();
            VibrationController.getInstance().vibrate(100);
            mLevel.setCompletion(Level.Completion.STAR_3);

            long score = mScore.getScore();

            // The yolk reward is level number minus two plus remaining hearts, clamped at zero;
            // level 4 with 1 heart gives 4+1-3+1 = 3.
            int score2 = mLevel.mNumber + 1 - 3 + mHeartKeeper.getCount();
            if(score2 < 0)
                score2 = 0;
            mLevelCompleteLayout = new GameOverLayout(this, game, mLevel, score, score2);
            YolkKeeper.get().addYolk(score2);
            mLevelCompleteLayout.setup();
            // The layout starts hidden and is added to the stage only inside the run action, after
            // the game interface has finished hiding.
            mLevelCompleteLayout.hideLayoutNow();
            mGameInterface.hideLayout(Actions.sequence(Actions.run(new Runnable() {
                @Override
                public void run() {
                    mStage.addActor(mLevelCompleteLayout);
                    mLevelCompleteLayout.showLayout(Actions.sequence());
                }
            })), true);
        }else if(mStatus == Status.PLAYING &&  goldSpawned)
            mStatus = Status.WAIT_GOLD;
    }

    @Override
    protected void loose() {
        if(mStatus == Status.PLAYING) {
            mStatus = Status.COMPLETED;
            mLevel.setCompletion(Level.Completion.STAR_3);
            long score = mScore.getScore();
            VibrationController.getInstance().vibrate(150);
            game.upAchiev("CgkI7MCtnMUNEAIQCA", 1);
            // On a loss the reward is (level number + 1) times hearts left, so level 4 with 2
            // hearts gives 10.
            mLevelCompleteLayout = new GameOverLayout(this, game, mLevel, score, (mLevel.mNumber + 1) * mHeartKeeper.getCount());
            YolkKeeper.get().addYolk((mLevel.mNumber + 1) * mHeartKeeper.getCount());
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
}

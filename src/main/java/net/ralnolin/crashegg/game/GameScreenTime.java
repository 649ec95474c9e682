/*
 * Runs a timed mode from a 90 second Timer that render counts down each frame. It refreshes the
 * displayed time on each whole-second change and calls complete() once the time drops below zero.
 * Waves are random except in the last 10 seconds, when the level's final wave code is used.
 * Crushing bad eggs scores by height and combo and may mark them gold or timer; crushing a good
 * egg costs 100 points and resets the combo; escaped eggs cost nothing. Below 5 seconds a looping
 * warning sound plays, and complete() stops it.
 */
package net.ralnolin.crashegg.game;

import com.badlogic.gdx.audio.Music;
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
import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.utils.VibrationController;
import net.ralnolin.crashegg.utils.YolkKeeper;
import net.ralnolin.crashegg.view.LabelCombo;
import net.ralnolin.crashegg.view.gamelayout.GameOverLayout;

public class GameScreenTime extends GameScreen2{
    protected Timer mTimer = new Timer(90);
    protected Score mCrushedEggCounter = new Score();
    private Music mTimerMusic;
    private int mTmpInt;
    /**
     * Last whole second shown, so setTime runs once per change instead of every frame.
     */
    private int mPrevTime = 0;
    /**
     * Counts bad eggs added; complete() compares it with crushed eggs.
     */
    private int mBadEggCounter;
    private int mGoodEggCounter;

    public GameScreenTime(CrashEgg game) {
        super(game, new LevelTime());
    }

    @Override
    public void addNewEgg(){
        if (mStatus == Status.PLAYING) {
            // In the last 10 seconds only the final wave code is used.
            if (mTimer.getTime() < 10)
                mCurrentWave = Waves.getWave(mLevel.getFinalWaveCode(), mLevel, this);
            else
                mCurrentWave = Waves.getWave(mLevel.getWaveCode(CrashEgg.RANDOM.nextFloat()), mLevel, this);
            for (Egg egg : mCurrentWave.eggs) {
                mGameScreen.addActor(egg);
                mMaxScore += egg.getMaxScore();
                if (!(egg instanceof EggGood1))
                    mBadEggCounter++;
                else
                    mGoodEggCounter++;
                if (mLastIceUse < Egg.ICE_TIME)
                    egg.onUseIce(mLastIceUse);
                mEggCounter++;
            }
            checkFigure(false);
        }
    }

    @Override
    public void addTime(){
        // timerUp returns the new time. A result below 6.1 after adding 5 means the bonus came
        // with under 1.1 seconds left, as when 0.8 becomes 5.8.
        if (mTimer.timerUp(5) < 6.1f)
            game.unlockAchiev("CgkI7MCtnMUNEAIQGA");
        SoundPlayer.getInstance().playSound("sounds/gettime.mp3");
    }

    @Override
    public void checkFigure(boolean endEgg){
        if (endEgg)
            mComletedEggCounter++;
        // Unlike survive mode, the status is also checked here before requesting eggs.
        if (mCurrentWave.eggs.size <= mLevel.getEggPrevFigureCount() && mStatus == Status.PLAYING)
            addNewEgg();
    }

    @Override
    public void onBadEggRan(Egg egg){
        // Escaped eggs only advance the wave; no heart is lost in this mode.
        checkFigure(true);
    }

    @Override
    public void onGoodEggCrushed(Egg egg) {
        mGameInterface.setScore(mScore.counterUp(-100));
        comboReset();
        egg.updateOnCrashAchievs(game);
        checkFigure(true);
    }

    @Override
    public void onBadEggCrushed(Egg egg, boolean combo){
        mGameInterface.setScore(mScore.counterUp( (int) ( egg.getY() / 1200 * egg.getMaxScore() + (combo ? mComboCounter.getScore()/10 + 1 : 0))));
        if(combo)
            mGameInterface.onCombo(comboUp() - 1, egg.getX() + (egg.getWidth() - LabelCombo.WIDTH)/2, egg.getY() + egg.getHeight() * 0.9f);
        mCrushedEggCounter.counterUp(1);
        // Gold needs a 1 in 200 roll and more than 5 seconds left. Otherwise a separate 1 in 50
        // roll marks the egg as a timer egg.
        if (CrashEgg.RANDOM.nextInt(200) == 50 && mTimer.getTime() > 5)
            egg.setGold(true);
        else if (CrashEgg.RANDOM.nextInt(50) == 42)
            egg.setTimer(true);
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
    public void complete() {
        if(mStatus == Status.PLAYING) {
            mStatus = Status.COMPLETED;
            // Unlocked when every bad egg added was crushed.
            if (mBadEggCounter == mCrushedEggCounter.getScore())
                game.unlockAchiev("CgkI7MCtnMUNEAIQFQ");
            game.upAchiev("CgkI7MCtnMUNEAIQCA", 1);
            game.upAchiev("CgkI7MCtnMUNEAIQGQ", 1);
            if(mTimerMusic != null && mTimerMusic.isPlaying())
                mTimerMusic.stop();
            loadAchievsData();
            VibrationController.getInstance().vibrate(100);
            long score = mScore.getScore();
            ResultKeeper.get().addResult(Game.Mode.TIME, score);
            game.submitOnlineScore("CgkI7MCtnMUNEAIQAw", score);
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
    public void render(float delta) {
        super.render(delta);
        if (mStatus == Status.PLAYING) {
            // The timer counts down by delta. The int cast truncates toward zero, so a time of
            // -0.5 still gives 0, and complete() fires once the time reaches -1 or below.
            mTmpInt = (int) mTimer.timerUp(-delta);
            if (mTmpInt != mPrevTime) {
                // The display is clamped so it never shows a negative time.
                mGameInterface.setTime(mTmpInt < 0 ? 0 : mTmpInt);
                mPrevTime = mTmpInt;
            }
            if (mTmpInt < 0)
                complete();
            // While under 5 shown seconds, the warning sound is requested on each frame and set to
            // loop. Once the time is back at 5 or more, for example after addTime, it is stopped.
            if (mTmpInt < 5 && mStatus == Status.PLAYING) {
                mTimerMusic =  SoundPlayer.getInstance().playLongSoundAsMusic("sounds/vremia.mp3");
                if(mTimerMusic != null)
                    mTimerMusic.setLooping(true);
            }else
            if(mTimerMusic != null && mTimerMusic.isPlaying())
                mTimerMusic.stop();
        }
    }
}

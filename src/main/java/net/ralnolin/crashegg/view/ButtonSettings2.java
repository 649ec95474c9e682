/*
 * An expandable menu made of a main button with a spinning foreground image and a row of
 * ButtonForSettings children. For the TOP direction, the children scale up and slide above the
 * main button on open and collapse back on close. mStatus moves CLOSED to PRECESSED to OPENED and
 * back, and clicks are ignored while PRECESSED. After each animation, a background thread sleeps
 * for the animation duration and then posts the final status to the render thread. The constructor
 * must set direction and status first, then sizes, then call closeNow, which places the children
 * in their collapsed spot.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.utils.VibrationController;

public class ButtonSettings2 extends WidgetGroup {

    /**
     * PRECESSED marks an open or close animation in progress.
     */
    public enum Status {OPENED, CLOSED, PRECESSED}
    public enum Direction {LEFT, TOP, BOTTOM, RIGHT}

    private Array<ButtonForSettings> mButtons;
    private Image mForegnd;
    private Button mMainButton;
    private float mAnimDuration;
    private float mGroupButtonWidth, mGroupButtonHeight;
    private float mSpace;
    private Status mStatus;
    private Direction mDirection;

    public ButtonSettings2(Drawable foreground, Drawable imageUp, Drawable imageChecked, Array<ButtonForSettings> buttons,
                           float animDuration, float width, float height, float posX, float posY, Direction direction){
        setTransform(true);
        //Init main button
        mMainButton = new Button(imageUp, imageChecked);
        mMainButton.setTransform(true);
        addActor(mMainButton);
        initButtonMain(foreground, direction, animDuration);

        //Init group
        initButtonGroup(buttons);

        //Sizes
        initSizeParams(width, height, posX, posY);

        //close now
        closeNow();
    }

    protected void initButtonMain(Drawable foreground, Direction direction, float animDuration){
        mDirection = direction;
        mAnimDuration = animDuration;
        // This listener sits on the group, so it also receives clicks that bubble up from the
        // child buttons. A click while PRECESSED matches neither branch and does nothing.
        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.app.log("MENU", "click");
                if (mStatus == Status.CLOSED){
                    ButtonSettings2.this.open();
                }else if (mStatus == Status.OPENED){
                    ButtonSettings2.this.close();
                }
            }
        });
        addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                SoundPlayer.getInstance().playSound("sounds/button.mp3");
                VibrationController.getInstance().vibrate();
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
            }
        });
        mForegnd = new Image(foreground);
        mForegnd.setFillParent(true);
        // The foreground is a child of the main button so it draws over the button's images. Its
        // origin is set in initSizeParams so that the spin turns around its centre.
        mMainButton.addActor(mForegnd);
        mStatus = Status.CLOSED;
    }

    protected void initButtonGroup(Array<ButtonForSettings> buttons){
        mButtons = buttons;
        for (ButtonForSettings buttonForSettings : mButtons){
            addActor(buttonForSettings);
        }
    }

    protected void initSizeParams(float width, float height, float posX, float posY){
        setSize(width, height);
        mMainButton.setSize(width, height);
        setPosition(posX, posY);
        mMainButton.setPosition(0, 0);
        mForegnd.setOrigin(width/2f, height/2f);
        // Children are 75% of the main button and their content is 80% of that. For example, a 100
        // by 100 main button gives 75 by 75 children, 60 by 60 content and mSpace -20.
        mGroupButtonWidth = width*0.75f;
        mGroupButtonHeight = height*0.75f;
        mSpace = -height*0.2f;
        for (int i=0; i<mButtons.size; i++){
            mButtons.get(i).setSizes(mGroupButtonWidth, mGroupButtonHeight, mGroupButtonWidth*0.8f, mGroupButtonHeight*0.8f);
            // A bottom-centre origin makes the scale animations grow from and shrink toward the
            // bottom edge.
            mButtons.get(i).setOrigin(mGroupButtonWidth/2f, 0f);
        }
    }

    public void open() {
        if (mStatus != Status.CLOSED){
            return;
        }
        mStatus = Status.PRECESSED;
        // 540 degrees is one and a half turns. close turns back by -540 so the net rotation
        // returns to zero.
        mForegnd.addAction(Actions.rotateBy(540f, mAnimDuration));
        // only the TOP direction is animated
        if (mDirection == Direction.TOP){
            for (int i=0; i<mButtons.size; i++){
                mButtons.get(i).addAction(Actions.scaleTo(1f, 1f, mAnimDuration));
                // Child i goes to y = height + mSpace + i*(mSpace + childHeight). With height 100
                // this gives 80, 135, 190 and so on, so each 75-tall child overlaps its neighbour
                // and the main button by 20.
                mButtons.get(i).addAction(Actions.moveTo((getWidth()-mGroupButtonWidth)/2f, getHeight()+mSpace+i*(mSpace+mGroupButtonHeight), mAnimDuration));
            }
        }
        // Sleeps for the animation length in milliseconds (0.3 s gives 300 ms). postRunnable makes
        // the status change on the render thread, where the click listener reads it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep((long) (mAnimDuration*1000f));
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            mStatus = Status.OPENED;
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void close() {
        if (mStatus != Status.OPENED){
            return;
        }
        mStatus = Status.PRECESSED;
        mForegnd.addAction(Actions.rotateBy(-540f, mAnimDuration));
        if (mDirection == Direction.TOP){
            for (int i=0; i<mButtons.size; i++){
                mButtons.get(i).addAction(Actions.scaleTo(0f, 0f, mAnimDuration));
                // Every child slides back to the first slot while shrinking to zero.
                mButtons.get(i).addAction(Actions.moveTo((getWidth()-mGroupButtonWidth)/2f, getHeight()+mSpace, mAnimDuration));
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep((long) (mAnimDuration*1000f));
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            mStatus = Status.CLOSED;
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Collapses at once with zero-duration actions from either OPENED or CLOSED. It returns false
     * and does nothing while an animation runs.
     */
    public boolean closeNow() {
        if (mStatus == Status.PRECESSED){
            return false;
        }
        if (mDirection == Direction.TOP){
            for (int i=0; i<mButtons.size; i++){
                mButtons.get(i).addAction(Actions.scaleTo(0f, 0f));
                mButtons.get(i).addAction(Actions.moveTo((getWidth()-mGroupButtonWidth)/2f, getHeight()+mSpace));
            }
        }
        mStatus = Status.CLOSED;
        return true;
    }
}

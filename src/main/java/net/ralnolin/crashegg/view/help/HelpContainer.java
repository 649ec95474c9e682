/*
 * Shows one help page at a time inside a clipped frame and slides between pages with left and
 * right arrow buttons. The constructor stacks a background button, the clipping frame that holds
 * every page, and the two arrows. setSize(width, height, buttonWidth, buttonHeight) lines the
 * pages up one container width apart and returns to the first page. slideLeft and slideRight move
 * every page by one width in the same animation and update mCurrentActor. They block further
 * slides through mAnimNow until a background thread, after the animation time, posts a reset to
 * the render thread.
 */
package net.ralnolin.crashegg.view.help;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.view.ButtonImage;

public class HelpContainer extends WidgetGroup {
    /**
     * Length of a slide in seconds, used both for the moveTo actions and for the sleep that ends
     * the slide lock.
     */
    public static final float ANIM_DURATION = 0.3f;

    protected Button mButton;
    protected final CrashEgg crashEgg;
    /**
     * Index of the page in view; the bounds checks in the slide methods keep it between 0 and the
     * last index.
     */
    protected int mCurrentActor;
    protected HelpContentActor[] mHelpContentActors;
    protected Button mContainer;
    protected ButtonImage mLeftButton;
    protected ButtonImage mRightButton;
    /**
     * Set while a slide animation runs; both slide methods do nothing while it is true, so quick
     * repeated taps cannot stack moves.
     */
    protected boolean mAnimNow = false;

    public HelpContainer(Drawable background, Drawable button, Drawable left, Drawable leftPressed, Drawable right, Drawable rightPressed,
                         HelpContentActor[] helpContentActors, CrashEgg crashEgg) {
        super();
        this.crashEgg = crashEgg;
        // Transform is enabled so that the centred origin set in setSize applies when the group is
        // scaled or rotated.
        setTransform(true);
        // Only children can be hit, so the group's own bounds do not take touches.
        setTouchable(Touchable.childrenOnly);
        mButton = new Button(button);
        addActor(mButton);
        mContainer = new Button(background);
        // The frame is not touchable, so taps fall through to the background button beneath it.
        // Clipping hides the pages that lie outside the frame.
        mContainer.setTouchable(Touchable.disabled);
        mContainer.setClip(true);
        addActor(mContainer);

        mHelpContentActors = helpContentActors;
        for (int i = 0; i < mHelpContentActors.length; i++) {
            mContainer.addActor(mHelpContentActors[i]);
        }

        mLeftButton = new ButtonImage(background, left, leftPressed, left);
        mRightButton = new ButtonImage(background, right, rightPressed, right);
        // The left arrow brings back the previous page, which means moving every page to the
        // right, so it calls slideRight; the right arrow does the opposite.
        mLeftButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                slideRight();
                event.reset();
            }
        });
        mRightButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                slideLeft();
                event.reset();
            }
        });
        addActor(mLeftButton);
        addActor(mRightButton);
    }

    /**
     * The right arrow shows only when a later page exists, and the left arrow only when an earlier
     * one does; with a single page both are hidden.
     */
    public void setVisibleButtons(){
        if(mCurrentActor < mHelpContentActors.length - 1){
            mRightButton.setVisible(true);
        }else{
            mRightButton.setVisible(false);
        }
        if(mCurrentActor > 0){
            mLeftButton.setVisible(true);
        }else{
            mLeftButton.setVisible(false);
        }

    }

    /**
     * Centres the background button of buttonWidth x buttonHeight in the group, then centres the
     * frame at 90% of that size inside it.
     */
    public void setSize(float width, float height, float buttonWidth, float buttonHeight) {
        super.setSize(width, height);
        setOrigin(width/2, height/2);
        if (mButton != null) {
            mButton.setSize(buttonWidth, buttonHeight);
            mButton.setPosition((width - buttonWidth)/2, (height - buttonHeight)/2);
        }
        if (mContainer != null) {
            mContainer.setSize(buttonWidth*0.9f, buttonHeight*0.9f);
            mContainer.setPosition((width - buttonWidth*0.9f)/2, (height - buttonHeight*0.9f)/2);
        }

        if (mHelpContentActors != null) {
            for (int i = 0; i < mHelpContentActors.length; i++) {
                if (mHelpContentActors[i] != null) {
                    mHelpContentActors[i].setSize(buttonWidth*0.9f, buttonHeight*0.9f);
                    // Page i starts at x = width * i, so with width 500 the pages sit at 0, 500
                    // and 1000, and only page 0 is inside the frame. The index is reset to 0 to
                    // match these positions.
                    mHelpContentActors[i].setPosition(width*i, 0);
                }
            }
            mCurrentActor = 0;
            setVisibleButtons();
        }

        if (mLeftButton != null) {
            // The arrows are fixed 107-unit squares in the bottom-left and bottom-right corners of
            // the group.
            mLeftButton.setSize(107, 107);
            mLeftButton.setPosition(0,0);
        }

        if (mRightButton != null) {
            mRightButton.setSize(107, 107);
            mRightButton.setPosition(width - 107,0);
        }
    }

    public void slideLeft(){
        if(mCurrentActor < mHelpContentActors.length - 1 && !mAnimNow) {
            mAnimNow = true;
            for (int i = 0; i < mHelpContentActors.length; i++) {
                // Page i moves to (i - (mCurrentActor + 1)) * width; from page 0 with width 500,
                // page 1 goes to 0 and page 0 to -500.
                mHelpContentActors[i].addAction(Actions.moveTo((i - (mCurrentActor + 1)) * getWidth(), 0, ANIM_DURATION));
            }
            // The index and the arrows update at once, before the animation finishes.
            mCurrentActor++;
            setVisibleButtons();
            // The thread sleeps for the animation length (300 ms), then hands the unlock to
            // Gdx.app.postRunnable so that mAnimNow changes on the render thread.
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep((int) (1000 * ANIM_DURATION));
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                mAnimNow = false;
                                if (crashEgg != null) {
                                    // Arriving at the last page unlocks an achievement through
                                    // crashEgg, using a fixed id; with a null crashEgg this step
                                    // is skipped.
                                    if (mCurrentActor ==
                                            mHelpContentActors.length - 1) {
                                        crashEgg.unlockAchiev("CgkI7MCtnMUNEAIQFA");
                                    }
                                }
                            }
                        });
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        }
    }

    public void slideRight(){
        if(mCurrentActor > 0 && !mAnimNow) {
            mAnimNow = true;
            for (int i = 0; i < mHelpContentActors.length; i++) {
                // Mirror of slideLeft: page i moves to (i - (mCurrentActor - 1)) * width, so the
                // previous page lands at x = 0.
                mHelpContentActors[i].addAction(Actions.moveTo((i - (mCurrentActor - 1)) * getWidth(), 0, ANIM_DURATION));
            }
            mCurrentActor--;
            setVisibleButtons();
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep((int) (1000 * ANIM_DURATION));
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                mAnimNow = false;
                            }
                        });
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }
            });
            thread.start();

        }
    }

    @Override
    public boolean addListener(EventListener listener) {
        // Listeners added to the container go to the background button, so outside code reacts to
        // taps on the button and not to the arrows or pages.
        return mButton.addListener(listener);
    }
}

/*
 * Wraps a particle effect in a scene2d actor: act advances the effect, draw renders it, and
 * setPosition moves its emitters too. start and stop toggle a started flag that, together with the
 * loop flag, makes act restart a finished effect.
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ParticlesActor extends Actor {

    protected ParticleEffect mEffect;
    protected boolean mLoop = false;
    protected boolean mStarted = false;

    /**
     * Non-looping: a completed effect stays finished until start is called again.
     */
    public ParticlesActor(ParticleEffect effect) {
        mEffect = effect;
    }

    public ParticlesActor(ParticleEffect effect, boolean loop) {
        mEffect = effect;
        mLoop = loop;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // act() has already updated the effect this frame
        mEffect.draw(batch);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        mEffect.update(delta);
        // Restarting only while started lets stop end a looping effect for good.
        if(mEffect.isComplete() && mLoop && mStarted) {
            mEffect.start();
        }
    }

    public ParticleEffect getEffect() {
        return mEffect;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x,y);
        mEffect.setPosition(x,y);
    }

    public synchronized void start() {
        mStarted = true;
        mEffect.start();
    }

    public synchronized void stop() {
        mStarted = false;
        mEffect.reset();
    }

}

/*
 * Layers a stretched Image over a ParticlesActor. The particles are added first so they draw
 * behind the image, and setSize keeps them at the group's centre, so a 200 by 100 group puts them
 * at (100, 50).
 */
package net.ralnolin.crashegg.view;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

public class ImageParticleGroup extends WidgetGroup{

    public Image mImage;
    public ParticlesActor mParticlesActor;

    public ImageParticleGroup(Image image, ParticlesActor particlesActor){
        mImage = image;
        mParticlesActor = particlesActor;
        addActor(mParticlesActor);
        addActor(mImage);
        mImage.setFillParent(true);
        mImage.setScaling(Scaling.stretch);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        if (mParticlesActor != null) {
            mParticlesActor.setPosition(width / 2f, height / 2f);
        }
    }

    public void setImage(Drawable image){
        mImage.setDrawable(image);
    }
}

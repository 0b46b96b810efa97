/*
 * Animated sprite that also moves horizontally: frame selection comes from the parent's update(),
 * while move() shifts left by velocity per unit of delta. orgVelocity is only stored and returned
 * here.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;

import java.util.AbstractList;

public class AnimationFlightObject extends AnimationDrawableObject implements Movable {
    protected float velocity;
    protected float orgVelocity;

    public AnimationFlightObject(){
    }

    public AnimationFlightObject(float left, float top, float velocity, Bitmap bitmap) {
        super(left, top, bitmap);
        this.velocity = velocity;
    }

    public AnimationFlightObject(float left, float top, float velocity, Bitmap[] bitmaps) {
        super(left, top, bitmaps);
        this.velocity = velocity;
    }

    /* Updatable */

    @Override
    public void update(long playTime, long delta, AbstractList<Drawable> list) {
        super.update(playTime, delta, list);
    }

    /* Movable */

    public void move(long playTime, long delta) {
        // Only x changes, and a negative velocity moves leftward; for example, velocity -0.5 with
        // delta 16 moves the object 8 px left.
        left += delta * velocity;
    }

    public float getVelocity(){
        return velocity;
    }

    public void setVelocity(float vel){
        velocity = vel;
    }

    public void setOrgVelocity(float orgVel){
        orgVelocity = orgVel;
    }

    public float getOrgVelocity(){
        return orgVelocity;
    }
}

/*
 * Contract for a drawable that cycles through a fixed set of frames, with a per-frame delay, start
 * and stop, looping, and a completion flag for one-pass runs.
 */
package zennodex.TVgame.spaceflight.model;

public interface AnimationDrawable extends Drawable {
    public int getFrameLength();
    public void setFrameLength(int length);
    public int getCurrIndex();
    public void setCurrIndex(int index);
    public long getDelay();
    public void setDelay(long delay);
    public void start();
    public void stop();
    public void setLoop(boolean isLoop);
    public boolean isAnimationComplete();
}

/*
 * Animates one group's position and alpha by linear interpolation, queuing the native translate
 * and alpha calls on the GL thread at each step and then requesting a redraw. setTarget,
 * animateMove and animateAlpha must all be called before start, since apply reads the target and
 * both coordinates.
 */
package com.norbetor.android.map.animator;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.JniScene;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.layer.FMGroup;

/**
 * 组动画：移动与透明度
 */
public class FMGroupAnimator extends FMAnimator {

    private final FMMap map;
    private FMGroup target;
    private FMMapCoord fromCoord;
    private FMMapCoord toCoord;
    private float fromAlpha;
    private float toAlpha;

    public FMGroupAnimator(FMMap map) {
        this.map = map;
    }

    public FMGroupAnimator setTarget(FMGroup group) {
        this.target = group;
        return this;
    }

    public FMGroupAnimator animateMove(FMMapCoord from, FMMapCoord to) {
        this.fromCoord = from;
        this.toCoord = to;
        return this;
    }

    public FMGroupAnimator animateAlpha(float from, float to) {
        this.fromAlpha = from;
        this.toAlpha = to;
        return this;
    }

    public FMGroupAnimator setDurationTime(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    protected void apply(final float f) {
        // The target is copied into a local so that a clear() between queuing and running does not
        // leave the runnable reading a null field.
        final FMGroup group = target;
        map.batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                // Each axis is from + (to - from) * f; with x going from 10 to 30, f = 0.25 gives
                // 15.
                JniScene.groupTranslate(group.getHandle(),
                        (float) (fromCoord.x + (toCoord.x - fromCoord.x) * f),
                        (float) (fromCoord.y + (toCoord.y - fromCoord.y) * f),
                        (float) (fromCoord.z + (toCoord.z - fromCoord.z) * f));
                // Alpha going from 1 to 0 gives 0.5 at f = 0.5.
                JniScene.alpha(group.getHandle(), fromAlpha + (toAlpha - fromAlpha) * f);
            }
        });
        map.updateMap();
    }

    @Override
    public void clear() {
        super.clear();
        target = null;
    }
}

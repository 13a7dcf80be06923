// Stand-in for AMap (com.amap.api.maps.model.animation.AnimationSet): marker animations run together.
package com.amap.api.maps.model.animation;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {
    final boolean shareInterpolator;
    final List<Animation> animations = new ArrayList<>();

    public AnimationSet(boolean shareInterpolator) {
        this.shareInterpolator = shareInterpolator;
    }

    /**
     * Only stored; the added animations never run here.
     */
    public void addAnimation(Animation animation) {
        animations.add(animation);
    }
}

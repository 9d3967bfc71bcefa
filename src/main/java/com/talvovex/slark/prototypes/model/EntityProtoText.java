/*
 * Plain holder for one entity prototype, with one public field per optional component such as
 * health, hit box or velocity. It has no logic, and every field starts null, so code using it must
 * check for components a prototype leaves out.
 */
package com.talvovex.slark.prototypes.model;

import com.talvovex.slark.prototypes.AccelerationProto;
import com.talvovex.slark.prototypes.ControllerProto;
import com.talvovex.slark.prototypes.AnimationProto;
import com.talvovex.slark.prototypes.DeadProto;
import com.talvovex.slark.prototypes.EffectProto;
import com.talvovex.slark.prototypes.ExpireProto;
import com.talvovex.slark.prototypes.HealthProto;
import com.talvovex.slark.prototypes.HitBoxProto;
import com.talvovex.slark.prototypes.SoundProto;
import com.talvovex.slark.prototypes.SpineAnimationProto;
import com.talvovex.slark.prototypes.VelocityProto;

public class EntityProtoText {
    public AccelerationProto acceleration;
    public AnimationProto animation;
    public ControllerProto controller;
    public DeadProto dead;
    public EffectProto effect;
    public HealthProto health;
    public HitBoxProto hit_box;
    public ExpireProto expire;
    public SoundProto sound;
    public SpineAnimationProto spine_animation;
    public VelocityProto velocity;
}

/*
 * Drives an OverlayLayer through a two-phase transition, splitting the animator's fraction so the
 * first half fills firstPhase and the second half fills secondPhase. begin marks the host
 * controller as transitioning, and end clears that flag. end also resets activeTransition and runs
 * the optional completion callback after the final layout.
 */
package com.talsalia.core;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;

class TransitionTimingTarget extends TimingTargetAdapter
{


    final Animator.Direction direction;


    final Runnable onComplete;


    final OverlayLayer owner;


    TransitionTimingTarget(OverlayLayer layer, Animator.Direction direction, Runnable onComplete)
    {
        this.owner = layer;
        this.direction = direction;
        this.onComplete = onComplete;
    }


    /**
     * Example: fraction 0.25 gives firstPhase 0.5 and secondPhase 0; fraction 0.75 gives
     * firstPhase 1 and secondPhase 0.5. With a non-null key, the first half also pins firstPhase
     * at 1.
     */
    public void timingEvent(Animator animator, double fraction)
    {
        final String key = OverlayHost.getKey();
        if(fraction <= 0.5)
        {
            owner.firstPhase = fraction * 2;
            owner.secondPhase = 0;
            if(key != null)
            {
                owner.firstPhase = 1;
                owner.secondPhase = (fraction - 0.5) * 2;
            }
        }
        else
        {
            owner.firstPhase = 1;
            owner.secondPhase = (fraction - 0.5) * 2;
        }
        owner.doLayout();
    }


    /**
     * Lays out at the fully applied state, sets the transitioning flag, then lays out again at
     * zero so the animation starts from the start state.
     */
    public void begin(Animator animator)
    {
        super.begin(animator);
        owner.firstPhase = 1;
        owner.secondPhase = 1;
        owner.doLayout();
        owner.host.controller.setTransitioning(true);
        owner.firstPhase = 0;
        owner.secondPhase = 0;
        owner.doLayout();
    }


    public void end(Animator animator)
    {
        final String key = OverlayHost.getKey();
        // A forward run finishes at 1,1 unless a key is present, and a backward run always
        // finishes at 0,0.
        if(direction == Animator.Direction.FORWARD)
        {
            owner.firstPhase = 1;
            owner.secondPhase = 1;
            if(key != null)
            {
                owner.firstPhase = 0;
                owner.secondPhase = 0;
            }
        }
        else
        {
            owner.firstPhase = 0;
            owner.secondPhase = 0;
        }
        owner.revalidate();
        owner.activeTransition = null;
        owner.host.controller.setTransitioning(false);
        if(onComplete != null)
        {
            onComplete.run();
        }
    }
}

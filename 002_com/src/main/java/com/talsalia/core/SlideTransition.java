/*
 * Drives a two-stage slide of an animated panel from an animator's timing callbacks. Each callback
 * writes the panel's first and second progress values and then lays the panel out, so the layout
 * reads those fields. During the run the first half advances the first stage and the second half
 * advances the second. At the end the overlay content is hidden, the panel's pending animation is
 * cleared and the optional finish callback runs.
 */
package com.talsalia.core;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;

 class SlideTransition extends TimingTargetAdapter {
        final Animator.Direction direction;
        final Runnable onFinish;
        final AnimatedPanel panel;
        
        SlideTransition(AnimatedPanel animatedPanel, Animator.Direction animationDirection, Runnable finishCallback) {
            this.panel = animatedPanel;
            this.direction = animationDirection;
            this.onFinish = finishCallback;
        }

        @Override
        public void timingEvent(Animator animator, double fraction) {
        	int[] state = FrameOverlay.getFlags();
            // Fraction 0.25 gives first 0.5 and second 0, while fraction 0.75 gives first 1 and
            // second 0.5.
            if (fraction <= 0.5D) {
                this.panel.firstProgress = fraction * 2.0D;
                this.panel.secondProgress = 0.0D;
                
                if (state != null) {
                    this.panel.firstProgress = 1.0D;
                    this.panel.secondProgress = (fraction - 0.5D) * 2.0D;
				}
            } else {
                this.panel.firstProgress = 1.0D;
                this.panel.secondProgress = (fraction - 0.5D) * 2.0D;
            }

            this.panel.doLayout();
        }

        @Override
        public void begin(Animator animator) {
            super.begin(animator);
            // The content is shown between a layout at full progress and a layout at zero, so the
            // animation frames start from the collapsed layout.
            this.panel.firstProgress = 1.0D;
            this.panel.secondProgress = 1.0D;
            this.panel.doLayout();
            this.panel.overlay.content.setShown(true);
            this.panel.firstProgress = 0.0D;
            this.panel.secondProgress = 0.0D;
            this.panel.doLayout();
        }

        @Override
        public void end(Animator animator) {
        	int[] state = FrameOverlay.getFlags();
            if (this.direction == Animator.Direction.FORWARD) {
                this.panel.firstProgress = 1.0D;
                this.panel.secondProgress = 1.0D;
                
                if (state != null) {
                    this.panel.firstProgress = 0.0D;
                    this.panel.secondProgress = 0.0D;
				}
            } else {
                this.panel.firstProgress = 0.0D;
                this.panel.secondProgress = 0.0D;
            }

            this.panel.revalidate();
            // This is cleared before the finish callback, so the panel no longer holds this run
            // when the callback executes.
            this.panel.pendingAnimation = null;
            this.panel.overlay.content.setShown(false);
            if (this.onFinish != null) {
                this.onFinish.run();
            }
        }
    }

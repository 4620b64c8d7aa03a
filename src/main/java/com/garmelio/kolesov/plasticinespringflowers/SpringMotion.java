/*
 * Time-based offset animator for one drawn item: getX and getY give the base position plus
 * offsets, and getScale gives the accumulated scale offset. With a keyframe count of 0, update
 * clamps X to the setBounds range and then steps every unlocked value using setVelocity and
 * setScaleRange. With keyframes, update applies only the current keyframe and advances the index
 * once its limits are passed; a type 2 keyframe restarts at index 0. The setters must run before
 * the first update.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.os.SystemClock;

public class SpringMotion {
	private boolean lockX;
	private boolean lockY;
	private boolean bounceX = false;
	private boolean bounceY = false;
	private boolean bounceScale = false;
	private float offsetX;
	private float offsetY;
	private float velocityX;
	private float velocityY;
	/**
	 * Both start at 0, so the first step measures the whole time since boot and, through the cap
	 * in computeStep, moves by a full velocity.
	 */
	private long lastXTime;
	private long lastYTime;
	/**
	 * Hold the negated maxima from setBounds: a maximum of 20 is stored as -20, and checkBounds
	 * tests against both -20 and 20.
	 */
	private float boundX;
	private float boundY;
	private float baseY;
	private float baseX;
	private boolean lockScale;
	private boolean lockScaleOffset;
	private float offsetScale;
	private float velocityScale;
	private int durationScale;
	private int durationX;
	private int durationY;
	private long lastOffsetScaleTime;
	private float boundScale;
	private float baseScale;
	private int scaleAmount;
	private int scaleDuration;
	/**
	 * The only value getScale returns; it is changed by updateScaleOffset and by scale keyframes.
	 */
	private float scaleOffset;
	private long lastScaleOffsetTime;
	private int keyframeIndex;
	private boolean usesKeyframes;
	private Keyframe[] keyframes;

	SpringMotion(float baseX, float baseY, float baseScale, int mKeyframes) {
		this.baseX = baseX;
		this.baseY = baseY;
		this.baseScale = baseScale;

		// SprinkMnimation Keyframes Begin
		if (mKeyframes > 0) {
			keyframeIndex = 0;
			usesKeyframes = true;

			// keyframeIndex is 0-based, while the setKeyframe methods take 1-based slots. Every
			// slot must be filled before update reaches it, or stepKeyframe reads null.
			keyframes = new Keyframe[mKeyframes];
		}
		// SprinkMnimation Keyframes End

	}

	// Integer division of the elapsed time by the duration; steps above 1.1 are not scaled
	private float computeStep(float velocity, int duration, long time,
			long lastTime) {

		// The step is therefore 0 or the full velocity: with duration 50, a 40 ms gap gives 0, 70
		// ms gives 1, and 120 ms gives 2, which the cap turns into velocity. A duration of 0
		// throws ArithmeticException.
		float elapsedTime = (time - lastTime) / duration;
		if (elapsedTime > 1.1f) {
			return velocity;
		}
		return velocity * elapsedTime;
	}

	// Keyframes Begin
	
	private void applyKeyframe(Keyframe kf) {
		boolean boundXactivated = false;
		boolean boundYactivated = false;
		boolean boundScaleActivated = false;

		// Types 0 and 3 move X and Y toward the keyframe's limits, stepping with the durations
		// from setVelocity. An axis that is past its limit, has zero velocity or has no duration
		// counts as done.
		if ((kf.type() == 0) || (kf.type() == 3)) {// Movements

			long time = SystemClock.elapsedRealtime();
			

			if (!isPastLimit(offsetX, kf.limitX(), kf.velocityX()) && durationX > 0) {
					
					offsetX += computeStep(kf.velocityX(), durationX, time,	lastXTime);
					lastXTime = time;
				

			} else {
				boundXactivated = true;
			}

			if (!isPastLimit(offsetY, kf.limitY(), kf.velocityY()) && durationY > 0) {
				
					time = SystemClock.elapsedRealtime();
					offsetY += computeStep(kf.velocityY(), durationY, time, lastYTime);
					lastYTime = time;
				
				
			} else {
				boundYactivated = true;
			}

		}

		if (kf.type() == 1) {// Scale
			
			
				SystemClock.elapsedRealtime();
				// Scale keyframes add their velocity directly, with no time scaling, and need a
				// nonzero scaleDuration from setScaleRange.
				if (!isPastLimit(scaleOffset, kf.limitScale(),kf.velocityScale()) && scaleDuration > 0) {
					
						long time = SystemClock.elapsedRealtime();
						scaleOffset += kf.velocityScale();
						lastScaleOffsetTime = time;
					
					
				} else {
					boundScaleActivated = true;
				}
			
		}

		if ((kf.type() == 0) || (kf.type() == 3)) {// Movements

			// The index moves on only when both axes are done and never past the last slot, so a
			// final keyframe stays current without further change. A type 3 keyframe also calls
			// reverse on itself when it is left.
			if (boundXactivated && boundYactivated) {

				if (keyframeIndex < keyframes.length - 1) {

					keyframeIndex++;

					if (kf.type() == 3)
						kf.reverse();
				}

			}
		}

		if (kf.type() == 1) {// Scale
			if (boundScaleActivated) {

				if (keyframeIndex < keyframes.length - 1) {

					keyframeIndex++;
				}

			}
		}

	}
	
	// Keyframes End	

	private boolean isPastLimit(float offset, float limit, float velocity) {
		// Limits are exclusive, so the offset overshoots by up to one step: offset 10, limit 10
		// and velocity 2 is not past, steps to 12, and only then counts as past.
		return (velocity == 0)
				|| (velocity > 0 && offset > limit)
				|| (velocity < 0 && offset < limit); 
	}

	private void updateOffsetX() {

		if (!lockX) {

			long time = SystemClock.elapsedRealtime();
			offsetX += computeStep(velocityX, durationX, time, lastXTime);
			lastXTime = time;
		}

	}

	private void updateOffsetY() {

		if (!lockY) {

			long time = SystemClock.elapsedRealtime();
			offsetY += computeStep(velocityY, durationY, time, lastYTime);
			lastYTime = time;
		}

	}

	private void updateOffsetScale() {

		if (!lockScale) {

			long time = SystemClock.elapsedRealtime();
			offsetScale += computeStep(velocityScale, durationScale, time, lastOffsetScaleTime);
			lastOffsetScaleTime = time;

		}

	}

	private void updateScaleOffset() {

		if (!lockScaleOffset) {

			long time = SystemClock.elapsedRealtime();
			scaleOffset += computeStep(scaleAmount, scaleDuration, time, lastScaleOffsetTime);
			lastScaleOffsetTime = time;

		}

	}
	
	
	private void checkBounds()
	{
	      // With bounds of 20 (boundX -20), X is out of range below -20 or above 20. An offset of
	      // 23 with velocity 2 is set to 18, and -23 is set to -18. Only X is clamped here, and a
	      // reversal needs the matching bounce flag.
	      boolean boundXactivated = ((offsetX < boundX) || (offsetX > -boundX));
	      boolean	boundYactivated = ((offsetY < boundY) || (offsetY > -boundY));
	      boolean	boundScaleActivated = ((offsetScale < boundScale) || (offsetY > -boundScale));
	       if(boundXactivated){
	          		   
	    	if (offsetX > -boundX)
	        	   offsetX = -boundX-velocityX;
	           if (offsetX < boundX)
	        	   offsetX = boundX+velocityX;
	           
	           }  
	         
	   if(boundXactivated && bounceX)
	       bounceOffsetX();

	   if(boundYactivated && bounceY)
	       bounceOffsetY();
	     
	   if(boundScaleActivated && bounceScale)
	       bounceOffsetScale();
     }
	
	private void bounceOffsetScale() {

		if (!bounceScale)
			offsetScale = 0.0f;
		else
			velocityScale *= -1;


	}

	private void bounceOffsetY() {

		if (!bounceY)
			offsetY = 0.0f;
		else
			velocityY *= -1;

	}

	private void bounceOffsetX() {

		if (!bounceX)
			offsetX = 0.0f;

		else
			velocityX *= -1;

	}

	private void stepKeyframe() {

		Keyframe kf = keyframes[keyframeIndex];

		if (kf.type() != 2)
			applyKeyframe(kf);
		else
			keyframeIndex = 0; // Restart Animation
	}

	public void update(long time) {
    
		
		if (!usesKeyframes) {
			
			checkBounds(); // Keyframes Turn off Boundaries
			
			// The clamp above acted on the previous call's result, so the step taken now can leave
			// X beyond the bound until the next call.
			updateOffsetX();
			updateOffsetY();
			updateOffsetScale();
			updateScaleOffset();

		} else {

			stepKeyframe();
		}

	}

	public float getX() {
		return baseX + offsetX;

	}

	public float getY() {
		return baseY + offsetY;

	}

	public float getScale() {

		return scaleOffset;
	}

	public void setBounds(float maxOffsetX, float maxOffsetY,
			float maxOffsetScale) {

		boundX = -maxOffsetX;
		boundY = -maxOffsetY;
		boundScale = -maxOffsetScale;

	}

	public void setVelocity(float velocityXmm, float velocityYmm,
			float velocityScalemm, int mdurationX, int mdurationY,
			int mdurationScale) {

		// A zero velocity or duration locks the axis instead of storing it, which also keeps
		// computeStep from dividing by zero.
		if (velocityXmm != 0 && mdurationX != 0) {
			lockX = false;
			velocityX = velocityXmm;
			durationX = mdurationX;
		} else {
			lockX = true;
		}

		if (velocityYmm != 0 && mdurationY != 0) {
			lockY = false;
			velocityY = velocityYmm;
			durationY = mdurationY;
		} else {
			lockY = true;
		}

		if (velocityScalemm != 0 && mdurationScale != 0) {
			lockScale = false;
			velocityScale = velocityScalemm;
			durationScale = mdurationScale;
		} else {
			lockScale = true;
		}

	}

	public void setKeyframe(int keyframeIndex, float mlimitX, float mlimitY,
			float mlimitScale, float mvelocityX, float mvelocityY,
			float mvelocityScale, int mduration) {

		Keyframe kf = new Keyframe(mlimitX, mlimitY, mlimitScale, mvelocityX,
				mvelocityY, mvelocityScale, mduration);

		// Slot 1 writes keyframes[0]. A slot outside 1 to the constructor's count throws, and
		// without keyframe mode the array is null.
		keyframes[keyframeIndex - 1] = kf;

	}

	public void setKeyframeVelocity(int keyframeIndex, float mvelocityX,
			float mvelocityY, int keyframeToggleDuration) {
		Keyframe kf = keyframes[keyframeIndex - 1];
		kf.capture(mvelocityX, mvelocityY, keyframeToggleDuration, offsetX,
				offsetY, offsetScale);

	}

	public void setKeyframeFromBase(int keyframeIndex, int mduration) {
		Keyframe kf = new Keyframe(baseX, baseY, baseScale, mduration);
		keyframes[keyframeIndex - 1] = kf;

	}

	public void setKeyframeFixed(int keyframeIndex, int mduration, int maxDX,
			int maxDY) {
		Keyframe kf = new Keyframe(mduration, maxDX, maxDY);
		keyframes[keyframeIndex - 1] = kf;

	}

	public void setKeyframeToggle(int keyframeIndex, boolean mincr) {
		Keyframe kf = new Keyframe(mincr);
		keyframes[keyframeIndex - 1] = kf;

	}

	public void setScaleRange(int mscaleAmount, int mscaleDuration) {

		// A zero amount or duration locks scaleOffset against time steps. Otherwise the int amount
		// is added per full step; for example, amount 3 adds 3 whenever computeStep returns a full
		// step.
		if (mscaleAmount != 0 && mscaleDuration != 0) {
			lockScaleOffset = false;
			scaleAmount = mscaleAmount;
			scaleDuration = mscaleDuration;
		} else {
			lockScaleOffset = true;
		}

	}

}

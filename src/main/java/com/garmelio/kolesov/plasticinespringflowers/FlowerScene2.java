/*
 * Keeps eleven flowers in parallel arrays indexed by flower. updateAll advances each flower's wind
 * phase and a damped spring on its lean, onTouch kicks the spring's velocity, and drawAll turns
 * each quad about its foot by the lean. Indices 0 to 5 form the back row and 6 to 10 the front,
 * drawn in two calls, layer -1 and layer 1. setVariant has no GL handle, so it only flags the
 * shader and drawAll reloads it.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.content.res.Resources;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * The flowers: a back row drawn behind the insects (layer -1) and a front row drawn over them
 * (layer 1). Each one sways in the wind about the foot of its stem, and a touch near it pushes it
 * away from the finger. Variant 1 (night) tints them.
 */
public class FlowerScene2 {
	private static final int COUNT=11;
	/** Flowers below this index form the back row. */
	private static final int BACK_COUNT=6;
	private Quad[] flowers=new Quad[COUNT];
	private float[] baseX=new float[COUNT];
	private float[] baseY=new float[COUNT];
	private float[] halfWidth=new float[COUNT];
	private float[] halfHeight=new float[COUNT];
	/** Lean in degrees, counter-clockwise, and its change per step. */
	private float[] angle=new float[COUNT];
	private float[] velocity=new float[COUNT];
	private float[] phase=new float[COUNT];
	private float[] windRate=new float[COUNT];
	private long lastTime;
	private int variant;
	private boolean shaderDirty;

	public FlowerScene2(Resources resources, boolean landscape){
		for(int i=0;i<COUNT;i++){
			boolean back=i<BACK_COUNT;
			// The back row sits at x -5 to 5 in steps of 2 and the front row at -4 to 4, in the
			// gaps. Example: i=6 is the first front flower, at -4.
			baseX[i]=back ? -5f+2f*i : -4f+2f*(i-BACK_COUNT);
			baseY[i]=back ? -2.6f : -3.6f;
			halfWidth[i]=back ? .25f : .35f;
			halfHeight[i]=back ? .7f : 1f;
			// The quad stands on its lower edge, so a rotation of the model turns it about its foot.
			flowers[i]=new Quad(0, halfHeight[i], 0, halfWidth[i], halfHeight[i], 1, 0f, 0f, 1f, 1, 1, 1, 1);
			// A random start phase and a rate of 0.01 to 0.02 per step keep the flowers out of
			// step; one wind cycle takes about 314 to 628 steps, roughly 3 to 6 seconds at 10 ms a
			// step.
			phase[i]=6.2831855f*(float)Math.random();
			windRate[i]=0.01f+0.01f*(float)Math.random();
		}
	}

	private String activeFragmentShader(){
		return (variant==1) ? Sky.tintedFragmentShader : Sky.fragmentShader;
	}

	/**
	 * Only index 0 is handled: value 0 is day, 1 is night. The shader is swapped on the next draw.
	 */
	public void setVariant(int index, int value){
		// Setting the current value again does nothing, so no reload is triggered.
		if(index==0 && (value==0 || value==1) && value!=variant){
			variant=value;
			shaderDirty=true;
		}
	}

	/**
	 * A press or drag (actions 0 and 2) at scene point x, y sets every flower whose quad, widened
	 * by 0.3 on each side, holds the point leaning away from it.
	 */
	public void onTouch(int action, float x, float y){
		if(action!=MotionEvent.ACTION_DOWN && action!=MotionEvent.ACTION_MOVE)return;
		for(int i=0;i<COUNT;i++){
			// The box runs 0.3 past each side in x and from 0.3 below the foot to 0.3 above the
			// top in y. Example: flower 0 takes x in (-5.55, -4.45) and y in (-2.9, -1.0). The
			// velocity is set, not added, to 2 degrees per step, negative when the finger is left
			// of the stem, so the flower leans away.
			if(Math.abs(x-baseX[i])<halfWidth[i]+.3f && y>baseY[i]-.3f && y<baseY[i]+2f*halfHeight[i]+.3f)
				velocity[i]=(x<baseX[i]) ? -2f : 2f;
		}
	}

	/**
	 * One step at most per 10 ms, the time unit of the other layers: a damped spring draws each
	 * flower toward its wind lean, which swings within 3 degrees either way.
	 */
	public void updateAll(){
		long now=SystemClock.elapsedRealtime();
		if(now-lastTime<10)return;
		lastTime=now;
		for(int i=0;i<COUNT;i++){
			phase[i]+=windRate[i];
			// Wrapping keeps the phase small, so float precision holds over long runs.
			if(phase[i]>6.2831855f)phase[i]-=6.2831855f;
			// Each step adds 1% of the gap to the wind lean 3·sin(phase), then keeps 97% of the
			// velocity; a touch kick of 2 therefore dies away over a few hundred steps.
			velocity[i]=0.97f*(velocity[i]+0.01f*(3f*(float)Math.sin(phase[i])-angle[i]));
			angle[i]+=velocity[i];
		}
	}

	/**
	 * Layer -1 draws the back row and layer 1 the front row.
	 */
	public void drawAll(GL10 gl, float eyeX, float eyeY, float eyeZ, float lightX, float lightY, float lightZ, float[] projectionView, float[] projection, float[] modelView, float[] view, float[] model, int layer){
		// Reloaded here because drawing runs with the GL context current; the new variant takes
		// effect from this frame.
		if(shaderDirty){
			shaderDirty=false;
			for(Quad flower : flowers)flower.loadShader(Sky.vertexShader, activeFragmentShader());
		}
		// Layer 1 selects the front row; every other layer value selects the back row.
		int from=(layer==1) ? BACK_COUNT : 0;
		int to=(layer==1) ? COUNT : BACK_COUNT;
		for(int i=from;i<to;i++){
			Matrix.setIdentityM(model, 0);
			// The move to the foot comes before the lean is applied, so the foot stays fixed while
			// the flower turns.
			Matrix.translateM(model, 0, baseX[i], baseY[i], 0);
			flowers[i].rotateZ(angle[i], model);
			flowers[i].draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		}
	}

	/**
	 * Nothing to do: the layer is laid out the same in either orientation.
	 */
	public void setEnabled(GL10 gl, boolean landscape, Resources resources){
	}

	/**
	 * Needs a current GL context; every call creates new texture objects, one for each row.
	 */
	public void loadTextures(GL10 gl, Resources resources){
		Texture back=new Texture(gl, resources, R.drawable.flower_1, true);
		Texture front=new Texture(gl, resources, R.drawable.flower_2, true);
		for(int i=0;i<COUNT;i++){
			// Two texture objects serve all the flowers, one per row.
			flowers[i].setTexture((i<BACK_COUNT) ? back.getId() : front.getId());
			// Loads the current variant's shader, so a variant set before the textures were loaded
			// still applies.
			flowers[i].loadShader(Sky.vertexShader, activeFragmentShader());
		}
	}
}

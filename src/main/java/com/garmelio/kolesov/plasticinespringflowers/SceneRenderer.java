/*
 * Builds and drives a fixed scene of eight Creature2 objects: three foreground ones of types 1, 2
 * and 21, and five type 10 objects in a row along x. The constructor decodes a bitmap and sets the
 * GLSL source. loadTextures, given the GL10 handle, then creates textures and loads shaders for
 * every object before drawing. Each frame, tickAll moves every object and draw renders the group
 * chosen by its mode argument. setMode swaps between a plain and a darkened fragment shader, but
 * only flags the change; draw performs the reload. onTouch forwards touches to the three
 * foreground objects.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class SceneRenderer {

    private Creature2 caterpillarTop;
    private Creature2 caterpillarMiddle;
    private Creature2 caterpillarBottom;

    private Creature2 grassFarLeft;
    private Creature2 grassLeft;
    private Creature2 grassCenter;
    private Creature2 grassRight;
    private Creature2 grassFarRight;

    /**
     * These strings are static, so all instances share them and every construction rewrites them
     * with the same text.
     */
    private static String vertexShader;
    private static String fragmentShader;
    private String currentFragmentShader;

    private static String highlightShader;
    private boolean needsShaderReload = false;
    private int mode = 0;
    /**
     * Public and static, so the latest construction's decode is shared across instances.
     */
    public static Bitmap caterpillarBitmap;
    private boolean bitmapFailed;

    public SceneRenderer(Resources res, boolean landscape) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false decodes at the resource's own pixel size, with no density scaling.
        options.inScaled = false;
        try {
            caterpillarBitmap = BitmapFactory.decodeResource(res, R.drawable.gusenica, options);
        } catch (OutOfMemoryError e) {
            bitmapFailed = true;
        }
        if (caterpillarBitmap == null) {
            bitmapFailed = true;
        }
        // Passes attributes through, normalizing the normal, and projects the position with the
        // combined matrix.
        vertexShader = (
                        "uniform mat4 u_modelViewProjectionMatrix;" +
                        "attribute vec3 a_vertex;" +
                        "attribute vec3 a_normal;" +
                        "attribute vec4 a_color;" +
                        "attribute vec2 a_texcoord;"+

                        "varying vec3 v_vertex;" +
                        "varying vec3 v_normal;" +
                        "varying vec4 v_color;" +
                        "varying vec2 v_texcoord;"+
                        "void main() {" +
                        "v_vertex=a_vertex;"+
                        "vec3 n_normal=normalize(a_normal);" +
                        "v_normal=n_normal;" +
                        "v_color=a_color;" +
                        "v_texcoord=a_texcoord;"+
                        "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);"+
                        "}"
        );
        // gl_FragColor is the texture sample alone.
        fragmentShader = (
                        "precision mediump float;" +
                        "uniform sampler2D u_texture; \n" +
                        "uniform vec3 u_camera;"+
                        "uniform vec3 u_lightPosition;" +
                        "varying vec3 v_vertex;" +
                        "varying vec3 v_normal;" +
                        "varying vec4 v_color;" +
                        "varying vec2 v_texcoord;"+
                        "void main() {"+
                        "vec3 n_normal=normalize(v_normal);" +
                        "vec3 lightvector = normalize(u_lightPosition - v_vertex);" +
                        "vec3 lookvector = normalize(u_camera - v_vertex);" +
                        "vec4 one=vec4(1.0,1.0,1.0,1);" +
                        "gl_FragColor =  texture2D(u_texture, v_texcoord);"+
                        "}"
        );

        // Same as fragmentShader except that RGB is scaled by about 0.59 and alpha is kept, so a
        // texel of 0.8 comes out near 0.47.
        highlightShader =
                ""+
                        "precision mediump float;" +
                        "" +
                        "uniform sampler2D u_texture; \n" +
                        "uniform vec3 u_camera;"+
                        "uniform vec3 u_lightPosition;" +

                        "varying vec3 v_vertex;" +
                        "varying vec3 v_normal;" +
                        "varying vec4 v_color;" +
                        "varying vec2 v_texcoord;"+

                        "void main() {" +

                        "vec3 n_normal=normalize(v_normal);" +
                        "vec3 lightvector = normalize(u_lightPosition - v_vertex);" +
                        "vec3 lookvector = normalize(u_camera - v_vertex);" +
                        "vec4 one=vec4(0.58823529411765, 0.58823529411765, 0.58823529411765, 1.0);" +
                        "gl_FragColor =  one  * texture2D(u_texture, v_texcoord);" +
                        "}"+
                        "";

        currentFragmentShader = fragmentShader;

        // Arguments are speed (replaced by randomizeSpeed), x and y offsets, the two body Quad
        // values, direction and type. The grass uses direction 1 and type 10, so it also slides
        // sideways within a range of only about ±0.005 to ±0.007.
        caterpillarTop = new Creature2(0.03f, 4.2f, -4.5f, 1.0f, 8.0f, 0, 1);
        caterpillarMiddle = new Creature2(0.03f, -0.7f, -4.4f, 1.0f, 8.0f, 0, 2);
        caterpillarBottom = new Creature2(0.03f, -4.0f, -3.5f, 1.0f, 8.0f, 0, 21);
        grassFarLeft = new Creature2(0.0005f, -5.0f, -2.0f, 2.0f, 2.0f,1, 10);
        grassLeft = new Creature2(0.0005f, -2.5f, -2.0f, 2.0f, 2.0f, 1, 10);
        grassCenter = new Creature2(0.0005f, 0.0f, -2.0f, 2.0f, 2.0f,1, 10);
        grassRight = new Creature2(0.0005f, 2.5f, -2.0f, 2.0f, 2.0f, 1, 10);
        grassFarRight = new Creature2(0.0005f, 5.0f, -2.0f, 2.0f, 2.0f,1, 10);

    }

    private void applyShaders() {
        needsShaderReload = false;
        caterpillarTop.loadShaders(vertexShader, currentFragmentShader);
        caterpillarMiddle.loadShaders(vertexShader, currentFragmentShader);
        caterpillarBottom.loadShaders(vertexShader, currentFragmentShader);
        grassFarLeft.loadShaders(vertexShader, currentFragmentShader);
        grassLeft.loadShaders(vertexShader, currentFragmentShader);
        grassCenter.loadShaders(vertexShader, currentFragmentShader);
        grassRight.loadShaders(vertexShader, currentFragmentShader);
        grassFarRight.loadShaders(vertexShader, currentFragmentShader);
    }

    /**
     * The second grassFarLeft.step() follows the first at once, so computeStep usually sees under
     * 10 ms and adds nothing; only the rest and bounds logic run again.
     */
    public void tickAll() {
        grassFarLeft.step();
        grassLeft.step();
        grassCenter.step();
        grassRight.step();
        grassFarRight.step();

        grassFarLeft.step();

        caterpillarTop.step();
        caterpillarMiddle.step();
        caterpillarBottom.step();
    }

    /**
     * Only i == 0 changes the shader, and a pos other than 0 or 1 still flags a reload but keeps
     * the old shader. setStage is called for any i, yet Creature2 acts only on id 0.
     */
    public void setMode(int i, int pos) {
        if(i==0){
            if(pos!=mode){
                needsShaderReload = true;
            }
            if (pos == 0) {
                mode = 0;
                currentFragmentShader = fragmentShader;
            }
            if (pos == 1) {
                mode = 1;
                currentFragmentShader = highlightShader;
            }

        }
        caterpillarMiddle.setStage(i, pos);

    }
    /**
     * screenX and screenY arrive as centerX and centerY, which Creature2 halves, and scale, not
     * density, becomes its box multiplier. Each left and right extent is lowered by
     * (int)(160*density); bottom is -10 and top is 300 for all three objects.
     */
    public void onTouch(int i, MotionEvent motionEvent, float x, float y, int screenX, int screenY, float density, float scale) {
        caterpillarTop.onTouch(i, motionEvent, screenX, screenY, x, y, scale, -420 - (int)(160*density), 550 - (int)(160*density), -10, 300);
        caterpillarMiddle.onTouch(i, motionEvent, screenX, screenY, x, y, scale, 150 - (int)(160*density), 30 - (int)(160*density), -10, 300);
        caterpillarBottom.onTouch(i, motionEvent, screenX, screenY, x, y, scale, 550 - (int)(160*density), -350 - (int)(160*density), -10, 300);
    }
    public void draw(GL10 gl, float eyeX, float eyeY, float eyeZ, float lightX, float lightY, float lightZ, float[] projectionView, float[] projection, float[] modelView, float[] view, float[] model, int mode) {

        // Shader changes flagged by setMode take effect here, before anything is drawn in this
        // call.
        if(needsShaderReload){
            applyShaders();
            needsShaderReload = false;
        }
        // The mode parameter hides the field of the same name. -1 draws the grass row, 1 draws the
        // three foreground objects, and any other value draws nothing.
        if(mode == -1){
            grassFarLeft.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
            grassLeft.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
            grassCenter.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
            grassRight.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
            grassFarRight.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
        }
        if(mode == 1){
            caterpillarTop.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
            caterpillarMiddle.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
            caterpillarBottom.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
        }
    }

    public void loadTextures(GL10 gl, Resources res) {
        Texture caterpillarTexture;
        if (bitmapFailed) {
            caterpillarTexture = new Texture(gl, res, R.drawable.gusenica, true);
        } else {
            caterpillarTexture = new Texture(gl, caterpillarBitmap, true);
        }
        Texture eyeTexture = new Texture(gl, res, R.drawable.eye_gusenica, true);

        // Reapplies the field mode so the objects load with the shader that setMode last chose.
        if (mode == 0) {
            currentFragmentShader = fragmentShader;
        }
        if (mode == 1) {
            currentFragmentShader = highlightShader;
        }

        Texture grass1 = new Texture(gl, res, R.drawable.grass_1, true);
        // Top and bottom are not type 2, so the head texture 0 passed to them is ignored.
        caterpillarTop.loadTextures(grass1.getId(), 0, vertexShader, currentFragmentShader);

        Texture grass2 = new Texture(gl, res, R.drawable.grass_2, true);
        // Only the type 2 middle object gets the five-argument call: grass2 for the body, the
        // decoded texture for the head and the eye texture for the tail.
        caterpillarMiddle.loadTextures(grass2.getId(), caterpillarTexture.getId(), eyeTexture.getId(), vertexShader, currentFragmentShader);
        caterpillarBottom.loadTextures(grass2.getId(), 0, vertexShader, currentFragmentShader);

        Texture grass_background = new Texture(gl, res, R.drawable.grass_background, true);
        grassFarLeft.loadTextures(grass_background.getId(), 0, vertexShader, currentFragmentShader);
        grassLeft.loadTextures(grass_background.getId(), 0, vertexShader, currentFragmentShader);
        grassCenter.loadTextures(grass_background.getId(), 0, vertexShader, currentFragmentShader);
        grassRight.loadTextures(grass_background.getId(), 0, vertexShader, currentFragmentShader);
        grassFarRight.loadTextures(grass_background.getId(), 0, vertexShader, currentFragmentShader);
    }
}

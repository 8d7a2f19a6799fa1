package com.PelteRix.youge.controller;

import com.PelteRix.youge.Constants;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Quaternion;

/**
 * Virtual joystick drawn in the bottom-left corner with a 15 px margin. Coordinates passed in have
 * y growing upward.
 */
public class AnalogStick {
	// Texture to render the background and the knob
	Texture background, knob;
	
	// dimension of the background + dimension of the knob
	int width, height, widthKnob, heightKnob;
	
	// position of the center of the background
	int centerX, centerY;
	
	// if the background is pressed
	public boolean pressed;
	
	// the index of the finger that was pressed on the background
	public int fingerPointer;
	
	// the last position the finger was when dragged inside the background
	int lastFingerX, lastFingerY;
	
	// the angle in degree where the touch position is, relative to the center of the background
	public float angle;
	
	AnalogStick(AssetManager asset) {
		background = asset.get(Constants.TOUCHPAD_BACKGROUND_PATH);
		knob = asset.get(Constants.TOUCHPAD_KNOB_PATH);	
		pressed = false;
		lastFingerX = lastFingerY = -1;
		fingerPointer = -1;
		// NaN means "no direction"; the getXInc/getYInc methods then return 0.
		angle = Float.NaN;
		// Both sides come from the screen width, so the background is square. For example, a 1280
		// px wide screen gives a 320x320 background, an 80x80 knob and the center at (175,175).
		width = Gdx.graphics.getWidth() / 4;
		height = Gdx.graphics.getWidth() / 4;
		widthKnob = width / 4;
		heightKnob = height / 4;
		// The +15 matches the draw offset in render and the margin in pointCollision.
		centerX = width / 2 + Constants.ANALOG_STICK_X;
		centerY = height / 2 + Constants.ANALOG_STICK_Y;
		relativeRotation = new Quaternion(0, 0, 0, 0);
	}
	
	// finger pressed at position x,y
	public void onTouchDown(int x, int y, int pointer) {
		// if not pressed before, and the position is correct, then press, set the pointer
		// and set the lastFingerX and lastFingerY position
		if(!pressed && pointCollision(x, y)) {
			pressed = true;
			fingerPointer = pointer;
			lastFingerX = x;
			lastFingerY = y;
			// atan2(dx, dy) measures from the +y axis, so 0 is straight up and 90 is straight
			// right.
			angle = (float) (Math.atan2(x - centerX, y - centerY) * 180 / 3.14);
		}
	}
	
	// finger dragged at position x,y. If the current fingerPointer == pointer
	// then change the angle and update lastFingerX and lastFingerY
	// the position of the touch can be anywere
	public void onTouchDragged(int x, int y, int pointer) {
		// Only the finger that pressed the stick steers it, even after leaving the background.
		if(pointer == fingerPointer) {
			lastFingerX = x;
			lastFingerY = y;
			angle = (float) (Math.atan2(x - centerX, y - centerY) * 180 / 3.14);
		}
	}
	
	public void onTouchUp(int x, int y, int pointer) {
		if(pointer == fingerPointer) {
			fingerPointer = -1;
			lastFingerX = -1;
			lastFingerY = -1;
			pressed = false;
			angle = Float.NaN;
		}
	}
	
	// drawn background & knob
	public void render(SpriteBatch batch) {
		float x, y;
		if(!pressed) {
			x = centerX - widthKnob / 2;
			y = centerY - heightKnob / 2;
		}
		else {
			// if the finger position is inside the background
			float dist = (float) Math.sqrt(
					Math.pow(Math.abs(centerX - lastFingerX), 2) + Math.pow(Math.abs(centerY - lastFingerY), 2));
			// centerX - 15 is width / 2, the background radius. Beyond it the knob is held on the
			// rim.
			if(dist < centerX - Constants.ANALOG_STICK_X) {
				// the knob have to follow the finger
				// getXInc and getYInc return a value between -1 and 1 depending on the angle of the touch position
				x = getXInc() * dist - widthKnob / 2 + centerX;
				y = getYInc() * dist - heightKnob / 2 + centerY;
			}
			else {
				// if the touch is outside the background, the knob can't be draw outside
				x = getXInc() * (centerX - Constants.ANALOG_STICK_X) - widthKnob / 2 + centerX;
				y = getYInc() * (centerX - Constants.ANALOG_STICK_X) - heightKnob / 2 + centerY;
			}
		}
		// Drawn at (15,15) so its center lands on (centerX, centerY).
		batch.draw(background, Constants.ANALOG_STICK_X, Constants.ANALOG_STICK_Y, width, height);
		batch.draw(knob, x, y, widthKnob, heightKnob);
	}
	
	// return if the coordinates are inside the background
	public boolean pointCollision(int xP, int yP) {
		// Strict bounds, so a touch exactly on the edge does not press the stick.
		return Constants.ANALOG_STICK_X < xP && width + Constants.ANALOG_STICK_X > xP &&
				Constants.ANALOG_STICK_Y < yP && height + Constants.ANALOG_STICK_Y > yP; 
	}
	
	// horizontal component of the stick direction, 0 when not pressed
	public float getXInc() {
		// cos(angle - 90) equals sin(angle): 0 at angle 0, 1 at angle 90.
		return !Float.isNaN(angle) ? (float) Math.cos((angle - 90) * 3.14 / 180) : 0;
	}
	
	public float getYInc() {
		return !Float.isNaN(angle) ? (float) Math.sin((angle + 90) * 3.14 / 180) : 0;
	}
	
	Quaternion relativeRotation;
	
	/**
	 * Subtracts the view yaw so the stick direction is relative to where the camera faces.
	 */
	public float getXInc3D(DraggableArea da) {
		return !Float.isNaN(angle) ? (float) Math.cos((angle - 90 - da.getAngleY()) * 3.14 / 180) : 0;
	}
	
	public float getYInc3D(DraggableArea da) {
		 return !Float.isNaN(angle) ? (float) Math.sin((angle + 90 - da.getAngleY()) * 3.14 / 180) : 0;
	}
	
	// dispose the texture
	public void dispose() {
		background.dispose();
		knob.dispose();
	}

	public boolean isPressed() {
		return pressed;
	}
}

package com.PelteRix.youge.controller;

import com.PelteRix.youge.Constants;
import com.PelteRix.youge.Player;

/**
 * Turns drags outside the stick and shoot button into view angles.
 */
public class DraggableArea {
	
	// the touch position
	float touchY, touchX;
	
	// the view angle
	float angleX, angleY;
	
	// bool states
	public boolean dragging;
	
	// the pointer id
	public int fingerPointer;
	
	Player player;
	
	ShootButton button;
	
	// the AnalogStick reference to know when it is pressed
	AnalogStick analog;
		
	// the angularIncrement computed when touchDragged
	public float incAngleY;

	DraggableArea(AnalogStick analog, ShootButton button, Player player) {
		this.analog = analog;
		angleY = Constants.PLAYER_INIT_ROT.y;
		angleX = Constants.PLAYER_INIT_ROT.x;
		touchY = Float.NaN;
		touchX = Float.NaN;
		dragging = false;
		fingerPointer = -1;
		incAngleY = 0;
		this.player = player;
		this.button = button;
	}

	/**
	 * The shoot button blocks only when the player has a pistol, since it is hidden otherwise. A
	 * finger already holding the stick cannot start a look drag.
	 */
	public void onTouchDown(int x, int y, int pointer) {
		// if the pos is not inside the analog & shootButton
		// and the fingerPointer of the analog has to be ≠ from the current pointer
		if(!analog.pointCollision(x, y) && 
				!(button.touchCollision(x, y) && player.hasPistol()) &&
				analog.fingerPointer != pointer) {
			touchX = x;
			touchY = y;
			dragging = true;
			fingerPointer = pointer;
		}
	}
	
	public void onTouchDragged(int x, int y, int pointer) {
		// Cleared on every drag event from any pointer, so it holds only the latest step.
		incAngleY = 0;
		if(pointer == fingerPointer) {
			incAngleY = (touchX - x) / Constants.NORMAL_SENSIBILITY;
			angleY += (touchX - x) / Constants.NORMAL_SENSIBILITY;
			// we limit the axis X angle to be always between -55 and 35 degrees
			if(angleX + (y - touchY) / Constants.NORMAL_SENSIBILITY >= Constants.MAX_ANGLE_X_DOWN &&
					angleX + (y - touchY) / Constants.NORMAL_SENSIBILITY <= Constants.MAX_ANGLE_X_UP)
				angleX += (y - touchY) / Constants.NORMAL_SENSIBILITY;
			// Storing the last position makes each step incremental rather than from the first
			// touch.
			touchX = x;
			touchY = y;
		}
	}
	
	public void onTouchUp(int x, int y, int pointer) {
		if(pointer == fingerPointer) {
			dragging = false;
			touchY = Float.NaN;
			touchX = Float.NaN;
			fingerPointer = -1;
		}
	}

	public float getAngleX() {
		return angleX;
	}

	public float getAngleY() {
		return angleY;
	}	
}

/*
 * Shows a match warning popup whose text, chosen from the warning type given to the constructor,
 * is drawn each frame. A tap on area 7 answers with pop_result 1 and finishes; the back action
 * finishes without setting a result.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

public final class MatchWarningPopup extends BaseScreen {
	private String message = "";

	public MatchWarningPopup(JSONObject params) {
		super.setup(68, 0);
		// A missing type, or any value other than 1, 2 or 3, leaves the message empty; type 3
		// joins both texts on two lines.
		switch (params.has("match warning type") ? params.optInt("match warning type") : 0) {
		case 1:
			this.message = Game.getText(3247);
			break;
		case 2:
			this.message = Game.getText(3248);
			break;
		case 3:
			this.message = "" + Game.getText(3247) + "\n" + Game.getText(3248);
			break;
		}
	}

	@Override
	public final void onInit() {
		super.onInit();
		ScreenUi.setProperty(2, 6, 3249);
	}

	@Override
	public final void onUpdate() {
		int hitId;
		switch (Input.getAction()) {
		case 18:
		case 5:
		case 11:
			HitArea area = ScreenUi.touchedArea;
			hitId = area == null ? -1 : area.id;
			// pop_id 95 is set on every tap, even one that does not close the popup.
			setInt("pop_id", 95);
			if (hitId == 7) {
				setInt("pop_result", 1);
				setBool("finish", true);
			}
			break;

		case 19:
			setBool("finish", true);
			setInt("pop_id", 95);
			break;
		}
	}

	@Override
	public final void onDraw() {
		ScreenUi.drawText(this.message, 5, 0, 0);
	}
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

/** MessageQueue's message dialog under the name the player screen calls. */
public class MessagePopup {
    static void show(String title, int textId, BaseScreen parent, int state, int slot) {
        MessageQueue.showMessage(title, textId, parent, state, slot);
    }
}

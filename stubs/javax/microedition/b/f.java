/*
 * Stand-in for the maker's J2ME wrapper activity (javax.microedition.b.f), which can't be had.
 * It is the Android Activity that hosts the game: it calls ej() when it starts and hands key,
 * touch, back, pause and resume events on to the display (javax.microedition.lcdui.o) that the core polls,
 * and opens the addresses the core hands it as an Android activity opens one.
 */
package javax.microedition.b;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import javax.microedition.lcdui.o;

public abstract class f extends Activity {

    public void ej() {
    }

    /** Opens url (a view of it, with the intent flags given); false when nothing on the device opens it. */
    public boolean platformRequest(String url, int flags) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(flags));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(o.b(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        ej();
    }

    @Override
    protected void onPause() {
        super.onPause();
        o.b(this).shown(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        o.b(this).shown(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        o.b(this).key(keyCode);
        return true;
    }

    @Override
    public void onBackPressed() {
        o.b(this).key(KeyEvent.KEYCODE_BACK);
    }
}

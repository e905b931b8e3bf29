/*
 * Shows an online-connection screen that, once the player confirms, connects SessionClient to its
 * server and closes. GameState.connectionMode chooses both the layout and the element ids: modes 1
 * and 2 load layout 71, modes 4 and 5 load layout 70, and update reloads and reruns onShow when
 * the mode changes. A confirm tap checks Wi‑Fi through GameState2.sendCommand and then login; on
 * failure it sets message text 3089 or 3090 in element 4 and starts a 1000-unit countdown. A
 * settings tap opens the Wi‑Fi or system settings, and the next tap after that is ignored.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import android.content.Context;
import android.content.Intent;

import com.solsatra.online.session.SessionClient;
import com.solsatra.online.tracking.Tracker;

public final class WifiScreen extends BaseScreen {
    /**
     * While true, element 4 stays hidden and wifiTimer counts down by the frame delta; at zero or
     * below the flag clears and element 4 then follows showingWifiMessage. Being static, this
     * state carries over to new instances.
     */
    private static boolean wifiWaiting = false;
    /**
     * Chooses which button group is visible; it is cleared once isConnectedWifi reports true or
     * the screen closes through event 19 or a close tap.
     */
    private static boolean showingWifiMessage = false;
    private static int wifiTimer = 1000;
    /**
     * Set after a settings screen is opened, so the next tap event is discarded.
     */
    private boolean returnedFromSettings = false;
    /**
     * The connectionMode the current layout was loaded for; update compares it with
     * GameState.connectionMode every frame.
     */
    private int platformType;

    public WifiScreen() {
        initPlatform();
    }

    /**
     * Button visibility for modes other than 1 and 2: elements 8..13 are shown with the message,
     * 5..7 without it.
     */
    private void setWifiButtons(boolean showMessage) {
        if (wifiWaiting) {
            wifiTimer -= GameState2.getFrameDelta();
            if (wifiTimer <= 0) {
                wifiWaiting = false;
            }
            this.hud.setVisible(4, false);
        } else {
            this.hud.setVisible(4, showMessage);
        }
        for (int i = 8; i <= 13; i++) {
            this.hud.setVisible(i, showMessage);
        }
        for (int i = 5; i <= 7; i++) {
            this.hud.setVisible(i, !showMessage);
        }
    }

    /**
     * Modes 1 and 2 load layout 71, and modes 4 and 5 load layout 70; any other mode loads no
     * layout here.
     */
    private void initPlatform() {
        this.platformType = GameState.connectionMode;
        if (GameState.connectionMode == 1 || GameState.connectionMode == 2) {
            super.loadLayout(71, 0);
            return;
        } else if (GameState.connectionMode == 4 || GameState.connectionMode == 5) {
            super.loadLayout(70, 0);
        }
    }

    /**
     * A null or empty server URL shows message 3150 and leaves the screen open. Otherwise the
     * account is set before connecting, and then the screen finishes.
     */
    private void connectAndFinish() {
        if (SessionClient.getServerUrl() == null || SessionClient.getServerUrl().length() == 0) {
            GameState.showMessage(3150);
            return;
        }
        SessionClient.setAccount(GameState.accountId);
        SessionClient.connect(SessionClient.getServerUrl());
        setFlag("finish", true);
    }

    /**
     * Same countdown as setWifiButtons, used for modes 1 and 2: elements 11..19 are shown with the
     * message, 5..10 without it.
     */
    private void setWifiButtonsAlt(boolean showMessage) {
        if (wifiWaiting) {
            wifiTimer -= GameState2.getFrameDelta();
            if (wifiTimer <= 0) {
                wifiWaiting = false;
            }
            this.hud.setVisible(4, false);
        } else {
            this.hud.setVisible(4, showMessage);
        }
        for (int i = 11; i <= 19; i++) {
            this.hud.setVisible(i, showMessage);
        }
        for (int i = 5; i <= 10; i++) {
            this.hud.setVisible(i, !showMessage);
        }
    }

    @Override
    public final void onShow() {
        super.onShow();
        // Each branch hides element 4 and its mode's message group, so every show starts on the
        // button group; the tracked event differs between the two mode groups.
        if (GameState.connectionMode == 1 || GameState.connectionMode == 2) {
            this.hud.setVisible(4, false);
            for (int i = 11; i <= 19; i++) {
                this.hud.setVisible(i, false);
            }
            Tracker.logEvent(51909, new String[] {"238556", "274647"});
        } else {
            this.hud.setVisible(4, false);
            for (int i = 8; i <= 13; i++) {
                this.hud.setVisible(i, false);
            }
            Tracker.logEvent(51909, new String[] {"238556", "274648"});
        }
    }

    @Override
    public final void update() {
        // A changed connectionMode reloads the layout and resets visibility before any input is
        // handled that frame.
        if (this.platformType != GameState.connectionMode) {
            initPlatform();
            onShow();
        } else {
            int keyCode = GameState2.pollEvent();
            // Event 19 sends a minimize command outside modes 1 and 2; in modes 1 and 2 it closes
            // the screen and runs a pending AppConfig reload.
            if (keyCode != 18 && keyCode != 5 && keyCode != 11) {
                if (keyCode == 19) {
                    if (GameState.connectionMode != 1 && GameState.connectionMode != 2) {
                        try {
                            GameState2.sendCommand("MIDlet://minimize");
                        } catch (Exception e) {
                        }
                    } else {
                        setFlag("finish", true);
                        showingWifiMessage = false;
                        if (GameState.pendingReload) {
                            GameState.pendingReload = false;
                            AppConfig.reload();
                        }
                        Tracker.logEvent(51909, new String[] {"274647", "238556"});
                    }
                }
            } else {
                HitArea tapped = this.hud.pressedArea;
                int tappedId;

                // a tap still pending from before the settings screen is ignored
                if (this.returnedFromSettings) {
                    this.returnedFromSettings = false;
                    tapped = null;
                }

                if (tapped == null) {
                    tappedId = -1;
                } else {
                    tappedId = tapped.id;
                }

                // Modes 1 and 2: tap 6 or 12 closes the screen, 9 or 18 tries to connect, and 15
                // opens settings.
                if (GameState.connectionMode == 1 || GameState.connectionMode == 2) {
                    if (tappedId == 6 || tappedId == 12) {
                        setFlag("finish", true);
                        showingWifiMessage = false;
                    } else if (tappedId == 9 || tappedId == 6 || tappedId == 18) {
                        if (GameState.isLoggedIn()) {
                            Tracker.logEvent(51909, new String[] {"274647", "274649"});
                        }
                        // The Wi‑Fi check blocks connecting only in mode 2; mode 1 goes straight
                        // to the login check.
                        if (!GameState2.sendCommand("isConnectedWifi") && GameState.connectionMode == 2) {
                            showingWifiMessage = true;
                            this.hud.setParam(4, 8, 3089);
                            wifiWaiting = true;
                            wifiTimer = 1000;
                        } else if (!GameState.isLoggedIn()) {
                            showingWifiMessage = true;
                            this.hud.setParam(4, 8, 3090);
                            wifiWaiting = true;
                            wifiTimer = 1000;
                        } else {
                            connectAndFinish();
                        }
                    } else if (tappedId == 15) {
                        // Mode 2 opens Wi‑Fi settings through sendCommand; mode 1 starts the
                        // system settings activity from the application context.
                        if (GameState.connectionMode == 2) {
                            GameState2.sendCommand("openWifiSetting");
                        } else {
                            Context ctx = GameState2.activity.getApplicationContext();
                            Intent intent = new Intent("android.settings.SETTINGS");
                            intent.setFlags(268435456);
                            ctx.startActivity(intent);
                        }
                        this.returnedFromSettings = true;
                    }
                } else if (tappedId == 6 || tappedId == 9) {
                    if (GameState.isLoggedIn()) {
                        Tracker.logEvent(51909, new String[] {"274648", "274649"});
                    }
                    if (!GameState2.sendCommand("isConnectedWifi") && GameState.connectionMode == 5) {
                        showingWifiMessage = true;
                        this.hud.setParam(4, 8, 3089);
                        wifiWaiting = true;
                        wifiTimer = 1000;
                    } else if (!GameState.isLoggedIn()) {
                        showingWifiMessage = true;
                        this.hud.setParam(4, 8, 3090);
                        wifiWaiting = true;
                        wifiTimer = 1000;
                    } else {
                        connectAndFinish();
                    }
                } else if (tappedId == 12) {
                    if (GameState.connectionMode == 5) {
                        GameState2.sendCommand("openWifiSetting");
                    } else {
                        Context ctx = GameState2.activity.getApplicationContext();
                        Intent intent = new Intent("android.settings.SETTINGS");
                        intent.setFlags(268435456);
                        ctx.startActivity(intent);
                    }
                    this.returnedFromSettings = true;
                }
            }

            // Checked every frame, so the message group hides as soon as Wi‑Fi is reported
            // connected.
            if (GameState2.sendCommand("isConnectedWifi")) {
                showingWifiMessage = false;
            }

            if (GameState.connectionMode != 1
                    && GameState.connectionMode != 2) {
                setWifiButtons(showingWifiMessage);
            } else {
                setWifiButtonsAlt(showingWifiMessage);
            }

            // Unless keepWifiScreen is set, mode 0 closes the screen at the end of the frame.
            if (!GameState.keepWifiScreen) {
                if (GameState.connectionMode == 0) {
                    setFlag("finish", true);
                }
            }
        }
    }

    @Override
    public final void render() {
        // A non-empty statusText is drawn as a paragraph through element 3 while element 3 itself
        // is hidden.
        if (GameState.statusText != null && !GameState.statusText.equals("")) {
            this.hud.setVisible(3, false);
            this.hud.drawParagraph(GameState.statusText, 3, 0, 0);
        }
    }
}

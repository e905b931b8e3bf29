package com.solsatra.android.GAND.GloftR19F.S800x480;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.util.Vector;
import javax.microedition.b.f;
import javax.microedition.lcdui.o;
import org.json.JSONObject;

/**
 * The core ("cGame"): runs the frames, keeps the current state and the screen stack, builds
 * screens by id and dispatches the static phase handlers by state id. It is a screen itself so
 * that screens built on it (ItemSlotScreen, AuctionSaleScreen) share its members.
 */
public class GameState extends BaseScreen implements Runnable {
    /** Frames per second of the frame loop. */
    public static final int FPS = 20;
    public static final int FRAME_MS = 1000 / FPS;

    public static GameState instance;
    public static f midlet;
    public static o display;
    private static Handler looper;

    public static int screenWidth = o.WIDTH, screenHeight = o.HEIGHT, screenW = o.WIDTH, screenH = o.HEIGHT;

    /** The state that runs now; -1 before the first. */
    public static int currentState = -1;
    /** The state asked for by the last state change, run from the next frame; -1 when none. */
    private static int requestedState = -1;
    public static int previousState = -1;
    /** The screen of the current state, if it is a screen, then the popups on it. */
    public static final Vector screens = new Vector();

    /** The params of the last finished popup, for the static state handlers. */
    public static JSONObject popupResult;

    public static int frameCounter;
    /** frameTime is the time the last frame took, in ms (the timers add it up); frameStart is when this frame began. */
    public static long stateTime, stateStartTime, frameTime, frameStart;
    /** The time the last frame took, in ms. */
    public static int frameDelta;

    public GameState() {
    }

    public GameState(f midlet, o display) {
        instance = AppConfig.menuHandler = AppConfig.gameState = AppConfig.sharedState = AccountManager.sharedGame = MathUtil.gameInstance = this;
        GameState2.activity = GameState.midlet = midlet;
        GameState.display = display;
        stateStartTime = frameStart = GameState2.currentTimeMillis();
        changeState(0);
        looper = new Handler(Looper.getMainLooper());
        looper.post(this);
    }

    /** One frame: poll input, update the state or the top screen, paint; then the next frame. */
    @Override
    public void run() {
        long now = GameState2.currentTimeMillis();
        deltaTime = frameDelta = (int) (inputState = elapsedTime = frameTime = now - frameStart);
        frameStart = now;
        GameState2.pollInput(display);
        if (requestedState >= 0)
            enterRequestedState();
        stateTime = now - stateStartTime;
        AccountManager.updateTick();
        BaseScreen top = topScreen();
        if (top != null) {
            CanvasDraw.setCurrent(top.layoutId);
            top.update();
            closeFinishedScreens();
        } else {
            CanvasDraw.setCurrent(stateLayer);
            runState(currentState, 1);
            stateLayer = CanvasDraw.currentScreen;
        }
        updateMoneyBar();
        playPendingSound();
        // a link the menus set (store, offers, customer care: pendingUrl; the age gate's legal pages: pendingLink) is handed to the platform, which opens it
        if (pendingUrl != null || pendingLink != null) {
            midlet.platformRequest(pendingUrl != null ? pendingUrl : pendingLink, pendingUrlFlags);
            pendingUrl = pendingLink = null;
        }
        // a state that has asked to leave is not painted again (it may have dropped what it draws)
        if (requestedState < 0)
            paint();
        GameState2.endFrame();
        frameCounter++;
        looper.postDelayed(this, FRAME_MS);
    }

    private static void paint() {
        display.g.drawColor(0xff000000);
        HitArea.clearAll();
        CanvasDraw.clippedList = -1;
        CanvasDraw.painting = true;
        // a state shown by a screen has no handler to paint, also in the frame its screen has closed
        if (!stateScreen) {
            CanvasDraw.setCurrent(stateLayer);
            runState(currentState, 2);
            CanvasDraw.showWritten();
        }
        for (int i = 0; i < screens.size(); i++) {
            BaseScreen screen = (BaseScreen) screens.elementAt(i);
            screen.drawLayout();
            screen.render();
            CanvasDraw.showWritten();
        }
        CanvasDraw.painting = false;
        if (moneyBar != null)
            moneyBar.render();
        HitArea.drawHint();
        display.postInvalidate();
    }

    public static BaseScreen topScreen() {
        return screens.isEmpty() ? null : (BaseScreen) screens.lastElement();
    }

    /** Pops each finished screen from the top, handing its params to the one below. */
    private static void closeFinishedScreens() {
        BaseScreen top;
        while ((top = topScreen()) != null && top.params.optBoolean("finish") && top.canLeave()) {
            screens.removeElement(top);
            GameMain.currentState = topScreen();
            top.params.remove("finish");
            setPopupResult(top.params);
            BaseScreen below = topScreen();
            if (below != null && top.params.has("pop_result")) {
                for (java.util.Iterator keys = top.params.keys(); keys.hasNext();) {
                    String key = (String) keys.next();
                    below.putParam(key, top.params.opt(key));
                }
            }
            if (top.isState && requestedState < 0)
                changeState(previousState);
        }
    }

    // ---- states ----

    /** The layer a state's handler made current: the handler runs with it again, whatever popup drew since. */
    private static int stateLayer = -1;

    /** Asks for state id: the current state leaves (phase 3) and id enters (phase 0) next frame. */
    public static void changeState(int id) {
        requestedState = id;
    }

    private static void enterRequestedState() {
        int id = requestedState;
        requestedState = -1;
        runState(currentState, 3);
        screens.removeAllElements();
        previousState = currentPhase = prevState = currentState;
        currentState = id;
        stateStartTime = frameStart;
        stateTime = 0;
        BaseScreen screen = createPopup(id, screenParams);
        screenParams = null;
        Log.i("GameState", "state " + id + (screen != null ? " screen " + screen.getClass().getSimpleName() : " handler " + handlerName(id)));
        stateScreen = screen != null;
        if (screen != null) {
            screen.isState = true;
            showPopup(screen, false);
        } else {
            runState(id, 0);
            stateLayer = CanvasDraw.currentScreen;
        }
        GameState2.clearInput();
        // the element touched in the old state's layout is no element of the new one
        setTouched(null, false);
    }

    /** Runs the static phase handler of a state: 0 enter, 1 update, 2 paint, 3 leave. */
    static void runState(int id, int phase) {
        try {
            switch (id) {
            case 0: boot(phase); break;
            case 4: AccountManager.onTutorialEvent(phase); break;
            case 5: AppConfig.runPhase(phase); break;
            case 6: AppConfig.runSupportScreen(phase); break;
            case 7: case 68: AppConfig.runStoreScreen(phase); break;
            case 8: AppConfig.handleListEvent(phase); break;
            case 9: AppConfig.handleSoundEvent(phase); break;
            case 10: AppConfig.handleInfoEvent(phase); break;
            case 11: AppConfig.handleMainMenu(phase); break;
            case 13: AppConfig.handleGameplay(phase); break;
            case 14: AppConfig.handlePageViewer(phase); break;
            case 16: AppConfig.refreshVersusScreen(phase); break;
            case 17: AppConfig.runScreenStep(phase); break;
            case 3: MatchSetup.kickOff(phase); break;
            case 18: MatchSetup.loadMatch(phase); break;
            case 19: AppConfig.runEventTimeline(phase); break;
            case 24: AccountManager.updateTabScreen(phase); break;
            case 25: AccountManager.updateRewardScreen(phase); break;
            case 30: if (!wordListsLoaded) loadWordLists(); AppConfig.runNameEntry(phase); break;
            case 33: AppConfig.handleOptionsEvent(phase); break;
            case 34: if (AppConfig.pageGrid == null) AppConfig.pageGrid = Analytics.loadTable(143); AppConfig.handleEvent(phase); break;
            case 35: MathUtil.runLockLevel25(phase); break;
            case 39: MathUtil.handleScreenEvent(phase); break;
            case 37: MathUtil.handleRewardSlider(phase); break;
            case 38: MathUtil.handleSeasonRewardPage(phase); break;
            case 40: MathUtil.updateMainScreen(phase); break;
            case 42: AuctionPlayerData.updateListScreen(phase); break;
            case 44: AuctionPlayerData.updateNameInputScreen(phase); break;
            case 45: AuctionPlayerData.handleSkillAction(phase); break; // pre-match: it opens the lineup with context 50, whose back goes to 45 (as the hub's 22 goes to 149)
            case 47: MathUtil.refresh(phase); break;
            case 48: AuctionPlayerData.updatePenaltyScreen(phase); break;
            case 49: AuctionPlayerData.handleSaleScreen(phase); break;
            case 50: MathUtil.handleScreen(phase); break;
            case 51: AuctionPlayerData.updateGridScreen(phase); break;
            case 53: AuctionPlayerData.runStep(phase); break;
            case 60: if (needsReload) reloadTeams(); AppConfig.onState(phase); break;
            case 61: AppConfig.updateMenuState(phase); break;
            case 62: AppConfig.runScreenPhase(phase); break;
            case 63: AppConfig.runMainState(phase); break;
            case 64: AppConfig.updateOptionsState(phase); break;
            // 15: the lineup, view only, before a day's match set up from the calendar (MathUtil.processStep), in the context it hands on (nextMenu 22, the season's);
            // as the lineup's other openers do, the lineup on entry is the one its back tells changes against
            case 15: if (phase == 0) { lineupMode = nextMenu; AppConfig.saveSnapshotB(); }
            case 65: AppConfig.handleState(phase); break;
            case 66: AuctionPlayerData.refreshCatalog(phase); break;
            case 70: case 84: AccountManager.runAgeStep(phase); break;
            case 71: AccountManager.runConnectivityCheck(phase); break;
            case 72: AccountManager.runStateMachine(phase); break;
            case 81: AccountManager.onScreenEvent(phase); break;
            case 46: case 83: AuctionPlayerData.handleEvent(phase); break;
            case 91: AppConfig.runPurchaseScreen(phase); break;
            case 108: MathUtil.handleRewardScroll(phase); break;
            case 129: AppConfig.handleArenaState(phase); break;
            case 130: AppConfig.processRankScreen(phase); break;
            case 131: CupData.updateHistoryScreen(phase); break;
            case 132: CupData.updateRankingScreen(phase); break;
            case 133: AppConfig.processHelpScreen(phase); break;
            case 134: AuctionPlayerData.handleCatalogAction(phase); break;
            case 135: AppConfig.handleDirectionEvent(phase); break;
            case 138: AppConfig.handleStateEvent(phase); break;
            case 156: AppConfig.resultScreen(phase); break;
            case 142: AccountManager.updateScreen(phase); break;
            case 143: AccountManager.updateTeamScreen(phase); break;
            case 144: AccountManager.updateShuffleScreen(phase); break;
            case 145: AccountManager.updateItemListScreen(phase); break;
            case 146: AppConfig.runBonusState(phase); break;
            case 148: MathUtil.paintBoardScreen(phase); break;
            case 149: AuctionPlayerData.handleState(phase); break;
            case 150: AuctionPlayerData.handleAuctionScreen(phase); break;
            case 151: AccountManager.updateCupScreen(phase); break;
            case 152: AppConfig.runTrophyState(phase); break;
            }
        } catch (org.json.JSONException e) {
        }
    }

    /** State 0, the core's own: loads the saved options and progress, then goes where the connectivity check says. */
    private static void boot(int phase) {
        if (phase == 0) {
            GameState2.loadSettings();
            AccountManager.loadGiftQueue();
            // the season calendar: per day its number, its competition (0 league, 1 cup, -1 none), 2 on a market day
            MathUtil.itemTable = Analytics.loadTable(125);
            loadMatchTables();
            updateTrophies();
            // a Facebook session kept from a launch before: signed in, the login (72) goes on as for a linked user
            if (readRecord("facebook_session") != null)
                startFacebookSession();
        } else if (phase == 1)
            changeState(AccountManager.checkConnectivity(true));
    }

    /** The name of the phase handler of a state, for the log. */
    static String handlerName(int id) {
        switch (id) {
        case 0: return "GameState.boot";
        case 4: return "AccountManager.onTutorialEvent";
        case 5: return "AppConfig.runPhase";
        case 6: return "AppConfig.runSupportScreen";
        case 7: case 68: return "AppConfig.runStoreScreen";
        case 8: return "AppConfig.handleListEvent";
        case 9: return "AppConfig.handleSoundEvent";
        case 10: return "AppConfig.handleInfoEvent";
        case 11: return "AppConfig.handleMainMenu";
        case 13: return "AppConfig.handleGameplay";
        case 14: return "AppConfig.handlePageViewer";
        case 16: return "AppConfig.refreshVersusScreen";
        case 17: return "AppConfig.runScreenStep";
        case 3: return "MatchSetup.kickOff";
        case 18: return "MatchSetup.loadMatch";
        case 19: return "AppConfig.runEventTimeline";
        case 24: return "AccountManager.updateTabScreen";
        case 25: return "AccountManager.updateRewardScreen";
        case 30: return "AppConfig.runNameEntry";
        case 33: return "AppConfig.handleOptionsEvent";
        case 34: return "AppConfig.handleEvent";
        case 35: return "MathUtil.runLockLevel25";
        case 39: return "MathUtil.handleScreenEvent";
        case 37: return "MathUtil.handleRewardSlider";
        case 38: return "MathUtil.handleSeasonRewardPage";
        case 40: return "MathUtil.updateMainScreen";
        case 42: return "AuctionPlayerData.updateListScreen";
        case 44: return "AuctionPlayerData.updateNameInputScreen";
        case 45: return "AuctionPlayerData.handleSkillAction";
        case 47: return "MathUtil.refresh";
        case 48: return "AuctionPlayerData.updatePenaltyScreen";
        case 49: return "AuctionPlayerData.handleSaleScreen";
        case 50: return "MathUtil.handleScreen";
        case 51: return "AuctionPlayerData.updateGridScreen";
        case 53: return "AuctionPlayerData.runStep";
        case 60: return "AppConfig.onState";
        case 61: return "AppConfig.updateMenuState";
        case 62: return "AppConfig.runScreenPhase";
        case 63: return "AppConfig.runMainState";
        case 64: return "AppConfig.updateOptionsState";
        case 15: case 65: return "AppConfig.handleState";
        case 66: return "AuctionPlayerData.refreshCatalog";
        case 70: case 84: return "AccountManager.runAgeStep";
        case 71: return "AccountManager.runConnectivityCheck";
        case 72: return "AccountManager.runStateMachine";
        case 81: return "AccountManager.onScreenEvent";
        case 46: case 83: return "AuctionPlayerData.handleEvent";
        case 91: return "AppConfig.runPurchaseScreen";
        case 108: return "MathUtil.handleRewardScroll";
        case 129: return "AppConfig.handleArenaState";
        case 130: return "AppConfig.processRankScreen";
        case 131: return "CupData.updateHistoryScreen";
        case 132: return "CupData.updateRankingScreen";
        case 133: return "AppConfig.processHelpScreen";
        case 134: return "AuctionPlayerData.handleCatalogAction";
        case 135: return "AppConfig.handleDirectionEvent";
        case 138: return "AppConfig.handleStateEvent";
        case 156: return "AppConfig.resultScreen";
        case 142: return "AccountManager.updateScreen";
        case 143: return "AccountManager.updateTeamScreen";
        case 144: return "AccountManager.updateShuffleScreen";
        case 145: return "AccountManager.updateItemListScreen";
        case 146: return "AppConfig.runBonusState";
        case 148: return "MathUtil.paintBoardScreen";
        case 149: return "AuctionPlayerData.handleState";
        case 150: return "AuctionPlayerData.handleAuctionScreen";
        case 151: return "AccountManager.updateCupScreen";
        case 152: return "AppConfig.runTrophyState";
        default:
            return "none";
        }
    }

    /** Params for the screen of the next state change. */
    public static JSONObject screenParams;
    /** Whether the current state is shown by a screen (the factory built one) rather than a handler. */
    static boolean stateScreen;

    // ---- screens ----

    /** Builds the screen or popup of id with its params; null when no screen has that id. A screen built inside a handler leaves the handler's layer current (showPopup makes the screen's current). */
    public static BaseScreen createPopup(int id, JSONObject params) {
        int layer = CanvasDraw.currentScreen;
        BaseScreen screen = newScreen(id, params);
        CanvasDraw.setCurrent(layer);
        return screen;
    }

    private static BaseScreen newScreen(int id, JSONObject params) {
        if (params == null)
            params = new JSONObject();
        switch (id) {
        case 12:
            return new MatchResultPopup(params);
        case 41:
            return new TutorialScreen();
        case 52:
            return new ItemListScreen();
        case 54:
            return new ItemSlotScreen();
        case 55:
            return new AuctionSaleScreen(params);
        case 59:
            return new MatchPrepScreen();
        case 56:
            return new SalePopup(params);
        case 73:
            return new SaveSummaryScreen();
        case 80:
            // the team shown is drawn by its formation: the formations load as for the team pick (60)
            reloadTeams();
            return new SeasonMapScreen();
        case 85:
            return new RewardResultScreen();
        case 86:
            return new MenuFinishScreen();
        case 92:
            return new CloudSyncPage(params);
        case 93:
            return new TutorialTipScreen(params);
        case 94:
        case 95:
            return new MessageBox(id, params);
        case 101:
            return new RewardPopup(params);
        case 102:
            return new RewardDialog(params);
        case 105:
            return new MatchTypeSelectionScreen(params);
        case 106:
            return new LoadingScreen();
        case 109:
            return new FacilityScreen();
        case 110:
            return new YouthCampTrainingScreen(params.optInt("facility type"));
        case 111:
            return new YouthCampDetailScreen(params.optInt("facility type"));
        case 112:
            return new YouthCampPlayerListScreen();
        case 117:
            return new MessageQueue(params);
        case 118:
            return new ScrollableScreen();
        case 119:
            return new HelpPage(params);
        case 123:
            return new ConfirmScreen();
        case 127:
            return new MatchWarningPopup(params);
        case 128:
            return new ChallengeResultScreen();
        case 139:
            return new ResultScreen();
        case 140:
            return new RewardScreen2();
        case 141:
            return new RewardScreen();
        case 156:
            // the league result after an online match (AppConfig.resultScreen) is a state: the popup asked for becomes it
            if (currentState != 156)
                changeState(156);
            return null;
        case 147:
            return new ScrollListScreen();
        case 153:
            return new AuctionBuyPop(params);
        case 155:
            return new InfoPanelScreen();
        case 158:
            // the Wi-Fi and login gate while a connection mode asks for one (1, 2: may be closed; 4, 5: may not), else the plain notice
            return connectionMode == 1 || connectionMode == 2 || connectionMode == 4 || connectionMode == 5 ? new WifiScreen() : new BackKeyScreen();
        case 159:
            return new TeamSelectScreen();
        case 161:
            return new CountdownScreen2();
        default:
            return null;
        }
    }

    /** Puts a screen on the stack above the current one, and enters it. */
    public static void showPopup(BaseScreen screen, boolean modal) {
        if (screen == null)
            return;
        screen.modal = modal;
        if (!screen.isState)
            Log.i("GameState", "popup " + screen.getClass().getSimpleName());
        screens.addElement(screen);
        GameMain.currentState = screen;
        int layer = CanvasDraw.currentScreen;
        CanvasDraw.setCurrent(screen.layoutId);
        screen.enter();
        if (!screen.isState)
            CanvasDraw.setCurrent(layer);
    }

    // ---- layout, hit testing and screens ----

    /** The last touch; pointer: where the finger is or was last; click: where it is down, -1 when up. */
    public static int touchX, touchY, pointerX, pointerY, clickX = -1, clickY = -1;
    /** The first row and the largest first row of the list on screen. */
    public static int scrollPos, scrollMax;
    public static long elapsed;

    public static long currentTime() {
        return GameState2.currentTimeMillis();
    }

    public static void pushPopup(BaseScreen screen, boolean modal) {
        showPopup(screen, modal);
    }

    public static void goHome() {
        changeState(5);
    }

    /** The store: state 7, as the menu's store item sets it (AppConfig.8). */
    public static void goStore() {
        changeState(7);
    }

    /** A sprite sheet by id: a placeholder (see Sprite). */
    public static Sprite loadSprite(int id) {
        return new Sprite(id);
    }
    // (end of layout, hit testing and screens)

    // ---- text ----

    /** The language of the texts; languageId, languageIndex and layoutVariant (17: the mirrored layouts of language 17) are its other names, set with it. */
    public static int language, languageId, languageIndex, layoutVariant;
    /** The texts of the language by id. */
    private static java.util.Hashtable texts;

    /**
     * Reads the text pack of a language, text/LANGUAGE.txt: one text a line, "id TAB text", with
     * "\n" for a line break and %s0, %s1... where formatText puts its args.
     */
    public static void loadLanguage(int lang) {
        language = languageId = languageIndex = layoutVariant = lang;
        texts = new java.util.Hashtable();
        try {
            java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(
                    GameState.class.getResourceAsStream("/text/" + lang + ".txt"), "UTF-8"));
            for (String line; (line = in.readLine()) != null;) {
                int tab = line.indexOf('\t');
                if (tab > 0)
                    texts.put(Integer.valueOf(line.substring(0, tab)), line.substring(tab + 1).replace("\\n", "\n"));
            }
            in.close();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The text of a text id in the current language; "" for an id the pack lacks. */
    public static String getText(int id) {
        if (texts == null)
            loadLanguage(language);
        String text = (String) texts.get(Integer.valueOf(id));
        return text != null ? text : "";
    }

    // Other names of getText. The flag is unread: every caller passes false.
    public static String getText(int id, boolean flag) { return getText(id); }
    public static String getString(int id) { return getText(id); }
    public static String getString(int id, boolean flag) { return getText(id); }
    public static String loadText(int id, boolean flag) { return getText(id); }
    public static String getStringFromResourceFile(int id) { return getText(id); }
    public static String getName(int id) { return getText(id); }

    /**
     * Puts args in the places %s0, %s1... of a text. A text with no place is a total (callers
     * pass "30", "200", "10" beside a count): the first arg is shown over it, as "5/30".
     */
    public static String formatText(String text, String[] args) {
        if (text.indexOf("%s") < 0)
            return args[0] + "/" + text;
        for (int i = args.length - 1; i >= 0; i--)
            text = text.replace("%s" + i, args[i]);
        return text;
    }

    // Other names and forms of formatText.
    public static String formatText(String text, String arg) { return formatText(text, new String[] { arg }); }
    public static String formatText(String text, int arg) { return formatText(text, String.valueOf(arg)); }
    public static String formatText(int id, int arg) { return formatText(getText(id), arg); }
    public static String formatString(String text, String[] args) { return formatText(text, args); }
    public static String formatString(String text, String arg) { return formatText(text, arg); }
    public static String formatArgs(String text, String[] args) { return formatText(text, args); }
    public static String joinText(String text, String arg) { return formatText(text, arg); }
    public static String joinValues(String text, String arg) { return formatText(text, arg); }
    public static String formatLabel(String text, String arg) { return formatText(text, arg); }
    public static String formatRatio(String text, String arg) { return formatText(text, arg); }
    public static String formatPair(String text, String arg) { return formatText(text, arg); }
    public static String insertValue(String text, String arg) { return formatText(text, arg); }
    public static String replaceToken(String text, String arg) { return formatText(text, arg); }
    public static String replaceParam(String text, String arg) { return formatText(text, arg); }
    public static String combine(String text, String arg) { return formatText(text, arg); }
    public static String insertNumber(String text, int arg) { return formatText(text, arg); }
    public static String formatNumbered(String text, int arg) { return formatText(text, arg); }
    public static String formatWithNumber(String text, int arg) { return formatText(text, arg); }
    public static String formatWithCount(String text, int arg) { return formatText(text, arg); }
    public static String formatNumber(String text, int arg) { return formatText(text, arg); }
    public static String formatValue(String text, int arg) { return formatText(text, arg); }
    public static String formatInt(String text, int arg) { return formatText(text, arg); }
    public static String format(String text, int arg) { return formatText(text, arg); }
    public static String wrapText(String text, int arg) { return formatText(text, arg); }
    public static String formatTextId(int id, int arg) { return formatText(id, arg); }
    public static String getTextWithNumber(int id, int arg) { return formatText(id, arg); }

    /** Progress as "done/goal". */
    public static String formatProgress(String done, String goal) {
        return done + "/" + goal;
    }

    /**
     * A number with its digits in groups of three parted by separator: 1234567 as "1 234 567".
     * The language is not read: the callers name the separator.
     */
    public static String formatNumber(long value, int language, String separator) {
        String digits = String.valueOf(Math.abs(value));
        StringBuffer sb = new StringBuffer(value < 0 ? "-" : "");
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0)
                sb.append(separator);
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    // Other names and forms of formatNumber; a number alone is grouped with spaces, as the
    // callers that name a separator do.
    public static String formatNumber(long value) { return formatNumber(value, languageId, " "); }
    public static String formatNumber(String number) { return formatNumber(Long.parseLong(number.trim())); }
    public static String normalizeText(String number) { return formatNumber(number); }
    public static String formatMoney(long value, int language, String separator) { return formatNumber(value, language, separator); }
    public static String formatAmount(long value, int language, String separator) { return formatNumber(value, language, separator); }
    public static String groupDigits(long value, int language, String separator) { return formatNumber(value, language, separator); }
    public static String formatMoney(long value) { return formatNumber(value); }
    public static String formatAmount(long value) { return formatNumber(value); }
    public static String formatCount(long value) { return formatNumber(value); }
    public static String formatValue(long value) { return formatNumber(value); }
    public static String formatInt(long value) { return formatNumber(value); }
    public static String numberText(long value) { return formatNumber(value); }
    public static String toText(long value) { return formatNumber(value); }
    public static String indexLabel(long value) { return formatNumber(value); }

    /** The mark between the whole and the tenths of a number: a point in every language. */
    public static String decimalSeparator(int language) {
        return ".";
    }

    /** A change of a number, with "+" before a gain. */
    public static String formatSigned(long value) {
        return (value > 0 ? "+" : "") + formatNumber(value);
    }
    public static String formatDelta(long value) { return formatSigned(value); }

    /** The fonts; each measures at one base size and layouts scale it by fontScales. */
    public static Font[] fonts = Font.createFonts();
    /** The scale of each font, and its line height (fontSpacing is the same array). */
    public static float[] fontScales = Font.scales(), fontLineHeights = Font.lineHeights(), fontSpacing = fontLineHeights;

    // Random numbers and clamping.
    static final java.util.Random rng = new java.util.Random();

    /** A random number from min to max, both included. */
    public static int randomRange(int min, int max) {
        return min + rng.nextInt(max - min + 1);
    }
    public static int randomInt(int min, int max) { return randomRange(min, max); }
    public static int randomBetween(int min, int max) { return randomRange(min, max); }

    /** value kept within min..max; min wins when max is below it. */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
    public static int clampInt(int value, int min, int max) { return clamp(value, min, max); }
    public static int clampScroll(int value, int min, int max) { return clamp(value, min, max); }
    // (end of text)

    // ---- saves ----

    /** The buffers of the saves: the current record, the season mode, the season's players. */
    public static byte[] saveBuffer, seasonSave, seasonPlayersTable;

    /** The record store: named byte records in the Activity's own preferences, so they outlive it. */
    private static android.content.SharedPreferences records() {
        return midlet.getSharedPreferences("records", 0);
    }

    /** The record name, or null when there is none. */
    public static byte[] readRecord(String name) {
        String data = records().getString(name, null);
        return data == null ? null : android.util.Base64.decode(data, 0);
    }

    public static void writeRecord(String name, byte[] data) {
        records().edit().putString(name, android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP)).commit();
    }

    public static void deleteRecord(String name) {
        records().edit().remove(name).commit();
    }

    /** Writes data as record name and gives data back when write; else gives the record. */
    public static byte[] accessRecord(boolean write, byte[] data, String name) {
        if (write)
            writeRecord(name, data);
        return write ? data : readRecord(name);
    }

    public static byte[] loadRecord(String name) { return readRecord(name); }
    public static byte[] readSaveBytes(String name) { return readRecord(name); }
    public static byte[] loadBytes(String name) { return readRecord(name); }
    public static void saveRecord(String name, byte[] data) { writeRecord(name, data); }
    public static void saveBytes(String name, byte[] data) { writeRecord(name, data); }
    public static byte[] loadRecord(boolean write, byte[] data, String name) { return accessRecord(write, data, name); }
    public static byte[] saveRecord(boolean write, byte[] data, String name) { return accessRecord(write, data, name); }
    public static byte[] loadOrStore(boolean write, byte[] data, String name) { return accessRecord(write, data, name); }
    public static byte[] accessSave(boolean write, byte[] data, String name) { return accessRecord(write, data, name); }
    public static byte[] syncRecord(boolean write, byte[] data, String name) { return accessRecord(write, data, name); }
    public static byte[] loadSaveData(boolean write, byte[] data, String name) { return accessRecord(write, data, name); }
    public static byte[] customData(boolean write, byte[] data, String name) { return accessRecord(write, data, name); }
    public static byte[] saveFile(boolean write, byte[] data, String name) { return accessRecord(write, data, name); }

    public static short readShort(byte[] data, int offset) { return GameState2.readShort(data, offset); }
    public static void writeShort(byte[] data, int offset, int value) { GameState2.writeShort(data, offset, value); }
    public static void putShort(byte[] data, int offset, int value) { GameState2.writeShort(data, offset, value); }
    public static int readInt(byte[] data, int offset) { return GameState2.readInt(data, offset); }
    public static int readValue(byte[] data, int offset) { return GameState2.readInt(data, offset); }
    public static int putInt(byte[] data, int offset, int value) { return GameState2.writeInt(data, offset, value); }

    /**
     * Hands the game's saves to the cloud as "game_cloud": the GAME_ record of each slot of
     * SaveSlots in order (null when missing), save_myTeam after its 3-byte big-endian length.
     */
    public static void commitSaves() {
        byte[][] cloud = new byte[SaveSlots.saveNames.length][];
        for (int i = 0; i < cloud.length; i++) {
            byte[] data = cloud[i] = readRecord("GAME_" + SaveSlots.saveNames[i]);
            if (data != null && SaveSlots.saveNames[i].equals("save_myTeam")) {
                cloud[i] = new byte[data.length + 3];
                cloud[i][0] = (byte) (data.length >> 16);
                GameState2.writeShort(cloud[i], 1, data.length);
                GameState2.copy(data, 0, cloud[i], 3, data.length);
            }
        }
        com.solsatra.online.sync.SyncClient.upload("game_cloud", cloud);
    }

    /** The cloud save fetched last replaces the local one; the club is read again from it. */
    public void applyCloudSave() {
        CloudSync.applyCloudSave();
        MathUtil.loadMyTeam();
    }
    // (end of saves)

    // ---- effects and camera ----

    /** The world point the camera looks at; particles spawn around it. */
    public static int cameraX, cameraY;

    /** Whether (x, y) lies in the rect at (rx, ry) of size w x h. */
    public static boolean isInRect(int x, int y, int rx, int ry, int w, int h) {
        return x >= rx && y >= ry && x < rx + w && y < ry + h;
    }

    /** The match scene's effects: the weather round the camera, and the materials of the 3D renderer. */
    public static void startEffects() {
        AppConfig.activeEffect = camera.overlay = new ParticleEmitter(new Renderer(), false);
        Renderer.materials = new Material[] {new ShaderMaterial(), new ScrollMaterial(), new TimeShaderFactory(), new WaveMaterial()};
    }

    /** Each match frame the weather moves, and the particles the camera sees are marked. */
    public static void tickEffects() {
        camera.overlay.tick(elapsedTime);
        ActorPool.handleTouch();
    }
    // (end of effects and camera)

    // ---- common: states, popups, screens ----
    // The state change under its other names; the second arg of the two-arg forms is unread.
    // (pushState(int) shows a text, tryOpen and enterState play a sound: see below.)
    public static void setState(int id) { changeState(id); }
    public static void switchState(int id) { changeState(id); }
    public static void setScreen(int id) { changeState(id); }
    public static void changeScreen(int id) { changeState(id); }
    public static void openScreen(int id) { changeState(id); }
    public static void showScreen(int id) { changeState(id); }
    public static void showScreen(int id, int code) { changeState(id); }
    public static void goToScreen(int id) { changeState(id); }
    public static void goToState(int id) { changeState(id); }
    public static void goToState(int id, int code) { changeState(id); }
    /** Not a state: channel ("menu") 2 starts its sound again after a volume change. */
    public static void setState(int channel, int sound) { channelSounds[channel] = sound; }
    /** To the state to return to (returnState); none set (0 or less) is the main menu, as the login's returns read it. */
    public static void navigate(int id) { changeState(id > 0 ? id : 5); }
    public static void openMenu(int id) { changeState(id); }
    public static void goTo(int id) { changeState(id); }
    public static void setMenu(int id) { changeState(id); }

    /** The layout whose entry slide runs (-1 none) and its style; the slide is not drawn here. */
    public static int transitionLayout = -1, transitionStyle;

    /** Starts the entry slide of a layout (not a state change: ItemSlotScreen slides its own layout 81 in). */
    public static void startTransition(int layout, int style) {
        transitionLayout = layout;
        transitionStyle = style;
    }

    public static void finishTransition() {
        transitionLayout = -1;
    }

    /**
     * Where a state returns to: plain ids that the states set and read; -1 or 0 when none.
     * callerScreen: the code a state hands on as it leaves (its returnScreen; the pause menu's
     * nextReturnCode: 12 replay, 14 help or result, 18 controls), read as returnCode and menuId too.
     */
    public static int returnState, nextState, returnScreen, nextScreen, previousScreen, backState = -1,
            returnTarget, pendingState, callerScreen;
    /** The state's own codes: the screen or tab code the caller put in nextScreen, the menu, the screen id. */
    public static int currentScreen, currentMenu, screenId;

    // The factory under its other names: the screen of id with its params, null when none.
    public static BaseScreen createScreen(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen createRequest(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen buildState(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen buildMessage(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen createEvent(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen buildEvent(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen buildDialog(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen createDialog(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen createPopupData(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen createStateParams(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen createState(int id, JSONObject params) { return createPopup(id, params); }

    // The push under its other names.
    public static void sendState(BaseScreen screen, boolean modal) { showPopup(screen, modal); }
    public static void pushScreen(BaseScreen screen, boolean modal) { showPopup(screen, modal); }
    public static void showDialog(BaseScreen screen, boolean modal) { showPopup(screen, modal); }
    public static void postEvent(BaseScreen screen, boolean modal) { showPopup(screen, modal); }
    public static void openState(BaseScreen screen, boolean modal) { showPopup(screen, modal); }
    public static void pushRequest(BaseScreen screen, boolean modal) { showPopup(screen, modal); }
    public static void sendEvent(BaseScreen screen, boolean modal) { showPopup(screen, modal); }
    public static void pushState(BaseScreen screen, boolean modal) { showPopup(screen, modal); }
    public static void sendRequest(BaseScreen screen, boolean modal) { showPopup(screen, modal); }
    /** The device notifications asked for, by tag: {count_down s, time_then s}. The device shows none here. */
    public static final java.util.Hashtable notifications = new java.util.Hashtable();

    public static void sendEvent(JSONObject data, String tag) {
        notifications.put(tag, data);
    }

    /** Builds the screen of id with params and pushes it. */
    public static void sendRequest(int id, JSONObject params) { showPopup(createPopup(id, params), false); }

    /** The top screen finishes: the core pops it and hands its params on, as after "finish". */
    public static void popScreen() {
        BaseScreen top = topScreen();
        if (top != null)
            top.putParam("finish", Boolean.TRUE);
    }
    public static void closeScreen() { popScreen(); }

    /**
     * The params of the last finished popup under the names the handlers read, kept in step:
     * the core hands each finished popup's params to setPopupResult.
     */
    public static JSONObject popupData, popParams, popResult, pendingResult, popupState, screenResult, sharedParams,
            USER_LEVEL_S_LIGHT_POINTER;

    static void setPopupResult(JSONObject result) {
        popupResult = popupData = popParams = popResult = pendingResult = popupState = screenResult = sharedParams
                = USER_LEVEL_S_LIGHT_POINTER = result;
    }

    // ---- message box: popup 94 shows a text with OK, popup 95 asks yes or no ----

    /** Shows popup 94 (or 95 to ask) with a text id, or with a text when textId is -1, and a title. */
    public static void showMessageBox(int popupId, int textId, String text, String title) {
        JSONObject params = new JSONObject();
        try {
            params.put("pop_text_id", textId >= 0 ? textId : textIdOf(text));
            params.putOpt("pop_text", text);
            params.putOpt("pop_title", title);
        } catch (org.json.JSONException e) {
        }
        // the handler that shows it goes on in its own layer (createPopup and showPopup keep it current)
        showPopup(createPopup(popupId, params), false);
    }

    /** The id of a text of the pack, -1 when none has it: long forms pass the text, answers name its id. */
    static int textIdOf(String text) {
        getText(0);
        for (java.util.Enumeration e = texts.keys(); e.hasMoreElements();) {
            Integer id = (Integer) e.nextElement();
            if (texts.get(id).equals(text))
                return id.intValue();
        }
        return -1;
    }

    public static void showMessage(int textId) { showMessageBox(94, textId, null, null); }
    public static void showMessage(String text) { showMessageBox(94, -1, text, null); }
    public static void showMessage(int textId, boolean modal) { showMessage(textId); }
    public static void showPopup(int textId) { showMessage(textId); }
    public static void showPopup(int textId, boolean modal) { showMessage(textId); }
    public static void showDialog(int textId) { showMessage(textId); }
    public static void showError(int textId) { showMessage(textId); }
    public static void showInfo(int textId) { showMessage(textId); }
    public static void showErrorPopup(int textId) { showMessage(textId); }
    public static void showInfoPopup(int textId) { showMessage(textId); }
    public static void showHint(int textId) { showMessage(textId); }
    public static void showHintText(int textId) { showMessage(textId); }
    public static void showMessagePopup(int textId) { showMessage(textId); }
    /** Back where it can't be left: the text "can't leave now" over the state. */
    public static void pushState(int textId) { showMessage(textId); }
    public static void showConfirm(int textId) { showMessageBox(95, textId, null, null); }
    public static void showConfirmPopup(int textId) { showConfirm(textId); }

    /**
     * The long forms: (anchor element, its two frame elements, two flags, title, text[, x, y[,
     * style]]) show the text as popup 94; the anchor, flags and place are not read.
     */
    public static void showPopup(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text) {
        showMessageBox(94, -1, text, title);
    }
    public static void showPopup(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text, int x, int y) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showPopup(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text, int style) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showDialog(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showDialog(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text, int x, int y) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showDialog(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text, int x, int y, int style) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void openPopup(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void openPopup(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text, int x, int y) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void openDialog(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text, int x, int y) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showInfoPopup(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showInfoPopup(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text, int x, int y) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showTimedPopup(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text, int x, int y) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showTooltip(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text, int x, int y) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showBubble(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text, int x, int y) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showHint(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showConfirmPopup(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text) {
        showMessageBox(95, -1, text, title);
    }

    // ---- touch: the element under the finger, under every name the handlers read ----

    public static HitArea focusedElement, hitArea, pressedButton, selectedItem, selectedButton, touchedElement,
            lastTouch, touchedItem, touchEvent, touchedButton, hitTarget, lastHit, focusedItem, activeHitArea,
            selectedElement, selectedControl;
    /** The pointer: [0] 1 while down, 2 once released. */
    public static int[] pointerStates = new int[1];

    /** The input poll sets the element under the finger on each touch (null when none). */
    static void setTouched(HitArea area, boolean down) {
        focusedElement = hitArea = pressedButton = selectedItem = selectedButton = touchedElement = lastTouch
                = touchedItem = touchEvent = touchedButton = hitTarget = lastHit = focusedItem = activeHitArea
                = selectedElement = selectedControl = Hud.lastHit = WidgetTableType.hitArea = WidgetTableType.pressedArea
                = WidgetTableType.touchedArea = area;
        pointerStates[0] = down ? 1 : 2;
    }

    // ---- sound: the device plays none here; the stand-in keeps what is playing ----

    /** Sounds play only while soundEnabled; soundId is a sound a screen starts on its layout. */
    public static int soundId = -1;
    public static boolean soundEnabled = true;

    /** Plays sound id on the effects channel, 0. */
    public static void playSound(int id) {
        if (soundEnabled)
            channelSounds[0] = id;
    }

    /** Starts sound id; false when sound is off, so the caller keeps it pending. */
    public static boolean tryOpen(int id) {
        playSound(id);
        return soundEnabled;
    }

    public static void enterState(int id) { playSound(id); }

    /** The UI sound a handler or screen asked for this frame, under whichever of its names it wrote (-2 none): played once, then cleared. */
    static void playPendingSound() {
        int[] asked = {CanvasDraw.pendingSound, CanvasDraw.nextState, CanvasDraw.pendingEvent, CanvasDraw.pendingState, CanvasDraw.pendingAction,
                CanvasDraw.transitionType, CanvasDraw.touchState, CanvasDraw.touchSound, CanvasDraw.pendingEffect, CanvasDraw.feedbackCode,
                CanvasDraw.nextScreen, CanvasDraw.pendingScreenId, CanvasDraw.nextScreenId, CanvasDraw.pendingLayout, CanvasDraw.pendingHint,
                CanvasDraw.transitionMode, CanvasDraw.scrollState, DrawUtil.pendingSoundId, DrawUtil.nextState, DrawUtil.messageStyle,
                DrawUtil.pendingScreen, GuiLayout.nextState, LayoutManager.pendingAction, QuictTeam.pendingAction};
        for (int id : asked)
            if (id >= 0)
                playSound(id);
        CanvasDraw.pendingSound = CanvasDraw.nextState = CanvasDraw.pendingEvent = CanvasDraw.pendingState = CanvasDraw.pendingAction
                = CanvasDraw.transitionType = CanvasDraw.touchState = CanvasDraw.touchSound = CanvasDraw.pendingEffect = CanvasDraw.feedbackCode
                = CanvasDraw.nextScreen = CanvasDraw.pendingScreenId = CanvasDraw.nextScreenId = CanvasDraw.pendingLayout = CanvasDraw.pendingHint
                = CanvasDraw.transitionMode = CanvasDraw.scrollState = DrawUtil.pendingSoundId = DrawUtil.nextState = DrawUtil.messageStyle
                = DrawUtil.pendingScreen = GuiLayout.nextState = LayoutManager.pendingAction = QuictTeam.pendingAction = -2;
    }

    // ---- frames ----

    /** The time the last frame took, in ms, under the names the handlers read. */
    public static int deltaTime;
    public static long elapsedTime, inputState;

    // ---- modes, steps and cursors that the states set and read ----

    public static int gameMode, tutorialStep, connectionMode, currentSlot, layoutMode,
            menuState, screenMode, menuSource, nextMenu, selectedSlot, currentPhase,
            transitionType, selectedIndex, deletedCount, currentDialog, matchTimer, goalCount,
            regionIndex, selectionIndex, pressedAction, returnTab, listScrollPos, scrollSpeed, challengeX,
            challengeY, difficulty, period, matchClock, currentPrimary, defaultPrimary,
            currentSecondary, defaultSecondary, currentTertiary, defaultTertiary;
    /** List scrolling: the first row shown and its limits, each list under its own name. */
    public static int scrollOffset, scrollIndex, listScroll, scrollPosition, scrollRow, listScrollMax, scrollLimit;
    public static boolean isChallengeMode, dirty, tutorialEnabled = true, extraTime, replayActive, rewardShown,
            hintVisible, autoAdvanceDone, returnPending, resumePending, confirmed, startupEventSent,
            pendingReload, challengeDone, matchActive, homeStateFlag, awayStateFlag, homeEventFlag, awayEventFlag,
            hasPending, popupShown, eventsEnabled = true, showHitAreas, keepWifiScreen, resultsReady, replaying,
            matchReady, userSideLocked, opponentLocked, debugDraw;
    public static String tempText, textBuffer, statusText, accountId;
    public static long lastTime;
    /** The platform's API level. */
    public static int apiLevel = android.os.Build.VERSION.SDK_INT;
    public static JSONObject leaderboardData, selectedEntry;
    public static com.solsatra.tracking.events.EventTracker tracker = new com.solsatra.tracking.events.EventTracker();

    /** The two sides' lineups (player ids by slot) and squad sizes; rosters, teamRosters and teamSizes are the same arrays. */
    public static byte[][] lineups = new byte[2][30], rosters = lineups, teamRosters = lineups;
    public static int[] squadSizes = new int[2], teamSizes = squadSizes;
    public static String[] teamNames = new String[2];
    public static String[][] playerNames = new String[2][32];
    public static int[] selectedTeams = new int[2], selectedSlots = { -1, -1 }, slotOrder = new int[2],
            matchIds = new int[2], controllerModes = new int[2];
    /** The coin balance (credits is the same) and the counters: GameLoop's. */
    public static final BoundedValue balance = GameLoop.balance, credits = balance;
    public static final int[] counters = GameLoop.counters;
    public static int[][] teamStats = new int[2][8];

    /** The tutorial runs while tutorialEnabled and its steps (GameData.TUTORIAL_STEPS) are not all done. */
    public static boolean isTutorialActive() {
        return tutorialEnabled && tutorialStep >= 0 && tutorialStep < GameData.TUTORIAL_STEPS.length;
    }

    /** The tutorial started at a step (the coach's, 0) queues its tip (93): the coach's notice, which the login shows again to a player back before step 21 (AccountManager.runStateMachine). */
    public static void setTutorialStep(int step) {
        tutorialStep = step;
        try {
            pendingPopup = createPopup(93, new JSONObject().put("tutor text", new int[] {3098}).put("tip type", 0));
        } catch (org.json.JSONException e) {
        }
    }

    /** Debug hooks: the messages are built by the callers but not handed on. */
    public static void logDebug() {
    }
    public static void debugLog() { logDebug(); }
    public static void flushLog() { logDebug(); }

    /** Logs tracking event id (the first string) with the rest as its params. */
    public static void trackEvent(String id) { logEvent(id, new String[0]); }
    public static void trackEvent(String id, String a, int b) { logEvent(id, new String[] { a, "" + b }); }
    public static void trackEvent(String id, int a, String b, int c) { logEvent(id, new String[] { "" + a, b, "" + c }); }
    public static void trackEvent(String id, String a, int b, String c, int d) { logEvent(id, new String[] { a, "" + b, c, "" + d }); }
    public static void trackEvent(String id, String a, String b, String c) { logEvent(id, new String[] { a, b, c }); }
    public static void trackEventEx(String id, int a, String b, int c) { trackEvent(id, a, b, c); }
    public static void trackReward(String id, String a, int b, int c) { logEvent(id, new String[] { a, "" + b, "" + c }); }
    public static void trackReward(String id, int a, String b, int c) { trackEvent(id, a, b, c); }
    public static void logReward(String id, int a, int b) { logEvent(id, new String[] { "" + a, "" + b }); }
    public static void logEvent(String id) { trackEvent(id); }
    public static void logEvent(String id, int a, int b) { logReward(id, a, b); }
    public static void reportEvent(String id) { trackEvent(id); }

    static void logEvent(String id, String[] params) {
        com.solsatra.tracking.events.EventTracker.trackEvent(Integer.parseInt(id), params);
    }

    // Bytes of the records. Values are kept plain: packing and unpacking give them back as they are.
    public static int toUnsigned(byte b) { return b & 0xff; }
    public static int getStatValue(byte b) { return toUnsigned(b); }
    public static String byteToString(byte b) { return String.valueOf(toUnsigned(b)); }
    public static byte unpackByte(byte b) { return b; }
    public static byte packByte(byte b) { return b; }
    public static int packCount(int count) { return count; }
    public static int unpackCount(int count) { return count; }
    public static int encodeValue(int value) { return value; }
    public static int encodeAmount(int value) { return value; }
    public static int toItemCount(int value) { return value; }
    public static int decodeItemCount(int value) { return value; }
    public static int extract(byte[] data, int offset) { return toUnsigned(data[offset]); }
    /** A stat kept within 0..99. */
    public static byte clampByte(byte b) { return (byte) clamp(b, 0, 99); }
    public static byte[] copyBytes(byte[] data) { return (byte[]) data.clone(); }
    public static byte[] cloneBytes(byte[] data) { return copyBytes(data); }

    /** a + b, held at Integer.MAX_VALUE instead of overflowing. */
    public static int safeAdd(int a, int b) {
        long sum = (long) a + b;
        return sum > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) sum;
    }

    /** Data of the loaded teams and lists, filled by their loaders. */
    public static byte[] recordTemplate = new byte[171];
    public static org.json.JSONObject defaultSeason;
    public static byte[][] extraItems = lineups, roleMap = lineups;
    public static int[] rowCounts = squadSizes, starFlags, baseLevels;
    public static boolean[] usedFlags;
    public static int[][] slotData, rmsFlags;
    public static String[][] names = playerNames, nameTable;
    /** The challenges' scores by slot, filled by their loader. */
    public static BoundedValue[][] scoreTable;
    /** The item waiting for a result screen, the dialog open over a state; null when none. */
    public static Object pendingItem, activeDialog;

    // ---- soft keys and layout helpers of the states ----

    /** The soft keys are buttons the state adds to its layout's own. */
    public static void setSoftKeys(int[] ids) { registerButtons(ids); }
    public static void clearButtons() { registerButtons(new int[0]); }
    public static void clearHighlights() { clearButtons(); }

    /** Draws the soft key bar, element elem of layer, over the state. */
    public static void drawSoftKeys(int layer, int elem) {
        CanvasDraw.drawElement(layer, elem, 0, 0);
    }
    public static void drawOverlay(int layer, int elem) { drawSoftKeys(layer, elem); }

    /** Makes layer the one whose buttons take the touches, as a screen's layout is. */
    public static void refreshScreen(int layer) {
        CanvasDraw.currentScreen = layer;
    }
    public static void refreshScreen() { refreshScreen(CanvasDraw.currentScreen); }
    public static void updateOverlay(int layer) { refreshScreen(layer); }
    public static void updateOverlay() { refreshScreen(); }
    public static void updateMenu(int layer) { refreshScreen(layer); }

    /** Hides elements of the current layer. */
    public static void setHidden(int[] elems) {
        for (int i = 0; i < elems.length; i++)
            CanvasDraw.setVisible(CanvasDraw.currentScreen, elems[i], false);
    }

    /** Shows elements of the current layer. */
    public static void setActiveElements(int[] elems) {
        for (int i = 0; i < elems.length; i++)
            CanvasDraw.setVisible(CanvasDraw.currentScreen, elems[i], true);
    }

    public static void setElementState(int layer, int elem, int state) {
        CanvasDraw.setParam(layer, elem, 10, state);
    }

    public static void drawElement(int layer, int elem) {
        CanvasDraw.drawElement(layer, elem, 0, 0);
    }

    /** Draws a frame of sprite sheet id at (x, y). */
    public static void drawSprite(int id, int x, int y, int frame) {
        loadSprite(id).drawFrame(frame, x, y);
    }

    /** The list on screen is brought back within its rows (MessageQueue calls it each frame while its list scrolls). */
    public static void resetScroll() {
        scrollPos = clamp(scrollPos, 0, scrollMax > 0 ? scrollMax : 0);
    }

    /** Whether the list on screen has rows past its first page. */
    public static boolean canScroll() {
        return scrollMax > 0;
    }

    /** The popup over the state goes, and with it the dialog; the state's own screen stays. */
    public static void clearState() {
        activeDialog = null;
        if (topScreen() != null && !topScreen().isState)
            popScreen();
    }
    public static void resetMenuState() { clearState(); }


    // ---- one-time flags and the saved progress ----

    /** Flags set once by id (a hint shown, an offer seen), kept with the progress. */
    public static long flags;

    public static boolean hasFlag(int id) {
        return (flags >> id & 1) != 0;
    }
    public static boolean getFlag(int id) { return hasFlag(id); }

    public static void setFlag(int id, boolean on) {
        flags = on ? flags | 1L << id : flags & ~(1L << id);
    }

    /** Whether a tutorial step is on: the step tables are read at tutorialStep. */
    public static boolean hasFlag() { return isTutorialActive(); }

    /** The record of the progress: the tutorial step and switch, the flags, what missions 4-9 have counted, then whether the first launch's grant is still to come, then the controls' two orders (the editor 9's sets), then whether the Facebook login's reward was given and the day the world rank's prize was taken; the coins are saved with it. */
    static final String PROGRESS_RECORD = "GAME_game_sav";

    /** Saves the progress. */
    public static void saveProgress() {
        byte[] data = new byte[51];
        GameState2.writeInt(data, 0, tutorialStep);
        data[4] = (byte) (tutorialEnabled ? 1 : 0);
        GameState2.writeInt(data, 5, (int) (flags >> 32));
        GameState2.writeInt(data, 9, (int) flags);
        for (int slot = 4; slot < 10; slot++)
            GameState2.writeInt(data, 4 * slot - 3, slotProgress[slot]);
        data[37] = (byte) (AppConfig.needsRebuild ? 1 : 0);
        System.arraycopy(AppConfig.bufferA, 0, data, 38, 4);
        System.arraycopy(AppConfig.bufferB, 0, data, 42, 4);
        data[46] = (byte) (loginRewardGiven ? 1 : 0);
        GameState2.writeInt(data, 47, (int) lastRewardDay);
        writeRecord(PROGRESS_RECORD, data);
        GameLoop.saveCoins();
        keepStep(tutorialStep);
    }
    /** The tutorial's step kept (as saved), from which an arena visit goes on (AppConfig.handleArenaState); the last row kept, the next arena visit ends it. */
    static void keepStep(int step) {
        tutorialStartStep = step;
        tutorialFinished = step >= GameData.TUTORIAL_STEPS.length - 1;
    }
    public static void saveProfile() { saveProgress(); }

    /** Reads the saved progress, if any. */
    public static void loadProgress() {
        GameLoop.loadCoins();
        byte[] data = readRecord(PROGRESS_RECORD);
        if (data == null)
            return;
        tutorialStep = GameState2.readInt(data, 0);
        tutorialEnabled = data[4] != 0;
        flags = (long) GameState2.readInt(data, 5) << 32 | GameState2.readInt(data, 9) & 0xffffffffL;
        for (int slot = 4; slot < 10 && data.length >= 37; slot++)
            slotProgress[slot] = GameState2.readInt(data, 4 * slot - 3);
        AppConfig.needsRebuild = data.length < 38 || data[37] != 0;
        if (data.length >= 46) {
            System.arraycopy(data, 38, AppConfig.bufferA, 0, 4);
            System.arraycopy(data, 42, AppConfig.bufferB, 0, 4);
        }
        loginRewardGiven = data.length >= 47 && data[46] != 0;
        lastRewardDay = data.length >= 51 ? GameState2.readInt(data, 47) : 0;
        keepStep(tutorialStep);
    }

    /** A player record as stored: records are kept plain, so the key is not needed. */
    public static byte[] decodeRecord(byte[] record, byte key) {
        return record;
    }

    public static boolean isNetworkAvailable() { return hasConnectivity(); }
    public static boolean isOnline() { return isNetworkAvailable(); }
    public static boolean isConnected() { return isNetworkAvailable(); }

    /** Signed in to the game's server: the session holds an account. */
    public static boolean isLoggedIn() {
        return AccountState.getInstance().isLoggedIn();
    }
    public static boolean isFacebookLoggedIn() { return isFacebookReady(); }
    public static String getFacebookId() { return getMyFacebookId(); }

    // ---- the match the menus start ----

    /** The match starts afresh: both teams reset, play restarts. */
    public static void resetMatch() { TeamData.prepareMatch(); }
    public static void resetTeams() { TeamData.clearTeams(); }
    public static boolean isSeasonMatch() { return isCareerMode(); }
    public static int getNextMatchDay() { return getNextTutorialStep(); }
    /** A friend's match needs the server: signed in and online. */
    public static boolean isReady() { return isOnline() && isLoggedIn(); }
    public static void markDirty(boolean on) { dirty = on; }
    public static void setFocus(int id) { focus = id; }
    public static void saveTutorial() { saveProgress(); }
    // The buy popup's names of the tutorial step.
    public static boolean isEventActive() { return isTutorialActive(); }
    public static void completeEvent() { advanceTutorial(); }
    public static void refreshEvents() { saveTutorial(); }
    public static boolean canTrack() { return isTrackingEnabled(); }

    /**
     * Draws the picture of a player (by credential) in element elem of layer, moved by (x, y):
     * there are no pictures here, so the element's own placeholder; frame and size are not read.
     */
    public static void drawAvatar(String credential, int layer, int elem, int frame, int x, int y, int size) {
        CanvasDraw.drawElement(layer, elem, x, y);
    }
    public static void drawAvatar(String credential, int layer, int elem, int frame, int y, int size) { drawAvatar(credential, layer, elem, frame, 0, y, size); }
    public static void drawAvatar(String credential, String name, int layer, int elem, int frame, int x, int y, int size) { drawAvatar(credential, layer, elem, frame, x, y, size); }
    public static void drawHeader(String credential, int layer, int elem, int frame, int y, int size) { drawAvatar(credential, layer, elem, frame, y, size); }

    /** The overall of a saved squad: its 11 starters' mean level (byte 44 of their 105-byte records). */
    public static int computeTeamOverall(byte[] lineup, byte[] records) {
        int sum = 0;
        for (int i = 0; i < 11; i++)
            sum += records[lineup[i] * 105 + 44] & 0xff;
        return sum / 11;
    }

    /** Whether all the challenge's stars are won. */
    public static boolean isThreeStar() {
        int stars = 0;
        for (int i = 0; i < starFlags.length; i++)
            if (starFlags[i] == 1)
                stars++;
        return stars >= 3;
    }

    public static int getPlayTime() { return totalPlaytime; }
    public static int getMode() { return matchMode; }

    // ---- fix-bb: members the menus, the cup and the season map call ----
    /** The arena's rank tiers, a row each: reward, first rank, last rank (row 0 also orders the league table). */
    public static int[][] rankTable = new int[1][32];
    /** The target renderNode draws on: the display's canvas, which CanvasDraw draws to. */
    public static Object renderTarget;
    public static boolean canAutoScroll() { return canScroll(); }
    public static void updateMenu() { refreshScreen(); }
    /** The layout's touches are polled, and element elem drawn over the state. */
    public static void pollHud(int layer) { CanvasDraw.update(layer, frameDelta); }
    public static void drawLayout(int layer, int elem) { drawSoftKeys(layer, elem); }
    /** The team that plays on a side (0 home, 1 away). */
    public static void setSlot(int side, int team, int kit) { MatchSetup.loadTeam(side, team); }
    public static void applySelection(int side, int team, int kit) { setSlot(side, team, kit); }
    public static int getSlotValue(int team, int slot) { return getPlayerId(team, slot); }
    public static int getCount(int i) { return GameLoop.getCounter(i); }
    public static int addValue(int value, int delta) { return addSafe(value, delta); }
    public static String getTeamName(int team) { return getTeamDisplayName(team); }
    /** Rewards: an amount shown, a kind's icon (sprite, frame) and name, and a kind granted. */
    public static String formatReward(int amount) { return formatNumber(amount); }
    public static int getGiftIcon(int kind) { return getItemSprite(kind); }
    public static int getGiftPalette(int kind) { return getItemFrame(kind); }
    public static String getGiftName(int kind) { return getItemName(kind); }
    /** The reward names of the server's configs (AccountManager.getRewardIcon reads them into kinds). */
    public static String getItemName(int kind) {
        switch (kind) {
            case 0: return "Coins";
            case 2: return "Training_Point";
            case 9: return "Gold_Player_card";
            case 10: return "Silver_Player_card";
            case 11: return "Black_Player_card";
            case 12: return "Normal_Player_card";
        }
        return "";
    }
    public static void applyReward(int kind, int amount, java.util.HashSet missing) { addTeamEntry(kind, amount, missing); }
    /** The data in memory goes back to a new game's; a restart (reading the saves first) follows. */
    public static void clearData() {
        clearProgress();
        GameLoop.resetLoop();
    }
    public static void restart(boolean load) {
        if (load)
            loadGameData();
        restartGame();
    }
    /** The args (%s0, %s1) the label drawn next is formatted with. */
    public static String[] textParams = new String[0];
    public static void setTextParams(String a, String b) { textParams = new String[] { a, b }; }
    // (end of fix-bb)
    // (end of common: states, popups, screens)

    // ---- menus and match: AppConfig and CupData ----
    public static int lineupMode;
    public static int replayFrame;
    public static StringBuffer firstBuffer = new StringBuffer();
    public static int[] kitColors = new int[12];
    /** The match's figures per team, as the summary (17) and the timeline (94) read them: 0 shots, 1 on target (goals among both). */
    public static int[][] matchStats = new int[2][9];
    public static StringBuffer secondBuffer = new StringBuffer();
    public static org.json.JSONArray historyList;
    public static int nameEntryMode;
    /** The lineups under the names the menus read: the same arrays as lineups and squadSizes. */
    public static byte[][] teamPlayers = lineups;
    public static int returnMode;
    public static int variantOption;
    public static int state;
    public static int rankScrollIndex;
    public static int firstCursor;
    public static int[] uniformValues = kitColors;
    public static int replayEndFrame;
    public static int serverNoticeType;
    public static int testSoundId;
    public static int replayStartFrame;
    public static int matchMode;
    public static int secondCursor;
    public static int matchType;
    public static int timeLimitIndex;
    public static int rankTab;
    public static boolean replayPlaying;
    /** The team picked for each side: selectedTeams under the team pick's name. */
    public static int[] selectedIds = selectedTeams;
    public static int presetIndex;
    public static int gameType;
    public static int minutesIndex;
    public static int[] selectedItems = new int[2];
    /** Each side's formation: the lineup's (its wheel, its snapshots, FormationSync), the one AppConfig.setSideState puts on the side (formationIndex) and the club's save byte 16 (rosterFlags, AuctionPlayerData.syncTeamData). */
    public static int[] formationIds = new int[2];
    /** The user plays home (side 0), as MatchSetup sets the teams; a season match decides it by its level. */
    public static boolean isHome = true;
    public static JSONObject opponentData;
    public static JSONObject opponentStats;
    public static int[] goalRecords;
    public static byte[][] lineupOrder = lineups;
    public static int threeWayOptionOne;
    public static int threeWayOptionTwo;
    public static int fourWayOption;
    public static boolean serverNoticeActive;
    public static boolean inputBlocked;
    public static int releaseX;
    public static int releaseY;
    public static int editingField;
    public static int activeSide;
    public static JSONObject selectedOpponent;
    public static int nextReturnCode;
    public static Player controlledPlayer;
    /** The set piece's two players in entities: home's and away's. */
    public static int homeIndex;
    public static int awayIndex = 1;
    public static MatchEntity[] entities = {new MatchEntity(), new MatchEntity()};
    public static MatchEntity ball = new MatchEntity();
    public static JSONObject opponentProfile;
    public static int subState;
    public static int playerRank;
    public static String initialFirstText = "";
    public static int selectedMode;
    /** The item (0..7) picked in menu 59; selectedItem is the touched element. */
    public static int selectedItemIndex;
    public static boolean rankingDirty;
    public static boolean hintsEnabled;
    public static long testSoundStart;
    public static String aboutText;
    public static short[][] replayFrames;
    public static boolean showExtras;
    public static int appliedMinutesIndex;
    public static String initialSecondText = "";
    public static int prevScreenMode;
    public static int[] slotRecords = uniformValues;
    /** The lineup screens show the away (second) team. */
    public static boolean isAwayTeam;
    public static Player newHomePlayer;
    public static boolean musicEnabled;
    public static String[] formationNames = new String[2];
    public static byte[] playerData = new byte[2 * 3150];
    public static byte[] playerRecords = playerData, teamData = playerData;
    public static int currentEdition;
    public static int s_onlineWoldRank;
    public static boolean cloudSyncEnabled;
    public static Transform camera = new Transform();
    public static int savedSubState;
    public static Player newAwayPlayer;
    public static int screenState;
    public static byte[] formationTable;
    public static int screenEntryMode;
    public static int[] teamImages = new int[2];
    public static boolean firstToggle;
    public static boolean secondToggle;
    public static boolean thirdToggle;
    public static boolean fourthToggle;
    public static boolean fifthToggle;
    public static boolean sixthToggle;
    public static int pendingTimeLimitIndex;
    public static int pendingPresetIndex;
    public static int[] timeLimitMinutes = {3, 5, 7, 10};
    public static String rankCacheKey;
    public static JSONObject[] opponents = new JSONObject[5];
    public static int points;
    public static int currentMenuId;
    public static boolean lbPoolReady;
    public static boolean vibrationEnabled;
    public static boolean subtitlesEnabled;
    public static boolean soundTestMode;
    public static boolean replayAvailable;
    public static boolean soundMuted;
    public static int volumeLevel;
    public static OnlineSession connection = OnlineSession.getInstance();
    public static short[] currentFrameData;
    public static int teamCount;
    public static int matchSubMode;
    public static int[] objectiveResults = new int[3];
    public static int volume;
    public static int[] matchMinutes = {3, 5, 7, 10};
    public static byte[][] roles = lineups;
    public static String displayText;
    /** The device's country (the customer care link's, the region checks'). */
    public static String countryCode = GameState2.getProperty("microedition.locale.usercountry");
    public static int[][] levelBands;
    public static int[] squadSize = squadSizes;
    public static byte[] playerStats = playerData;
    public static int musicVolume;
    public static int soundVolume;
    /**
     * The first commit reads the sides swapped when the user plays side 0 (the half time's lists: his side's positions
     * AppConfig.itemIdsNormal; formatSlotPair: his goals first, as the round's results put his row), as he does in every match (TeamData).
     */
    public static boolean isSwapped = true;
    public static byte[] savedLineup = new byte[32];
    public static String[][] nationNames = new String[2][32];
    public static String pendingUrl;
    public static int pendingUrlFlags;
    public static int currentMode;
    public static boolean needsRedraw;
    public static int opponentCount;
    public static String pendingTrackingId;
    public static int lastMenu;
    public static boolean s_isWSFirstTime;
    public static int shownLanguageIndex;
    public static int shownControlIndex;
    public static int controlIndex;
    public static boolean simpleMode;
    public static int offsetY;
    public static int offsetX;
    public static short currentFrameTag;
    public static int appliedOptionA;
    public static int optionValueA;
    public static int appliedOptionB;
    public static int optionValueB;
    public static String displayedText;
    public static int currentScreenId;
    public static int[][] gapBands;
    public static int selectedRow;
    public static org.json.JSONArray challengeList;
    public static com.solsatra.common.tracking.EventTracker eventTracker = new com.solsatra.common.tracking.EventTracker();
    public static int[][] substitutionPairs = new int[2][10];
    public static int[] formationIndex = formationIds;
    public static int listOffset;
    public static int formInput;
    public static boolean secondSidePicked;
    public static int[] teamIds = new int[2];
    public static long popupTimeout;
    public static int stateCounter;
    public static String rankKeyPrefix = "rank_";
    public static boolean rankingLoaded;
    public static int touchInfo;
    public static int slotCount;
    public static int playerTeamId;
    public static int accumulatedPlaySeconds;
    public static boolean needsSaveOnMenu;
    public static int selectedPlayerIndex;
    public static boolean halfTime;
    public static boolean isReturningPlayer;
    public static boolean needsSaveAfterReport;
    public static boolean pendingOnlineSync;
    public static boolean serverNoticeShown;
    public static boolean rewardsLoaded;
    public static boolean offersLoaded;
    public static boolean eventsLoaded;
    public static int eventRewardCount;
    public static boolean eventRewardReady;
    public static int focusedOption;
    public static int progressStage;
    public static boolean demoMode;
    public static int parentScreen;
    public static int forfeitingSide;
    public static boolean touchOverButton;
    public static boolean alternateView;
    public static boolean networkWaiting;
    public static int savedScreen;
    public static int[] controlTypes = new int[2];
    public static JSONObject leagueData;
    public static int[] shirtColors = new int[2];
    public static int[] shortColors = new int[2];
    public static String[] selectedTeamNames = formationNames;
    public static boolean rewardsClaimed;
    public static boolean rewardsForfeited;
    public static boolean redrawPending;
    public static int[] teamIndices = new int[2];
    public static int scrollbarPos;
    public static int scrollbarRange;
    public static int highlightIndex;
    public static int menuResource;
    public static int canvasState;
    public static byte[] rawData = playerData;
    public static boolean fitFlag;
    public static int[] savedIds = new int[2];
    public static int[] savedTypes = new int[2];
    public static int optionA;
    public static int optionB;
    public static int formationCount;
    public static byte[] homeNoticeShown = new byte[32];
    public static byte[] awayNoticeShown = new byte[32];
    public static org.json.JSONArray primaryList;
    public static org.json.JSONArray secondaryList;
    public static JSONObject viewedProfile;
    public static boolean showOpponent;
    public static int[][] layoutTable;
    public static org.json.JSONArray rankRewards;
    public static int musicState;
    public static int previousMenu;
    public static boolean needsReload;
    public static int loadStep;
    public static int nextScreenState;
    public static int[] teamValues = new int[2];
    public static int statsMode;
    /** The substitutions of the match, pairs (out, in) per side; substitutionPairs is the same holder. */
    public static int[][] substitutions = substitutionPairs;
    public static int[][] subLevels = new int[2][5];
    public static boolean debugMode;
    public static int prevListScroll;
    public static int prevListOffset;
    public static int cameraZoom;
    public static int cameraFlag;
    public static boolean inMatchMode;
    /** This frame's touch event, also under touchEvents: [0] 1 down, 3 move, 2 up, 0 none. */
    public static int[] touchStates = new int[2];
    public static int selectedButtonId;
    public static JSONObject accountData;
    public static int platformId;
    public static int rankRequestTime;
    public static int entryMode;
    public static int currentFormation1;
    public static int savedFormation1;
    public static int currentFormation2;
    public static int savedFormation2;
    public static int currentFormation3;
    public static int savedFormation3;
    public static int rankScrollMax;
    public static int scrollStep;
    public static int[] selectionStack = new int[8];
    public static int accountIndex;
    public static int activeStyleTop;
    public static int defaultStyleTop;
    public static int activeStyleMid;
    public static int defaultStyleMid;
    public static int activeStyleBottom;
    public static int defaultStyleBottom;
    public static int tutorialStartStep;
    public static boolean tutorialFinished;
    public static int menuSelection;
    public static int nextScreenArg;
    /** The online opponent's credential: the arena's pick, or the friend played (cachedLabel); the versus, summary and arena result name him and ask him as a friend. */
    public static String opponentCredential;
    public static int opponentIndex;
    public static boolean leaderboardLoading;
    public static int selectedMatch;
    public static boolean seasonOver;
    public static int[] defaultCrests = new int[2];
    public static byte[] codeData;
    public static String[] slotNames = formationNames;
    public static int pendingSelection;
    public static boolean menuVisited;
    public static boolean showMenuIntro;
    public static int[] activeTeamSetup;
    public static int[] savedTeamSetup;
    public static byte[] activeLineup;
    public static int[] activeTactics;
    public static int[] savedTactics;
    public static long sessionStartTime = GameState2.currentTimeMillis();
    public static long playTimeOffset;
    public static int matchTime;
    public static int matchEventCount;
    public static int staminaPercent;
    public static boolean paused;
    public static boolean skipRequested;
    public static boolean matchEnded;
    public static int pauseCounter;
    public static boolean dataRequestFailed;
    public static long lastRewardDay;
    public static String eventRewardMessage;
    public static String eventRewardTypes;
    public static String eventRewardAmounts;
    public static int lbRequestStatus;
    public static int buildId;
    public static int keyConfig;
    public static boolean menuActive;
    public static boolean forfeitPending;
    public static int scoreHome;
    public static int scoreAway;
    public static int endReason;
    public static int requestToken;
    public static long requestTime;
    public static int exitTarget;
    public static BaseScreen pendingDialog;
    public static boolean touchHeld;
    public static boolean touchReleased;
    public static int computedX;
    public static int computedY;
    public static boolean hasPendingAction;
    public static int gestureX;
    public static int gestureY;
    public static int gesturePointerA;
    public static int gesturePointerB;
    public static int gesturePointerC;
    public static int gestureStartX;
    public static int gestureStartY;
    public static int gestureEndX;
    public static int gestureEndY;
    public static long gestureTimeA;
    public static long gestureTimeB;
    public static long gestureTimeC;
    public static long gestureTimeD;
    public static boolean touchEnded;
    public static boolean ambientDisabled;
    public static int backdropId;
    public static int backdropState;
    public static boolean replayFrameChanging;
    public static boolean showFrameDebug;
    public static boolean showDebugOverlay;
    public static int controlMode;
    public static boolean lineupReady;
    public static int onlineState;
    public static boolean offlineMode;
    public static int matchLength;
    public static int matchPhase;
    public static int competitionId;
    public static long matchDurationMs = matchMinutes[0] * 60 * 1000;
    public static boolean inputLocked;
    public static int tickCount;
    public static int menuMode;
    public static boolean nameEditOn;
    public static byte[] primaryData;
    public static byte[] secondaryData;
    public static int fontIndex;
    public static int hitIndex;
    public static boolean canSaveA;
    public static boolean canSaveB;
    public static int pendingFlag;
    public static boolean reloadPending;
    public static int resetCountA;
    public static int resetCountB;
    public static boolean canReward;
    public static boolean rewardPending;
    public static boolean regionFlagA;
    public static boolean regionFlagB;
    public static int activeMenu;
    public static boolean menuLocked;
    public static int stateTimer;
    public static boolean matchPaused;
    public static int nextScreenParam;
    public static int matchCount;
    public static int currentSelectionA;
    public static int savedSelectionA;
    public static int currentSelectionB;
    public static int savedSelectionB;
    public static int currentSelectionC;
    public static int savedSelectionC;
    public static int hintX;
    public static int hintY;
    public static boolean hintMoved;
    public static boolean soundOn;
    public static boolean autoAccelOn;
    public static boolean tiltOn;
    public static boolean musicLinked;
    public static int[] touchEvents = touchStates;
    public static int pressX;
    public static int pressY;
    public static int challengeCount;

    public static BaseScreen buildRequest(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen createMessage(int id, JSONObject params) { return createPopup(id, params); }

    public static void showErrorMessage(int textId) { showInfoPopup(textId); }
    /** Posts request id with params (the main menu's restore offer deletes its mail, request 18). */
    public static void postEvent(int id, JSONObject params) { postRequest(id, params); }

    /** Back to the state before this one. */
    public static void restorePreviousScreen() { changeState(previousState); }
    public static void quitApplication() { midlet.finish(); }
    public static void confirmQuit() { quitApplication(); }
    public static void openShop() { goStore(); }

    // The sound channels besides the one of playSound (soundId): the sound each plays (-1 none) and its volume 0-100. Channel 2 is the music.
    public static int[] channelSounds = {-1, -1, -1, -1, -1, -1, -1, -1}, channelVolumes = new int[8];
    public static boolean isChannelActive(int channel) { return channelSounds[channel] >= 0; }
    public static int getChannelSound(int channel) { return channelSounds[channel]; }
    public static void setChannelVolume(int channel, int volume) { channelVolumes[channel] = volume; }
    public static void fadeChannel(int channel, int volume) { setChannelVolume(channel, volume); }
    public static void stopChannel(int channel) { channelSounds[channel] = -1; }
    public static boolean isSoundPlaying(int sound) {
        for (int i = 0; i < channelSounds.length; i++)
            if (channelSounds[i] == sound)
                return true;
        return soundId == sound;
    }
    public static void stopSound(int sound) {
        for (int i = 0; i < channelSounds.length; i++)
            if (channelSounds[i] == sound)
                stopChannel(i);
        if (soundId == sound)
            soundId = -1;
    }
    public static void stopAllSounds() {
        for (int i = 0; i < channelSounds.length; i++)
            stopChannel(i);
        soundId = -1;
    }
    public static void stopTestSound() { stopSound(testSoundId); }
    /** The menu music (sound 3) on channel 2 at the music volume. */
    public static void startMusic() {
        channelSounds[2] = musicEnabled ? 3 : -1;
        channelVolumes[2] = musicVolume * 10;
    }
    // The channels under their names in the volume screen.
    public static boolean isMenuOpen(int channel) { return isChannelActive(channel); }
    public static void closeMenu(int channel) { stopChannel(channel); }
    public static int getMenuState(int channel) { return getChannelSound(channel); }

    // The options, kept in record "options": music, sound, vibration, hints, subtitles, cloud, language, controls.
    public static void saveOptions(boolean write) {
        byte[] data = { (byte) (musicEnabled ? 1 : 0), (byte) musicVolume, (byte) soundVolume, (byte) (vibrationEnabled ? 1 : 0),
                (byte) (hintsEnabled ? 1 : 0), (byte) (subtitlesEnabled ? 1 : 0), (byte) (cloudSyncEnabled ? 1 : 0), (byte) languageIndex, (byte) controlIndex };
        if (write)
            writeRecord("options", data);
    }
    public static void saveSettings(boolean write) { saveOptions(write); }
    public static void saveSettings() { saveOptions(true); }
    /** Reads the options saved by saveOptions, if any. */
    public static void applyOptions() {
        byte[] data = readRecord("options");
        if (data == null)
            return;
        musicEnabled = data[0] != 0;
        musicVolume = data[1];
        soundVolume = data[2];
        vibrationEnabled = data[3] != 0;
        hintsEnabled = data[4] != 0;
        subtitlesEnabled = data[5] != 0;
        cloudSyncEnabled = data[6] != 0;
        languageIndex = language = languageId = layoutVariant = data[7];
        controlIndex = data[8];
    }

    // The match options of menu 5 that wait to be applied: by slot, whether one waits and its value.
    public static boolean[] pendingSet = new boolean[4];
    public static int[] pendingValues = new int[4];
    public static boolean hasPending(int slot) { return pendingSet[slot]; }
    public static int pendingValue(int slot) { return pendingValues[slot]; }
    public static void setPending(int slot, int value) {
        pendingSet[slot] = value != 0;
        pendingValues[slot] = value;
    }

    // The squads: a player's 105-byte record in playerData (3150 bytes a team), the lineup in teamPlayers.
    static int recordByte(int team, int player, int offset) { return playerData[team * 3150 + player * 105 + offset]; }
    public static int getPlayerId(int team, int slot) { return teamPlayers[team][slot]; }
    public static int getLineupEntry(int team, int slot) { return teamPlayers[team][slot]; }
    public static int getReserveEntry(int team, int slot) { return teamPlayers[team][11 + slot]; }
    public static int getReserve(int team, int slot) { return getReserveEntry(team, slot); }
    /** The lineup slot of a player, -1 when he is not in it. */
    public static int slotIndexOf(int team, int player) {
        for (int i = 0; i < squadSize[team]; i++)
            if (teamPlayers[team][i] == player)
                return i;
        return -1;
    }
    public static int getFormationIndex(int team, int player) { return slotIndexOf(team, player); }
    public static int getListCount(int team) { return squadSize[team]; }
    public static int benchCount(int team) { return squadSize[team] - 11; }
    /** The substitutions made: pairs (out, in) in substitutions, 0 after the last. */
    public static int getSubCount(int team) {
        int n = 0;
        while (2 * n + 1 < substitutions[team].length && substitutions[team][2 * n + 1] != 0)
            n++;
        return n;
    }
    public static int getPosition(int team, int player) { return recordByte(team, player, 34); }
    /** The positions a player can take: bit 14 - position. */
    public static int getPositionMask(int team, int player) { return 1 << 14 - getPosition(team, player); }
    public static int getKeeperFlag(int team, int player) { return getPosition(team, player) == 0 ? 1 : 0; }
    public static int getLevel(int team, int player) { return recordByte(team, player, 44) & 0xff; }
    public static int getBoostValue(int team, int player) { return recordByte(team, player, 41) & 0xff; }
    public static int getMissedGames(int team, int player) { return recordByte(team, player, 95); }
    public static int getMissedMatches(int team, int player) { return getMissedGames(team, player); }
    /** A player on a special (status 3) contract. */
    public static boolean isSpecialCard(int team, int player) { return recordByte(team, player, 96) == 3; }
    public static boolean isInjured(int team, int player) { return TeamData.teams[team].injured[player]; }
    public static boolean isSuspended(int team, int player) { return TeamData.teams[team].suspended[player]; }
    public static boolean isUnavailable(int team, int player) { return TeamData.teams[team].unavailable[player]; }
    public static boolean isMarkedPlayer(int team, int player) { return TeamData.teams[team].stateFlags[player]; }
    public static boolean isLinked(int team, int player) { return TeamData.teams[team].limited[player]; }
    public static boolean isSlotBlocked(int team, int player) { return TeamData.teams[team].blocked[player]; }
    /** The cost of a lineup: the sum of the starters' levels. */
    public static int getTeamCost(int team) {
        int cost = 0;
        for (int i = 0; i < 11; i++)
            cost += getLevel(team, teamPlayers[team][i]);
        return cost;
    }
    /**
     * Swaps lineup slots a and b: 1, or -4 when an injured player would start. In the lineup the
     * match opens (lineupMode 13) a bench player for a starter is a substitution, recorded in
     * substitutions and subLevels and the one taken off marked blocked: -5 once the three (the
     * pairs slotLevel reads) are made, -7 for a player already taken off.
     */
    public static int swapPlayers(int team, int a, int b) {
        byte[] lineup = teamPlayers[team];
        if ((a < 11) != (b < 11) && isInjured(team, lineup[a < 11 ? b : a]))
            return -4;
        if ((a < 11) != (b < 11) && lineupMode == 13) {
            int n = getSubCount(team), out = lineup[Math.min(a, b)], in = lineup[Math.max(a, b)];
            if (n == 3)
                return -5;
            if (isSlotBlocked(team, in))
                return -7;
            substitutions[team][2 * n] = out;
            substitutions[team][2 * n + 1] = in;
            subLevels[team][n] = getLevel(team, in);
            TeamData.teams[team].blocked[out] = true;
            TeamData.teams[team].players[Math.min(a, b)].entryMinute = getMatchMinute();
        }
        byte player = lineup[a];
        lineup[a] = lineup[b];
        lineup[b] = player;
        return 1;
    }
    /** The tier 0-6 of a rating: one a step of 10 from 90 down. */
    public static int computeRating(int rating) { return clamp((99 - rating) / 10, 0, 6); }
    public static int getDefense(int team) { return TeamData.teams[team].tactics[1]; }
    public static int teamOverall(int team) { return TeamData.teams[team].rating.getValue(); }
    /** The club's season record from its league table row (19): column 0 wins, 1 draws, 2 losses. */
    public static int matchRecord(int column) { return AuctionPlayerData.cellGrid[19][column].getValue(); }

    // Arrays filled with one value.
    public static int[] filledArray(int length, int value) {
        int[] a = new int[length];
        GameState2.fill(a, value);
        return a;
    }
    public static int[] newFilledArray(int length, int value) { return filledArray(length, value); }
    public static int[][] newFilledMatrix(int rows, int length, int value) {
        int[][] a = new int[rows][];
        for (int i = 0; i < rows; i++)
            a[i] = filledArray(length, value);
        return a;
    }

    // Geometry.
    public static boolean isPointInRect(int x, int y, int rx, int ry, int w, int h) { return isInRect(x, y, rx, ry, w, h); }
    public static boolean inRect(int x, int y, int rx, int ry, int w, int h) { return isInRect(x, y, rx, ry, w, h); }
    public static int distanceOf(int dx, int dy) { return (int) Math.sqrt((double) dx * dx + (double) dy * dy); }
    /** The position of a letter in the name alphabet, -1 for one the names cannot hold. */
    public static int charIndex(char c) { return NAME_CHARS.indexOf(c); }
    static final String NAME_CHARS = " ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.-'";
    public static byte unmaskByte(byte b) { return b; }

    // The buttons a screen adds to its layout's own: their element ids.
    public static int[] registeredButtons = new int[0];
    public static void registerButtons(int[] ids) { registeredButtons = ids; }
    public static void registerItems(int[] ids) { registerButtons(ids); }
    public static void registerElements(int[] ids) { registerButtons(ids); }
    public static void setSoftkeys(int[] ids) { registerButtons(ids); }
    public static void hideItems(int[] ids) {
        for (int i = 0; i < ids.length; i++)
            CanvasDraw.setVisible(CanvasDraw.currentScreen, ids[i], false);
    }

    // The four slots of the control layout, hit by a point in one's rect: the rects loadSlotIcons has just read for their elements.
    public static void bindSlots(int layer, int first, int second, int third, int fourth) {
        slotRects = AppConfig.cachedInfo;
    }
    static boolean hitsSlot(int slot, int x, int y) {
        return isInRect(x, y, slotRects[slot * 4], slotRects[slot * 4 + 1], slotRects[slot * 4 + 2], slotRects[slot * 4 + 3]);
    }
    public static boolean hitsFirstSlot(int x, int y) { return hitsSlot(0, x, y); }
    public static boolean hitsSecondSlot(int x, int y) { return hitsSlot(1, x, y); }
    public static boolean hitsThirdSlot(int x, int y) { return hitsSlot(2, x, y); }
    public static boolean hitsFourthSlot(int x, int y) { return hitsSlot(3, x, y); }

    // Names on layout elements.
    public static void drawName(String name, int layer, int elem, int shadowElem, int x, int y) { CanvasDraw.setText(name, layer, elem); }
    public static void drawPlayerName(String name, int layer, int elem, int shadowElem, int x, int y) { drawName(name, layer, elem, shadowElem, x, y); }
    public static void drawProfileName(String name, int layer, int elem, int shadowElem, int x, int y, int font) { drawName(name, layer, elem, shadowElem, x, y); }
    /** A name as lists show it: trimmed, at most TextConstants.nameLength characters. */
    public static String formatName(String name) {
        name = name.trim();
        return name.length() > TextConstants.nameLength ? name.substring(0, TextConstants.nameLength) : name;
    }

    public static boolean hasConnection() { return isConnected(); }
    public static boolean isConnectedMode() { return isConnected(); }
    public static boolean isOnlineEnabled() { return isConnected(); }
    public static boolean isConnectionLost() { return !isConnected(); }
    public static boolean isOffline() { return !isConnected(); }
    public static boolean hasOnlineProfile() { return AccountState.getInstance().isLoggedIn(); }
    public static void login() { loginFacebook(); }
    public static void logout() {
        com.solsatra.online.session.SessionClient.setAccount(null);
        com.solsatra.online.session.SessionClient.connect(null);
    }

    // The ranking: the rows of the board the club's score is posted to (AccountManager.submitFriendLeaderboard), of rankTab's players (1: the friends), best first, as the server sends them; rankRequested the rows still awaited (-1 none, as the server answers at once: the arena waits no more once the board has come, even with no row); playerRank the player's rank on it (his row's place, 1 the first; -1 none), found by the credential the server lists him under.
    public static org.json.JSONArray rankRows = new org.json.JSONArray();
    public static int rankStart, rankEnd, rankRequested = -1, previousRank = -1;
    public static void requestRanking() {
        try {
            JSONObject board = onlineClient.getLeaderboard("RF19_FRIEND_LB2", rankTab == 1);
            rankRows = board.getJSONArray("data");
            // the world board's rank comes with its prizes, as the main menu's request has them (requestLeaderboardRank)
            if (rankTab == 0)
                requestLeaderboardRewards();
            // the boards held, by name (the friends' too), which the main menu's arena waits for
            leaderboardData = (leaderboardData == null ? new JSONObject() : leaderboardData).put("world", board);
        } catch (Exception e) {
            rankRows = new org.json.JSONArray();
        }
        rankStart = 0;
        rankEnd = rankRows.length();
        rankingLoaded = true;
        previousRank = playerRank;
        playerRank = -1;
        String me = account.getCredential();
        for (int i = 0; i < rankEnd; i++)
            if (me != null && me.equals(rankRows.optJSONObject(i).optString("credential")))
                playerRank = i + 1;
        // on the world board, the world rank the main menu shows and pays its prize for
        if (rankTab == 0)
            s_onlineWoldRank = playerRank;
        if (rankCacheKey != null)
            writeRecord(rankCacheKey, rankRows.toString().getBytes());
    }
    public static void clearRanking() {
        rankRows = new org.json.JSONArray();
        rankStart = rankEnd = 0;
        rankingLoaded = false;
    }
    public static int getRankStart() { return rankStart; }
    public static int getRankEnd() { return rankEnd; }
    public static int getReceivedEntries() { return rankEnd - rankStart; }
    public static int getRequestedEntries() { return rankRequested; }
    public static JSONObject getRankEntry(int i) { return rankRows.optJSONObject(i); }
    public static JSONObject getLeaderboardEntry(int i) { return getRankEntry(i); }
    public static int getPlayerRank() { return playerRank; }
    public static int getPreviousRank() { return previousRank; }
    /** The rank the menus show, 0 until one is set. */
    public static int getDisplayRank() { return displayedRank; }
    /** The player's own score on the board, 0 when he has none. */
    public static int getPlayerScore() { return playerRank < 0 ? 0 : getRankEntry(playerRank - 1).optInt("score"); }
    public static int getLeaderboardPoints() { return getPlayerScore(); }
    public static int getPoints() { return getPlayerScore(); }
    public static int rankPoints() { return getPlayerScore(); }
    public static void onLeaderboardLoaded() { leaderboardLoading = false; }
    public static void updateLeaderboard() {
        if (!rankingLoaded && isConnected())
            requestRanking();
    }
    public static void updateRequests() { onLeaderboardLoaded(); }
    public static void clearOpponents() {
        opponentCount = 0;
        for (int i = 0; i < opponents.length; i++)
            opponents[i] = null;
    }
    public static void selectOpponent(int i) throws org.json.JSONException { selectedOpponent = opponentData = opponents[i]; loadOpponent(); }

    // The match: set up by MatchSetup, played by the MatchSimulator.
    /** A new match: its result not counted yet (matchOver). */
    public static void initMatch() {
        matchOver = false;
        MatchSimulator.prepare();
    }
    public static void startMatch() { MatchSetup.startMatch(); }
    public static void resetMatchData() { MatchSetup.reset(); }
    /** The match ends: the simulator's result stands; the summary (17) shows it; the matches mission (slot 4) counts it, once (matchOver: not played again from its timeline). */
    public static void endMatch() {
        MatchSimulator.finish();
        matchEnded = true;
        if (!matchOver)
            countMission(4);
    }
    /**
     * The match in state 13 is played over its length (matchDurationMs, the match settings' minutes),
     * its clock a frame's time each frame (a slow frame slows the match, not skips it): the simulator draws its events at kick-off; each comes as the match clock passes its minute, a
     * goal recorded for the summary (goalRecords: side, scorer's id, squad, minute) and shown in the
     * score; half time shows both squads (16), the end the summary (17). Each frame is recorded for
     * the replay (14).
     */
    public static void updateGameplay() {
        MatchSimulator match = MatchSimulator.instance;
        if (!MatchSimulator.running)
            return;
        if (match.events.length == 0) {
            match.simulate(-1, -1, false);
            goalRecords = new int[6 * (match.stats[0][0] + match.stats[1][0])];
            goalCount = matchEventCount = 0;
        }
        matchTime += FRAME_MS;
        int minute = getMatchMinute();
        for (JSONObject event; matchEventCount < match.events.length && (event = match.events[matchEventCount]).optInt("time") <= minute; matchEventCount++) {
            if ("GOAL".equals(event.optString("displayStatus"))) {
                int side = event.optInt("mainTeamId"), scorer = lineups[side][event.optInt("mainRoleId")];
                int[] goal = {side, playerData[side * 3150 + scorer * 105 + 26], side, event.optInt("time")};
                System.arraycopy(goal, 0, goalRecords, 6 * goalCount++, 4);
            }
        }
        int[] goals = new int[2];
        for (int i = 0; i < goalCount; i++)
            goals[goalRecords[6 * i]]++;
        TeamData.homeTeam.setScore(goals[0]);
        TeamData.awayTeam.setScore(goals[1]);
        recordFrame(minute);
        if (minute >= 90) {
            endMatch();
            showMatchResult();
        } else if (minute >= 45 && !halfTime) {
            halfTime = true;
            changeState(16);
        }
    }
    /** A frame of the match for the replay, in the ring of gaugeLevels rows: its minute, then each player's place (pitch cells). */
    static void recordFrame(int minute) {
        int length = ScreenLayout.gaugeLevels[GaugeSettings.levelIndex];
        if (replayFrames == null)
            replayFrames = new short[length][1204];
        short[] row = replayFrames[replayEndFrame % length];
        row[0] = (short) minute;
        for (int p = 0; p < 60; p++) {
            row[1 + 2 * p] = (short) (TeamData.teams[p / 30].players[p % 30].posX >> 12);
            row[2 + 2 * p] = (short) (TeamData.teams[p / 30].players[p % 30].posY >> 12);
        }
        replayStartFrame = Math.max(0, ++replayEndFrame - length);
        replayAvailable = true;
    }
    /** The match screen. The match and its pause menu read the mode it was started in as gameType, the music and sound volumes as volume and volumeLevel. */
    public static void prepareGameScreen() { gameType = gameMode; volume = musicVolume; volumeLevel = soundVolume; updateScreen(37); }
    public static void resetGameplayHud() {
        controlsVisible = true;
        overlayVisible = false;
    }
    /**
     * The match's result (17): its score, played out or set by a give-up (0-3, AppConfig.handleMainMenu), counts once (matchOver, until the next
     * match or day: a match played again from its timeline, 94's 6, counts nothing), in the cup or the season; its goals recorded as it stands.
     */
    public static void showMatchResult() {
        int[] score = {TeamData.homeTeam.goals.getValue(), TeamData.awayTeam.goals.getValue()};
        if (!matchOver) {
            recordCupMatch(score[0], score[1]);
            recordSeasonMatch(score[0], score[1]);
        }
        matchOver = true;
        // a side's goals past its score dropped, those it lacks (a score set, not played) added at the minute reached, no scorer named
        int[] kept = new int[6 * (score[0] + score[1])];
        int n = 0;
        for (int i = 0; i < goalCount; i++)
            if (score[goalRecords[6 * i]]-- > 0)
                System.arraycopy(goalRecords, 6 * i, kept, 6 * n++, 6);
        for (int side = 0; side < 2; side++)
            for (; score[side] > 0; score[side]--)
                System.arraycopy(new int[] {side, -1, side, getMatchMinute()}, 0, kept, 6 * n++, 4);
        goalRecords = kept;
        goalCount = n;
        changeState(17);
    }
    public static void setPaused(boolean on) { paused = TeamData.paused = on; }
    public static void setResumeFlag(boolean on) { MatchSimulator.resumeMode = on; }
    /** The kick-off: play restarts from the centre with the kick-off team. */
    public static void resetKickOff() { TeamData.restartPlay(0); }
    public static void applyFormation() { FormationSync.update(0); }
    /** Puts the two players that go into the match at their start points, the camera on the controlled one. */
    public static void placeMatchPlayers() {
        TeamData.prepareMatch();
        controlledPlayer = TeamData.homeTeam.players[0];
    }
    public static void placeDefaultPlayers(int team) { TeamData.teams[team].reset(team); }
    /** The camera to (x, y); snap puts it there at once, else Transform.update moves it there. */
    public static void focusCamera(boolean snap, int x, int y, int z, int target) {
        Transform.targetX = x;
        Transform.targetY = y;
        if (snap) {
            cameraX = x;
            cameraY = y;
        }
    }

    // The tutorial's step under the versus and result screens' names (Closeable.fixtures, GameData.fixtures): now and next; the versus saves it as it moves on.
    public static boolean hasFixture() { return tutorialStep < Closeable.fixtures.length; }
    public static int nextFixtureIndex() { return getNextTutorialStep(); }
    /** The versus plays the tutorial's match: saved, the next arena visit goes on past it (AppConfig.handleArenaState). */
    public static void advanceFixture() {
        saveTutorial();
        keepStep(nextFixtureIndex());
    }
    public static int nextMatch() { return getNextTutorialStep(); }
    public static void applyMatchChange() { tutorialStep = selectedMatch; }
    /** The tutorial's step of kind 2: the arena's result after a tutorial match. */
    public static boolean isMultiMatch() { return isTutorialActive() && GameData.fixtures[tutorialStep][0] == 2; }

    // The online history: matches played (primary) in the record of save slot 10 (SaveSlots), challenges (secondary) in a record; nothing in the code writes either.
    public static JSONObject[] friends = new JSONObject[200];
    public static JSONObject getFriend(int i) { return friends[i]; }
    static org.json.JSONArray readList(String name) {
        byte[] data = readRecord(name);
        try {
            return data == null ? new org.json.JSONArray() : new org.json.JSONArray(new String(data));
        } catch (org.json.JSONException e) {
            return new org.json.JSONArray();
        }
    }
    public static void refreshPrimaryList() { primaryList = readList("GAME_OnlineLeague_HistoryData"); }
    public static void refreshSecondaryList() { secondaryList = readList("challenges"); }
    public static void selectTab(int tab) { historyList = tab == 0 ? primaryList : secondaryList; }
    public static void selectHistory(int row) { selectedRow = row; }
    public static void selectMenuEntry(int row) { selectHistory(row); }
    /** The rows of the history that wait for an answer (status 3). */
    public static int getPendingCount() {
        int n = 0;
        for (int i = 0; historyList != null && i < historyList.length(); i++)
            if (historyList.optJSONObject(i).optInt("status") == 3)
                n++;
        return n;
    }
    public static void updateSelection() {
        if (historyList == null || selectedRow >= historyList.length())
            selectedRow = -1;
    }

    // Frame helpers the match screens call on the core.
    /** The press and release positions are gestureStart/gestureEnd under the names the handlers read: the poll sets both, this clears both. */
    public static void resetGestures() { gestureX = gestureY = gestureStartX = gestureStartY = gestureEndX = gestureEndY = pressX = pressY = releaseX = releaseY = 0; }
    public static void clearSelection() { selectedButton = selectedItem = focusedItem = null; }
    public static void resetInput() {
        clearSelection();
        GameState2.clearInput();
    }
    public static void closeOverlays() {
        while (topScreen() != null && !topScreen().isState)
            screens.removeElement(topScreen());
    }
    public static void resetScreenState() {
        subState = 0;
        clearSelection();
    }
    public static void updateScroll(int layer) { scrollPos = CanvasDraw.getScrollPosition(layer, 0); }
    public static void drawScreen(int layer, int elem) { CanvasDraw.drawElement(layer, elem, 0, 0); }
    public static void drawScreen() { CanvasDraw.drawScreen(CanvasDraw.currentScreen); }
    public static void updateScreen(int layer) { CanvasDraw.currentScreen = layer; }
    public static void updateScreen() { }
    public static void handleInput(int layer) { CanvasDraw.currentScreen = layer; }
    public static void handleMenuInput(int layer) { handleInput(layer); }
    /** Starts the slide (style) of the layout shown: the team pick's league list slides its grid to the league picked; not a screen change. */
    public static void startTransition(int style) { startTransition(CanvasDraw.currentScreen, style); }
    public static boolean isAnimating() { return CanvasDraw.dragging; }
    public static void drawHint(int layer, int elem) { CanvasDraw.setVisible(layer, elem, hintsEnabled); }
    public static void drawSoftkeys(int layer, int elem) { CanvasDraw.setVisible(layer, elem, true); }
    public static void drawLayoutButtons(int layer, int count) { CanvasDraw.drawScreen(layer); }
    public static void refreshMenu(int layer) { CanvasDraw.loadScreen(layer); }
    public static void prepareMenu() { clearSelection(); }
    public static void finishMenuSetup() { clearSelection(); }

    // Trophies won by kind (0 league, 1 cup, 2 international cup), in record "trophies"; trophyCount (the season's reward condition 14) is their sum.
    public static int[] trophies = new int[3];
    public static void updateTrophies() {
        byte[] data = readRecord("trophies");
        trophyCount = 0;
        for (int i = 0; i < trophies.length; i++)
            trophyCount += trophies[i] = data == null ? 0 : data[i];
    }
    public static int getTrophyCount(int kind) { return trophies[kind]; }
    /** A trophy of a kind won (the season's reward page, the international cup's reward): one more in the cabinet. */
    public static void grantBonus(int kind) {
        updateTrophies();
        trophies[kind]++;
        trophyCount++;
        writeRecord("trophies", new byte[] {(byte) trophies[0], (byte) trophies[1], (byte) trophies[2]});
    }

    // Tracking: events go to the tracker's list.
    public static void trackTutorialEvent(String id) { com.solsatra.common.tracking.EventTracker.trackEvent(Integer.parseInt(id), new String[0]); }
    public static boolean isEventTrackingOn() { return true; }
    public static boolean isResultTrackingOn() { return true; }
    public static void trackOnlineEntry() { trackTutorialEvent("193994"); }
    public static void sendEvents() { }

    // Scaling and labels.
    /** Touch points and layouts share the screen's pixels. */
    public static int scaleCoord(int v) { return v; }
    public static String toDisplay(int v) { return String.valueOf(v + 1); }
    public static String formatBonus(int v) { return formatSigned(v); }
    public static int scaleReward(int v) { return v; }

    // The tutorial under the squad screen's names (GameData.guideSteps).
    public static boolean isGuideActive() { return isTutorialActive(); }
    public static void advanceGuide() { advanceTutorial(); }
    /** The tutorial under the lineup's and match screens' name (their guards read tutorialStep and its table as the tutorial's own do). */
    public static boolean isCareerMode() { return isTutorialActive(); }
    /** Match mode 10: a ranked online league match. */
    public static boolean isRankedMatch() { return matchMode == 10; }
    /** The matches played online, the rows of the history. */
    public static int getPlayedCount() { return primaryList == null ? 0 : primaryList.length(); }
    public static boolean isFeatureAvailable() { return isConnected(); }
    public static void resetOnline() { OnlineSession.active = false; }
    public static int federationGetLBPoolStart() { return getRankStart(); }
    public static int federationGetLBPoolEnd() { return getRankEnd(); }
    /** The world rank for the main menu, from the board. */
    public static void requestLeaderboardRank() {
        int tab = rankTab;
        String key = rankCacheKey;
        rankTab = 0;
        rankCacheKey = null;
        requestRanking();
        rankTab = tab;
        rankCacheKey = key;
        s_onlineWoldRank = playerRank;
        lbRequestStatus = 200;
    }
    public static void claimObjectiveRewards() { rewardsClaimed = true; }
    public static void forfeitObjectiveRewards() {
        for (int i = 0; i < objectiveResults.length; i++)
            objectiveResults[i] = 0;
    }
    public static boolean needsRedraw() { return needsRedraw; }

    /** The feedback sounds: 11 done, 12 move, 34 refused. */
    public static void triggerFeedback(int sound) { playSound(sound); }
    public static void triggerEvent(int sound) { triggerFeedback(sound); }
    public static void queueEvent(int sound) { triggerFeedback(sound); }

    /** The hints shown once: a bit each. */
    public static int hintsSeen;
    public static boolean isHintSeen(int hint) { return (hintsSeen >> hint & 1) != 0; }

    public static boolean controlsVisible, overlayVisible;
    public static void setControlsVisible(boolean on) { controlsVisible = on; }
    public static void setOverlayVisible(boolean on) { overlayVisible = on; }

    /** The current layout's reset after its setup (the controls' editor, the lineup): it keeps what the setup set in it. */
    public static void resetLayout() { CanvasDraw.resetLayout(CanvasDraw.currentScreen); }
    public static void refreshLayout() { resetLayout(); }
    public static void clearTransientState() {
        clearSelection();
        popupResult = null;
    }
    public static void paintMenu() { drawScreen(); }
    public static void refreshList(int layer, int first, int second, int third, int fourth) { bindSlots(layer, first, second, third, fourth); }
    /** The world rank as the main menu shows it. */
    public static String getRankText() { return formatNumber(s_onlineWoldRank); }

    // The tutorial: a row of GameData.TUTORIAL_STEPS a step; its last row done, it is over.
    public static void advanceTutorial() {
        if (tutorialStep + 1 >= GameData.TUTORIAL_STEPS.length)
            finishTutorial();
        else
            tutorialStep++;
    }
    public static int getNextTutorialStep() { return Math.min(tutorialStep + 1, GameData.TUTORIAL_STEPS.length - 1); }
    /** The tutorial over (or switched off): it stays at its last row, where the steps' checks (18 and on) let the player on, and the guards its steps left on the screens go. */
    public static void finishTutorial() {
        tutorialEnabled = false;
        tutorialStep = GameData.TUTORIAL_STEPS.length - 1;
        MathUtil.auctionMode = MathUtil.isSpecialMode = Match.isFinal = false;
        saveProgress();
    }
    /** The tutorial's place is kept with the progress when save is set. */
    public static void updateProgress(boolean save) {
        if (save)
            saveProgress();
    }
    public static boolean isFlagSet(int id) { return hasFlag(id); }

    /** The matches an arena opponent list needs first (none), and the seconds played this session. */
    public static BoundedValue requiredMatches = new BoundedValue(), statCounter = new Counter(0);
    public static void updateSessionStats() { statCounter.setValue((int) ((GameState2.currentTimeMillis() - sessionStartTime) / 1000)); }
    /** The uniform arrows of the team pick sound as a move. */
    public static void onUniformArrow() { triggerFeedback(12); }
    /** The menus are restricted while the tutorial runs. */
    public static boolean isRestrictedMode() { return isTutorialActive(); }
    /** No share service stands in here, so sharing is off. */
    public static boolean isShareDisabled() { return true; }

    /** A side's team crest: the sprite frame of its team id. */
    public static int getTeamBadge(int side) { return side == 0 ? TeamData.homeTeamId : TeamData.awayTeamId; }
    public static int teamLogo(int side) { return getTeamBadge(side); }
    public static int teamSpriteId(int side) { return getTeamBadge(side); }
    public static int teamCrest(int side) { return getTeamBadge(side); }
    public static int resolveButton(int v) { return scaleCoord(v); }
    public static int scaleValue(int v) { return scaleCoord(v); }
    public static int[] createFilledArray(int length, int value) { return filledArray(length, value); }
    public static int playerCount(int team) { return benchCount(team); }
    public static void sendMessage(BaseScreen screen, boolean modal) { showPopup(screen, modal); }
    public static void playTestSound(int sound) { playSound(sound); }
    public static void playOnChannel(int channel, int sound) { channelSounds[channel] = sound; }
    /** The volume of the channels that play sound. */
    public static void setSoundVolume(int sound, int volume) {
        for (int i = 0; i < channelSounds.length; i++)
            if (channelSounds[i] == sound)
                channelVolumes[i] = volume;
    }
    public static boolean hasBoost(int team, int player) { return getBoostValue(team, player) > 0; }
    /** A player can come into the lineup when he is neither injured, suspended nor unavailable. */
    public static boolean canSwapPlayer(int team, int player) {
        return !isInjured(team, player) && !isSuspended(team, player) && !isUnavailable(team, player);
    }
    /** The overall of side 0's lineup: its starters' mean overall rating (MathUtil.getOverallRating of their records), as the squad's bars rate them. */
    public static int getOverall(byte[] lineup) {
        int sum = 0;
        for (int i = 0; i < 11; i++)
            sum += MathUtil.getOverallRating(AppConfig.copySlotBytes(0, lineup[i]));
        return sum / 11;
    }
    /** A forfeit: the side that gives up loses 0-3. */
    public static void applyForfeit(int side) {
        scoreHome = side == 0 ? 0 : 3;
        scoreAway = side == 0 ? 3 : 0;
    }

    // The ranking kept as record rankCacheKey; a cached board spares the request.
    public static int displayedRank;
    public static boolean loadCachedRanking(String key, boolean own) {
        byte[] data = readRecord(key);
        if (data == null)
            return false;
        try {
            rankRows = new org.json.JSONArray(new String(data));
        } catch (org.json.JSONException e) {
            return false;
        }
        rankStart = 0;
        rankEnd = rankRows.length();
        rankingLoaded = true;
        return true;
    }
    public static void requestRankAround(int rank) { requestRanking(); }
    public static void setPlayerRank(int rank) { playerRank = rank; }
    public static void setDisplayedRank(int rank) { displayedRank = rank; }
    // The rest the menus call (round 2).
    /** The signed-in account: its credential and the name its board row shows. */
    public static AccountState account = AccountState.getInstance();
    /** The Facebook user's name while signed in to Facebook. */
    public static String facebookName;
    public static String getFacebookName() { return facebookName; }
    public static int random(int min, int max) { return randomRange(min, max); }
    public static void prepareSelection() { clearSelection(); }
    /** The team pick's (60) teams, saved when it was left (AppConfig.saveSelection), back on its re-entry in the quick match's mode (from its tabs 61 and 64); a quick match from the main menu has none saved (reloadTeams) and keeps the teams it drew. */
    public static void restoreSelection() {
        if (AppConfig.slotIdA >= 0)
            AppConfig.selectTeams(AppConfig.slotIdA, AppConfig.slotIdB);
    }
    /** The team picked for a side. */
    public static int resolveId(int side) { return selectedTeams[side]; }
    public static void updateFormState(int layer) { handleInput(layer); }
    public static void drawFormOverlay(int layer, int elem) { drawElement(layer, elem); }
    public static void drawStatusBar(int layer, int elem) { drawElement(layer, elem); }
    public static void updateVisuals() { refreshScreen(); }
    public static void drawWorld() { drawScreen(); }
    public void updateHud() { refreshScreen(); }
    public void tick() { refreshScreen(); }
    public static void processPopups(int layer) { handleInput(layer); }
    /** Shares a text through the device's share sheet. */
    public static void shareScore(String title, String text, String link, String image) {
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain")
                .putExtra(android.content.Intent.EXTRA_SUBJECT, title).putExtra(android.content.Intent.EXTRA_TEXT, text + link);
        midlet.startActivity(android.content.Intent.createChooser(send, title));
    }
    /** The ranked league: its level (0 the lowest) and the points that move it up. */
    public static int leagueLevel, leagueTarget;
    public static int getLeagueLevel() { return leagueLevel; }
    public static void setLeagueLevel(int level) { leagueLevel = level; }
    public static int targetPoints() { return leagueTarget; }
    public static void setMode(int mode) { gameMode = mode; }
    public static void refreshStandings() { updateLeaderboard(); }
    public static void refreshStats() { updateProgress(false); }
    public static void finishInit() { clearSelection(); }
    /** The sprite sheets a screen loads ahead, by id. */
    public static java.util.Hashtable loadedSprites = new java.util.Hashtable();
    public static void loadSprites(int[] ids) {
        for (int i = 0; i < ids.length; i++)
            loadedSprites.put(Integer.valueOf(ids[i]), loadSprite(ids[i]));
    }
    public static void preloadSprites(int[] ids) { loadSprites(ids); }
    public static void releaseMatchResources() { Player.releaseSprites(); }
    public static void prepareMenuScreen() { clearTransientState(); }
    /** The scene is set: the camera goes to its target. */
    public static void onSceneReady() { Transform.update(); }
    /** The action put off until the match scene is ready: a state change that waits. */
    public static void runPendingAction() {
        hasPendingAction = false;
        changeState(nextState);
    }
    /** The screen fades: from level to level over the frames given. */
    public static int fadeFrom, fadeTo, fadeFrames;
    public static void startFade(int from, int to, int frames) {
        fadeFrom = from;
        fadeTo = to;
        fadeFrames = frames;
    }
    /** Back to the match after the replay (view 1, the match's): the replay is over, play goes on if resume. */
    public static void restoreGameplay(int view, boolean resume) {
        replayActive = false;
        setPaused(!resume);
    }
    public static void applyBackdrop(int id) { backdropState = backdropId = id; }
    public static void updateBackdrop(int state) { backdropState = state; }
    /** The camera follows a player (the ball carrier of a replay). */
    public static void setFollowTarget(boolean snap, Player target, boolean keep) {
        if (target != null)
            focusCamera(snap, target.posX, target.posY, 0, target.id);
    }
    /** A point of the pitch grid in world units (a cell is 4096, 12-bit fixed point, as the set piece's 90112 = 22 cells), in computedX and computedY. */
    public static void computeWorldPosition(int gridX, int gridY, int z) {
        computedX = gridX * 4096;
        computedY = gridY * 4096 + z;
    }
    /** A forfeit counts as a played match lost by that side. */
    public static void recordForfeit(int side) {
        TeamData.teams[0].setScore(scoreHome);
        TeamData.teams[1].setScore(scoreAway);
    }
    /** The match options that wait are shown: the slot's value set in its element. */
    public static void showPending(int slot, int value) { CanvasDraw.setParam(CanvasDraw.currentScreen, slot, 6, value); }
    /** The team's short label: its name. */
    public static String getTeamLabel(int team) { return getTeamDisplayName(team); }
    public static String getNameText(int team) { return getTeamDisplayName(team); }
    /** A match stat as the stats screen shows it: a share, in percent. */
    public static String formatStat(String value) { return value + "%"; }
    /** Texts for the current language: they come localised already. */
    public static String localize(String text) { return text; }
    /**
     * An opponent's tier (1 to 4, as the bots' random one) is its division's tier plus its rank's
     * less one: the first division gives 2, the others 1; the top 10 ranks give 3, the top 100 2, the rest 1.
     */
    public static int getDivisionTier(int division) { return division == 1 ? 2 : 1; }
    public static int getRankTier(int rank) { return rank > 0 && rank <= 10 ? 3 : rank > 0 && rank <= 100 ? 2 : 1; }
    /** The flag of the team on a side. */
    public static int getBadgeId(int side) { return resolveId(side); }
    /** The tutorial moved on a step: it is kept. */
    public static void prepareEvent() { saveTutorial(); }
    /** The lineup and formation as changed go on the team in the match. */
    public static void refreshTeamData() { applyFormation(); }
    /** Every player is drawn where he stands now. */
    public static void refreshPositions(boolean snap) {
        for (int t = 0; t < 2; t++)
            for (int i = 0; i < 30; i++) {
                Player p = TeamData.teams[t].players[i];
                p.posX = p.x;
                p.posY = p.y;
            }
    }
    /** The marker goes to the player the user now runs. */
    public static void refreshMarkers(boolean snap) { controlledPlayer = MenuButtons.activePlayer; }
    /** The rects (x, y, width, height each) of the control layout's four slots, by the value each shows. */
    public static int[] slotRects;
    public void applySlotOrder(int[] rects) { slotRects = rects; }
    public void updateOnlineMatch() { updateServices(); }
    /** A new game: the match, the teams and the screens' steps back to their start. */
    public static void resetAll() {
        resetMatch();
        clearTransientState();
        subState = screenState = 0;
    }
    /** The world-rank prize: the rank table's value for the rank, once a day. */
    public static int collectLeaderboardReward() {
        if (rankRewards == null || s_onlineWoldRank <= 0 || lastRewardDay == System.currentTimeMillis() / 86400000L)
            return 0;
        for (int i = 0; i < rankRewards.length(); i++) {
            JSONObject row = rankRewards.optJSONObject(i);
            String[] range = row.optString("rank_interval", "[0,0]").replaceAll("[^0-9,]", "").split(",");
            if (range.length == 2 && s_onlineWoldRank >= Integer.parseInt(range[0]) && s_onlineWoldRank <= Integer.parseInt(range[1]))
                return row.optJSONArray("gifts").optJSONObject(0).optInt("value");
        }
        return 0;
    }
    public static void clearLeaderboardReward() {
        lastRewardDay = System.currentTimeMillis() / 86400000L;
        saveProgress();
    }
    /** The week's pool is closed while no board has come. */
    public static boolean isLeaderboardClosed() { return !rankingLoaded; }
    public static void requestLeaderboardPools() { lbPoolReady = rankingLoaded; }
    /** The prize rows by world rank, which the ranking's rewards tab (132, its 17) shows: pack /1, entry 154, each its rank_interval "[low,high]" and its gifts {type, value}. */
    public static void requestLeaderboardRewards() throws org.json.JSONException {
        Analytics.open("/1");
        if (rankRewards == null)
            rankRewards = new org.json.JSONArray(new String(Analytics.read(154)));
        Analytics.close();
    }
    public static void prepareRankDisplay() { setDisplayedRank(s_onlineWoldRank); }
    public static void checkEventReward() { eventRewardReady = eventRewardCount > 0; }
    /** The stand-in server answers at once, so what was missing is there. */
    public static void requestMissingData() { rewardsLoaded = offersLoaded = eventsLoaded = true; }
    public static void loadPendingData() { applyOptions(); }
    public static void refreshProfile() { requestRanking(); }
    public static void reloadProfile() { loadProgress(); }
    public static void loadAvatar(String credential, int layer, int elem, int frame, int y, int size) { drawAvatar(credential, layer, elem, frame, y, size); }
    /** A prize row's gifts in the order the reward popup shows kinds: those of kind 20 and up first, each part as it came. */
    public static org.json.JSONArray sortGifts(org.json.JSONArray gifts) {
        org.json.JSONArray sorted = new org.json.JSONArray();
        for (int pass = 0; pass < 2; pass++)
            for (int i = 0; i < gifts.length(); i++)
                if ((gifts.optJSONObject(i).optInt("type") >= 20) == (pass == 0))
                    sorted.put(gifts.optJSONObject(i));
        return sorted;
    }
    /** A native dialog over the game while one shows; the game opens none. */
    public static android.app.Dialog overlay;
    /** The match's tables, loaded at boot: the formations (pack /1, entry 127: see AppConfig.lookupRankValues), the league result's level and gap bands (140, 141: AppConfig.computeReward). */
    static void loadMatchTables() {
        levelBands = Analytics.loadTable(140);
        gapBands = Analytics.loadTable(141);
        loadFormations();
    }
    /** The team loader (job-match): the two sides' formations; a new quick match has no picks saved. */
    public static void reloadTeams() {
        needsReload = false;
        AppConfig.slotIdA = -1;
        // the mode the pick was entered in (5: from the main menu), which its confirm reads
        lineupMode = nextScreenState;
        AppConfig.initFormations();
    }
    // ---- i7: the arena's opponents ----
    /** The arena's five opponents (its find button, 23): the ranked players nearest the player, each its leaderboard row and lb_index, then bots ("BOT-" and their team id, from 1: a side's team id 0 is no team, AppConfig.loadUniform), with a new club's flag, as a ranked row has its club's (the result, 156, draws it). */
    public static void findOpponents() throws org.json.JSONException {
        requestRanking();
        int first = clamp(playerRank - 3, 0, Math.max(0, rankRows.length() - 6));
        for (opponentCount = 0; opponentCount < 5; first++)
            if (first >= rankRows.length())
                opponents[opponentCount++] = new JSONObject().put("credential", "BOT-" + (first + 1)).put("rank", first + 1)
                        .put("display_name", "").put("teamName", getTeamDisplayName(first + 1)).put("teamOverall", 60).put("flag", "0,0,0,0,8");
            else if (first != playerRank - 1)
                opponents[opponentCount++] = new JSONObject(rankRows.getJSONObject(first).toString()).put("lb_index", first).put("rank", first + 1);
    }
    // -- helper i6: the name entry's word lists --
    static boolean wordListsLoaded;
    /** The name entry's word lists (pack /1 entry 142, in sections): 0 the refused words (AppConfig.parseTable), 1 the names let through (parseAltTable). */
    static void loadWordLists() {
        Analytics.open("/1");
        byte[] data = Analytics.read(142);
        Analytics.close();
        AppConfig.loadSection(data, 0);
        AppConfig.loadSection(data, 1);
        AppConfig.parseTable(primaryData);
        AppConfig.parseAltTable(secondaryData);
        wordListsLoaded = true;
    }
    // -- helper s4-lineup: the squad seen from the pause menu --
    /** The mode the match was in when the pause menu opened the squad (146, mode 13 or 15); back at the pause menu it is the mode again. */
    static int pausedLineupMode;
    // (end of menus and match: AppConfig and CupData)

    // ---- season and club: AuctionPlayerData and MathUtil ----
    /** Texts the season screens build and draw (the details line, the last label, the header, the tip...). */
    public static String descriptionText = "", lastText = "", lastDrawnText = "", tooltipText = "", headerText = "", pendingText = "", playerTeamName = "", credential;
    public static String[] teamLabels = new String[2], labels = teamNames, levelNames = new String[1], slotPlayerNames = new String[30];

    /** Scroll offsets of the season lists and sliders, and their limits. */
    public static int scrollX, scrollY, maxScroll, maxListScroll, scrollMin, transitionOffset;
    public static boolean scrollReady, listScrollInitialized, listScrollInit;

    /** Where the season screens go back to and came from (the lineup contexts of states.md). */
    public static int requestedScreen, backScreen, pendingReturnScreen, returnMenu, backMenu, previousMenuState, prevMenuState, lastScreen,
            activeScreen, sourceScreen, savedState, prevState, pendingBackState, selectedResult, nextResult, confirmType;

    /** The screen: sizes of the views and clips, the device's layout code, the canvas of a layer. */
    public static int viewWidth = o.WIDTH, viewHeight = o.HEIGHT, clipW = o.WIDTH, clipH = o.HEIGHT, maxClip = o.WIDTH, screenSize = o.WIDTH,
            deviceType, deviceProfile, fontStyle, canvasKey, screenLayer;

    public static boolean firstPlayerLeft = true, detailsVisible, openedFromGame, socialPosted, socialHidden, extraTimeEnabled, penaltiesEnabled,
            portraitsEnabled, homeFirst = true, isPaused, rightSide, showDebugInfo, framesEnabled = true, playersReady, arrowsEnabled, popupActive,
            menuPending, matchOver, statusMask;

    /** The club: its progress, results and counts, kept with the save. */
    public static int winStreak, totalGoals, bestRating, settingsValue, totalPlaytime, lossCount, winCount, trophyCount, lastCondition,
            pendingCount, statusCode, modeFlag, pageIndex, lastTeamIndex = -1, lastPlayerIndex = -1, turnCounter, ogTurn, transitionTimer, transitionStep,
            matchPeriod, opponentLevel, selectedId, selectedPlayerId, selectedSlotCode = -1, focus, savedFocus;

    /** The teams of the next match: indexes into the season's teams, -1 when none. */
    public static int homeTeam = -1, awayTeam = -1;
    public static int[] teamLogos = new int[2], teamIcons = new int[2], teamColors = new int[2], playerOrder = new int[2], pageCounts = new int[2],
            rosterFlags = formationIds, rosterLengths = new int[2], tacticsLengths = new int[2], lineupSizes = squadSizes, attributeCounts = {16, 16},
            teamSkill = new int[2], teamTactic = new int[2], teamStyle = new int[2], slotPlayerIds = new int[30], matchEvents = new int[64],
            conditionTable = Analytics.loadTable(151)[0];
    /** The season's reward conditions (pack /1): per condition id its required value (151); per table its reward type, then per condition j its reward in column j + 1 (152). */
    public static int[][] rewardTable = Analytics.loadTable(152), attributeValues = new int[2][16], injuryTable = new int[3][4],
            playerNameWidths = new int[2][30];
    /** The three formation slots: player and role code; matchSlots is the same table. */
    public static byte[][] formationSlots = {{-1, 0}, {-1, 0}, {-1, 0}}, matchSlots = formationSlots;
    public static byte[][] ownedItems = new byte[1][0], pendingItems = new byte[1][0], teamArrays = new byte[2][30], tacticsData = new byte[2][30];
    /** Player records of 105 bytes: the squad (30), its copy, a blank one; two teams of 30 in teamPlayerData. */
    public static byte[] squadData = new byte[105 * 30], squadBackup = new byte[105 * 30], emptyPlayerData = new byte[105], emptyPlayerRecord = new byte[171],
            playerTemplate = new byte[105], teamPlayerData = playerData, screenBuffer = new byte[17880], defaultState = new byte[17880];
    public static JSONObject[] cachedTeams;

    /** A new array of n (rows x cols) filled with value. */
    public static int[] createIntArray(int n, int value) {
        int[] a = new int[n];
        GameState2.fill(a, value);
        return a;
    }
    public static int[][] createGrid(int rows, int cols, int value) {
        int[][] a = new int[rows][];
        for (int i = 0; i < rows; i++)
            a[i] = createIntArray(cols, value);
        return a;
    }
    public static int[][] matrix(int rows, int cols, int value) { return createGrid(rows, cols, value); }
    public static byte[] createByteArray(int n, byte value) {
        byte[] a = new byte[n];
        java.util.Arrays.fill(a, value);
        return a;
    }
    public static byte[] createBuffer(int n, byte value) { return createByteArray(n, value); }
    public static byte[] loadBytes(int n, byte value) { return createByteArray(n, value); }

    /** Numbers of the save are kept plain: encoding and decoding give the value back. */
    public static byte encodeByte(byte value) { return value; }
    public static byte decodeByte(byte value) { return value; }
    public static byte encodeStat(byte value) { return value; }
    public static byte decodeStat(byte value) { return value; }
    public static int encodeInt(int value) { return value; }
    public static int decodeInt(int value) { return value; }
    public static int decodeValue(int value) { return value; }
    public static int toSaveValue(int value) { return value; }
    public static byte toRatingByte(int value) { return (byte) value; }

    /** A stat byte of a player record as a number 0..255. */
    public static int statValue(byte value) { return value & 0xff; }
    public static int unsignedByte(byte value) { return statValue(value); }
    public static int formatByte(byte value) { return statValue(value); }
    public static int getAttributeText(byte value) { return statValue(value); }
    public static int divide(int value, int by) { return value / by; }

    /** The name code (a short) at offset, as text: the online team record's "tn"/"un", which MathUtil.packJsonObject reads back as numbers. */
    public static String readString(byte[] data, int offset) {
        return String.valueOf(readShort(data, offset));
    }

    public static void clearScreen(int layer) { screens.removeAllElements(); }


    public static void logLine() { Log.d("GameState", descriptionText); }
    public static void debugPrint() { Log.d("GameState", pendingText); }

    /** A number as text of at least digits digits, with leading zeros. */
    public static String padNumber(int value, int digits) {
        String s = String.valueOf(value);
        while (s.length() < digits)
            s = "0" + s;
        return s;
    }

    /** Adds amount to value without passing the int range. */
    public static int addSaturated(int value, int amount) {
        long sum = (long) value + amount;
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, sum));
    }

    public static int[] copyArray(int[] a) { return (int[]) a.clone(); }

    /** Value of a table at index i; of row i, column j in the second form. */
    public static int lookupValue(int[] table, int i) { return table[i]; }
    public static int lookupValue(int i, int j) { return rewardTable[i][j]; }

    /** Gets field key (a 4-bit field) of a packed value. */
    public static int extractValue(int packed, int key) { return packed >> key & 0xf; }

    /** A team's player record (105 bytes) field, of team 0 or 1. */
    public static int getPlayerAttribute(int team, int player, int field) { return teamPlayerData[team * 3150 + player * 105 + field]; }
    public static int getPlayerAttr(int player, int field) { return getSkillLevel(player, field); }
    public static int getField(int player, int field) { return getPlayerAttr(player, field); }

    /** Player status of each team: flags (1 suspended, 2 suspended in the cup, 4 injured) and the matches it lasts. */
    static int[][] statusFlags = new int[2][30], statusCounts = new int[2][30];

    public static int getStatusCount(int team, int player) { return statusCounts[team][player]; }
    public static void addStatusCount(int team, int player, int n) { statusCounts[team][player] += n; }
    public static void setSuspension(int team, int player) { statusFlags[team][player] |= 1; }
    public static void setInjury(int team, int player) { statusFlags[team][player] |= 4; }
    public static void clearInjury(int team, int player) { statusFlags[team][player] &= ~4; }
    public static boolean checkInjury(int team, int player) { return (statusFlags[team][player] & 4) != 0; }
    public static boolean checkCupSuspension(int team, int player) { return (statusFlags[team][player] & 2) != 0; }

    /** A suspension ends when its matches are served. */
    public static void clearSuspension(int team, int player) {
        if (statusCounts[team][player] <= 0)
            statusFlags[team][player] &= ~3;
    }

    public static boolean checkSuspension(int team, int player) {
        return (statusFlags[team][player] & 1) != 0;
    }

    /** Achievements unlocked, and hints shown once, by id. */
    static long achievements, hintsShown, tipsShown;

    public static void unlockAchievement(int id) { achievements |= 1L << id; }
    public static boolean isHintShown(int id) { return (hintsShown >> id & 1) != 0; }
    public static boolean isTipShown(int id) { return (tipsShown >> id & 1) != 0; }
    public static void setTipShown(int id, boolean shown) { tipsShown = shown ? tipsShown | 1L << id : tipsShown & ~(1L << id); }

    /** Tracking events go to the tracking SDK's sink. */
    public static com.solsatra.tracking.events.EventSink eventSink;

    public static void sendStat(String event) { com.solsatra.tracking.events.EventSink.trackEvent(Integer.parseInt(event), new String[0]); }
    public static void showNotice(String event) { sendStat(event); }
    public static boolean isTrackingEnabled() { return true; }

    /** Whether the social network can be used: this build has none. */
    public static boolean isSocialEnabled() { return false; }
    public static boolean isSocialBusy() { return false; }

    /** The name of the app, for shared texts. */
    public static String getAppName() { return midlet.getApplicationInfo().loadLabel(midlet.getPackageManager()).toString(); }

    /** The lineup shown, the online context of a season match (null offline), a popup waiting to show. */
    public static int currentLineup;
    public static Object onlineContext;
    public static BaseScreen pendingPopup;
    /** The player database: a byte a player (its ability). */
    public static byte[] database = new byte[0];

    /** Goals a team scores against another in a simulated match: more the stronger it is (rating at index 3). */
    public static int simulateGoals(int[] team, int[] against) {
        return randomRange(0, Math.max(1, 3 + (team[3] - against[3]) / 10));
    }

    /** The text pack of a language: packs are numbered by language. */
    public static int getLanguagePack(int language) { return language; }
    /** The database team a side of the season hub plays as (its crest, its name; setTeamSlot's): none, -1, as the club and its rivals are clubs kept in their own records (their names, AuctionPlayerData.getPlayerCountry). */
    public static int getTeamSlot(int side) { return -1; }
    public static int formatStat(byte value) { return statValue(value); }
    public static int formatAttribute(byte value) { return statValue(value); }
    public static void clearSound(int id) { SoundPlayer.stop(id); }

    /** The popup on top finishes, as its own close would do. */
    public static void closePopup() {
        BaseScreen top = topScreen();
        if (top != null && !top.isState)
            top.putParam("finish", Boolean.TRUE);
    }
    public static void closeDialog() { closePopup(); }
    /** The sound of a popup opened (the id is a sound, as with tryOpen). */
    public static void dismissDialog(int id) { playSound(id); }
    public static void resetPopup() { closePopup(); }
    /** A match left unfinished, to be played on. */
    static boolean pendingMatch;
    public static boolean hasPendingMatch() { return pendingMatch; }
    public static void clearPendingMatch() { pendingMatch = false; }

    /** Today's date and time, as the auction list shows it. */
    public static String getDateText(int zone) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(GameState2.currentTimeMillis()));
    }

    /** The grade (0..7) of a stat value 0..99, for the stat hexagon. */
    public static int ratingGrade(int value) { return clamp(value * 8 / 100, 0, 7); }
    /** A counter of the season save: the int at offset; writeCounter puts it back. */
    public static Counter readCounter(byte[] data, int offset) { return new Counter(GameState2.readInt(data, offset)); }
    public static void writeCounter(byte[] data, int offset, BoundedValue counter) { GameState2.writeInt(data, offset, counter.getValue()); }
    /** The coins, as the game loop keeps them; the fonts, as sprites with palettes. */
    public static final BoundedValue coinCounter = GameLoop.balance;
    public static Font[] fontSprites = fonts;

    // -- round 2: members the season screens still call --
    /** A team's points in the league table (its column 4, the sort key): a result's points added (3 a win, 1 a draw). */
    public static int appendForm(int form, int result) { return form + result; }
    /** Popups that wait for their state: their ids. */
    public static int[] popupIds = new int[0];
    public static void setPopupIds(int[] ids) { popupIds = ids; }
    public static void clearPopupIds() { setPopupIds(new int[0]); }
    public static void addPendingPopups(int[] ids) {
        int[] all = new int[popupIds.length + ids.length];
        System.arraycopy(popupIds, 0, all, 0, popupIds.length);
        System.arraycopy(ids, 0, all, popupIds.length, ids.length);
        setPopupIds(all);
    }
    /** Buttons and soft keys of the screen under other names. */
    public static void setButtons(int[] ids) { registerButtons(ids); }
    public static void setupButtons(int[] ids) { registerButtons(ids); }
    public static void clearSoftKeys() { setSoftKeys(new int[2]); }
    public static void layoutButtons() { setActiveElements(registeredButtons); }
    public static void drawButton(int layer, int elem) { drawElement(layer, elem); }
    public static void bindScreen(int layer, int elem) { refreshScreen(layer); }
    public static void updateCanvas(int layer) { refreshScreen(layer); }
    public static void handleLayoutInput(int layer) { refreshScreen(layer); }
    public static void clearLayer(int layer) { CanvasDraw.loadScreen(layer); }
    public static void drawBackground(int layer, int elem, int frame) { drawElement(layer, elem); }
    public static void closePanel() { closePopup(); }
    public static void showAlert(String text) { showMessage(text); }
    public static void resetCursor() { focus = 0; }

    /** Plain arithmetic of the counters: kept in the int range. */
    public static int addSafe(int value, int delta) { return addSaturated(value, delta); }
    public static int adjust(int value, int delta) { return addSaturated(value, delta); }
    /** The season's division moved a step (promotion +1, relegation -1). */
    public static int setBit(int value, int bit) { return value + bit; }

    /** An attribute's training points in a player record: the short at offset (51, 53 ... 93), as the training adds them (AuctionPlayerData.addPoints). */
    public static int readStat(byte[] record, int offset) { return readShort(record, offset); }
    public static int getRecordValue(byte[] record, int offset) { return readStat(record, offset); }
    /** A new player record: a copy of the template. */
    public static byte[] newRecord(byte[] template) { return template == null ? new byte[105] : (byte[]) template.clone(); }
    public static String trimText(String text) { return text.trim(); }
    public static String formatWithArg(String text, String arg) { return formatString(text, arg); }
    public static String styleText(String text) { return text; }
    public static String styleValue(String text) { return text + "%"; }
    /** A record's text is kept plain in the save. */
    public static String decodeRecordText(String text) { return text; }
    public static String getDefaultName(int i) { return playerNames[0][i]; }
    public static String getPlayerName() { return teamNames[0]; }
    /** A database player: his record at offset of the database (into, as the k-th read), his name, an attribute. */
    /** A database player's record: player id's entry is at 99234 + 32 * (id - 1). */
    public static byte[] readRecord(byte[] into, int offset, int k) {
        System.arraycopy(getPlayerRecord((short) ((offset - 99234) / 32 + 1)), 0, into, 0, into.length);
        return into;
    }
    /** An NPC club of the season (its id a team id, GameState.getPool) by its team's name, as the calendar and the round results name it. */
    public static String getPlayerName(int id) { return getTeamDisplayName(id); }
    public static String getPlayerName(int group, int index) { return String.valueOf(getPlayerIndex(group, index)); }
    public static int getPlayerAttribute(int id, int attr) { return getPlayerRecord((short) id)[attr]; }
    /** A rating as the lineup panel shows it, and a lineup code as the save keeps it. */
    public static int toRating(int score) { return clamp(score, 0, 99); }
    public static int getRatingValue(int score) { return toRating(score); }
    /** The training points (save int 0x3a) as stored, and read back: kept plain, as the coins are. */
    public static int toLineupValue(int code) { return code; }
    public static int normalizeRole(int role) { return clamp(role, 0, 15); }
    public static int mapFormation(int value) { return value; }

    /** The player database: the players of each group (ids from 1), their records 32 bytes apart. */
    public static short[][] playerGroups = new short[297][0];
    public static int getPlayerCount(int group) { return playerGroups[group].length; }
    public static int getPlayerIndex(int group, int k) { return playerGroups[group][k]; }
    public static short[] getPlayersInGroup(int group) { return playerGroups[group]; }
    /** The computer teams (ids 104..276) a division level draws from: 24 of its own a level, so no team plays in two divisions. */
    public static int[] getPool(int level) {
        int[] pool = new int[24];
        for (int i = 0; i < pool.length; i++)
            pool[i] = 104 + (level - 1) * 24 + i;
        return pool;
    }

    /** Cells of the market board that hold an offer: a bit per cell of each row. */
    public static int[] cellRows = new int[297];
    public static boolean isCellSet(int row, int col) { return (cellRows[row] >> col & 1) != 0; }
    public static void clearCell(int row, int col) { cellRows[row] &= ~(1 << col); }

    /** Tracking under the names the season screens use. */
    public static void trackEventLabel(String id, String label, int value) { trackEvent(id, label, value); }
    public static void trackItemEvent(String id, int item, int count) { logEvent(id, item, count); }
    public static void trackTransaction(String kind, String id, String balance, String cost) { logEvent(id, new String[] {kind, balance, cost}); }
    /** Sharing needs the social network, which this build has none of. */
    public static void publishStory(String title, String caption, String text, String link) { socialPosted = isSocialEnabled(); }
    public static void shareToSocial(String title, String caption, String text, String link) { publishStory(title, caption, text, link); }

    /** The messages and news of the club start over. */
    public static Vector messages = new Vector(), news = new Vector();
    public static void resetMessages() { messages.removeAllElements(); }
    public static void resetNews() { news.removeAllElements(); }

    /** The season's teams by id, as the cup bracket and the club header name them; -1 is an open place. */
    static int[] clubRatings = new int[64], clubRanks = new int[64];
    public static String labelOf(short team) { return team < 0 ? "" : getTeamDisplayName(team); }
    public static String getClubName(short team) { return labelOf(team); }
    public static int ratingOf(short team) { return team < 0 ? 0 : getBaseValue(team); }
    public static int getTeamRank(int team) { return clubRanks[team]; }
    /** The next team drawn for a team: the one after it in the season. */
    public static int getTeamEntry(int team, int k) { return (team + 1 + k) % Math.max(2, teamCount); }
    /** Best place of the club in the league (0), the cup (1) and the international cup (2). */
    public static int[] cupScores = new int[3];
    public static int getCupScore(int cup) { return cupScores[cup]; }
    /** The setting kept with the season save, -1 when none was kept. */
    public static short storedSetting = -1;
    public static short getStoredSetting() { return storedSetting; }
    public static void applySettings() { storedSetting = (short) settingsValue; }

    /** The season's fixtures: the two teams of each (digits of the pairing). */
    public static byte[][] fixtures = new byte[64][2];
    public static byte[] getFixture(int index) { return fixtures[index % fixtures.length]; }
    /** The formation and the lineup (player numbers from 1) of each lineup. */
    public static byte[] lineupFormations = new byte[3];
    public static int getFormation(int lineup) { return lineupFormations[lineup]; }
    /** The player (from 1) in a place of the season team's lineup: the save keeps the order at 5219. */
    public static int getLineupSlot(int lineup, int col) { return MathUtil.saveBuffer[5219 + col] + 1; }
    public static int findLineupIndex(int lineup, int player) {
        for (int i = 0; i < lineups[lineup].length; i++)
            if (lineups[lineup][i] == player)
                return i;
        return -1;
    }
    public static int getSlotAttribute(int slot, int field) { return formationSlots[slot % formationSlots.length][field]; }
    public static int getBenchSize(int team) { return Math.max(0, squadSizes[team] - 11); }
    public static void resetLineup(int team) {
        for (int i = 0; i < lineups[team].length; i++)
            lineups[team][i] = (byte) (i < squadSizes[team] ? i + 1 : 0);
    }
    /** The entries the offered pick (39, layout 111) offers, whose skills the pre-match screen lists (pack 1 entry 155): per entry 8 pairs (a skill's flag, its level), then its type (column 16: 0, 1, 2). */
    public static int[][] skillLevels;
    public static int getSkillLevel(int lineup, int skill) {
        if (skillLevels == null)
            skillLevels = Analytics.loadTable(155);
        return skillLevels[lineup][skill];
    }
    /** The pairs the cup draw made: entry i of list 1 is picked, its value the pair's second team. */
    public static int[][] entryLists = new int[2][64];
    public static int pickedEntry;
    public static void selectEntry(int list, int entry, int k) { pickedEntry = entry + k; }
    public static int entryValue(int list) { return entryLists[list][pickedEntry % 64]; }
    public static void applyPairings() { System.arraycopy(entryLists[1], 0, entryLists[0], 0, 64); }
    /** Values of the season tables by id. */
    public static int getBaseValue(int id) { return clubRatings[id % 64]; }
    public static int valueForId(int id) { return getBaseValue(id); }
    public static int getLevelValue(int team) { return opponentLevel; }
    public static int getSeasonCode(int team, int offset) { return seasonSave == null ? 0 : seasonSave[offset] & 0xff; }
    public static int[] getSeasonPlayerIds() { return slotPlayerIds; }
    /** A side (slot) takes an opponent kept as a plain id (AuctionPlayerData.loadSlot: a season's or the arena's bot): the team of that id, its squad, in kit team. */
    public static void setSlotPlayer(int slot, int id, int team) { loadTeam(slot, id, team); }
    public static void setSlotPlayerWithId(int slot, int id, int team, int pos) { setSlotPlayer(slot, id, team); }
    public static void loadPlayerAttributes(int id) {
        for (int a = 0; a < attributeCounts[1]; a++)
            attributeValues[1][a] = getPlayerAttribute(1, id % 30, a);
    }
    /** The selection taken: an offered entry taken at the tutorial's pick (39) ends its step, kept with the progress. */
    public static void applySelection() {
        lineupMode = selectedSlotCode;
        if (isTutorialActive() && GameData.TUTORIAL_STEPS[tutorialStep][1] == 39) {
            advanceTutorial();
            saveTutorial();
        }
    }
    public static void releasePlayer(int id) { java.util.Arrays.fill(squadData, id * 105, id * 105 + 105, (byte) 0); }
    /** Items of the reward tables: the sprite (items sheet) and frame of each. */
    public static int getItemSprite(int item) { return 48; }
    public static int getItemFrame(int item) { return item; }
    public static int getItemValue(int slot, int skill) { return getSkillLevel(slot, skill); }
    /** The label of a custom page (19 on): the opposing team it shows. */
    public static String getCustomLabel(int page) { return String.valueOf(teamNames[1]); }
    public static void addItem(int item, int count, java.util.HashSet missing) { addTeamEntry(item, count, missing); }
    /** A reward granted: coins (kind 0), the club's training points (kind 2, "Training_Point"); other kinds are left to their callers. */
    public static void addTeamEntry(int type, int count, java.util.HashSet missing) {
        if (type == 0)
            GameLoop.balance.setValue(addSafe(GameLoop.balance.getValue(), count));
        else if (type == 2 && AuctionPlayerData.hasMyTeamSave()) {
            if (MathUtil.saveBuffer == null)
                MathUtil.loadMyTeam();
            GameLoop.addCounter(0, count);
            MathUtil.saveMyTeam();
        } else
            missing.add(new Integer(type));
    }

    /** The game modes and steps of a season. */
    public static boolean fixedSchedule;
    /** A restart into a new club waits for its coach (pendingPop, raised by a new save): the career starts at the coach screen 41. */
    public static boolean isRestartPending() { return AuctionPlayerData.pendingPop; }
    public static boolean isFixedSchedule() { return fixedSchedule; }
    /** The tutorial's market: its players at a flat price (MathUtil.computePrice). */
    public static boolean isLimitedMode() { return isTutorialActive(); }
    public static boolean isEarlyPhase() { return isTutorialActive(); }
    public static boolean isPlaceholder(int id) { return id < 0; }
    public static void exitSpecialMode() { gameMode = 0; }
    /** A new career's status: negative while the tutorial's next step is the offered pick (39), where the career hub's way (MathUtil.runNextAction) leads first. */
    public static void updateStatus() {
        statusCode = isTutorialActive() && GameData.TUTORIAL_STEPS[getNextTutorialStep()][1] == 39 ? -1 : 0;
        modeFlag = statusCode < 0 ? -1 : modeFlag;
    }
    /** A slot drawn; the offered pick (39) takes one of its offers by default, which the player's pick replaces. */
    public static void pickRandomSlot() {
        currentSlot = randomRange(0, 3);
        selectedSlotCode = matchSlots[currentSlot % matchSlots.length][1];
    }
    /** The tutorial's step done under the season hub's (149, its 76) and the training's (a roll) names. */
    public static void resetGameplay() { advanceTutorial(); }
    public static void resetTeam() { advanceTutorial(); }
    public static void resetGameState() { pendingMatch = false; matchOver = false; clearPopupIds(); }
    public static void restoreGame() { pendingMatch = true; }
    /** The club's saves wiped: the team, the cup scores, the opponents and the divisions (drawn again for the next career). */
    public static void resetSeason() {
        homeTeam = awayTeam = -1;
        GameState2.fill(cupScores, 0);
        java.util.Arrays.fill(MathUtil.cachedObjects, null);
        for (int d = 0; d < 3; d++)
            java.util.Arrays.fill(MathUtil.levelOrder[d], -1);
    }
    public static void updateStats() { totalGoals = Math.max(totalGoals, 0); }
    /** The season's state (the match up, the tables) goes to the save. */
    public static void save() { saveProgress(); }
    public static void saveState() { saveProgress(); }
    /** Today's two teams are kept in their own record until the match is played. */
    public static void saveMatchup() { writeRecord("GAME_matchup", new byte[] {(byte) homeTeam, (byte) awayTeam}); }
    public static void loadMatchup() {
        byte[] teams = readRecord("GAME_matchup");
        if (teams != null) {
            homeTeam = teams[0];
            awayTeam = teams[1];
        }
    }
    public static void setFittedText(String text, int layer, int elem, int elem2, int x, int width) { CanvasDraw.setText(text, layer, elem); }

    /** The player database beside the groups: each player's record (105 bytes, priced at 140%: short at 35), age and best position. */
    public static byte[][] dbRecords;
    public static byte[] playerAges, playerPositions;
    public static byte[] getPlayerRecord(short id) { return dbRecords[id % dbRecords.length]; }
    /** The game's data brings no database here, so it is made from the ids: four players a group, of every position and age. */
    static {
        int n = playerGroups.length * 4;
        dbRecords = new byte[n][105];
        playerAges = new byte[n];
        playerPositions = new byte[n];
        for (int id = 0; id < n; id++) {
            for (int s = 0; s < 25; s++)
                dbRecords[id][s] = (byte) Math.min(98, 45 + id % 59 + (id + s * 13) % 10);
            dbRecords[id][34] = playerPositions[id] = (byte) (id % 15);
            // the positions he may take (bit 14 - position; bytes 32, 33: 7 bits each): his own
            dbRecords[id][32] = (byte) (1 << 14 - id % 15 >> 7);
            dbRecords[id][33] = (byte) (1 << 14 - id % 15 & 0x7f);
            dbRecords[id][41] = playerAges[id] = (byte) (16 + id % 22);
            writeShort(dbRecords[id], 35, 140);
            if (id % 4 == 0)
                playerGroups[id / 4] = new short[4];
            playerGroups[id / 4][id % 4] = (short) id;
        }
    }
    public static int getPlayerPosition(short id) { return playerPositions[id % playerPositions.length]; }
    /** The ids of the players whose age is within min..max. */
    public static short[] getPlayersByAge(int min, int max) {
        short[] found = new short[playerAges.length];
        int n = 0;
        for (short i = 0; i < playerAges.length; i++)
            if (playerAges[i] >= min && playerAges[i] <= max)
                found[n++] = i;
        short[] ids = new short[n];
        System.arraycopy(found, 0, ids, 0, n);
        return ids;
    }
    /** The players of the database's special list (greek) and the others: here every player is of the others. */
    public static short[] getAffectedPlayers(boolean greek) {
        short[] ids = new short[greek ? 0 : dbRecords.length];
        for (short i = 0; i < ids.length; i++)
            ids[i] = i;
        return ids;
    }
    /** A team's squad: who plays (not injured or suspended) and who is marked. */
    public static boolean isPlayerActive(int team, int player) { return (statusFlags[team][player] & 5) == 0; }
    public static boolean getPlayerState(int team, int player) { return (statusFlags[team][player] & 4) != 0; }
    public static void initSquad(int team) {
        GameState2.fill(statusFlags[team], 0);
        GameState2.fill(statusCounts[team], 0);
    }
    public static byte getSquadPlayer(int team, int k) { return lineups[team][k]; }
    /** The player in a team's slot 1: its record loaded from the database, its rating. */
    public static void loadPlayer(int team, int id, int slot) {
        System.arraycopy(getPlayerRecord((short) id), 0, teamPlayerData, team * 3150 + slot * 105, 105);
    }
    public static int getRating(int team) { return teamPlayerData[team * 3150 + 105 + 3] & 0xff; }
    /** Scales the stats of the loaded player by percent. */
    public static void scaleRating(int team, int id, int slot, int percent) {
        for (int i = 0; i < 105; i++) {
            int at = team * 3150 + slot * 105 + i;
            teamPlayerData[at] = (byte) clamp((teamPlayerData[at] & 0xff) * percent / 100, 0, 99);
        }
    }
    /** A text field of a player (9 its description): the names kept with the team. */
    public static String getPlayerField(int id, int field) { return playerNames[1][id % 32]; }
    public static Font font = fonts[0];
    /** Stamina and fitness after a match: minutes played cost, the bench recovers. */
    public static int staminaCost(byte fitness) { return (100 - fitness) / 10 + 1; }
    public static int getMatchMinute() { return (int) (matchTime * 90L / matchDurationMs); }
    public static int getRecoveryValue(int team, byte player) { return -10; }
    public static int computeFitness(int minutes, int extra, int fitness, int stamina) {
        return clamp(fitness - (minutes + extra) * (110 - stamina) / 300, 0, 100);
    }
    /** The fixture played today. */
    public static byte[] currentFixture;
    /** The save record of the season (of kind kind): a copy of its bytes. */
    public static byte[] packRecord(byte[] data, int kind) { return (byte[]) data.clone(); }
    /** The season's save goes to its record, as the account loads it. */
    public static void storeRecord(byte[] data) { writeRecord("GAME_mode_5vs5_save", data); }
    /** A player's record (105 bytes) of the season team in the save (records from 2069). */
    public static byte[] getPlayerData(int i) {
        byte[] r = new byte[105];
        System.arraycopy(MathUtil.saveBuffer, 2069 + i * 105, r, 0, 105);
        return r;
    }
    /** A slot's player name within max characters. */
    public static String formatSlotName(int slot, int max) {
        String s = String.valueOf(slotPlayerNames[slot]);
        return s.length() > max ? s.substring(0, max) : s;
    }
    /** The index an entry of the online lists is kept under: its own, else the id. */
    public static int resolveIndex(int id, JSONObject entry) { return entry == null ? id : entry.optInt("index", id); }
    /** The debug marks of the squad list draw on this layer. */
    public static CanvasDraw[] buttons = { new CanvasDraw() };
    public static void prepareSave() { System.arraycopy(squadData, 0, squadBackup, 0, squadData.length); }
    public static void loadBracket() { }
    public static void clearTextCache() { texts = null; }
    public static void completeStep() { advanceTutorial(); }
    public static void postMessage(BaseScreen screen, boolean modal) { showPopup(screen, modal); }
    /** After a change of the club's data: the views are built afresh. */
    public static void refreshState() {
        MathUtil.refreshAll();
    }
    public static void refreshCount() { refreshState(); }

    /** The dialog to open once the current one is done. */
    public static void setPendingDialog(int id) {
        pendingDialog = createPopup(id, null);
    }
    // -- helper i8 (season jobs) --
    /** The three divisions' team ids (MathUtil.levelOrder) are kept with the team cache, in GAME_s_t_sav. */
    public static void storeDivisions(boolean save) {
        byte[] data = save ? new byte[120] : readRecord("GAME_s_t_sav");
        for (int i = 0; data != null && i < 60; i++)
            if (save) GameState2.writeShort(data, i * 2, (short) MathUtil.levelOrder[i / 20][i % 20]); else MathUtil.levelOrder[i / 20][i % 20] = GameState2.readShort(data, i * 2);
        if (save) writeRecord("GAME_s_t_sav", data);
    }
    // -- i9 (squad, market and auction) --
    /** The formation table (pack /1, entry 127): the team loader and the club's lineup read it. */
    public static void loadFormations() {
        Analytics.open("/1");
        formationTable = Analytics.read(127);
        Analytics.close();
        for (int pos = formationCount = 0; formationTable[pos] > 0; pos += formationTable[pos] + 2)
            formationCount++;
    }
    // -- (end of i9) --
    /**
     * A season match's end (game mode 4): the club's (team 0) result, its score, counts on the day played, in its competition;
     * then, the day moved on, the squad's upkeep (bans served, injuries healing, fitness), which the reward popup's way to the hub (RewardDialog) was
     * the only caller of, and no match day passes.
     */
    static void recordSeasonMatch(int homeGoals, int awayGoals) {
        if (gameMode == 4) {
            AuctionPlayerData.recordResult(homeGoals, awayGoals, MathUtil.getGroup(MathUtil.currentLevel), false);
            MathUtil.refreshLineup();
        }
    }
    // (end of season and club: AuctionPlayerData and MathUtil)

    // ---- online: AccountManager ----

    /** The maker's online SDK objects: the sign-in service, and the client whose APIs make the calls. */
    public static com.solsatra.online.OnlineService onlineService = new com.solsatra.online.OnlineService();
    public static com.solsatra.online.OnlineClient onlineClient = new com.solsatra.online.OnlineClient("GloftR19F"),
            janusClient = onlineClient, session = onlineClient, network = onlineClient;
    /** The game's code, as its online client holds it (the store and offers links name it). */
    public static String gameCode = onlineClient.getGameCode();
    /** The listeners handed with a call; the stand-in answers at once, so none is called. */
    public static Object requestListener, requestCallback, callback;
    /** The token handed with a call; the time (ms) a call may take. */
    public static String accessToken = "";
    public static int requestTimeout = 30000;

    /** The status and body of the last answered request; when (ms) a server answer came last. */
    public static int lastStatus;
    public static String lastResponse;
    public static long lastResponseTimestamp, requestStartTime, requestEndTime;
    public static boolean requestPending;

    /** Keeps the answer of a request. */
    public static void processResponse(MailResponse response, String tag) {
        lastStatus = response.status;
        lastResponse = response.body;
        lastResponseTimestamp = GameState2.currentTimeMillis();
        requestPending = false;
        // a friend's team (request 12): its record, which the friend's team view (80) shows; none: null
        if (tag.equals("getCredential"))
            try {
                JSONObject row = new JSONObject(lastResponse).getJSONArray("json").getJSONObject(0);
                receivedData = MathUtil.packJson(row.getJSONObject("_teamDataKey").put("credential", row.getString("credential")));
            } catch (Exception e) {
            }
    }

    /** Signs in anonymously, as this device (its id kept in record "anonymous_id"), unless signed in. */
    public static void signIn() {
        if (onlineService.getUsername() != null)
            return;
        byte[] id = readRecord("anonymous_id");
        if (id == null)
            writeRecord("anonymous_id", id = String.valueOf(Math.abs(rng.nextLong())).getBytes());
        onlineService.setCredentialType("anonymous");
        // the device's own anonymous id, which the login's account check (AccountManager.checkAccountConflict) looks for among the linked credentials
        onlineService.setUsername(AccountManager.anonymousId = new String(id));
        onlineService.login();
        lastResponseTimestamp = GameState2.currentTimeMillis();
        // the game's config (promos, reward values) is asked once signed in; no config published: 404
        try {
            AccountManager.applyPromoConfig(AccountManager.loadRemoteConfig(200));
        } catch (Exception e) {
        }
    }

    /** Runs a call the SDK handed back and keeps its answer. */
    public static void executeRequest(MailRequest request, String tag) {
        signIn();
        processResponse(request.send(), tag);
    }
    public static void execute(MailRequest request, String tag) { executeRequest(request, tag); }
    public static void handleResponse(MailRequest request, String tag) { executeRequest(request, tag); }
    public static void waitForRequest(MailRequest request, String tag) { executeRequest(request, tag); }
    public static void waitForResult(MailRequest request, String tag) { executeRequest(request, tag); }

    /** Whether a status is a success (2xx). */
    public static boolean isSuccess(int status) {
        return status >= 200 && status < 300;
    }
    public static boolean isResponseOk(int status) { return isSuccess(status); }

    public static int getLastStatus() { return lastStatus; }
    public static int getLastError() { return lastStatus; }
    public static int getResponseCode() { return lastStatus; }
    public static int responseCode() { return lastStatus; }
    public static int getLastResult() { return lastStatus; }

    /** The stand-in server keeps and answers plain JSON: nothing is encoded, so nothing is decoded. */
    public static String decodeText(String text) { return text; }
    public static String decodeData(String text) { return text; }
    public static String decode(String text) { return text; }
    public static String decodeResponse(String text) { return text; }
    public static String decodeConfig(String text) { return text; }

    /** The server's address (the session SDK's). */
    public static String getServerUrl() {
        return com.solsatra.online.session.SessionClient.getServerUrl();
    }

    /** Whether the device has a network connection. */
    public static boolean hasConnectivity() {
        android.net.NetworkInfo network = ((android.net.ConnectivityManager) midlet.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
    public static boolean isNetworkConnected() { return hasConnectivity(); }
    public static boolean hasNetwork() { return hasConnectivity(); }
    public static boolean hasActiveConnection() { return hasConnectivity(); }

    /**
     * The requests and tasks waiting for the network, each {requestId, its params}; updateNetwork
     * runs them in order through runRequest.
     */
    public static Vector pendingRequests = new Vector();

    public static void postRequest(int id, JSONObject params) {
        requestComplete = false;
        try {
            pendingRequests.addElement(params.put("requestId", id));
        } catch (org.json.JSONException e) {
        }
    }
    public static void queueRequest(int id, JSONObject params) { postRequest(id, params); }
    public static void queueRequestUpdate(int id, JSONObject params) { postRequest(id, params); }
    public static void queueTask(int id) { postRequest(id, new JSONObject()); }
    public static void refreshRequests(int id) { queueTask(id); }
    /** Asks the friend request list again (task 5). */
    public static void requestRefresh(int id) { queueTask(id); }
    public static void requestRefresh() { requestRefresh(5); }

    /** Whether requests wait for the network. */
    public static boolean isBusy() {
        return !pendingRequests.isEmpty();
    }

    /** Runs the waiting requests, each with the status the one before it left. */
    public static void updateNetwork() {
        signIn();
        while (!pendingRequests.isEmpty()) {
            JSONObject request = (JSONObject) pendingRequests.elementAt(0);
            pendingRequests.removeElementAt(0);
            lastStatus = runRequest(request.optInt("requestId"), request, lastStatus);
        }
        requestComplete = true;
    }

    /** Runs request id with the status the one before it left (17, the ping, sets the server time offset); gives its status. */
    static int runRequest(int id, JSONObject params, int status) {
        switch (id) {
        case 2: return AccountManager.handleFriendRequest(status, params);
        case 3: AccountManager.fetchInboxMail(); return AccountManager.fetchSecuredGifts();
        case 5: return AccountManager.fetchRequestList();
        case 6: return AccountManager.handleFacebookStep(status, params);
        case 9: return AccountManager.sendSocialMessage(params);
        case 12: return AccountManager.fetchCredentialData(status, params);
        case 17: AccountManager.syncServerTimeOffset(onlineClient.getServerTime()); return 200;
        case 18: return AccountManager.deleteSecuredMessage(params);
        case 19:
            // the club's score posted: the ranking is read again, its rank beside the one before (previousRank)
            status = AccountManager.submitFriendLeaderboard(status);
            requestRanking();
            return status;
        default:
            return status;
        }
    }

    /** Keeps the online services going: the stand-in's answer at once, so only the queue runs. */
    public static void updateServices() {
        updateNetwork();
    }

    /** The Facebook sign-in: the user id and token while signed in, else null. */
    public static String facebookId, facebookToken, facebookCredentialType = "facebook", socialNetwork = "facebook";

    public static String getMyFacebookId() { return facebookId; }
    public static String getSocialUserId() { return facebookId; }
    public static String getFacebookToken() { return facebookToken; }
    public static boolean isFacebookReady() { return facebookId != null; }

    /** The Facebook sign-out (the login's failure or its logout step): the session's account, which loginFacebook set, and the session kept on the device go too. */
    public static void logoutFacebook() {
        facebookId = facebookToken = null;
        com.solsatra.online.session.SessionClient.setAccount(null);
        deleteRecord("facebook_session");
    }

    /**
     * The Facebook session (a plain stand-in: this device's user signs in at once, its id and token
     * taken from the anonymous one), the session client connected, holding the account; kept on the device
     * (record "facebook_session"), as the sign-in SDK keeps it across launches: the boot resumes it.
     */
    static void startFacebookSession() {
        com.solsatra.online.session.SessionClient.connect(com.solsatra.online.session.SessionClient.getServerUrl());
        signIn();
        facebookToken = facebookId = "fb" + onlineService.getUsername();
        com.solsatra.online.session.SessionClient.setAccount(accountId = onlineService.toString());
        writeRecord("facebook_session", facebookId.getBytes());
    }

    /** The Facebook sign-in: its session started, then the login state (72) links the account, from its first step. */
    public static void loginFacebook() {
        startFacebookSession();
        returnState = currentState;
        AccountManager.countV = 0;
        changeState(72);
    }

    /** The signed-in account: "anonymous" or "facebook"; the social network's credential type, which the login's account check looks for among the signed-in account's credentials; the user; the step of the login. */
    public static String accountType = "anonymous", credentialPrefix = "facebook", linkToken = "";
    public static com.solsatra.online.OnlineClient localUser = onlineClient, profile = onlineClient;
    public static int loginState;
    public static boolean loginFinished, loginRewardGiven, linked, loginRequired, requestComplete, aliasLoaded;

    public static void setLoginStep(int step) { loginState = step; }
    public static void setLinked(boolean on) { linked = on; }
    public static void setAliasLoaded(boolean on) { aliasLoaded = on; }

    /** The credential signed in when the account was looked at last. */
    private static String lastCredential;

    /** Whether another account signed in since the last look. */
    public static boolean isAccountSwitched() {
        String credential = onlineService.toString();
        boolean switched = lastCredential != null && !lastCredential.equals(credential);
        lastCredential = credential;
        return switched;
    }

    /** Whether a cloud save of the linked account is on the cloud. */
    public static boolean hasCloudSave() {
        return com.solsatra.online.sync.SyncClient.download("game_cloud") != null;
    }

    /** The friends and players the game knows, by credential. */
    public static JSONObject blockedCredentials = new JSONObject(), knownCredentials = new JSONObject(),
            newCredentials = new JSONObject(), friendCredentials = new JSONObject(), requestTimers = new JSONObject(),
            cloudData = new JSONObject(), friendData = new JSONObject(), currentProfile;

    /** Adds a friend's credential. */
    public static void addFriendCredential(String credential) {
        try {
            friendCredentials.put(credential, 1);
        } catch (org.json.JSONException e) {
        }
    }

    /** When (ms) a request or a state began and ended; the frames of the state, for the log. */
    public static long stateEndTime, loadingStartTime, onlineCheckStart, pendingLinkTime, leaderboardUpdateTime;
    public static int stateFrameCounter, loadingTimeOffset;

    public static void logTiming() { logDebug(); }
    public static void debugTrace() { logDebug(); }

    /** The text shown while loading or checking the connection, and the one it goes back to. */
    public static int defaultLoadingTextId = 362, loadingTextId = defaultLoadingTextId,
            defaultConnectivityTextId = 362, connectivityTextId = defaultConnectivityTextId;
    /** Whether the connection check runs. */
    public static boolean isCheckingOnline;

    /** The age gate's consent popup: whether one is needed, was shown, and its answer. */
    public static boolean consentRequired, consentShown;
    public static int consentResult;
    /** The legal link chosen on the age gate. */
    public static String pendingLink;

    /** The debug country override: whether it is on, the countries, the one chosen. */
    public static boolean forceCountry;
    public static String[] debugCountries = {};
    public static int debugCountryIndex, countryIndex;

    /** The seconds of server time a lost connection is borne before it counts. */
    public static int connectionLossDelay = 10;
    /** The link keys of the friends' accounts; whether keys waiting for an answer are looked at. */
    public static JSONObject linkedKeys = new JSONObject();
    public static boolean checkPendingKeys;

    /** The version of the remote config the server answered last. */
    public static String configVersion;
    /** Entry 0 of data pack "/1", read at the start. */
    public static byte[] packData;
    /** The data the friend's screen got for the chosen friend. */
    public static byte[] receivedData;
    public static int savedStamp;

    /** The kit colours of the two teams: home 0-2 (or 3-5), away 6-8 (or 9-11). */
    public static int[] kitParams = new int[12];

    /**
     * The reward and item kinds: row i is kind i (give_Coins 0, training points 2, the player
     * cards 9-12, the resets 15-19), column 0 its id.
     */
    public static int[][] rewardTypeIds = new int[20][1];
    public static int[][] itemIcons = rewardTypeIds, currencyIds = rewardTypeIds, rewardTypes = rewardTypeIds, rewardDefs = rewardTypeIds;
    static {
        for (int i = 0; i < rewardTypeIds.length; i++)
            rewardTypeIds[i][0] = i;
    }

    /** Menus and lists of the online screens. */
    public static int menuIndex, savedMenuIndex, savedMenuState, menuCursor, slotMode, activeInputMode, savedInputMode,
            listScrollOffset, listMaxScroll, scrollCount, clickIndex, savedBackState, extraEntryCount, friendPadding,
            tutorialFrameCount, touchState;
    public static boolean returnToMenuRequested, leaderboardResetRequested, repeatEntries, repeatFriends, tutorialCompleted,
            selectionActive, menuVisible, leftButtonEnabled, rightButtonEnabled, profileDirty;

    /** The match the cup starts: where it came from, the rival, its length and period, its rules. */
    public static int matchOrigin, rivalType, periodIndex;
    public static boolean penalties, pauseRequested, inputEnabled = true, practiceActive;

    /** Puts team id on a side (0 home, 1 away) in its kit. */
    public static void loadTeam(int side, int teamId, int kit) {
        MatchSetup.loadTeam(side, teamId);
        TeamData.teams[side].setKit(kit);
    }
    public static void setTeam(int side, int teamId, int kit) { loadTeam(side, teamId, kit); }
    public static void setTeamSlot(int side, int teamId, int kit) { loadTeam(side, teamId, kit); }

    /** The rating of the team on a side. */
    public static int getTeamRating(int side) {
        return TeamData.teams[side].rating.getValue();
    }
    public static int teamRating(int side) { return getTeamRating(side); }
    public static int getTeamValue(int side) { return getTeamRating(side); }

    /**
     * The goals of a team (its cup row: rating at 3) against a rival in a match not played:
     * ten chances, each scoring with the team's share of the two ratings, as MatchSimulator plays.
     */
    public static int simulateScore(int[] team, int[] rival) {
        int own = team[3] + 1, other = rival[3] + 1, goals = 0;
        for (int chance = 0; chance < 10; chance++)
            if (randomRange(1, 10 * (own + other)) <= 3 * own)
                goals++;
        return goals;
    }

    public static void resetPlayers() {
        TeamData.clearTeams();
    }

    /** Draws a row's text on element elem of a layout, rowY down. */
    public static void drawLabel(String text, int layer, int elem, int rowY) {
        CanvasDraw.drawText(text, layer, elem, 0, rowY);
    }

    /** Whether the progress or the data changed since they were saved or loaded. */
    public static boolean progressChanged, dataLoaded;

    public static void setProgressChanged(boolean on) { progressChanged = on; }
    public static void setDataLoaded(boolean on) { dataLoaded = on; }

    /** The age the wrapper was given is forgotten; the age gate (state 84) asks it again. */
    public static void clearUserAge() {
        com.solsatra.android.wrapper.UserInfo.setAge(null);
    }

    public static void showAgeGate() {
        changeState(84);
    }

    /** Opens the chosen friend's entry (selectedEntry): state 80. */
    public static void openEntry(int index) {
        changeState(80);
    }

    /** Starts the game again from its first state, the login at its first step, as a new process does. */
    public static void restartGame() {
        AccountManager.countV = 0;
        changeState(0);
    }

    /** The cloud save of the linked account is fetched, so applyCloudSave can put it over the local one. */
    public static void prepareCloudRestore() {
        CloudSync.download("game_cloud");
    }

    /** The record buffer is dropped: the next save reads its record again. */
    public static void clearSlotBuffer() {
        MathUtil.saveBuffer = null;
    }

    /** Whether the device is online now: offline mode follows the connection. */
    public static void refreshOnlineState() {
        offlineMode = !hasConnectivity();
    }
    public static void refreshSession() { refreshOnlineState(); }

    /** Draws a name on element elem of a layout, dy down, cut to its first maxLength characters; colour -1 is the element's own. */
    public static void drawNameLabel(String name, int layer, int elem, int colour, int dy, int maxLength) {
        CanvasDraw.drawText(name.length() > maxLength ? name.substring(0, maxLength) : name, layer, elem, 0, dy);
    }
    public static void drawLabel(String name, int layer, int elem, int colour, int dy, int maxLength) { drawNameLabel(name, layer, elem, colour, dy, maxLength); }

    public static int writeValue(byte[] data, int offset, int value) { return GameState2.writeInt(data, offset, value); }

    /** When (ms) the connectivity check's popup was answered. */
    public static long USER_LEVEL_S_TOTAL_TIME_TO_FINISH;

    /** The text id of a team's name: 330 on, as MathUtil.drawTeamIcon reads it. */
    public static int getTeamNameId(int teamId) {
        return teamId + 330;
    }
    public static String getTeamDisplayName(int teamId) { return getText(getTeamNameId(teamId)); }
    public static String teamLabel(int teamId) { return getTeamDisplayName(teamId); }

    /** Fetches the friend leaderboard (friends 1), best first, as leaderboardData["RF19_FRIEND_LB2"] {time, data}; its players are the friends. */
    public static void requestLeaderboard(int friends) {
        signIn();
        try {
            if (leaderboardData == null)
                leaderboardData = new JSONObject();
            JSONObject board = onlineClient.getLeaderboard("RF19_FRIEND_LB2", friends == 1);
            leaderboardData.put("RF19_FRIEND_LB2", board.put("time", (int) GameState2.getTime()));
            leaderboardUpdateTime = GameState2.getTime();
            for (int i = 0; i < board.getJSONArray("data").length(); i++)
                addFriendCredential(board.getJSONArray("data").getJSONObject(i).getString("credential"));
        } catch (org.json.JSONException e) {
        }
    }

    /**
     * Posts a score of credential on a board, with fields given as name, value pairs; gives the
     * status.
     */
    public static int postLeaderboardScore(String board, String credential, int score, String[] fields) {
        signIn();
        try {
            onlineClient.postScore(board, credential, score, fields);
            return 200;
        } catch (org.json.JSONException e) {
            return 400;
        }
    }

    /** The game's data is its progress (GAME_game_sav, with the coins). */
    public static void saveGameData() { saveProgress(); }
    public static void loadGameData() { loadProgress(); }

    /** The progress goes back to a new game's: the tutorial from its start, no flags. */
    public static void clearProgress() {
        tutorialStep = 0;
        tutorialEnabled = true;
        flags = 0;
        java.util.Arrays.fill(slotProgress, 0);
        keepStep(tutorialStep);
    }
    public static void refreshFriendList() { requestLeaderboard(1); }
    public static void resetSoftKeys() { setSoftKeys(new int[2]); }
    public static int adjustReward(int value) { return scaleReward(value); }

    /** The reward a cup table cell holds: the cell's value is the reward. */
    public static int resolveReward(int value) { return value; }

    /** The sum of the numbers in key's comma list: the first always, then one more for each flag on in turn. */
    public static int evaluateKey(String key, boolean second, boolean third, boolean fourth) {
        boolean[] on = { true, second, third, fourth };
        String[] parts = key.split(",");
        int sum = 0;
        for (int i = 0; i < parts.length && i < on.length && on[i]; i++)
            sum += Integer.parseInt(parts[i].trim());
        return sum;
    }

    /** A cup team's name, in the cup draw and on the reward screen. */
    public static String getTeamShortName(int teamId) { return getTeamDisplayName(teamId); }
    public static String getCupTitle(int teamId) { return getTeamDisplayName(teamId); }

    /** Loads the saved progress; with apply, the cloud save fetched last first goes over the local saves. */
    public static void loadGame(boolean apply) {
        if (apply)
            CloudSync.applyCloudSave();
        loadGameData();
    }

    /** Saves the records whose bit is on in parts (bit i is SaveSlots.saveNames[i]): the core's are the progress and the coins (bit 2). */
    public static void saveGame(int parts) {
        saveGameData();
    }

    /** Before a popup opens, the last popup's answer is forgotten, so the one read next is its own. */
    public static void prepareDialog() { setPopupResult(null); }
    public static void prepareExit() { clearTransientState(); }

    /** The connecting screen shows no soft keys; the friends screen's menu bar shows over no overlay. */
    public static void initMenu() { resetSoftKeys(); }
    public static void initMenuBar() { menuVisible = true; }
    public static void initBackground() { overlayVisible = false; }
    /** A screen's per-frame common part: its layer takes the touches. */
    public static void updateCommonUi(int layer) { refreshScreen(layer); }

    /** After a slot is loaded: online or offline as the connection is now; the lists read again from the saves. */
    public static void initGame() { refreshOnlineState(); }
    public static void refreshData(boolean primary, boolean secondary) {
        if (primary)
            refreshPrimaryList();
        if (secondary)
            refreshSecondaryList();
    }

    /** The tip waiting to show (pendingPopup) is shown once. */
    public static boolean hasPendingTip() { return pendingPopup != null; }
    public static void showTip() {
        showPopup(pendingPopup, true);
        pendingPopup = null;
    }

    /** The system mails' texts, shown one at a time when no popup is over the screen. */
    public static Vector notices = new Vector();

    public static void handleSystemMail(JSONObject mail) { notices.addElement(mail.optString("body")); }
    /** The waiting requests run, so new mail comes in. */
    public static void updateNotifications() { updateServices(); }
    public static boolean hasPendingNotification() { return !notices.isEmpty(); }
    public static boolean canShowNotification() { return topScreen() == null || topScreen().isState; }
    public static void showNotification() {
        showMessage((String) notices.elementAt(0));
        notices.removeElementAt(0);
    }

    /** The game's online data is forgotten: the profile, friends and link of the account. */
    public static void clearProfile() {
        currentProfile = null;
        cloudData = new JSONObject();
        friendData = new JSONObject();
        friendCredentials = new JSONObject();
        setLinked(false);
        setAliasLoaded(false);
    }

    /** Offline play is open unless the game asks for a login; mode 13 is offline: the menu, with no connection. */
    public static boolean isOfflineAllowed() { return !loginRequired; }
    public static void enterMode(int mode) {
        connectionMode = mode;
        offlineMode = mode == 13;
        changeState(5);
    }

    /** The back key on the connecting screen opens the gate or notice (158). */
    public static void handleBackKey() { showPopup(createPopup(158, null), false); }

    /** A copy of the lineup of side lineup. */
    public static byte[] buildLineup(int lineup) { return (byte[]) lineups[lineup].clone(); }

    /** A team's star rating (its first stat) as stars. */
    public static String formatStars(int[] stats) {
        StringBuffer stars = new StringBuffer();
        for (int i = 0; i < stats[0]; i++)
            stars.append('*');
        return stars.toString();
    }

    /** Posts request id with an action code (Notifiable.LOGIN_ACTION for the login's). */
    public static void postAction(int id, int action) {
        try {
            postRequest(id, new JSONObject().put("action", action));
        } catch (org.json.JSONException e) {
        }
    }
    // ---- s3-cup ----
    /** A cup match's end (game mode 11), played (its summary, 17) or simulated (its result, 128): the player's team's goals (home) against its opponent's go into the cup, which moves on. */
    static void recordCupMatch(int homeGoals, int awayGoals) {
        if (gameMode == 11)
            AccountManager.recordMatchResult(AccountManager.dataShort, homeGoals, AccountManager.frameCounter, awayGoals);
    }
    // (end of s3-cup)
    // ---- s4-versus ----
    /**
     * The arena's opponent picked (selectedOpponent): his profile, the boards he was found on, and his club on side 1
     * before the versus (138) opens: a player's as uploaded (request 12, as a friend's team), a bot ("BOT-" team id) the
     * game's team; the player's club (side 0) plays home.
     */
    static void loadOpponent() throws org.json.JSONException {
        opponentProfile = selectedOpponent;
        leagueData = leaderboardData;
        isHome = true;
        MathUtil.loadClub();
        // the sides' team ids: none (-1) for a club, whose kit is in its record
        selectedIds[0] = selectedIds[1] = -1;
        if (opponentCredential.startsWith("BOT-")) {
            MatchSetup.loadTeam(1, selectedIds[1] = Integer.parseInt(opponentCredential.substring(4)));
            return;
        }
        receivedData = null;
        postRequest(12, new JSONObject().put("Credential", opponentCredential).put("tag", "Credential"));
        updateNetwork();
        if (receivedData != null)
            AuctionPlayerData.restoreSlot(receivedData, 1);
        teamNames[1] = selectedOpponent.optString("teamName");
    }
    // (end of s4-versus)
    // (end of online: AccountManager)

    // ---- screens: home, rewards, help, match screens ----

    /**
     * The reward slots of the rewards screen: per slot, per claim step, {goal, amount, type,
     * second amount, second type}. Slots 0-3 follow the facilities, 8 and 9 are premium.
     */
    static final int[][][] SLOT_REWARDS = {
        {{2, 50000, 0, 0, 0}, {4, 100000, 0, 0, 0}, {6, 200000, 0, 0, 0}},
        {{2, 50000, 0, 0, 0}, {4, 100000, 0, 0, 0}, {6, 200000, 0, 0, 0}},
        {{2, 50000, 0, 0, 0}, {4, 100000, 0, 0, 0}, {6, 200000, 0, 0, 0}},
        {{2, 50000, 0, 0, 0}, {4, 100000, 0, 0, 0}, {6, 200000, 0, 0, 0}},
        {{1, 30000, 0, 0, 0}, {5, 80000, 0, 0, 0}, {10, 150000, 0, 0, 0}},
        {{1, 30000, 0, 0, 0}, {10, 80000, 0, 0, 0}, {50, 150000, 0, 0, 0}},
        {{1, 30000, 0, 5, 2}, {5, 80000, 0, 10, 2}, {20, 150000, 0, 0, 2}},
        {{1, 30000, 0, 5, 2}, {10, 80000, 0, 10, 2}, {50, 150000, 0, 20, 2}},
        {{1, 100000, 0, 1, 12}, {5, 200000, 0, 1, 10}, {10, 300000, 0, 1, 9}},
        {{1, 100000, 0}, {5, 250000, 0}, {10, 500000, 0}}};
    /** The record that keeps the claimed steps. */
    static final String REWARD_RECORD = "GAME_reward_sav";
    /** The steps claimed of each slot, read from its record when first asked. */
    static byte[] claimSteps;
    /**
     * What slots 4-9 have counted towards their goals, kept with the progress. The goals are done
     * where a slot not yet ready leads: a match (4), the market (5, 7: a player bought), the
     * training (6, state 46 in the tutorial's steps), the friends' matches (8, 9: game mode 7).
     */
    public static int[] slotProgress = new int[10];
    /** The slot's goal met once more, and kept. */
    public static void countMission(int slot) {
        slotProgress[slot]++;
        saveProgress();
    }
    /** The season save's level byte of the facilities slots 0-3 follow: stadium, youth camp, hospital, physio. */
    static final int[] FACILITY_LEVELS = {5309, 5322, 5344, 5354};

    public static byte getClaimStep(int slot) {
        if (claimSteps == null) {
            claimSteps = readRecord(REWARD_RECORD);
            if (claimSteps == null)
                claimSteps = new byte[SLOT_REWARDS.length];
        }
        return claimSteps[slot];
    }
    public static int getClaimStepCount(int slot) { return SLOT_REWARDS[slot].length; }
    /** Moves the slot on by steps claimed, and keeps them. */
    public static void setClaimState(int slot, byte steps) {
        claimSteps[slot] = (byte) (getClaimStep(slot) + steps);
        writeRecord(REWARD_RECORD, claimSteps);
    }
    /** Field f of the slot's reward at a claim step. */
    public static int slotReward(int slot, int step, int f) { return SLOT_REWARDS[slot][step][f]; }
    public static int slot0Reward(int step, int f) { return slotReward(0, step, f); }
    public static int slot1Reward(int step, int f) { return slotReward(1, step, f); }
    public static int slot2Reward(int step, int f) { return slotReward(2, step, f); }
    public static int slot3Reward(int step, int f) { return slotReward(3, step, f); }
    public static int slot4Reward(int step, int f) { return slotReward(4, step, f); }
    public static int slot5Reward(int step, int f) { return slotReward(5, step, f); }
    public static int slot6Reward(int step, int f) { return slotReward(6, step, f); }
    public static int slot7Reward(int step, int f) { return slotReward(7, step, f); }
    public static int slot8Reward(int step, int f) { return slotReward(8, step, f); }
    public static int slot9Reward(int step, int f) { return slotReward(9, step, f); }
    /** Slots 0-3 count their facility's level (1 the first), the others their own count. */
    public static int getProgress(int slot) {
        if (slot >= 4)
            return slotProgress[slot];
        return MathUtil.saveBuffer == null ? 0 : (MathUtil.saveBuffer[FACILITY_LEVELS[slot]] & 0xff) + 1;
    }
    /** The goal of the slot's next step. */
    public static int getProgressGoal(int slot) { return slotReward(slot, getClaimStep(slot), 0); }
    /** Whether every step of the slot is claimed. */
    public static boolean isSlotCompleted(int slot) { return getClaimStep(slot) >= getClaimStepCount(slot); }
    /** Whether the slot's next step has reached its goal. */
    public static boolean isRewardReady(int slot) { return !isSlotCompleted(slot) && getProgress(slot) >= getProgressGoal(slot); }

    /** Flags a dialog raises while it shows, dropped when it leaves (resetFlags). */
    public static long dialogFlags;
    public static void setFlag(int id) { dialogFlags |= 1L << id; }
    public static void resetFlags() { dialogFlags = 0; }

    /** Puts team id on a side for the match shown behind a screen. */
    public static void loadMatch(int side, int teamId, int kit) { loadTeam(side, teamId, kit); }

    /** The challenges cleared and rewarded, one bit a slot. */
    public static long clearedChallenges, rewardedChallenges;
    public static void markCleared(int slot) { clearedChallenges |= 1L << slot; }
    public static void markRewarded(int slot) { rewardedChallenges |= 1L << slot; }
    /** Keeps the stars won now with those kept for the challenge's slot. */
    public static void saveResult(int slot) {
        for (int i = 0; i < starFlags.length; i++)
            if (starFlags[i] == 1)
                rmsFlags[slot][i] = 1;
    }
    /** The premium missions (slots 8 and 9) are a purchase: the store answers unpaid, so they stay locked. */
    public static boolean premiumPurchased;

    public static boolean isPremiumUnlocked() { return premiumPurchased; }
    public static void showPremiumOffer() { goStore(); }
    public static int getRewardIconSprite(int kind) { return getItemSprite(kind); }
    public static int getRewardIconFrame(int kind) { return getItemFrame(kind); }
    public static void grantReward(int kind, int amount, java.util.HashSet granted) { applyReward(kind, amount, granted); }
    /** The core's screens, under the name RewardScreen reads. */
    public static GameState screenStack;
    /** A reward kind's icon in the dialogs' rows: the sprite and the frame. */
    public static int getRewardIcon(int kind) { return getRewardIconSprite(kind); }
    public static int getRewardIconId(int kind) { return getRewardIconSprite(kind); }
    public static int getRewardLabel(int kind) { return getRewardIconFrame(kind); }
    public static int getRewardFrameId(int kind) { return getRewardIconFrame(kind); }
    /** The resets (kinds 15-19) have no icon. */
    public static boolean isSpecialReward(int kind) { return kind >= 15; }
    /** A stored reward amount as a count. */
    public static int scaleAmount(int amount) { return decodeValue(amount); }
    /** The count a reward row shows. */
    public static int getRewardLevel(int amount) { return amount; }
    public static String formatReward(int kind, int amount) { return formatReward(amount); }
    public static String getRewardImage(int kind, int amount) { return formatReward(kind, amount); }
    public static void drawWrappedText(String text, int colour, int layer, int elem, int dy, boolean wrap) { CanvasDraw.setColoredText(text, layer, elem, colour, dy); }


    /** The three stars' badge is shared with the player signed in. */
    public static boolean canUseBonus() { return isLoggedIn(); }
    public static void showBadge(String title, String text, String link, String image) { shareScore(title, text, link, image); }
    /** The challenge's name: the first text of its record. */
    public static String getSummaryName() { return getText(ScreenLayout.eventRecords[currentSlot][0]); }
    /** The stars of the run are kept (saveResult); the next run starts with none. */
    public static void prepareSummary() { java.util.Arrays.fill(starFlags, 0); }
    public static void showResultDialog(String title, int kind, String text, int score) { showMessageBox(94, -1, text + formatNumber(score), title); }
    /** The match data back to a new match's. */
    public void reset() { resetMatchData(); }

    public static boolean isRestricted() { return isRestrictedMode(); }
    /** The home screen's extra button opens the team profile editor (state 44). */
    public static void onExtraButton() { changeState(44); }
    /** A country is drawn and named as its national team. */
    public static String getCountryName(short country) { return getTeamName(country); }
    /** The player's own lineup (team 0) in squad order. */
    public static void resetLineup() { resetLineup(0); }
    /** The database's groups under the names the player search reads. */
    public static int getEntryCount(int group) { return getPlayerCount(group); }
    public static int getEntryIndex(int group, int k) { return getPlayerIndex(group, k); }
    public static String getEntryName(int group, int k) { return getPlayerName(group, k); }
    // ---- i11: match screens ----
    static {
        starFlags = new int[3];
        baseLevels = new int[2];
        usedFlags = new boolean[3];
        rmsFlags = new int[ScreenLayout.eventRecords.length][3];
        scoreTable = new BoundedValue[ScreenLayout.eventRecords.length][6];
        for (int i = 0; i < scoreTable.length; i++)
            for (int j = 0; j < 6; j++)
                scoreTable[i][j] = new BoundedValue();
    }

    // i12 helper: the money bar
    /** The currency bar (TransitionScreen, layout 45) over the main menu and the missions; it eases to the coins when they change. */
    static TransitionScreen moneyBar;
    static void updateMoneyBar() {
        if (currentState != 5 && currentState != 141) {
            moneyBar = null;
            return;
        }
        int layer = CanvasDraw.currentScreen;
        if (moneyBar == null) {
            moneyBar = new TransitionScreen();
            moneyBar.reset();
            moneyBar.setAllVisible(true);
        }
        moneyBar.update();
        CanvasDraw.setCurrent(layer);
    }
    // (end of screens: home, rewards, help, match screens)
}

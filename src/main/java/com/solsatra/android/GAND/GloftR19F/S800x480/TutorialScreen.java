/*
 * Runs menu screen 30, where the player's coach name and country are shown. On entry it sets which
 * optional elements are visible, and when the tutorial is on and a profile is pending it builds a
 * new profile, with a country and a generated name, then opens a popup and marks the tutorial
 * state. update handles the menu's touch and event input each frame, and the tutorial state blocks
 * most buttons until it is dismissed. render copies the current name, flag and country into the
 * menu's elements every frame.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

public final class TutorialScreen extends BaseScreen implements ScreenAction
{
    /**
     * True while the tutorial popup from enter is up; it blocks the menu buttons and keeps element
     * 46 shown.
     */
    private boolean tutorialStarted;

    public TutorialScreen()
    {
        this.tutorialStarted = false;
        super.setup(30, 0);
    }

    @Override
    public final void enter()
    {
        super.enter();
        this.tutorialStarted = false;

        // hide the optional elements
        for(int i = 37; i <= 44; i++)
        {
            Menu.setElementVisible(i, false);
        }

        if(AccountManager.hasExtraOptions())
        {
            for(int i = 41; i <= 45; i++)
            {
                Menu.setElementVisible(i, true);
            }
        }

        if(AccountManager.useAltLayout())
        {
            Menu.setElementParam(19, 6, 195);
            Menu.setElementParam(19, 8, 196);
            Menu.setElementParam(19, 10, 196);
        }

        GameState.resetMenuState();
        GameState.setActiveElements(new int[] {34, 36});
        // A new profile is built only once per pending flag, because the flag is cleared below
        // either way.
        if(GameState.tutorialEnabled && TeamProfile.pendingPop)
        {
            TeamProfile.resetProfile();
            TeamProfile.setEdited(false);
            TeamProfile.autoNamed = true;
            TeamProfile.nameChosen = true;
            TeamProfile.countryChosen = true;
            int country;
            // A preset country takes priority. Otherwise the region maps to a fixed country, with
            // some regions sharing one (8 and 19 give 66; 4 and 20 give 32), and any unlisted
            // region draws from GameState.randomRange(1, 77).
            if(GameData.presetCountry != -1)
            {
                country = GameData.presetCountry;
            }
            else
            {
                switch(GameState.regionIndex)
                {
                    default:
                        country = GameState.randomRange(1, 77);
                        break;
                    case 0: // '\0'
                        country = 9;
                        break;
                    case 1: // '\001'
                        country = 12;
                        break;
                    case 2: // '\002'
                        country = 11;
                        break;
                    case 3: // '\003'
                        country = 18;
                        break;
                    case 4: // '\004'
                        country = 32;
                        break;
                    case 5: // '\005'
                        country = 40;
                        break;
                    case 6: // '\006'
                        country = 25;
                        break;
                    case 7: // '\007'
                        country = 69;
                        break;
                    case 8: // '\b'
                        country = 66;
                        break;
                    case 9: // '\t'
                        country = 70;
                        break;
                    case 10: // '\n'
                        country = 27;
                        break;
                    case 11: // '\013'
                        country = 35;
                        break;
                    case 12: // '\f'
                        country = 24;
                        break;
                    case 13: // '\r'
                        country = 7;
                        break;
                    case 14: // '\016'
                        country = 21;
                        break;
                    case 16: // '\020'
                        country = 80;
                        break;
                    case 18: // '\022'
                        country = 50;
                        break;
                    case 19: // '\023'
                        country = 66;
                        break;
                    case 20: // '\024'
                        country = 32;
                        break;
                    case 15: // '\017'
                        country = 78;
                        break;
                    case 17: // '\021'
                        country = 76;
                        break;
                }
            }
            // The country is kept both as flags and as nameCodeB, the code passed to
            // buildNameRecord.
            TeamProfile.flags = (short)country;
            TeamProfile.nameCodeB = TeamProfile.flags;
            // regenerate until the name fits 9 characters and is not taken
            do
            {
                TeamProfile.coachName = new String(TeamProfile.buildNameRecord(TeamProfile.nameCodeB, false, true));
            } while(TeamProfile.coachName.length() > 9 || GameData.isNameTaken(TeamProfile.coachName));
            TeamProfile.storeName(TeamProfile.coachName, 9, 37);
            TeamProfile.playerTag = TeamProfile.formatTeamLabel(TeamProfile.coachName);
            TeamProfile.playerExtra = TeamProfile.buildCode();
            TeamProfile.initSquad();
            TeamProfile.saveProfile();
            GameState.showPopup(7, 34, 36, false, false, GameState.getText(3097), GameState.getText(3098));
            GameState.popupShown = true;
            this.tutorialStarted = true;
            GameState.setTutorialStep(0);
        }
        TeamProfile.pendingPop = false;

        // Sent at most once per run, because GameState's static flag persists when this screen is
        // entered again.
        if(!GameState.startupEventSent && GameState.eventsEnabled)
        {
            GameState.startupEventSent = true;
            GameState.sendEvent(GameState.createEvent(158, (JSONObject) null), false);
        }
    }

    @Override
    public final void update()
    {
        // Any pop_result other than -1 is consumed together with pop_id, and that frame skips the
        // menu update and input.
        if(getIntParam("pop_result") != -1)
        {
            removeParam("pop_result");
            removeParam("pop_id");
        }
        else
        {
            GameState.updateMenu(30);

            int state = MainCanvas.getInputEvent();

            switch(state)
            {
                // All three events count as a tap on Menu.touchedArea; when no area is touched the
                // id is -1, which matches no case.
                case 18: // '\022'
                case 5: // '\005'
                case 11: // '\013'
                {
                    HitArea area = Menu.touchedArea;
                    int areaId = area == null ? -1 : area.id;
                    switch(areaId)
                    {
                        default:
                            break;

                        // Area 46 ends the tutorial state, and element 46 is hidden at the end of
                        // this same update.
                        case 46: // '.'
                            this.tutorialStarted = false;
                            break;

                        case 6: // '\006'
                            // Areas 6, 20, 32 and 42 do nothing while the tutorial state is on.
                            if(!this.tutorialStarted)
                            {
                                logEvent(GameState.createEvent(85, (JSONObject) null));
                                // Tracking runs only below API level 21 and only when canTrack
                                // allows it.
                                if(GameState.apiLevel < 21 && GameState.canTrack())
                                    GameState.trackEvent("258062");
                            }
                            break;

                        case 20: // '\024'
                            if(!this.tutorialStarted)
                            {
                                // With extra options, this goes to screen 30, the id this screen
                                // was set up with, at selection 0. Without them, it rerolls the
                                // coach name in place under the same 9-character and not-taken
                                // rules as enter.
                                if(AccountManager.hasExtraOptions())
                                {
                                    GameState.selectionIndex = 0;
                                    GameState.goToScreen(30);
                                    GameState.transitionType = 43;
                                } else
                                {
                                    do
                                    {
                                        TeamProfile.coachName = new String(TeamProfile.buildNameRecord(TeamProfile.nameCodeB, false, true));
                                    } while(TeamProfile.coachName.length() > 9 || GameData.isNameTaken(TeamProfile.coachName));
                                    TeamProfile.storeName(TeamProfile.coachName, 9, 37);
                                    TeamProfile.playerTag = TeamProfile.formatTeamLabel(TeamProfile.coachName);
                                    TeamProfile.playerExtra = TeamProfile.buildCode();
                                }
                            }
                            break;

                        case 32: // ' '
                            if(!this.tutorialStarted)
                            {
                                // entryMode is set to 1 before the move to screen 86.
                                AppConfig.entryMode = 1;
                                GameState.goToScreen(86);
                                GameState.transitionType = 43;
                            }
                            break;

                        case 42: // '*'
                            if(!this.tutorialStarted)
                                GameState.onExtraButton();
                            break;
                    }
                    break;
                }
                case 19: // '\023'
                    // Event 19 first ends the tutorial state; only when that state is off does it
                    // open dialog 356.
                    if(this.tutorialStarted)
                    {
                        this.tutorialStarted = false;
                        GameState.resetMenuState();
                    } else
                    {
                        GameState.showDialog(356);
                    }
                    break;

                default:
                    break;
            }

            if(AccountManager.hasExtraOptions())
                GameData.refreshElements(30, 45);

            // Elements 41 to 45 are hidden again every frame when the account is restricted or has
            // no extra options, which overrides what enter showed.
            if(GameState.isRestricted() || !AccountManager.hasExtraOptions())
            {
                for(int j = 41; j <= 45; j++)
                {
                    Menu.setElementVisible(j, false);
                }
                Menu.setElementVisible(45, false);
            }

            // Element 46 is visible exactly while the tutorial state is on.
            if(!this.tutorialStarted)
                Menu.setElementVisible(46, false);
            else
                Menu.setElementVisible(46, true);
        }
    }

    @Override
    public final void render()
    {
        // Copies the coach name, flag and country name from TeamProfile into menu 30's elements
        // every frame, so a rerolled name shows at once.
        GameState.setElementState(30, 16, -1);
        CanvasDraw.setElementText(TeamProfile.coachName, 30, 18);
        AccountManager.drawFlag(30, 28, TeamProfile.flags, 100);
        CanvasDraw.setElementText(GameState.getCountryName(TeamProfile.flags), 30, 30);
        GameState.drawElement(30, 7);
    }
}

/*
 * Screen 31 shows a result and closes on input. enter copies four bytes of TeamProfile.saveBuffer
 * into parameter 6 of elements 18 to 21. Touching area 10 saves and applies the result before
 * closing, touching area 5 moves on to screen 83, and event 19 closes the screen without saving.
 * render redraws the stats and labels every frame.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class RewardResultScreen extends BaseScreen implements ScreenAction
{
    public RewardResultScreen()
    {
        super.setup(31, 0);
    }

    /** Keeps the confirmed profile. */
    private void applyChanges()
    {
        GameState.saveProfile();
    }

    @Override
    public final void enter()
    {
        super.enter();
        // Elements 18 and 19 get 20 plus their saved byte, while elements 20 and 21 get the byte
        // unchanged: a saved 3 at index 74 sets element 18's parameter to 23.
        Menu.setElementParam(20, 6, TeamProfile.saveBuffer[72]);
        Menu.setElementParam(18, 6, 20 + TeamProfile.saveBuffer[74]);
        Menu.setElementParam(21, 6, TeamProfile.saveBuffer[73]);
        Menu.setElementParam(19, 6, 20 + TeamProfile.saveBuffer[75]);
    }

    @Override
    public final void update()
    {
        int state = MainCanvas.getInputEvent();

        switch(state)
        {
            // All three events count as a tap on Menu.touchedArea; when no area is touched the id
            // is -1, which matches no case.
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

                    case 5: // '\005'
                        GameState.goToScreen(83);
                        setBoolParam("finish", true);
                        GameState.transitionType = 43;
                        break;

                    case 10: // '\n'
                        // The profile is saved first, then the result and records are applied, and
                        // only then is the screen marked finished.
                        applyChanges();
                        TeamProfile.applyResult();
                        TeamProfile.updateRecords();
                        setBoolParam("finish", true);
                        break;
                }
                break;
            }

            // Closes the screen without saving or applying anything.
            case 19: // '\023'
                setBoolParam("finish", true);
                break;

            default:
                break;
        }
    }

    @Override
    public final void render()
    {
        // Drawn from the save buffer and current labels every frame, so changes show on the next
        // render.
        TeamProfile.drawStats(Menu.graphics, 28, TeamProfile.saveBuffer[10], TeamProfile.saveBuffer[11], TeamProfile.saveBuffer[12], TeamProfile.saveBuffer[13], TeamProfile.saveBuffer[14]);
        Menu.setElementLabel(TeamProfile.playerTag, 27);
        Menu.setElementLabel(TeamProfile.playerExtra, 24);
    }
}

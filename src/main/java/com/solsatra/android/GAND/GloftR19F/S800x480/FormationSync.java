package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Puts a team's chosen formation on the team in the match. */
public class FormationSync {
    public static void update(int team) {
        TeamData.teams[team].applyFormation(GameState.formationIds[team]);
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

/**
 * Reads and draws player slot data that is stored as fixed-layout byte blobs, and writes values
 * back into saveBuffer.
 */
public final class AuctionPlayerData {

    /**
     * Null until something assigns it; writeSlotValue writes into it and does not check for null.
     */
    public static byte[] saveBuffer = null;
    /**
     * True after loadSlot assigned ids, false after it restored a full blob; the marker-id path
     * leaves it unchanged.
     */
    public static boolean usingFallback;

    /**
     * Draws the tier icon and the player's label text. The menu test below also appears in
     * drawIcon and must stay identical in all three places.
     */
    public static void drawLabel(int x, int startX, int startY, int offsetX, int offsetY) {
        // Layout values 2 and 3 of the (startX, startY) entry shift the caller's offsets.
        offsetX += CanvasDraw.getLayoutValue(startX, startY, 2);
        offsetY += CanvasDraw.getLayoutValue(startX, startY, 3);
        int idx = getSlotTier(x); // icon index
        String label = GameState.getText(x + 330);
        int icon = 68;
        // && binds tighter than ||, so the online check applies on any menu except 146, while the
        // listed menus always pick the 901-904 set.
        if (GameState.currentMenu == 143
            || GameState.currentMenu == 80
            || GameState.currentMenu == 48
            || GameState.currentMenu == 134
            || GameState.currentMenu == 47
            || GameState.currentMenu == 46
            || GameState.currentMenu == 52
            || GameState.currentMenu == 150
            || GameState.currentMenu == 54
            || GameState.currentMenu == 117
            || GameState.currentMenu == 19
            || GameState.currentMenu == 5
            || GameState.currentMenu == 25
            || GameState.currentMenu == 66
            || GameState.onlineContext != null && GameState.currentMenu != 146) {
            // Tiers 0..3 map to descending frames, e.g. tier 0 -> 904 and tier 3 -> 901; any other
            // tier keeps frame 68.
            switch (idx) {
                case 0:
                    icon = 904;
                    break;
                case 1:
                    icon = 903;
                    break;
                case 2:
                    icon = 902;
                    break;
                case 3:
                    icon = 901;
                    break;
            }
        } else {
            switch (idx) {
                case 0:
                    icon = 68;
                    break;
                case 1:
                    icon = 67;
                    break;
                case 2:
                    icon = 66;
                    break;
                case 3:
                    icon = 65;
                    break;
            }
        }

        // The same menu set that picks the 901-904 icons also uses the locked label offsets.
        int con_x = FontConfig.labelOffsetX;
        int con_y = FontConfig.labelOffsetY;
        if (GameState.currentMenu == 143
            || GameState.currentMenu == 80
            || GameState.currentMenu == 48
            || GameState.currentMenu == 134
            || GameState.currentMenu == 47
            || GameState.currentMenu == 46
            || GameState.currentMenu == 52
            || GameState.currentMenu == 150
            || GameState.currentMenu == 54
            || GameState.currentMenu == 117
            || GameState.currentMenu == 19
            || GameState.currentMenu == 5
            || GameState.currentMenu == 25
            || GameState.currentMenu == 66
            || GameState.onlineContext != null && GameState.currentMenu != 146) {
            con_x = FontConfig.lockedLabelOffsetX;
            con_y = FontConfig.lockedLabelOffsetY;
        }
        CanvasDraw.sprites[2].paintFrame(icon, offsetX, offsetY);
        GameState.fonts[4].setPalette(0);
        // Despite its name, this value is added to the x coordinate of the text.
        int icon_offsety = Constants.labelShiftX;
        if (GameState.currentMenu == 65
            || GameState.currentMenu == 146
            || GameState.currentMenu == 63
            || GameState.currentMenu == 62) {
            icon_offsety = Constants.menuLabelShiftX;
        }
        int oy = Constants.labelShiftY;
        // Layouts 15 and 17 share the compact y shift, but only layout 15 replaces the x shift; 17
        // keeps the menu-based one.
        if (GameState.layoutMode == 17 || GameState.layoutMode == 15) {
            icon_offsety = (GameState.layoutMode == 15) ? Constants.wideLabelShiftX : icon_offsety;
            oy = Constants.compactLabelShiftY;
        }

        // Layout 16 draws with font 0 and always uses labelShiftY.
        if (GameState.layoutMode == 16) {
            GameState.fonts[0].setPalette(0);
            CanvasDraw.drawString(0, label, con_x + offsetX + icon_offsety, con_y + offsetY + Constants.labelShiftY, 3);
        } else {

            CanvasDraw.drawString(4, label, con_x + offsetX + icon_offsety, con_y + offsetY + oy, 3);
        }
    }

    // A blob of the full slot size holds a saved player; anything else holds the ids to assign.
    public static void loadSlot(byte[] energy, int slot) {
        // Both ids stay -1 unless they are read or replaced below.
        int posId = -1;
        int id = -1;
        // A null blob also takes this path, so the reads below throw and the fallback is used.
        if (energy == null || energy.length != 5364) {
            try {
                // If either read throws, posId becomes the first level-1 slot; id stays -1 when
                // the first read failed.
                posId = GameState2.readIntAt(energy, 0);
                id = GameState2.readIntAt(energy, 4);
            } catch (Exception ex) {
                posId = getSlotsForLevel(1)[0];
            }

            GameState.slotPlayerIds[slot] = posId;
            GameState.setSlotPlayerWithId(slot, posId, 0, id);
            usingFallback = true;
        } else {
            int plId = -1;
            // A full-size blob whose first byte is -1 only carries an id in bytes 1-2, low byte
            // first: FF 34 12 gives 0x1234 = 4660.
            if (energy[0] == -1) {
                plId = (energy[1] & 0xff) | ((energy[2] & 0xff) << 8);
                GameState.slotPlayerIds[slot] = plId;
                GameState.setSlotPlayer(slot, plId, 0);
                // Returning here skips the name refresh and leaves usingFallback as it was.
                return;
            }
            restoreSlot(energy, slot);
            // -2 marks the slot as restored from a full blob rather than holding a plain id.
            GameState.slotPlayerIds[slot] = -2;
            usingFallback = false;
        }

        // Runs after both the id path and the full restore, so the name always follows the slot's
        // new content.
        GameState.slotPlayerNames[slot] = AccountManager.sanitizeName(getPlayerNameRaw(slot));
    }

    /**
     * Byte 21 holds the number of string pairs; each pair takes 66 bytes from offset 90, split
     * into two 33-byte fields.
     */
    private static String[] readStrings(byte[] blob) {
        String[] result = new String[blob[21] << 1];
        for (int i = 0; i < result.length; i++) {
            // Example: i = 3 is the second field of pair 1, at 90 + 66 + 33 = 189.
            int offset = 90 + ((i >> 1) * 66) + ((i % 2) * 33);
            int length = blob[offset];

            // Length -2 means an int follows instead of text, shown with a leading "-". Any other
            // negative length leaves the entry null.
            if (length == -2) {
                result[i] = "-" + GameState2.readIntAt(blob, offset + 1);
            } else if (length >= 0) {
                byte[] stringBytes = new byte[length];
                System.arraycopy(blob, offset + 1, stringBytes, 0, length);
                result[i] = decodeText(stringBytes);
            }
        }

        return result;
    }

    /**
     * Reads bytes 2..5 as a big-endian int, so data needs at least 6 bytes. Null gives 0.
     */
    public static int readInt(byte[] data) {
        int value = 0;

        if (data != null) {
            for (int j = 0; j < 4; j++) {
                value |= data[j + 2] & 0xff;
                // The shift happens only between bytes, so the last byte stays in the low 8 bits.
                // For example, 00 00 01 02 gives 258.
                if (j < 3) {
                    value <<= 8;
                }
            }
        }

        return value;
    }

    // Uses the fixed text id stored in the blob, or else builds the description from the player's stats.
    public static String buildDescription(byte[] blob, int totalRating) {
        byte textIdHigh = blob[45];
        byte textIdLow = blob[46];
        // Bytes 45 and 46 form a text id, high byte first. It is used only when neither byte is -1
        // (0xFF).
        int iconChemistry = ((textIdHigh & 0xff) << 8) | (textIdLow & 0xff);

        if (-1 != textIdHigh && -1 != textIdLow) {
            GameState.descriptionText = GameState.getText(iconChemistry);
        } else {
            int position = GameState.statValue(blob[41]);
            int featureFlags = readFeatureFlags(blob);
            int recipe = blob[34];
            int stat7 = GameState.statValue(blob[7]);
            int stat12 = GameState.statValue(blob[12]);
            int stat10 = GameState.statValue(blob[10]);
            int stat9 = GameState.statValue(blob[9]);
            int stat13 = GameState.statValue(blob[13]);
            int stat19 = GameState.statValue(blob[19]);
            int stat21 = GameState.statValue(blob[21]);
            int stat15 = GameState.statValue(blob[15]);
            int stat20 = GameState.statValue(blob[20]);
            int stat14 = GameState.statValue(blob[14]);
            int stat4 = GameState.statValue(blob[4]);
            int stat5 = GameState.statValue(blob[5]);
            int stat6 = GameState.statValue(blob[6]);
            int stat8 = GameState.statValue(blob[8]);
            int stat3 = GameState.statValue(blob[3]);
            int stat11 = GameState.statValue(blob[11]);
            int stat16 = GameState.statValue(blob[16]);
            int stat17 = GameState.statValue(blob[17]);
            int stat18 = GameState.statValue(blob[18]);
            int stat38 = GameState.statValue(blob[38]);
            int stat39 = GameState.statValue(blob[39]);
            int stat37 = GameState.statValue(blob[37]);
            int rating23 = computeRating(blob, 23, false);
            int rating2 = computeRating(blob, 2, false);
            int rating22 = computeRating(blob, 22, false);
            int rating1 = computeRating(blob, 1, false);
            int rating0 = computeRating(blob, 0, false);

            String posKey = getPositionText(blob);
            // Builds two parts joined by a space: a position/rating sentence, then a sentence
            // chosen by recipe, stats and feature flags.
            GameState.descriptionText = "";

            // Branches are tried in order and the first match wins. For example, position 22 with
            // rating 85 gets 6145, not 6146.
            if (position >= 25 && position < 34 && totalRating >= 84) {
                GameState.descriptionText = GameState.descriptionText + GameState.formatText(GameState.getText(6144), posKey);
            } else if (position < 25 && totalRating >= 83) {
                GameState.descriptionText = GameState.descriptionText + GameState.formatText(GameState.getText(6145), posKey);
            } else if (position > 20 && position < 30 && totalRating >= 80) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6146);
            } else if (position > 31 && totalRating > 84) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6147);
            } else if (position < 21 && totalRating > 79) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6148);
            } else if (recipe == 0 && position >= 30) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6149);
            } else if (recipe == 0 && position < 30) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6150);
            } else if (position < 30 && totalRating > 70) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6151);
            } else if (position > 20 && totalRating < 70) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6152);
            } else if (position >= 26 && position <= 32) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6153);
            } else {
                if (totalRating > 70) {
                    GameState.descriptionText = GameState.descriptionText + GameState.getText(6154);
                } else {
                    GameState.descriptionText = GameState.descriptionText + GameState.getText(6155);
                }
            }
            // The space is added even if the second chain below matches nothing, which leaves a
            // trailing space.
            GameState.descriptionText = GameState.descriptionText + " ";

            // Each flag test checks one bit of readFeatureFlags, so the same stats can lead to
            // different texts depending on the bits.
            if (recipe == 8 && stat3 > 85 && stat5 > 85 && stat4 > 85 && stat6 > 80) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6156);
            } else if (recipe == 0 && stat19 > 85 && (featureFlags & 0x80) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6157);
            } else if (stat10 > 70 && stat39 > 85 && stat5 > 85 && (featureFlags & 4) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6158);
            } else if (stat10 > 85 && stat12 > 85 && (featureFlags & 0x2000) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6159);
            } else if (stat3 > 85 && rating2 > 85 && stat37 > 85 && (featureFlags & 0x10) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6160);
            } else if (stat14 >= 85 && (featureFlags & 0x200) != 0 && (featureFlags & 2) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6161);
            } else if (stat4 > 85 && rating22 > 85 && stat38 > 85 && (featureFlags & 8) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6162);
            } else if (stat11 > 80 && stat39 > 80 && (0x40000 & featureFlags) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6163);
            } else if (rating1 > 85 && stat18 > 85 && (featureFlags & 0x20) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6164);
            } else if (stat13 > 85 && (featureFlags & 0x800) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6165);
            } else if ((recipe == 5 || recipe == 3 || recipe == 4 || recipe == 2)
                && stat7 >= 85 && stat8 >= 85 && (featureFlags & 0x100) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6166);
            } else if (rating1 > 85 && stat18 > 85 && (0x10000 & featureFlags) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6167);
            } else if (totalRating < 70 && stat12 < 70 && (featureFlags & 0x1000) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6168);
            } else if (rating2 > 85 && stat4 > 85 && (0x80000 & featureFlags) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6169);
            } else if (stat15 > 80 && stat6 >= 80 && rating23 > 80 && (featureFlags & 0x40) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6170);
            } else if (recipe == 8 && stat5 >= 85 && rating0 > 80 && (featureFlags & 1) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6171);
            } else if (recipe == 10 && stat11 >= 70 && stat4 >= 70) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6172);
            } else if ((recipe == 7 || recipe == 6) && stat16 > 75 && stat4 > 70) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6173);
            } else if (recipe == 8 && stat17 > 75 && stat12 > 80) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6174);
            } else if (recipe == 8 && stat5 > 80 && stat4 > 80) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6175);
            } else if (recipe == 8 && stat3 > 80 && stat13 > 80) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6176);
            } else if ((recipe == 7 || recipe == 6) && stat18 > 75 && stat12 > 70) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6177);
            } else if (recipe == 0 && stat20 > stat21) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6178);
            } else if (recipe == 0 && stat20 <= stat21) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6179);
            } else if (recipe == 10 && stat16 > stat18) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6180);
            } else if (recipe == 10 && stat16 <= stat18) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6181);
            } else if ((recipe == 12 || recipe == 11 || recipe == 14 || recipe == 13) && stat38 < 70) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6182);
            } else if ((recipe == 12 || recipe == 11 || recipe == 14 || recipe == 13) && stat38 >= 70) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6183);
            } else if ((recipe == 7 || recipe == 6) && stat4 > stat16 && rating0 > rating1) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6184);
            } else if ((recipe == 7 || recipe == 6) && stat4 > stat16 && rating0 <= rating1) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6185);
            } else if ((recipe == 7 || recipe == 6) && stat4 <= stat16) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6186);
            } else if (recipe == 1 && stat4 > stat5) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6187);
            } else if (recipe == 1 && stat4 <= stat5) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6188);
            } else if (recipe == 8 && stat5 > stat9) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6189);
            } else if (recipe == 8 && stat5 <= stat9) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6190);
            } else if ((recipe == 5 || recipe == 3 || recipe == 4 || recipe == 2) && stat5 >= stat4) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6191);
            } else if ((recipe == 5 || recipe == 3 || recipe == 4 || recipe == 2) && stat5 < stat4) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6192);
            }
        }
        return GameState.descriptionText;
    }

    public static void drawIcon(int x, int startX, int startY, int offsetX, int offsetY) {
        // Tier 0 and any tier outside 0..3 keep frame 68, so the second switch needs no case 0.
        int icon = 68;
        offsetX += CanvasDraw.getLayoutValue(startX, startY, 2);
        offsetY += CanvasDraw.getLayoutValue(startX, startY, 3);
        int idx = getSlotTier(x);
        GameState.getText(x + 330);
        // This is the same menu test as in drawLabel; keep the two in sync.
        if (GameState.currentMenu == 143
            || GameState.currentMenu == 80
            || GameState.currentMenu == 48
            || GameState.currentMenu == 134
            || GameState.currentMenu == 47
            || GameState.currentMenu == 46
            || GameState.currentMenu == 52
            || GameState.currentMenu == 150
            || GameState.currentMenu == 54
            || GameState.currentMenu == 117
            || GameState.currentMenu == 19
            || GameState.currentMenu == 5
            || GameState.currentMenu == 25
            || GameState.currentMenu == 66
            || (GameState.onlineContext != null && GameState.currentMenu != 146)) {
            switch (idx) {
                case 0:
                    icon = 904;
                    break;
                case 1:
                    icon = 903;
                    break;
                case 2:
                    icon = 902;
                    break;
                case 3:
                    icon = 901;
                    break;
            }
        } else {
            switch (idx) {
                case 1:
                    icon = 67;
                    break;
                case 2:
                    icon = 66;
                    break;
                case 3:
                    icon = 65;
                    break;
            }
        }

        CanvasDraw.sprites[2].paintFrame(icon, offsetX, offsetY);
    }

    /**
     * Slots 0..3 write to fixed offsets that are not in slot order (slot 3 -> 5323). Any other
     * slot writes nothing.
     */
    public static void writeSlotValue(int slot, int value, boolean autoSave) {
        int offset = -1;
        switch (slot) {
            case 0:
                offset = 5310;
                break;
            case 1:
                offset = 5345;
                break;
            case 2:
                offset = 5355;
                break;
            case 3:
                offset = 5323;
                break;
            default:
                offset = -1;
                break;
        }

        if (offset != -1) {
            GameState2.writeIntAt(saveBuffer, offset, value);
        }
        // Saving happens when asked, even if the slot was out of range and nothing was written.
        if (autoSave) {
            saveMyTeam();
        }
    }
}

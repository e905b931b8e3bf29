package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class MathUtil implements SaveSlots, Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData
{
  private static int[] sellSlotIndices;
  private static int sellSlotCount;
  private static int[] buySlotIndices;
  public static int buySlotCount;
  static boolean auctionMode;
  public static int[][] slotPositions;
  private static byte[] templateRecord;
  // Records of 171 bytes each; the name length byte sits at offset 138 of a record
  public static byte[] packedData;
  private static int auctionScrollSell;
  private static int auctionScrollBuy;
  private static int layoutId;
  private static int[] activeIndex;
  
  private static void drawSellList(int paramInt)
  {
    int i = CanvasDraw.getScrollPixels(115, 37);
    int j = CanvasDraw.getRowHeight(115, 37);
    // k is the pixel offset inside the current row. With rows 40 pixels high and 95 pixels
    // scrolled, k is 15.
    int k = i % j;
    int m = CanvasDraw.getScrollRows(115, 37);
    int n = auctionScrollSell + m;
    // The highest first row is the item count minus the visible rows, never below 0. With 9 items
    // and 5 visible rows it is 4.
    int i1 = sellSlotCount - AccountManager.limitW;
    if (i1 < 0) {
      i1 = 0;
    }
    // The pixel offset is dropped when dragging past either end, so the list stops at its first
    // and last row instead of sliding beyond them.
    int i2 = n <= 0 && k > 0 || n >= i1 && k < 0 ? 0 : k;
    int i3 = GameState.clamp(n, 0, i1);
    CanvasDraw.clipToList(115, 37);
    for (int i4 = 0; i4 < sellSlotCount; i4++)
    {
      int i5 = (i4 - i3) * j + i2;
      // Only rows that are at least partly inside the visible band, plus one row of margin, are
      // drawn.
      if ((i5 >= -j) && (i5 <= (AccountManager.limitW + 1) * j))
      {
        int i6 = sellSlotIndices[i4];
        // Errors are caught per row, so a failing record skips only that row and the rest of the
        // list still draws.
        try
        {
          int i7 = mapItemIndex(i6);
          byte[] arrayOfByte = getLineupRecord(i7);
          if (arrayOfByte != null)
          {
            // Highlighted rows are coded as the visible row plus 10, matching what handleScreen
            // stores for elements 12 to 16.
            if ((AppConfig.pressedRow == -1) || (AppConfig.pressedRow != i4 - GameState.listScroll + 10)) {
              AccountManager.drawTile(115, 12, 0, i5, false);
            } else {
              AccountManager.drawTile(115, 12, 0, i5, true);
            }
            if (GameState.menuState == 17) {
              CanvasDraw.setElementParam(115, 18, 6, 921);
            }
            CanvasDraw.drawElement(115, 18, 0, i5);
            String str1 = AppConfig.fitText(getPlayerLastName(i7), 3, FontConfig.nameWidth);
            CanvasDraw.drawElementText(str1, 115, 21, 0, i5);
            drawLabel(arrayOfByte[34], 115, 19, 0, i5);
            int i8 = computeTeamValue(arrayOfByte, -1);
            AppConfig.resetTextColor();
            CanvasDraw.drawElementString(i8 + "", 115, 22, 0, i5, 0);
            int i10 = getBadgeValue(arrayOfByte);
            if (GameState.detailsVisible)
            {
              drawValue(115, 29, i10, 0, i5);
              String str3 = formatWeeksLeft(arrayOfByte);
              CanvasDraw.drawElementText(str3, 115, 27, 0, i5);
            }
            int i12 = getCostValue(arrayOfByte);
            AppConfig.drawAmount(i12, 115, 23, 0, i5, (Constants.unitSize << 1) + 50);
            // This also leaves the attribute text in GameState.lastText as a side effect.
            String str4 = GameState.lastText = GameState.getAttributeText(arrayOfByte[41]) + " ";
            CanvasDraw.drawElementText(str4, 115, 24, 0, i5);
            int i14 = getRemainingTime(arrayOfByte);
            if (i14 <= 0) {
              CanvasDraw.drawElement(115, 25, 0, i5);
            }
            int i15 = CanvasDraw.getElementParam(115, 31, 2);
            int i16 = CanvasDraw.getElementParam(115, 31, 3) + i5;
            if ((AppConfig.pressedRow != -1) && (AppConfig.pressedRow == i4 - GameState.listScroll)) {
              CanvasDraw.sprites[2].paintFrame(928, i15, i16);
            } else if (getRemainingTime(arrayOfByte) <= 0) {
              CanvasDraw.sprites[2].paintFrame(927, i15, i16);
            }
          }
        }
        catch (Exception localException)
        {
        }
      }
    }
    // The list clip must be reset to the full screen before the scroll arrows are drawn outside
    // the list area.
    ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    // Scroll arrows appear only when there are more items than visible rows.
    if (sellSlotCount > AccountManager.limitW) {
      if (GameState.listScroll <= 0) {
        CanvasDraw.drawElement(115, 38, 0, 0);
      } else if (GameState.listScroll >= i1) {
        CanvasDraw.drawElement(115, 39, 0, 0);
      } else {
        CanvasDraw.drawElement(115, 38, 0, 0);
        CanvasDraw.drawElement(115, 39, 0, 0);
      }
    }
  }
  
  private static void drawBuyList(int paramInt)
  {
    int i = CanvasDraw.getScrollPixels(115, 60);
    int j = CanvasDraw.getRowHeight(115, 60);
    int k = i % j;
    int m = CanvasDraw.getScrollRows(115, 60);
    int n = auctionScrollBuy + m;
    int i1 = buySlotCount - AccountManager.limitW;
    if (i1 < 0) {
      i1 = 0;
    }
    int i2 = n <= 0 && k > 0 || n >= i1 && k < 0 ? 0 : k;
    int i3 = GameState.clamp(n, 0, i1);
    CanvasDraw.clipToList(115, 60);
    for (int i4 = 0; i4 < buySlotCount; i4++)
    {
      int i5 = (i4 - i3) * j + i2;
      if ((i5 >= -j) && (i5 <= (AccountManager.limitW + 1) * j))
      {
        int i6 = buySlotIndices[i4];
        try
        {
          int i7 = resolveSlot(i6);
          byte[] arrayOfByte = copyItemRecord(i7);
          if (arrayOfByte != null)
          {
            // On the buy list, the pressed-row code uses an offset of 15 instead of 10.
            if ((AppConfig.pressedRow == -1) || (AppConfig.pressedRow != i4 - GameState.listScroll + 10 + 5)) {
              AccountManager.drawTile(115, 44, 0, i5, false);
            } else {
              AccountManager.drawTile(115, 44, 0, i5, true);
            }
            if (GameState.menuState == 17) {
              CanvasDraw.setElementParam(115, 50, 6, 921);
            }
            CanvasDraw.drawElement(115, 50, 0, i5);
            String str2 = readItemName(i7);
            str2 = AppConfig.fitText(str2, 3, FontConfig.nameWidth);
            CanvasDraw.drawElementText(str2, 115, 53, 0, i5);
            drawLabel(arrayOfByte[34], 115, 51, 0, i5);
            int i8 = computeTeamValue(arrayOfByte, -1);
            AppConfig.resetTextColor();
            CanvasDraw.drawElementString(i8 + "", 115, 54, 0, i5, 0);
            if (GameState.detailsVisible)
            {
              int i10 = getSellCount(arrayOfByte);
              String str3 = formatDuration(i10);
              CanvasDraw.drawElementText(str3, 115, 59, 0, i5);
            }
            int i10 = slotPositions[i7][0];
            // A negative first slot coordinate means no icon is drawn for this entry.
            if ((GameState.detailsVisible) && (i10 >= 0))
            {
              int i12 = CanvasDraw.getElementParam(115, 55, 2);
              int i13 = CanvasDraw.getElementParam(115, 55, 3);
              AppConfig.drawIcon(i10, i12 + Constants.iconOffsetX, i13 + i5, (Constants.unitSize << 1) + 50, true);
            }
            int i12 = getBadgeValue(arrayOfByte);
            drawValue(115, 58, i12, 0, i5);
            int i13 = getCostValue(arrayOfByte);
            AppConfig.drawAmount(i13, 115, 55, 0, i5, (Constants.unitSize << 1) + 50);
            String str4 = GameState.lastText = GameState.getAttributeText(arrayOfByte[41]) + " ";
            CanvasDraw.drawElementText(str4, 115, 56, 0, i5);
            int i15 = getSellCount(arrayOfByte);
            if (i15 <= 0) {
              CanvasDraw.drawElement(115, 57, 0, i5);
            }
            int i16 = CanvasDraw.getElementParam(115, 63, 2);
            int i17 = CanvasDraw.getElementParam(115, 63, 3) + i5;
            if ((AppConfig.pressedRow != -1) && (AppConfig.pressedRow == i4 - GameState.listScroll + 20)) {
              CanvasDraw.sprites[2].paintFrame(928, i16, i17);
            } else if (getSellCount(arrayOfByte) <= 0) {
              CanvasDraw.sprites[2].paintFrame(927, i16, i17);
            }
          }
        }
        catch (Exception localException)
        {
        }
      }
    }
    ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    if (buySlotCount > AccountManager.limitW) {
      if (GameState.listScroll <= 0) {
        CanvasDraw.drawElement(115, 61, 0, 0);
      } else if (GameState.listScroll >= i1) {
        CanvasDraw.drawElement(115, 62, 0, 0);
      } else {
        CanvasDraw.drawElement(115, 61, 0, 0);
        CanvasDraw.drawElement(115, 62, 0, 0);
      }
    }
  }
  
  public static void handleScreen(int paramInt)
  {
    // Rows of the list are elements 12 to 16, which gives five touchable rows.
    int i = 12;
    // Phase 0 builds the layout, 1 handles input, 2 draws and 3 sets the return menu.
    if (paramInt == 0)
    {
      CanvasDraw.openLayout(82);
      CanvasDraw.setElementVisible(82, 66, false);
      CanvasDraw.setElementVisible(82, 67, false);
      CanvasDraw.setElementVisible(82, 10, false);
      for (int j = 26; j <= 40; j++) {
        CanvasDraw.setElementVisible(82, j, false);
      }
      for (int m = 76; m <= 84; m++) {
        CanvasDraw.setElementVisible(82, m, false);
      }
      CanvasDraw.finishLayoutSetup(82);
      AccountManager.limitW = CanvasDraw.getVisibleRows(82, 42);
      // The scroll position is kept between visits and reset only after leaving through the back
      // action.
      if (!GameState.listScrollInitialized)
      {
        GameState.listScroll = 0;
        GameState.listScrollInitialized = true;
      }
      loadTables();
      for (int n = 70; n <= 74; n++) {
        CanvasDraw.setElementVisible(82, n, false);
      }
      // Auction mode applies only in the special mode whose mode table entry has 50 in column 1.
      // In that mode list element 42 is hidden and every hit area is dimmed.
      auctionMode = (GameState.isSpecialMode()) && (GameData.modeTable[GameState.modeIndex][1] == 50);
      if (auctionMode)
      {
        CanvasDraw.setElementVisible(82, 42, false);
        HitArea.dimAll();
        HitArea.setHighlightById(12, false);
      }
      GameState.clearSoftKeys();
      int[] arrayOfInt = { 68, 69 };
      GameState.setSoftKeys(arrayOfInt);
    }
    if (paramInt == 3) {
      GameState.returnMenu = GameState.backMenu;
    }
    if (paramInt == 1)
    {
      CanvasDraw.updateLayout(82, GameState.inputState);
      GameState.handleLayoutInput(82);
      if ((GameState.touchedElement != null) && (GameState.touchedElement.highlightState == 1))
      {
        if ((GameState.touchedElement.id >= 12) && (GameState.touchedElement.id <= 16)) {
          AppConfig.pressedRow = (GameState.touchedElement.id - 12 + 10);
        } else {
          AppConfig.pressedRow = -1;
        }
      }
      else {
        AppConfig.pressedRow = -1;
      }
      int i1 = GameState2.getInputAction();
      // Actions 18, 5 and 11 all count as selecting the touched element, and 19 counts as back.
      if ((i1 != 18) && (i1 != 5) && (i1 != 11))
      {
        if (i1 == 19)
        {
          if (!auctionMode)
          {
            // Clearing the flag makes the next entry start again at the top of the list.
            GameState.listScrollInitialized = false;
            GameState.setMenu(91);
          }
          if (GameState.touchedElement != null) {
            CanvasDraw.setElementState(CanvasDraw.currentLayout, GameState.touchedElement.id, 0);
          }
        }
      }
      else
      {
        if ((GameState.touchedElement.id >= 12) && (GameState.touchedElement.id <= 16))
        {
          // The touched row is mapped to a list position through the scroll. Element 14 with
          // listScroll 3 gives position 5.
          int i2 = mapItemIndex(GameState.touchedElement.id - 12 + GameState.listScroll);
          if (i2 < 0) {
            return;
          }
          byte[] arrayOfByte = getLineupRecord(i2);
          if (arrayOfByte == null) {
            return;
          }
          // A record whose status is active asks for confirmation first. Any other record opens
          // menu 46 and returns to menu 30 afterwards.
          if (isActiveStatus(arrayOfByte))
          {
            GameState.playSound(34);
            GameState.showConfirmPopup(GameState.touchedElement.id, 68, 69, true, true, null, GameState.getText(3212));
          }
          else
          {
            GameState.playSound(11);
            GameState.setMenu(46);
            GameState.backMenu = 30;
            if (auctionMode) {
              GameState.exitSpecialMode();
            }
          }
        }
        CanvasDraw.setElementState(CanvasDraw.currentLayout, GameState.touchedElement.id, 0);
      }
      if (CanvasDraw.hasScrollList(82, 42))
      {
        int i2 = CanvasDraw.getScrollRows(82, 42);
        // Rows are hidden while a drag is in progress and shown again when it ends.
        if (CanvasDraw.isScrolling(82, 42)) {
          for (int i6 = i; i6 <= 16; i6++) {
            CanvasDraw.setElementVisible(82, i6, false);
          }
        } else {
          // Rows dragged are added to listScroll only once the drag ends, then clamped to 0
          // through the count minus the visible rows.
          if (i2 != 0)
          {
            CanvasDraw.resetScroll(82, 42);
            GameState.listScroll += i2;
            // i1 is reused here only as the lower bound 0.
            i1 = 0;
            int i7 = RandomUtil.max(0, getVisibleCount() - AccountManager.limitW);
            GameState.listScroll = GameState.clamp(GameState.listScroll, i1, i7);
          }
          for (int i6 = i; i6 <= 16; i6++)
          {
            // A row stays visible only when there is an item for it, so short lists hide their
            // trailing rows.
            boolean bool = i6 - i < getVisibleCount();
            CanvasDraw.setElementVisible(82, i6, bool);
          }
        }
        int i6 = 0;
        int i7 = getVisibleCount() - AccountManager.limitW;
        // The maximum scroll is recomputed on every update, because the visible count can change
        // while the screen is open.
        GameState.maxListScroll = RandomUtil.max(i6, i7);
      }
    }
    if (paramInt == 2)
    {
      CanvasDraw.drawLayout(82);
      drawItemList(1);
      if (auctionMode)
      {
        // Auction elements 70 to 74 are drawn over the list after it. Visibility of 10 and 11
        // changes only after drawing, so it takes effect on the next frame.
        for (int i3 = 70; i3 <= 74; i3++) {
          CanvasDraw.drawElementAt(82, i3, 0, 0, true);
        }
        CanvasDraw.setElementVisible(82, 10, true);
        CanvasDraw.setElementVisible(82, 11, false);
      }
      GameState.drawSoftKeys(82, 7);
    }
  }
  
  public static void handleScreenAlt(int paramInt)
  {
    int i = 12;
    if (paramInt == 0)
    {
      CanvasDraw.openLayout(82);
      CanvasDraw.setElementVisible(82, 66, false);
      CanvasDraw.setElementVisible(82, 67, false);
      for (int j = 26; j <= 40; j++) {
        CanvasDraw.setElementVisible(82, j, false);
      }
      for (int k = 70; k <= 74; k++) {
        CanvasDraw.setElementVisible(82, k, false);
      }
      for (int m = 76; m <= 84; m++) {
        CanvasDraw.setElementVisible(layoutId, m, false);
      }
      CanvasDraw.finishLayoutSetup(82);
      AccountManager.limitW = CanvasDraw.getVisibleRows(CanvasDraw.currentLayout, 42);
      // Unlike handleScreen, this screen always opens at the top and rebuilds activeIndex on every
      // entry.
      GameState.listScroll = 0;
      activeIndex = buildSortedIndex(4);
    }
    if (paramInt == 3) {
      GameState.returnMenu = GameState.backMenu;
    }
    if (paramInt == 1)
    {
      CanvasDraw.updateLayout(82, GameState.inputState);
      if ((GameState.touchedElement != null) && (GameState.touchedElement.highlightState == 1))
      {
        if ((GameState.touchedElement.id >= 12) && (GameState.touchedElement.id <= 16)) {
          AppConfig.pressedRow = (GameState.touchedElement.id - 12 + 10);
        } else {
          AppConfig.pressedRow = -1;
        }
      }
      else {
        AppConfig.pressedRow = -1;
      }
      int i1 = GameState2.getInputAction();
      if ((i1 != 18) && (i1 != 5) && (i1 != 11))
      {
        if (i1 == 19)
        {
          GameState.setMenu(114);
          if (GameState.touchedElement != null) {
            CanvasDraw.setElementState(CanvasDraw.currentLayout, GameState.touchedElement.id, 0);
          }
        }
      }
      else
      {
        if ((GameState.touchedElement.id >= 12) && (GameState.touchedElement.id <= 16)) {
          // Selecting a row starts a slot load for the mapped item, passing -200 as the second
          // argument.
          ItemSlotScreen.startLoad(mapItemIndex(GameState.touchedElement.id - 12 + GameState.listScroll), -200);
        }
        CanvasDraw.setElementState(CanvasDraw.currentLayout, GameState.touchedElement.id, 0);
      }
      int i2 = CanvasDraw.getScrollRows(CanvasDraw.currentLayout, 42);
      if (CanvasDraw.isScrolling(CanvasDraw.currentLayout, 42)) {
        for (int i6 = i; i6 <= 16; i6++) {
          CanvasDraw.setElementVisible(CanvasDraw.currentLayout, i6, false);
        }
      } else {
        if (i2 != 0)
        {
          CanvasDraw.resetScroll(CanvasDraw.currentLayout, 42);
          GameState.listScroll += i2;
          i1 = 0;
          int i7 = RandomUtil.max(0, getVisibleCount() - AccountManager.limitW);
          GameState.listScroll = GameState.clamp(GameState.listScroll, i1, i7);
        }
        for (int i6 = i; i6 <= 16; i6++)
        {
          boolean bool = i6 - i < getVisibleCount();
          CanvasDraw.setElementVisible(CanvasDraw.currentLayout, i6, bool);
        }
      }
      int i6 = 0;
      int i7 = getVisibleCount() - AccountManager.limitW;
      GameState.maxListScroll = RandomUtil.max(i6, i7);
    }
    if (paramInt == 2)
    {
      CanvasDraw.drawLayout(CanvasDraw.currentLayout);
      drawItemList(2);
    }
  }
  
  public static int getSlotX(int paramInt)
  {
    return slotPositions[paramInt][0];
  }
  
  public static int getSlotY(int paramInt)
  {
    return slotPositions[paramInt][1];
  }
  
  private static byte[] copyItemRecord(int paramInt)
  {
    byte[] arrayOfByte = GameState.cloneBytes(GameState.recordTemplate);
    // Only the first 105 bytes of the 171-byte record are copied. The rest keeps the template's
    // values, including the name area from 105 onward.
    System.arraycopy(packedData, paramInt * 171 + 0, arrayOfByte, 0, 105);
    return arrayOfByte;
  }
  
  public static byte[] copyTemplateRecord(int paramInt)
  {
    byte[] arrayOfByte = GameState.cloneBytes(templateRecord);
    // This copies the whole 171-byte record over a clone of templateRecord. For example, record 2
    // starts at byte 342.
    System.arraycopy(packedData, paramInt * 171 + 0, arrayOfByte, 0, 171);
    return arrayOfByte;
  }
  
  public static String readItemName(int paramInt)
  {
    String str;
    // The name length byte sits at offset 138 and the name bytes start right after it. The byte is
    // signed, so a stored length of 128 or more reads as negative and is treated like zero.
    int i = paramInt * 171 + 105 + 33;
    int j = packedData[(i++)];
    if (j <= 0)
    {
      // An empty name becomes a single space rather than an empty string, so callers always get
      // text they can draw.
      str = " ";
    }
    else
    {
      byte[] arrayOfByte = new byte[j];
      System.arraycopy(packedData, i, arrayOfByte, 0, j);
      str = decodeText(arrayOfByte);
    }
    return str;
  }
}

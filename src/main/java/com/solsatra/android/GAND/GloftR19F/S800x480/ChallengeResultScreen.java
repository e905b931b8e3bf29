/*
 * Shows the result of a challenge slot in one of two layouts chosen by GameState.isChallengeMode.
 * In normal mode it lights one star per set star flag, picks up to three score values from the
 * slot's score table, sums them and lets the player commit the total or take a bonus. In challenge
 * mode it shows a label and lets the player restart the challenge at challengeX/challengeY or
 * leave. render computes winCount and fills scoreValues, and update reads both, so update's totals
 * and bonus button follow the last render. Each exit navigates to GameState.returnState and clears
 * shared GameState and AppConfig flags.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class ChallengeResultScreen extends BaseScreen
  implements ScreenAction, Notifiable
{
  /**
   * Number of lit stars minus one, recomputed by render: -1 means no star and 2 means three. It
   * starts at 0 until the first render runs.
   */
  private int winCount = 0;
  /**
   * Count of set RMS flags for the current slot minus one, set in onEnter; render compares it with
   * winCount to choose the score column.
   */
  private int lastRmsIndex = 0;
  /**
   * Three per-star scores that are summed into the displayed and saved total; render replaces
   * entries and update only reads them.
   */
  private BoundedValue[] scoreValues = new BoundedValue[3];
  private String titleText;

  public ChallengeResultScreen()
  {
    super.open(117, 0);

    if (!GameState.isChallengeMode)
      this.titleText = GameState.getText(3677);
    else
      this.titleText = GameState.getText(3678);
  }

  @Override
  public final void onEnter()
  {
    super.onEnter();

    for (int i = 0; i < this.scoreValues.length; i++)
    {
      // Zeroed values make any total summed before the first render come out as 0.
      this.scoreValues[i] = new BoundedValue();
      this.scoreValues[i].setValue(0);
    }

    // Starting at -1 puts the result on the same count-minus-one scale as winCount; two set flags
    // out of three give 1.
    this.lastRmsIndex = -1;
    for (int i = 0; i < 3; i++)
    {
      if (GameState.rmsFlags[GameState.currentSlot][i] == 1)
      {
        new StringBuffer(" COUNT FROM RMS ").append(i);
        GameState.flushLog();
        this.lastRmsIndex += 1;
      }
    }

    // Challenge mode hides the normal result elements 6 to 8 and 1 and shows element 2 and the
    // group 9 to 14; update repeats this on every frame.
    if (GameState.isChallengeMode)
    {
      for (int i = 6; i <= 8; i++)
        this.table.setVisible(i, false);

      this.table.setVisible(2, true);
      this.table.setVisible(1, false);

      for (int i = 9; i <= 14; i++)
        this.table.setVisible(i, true);
    }
  }

  @Override
  public final void update()
  {
    if (GameState.isChallengeMode)
    {
      for (int i = 6; i <= 8; i++)
        this.table.setVisible(i, false);

      this.table.setVisible(2, true);
      this.table.setVisible(1, false);

      for (int i = 9; i <= 14; i++)
        this.table.setVisible(i, true);
    } else {
        this.table.setVisible(13, false);  
        this.table.setVisible(10, false);
    }

    // Element 28 needs at least three lit stars (winCount 2) and canUseBonus.
    this.table.setVisible(28, (this.winCount >= 2) 
    		&& (GameState.canUseBonus()));

    int code = GameState2.getEventCode();

    // Codes 18, 5 and 11 are handled alike as a press; the pressed element comes from
    // table.hitArea, or -1 when nothing was hit.
    if ((code == 18) || (code == 5) || (code == 11))
    {
      int hitId;
      if (this.table.hitArea == null)
        hitId = -1;
      else
        hitId = this.table.hitArea.id;

      // Element 7 commits the result in either mode: the three score values are summed, saved for
      // the slot, added to the game score and shown in a dialog. The summary name is read before
      // prepareSummary runs.
      if (hitId == 7)
      {
        int total = this.scoreValues[0].getValue()
          + this.scoreValues[1].getValue()
          + this.scoreValues[2].getValue();

        GameState.saveResult(GameState.currentSlot);
        GameLoop.addScore(total);

        String summaryName = GameState.getSummaryName();
        GameState.prepareSummary();
        GameState.showResultDialog(summaryName, 0, "", total);

        GameState.navigate(GameState.returnState);
        GameState.pendingItem = null;

        AppConfig.challengeActive = false;
        // currentSlot is reset only after every call above that indexes by it.
        GameState.currentSlot = -1;
      }

      // The bonus press repeats the element 28 visibility rule, so a hit on the hidden element
      // does nothing; when isThreeStar is false only hint 2376 is shown.
      if ((this.winCount >= 2) && (GameState.canUseBonus()) && (hitId == 28))
      {
        if (!GameState.isThreeStar())
        {
          GameState.showHintText(2376);
        }
        else
        {
          // Otherwise a badge is shown and the result is committed as for element 7, but
          // currentSlot stays set.
          GameState.showBadge(GameState.getText(3633), 
        		  GameState.getText(3684), 
        		  "", "1_Historical_Challenge_Three_Stars.png");
          int total = this.scoreValues[0].getValue()
            + this.scoreValues[1].getValue()
            + this.scoreValues[2].getValue();
          GameState.saveResult(GameState.currentSlot);
          GameLoop.addScore(total);
          GameState.showResultDialog(GameState.getSummaryName(), 0, "", total);
          GameState.navigate(GameState.returnState);
          GameState.pendingItem = null;
          AppConfig.challengeActive = false;
        }

      }

      // Element 13 marks the slot cleared and rewarded, restarts the challenge at
      // challengeX/challengeY and queues screen 5; element 10 leaves without saving anything.
      if (GameState.isChallengeMode)
      {
        if (hitId == 13)
        {
          GameState.challengeDone = true;
          GameState.markCleared(GameState.currentSlot);
          GameState.markRewarded(GameState.currentSlot);
          AppConfig.resetChallenge();
          AppConfig.startChallenge(GameState.challengeX, GameState.challengeY);
          GameState.nextScreen = 5;
          GameState.isChallengeMode = false;
          AppConfig.commitChallenge();
        }
        else if (hitId == 10)
        {
          GameState.navigate(GameState.returnState);
          GameState.pendingItem = null;

          GameState.isChallengeMode = false;
          AppConfig.challengeStarted = false;
        }
      }
    }
    else if (code == 19)
    {
      // Code 19 always navigates back; only normal mode saves and scores the total first, while
      // challenge mode just clears its flags.
      int total;
      GameState.navigate(GameState.returnState);
      GameState.pendingItem = null;
      if (!GameState.isChallengeMode)
      {
        total = this.scoreValues[0].getValue()
          + this.scoreValues[1].getValue()
          + this.scoreValues[2].getValue();
        GameState.saveResult(GameState.currentSlot);
        GameLoop.addScore(total);
        GameState.showResultDialog(GameState.getSummaryName(), 0, "", total);

        AppConfig.challengeActive = false;
        GameState.currentSlot = -1;
      }
      else
      {
        AppConfig.challengeStarted = false;
        GameState.isChallengeMode = false;
      }
    }
  }

  @Override
  public final void render()
  {
    this.table.drawText(this.titleText, 4, 0, 0);

    // Normal mode rebuilds winCount from starFlags on every frame: each star cell's attribute 6 is
    // set to 12, then to 8 when its flag is 1. For example, starFlags {1, 1, 0} gives winCount 1.
    if (!GameState.isChallengeMode)
    {
      this.winCount = -1;
      for (int i = 0; i < GameState.starFlags.length; i++)
      {
        this.table.setAttr(i + 15, 6, 12);
        if (GameState.starFlags[i] == 1)
        {
          this.table.setAttr(i + 15, 6, 8);
          this.winCount += 1;
        }

      }

      CanvasDraw.resetCell(117, 15, 0, 0);
      CanvasDraw.resetCell(117, 16, 0, 0);
      CanvasDraw.resetCell(117, 17, 0, 0);

      this.table.drawText(GameState.getText(ScreenLayout.eventRecords[GameState.currentSlot][0]), 18, 0, 0);
      this.table.drawText(GameState.formatWithCount(GameState.getText(ScreenLayout.eventRecords[GameState.currentSlot][1]), ScreenLayout.eventRecords[GameState.currentSlot][3]), 20, 0, 0);
      this.table.drawText(GameState.formatWithCount(GameState.getText(ScreenLayout.eventRecords[GameState.currentSlot][2]), ScreenLayout.eventRecords[GameState.currentSlot][4]), 22, 0, 0);

      // For each lit index i, usedFlags[i] and the comparison of winCount with lastRmsIndex choose
      // the source. A used entry with winCount <= lastRmsIndex takes column i+3, an unused entry
      // with winCount > lastRmsIndex takes column i, and any other entry takes 0. For example,
      // with two stars (winCount 1) and one RMS flag (lastRmsIndex 0), unused entries read column
      // i and used ones get 0.
      if (this.winCount != -1)
      {
        for (int i = 0; i <= this.winCount; i++)
        {
          if ((GameState.usedFlags[i]) && (this.winCount <= this.lastRmsIndex))
          {
            this.scoreValues[i] = new BoundedValue();
            // The table's own BoundedValue object is stored here, replacing the one created on the
            // line above.
            this.scoreValues[i] = GameState.scoreTable[GameState.currentSlot + 0][(i + 3)];
          }
          else if ((!GameState.usedFlags[i]) && (this.winCount > this.lastRmsIndex))
          {
            this.scoreValues[i] = new BoundedValue();
            this.scoreValues[i] = GameState.scoreTable[GameState.currentSlot + 0][(i + 0)];
          }
          else
          {
            this.scoreValues[i] = new BoundedValue();
            this.scoreValues[i].setValue(0);
          }
        }
      }

      // Entries beyond winCount keep what onEnter or an earlier frame left in them.
      int total = this.scoreValues[0].getValue()
        + this.scoreValues[1].getValue()
        + this.scoreValues[2].getValue();

      CanvasDraw.resetCell(117, 24, 0, 0);

      this.table.drawText(GameState.getText(3557), 26, 0, 0);
      this.table.drawText(AuctionPlayerData.formatScore(total), 25, 0, 0);

      // Elements 27 to 29 appear under the same rule that update uses for element 28 and its
      // press.
      if ((this.winCount >= 2) && (GameState.canUseBonus()))
        for (int i = 27; i <= 29; i++)
          this.table.setVisible(i, true);
    }
    else
    {
      this.table.drawLabel(GameState.getText(3527), 5, 0, 0);
    }
  }
}

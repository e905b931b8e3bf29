/*
 * Shows a popup listing rewards with an entrance animation, then waits for a press to close it.
 * The constructor reorders the reward type and amount arrays. onEnter gives each reward a row
 * group and raises rows 7 to 9 by the free space below the list. update advances scrollOffset
 * until the animation ends, then handles presses and realigns rows 7 to 9 and the reward rows once
 * row 7 sits at baseRowY. computeOffset, used by update and render, reads offsetLimit from onEnter
 * and may lower the shared static scrollSpeedBase.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

public final class RewardPopup extends BaseScreen
{
  /**
   * Pixels added to scrollOffset on each update while the animation runs.
   */
  private static int scrollStep = 100;

  /**
   * Shared by all popups; computeOffset caps it at two thirds of element 6's descent, and update
   * skips realignment while it is 0 or less.
   */
  public static int scrollSpeedBase = 0;
  private String titleText;
  private String messageText;
  private int messageTextId = -1;
  private int rewardCount = 0;
  /**
   * A reward's icon row is rewardRowStart + rewardRowSpacing * r and its amount row is
   * rewardAmountRow plus the same step.
   */
  private int rewardRowSpacing = 3;
  private int rewardRowStart = 0;
  private int rewardAmountRow = 0;
  private int nextState = -1;
  private int cardTextId = -1;
  /**
   * Free vertical space below the last reward row, set from minY in onEnter; computeOffset treats
   * it as the minimum room needed.
   */
  private int offsetLimit = 0;
  /**
   * Y position of row 7 after onEnter raises it; update realigns only while row 7 is at this
   * value.
   */
  private int baseRowY = 0;
  /**
   * Animation position; it starts at minus half the screen height and stops advancing once it
   * reaches one and a half screen heights.
   */
  private int scrollOffset;
  private int[] rewardTypes;
  private int[] rewardAmounts;

  public RewardPopup(JSONObject params)
  {
    super.open(14, 0);

    this.titleText = params.optString("title", null);
    this.messageText = params.optString("message");

    // Both are taken as int[] objects stored in the request; when amounts is present, types must
    // be at least as long.
    int[] types = (int[])params.opt("reward type");
    int[] amounts = (int[])params.opt("reward amount");

    if (amounts != null)
    {
      this.rewardCount = amounts.length;
      boolean[] deferred = new boolean[this.rewardCount];

      this.rewardTypes = new int[this.rewardCount];
      this.rewardAmounts = new int[this.rewardCount];
      // For example, types {3, 25, 21} with amounts {a, b, c} become types {5, 1, 3} and amounts
      // {b, c, a}; the second loop appends the entries below 20 in their original order.
      int outputIndex = 0;
      // types of 20 and above come first, shifted down by 20
      for (int i = 0; i < this.rewardCount; i++)
      {
        if (types[i] >= 20)
        {
          this.rewardTypes[outputIndex] = (types[i] - 20);
          this.rewardAmounts[outputIndex] = amounts[i];
          outputIndex++;
        }
        else
        {
          deferred[i] = true;
        }
      }

      for (int i = 0; i < this.rewardCount; i++)
      {
        if (!deferred[i])
          continue;
        this.rewardTypes[outputIndex] = types[i];
        this.rewardAmounts[outputIndex] = amounts[i];
        outputIndex++;
      }

    }

    // A message text id, when given, replaces the message string.
    this.messageTextId = params.optInt("message_textID", -1);
    if (this.messageTextId != -1)
    {
    	this.messageText = GameState.getText(this.messageTextId);
    }
    this.nextState = params.optInt("next state", -1);
    this.cardTextId = params.optInt("cardTextID", -1);
  }

  private int computeOffset(int row, int column)
  {
    // retrieve all neccesary values to compute offset
    int minSpace = this.offsetLimit;
    int textHeight = this.table.getAttr(row, 3);

    short minMargin = this.table.getAttr(6, 3);
    int descent = this.table.getOrigin(6, 6);
    // scrollSpeedBase is lowered so that one and a half times its value stays within descent. For
    // example, descent 30 with scrollSpeedBase 25 gives 37 > 30, so scrollSpeedBase becomes 60 / 3
    // = 20.
    if (scrollSpeedBase * 3 / 2 > descent)
    {
      scrollSpeedBase = descent << 1;
      scrollSpeedBase /= 3;
    }

    int offset = 0;
    // Half the shortfall against offsetLimit is returned. For example, textHeight 100, minMargin
    // 60, scrollSpeedBase 20 and offsetLimit 40 give freeSpace 10 and an offset of (40 - 10) / 2 =
    // 15; enough space returns 0.
    int freeSpace = textHeight - (minMargin + scrollSpeedBase * 3 / 2);
    if (freeSpace < minSpace)
      offset = (minSpace - freeSpace) / 2;
    return offset;
  }

  private void setRowsHighlighted(boolean visible)
  {
    for (int r = 7; r <= 9; r++)
      this.table.setVisible(r, visible);
  }

  @Override
  public final void onEnter()
  {
    super.onEnter();
    int lastRowId = 0;

    // setup rows to display
    if (this.rewardCount == 1)
    {
      // A single reward uses rows 40 and 41; for reward type 14, Constants.pixelOffset is
      // subtracted from attribute 2 of both rows.
      this.rewardRowStart = 40;
      this.rewardAmountRow = 41;
      if (this.rewardTypes[0] == 14)
      {
        this.table.setAttr(40, 2, this.table.getOrigin(40, 2) - Constants.pixelOffset);
        this.table.setAttr(41, 2, this.table.getOrigin(41, 2) - Constants.pixelOffset);
      }
      this.rewardRowSpacing = 3;
    }
    else
    {
      this.rewardRowStart = 10;
      this.rewardAmountRow = 11;
      this.rewardRowSpacing = 3;
    }

    // setup icon cell for each row
    for (int r = 0; r < this.rewardCount; r++)
    {
      // Attribute 5 gets the reward's icon id and attribute 6 its frame id; with three rewards the
      // icon rows are 10, 13 and 16, and lastRowId ends at 16.
      this.table.setAttr(this.rewardRowStart + this.rewardRowSpacing * r, 5, GameState.getRewardIconId(this.rewardTypes[r]));
      this.table.setAttr(this.rewardRowStart + this.rewardRowSpacing * r, 6, GameState.getRewardFrameId(this.rewardTypes[r]));
      if (r == this.rewardCount - 1)
        lastRowId = this.rewardRowStart + this.rewardRowSpacing * r;
    }
    // With no rewards, lastRowId stays 0 and row 10 stands in as the end of the list.
    if (lastRowId == 0)
      lastRowId = 10;

    // the lower limit of reward list
    int minY = 0;
    // Up to four rewards measure the space down to element 31; more than four measure it down to
    // element 37.
    if (this.rewardCount <= 4)
      minY = this.table.getOrigin(31, 3) - this.table.getOrigin(lastRowId, 3);

    if (this.rewardCount > 4)
      minY = this.table.getOrigin(37, 3) - this.table.getOrigin(lastRowId, 3);

    // The animation starts half a screen height below zero; with a 480-pixel height it goes from
    // -240 and passes 720 after ten updates.
    this.scrollOffset = (-GameState2.getScreenHeight() >> 1);
    setRowsHighlighted(false);

    int descent = CanvasDraw.computeSize(this.table.layoutBounds, 6, 6);

    // without a message, rows 2 to 5 move down
    if ("".equals(this.messageText))
    {
      this.table.setAttr(2, 3, this.table.getOrigin(2, 3) + (descent << 1) / 3);
      this.table.setAttr(3, 3, this.table.getOrigin(3, 3) + (descent << 1) / 3);
      this.table.setAttr(4, 3, this.table.getOrigin(4, 3) + (descent << 1) / 3);
      this.table.setAttr(5, 3, this.table.getOrigin(5, 3) + (descent << 1) / 3);
    }

    this.offsetLimit = minY;
    // Rows 7 to 9 are raised by minY, so row 7 ends exactly at baseRowY, the value update checks
    // before realigning.
    this.baseRowY = (this.table.getOrigin(7, 3) - minY);

    this.table.setVisible(7, false);
    this.table.setVisible(9, false);

    this.table.getOrigin(lastRowId, 3);

    this.table.setAttr(7, 3, this.table.getOrigin(7, 3) - minY);
    this.table.setAttr(8, 3, this.table.getOrigin(8, 3) - minY);
    this.table.setAttr(9, 3, this.table.getOrigin(9, 3) - minY);
  }

  @Override
  public final boolean canLeave()
  {
    super.canLeave();

    int hasAnyCardText = 0;
    // Every card id from 0 to 8 with queued texts gets a message with cardTextId, which falls back
    // to messageTextId the first time one is needed; leaving is allowed only when no card had
    // texts.
    for (int cardId = 0; cardId < 9; cardId++)
    {
      if (MessageQueue.hasTexts(cardId))
      {
        if (this.cardTextId < 0)
          this.cardTextId = this.messageTextId;
        MessageQueue.showMessage(null, this.cardTextId, this.screen, this.nextState, cardId);
        hasAnyCardText = 1;
      }
    }

    return hasAnyCardText == 0;
  }

  @Override
  public final void update()
  {
    // While the animation runs, rows 7 to 9 stay hidden and presses are ignored because the method
    // returns early.
    if (this.scrollOffset < (GameState2.getScreenHeight() >> 1) + GameState2.getScreenHeight())
    {
      this.scrollOffset += scrollStep;
      setRowsHighlighted(false);
      return;
    }

    setRowsHighlighted(true);

    int code = GameState2.getEventCode();

    // Presses and code 19 close the popup: message text 2442 adds the pop result fields. With no
    // queued texts and a nextState set, the game navigates there; otherwise the popup finishes
    // with pop_result 1 and pop_id 101.
    if ((code == 18) || (code == 5) || (code == 11) || (code == 19))
    {
      if (this.messageTextId == 2442)
      {
        putResult("pop_id", 101);
        putResult("pop_text_id", this.messageTextId);
        putResult("pop_result", 1);
      }

      if ((!MessageQueue.hasAnyText(true)) && (this.nextState != -1))
      {
        GameState.navigate(this.nextState);
      } else
      {
        putResult("pop_result", 1);
        putResult("pop_id", 101);
        this.finish("finish", true);
      }
    }

    // once row 7 is back at its base position, shift rows 7 to 9 and the reward rows by the computed offset
    if (this.table.getAttr(7, 3) != this.baseRowY)
      return;

    if (scrollSpeedBase <= 0)
      return;

    // The offset comes from the amount row's attribute 3; once it is added, row 7 no longer equals
    // baseRowY unless the offset is 0, so the shift happens once.
    int offsetY = computeOffset(this.rewardAmountRow, 6);

    this.table.setAttr(7, 3, this.table.getAttr(7, 3) + offsetY);
    this.table.setAttr(8, 3, this.table.getAttr(8, 3) + offsetY);
    this.table.setAttr(9, 3, this.table.getAttr(9, 3) + offsetY);
    this.table.setVisible(7, true);
    this.table.setVisible(8, true);
    this.table.setVisible(9, true);

    if (this.scrollOffset < GameState2.getScreenHeight() >> 1)
    {
      for (int r = 0; r < this.rewardCount; r++)
      {
        this.table.setVisible(this.rewardRowStart + this.rewardRowSpacing * r, false);
      }
    }
    else
    {
      // Icon rows move by the same offset; special rewards' icon rows are hidden, while render
      // draws their amount text one row further down.
      for (int r = 0; r < this.rewardCount; r++)
      {
        this.table.setAttr(this.rewardRowStart + this.rewardRowSpacing * r, 3, this.table.getAttr(this.rewardRowStart + this.rewardRowSpacing * r, 3) + offsetY);

        this.table.setVisible(this.rewardRowStart + this.rewardRowSpacing * r, !GameState.isSpecialReward(this.rewardTypes[r]));
      }
    }
  }

  @Override
  public final void render()
  {
    this.table.drawText(this.titleText, 2, 0, 0);

    // The message wraps inside the bounds of element 6.
    GameState.drawWrappedText(this.messageText, 5989251, this.table.layoutBounds, 6, 0, true);

    if (this.scrollOffset < (GameState2.getScreenHeight() >> 1) + GameState2.getScreenHeight())
    {
      // Sprite 13 is drawn at the animated scrollOffset only until the animation ends.
      CanvasDraw.sprites[13].draw(2, this.scrollOffset, GameState2.getScreenWidth() >> 1);
    }

    for (int r = 0; r < this.rewardCount; r++)
    {
      // Amount text goes to rewardAmountRow + 3r, one row further for special rewards, shifted by
      // the same computeOffset result that update applies.
      this.table.drawText(
        GameState.formatReward(this.rewardTypes[r], this.rewardAmounts[r]),
        this.rewardAmountRow + this.rewardRowSpacing * r + (
        GameState.isSpecialReward(this.rewardTypes[r]) ? 1 : 0),
        0, computeOffset(this.rewardAmountRow, 6));
    }
  }
}

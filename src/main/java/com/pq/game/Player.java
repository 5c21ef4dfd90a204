/*
 * Runs one character of an idle role-playing game, one task at a time. Each tick credits the
 * finished task's seconds to experience, quest and plot progress, then nextAction picks the next
 * task: a queued story line, selling loot, buying gear, travelling, or another fight. Level-ups,
 * quest rewards and act changes change the stat block, spell book, equipment and inventory, and
 * raise flags such as statsReady or equipsReady that tick clears at its start. Story lines wait in
 * the BattleReport queue, and a flagged entry moves the game into the next act. toMap and fromMap
 * turn the whole state into named lists of strings and back.
 */
package com.pq.game;

import android.util.Log;

import com.pq.data.Catalog;
import com.pq.ui.helpers.UiHelper;
import com.pq.util.Dice;
import com.pq.util.ProgressCounter;
import com.pq.util.RomanNumeral;
import com.pq.util.ShuffleList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Instances come only from create (a new character) or fromMap (a saved one), because the
 * constructor is private.
 */
public class Player {
  
  private String playerId;
  
  private CharacterSheet traits;
  private StatBlock stats;
  private CounterMap spellBook;
  private EquipNames equips;
  private Inventory inventory;

  private StringList plot;
  private StringList quests;
  
  /**
   * Shared game state: turn count, current action, story queue, act number and name, quest target
   * and the status strings shown to the player.
   */
  private BattleReport game;
  
  /**
   * Progress counters: experience needs getExpForLevel(), encumbrance is capped at stat 0 plus 10,
   * and plot and quest maxima are set again whenever they roll over.
   */
  private ProgressCounter expProgress;
  private ProgressCounter plotProgress;
  private ProgressCounter questProgress;
  private ProgressCounter encumProgress;
  /**
   * Label of the task in progress and its length in milliseconds; startTask sets both, and tick
   * reads the length before nextAction replaces it.
   */
  private String currentTask;
  private int currentTaskTime;
  
  /**
   * Change flags for the caller; resetFlags clears them at the start of each tick and setAllFlags
   * raises them all for a new character.
   */
  private boolean traitsReady;
  private boolean statsReady;
  private boolean spellsReady;
  private boolean equipsReady;
  private boolean actionDone;
  private boolean goldDone;
  private boolean plotAdvanced;
  private boolean questsDone;
  private boolean dirty;
  
  /**
   * While accCount is positive, getTaskTime divides task lengths by timeScale; tick caps accCount
   * at 12000 and takes one off per tick.
   */
  private int timeScale = 4;
  private int accCount = 0;

  private Player() {  }
  
  public boolean getSpellsReady(){return spellsReady;}
  
  public boolean getEquipsReady(){return equipsReady;}
  
  public boolean getActionDone() {return actionDone;}
  
  public boolean getGoldDone() {return goldDone;}
  
  public boolean getPlotAdvanced() {return plotAdvanced;}
  
  public boolean getQuestsDone() {return questsDone;}
  
  public boolean getDirty() {return dirty;}
  
  /**
   * Key names must match the branches in fromMap; "Annotation" is written only, and fromMap skips
   * it.
   */
  public Map<String, List<String>> toMap() {
    Map<String, List<String>> ss = new HashMap<>();
    
    ss.put("Player", toPlayerList());
    ss.put("Game", game.toList());
    ss.put("Traits", traits.toLines());
    ss.put("Stats", stats.toStrings());
    ss.put("SpellBook", spellBook.toLines());
    ss.put("Equips", equips.toList());
    ss.put("Inventory", inventory.toList());
    ss.put("Plot", plot.toArrayList());
    ss.put("Quests", quests.toArrayList());
    ss.put("Annotation", toAnnotationList());
    return ss;
  }
  
  /**
   * Rewards are for the action that just ended, so they are computed before nextAction overwrites
   * game.action and currentTaskTime. A counter that is already complete fires its event instead of
   * advancing, so the advance that fills a counter and the event it triggers land on different
   * ticks. Example: a 5000 ms kill adds 5 to each counter that is due.
   */
  public void tick() {
    
    Log.d("TURN", currentTask);
    
    game.turnCount++;
    
    resetFlags();
    
    // Captured now because nextAction replaces game.action later in this tick.
    boolean lastActionWasKill = game.action.isKill();
    
    // If prev action was a kill, give exp
    if (lastActionWasKill) {
      if (expProgress.isComplete()) {
        levelUp();
      } else {
        expProgress.advance(currentTaskTime / 1000);
      }
    }
    
    // If previous action was a kill, give quest progress
    if (lastActionWasKill && game.act >= 1) {
      // With no quests yet, the first eligible kill rolls a quest at once.
      if (questProgress.isComplete() || quests.size() == 0) {
        rollRandomEvent();
      } else {
        questProgress.advance(currentTaskTime / 1000);
      }
    }
    
    // If previous action was a kill or if at game start, give plot progress
    if (lastActionWasKill || game.act == 0) {
      if (plotProgress.isComplete()) {
        playPlot();
      } else {
        plotProgress.advance(currentTaskTime /1000);
      }
    }
    
    nextAction();
    
    if (accCount > 0) { 
      // The cap is applied before the decrement, so at most 11999 remain after any tick.
      if (accCount > 12000) {
        accCount = 12000;
      }
      accCount--;
    }
  }
  
  /**
   * Replaces timeScale but adds to accCount; the 12000 cap takes effect only on the next tick.
   */
  public void addAccCount(int timeScale, int accCount) {
    this.timeScale = timeScale;
    this.accCount += accCount;
  }
  
  /**
   * traits.levelUp() must run before expProgress.reset(), because getExpForLevel() reads the new
   * level.
   */
  private void levelUp() {
    traits.levelUp();
    traitsReady = true;
    
    // Stat indices 6 and 7 lie outside the six stats that allocateStatPoint and updateDisplay pick
    // from.
    stats.addTo(6, Dice.random(4) + 1);
    
    stats.addTo(7, Dice.random(4) + 2);
    
    statsReady = true;
    
    // Allocate 2 Stat increase points
    allocateStatPoint();
    allocateStatPoint();
    
    // Learn spell
    learnSpell();
    
    expProgress.reset(getExpForLevel());
    
    updateDisplay();
    
    dirty = true;
  }
  
  /**
   * First settles the result of the action that just ended (loot from a kill, paying for gear, one
   * sale). Next come, in order of priority: further selling, the story queue, a trip to market
   * when fully encumbered, and finally a fight, a purchase or a trip back.
   */
  private void nextAction() {
    
    if (game.action.isKill()) {
      // A drop of "*" means generated loot; any other non-empty drop gives the monster's
      // lower-cased name plus the drop; an empty drop gives nothing.
      if (game.action.getTarget().getDrop().equals("*")) {
        collectLoot();
      } else if (game.action.getTarget().getDrop().length() > 0) {
        String item = game.action.getTarget().getName().toLowerCase(Locale.US) 
            + " " 
            + game.action.getTarget().getDrop();
        
        inventory.add(item, 1);
        updateEncumbrance();
        
        actionDone = true;
      }
    } else if (game.action.isBuying()) {
      
      // The price is getShopCost() at the current level; gold is lowered by that amount.
      inventory.add(Inventory.GOLD, -getShopCost());
      
      actionDone = true;
      goldDone = true;
      
      equipGear();
      
    } else if (game.action.isMarket() || game.action.isSell()) {
      
      // A market action starts the selling without selling anything yet; each sell action removes
      // a whole stack. Example: 3 of an item at level 5 sells for 15 gold before any loot
      // multiplier.
      if (game.action.isSell()) {
        // sell the next item
        String item = inventory.nextItem();
        
        // value scales with the item count and the player's level
        int value = inventory.get(item) * traits.getLevel();
        // Generated loot, whose name contains " 的 ", sells for an extra random multiple that
        // grows with level.
        if (item.contains(" 的 ")) {
          value = value * (Dice.randomLow(10) + 1) * (Dice.randomLow(traits.getLevel()) + 1);
        }
        
        inventory.remove(item);
        inventory.add(Inventory.GOLD, value);
        
        updateEncumbrance();
        actionDone = true;
        goldDone = true;
      }
      
      // While more than one inventory entry is left, another one-second sale is queued and the
      // method returns, so the story queue and fights wait until selling ends.
      if (inventory.size() > 1) {
        String item = inventory.nextItem();
        String name = Dice.indefinite(item, inventory.get(item));
        startTask("正在卖  " + name, 1000);
        
        game.action = Task.sell();
        return;
      }
    }
    
    // The finished action is kept so that, once the queue is empty, it can decide between fighting
    // and shopping.
    Task lastAction = game.action;
    game.action = Task.empty();
    
    
    // If something is in the queue, do queue task
    if (game.queue.size() > 0) { 
      // A queue entry's count is in seconds (count 10 gives a 10000 ms task); a flagged entry
      // moves to the next act and shows the new act name instead of its label.
      FlaggedValue o = game.queue.poll();
      currentTask = o.getLabel();
      
      if (o.getFlag()) {
        advanceAct();
        currentTask = "载入 " + game.actName;
      }
      
      int ct = o.getCount() * 1000;
      startTask(currentTask, ct);
      return;
      
      // if not, go sell loot once fully encumbered
    } else if (encumProgress.isComplete()) {
      startTask("去市场上出售战利品 ",  4000);
      game.action = Task.market();
      return;
    }
    
    // If all items in the queue are done, either do more killing or buyin
    if (lastAction.isKill() || lastAction.isHeading()) {
      int lvl = traits.getLevel();
      
      Outcome o = Phrases.generateOutcome(game, lvl);
      // Fight length shrinks with level: an outcome value of 5 at level 3 gives 5*6*1000/3 = 10000
      // ms. A nonzero level is assumed.
      int ct = o.value * 6 * 1000 / lvl;
      
      startTask("对战  " + o.text, ct);
      
    } else {
      
      // Gold must strictly exceed the price; an exact match sends the player back to fight.
      if (inventory.get(Inventory.GOLD) > getShopCost()) {
        startTask("讨价还价购买更好的装备",  5000);
        game.action = Task.buying();
      } else {
        startTask("回到杀戮地带",  4000);
        game.action = Task.heading();
      }
    }
  }
  
  /**
   * Adds one point to one of the first six stats. Half the time the pick is uniform; otherwise
   * each stat's chance is weighted by Dice.square of its value. With weights 9 and 16 and a pick
   * of 12, the first subtraction leaves 3 and the second goes negative, so stat 1 is chosen.
   */
  private void allocateStatPoint() {
    
    int category = -1;
    
    // Either pick a stat uniformly or weight the pick by the current stats
    if (Dice.odds(1,2)) {
      category = Dice.random(6);
    } else {
      // Weighted
      int total = 0;
      for (int i = 0; i < 6; i++) {
        total += Dice.square(stats.get(i));
      }
      
      int pick = Dice.random(total);
      
      // Subtract until pick < 0
      for (int i =0; i < 6; i++) {
        pick -= Dice.square(stats.get(i));
        if (pick < 0) {
          category = i;
          break;
        }
      }
    }
    
    stats.addTo(category, 1);
    
    // If its encumbrance, need to update progress indicator
    if (category == 0) {
      updateEncumbrance();
    }
    
    statsReady = true;
  }
  
  /**
   * Higher stat 4 and level open more of the spell catalog. Example: stat 4 of 10 at level 3 gives
   * 13, capped at the catalog size, and Dice.randomLow picks within that range. A spell learned
   * again has its count raised in the book.
   */
  private void learnSpell() {
    // Learn based on index + available levels
    int index =  stats.get(4) + traits.getLevel();
    index = Math.min(index, Catalog.SPELLS.size());
    
    String spellName = Catalog.SPELLS.get(Dice.randomLow(index));
    spellBook.addCount(spellName, 1);
    
    spellsReady = true;
    updateDisplay();
  }
  
  /**
   * Slot 0 draws weapons, slot 1 shields, and all other slots armor, with matching modifier lists.
   * The base item nearest the player's level is then named with up to two modifiers that close the
   * level gap, and any gap left over is written as a signed number. Example: at level 10, a base
   * of level 7 gives delta 3. A modifier of level 2 is added and delta drops to 1; a second
   * modifier of level 2 is rejected because 1 < 2, so the name is "+1 <modifier> <base>".
   */
  private void equipGear() {
    
    int slot = Dice.random(EquipNames.SLOT_COUNT);
    
    ShuffleList<Candidate> set;
    ShuffleList<Candidate> mod;
    ShuffleList<Candidate> effect;
    
    if (slot == 0) {
      set = Catalog.WEAPONS;
      
      mod = Catalog.WEAPON_BONUSES;
      
      effect = Catalog.WEAPON_PENALTIES;
    } else {
      mod = Catalog.ARMOR_BONUSES;
      effect = Catalog.ARMOR_PENALTIES;
      
      if (slot == 1) {
        set = Catalog.SHIELDS;
      } else {
        set = Catalog.ARMORS;
      }
    }
    
    // Choose the set, then adjust it from there until it is approximately the right level
    Candidate base = Phrases.pickNearestCandidate(set, traits.getLevel());
    
    String itemName = base.getName();
    int itemLevel = base.getLevel();
    
    // Use the negative modifiers if the item is above the player's level
    int delta = traits.getLevel() - itemLevel;
    // A base above the player's level switches to the penalty list.
    if (delta < 0) {
      mod = effect;
    }
    
    // At most two modifiers are applied; the loop stops early on a match, a repeat or an
    // overshoot.
    for (int i = 0; i < 2; i++) {
      if (delta == 0) {
        break;
      }
      
      Candidate c = mod.pickRandom();
      int candLvl = c.getLevel();
      String candName = c.getName();
      
      // Disallow repeats
      if (itemName.contains(candName)) {
        break;
      }
      
      // Stop if the modifier would overshoot the remaining difference
      if (Math.abs(delta) < Math.abs(candLvl)) {
        break;
      }
      
      itemName = candName + " " + itemName;
      
      delta = delta - candLvl;
    }
    
    // If there is a remaining difference, just tack as a positive or negative
    if (delta != 0) {
      // A negative gap prints with its own minus sign, so only a positive gap needs the "+".
      itemName = delta + " " + itemName;
    }
    
    // make a plus in case delta is positive
    if (delta > 0) {
      itemName = "+" + itemName;
    }
    
    equips.set(slot, itemName);
    
    game.equipStatus = itemName;
    
    // Only armor slots append the slot name, so weapon and shield status show the item name alone.
    if (slot > 1) {
      game.equipStatus += " " + EquipNames.SLOT_NAMES[slot];
    }
    
    equipsReady = true;
  }

  private int getShopCost() {
    // The price grows with level; for example, level 3 with a Dice.square result of 9 costs 20 +
    // 30 + 45 = 95.
    return 20 + traits.getLevel() * 10 + (5 * Dice.square(traits.getLevel()));
  }
  
  private void collectLoot() {
    String c = Phrases.describeCompound();
    
    inventory.add(c, 1);
    
    updateEncumbrance();
    
    actionDone = true;
  }
  
  /**
   * Current encumbrance is the total count of every non-gold entry, and the cap is stat 0 plus 10.
   * Example: stat 0 of 12 allows 22 items before nextAction sends the player to market.
   */
  private void updateEncumbrance() {
    
    int encumMax = stats.get(0) + 10;
    
    // Encumbrance count is number of objects total except for gold
    int count = 0;

    Iterator<Map.Entry<String, Integer>> it = inventory.entrySet().iterator();
    while (it.hasNext()) {
        Map.Entry<String, Integer> pairs = it.next();
        String cur = pairs.getKey();
        if (!cur.equals(Inventory.GOLD)) {
          count = count + pairs.getValue();
        }
    }
    
    encumProgress.reset(encumMax, count);
  }
  
  /**
   * Starting with act 2, each new act grants loot and new gear. The plot length becomes (5*act+1)
   * hours in seconds: 21600 for act 1 and 39600 for act 2.
   */
  private void advanceAct() {
    game.act++;
    game.actName = "Act " + RomanNumeral.toRoman(game.act);
    
    // Grant loot and new equipment
    if (game.act > 1) {
      collectLoot();
      equipGear();
    }
    
    plotProgress.reset((5 * game.act + 1) * 60*60);
    
    plot.add(game.actName);
    
    plotAdvanced = true;
    dirty = true;
  }
  
  /*
   * Generate a random event and add to quests
   */
  private void rollRandomEvent() {
    
    int randQ = 0;
    
    // Quest length is 50 seconds plus a random amount
    questProgress.reset(50 + Dice.randomLow(1000));
    
    // If there are quests, roll an event to process
    if (quests.size() > 0) {
      
      randQ = Dice.random(4);
      
      switch(randQ) {
      case 0:
        learnSpell();
        break;
      case 1:
        equipGear();
        break;
      case 2:
        allocateStatPoint();
        break;
      case 3:
        collectLoot();
        break;
      }
    }
    
    // Limit to 100 quests
    while (quests.size() > 99) {
      // Trimmed to 99 before adding, so the list holds at most 100 quests afterwards.
      quests.remove();
    }
    
    // Cleared so that only an extermination quest leaves a target enemy set.
    game.questEnemy = null;
    
    String task = "";
    
    randQ = Dice.random(5);
    
    switch (randQ) {
    case 0:
      
      // Pick the enemy closest to the player's level
      int playerLevel = traits.getLevel();
      int nearestLevel = 0;
      // The best of four random monsters by closeness to the player's level is kept, together with
      // its catalog index. The first draw is always taken, so the initial nearestLevel never
      // decides.
      for (int i = 1; i <= 4; i++) {
        int l = Dice.random(Catalog.MONSTERS.size());
        Enemy e = Catalog.MONSTERS.get(l);
        
        int m = e.getLevel();
        if (i == 1 || Math.abs(m - playerLevel) < Math.abs(nearestLevel - playerLevel)) {
          game.questEnemy = e;
          game.questEnemyIndex = l;
          nearestLevel = m;
        }
      }
      
      task = "剿灭 " + Dice.definite(game.questEnemy.getName(), 2);
      break;
    case 1:
      task = "寻找 " + Dice.definite(Phrases.describePair(), 1);
      break;
    case 2:
      task = "交付 " + Phrases.randomJob();
      break;
    case 3:
      task = "获取 " + Dice.indefinite(Phrases.randomJob(), 1);
      break;
    case 4:
      playerLevel = traits.getLevel();
      nearestLevel = 0;
      // Same nearest-level pick as case 0, but over two draws; the index is not stored, and the
      // target is cleared after use because only its name is needed.
      for (int i = 1; i <= 2; i++) {
        int l = Dice.random(Catalog.MONSTERS.size());
        Enemy e = Catalog.MONSTERS.get(l);
        
        int m = e.getLevel();
        if (i == 1 || Math.abs(m - playerLevel) < Math.abs(nearestLevel - playerLevel)) {
          game.questEnemy = e;
          nearestLevel = m;
        }
      }
      
      task = "安抚  " + Dice.definite(game.questEnemy.getName(), 2);
      game.questEnemy = null;
      break;
    }
    
    quests.add(task);
    game.questName = task;
    questsDone = true;
    
    updateDisplay();
    
    dirty = true;
  }
  
  /**
   * Experience needed grows linearly: level 5 needs 5*20*60 = 6000, and kills add their task
   * length in seconds.
   */
  private int getExpForLevel() {
    return traits.getLevel() * 20 * 60;
  }
  
  public String getPlayerId() {return playerId;}
  
  public String getCurrentTask() {return currentTask;}
  /**
   * Only the duration reported to the caller is shortened; tick still credits progress from the
   * full stored duration. Example: 8000 ms with timeScale 4 reports 2000.
   */
  public int getTaskTime() { 
    if (accCount <= 0) {
      return currentTaskTime;
    } else {
      return currentTaskTime / timeScale;
    }
  }
  
  public CharacterSheet getTraits() {return traits;}
  public StatBlock getStats() {return stats;}
  public int getAccCount() {return accCount;}
  /**
   * These getters return the live internal objects, so changes made through them affect the
   * player.
   */
  public Map<String, RomanNumeral> getSpellBook() {return spellBook;}
  public List<String> getEquips() {return equips;}
  public Map<String, Integer> getInventory() {return inventory;}
  public List<String> getPlot() {return plot;}
  public List<String> getQuests() {return quests;}
  
  public int getExpCurrent() {return expProgress.getProgress();}
  public int getExpMax() {return expProgress.getMax();}
  
  public int getEncumCurrent() {return encumProgress.getProgress();}
  public int getEncumMax() {return encumProgress.getMax(); }
  
  public int getPlotCurrent() {return plotProgress.getProgress(); }
  public int getPlotMax() {return plotProgress.getMax(); }
  
  public int getQuestCurrent() {return questProgress.getProgress(); }
  public int getQuestMax() {return questProgress.getMax();}
  
  public boolean getTraitsReady() {return traitsReady;}
  public boolean getStatsReady() {return statsReady;}
  
  public String getCurrentAct() {return game.actName;}
  public String getEquipStatus() {return game.equipStatus;}
  public String getSpellStatus() {return game.spellStatus;}
  public String getStatStatus() {return game.statStatus;}
  
  /**
   * Counters are created before updateEncumbrance, which resets the encumbrance counter, and
   * before updateDisplay, which needs the spell book and stats. All flags are raised so that the
   * first draw shows everything.
   */
  public static Player create(CharacterSheet traits, StatBlock stats) {
    
    Player pl = new Player();
    
    pl.playerId = Dice.newId();
    
    pl.game = BattleReport.create();
    
    pl.traits = traits;
    
    pl.stats = stats;
    
    pl.spellBook = CounterMap.create();
    
    pl.equips = EquipNames.create();
    
    pl.inventory = Inventory.create();
    
    pl.plot = StringList.create();
    
    pl.quests = StringList.create();
    
    pl.currentTask = "载入中....";
    pl.currentTaskTime = 2000;
    
    pl.expProgress = new ProgressCounter(pl.getExpForLevel());
    // 28 equals the summed seconds of the five prologue entries below (10+6+6+4+2).
    pl.plotProgress = new ProgressCounter(28);
    // Max 1 makes the quest counter roll over quickly once questing begins in act 1.
    pl.questProgress = new ProgressCounter(1);
    pl.encumProgress = new ProgressCounter(0);
    
    // Compute the initial encumbrance and status display
    pl.updateEncumbrance();
    pl.updateDisplay();
    
    pl.plot.add(pl.game.actName);
    
    pl.addEvent(new FlaggedValue("经历了一个神秘又不详的梦境", 10));
    pl.addEvent(new FlaggedValue("很多迹象表明，你低估了那个睿智的老混蛋", 6));
    pl.addEvent(new FlaggedValue("令人震惊的一系列事件让你远离了孤独和困惑，变得更加坚定", 6));
    pl.addEvent(new FlaggedValue("凭着尚未准备好的决心，你开始了漫长而危险的旅程", 4));
    // And then the journey is ready to resume
    pl.addEvent(new FlaggedValue("载入中", 2, true));
    
    // All data is ready for UI
    pl.setAllFlags();
    
    return pl;
  }
  
  /**
   * Each key fills one field; keys with no branch, such as "Annotation", are skipped, and missing
   * keys leave their fields null. Branches set separate fields, so map order does not matter.
   */
  public static Player fromMap(Map<String, List<String>> ss) {
    
    Player pl = new Player();
    
    Iterator<Map.Entry<String, List<String>>> it = ss.entrySet().iterator();
    
    // Iterate through all returned values
    while (it.hasNext()) {
      Map.Entry<String, List<String>> pairs = it.next();
      
      if ("Player".equals(pairs.getKey())) {
        pl.loadFromList(pairs.getValue());
        continue;
      }
      
      if ("Game".equals(pairs.getKey())) {
        pl.game = BattleReport.fromList(pairs.getValue());
        continue;
      }
      
      if ("Traits".equals(pairs.getKey())) {
        pl.traits = CharacterSheet.fromLines(pairs.getValue());
        continue;
      }
      
      if ("Stats".equals(pairs.getKey())) {
        
        pl.stats = StatBlock.fromStrings(pairs.getValue());
        continue;
      }
      
      if ("SpellBook".equals(pairs.getKey())) {
        pl.spellBook = CounterMap.fromLines(pairs.getValue());
        continue;
      }
      
      if ("Equips".equals(pairs.getKey())) {
        pl.equips = EquipNames.fromList(pairs.getValue());
        continue;
        
      } 
      if ("Inventory".equals(pairs.getKey())) {
          pl.inventory = Inventory.fromList(pairs.getValue());
          continue;
      }
      
      if ("Plot".equals(pairs.getKey())) {
        pl.plot = StringList.fromList(pairs.getValue());
        continue;
      } 
      
      if ("Quests".equals(pairs.getKey())) {
        pl.quests = StringList.fromList(pairs.getValue());
        continue;
      }
      
    }
    
    return pl;
  }
  
  /**
   * Entries are consumed one per task by nextAction through game.queue.poll().
   */
  private void addEvent(FlaggedValue event) {
    game.queue.add(event);
  }
  
  private void startTask(String str, int time) {
    currentTask = str + "...";
    currentTaskTime = time;
  }
  
  /**
   * Reads the key=value lines written by toPlayerList. Keys that are missing leave their value at
   * 0, so a counter with no saved maximum is rebuilt with max 0. Every counter is created afresh
   * and then reset to the saved max and current.
   */
  private void loadFromList(List<String> list) {
    int encumMax = 0;
    int encumCurrent = 0;
    int questMax = 0;
    int questCurrent = 0;
    int plotMax = 0;
    int plotCurrent = 0;
    int expMax = 0;
    int expCurrent = 0;
    
    for (String line : list) {
      String[] parts = line.split("=");
      
      if ("currentTask".equals(parts[0])) {
        currentTask = parts[1];
        continue;
      }
      
      if ("currentTaskTime".equals(parts[0])) {
        currentTaskTime = Integer.valueOf(parts[1]);
        continue;
      }
      
      if ("expProgressCurrent".equals(parts[0])) {
        expCurrent = Integer.valueOf(parts[1]);
        continue;
      }
      
      if ("expProgressMax".equals(parts[0])) {
        expMax = Integer.valueOf(parts[1]);
        continue;
      }
      
      if ("plotProgressCurrent".equals(parts[0])) {
        plotCurrent = Integer.valueOf(parts[1]);
        continue;
      }
      
      if ("plotProgressMax".equals(parts[0])) {
        plotMax = Integer.valueOf(parts[1]);
        continue;
      }
      
      if ("questProgressCurrent".equals(parts[0])) {
        questCurrent = Integer.valueOf(parts[1]);
        continue;
      }
      
      if ("questProgressMax".equals(parts[0])) {
        questMax = Integer.valueOf(parts[1]);
        continue;
      }
      
      if ("encumProgressCurrent".equals(parts[0])) {
        encumCurrent = Integer.valueOf(parts[1]);
        continue;
      }
      
      if ("encumProgressMax".equals(parts[0])) {
        encumMax = Integer.valueOf(parts[1]);
        continue;
      }
      
      if ("playerId".equals(parts[0])) {
        playerId = parts[1];
        continue;
      }
      
      if ("accCount".equals(parts[0])) {
        accCount = Integer.parseInt(parts[1]);
      }
    }
    
    expProgress = new ProgressCounter(0);
    plotProgress = new ProgressCounter(0);
    questProgress = new ProgressCounter(0);
    encumProgress = new ProgressCounter(0);
    
    expProgress.reset(expMax, expCurrent);
    plotProgress.reset(plotMax, plotCurrent);
    questProgress.reset(questMax, questCurrent);
    encumProgress.reset(encumMax, encumCurrent);
  }
  
  /**
   * Cleared at the start of each tick so the flags describe only that tick's changes.
   */
  private void resetFlags() {
    traitsReady = false;
    statsReady = false;
    spellsReady = false;
    equipsReady = false;
    actionDone = false;
    goldDone = false;
    plotAdvanced = false;
    questsDone = false;
    dirty = false;
  }
  
  private void setAllFlags() {
    traitsReady = true;
    statsReady = true;
    spellsReady = true;
    equipsReady = true;
    actionDone = true;
    goldDone = true;
    plotAdvanced = true;
    questsDone = true;
    dirty = true;
  }
  
  /**
   * Key names must match those read by loadFromList.
   */
  private List<String> toPlayerList() {
    
    List<String> ss = new ArrayList<>();
    
    ss.add("playerId=" + playerId);
    ss.add("currentTask=" + currentTask);
    ss.add("currentTaskTime=" + currentTaskTime);
    ss.add("expProgressCurrent=" + expProgress.getProgress());
    ss.add("expProgressMax=" + expProgress.getMax());
    ss.add("plotProgressCurrent=" + plotProgress.getProgress());
    ss.add("plotProgressMax=" + plotProgress.getMax());
    ss.add("questProgressCurrent=" + questProgress.getProgress());
    ss.add("questProgressMax=" + questProgress.getMax());
    ss.add("encumProgressCurrent=" + encumProgress.getProgress());
    ss.add("encumProgressMax=" + encumProgress.getMax());
    ss.add("accCount=" + accCount);
    
    return ss;
  }
  
  /**
   * Display summary for the save; fromMap never reads it back.
   */
  private List<String> toAnnotationList(){
    List<String> ss = new ArrayList<>();
    
    ss.add("playerId=" + playerId);
    ss.add("status1=" + UiHelper.describePlayer(this));
    ss.add("status2=" + UiHelper.describeLevel(this));
    ss.add("status3=" + UiHelper.describeSubtitle(this));
    ss.add("name=" + traits.getName());
    
    return ss;
  }
  
  /**
   * Queues one of three story episodes. Each ends with a flagged entry that starts the next act
   * when it is reached. The episode lines play before the act changes.
   */
  private void playPlot() {
    int rand = Dice.random(3);
    
    switch(rand) {
    case 0:
      addEvent(new FlaggedValue("精疲力尽，在充满敌意的土地上，你找到了一个友好的绿洲", 1));
      addEvent(new FlaggedValue("你向着老朋友问好，并会面新的盟友", 2));
      addEvent(new FlaggedValue("你秘密的会见强大的议会", 2));
      addEvent(new FlaggedValue("还有许多工作要做。是选择的时候了！", 1));
      break;
    case 1:
      addEvent(new FlaggedValue("你的努力即将成功, 但一个强大的敌人挡在你面前!", 1));
      
      // The foe is picked near three levels above the player.
      String foe = Phrases.describeNearest(traits.getLevel() + 3);
      addEvent(new FlaggedValue("一场殊死搏斗开始， " + foe, 4));
      
      int pick = Dice.random(3);
      
      // The bound is rolled again on every pass
      for (int i = 1; i <= Dice.random(game.act + 2); i++) {
        pick += Dice.random(2) + 1;
        
        // pick keeps growing across passes, so pick % 3 chooses which of three fight lines
        // follows.
        switch (pick % 3) {
        case 0:
          addEvent(new FlaggedValue("陷入残酷的战斗  " + foe, 2));
          break;
        case 1:
          addEvent(new FlaggedValue(foe + " 似乎占据了上风", 2));
          break;
        case 2:
          addEvent(new FlaggedValue("你似乎获得优势  " + foe, 2));
          break;
        }
      }
      
      addEvent(new FlaggedValue("胜利! " + foe + " 被杀死! 精疲力竭, 你失去了意识", 3));
      addEvent(new FlaggedValue("你醒在一个友好的地方，但道路正在等待", 2));
      break;
    case 2:
      String high = Phrases.randomLabel();
      addEvent(new FlaggedValue("噢松了一口气! 您已经达到了保护区  " + high, 2));
      addEvent(new FlaggedValue("一片欢腾，和一个令人不安的遭遇 " + high + " 私下", 3));
      addEvent(new FlaggedValue("你忘了你的  " + Phrases.randomJob() + " 回去取", 2));
      addEvent(new FlaggedValue("这是什么？你无意中听到一些令人震惊的事情！",  2));
      addEvent(new FlaggedValue("可能 " + high + " 是一个肮脏的两面派?", 2));
      addEvent(new FlaggedValue("听到这个消息后，谁还可以被信任？ ...哦，是的，当然", 3));
      break;
    }
    
    addEvent(new FlaggedValue("载入中", 1, true));
  }
  
  /**
   * Fills game.spellStatus and game.statStatus from the current spell book and stats.
   */
  private void updateDisplay() {
    // Show the spell with the best level, weighted by its position in the book
    
    if (spellBook.size() > 0) {

      int maxPosition = 1;
      Iterator<Map.Entry<String, RomanNumeral>> it = spellBook.entrySet().iterator();
      int i = 1;
      
      RomanNumeral maxNum = null;
      // Entry with the best weighted level so far; maxPosition is its position
      Map.Entry<String, RomanNumeral> maxEntry = null; 
      // Weight is position (from 1, in map iteration order) times spell level. Example: level 3 at
      // position 1 scores 3, and level 2 at position 2 scores 4 and wins. A tie keeps the earlier
      // entry.
      while (it.hasNext()) {
           
        Map.Entry<String, RomanNumeral> entry = it.next();
        
        RomanNumeral candNum = entry.getValue();
        
        int candTotal = i * candNum.getValue();
        int maxTotal = 0;
        if (maxEntry != null) {
          maxNum = maxEntry.getValue();
          maxTotal = maxPosition * maxNum.getValue();
        }
        
        // If current entry is greater than the max entry by level, replace max
        // Otherwise, the max loses, and continue with current max value
        if ((maxEntry == null || candTotal > maxTotal)) {
          maxEntry = entry;
          maxPosition = i;
        }
        
        i++;
      }
      
      game.spellStatus = maxEntry.getKey() + " " + maxEntry.getValue();
      
    } else {
      game.spellStatus = "";
    }
    
    // Stat display is the highest stat being shown only
    int maxIndex = 0;
    // Only the first six stats compete; a tie keeps the lower index.
    for (int i = 1; i < 6; i++) {
      if (stats.get(i) > stats.get(maxIndex)) {
        maxIndex = i;
      }
    }
    game.statStatus = StatBlock.STAT_NAMES[maxIndex] + " " + stats.get(maxIndex);
  }
  
}

/*
 * Copies a Player's state into the gameplay screen's views when run. The status labels, task text
 * and five progress bars are rewritten on every run. Each of the seven tables is cleared and
 * rebuilt only when refreshAll is set or the player's matching flag is true. Table contents come
 * from UiHelper row builders, and the spell, item, plot and quest tables are scrolled afterwards.
 * Because it changes Android views, it must run on the UI thread.
 */
package com.pq.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pq.R;
import com.pq.game.CharacterSheet;
import com.pq.game.EquipNames;
import com.pq.game.Player;
import com.pq.game.StatBlock;
import com.pq.ui.helpers.UiHelper;
import com.pq.util.Dice;
import com.pq.util.RomanNumeral;

import java.util.List;
import java.util.Map;

/**
 * Runnable that updates the gameplay view to reflect the player status.
 *
 */
 class PlayerStatusUpdater implements Runnable {

    /**
     * Used for every findViewById lookup of tables, labels and scroll views.
     */
    final PhoneGameplayActivity activity;
    /**
     * Passed to UiHelper.updateProgress for the progress bars, while table lookups go through
     * activity.
     */
    private final Activity hostActivity;
    private final Player player;
    /**
     * When true, every table is rebuilt regardless of the player's ready or done flags.
     */
    private final boolean refreshAll;

    public PlayerStatusUpdater(PhoneGameplayActivity activity, Activity hostActivity, Player player, boolean refreshAll) {
        this.activity = activity;
        this.hostActivity = hostActivity;
        this.player = player;
        this.refreshAll = refreshAll;
    }

    /**
     * Rewrites the three header labels from UiHelper descriptions on every run.
     */
    private void bindStatusTexts() {
        TextView tv1 = (TextView) activity.findViewById(R.id.ph_player_status_1);
        tv1.setText(UiHelper.describePlayer(player));
        TextView tv2 = (TextView) activity.findViewById(R.id.ph_player_status_2);
        tv2.setText(UiHelper.describeLevel(player));
        TextView tv3 = (TextView) activity.findViewById(R.id.ph_player_status_3);
        tv3.setText(UiHelper.describeSubtitle(player));
    }

    /**
     * Rebuilds the traits table as a header, four trait rows and one empty row. The parameter
     * shadows the field, and run passes the field.
     */
    private void updateTraits(boolean refreshAll) {
        if (refreshAll || player.getTraitsReady()) {
            TableLayout traitTable = (TableLayout) activity.findViewById(R.id.ph_traits_table);
            // Clearing first keeps rows from piling up across repeated runs.
            traitTable.removeAllViews();
            CharacterSheet traits = player.getTraits();
            traitTable.addView(UiHelper.createHighlightedRow(traitTable.getContext(), new String[]{"特性", "值"}));
            traitTable.addView(UiHelper.createPlainRow(traitTable.getContext(), "名称", traits.getName()));
            traitTable.addView(UiHelper.createPlainRow(traitTable.getContext(), "种族", traits.getRace()));
            traitTable.addView(UiHelper.createPlainRow(traitTable.getContext(), "职业", traits.getRole()));
            traitTable.addView(UiHelper.createPlainRow(traitTable.getContext(), "等级", String.valueOf(traits.getLevel())));
            traitTable.addView(UiHelper.createPlainRow(traitTable.getContext(), "", ""));
        }
    }

    private void bindTaskText() {
        TextView tv4 = (TextView) activity.findViewById(R.id.ph_task_text);
        tv4.setText(player.getCurrentTask());
    }

    /**
     * Rebuilds the stats table as a header plus one row per index below STAT_COUNT. Both
     * STAT_NAMES and getStats() must cover every such index.
     */
    private void updateStats(boolean refreshAll) {
        if (refreshAll || player.getStatsReady()) {
            TableLayout statTable = (TableLayout) activity.findViewById(R.id.ph_stats_table);
            statTable.removeAllViews();
            statTable.addView(UiHelper.createHighlightedRow(statTable.getContext(), new String[]{"属性", "值"}));

            for (int i = 0; i < StatBlock.STAT_COUNT; ++i) {
                String statName = StatBlock.STAT_NAMES[i];
                // String.valueOf(Object) shows a null stat as "null" instead of throwing.
                String statValue = String.valueOf(player.getStats().get(i));
                statTable.addView(UiHelper.createPlainRow(statTable.getContext(), statName,  statValue));
            }
        }
    }

    /**
     * Always draws the bar at progress 0 with text "0%", using the task time only as the maximum.
     * For example, a task time of 5000 gives 0/5000.
     */
    private void updateTaskBar() {
        int max = player.getTaskTime();
        int progress = 0;
        String txt = "0%";
        UiHelper.updateProgress(hostActivity, R.id.ph_task_bar, progress, max, txt);
    }

    /**
     * Rebuilds the spells table with one row per spell-book entry, in the map's iteration order.
     * It then scrolls to the bottom.
     */
    private void updateSpells(boolean refreshAll) {
        if (refreshAll || player.getSpellsReady()) {
            TableLayout spellsTable = (TableLayout) activity.findViewById(R.id.ph_spell_table);
            spellsTable.removeAllViews();
            spellsTable.addView(UiHelper.createHighlightedRow(spellsTable.getContext(), new String[]{"技能", "等级"}));
            Map<String, RomanNumeral> spells = player.getSpellBook();
            for (Map.Entry<String, RomanNumeral> entry : spells.entrySet()) {
                // A null RomanNumeral value would throw NullPointerException here.
                spellsTable.addView(UiHelper.createPlainRow(spellsTable.getContext(), entry.getKey(), entry.getValue().toString()));
            }

            spellsTable.addView(UiHelper.createPlainRow(spellsTable.getContext(), "", ""));
            ScrollView sv = (ScrollView) activity.findViewById(R.id.ph_spell_scroll);
            sv.fullScroll(View.FOCUS_DOWN);
        }
    }

    /**
     * The label shows the XP still needed. For example, 300 of 1000 gives "700 XP 升级".
     */
    private void updateLevelBar() {
        int cur = player.getExpCurrent();
        int max = player.getExpMax();
        String remainingXp = String.valueOf(max - cur);
        String txt = remainingXp + " XP 升级";
        UiHelper.updateProgress(hostActivity, R.id.ph_level_bar, cur, max, txt);
    }

    private void updateEquipment(boolean refreshAll) {
        if (refreshAll || player.getEquipsReady()) {
            TableLayout equipTable = (TableLayout) activity.findViewById(R.id.ph_equip_table);
            equipTable.removeAllViews();

            // No header row here; index i pairs a name with the same index in getEquips(), which
            // needs SLOT_COUNT entries.
            for (int i = 0; i < EquipNames.SLOT_COUNT; ++i) {
                String equipName = EquipNames.SLOT_NAMES[i];
                String equipValue = player.getEquips().get(i);
                equipTable.addView(UiHelper.createPlainRow(equipTable.getContext(), equipName, equipValue));
            }
        }
    }

    /**
     * The label is current over maximum, for example 12 of 30 gives "12/30 格".
     */
    private void updateEncumbranceBar() {
        int cur = player.getEncumCurrent();
        int max = player.getEncumMax();
        UiHelper.updateProgress(hostActivity, R.id.ph_encum_bar, cur, max, cur + "/" + max + " 格");
    }

    /**
     * Rebuilt when getActionDone is true rather than on an inventory flag. The table is a header,
     * one row per inventory entry and an empty row. A null count throws on toString.
     */
    private void updateItems(boolean refreshAll) {
        if (refreshAll || player.getActionDone()) {
            TableLayout inventoryTable = (TableLayout) activity.findViewById(R.id.ph_items_table);
            inventoryTable.removeAllViews();
            inventoryTable.addView(UiHelper.createHighlightedRow(inventoryTable.getContext(), new String[]{"物品", "数量  "}));
            Map<String, Integer> inventory = player.getInventory();
            for (Map.Entry<String, Integer> entry : inventory.entrySet()) {
                inventoryTable.addView(UiHelper.createPlainRow(inventoryTable.getContext(), entry.getKey(), entry.getValue().toString()));
            }

            inventoryTable.addView(UiHelper.createPlainRow(inventoryTable.getContext(), "", ""));
            ScrollView sv = (ScrollView) activity.findViewById(R.id.ph_items_scroll);
            // When gold is done the list is shown from its top, otherwise from its bottom.
            if (player.getGoldDone()) {
                sv.fullScroll(View.FOCUS_UP);
            } else {
                sv.fullScroll(View.FOCUS_DOWN);
            }
        }
    }

    /**
     * Passes the remaining amount to Dice.describeRemaining. For example, a max of 600 and a
     * current of 150 pass 450.
     */
    private void updatePlotBar() {
        int cur = player.getPlotCurrent();
        int max = player.getPlotMax();
        int rem = max - cur;
        String remaining = Dice.describeRemaining(rem);
        String txt = remaining + "  剩余";
        UiHelper.updateProgress(hostActivity, R.id.ph_plot_bar, cur, max, txt);
    }

    /**
     * Lists plot entries newest first, with the last list element at the top. Only that first row
     * gets a false check flag; all earlier entries get true. The table is then scrolled to the
     * top.
     */
    private void updatePlot(boolean refreshAll) {
        if (refreshAll || player.getPlotAdvanced()) {
            TableLayout plotTable = (TableLayout) activity.findViewById(R.id.ph_plot_table);
            plotTable.removeAllViews();
            List<String> plot = player.getPlot();
            // j stays fixed at the last index. For size 3, i=2 gives false, then i=1 and i=0 give
            // true. An empty list starts at -1 and adds nothing.
            for (int i = plot.size() - 1, j = i; i >= 0; --i) {
                plotTable.addView(UiHelper.createCheckRow(plotTable.getContext(), i != j, plot.get(i)));
            }
            ScrollView sv = (ScrollView) activity.findViewById(R.id.ph_plot_scroll);
            sv.fullScroll(View.FOCUS_UP);
        }
    }

    /**
     * Integer division truncates the percentage, so 7 of 9 gives 700/9 = 77. A max of 0 throws
     * ArithmeticException.
     */
    private void updateQuestBar() {
        int cur = player.getQuestCurrent();
        int max = player.getQuestMax();
        String percent = cur * 100 / max + "% 完成度";
        UiHelper.updateProgress(hostActivity, R.id.ph_quests_bar, cur, max, percent);
    }

    /**
     * Lays out the quests the same way as the plot: newest at the top and unchecked, older ones
     * checked, then scrolled up.
     */
    private void updateQuests(boolean refreshAll) {
        if (refreshAll || player.getQuestsDone()) {
            TableLayout questTable = (TableLayout) activity.findViewById(R.id.ph_quests_table);
            questTable.removeAllViews();
            List<String> quests = player.getQuests();
            for (int i = quests.size() - 1, j = i; i >= 0; --i) {
                questTable.addView(UiHelper.createCheckRow(questTable.getContext(), i != j, quests.get(i)));
            }
            ScrollView sv = (ScrollView) activity.findViewById(R.id.ph_quests_scroll);
            sv.fullScroll(View.FOCUS_UP);
        }
    }

    /**
     * Runs every step in a fixed order. An exception in one step, such as a zero quest max, skips
     * all later steps, including the task bar and task text.
     */
    @Override
    public void run() {
        bindStatusTexts();
        updateTraits(refreshAll);
        updateLevelBar();
        updateStats(refreshAll);
        updateSpells(refreshAll);
        updateEquipment(refreshAll);
        updateEncumbranceBar();
        updateItems(refreshAll);
        updatePlotBar();
        updatePlot(refreshAll);
        updateQuestBar();
        updateQuests(refreshAll);
        updateTaskBar();
        bindTaskText();
    }

}

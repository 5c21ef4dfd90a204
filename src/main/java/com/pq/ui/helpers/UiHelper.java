/*
 * Static builders and formatters for the game screens: they create styled radio buttons and table
 * rows, compose header, level and subtitle strings from a Player, and push values into a
 * TextProgressBar found by id. Each text helper returns a fixed placeholder when no player is
 * given, so screens can render before a game exists.
 */
package com.pq.ui.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.pq.R;
import com.pq.game.CharacterSheet;
import com.pq.game.Player;
import com.pq.ui.view.TextProgressBar;
import com.pq.util.Dice;

public class UiHelper {
	public static int newViewId() {
		return Dice.random(Integer.MAX_VALUE);
	}
	public static Dialog createAboutDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.About);
		dialog.setContentView(R.layout.about);
		return dialog;
	}
	public static RadioButton createRadioButton(Context context, final String text) {
		RadioButton rbtn = new RadioButton(context);
		rbtn.setButtonDrawable(R.drawable.pq_radio);
		rbtn.setText(text);
		rbtn.setTextColor(Color.BLACK);
		return rbtn;
	}
	public static TableRow createCheckRow(Context context, boolean checked, final String text) {
		TableRow row = new TableRow(context);
		CheckBox checkbox = new CheckBox(context);
		checkbox.setButtonDrawable(R.drawable.pq_checkbox);
		// The checkbox only shows state; clicks on it do not toggle it.
		checkbox.setClickable(false);
		checkbox.setChecked(checked);
		row.addView(checkbox);
		TextView value = new TextView(row.getContext());
		value.setText(text);
		row.addView(value);
		return row;
	}
	public static TableRow createHighlightedRow(Context context, final String... values) {
		TableRow row = new TableRow(context);
		for (String v: values) {
			TextView value = new TextView(row.getContext());
			value.setText(v);
			row.addView(value);
		}
		// The grey background sets this row apart from rows made by createPlainRow.
		row.setBackgroundColor(Color.LTGRAY);
		return row;
	}
	/**
	 * Builds "name race (act)"; a positive acceleration count appends a speed-up notice after four
	 * spaces.
	 */
	public static String describePlayer(Player player) {
		if (player == null) {
			return "Progress Quest";
		}
		CharacterSheet sheet = player.getTraits();
		StringBuilder builder = new StringBuilder();
		builder.append(sheet.getName()).append(" ").append(sheet.getRace());
		builder.append(" (").append(player.getCurrentAct()).append(")");
		if (player.getAccCount() > 0) {
			builder.append("    游戏加速中");
		}
		return builder.toString(); 
	}
	public static void updateProgress(Activity parent, int viewId, int progress, int max, String text) {
		TextProgressBar bar = (TextProgressBar)parent.findViewById(viewId);
		// Max is set before progress because ProgressBar clamps progress to the current max; in
		// the reverse order, raising max from 100 to 500 with progress 300 would leave 100.
		bar.setMax(max);
		bar.setProgress(progress);
		bar.setText(text);
	}
	public static TableRow createPlainRow(Context context, final String... values) {
		TableRow row = new TableRow(context);
		for (String v: values) {
			TextView value = new TextView(row.getContext());
			// Each cell's text gets one leading space as padding.
			value.setText(" " + v);
			row.addView(value);
		}
		return row;
	}
	public static String describeLevel(Player player) {
		if (player == null) {
			return "Click to start";
		} else {
			CharacterSheet sheet = player.getTraits();
			StringBuilder builder = new StringBuilder();
			builder.append("等级 ").append(sheet.getLevel()).append(" ")
				   .append(sheet.getRole());
			return builder.toString();
		}
	}
	public static String describeSubtitle(Player player) {
		if (player == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		builder.append(player.getEquipStatus()).append(" / ");
		// The spell segment and its separator appear only when it is non-empty, giving "equip /
		// spell / stats" or just "equip / stats".
		if (player.getSpellStatus().length() > 0) {
			builder.append(player.getSpellStatus()).append(" / ");
		}
		builder.append(player.getStatStatus());
		return builder.toString();
	}
}

/*
 * Takes the player through a four-step new-hero form of name, race, role and attribute roll,
 * showing one step view at a time and passing each choice to a CharacterBuilder. setupForm makes a
 * radio button for each catalog race and role, registers them with the builder, wires listener
 * classes that call the package-private methods here, and fills every step with random choices. On
 * the last step the next button builds the hero, saves it as a zip named after its player id,
 * stores that id and opens the game screen.
 */
package com.pq.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.pq.R;
import com.pq.data.Catalog;
import com.pq.game.NamedStats;
import com.pq.game.Phrases;
import com.pq.game.Player;
import com.pq.game.StatBlock;
import com.pq.ui.helpers.UiHelper;
import com.pq.ui.view.StatView;
import com.pq.util.Dice;
import com.pq.util.GameStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhoneNewPlayerActivity extends Activity {

	/**
	 * getTotalColorIndex picks from these five colors, in order from the lowest band 0 to the
	 * highest band 4.
	 */
	private static final int STAT_COLORS[] = { Color.GRAY, 0xFFE7E7E7,
			Color.WHITE, Color.YELLOW, Color.RED };
	CharacterBuilder builder;
	private List<View> stepViews;
	private List<StatView> statViews;
	/**
	 * step runs from 0 to 3 and indexes stepViews in the order name, race, role, roll.
	 */
	private int step;
	private EditText nameField;
	private Button randomNameButton, rollButton, unrollButton, nextButton,
			backButton;
	private RadioGroup raceGroup, roleGroup;
	private ViewGroup rollGroup;
	private StatView totalView;

	private void finishCreation() {
		Player game = builder.buildHero();
		try {
			// The zip is written before the player id is saved, so a failed write leaves the
			// stored id unchanged.
			GameStorage.writeZipFile(this, game.getPlayerId() + ".zip",
					game.toMap());
			GameStorage.savePlayerId(this, game.getPlayerId());
			Intent playerIntent = new Intent(this, PhoneGameplayActivity.class);
			playerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(playerIntent);
			// Closes only once the hero is saved; after a failed save the form stays for another
			// try.
			finish();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void autoFill(List<RadioButton> raceButtons, List<RadioButton> roleButtons) {
		randomizeName();
		// Random picks go through performClick, so the race and role listeners update the builder
		// just as a user tap would; Dice.random gets the catalog size as its bound.
		raceButtons.get(Dice.random(Catalog.RACES.size())).performClick();
		roleButtons.get(Dice.random(Catalog.ROLES.size())).performClick();
		// In a new builder this first roll saves nothing, so refreshStats disables the unroll
		// button.
		builder.rerollStats();
		refreshStats();
	}

	private void setupForm() {
		// bindViews has to run first, because every loop below adds views to groups it finds.
		bindViews();

		NewPlayerRaceListener raceListener = new NewPlayerRaceListener(this);
		List<RadioButton> raceButtons = new ArrayList<>(Catalog.RACES.size());
		for (Iterator<NamedStats> it = Catalog.RACES.iterator(); it.hasNext();) {
			NamedStats stats = it.next();
			RadioButton raceButton = UiHelper.createRadioButton(this, stats.getName());
			builder.registerRace(stats);
			raceButton.setOnClickListener(raceListener);
			raceGroup.addView(raceButton);
			raceButtons.add(raceButton);
		}

		NewPlayerRoleListener roleListener = new NewPlayerRoleListener(this);
		List<RadioButton> roleButtons = new ArrayList<>(Catalog.ROLES.size());
		for (Iterator<NamedStats> it = Catalog.ROLES.iterator(); it.hasNext();) {
			NamedStats stats = it.next();
			RadioButton roleButton = UiHelper.createRadioButton(this, stats.getName());
			builder.registerRole(stats);
			roleButton.setOnClickListener(roleListener);
			roleGroup.addView(roleButton);
			roleButtons.add(roleButton);
		}

		for (int i = 0; i < 6; i++) {
			StatView view = new StatView(this);
			view.setLabelText(StatBlock.STAT_NAMES[i]);
			statViews.add(view);
			rollGroup.addView(view);
		}

		totalView.setLabelText("全部");

		bindListeners();

		// autoFill comes last because it needs the registered races and roles, the six stat views
		// and the bound listeners.
		autoFill(raceButtons, roleButtons);

	}

	private void bindViews() {
		stepViews = new ArrayList<>(4);
		stepViews.add(findViewById(R.id.ph_np_name_view));
		stepViews.add(findViewById(R.id.ph_np_race_view));
		stepViews.add(findViewById(R.id.ph_np_role_view));
		stepViews.add(findViewById(R.id.ph_np_roll_view));

		nextButton = (Button) findViewById(R.id.ph_np_next);
		backButton = (Button) findViewById(R.id.ph_np_back);
		// Called once the next and back buttons are found, since updateStepView sets their text
		// and visibility and uses none of the fields bound after it.
		updateStepView();
		nameField = (EditText) findViewById(R.id.ph_np_name_field);
		randomNameButton = (Button) findViewById(R.id.ph_np_random_name);
		raceGroup = (RadioGroup) findViewById(R.id.ph_np_race_group);
		roleGroup = (RadioGroup) findViewById(R.id.ph_np_role_group);
		rollGroup = (ViewGroup) findViewById(R.id.ph_np_roll_group);
		totalView = (StatView) findViewById(R.id.ph_np_total);
		rollButton = (Button) findViewById(R.id.ph_np_roll);
		unrollButton = (Button) findViewById(R.id.ph_np_unroll);
	}

	private void bindListeners() {
		nameField.setOnFocusChangeListener(new NewPlayerFocusListener(this));
		randomNameButton.setOnClickListener(new NewPlayerRandomNameListener(this));
		rollButton.setOnClickListener(new NewPlayerRollListener(this));
		unrollButton.setOnClickListener(new NewPlayerUnrollListener(this));
		nextButton.setOnClickListener(new NewPlayerNextListener(this));
		backButton.setOnClickListener(new NewPlayerBackListener(this));
	}

	final void randomizeName() {
		nameField.setText(Phrases.randomTitle());
		applyName();
	}

	final void applyName() {
		builder.setName(nameField.getText().toString());
	}

	final void refreshStats() {
		// Unroll is enabled only while the builder holds an earlier roll to restore.
		unrollButton.setEnabled(builder.hasSavedStats());
		String[] values = builder.getStatValues();
		for (int i = 0; i < 6; i++) {
			statViews.get(i).setValueText(values[i]);
		}
		totalView.setValueText(builder.getTotal());
		totalView.setValueColor(STAT_COLORS[builder.getTotalColorIndex()]);
	}

	private void updateStepView() {
		for (int i = 0; i < 4; i++) {
			if (step == i) {
				stepViews.get(i).setVisibility(View.VISIBLE);
			} else {
				stepViews.get(i).setVisibility(View.GONE);
			}
		}
		backButton.setText("      回退      ");
		if (step == 0) {
			// INVISIBLE rather than GONE keeps the back button's space, so the layout does not
			// shift on the first step.
			backButton.setVisibility(View.INVISIBLE);
		} else {
			backButton.setVisibility(View.VISIBLE);
		}
		if (step == 3) {
			nextButton.setText("      启程!      ");
		} else {
			nextButton.setText("      下一项      ");
		}
	}

	final void nextStep() {
		// On the last step next finishes instead of advancing, so step never goes past 3.
		if (step == 3) {
			finishCreation();
		} else {
			step++;
			updateStepView();
		}
	}

	final void previousStep() {
		step--;
		updateStepView();
	}

	@Override
	public void onBackPressed() {
		// On the first step back leaves the activity, and on later steps it moves back one step,
		// so here previousStep never takes step below 0.
		if (step == 0)
			super.onBackPressed();
		else
			previousStep();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ph_newplayer);
		builder = new CharacterBuilder();
		step = 0;
		statViews = new ArrayList<>(6);
		setupForm();
	}

}

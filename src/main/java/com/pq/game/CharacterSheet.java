/*
 * Holds a character's name, race, role and level, built fresh by create or read from key=value
 * lines by fromLines, and written back by toLines as the same four key=value lines, so the two
 * form a round trip.
 */
package com.pq.game;

import java.util.ArrayList;
import java.util.List;

/**
 * 角色特征表
 */
public class CharacterSheet {
	private String name;
	private String race;
	private String role;
	private int level;

	private CharacterSheet() { super(); }

	/**
	 * 创建角色特征表
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public static CharacterSheet create(String name, String race, String role) {
		CharacterSheet sheet = new CharacterSheet();
		sheet.name = name;
		sheet.race = race;
		sheet.role = role;
		// New sheets start at level 1, while fromLines leaves level at 0 unless a level line is
		// present.
		sheet.level = 1;
		return sheet;
	}

	/**
	 * 通过名词表创建
	 * @Performance 时间复杂度 lines.size；空间复杂度 lines.size
	 */
	public static CharacterSheet fromLines(List<String> lines) {
		CharacterSheet sheet = new CharacterSheet();
		for (String line : lines) {
			// Splits on '='; lines with unknown keys are ignored, and a key that never appears
			// leaves its field null.
			String[] keyValue = line.split("=");
			if ("name".equals(keyValue[0])) sheet.name = keyValue[1]; //$NON-NLS-1$
			else if ("race".equals(keyValue[0])) sheet.race = keyValue[1]; //$NON-NLS-1$
			else if ("role".equals(keyValue[0])) sheet.role = keyValue[1]; //$NON-NLS-1$
			else if ("level".equals(keyValue[0])) sheet.level = Integer.valueOf(keyValue[1]); //$NON-NLS-1$
		}
		return sheet;
	}

	/**
	 * Getters
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public String getName() { return name; }
	public String getRace() { return race; }
	public String getRole() { return role; }
	public int getLevel() { return level; }
	public void levelUp() { level++; }

	/**
	 * 转为表
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public List<String> toLines() {
		List<String> result = new ArrayList<>();
		result.add("name=" + name); //$NON-NLS-1$
		result.add("race=" + race); //$NON-NLS-1$
		result.add("role=" + role); //$NON-NLS-1$
		result.add("level=" + level); //$NON-NLS-1$
		return result;
	}
}

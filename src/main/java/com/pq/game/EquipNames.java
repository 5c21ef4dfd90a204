package com.pq.game;

import java.util.ArrayList;
import java.util.List;

/**
 * 装备栏，每个槽位一个名称
 */
public class EquipNames extends ArrayList<String> {
	/**
	 * Slot 0 is the weapon, slot 1 the shield, the rest armour pieces.
	 */
	public static final String[] SLOT_NAMES = new String[] { "武器", "盾牌", "头盔", "护肩", "胸甲", "护手", "护腕", "腰带", "护腿", "靴子" };
	public static final int SLOT_COUNT = SLOT_NAMES.length;

	private EquipNames() {
		super(SLOT_COUNT);
		for (int i = 0; i < SLOT_COUNT; i++) add("");
	}

	public static EquipNames create() {
		return new EquipNames();
	}

	/**
	 * Saved lines lose their trailing empty ones, so missing slots stay empty.
	 */
	public static EquipNames fromList(List<String> list) {
		EquipNames equips = new EquipNames();
		for (int i = 0; i < Math.min(list.size(), SLOT_COUNT); i++) equips.set(i, list.get(i));
		return equips;
	}

	public List<String> toList() { return new ArrayList<>(this); }
}
